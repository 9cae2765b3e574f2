/*
 * Holds the token stream of a tagger output file and searches it for terms. readTreetagger must
 * run first, filling the list from tab-separated word/tag/lemma lines. A term is turned into the
 * lemma sequence of its first occurrence (tolemmas), then every token run with those lemmas is
 * found (findAllOccurrences) and placed as character offsets inside a Sentence of a SentenceList
 * built from the same tokens, both sides counting SENT tokens alike. The static tables translate
 * between tagger tags and TermoStat labels per language.
 */
package com.elvovo.lipn.rcln.annotator;

import com.elvovo.lipn.rcln.util.atoms.Occurrence;
import com.elvovo.lipn.rcln.util.atoms.TTline;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;

public class TTtext {

	/**
	 * Tokens in file order, one per line kept by readTreetagger.
	 */
	private ArrayList<TTline> text;
	private String treetaggerFile;
	
	/**
	 * Tables are parallel: entry i of a tagger table and entry i of its TermoStat table translate
	 * each other, so each pair must keep equal length (44 English, 32 French) and order.
	 */
	private static String[] typeGramTTEN = new String[] { "CC","CD","DT","EX","FW","IN","JJ","JJR","JJS","LS","MD","NN",
					"NNS","NP","NPS","PDT","POS","PP","PP$","RB","RBR","RBS","RP","SYM","TO","UH","VB","VVD","VVG",
					"VVN","VVP","VBZ","VVZ","VV","VBP","VBD","VH","VBN","VHZ","VHP","WDT","WP","WP$","WRB"
					};

	private static String[] typeGramTermoStatEN = new String[] { "Cooordinating","Cardinal","Determiner","Existential","Foreign_word",
		"Coord_conjuntion","Adjective","Adjective","Adjective","list","Modal","Common_Noun","Common_Noun","Common_Noun","Proper_Noun",
		"Predeterminer","Possessive","Personal_Pronom","Possessive pronoun","Adverb","Adverb","Adverb","Particle","Symbol","TO",
		"Interjection","Verb","Verb","Verb","Verb","Verb","Verb","Verb","Verb","Verb","Verb","Verb","Verb","Verb","Verb",
		"Wh-determiner","Wh-pronoun","Possesive wh-pronoun","Wh-adverb"};

	private static String[] typeGramTTFR = new String[] { "ABR","ADJ","ADV","DET:ART","DET:POS","INT","KON","NAM","NOM","NUM",
		"PRO","PRO:DEM","PRO:IND","PRO:PER","PRO:POS","PRO:REL","PRP","PRP:det","PUN","PUN:cit","SYM","VER:cond","VER:futu",
		"VER:impe","VER:impf","VER:infi","VER:pper","VER:ppre","VER:pres","VER:simp","VER:subi","VER:subp"};
	
	/**
	 * Several tags share a label, e.g. PRP and PRP:det both give Préposition, so a reverse lookup
	 * returns the first such tag, PRP.
	 */
	private static String[] typeGramTermoStatFR = new String[] { "ABR","Adjectif","Adverbe","DET:ART","DET:POS","INT","KON",
		"NAM","Nom","NUM","PRO","PRO:DEM","PRO:IND","PRO:PER","PRO:POS","PRO:REL","Préposition","Préposition",
		"PUN","PUN:cit","SYM","VER:cond","VER:futu","VER:impe","VER:impf","VER:infi","PPAdj","VER:ppre",
		"VER:pres","VER:simp","VER:subi","VER:subp"};

	public TTtext(String filename) {
		this.treetaggerFile = filename;
		this.text = new ArrayList<TTline>();
	}
	
	public boolean add(TTline e) {
		return text.add(e);
	}

	public TTline get(int index) {
		return text.get(index);
	}
	
	public Iterator<TTline> iterator() {
		return text.iterator();
	}

	public int size() {
		return text.size();
	}
		
	public Object[] toArray() {
		return text.toArray();
	}

