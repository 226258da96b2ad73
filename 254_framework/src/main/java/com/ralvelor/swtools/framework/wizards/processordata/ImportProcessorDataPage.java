/*
 * Wizard page that imports processor data from a zip archive or a directory. The chosen source is
 * checked through its manifest's data_version, an archive is extracted into a per-page temporary
 * directory, and the content is shown in a checkbox tree with a status column comparing imported
 * and locally cached versions. validatePage is the hub: text edits, radio changes and check
 * changes all call it, and it validates the source, refreshes the tree only when needed, then
 * decides page completion. The fields workTempDir, extractedArchive and lastSelectedPath carry
 * state between these calls, and dispose removes the temporary directory.
 */
package com.ralvelor.swtools.framework.wizards.processordata;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.KExProgressMonitorDialog;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.zip.ZipUtils;
import com.ralvelor.swtools.expert.processordb.IConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.framework.ui.downloadmanager.DataManager;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorNode;
import com.ralvelor.swtools.framework.ui.newconfig.containers.ProcessorSelectionContainer;
import com.ralvelor.swtools.provider.processors.DataPackage;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.function.BiPredicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * The accessors getViewer and getSelectedFile assert on fields that createControl assigns, so they
 * must not run before createControl has built the controls.
 */
public class ImportProcessorDataPage extends WizardPage {

	/**
	 * User file name Text control
	 */
	protected @Nullable Text userFileNameText = null;

	/**
	 * file name last time browsed
	 * Needed in order to check if directory selection dialog was cancelled or changed the import dir
	 */
	protected @Nullable String lastSelectedPath = null;

	/**
	 * Only the archive radio is kept: directory mode means this button is unselected, and while it
	 * is null isArchiveSelected reports archive mode.
	 */
	protected @Nullable Button archiveButton;
	protected @Nullable Button dirButton;
	protected @Nullable CheckboxTreeViewer viewer;
	/**
	 * Created once in the constructor and reused for every extraction; it stays null if creation
	 * failed, and extractArchive then reports an error instead of extracting.
	 */
	private @Nullable Path workTempDir; // Place to extract archive

	static Logger LOGGER = LogManager.getLogger(ImportProcessorDataPage.class);

	/**
	 * Archive whose content currently sits in workTempDir; null before any extraction, and reset
	 * to null at the start of each new extraction so that a failed extraction leaves it null.
	 */
	private @Nullable File extractedArchive;

	/**
	 * True when the local data has no matching board or kit (t2 null) or when isVersionHigher
	 * ranks the imported version above the local one.
	 */
	static final BiPredicate<ITemplateInfo, @Nullable ITemplateInfo> templateVersionUpdatePredicate = (t1, t2) -> t2 == null || KExProcessorsProvider.isVersionHigher(t1.getVersion(), t2.getVersion());
	/**
	 * True when the shared data has no entry with the same id and SDK version, or when any shared
	 * entry with that id, whatever its SDK, has a version lower than the imported one.
	 */
	static final BiPredicate<IProcessorMasterToolInfo, ISupportedDerivativesForSwTools> processorVersionUpdatePredicate =
			(it, sharedDerivatives) -> Objects.isNull(sharedDerivatives.getProcessorMasterToolInfo(it.getId(), it.getSdkVersion()))
								|| sharedDerivatives.getProcessorMasterToolInfos(it.getId()).anyMatch(p -> KExProcessorsProvider.isVersionHigher(it.getVersion(), p.getVersion()));
	/**
	 * Same rule as for templates: a missing local component or a higher imported version counts as
	 * an update.
	 */
	static final BiPredicate<IConfigComponentInfo, @Nullable IConfigComponentInfo> componentVersionUpdatePredicate = (t1, t2) -> t2 == null || KExProcessorsProvider.isVersionHigher(t1.getVersion(), t2.getVersion());

	/**
	 * A temp directory failure is only logged, so the page still opens and archive import fails
	 * later with a message.
	 */
	protected ImportProcessorDataPage(String pageName) {
		super(pageName);
		setTitle(Messages.get().ImportProcessorDataPage_ImportProcessorData);
		try {
			workTempDir = Files.createTempDirectory("exported_data");
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Cannot create temp. directory", e);
		}
	}

