/*
 * A wizard page that lets the user pick configuration files, choose which tools, functional groups
 * and peripheral components to take from them, and merge the result into the current shared
 * configuration or into a new one. A checkbox tree shows the imported configuration. Its check
 * listener and its option column keep two shared collections: mergeOptions, keyed "tool.group",
 * and uncheckedElements, keyed "group.component". executeImport loads each file through the
 * subclass's importFile. performFinish then reads both collections to drop, rename, trim or merge
 * each group in importedConfig. Finally it applies importedConfig to the target configuration
 * inside an undo point and may switch perspective.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.ui.utils.editors.ComboBoxCellEditorAdvanced;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.ProjectSelectionDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.provider.configuration.legacy.SharedConfigurationCompatibility;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;
import com.ralvelor.swtools.provider.configuration.storage.common.StorageCommonTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.IToolFunction;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.WorkbenchException;

/**
 * Wizard page allowing selection of files from a configuration.
 */
public abstract class AImportConfigurationWizardPage extends AFileImportWizardPage {

	/**
	 * Logger for this class.
	 */
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(ImportSourcesWizardPage.class);

	/**
	 * The type of import.
	 */
	protected ImportSourceWizard.ImportType mImportType = ImportSourceWizard.ImportType.RENAME;

	/**
	 * Option on how to import sources when function exists already.
	 */
	@Nullable
	protected TreeViewer functionalGroupsTreeViewer;
	

	/**
	 * Maps "toolName.groupName" (for example "Peripherals.GroupA") to the option chosen for that
	 * group. setInput resets it, the check listener and the option combo update it, and
	 * getMergeOption reads it. A group with no entry gets null and is left untouched by
	 * performFinish.
	 */
	protected HashMap<@NonNull String, IToolImporter.@NonNull MergeOption> mergeOptions = new HashMap<String, IToolImporter.MergeOption>();
	/**
	 * Configuration being imported. performFinish edits it in place by removing, renaming,
	 * trimming and merging groups, then applies it to the target configuration.
	 */
	protected ISharedConfiguration importedConfig;
	/**
	 * Option list shown in the combo for any group that doesn't get the peripherals importer's own
	 * list in getCellEditor.
	 */
	protected List<IToolImporter.@NonNull MergeOption> supportedMergeOptions = new ArrayList<>();
	/**
	 * Eclipse project targeted by the import. The constructor, setSelection and the project dialog
	 * set it, and reopenGlobalConfiguration reads it.
	 */
	protected @Nullable IProject selectedProject;
	/**
	 * Configuration read from the browsed file. updateToolSelectionForNewConfiguration copies
	 * checked tools that have no functional groups from it.
	 */
	protected @Nullable ISharedConfiguration browsedFileSharedConfiguration = null;
	/**
	 * Holds "groupName.componentName" entries for peripheral components the user unchecked.
	 * getComponentsToRemove splits them back into group and component.
	 */
	protected List<@NonNull String> uncheckedElements = new ArrayList<>();
	
	private static final String MERGE_OPTION_NOT_HANDLED_MESSAGE = "Merge option is not handled"; //NON-NLS-1$ 
	/**
	 * Joins tool and group names for mergeOptions keys, and group and component names for
	 * uncheckedElements.
	 */
	private static final String UNCHECKED_ELEMENTS_SEPARATOR = ".";
	/**
	 * Regex form of the separator, because String.split takes a regular expression. With a bare
	 * ".", every character matches, and "GroupA.comp1" would split into an empty array.
	 */
	private static final String REGULAR_UNCHECKED_ELEMENTS_SEPARATOR = "\\.";

	/**
	 * Constructor.
	 * 
	 * @param pageName page name
	 * @param pageTitle page title
	 * @param labelDialogTitle label dialog title
	 * @param config the imported configuration
	 */
	public AImportConfigurationWizardPage(String pageName, String pageTitle, String labelDialogTitle, ISharedConfiguration config) {
		// Defaults to filtering and accepting only files with the .mex extension.
		this(pageName, pageTitle, labelDialogTitle, Arrays.asList("MEX configuration (*.mex)"), Arrays.asList("*.mex"), new String[] { ".mex" }, config);
	}

	/**
	 * Constructor.
	 * 
	 * @param pageName page name
	 * @param pageTitle page title
	 * @param dialogTitle dialog title
	 * @param filterName filter names
	 * @param filterExts filter extensions
	 * @param allowedExts list of allowed file extensions
	 * @param config the imported configuration
	 */
	public AImportConfigurationWizardPage(String pageName, String pageTitle, String dialogTitle, List<String> filterName, List<String> filterExts, String[] allowedExts, ISharedConfiguration config) {
		super(pageName, pageTitle, dialogTitle, filterName,	filterExts, allowedExts);
		this.importedConfig = config;
		// Inside the Eclipse IDE, the project owning the current shared configuration is
		// preselected as the target. Elsewhere the target starts as null.
		IProject eclipseProject = null;
		if(SWToolsPlatform.isRunningInEclipseIde()) {
			eclipseProject = ConfigurationUtils.getEclipseProject(SharedConfigurationFactory.getSharedConfigurationSingleton());
		}
		this.setEclipseProject(eclipseProject);
	}

	/**
	 * Adds the target project row, the optional new/merge radio buttons, the label and the
	 * checkbox tree. The radio listeners capture the tree and label so they can hide or show them.
	 */
	@Override
	protected void extendPageContent(Composite pageComposite) {
		/// add the selection of project (importing config in the wizard)
		createSelectionFortargetProject(pageComposite);

		
		Button importNew = null;
		Button importMerge = null;
		// The radio buttons exist only for the product this check selects. Otherwise the import
		// type keeps its RENAME default and the tree stays visible.
		if(SwToolsProduct.isUctProduct()) {
			// Create the 'Import into new configuration' button
			importNew = new Button(pageComposite, SWT.RADIO);
			importNew.setText(Messages.get().AImportConfigurationWizardPage_ImportAsNewButtonMessage);
			importNew.setToolTipText(Messages.get().AImportConfigurationWizardPage_ImportAsNewButtonTooltip);
			SWTFactoryProxy.INSTANCE.setTestId(
					importNew, 
					"ImportSrc_ImportNewButton" //$NON-NLS-1$
			);
	
			// Create the 'Import by merging' button
			importMerge = new Button(pageComposite, SWT.RADIO);
			importMerge.setText(Messages.get().AImportConfigurationWizardPage_ImportMergeButtonMessage);
			importMerge.setToolTipText(Messages.get().AImportConfigurationWizardPage_ImportMergeButtonTooltip);
		}

		// Create the label for features to be imported
		Label label = new Label(pageComposite, SWT.NONE);
		label.setText(Messages.get().ImportSourcesWizardPage_Label_FcnGroupToImport);

		// create the tree viewer
		CheckboxTreeViewer treeViewer = new CheckboxTreeViewer(pageComposite, SWT.BORDER | SWT.FULL_SELECTION);

		initializeFunctionalGroupsTreeViewer(treeViewer);

		this.functionalGroupsTreeViewer = treeViewer;
		// Merge is the default choice, which matches the initial RENAME import type.
		if ((importMerge != null) && (importNew != null)) {
			importMerge.setSelection(true);
			importNew.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(@NonNull SelectionEvent e) {
					// SWT radio buttons also send a selection event to the button being
					// deselected, so only the newly selected one acts.
					Button source = (Button) e.getSource();
					if (source.getSelection()) {
						mImportType = ImportSourceWizard.ImportType.AS_NEW;
						// A new configuration takes every group, so the tree and its label are
						// hidden. setInput then leaves a hidden tree untouched.
						treeViewer.getControl().setVisible(false);
						label.setVisible(false);

						final Display currentDisplay = Display.getCurrent();
						/* Check if at least one file is selected */
						if ((getFileNames().length == 0) && (currentDisplay != null)) {
							AImportConfigurationWizardPage.this.setMessageUI(Messages.get().ImportSourcesWizardPage_NoFileSelected, IMessageProvider.WARNING, currentDisplay);
							return;
						}

						// With no file chosen, the warning is shown and the import-type check is
						// skipped.
						checkPlatformAndSetImportType(getFileNames(), "");
					}
				}
			});

