/*
 * Collects the inputs for an annotation run (a text file, a TreeTagger .tt file, a SKOS thesaurus
 * and one ontology) and starts the run through Master. Each input has a text field or table plus a
 * Browse button. The thesaurus field is prefilled with the first .rdf file found in the workspace
 * resources folder. The thesaurus and ontology dialogs open in that folder when it exists,
 * otherwise in the last folder chosen through the TreeTagger or thesaurus dialog. runPushed shows
 * a short progress dialog, checks each input, records the thesaurus and ontology files that
 * AnnotatedTextView later copies, and calls Master.run. The ontology list is held both as table
 * rows and in ontoFilesSelected, and adding and deleting keep the two in the same order.
 */
package com.elvovo.lipn.rcln.view;

import com.elvovo.lipn.rcln.annotator.Activator;
import com.elvovo.lipn.rcln.annotator.Globals;
import com.elvovo.lipn.rcln.annotator.Master;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class FilesView extends ViewPart {

	private Text textFile;  	//le document a  annoter
	/**
	 * Files read by AnnotatedTextView; skosFichier is set by the thesaurus Browse button and again
	 * by runPushed from the field text, while owlFichier is set only by runPushed.
	 */
	private File skosFichier,owlFichier;
	private Text skosFile;      //le thesaurus de l'application
    private Text treetaggerFile;  //tetggerisation du document a  annoter
    private TableViewer ontoFileTab; // list des ontologies pour l'annotation
    private Table visuTabOntoFile;  
    private Button buttonRun; 
    /**
     * Ontology paths in the order of the table rows; index k here matches row k of
     * visuTabOntoFile.
     */
    private ArrayList<String> ontoFilesSelected=new ArrayList<String>();
    private  String dateRdfa=null;
    private ProgressMonitorDialog dialog=null;
    /**
     * Last folder chosen through the TreeTagger or thesaurus dialog, used as the starting folder
     * by later dialogs; null until one of them succeeds.
     */
    private String path=null;
    private double init;
    private Font fontItalic;
    
    
	public FilesView() {
		Globals.instFilesView = this;
	}

	public void setFocus() {

	}

	public void dispose() {
		// The font was created by this view in createPartControl, so it has to be disposed here;
		// SWT does not free it along with the widgets.
		if (fontItalic != null) fontItalic.dispose();
		super.dispose();
	}
	
	/**
	 * Returns directory plus the first entry, in File.list order, whose name contains ext
	 * anywhere, or an empty string when the folder is missing or nothing matches; directory must
	 * end with a separator, e.g. "ws/resources/" with "a.rdf" gives "ws/resources/a.rdf".
	 */
	public String getNameFile(String directory, String ext){
		File f=null;
		int i=0;
		String result="";
		f=new File(directory);
		if(f.exists()){
			String[]files=f.list();
			boolean trouve=false;
			i=0;
			while(i<files.length && !trouve){
				if(files[i].contains(ext)){
					result=directory+files[i];
					trouve=true;
				}
				i++;
			}
		}
		
		return result;
		
	}

	@Override
	public void createPartControl(Composite parent) {
		
		Composite center = new Composite(parent, SWT.NONE);
		GridData myData = new GridData(GridData.FILL_BOTH);
		center.setLayoutData(myData);
		center.setLayout(new GridLayout(1, false));
		
		//1ere partie choix des fichiers
		Composite comp = new Composite(center, SWT.NONE);
		myData = new GridData(GridData.FILL_BOTH);
			comp.setLayoutData(myData);
			comp.setLayout(new GridLayout(1, false));
		
			Group doc = new Group(comp, SWT.NONE);
			myData = new GridData(GridData.FILL_BOTH);
			doc.setText("Document (text file)");
			doc.setLayoutData(myData);
			doc.setLayout(new GridLayout(2,false));
			
		    textFile= new Text(doc, SWT.V_SCROLL | SWT.WRAP);
		    myData = new GridData(GridData.FILL_HORIZONTAL);
			myData.widthHint =150;
			myData.heightHint=22;
			textFile.setLayoutData(myData);
		    // An 8-point italic font shared by the three path fields; it is disposed in dispose.
		    fontItalic = new Font(null, "", 8,SWT.ITALIC);
		    textFile.setFont(fontItalic);
		    Button browse = new Button(doc, SWT.PUSH);
		    browse.setText("Browse");
		    browse.setToolTipText("");
		    browse.addSelectionListener(new SelectionAdapter() {
			    public void widgetSelected(SelectionEvent event) {
				     FileDialog dlg = new FileDialog(textFile.getShell(),SWT.OPEN);
			         String [] extensions={"*.txt"};
			         dlg.setFilterExtensions(extensions);
			         // The text-file dialog reuses path but does not update it.
			         if(path!=null) dlg.setFilterPath(path);
			         String file = dlg.open();
			         if(file!=null){
			        	textFile.setText(file);
			         }
				}
			  });
			
		    Group treetagger = new Group(comp, SWT.NONE);
			myData = new GridData(GridData.FILL_BOTH);
			treetagger.setText("POS + Morpho syntax (.tt file)");
			treetagger.setLayoutData(myData);
			treetagger.setLayout(new GridLayout(2, false));
				
			treetaggerFile = new Text(treetagger, SWT.NONE);
			myData = new GridData(GridData.FILL_HORIZONTAL);
			myData.widthHint =150;
			myData.heightHint=22;
			treetaggerFile.setLayoutData(myData);
			treetaggerFile.setFont(fontItalic);
			Button browse0 = new Button(treetagger, SWT.PUSH);
			browse0.setText("Browse");
			browse0.setToolTipText("");
			browse0.addSelectionListener(new SelectionAdapter() {
			    public void widgetSelected(SelectionEvent event) {
	                FileDialog dlg = new FileDialog(skosFile.getShell(),SWT.OPEN);
			        String [] extensions={"*.tt","*.ttfr","*.TT","*.TTFR"};
			        dlg.setFilterExtensions(extensions);
			        if(path!=null) dlg.setFilterPath(path);
			        String file = dlg.open();
			        if(file!=null){
			        	treetaggerFile.setText(file);
			        	File f=new File(file);
			        	if(f.exists()) path=f.getParent();
			        }
			    }
		    });
		    Group skos = new Group(comp, SWT.NONE);
			myData = new GridData(GridData.FILL_BOTH);
			skos.setText("Thesaurus (.rdf file)");
			skos.setLayoutData(myData);
			skos.setLayout(new GridLayout(2, false));
			
			skosFile = new Text(skos, SWT.NONE);
			myData = new GridData(GridData.FILL_HORIZONTAL);
			myData.widthHint =150;
			myData.heightHint=22;
			skosFile.setLayoutData(myData);
			skosFile.setFont(fontItalic);
			String dirRes=Globals.workspace+"/resources/";
			// Prefills the thesaurus field; skosFichier stays null until Browse or a run sets it.
			String file=getNameFile(dirRes,".rdf");skosFile.setText(file);
			Button browse1 = new Button(skos, SWT.PUSH);
			browse1.setText("Browse");
			browse1.setToolTipText("");
			browse1.addSelectionListener(new SelectionAdapter() {
			    public void widgetSelected(SelectionEvent event) {
	                FileDialog dlg = new FileDialog(skosFile.getShell(),SWT.OPEN);
			        String [] extensions={"*.rdf"};
			        dlg.setFilterExtensions(extensions);
			        String dir=Globals.workspace+"/resources/";
			        FilenameFilter filter = new Filter(".rdf");
			        File fil = new File( dir );
				    // File.list returns null when the folder does not exist or cannot be read; an
				    // existing folder gives an array, possibly empty, and the dialog then starts
				    // there even when it holds no matching files.
				    String[] tab= fil.list(filter);
			        if(tab!=null) 
			        	dlg.setFilterPath(dir);
			        else{
			        	if(path!=null) dlg.setFilterPath(path);
			        }
			        String file=dlg.open();
			        if(file!=null){
			        	skosFile.setText(file);
			        	File f=new File(file);
			        	skosFichier=f;
			        	if(f.exists()) path=f.getParent();
			        }
			    }
		    });
			
			//Fichier ontologique
			Group onto = new Group(comp, SWT.NONE);
			myData = new GridData(GridData.FILL_BOTH);
				onto.setText("Ontology (.owl file)");
				onto.setLayoutData(myData);
				onto.setLayout(new GridLayout(2,false));
				// listOntos builds the table before the Browse button is added, so the table takes
				// the first cell of the group's two-column row.
				listOntos(onto);
				Button browse2 = new Button(onto, SWT.PUSH);
				browse2.setText("Browse");
				browse2.setToolTipText("");
				browse2.addSelectionListener(new SelectionAdapter() {
				   public void widgetSelected(SelectionEvent event) {
					    FileDialog dlg = new FileDialog(visuTabOntoFile.getShell(),SWT.OPEN);
			            String [] extensions={"*.owl","*.rdfs"};
			            dlg.setFilterExtensions(extensions);
			            String dir=Globals.workspace+"/resources/";
			            FilenameFilter filter = new Filter(".owl");
					    File fil = new File( dir );
					    String[] tab= fil.list(filter);
				        if(tab!=null){
				        	dlg.setFilterPath(dir);
				        }
				        else{
				        	if(path!=null) dlg.setFilterPath(path);
				        }
			            String file = dlg.open();
			            if(file!=null){
			            	// The row and the list entry are added together so that their indices
			            	// keep matching for deletion.
			            	TableItem unItem=new  TableItem(visuTabOntoFile,SWT.NONE);
					        unItem.setText(0,file);
					        ontoFilesSelected.add(file);
			            }
			        }
			    });
				Composite comp2 = new Composite(comp, SWT.NONE);
				myData = new GridData(GridData.FILL_HORIZONTAL);
				comp2.setLayoutData(myData);
				comp2.setLayout(new GridLayout(2, false));
				buttonRun= new Button(comp2, SWT.PUSH);
				myData = new GridData(GridData.FILL_HORIZONTAL);
				myData.widthHint = 30;
				buttonRun.setLayoutData(myData);
				buttonRun.setImage(Activator.getPlugin().getImageRegistry().get(Activator.IMG_Execute));
				buttonRun.setText("run");
				buttonRun.setToolTipText("Run");
				buttonRun.addSelectionListener(new SelectionAdapter() {
					
					public void widgetSelected(SelectionEvent event) {
						runPushed();
					}

				});
		
	}
	
	//Listing des ontologies
	private void listOntos(Composite parent){
		
		final String numColumn[] = { "Ontology files" };
		final int tabDim[] = { 800};
		
		GridData myGridData = new GridData(GridData.FILL_BOTH);
		Composite vueVariantesComposite = new Composite(parent, SWT.NONE);
		vueVariantesComposite.setLayoutData(myGridData);
		vueVariantesComposite.setLayout(new GridLayout());

		ontoFileTab = new TableViewer(vueVariantesComposite, SWT.BORDER
				| SWT.H_SCROLL|SWT.V_SCROLL);
		// Makes the table viewer the site's selection provider so its selection is visible to the
		// workbench.
		getSite().setSelectionProvider(ontoFileTab);
		TableViewerColumn column = new TableViewerColumn(ontoFileTab,
				SWT.H_SCROLL | SWT.V_SCROLL);
		column.getColumn().setText(numColumn[0]);
		column.getColumn().setWidth(tabDim[0]);
		column.getColumn().setResizable(true);
		column.getColumn().setMoveable(true);
		
        visuTabOntoFile= ontoFileTab.getTable();
		visuTabOntoFile.setLayoutData(new GridData(GridData.FILL_BOTH));
		visuTabOntoFile.setHeaderVisible(true);
		visuTabOntoFile.setLinesVisible(true);
		getSite().setSelectionProvider(ontoFileTab);
		visuTabOntoFile.addKeyListener(new SupOntoListener());
	}
	
	//Lauch the annotation
	void runPushed() {
	    dialog=new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
	    try {
	    	  // fork is true, so the runnable runs in a separate thread, and cancel is false; the
	    	  // loop ticks five times at 150 ms, about 0.75 s, and the dialog closes before
	    	  // validation and annotation start.
	    	  dialog.run(true, false, new IRunnableWithProgress() {		
			  public void run(IProgressMonitor monitor) {
			    monitor.beginTask("Annotation process progress...", IProgressMonitor.UNKNOWN);
		        int i=0;
		        while(i<5){
		           if(!monitor.isCanceled()){
		             monitor.worked(1);
		             i++;
		             try {
					    Thread.sleep(150);
					   } catch (InterruptedException e) {
						e.printStackTrace();
					   }
		           }
		           else{
		        	  monitor.done();
		        	  return;
		           }
		        }
		        monitor.done();
		      }
			});
         } catch (Exception e) {
        	  // A failure of the progress dialog is only logged; validation and annotation still
        	  // go ahead.
        	  System.err.println("Erreur dans le progress monitor (AnnotationView)");
         }
		
		String textFile=this.textFile.getText();
		// Checks run in this order and stop at the first missing input with an error dialog: text,
		// TreeTagger, thesaurus, ontologies.
		if(textFile.trim().isEmpty()) {
			MessageDialog.openError(Globals.globalShell, "error",
			 						"Text file not present");
			return;
		}
		String text2ttFile=treetaggerFile.getText();
		if(text2ttFile.trim().isEmpty()) {
			MessageDialog.openError(Globals.globalShell, "error",
				"Treetagger file not present");
			return;
		}
		String skosFile= this.skosFile.getText();
		if(skosFile.trim().isEmpty()) {
			MessageDialog.openError(Globals.globalShell, "error",
				"Skos file not present");
			return;
		}
		
		if(ontoFilesSelected.isEmpty()) {
			MessageDialog.openError(Globals.globalShell, "error",
				"Ontology file not present");
			return;
		}
		
		//creation du fichier Html relatif a l'annotation (rdfa) par Semex
		Date maDateAvecFormat = new Date();
		SimpleDateFormat dateStandard = new SimpleDateFormat("ddMMyyyyHHmmss");
	    // Kept in a field; the 14-digit day-first stamp names the RDFa output as rdfaOutput plus
	    // stamp plus .html.
	    dateRdfa   = dateStandard.format(maDateAvecFormat);
		String rdfaFile = "rdfaOutput" + dateRdfa + ".html";

		
		
		try{
			// Demarage de l'annotation
			  Master aMaster = new Master(Globals.workspace);
			  skosFichier=new File(skosFile);
			  // The earlier check ensures at least one ontology, but a run needs exactly one; with
			  // two or more it stops here without annotating and owlFichier keeps its previous
			  // value.
			  if(ontoFilesSelected.size()==1) 
				  owlFichier=new File(ontoFilesSelected.get(0));
			  else{
				  MessageDialog.openError(Globals.globalShell, "error",
			        "Only one ontology may be selected!");
				  return;
			  }
			  // The corpus XML path is built under the workspace, the same place AnnotatedTextView
			  // later copies it from.
			  String fileCorpusToXmlWithPath=Globals.workspace+Globals.FileSeparateur+Globals.corpusTOXMLFile;
			  // The whole ontology list is passed, which by now holds exactly one path.
			  aMaster.run(textFile, text2ttFile , skosFile, ontoFilesSelected,Globals.textLinkFile,fileCorpusToXmlWithPath,rdfaFile); 
		}
		catch(Exception ex){
			  ex.printStackTrace();
			  System.err.println("Erreur au lancement : "+ex.getMessage());
			  // Any exception from Master is printed and shown; skosFichier and owlFichier set
			  // above keep their new values.
			  MessageDialog.openError(Globals.globalShell, "error", "can't annotate "+ex);
		}
	} 

	public File getSkosFichier() {
		return skosFichier;
	}

	public void setSkosFichier(File skosFichier) {
		this.skosFichier = skosFichier;
	}
	public File getOwlFichier() {
		return owlFichier;
	}
	public void setOwlFichier(File owlFichier) {
		this.owlFichier = owlFichier;
	}
	
	/**
     * Classe filtre implementant FileNamesFilter
    */
   class Filter implements FilenameFilter {
    public String fil="";
    public Filter(String fil){
    super();
    this.fil=fil;
    }
    public boolean accept(File dir, String name) {
    	return (name.endsWith(fil));
    }
  }
   // Suppression dans la liste des ontos selectionnees
	class SupOntoListener implements KeyListener{
		
		public void keyPressed(KeyEvent e) {
			if (e.keyCode==SWT.DEL){
				 int[]indSel=visuTabOntoFile.getSelectionIndices();
				 // The indices are read before the rows are removed because they are needed again
				 // to trim ontoFilesSelected.
				 visuTabOntoFile.remove(indSel);
				 //Suppression dans la List des ontologies aussi, de la fin vers le debut pour garder les indices valides
				 int[] sorted=indSel.clone();
				 // getSelectionIndices need not be sorted, so sorting first makes the high-to-low
				 // loop correct: with selected rows {3,1}, sorting gives {1,3}, then 3 is removed
				 // before 1, whereas removing 1 first would shift the old 3 to 2.
				 Arrays.sort(sorted);
				 for(int k=sorted.length-1;k>=0;k--){
					 // On an ArrayList of String, remove with an int argument removes by position,
					 // not by value.
					 ontoFilesSelected.remove(sorted[k]);
				 }
			}
			
		}

		public void keyReleased(KeyEvent e) {
			
		}
		
	}
}
