/*
 * Shows the annotation result as HTML in an embedded browser and saves it to disk in two layouts.
 * The constructor publishes the view through Globals so other code can reach it. visualiseOutput
 * loads the HTML and enables both save buttons, which stay disabled until then. The plain save
 * writes a timestamped HTML file to the workspace or a chosen folder. The Semex save builds a
 * resources tree under the workspace and copies into it the HTML, the ontology and thesaurus files
 * taken from the FilesView held in Globals, the corpus XML, and the annotated-text file.
 */
package com.elvovo.lipn.rcln.view;

import com.elvovo.lipn.rcln.annotator.Activator;
import com.elvovo.lipn.rcln.annotator.Globals;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;

public class AnnotatedTextView extends ViewPart {

   /**
    * Embedded browser that renders the annotated output; JavaScript is turned off in
    * createPartControl, so the page is shown as static HTML.
    */
   private Browser rdfa;
   private StyledText leTexte;
   private Button save,saveSemex,visuAnnot;
   

	public AnnotatedTextView() {
		// Registering here, before createPartControl runs, lets other code reach this instance
		// through Globals; the widget fields are still null until the part is created.
		Globals.instAnnotatedTextView = this;
	}

	public void createPartControl(Composite parent) {
		//1ere partie LE TEXTE
		GridData myData = new GridData(GridData.FILL_BOTH);
		
		Composite compB = new Composite(parent, SWT.NONE);
		// 770 pixels is the preferred width of the whole view; FILL_BOTH still lets it grow with
		// the parent.
		myData.widthHint = 770;
		compB.setLayoutData(myData);
		compB.setLayout(new GridLayout(1, false));
		
		Composite comp3 = new Composite(compB, SWT.NONE);
		myData = new GridData(GridData.GRAB_HORIZONTAL);
		comp3 .setLayoutData(myData);
		// Three columns place the buttons side by side in one row.
		comp3 .setLayout(new GridLayout(3, false));
		
		saveSemex=new Button(comp3,SWT.PUSH);
		// Both save buttons start disabled; visualiseOutput enables them once there is output to
		// save.
		saveSemex.setEnabled(false);
		saveSemex.setImage(Activator.getPlugin().getImageRegistry().get(Activator.IMG_save_edit));
		saveSemex.setText("Save for Semex");
		saveSemex.setToolTipText("Save as");
		saveSemex.addSelectionListener(
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						// The confirmation appears only when the save reports success; on an
						// IOException the save method has already shown its own error dialog.
						if (saveResultannotation())
							MessageDialog.openInformation(Globals.globalShell, "Information", 
								"Files created");
					}
				}
			);
		save=new Button(comp3,SWT.PUSH);
		save.setEnabled(false);
		save.setImage(Activator.getPlugin().getImageRegistry().get(Activator.IMG_save_edit));
		save.setText("Save");
		save.setToolTipText("Save");
		save.addSelectionListener(
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
					    if (saveSimpleResultannotation())
					    	MessageDialog.openInformation(Globals.globalShell, "Information", 
								"Files created");
					}
				}
			);
		
		rdfa=new Browser(compB, SWT.WRAP);
		rdfa.setJavascriptEnabled(false);
		myData = new GridData(GridData.FILL_BOTH);
		rdfa.setLayoutData(myData);
	}

	public Browser getRdfa() {
		return rdfa;
	}

	public void setRdfa(Browser rdfa) {
		this.rdfa = rdfa;
	}

	public StyledText getLeTexte() {
		return leTexte;
	}

	public void setLeTexte(StyledText leTexte) {
		this.leTexte = leTexte;
	}

	public Button getSaveSemex() {
		return saveSemex;
	}

	public void setSaveSemex(Button saveSemex) {
		this.saveSemex = saveSemex;
	}

	public void setFocus() {
	}
	
	public void visualiseOutput(String rdfaFile){
       // Browser.setText takes the HTML content itself, so the argument must be the markup and not
       // a file path.
       rdfa.setText(rdfaFile);
         save.setEnabled(true);
	     saveSemex.setEnabled(true);

	}
	
	public void visualiseTextAnnot(String text){
       leTexte.append(text);
	}
	
   public boolean  saveSimpleResultannotation(){
		
		// Answering yes keeps the current workspace; answering no opens a folder chooser, and
		// cancelling that chooser also falls back to the workspace.
		boolean repB= MessageDialog.openQuestion(getSite().getShell(), "question", " saving directory :   "+Globals.workspace);
		String directory=Globals.workspace;
		if(!repB){ //on choisit le directory du projet
		      DirectoryDialog fld = new DirectoryDialog(Display.getDefault().getShells()[0]);
		      fld.setText("Give the saving directory");
		      directory = fld.open();
		      if(directory==null) directory=Globals.workspace;
		}
		Date maDateAvecFormat = new Date();
		// The pattern gives 14 digits, day first, with one-second resolution, so two saves into
		// the same folder within one second produce the same file name.
		SimpleDateFormat dateStandard = new SimpleDateFormat("ddMMyyyyHHmmss");
	    String dateRdfa   = dateStandard.format(maDateAvecFormat);
		String rdfaFile = "rdfaOutput" + dateRdfa + ".html";
		
		try {
		     // Enregistrement du RDFA
			   File fileRdfa=new File(directory,rdfaFile);
		    	Globals.instAnnotableText.saveRdfaOutputHtml(fileRdfa);
		     //Enregistrement du fichier .xml relatif au corpus
			     if(directory.equals(Globals.workspace)==false){
		    	    File corpus2XMLFich=new File(Globals.workspace,Globals.corpusTOXMLFile);
		    	    Globals.copyFile(corpus2XMLFich,new File(directory,Globals.corpusTOXMLFile));
			        File textAnnot=new File(Globals.workspace,Globals.fichierTextAnnot);
		    	    Globals.copyFile(textAnnot,new File(directory,Globals.fichierTextAnnot));
			     }
		} catch (IOException e) {
			MessageDialog.openError(Globals.globalShell, "error", "can't save "+e);
			// Returning false suppresses the success message in the button handler.
			return false;
		}
		return true;
	}
	
	public boolean saveResultannotation(){
		
		//creation du directory des fichiers du projet Semex
		boolean repB= MessageDialog.openQuestion(getSite().getShell(), "qustion", " saving directory for Semex project:   "+Globals.workspace);
		if(!repB){//on choisit le work directory du projet
		      DirectoryDialog fld = new DirectoryDialog(Display.getDefault().getShells()[0]);
		      fld.setText("Give the project directory");
		      // Unlike the plain save, this overwrites the shared Globals.workspace, so the chosen
		      // folder becomes the workspace for later runs and saves; a cancelled chooser resets
		      // it to the Eclipse platform location.
		      Globals.workspace = fld.open();
		      if(Globals.workspace==null) Globals.workspace=Platform.getLocation().toString();
		}
		
		File repResources=new File(Globals.workspace,Globals.repResources);
		File repSemantics=null;
		File repSkos=null;
		File repText=null;
		// Each folder is created only if absent, and mkdirs also creates missing parents; its
		// result is not checked, so a failure here shows up as an IOException when the files are
		// written.
		if(repResources.exists()==false)
			repResources.mkdirs();
		repSemantics=new File(repResources,Globals.repSemantics);
		if(repSemantics.exists()==false)
			repSemantics.mkdirs();
		repSkos=new File(repResources,Globals.repSkos);
		if(repSkos.exists()==false)
			repSkos.mkdirs();
		repText=new File(repResources,Globals.repText);
		if(repText.exists()==false)
			repText.mkdirs();
		
		//Backup des principaux fichiers des resultats de l'annotation
		Date maDateAvecFormat = new Date();
		SimpleDateFormat dateStandard = new SimpleDateFormat("ddMMyyyyHHmmss");
	    String dateRdfa   = dateStandard.format(maDateAvecFormat);
		String rdfaFile = "rdfaOutput" + dateRdfa + ".html";
		
		try {
		     //Enregistrement du RDFA
			   File fileRdfa=new File(repSemantics,rdfaFile);
		    	Globals.instAnnotableText.saveRdfaOutputHtml(fileRdfa);
		     //Enregistrement de l'ontologie
			    File owlFichier=Globals.instFilesView.getOwlFichier();
			    String nameFich=owlFichier.getName();
			    Globals.copyFile(owlFichier,new File(repSemantics,nameFich));
		     //Enregistrement du thesaurus
			    File skosFichier=Globals.instFilesView.getSkosFichier();
			    String nameFichierSkos=skosFichier.getName();
			    Globals.copyFile(skosFichier,new File(repSkos,nameFichierSkos));
		     //Enregistrement du fichier .xml relatif au corpus
		    	File corpus2XMLFich=new File(Globals.workspace,Globals.corpusTOXMLFile);
		    	Globals.copyFile(corpus2XMLFich,new File(repSemantics,Globals.corpusTOXMLFile));
		    	File textAnnot=new File(Globals.workspace,Globals.fichierTextAnnot);
		    	// The annotated-text file goes to the resources root, while the corpus XML goes
		    	// beside the RDFa output in the semantics folder.
		    	Globals.copyFile(textAnnot,new File(repResources,Globals.fichierTextAnnot));
	    	
		} catch (IOException e) {
			MessageDialog.openError(Globals.globalShell, "error", "can't save "+e);
			return false;
		}
		return true;
	}

}
