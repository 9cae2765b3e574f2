package com.elvovo.lipn.rcln.annotator;

import com.elvovo.lipn.rcln.util.atoms.Occurrence;
import com.elvovo.lipn.rcln.util.dicos.ConceptOccurenceDict;
import com.elvovo.lipn.rcln.util.dicos.TermOccurrenceDict;
import com.elvovo.lipn.rcln.util.documents.TextLinkDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.jdom.Element;

/**
 * List of the occurences for all the concepts of a SKOS file
 * 
 */

public class ConceptOccurrencesList {

	/**
	 * Path to the SKOS file
	 */
	private String skosfile;
	/**
	 * Tagged tokens of the text (TreeTagger output)
	 */
	private TTtext treetagger;
	/**
	 * Sentences of the text
	 */
	private SentenceList sentList;
	
	/**
	 * Dicionary of the occurrences for each term by URI
	 * @see ConceptOccurenceDict
	 * @see TermOccurrenceDict
	 */
	private ConceptOccurenceDict allOccurrences;

	public ConceptOccurenceDict getAllOccurrences() {
		return allOccurrences;
	}


	public void setAllOccurrences(ConceptOccurenceDict allOccurrences) {
		this.allOccurrences = allOccurrences;
	}


	/**
	 * Dicionary of the occurrences by sentence number
	 */
	private TreeMap<String, ArrayList<Occurrence>> dicoSentOccu;

	///////////////////////////////////////////////////////////
	// Initialization
	///////////////////////////////////////////////////////////
	
	/**
	 * Constructor of the class
	 */
	public ConceptOccurrencesList(String skosfile, TTtext treetagger, SentenceList sentList) {
		this.skosfile = skosfile;
		this.treetagger = treetagger;
		this.sentList = sentList;
		allOccurrences = new ConceptOccurenceDict();
		dicoSentOccu = new TreeMap<String, ArrayList<Occurrence>>();
	}


	public ConceptOccurrencesList(TTtext treetagger, SentenceList sentList) {
		this.treetagger = treetagger;
		this.sentList = sentList;
    	allOccurrences = new ConceptOccurenceDict();
    	dicoSentOccu = new TreeMap<String, ArrayList<Occurrence>>();
	}

	/**
	 * Reads the SKOS file and initialises, for each concept, an empty occurrence list
	 * for each of its preferred and alternative labels
	 */
	@SuppressWarnings("unchecked")
	public void findAndInitKeys() {
		TextLinkDocument wd = new TextLinkDocument(skosfile, "");
		Element racine = wd.getXmldoc().getRootElement();
		// Only rdf:Description elements directly under the root are read. Each one is keyed by its
		// rdf:about value.
		List<Element> descriptionNL = racine.getChildren("Description", Globals.espNomRdf);
		for (int i = 0; i < descriptionNL.size(); i++) {
			Element descriptionElem = descriptionNL.get(i);
			String aboutAtt = descriptionElem.getAttributeValue("about", Globals.espNomRdf);
			TermOccurrenceDict tod = new TermOccurrenceDict();

			List<Element> prefs = descriptionElem.getChildren("prefLabel", Globals.espNomSkos);
			for (int j = 0; j < prefs.size(); j++) {
				Element e = prefs.get(j);
				tod.put(e.getText(), new ArrayList<Occurrence>());
			}
			List<Element> alts = descriptionElem.getChildren("altLabel", Globals.espNomSkos);
			for (int j = 0; j < alts.size(); j++) {
				Element e = alts.get(j);
				tod.put(e.getText(), new ArrayList<Occurrence>());
			}
			allOccurrences.put(aboutAtt, tod);
		}
	}

	///////////////////////////////////////////////////////////
	// Occurrences search
	///////////////////////////////////////////////////////////

