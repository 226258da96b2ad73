/*
 * Wizard page where the user names a target zip archive and checks in a tree which processor data
 * to export. createControl builds the file field, a Browse button and the tree from
 * ExportImportProcessorDataUtils, checks the components branch by default, then validates. Every
 * edit of the file name and every check change re-runs validatePage, which sets the error message
 * and page completion. The wizard reads the result through getSelectedFile and getSelection and
 * can call selectDependencies to check the processors and boards the checked items need; all of
 * these assume createControl has already run, since the widget fields are set there.
 */
package com.ralvelor.swtools.framework.wizards.processordata;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.framework.ui.downloadmanager.DataManager;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorNode;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page holding user selected data to be exported
 *
 */
public class ExportProcessorDataPage extends WizardPage {
	/**
	 * Derivatives database fetched when the page is built; it is the tree input and is used to
	 * resolve processor ids and boards in selectDependencies.
	 */
	final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

	@Nullable protected Text userFileNameText = null;

	@Nullable
	protected CheckboxTreeViewer viewer;

	ExportProcessorDataPage(String pageName) {
		super(pageName);
		setTitle(Messages.get().ExportProcessorDataPage_ExportProcessorData);
	}

	/**
	 * Get user selected full target archive file name
	 *
	 * @return file name
	 */
	String getSelectedFile() {
		// The text field exists only after createControl; the assertion catches earlier calls when
		// assertions are enabled.
		Text exportTextLoc = userFileNameText;
		assert exportTextLoc != null;
		return exportTextLoc.getText();
	}

	/**
	 * Get list of selected items which we are able to process
	 *
	 * @return list of selected elements
	 */
	Object[] getSelection() {
		return ExportImportProcessorDataUtils.getSelection(getViewer());
	}

	/**
	 * Make sure processors required by the selected items and boards referenced
	 * from selected kits are checked too
	 */
	void selectDependencies() {
		// Only checked user data counts here: ProcessorNode entries and IConfigComponentApi
		// entries are already filtered out by getSelection.
		List<Object> selectedObjects = Arrays.asList(getSelection());
		List<String> missingItems = DataManager.computeProcessorDependencies(selectedObjects, mcu -> false);

		// enable relevant processors
		for (String item : missingItems) {
			// Each returned string is used as a processor id; every entry the derivatives return
			// for that id is checked, which may be several.
			derivatives.getProcessorMasterToolInfos(item)
					.forEach(info -> getViewer().setChecked(info, true));
		}
		// enable relevant boards for kits
		selectedObjects.stream().filter(ITemplateInfo.class::isInstance).map(ITemplateInfo.class::cast)
				.filter(it -> ITemplateInfo.TemplateType.ttKit == it.getTemplateType()).forEach(it -> {
					// A kit's board is found by loading the kit's configuration for its SDK
					// version and reading the board name from its common config; a missing config,
					// empty board name or unknown board is skipped.
					ISharedConfiguration config = ConfigurationUtils.loadBoardConfiguration(it.getId(),
							it.getSdkVersion(), null);
					if (config != null) {
						String boardName = config.getCommonConfig().getBoard();
						if (!UtilsText.isEmpty(boardName)) {
							ITemplateInfo brd = derivatives.getBoardById(UtilsText.safeString(boardName),
									it.getSdkVersion());
							if (brd != null) {
								getViewer().setChecked(brd, true);
							}
						}
					}
				});
	}

	private CheckboxTreeViewer getViewer() {
		// Set in createControl; a call before that fails the assertion when assertions are
		// enabled.
		assert viewer != null;
		return viewer;
	}

