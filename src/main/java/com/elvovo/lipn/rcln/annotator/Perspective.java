/*
 * Lays out the annotator's initial workbench window by hiding the editor area and placing the
 * files view and the annotated-text view beside it.
 */
package com.elvovo.lipn.rcln.annotator;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * perspective de l'annotateur : les fichiers a gauche, le texte annote a droite
 */
public class Perspective implements IPerspectiveFactory {

	public static final String FILES_VIEW_ID = "com.elvovo.lipn.rcln.view.FilesView";

	public static final String ANNOTATED_TEXT_VIEW_ID = "com.elvovo.lipn.rcln.view.AnnotatedTextView";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		// The hidden editor area still serves as the anchor that both views are positioned
		// against.
		layout.setEditorAreaVisible(false);

		layout.addView(FILES_VIEW_ID, IPageLayout.LEFT, 0.35f, editorArea);
		layout.addView(ANNOTATED_TEXT_VIEW_ID, IPageLayout.RIGHT, 0.65f, editorArea);
	}
}
