/*
 * Launches the packaged application as a separate Equinox process on a temporary project and
 * drives it only through xdotool. Each step clicks at fixed points of the main window, types
 * paths, or waits for a dialog by title and confirms it with Return. Every wait polls X window
 * searches with a bounded loop, so a missing window or file fails the test instead of hanging.
 * After the test the process is killed if it is still running.
 */
package com.elvovo.lipn.rcln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elvovo.lipn.rcln.annotator.MasterTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Le programme lance comme par la commande du README, dans un affichage X
 * (Xvfb), et mene au clavier et a la souris avec xdotool.
 */
public class WorkbenchIT {

	/**
	 * The path is absolute because the child process runs in the launch folder and the paths are
	 * typed into its fields.
	 */
	static final String SAMPLE = new File(MasterTest.SAMPLE).getAbsolutePath() + "/";

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private Process workbench;

	private String fenetre;

	@After
	public void arreter() {
		if (workbench != null)
			workbench.destroyForcibly();
	}

	@Test
	public void annotateSaveAndExitFromTheWindow() throws Exception {
		File projet = dossier.newFolder("projet");
		// le dossier de lancement recoit le fichier des liens et le RDFa de l'annotation
		File lancement = dossier.newFolder("lancement");
		new File(projet, "resources").mkdir();
		for (String f : new String[] { "skostestUTF8.rdf", "test_plu_rdf.owl" })
			Files.copy(new File(SAMPLE + f).toPath(), new File(projet, "resources/" + f).toPath());
		// directory() makes the child's relative output paths resolve in the launch folder; its
		// console output goes to target/workbench-it.log.
		workbench = new ProcessBuilder("java", "-jar", new File("target/plugins/org.eclipse.equinox.launcher.jar").getAbsolutePath(),
				"-configuration", new File("target/configuration").getAbsolutePath(), "-data", projet.getPath())
				.directory(lancement).redirectErrorStream(true).redirectOutput(new File("target/workbench-it.log")).start();

		// repertoire du projet, puis encodage
		answer("^question");
		answer("^question");
		// The main window is the first visible SWT-class window, and its id is kept in fenetre for
		// every later click.
		fenetre = waitWindow("--class", "SWT", "");
		Thread.sleep(2000);

		click(154, 604); // run, sans texte
		answer("^error");

		click(123, 140);
		xdotool("type", "--delay", "20", SAMPLE + "stras3.txt");
		click(123, 256);
		xdotool("type", "--delay", "20", SAMPLE + "tag.tt");
		addOntology();
		addOntology();
		click(154, 604);
		answer("^error"); // une seule ontologie
		click(105, 545); // la seconde, supprimee au clavier
		key(fenetre, "Delete");
		click(154, 604);
		waitFile(new File(projet, "textAnnote.txt"));
		assertTrue(new File(projet, "corpus2XML.rdf").exists());
		assertTrue(new File(lancement, "textLink.rdf").exists());

		click(497, 117); // Save
		answer("^question");
		answer("^Information");
		// Output names are matched by prefix and suffix, and exactly one copy must be in the
		// project and one in the launch folder.
		File[] rdfa = projet.listFiles((d, nom) -> nom.startsWith("rdfaOutput") && nom.endsWith(".html"));
		assertEquals(1, rdfa.length);
		assertTrue(new String(Files.readAllBytes(rdfa[0].toPath()), "UTF-8").contains(">black cat</a></span>"));
		assertEquals(1, lancement.list((d, nom) -> nom.startsWith("rdfaOutput") && nom.endsWith(".html")).length);

		click(395, 117); // Save for Semex
		answer("^qustion");
		answer("^Information");
		for (String f : new String[] { "semantics/corpus2XML.rdf", "semantics/test_plu_rdf.owl", "skos/skostestUTF8.rdf",
				"textAnnote.txt" })
			assertTrue(f, new File(projet, "resources/" + f).exists());
		// Save for Semex copies the corpus, ontology, thesaurus and annotated text under
		// resources, with one RDFa page in semantics.
		assertEquals(1, new File(projet, "resources/semantics").list((d, nom) -> nom.startsWith("rdfaOutput")).length);

		click(164, 12); // menu Exit
		Thread.sleep(500);
		click(184, 37);
		assertTrue("the process is still running", workbench.waitFor(60, TimeUnit.SECONDS));
		// Exit code 0 is the EXIT_OK that Application.start returns when the workbench does not
		// ask for a restart.
		assertEquals(0, workbench.exitValue());
	}

	private void addOntology() throws Exception {
		click(263, 520); // Browse, ouvert sur <projet>/resources
		// Passing the main window's id as the one to skip makes the wait return the new file
		// dialog.
		String dialogue = waitWindow("--class", "SWT", fenetre);
		// le dossier se lit en arriere-plan : choisir son fichier .owl des qu'il est liste
		for (int i = 0; i < 10 && visible("--class", "SWT").contains(dialogue); i++) {
			key(dialogue, "Down", "Return");
			Thread.sleep(1500);
		}
		waitGone(dialogue, "--class", "SWT");
	}

	private void answer(String titre) throws Exception {
		String id = waitWindow("--name", titre, "");
		key(id, "Return");
		waitGone(id, "--name", titre);
	}

	private String waitWindow(String critere, String motif, String autre) throws Exception {
		// 300 polls of 200 ms give a limit of about 60 s.
		for (int i = 0; i < 300; i++) {
			for (String id : visible(critere, motif))
				if (!id.equals(autre))
					return id;
			Thread.sleep(200);
		}
		fail("no window " + motif);
		return null;
	}

	private void waitGone(String id, String critere, String motif) throws Exception {
		for (int i = 0; i < 300 && visible(critere, motif).contains(id); i++)
			Thread.sleep(200);
		assertFalse("window " + motif + " still open", visible(critere, motif).contains(id));
	}

	private static void waitFile(File f) throws InterruptedException {
		for (int i = 0; i < 300 && !f.exists(); i++)
			Thread.sleep(200);
		assertTrue(f.getPath(), f.exists());
	}

	private List<String> visible(String critere, String motif) throws Exception {
		String ids;
		// une fenetre fermee pendant la recherche donne une erreur X (BadWindow) : refaire la recherche
		while (!(ids = xdotool("search", "--onlyvisible", critere, motif)).matches("[\\d\\s]*"))
			Thread.sleep(100);
		// When nothing matches, the output is empty and the list holds one empty string; the calls
		// that skip "" never return that entry.
		return Arrays.asList(ids.split("\\s+"));
	}

	private void click(int x, int y) throws Exception {
		xdotool("windowfocus", fenetre);
		// Coordinates are relative to the main window, which is focused first.
		xdotool("mousemove", "--window", fenetre, "" + x, "" + y, "click", "1");
	}

	// sans gestionnaire de fenetres, le clavier va a la fenetre qu'on lui donne
	private void key(String fenetreCible, String... touches) throws Exception {
		xdotool("windowfocus", fenetreCible);
		for (String touche : touches)
			xdotool("key", touche);
	}

	private String xdotool(String... args) throws Exception {
		String[] commande = new String[args.length + 1];
		commande[0] = "xdotool";
		System.arraycopy(args, 0, commande, 1, args.length);
		Process p = new ProcessBuilder(commande).redirectErrorStream(true).start();
		// All output is read before waitFor, so a full pipe cannot block the child.
		String sortie = new String(p.getInputStream().readAllBytes()).trim();
		p.waitFor();
		return sortie;
	}
}