	@Override
	public void createControl(Composite parent) {
		Composite pageComposite = new Composite(parent, SWT.NONE);
		pageComposite.setLayout(new GridLayout(1, false));
		// The minimum size keeps the page at least 600 by 200 pixels.
		pageComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).minSize(600, 200).create());
		setControl(pageComposite);

		Composite dirComposite = new Composite(pageComposite, SWT.NONE);
		// Three columns: the label, the stretching text field and the Browse button.
		dirComposite.setLayout(new GridLayout(3, false));
		dirComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).indent(0, 0).create());

		Label userFileNameLabel = new Label(dirComposite, SWT.NONE);
		GridData gridData = new GridData();
		userFileNameLabel.setLayoutData(gridData);
		userFileNameLabel.setText(Messages.get().ExportProcessorDataPage_ToArchive);
		Text userFileNameTextLoc = new Text(dirComposite, SWT.BORDER);
		userFileNameText = userFileNameTextLoc;
		SWTFactoryProxy.INSTANCE.setTestId(userFileNameTextLoc, "DownloadProcessorDataCustomDirectoryText"); //$NON-NLS-1$
		userFileNameTextLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Every change to the text revalidates, so the error message follows the typed name.
		userFileNameTextLoc.addModifyListener( e -> validatePage());

		Button findButton = new Button(dirComposite, SWT.NONE);
		findButton.setText(Messages.get().ExportProcessorDataPage_Browse);
		findButton.addListener(SWT.Selection, event -> {
			// Open FileDialog to request the name and the path of the file where to store
			// the collected data.
			Shell shell = parent.getShell();
			String title = UtilsText
					.safeString(Messages.get().ExportProcessorDataPage_SelectTargetArchive);
			FileDialog fd = new FileDialog(shell, SWT.SAVE);
			fd.setText(title);
			fd.setFilterExtensions(ExportImportProcessorDataUtils.ZIP_EXTENSIONS);
			// The dialog starts from what is typed: its file name part as the default name and its
			// path part as the start folder.
			fd.setFileName(UtilsFile.getFileNameWithExtension(userFileNameTextLoc.getText()));
			fd.setFilterPath(UtilsFile.getFilePath(userFileNameTextLoc.getText()));
			// With overwrite set, the dialog asks the user to confirm when the chosen file already
			// exists.
			fd.setOverwrite(true);
			String selectedPath = fd.open();
			// open returns null when the dialog is cancelled; the typed name is then left
			// unchanged.
			if (selectedPath != null && !selectedPath.isEmpty()) {
				userFileNameTextLoc.setText(selectedPath);
			}
		});

		Label seriesLabel = new Label(pageComposite, SWT.NONE);
		gridData = new GridData();
		seriesLabel.setLayoutData(gridData);
		seriesLabel.setText(Messages.get().ExportProcessorDataPage_SelectWhatToExport);

		CheckboxTreeViewer viewerLoc = ExportImportProcessorDataUtils.createTreeWithProcessorData(pageComposite, derivatives);
		viewer = viewerLoc;
		viewerLoc.addCheckStateListener(this::checkStateChanged);
		// The default check is made before validating, so the first validation already sees a
		// non-empty selection.
		setInitialSelection();
		validatePage();
	}

	private void setInitialSelection() {
		// Checks the node labelled as the components node and, through DataManager, its subtree
		// and parents.
		ProcessorNode node = new ProcessorNode(Messages.get().ProcessorProvider_ComponentsNode);
		getViewer().setChecked(node, true);
		DataManager.checkSubTreeAndParents(getViewer(), node, true);
	}

	private void checkStateChanged(CheckStateChangedEvent event) {
		// The change is spread to children and parents first, so the following validation sees the
		// full check state.
		DataManager.checkSubTreeAndParents(event);
		validatePage();
	}

	/**
	 * Check if page should be enabled & make sure that it has valid content
	 */
	protected void validatePage() {
		String errMessage = null;
		boolean valid = true;
		// The checks run in order: invalid file name, then a path that is an existing directory,
		// then an empty selection; only the first failure's message is shown.
		if (!UtilsFile.isFileNameValid(UtilsFile.getFileNameWithExtension(getSelectedFile()))) {
			errMessage = Messages.get().ExportProcessorDataPage_InvalidFileName;
			valid = false;
		} else if (new File(getSelectedFile()).isDirectory()) {
			errMessage = Messages.get().ExportProcessorDataPage_DirectoryNotExpected;
			valid = false;
		}
		// The selection is checked only when the path passed, so this message never hides a path
		// error.
		if (valid && getSelection().length == 0) {
			errMessage = Messages.get().ExportProcessorDataPage_NoDataSelected;
			valid = false;
		}

		// A null message clears any earlier error.
		setErrorMessage(errMessage);
		setPageComplete(valid);
	}
}
