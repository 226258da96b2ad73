package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This wizard page allows user to chose destination where to export/save shared source. It provides a destination
 * combo with a browse button for every processor core to show a file dialog in order to choose a folder.
 * 
 */
public class BrowseSourcesDestinationPage extends BrowseDestinationPage {

	/**
	 * One group per processor core with an optional checkbox, a destination combo and, outside
	 * RAP, a browse button. It needs an entry in recentPaths for its core ID and registers its
	 * decorators in the page's map.
	 */
	protected class CoreGroup {
		@NonNull
		private Group coreGroup;

		@Nullable
		Button selectedCheckbox;

		@NonNull
		Combo destination;

		@Nullable
		Button browseButton;

		@NonNull
		public ProcessorCore processorCore;

		public boolean hasError;

		public boolean coreGenerated;

		/**
		 * @param processorCore Relevant processor core.
		 * @param composite Parent composite.
		 * @param initDestination Initial export path for corresponding core.
		 * @param generated whether the core is selected for export initially
		 * @param createCheckbox whether a checkbox for selecting the core is created
		 */
		public CoreGroup(@NonNull ProcessorCore processorCore, @NonNull Composite composite,
				@NonNull String initDestination, boolean generated, boolean createCheckbox) {

			this.processorCore = processorCore;
			this.coreGenerated = generated;
			coreGroup = new Group(composite, SWT.SHADOW_IN);
			coreGroup.setText(processorCore.getName());
			GridLayout coreGroupGrid = new GridLayout(2, false);
			coreGroupGrid.marginLeft = 3;
			coreGroup.setLayout(coreGroupGrid);
			coreGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			final ControlDecoration grpDecorator = new ControlDecoration(coreGroup, SWT.TOP | SWT.RIGHT);
			grpDecorator.hide();
			decorators.put(coreGroup, grpDecorator);

			if (createCheckbox) {
				Button selectedCheckboxLoc = new Button(coreGroup, SWT.CHECK);
				this.selectedCheckbox = selectedCheckboxLoc;
				selectedCheckboxLoc.setText(Messages.get().AExportSourcesWizard_Title);

				selectedCheckboxLoc.setSelection(generated);
				GridData checkboxLayoutData = new GridData(SWT.LEFT, SWT.FILL, false, false, 2, 1);
				selectedCheckboxLoc.setLayoutData(checkboxLayoutData);

				// set this, so we can easily identify this text box from UI test
				SWTFactoryProxy.INSTANCE.setTestId(selectedCheckboxLoc, "ExportSourcesDirectoryText");

				selectedCheckboxLoc.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						update();
					}
				});
			}

			// create basic fields
			this.destination = new Combo(coreGroup, SWT.BORDER);
			final ControlDecoration txtDecorator = new ControlDecoration(destination, SWT.TOP | SWT.LEFT);
			decorators.put(this.destination, txtDecorator);

			// set this, so we can easily identify this text box from UI test
			SWTFactoryProxy.INSTANCE.setTestId(destination, "ExportSourcesDirectoryText");

			GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			destination.setLayoutData(gridData);
			// limit the length of the path
			destination.setTextLimit(260);

			destination.addModifyListener(e -> {
				// validate
				checkAndSetCoreDestinationsValid();
				updateIsPageComplete();
			});

			List<@NonNull String> coreRecentPaths = Objects
					.requireNonNull(recentPaths.get(processorCore.getID()));

			for (String path : coreRecentPaths) {
				destination.add(path);
			}

			// This starting value is replaced by the first validation, which forces false for
			// cores that are not generated or not selected.
			hasError = !generated;

			SWTFactoryProxy.INSTANCE.setTestId(destination, "ExportSourcesDirectoryCore_" + processorCore.getID());

			// With equal prefixes and an empty combo this only sets the initial destination. The
			// modify listener runs before the group is in coreGroups, so createCorePart() fires
			// Modify again after adding it.
			updateText(initDestination, initDestination);

			// Under RAP the constructor returns here without a browse button and without calling
			// update().
			if (Rap.isActive())
				return;

			final Button browseButtonLoc = new Button(coreGroup, SWT.NONE);
			this.browseButton = browseButtonLoc;
			browseButtonLoc.setText(Messages.get().BrowseDestinationPage_Browse);
			browseButtonLoc.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false));
			browseButtonLoc.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					final Shell shell = composite.getShell();
					if (shell != null) {
						final String title = Messages.get().BrowseDestinationPage_SelectDirectory;

						final String selectedPath = SWTFactoryProxy.INSTANCE.openDirectoryDialog(shell,
								null /* initial file */, title, CoreGroup.this.destination.getText() /* filter path */);
						// The chosen folder is added to the combo items only if no item has the
						// exact same string.
						if (selectedPath != null && !selectedPath.isEmpty()) {
							CoreGroup.this.destination.setText(selectedPath);

							// update items
							// check if combo contains already item

							String[] items = CoreGroup.this.destination.getItems();
							boolean found = false;
							for (String item : items) {
								if (item.equals(selectedPath)) {
									found = true;
									break;
								}
							}

							if (!found) {
								CoreGroup.this.destination.add(selectedPath);
							}
						}
					}
				}
			});

			// init state
			update();
		}

		public boolean hasError() {
			return hasError;
		}

		@NonNull
		public ProcessorCore getProcessorCore() {
			return processorCore;
		}

		boolean isSelected() {
			// Without a checkbox (single core), selection is the fixed initial generated flag.
			return this.selectedCheckbox != null ? this.selectedCheckbox.getSelection() : this.coreGenerated;
		}

		/**
		 * Unchecks and disables the core and shows the non-empty reason on the group decorator.
		 * The error is cleared, so a disabled core never blocks page completion.
		 */
		public void disable(@NonNull String reason) {
			assert !reason.isEmpty();
			Button selectedCheckboxLoc = this.selectedCheckbox;
			if (selectedCheckboxLoc != null) {
				selectedCheckboxLoc.setSelection(false);
				selectedCheckboxLoc.setEnabled(false);
			}
			this.destination.setEnabled(false);
			if (this.browseButton != null)
				this.browseButton.setEnabled(false);

			ControlDecoration decorator = decorators.get(this.destination);
			boolean isNull = Objects.isNull(decorator);
			if (!isNull) {
				decorator.hide();
			}
			decorator = decorators.get(this.coreGroup);
			isNull = Objects.isNull(decorator);
			if (!isNull) {
				decorator.setImage(ToolsImages.getStatusDecoratorImg(SWT.NONE));
				decorator.setDescriptionText(reason);
				decorator.show();
			}
			this.hasError = false;
		}

		public void setVisible(boolean visible) {
			coreGroup.setVisible(visible);
		}

		@NonNull
		String getDestination() {
			return UtilsText.safeString(destination.getText());
		}

		/**
		 * Replaces a leading oldPrefix and keeps the rest, e.g. old "/a", new "/b", text
		 * "/a/core0" gives "/b/core0". Text without that prefix is left unchanged.
		 */
		protected void updateText(@NonNull String oldPrefix, @NonNull String newPrefix) {
			String currText = this.destination.getText();
			if (UtilsText.isEmpty(currText)) {
				this.destination.setText(newPrefix);
				return;
			}
			if (currText.startsWith(oldPrefix)) {
				String suffix = currText.substring(oldPrefix.length(), currText.length());
				String newText = newPrefix + suffix;
				this.destination.setText(newText);
				this.destination.remove(oldPrefix);
				this.destination.add(newText);
			}
		}

		/**
		 * The current text comes first, even when empty, followed by the combo items with
		 * duplicates dropped.
		 */
		public @NonNull List<@NonNull String> getRecentPaths() {
			List<@NonNull String> items = new ArrayList<>();

			// Add to the head of list the current selected path
			String selected = destination.getText();
			if (selected != null) {
				items.add(selected);
			}

			for (String item : destination.getItems()) {
				if (item == null)
					continue;
				if (!items.contains(item))
					items.add(item);
			}

			return items;
		}

		/**
		 * A checkbox toggle fires no Modify event, so enablement and validation are redone here.
		 */
		void update() {
			final boolean isSelected = isSelected();
			if (this.browseButton != null) {
				this.browseButton.setEnabled(isSelected);
			}
			this.destination.setEnabled(isSelected);
			checkAndSetCoreDestinationsValid();
			updateIsPageComplete();
		}

	}

	@NonNull
	private List<@NonNull CoreGroup> coreGroups;

	@NonNull
	HashMap<@NonNull ProcessorCore, @NonNull Boolean> coresInfo;

	/**
	 * Single, global destination
	 */
	@NonNull
	private String prevDest;

	/**
	 * Stores most recent paths per processor core. </br>
	 * Key - String Core ID </br>
	 * Value - List<Export paths>
	 */
	@NonNull
	HashMap<@NonNull String, List<@NonNull String>> recentPaths;

	/**
	 * Stores a set of decorators per component for error handling
	 */
	@NonNull
	protected HashMap<@NonNull Control, @NonNull ControlDecoration> decorators = new HashMap<>();

	/**
	 * Creates wizard page for destination and assigns it settings
	 * 
	 * @param pageName Page name
	 * @param defaultExportName default name used for the exported file
	 * @param title Page title
	 * @param coresInfo processor cores with information whether they are selected for export
	 */
	public BrowseSourcesDestinationPage(@NonNull String pageName, @NonNull String defaultExportName,
			@NonNull String title, @NonNull HashMap<@NonNull ProcessorCore, @NonNull Boolean> coresInfo) {
		super(pageName, defaultExportName, title);
		this.coresInfo = coresInfo;

		// Gets the most recently used path
		String defPath = KEPreferences.getRecentWorkspacePath();

		// Restores recent export paths for every core
		recentPaths = new HashMap<>();
		// Every core in coresInfo gets a recentPaths entry; CoreGroup and createCorePart() fail on
		// a missing one.
		for (ProcessorCore core : coresInfo.keySet()) {
			List<@NonNull String> recentPathsPerCore = KEPreferences.getLastSaveFolderPaths(core.getID());
			recentPaths.put(core.getID(), recentPathsPerCore);
		}

		if (UtilsText.isEmpty(defPath)) {
			defPath = KEPreferences.getLastSaveFolderPath();
		}
		prevDest = UtilsText.safeString(defPath);

		coreGroups = new ArrayList<>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.utils.wizards.exportWizard.BrowseDestinationPage#createForStandalone(org.eclipse.swt.widgets.
	 * Composite, org.eclipse.swt.widgets.Composite, org.eclipse.swt.widgets.Label, org.eclipse.swt.widgets.Text)
	 */
	@Override
	protected void createForStandalone(@NonNull Composite parent,
			@NonNull Composite pageComposite,
			@NonNull Label exportLabel,
			@NonNull Text exportTextLoc) {
		// The single text field is replaced by per-core groups. With exportText null,
		// getDestination() reads the first core group.
		exportTextLoc.dispose();
		exportLabel.dispose();
		exportText = null;

		// create core part
		createCorePart(pageComposite);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.utils.wizards.exportWizard.BrowseDestinationPage#createForRap(org.eclipse.swt.widgets.
	 * Composite, org.eclipse.swt.widgets.Label, org.eclipse.swt.widgets.Text)
	 */
	@Override
	protected void createForRap(@NonNull Composite pageComposite, @NonNull Label exportLabel,
			@NonNull Text exportTextLoc) {
		// create basic elements
		super.createForRap(pageComposite, exportLabel, exportTextLoc);
		// Under RAP, cores without a recent path fall back to their core ID instead of a global
		// folder.
		prevDest = ""; //$NON-NLS-1$

		// create core part
		createCorePart(pageComposite);
	}

	/**
	 * Creates in the current page group elements for each available core.
	 * These group elements contain the destination combo, browse button, if
	 * it is the case.
	 * </br>
	 * In RAP, the destination is the core ID
	 * 
	 * @param pageComposite
	 */
	@SuppressWarnings("null")
	void createCorePart(@NonNull Composite pageComposite) {
		ScrolledComposite sc = new ScrolledComposite(pageComposite, SWT.V_SCROLL);
		sc.setLayout(new FillLayout());
		// span all three columns
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));

		PlatformUI.getWorkbench().getHelpSystem().setHelp(pageComposite,
				"HREF_CONTEXT_PREFIX." + EnumDocSection.EXPORT_SOURCES.getContextId());

		Composite coreComposite = new Composite(sc, SWT.NONE);
		coreComposite.setLayout(new GridLayout(3, false));

		for (Map.Entry<@NonNull ProcessorCore, @NonNull Boolean> coreInfoGen : coresInfo.entrySet()) {
			final @Nullable ProcessorCore coreInfo = coreInfoGen.getKey();
			assert coreInfo != null;
			List<String> paths = Objects.requireNonNull(recentPaths.get(coreInfo.getID()));
			String recentPath = null;
			// The default is the core's first recent path, then prevDest, then the core ID (RAP)
			// or "<default workspace>/cfg_project", with a core ID subfolder when there are
			// several cores.
			if (!paths.isEmpty() && paths.get(0) != null) {
				recentPath = paths.get(0);
			}
			if (recentPath == null) {
				recentPath = prevDest;
			}

			if (UtilsText.isEmpty(recentPath)) {
				recentPath = coreInfo.getID();
				if (!Rap.isActive()) {
					String confName = "cfg_project";
					recentPath = KEPreferences.getDefaultWorkspacePath() + File.separator + confName;
					if (coresInfo.size() > 1)
						recentPath += File.separator + coreInfo.getID();
				}
			}

			Boolean generated = coreInfoGen.getValue();
			assert generated != null;
			CoreGroup group = new CoreGroup(coreInfoGen.getKey(), coreComposite, recentPath, generated,
					coresInfo.size() > 1);

			coreGroups.add(group);
			// Validation is rerun now that the group is in coreGroups and counts for the
			// uniqueness check.
			group.destination.notifyListeners(SWT.Modify, null);
		}

		// Under RAP a single core's group is hidden, and its destination stays the default.
		if (Rap.isActive() && coreGroups.size() == 1)
			coreGroups.get(0).setVisible(false);

		sc.setContent(coreComposite);

		sc.setExpandVertical(true);
		sc.setExpandHorizontal(true);
		// Set the minimum size
		sc.setMinSize(coreComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// at least one processor is selected
		updateIsPageComplete();
	}

	/**
	 * Updates the 'isPageComplete' state in wizard page giving the owner the ability to enable/disable
	 * the next/finish button. </br>
	 * The page is complete when at least one processor core is selected and no selected core has an error.
	 * If no core is selected, a message is put in error status line.
	 */
	void updateIsPageComplete() {
		boolean isComplete = coreGroups.stream().anyMatch(CoreGroup::isSelected);
		// The status line reports only a missing core selection; path errors are shown by the
		// decorators.
		setErrorMessage(isComplete ? null
				: Messages.get().BrowseSourcesDestinationPage_SelectAtLeastOneCore);

		boolean withoutError = coreGroups.stream().noneMatch(x -> x.hasError() && x.isSelected());
		setPageComplete(isComplete && withoutError);
	}

	/**
	 * Gets all {@link CoreGroup}, which are a group of elements representing
	 * the UI elements for a core.
	 * 
	 * @return list of {@link CoreGroup}
	 */
	protected @NonNull List<@NonNull CoreGroup> getCoreGroups() {
		return coreGroups;
	}

	/**
	 * Checks if core destination is unique for current destination path for every core
	 * 
	 * @param destination current destination path for export
	 * @return {@code true} if no other selected core uses the same destination or the path is invalid
	 */
	protected boolean isCoreDestinationUnique(@NonNull String destination) {

		try {
			Path destinationPath = Paths.get(destination);

			// This count includes the group being checked, so 1 means unique and 2 or more means a
			// clash between selected cores.
			long count = coreGroups.stream()
					// look only at the selected cores
					.filter(CoreGroup::isSelected)
					// just get the valid paths
					.filter(cg -> UtilsFile.isFilePathValid(cg.getDestination()))
					// get the path object
					.map(cg -> Paths.get(cg.getDestination()))
					// filter other paths equal to the current destination path
					.filter(p -> p.equals(destinationPath))
					// and count how many other we have
					.count();

			// should be 1 at least, representing this core group destination, but no more than
			// one for the destination to be unique.
			return count <= 1;

		} catch (InvalidPathException e) {
			// if core destination is invalid, then it is unique
		}

		return true;
	}

	/**
	 * Checks if text in every core group text is valid i.e. contains only characters allowed for a path and also verifies
	 * other criteria depending on current platform (Rap or non-Rap).
	 * In case of an invalid path, an error is raised.
	 * </br>
	 * It also checks if the destination of two cores is identical.
	 */
	protected void checkAndSetCoreDestinationsValid() {
		for (@NonNull CoreGroup coreGroup : coreGroups) {

			String destination = coreGroup.getDestination();

			String decoratorDescriptionText = ""; //$NON-NLS-1$

			Path path = null;
			String err = ""; //$NON-NLS-1$
			try {
				path = Paths.get(destination);
			} catch (Exception e) {
				err = " " + e.getMessage(); //$NON-NLS-1$
			}
			// These are the same rules as the single-destination page, plus a uniqueness check
			// across selected cores.
			if (!UtilsFile.isFilePathValid(destination)
					|| (!Rap.isActive() && (UtilsFile.isPathRelative(destination) || // currDestination is relative
							(path != null && !path.isAbsolute()) || // currDestination is not absolute
							!UtilsText.isEmpty(err)))) {
				decoratorDescriptionText = MessageFormat.format(
						Messages.get().BrowseSourcesDestinationPage_Error_InvalidPath,
						coreGroup.processorCore.getName()) + err;
				coreGroup.hasError = true;
			} else if (destination.contains("..")) { //$NON-NLS-1$
				decoratorDescriptionText = MessageFormat.format(
						Messages.get().BrowseSourcesDestinationPage_ValueMustNotContain, ".."); //$NON-NLS-1$
				coreGroup.hasError = true;
			} else if (!isCoreDestinationUnique(destination)) {
				decoratorDescriptionText = Messages.get().ToolProperties_NameMustBeUniqueMessage;
				coreGroup.hasError = true;
			} else {
				coreGroup.hasError = false;
			}

			// Errors on cores that are not selected are dropped, so they neither block completion
			// nor show a decorator.
			if (!coreGroup.isSelected())
				coreGroup.hasError = false;

			final ControlDecoration decorator = decorators.get(coreGroup.destination);
			final boolean isNull = Objects.isNull(decorator);
			if (isNull)
				continue;

			if (coreGroup.hasError) {
				decorator.setImage(ToolsImages.getStatusDecoratorImg(2));
				decorator.setDescriptionText(decoratorDescriptionText);
				decorator.show();
			} else {
				decorator.hide();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.utils.wizards.exportWizard.BrowseDestinationPage#getDestination()
	 */
	@Override
	@Nullable
	public String getDestination() {
		// Under RAP the base text field is kept and is the destination.
		if (exportText != null)
			return exportText.getText();

		if (coreGroups.size() > 0) {
			CoreGroup coreGroup = coreGroups.get(0);

			/**
			 * Get always the parent directory. Writer will add the folder for cores.
			 */
			String dest = coreGroup.getDestination();
			// The core ID folder and the separator before it are removed, e.g.
			// "/ws/cfg_project/core0" with ID "core0" gives "/ws/cfg_project". Only the first core
			// group is used.
			String coreId = coreGroup.getProcessorCore().getID();
			int idStart = dest.length() - coreId.length();
			if (dest.endsWith(coreId) && idStart > 0
					&& (dest.charAt(idStart - 1) == '/' || dest.charAt(idStart - 1) == File.separatorChar)) {
				dest = dest.substring(0, idStart - 1);
			}

			return dest;
		}
		return ""; //$NON-NLS-1$
	}
}
