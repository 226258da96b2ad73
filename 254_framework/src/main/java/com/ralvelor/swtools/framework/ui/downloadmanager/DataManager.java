/*
 * Shows processor, board, kit and component data from the local store and the online catalogue in
 * a filterable checkbox tree, and lets the user import, export, filter to cached data, check
 * outdated entries, download or update the checked entries, wipe the cache or run wizards
 * contributed through an extension point. The constructor reads those contributions into
 * buttonProviders, createDialogArea builds the tree over derivatives and onlineDataInfo, and
 * createButtonsForButtonBar adds buttons whose ids all route through buttonPressed. The viewer and
 * treeFilter fields are null until createDialogArea has run, so every button action relies on the
 * dialog being open. Downloads and cache cleaning run in a forked progress dialog and then refresh
 * derivatives.
 */
package com.ralvelor.swtools.framework.ui.downloadmanager;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.KExProgressMonitorDialog;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.CheckboxFilteredTree;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExtensionUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.preferences.WorkbenchPreferencePage;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISWToolsDataFilterInfo;
import com.ralvelor.swtools.expert.processordb.ISWToolsDataSdkInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorNode;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorProvider;
import com.ralvelor.swtools.framework.ui.newconfig.containers.ProcessorSelectionContainer;
import com.ralvelor.swtools.framework.wizards.processordata.ExportProcessorDataWizard;
import com.ralvelor.swtools.framework.wizards.processordata.ImportProcessorDataWizard;
import com.ralvelor.swtools.kex.api.IComponentInfo;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.processors.DownloadStatus;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.processors.OnlineDataInfo;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Dialog that show list of all online / local available processor data
 * 
 *
 */
@SuppressWarnings("restriction")
@NonNullByDefault
public class DataManager extends Dialog {

	/**
	 * Ids start at 1024, the JFace IDialogConstants.CLIENT_ID value, so they stay clear of
	 * standard ids such as CLOSE_ID; contributed buttons are numbered upward from BTN_IMPORT_ID as
	 * well.
	 */
	private static final int BTN_IMPORT_ID = 1024;
	private static final int BTN_EXPORT_ID = 1025;
	private static final int BTN_CACHED_ONLY_ID = 1026;
	private static final int BTN_OUTDATE_ID = 1027;
	private static final int BTN_UNSELECT_ALL_ID = 1028;
	private static final int BTN_UPDATE_ID = 1029;
	private static final int BTN_CLEAN_CACHED_DATA_ID = 1030;

	/**
	 * Extension point read once by readButtonProviders; each element supplies the id, name,
	 * tooltip and class attributes named below.
	 */
	private static final String EXT_POINT = "com.ralvelor.swtools.framework.datamanager"; //$NON-NLS-1$
	private static final String ATTR_ID = "id"; //$NON-NLS-1$
	private static final String ATTR_NAME = "name"; //$NON-NLS-1$
	private static final String ATTR_TOOLTIP = "tooltip"; //$NON-NLS-1$
	private static final String ATTR_CLASS = "class"; //$NON-NLS-1$
	
	private static final Logger LOGGER = LogManager.getLogger(DataManager.class);
	/**
	 * Model of locally installed data; the tree input, both version columns, LocalOnlyFilter and
	 * the download code all read it, and cleaning or downloading refreshes it.
	 */
	final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
	/**
	 * Online catalogue; refresh() is called in createDialogArea before any column or the content
	 * provider reads it.
	 */
	protected OnlineDataInfo onlineDataInfo = new OnlineDataInfo();
	/**
	 * The provider gets this same onlineDataInfo instance, so its children follow whatever the
	 * catalogue holds after refresh.
	 */
	protected ProcessorProvider processorProvider = new ProcessorProvider(onlineDataInfo, p -> true,  b -> true, b->false, null, true, false);
	/**
	 * Filled during construction, before createButtonsForButtonBar and buttonPressed read it.
	 */
	protected List<ButtonProvider> buttonProviders = new ArrayList<>();
	
	/**
	 * Assigned in createDialogArea; getViewer asserts it is set.
	 */
	@Nullable
	private CheckboxTreeViewer viewer;
	/**
	 * Assigned in createDialogArea; toggleLocalFilter flips it.
	 */
	@Nullable
	private LocalOnlyFilter treeFilter;

	/**
	 * Constructor
	 * @param parentShell
	 */
	public DataManager(Shell parentShell) {
		super(parentShell);
		// Field initialisers have already run at this point, so buttonProviders exists; the list
		// must be complete before open() builds the button bar.
		readButtonProviders();
	}

