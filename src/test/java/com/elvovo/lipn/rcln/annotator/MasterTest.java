/*
 * Runs the whole annotation pipeline on the two-sentence sample text, with its TreeTagger output,
 * thesaurus and one ontology. It then checks each file the run writes: the corpus XML, the
 * annotated text, the text links and the RDFa page, which Globals also holds. A second case points
 * the text link output at a directory and expects the run to throw IOException.
 */
package com.elvovo.lipn.rcln.annotator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Annotation complete d'un texte de deux phrases, comme la lance la vue des fichiers
 */
public class MasterTest {

	public static final String SAMPLE = "src/test/resources/sample/";

	@Rule
	public TemporaryFolder projet = new TemporaryFolder();

	@Test
	public void runAnnotatesTextAndWritesTheResultFiles() throws Exception {
		String dir = projet.getRoot().getPath();
		// Results such as the annotated text file are read back from Globals.workspace, so it must
		// point at the temporary project before Master runs.
		Globals.workspace = dir;
		File textLinks = new File(dir, "textLink2.rdf");
		File corpus = new File(dir, Globals.corpusTOXMLFile);
		ArrayList<String> ontos = new ArrayList<String>();
		ontos.add(SAMPLE + "test_plu_rdf.owl");

		new Master(dir).run(SAMPLE + "stras3.txt", SAMPLE + "tag.tt", SAMPLE + "skostestUTF8.rdf", ontos,
				textLinks.getPath(), corpus.getPath(), new File(dir, "output.html").getPath());

		String corpusXml = Globals.readFileAsString(corpus);
		assertTrue(corpusXml.contains("<content>The kitten chased Tom.</content>"));
		// Sentence offsets are inclusive: 45 - 24 + 1 = 22, the length of "The kitten chased
		// Tom.".
		assertTrue(corpusXml.contains("<start_offset>24</start_offset>"));
		assertTrue(corpusXml.contains("<end_offset>45</end_offset>"));

		String annot = Globals.readFileAsString(new File(dir, Globals.fichierTextAnnot));
		assertTrue(annot.contains("numSent :0\nphrase: Tom chases a black cat.\nAnnotations\n"));
		assertTrue(annot.contains("numSent :1\nphrase: The kitten chased Tom.\n"));

		String links = Globals.readFileAsString(textLinks);
		assertTrue(links.contains("<content>black cat</content>"));
		assertTrue(links.contains("<content>chased</content>"));
		assertTrue(links.contains("<defineResource rdf:resource=\"http://example.org/thesaurus#chases\" />"));

		// The RDFa markup is still in the static Globals.instAnnotableText after run returns.
		String rdfa = Globals.instAnnotableText.getTextBuffer().toString();
		assertTrue(rdfa.contains("typeof=\"schema:Instance\" rel=\"schema:realizeInstance\"><a class=\"Instance\" "
				+ "about=\"http://example.org/animals#Tom\" href=\"javascript:void();\" onclick=\"function1('Tom');\">Tom</a></span>"));
		assertTrue(rdfa.contains("<a class=\"Relation\" about=\"http://example.org/animals#chases\" "
				+ "href=\"javascript:void();\" onclick=\"function1('chases');\">chased</a></span>"));
		assertTrue(rdfa.contains("<a class=\"Concept\" about=\"http://example.org/animals#Cat\" "
				+ "href=\"javascript:void();\" onclick=\"function1('Cat');\">black cat</a></span>.</span></span>\n"
				+ "<span id=\"sent0-1\""));
		// Only the longer "black cat" span is linked; the "cat" inside it gets no link of its own.
		assertFalse(rdfa.contains(">cat</a>"));
		assertTrue(rdfa.endsWith(">Tom</a></span>.</span></span>\n\n\n</pre>\n</body>\n</html>"));
		// le RDFa est ecrit la ou on le demande, en XHTML bien forme
		File html = new File(dir, "output.html");
		// The written HTML file is the same buffer plus one final newline.
		assertEquals(rdfa + "\n", Globals.readFileAsString(html));
		new SAXBuilder().build(html);
	}

	@Test(expected = IOException.class)
	public void runFailsWhenTheTextLinkFileCannotBeWritten() throws Exception {
		String dir = projet.getRoot().getPath();
		Globals.workspace = dir;
		ArrayList<String> ontos = new ArrayList<String>();
		ontos.add(SAMPLE + "test_plu_rdf.owl");

		// The temporary directory itself is passed as the text link file path, and a directory
		// cannot be opened for writing as a file.
		new Master(dir).run(SAMPLE + "stras3.txt", SAMPLE + "tag.tt", SAMPLE + "skostestUTF8.rdf", ontos,
				dir, new File(dir, Globals.corpusTOXMLFile).getPath(), new File(dir, "output.html").getPath());
	}
}
