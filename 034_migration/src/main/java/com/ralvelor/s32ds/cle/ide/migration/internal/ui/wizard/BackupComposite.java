/*
 * Builds the backup part of the migration page: a checkbox that enables a file field with a browse
 * button, a zip or tar choice, a compression switch and a linked-resources switch. Typing or
 * choosing a file name sets the format and compression from its extension. Each change asks the
 * owning page, once setPage has been called, to recompute completion. The page uses validate to
 * decide whether it may finish, continueIfExist to confirm an overwrite, and getBackupOperation to
 * export the projects selected in the MigrateProjectComposite. restoreWidgetState and
 * saveWidgetState carry the choices between runs through dialog settings.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.MigrationUiActivator;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.wizards.datatransfer.ArchiveFileExportOperation;

/**
 * Control to populate backup options.
 */
public class BackupComposite extends Composite {

	private static final String DOT = ".";
	private static final String ZIP = "zip";
	private static final String TAR = "tar";
	private static final String TAR_GZ = "tar.gz";
	private static final String TGZ = "tgz";
	private static final String COMPOSITE_NAME = BackupComposite.class.getSimpleName();
	/**
	 * Offered as filters in the browse dialog; the same suffixes drive the format choice in
	 * updateArchiveType.
	 */
	private static final String[] EXTENSIONS = { ZIP, TAR, TAR_GZ, TGZ };

	/**
	 * Dialog settings keys, prefixed with the class's simple name so they stay distinct from other
	 * keys stored in the same settings.
	 */
	private static final String CREATE_BACKUP_OPTION_NAME = COMPOSITE_NAME + ".create_backup";
	private static final String FILE_OPTION_NAME = COMPOSITE_NAME + ".file";
	private static final String TAR_OPTION_NAME = COMPOSITE_NAME + ".tar";
	private static final String COMPRESS_OPTION_NAME = COMPOSITE_NAME + ".compress1";
	private static final String BACKUP_LINKED_OPTION_NAME = COMPOSITE_NAME + ".backup_linked";

	private Button createBackup;
	private Label fileLabel;
	private Text fileText;
	private Button fileButton;
	private Button useZipButton;
	private Button useTarButton;
	private Button compressButton;
	private Button backupLinkedResources;

	/**
	 * Source of the projects to back up; it is read only when getBackupOperation runs.
	 */
	private final MigrateProjectComposite migrationComposite;
	/**
	 * Null until setPage is called, and updatePageComplete does nothing while it is null.
	 */
	private MigrateProjectWizardPage page;

