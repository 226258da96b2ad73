/*
 * Abstract dialog that adds a repository, reusing BaseRepositoryDialog's name and location fields
 * in a three-column grid with a browse button at the end of each row. One button picks a directory
 * and the other a jar or zip file. Each writes the chosen path into the location field as a local
 * URI string and revalidates, remembering the last choice in static fields. On OK, the base
 * handleOk validates and captures the values, then addRepository validates again and passes the
 * location and name to the subclass's storedRepo.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.repo.dialogs;

import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.internal.core.RepositoryUtils;

import java.net.URI;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public abstract class AddDialog extends BaseRepositoryDialog{
	    private Button local;
	    /**
	     * Set only when addRepository validates successfully; otherwise getAddedLocation returns
	     * null.
	     */
	    private URI addedLocation;
	    private Button archiveButton;
	    
	    /**
	     * One filter entry that matches both jar and zip archives.
	     */
	    final static String[] EXTENSIONS = new String[]{"*.jar;*.zip" };//$NON-NLS-1$ 
		/**
		 * Static, so the last chosen directory and archive carry over to later dialog instances;
		 * null means no starting path.
		 */
		static String lastLocalLocation = null;
		static String lastArchiveLocation = null;
	    
		public AddDialog(Shell parentShell) {
			super(parentShell);
			setTitle(MIMessages.ModularInstaller_TitleAddRepo);
		}
		
		protected Control createDialogArea(Composite parent) {
	        Composite comp = new Composite(parent, SWT.NONE);
	        // initialize the dialog units
	        initializeDialogUnits(comp);
	        GridLayout layout = new GridLayout();
	        // Three columns give each row a label, a text field and a button: name, label, text
	        // and the directory button fill the first row; location, label, text and the archive
	        // button fill the second.
	        layout.numColumns = 3;
	        layout.marginTop = convertVerticalDLUsToPixels(4);
            comp.setLayout(layout);
			GridData data = new GridData();
			comp.setLayoutData(data);

			setNameTextField(createNameField(comp));
			createLocalButton(comp);
			setUrl(createLocationField(comp));
			createArhiveButton(comp);

	        // Tab order runs name, location, then the two buttons, instead of the order the
	        // widgets were created in.
	        comp.setTabList(new Control[] {getNameTextField(), getUrl(), local, archiveButton });
	        Dialog.applyDialogFont(comp);
	        return comp;	
		}
		
		private void createArhiveButton(final Composite comp) {
			archiveButton = new Button(comp, SWT.PUSH);
			archiveButton.setText(MIMessages.ModularInstaller_ArchivedRepoBrowseButton); 
			archiveButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					FileDialog dialog = new FileDialog(getShell(), SWT.APPLICATION_MODAL);
					dialog.setText(MIMessages.ModularInstaller_RepositoryFile); 
					dialog.setFilterExtensions(EXTENSIONS);
					// Pre-fills the last archive chosen; it is null on first use.
					dialog.setFileName(lastArchiveLocation);
					String pathFromDialog = dialog.open();
					if (pathFromDialog != null) {
						lastArchiveLocation = pathFromDialog;
						// setText also fires the base class's modify listener, which runs
						// validateURL, before the explicit call below.
						getUrl().setText(RepositoryUtils.makeLocalURIString(pathFromDialog));
						validateURL();
					}
				}
			});
			setButtonLayoutData(archiveButton);
			
		}
		
		private void createLocalButton(final Composite comp) {
			local = new Button(comp, SWT.PUSH);
			local.setText(MIMessages.ModularInstaller_LocalRepoBrowseButton); 
			local.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.APPLICATION_MODAL);
					dialog.setMessage(MIMessages.ModularInstaller_SelectRepositoryDirectory); 
					dialog.setFilterPath(lastLocalLocation);
					String pathFromDialog = dialog.open();
					if (pathFromDialog != null) {
						lastLocalLocation = pathFromDialog;
						getUrl().setText(RepositoryUtils.makeLocalURIString(pathFromDialog));
						validateURL();
					}
				}
			});
			setButtonLayoutData(local);		
		}

		/**
		 * Returns false if base validation fails or addRepository reports a non-OK status; in
		 * either case okPressed leaves the dialog open.
		 */
		protected boolean handleOk() {
			boolean handleOk = super.handleOk();
			if(handleOk) {
				IStatus status = addRepository();
				return status.isOK();
			}
	        return handleOk;
		}
		
	    public URI getAddedLocation() {
	        return addedLocation;
	    }

	    protected IStatus addRepository() {
	        IStatus status = validateURL();
	        if (status.isOK()) {
	            addedLocation = getUserLocation();
	            String nick = getNameTextField().getText().trim();
	            if (nick.length() == 0)
	                nick = null;
	            // getName returns the trimmed text that the base handleOk stored, so it can be an
	            // empty string.
	            storedRepo(addedLocation, getName());
	        }
	        return status;
	    }

		/**
		 * Implemented by subclasses to persist the new repository; called only after validateURL
		 * returns OK.
		 */
		protected abstract void storedRepo(final URI addedLocation, final String name); 
}
