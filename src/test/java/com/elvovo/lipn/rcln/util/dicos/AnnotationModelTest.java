/*
 * Tests AnnotationModel, which keeps annotations per sentence number. One case fills the model by
 * hand and checks the pruning done by getInverseEtPluGr. The others build it from a
 * TextLinkDocument and a list of OWL ontologies, then check which entries are annotated and under
 * which IRI. Globals.workspace points at a temporary folder because the model's log is read back
 * from there.
 */
package com.elvovo.lipn.rcln.util.dicos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvovo.lipn.rcln.annotator.Globals;
import com.elvovo.lipn.rcln.annotator.MasterTest;
import com.elvovo.lipn.rcln.util.atoms.Annotation;
import com.elvovo.lipn.rcln.util.atoms.Occurrence;
import com.elvovo.lipn.rcln.util.documents.TextLinkDocument;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * Construction des annotations d'une phrase a partir des liens texte
 */
public class AnnotationModelTest {

	@Rule
	public TemporaryFolder projet = new TemporaryFolder();

	@Before
	public void journalDansLeProjet() {
		Globals.workspace = projet.getRoot().getPath();
	}

	@Test
	public void getInverseEtPluGrDropsIncludedAndRepeatedAnnotationsLastFirst() {
		AnnotationModel model = new AnnotationModel();
		// Sample spans: "cat" 19-21 sits inside "black cat" 13-21, the two "chases" share 4-9, and
		// "loin" 100-102 sits inside "plus loin" 99-102.
		model.addAAnnotation("0", new Annotation("19", "21", "<cat>", "</cat>"));
		model.addAAnnotation("0", new Annotation("0", "2", "<tom>", "</tom>"));
		model.addAAnnotation("0", new Annotation("13", "21", "<black cat>", "</black cat>"));
		model.addAAnnotation("0", new Annotation("4", "9", "<chases>", "</chases>"));
		model.addAAnnotation("0", new Annotation("4", "9", "<chases bis>", "</chases bis>"));
		model.addAAnnotation("0", new Annotation("100", "102", "<loin>", "</loin>"));
		model.addAAnnotation("0", new Annotation("99", "102", "<plus loin>", "</plus loin>"));

		ArrayList<Annotation> restantes = model.getInverseEtPluGr("0");
		// Seven go in and four come out. The two included spans are dropped and so is one of the
		// equal pair. The rest come back by descending start offset.
		assertEquals(4, restantes.size());
		assertEquals("<plus loin>", restantes.get(0).getPrefix());
		assertEquals("<black cat>", restantes.get(1).getPrefix());
		// Only the start is checked, so either of the two 4-9 annotations may be the one kept.
		assertEquals("4", restantes.get(2).getStartoffset());
		assertEquals("<tom>", restantes.get(3).getPrefix());
		// A sentence with no annotations gives null, not an empty list.
		assertNull(model.getInverseEtPluGr("1"));
	}

	@Test
	public void aThesaurusEntryAbsentFromTheOntologyIsLoggedAndNotAnnotated() throws Exception {
		ConceptOccurenceDict occurrences = new ConceptOccurenceDict();
		ajouter(occurrences, "http://example.org/thesaurus#Mouse", new Occurrence(0, 4, 8, "mouse "));
		ajouter(occurrences, "http://example.org/thesaurus#Cat", new Occurrence(0, 14, 16, "cat "));
		TextLinkDocument tld = new TextLinkDocument(occurrences, "", "");
		ArrayList<OWLOntology> ontos = new ArrayList<OWLOntology>();
		ontos.add(OWLManager.createOWLOntologyManager()
				.loadOntologyFromOntologyDocument(new File(MasterTest.SAMPLE + "test_plu_rdf.owl")));

		AnnotationModel model = new AnnotationModel(tld, ontos);

		// Of the two entries, only Cat is annotated, as a schema:Concept.
		assertEquals(1, model.get("0").size());
		assertTrue(model.get("0").get(0).getPrefix().contains("typeof=\"schema:Concept\""));
		String log = Globals.readFileAsString(new File(projet.getRoot(), Globals.fichierLog));
		// The log holds exactly this line. It names the entity under the ontology's namespace,
		// although the entry used the thesaurus one.
		assertEquals("reference not in ontology : http://example.org/animals#Mouse", log);
	}

	@Test
	public void anEntityFoundInAnOntologyBeforeTheLastTakesThatOntologysIri() throws Exception {
		ConceptOccurenceDict occurrences = new ConceptOccurenceDict();
		ajouter(occurrences, "http://example.org/thesaurus#Cat", new Occurrence(0, 14, 16, "cat "));
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		ArrayList<OWLOntology> ontos = new ArrayList<OWLOntology>();
		ontos.add(manager.loadOntologyFromOntologyDocument(new File(MasterTest.SAMPLE + "test_plu_rdf.owl")));
		// The second ontology is empty, so Cat is resolved in the first and takes that ontology's
		// IRI.
		ontos.add(manager.createOntology(IRI.create("http://example.org/other")));

		AnnotationModel model = new AnnotationModel(new TextLinkDocument(occurrences, "", ""), ontos);

		assertTrue(model.get("0").get(0).getPrefix().contains("about=\"http://example.org/animals#Cat\""));
	}

	private static void ajouter(ConceptOccurenceDict occurrences, String concept, Occurrence occ) {
		TermOccurrenceDict tod = new TermOccurrenceDict();
		ArrayList<Occurrence> occs = new ArrayList<Occurrence>();
		occs.add(occ);
		// Terms are keyed by the trimmed occurrence text, so "cat " is stored under "cat".
		tod.put(occ.getTexte().trim(), occs);
		occurrences.put(concept, tod);
	}
}
