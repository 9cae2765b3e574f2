package com.elvovo.lipn.rcln.annotator;

import com.elvovo.lipn.rcln.util.documents.TextLinkDocument;

import java.io.File;
import java.util.ArrayList;

/**
 * Master class centralising the algorithm calling sequences
 *
 */
public class Master {

	
	/**
	 * Path to the directory containing all the project related information 
	 */
	private String pathProject = "/home/jdoe/recherche/workspaceSemex/donneesPourAnnotator/";
	

	/**
	 * Constructor with path to the project
	 * @param pathProject path to the project
	 */
	public Master(String pathProject){
		this.pathProject = pathProject;
	}

	/**
	 * Constructor
	 */
	public Master(){
	}


	/**
	 * Runs the whole annotation sequence
	 * @param textfilepath path to the file containing the text
	 * @param treetaggerFilepath path to the TreeTagger output file
	 * @param skosfilepath path to the skos file
	 * @param ontofilepath paths to the ontology files
	 * @param resulttextlinkfilepath path to the result text link file
	 * @param resultcorpusxmlfilepath path to the result corpus xml file
	 * @param resultrdfafilepath path to the result rdfa file
	 * @throws Exception error if anything goes wrong
	 */
	public void run(String textfilepath, String treetaggerFilepath, String skosfilepath, ArrayList<String> ontofilepath, 
			String resulttextlinkfilepath, 
			String resultcorpusxmlfilepath,
			String resultrdfafilepath) 
					throws Exception {
		TextLinkDocument tld = null;

		System.out.println("In progress... ");
		// The timer is started before the first getProfile call, so all reported times count from
		// here.
		Globals.initTime();
		// Tokens and sentences must both be loaded before the occurrence search. That search walks
		// the tokens and looks up sentences by the SENT count.
		TTtext treetagger = new TTtext(treetaggerFilepath);
		SentenceList sentList = new SentenceList(textfilepath, treetagger);
		treetagger.readTreetagger();
		sentList.corpusToSentences();
		ConceptOccurrencesList colist = new ConceptOccurrencesList(skosfilepath, treetagger, sentList);

		Globals.getProfile("initialisations (Master)");
		// findAllOccurrences only searches the keys created here. Without this call no occurrence
		// is found.
		colist.findAndInitKeys();
		colist.findAllOccurrences();
		Globals.getProfile("occurences (Master)");
		// The path is pathProject, separator, "skos", separator, "textLink.rdf". A pathProject
		// that already ends with a separator produces a doubled separator, as in
		// "/p//skos/textLink.rdf".
		tld = new TextLinkDocument(colist.getAllOccurrences(),
				pathProject + Globals.FileSeparateur + Globals.repSkos + Globals.FileSeparateur + Globals.textLinkFile,
				resulttextlinkfilepath);
		tld.save();
		sentList.corpus2XML(resultcorpusxmlfilepath);
		Globals.getProfile("écriture des fichiers auxiliaires (Master)");
		AnnotableText workingtext = new AnnotableText(tld, colist, ontofilepath, sentList);
		// The per-sentence text is saved before insertSentAnnotation runs.
		workingtext.saveTextAnnotParPhrase(pathProject + Globals.FileSeparateur + Globals.fichierTextAnnot);
		workingtext.insertSentAnnotation();
		Globals.getProfile("Annotation des phrases (Master)" + resultcorpusxmlfilepath);
		workingtext.saveRdfaOutputHtml(new File(resultrdfafilepath));
		Globals.getProfile("generation du rdfa (Master)");
		System.out.println("End");

	}

	///////////////////////////////////////////////////////////
	// GETTERS/SETTERS
	///////////////////////////////////////////////////////////
	/**
	 * Getter for project path
	 * @return the path to pathProject
	 */
	public String getPathProject() {
		return pathProject;
	}


	/**
	 * Setter for project path
	 * @param pathProject
	 */
	public void setPathProject(String pathProject) {
		this.pathProject = pathProject;
	}



	/**
	 * Runs the annotation on a sample project
	 * @param args unused
	 * @throws Exception 
	 */
	public static void main(String[] args) throws Exception {
		Master test = new Master("/Users/jdoe/provi/semex/strasbourg/");
		// run does not set this static field, so main sets it from the project path.
		Globals.workspace = test.pathProject;
		String textfilepath = test.pathProject + "stras3.txt";
		String treetaggerFilepath = test.pathProject + "tag.tt";
		String skosfilepath = test.pathProject + "skostestUTF8.rdf";
		ArrayList<String> ontofilepath = new ArrayList<String>();
		ontofilepath.add(test.pathProject+ "test_plu_rdf.owl");
		String textlinkfilepath = test.pathProject + "textLink2.rdf";
		String corpusxmlfilepath = test.pathProject + Globals.corpusTOXMLFile;
		String rdfafilepath = test.pathProject +"output.html";
		test.run(textfilepath, treetaggerFilepath, skosfilepath, ontofilepath, textlinkfilepath, corpusxmlfilepath, rdfafilepath);
		
	}
}
