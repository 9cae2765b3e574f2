package com.elvovo.lipn.rcln.annotator;

import com.elvovo.lipn.rcln.util.atoms.Annotation;
import com.elvovo.lipn.rcln.util.atoms.Sentence;
import com.elvovo.lipn.rcln.util.dicos.AnnotationModel;
import com.elvovo.lipn.rcln.util.documents.TextLinkDocument;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * texte annotable.
 * 
 * Un texte annotable se construit a partir du texte source et de la liste des concepts à annoter (extraits à partir d'une ontologie - voir ConceptOccurrencesList)
 * Il permet de produire une sortie présentant le texte annoté au format rdfa.
 */
public class AnnotableText {

	//le texte avec les annotations conceptuelles
	private StringBuffer textBuffer;
	
	/**
	 * Annotated sentence spans, filled last sentence first by insertSentAnnotation and cleared at
	 * each call.
	 */
	private ArrayList <String> ensSentSpan = new ArrayList<String>();
	
	//information sur le texte, à savoir le nom du fichier contenant le texte
	private TextLinkDocument tld =null;
	
	//liste des occurrences de concepts
	private ConceptOccurrencesList colist =null;
	
	private SentenceList sentList=null;
	
	//liste des ontologies d'annotation
	private ArrayList <OWLOntology> ensOnt=new ArrayList<OWLOntology>(); 
	
	//information sur les annotations dans un modèle permettant d'accéder rapidement aux annotations d'une phrase.
	private AnnotationModel annotModel=null;
	
	/**
	 * annotations déjà effectuées sur le texte. 
	 */
	public static int annotNumber=0;

	public AnnotableText(TextLinkDocument tld, ConceptOccurrencesList colist,
			ArrayList<String> ontofilepath, SentenceList sentList) throws Exception {
		
		Globals.instAnnotableText = this;
		
		this.tld = tld;
		this.colist = colist;
		this.sentList= sentList;
		
		OWLOntologyManager manager = OWLManager
				.createOWLOntologyManager();

		// All ontologies share one manager. A file that fails to load aborts construction with its
		// exception.
		for (String fileOnto : ontofilepath) {
			ensOnt.add(manager.loadOntologyFromOntologyDocument(new File(
					fileOnto)));
		}
		
		
		// The buffer starts from the sentence list's exact text, not from the file named in tld.
		setTextBuffer(new StringBuffer(sentList.getTextExact()));
		
		annotModel = new AnnotationModel(tld, ensOnt);
		
	}
	

	
	
	public StringBuffer getTextBuffer() {
		return textBuffer;
	}

	public void setTextBuffer(StringBuffer textBuffer) {
		this.textBuffer = textBuffer;
	}

	public AnnotableText(StringBuffer input) {
		this.setTextBuffer(input);
	}

	public AnnotableText(File fileid) throws IOException {
		load(fileid);
	}

	public AnnotableText(String filepath) throws IOException {
		load(new File(filepath));
	}
	
	/**
	 * sauve le texte tel quel	
	 * @param fileid
	 */
	public void save(File fileid) {
		try {
			BufferedWriter output;
			// utilisation de fileoutputstream pour imposer l'encodage choisi
			// plutot que de passer par fileWriter
			FileOutputStream fw = new FileOutputStream(fileid);

			Charset cs = Charset.forName(Globals.textFileEncoding);// peut être
																	// changez

			OutputStreamWriter osw = new OutputStreamWriter(fw, cs);

			output = new BufferedWriter(osw);

			// ecriture dans le fichier specifie
			output.write(textBuffer.toString());
			output.flush();

			// Fermeture du fichier
			output.close();
		} catch (IOException e) {
			System.err.println("Erreur de sauvegarde - voir la trace");
			e.printStackTrace();
		}
	}
		
	/**
	 * charge le texte suivant l'encodage utilisé
	 * @param fileid
	 * @throws IOException si le fichier ne peut être lu
	 */
	public void load(File fileid) throws IOException {

		try {
			textBuffer = new StringBuffer(Globals.readFileAsString(fileid));

		} catch (IOException e) {
			System.err.println("Erreur de chargement - voir la trace");
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Produit les informations d'annotations pour les phrases du texte. 
	 */
	public void insertSentAnnotation(){
		
		ensSentSpan.clear();

		ArrayList <Integer> ensKey = new ArrayList <Integer>(sentList.keySet());
		
		// Reversed so that ensSentSpan holds spans last-first. The insert(0, ...) loop below
		// relies on this to restore forward order.
		Collections.reverse(ensKey);
		
		for (Integer i : ensKey){
			   Sentence aSent = sentList.get(i);
			   
			   if (aSent!=null){
				   
					String sentenceNumber = aSent.getNumero()+"";			   	   
					
					String contenuSent = aSent.getTexte();
								   
					   //texte de la phrase en enrichissant avec les annotations
					   String contenuSentAnnote = makeAnnotations(contenuSent,sentenceNumber);
					   
					   String prefix=Globals.rdfaSENTANNOTPREFIX1(Globals.semexBASE,("sent0-"+sentenceNumber));
					   
					   String suffix=Globals.rdfaSENTANNOTSUFFIX1;
					   
					   ensSentSpan.add(prefix + contenuSentAnnote + suffix);
			   }
			 }
	   
	   textBuffer = new StringBuffer();
	   
	   ArrayList <String> ensTextExact = sentList.getEnsTextExact();
	   
	   // ensTextExact must not be empty, since get(-1) would throw. Its last piece is the text
	   // after the final sentence.
	   int indEnsTextExact = ensTextExact.size()-1;
	   
	   textBuffer.insert(0, ensTextExact.get(indEnsTextExact));
	   
	   // reconstruction du texte en alternant phrases annotees et texte intermediaire
	   for (String uneSentSpan : ensSentSpan){
		   // Building from the end: with pieces t0..t3 and spans s0..s2, the buffer grows t3, s2
		   // t3, t2 s2 t3, and so on up to t0 s0 t1 s1 t2 s2 t3.
		   textBuffer.insert(0, uneSentSpan);
		   --indEnsTextExact;
		   // With as many spans as text pieces, the first span gets no leading piece.
		   if (indEnsTextExact>=0) textBuffer.insert(0,ensTextExact.get(indEnsTextExact));
	   }
	   
	   // The html wrapper goes on last, around the fully rebuilt body.
	   wrapTextAsHtml();
	}	
	
	/**
	 * Met le contenu du texte au format xhtml.
	 */
	public void wrapTextAsHtml(){
		
		textBuffer.insert(0, Globals.htmlPREFIX);
		
		textBuffer.append(Globals.htmlSUFFIX);
		
		
	}
	
	/**
	 * sauvegarde les informations à afficher à l'écran.
	 * @param nomFileText
	 * @throws IOException 
	 */
	public void saveTextAnnotParPhrase(String nomFileText) throws IOException{
		
		// utilisation de fileoutputstream pour imposer l'encodage choisi
		// plutot que de passer par fileWriter
		FileOutputStream fw = new FileOutputStream(nomFileText);
		// An unknown encoding name in Globals throws UnsupportedEncodingException here.
		OutputStreamWriter osw = new OutputStreamWriter(fw, Globals.textFileEncoding);

        PrintWriter fichierSortie = new PrintWriter(osw);
		
		Set<String> ensSentNumber = tld.getLinksApartirdeEnsTextLinks().keySet();

		for (String uneKey : ensSentNumber) {
			
			fichierSortie.println("numSent :"+uneKey);

			// Keys of the link map must be decimal sentence numbers, otherwise parseInt throws
			// NumberFormatException.
			int numSentInt = Integer.parseInt(uneKey);

			fichierSortie.println("phrase: "
					+ sentList.get(numSentInt)
							.getTexte());
			
			
			fichierSortie.println("Annotations");
			
			ArrayList<Annotation> ensAnnot = annotModel.get(uneKey);
			
			// A sentence with no annotations gets only its number, text and the "Annotations"
			// header.
			if (ensAnnot!=null){
			
			for (Annotation uneAnnot : ensAnnot){
				
				fichierSortie.println(uneAnnot);
				
			}
			
			}
			
		}
		
		osw.close();

		fw.close();

	}
	
	/**
	 * Enregistre l'affichage RdfA du document dans un fichier
	 * @param rdfaOutputFile
	 * @throws IOException
	 */
	public void saveRdfaOutputHtml(File rdfaOutputFile) throws IOException{
		
		FileOutputStream fw = new FileOutputStream(rdfaOutputFile);
		OutputStreamWriter osw = new OutputStreamWriter(fw, Globals.textFileEncoding);

		StringReader stReader = new StringReader(textBuffer.toString() );
		
		BufferedReader br = new BufferedReader(stReader);

		// Reading line by line turns every line ending into "\n", and the output always ends with
		// a newline.
		String line = br.readLine();

		while (line!=null){

			osw.write(line+"\n");

			line = br.readLine();
		}
		
		osw.close();

		fw.close();
		
		br.close();

		stReader.close();
		
		// The view shows the file as re-read from disk, not the buffer itself.
		String aff = Globals.readFileAsString(rdfaOutputFile);
		
		if (Globals.instAnnotatedTextView != null)
			Globals.instAnnotatedTextView.visualiseOutput(aff);
		
	}
	
	public void visualiseOutputHtml(){
		
		if (Globals.instAnnotatedTextView != null)
			Globals.instAnnotatedTextView.visualiseOutput(textBuffer.toString());
		
	}
	
	
	
	/**
	 * étape dans la construction du RdfaOutput, consiste a enrichir une phrase.
	 * @param textSent
	 * @param sentenceNumber
	 * @return la phrase enrichie des annotations
	 */
	public String makeAnnotations(String textSent,String sentenceNumber) {
		
		StringBuffer sentence = new StringBuffer(textSent);

		
		//enrichissement

		ArrayList<Annotation> lesAnnotsSent = annotModel.getInverseEtPluGr(sentenceNumber);

		if (lesAnnotsSent!=null){

			for (Annotation an : lesAnnotsSent){

				int start = Integer.parseInt(an.getStartoffset());
				int end = Integer.parseInt(an.getEndoffset());
				
				String prefix = an.getPrefix();
				
				String suffix = an.getSuffix();

				// Offsets are inclusive: end is the index of the last character, so the suffix
				// goes at end+1. Example: "a cat" with start 2 and end 4 becomes "a " + prefix +
				// "cat" + suffix. An annotation whose end+1 passes the sentence length is skipped.
				if ((end+1)<=sentence.length()){

					// The suffix is inserted before the prefix so that start still points at the
					// right character. Each insert shifts later text, so offsets stay valid only
					// for annotations lying before this one. The order comes from
					// getInverseEtPluGr.
					sentence.insert(end+1,suffix);

					sentence.insert(start,prefix);


				}


			}
			
			// The sentence wrapper is added only when the model returned a list. Otherwise the
			// sentence is returned unchanged.
			String prefix = Globals.rdfaSENTANNOTPREFIX2(sentenceNumber);
			
			String suffix = Globals.rdfaSENTANNOTSUFFIX2;
			
			sentence.insert(sentence.length(), suffix);
			sentence.insert(0, prefix);

		}

		return sentence.toString();

	}
	

	

	public TextLinkDocument getTld() {
		return tld;
	}

	public void setTld(TextLinkDocument tld) {
		this.tld = tld;
	}

	public ConceptOccurrencesList getColist() {
		return colist;
	}

	public void setColist(ConceptOccurrencesList colist) {
		this.colist = colist;
	}

	 /**
	  * Returns the text between the first two double quotes after the first occurrence of
	  * nomAttribut, or null if the name or either quote is missing. The name also matches inside a
	  * longer name, as "ID" does in "xID".
	  */
	 public static String getAttributValeur(String textElem, String nomAttribut){

		 int indexAttr = textElem.indexOf(nomAttribut);

		 if (indexAttr==-1) return null;

		 //on se place a partir du nomAttribut
		 String texteRestant = textElem.substring(indexAttr+nomAttribut.length());

		 int indexQuote = texteRestant.indexOf("\"");

		 if (indexQuote==-1) return null;

		 texteRestant = texteRestant.substring(indexQuote+1);

		 indexQuote = texteRestant.indexOf("\"");

		 if (indexQuote==-1) return null;

		 texteRestant = texteRestant.substring(0, indexQuote);

		 return texteRestant;

	 }
	 
	 public static void main(String args[]){
		 // Expected output: 10.
		 String texte = "<pan ID=\"10\"";
		 System.out.println(getAttributValeur(texte,"ID"));
		 
	 }
		
		
		
	
}
