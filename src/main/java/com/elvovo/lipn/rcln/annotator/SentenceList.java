/*
 * Splits a raw text file into sentences by aligning it with tagger tokens. corpusToSentences walks
 * the TTtext tokens and cuts the file text at each SENT token. It stores each Sentence under its
 * ordinal in a key-sorted map, then records the text lying between consecutive sentences.
 * corpus2XML serialises whatever the map then holds as an RDF/XML document through createElement.
 * Sentence offsets are character positions in the file text read by corpusToSentences.
 */
package com.elvovo.lipn.rcln.annotator;

import com.elvovo.lipn.rcln.util.atoms.Sentence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class SentenceList {

	/**
	 * Keyed by sentence ordinal from 0; TreeMap iteration follows key order, which the gap pass
	 * and the XML export rely on to follow the text.
	 */
	private TreeMap<Integer, Sentence> sentList;
	private String textfile;
	private TTtext treetagger;
	private String textExact;
	/**
	 * Entry k is the text after sentence k up to the start of sentence k+1, or to the end of the
	 * file for the last one; it is empty when sentences touch or overlap, and text before the
	 * first sentence is not kept.
	 */
	private ArrayList<String> ensTextExact = new ArrayList<String>();
		
	public SentenceList(String textfile, TTtext treetagger) {
		this.textfile = textfile;
		this.treetagger = treetagger;
		this.sentList = new TreeMap<Integer, Sentence>();
	}
	
	public Sentence get(Integer key) {
		return sentList.get(key);
	}

	public Set<Integer> keySet() {
		return sentList.keySet();
	}
		
	public Sentence put(Integer key, Sentence value) {
		return sentList.put(key, value);
	}
	
	public int size() {
		return sentList.size();
	}
		
	public void corpusToSentences() throws IOException {
		textExact=Globals.readFileAsString(new File(textfile));
		// Token words are concatenated with no separator, so the length counts only the non-blank
		// characters the sentence must cover.
		String sentTT = "";
		int tePos=0;
	    int numsent=0;
	    
	    for (int i=0;(i < treetagger.size());i++) {
	    	try {
		    	if (treetagger.get(i).getSyncat().equals("SENT")) {
		    		sentTT += treetagger.get(i).getMot();
		    		int nbTTchar=sentTT.length();
		    		// Skips blanks left after the previous sentence so deb lands on the first
		    		// visible character of this one.
		    		for (; Character.isWhitespace(textExact.charAt(tePos)) ; tePos++){
		    		}

					int deb=tePos;
					// Consumes as many non-blank characters as the tokens hold, passing over
					// blanks inside the sentence without counting them; e.g. tokens Hello , world
					// . give 12, and in "  Hello, world." deb is 2 and tePos stops at 15, so the
					// sentence spans 2..14.
					while ((tePos<textExact.length())&&(nbTTchar>0)) {
						if (!Character.isWhitespace(textExact.charAt(tePos)) && !Character.isSpaceChar(textExact.charAt(tePos)) ) {
							nbTTchar--;
						}
						tePos++;
					}
					// fin is inclusive, hence tePos-1; tokens after the last SENT token form no
					// sentence.
					Sentence s = new Sentence(numsent, deb, tePos-1, this.textExact.substring(deb, tePos));
					put(numsent,s);
					numsent++;
					sentTT="";
		    	} else {
		    		sentTT += treetagger.get(i).getMot();
		    	}
	    	} catch (Exception e) {
	    		System.err.println("--------------------------------------------");
	    		System.err.println("Split sentences problem!!!"+sentTT);
	    		e.printStackTrace();
	    		System.err.println(e);
	    		System.err.println("--------------------------------------------");
	    		throw e;
	    	}	
	    }
	    
		Iterator<Sentence> it = sentList.values().iterator();
		// Gap pass: from each sentence's fin+1 up to the next sentence's debut.
		Sentence sentenceFirst = it.next();
	  	
		while (it.hasNext()) {
	  		int finSentF = sentenceFirst.getFin();
	  		Sentence sentenceSec = it.next();
	  		int debSentS = sentenceSec.getDebut();
	  		if (finSentF < debSentS) {
	  			ensTextExact.add(textExact.substring(finSentF+1, debSentS));
	  		} else {
	  			ensTextExact.add("");
	  		}
			sentenceFirst = sentenceSec;
	  	}
		
		if (sentenceFirst.getFin() < textExact.length()) {
			ensTextExact.add(textExact.substring(sentenceFirst.getFin()+1));
		} else {
			ensTextExact.add("");
		}
	}
	
	public String getTextExact() {
		return textExact;
	}

	public void setTextExact(String textExact) {
		this.textExact = textExact;
	}
	
	/**
	 * Appends a Sentence element to the root with an ID attribute in the RDF namespace, e.g.
	 * sent0-3, and content, start_offset and end_offset children; errors are printed and the
	 * document returned unchanged.
	 */
	public Document createElement(Document doc, int numberSent, String start_offset, String end_offset, String content){
        try{
        	Element sentence = new Element("Sentence");
	        sentence.setAttribute("ID", "sent0-"+numberSent, Globals.espNomRdf);
	        Element val=new Element("content");
			val.setText(content);
			sentence.addContent(val);

			Element startoffset=new Element("start_offset");
			sentence.addContent(startoffset);
			startoffset.setText(start_offset);
			Element endoffset=new Element("end_offset");
			endoffset.setText(end_offset);
			sentence.addContent(endoffset);
	        
     		doc.getRootElement().addContent(sentence);
        } catch (Exception e){
        	e.printStackTrace();
        }
        return doc;
    }
	
	public void corpus2XML(String nomFichierAvecPath) throws IOException{
		  try {                
			Element racineRDF= new Element("RDF", Globals.espNomRdf);
            Document unDoc=new Document(racineRDF);

			racineRDF.addNamespaceDeclaration(Globals.espNomSchemaLocal);
			racineRDF.addNamespaceDeclaration(Globals.espNomBaseText);
            
            
            Iterator<Integer> it=sentList.keySet().iterator();
            while (it.hasNext()){    
            	Integer numberSent = it.next();
            	Sentence s = sentList.get(numberSent);
            	String sent = s.getTexte();
            	int deb = s.getDebut();
            	int fin = s.getFin();
            	createElement(unDoc,numberSent,deb+"",fin+"",sent);
            }

			FileOutputStream fw = new FileOutputStream(new File(nomFichierAvecPath));
         	OutputStreamWriter osw = new OutputStreamWriter(fw,Globals.textFileEncoding);
            // The writer, and through it the file stream, is closed even when output fails; any
            // exception is printed and rethrown.
            try {
            	XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
            	outputter.output(unDoc,osw);
            } finally {
            	osw.close();
            }
        } catch (Exception e){
        	e.printStackTrace();
        	throw e;
        }
	}

	public ArrayList<String> getEnsTextExact() {
		return ensTextExact;
	}

	public void setEnsTextExact(ArrayList<String> ensTextExact) {
		this.ensTextExact = ensTextExact;
	}

	public TreeMap<Integer, Sentence> getSentList() {
		return sentList;
	}

	public void setSentList(TreeMap<Integer, Sentence> sentList) {
		this.sentList = sentList;
	}

	public String getTextfile() {
		return textfile;
	}

	public void setTextfile(String textfile) {
		this.textfile = textfile;
	}

	public TTtext getTreetagger() {
		return treetagger;
	}

	public void setTreetagger(TTtext treetagger) {
		this.treetagger = treetagger;
	}
}