	public BackupComposite(Composite parent, MigrateProjectComposite migrationComposite) {
		super(parent, SWT.NONE);

		this.migrationComposite = migrationComposite;

		GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).applyTo(this);
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.FILL).applyTo(this);

		createBackup = new Button(this, SWT.CHECK);
		GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.CENTER).applyTo(createBackup);
		createBackup.setText(Messages.BackupComposite_create_backup);
		// Toggling backup enables or disables the nested controls and refreshes page completion.
		createBackup.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateBackupEnabled();
			}
		});

		doCreateBackupComposite(this);
	}

	public void setPage(MigrateProjectWizardPage page) {
		this.page = page;
	}

	private void doCreateBackupComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).applyTo(composite);
		// The nested controls are indented by 18 pixels so they sit visibly under the checkbox.
		GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).indent(18, -1).applyTo(composite);
		doCreateFileField(composite);
		doCreateOptions(composite);
	}

	private void doCreateFileField(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(3).margins(0, 0).equalWidth(false).applyTo(composite);
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(composite);

		fileLabel = new Label(composite, SWT.NONE);
		GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.CENTER).applyTo(fileLabel);
		fileLabel.setText(Messages.BackupComposite_file);

		fileText = new Text(composite, SWT.BORDER);
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(fileText);
		// Fires on typing and also on setText from selectFile and restoreWidgetState, so the
		// format controls follow the file name in every case.
		fileText.addModifyListener(e -> {
			updateArchiveType();
			updatePageComplete();
		});

		fileButton = new Button(composite, SWT.PUSH);
		GridDataFactory.swtDefaults().grab(false, false).align(SWT.BEGINNING, SWT.CENTER).applyTo(fileButton);
		fileButton.setText(Messages.BackupComposite_browse);
		fileButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectFile();
			}
		});
	}

	private void updateArchiveType() {
		String text = fileText.getText();
		// Blank, unparsable or root paths leave the format controls as they are; validate reports
		// those cases instead.
		if (text != null && !text.trim().isEmpty()) {
			Path path;
			try {
				path = Paths.get(text);
			} catch (InvalidPathException e) {
				return;
			}
			// a root path has no file name
			if (path.getFileName() == null) {
				return;
			}
			String fileName = path.getFileName().toString();
			// Only recognized suffixes change the selection: backup.zip gives zip with
			// compression, backup.tar.gz or backup.tgz gives tar with compression, backup.tar
			// gives uncompressed tar, and any other name keeps the current choice.
			if (fileName.endsWith(DOT + ZIP)) {
				useZipButton.setSelection(true);
				useTarButton.setSelection(false);
				compressButton.setSelection(true);
			} else if (fileName.endsWith(DOT + TAR_GZ) || fileName.endsWith(DOT + TGZ)) {
				useZipButton.setSelection(false);
				useTarButton.setSelection(true);
				compressButton.setSelection(true);
			} else if (fileName.endsWith(DOT + TAR)) {
				useZipButton.setSelection(false);
				useTarButton.setSelection(true);
				compressButton.setSelection(false);
			}
		}
	}

	private void updatePageComplete() {
		if (page != null) {
			page.updatePageComplete();
		}
	}

	/**
	 * Two equal columns are filled row by row, so zip and compression share the first row and tar
	 * and linked resources the second. The two radios share this parent, which SWT treats as one
	 * exclusive group.
	 */
	private void doCreateOptions(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(2).margins(0, 0).equalWidth(true).applyTo(composite);
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(composite);

		{
			useZipButton = new Button(composite, SWT.RADIO);
			GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.CENTER).applyTo(useZipButton);
			useZipButton.setText(Messages.BackupComposite_use_zip_format);
			// Defaults before any restore are zip format with compression.
			useZipButton.setSelection(true);
		}

		{
			compressButton = new Button(composite, SWT.CHECK);
			GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.CENTER).applyTo(compressButton);
			compressButton.setText(Messages.BackupComposite_compress_the_content);
			compressButton.setSelection(true);
		}

		{
			useTarButton = new Button(composite, SWT.RADIO);
			GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.CENTER).applyTo(useTarButton);
			useTarButton.setText(Messages.BackupComposite_use_tar_format);
		}

		{
			backupLinkedResources = new Button(composite, SWT.CHECK);
			GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.CENTER).applyTo(backupLinkedResources);
			backupLinkedResources.setText(Messages.BackupComposite_backup_linked_resources);
		}
	}

	public void restoreWidgetState(IDialogSettings settings) {
		// getBoolean yields false for a missing key, so a first run starts with backup off, zip
		// format and linked resources excluded.
		createBackup.setSelection(settings.getBoolean(CREATE_BACKUP_OPTION_NAME));
		String file = settings.get(FILE_OPTION_NAME);
		if (file != null) {
			// Setting the text triggers updateArchiveType, but the format and compression restored
			// below are applied afterwards and take precedence.
			fileText.setText(file);
		}
		boolean tar = settings.getBoolean(TAR_OPTION_NAME);
		useZipButton.setSelection(!tar);
		useTarButton.setSelection(tar);
		// Compression is restored only when it was saved, so the default of true survives a
		// missing key.
		if (settings.get(COMPRESS_OPTION_NAME) != null) {
			compressButton.setSelection(settings.getBoolean(COMPRESS_OPTION_NAME));
		}
		backupLinkedResources.setSelection(settings.getBoolean(BACKUP_LINKED_OPTION_NAME));
		// Syncs the enabled states with the restored checkbox and refreshes page completion.
		updateBackupEnabled();
	}

	/**
	 * Writes every option under the same keys that restoreWidgetState reads.
	 */
	public void saveWidgetState(IDialogSettings settings) {
		settings.put(CREATE_BACKUP_OPTION_NAME, createBackup.getSelection());
		settings.put(FILE_OPTION_NAME, fileText.getText());
		settings.put(TAR_OPTION_NAME, useTarButton.getSelection());
		settings.put(COMPRESS_OPTION_NAME, compressButton.getSelection());
		settings.put(BACKUP_LINKED_OPTION_NAME, backupLinkedResources.getSelection());
	}

	protected void updateBackupEnabled() {
		boolean selection = createBackup.getSelection();
		fileLabel.setEnabled(selection);
		fileText.setEnabled(selection);
		fileButton.setEnabled(selection);
		useZipButton.setEnabled(selection);
		useTarButton.setEnabled(selection);
		compressButton.setEnabled(selection);
		backupLinkedResources.setEnabled(selection);
		updatePageComplete();
	}

	protected void selectFile() {
		// SAVE style allows naming a file that does not exist yet.
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		// Filters become *.zip, *.tar, *.tar.gz and *.tgz.
		dialog.setFilterExtensions(Arrays.stream(EXTENSIONS).map(s -> "*." + s).toArray(String[]::new));
		dialog.setText(Messages.BackupComposite_select_file);
		String file = dialog.open();
		// A cancelled dialog returns null and leaves the field unchanged.
		if (file != null) {
			fileText.setText(file);
		}
	}

	public IStatus validate() {
		// With backup off, the file field never blocks the page.
		if (!createBackup.getSelection()) {
			return Status.OK_STATUS;
		}
		String text = fileText.getText();
		if (text != null && !text.trim().isEmpty()) {
			Path file;
			try {
				file = Paths.get(text);
			} catch (InvalidPathException e) {
				return MigrationUiActivator.getInstance().createStatus(IStatus.ERROR, NLS.bind(Messages.BackupComposite_path_is_invalid_0, e.getMessage()));
			}
			// Checks run in order: unparsable path, directory, then a missing parent folder; an
			// existing file passes here and is confirmed later by continueIfExist.
			if (Files.isDirectory(file)) {
				return MigrationUiActivator.getInstance().createStatus(IStatus.ERROR, Messages.BackupComposite_selected_path_is_a_directory);
			}
			// For /tmp/out/b.zip with /tmp/out absent this fails; a bare name such as b.zip has no
			// parent and passes.
			if (!Files.exists(file) && file.getParent() != null && !Files.exists(file.getParent())) {
				return MigrationUiActivator.getInstance().createStatus(IStatus.ERROR, Messages.BackupComposite_path_to_file_does_not_exist);
			}
			return Status.OK_STATUS;
		}
		// A blank field yields an INFO status asking for a file; it is still not OK.
		return MigrationUiActivator.getInstance().createStatus(IStatus.INFO, Messages.BackupComposite_select_a_file_for_backup);
	}

	public boolean createBackup() {
		return createBackup.getSelection();
	}

	/**
	 * Expects a path that validate accepted; returns true when the file is absent, otherwise asks
	 * the user and returns false if replacing is declined.
	 */
	public boolean continueIfExist() {
		java.nio.file.Path file = Paths.get(fileText.getText());
		return !Files.exists(file)
			|| MessageDialog.openConfirm(getShell(), Messages.BackupComposite_confirm, Messages.BackupComposite_backup_file_already_exists_do_you_want_to_replace_it);
	}

	public IRunnableWithProgress getBackupOperation() {
		// All widget values are read now and captured in locals, so the returned runnable reads no
		// widget when it runs.
		List<IProject> projects = migrationComposite.getSelectedProjects();
		// Project names are joined for the log, e.g. projects a and b give "a, b".
		String projectsNames = String.join(", ", projects.stream().map(IResource::getName).collect(Collectors.toList()));
		String outputFile = fileText.getText();
		ArchiveFileExportOperation operation = new ArchiveFileExportOperation(projects, outputFile);
		boolean useCompression = compressButton.getSelection();
		operation.setUseCompression(useCompression);
		boolean includeLinkedResources = backupLinkedResources.getSelection();
		operation.setIncludeLinkedResources(includeLinkedResources);
		boolean useTarFormat = useTarButton.getSelection();
		operation.setUseTarFormat(useTarFormat);
		// The label list and the value list are paired by position, so their order must match.
		return monitor -> MigrationLogger.wrap(
			MigrationLogger.logEntry(
				Messages.BackupComposite_backup,
				MigrationLogger.strings("projects", "destination", "use compression", "include linked resources", "use tar format"),
				MigrationLogger.objects(projectsNames, outputFile, useCompression, includeLinkedResources, useTarFormat)
			),
			() -> {
				operation.run(monitor);
				IStatus status = operation.getStatus();
				// The export reports problems through its status; a non-OK status is rethrown as
				// an InvocationTargetException around a CoreException so the runnable's caller
				// sees the failure.
				if (!status.isOK()) {
					throw new InvocationTargetException(new CoreException(status));
				}
			});
	}
}