	/**
	 * Function searching all the occurences of all the terms 
	 */
	public void findAllOccurrences() {

		int numsent,indextt;
		String term,sentTTcumul,lemmas, occTTcumul,occWWcumul;
		
		Iterator<String> it = allOccurrences.keySet().iterator();
		while (it.hasNext()) {
			String idConcept = it.next();
			TermOccurrenceDict tod = allOccurrences.get(idConcept);
			Iterator<String> iter = tod.keySet().iterator();
			while (iter.hasNext()) {
				term = iter.next();
				ArrayList<Occurrence> termoccs = tod.get(term);
				lemmas = treetagger.tolemmas(term).trim();
				
				// A term without lemmas is skipped
				if (lemmas.equals("")) continue;
				
				// Lemmas are split on single spaces. Their order must follow the token order in
				// the text.
				String[] lemmalist = lemmas.split(" ");	

				numsent = 0;
				sentTTcumul = "";
				// For each term, progress through the list of tokens
				for (indextt = 0; indextt < treetagger.size(); ) {

					occTTcumul = "";
					occWWcumul = "";

					// The first lemma of the term matches the current token, and the term fits in the tokens left
					boolean match = false;
					// This bounds check lets the inner loop read indextt+j without leaving the
					// token list. With 10 tokens and a 3-lemma term, no match is tried from index
					// 8 (8+3 > 10).
					if (indextt + lemmalist.length <= treetagger.size() && lemmalist[0].equals(treetagger.get(indextt).getLemme())) {
						String mot = treetagger.get(indextt).getMot();
						occTTcumul += mot;
						occWWcumul += mot+" ";
						match = true;

						// Continue matching
						for (int j = 1; j < lemmalist.length && match; j++) {
							if (lemmalist[j].equals(treetagger.get(indextt+j).getLemme())) {
								mot = treetagger.get(indextt+j).getMot();
								occTTcumul += mot;
								occWWcumul += mot+" ";
							}
							else match = false;
						}
					}
					// If the match is successful, add the occurrence and skip its tokens
					if (match) {
						addOccurrence(termoccs, ""+numsent, sentTTcumul, occTTcumul, occWWcumul);
						// The matched words join the sentence prefix so a later occurrence in the
						// same sentence gets correct offsets.
						sentTTcumul += occTTcumul;
						// Matched tokens are skipped, so overlapping matches are not counted. The
						// term "a a" over tokens "a a a" yields one occurrence.
						indextt += lemmalist.length;
					}
					else {
						// A SENT token starts a new sentence and is left out of the prefix.
						// numsent must therefore follow the same numbering as sentList's indices.
						if ((treetagger.get(indextt).getSyncat()).equals("SENT")) {
							sentTTcumul = ""; numsent++;
						}
						else
							sentTTcumul += (treetagger.get(indextt).getMot());
						indextt++;
					}
				}
				tod.put(term, termoccs);
			}
			allOccurrences.put(idConcept, tod);
		}
	}


	/**
	 * Add an occurrence
	 * @param termoccs list of occurrences
	 * @param numsent sentence number
	 * @param sentTTcumul concatenated tokens preceding the occurrence in the sentence
	 * @param occTTcumul concatenated tokens of the occurrence
	 * @param occWWcumul words of the occurrence separated by spaces
	 */
	private void addOccurrence(ArrayList<Occurrence> termoccs, String numsent,
			String sentTTcumul, String occTTcumul, String occWWcumul) {

		int numSentInt = Integer.parseInt(numsent);
		String textexact = sentList.get(numSentInt).getTexte();
		int deb=0,fin=0;

		try {
			// Compute start and end offsets of the term accounting for the whitespace
			// characters of the original sentence
			int sttclen = sentTTcumul.length();
			// Skip the characters preceding the occurrence
			for (deb=0;deb<textexact.length() && sttclen>0;++deb) {
				if (!Character.isWhitespace(textexact.charAt(deb))) sttclen--;
			}

			// Skip whitespace characters
			for (;deb<textexact.length() && Character.isWhitespace(textexact.charAt(deb));deb++);

			int ottclen = occTTcumul.length();
			for (fin=deb;fin<textexact.length() && ottclen>0;++fin) {
				if (!Character.isWhitespace(textexact.charAt(fin))) ottclen--;
			}

			// The end offset is inclusive. For "chat" starting at 10, fin stops at 14, so the
			// stored end is 13.
			Occurrence aOccu = new Occurrence(numSentInt, deb, fin-1, occWWcumul);

			termoccs.add(aOccu);
			addOccuAUneSent(numsent, aOccu);
		}
		catch (Exception e) {
			System.err.println("--------------------------------------------");
			System.err.println("Error in the textlinks calculation : ");
			System.err.println("Sent"+numsent+" startoffset : "+deb+" endoffset : "+fin+ " Occurrence : "+occWWcumul);
			System.err.println("--------------------------------------------");			
		}
	}


	/**
	 * Add an occurrence for a sentence
	 * @param numSent number of the current sentence
	 * @param uneOccu current occurrence
	 */
	public void addOccuAUneSent(String numSent, Occurrence uneOccu) {
		// Keys are sentence numbers as strings, so the TreeMap orders them as text: "10" sorts
		// before "2".
		if (dicoSentOccu.get(numSent) == null) {
			ArrayList<Occurrence> ensOccu = new ArrayList<Occurrence>();
			ensOccu.add(uneOccu);
			dicoSentOccu.put(numSent, ensOccu);
		}
		else {
			ArrayList<Occurrence> ensOccu = dicoSentOccu.get(numSent);
			ensOccu.add(uneOccu);
			dicoSentOccu.put(numSent, ensOccu);
		}
	}

	///////////////////////////////////////////////////////////
	// Getter/Setter
	///////////////////////////////////////////////////////////


	/**
	 * Getter for dicoSentOccu
	 * @return dicoSentOccu
	 */
	public TreeMap<String, ArrayList<Occurrence>> getDicoSentOccu() {
		return dicoSentOccu;
	}


	@Override
	public String toString() {
		return "ConceptOccurrencesList [skosfile=" + skosfile + ", treetagger=" + treetagger + ", sentList=" + sentList
				+ ", allOccurrences=" + allOccurrences + ", dicoSentOccu=" + dicoSentOccu + "]";
	}
}
