package com.elvovo.lipn.rcln.util.documents;

import com.elvovo.lipn.rcln.annotator.Globals;
import com.elvovo.lipn.rcln.util.atoms.Annotation;

import java.util.ArrayList;

import org.jdom.Element;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLOntology;

/**
 * Class qui encapsule l'élément RDF <TextLink> (représente les intitulés dans le corpus)
 * 
 *
 */
public class TextLink implements Comparable<TextLink>{

	private int numberLink;
	private String inSentence;
	private String start_offset;
	private String end_offset;
	private String content;
	private String resourceTarget;

	private Element elemJDom;
/**
 * Auto-explicatif
 * @param numberLink
 * @param inSentence
 * @param start_offset
 * @param end_offset
 * @param content
 * @param resourceTarget
 * @param textLink
 */
	public TextLink(int numberLink, String inSentence, String start_offset,
			String end_offset, String content, String resourceTarget, Element textLink) {
		super();
		this.numberLink = numberLink;
		this.inSentence = inSentence;
		this.start_offset = start_offset;
		this.end_offset = end_offset;
		this.content = content;
		this.resourceTarget = resourceTarget;
		this.elemJDom = textLink;
	}

	


	public TextLink() {
		
	}



	public int getNumberLink() {
		return numberLink;
	}



	public void setNumberLink(int numberLink) {
		this.numberLink = numberLink;
	}



	public String getInSentence() {
		return inSentence;
	}



	public void setInSentence(String inSentence) {
		this.inSentence = inSentence;
	}



	public String getStart_offset() {
		return start_offset;
	}



	public void setStart_offset(String start_offset) {
		this.start_offset = start_offset;
	}



	public String getEnd_offset() {
		return end_offset;
	}



	public void setEnd_offset(String end_offset) {
		this.end_offset = end_offset;
	}



	public String getContent() {
		return content;
	}



	public void setContent(String content) {
		this.content = content;
	}



	public String getResourceTarget() {
		return resourceTarget;
	}



	public void setResourceTarget(String resourceTarget) {
		this.resourceTarget = resourceTarget;
	}


	public Element getElemDom() {
		return elemJDom;
	}



	public void setElemDom(Element elemDom) {
		this.elemJDom = elemDom;
	}

	/**
	 * Sérialise l'objet {@link Annotation} associé au {@link TextLink}, en RDFa
	 * @param ensOnto La liste des ontologies
	 * @param annotNumber 
	 * @return L'annotation sérialisable
	 * @throws Exception
	 */
	public Annotation linkToAnnot(ArrayList<OWLOntology> ensOnto, int annotNumber) throws Exception{

		String ontoRef = getResourceTarget();
		// resourceTarget must contain '#'. Otherwise indexOf gives -1 and substring throws.
		// labelEntity keeps the '#': "x#Foo" gives "#Foo", and shortName is "Foo".
		int indDiese = resourceTarget.indexOf("#");
		String labelEntity = resourceTarget.substring(indDiese);
		String typeResource = "";
		String ontoName = "";
		
		// Ontologies are tried in list order and the first match wins. Within one ontology, class
		// is tested before property, and property before individual.
		for (OWLOntology onto : ensOnto){
			String ns =onto.toString();
			int indSup = ns.indexOf(">");
			// Relies on the text form of OWLOntology.toString: the IRI is read from index 10 up to
			// the first '>'.
			String uri = ns.substring(10,indSup);
			
			// Only the fragment of the target is kept. It is searched under each ontology's own
			// IRI.
			ontoRef = uri + labelEntity;
			
			ontoName = uri;
			
			if (onto.containsClassInSignature(IRI.create(ontoRef))){
				typeResource = "Concept";
			}
			else if (onto.containsObjectPropertyInSignature(IRI.create(ontoRef)) || onto.containsDataPropertyInSignature(IRI.create(ontoRef))){
				typeResource = "Relation";
			}
			else if (onto.containsIndividualInSignature(IRI.create(ontoRef))){
				typeResource = "Instance";
			}
			// entité trouvée : la référence et le nom restent ceux de cette ontologie
			if (!typeResource.equals("")) break;
		}
		// The message carries the reference built for the last ontology tried, or the raw target
		// if the list is empty.
		if(typeResource.equals("")){
			throw new Exception(ontoRef);
		}
		
		String shortName = labelEntity.substring(1);
		String prefix =  Globals.rdfaONTOANNOTPREFIX(typeResource, ontoRef, shortName, annotNumber);
		String suffix = Globals.rdfaONTOANNOTSUFFIX;
		return new Annotation(getStart_offset(), getEnd_offset(), prefix, suffix);
	}

	@Override
	public String toString() {
		return "TextLink [numberLink=" + numberLink + ", inSentence="
				+ inSentence + ", start_offset=" + start_offset
				+ ", end_offset=" + end_offset + ", content=" + content
				+ ", resourceTarget=" + resourceTarget + ", elemJDom="
				+ elemJDom + "]";
	}
	
	/**
	 * Compare l'ordre des TextLink dans la phrase
	 * <br>
	 * Si deux textlinks ont les mêmes positions, alors ils sont égaux<br>
	 * S'ils sont imbriqués, le contenant est désigné comme le supérieur
	 * @param o Le {@link TextLink} à comparer
	 * @return 0 si les textlink ont les mêmes positions; 1 si le textlink en cours contient l'argument ou, non imbriqué, finit après lui; -1 sinon
	 */
	@Override
	public int compareTo(final TextLink o) {
		// Offsets must parse as int. Nested spans rank the container higher; otherwise the span
		// ending first is lower. Example: [2,5] vs [0,9] gives -1, and [0,3] vs [4,6] gives -1.
		int deb = Integer.parseInt(start_offset), debO = Integer.parseInt(o.start_offset);
		int fin = Integer.parseInt(end_offset), finO = Integer.parseInt(o.end_offset);
		if (deb == debO && fin == finO){
			return 0;
		}
		else  if (deb <= debO && fin >= finO){
			return 1;
		}
		// contenu dans l'argument, ou non imbriqués : le premier fini est l'inférieur
		return (fin <= finO) ? -1 : 1;
		
	}

	
	
	
	
	
}
