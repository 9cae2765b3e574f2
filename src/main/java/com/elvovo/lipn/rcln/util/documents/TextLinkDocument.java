/*
 * Holds an XML document of TextLink elements together with a parallel Java list of TextLink
 * objects. The document comes from a caller, from parsing an input file, or is built from a
 * concept-to-term-to-occurrences dictionary, where each occurrence goes through createElement.
 * createElement appends the element under the root and records the matching TextLink in the list,
 * so both stay in step. Grouping by sentence reads only the list, while save writes only the XML,
 * pretty-printed.
 */
package com.elvovo.lipn.rcln.util.documents;

import com.elvovo.lipn.rcln.annotator.Globals;
import com.elvovo.lipn.rcln.util.atoms.Occurrence;
import com.elvovo.lipn.rcln.util.dicos.ConceptOccurenceDict;
import com.elvovo.lipn.rcln.util.dicos.TermOccurrenceDict;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/** Classe de porte du document contenant les <TextLink> et de ses méthodes de manipulation
 * 
 *
 */
public class TextLinkDocument {

	/**
	 * Stays null when the file constructor finds a missing or empty file or parsing fails; a
	 * document must be present before save, getElement or createElement is used.
	 */
	private Document xmldoc;
	private String inputfile;
	private String outputfile;
	
	/**
	 * Filled by createElement or replaced by setEnsTextLink; the file-parsing constructor leaves
	 * it empty, so the grouping methods return nothing for a parsed document until the list is
	 * set.
	 */
	private ArrayList<TextLink> ensTextLink = new ArrayList<TextLink>();

