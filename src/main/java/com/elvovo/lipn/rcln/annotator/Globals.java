package com.elvovo.lipn.rcln.annotator;

import com.elvovo.lipn.rcln.view.AnnotatedTextView;
import com.elvovo.lipn.rcln.view.FilesView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.eclipse.swt.widgets.Shell;
import org.jdom.Namespace;

/**
 * Global class containing global methods and variables
 *
 */
public class Globals {

	/**
	 * These static fields are shared by the whole application and start out unset.
	 */
	public static Shell globalShell = null;
	public static String erreur = "error";
	public static FilesView instFilesView = null;
	public static AnnotableText instAnnotableText = null;
	/**
	 * File separator adapted to the current OS
	 */
	public static String FileSeparateur = System.getProperty("file.separator");
	/**
	 * Encoding of the text files
	 * @see java.nio.charset.Charset
	 */
	public static String textFileEncoding = "UTF-8";
	public static String fichierLog = "annotator.log";
	public static FileWriter fw = null;
	public static BufferedWriter bw = null;

	/**
	 * Path to the file containing the text with rdf mark-up
	 */
	public static String corpusTOXMLFile = "corpus2XML.rdf";
	/**
	 * These are file and directory names, resolved against a project path by their callers.
	 */
	public static String textLinkFile = "textLink.rdf";
	public static String repResources = "resources";
	public static String repSemantics = "semantics";
	public static String repText = "text";
	public static String repSkos = "skos";
	public static String fichierTextAnnot = "textAnnote.txt";

	/**
	 * RDFa namespace declarations
	 */
	public static final String RdfaXML_NAMESPACES_DECL =
		"\txmlns=\"http://www.w3.org/1999/xhtml\" \n"+
		"\tversion=\"XHTML+RDFa 1.0\" \n"+
		"\txmlns:dc=\"http://purl.org/dc/elements/1.1/\" \n"+
		"\txmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" \n"+
		"\txmlns:schema=\"http://lipn.univ-paris13.fr/RCLN/schema#\" \n";
	/**
	 * Definition of the Doctype
	 */
	public static final String RdfaDOCTYPE =
		"DOCTYPE html PUBLIC \"-//W3C//DTD XHTML+RDFa 1.0//EN\" \"http://www.w3.org/MarkUp/DTD/xhtml-rdfa-1.dtd\"";
	/**
	 * Path to the css file
	 */
	public static final String cssSTYLE = "cssStyle.css";

	/**
	 * Start with the following header variables
	 */
	public static final String htmlPREFIX = 
		"<?xml version='1.0'  encoding=\"UTF-8\" standalone=\"no\"?>\n"+
		"<html \txmlns=\"http://www.w3.org/1999/xhtml\" \n"+
		"\tversion=\"XHTML+RDFa 1.0\" \n"+
		"\txmlns:dc=\"http://purl.org/dc/elements/1.1/\" \n"+
		"\txmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" \n"+
		"\txmlns:schema=\"http://lipn.univ-paris13.fr/RCLN/schema#\" \n"+
		">\n"+
		"<head>\n"+
		"\t<meta content=\"text/html; charset=UTF-8\" http-equiv=\"content-type\"/>\n"+
		"\t<link rel=\"stylesheet\" type=\"text/css\" href=\""+ cssSTYLE+ "\"/>\n"+
		"\t<script language=\"JavaScript\" src=\"script.js\">\n"+
		"</script>\n"+
		"</head>\n"+
		"\n"+
		"\n"+
		"<body>\n"+
		"<pre>\n";
		/**
		 * End with the following footer variables
		 */
		public static final String htmlSUFFIX = "\n\n</pre>\n</body>\n</html>";

		/**
		 * This is the same URI as espNomBaseText. Keep the two in step.
		 */
		public static final String semexBASE = "http://lipn.univ-paris13.fr/RCLN/SemEx/text#";
	
		/**
	 * Definition of the TextLink http://lipn.univ-paris13.fr/RCLN/schema#defineResource
	 * @param namespace text namespace
	 * @param sentid number of the sentence
	 * @return span with the correct definition for the sentence and is a prefix for TextLink 
	 */
	public static String rdfaSENTANNOTPREFIX1(String namespace, String sentid) {
		// sentid is used both as the element id and as the suffix of the about URI.
		return "<span id=\""+sentid+"\" "+
								  "about=\""+namespace+sentid+"\" "+
								  "typeof=\"schema:Sentence\" "+
								  "rel=\"schema:annoted\""+
								  " class=\"Sentence\">";
	}
	
	
	/**
	 * hyperlink textlink about text link number
	 * @param numlink number of the text link
	 * @return hyperlink textlink about text link number
	 */
	public static String rdfaSENTANNOTPREFIX2(String numlink) {
		return "<span id=\"textlink"+numlink+
				"\" typeof=\"schema:TextLink\" " +
				"rel=\"schema:defineResource\">";
	}

