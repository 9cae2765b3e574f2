/*
 * Checks the stages that come before annotation, using the sample tagger output and text. These
 * stages read the tagged words, split the text into sentences with character offsets, and find
 * thesaurus terms in those sentences. Terms are matched either by any form of their label or only
 * under a given part of speech.
 */
package com.elvovo.lipn.rcln.annotator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvovo.lipn.rcln.util.atoms.Occurrence;
import com.elvovo.lipn.rcln.util.atoms.Sentence;
import com.elvovo.lipn.rcln.util.dicos.TermOccurrenceDict;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Lecture de la sortie TreeTagger, decoupage en phrases et recherche des termes
 */
public class OccurrenceSearchTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private TTtext treetagger;
	private SentenceList sentList;

	@Before
	public void lireEchantillon() throws Exception {
		treetagger = new TTtext(MasterTest.SAMPLE + "tag.tt");
		sentList = new SentenceList(MasterTest.SAMPLE + "stras3.txt", treetagger);
		treetagger.readTreetagger();
		sentList.corpusToSentences();
	}

	@Test
	public void readTreetaggerLowercasesAndTakesTheWordForAnUnknownLemma() {
		assertEquals(11, treetagger.size());
		assertEquals("tom", treetagger.get(0).getMot());
		assertEquals("tom", treetagger.get(0).getLemme());
		assertTrue(treetagger.get(0).isUnknown());
		assertEquals("chase", treetagger.get(1).getLemme());
		assertFalse(treetagger.get(1).isUnknown());
		// Each tagged word is stored lowercased. tolemmas maps a phrase to its lemmas and gives an
		// empty string for "mouse", which is absent from the tagger output.
		assertEquals("black cat", treetagger.tolemmas("Black cat"));
		assertEquals("", treetagger.tolemmas("mouse"));
	}

	@Test
	public void corpusToSentencesGivesOffsetsAndTheTextBetweenSentences() throws Exception {
		File texte = dossier.newFile("espaces.txt");
		// Worked offsets: two leading spaces put the first sentence at 2, and its 23 characters
		// end at 24 inclusive. " \n " fills 25 to 27, so the second starts at 28 and its 22
		// characters end at 49.
		java.nio.file.Files.write(texte.toPath(), "  Tom chases a black cat. \n The kitten chased Tom.\n\n".getBytes("UTF-8"));
		SentenceList phrases = new SentenceList(texte.getPath(), treetagger);
		phrases.corpusToSentences();

		Sentence premiere = phrases.get(0);
		assertEquals(2, premiere.getDebut());
		assertEquals(24, premiere.getFin());
		assertEquals("Tom chases a black cat.", premiere.getTexte());
		Sentence seconde = phrases.get(1);
		assertEquals(28, seconde.getDebut());
		assertEquals(49, seconde.getFin());
		assertEquals("The kitten chased Tom.", seconde.getTexte());
		// getEnsTextExact keeps the text that follows each sentence, including the trailing "\n\n"
		// after the last one.
		assertEquals(" \n ", phrases.getEnsTextExact().get(0));
		assertEquals("\n\n", phrases.getEnsTextExact().get(1));
	}

	@Test
	public void findAllOccurrencesMatchesEveryFormOfTheThesaurusLabels() {
		ConceptOccurrencesList colist = new ConceptOccurrencesList(MasterTest.SAMPLE + "skostestUTF8.rdf", treetagger, sentList);
		colist.findAndInitKeys();
		colist.findAllOccurrences();

		TermOccurrenceDict chases = colist.getAllOccurrences().get("http://example.org/thesaurus#chases");
		assertEquals(2, chases.get("chases").size());
		// Occurrence ends are inclusive and the stored text carries a trailing space: "chases"
		// spans 4 to 9 of "Tom chases a black cat.".
		assertOccurrence(chases.get("chases").get(0), 0, 4, 9, "chases ");
		assertOccurrence(chases.get("chases").get(1), 1, 11, 16, "chased ");

		TermOccurrenceDict cat = colist.getAllOccurrences().get("http://example.org/thesaurus#Cat");
		assertEquals(3, cat.size());
		assertOccurrence(cat.get("black cat").get(0), 0, 13, 21, "black cat ");
		assertOccurrence(cat.get("kitten").get(0), 1, 4, 9, "kitten ");
		// The label "cat" matches once, the word inside "black cat"; overlapping terms are all
		// kept at this stage.
		assertEquals(1, cat.get("cat").size());
		// getDicoSentOccu groups the same occurrences by sentence number, given as a string key.
		assertEquals(4, colist.getDicoSentOccu().get("0").size());
		assertEquals(3, colist.getDicoSentOccu().get("1").size());
	}

	@Test
	public void findAllOccurrencesByPartOfSpeechKeepsTheTermOnlyUnderItsCategory() {
		ArrayList<Occurrence> chase = treetagger.findAllOccurrences("chases", "Verb", sentList, "en");
		assertEquals(2, chase.size());
		assertOccurrence(chase.get(1), 1, 11, 16, "chased ");
		assertTrue(treetagger.findAllOccurrences("chases", "Common_Noun", sentList, "en").isEmpty());
		// A multi-word term takes one category per word, separated by spaces.
		assertEquals(1, treetagger.findAllOccurrences("black cat", "Adjective Common_Noun", sentList, "en").size());
		// un mot au lemme inconnu passe quelle que soit la categorie
		ArrayList<Occurrence> tom = treetagger.findAllOccurrences("Tom", "Verb", sentList, "en");
		assertEquals(2, tom.size());
		// The stored text is the lowercased token "tom ", not the "Tom" of the sentence.
		assertOccurrence(tom.get(1), 1, 18, 20, "tom ");
	}

	static void assertOccurrence(Occurrence occ, int phrase, int debut, int fin, String texte) {
		assertEquals(phrase, occ.getNumPhrase());
		assertEquals(debut, occ.getDebut());
		assertEquals(fin, occ.getFin());
		assertEquals(texte, occ.getTexte());
	}
}