	/**
	 * OVERRIDE
	 *{@inheritDoc}
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);
		
		// For elements carrying keywords, a row matches when any one keyword passes the normal
		// text match; other elements use the normal match on their label.
		PatternFilter patern = new PatternFilter() {
			@Override
			protected boolean isLeafMatch(Viewer parViewer, Object element) {
				return (element instanceof ISWToolsDataFilterInfo
						? ((ISWToolsDataFilterInfo) element).isAnyKeyWordMatch(w -> super.isLeafMatch(parViewer, w))
						: super.isLeafMatch(parViewer, element));
			}
		};
		// With a leading wildcard, typing "45" also matches a name that only contains "45" in the
		// middle.
		patern.setIncludeLeadingWildcard(true);
		CheckboxFilteredTree filterTree = new CheckboxFilteredTree(composite, SWT.H_SCROLL | SWT.V_SCROLL, patern);
		// The local copy is stored in the field too, so the rest of the method works with a
		// non-null reference.
		CheckboxTreeViewer viewerLoc = viewer = filterTree.getCheckboxTreeViewer();
		Tree tree = viewerLoc.getTree();
		
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewerLoc);
		tree.setToolTipText(""); //$NON-NLS-1$
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		// Asks for a 780 by 400 pixel tree and lets it grow with the dialog, which isResizable
		// allows.
		GridDataFactory.fillDefaults().grab(true, true).hint(780, 400).applyTo(tree);
		// Fetch the catalogue before the status and remote version columns are created, because
		// their label providers read it.
		onlineDataInfo.refresh();
		
		// The filter starts with localOnly false, so every row shows until the cached-only toggle
		// is pressed.
		viewerLoc.addFilter(treeFilter = new LocalOnlyFilter(derivatives));
		viewerLoc.setContentProvider(processorProvider);
		
		
		// Columns appear in the order they are created: name, product columns, status, local
		// version, remote version, SDK version.
		ProcessorSelectionContainer.createNameColumn(viewerLoc, derivatives);
		ProcessorSelectionContainer.createProductColumns(viewerLoc, derivatives, onlineDataInfo, null, true);
		ProcessorSelectionContainer.createStatusColumn(viewerLoc, derivatives, onlineDataInfo);
		createLocalVersionColumn(viewerLoc, derivatives);
		createRemoteVersionColumn(viewerLoc, onlineDataInfo);
		ProcessorSelectionContainer.createSdkVersionColumn(viewerLoc);
		// Input is set only after the provider, filter and columns exist, so the first render
		// already has all of them.
		viewerLoc.setInput(derivatives);
		// Level 2 shows the top-level nodes and their direct children expanded.
		viewerLoc.expandToLevel(2);
		// Each check or uncheck propagates down to the subtree and back up through the parents.
		viewerLoc.addCheckStateListener(DataManager::checkSubTreeAndParents);
		return composite;
	}

	/**
	 * <code>CheckStateChangedEvent</code> helper
	 * @param e - <code>CheckStateChangedEvent</code>
	 */
	public static void checkSubTreeAndParents(CheckStateChangedEvent e) {
		// Only events from a CheckboxTreeViewer are handled; anything else is ignored.
		Object source = e.getSource();
		if (source instanceof CheckboxTreeViewer) {
			checkSubTreeAndParents((CheckboxTreeViewer) source, e.getElement(), e.getChecked());
		}
	}

	/**
	 * Checks all item parents
	 * @param treeViewer - {@link CheckboxTreeViewer}
	 * @param element - element to check
	 * @param status - checked status
	 */
	@SuppressWarnings({ "null", "unused" })
	public static void checkSubTreeAndParents(final CheckboxTreeViewer treeViewer, final Object element,
			boolean status) {

		// A user click replaces a mixed state with a definite one, so the gray mark goes before
		// the subtree is set to the same state.
		treeViewer.setGrayed(element, false);
		treeViewer.setSubtreeChecked(element, status);
		ITreeContentProvider contentProvider = ((ITreeContentProvider) treeViewer.getContentProvider());
		// Top-level elements have a null parent, which checkStatusOfChildren ignores.
		Object parentElement = contentProvider.getParent(element);
		checkStatusOfChildren(treeViewer, parentElement);

	}

	/**
	 * Helper to check children parents
	 * @param trView - {@link CheckboxTreeViewer}
	 * @param parentElement - element's parent
	 */
	@SuppressWarnings("null")
	public static void checkStatusOfChildren(final CheckboxTreeViewer trView, @Nullable final Object parentElement) {
		// Recomputes the parent's state from its children, then walks up until an element has no
		// parent.
		ITreeContentProvider contentProvider = ((ITreeContentProvider) trView.getContentProvider());
		if (parentElement != null) {
			Object childArray[] = contentProvider.getChildren(parentElement);
			// With 3 children of which 1 is checked, the parent ends checked and grayed; 3 of 3
			// gives checked and not grayed; 0 of 3 gives unchecked, grayed only if some child is
			// still grayed.
			int nOfChildren = 0;
			int nOfCheckedChildren = 0;
			boolean grayed = false;
			boolean checked = false;
			// When getChildren returns null the counts stay 0, so the parent is set unchecked and
			// not grayed.
			if (childArray != null) {
				nOfChildren = childArray.length;

				for (int i = 0; i < childArray.length; i++) {
					if (trView.getChecked(childArray[i])) {
						nOfCheckedChildren++;
					}

					if (trView.getGrayed(childArray[i])) {
						grayed = true;
					}
				}

				if (nOfCheckedChildren > 0) {
					checked = true;
				}

				if (nOfCheckedChildren > 0 && nOfCheckedChildren < nOfChildren) {
					grayed = true;
				}
			}

			trView.setChecked(parentElement, checked);
			trView.setGrayed(parentElement, grayed);

			// Recursion stops at the root, whose getParent returns null.
			if (contentProvider.getParent(parentElement) != null) {
				checkStatusOfChildren(trView, contentProvider.getParent(parentElement));
			}
		}
	}