	/**
	 * Closing tag of an annotation span
	 */
	public static String rdfaSENTANNOTSUFFIX1 = "</span>";
	/**
	 * Closing tag of an annotation span
	 */
	public static String rdfaSENTANNOTSUFFIX2 = "</span>";

	/**
	 * Definition of the ontology annot prefixe (for writting in html): 
	 * 			http://lipn.univ-paris13.fr/RCLN/schema#realizeClass
	 * 			or http://lipn.univ-paris13.fr/RCLN/schema#realizeProperty
	 * @param elemType type of the ontology element
	 * @param elemName name of the ontology element
	 * @param shortName short name passed to the javascript handler
	 * @param number number appended to the element name
	 * @return prefix of an ontology annot (for writting in html)
	 */
	public static String rdfaONTOANNOTPREFIX(String elemType, String elemName,String shortName, int number) {
		// shortName is placed inside a single-quoted JavaScript string without escaping. It must
		// not contain a single quote.
		String href = "<a class=\""+elemType+"\""+
		" about=\""+elemName+"\""+
		" href=\"javascript:void();\"" +
		" onclick=\"function1('"+shortName+"');\">";
		// The span's about is elemName with number appended directly: "Road" and 3 give "Road3".
		// The anchor's about has no number. elemType also forms the rel. "Class" gives typeof
		// "schema:Class" and rel "schema:realizeClass".
		return "<span about=\""+elemName+
		number+"\"" +
		" typeof=\"schema:"+elemType+"\""+
		" rel=\"schema:realize"+elemType+"\">" +
		href;
	}


	/**
	 * object to process the representation of the annotated text
	 */
	public static AnnotatedTextView instAnnotatedTextView = null;

	/**
	 * Closing tags matching rdfaONTOANNOTPREFIX
	 */
	public static String rdfaONTOANNOTSUFFIX = "</a></span>";


	/**
	 * Read the lines of the files
	 * @param fileid the path to get access to the file
	 * @return the string containing all the characters in the file
	 * @throws IOException if problems in reading
	 */
	public static String readFileAsString(File fileid) throws IOException {
		// The buffer is sized from the file length, and the int cast limits this to files under 2
		// GB. readFully throws EOFException if the file is shorter than that length when read.
		byte[] buffer = new byte[(int) fileid.length()];
		FileInputStream fis = new FileInputStream(fileid);
		try {
			new DataInputStream(fis).readFully(buffer);
		} finally {
			fis.close();
		}
		return new String(buffer, textFileEncoding);
	}

	/**
	 * Reads a file line by line
	 * @param filename
	 * @param endLigne
	 * @return string containg the content of the file
	 * @throws IOException if problems in reading
	 */
	public static String readFileAsString(String filename, String endLigne) throws IOException {
		String ch = "";
		try {
			BufferedReader vb = new BufferedReader(new FileReader(new File(filename)));
			String vbLigne = vb.readLine();
			while (vbLigne != null) {
				// endLigne replaces each line terminator and is also appended after the last line.
				// With "\n", the content "a\r\nb" becomes "a\nb\n".
				ch = ch + new String(vbLigne.getBytes(), textFileEncoding) + endLigne;
				vbLigne = vb.readLine();
			}
			vb.close();
		}
		catch (Exception ex) {
			System.err.println("Erreur en lecture du fichier " + filename);
			// Rethrowing the caught Exception is allowed here because the try body can only throw
			// IOException, which the method declares.
			throw ex;
		}
		return ch;
	}


	/**
	 * RDFa header text
	 */
	public static String enteteCorpusRDFa = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>"+
	 "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" "+
	 "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:schema=\"http://lipn.univ-paris13.fr/RCLN/schema#\" "+
	 "version=\"XHTML+RDFa 1.0\"> "+
	 "<head><meta content=\"text/html; charset="+Globals.textFileEncoding+"\" http-equiv=\"content-type\"/>"+
	 "<link href=\""+Globals.cssSTYLE+"\" rel=\"stylesheet\" type=\"text/css\"/>"+
	 "<script language=\"JavaScript\" src=\"script.js\"></script>"+
	 "</head><body><pre>";