	public void readTreetagger() throws IOException {

		// Incremented before the first read so messages give 1-based line numbers.
		int line = 0;
		BufferedReader vb = null;
		try {
			line++;
			vb=new BufferedReader(new FileReader(treetaggerFile));
     		String vbLine = vb.readLine();
			while (vbLine != null) {
				// The line's bytes in the platform default charset are decoded again with
				// Globals.textFileEncoding before the tab split.
				String[] values = new String(vbLine.getBytes(),Globals.textFileEncoding).split("\t");

				if (values.length != 3) {
					System.err.println("Erreur de tabulation du fichier " + treetaggerFile + " ligne " + line);
				}
				// une ligne de moins de trois champs est ignorée
				if (values.length >= 3) {
					// Word and lemma are lowercased so lookups, which lowercase the term's words,
					// compare equal.
					values[0]=values[0].toLowerCase();
					values[2]=values[2].toLowerCase();
					// A lemma the tagger marked unknown is replaced by the word itself and the
					// token flagged.
					if (values[2].contains("unknown")) {
						values[2] = values[0];
						add(new TTline(values[0], values[1], values[2], true));
					} else {
						add(new TTline(values[0], values[1], values[2]));
					}
				}
				vbLine = vb.readLine();
				line++;
			}
		} catch (Exception ex) {
			System.err.println("Erreur en lecture du fichier " + treetaggerFile + " ligne " + line);
			throw ex;
		} finally {
			if (vb != null) vb.close();
		}
	}
 
	/**
	 * Returns the lemmas at the first position where the term's space-separated words equal
	 * consecutive token words, joined by single spaces; e.g. "Running dogs" over running/run,
	 * dogs/dog gives "run dog". The bound i + mots.length <= size() keeps get(i + j) in range.
	 */
	public String tolemmas(String term) {
		String mots[] = term.split(" ");
		String result = "";
		boolean found = false;
		for (int i=0; (i < size()) && !found; i++) {
			result = "";
			if (i + mots.length <= size() && mots[0].toLowerCase().equals( get(i).getMot() )) {
				result = get(i).getLemme() + " ";
				found=true;
				for (int j=1; (j < mots.length) && found; j++) {
					if (mots[j].toLowerCase().equals(get(i + j).getMot())) {
						result += get(i + j).getLemme() + " ";
					} else {
						found=false;
					}
				}
			}
		}
	    return result.trim();
	}

	/**
	 * As above, but the first token must also carry a tag whose TermoStat label equals the first
	 * word of typegram, or be flagged unknown; later words match on form only, and tokens whose
	 * tag maps to null cannot start a match.
	 */
	public String tolemmas(String term, String typegram, String lang) {

		String mots[] = term.split(" ");
		String result = "";
		String gram[]=typegram.split(" ");
		boolean found = false;
		for (int i=0; (i < size()) && !found; i++) {
			result = "";
			if (i + mots.length <= size()
					&& TT2TermoStat(get(i).getSyncat(),lang)!= null
					&& mots[0].toLowerCase().equals( get(i).getMot() )
					&& (TT2TermoStat(get(i).getSyncat(),lang).equals(gram[0])
					|| get(i).isUnknown()) ) {
				result = get(i).getLemme() + " ";
				found=true;
				for (int j=1; (j < mots.length) && found; j++) {
					if (mots[j].toLowerCase().equals(get(i + j).getMot())) {
						result += get(i + j).getLemme() + " ";
					} else {
						found=false;
					}
				}
			}
		}
	    return result.trim();
	}
	
