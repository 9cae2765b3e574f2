/*
 * Starts the plug-in: it stores the instance and bundle context in static fields, then asks the
 * user to confirm or choose the project directory and the text file encoding, and saves both in
 * Globals along with the system file separator. The two dialogs block startup until answered, and
 * they run in that order. Stopping clears the context. Three icon keys are mapped to icon files in
 * the image registry.
 */
package com.elvovo.lipn.rcln.annotator;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "Annotator";

	// The bundle context
	private static BundleContext context;
	
	// The shared instance
	public static Activator plugin;

	public static BundleContext getContext() {
		return context;
	}
	
	public static Activator getPlugin() {
		return plugin;
	}

	public void start(BundleContext startcontext) throws Exception {
		super.start(startcontext);
		plugin = this;
		Activator.context = startcontext;
		
		initRepProjet();
		initEncodage();
		Globals.FileSeparateur = System.getProperty("file.separator");
	}

	public void stop(BundleContext stopcontext) throws Exception {
		// Only the context is cleared; the static plugin field keeps this instance.
		Activator.context = null;
		super.stop(stopcontext);
	}

	// = = = = gestion des icones et images = = = = = = = = = =  = = = =
	public static final String IMG_save_edit = "save_edit";

	public static final String IMG_print = "print";

	public static final String IMG_Execute = "execute";

	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	// Registers stored images in this class with the platform, so that 
	// they can be referenced better
	protected void initializeImageRegistry(ImageRegistry reg) {
		// Callers look images up in getImageRegistry() by the IMG_ keys, so each key must match
		// one registered here.
		reg.put(IMG_Execute, getImageDescriptor("/icons/execute.gif"));

		reg.put(IMG_print, getImageDescriptor("/icons/print.gif"));

		reg.put(IMG_save_edit, getImageDescriptor("/icons/save_edit.gif"));
	}
	
	/**
	 * pour recuperer le chemin du repertoire du projet.
	 */
	private void initRepProjet() {

		Globals.workspace = Platform.getLocation().toString();
		boolean repB;
		Shell shell = new Shell();

		repB = MessageDialog.openQuestion(shell, "question",
				" Annotator project directory is : " + Globals.workspace);
		// Answering No opens a directory chooser parented to the first shell of the default
		// display.
		if (!repB) {
			DirectoryDialog fld = new DirectoryDialog(Display.getDefault()
					.getShells()[0]);
			fld.setText("Give the project directory");
			Globals.workspace = fld.open();
			// The chooser returns null on cancel, so the platform location is kept as the default.
			if (Globals.workspace == null) {
				Globals.workspace = Platform.getLocation().toString();
			}
		}
		shell.dispose();

	}// fin recherche du repertoire du projet.
	
	
	/**
	 * modification de l'encodage des fichiers textes
	 */
	private void initEncodage() {
		Shell shell = new Shell();
		boolean repB = MessageDialog.openConfirm(shell, "question",
				"file encoding? " + Globals.textFileEncoding);
		// Cancelling the confirmation opens an input dialog; the encoding changes only if that
		// dialog ends with OK.
		if (!repB) {
			InputDialog dial = new InputDialog(shell, "question",
					"file encoding?", "", null);
			int rep = dial.open();
			if (rep == Window.OK) {
				Globals.textFileEncoding = dial.getValue();
			}

		}
		shell.dispose();
	}

}