	/**
	 * definition of namespace http://lipn.univ-paris13.fr/RCLN/schema#
	 */
	public static Namespace espNomSchemaLocal = Namespace.getNamespace("http://lipn.univ-paris13.fr/RCLN/schema#");
	/**
	 * definition of namespace http://www.w3.org/2002/07/owl#
	 */
	public static Namespace espNomOwl = Namespace.getNamespace("owl","http://www.w3.org/2002/07/owl#");

	/**
	 * definition of namespace http://www.w3.org/1999/02/22-rdf-syntax-ns#
	 */
	public static Namespace espNomRdf = Namespace.getNamespace("rdf","http://www.w3.org/1999/02/22-rdf-syntax-ns#");

	/**
	 * definition of namespace http://www.w3.org/2000/01/rdf-schema#
	 */
	public static Namespace espNomRdfs = Namespace.getNamespace("rdfs","http://www.w3.org/2000/01/rdf-schema#");

	/**
	 * definition of namespace http://lipn.univ-paris13.fr/RCLN/SemEx/textLinks
	 */
	public static Namespace espNomBase = Namespace.getNamespace("base","http://lipn.univ-paris13.fr/RCLN/SemEx/textLinks");

	/**
	 * definition of namespace http://lipn.univ-paris13.fr/RCLN/SemEx/text#
	 */
	public static Namespace espNomBaseText = Namespace.getNamespace("base","http://lipn.univ-paris13.fr/RCLN/SemEx/text#");

	/**
	 * definition of namespace http://www.w3.org/2001/XMLSchema#
	 */
	public static Namespace espNomXMLSchema = Namespace.getNamespace("xsd","http://www.w3.org/2001/XMLSchema#");

	
	/**
	 * definition of namespace http://www.w3.org/2004/02/skos/core#
	 */
	public static Namespace espNomSkos = Namespace.getNamespace("skos","http://www.w3.org/2004/02/skos/core#");
	
	/**
	 * Path to the projects
	 */
	public static String workspace = "";


	/**
	 * string used as the rdfa footer
	 */
	public static String finCorpusRDFa = "</pre> </body></html>";

	/**
	 * start time execution for profiling
	 */
	public static double init;

	/**
	 * initialises the time at the beginning of the execution
	 */
	public static void initTime() {
		init = System.currentTimeMillis();
	}
	
	/**
	 * display the time passed for operation
	 * @param message description of the operation
	 */
	public static void getProfile(String message) {
		double presentTime = System.currentTimeMillis();
		// The difference in milliseconds is converted to seconds: 1500 ms prints "1.5". If
		// initTime was never called, init is 0 and the time counts from the epoch.
		String profile = Double.toString(((presentTime - init) * 0.001));
		System.out.println("Temps en secondes ("+message+"): " + profile);
	}

	/**
	 * Function copying a file into another file
	 * @param source path to the source file
	 * @param dest path to the destination file
	 * @return true if success, false otherwise
	 */
	public static boolean copyFile(File source, File dest) {
		FileOutputStream destinationFile = null;
		FileReader sourceFile = null;
		try {
			try {
				// FileReader decodes the source with the platform default charset, and the writer
				// re-encodes it as textFileEncoding. The copy therefore transcodes the text rather
				// than copying bytes.
				sourceFile = new FileReader(source);
				destinationFile = new FileOutputStream(dest);

				// copy the file from sourceFile to destFile
				OutputStreamWriter aWriter = new OutputStreamWriter(destinationFile,Globals.textFileEncoding);

				int nbLecture;
				char buffer[] = new char[1024 * 512];

				while ((nbLecture = sourceFile.read(buffer)) != -1) {
					aWriter.write(buffer, 0, nbLecture);
				}
				// Closing the writer flushes its encoded output. This must happen before the
				// finally block closes destinationFile, or buffered characters are lost. Closing
				// the stream a second time there has no further effect.
				aWriter.close();
			}
			finally {
				if (destinationFile != null) destinationFile.close();
				if (sourceFile != null) sourceFile.close();
			}
			return true;
		} catch (Exception e) {
			// Failure is reported through the return value and the shared erreur field, never as
			// an exception.
			erreur = e.getMessage()+" de |"+source+"|"+" à |"+dest+"|";
			System.out.println("Main.copyFile: "+ erreur);
			return false;
		}
	}
}
