/*
 * Lets the user add a repository by typing a location or by picking a local directory or an
 * archive file, and stores repositories in a preference string. Both browse buttons write a local
 * URI into the inherited location field and then run validateURL. On OK, the inherited handleOk
 * validates and captures the entries, and addRepository then validates again and hands them to the
 * subclass's storedRepo. The static storeRepositories needs no dialog: it merges file names into
 * the set parsed from the storedRepositories preference and writes the whole set back.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.dialogs;

import com.ralvelor.s32ds.rcp.modular.Repository;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackAgregatorRegistry;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.ModularUpdatesPreferencePage;
import com.ralvelor.s32ds.rcp.modular.internal.core.RepositoryUtils;

import java.io.File;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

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
import org.osgi.service.prefs.Preferences;

public abstract class AddDialog extends BaseRepositoryDialog {

	private Button local;
	private URI addedLocation;
	private Button archiveButton;
	/**
	 * Static, so the last chosen directory and archive path are shared by every instance of the
	 * dialog in the same runtime and are preselected the next time a browse dialog opens.
	 */
	static String lastLocalLocation = null;
	static String lastArchiveLocation = null;

	public AddDialog(Shell parentShell) {
		super(parentShell);
		setTitle(MIMessages.ModularInstaller_TitleAddRepo);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		initializeDialogUnits(comp);
		GridLayout layout = new GridLayout();
		// With three columns each row is label, text field, button. Because the controls are added
		// in this order, the name row ends with the local directory button and the location row
		// ends with the archive button.
		layout.numColumns = 3;
		layout.marginTop = convertVerticalDLUsToPixels(4);
		comp.setLayout(layout);
		GridData data = new GridData();
		comp.setLayoutData(data);
		setNameTextField(createNameField(comp));
		createLocalButton(comp);
		setUrl(createLocationField(comp));
		createArhiveButton(comp);

		// Tab order visits both text fields before either button, which differs from the creation
		// order.
		comp.setTabList(new Control[] { getNameTextField(), getUrl(), local, archiveButton });
		Dialog.applyDialogFont(comp);
		return comp;
	}

	private void createArhiveButton(Composite comp) {
		archiveButton = new Button(comp, SWT.PUSH);
		archiveButton.setText(MIMessages.ModularInstaller_ArchivedRepoBrowseButton);
		archiveButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				FileDialog dialog = new FileDialog(getShell(), SWT.APPLICATION_MODAL);
				dialog.setText(MIMessages.ModularInstaller_RepositoryFile);
				dialog.setFilterExtensions(ModularUpdatesPreferencePage.EXTENSIONS);
				dialog.setFileName(lastArchiveLocation);

				String pathFromDialog = dialog.open();
				// Null means the file dialog was cancelled, so the field and the remembered path
				// stay as they were.
				if (pathFromDialog != null) {
					lastArchiveLocation = pathFromDialog;
					getUrl().setText(RepositoryUtils.makeLocalURIString(pathFromDialog));
					validateURL();
				}
			}
		});
		setButtonLayoutData(archiveButton);
	}

	private void createLocalButton(Composite comp) {
		local = new Button(comp, SWT.PUSH);
		local.setText(MIMessages.ModularInstaller_LocalRepoBrowseButton);
		local.addSelectionListener(new SelectionAdapter() {
			@Override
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

	@Override
	protected boolean handleOk() {
		boolean handleOk = super.handleOk();
		if (handleOk) {
			IStatus status = addRepository();
			return status.isOK();
		}
		return handleOk;
	}

	public URI getAddedLocation() {
		return addedLocation;
	}

	/**
	 * Validates once more and, only when the status is OK, records the location for
	 * getAddedLocation and passes it to storedRepo with the name that the base handleOk trimmed.
	 */
	protected IStatus addRepository() {
		IStatus status = validateURL();
		if (status.isOK()) {
			addedLocation = getUserLocation();
			String nick = getNameTextField().getText().trim();
			if (0 == nick.length())
				nick = null;
			storedRepo(addedLocation, getName());
		}
		return status;
	}

	/**
	 * Subclasses decide where an accepted repository is kept; this is called only after the
	 * location validated as OK.
	 */
	protected abstract void storedRepo(URI url, String nickname);


	/**
	 * Null entries in fileNames are skipped. Each other name is joined to filterPath with the
	 * platform separator and turned into a local URI. The repository is named after the file
	 * without its last extension: sdk.zip gives sdk, a.b.zip gives a.b, and a name with no dot is
	 * kept whole.
	 */
	public static void storeRepositories(String[] fileNames, String filterPath, Preferences pref) {
		Set<Repository> repositories = new HashSet<Repository>();
		String currentPackStr = pref.get("storedRepositories", null); //$NON-NLS-1$
		RepositoryUtils.readRepo(currentPackStr, repositories);
		for (String fileName : fileNames) {
			if (fileName == null)
				continue;
			String makeLocalURIString = RepositoryUtils
					.makeLocalURIString(filterPath + File.separatorChar + fileName);
			URI locationFromString = RepositoryUtils.locationFromString(makeLocalURIString.trim());
			int dotIndex = fileName.lastIndexOf('.');
			Repository aRepository = MIPackAgregatorRegistry.getINSTANCE()
					.createRepository(dotIndex < 0 ? fileName : fileName.substring(0, dotIndex), locationFromString);
			repositories.add(aRepository);
		}
		// The whole set, including the entries read back from the preference, replaces the stored
		// value. It is joined in the set's iteration order, not the input order.
		String syncedPreferenceString = repositories.stream().map(Repository::toString)
				.collect(Collectors.joining(" repo ")); //$NON-NLS-1$
		pref.put("storedRepositories", syncedPreferenceString); //$NON-NLS-1$
	}
}