			importMerge.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(@NonNull SelectionEvent e) {
					Button source = (Button) e.getSource();
					if (source.getSelection()) {
						// Merging brings back the tree so groups can be chosen again.
						mImportType = ImportSourceWizard.ImportType.RENAME;
						treeViewer.getControl().setVisible(true);
						label.setVisible(true);

						final Display currentDisplay = Display.getCurrent();
						/* Check if at least one file is selected */
						if ((getFileNames().length == 0) && (currentDisplay != null)) {
							AImportConfigurationWizardPage.this.setMessageUI(Messages.get().ImportSourcesWizardPage_NoFileSelected, IMessageProvider.WARNING, currentDisplay);
							return;
						}

						checkPlatformAndSetImportType(getFileNames(), "");
					}
				}
			});
		}
	}

	/**
	 * Gets the tool tip text for the Browse button.
	 * 
	 * @return a string
	 */
	@Override
	protected String getBrowseButtonToolTip() {
		return Messages.get().ImportSourcesWizardPage_SelectSourcesTooltip;
	}

	/**
	 * Configures the tree in a fixed order. The content provider comes first so the initial input
	 * can be expanded into rows. The name column comes before the option column, so columns appear
	 * in that order.
	 */
	private void initializeFunctionalGroupsTreeViewer(CheckboxTreeViewer treeViewer) {
		// Set the tree viewer layout
		treeViewer.getTree().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		treeViewer.getTree().setLinesVisible(true);
		SWTFactoryProxy.INSTANCE.setTestId(
				treeViewer.getTree(), 
				"ImportSrc_FcnTree" //$NON-NLS-1$
		);

		setTreeViewerContentProvider(treeViewer);

		addTreeViewerSelectionListeners(treeViewer);

		// Set the label providers
		treeViewer.getTree().setHeaderVisible(true);

		setTreeViewerColumnLabelProvider(treeViewer);

		TreeViewerColumn columnImportOptions = setTreeViewerColumnImportOptions(treeViewer);

		setTreeViewerEditingSupport(treeViewer, columnImportOptions);

		//	 Input
		treeViewer.setInput(Messages.get().ImportSourcesWizardPage_NoFileSelected);
		// The String input yields exactly one row, the "no file selected" text. Checking it lets
		// checkPageComplete count the tree as having a checked row before any file is loaded.
		TreeItem rootItem = treeViewer.getTree().getItem(0);
		rootItem.setChecked(true);
	}

	private void setTreeViewerEditingSupport(CheckboxTreeViewer treeViewer, TreeViewerColumn columnImportOptions) {
		// Edits the option column through a combo whose selected index stands for a MergeOption
		// ordinal. getValue and setValue convert between that index and the entry in mergeOptions.
		EditingSupport editingSupport = new EditingSupport(treeViewer) {
			@Override
			protected void setValue(Object element, @Nullable Object value) {
				// A null value means nothing was chosen in the combo, so mergeOptions and the tree
				// stay as they are.
				if (value == null) {
					return;
				}

				// Find the function group name
				Object input = getViewer().getInput();
				// The combo index is compared directly with MergeOption ordinals. For example, the
				// index equal to IMPORT_RENAME.ordinal() stores IMPORT_RENAME.
				int idx = ((Integer) value).intValue();
				if (input instanceof ISharedConfiguration) {
					@NonNull
					StorageTools tools = ((ISharedConfiguration) input).getTools();
					for (StorageTool tool : tools.getTools()) {
						List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
						// Finds the tool owning the edited group so the key can be built as
						// "tool.group".
						if ((functionalGroups != null) && functionalGroups.contains(element)) {
							if (element instanceof StorageToolBaseConfiguration) {
								String name = ((StorageToolBaseConfiguration)element).getName();
								if (idx == (IToolImporter.MergeOption.IMPORT_REPLACE.ordinal())) {
									mergeOptions.put(tool.getName() + UNCHECKED_ELEMENTS_SEPARATOR + name, IToolImporter.MergeOption.IMPORT_REPLACE);
								} else if (idx == (IToolImporter.MergeOption.IMPORT_RENAME.ordinal())) {
									mergeOptions.put(tool.getName() + UNCHECKED_ELEMENTS_SEPARATOR + name, IToolImporter.MergeOption.IMPORT_RENAME);
								} else if (idx == IToolImporter.MergeOption.IMPORT_REPLACE_APPEND_COMPONENTS.ordinal()) {
									mergeOptions.put(tool.getName() + UNCHECKED_ELEMENTS_SEPARATOR + name, IToolImporter.MergeOption.IMPORT_REPLACE_APPEND_COMPONENTS);
								} else {
									assert (false) : MERGE_OPTION_NOT_HANDLED_MESSAGE;
								}
								// Stops after the first tool that contains the group.
								break;
							}
						}
					}
				}
				// Refreshes the whole tree so the option text, icon and tooltip show the new
				// choice.
				treeViewer.refresh();

			}

			@Override
			protected @Nullable Object getValue(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					IToolImporter.MergeOption opt = getMergeOption((StorageToolBaseConfiguration)element);
					if (opt == null) {
						return null;
					}
					if (opt.equals(IToolImporter.MergeOption.IMPORT_REPLACE)) {
						return IToolImporter.MergeOption.IMPORT_REPLACE.ordinal();
					} else if (opt.equals(IToolImporter.MergeOption.IMPORT_RENAME)) {
						return IToolImporter.MergeOption.IMPORT_RENAME.ordinal();
					} else if (opt.equals(IToolImporter.MergeOption.IMPORT_REPLACE_APPEND_COMPONENTS)) {
						return IToolImporter.MergeOption.IMPORT_REPLACE_APPEND_COMPONENTS.ordinal();
					} else {
						assert (false) : MERGE_OPTION_NOT_HANDLED_MESSAGE;
					}
				}
				return null;
			}

			// Groups in the peripherals tool list their importer's own options; every other group
			// uses supportedMergeOptions. Non-group rows get no editor.
			@Override
			protected @Nullable CellEditor getCellEditor(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					String[] items = null;
					if (element instanceof StoragePeriphsFuncGroup) {
						IToolImporter periphsImporter = ImportHelper.getImporter("Peripherals"); //$NON-NLS-1$
						if (periphsImporter != null) {
							items = periphsImporter.getSupportedMergeOptions().stream().map(x -> x.getName()).toArray(String[]::new);
						}
					}
					// Covers non-peripheral groups and a missing "Peripherals" importer.
					if (items == null) {
						items = supportedMergeOptions.stream().map(x -> x.getName()).toArray(String[]::new);
					}
					// The combo is read-only, so the user can only pick one of the listed options.
					return new ComboBoxCellEditorAdvanced(treeViewer.getTree(), items, null, SWT.DROP_DOWN | SWT.READ_ONLY);
				}
				return null;
			}

			// A group is editable only while it clashes with the current configuration, by
			// qualified name or through alternative names. Rows that aren't groups return true but
			// get no editor from getCellEditor.
			@Override
			protected boolean canEdit(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					if (isMergeConflict((StorageToolBaseConfiguration)element) || isMergeConflictInAlternateNames((StorageToolBaseConfiguration)element)) {
						return true;
					}
					return false;
				}
				return true; // Always allow editing of other elements
			}
		};
		columnImportOptions.setEditingSupport(editingSupport);
		ColumnViewerToolTipSupport.enableFor(treeViewer);
	}

	/**
	 * Builds the option column. Text shows for any conflicting group, by name or alternative name,
	 * while the icon and tooltip show only for a direct name conflict. Groups without a conflict
	 * show an empty cell.
	 */
	private TreeViewerColumn setTreeViewerColumnImportOptions(CheckboxTreeViewer treeViewer) {
		TreeViewerColumn columnImportOptions = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn column = columnImportOptions.getColumn();
		column.setWidth(100);
		column.setText(Messages.get().ImportSourcesWizardPage_Header_Option);
		columnImportOptions.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				if(element instanceof StorageToolBaseConfiguration) {
					StorageToolBaseConfiguration fcn = (StorageToolBaseConfiguration) element;
					// When the group has no stored option, the label provider's text is null.
					if(isMergeConflict(fcn) || isMergeConflictInAlternateNames(fcn)) {
						IToolImporter.MergeOption opt = getMergeOption(fcn);
						if (opt == null) {
							return null;
						}
						if (opt.equals(IToolImporter.MergeOption.IMPORT_REPLACE)) {
							return Messages.get().ImportSourcesWizardPage_Option_Overwrite;
						} else if (opt.equals(IToolImporter.MergeOption.IMPORT_RENAME)) {
							return Messages.get().ImportSourcesWizardPage_Option_Rename;
						}  else if (opt.equals(IToolImporter.MergeOption.IMPORT_REPLACE_APPEND_COMPONENTS)) {
							return com.ralvelor.swtools.provider.Messages.get().IToolImporter_MergeOptionOverwriteAppendComponents;
						} else {
							assert (false) : MERGE_OPTION_NOT_HANDLED_MESSAGE;
						}
					}
				}
				return ""; //$NON-NLS-1$
			}
			@Override
			public @Nullable Image getImage(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					StorageToolBaseConfiguration fcn = (StorageToolBaseConfiguration) element;
					if(isMergeConflict(fcn)) {
						IToolImporter.MergeOption opt = getMergeOption(fcn);
						if (opt == null) {
							return null;
						}
						// Replace uses status decorator image 1. Rename and replace-append both
						// use image 0.
						if(opt.equals(IToolImporter.MergeOption.IMPORT_REPLACE)) return ToolsImages.getStatusDecoratorImg(1);
						else if(opt.equals(IToolImporter.MergeOption.IMPORT_RENAME)) return ToolsImages.getStatusDecoratorImg(0);
						else if(opt.equals(IToolImporter.MergeOption.IMPORT_REPLACE_APPEND_COMPONENTS)) return ToolsImages.getStatusDecoratorImg(0);
						else assert(false) : MERGE_OPTION_NOT_HANDLED_MESSAGE;
					}
				}
				return null;
			}

			@Override
			public @Nullable String getToolTipText(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					StorageToolBaseConfiguration fcn = (StorageToolBaseConfiguration) element;
					if(isMergeConflict(fcn)) {
						IToolImporter.MergeOption opt = getMergeOption(fcn);
						if (opt == null) {
							return null;
						}
						if(opt.equals(IToolImporter.MergeOption.IMPORT_REPLACE)) return Messages.get().ImportSourcesWizardPage_ToolTip_Replace;
						else if(opt.equals(IToolImporter.MergeOption.IMPORT_RENAME)) return Messages.get().ImportSourcesWizardPage_ToolTip_Rename;
						else if(opt.equals(IToolImporter.MergeOption.IMPORT_REPLACE_APPEND_COMPONENTS)) return Messages.get().ImportSourcesWizardPage_ToolTip_ReplaceAppendComponents;
						else assert(false) : MERGE_OPTION_NOT_HANDLED_MESSAGE;
					}
				}
				// Rows that aren't groups, or groups without a name conflict, fall back to the
				// default tooltip.
				return super.getToolTipText(element);
			}
		});
		return columnImportOptions;
	}

	/**
	 * Builds the 350-pixel name column. It handles groups, tools, the placeholder String row and
	 * peripheral component rows, and every other element shows an empty string.
	 */
	private static void setTreeViewerColumnLabelProvider(CheckboxTreeViewer treeViewer) {
		TreeViewerColumn columnNames = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn column = columnNames.getColumn();
		column.setWidth(350);
		column.setText(Messages.get().ImportSourcesWizardPage_Header_Name);
		columnNames.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public @Nullable String getText(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					return ((StorageToolBaseConfiguration) element).getName();
				} else if (element instanceof StorageTool) {
					return ((StorageTool) element).getName();
				} else if (element instanceof String) {
					return (String) element;
				} else if (element instanceof StoragePeriphsComponentInstance) {
					return (((StoragePeriphsComponentInstance) element).getName());
				}
				return ""; //$NON-NLS-1$
			}
		});
	}

	/**
	 * Reacts only to checkbox toggles (detail CHECK). It cascades the new state one level down,
	 * recomputes the parent's check, and records the change either in uncheckedElements (component
	 * rows) or in mergeOptions (tool and group rows).
	 */
	private void addTreeViewerSelectionListeners(CheckboxTreeViewer treeViewer) {
		// Add listeners
		treeViewer.getTree().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The toggled item's new checked state, shared by the cascade and the option
				// update below.
				boolean enabled = false;
				
				StorageToolBaseConfiguration selectedFcn = null;
				StorageTool selectedTool = null;
				StoragePeriphsComponentInstance selectedComponent = null;
				
				// Select only if check box has changed, and check all children
				if(e.detail == SWT.CHECK) {
					Object src = e.item;
					if (src instanceof TreeItem) {
						TreeItem treeItem = (TreeItem) src;
						enabled = treeItem.getChecked();
						// Only direct children follow. For example, checking a tool checks its
						// groups but leaves their component rows as they were.
						for (TreeItem subItem : treeItem.getItems()) {
							subItem.setChecked(enabled);
						}
						if(treeItem.getData() instanceof StorageToolBaseConfiguration) {
							selectedFcn = (StorageToolBaseConfiguration) treeItem.getData(); // Only this one has changed
						}
						if(treeItem.getData() instanceof StorageTool) {
							selectedTool = (StorageTool) treeItem.getData(); // Only this one is changed (expect its parent, the shared configuration)
						}
						/* Check if parent should be updated */
						TreeItem parentItem = treeItem.getParentItem();
						// Top-level rows have no parent item, so nothing above them is updated.
						if(parentItem != null) {
							// Only if there is a parent item...
							boolean allChecked = true;  // Start with a AND
							boolean someChecked = false; // Start with an OR
							for (TreeItem subItem : parentItem.getItems()) {
								allChecked &= subItem.getChecked();
								someChecked |= subItem.getChecked();
							}
							// The parent ends checked if any child is checked and unchecked only
							// when none is. For example, children checked, unchecked gives a
							// checked parent.
							if(allChecked || someChecked) {
								parentItem.setChecked(true); // Check, if at least one child is checked
							} else if(!someChecked) {
								parentItem.setChecked(false); // Uncheck, only if no child is checked
							}
						}
						
						// A component toggle only updates uncheckedElements. Because
						// selectedComponent is then non-null, the mergeOptions loop and
						// checkPageComplete below are skipped.
						if(treeItem.getData() instanceof StoragePeriphsComponentInstance) {
							selectedComponent = (StoragePeriphsComponentInstance) treeItem.getData();
							if (selectedComponent != null) {
								addOrRemoveUncheckedComponent(parentItem, selectedComponent, enabled);
							}
						}
					}
				} else {
					return;
				}
				// Checked groups get IMPORT_REPLACE when in conflict, IMPORT_RENAME otherwise; unchecked groups get IGNORE
				assert functionalGroupsTreeViewer != null;
				Object input = functionalGroupsTreeViewer.getInput();
				// When neither a tool nor a group was toggled (for example the placeholder row),
				// both filters are null and every group of every tool is updated.
				if (input instanceof ISharedConfiguration && (selectedComponent == null)) {
					@NonNull
					StorageTools tools = ((ISharedConfiguration) input).getTools();
					for (StorageTool tool : tools.getTools()) {
						List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
						if ((functionalGroups == null) || functionalGroups.isEmpty()) {
							continue;
						}
						// A toggled tool restricts the update to its own groups.
						if ((selectedTool != null) && !tool.equals(selectedTool)) {
							continue;
						}
						for (StorageToolBaseConfiguration fcn : functionalGroups) {
							// A toggled group restricts the update to that group. Groups are
							// matched with equals.
							if ((selectedFcn != null) && !fcn.equals(selectedFcn)) {
								continue;
							}
							String name = fcn.getName();
							// Checked groups get IMPORT_REPLACE when they clash with the current
							// configuration and IMPORT_RENAME otherwise. Unchecked groups get
							// IGNORE, which performFinish uses to drop them.
							if(enabled) {
								if (isMergeConflict(fcn)) {
									mergeOptions.put(tool.getName() + UNCHECKED_ELEMENTS_SEPARATOR + fcn.getName(), IToolImporter.MergeOption.IMPORT_REPLACE);
								} else {
									mergeOptions.put(tool.getName() + UNCHECKED_ELEMENTS_SEPARATOR + fcn.getName(), IToolImporter.MergeOption.IMPORT_RENAME);
								}
							} else {
								mergeOptions.put(tool.getName() + UNCHECKED_ELEMENTS_SEPARATOR + name, IToolImporter.MergeOption.IGNORE);
							}

							assert functionalGroupsTreeViewer != null;
							functionalGroupsTreeViewer.refresh(fcn);
						}
					}
					// Re-evaluates the Finish button after tool or group toggles.
					checkPageComplete();
					return;
				}
			}
		});
	}

	/**
	 * Returns the configuration from the browsed file. It is null until something sets the field.
	 */
	protected @Nullable ISharedConfiguration getSharedConfigFromBrowsedFile() {
		return this.browsedFileSharedConfiguration;
	}
	
	/**
	 * Puts every tool of the source whose name equals toolName into the target's tools through
	 * setTool.
	 */
	private static void copyStorageTool(String toolName, ISharedConfiguration source, ISharedConfiguration target) {
		@NonNull
		StorageTools sharedConfigurationTools = source.getTools();
		for (StorageTool sharedConfigurationTool : sharedConfigurationTools.getTools()) {
			if(sharedConfigurationTool.getName().equals(toolName)) {
				target.getTools().setTool(sharedConfigurationTool);
			}
		}
	}

	/**
	 * Tools unknown to Tools.getTool count as supporting groups. Only a known tool that reports no
	 * support returns false.
	 */
	static boolean isFunctionalGroupSupported(StorageTool storateTool) {
		
		ITool tool =  Tools.getTool(storateTool.getName());		
		
		if((tool != null) && !tool.isFunctionalGroupSupported()){
			return false;
		}
		return true;
		
	}
	
	/**
	 * Shapes the tree as tools, then their functional groups, then peripheral component instances.
	 * The placeholder String input is shown as a single leaf.
	 */
	private void setTreeViewerContentProvider(CheckboxTreeViewer treeViewer) {
		treeViewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof ISharedConfiguration) {
					@NonNull
					StorageTools storageTools = ((ISharedConfiguration) inputElement).getTools();
					ArrayList<StorageTool> tools = (ArrayList<StorageTool>) storageTools.getTools();
					// Removes tools named "common" from the list returned by getTools before it is
					// turned into rows, so no row appears for them.
					tools.removeIf(x -> "common".equals(x.getName())); //$NON-NLS-1$
					return tools.toArray();
				} else if (inputElement instanceof String) {
					return new String[] { (String) inputElement };
				}
				return ArraysUtils.EMPTY_ARRAY;
			}

			@Override
			public Object[] getChildren(Object parentElement) {
				// A tool without functional-group support gets no children, even if it has groups.
				if((parentElement instanceof StorageTool) && isFunctionalGroupSupported((StorageTool) parentElement)) {
					List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = ((StorageTool) parentElement).getFunctionalGroups();
					if (functionalGroups != null) {
						return functionalGroups.toArray();
					}
				}
				// Peripheral groups expose their component instances as the third tree level.
				if(parentElement instanceof StoragePeriphsFuncGroup) {
						List<StoragePeriphsComponentInstance> instances = ((StoragePeriphsFuncGroup) parentElement).getInstances();
						return instances.toArray();
				}
				return ArraysUtils.EMPTY_ARRAY;
			}

			// Returns the input configuration as the parent of any group it contains. It returns
			// null for every other element.
			@Override
			public @Nullable Object getParent(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					if(functionalGroupsTreeViewer != null) {
						Object input = functionalGroupsTreeViewer.getInput();
						if (input instanceof ISharedConfiguration) {
							@NonNull
							StorageTools tools = ((ISharedConfiguration) input).getTools();
							for (StorageTool tool : tools.getTools()) {
								List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
								if ((functionalGroups != null) && functionalGroups.contains(element)) {
									return (ISharedConfiguration) input;
								}
							}
						}
					}
				}			
				return null;
			}

			// Peripheral groups always report children, even when their instance list is empty.
			@Override
			public boolean hasChildren(Object element) {
				if((element instanceof StorageTool) && isFunctionalGroupSupported((StorageTool) element)) {
					List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = ((StorageTool) element).getFunctionalGroups();
					if ((functionalGroups != null) && !functionalGroups.isEmpty()) {
						return true;
					}
					return false;
				}
				if(element instanceof StoragePeriphsFuncGroup) {
					return true;
				}
				return false;
			}

			@Override
			public void dispose() {
				// This method is intentionally empty

			}

			@Override
			public void inputChanged(Viewer viewer, @Nullable Object oldInput, @Nullable Object newInput) {
				// This method is intentionally empty
			}
		});
	}

	
	/**
	 * Only in a desktop Eclipse IDE (not RAP) does the page add a read-only project field with a
	 * Browse button. It then reopens the selected project's configuration once while the page is
	 * built.
	 */
	private void createSelectionFortargetProject(Composite pageComposite) {
		if (!Rap.isActive() && SWToolsPlatform.isRunningInEclipseIde()) {
			Label label = new Label(pageComposite, SWT.NONE);
			label.setText(Messages.get().ImportConfigurationWizardPage_TargetProjectText);
			Text textProject = new Text(pageComposite, SWT.BORDER | SWT.READ_ONLY);
			textProject.setEditable(false);
			textProject.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
			if (selectedProject != null) {
				textProject.setText(selectedProject.getName());
			}
			Button btnBrowseProject = new Button(pageComposite, SWT.PUSH);
			GridDataFactory.swtDefaults().align(SWT.RIGHT, SWT.CENTER).applyTo(btnBrowseProject);
			btnBrowseProject.setText(Messages.get().ImportWizardPage_BrowseButton);
			// selecting another project reopens its configuration and re-runs the import
			btnBrowseProject.addListener(SWT.Selection, e -> {
				// The dialog opens with the current project preselected.
				ProjectSelectionDialog dlg = new ProjectSelectionDialog(btnBrowseProject.getShell(), selectedProject, false);
				if (dlg.open() == Window.OK) {
					Object @Nullable [] res = dlg.getResult();
					// Only a single selected project is accepted. Cancelling or any other result
					// leaves everything unchanged.
					if (res != null && res.length == 1) {
						IProject selectedProjectLoc = (IProject) res[0];
						selectedProject = selectedProjectLoc;
						textProject.setText(selectedProjectLoc.getName());
						// The project's configuration becomes the current one before
						// executeImport, so the import is prepared against that configuration.
						reopenGlobalConfiguration();
						executeImport();
					}
				}
			});
			reopenGlobalConfiguration();
		}
	}

	@Override
	protected String getImportLabelText() {
		return Messages.get().ImportWizardPage_Label_ImportFromFile;
	}

	/**
	 * Find out the merge Option selected by the user in the page selection tree for the function given as parameter
	 * 
	 * @return the selected merge option, or null if none is found
	 */
	protected IToolImporter.@Nullable MergeOption getMergeOption(StorageToolBaseConfiguration fcn) {
			// Finds the tool in the viewer input that contains fcn and looks up "tool.group". It
			// returns null when no tool holds fcn or no option is stored.
			assert functionalGroupsTreeViewer != null;
			Object input = functionalGroupsTreeViewer.getInput();
			if (input instanceof ISharedConfiguration) {
				@NonNull
				StorageTools tools = ((ISharedConfiguration) input).getTools();
				for (StorageTool tool : tools.getTools()) {
					List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
					if ((functionalGroups != null) && functionalGroups.contains(fcn)) {
						String name = fcn.getName();
						return mergeOptions.get(tool.getName() + UNCHECKED_ELEMENTS_SEPARATOR + name);
					}
				}
			}
		return null;
	}

	/**
	 * Reports a conflict when the imported group's "tool.group" name equals that of some group in
	 * the current configuration. For example, "Pins.A" imported against an existing "Pins.A" is a
	 * conflict. An empty current configuration never conflicts.
	 */
	protected boolean isMergeConflict(StorageToolBaseConfiguration fcn) {
			ISharedConfiguration currentConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
			if (currentConfig.isEmpty()) {
				return false;
			}

			assert functionalGroupsTreeViewer != null;
			Object input = functionalGroupsTreeViewer.getInput();
			if (input instanceof ISharedConfiguration) {
				@NonNull
				StorageTools tools = ((ISharedConfiguration) input).getTools();
				for (StorageTool tool : tools.getTools()) {
					List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
					if ((functionalGroups != null) && functionalGroups.contains(fcn)) {
						String name = fcn.getName();

						for (StorageTool currentTool : currentConfig.getTools().getTools()) {
							List<? extends @NonNull StorageToolBaseConfiguration> currentFcnGroups = currentTool.getFunctionalGroups();
							if (currentFcnGroups == null) {
								continue;
							}
							for (StorageToolBaseConfiguration currentFcn : currentFcnGroups) {
								// Tools without groups in the current configuration were skipped
								// above, so only real group names are compared.
								if ((tool.getName() + UNCHECKED_ELEMENTS_SEPARATOR + name).equals(currentTool.getName() + UNCHECKED_ELEMENTS_SEPARATOR + currentFcn.getName())) {
									return true; // Found a conflict!
								}
							}

						}
					}
				}
			}
		return false;
	}


	/**
	 * Like isMergeConflict, but it compares names with alternative names in both directions. The
	 * imported name is checked against the current group's alternatives, then the current name
	 * against the imported group's alternatives, each qualified by its own tool.
	 */
	protected boolean isMergeConflictInAlternateNames(StorageToolBaseConfiguration fcn) {
			ISharedConfiguration currentConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
			if (currentConfig.isEmpty()) {
				return false;
			}

			assert functionalGroupsTreeViewer != null;
			Object input = functionalGroupsTreeViewer.getInput();
			if (input instanceof ISharedConfiguration) {
				@NonNull
				StorageTools tools = ((ISharedConfiguration) input).getTools();
				for (StorageTool tool : tools.getTools()) {
					List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
					if ((functionalGroups != null) && functionalGroups.contains(fcn)) {
						String name = fcn.getName();
						Collection<String> alternativeNames = fcn.getAlternativeNames();

						for (StorageTool currentTool : currentConfig.getTools().getTools()) {
							List<? extends @NonNull StorageToolBaseConfiguration> currentFcnGroups = currentTool.getFunctionalGroups();
							if (currentFcnGroups == null) {
								continue;
							}
							for (StorageToolBaseConfiguration currentFcn : currentFcnGroups) {
								if (isInNameConflict(name, tool.getName(), currentFcn.getAlternativeNames(), currentTool.getName())) {
									return true; // Found a conflict!
								}
								if (isInNameConflict(currentFcn.getName(), currentTool.getName(), alternativeNames, tool.getName())) {
									return true; // Found a conflict!
								}
							}

						}
					}
				}
			}
			return false; // no conflict in alternate names...
	}


	/**
	 * Qualifies the function name and each alternative with their tool names when given, and
	 * reports a match. For example, function "A" under "Pins" is "Pins.A", and alternative "A"
	 * under "Pins" is also "Pins.A", so the result is true. A null tool name compares the bare
	 * names.
	 */
	protected boolean isInNameConflict(String functionName, @Nullable String toolName, Collection<String> alternativeNames, @Nullable String toolNameForAlternatives) {
		String name = (toolName != null) ? (toolName + UNCHECKED_ELEMENTS_SEPARATOR + functionName) : functionName;
		for (String alternativeFunctionName : alternativeNames) {
			String alternativeName = (toolNameForAlternatives != null) ? (toolNameForAlternatives + UNCHECKED_ELEMENTS_SEPARATOR + alternativeFunctionName) : alternativeFunctionName;
			if (name.equals(alternativeName)) {
				return true; //NOSONAR
			}
		}
		return false;
	}

	/**
	 * Unqualified conflict test used when renaming in performFinish: same name, or either name
	 * listed among the other's alternative names.
	 */
	protected boolean isInNameConflict(StorageToolBaseConfiguration function1, StorageToolBaseConfiguration function2) {
		if (function1.getName().equals(function2.getName())) {
			// 100% same name
			return true; //NOSONAR
		}

		if (isInNameConflict(function1.getName(), null, function2.getAlternativeNames(), null)) {
			// 1st function's name is in conflict with 2nd one's alternate names
			return true; //NOSONAR
		}

		if (isInNameConflict(function2.getName(), null, function1.getAlternativeNames(), null)) {
			// 2nd function's name is in conflict with 1st one's alternate names
			return true; //NOSONAR
		}

		return false;
	}

	/**
	 * Finish stays disabled for a merge when nothing is checked, or whenever an error message is
	 * shown. Otherwise the decision passes to the superclass.
	 */
	@Override
	protected void checkPageComplete() {
		// Enable Finish button only if at least one function has checked
		assert functionalGroupsTreeViewer != null;
		TreeItem[] fcnGroupItems = functionalGroupsTreeViewer.getTree().getItems();
		boolean anyChecked = false;

		// Stops at the first checked top-level row. An unchecked row still counts if any direct
		// child is checked.
		for (TreeItem group : fcnGroupItems) {
			anyChecked |= group.getChecked();
			if (anyChecked) {
				break;
			}
			// Else, check all items (in case a sharedConfig has been selected with all its tools unchecked)
			TreeItem[] childItems = group.getItems();
			for (TreeItem item : childItems) {
				if (item.getChecked()) {
					anyChecked = true;
					break;
				}
			}
		}
		// A new configuration imports everything, so the checkbox state doesn't matter then.
		if (!mImportType.equals(ImportSourceWizard.ImportType.AS_NEW)) {
			// if mImportType is equal to AS_NEW, we dont care about anyChecked
			if (!anyChecked) {
				//if no function is selected
				setPageComplete(false);
				return;
			}
		}
		// An error shown by setMessageUI or executeImport keeps Finish disabled until it is
		// cleared.
		if ((UtilsText.nonEmpty(getErrorMessage()))) {
			setPageComplete(false);
			return;
		}

		//  else
		super.checkPageComplete();
	}

	/**
	 * Shows the given configuration in the functional groups tree.
	 * 
	 * @param config the configuration to show, or null
	 */
	public void setInput(@Nullable ISharedConfiguration config) {
		// A hidden tree (new-configuration mode) keeps its previous input and its mergeOptions
		// entries.
		TreeViewer treeViewer = functionalGroupsTreeViewer;
		if (treeViewer == null || !treeViewer.getControl().isVisible()) {
			return;
		}

		treeViewer.setInput(config);
		treeViewer.expandAll();
		for (TreeItem item : treeViewer.getTree().getItems()) {
			ITool tool = Tools.getTool(item.getText());
			if ((config != null) && (tool != null) && tool.isProcessorSupported(config)) {
				item.setChecked(true);
				// also check all children
				for (TreeItem subItems : item.getItems()) {
					subItems.setChecked(true);
					for (TreeItem subItems2 : subItems.getItems()) {
						subItems2.setChecked(true);
					}
				}
			} else {
				item.setChecked(false);
			}
		}
		// setChecked raises no selection events, so the listener does not run here. Every group is
		// reset below to IMPORT_REPLACE, or to IGNORE when its tool row starts unchecked. With a null config
		// the map stays empty, and getMergeOption then returns null for every group.
		mergeOptions.clear();
		uncheckedElements.clear();
		if (config != null) {
			@NonNull
			StorageTools tools = config.getTools();
			for (StorageTool tool : tools.getTools()) {
				List<? extends @NonNull StorageToolBaseConfiguration> fcnGroups = tool.getFunctionalGroups();
				if (fcnGroups != null) {
					ITool iTool = Tools.getTool(tool.getName());
					// The initial option follows the tool row's initial check state. Tools whose
					// processor is supported start as IMPORT_REPLACE, others as IGNORE.
					IToolImporter.MergeOption initialOption = ((iTool != null) && iTool.isProcessorSupported(config))
							? IToolImporter.MergeOption.IMPORT_REPLACE : IToolImporter.MergeOption.IGNORE;
					for (StorageToolBaseConfiguration fcnGroup : fcnGroups) {
						mergeOptions.put(tool.getName() + UNCHECKED_ELEMENTS_SEPARATOR + fcnGroup.getName(), initialOption);
					}
				}
			}
		}
		// Passing true updates labels too, so the option column reflects the reset map.
		treeViewer.refresh(true);
	}
	
	
	/**
	 * @return a copy of the current shared configuration, or a new configuration
	 */
	public ISharedConfiguration prepareTargetConfig() {
		// Merging into a non-empty current configuration works on a clone, so the live
		// configuration is not touched while files are loaded. A new import, or an empty current
		// configuration, gets a fresh configuration.
		ISharedConfiguration targetConfigTmp = null;
		if (!mImportType.equals(ImportSourceWizard.ImportType.AS_NEW)) {
			// Import into current config ; backup current config
			final ISharedConfiguration sharedCfg = SharedConfigurationFactory.getSharedConfigurationSingleton();
			if (sharedCfg != null && !sharedCfg.isEmpty()) {
				
				targetConfigTmp = SharedConfigurationFactory.cloneSharedConfig(sharedCfg);
			}
		}

		if (targetConfigTmp == null) {
			targetConfigTmp = SharedConfigurationFactory.createSharedConfiguration();
		}
		return targetConfigTmp;
	}

	/**
	 * Returns the import type.
	 * 
	 * @return the import type
	 */
	public ImportSourceWizard.ImportType getImportType() {
		return mImportType;
	}

	/**
	 * Loads each chosen file into the prepared configuration on a worker thread, reporting
	 * failures through setMessageUI. Afterwards the file names are checked, and that check alone
	 * can make the result false.
	 */
	@Override
	protected boolean executeImport() {
		// Clears any earlier error so checkPageComplete isn't blocked by a stale message.
		setErrorMessage(null); // to not display the error message, there is no error

		final ISharedConfiguration preparedTargetConfig = prepareTargetConfig();
		final @NonNull String @NonNull [] fileNamesTmp = getFileNames();

		// Empties the tree while files load. It also clears mergeOptions and uncheckedElements
		// when the tree is visible.
		setInput(null);

		final Display display = Objects.requireNonNull(getControl()).getDisplay();
		assert display != null;
		final AtomicBoolean res = new AtomicBoolean(true);

		try {
			// Runs forked and non-cancelable, so the work below is off the UI thread and UI
			// updates go through display.
			getContainer().run(true, false, new IRunnableWithProgress() {

				@Override
				public void run(IProgressMonitor monitor) {

					SubMonitor subMonitor = SubMonitor.convert(monitor);
					// The task has one tick per file plus one spare.
					subMonitor.beginTask(getImportInProgressText(), fileNames.length + 1);
					for (String fileName : fileNamesTmp) {
						// A missing file is only logged and gets no progress tick.
						if (!new File(fileName).exists()) {
							LOGGER.warning(new StringBuilder("File ").append(fileName).append(" not found").toString()); //$NON-NLS-1$ //$NON-NLS-2$
						} else {
							/* import the file in a separate thread */
							if (!importFile(preparedTargetConfig, fileName, res, display, subMonitor)) {
								// A failing importFile shows an error through setMessageUI. That
								// also blocks Finish through checkPageComplete.
								String msg = getImportFailedMessage(fileName);
								LOGGER.warning(msg);
								setMessageUI(msg, IMessageProvider.ERROR, display);
							}

							subMonitor.worked(1);
						}
					}
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			LOGGER.log(Level.SEVERE, Messages.get().AImportSourcesWizard_Error_Import, e);
			this.setMessage(new StringBuilder(Messages.get().AImportSourcesWizard_Error_Import).append(e.getMessage()).toString(), IMessageProvider.ERROR);
			res.set(false);
		}

		// An invalid file name or extension overrides a successful import and returns false.
		if (!checkFiles(fileNamesTmp)) {
			this.setMessage(Messages.get().AImportSourcesWizard_Error_FileOrInvalidExt, IMessageProvider.ERROR);
			return false;
		}

		return res.get();
	}

	protected String getImportInProgressText() {
		return Messages.get().AImportSourcesWizard_Task_ImportingSources;
	}

	protected String getImportFailedMessage(String fileName) {
		return MessageFormat.format(Messages.get().ImportSourcesWizardPage_Warning_WrongFileName, fileName);
	}

	/**
	 * @param preparedTargetConfig
	 * @param fileName
	 * @param res
	 * @param display
	 * @param subMonitor
	 * @return true if the file was imported
	 */
	protected abstract boolean importFile(ISharedConfiguration preparedTargetConfig, String fileName, AtomicBoolean res, Display display, IProgressMonitor subMonitor);

	/**
	 * Gates the perspective switch at the end of performFinish.
	 */
	protected abstract boolean isSwitchPerspectiveAllowed();
	
	/**
	 * Uses syncExec so worker threads can update the page. ERROR goes to the error message that
	 * checkPageComplete tests, and other types go to the normal message.
	 */
	protected void setMessageUI(@Nullable String newMessage, int newType, Display display) {
		display.syncExec(() -> {
			if (newType == IMessageProvider.ERROR) {
				setErrorMessage(newMessage);
			} else {
				setMessage(newMessage, newType);
			}

		});

	}

	/**
	 * @return : the target configuration used for importing in this wizard
	 */
	public ISharedConfiguration getTargetConfig() {
		// Unlike prepareTargetConfig, which clones, a merge returns the live singleton
		// configuration itself.
		ISharedConfiguration resTargetConfig;
		// If switch is on 'as New' we must create a new empty config
		if(mImportType.equals(ImportSourceWizard.ImportType.AS_NEW)) {
			resTargetConfig = SharedConfigurationFactory.createSharedConfiguration();
		} else {
			// use the current SharedConfig
			resTargetConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		} 
		return resTargetConfig;
	}
	
	public void setImportedConfig(ISharedConfiguration config) {
		this.importedConfig = config;
	}
	
	/**
	 * Overridable hook, so subclasses can change how the processor data is checked or fetched.
	 */
	protected boolean checkProcessorIsPresent(IMcuIdentification mcuSelection, IProgressMonitor monitor) {
		return KExProcessorsProvider.checkOrDownloadCommonConfig(mcuSelection, monitor);
	}
	
	@Override
	protected void importOnRap(@NonNull String[] allFileNames) {
		prepareTargetConfig();
		super.importOnRap(allFileNames);
	}
	
	/**
	 * @return the configuration imported.
	 */
	public ISharedConfiguration getImportedConfiguration() {
		return this.importedConfig;
	}

	/**
	 * Applies the user's choices to importedConfig and applies it to the target on a worker
	 * thread. Groups are dropped, renamed or trimmed by their merge option, tools are merged with
	 * their importers, the MCU and missing tools are carried over from a non-empty target, and the
	 * whole change is one undo point. It returns false on precondition or processor failures, or
	 * when the runnable fails.
	 */
	public boolean performFinish() {
		final @NonNull String @Nullable [] fileNames = getFileNames();
		final Display display = Objects.requireNonNull(getControl()).getDisplay();
		final AtomicBoolean res = new AtomicBoolean(true);

		// Without any tool importer the merge cannot run, so Finish fails at once.
		final Collection<IToolImporter> toolsImporters = ImportHelper.getImporters();

		// check preconditions
		if (toolsImporters.isEmpty()) {
			assert (false) : "No tools importers?"; //$NON-NLS-1$
			return false;
		}
		if (fileNames.length == 0) {
			return false; /* at least one file should be selected */
		}

		// update the tool selection of the imported configuration
		updateToolSelectionForNewConfiguration();

		try {
			 // Forked and non-cancelable, like executeImport, so UI work below goes through
			 // display.syncExec.
			 this.getContainer().run(true, false, monitor ->   {
					SubMonitor subMonitor = SubMonitor.convert(monitor);
					subMonitor.beginTask(this.getImportInProgressText(), fileNames.length + 1); 

					ISharedConfiguration targetConfig = AImportConfigurationWizardPage.this.getTargetConfig();
					// Uses one progress tick for the processor check.
					boolean isProcessorAvailable = checkProcessorIsPresent(this.importedConfig.getCommonConfig().getMcuIdentification(), subMonitor.newChild(1));
					// For a new configuration whose processor data is unavailable, importedConfig
					// gets a compatibility fix before its groups are processed.
					if(!isProcessorAvailable && ImportSourceWizard.ImportType.AS_NEW.equals(this.getImportType())) {
						new SharedConfigurationCompatibility().checkAndFixMcuCompatibility(this.importedConfig);
					}
					
					
					String newPerspectiveID = null;
					String newFunctionName = null;
					// Each imported tool is reshaped by the merge options and merged with the
					// target tool of the same name when one exists.
					for (StorageTool tool : this.importedConfig.getTools().getTools()) {
						StorageTool targetTool = targetConfig.getTools().getTool(tool.getName());

						
						List<? extends @NonNull StorageToolBaseConfiguration> fcnGroups = tool.getFunctionalGroups();
						if (fcnGroups != null) {
							List<StorageToolBaseConfiguration> fcnGroupsToRemove = new ArrayList<>();
							// Groups are collected first and removed after the loop, so fcnGroups
							// isn't changed while it is iterated.
							for (StorageToolBaseConfiguration fcn : fcnGroups) {
								// Skip it if mode is ignore
								IToolImporter.MergeOption mergeOption = getMergeOption(fcn);
								// A group with no stored option stays in importedConfig as it is.
								if (mergeOption == null) {
									continue;
								}
								switch (mergeOption) {
								// IGNORE comes from an unchecked group or a tool whose processor
								// is unsupported.
								case IGNORE:
									fcnGroupsToRemove.add(fcn);
									break;
								case IMPORT_RENAME:
									// Unchecked components are removed before a possible rename,
									// while the group name still matches uncheckedElements.
									if (fcn instanceof StoragePeriphsFuncGroup) {
										((StoragePeriphsFuncGroup) fcn).getInstances().removeAll(getComponentsToRemove(fcn, uncheckedElements));
									}
									// A rename is needed only when the target tool already has a
									// group that clashes by name or alternative name.
									if (targetTool != null) {
										List<? extends @NonNull StorageToolBaseConfiguration> targetFcnGroups = targetTool.getFunctionalGroups();
										if (targetFcnGroups != null) {
											int idx = -1;
											for (int i = 0; i < targetFcnGroups.size(); i++) {
												// Only the first clashing target group matters. Its
												// index just signals that a rename is needed.
												if (isInNameConflict(targetFcnGroups.get(i), fcn)) {
													idx = i;
													break;
												}
											}
											if (idx != -1) {
												Collection<String> existingNames = new ArrayList<>();

												// The names and alternative names of every imported
												// and target group are pooled. The new name is then
												// built against all of them.
												fcnGroups.forEach(g -> {
													existingNames.add(g.getName());
													existingNames.addAll(g.getAlternativeNames());
												});

												targetFcnGroups.forEach(g -> {
													existingNames.add(g.getName());
													existingNames.addAll(g.getAlternativeNames());
												});

												// For example, an imported "GroupA" that clashes
												// with the target receives the name
												// UtilsText.createUniqueName builds from "GroupA"
												// and the pooled names.
												String newName = UtilsText.createUniqueName(fcn.getName(), existingNames, false);
												fcn.setName(newName);
											}
										}
									}
									break;
								default :
									// uses default REPLACE
									break;
								}

							}

							// Remove skipped modules
							fcnGroups.removeAll(fcnGroupsToRemove);

							// import selected
							if (newFunctionName == null) {
								// The first remaining group of the first tool with groups becomes
								// the working function after the perspective switch.
								if (fcnGroups.size() > 0) {
									StorageToolBaseConfiguration firstFcn = fcnGroups.get(0);
									newFunctionName = firstFcn.getName();
								}
							}
							// Trims or appends peripheral components by each group's option before
							// the tool-level merge below.
							handleComponents(tool, targetTool, fcnGroups);

							if (targetTool != null) {
								/* check if we must perform a merge */
								IToolImporter toolImporter = ImportHelper.getImporter(tool.getName());
								// With no importer for the tool, importedConfig keeps the tool as
								// filtered here and replaces the target's tool when applied.
								if(toolImporter != null) {
									StorageTool mergedStorage = toolImporter.mergeStorageTools(targetTool, tool);
									this.importedConfig.getTools().setTool(mergedStorage);
								} 
							} 
						}
						
						// Find the new perspective for the first tool of the imported config
						if (newPerspectiveID == null) {
							// The perspective comes from the first imported tool matching a
							// registered product with a non-empty perspective ID.
							final SwToolsProduct product = CollectionsUtils.findAny(SwToolsProductConfiguration.getRegisteredProducts(),
									p -> !UtilsText.isEmpty(p.getPerspectiveID()) && p.getProductId().equals(tool.getName()));
							if (product != null) {
								newPerspectiveID = product.getPerspectiveID();
							}
						}
					}
					// A non-empty target keeps its MCU identification and preferences, and its
					// tools that the import lacks, except the common tool, are copied into
					// importedConfig.
					if(!targetConfig.isEmpty()) {
						// This is not the 1st import, so the target config is already available...
						IMcuIdentification mcuIdentification = targetConfig.getCommonConfig().getMcuIdentification();
						if(allowChangeBoard()) {
							// we can use the board from the imported config...
							IMcuIdentification importedMcuIdent = this.importedConfig.getCommonConfig().getMcuIdentification();
							// With board changes allowed and the same MCU, the target's MCU,
							// package and SDK are combined with the imported board, kit and
							// variant. A different MCU is logged and, with assertions enabled,
							// fails.
							if(importedMcuIdent.getMcu().equals(mcuIdentification.getMcu())) {
								 // create a new selectionIdentification with the imported board ... 
								mcuIdentification = McuSelectionFactory.createMcuSelectionIdentification(
										mcuIdentification.getMcu(), 
										mcuIdentification.getPackage(), 
										mcuIdentification.getSdkVersion(), 
										importedMcuIdent.getBoard(), 
										importedMcuIdent.getKit(),
										importedMcuIdent.getMexVariant()
										);
							} else {
								LOGGER.severe("Importing board configuration called for different "
										+ "processor"); // $NON-NLS-1$
								assert(false);
							}
						}
						// Otherwise the target's identification is kept unchanged.
						this.importedConfig.setMcuIdentification(mcuIdentification);
						// Keeps the target's preferences instead of those in the imported file.
						this.importedConfig.setPreferences(targetConfig.getPreferences());
						// Copy the tools that are not present in the imported configuration
						for (StorageTool tool : targetConfig.getTools().getTools()) {
							// The common tool holds the MCU data, which is already set above.
							if (tool instanceof StorageCommonTool) {
								// skip this common config (must not be copied)
								continue;
							}
							StorageTool importedTool = this.importedConfig.getTools().getTool(tool.getName());
							// Imported tools win. Only tools the import lacks are taken over from
							// the target.
							if (importedTool == null) { // Do copy only when the tool is not imported
								this.importedConfig.getTools().setTool(tool);
							}
						}
					} else {
						// An empty target has no MCU data of its own, so the imported processor
						// must be available. This second check uses another tick.
						if(!checkProcessorIsPresent(this.importedConfig.getCommonConfig().getMcuIdentification(), subMonitor.newChild(1))){
							res.set(false);
							display.syncExec(()->
							setMessage(MessageFormat.format(com.ralvelor.swtools.provider.Messages.get().KExProcessorsProvider_Error_UnableToDownloadProc,
									this.importedConfig.getCommonConfig().getMcu(),this.importedConfig.getCommonConfig().getSdkVersion()),
									IMessageProvider.ERROR));
							// Leaves res false and stops before anything is applied, so no undo
							// point is started.
							return;
						}
					}
				
					// Disable unconfigured tools
					Tools.disableUnconfiguredTools(this.importedConfig);
					
					// Starts one undo point, so applying the configuration and marking it dirty
					// can be undone as a single step.
					UndoRedoConfig.startUndoPointForMultiOp(targetConfig, UtilsText.safeString(this.getImportInProgressText()));

					// A non-empty target without board changes is reloaded with RELOAD. Otherwise
					// LOAD_CONFIG is used, for example when the target was empty.
					display.syncExec(() -> 
					SharedConfigurationFactory.applyNewConfig(this.importedConfig, targetConfig, 
									!targetConfig.isEmpty() && !allowChangeBoard() ? ConfigChangeReason.RELOAD :  ConfigChangeReason.LOAD_CONFIG)
							);
					
					// New configurations also get cores applied and are loaded again through
					// setMcuConfiguration on the UI thread.
					if (getImportType().equals(ImportSourceWizard.ImportType.AS_NEW)) {
						final IProgressMonitor mcuMonitor = subMonitor.newChild(1);
						display.syncExec(() -> this.setMcuConfiguration(targetConfig, mcuMonitor));
					} 

					// Under RAP, the directories holding the chosen files are deleted after the
					// import.
					if (Rap.isActive()) {
						for (String fileName : fileNames) {
							String filePath = UtilsFile.getFilePath(fileName);
							File dir = new File(filePath);
							UtilsFile.deleteDirectory(dir);
						}

					}

					
					// Marks the target dirty with an import change context before the undo point
					// is closed.
					targetConfig.setDirty(DefaultConfigChangeContextHelper.importChange(targetConfig, this.getImportInProgressText()));
					UndoRedoConfig.finishUndoPointForMultiOp(targetConfig);
					
					// Switch to the perspective of the first imported tool
					if ((newPerspectiveID != null) && this.isSwitchPerspectiveAllowed()) {
						// Copies into final locals so the UI job can capture them.
						final String newPerspectiveIDfinal = newPerspectiveID;
						final String newFunctionNameFinal = newFunctionName;

						// Runs as a UI system job, so the workbench is touched only on the UI
						// thread.
						UIJobHelper.runUIJobSystem(new Runnable() {
							@Override
							public void run() {

								try {
									PerspectivesHelper.showPerspective(newPerspectiveIDfinal);

									// After the perspective opens, the first imported function
									// becomes the working function when the perspective's toolbar
									// provider lists one with that name.
									IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider(newPerspectiveIDfinal);
									if (contentProviderLoc != null && newFunctionNameFinal != null) {
										final IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
										for (IToolFunction function : functionManager.getFunctions()) {
											if (function.getName().equals(newFunctionNameFinal)) {
												functionManager.setWorkingFunction(function);
												break;
											}
										}
									}
								} catch (WorkbenchException e) {
									LOGGER.log(Level.SEVERE, new StringBuilder("open perspective ").append(newPerspectiveIDfinal).toString(), e); //$NON-NLS-1$
								}
							}
						}, "Open perspective", display); //$NON-NLS-1$
						
					}
				});
		} catch (InvocationTargetException | InterruptedException e) {
			LOGGER.log(Level.SEVERE, Messages.get().AImportSourcesWizard_Error_Import, e);
			this.setMessage(new StringBuilder(Messages.get().AImportSourcesWizard_Error_Import).append(e.getMessage()).toString(), IMessageProvider.ERROR);
			res.set(false);
		}	
		return res.get();
	}

	/**
	 * Applies component-level choices for peripherals tools only. REPLACE drops unchecked
	 * components, and REPLACE_APPEND_COMPONENTS also adds target components of types the import
	 * lacks.
	 */
	private void handleComponents(StorageTool tool, @Nullable StorageTool targetTool, List<? extends @NonNull StorageToolBaseConfiguration> fcnGroups) {
		if (tool instanceof StoragePeriphsTool) {
			for (StorageToolBaseConfiguration fnGroup : fcnGroups) {
				IToolImporter.MergeOption mergeOption = getMergeOption(fnGroup);
				if (mergeOption == null) {
					continue;
				}
				switch (mergeOption) {
				case IGNORE:
					break;
				// Unchecked components are removed, so the replacing group carries only the
				// checked ones.
				case IMPORT_REPLACE:
					// Remove the components unchecked by the user
					if (fnGroup instanceof StoragePeriphsFuncGroup) {
						StoragePeriphsFuncGroup periphsfnGroup = (StoragePeriphsFuncGroup) fnGroup;
						periphsfnGroup.getInstances().removeAll(getComponentsToRemove(fnGroup, uncheckedElements));
					}
					break;
				case IMPORT_RENAME:
					// already handled ...
					break;
				// For example, imported instances of types A and B, and a same-named target group
				// with instances of types B and C, give an imported group with A, B and the C
				// instance.
				case IMPORT_REPLACE_APPEND_COMPONENTS:
					if (fnGroup instanceof StoragePeriphsFuncGroup) {
						StoragePeriphsFuncGroup periphsfnGroup = (StoragePeriphsFuncGroup) fnGroup;
						periphsfnGroup.getInstances().removeAll(getComponentsToRemove(fnGroup, uncheckedElements));
						// This type list is built once, so every target instance of a missing type
						// is appended, including several of the same type.
						List<String> importedGroupInstancesTypes = new ArrayList<>();
						for (StoragePeriphsComponentInstance instance : periphsfnGroup.getInstances()) {
							importedGroupInstancesTypes.add(instance.getType());
						}
						if (targetTool instanceof StoragePeriphsTool) {
							List<StoragePeriphsFuncGroup> storageFuncGroups = ((StoragePeriphsTool) targetTool).getFuncGroups();
							for (StoragePeriphsFuncGroup storageFuncGroup : storageFuncGroups) {
								// Target groups are matched by exact name, so alternative names
								// play no part here.
								if (storageFuncGroup.getName().equals(fnGroup.getName())) {
									for (StoragePeriphsComponentInstance instance : storageFuncGroup.getInstances()) {
										if (!importedGroupInstancesTypes.contains(instance.getType())) {
											periphsfnGroup.getInstances().add(instance);

										}
									}
								}
							}
						}

					}

					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Default false keeps the target's board and makes a non-empty target load with RELOAD in
	 * performFinish. Subclasses returning true take board, kit and variant from the import when
	 * the MCU matches.
	 */
	protected boolean allowChangeBoard() {
		return false;
	}

	/**
	 * Handles tools without functional groups, which the tree can't filter per group. For a merge,
	 * an unchecked tool row gets the current configuration's tool. Otherwise the tool comes from
	 * the browsed file's configuration when one is set.
	 */
	private void updateToolSelectionForNewConfiguration() {
		StorageTools storageToolImportedConfig = getImportedConfiguration().getTools();
		for (StorageTool tool : storageToolImportedConfig.getTools()) {
			List<? extends @NonNull StorageToolBaseConfiguration> fcnGroups = tool.getFunctionalGroups();
			if (fcnGroups == null) {
				assert functionalGroupsTreeViewer != null;
				TreeItem[] fcnGroupItems = functionalGroupsTreeViewer.getTree().getItems();
				for (TreeItem treeItem : fcnGroupItems) {
					if (treeItem.getText().equals(tool.getName())) {
						// In new-configuration mode the checkbox is ignored and the browsed file's
						// tool is always used.
						if (!treeItem.getChecked() && !getImportType().equals(ImportSourceWizard.ImportType.AS_NEW)) {
							ISharedConfiguration toolCurrentSharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
							copyStorageTool(tool.getName(), toolCurrentSharedConfiguration, this.getImportedConfiguration());
						} else {
							ISharedConfiguration selectedFileSharedConfiguration = this.getSharedConfigFromBrowsedFile();
							if (selectedFileSharedConfiguration != null) {
								copyStorageTool(tool.getName(), selectedFileSharedConfiguration, this.getImportedConfiguration());
							}
						}
					}
				}
			}
		}
	}
	/** Function to set new MCU
	 * @param targetConfig
	 * @param monitor
	 */
	protected void setMcuConfiguration(ISharedConfiguration targetConfig, IProgressMonitor monitor) {
		// Prepares a new configuration for use: no saved location, not from a user template, cores
		// applied, then loaded into the singleton with LOAD_CONFIG.
		SubMonitor subMonitor = SubMonitor.convert(monitor);
		subMonitor.beginTask(getImportInProgressText(), 2); 

		// Clearing the location path keeps the new configuration from pointing at the imported
		// file's location.
		targetConfig.setLocationPath(null);
		targetConfig.setCreatedFromUserTemplate(false);
		ISharedConfiguration commonConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// Add cores first
		final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		// Cores must be applied before the configuration is loaded.
		SWToolsPlatform.applyCores(targetConfig, derivatives);
		subMonitor.worked(1);

		SharedConfigurationFactory.applyNewConfig(targetConfig, commonConfig, ConfigChangeReason.LOAD_CONFIG);
		subMonitor.worked(2);
		subMonitor.done();
	}
	/**
	 * Only accessible projects found in the selection replace the current target. A null or
	 * project-less selection keeps it.
	 */
	public void setSelection(@Nullable IStructuredSelection selection) {
		IProject prj = getProjectFromObject(selection);
		if (prj != null && prj.isAccessible()) {
			this.setEclipseProject(prj);
		}
	}

	/**
	 * Resolves a project through recursion. Containers adapt to IProject, and selections are
	 * searched element by element. It returns null for null or unmatched objects.
	 */
	private @Nullable IProject getProjectFromObject(@Nullable Object obj) {

		if (obj == null)
			return null;

		// IContainer is checked first, and the adapter manager is asked for an IProject view of
		// it.
		if (obj instanceof IContainer) {
			final @Nullable IProject prj = (@Nullable IProject) Platform.getAdapterManager().getAdapter(obj, IProject.class);
			if (prj != null) {
				return prj;
			}
		} else if (obj instanceof TreeSelection) {
			// TreeSelection is tested before its IStructuredSelection supertype, so a tree
			// selection uses only its first element.
			final TreeSelection ts = (TreeSelection) obj;
			return this.getProjectFromObject(ts.getFirstElement());
		} else if (obj instanceof IStructuredSelection) {
			// Other selections return the first element that yields a project.
			final IStructuredSelection strSel = (IStructuredSelection) obj;
			for (final Iterator<?> it = strSel.iterator(); it.hasNext();) {
				final IProject prj = this.getProjectFromObject(it.next());
				if (prj != null)
					return prj;
			}
		}
		return null;
	}

	private void setEclipseProject(@Nullable IProject prj) {
			this.selectedProject = prj;	
	}

	/**
	 * Makes the selected project's configuration the current one. It does nothing without a
	 * project, or when the current non-empty configuration already belongs to that project.
	 */
	private void reopenGlobalConfiguration() {
		assert SWToolsPlatform.isRunningInEclipseIde();
		final IProject selPrj = getSelectedProject();
		if (selPrj == null) {
			return;
		}
		final ISharedConfiguration sharedCfg = SharedConfigurationFactory.getSharedConfigurationSingleton();
		if(!sharedCfg.isEmpty() && selPrj.equals(ConfigurationUtils.getEclipseProject(sharedCfg))) {
			// do not include configuration ... it's the original one
			return;
		}
			
		// A dirty current configuration must be saved or discarded first. Cancel aborts without
		// changing anything.
		if (sharedCfg.isDirty() && !sharedCfg.isEmpty()) {
			// save modified configuration
			final Shell shell = this.getShell();
			assert shell != null;
			final int res = ConfigurationUtils.saveDirtyConfiguration(shell, null, null, true);
			switch (res) {
			case SWT.CANCEL:
				return;

			default:
				break;
			}
		}
		// A project with no configuration file resets the current configuration to empty instead.
		final IFile file = ConfigurationUtils.findConfigurationInEclipseProject(selPrj);
		final IPath loc = (file != null ? file.getLocation() : null);
		if (loc != null) {
			ConfigurationUtils.openConfiguration(this.getShell(), loc, ConfigurationUtils.OpenAction.OPEN_CMD);
		} else {
			SharedConfigurationFactory.clearSharedConfig(sharedCfg);
		}
	}

	public @Nullable IProject getSelectedProject() {
		return this.selectedProject;
	}
	/** Gets the components to remove from old config and returns them in a list.
	 * @param groupStorage
	 * @param uncheckedElementsList 
	 * @return
	 */
	private static List<StoragePeriphsComponentInstance> getComponentsToRemove(StorageToolBaseConfiguration groupStorage, List<String> uncheckedElementsList) {
		// Matches "groupName.componentName" entries against this group's instances by name. Only
		// the group name is compared, not the tool. Non-peripheral groups always yield an empty
		// list.
		List<StoragePeriphsComponentInstance> result = new ArrayList<>();
		// Collect the components of this group that were unchecked by the user
		if (groupStorage instanceof StoragePeriphsFuncGroup) {
			StoragePeriphsFuncGroup storagePeriphsFuncGroup = (StoragePeriphsFuncGroup) groupStorage;
			//retrieve the list of unchecked components for all function groups in current storage tool
			for (String unselectedComponent : uncheckedElementsList) {
				// For example, "GroupA.comp1" yields ["GroupA", "comp1"]. A name containing a dot,
				// as in "My.Group.comp1", yields three parts and is only logged.
				String[] parts = unselectedComponent.split(REGULAR_UNCHECKED_ELEMENTS_SEPARATOR);
				if (parts.length == 2) {
					String fnGroupName = parts[0];
					String componentName = parts[1];
					// Every instance with a matching name is collected, so duplicate component
					// names are all removed.
					if (groupStorage.getName().equals(fnGroupName)) {
						for (StoragePeriphsComponentInstance storageComponent : storagePeriphsFuncGroup.getInstances()) {
							if (storageComponent.getName().equals(componentName)) {
								result.add(storageComponent);
							}
						}
					}
				} else {
					LOGGER.warning("The format of unselected components is wrong. The format should be "
							+ "functionalGroupName.componentName");
				}
			}			
		}
		return result;
	}
	/** Creates or remove the a string containing the functional group name and component in a list.
	 * @param parentItem
	 * @param selectedComponent
	 * @param enabled
	 */
	protected void addOrRemoveUncheckedComponent(@Nullable TreeItem parentItem, StoragePeriphsComponentInstance selectedComponent, boolean enabled) {
		// Only components whose parent row is a peripheral group are tracked. Other parents leave
		// the list unchanged.
		if (parentItem != null && (parentItem.getData() instanceof StoragePeriphsFuncGroup) ) {
			StoragePeriphsFuncGroup componentFuncGroup = (StoragePeriphsFuncGroup) parentItem.getData();
			if (componentFuncGroup == null) {
				LOGGER.warning("Functional group of the selected component is null");
				return;
			}
			// The entry uses group and component names, matching what getComponentsToRemove
			// splits.
			String item = componentFuncGroup.getName() + UNCHECKED_ELEMENTS_SEPARATOR + selectedComponent.getName();
			// Unchecking adds the entry even if it is already present. Re-checking removes one
			// occurrence.
			if (!enabled) {
				uncheckedElements.add(item);
			} else {
				if (uncheckedElements.contains(item)) {
					uncheckedElements.remove(item);
				}
			}
		}
	}

}
