package com.elvovo.lipn.rcln.annotator;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * cree des intances pour les differents workbenchAdvisor
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * Must match the id of a perspective registered with the workbench, or the first window cannot
	 * open.
	 */
	public static String PERSPECTIVE_ID = "Annotator-svn.perspectiveAnnot";

	private IWorkbenchWindowConfigurer configurer = null;

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {

		// Kept in a field. With several windows it refers to the last one created.
		this.configurer = configurer;

		// The window advisor's preWindowOpen runs later and turns the cool bar off again.
		configurer.setShowCoolBar(true);
		configurer.setShowPerspectiveBar(true);
		configurer.setShowMenuBar(true);

		return new ApplicationWorkbenchWindowAdvisor(configurer);

	}

	public String getInitialWindowPerspectiveId() {

		return PERSPECTIVE_ID;
	}

	public void preWindowOpen() {
		// parametrage de la vue generale

		configurer.setShowProgressIndicator(true);

		// recupere le shell actif pour gerer la fenetre de dialogue.
		Globals.globalShell = PlatformUI.getWorkbench().getDisplay()
				.getActiveShell();
	}

	/**
	 * Fill the menu bar.
	 * 
	 * @param menuBar
	 *            the menu bar to be filled
	 */
	protected void fillMenuBar(IMenuManager menuBar) {

		MenuManager helpMenu = new MenuManager("&Help", "help");
		menuBar.add(helpMenu);

	}

}
