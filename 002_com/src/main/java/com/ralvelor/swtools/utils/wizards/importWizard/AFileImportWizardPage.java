/*
 * Lets the user choose one or more files for import, lists them in a text field and has the
 * subclass import them whenever the selection changes. createControl builds a label, the text
 * field with a Browse button and any extra subclass content, then works out whether the page is
 * complete. Both Browse and edits to the text go through checkPlatformAndSetImportType. When RAP
 * is active, names are filtered by allowed extension and kept in fileNames; otherwise full paths
 * are built into the text. Either path then stores executeImport's result in importResult and
 * re-checks completeness through getFileNames and checkFiles.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Abstract wizard page class to import files.
 */
abstract public class AFileImportWizardPage extends WizardPage {
	
	
	/** Text widget containing file names to be imported */
	protected @Nullable Text importText = null;
	
	/** File name on RAP */	
	protected String fileNames[] = new String[0]; 
        
        /** Result of current import of set of files into the model.*/
        protected boolean importResult = false;

        /** Dialog title text */
        protected String dialogTitle;
        
	
	/**
	 * Labels for the file dialog filters, matched by index with filterExts.
	 */
	protected List<String> filterName;
 	/**
 	 * Extension patterns for the file dialog, converted to an array on every Browse click, so
 	 * later changes to the list show up in the next dialog.
 	 */
 	protected List<String> filterExts;
        /**
         * Suffixes that decide whether a file may be imported; on RAP each is matched with
         * endsWith against the lower-cased file name, so only lower-case entries can ever match
         * there.
         */
        protected String[] allowedExts;
	
	
	
	/**
	 * Constructor to create selection wizard page.
	 * 
	 */
	public AFileImportWizardPage( String pageName, String pageTitle, String dialogTitle, 
                List<String> filterName, List<String> filterExts, String[] allowedExts ) 
	{
		// The lists are kept by reference, not copied.
		super(pageName);
		setTitle( pageTitle );
                this.dialogTitle = dialogTitle;
		this.filterName = filterName;
		this.filterExts = filterExts;
                this.allowedExts = allowedExts;
	}
        
        /**
         * Executes import of the specific file content.
         */
        protected abstract boolean executeImport();

	/**
         * Checks whether current page is complete. 
         */
        protected void checkPageComplete() 
	{
		// The page is complete only if at least one name is present and every name passes
		// checkFiles; importResult plays no part.
		String[] fileNamesLoc = getFileNames();
		if ( fileNamesLoc.length != 0 )
		{
			// For example, if allowedExts is {".mex"}, the names {"a.mex", "b.txt"} are passed to
			// ImportHelper.checkFiles along with it, and its answer becomes the page state.
			setPageComplete(checkFiles(fileNamesLoc));
		} 
		else
		{
                    setPageComplete(false);
		}
	}
	
	@Override
	public void createControl(Composite parent) 
	{
		Composite pageComposite = new Composite(parent, SWT.NONE);
		pageComposite.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true );
		pageComposite.setLayoutData(gd);
		
		// The composite is set as the page control before children are added; the wizard sizes the
		// page from this control.
		setControl(pageComposite);
		
		Label importLabel = new Label(pageComposite, SWT.NONE);
		importLabel.setText(getImportLabelText());		
					
		createSourceBrowseWidgets(pageComposite);
                
                /* extend content of the page */
                extendPageContent(pageComposite);
		