	/**
	 * Scans all tokens for runs whose lemmas equal the term's lemma sequence, whatever their
	 * surface form, and returns one Occurrence per run calculOccurrence can place; an empty lemma
	 * sequence gives an empty list.
	 */
	public ArrayList<Occurrence> findAllOccurrences(String term, SentenceList sentList) {
		int numsent = 0;
		// Words of the current sentence before the scan position, concatenated without blanks; its
		// length is how many non-blank characters precede a match.
		String sentTTcumul = "";
		String occTTcumul;
		String occWWcumul;
		String lemmas = (this.tolemmas(term)).trim();
		ArrayList<Occurrence> termoccs = new ArrayList<Occurrence>();
		boolean match;
	    
	    if (lemmas.equals("")) {
			return termoccs;
	    }
	    
	    String lemmalist[] = lemmas.split(" ");
	    int indextt=0;
		while (indextt < size()) {
	    	occTTcumul= "";
	    	occWWcumul= "";
			match=false;
			if (indextt + lemmalist.length <= size() && lemmalist[0].equals( get(indextt).getLemme() )) {
				String mot = get(indextt).getMot();
	    		occTTcumul += mot;
	    		occWWcumul += mot + " ";
	    		match=true; 
			    for (int j=1; (j < lemmalist.length) && match; j++) {
			    	if (lemmalist[j].equals(get(indextt + j).getLemme())) {
			    		mot = get(indextt + j).getMot();
			    		occTTcumul += mot; 
			    		occWWcumul += mot + " ";
			    	} else {
			    		match=false;
			    	}
			    }
			  }    
		    if (match) {
		    	Occurrence uneOccu = calculOccurrence(numsent+"",sentTTcumul,occTTcumul,occWWcumul,sentList);
		    	if (uneOccu != null) termoccs.add(uneOccu);
		    	sentTTcumul += occTTcumul;
		    	// Jumps past the whole match so occurrences never overlap, while the matched words
		    	// stay in the sentence prefix.
		    	indextt += lemmalist.length;
		    } else 	if (get(indextt).getSyncat().equals("SENT")) {
		    	sentTTcumul = "";
		    	numsent++;
		    	indextt++;
		    } else {
		    	sentTTcumul += get(indextt).getMot();
		    	indextt++;
		    }
		}
		return termoccs;			
	}

	/**
	 * Differs from the other overload only in deriving lemmas with the tag constraint; the scan
	 * ignores tags.
	 */
	public ArrayList<Occurrence> findAllOccurrences(String term, String typegram, SentenceList sentList, String lang) {
		int numsent = 0;
		String sentTTcumul = "";
		String occTTcumul;
		String occWWcumul;
		String lemmas = this.tolemmas(term, typegram,lang).trim();
		ArrayList<Occurrence> termoccs = new ArrayList<Occurrence>();
		boolean match; 
	    
	    if (lemmas.equals("")) {
			return termoccs;
	    }
	    
	    String lemmalist[] = lemmas.split(" ");
	    int indextt=0;
		while (indextt < size()) {
	    	occTTcumul= "";
	    	occWWcumul= "";
			match=false;
			if (indextt + lemmalist.length <= size() && lemmalist[0].equals( get(indextt).getLemme() )) {
				String mot = get(indextt).getMot();
	    		occTTcumul += mot;
	    		occWWcumul += mot + " ";
	    		match=true; 
			    for (int j=1; (j < lemmalist.length) && match; j++) {
			    	if (lemmalist[j].equals(get(indextt + j).getLemme())) {
			    		mot = get(indextt + j).getMot();
			    		occTTcumul += mot;
			    		occWWcumul += mot + " ";
			    	} else {
			    		match=false;
			    	}
			    }
			  }    
		    if (match) {
		    	Occurrence uneOccu = calculOccurrence(numsent+"",sentTTcumul,occTTcumul,occWWcumul,sentList);
		    	if (uneOccu != null) termoccs.add(uneOccu);
		    	sentTTcumul += occTTcumul;
		    	indextt += lemmalist.length;
		    } else 	if (get(indextt).getSyncat().equals("SENT")) {
		    	sentTTcumul = "";
		    	numsent++;
		    	indextt++;
		    } else {
		    	sentTTcumul += get(indextt).getMot();
		    	indextt++;
		    }
		}
		return termoccs;
	}