	protected String getSelectedFile() {
		Text exportTextLoc = userFileNameText;
		assert exportTextLoc != null;
		return exportTextLoc.getText();
	}

	protected Object[] getSelection() {
		return ExportImportProcessorDataUtils.getSelection(getViewer());
	}

	protected boolean isArchiveSelected() {
		if (archiveButton != null) {
			return archiveButton.getSelection();
		} else {
			return true;
		}
	}

	/**
	 * In archive mode the data is read from the extracted temp directory; in directory mode the
	 * path typed in the text field is used directly.
	 */
	public @Nullable Path getWorkingDir() {
		return isArchiveSelected() ? workTempDir : Paths.get(getSelectedFile());
	}

	protected CheckboxTreeViewer getViewer() {
		assert viewer != null;
		return viewer;
	}

	/**
	 * The text field and browse button come first, then the radios, then the tree; validatePage
	 * runs last, once all the fields it reads have been assigned.
	 */
	@Override
	public void createControl(Composite parent) {
		Composite pageComposite = new Composite(parent, SWT.NONE);
		pageComposite.setLayout(new GridLayout(1, false));
		pageComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).minSize(600, 200).create());
		setControl(pageComposite);

		Composite composite = new Composite(pageComposite, SWT.NONE);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);
		GridData data = GridDataFactory.fillDefaults().grab(true, false).indent(0, 0).create();
		composite.setLayoutData(data);
		createImportDataControl(composite);

		// ----- IMPORT SOURCE RADIOS -----
		composite = new Composite(pageComposite, SWT.NONE);
		// Reuses the three-column layout so the label and both radios sit on one row.
		composite.setLayout(gridLayout);
		composite.setLayoutData(GridDataFactory.fillDefaults().grab(false, false).indent(0, 0).create());
		Label importFromLabel = new Label(composite, SWT.NONE);
		importFromLabel.setText(Messages.get().ImportProcessorDataPage_ImportFrom);
		archiveButton = createRadioButton(composite, Messages.get().ImportProcessorDataPage_Archive, true);
		createRadioButton(composite, Messages.get().ImportProcessorDataPage_Directory, false);

		Label seriesLabel = new Label(pageComposite, SWT.NONE);
		GridData gridData = new GridData();
		gridData.verticalIndent = 10;
		seriesLabel.setLayoutData(gridData);
		seriesLabel.setText(Messages.get().ImportProcessorDataPage_SelectWhatToImport);

		// The local copy lets the rest of this method use the viewer without null-annotation
		// checks on the field.
		CheckboxTreeViewer viewerLoc = viewer = ExportImportProcessorDataUtils.createTreeWithProcessorData(pageComposite, null);
		viewerLoc.setAutoExpandLevel(2);
		viewerLoc.addCheckStateListener(this::checkStateChanged);
		// The status column compares against the locally cached derivatives, which are looked up
		// once here.
		createStatusColumn(viewerLoc, SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools());
		validatePage();
	}

	protected @Nullable Button createRadioButton(Composite composite, String label, boolean selected) {
		Button button = new Button(composite, SWT.RADIO);
		button.setSelection(selected);
		button.setText(label);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT sends selection events to both the newly selected and the deselected radio,
				// so switching mode can validate twice.
				validatePage();
			}
		});
		return button;
	}

	protected void createImportDataControl(Composite composite) {
		Label userFileNameLabel = new Label(composite, SWT.NONE);
		GridData gridData = new GridData();
		userFileNameLabel.setLayoutData(gridData);
		userFileNameLabel.setText(Messages.get().ImportProcessorDataPage_Source);

		// Declare as local variable first, to avoid null annotations warnings when using it in callbacks below
		Text userFileNameTextLoc = new Text(composite, SWT.BORDER);
		userFileNameText = userFileNameTextLoc;

		SWTFactoryProxy.INSTANCE.setTestId(userFileNameTextLoc, "DownloadProcessorDataCustomDirectoryText");
		userFileNameTextLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		userFileNameTextLoc.addModifyListener(e -> validatePage());

		// ----- Browse button
		Button findButton = new Button(composite, SWT.NONE);
		findButton.setText(Messages.get().ExportProcessorDataPage_Browse);

		Shell shell = composite.getShell();
		// The dialog type follows the current mode: archive browsing starts from the text's
		// current value, and directory browsing starts from, and then stores, the last save folder
		// preference.
		findButton.addListener(SWT.Selection, (event) -> {
			String selectedPath = null;
			if (isArchiveSelected()) {
				FileDialog dialog = new FileDialog(shell, SWT.OPEN);
				dialog.setText(UtilsText.safeString(Messages.get().ImportProcessorDataPage_SelectSourceArchive));
				dialog.setFilterExtensions(ExportImportProcessorDataUtils.ZIP_EXTENSIONS);
				dialog.setFileName(userFileNameTextLoc.getText());
				selectedPath = dialog.open();
			} else {
				DirectoryDialog dialog = new DirectoryDialog(shell, SWT.OPEN);
				dialog.setText(UtilsText.safeString(Messages.get().ImportProcessorDataPage_SelectSourceDir));
				dialog.setFilterPath(KEPreferences.getLastSaveFolderPath());
				selectedPath = dialog.open();
				if (selectedPath != null) {
					KEPreferences.setLastSaveFolderPath(selectedPath);
				}
			}

			// A cancelled dialog returns null and leaves everything unchanged. Otherwise, for
			// example with text "/a" and a chosen "/b", lastSelectedPath becomes "/a", setText
			// fires the modify listener and validatePage, isRefreshNeeded sees "/a" differing from
			// "/b" and reloads the tree, and lastSelectedPath then ends as "/b".
			if (selectedPath != null && !selectedPath.isEmpty()) {
				// Save old lastSelectedPath, for later easy check of change made by user
				lastSelectedPath = userFileNameTextLoc.getText();

				// update control first
				userFileNameTextLoc.setText(selectedPath);

				// Then set lastSelectedPath the new one, which could be equal to the old one
				lastSelectedPath = selectedPath;
			}
		});
	}

	/**
	 * Adds a column whose label states, for each imported leaf item, whether it is new or how its
	 * version compares with the cached copy.
	 */
	private static void createStatusColumn(TreeViewer treeViewer, ISupportedDerivativesForSwTools derivatives) {
		TreeViewerColumn viewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn column = viewerColumn.getColumn();
		column.setText(Messages.get().ProcessorProvider_StatusColumn);
		column.setWidth(250);

		viewerColumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			@Nullable
			public String getText(Object element) {
				// Group nodes (ProcessorNode) and component APIs get no status text, so null is
				// returned for them.
				if (!((element instanceof ProcessorNode) || (element instanceof IConfigComponentApi))) {
					if (ProcessorSelectionContainer.isElementAvailableOffline(element, derivatives)) {
						String cachVer = ProcessorSelectionContainer.getOfflineElementVersion(element, derivatives);
						Object input = treeViewer.getInput();
						assert input != null;
						String importVer = ProcessorSelectionContainer
								.getOfflineElementVersion(element, (ISupportedDerivativesForSwTools) input);
						// The imported version is looked up in the viewer input and the cached one
						// in the local derivatives; with cached "1.0" and imported "1.2" the newer
						// message is formatted with the cached version first.
						if (KExProcessorsProvider.isVersionHigher(importVer, cachVer)) {
							return MessageFormat.format(Messages.get().ImportProcessorDataPage_ImportStatusNewer, cachVer, importVer);
						} else if (KExProcessorsProvider.isVersionHigher(cachVer, importVer)) {
							return MessageFormat.format(Messages.get().ImportProcessorDataPage_ImportStatusOlder, cachVer, importVer);
						} else {
							return MessageFormat.format(Messages.get().ImportProcessorDataPage_ImportStatusSame, cachVer, importVer);
						}
					} else {
						return Messages.get().ImportProcessorDataPage_ImportStatusNew;
					}
				}
				return null;
			}
		});
	}

	/**
	 * Boards and kits are compared with the local entry of the same id and SDK version, and plain
	 * templates never count as updates. For processors, every imported info with the same id is
	 * tested against the local data, and without viewer input the answer is false. An unknown
	 * template type trips the assertion, or returns false when assertions are off.
	 */
	protected static boolean isUpdateAvailable(TreeViewer viewer, Object element, ISupportedDerivativesForSwTools derivatives) {
		if (element instanceof ITemplateInfo) {
			ITemplateInfo template = (ITemplateInfo) element;
			switch (template.getTemplateType()) {
				case ttBoard:
					return templateVersionUpdatePredicate.test(template, derivatives.getBoardById(template.getId(), template.getSdkVersion()));
				case ttKit:
					return templateVersionUpdatePredicate.test(template, derivatives.getKitById(template.getId(), template.getSdkVersion()));
				case ttTemplate:
					return false;
				default:
					assert false : "unsupported template type";

			}
		} else if (element instanceof IProcessorMasterToolInfo) {
			IProcessorMasterToolInfo info = (IProcessorMasterToolInfo) element;
			ISupportedDerivativesForSwTools input = (ISupportedDerivativesForSwTools) viewer.getInput();
			if (input == null) {
				return false;
			}
			return input.getProcessorMasterToolInfos(info.getId()).anyMatch(it -> processorVersionUpdatePredicate.test(it, derivatives));
		}
		return false;
	}

	/**
	 * Propagates the change to children and parents first, so that the selection count read by
	 * validatePage is current.
	 */
	private void checkStateChanged(CheckStateChangedEvent event) {
		DataManager.checkSubTreeAndParents(event);
		validatePage();
	}

	/**
	 * The order matters: validateInput decides validity, updateViewer may extract or reload the
	 * tree, and only afterwards can extraction failure and an empty selection be checked. A
	 * warning is set even when there is an error, and JFace shows the error message in preference
	 * to it.
	 */
	protected void validatePage() {

		String errMessage = null;
		String warnMessage = null;
		boolean valid = true;

		File file = new File(getSelectedFile());
		Pair<FileStatus, @Nullable String> fileStatus = validateInput(file, isArchiveSelected());
		switch (fileStatus.getFirst()) {
			case FILE_WARNING:
				warnMessage = fileStatus.getSecond();
				break;
			case FILE_ERROR:
				valid = false;
				errMessage = fileStatus.getSecond();
				break;
			case FILE_OK:
				break;
		}

		// Called even for invalid input, so that the tree is disabled.
		updateViewer(file, valid, isArchiveSelected());
		// After updateViewer, a null extractedArchive in archive mode means extraction failed or
		// there was no temp directory.
		if (valid && isArchiveSelected() && extractedArchive == null) {
			errMessage = Messages.get().ImportProcessorDataPage_CannotExtractTotemp;
			valid = false;
		}
		if (valid && getSelection().length == 0) {
			errMessage = Messages.get().ExportProcessorDataPage_NoDataSelected;
			valid = false;
		}

		setMessage(warnMessage, IMessageProvider.WARNING);
		setErrorMessage(errMessage);
		setPageComplete(valid);
	}

	protected void updateViewer(File file, boolean valid, boolean isArchive) {
		if (valid) {
			getViewer().getTree().setEnabled(true);
			if (isRefreshNeeded(file, isArchive)) {
				if (isArchive) {
					// Extraction runs under a progress dialog with an indeterminate task, since
					// the amount of work is not known in advance.
					runLongOperation(monitor -> {
						monitor.beginTask(UtilsText.safeString(Messages.get().ImportProcessorDataPage_ExtractingArchive), -1);
						extractArchive(file);
					});
					// The tree is reloaded only after a successful extraction; otherwise it keeps
					// its previous content.
					if (extractedArchive != null) {
						refreshTreeContent(workTempDir);
					}
				} else {
					refreshTreeContent(file.toPath());
				}
				// Expanding after a reload shows the items that checkNotConflictingItems checked.
				getViewer().expandAll();
			}
		} else {
			getViewer().getTree().setEnabled(false);
		}
	}

	protected void runLongOperation(IRunnableWithProgress runnable) {
		KExProgressMonitorDialog.run(getShell(), false, null, runnable);
	}

	/**
	 * An archive needs a refresh when its File differs from the extracted one. A directory needs
	 * one only when the tree has no input yet or lastSelectedPath differs from the current text.
	 */
	private boolean isRefreshNeeded(File file, boolean archive) {
		if (archive) {
			return !file.equals(extractedArchive); //Previously extracted archive doesn't match the given file
		} else {
			if (getViewer().getInput() == null) {
				return true; // Input was not set initially, avoid not-null problems
			}
			if (lastSelectedPath != null && userFileNameText != null && !lastSelectedPath.equals(UtilsText.safeString(getSelectedFile()))) {
				// Before browse dialog opening, lastSelected path was not equal with the one entered into combo,
				// maybe the browse dialog changed it, anyway we need to refresh because the one entered into
				// combo is not same with the previous refreshed one
				lastSelectedPath = UtilsText.safeString(getSelectedFile());
				// lastSelectedPath is synced first, so a later validation with the same text does
				// not reload again.
				return true;
			}
			return false;
		}
	}

	/**
	 * The selected source is parsed as derivatives at the current REST API data version, used as
	 * tree input, and then items newer than, or missing from, the local data are checked.
	 */
	protected void refreshTreeContent(@Nullable Path path) {
		assert path != null;
		SupportedDerivativesForSwTools supportedDerivatives = new SupportedDerivativesForSwTools(path.toString(), KExProcessorsProvider.getRestApiDataVersion());
		getViewer().setInput(supportedDerivatives);

		checkNotConflictingItems(supportedDerivatives, SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools());
	}

	private void checkNotConflictingItems(ISupportedDerivativesForSwTools tempDerivatives, ISupportedDerivativesForSwTools sharedDerivatives) {
		// Processors can appear more than once in the stream, so distinct avoids repeated checking
		// and propagation.
		tempDerivatives.getAllProcessorMasterToolInfos().filter(it -> processorVersionUpdatePredicate.test(it, sharedDerivatives)).distinct()
				.forEach(it -> setTreeElementCheckedState(it, true));
		// Boards and kits use the same template rule, looked up by id and SDK version in the
		// shared data.
		tempDerivatives.getAllBoardsInfos().stream().filter(it -> templateVersionUpdatePredicate.test(it, sharedDerivatives.getBoardById(it.getId(), it.getSdkVersion()))).forEach(it -> setTreeElementCheckedState(it, true));
		tempDerivatives.getAllKitsInfos().stream().filter(it -> templateVersionUpdatePredicate.test(it, sharedDerivatives.getKitById(it.getId(), it.getSdkVersion()))).forEach(it -> setTreeElementCheckedState(it, true));
		tempDerivatives.getAllComponentsApis().stream().forEach(api -> {
			// Components are looked up by name, SDK version and their API's version; they are
			// checked directly, and the API's own check state is then derived from its children.
			api.getComponents().stream().filter(it -> componentVersionUpdatePredicate.test(it, sharedDerivatives.getComponentById(it.getName(), it.getSdkVersion(), api.getApiVersion()))).forEach(it -> getViewer().setChecked(it, true));
			DataManager.checkStatusOfChildren(getViewer(), api);
		});
	}

	/**
	 * Checks one element and propagates the state down to its subtree and up to its parents.
	 */
	private void setTreeElementCheckedState(Object element, boolean status) {
		getViewer().setChecked(element, status);
		DataManager.checkSubTreeAndParents(getViewer(), element, status);
	}

	/**
	 * Runs inside the progress operation, and returns early when the same archive was already
	 * extracted.
	 */
	private void extractArchive(File archive) {
		if (archive.equals(extractedArchive)) {
			return;
		}
		extractedArchive = null;
		Path workTempDirLoc = workTempDir;
		if (workTempDirLoc == null) {
			MessageDialog.openError(getShell(), Messages.get().NewConfigDialog_ErrorDialogTitle, Messages.get().ImportProcessorDataPage_CannotExtractTotemp);
			return;
		}
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive));){
			// Deletes only the directory's content, keeping workTempDir itself for reuse, so files
			// from a previous archive cannot mix with the new one.
			cleanupTempDir(true);
			ZipUtils.extractZip(zip, workTempDirLoc.toFile(), true);
			extractedArchive = archive;
		} catch (IOException e) {
			// An IOException is only logged; the null extractedArchive makes validatePage show the
			// extraction error.
			LOGGER.severe(e.getMessage());
		}
	}

	/**
	 * The two messages are chosen by mode: index 0 for a missing path and index 1 for a source
	 * that is not a data package. Checks run in order: existence, manifest presence, a non-empty
	 * data_version, then a version comparison. A data_version above the REST API version is an
	 * error, one below it is a warning, and an equal one is OK. An IOException while reading the
	 * manifest always gives the invalid file name error.
	 */
	private static Pair<FileStatus, @Nullable String> validateInput(File file, boolean isArchive) {
		List<String> messages = new ArrayList<>();
		if (isArchive) {
			// No file provided
			messages.add(Messages.get().ExportProcessorDataPage_InvalidFileName); // 0
			// Not a Data archive
			messages.add(Messages.get().ImportProcessorDataPage_NotDataArchive); // 1
		}  else {
			// No directory provided
			messages.add(Messages.get().ImportProcessorDataPage_InvalidDirName); // 0
			// Not a Data directory
			messages.add(Messages.get().ImportProcessorDataPage_NotDataDirectory); // 1
		}

		if (!file.exists()) {
			return new Pair<>(FileStatus.FILE_ERROR, messages.get(0));
		}

		try {
			Properties props = DataPackage.getManifestAsproperties(file, isArchive);
			if (props == null) {
				return new Pair<>(FileStatus.FILE_ERROR, messages.get(1));
			}
			String dataVersion = props.getProperty("data_version");
			if (UtilsText.isEmpty(dataVersion)) {
				return new Pair<>(FileStatus.FILE_ERROR, messages.get(1));
			}

			if (KExProcessorsProvider.isVersionHigher(dataVersion, KExProcessorsProvider.getRestApiDataVersion())) {
				return new Pair<>(FileStatus.FILE_ERROR, Messages.get().ImportProcessorDataPage_IncompatibleData);
			} else if (KExProcessorsProvider.isVersionHigher(KExProcessorsProvider.getRestApiDataVersion(), dataVersion)) {
				return new Pair<>(FileStatus.FILE_WARNING, Messages.get().ImportProcessorDataPage_OldVersionData);
			}
			return new Pair<>(FileStatus.FILE_OK, null);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Getting properties manifest file...", e);
			return new Pair<>(FileStatus.FILE_ERROR, Messages.get().ExportProcessorDataPage_InvalidFileName);
		}
	}

	@Override
	public void dispose() {
		// Deletes the whole temp directory, not just its content, in a background job so that
		// closing the wizard is not held up by file removal.
		JobsHelper.runjob(UtilsText.safeString(Messages.get().ImportProcessorDataPage_CleaningTemporaryFiles), () -> cleanupTempDir(false));
		super.dispose();
	}

	/**
	 * contentOnly true empties the directory before a new extraction; false removes it entirely on
	 * dispose.
	 */
	protected void cleanupTempDir(boolean contentOnly) {
		if (workTempDir != null) {
			UtilsFile.deleteDirectory(workTempDir.toFile(), contentOnly);
		}
	}

	/**
	 * Outcome of validateInput: FILE_WARNING still allows completion, while FILE_ERROR disables
	 * the tree and the page.
	 */
	enum FileStatus {
		FILE_OK,
		FILE_WARNING,
		FILE_ERROR
	}
}