		// Sets the starting state: with no names yet, the page is incomplete.
		checkPageComplete();
	}
	
        /**
         * Allows to extend page content, default implementation does nothing. 
         */
        protected void extendPageContent(Composite pageComposite) {          }
	
	/**
	* Create text widget with select button
	*/
	protected void createSourceBrowseWidgets(Composite parent) 
	{
           // Holds one file path per line, joined with UtilsText.platformEOL.
           Text newImportText = new Text(parent, SWT.BORDER);
		
           GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
           newImportText.setLayoutData(data);
           newImportText.setToolTipText( Messages.get().ImportSourceWizardPage_SelectedSourcesToImport );		
           if( Rap.isActive() ) 
           {
                // On RAP the field is read-only, so Browse is the only way to change the
                // selection, and the list itself lives in fileNames.
                newImportText.setEditable(false);
           }
			
           // Each edit re-runs the import with the current names and an empty selected path, so on
           // standalone every line is taken as a complete path.
           newImportText.addModifyListener( (ModifyEvent e) -> checkPlatformAndSetImportType(getFileNames(),""));
			
           importText = newImportText;
	
           Button findButton = new Button(parent, SWT.PUSH);
           findButton.setText(Messages.get().ImportSourcesWizardPage_Browse);
	   findButton.setToolTipText(getBrowseButtonToolTip());
           GridData gridData = new GridData();
           gridData.horizontalAlignment = SWT.END;
           findButton.setLayoutData(gridData);
			
           findButton.addSelectionListener(new SelectionAdapter() 
           {
              @Override
              public void widgetSelected(SelectionEvent e) 
              {
                 // SWT.MULTI is not set, so the dialog returns one file, and fd.getFileNames()
                 // gives its name relative to the filter path.
                 FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
     		 fd.setText( dialogTitle );
                 
                 String[] exts = filterExts.toArray(new String[0]);
                 String[] names = filterName.toArray(new String[0]);              

                 SWTFactoryProxy.INSTANCE.setFilterExtensionNames( fd, exts, names );
                 // The dialog opens in the last folder stored in preferences, which
                 // importOnStandalone updates after each selection.
                 SWTFactoryProxy.INSTANCE.setFilterPath( fd, KEPreferences.getLastSaveFolderPath() );
			    
                 String dialogFileName = fd.open();
                 // A null result means the dialog was cancelled; the text and the import stay as
                 // they were.
                 if (dialogFileName == null) 
                 {
                     return;
                 } 
                 else if( null != importText )
                 {
                    // Passes the bare names plus the full path of the chosen file; only the
                    // standalone path uses the second value, to find the folder.
                    checkPlatformAndSetImportType(fd.getFileNames(), dialogFileName);
	         }
              }
           });
	}
		
	protected String getBrowseButtonToolTip()
        {
            return Messages.get().AFileImportWizardPage_BrowseBtnTooltip;
        }
                
	protected String getImportLabelText()
        {
            return Messages.get().AFileImportWizardPage_ImportFromFileDefaultLbl;
        }
        
	
	/**
	 * Sends RAP sessions to importOnRap, which ignores selectedFilePath, and everything else to
	 * importOnStandalone.
	 */
	protected void checkPlatformAndSetImportType(String fileNamesWithoutPath[], String selectedFilePath ) 
	{
		if( Rap.isActive() )
		{
			importOnRap( fileNamesWithoutPath );
		}
                else
                {
                    importOnStandalone( fileNamesWithoutPath, selectedFilePath );
                }
	}
	
        /** 
	 * Returns names of the selected files. 
         */
	public String[] getFileNames() 
	{
		// On RAP this returns the stored array itself.
		if( Rap.isActive() )
		{
                        return fileNames;
		} 
                else if( null != importText )
                {
                        // On standalone the names come from the text; for example "C:\a.mex" +
                        // platformEOL + "C:\b.mex" gives two entries.
                        String text = importText.getText();
                        if( UtilsText.isEmpty( text ) == false ) 
                        {
                            return text.split( UtilsText.platformEOL );
			}
		}
		// Reached when the text is empty or the widget does not exist yet, so callers always get a
		// non-null array.
		return new String[0];
	}
        
	/**
	 * Result of the most recent executeImport; false until an import has run.
	 */
	public boolean getImportResult()
        {
            return importResult;
        }
	
        /**
         * Checks file names with allowed extensions.
         * 
         * @param fileNamesToCheck 
         * @return true if files have allowed extensions.
         */
	public boolean checkFiles(  final String[] fileNamesToCheck )
	{
            return ImportHelper.checkFiles( fileNamesToCheck, allowedExts );
	}
		
	
	/** 
	 * Standalone version of import.
         */
	protected void importOnStandalone( String fileNamesWithExt[], String dialogFileName ) 
	{
            StringBuilder filesText = new StringBuilder();
            // Empty when called from the modify listener with "", in which case the names are used
            // unchanged as full paths.
            String path = UtilsFile.getFilePath(dialogFileName);
            if (!UtilsText.isEmpty(path)) 
            {
                // Remembers the folder so the next Browse dialog opens there.
                KEPreferences.setLastSaveFolderPath(path);
            }
            // Puts a separator only between entries, never before the first one.
            boolean moreLines = false;
            for ( String fileNameWithExt : fileNamesWithExt) 
            {
                // For example, if the path is "/home/x" and the name is "a.mex", the entry becomes
                // "/home/x" + File.separator + "a.mex".
                String fileName = UtilsText.isEmpty(path) ? fileNameWithExt : path + File.separator + fileNameWithExt;
                if ( moreLines ) 
                {
                    filesText.append( UtilsText.platformEOL );
		}
                moreLines = true;
                filesText.append( fileName );
            }
			
            /* set text widget content */
            Text importTextTmp = importText;
            // setText fires the modify listener, which calls this method again. This check skips
            // setText when the content is unchanged, so that repeat call finds equal text and
            // stops.
            if ( null != importTextTmp && !filesText.toString().equals( importTextTmp.getText()) ) 
            {
               importTextTmp.setText( filesText.toString() );
            }
            
            /* import content */
           importResult = executeImport();
			
           // Completeness is taken from the names now in the text, not from importResult.
           checkPageComplete();
	}
	
	
	/** 
	 * RAP version of import.
         */
	protected void importOnRap( String allFileNames[] ) 
	{
            StringBuilder filesText = new StringBuilder();	
            List<String> allowedFileNames = new ArrayList<>();
            List<String> disallowedFileNames = new ArrayList<>();
            boolean moreLines = false;
            for( String  fileName : allFileNames ) 
            {
		// The loop needs every entry to be non-null: it calls toLowerCase on each one.
		assert  fileName != null;
			
		// The text shows names without their path, while allowedFileNames keeps each name exactly
		// as received.
		String fileNameWithExtension = UtilsFile.getFileNameWithExtension( fileName );
		// Lower-casing makes the suffix test ignore case: "Board.MEX" becomes "board.mex" and
		// matches ".mex".
		String fileNameLC = fileName.toLowerCase();
                    
                /* set text widget - with file without path */
                if( Arrays.stream( allowedExts).anyMatch( fileNameLC::endsWith) ) 
                {
                    // Separator only between accepted names, not before the first.
                    if( moreLines) 
                    {
                        filesText.append( UtilsText.platformEOL );
                    }
                    moreLines = true;
                    filesText.append( fileNameWithExtension );

                    /* keep the file name as received */
                    allowedFileNames.add( fileName );
		} 
                else
                {
                    // Rejected files are collected by display name for the warning and left out of
                    // fileNames.
                    disallowedFileNames.add( fileNameWithExtension );
                }
            }
                
            /* information about not allowed files */
            if ( !disallowedFileNames.isEmpty() ) 
            {
                // Reused here so commas go only between the rejected names.
                moreLines = false; 

                StringBuilder warningMessage = new StringBuilder();		
                warningMessage.setLength( 0 );
                warningMessage.append( Messages.get().ImportSourcesWizardPage_FilesNotAllowed );
                for( String  file : disallowedFileNames ) 
                {
                    if( moreLines ) 
                    {
                        warningMessage.append( ", " );
                    }
                    moreLines = true;
                    warningMessage.append( file );
                }

                // One warning lists every rejected file; the accepted ones are still imported.
                MessageDialog.openWarning(getShell(), dialogTitle, warningMessage.toString());
            }
		
            /* keep only allowed files */ 
            fileNames = allowedFileNames.toArray(new String[0]);
		
		
		/* set text widget content */
            Text importTextTmp = importText;
            // Same guard as on standalone: setText re-enters through the modify listener, and
            // equal content stops the repeat.
            if( null != importTextTmp && !filesText.toString().equals( importTextTmp.getText()) ) 
            {
               importTextTmp.setText( filesText.toString() );
            }
			
            /* import content */
           importResult = executeImport();
			
           // Completeness is recomputed from the filtered fileNames.
           checkPageComplete();

	}
}
