package com.elvovo.lipn.rcln.annotator;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding and disposing of
 * the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	// Actions - important to allocate these only in makeActions, and then use
	// them
	// in the fill methods. This ensures that the actions aren't recreated
	// when fillActionBars is called with FILL_PROXY.
	private ActionFactory.IWorkbenchAction exitAction;

	private ActionFactory.IWorkbenchAction aboutAction;

	private IContributionItem showViewItem;

	public static IWorkbenchWindow fen;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(final IWorkbenchWindow window) {
		// Creates the actions and registers them.
		// Registering is needed to ensure that key bindings work.
		// Registering also provides automatic disposal of the actions when
		// the window is closed.

		exitAction = ActionFactory.QUIT.create(window);
		register(exitAction);

		aboutAction = ActionFactory.ABOUT.create(window);
		register(aboutAction);

		showViewItem = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
	}

	// gestion du menu
	protected void fillMenuBar(IMenuManager menuBar) {
		// Static and overwritten for each window whose menu bar is filled, so it holds the last
		// one.
		fen = getActionBarConfigurer().getWindowConfigurer().getWindow();

		// This group comes first, so contributions to "additions" appear before the three menus.
		menuBar.add(new GroupMarker("additions"));

		MenuManager aboutMenu = new MenuManager("About", "about");

		// Contributions placed in the exit menu must use this id.
		MenuManager quitterMenu = new MenuManager("Exit",
				"TerminaeSousEclipse.Quitter");

		MenuManager showViewMenuMgr = new MenuManager("Show_View", "showView");

		// add menus
		menuBar.add(showViewMenuMgr);

		menuBar.add(aboutMenu);

		menuBar.add(quitterMenu);

		// Items are added after the managers joined the bar; the bar renders menu contents when
		// shown.
		showViewMenuMgr.add(showViewItem);

		aboutMenu.add(aboutAction);

		quitterMenu.add(exitAction);
	}

}
