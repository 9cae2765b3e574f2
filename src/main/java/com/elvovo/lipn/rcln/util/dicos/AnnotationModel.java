package com.elvovo.lipn.rcln.util.dicos;

import com.elvovo.lipn.rcln.annotator.Globals;
import com.elvovo.lipn.rcln.util.atoms.Annotation;
import com.elvovo.lipn.rcln.util.documents.TextLink;
import com.elvovo.lipn.rcln.util.documents.TextLinkDocument;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.semanticweb.owlapi.model.OWLOntology;

/**
 * Lexique des annotations, classé par phrase.
 * Dictionnaire de tableaux d'annotations pour chaque phrase
 * 
 *
 */
public class AnnotationModel {
	
	/**
	 * Dictionnaire d'annotations, triées par phrase.
	 */
	private TreeMap<String, ArrayList<Annotation>> ensAnnot;
	
	/**
	 * Numéro utilisé pour identifier les annotations
	 */
	private static int annotNumber = 0;
	
	/**
	 * Opening the log truncates the shared journal, so each new model restarts it.
	 */
	public AnnotationModel() {
		ensAnnot = new TreeMap<String, ArrayList<Annotation>>();
		initFichierLog();
	}

	/** Constructeur qui crée les objet Annotation en traitant les éléments {@link TextLink}  (<TextLink>) présents dans l'objet  {@link TextLinkDocument}
	 * @param tld
	 * @param ensOnt
	 */
	public AnnotationModel(TextLinkDocument tld, ArrayList<OWLOntology> ensOnt) {
		 // The log must be open before the loop, because the catch below writes to Globals.bw.
		 initFichierLog();
		 ensAnnot = new TreeMap<String, ArrayList<Annotation>>();
		 Set<String> ensSentNumber = tld.getLinksApartirdeEnsTextLinks().keySet();
		 // Sentence ids are String keys, so they are visited in lexical order, "10" before "9".
		 for(String uneKey : ensSentNumber){
			 ArrayList<TextLink> sentTL = tld.getTextLinkPourSentence(uneKey);
			 if (sentTL != null){
				 Iterator<TextLink> it = sentTL.iterator();
				 while (it.hasNext()){
					 TextLink tl = it.next();
					 try {
						 // annotNumber is static, so numbering continues across models in the same
						 // JVM. It is also incremented when linkToAnnot throws, leaving gaps.
						 Annotation annot = tl.linkToAnnot(ensOnt, annotNumber++);
						 addAAnnotation(uneKey, annot);
					 } catch (Exception e) {
						try {
							Globals.bw.write("reference not in ontology : "+e.getLocalizedMessage());
							Globals.bw.flush();
						} catch (IOException e1) {
							System.err.println(e1);
						}
						 System.err.println("Reference absente de l'ontologie : "+e.getMessage());
					}
					
				 }
				 
			 }
		 }
	}
	
	/**
	 * Ajoute une annotation à la description de l'annotation pour une phrase donnée
	 * @param numSent L'id de la phrase concernée
	 * @param an l'objet annotation correspondant
	 * @return
	 */
	public boolean addAAnnotation(String numSent, Annotation an){
		// The list is created on the first annotation of a sentence. Later calls append to the
		// stored list.
		ArrayList<Annotation> ensAnnotPhrase = null;
		if(ensAnnot.containsKey(numSent)){
			ensAnnotPhrase = ensAnnot.get(numSent);
		}
		else{
			ensAnnotPhrase = new ArrayList<Annotation> ();
		}
		boolean bool = ensAnnotPhrase.add(an);
		ensAnnot.put(numSent, ensAnnotPhrase);
		return bool;
	}
	
	/**
	 * Retourne les annotations connues pour l'id de phrase concernée
	 * @param numSent L'ID de la phrase concernée
	 * @return
	 */
	public  ArrayList<Annotation> get(String numSent){
		// Returns null for an unknown sentence, otherwise the stored list itself.
		return ensAnnot.get(numSent); 
	}
	
	/**
	 * Remplace les annotations de la phrase concernée
	 * @param numSent numéro de phrase
	 * @param ensA
	 */
	public void put(String numSent, ArrayList<Annotation> ensA){
		ensAnnot.put(numSent, ensA);
	}
	/**
	 * Retourne l'ensemble des numéros des phrases dont les annotations sont connues
	 * @return
	 */
	public Set<String> getKey(){
		return ensAnnot.keySet();
	}
	
	/**
	 *	Enlève les annotations qui sont incluses dans d'autres et range les annotations dans l'ordre
	 * @param numSent le numéro de la phrase concernée
	 * @return un tableau trié d'annotations qui ne sont pas inclusent dans d'autres
	 */
	public ArrayList<Annotation> getInverseEtPluGr(String numSent){
		// Edits the stored list in place. Returns null if the sentence has no annotations.
		if (ensAnnot.containsKey(numSent)){
			ArrayList<Annotation> lesAnnotsSent = ensAnnot.get(numSent);
			ArrayList<Annotation> anASupprimer = new ArrayList<Annotation>();
			// j stays below i, so each pair is examined once. For equal or nested spans the
			// smaller, or for equal spans the earlier, is queued.
			for(int i = lesAnnotsSent.size()-1; i>=0 ; i--){
				Annotation anI = lesAnnotsSent.get(i);
				for (int j = i-1; j>=0; j--){
					Annotation anJ = lesAnnotsSent.get(j);
					if (!(anI.inclusAnnot(anJ) || anI.equals(anJ)))	{
						if (anJ.inclusAnnot(anI)){
							anASupprimer.add(anI);
						}
					}
					else{// on retire le plus petit
						anASupprimer.add(anJ);
					}
				}
			}
			// Removal is deferred so indices stay valid during the scan. An annotation queued
			// twice is removed once, and the second remove finds nothing.
			for (Annotation anSup : anASupprimer){
				lesAnnotsSent.remove(anSup);
			}
			
			// Sorted by descending start, then descending end.
			Collections.sort(lesAnnotsSent, new Annotation());
			return lesAnnotsSent;
		}
		return null;
	}
	

	private void initFichierLog(){
		try {
			File f=new File(Globals.workspace, Globals.fichierLog);
			/* Le fichier existe-t-il déjà ? */
			System.out.println("Activator.initFichierLog()"+Globals.workspace+" "+
					f.exists());
			// le journal d'un modèle précédent est fermé avant d'être remplacé
			if (Globals.bw != null) Globals.bw.close();
			// FileWriter without append overwrites any existing journal.
			Globals.fw=new FileWriter(f);
			Globals.bw = new BufferedWriter(Globals.fw);
		} catch (IOException e) {
			System.err.println(e);
		}
		 
		 
	}
}
