package com.elvovo.lipn.rcln.annotator;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	/**
	 * Static: holds the configurer of the most recently created window advisor.
	 */
	private static IWorkbenchWindowConfigurer configuration = null;

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
		configuration = getWindowConfigurer();
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {

		// recupere un objet permettant la configuration avant l'ouverture de la
		// fenetre génerale
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();

		configurer.setShowProgressIndicator(true);

		// récupère le shell actif pour gerer la fenetre de dialogue.
		Globals.globalShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();

		// Keep 900x700 in step with the size used for centring in postWindowOpen.
		configurer.setInitialSize(new Point(900, 700));

		configurer.getActionBarConfigurer().getMenuManager();

		configurer.setShowCoolBar(false);

		configurer.setShowStatusLine(true);

		configurer.setShowPerspectiveBar(true);
	}

	public void postWindowOpen() {

		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// centrage de la fenetre sur l'ecran
		final int X = (dim.width - 900) / 2;
		// Example: on a 1920x1080 screen, X = 510 and Y = 190. A screen smaller than the window
		// gives negative values.
		final int Y = (dim.height - 700) / 2;	

		// If a shell was active during preWindowOpen, that shell is positioned instead of this
		// window's own.
		if (Globals.globalShell == null) {
			Shell aShell = getWindowConfigurer().getWindow().getShell();
			aShell.setBounds(X, Y, 900, 700);
		} else {
			Globals.globalShell.setBounds(X, Y, 900, 700);
		}

	}

	public void postWindowClose() {
		// Action vide - lancée après la fermeture du shell

	}

	public boolean preWindowShellClose() {
		// cette action est lancée avant la fermeture de la fenetre

		try {
			// The shared writers are closed before the question, so they stay closed even if the
			// user declines to exit.
			if (Globals.bw != null) {

				Globals.bw.close();

				Globals.fw.close();
			}
		} catch (IOException e) {
			System.err.println(e);
		}

		// retour oui non
		String dialogBoxTitle = "Question";
		String question = "Exit?";

		// Returning false keeps the window open.
		return MessageDialog.openQuestion(Globals.globalShell, dialogBoxTitle, question);

	}

	public static IWorkbenchWindowConfigurer getConfiguration() {
		return configuration;
	}

}