	public TextLinkDocument(Document xmldoc) {
		this.xmldoc = xmldoc;
	}

	
	public TextLinkDocument(String input, String output) {
		this.inputfile = input;
		this.outputfile = output;
		
		SAXBuilder builder = new SAXBuilder();
		// pas de résolution des entités externes
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			File xmlfile = new File(input);
			// Missing or zero-length input is skipped, leaving xmldoc null instead of letting the
			// parser fail on it.
			if (xmlfile.exists() && xmlfile.length() > 0) {
				xmldoc = builder.build(input);
			}
		} catch (JDOMException e) {
			// Exceptions are only printed; the constructor still returns, possibly with no
			// document.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Créé le document RDF de Textlink à partir du dictionnaire d'occurrences détectées dans le Text
	 * @param allOccurrences 
	 * @param textLinkInputFile Fichier XML d'entrée des textlink
	 * @param outputFile outputfile
	 */
	
	public TextLinkDocument(ConceptOccurenceDict allOccurrences,
			String textLinkInputFile, String outputFile) {
		
		this.inputfile = textLinkInputFile;
		this.outputfile = outputFile;
		
		try {

			// The root is an RDF element in the rdf namespace with the base namespace declared on
			// it, which createElement relies on to append each TextLink.
			Element racineRDF =  new Element("RDF", Globals.espNomRdf);
			this.xmldoc = new Document(racineRDF);
			racineRDF.addNamespaceDeclaration(Globals.espNomBase);
			
			// Link numbers run from 0 across all concepts and terms, giving IDs link0, link1 and
			// so on; concepts come in sorted order from a TreeMap, terms in HashMap order, which
			// is not fixed.
			int numberlink = 0;
			for(Iterator<String> it = allOccurrences.keySet().iterator(); it.hasNext();){

				String idConcept = it.next();
				TermOccurrenceDict todict = allOccurrences.get(idConcept);
				
				for(Iterator<String> iter = todict.keySet().iterator(); iter.hasNext();){
					String term = iter.next();
					ArrayList<Occurrence> occs = todict.get(term);
					for (int i = 0; i<occs.size(); i++){
						Occurrence occ = occs.get(i);
						String content = occ.getTexte();
						// The sentence number and offsets become strings here; TextLink parses the
						// offsets back with Integer.parseInt when comparing.
						String inSentence = occ.getNumPhrase()+"";
						String start_offset = occ.getDebut()+"";
						String end_offset   = occ.getFin()+"";
						createElement(numberlink++, inSentence,
								start_offset, end_offset, content, idConcept);
						
					}
				}
				
				
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sauvegarde du document des textlink dans le fichier XML
	 * @param nomFichier
	 * @throws IOException si le fichier ne peut être écrit
	 */
	public void save(String nomFichier) throws IOException{
		// The writer is closed in finally even if output fails; an existing file is overwritten.
		FileWriter writer = new FileWriter(nomFichier);
		try {
			XMLOutputter outputter = new XMLOutputter(
					Format.getPrettyFormat());
			outputter.output(xmldoc, writer);
		} finally {
			writer.close();
		}
	}
	
	/**
	 * Writes to the output path given at construction, which is null after the Document-only
	 * constructor.
	 */
	public void save() throws IOException{
		FileWriter writer = new FileWriter(outputfile);
		try {
			XMLOutputter outputter = new XMLOutputter(
					Format.getPrettyFormat());
			outputter.output(xmldoc, writer);
		} finally {
			writer.close();
		}
	}
	
	/**
	 * Renvoie l'ensemble des intitulés, triés par phrase
	 * @return
	 */
	public TreeMap<String, ArrayList<TextLink>> getLinksApartirdeEnsTextLinks(){
		// Rebuilt from ensTextLink on each call, so callers get fresh lists; keys sort as Strings,
		// so sentence "10" comes before "2".
		TreeMap<String, ArrayList<TextLink>> resultDico = new TreeMap<String, ArrayList<TextLink>>();
		for(int j = 0; j<ensTextLink.size(); j++){
			TextLink aTL = ensTextLink.get(j);
			String numsent = aTL.getInSentence();
			if(resultDico.containsKey(numsent)){
				ArrayList<TextLink> ensTextLinkUneSent = resultDico.get(numsent);
				ensTextLinkUneSent.add(aTL);
				resultDico.put(numsent, ensTextLinkUneSent);
			}
			else{
				ArrayList<TextLink> ensTextLinkUneSent = new  ArrayList<TextLink>();
				ensTextLinkUneSent.add(aTL);
				resultDico.put(numsent, ensTextLinkUneSent);
			}
		}
		
		
		return resultDico;
	}
	
	/**
	 * Ajoute un élément <br>
	 * @param numberlink le numéro du link
	 * @param inSentence le numéro de la phrase dans le texte
	 * @param start_offset l'index du début
	 * @param end_offset l'index de la fin
	 * @param content le terme
	 * @param target la relation où le terme pointe
	 */
	public void createElement(int numberlink, String inSentence, String start_offset,
			String end_offset, String content, String target) {

		try {
			Element textLink = new Element("TextLink");
			// The ID is link followed by the number, for example link7 for numberlink 7, in the
			// rdf namespace.
			textLink.setAttribute("ID", "link"+numberlink, Globals.espNomRdf);
			Element contentInSentence  = new Element("contentInSentence");
			contentInSentence.setAttribute("resource", inSentence, Globals.espNomRdf);
			textLink.addContent(contentInSentence);
			Element startoffset  = new Element("start_offset");
			startoffset.setText(start_offset);
			textLink.addContent(startoffset);
			
			Element endoffset  = new Element("end_offset");
			endoffset.setText(end_offset);
			textLink.addContent(endoffset);
			
			Element val = new Element("content");
 			val.setText(content);
 			textLink.addContent(val);
			
			Element isTarget  = new Element("defineResource");
			isTarget.setAttribute("resource", target, Globals.espNomRdf);
			textLink.addContent(isTarget);
			
			
			// The TextLink keeps a reference to its element; if the root lookup below fails, the
			// exception is printed and the TextLink stays in the list without an XML element.
			TextLink aTextLink = new TextLink(numberlink, inSentence, start_offset, end_offset, content, target, textLink);
			ensTextLink.add(aTextLink);
			this.xmldoc.getRootElement().addContent(textLink);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list, so changes made by callers affect later grouping.
	 */
	public ArrayList<TextLink> getEnsTextLink() {
		return ensTextLink;
	}

	public void setEnsTextLink(ArrayList<TextLink> ensTextLink) {
		this.ensTextLink = ensTextLink;
	}
	
	/**
	 * Returns the first direct child of the root with that name in no namespace, or null if there
	 * is none.
	 */
	public Element getElement(String elementName){
		Element root = this.xmldoc.getRootElement();
		return root.getChild(elementName);
	}
	
	/**
	 * Regroups the whole list on every call and returns null for a sentence with no links.
	 */
	public ArrayList<TextLink> getTextLinkPourSentence(String numSent){
		return getLinksApartirdeEnsTextLinks().get(numSent);
	}


	public Document getXmldoc() {
		return xmldoc;
	}


	public void setXmldoc(Document xmldoc) {
		this.xmldoc = xmldoc;
	}


	public String getInputfile() {
		return inputfile;
	}


	public void setInputfile(String inputfile) {
		this.inputfile = inputfile;
	}


	public String getOutputfile() {
		return outputfile;
	}


	public void setOutputfile(String outputfile) {
		this.outputfile = outputfile;
	}

	
	
}