	/**
	 * Generates local versions column
	 * @param viewer - {@link TreeViewer}
	 * @param derivatives - {@link ISupportedDerivativesForSwTools}
	 */
	public static void createLocalVersionColumn(TreeViewer viewer, ISupportedDerivativesForSwTools derivatives) {
		// Shows the version installed locally; boards and kits are matched by id and SDK version,
		// processors by id and then by SDK version.
		TreeViewerColumn localColumn = new TreeViewerColumn(viewer, SWT.NONE);
		TreeColumn localCol = localColumn.getColumn();
		localCol.setText(Messages.get().DataManager_ColumnLocalversion);
		localColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				if (element instanceof ITemplateInfo) {
					ITemplateInfo template = (ITemplateInfo) element;
					// The id and SDK version of the row are looked up in the local model; no local
					// match falls through to the "-" at the end.
					switch (template.getTemplateType()) {
					case ttBoard:
						ITemplateInfo board = derivatives.getBoardById(template.getId(), template.getSdkVersion());
						if (board != null) {
							return board.getVersion();
						}
						break;
					case ttKit:
						ITemplateInfo kit = derivatives.getKitById(template.getId(), template.getSdkVersion());
						if (kit != null) {
							return kit.getVersion();
						}
						break;
					case ttTemplate:
						// User templates get null, an empty cell, rather than "-".
						return null;
					default:
						assert false : "unsupported template type"; //$NON-NLS-1$
						break;
					}
				} else if (element instanceof IProcessorMasterToolInfo) {
					IProcessorMasterToolInfo info = (IProcessorMasterToolInfo) element;
					// nullableOptionalGet yields null when no local processor has the same SDK
					// version, leading to "-".
					IProcessorMasterToolInfo proc = CollectionsUtils.nullableOptionalGet(derivatives.getProcessorMasterToolInfos(info.getId())
							.filter(p -> p.getSdkVersion().equals(info.getSdkVersion())).findFirst());
					if (proc != null) {
						return proc.getVersion();
					}
				} else if (element instanceof ProcessorNode || element instanceof IConfigComponentApi) {
					//no version for these nodes
				} else if (element instanceof IConfigComponentInfo) {
					IConfigComponentInfo component = (IConfigComponentInfo) element;
				    // Components carry their own version and show it directly.
				    return component.getVersion();
				} else {
					assert false : "Unsupported type"; //$NON-NLS-1$
				}
				// "-" marks rows with no local version, including processor group nodes and API
				// nodes.
				return "-"; //$NON-NLS-1$
			}
		});
		localCol.pack();
	}

	/**
	 * Generates remote versions column
	 * @param viewer - {@link TreeViewer}
	 * @param onlineDataInfo - {@link OnlineDataInfo}
	 */
	public static void createRemoteVersionColumn(TreeViewer viewer, final OnlineDataInfo onlineDataInfo) {
		// remote
		TreeViewerColumn remoteColumn = new TreeViewerColumn(viewer, SWT.NONE);
		TreeColumn remoteCol = remoteColumn.getColumn();
		remoteCol.setText(Messages.get().DataManager_ColumnRemoteVersion);
		remoteColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				if (element instanceof ITemplateInfo) {
					ITemplateInfo template = (ITemplateInfo) element;
					switch (template.getTemplateType()) {
					case ttBoard:
						return onlineDataInfo.getOnlineBoards().stream().filter(k -> k.getId().equals(template.getId())).findFirst()
								.map(ITemplateInfo::getVersion).orElse(Messages.get().DataManager_NotAvailable);
					case ttKit:
						return onlineDataInfo.getOnlineKits().stream().filter(k -> k.getId().equals(template.getId())).findFirst()
								.map(ITemplateInfo::getVersion).orElse(Messages.get().DataManager_NotAvailable);
					case ttTemplate:
						return null;
					default:
						assert false : "unsupported template type"; //$NON-NLS-1$
						break;
					}
				} else if (element instanceof IProcessorMasterToolInfo) {
					IProcessorMasterToolInfo info = (IProcessorMasterToolInfo) element;
					final String mcu = info.getId();
					// The first online processor with the same id gives the version, whatever its
					// SDK version.
					return onlineDataInfo.getOnlineProcessors().stream().filter(p -> p.getId().equals(mcu)).findFirst()
							.map(IProcessorMasterToolInfo::getVersion).orElse(Messages.get().DataManager_NotAvailable);
				} else if (element instanceof ProcessorNode || element instanceof IConfigComponentApi) {
					//no version for these nodes
				} else if (element instanceof IConfigComponentInfo) {
					IConfigComponentInfo component = (IConfigComponentInfo) element;
				    // Components show their own version here too, so both columns match for them.
				    return component.getVersion();
				} else {
					assert false : "Unsupported type"; //$NON-NLS-1$
				}
				// Group nodes, API nodes and unknown types get an empty cell.
				return null;
			}
		});
		remoteCol.pack();
	}

	/**
	 * OVERRIDE
	 * {@inheritDoc}
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.get().DataManager_DialogTitle);
	}

	/**
	 * OVERRIDE
	 * {@inheritDoc}
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Buttons are laid out left to right in creation order, ending with Close as the default
		// button.
		assert parent != null;
		createButton(parent, BTN_IMPORT_ID, Messages.get().DataManager_ImportBtn, false).setToolTipText( //
				Messages.get().DataManager_ImportBtnTooltip);
		createButton(parent, BTN_EXPORT_ID, Messages.get().DataManager_ExportBtn, false).setToolTipText( //
				Messages.get().DataManager_ExportBtnTooltip);
		
		// Contributed wizard buttons sit between Export and the cached-only toggle.
		createButtonsFromProviders(parent);
		
		// With the no-data-update development property on, the cached-only toggle, outdated
		// selection and update buttons are not created, so their ids never reach buttonPressed.
		if (!SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
			createToggleButton(parent, BTN_CACHED_ONLY_ID, Messages.get().DataManager_CachedOnlyBtn, false)
					.setToolTipText(Messages.get().DataManager_CachedOnlyBtnTooltip);
			createButton(parent, BTN_OUTDATE_ID, Messages.get().DataManager_OutdatedBtn, false).setToolTipText( //
					Messages.get().DataManager_OutdatedBtnTooltip);
		}
		createButton(parent, BTN_UNSELECT_ALL_ID, Messages.get().DataManager_UnselectAllBtn, false).setToolTipText( //
				Messages.get().DataManager_UnselectAllBtnTooltip);
		if (!SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
			Button downloadBtn = createButton(parent, BTN_UPDATE_ID, Messages.get().DataManager_UpdateBtn, false);
			downloadBtn.setToolTipText(Messages.get().DataManager_UpdateBtnTooltip);
		}
		createButton(parent, BTN_CLEAN_CACHED_DATA_ID, Messages.get().DataManager_CleanCachedDataBtn, false).setToolTipText( //
				Messages.get().DataManager_CleanCachedDataBtnTooltip);
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true /* default button */);
	}

	private void createButtonsFromProviders(Composite parent) {
		// Each contributed button is a push button whose id buttonPressed looks up again to find
		// the wizard.
		for (ButtonProvider button : buttonProviders) {
			createButton(parent, button.getId(), button.getName(), false).setToolTipText( //
					button.getTooltip());
		}		
	}

	private Button createToggleButton(Composite parent, int id, String label, boolean defaultButton) {
		((GridLayout) parent.getLayout()).numColumns++;
		Button button = new Button(parent, SWT.TOGGLE);
		button.setText(label);
		button.setFont(JFaceResources.getDialogFont());
		// The id is stored as widget data and passed back into buttonPressed, so the toggle is
		// dispatched like the push buttons.
		button.setData(id);
		button.addListener(SWT.Selection, event -> {
			final Object data = event.widget.getData();
			assert data != null;
			buttonPressed((Integer) data);
		});
		if (defaultButton) {
			Shell shell = parent.getShell();
			shell.setDefaultButton(button);
		}
		setButtonLayoutData(button);
		return button;
	}

	/**
	 * OVERRIDE
	 * {@inheritDoc}
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		switch (buttonId) {
		case IDialogConstants.CLOSE_ID:
			// Close is mapped to OK so the dialog closes with the OK return code.
			super.buttonPressed(IDialogConstants.OK_ID);
			break;
		case BTN_IMPORT_ID:
			openImportWizard();
			break;
		case BTN_EXPORT_ID:
			openExportWizard();
			break;
		case BTN_CACHED_ONLY_ID:
			toggleLocalFilter();
			break;
		case BTN_OUTDATE_ID:
			selectOutdated(null);
			break;
		case BTN_UNSELECT_ALL_ID:
			unselectAll();
			break;
		case BTN_UPDATE_ID:
			updateSelectedData();
			break;
		case BTN_CLEAN_CACHED_DATA_ID:
			cleanCachedData();
			break;
		default:
			// Ids not in the fixed set are searched among contributed buttons; an unknown id does
			// nothing.
			final ButtonProvider provider = buttonProviders.stream().filter(p -> p.getId() == buttonId).findFirst().orElse(null);
			if (provider != null) {
				openWizard(provider.getWizard());
			}
			break;
		}
	}

	private void cleanCachedData() {
		// After confirmation, any dirty configuration is offered for saving, the cached data
		// directories are deleted in a background task, and the workbench is restarted.
		Shell shell = getShell();
		assert shell != null;
		boolean res = MessageDialog.openQuestion(shell, Messages.get().DataManager_CleanCachedDataBtn, //
				Messages.get().DataManager_CleanCachedDataQuestion);
		if (res) {
			// A cancelled save prompt aborts the whole clean, so nothing is deleted.
			if (ConfigurationUtils.saveDirtyConfiguration(shell, null, null, true) != SWT.CANCEL) {
				ISharedConfiguration config = SWToolsPlatform.getSharedConfigurationSingleton();
				// Still dirty here means the user declined to save, so the flag is cleared and the
				// configuration is no longer reported as modified.
				if (config.isDirty()) {
					// the user choosed to not save the config
					config.clearDirty();
				}
				ProgressMonitorDialog pmd = new KExProgressMonitorDialog(getShell());
				pmd.setCancelable(true);
				pmd.create();
				String taskName = Messages.get().DataManager_CleaningCachedData;
				try {
					// Runs forked and cancellable; a cancel makes the next split throw, so the
					// remaining deletions are skipped and the restart below is not reached.
					pmd.run(true, true, monitor -> {
						// 5 work units: one per data directory for the first four, with done()
						// covering the SDK info files.
						SubMonitor subMon = SubMonitor.convert(monitor, taskName, 5);
						try {
							final String dataDir = derivatives.getDataDir();
							Consumer<String> deleteData = subDit -> {
								File file = new File(dataDir, subDit);
								// A missing entry is skipped silently; a file or directory that
								// fails to delete is only logged, and the run continues.
								if (file.exists() && (file.isFile() ? !file.delete() : !UtilsFile.deleteDirectory(file))) {
									LOGGER.warning(MessageFormat.format("\"{0}\" was not correctly deleted",
											file.getAbsolutePath()));
								}
							};
							deleteData.accept("components");//$NON-NLS-1$
							subMon.split(1);
							deleteData.accept("kits");//$NON-NLS-1$
							subMon.split(1);
							deleteData.accept("boards");//$NON-NLS-1$
							subMon.split(1);
							deleteData.accept("processors");//$NON-NLS-1$
							subMon.split(1);
							// Each known SDK id maps to a file "<sdk>_info.xml" in the data
							// directory.
							derivatives.getAllSdkIDs().forEach(sdk -> deleteData.accept(sdk + "_info.xml")); //$NON-NLS-1$
							subMon.done();
						} finally {
							//refresh derivatives to avoid them to be in an invalid state
							derivatives.refreshSupportedDerivatives();
						}
						
					});
					// Reached only when the background task finished without an exception.
					WorkbenchPreferencePage.restartWorkbenchInUIJob(Objects.requireNonNull(PlatformUI.getWorkbench()));
				} catch (InvocationTargetException | InterruptedException e) {
					LOGGER.log(Level.WARNING, "Unable to clean cached data", e); //$NON-NLS-1$
				}
			}
		}
	}

	private void toggleLocalFilter() {
		assert treeFilter != null;
		// Flipping the flag alone does not change the tree; the refresh re-runs the filter on
		// every row.
		treeFilter.setLocalOnly(!treeFilter.isLocalOnly());
		getViewer().refresh();
	}

	/**
	 * Helper method that prevent possible null ref compilation warnings
	 * @return the tree viewer
	 */
	CheckboxTreeViewer getViewer() {
		// Valid only after createDialogArea has run.
		assert viewer != null;
		return viewer;
	}

	/**
	 * Opens import processors wizard
	 */
	void openImportWizard() {
		ImportProcessorDataWizard.openWizard();
		// Refresh after the wizard returns so imported data shows in both version columns and the
		// filter.
		getViewer().refresh();
	}

	/**
	 * Opens export processors wizard
	 */
	static void openExportWizard() {
		ExportProcessorDataWizard.openWizard();
	}

	/**
	 * Opens a new wizard
	 * @param wizard - {@link KExWizard}
	 */
	void openWizard(KExWizard wizard) {
		// Parented to the active shell, so the wizard opens above this dialog.
		WizardDialog wd = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
		wd.setTitle(wizard.getWindowTitle());
		// Workbench wizards expect init before use; an empty selection is passed.
		if(wizard instanceof IWorkbenchWizard) {
			((IWorkbenchWizard)wizard).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		}
		wd.open();
		// Refresh after the wizard closes, since the wizard may have changed local data.
		getViewer().refresh();
	}

	/**
	 * Depth-first walk that checks every element with an update available and recurses into all of
	 * them, so outdated children of up-to-date parents are found too.
	 */
	private void selectOutdated(@Nullable Object element) {
		//for root, element is null
		final Object[] items;
		if (element == null) {
			Object input = getViewer().getInput();
			// With a null input, the walk has no items and checks nothing.
			items = (input != null ? processorProvider.getElements(input) : new Object[0]);
		} else {
			items = processorProvider.getChildren(element);
		}
		for (Object el : items) {
			if (ProcessorSelectionContainer.isUpdateAvailable(el, derivatives, onlineDataInfo)) {
				getViewer().setChecked(el, true);
			}
			selectOutdated(el);
		}
	}

	/**
	 * Downloads, installs, updates selected data
	 */
	private void updateSelectedData() {
		// Offline mode stops the update before any widget state is read or work starts.
		Shell shell = getShell();
		assert shell != null;
		if (KEPreferences.isOffline()) {
			MessageDialog.openInformation(shell, Messages.get().DataManager_InformationTitle,
					Messages.get().DataManager_CannotDownloadInOffline);
		} else {
			ProgressMonitorDialog pmd = new KExProgressMonitorDialog(getShell());
			pmd.setCancelable(true);
			pmd.create();
			final String processorsTaskName = Messages.get().ExportProcessorDataWizard_DownloadingProcessors;
			
			// The checked elements are read and dependencies asked for on the UI thread, before
			// the forked task starts, because both touch the viewer and open dialogs.
			List<Object> toBeUpdated = getSelectedElements();
			Collection<Object> extras = askForDependencies(toBeUpdated);
			toBeUpdated.addAll(extras);
			try {
				// Forked and cancellable; errors in the task are reported with syncExec in
				// showErrorForFailedStatus because the task runs off the UI thread.
				pmd.run(true, true, new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						// The component listing is fetched once and used both for the SDK list and
						// for sizing the progress.
						Collection<IComponentInfo> componentsOnWeb = KExProcessorsProvider.listComponents();
						final List<String> componentSdks = KExProcessorsProvider.listSWTComponents(componentsOnWeb).stream().map(ISWToolsDataSdkInfo::getSdkVersion).distinct().collect(Collectors.toList());
						// Work is one unit per selected element plus one per component for each
						// SDK: 2 elements, 3 SDKs and 4 components give 2 + 12 = 14 units.
						SubMonitor subMon = SubMonitor.convert(monitor, processorsTaskName, toBeUpdated.size()+(componentSdks.size() * componentsOnWeb.size()));
						try {
							for (Object obj : toBeUpdated) {
								// Cancellation is checked between elements only; an element
								// already started runs to its end.
								if (monitor.isCanceled()) {
									return;
								}
								// Starts as CURRENT, so an element type with no download leaves a
								// status that passes the check below.
								AtomicReference<DownloadStatus> status = new AtomicReference<>(DownloadStatus.CURRENT);
								if (obj instanceof ITemplateInfo) {
									ITemplateInfo template = (ITemplateInfo) obj;
									switch (template.getTemplateType()) {
									case ttBoard:
										status.set(KExProcessorsProvider.downloadOrUpdateBoard(template.getId(),
												template.getSdkVersion(), subMon.newChild(1), onlineDataInfo.getOnlineBoardsWeb()));
										break;
									case ttKit:
										status.set(KExProcessorsProvider.downloadOrUpdateKit(template.getId(),
												template.getSdkVersion(), subMon.newChild(1), onlineDataInfo.getOnlineKitsWeb()));
										break;
									case ttTemplate:
										//can not happen as we do not have user templates here
										assert false : "user templates should not be here"; //$NON-NLS-1$
										break;
									default:
										break;
									}
								} else if (obj instanceof IProcessorMasterToolInfo) {
									IProcessorMasterToolInfo info = (IProcessorMasterToolInfo) obj;
									final String mcu = info.getId();
									// Every online entry with this processor id is downloaded, one
									// per SDK version, each taking one progress unit; the status
									// keeps the result of the last one.
									onlineDataInfo.getOnlineProcessors().stream() //
											.filter(p -> mcu.equals(p.getId()))//
											.forEach(p -> {
												status.set(KExProcessorsProvider.downloadOrUpdateProcessor(mcu,//
														p.getSdkVersion(), //
														onlineDataInfo.getOnlineProcessorsWeb(), //
														subMon.newChild(1))); //
											});
								} else {
									assert false : "unknown type of data " + obj; //$NON-NLS-1$
								}
								// The first error or cancel shows a message and ends the task, so
								// later elements and the component download are skipped.
								if(status.get().isErrorOrCancelled()) {
									//current status is not updated nor current
									showErrorForFailedStatus(shell, status.get());
									return;
								}
							}
							// Components are downloaded only after every selected element
							// succeeded.
							downloadAllComponents(componentsOnWeb, componentSdks, subMon);
						} finally {
							//refresh derivatives to avoid them to be in an invalid state
							derivatives.refreshSupportedDerivatives();
						}
					}
					/**
					 * Downloads all components for all api versions known locally
					 * @param componentsOnWeb
					 * @param componentSdks
					 * @param subMon
					 */
					private void downloadAllComponents(Collection<IComponentInfo> componentsOnWeb,
							final List<String> componentSdks, SubMonitor subMon) {
						// API versions come from the local model; with none, the inner loop never
						// runs.
						Collection<String> apiVersions = derivatives.getAllComponentsApiVersions();
						for (final String sdk : componentSdks) {
							if (subMon.isCanceled()) {
								break;
							}
							for (String api : apiVersions) {
								// Each SDK and API pair gets components count divided by API count
								// units, rounded down: 4 components and 3 APIs give 1 unit per
								// call.
								DownloadStatus status = KExProcessorsProvider.downloadOrUpdateComponents(
										sdk, //
										null, //
										api, //
										subMon.newChild(componentsOnWeb.size()/apiVersions.size()));
								if (status.isErrorOrCancelled()) {
									showErrorForFailedStatus(shell, status);
									return;
								}
							}
						}
					}
				});
				// Refresh once the dialog returns so the status and version columns show the new
				// data.
				getViewer().refresh();
			} catch (InvocationTargetException | InterruptedException e) {
				LOGGER.log(Level.WARNING, "Unable to download processors ", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Ask the user if dependencies should be downloaded too
	 * @param selectedObjects
	 * @return online processors to download additionally
	 */
	private Collection<Object> askForDependencies(List<Object> selectedObjects) {
		// A processor counts as present when the local model holds any entry for its id.
		List<String> missingCpus = computeProcessorDependencies(selectedObjects, mcu -> derivatives.getProcessorMasterToolInfos(mcu).findFirst().isPresent());
		if(!missingCpus.isEmpty()) {
			boolean res = MessageDialog.openQuestion(getShell(), Messages.get().DataManager_QuestionTitleForMissingProcessors, //
					MessageFormat.format(Messages.get().DataManager_MissingProcessorsQuestion, String.join(", ", missingCpus))  //$NON-NLS-1$
					);
			if (res) {
				ArrayList<Object> result = new ArrayList<>();
				for (String mcu : missingCpus) {
					// Each missing processor is matched by id in the online catalogue; the match
					// is also checked in the tree so the selection shows what is downloaded.
					Optional<IProcessorMasterToolInfo> webObj = onlineDataInfo.getOnlineProcessors().stream().filter(p -> p.getId().equals(mcu)).findFirst();
					if (webObj.isPresent()) {
						getViewer().setChecked(webObj.get(), true);
						result.add(webObj.get());
					} else {
						// A missing name with no online entry is logged and left out of the
						// result.
						LOGGER.log(Level.SEVERE, "Could not map {0} to online processor data", mcu); //$NON-NLS-1$
					}
				}
				return result;
			}
		}
		// Returns an empty collection when nothing is missing or the user declines.
		return CollectionsUtils.emptyList();
	}

	/**
	 * Helper filter method
	 * @param selectedObjects - list of selected objects
	 * @param filterProcessor - kind of test
	 * @return list of missing processors
	 */
	public static List<String> computeProcessorDependencies(List<Object> selectedObjects,  Predicate<String> filterProcessor) {
		// String elements of the selection are treated as processor names already chosen.
		List<String> mcus = selectedObjects.stream().filter(String.class::isInstance).map(Object::toString).collect(Collectors.toList());
		List<String> missingCpus = new ArrayList<>();
		for (Object o : selectedObjects) {
			// One entry per template whose master tool name is neither selected as a String nor
			// accepted by the predicate, so two boards on the same processor add that name twice.
			// With boards on "X" and "Y" where only "X" passes the predicate, the result is ["Y"].
			if (o instanceof ITemplateInfo && !mcus.contains(((ITemplateInfo)o).getMasterToolName()) && !filterProcessor.test(((ITemplateInfo)o).getMasterToolName())) {
				missingCpus.add(((ITemplateInfo)o).getMasterToolName());
			}
		}
		return missingCpus;
	}

	/**
	 * Opens a simple error dialog
	 * @param shell
	 * @param status
	 */
	void showErrorForFailedStatus(Shell shell, DownloadStatus status) {
		// Only error or cancelled statuses may come here; when getDownloadStatusError returns
		// null, no dialog is shown.
		assert !status.isCurrentOrUpdated();
		String message = ConfigurationUtils.getDownloadStatusError(status, null);
		if(message != null) {
			// syncExec blocks the background task until the user closes the error dialog.
			shell.getDisplay().syncExec(() -> {
				MessageDialog.openError(shell, com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_Error, //
						message
						);
			});
		}
	}

	/**
	 * Gets all selected elements
	 * @return list of selected elements
	 */
	private List<Object> getSelectedElements() {
		Object[] selectedElements = getViewer().getCheckedElements();
		// Processor group nodes are checked only to mirror their children's state, so they are not
		// returned as data to download.
		return Arrays.stream(selectedElements).filter(o -> !(o instanceof ProcessorNode)).collect(Collectors.toList());
	}

	/**
	 * Unselects all items
	 */
	private void unselectAll() {
		CheckboxTreeViewer tv = getViewer();
		IContentProvider provider = tv.getContentProvider();
		try {
			// Redraw is turned off while every subtree is cleared and turned back on in finally,
			// even if clearing throws.
			tv.getTree().setRedraw(false);
			if (provider instanceof ITreeContentProvider) {
				ITreeContentProvider treeProvider = (ITreeContentProvider) provider;
				Object input = tv.getInput();
				assert input != null;
				for (Object o : treeProvider.getElements(input)) {
					// Unchecking each top-level subtree clears every element below it, so no
					// parent keeps a stale state.
					tv.setSubtreeChecked(o, false);
				}
			} else {
				assert false : "Expected ITreeContentProvider"; //$NON-NLS-1$
			}
		} finally {
			tv.getTree().setRedraw(true);
		}
	}
	
	private void readButtonProviders() {
		for (IConfigurationElement element : ExtensionUtils.getAllConfigurationElements(EXT_POINT)) {
			// Missing attributes become safe strings; the class attribute is only kept for the log
			// message.
			final String id = UtilsText.safeString(element.getAttribute(ATTR_ID));
			final String name = UtilsText.safeString(element.getAttribute(ATTR_NAME));
			final String tooltip = UtilsText.safeString(element.getAttribute(ATTR_TOOLTIP));
			final String cls = UtilsText.safeString(element.getAttribute(ATTR_CLASS));
			try {
				// The wizard instance is created once here and reused on every click of its
				// button.
				Object obj = element.createExecutableExtension(ATTR_CLASS);
				if (obj instanceof KExWizard) {
					// The id attribute must parse as an int and is added to 1024; offsets 0 to 6
					// give ids the buttonPressed switch handles as fixed buttons, so only offsets
					// of 7 or more reach the contributed-wizard branch. Classes that are not
					// KExWizard are skipped.
					buttonProviders.add(new ButtonProvider(BTN_IMPORT_ID + Integer.parseInt(id), name, tooltip, (KExWizard) obj));
				}
			} catch (CoreException e) {
				LOGGER.log(Level.SEVERE, "Creating executable for class defined in " + cls, e); //$NON-NLS-1$
			}
		}		
	}

	/**
	 * OVERRIDE
	 *{@inheritDoc}
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Filter for displaying only local available data 
	 *
	 */
	static class LocalOnlyFilter extends ViewerFilter {
		private ISupportedDerivativesForSwTools suppDerivatives;
		private boolean localOnly = false;

		/**
		 * Constructor
		 * @param derivatives - {@link ISupportedDerivativesForSwTools}
		 */
		public LocalOnlyFilter(ISupportedDerivativesForSwTools derivatives) {
			this.suppDerivatives = derivatives;
		}

		/**
		 * OVERRIDE 
		 * {@inheritDoc}
		 */
		@Override
		public boolean select(Viewer viewerFilter, Object parentElement, Object element) {
			if (!localOnly) {
				return true;
			}
			if (element instanceof ProcessorNode) {
				// A group node stays visible when at least one child passes, checked with this
				// same select.
				for (Object obj : ((ProcessorNode) element).getChildren()) {
					if (select(viewerFilter, element, obj)) {
						return true;
					}
				}
				return false;
			} else if (element instanceof ITemplateInfo) {
				ITemplateInfo template = (ITemplateInfo) element;
				switch (template.getTemplateType()) {
				case ttBoard:
					// Boards and kits show when the local model has any entry with the same id,
					// whatever its SDK version.
					return suppDerivatives.getAllBoardsInfos().stream().anyMatch(b -> b.getId().equals(template.getId()));
				case ttKit:
					return suppDerivatives.getAllKitsInfos().stream().anyMatch(b -> b.getId().equals(template.getId()));
				case ttTemplate:
					// User templates are always shown.
					return true;
				default:
					break;
				}
			} else if (element instanceof IProcessorMasterToolInfo) {
				// A processor shows when the local model has any entry for its id.
				return suppDerivatives.getProcessorMasterToolInfos(((IProcessorMasterToolInfo) element).getId()).findFirst().isPresent();
			}

			// Other elements, such as components, are always shown.
			return true;
		}

		public boolean isLocalOnly() {
			return localOnly;
		}

		public void setLocalOnly(boolean localOnly) {
			this.localOnly = localOnly;
		}

	}

	/**
	 * Structure object for dynamic buttons provider
	 *
	 */
	static class ButtonProvider {
		private int id;
		private String name;
		private String tooltip;
		private KExWizard wizard;
		
		/**
		 * Constructor
		 * @param id
		 * @param name
		 * @param tooltip
		 * @param wizard
		 */
		public ButtonProvider(int id, String name, String tooltip, KExWizard wizard) {
			super();
			this.id = id;
			this.name = name;
			this.tooltip = tooltip;
			this.wizard = wizard;
		}
		
		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getTooltip() {
			return tooltip;
		}

		public KExWizard getWizard() {
			return wizard;
		}
	}
}