    /**
     * Offsets are relative to the sentence text. E.g. sentence "The big dog barks.", prefix
     * "Thebig" (6) and occurrence "dog": skipping 6 non-blank characters leaves deb at 7, the
     * blank loop moves it to 8, 3 more give fin 11, so the Occurrence spans 8..10.
     */
    private Occurrence calculOccurrence(String numsent,String sentTTcumul, String occTTcumul, String occWWcumul, SentenceList sentList) {
    	int numSentInt=Integer.parseInt(numsent);
    	// No such sentence exists when tokens continue past the last SENT token; an error dialog
    	// is shown and the occurrence dropped.
    	if (sentList.get(numSentInt)==null) {
			MessageDialog.openError(Globals.globalShell, "error", "Error in corpus, no end point!");
    		return null;
    	}
    	String textexact = sentList.get(numSentInt).getTexte();
    	int deb = 0;
    	int fin = 0;
    	
    	try {
        	int sttclen=sentTTcumul.length();
    		for (deb=0;(deb<textexact.length()) && (sttclen>0); deb++){
    			if (!Character.isWhitespace(textexact.charAt(deb))) {
    				sttclen--;
    			}
    		}
    		for (;(deb<textexact.length()) && Character.isWhitespace(textexact.charAt(deb)); deb++){}
    		
    		int ottclen=occTTcumul.length();
    		for (fin=deb;(fin<textexact.length()) && (ottclen>0); fin++){ 
    			if (!Character.isWhitespace(textexact.charAt(fin))) {
    				ottclen--;
    			}
    		}
    		
    		return new Occurrence(numSentInt,deb,fin-1,occWWcumul);
    	} catch (Exception e) {
    		System.err.println("--------------------------------------------");
    		System.err.println("Error in the textlinks calculation : ");
    		System.err.println("Sent"+numsent+" startoffset : "+deb+" endoffset : "+fin+" Occurrence : "+occWWcumul);
    		System.err.println("--------------------------------------------");
    	}
    	return null;
    }
    
	
	/**
	 * Reverse lookup from a TermoStat label to the first tagger tag at the same index; unknown
	 * labels are logged and give null.
	 */
	private static String toTypeTTEN(String typeTermoStat) {
		int i = 0;
		for (;(i < typeGramTermoStatEN.length) && !typeTermoStat.trim().equals(typeGramTermoStatEN[i]);i++) ;
		if (i<typeGramTermoStatEN.length) {
			return typeGramTTEN[i];
		}
		System.err.println("type termoStat "+typeTermoStat+" inconnu");
		return null;
	}
    
	
	private static String toTypeTTFR(String typeTermoStat) {
		int i = 0;
		for (;(i < typeGramTermoStatFR.length) && !typeTermoStat.trim().equals(typeGramTermoStatFR[i]);i++) ;
		if (i<typeGramTermoStatFR.length) {
			return typeGramTTFR[i];
		}
		System.err.println("type termoStat "+typeTermoStat+" inconnu");
		return null;
	}
	
	/**
	 * fr selects the French tables, any other lang the English ones; SENT, brackets, comma and
	 * colon give null silently, other unmatched tags are logged and give null.
	 */
	private static String TT2TermoStat(String typeTT,String lang) {
		int i = 0;
		if (!((typeTT.equals("SENT")) || (typeTT.equals("(")) || (typeTT.equals(")")) || (typeTT.equals(",")) || (typeTT.equals(":")))) {
			if (lang.equals("fr")) {
				for (;(i < typeGramTTFR.length) && !typeTT.trim().equals(typeGramTTFR[i]);i++) ;
				if (i < typeGramTTFR.length) {
					return typeGramTermoStatFR[i];
				}
				System.err.println("type TT "+typeTT+" inconnu");
			} else {
				for (;(i<typeGramTTEN.length) && !typeTT.trim().equals(typeGramTTEN[i]);i++) ;
				if (i<typeGramTTEN.length) {
					return typeGramTermoStatEN[i];
				}
				System.err.println("type TT "+typeTT+" inconnu");
			}
		}
		return null;
	}

}
