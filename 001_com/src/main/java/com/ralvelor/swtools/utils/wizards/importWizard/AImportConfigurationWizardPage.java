/*
 * Provides the shared logic of an import wizard page that reads configuration files, shows their
 * tools and functional groups in a checkbox tree, and applies the chosen groups to the current or
 * a new configuration. File names come from a text field or a file dialog (on RAP from a stored
 * array), and each change runs executeImport, which calls the subclass's importFile for every file
 * inside a background container job. The tree input, the mergeOptions map keyed "tool.group" and
 * importedConfig are shared state: setInput resets the map, checkbox and combo edits update it,
 * and performFinish reads it to drop, keep or rename groups before merging them into
 * importedConfig and applying that. Subclasses supply importFile and isSwitchPerspectiveAllowed.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.ui.utils.editors.ComboBoxCellEditorAdvanced;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.provider.configuration.storage.common.StorageCommonTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.importer.IToolImporter.MergeOption;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.IToolFunction;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportSourceWizard.ImportType;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.WorkbenchException;

/**
 * Abstract page base; a subclass must implement importFile, which does the per-file reading, and
 * isSwitchPerspectiveAllowed, which gates the perspective switch at the end of performFinish.
 */
public abstract class AImportConfigurationWizardPage extends WizardPage {
	protected static final Logger LOGGER = LogManager.getLogger(ImportSourcesWizardPage.class);

	/** Selected import type */
	protected ImportType mImportType = ImportType.RENAME;

	/**
	 * Display names for the file dialog filter, kept index-aligned with filterExts because both
	 * are passed together to setFilterExtensionNames.
	 */
	protected ArrayList<@NonNull String> filterName = new ArrayList<String>(
			Arrays.asList("MEX configuration (*.mex)"));
	/**
	 * Extension patterns for the file dialog; the same position in filterName labels each pattern.
	 */
	protected ArrayList<@NonNull String> filterExts = new ArrayList<String>(Arrays.asList("*.mex"));

	/** Text widget to keep or create the string with filenames */
	@Nullable
	protected Text importText = null;

	/** Tree viewer to keep input sources files */
	@Nullable
	protected TreeViewer viewer;

	/** File names selected at RAP */
	protected String[] fileNames = new String[0];

	/** Decision taken by user about what to do at merge */
	protected HashMap<@NonNull String, @NonNull MergeOption> mergeOptions = new HashMap<>();

	/** configuration that contains imported data */
	protected ISharedConfiguration importedConfig;

	/**
	 * Outcome of the most recent executeImport run started from importOnStandalone; read through
	 * getImportResult.
	 */
	protected boolean importResult = false;

	/** dynamic list of merge options */
	protected List<@NonNull MergeOption> supportedMergeOptions = new ArrayList<>();

	/**
	 * Title of the file dialog and of the warning dialog listing rejected RAP files; never null
	 * thanks to safeString.
	 */
	protected String dialogTitle;

	/**
	 * Accepted file name endings, used both by checkFiles and by the case-insensitive filter in
	 * importOnRap.
	 */
	protected String[] allowedExts;

	public AImportConfigurationWizardPage(@Nullable String pageName, @Nullable String pageTitle,
			@Nullable String labelDialogTitle, ISharedConfiguration config) {
		super(pageName);
		this.dialogTitle = UtilsText.safeString(labelDialogTitle);
		setTitle(pageTitle);
		// The passed configuration becomes importedConfig, the object that performFinish later
		// filters and applies.
		importedConfig = config;

		allowedExts = new String[] { ".mex" };
	}

	/**
	 * Builds, top to bottom, the file label, the file text field, the browse button, the group
	 * label and a two-column checkbox tree (name and merge option); the tree starts with a single
	 * placeholder string row that is checked.
	 */
	@Override
	public void createControl(Composite parent) {
		final Composite pageComposite = new Composite(parent, SWT.NULL);
		pageComposite.setLayout(new GridLayout(1, false));
		pageComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(pageComposite);

		// text to keep filenames
		Label importLabel = new Label(pageComposite, SWT.NONE);
		// The label text depends on the product, offering device tree files as an extra source for
		// the i.MX product.
		if (SwToolsProduct.isImxProduct()) {
			importLabel.setText(Messages.get().ImportSourcesWizardPage_FileNamesWithDeviceTree);
		} else {
			importLabel.setText(Messages.get().ImportSourcesWizardPage_FileNames);
		}

		Text newImportText = new Text(pageComposite, SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
		newImportText.setLayoutData(data);
		newImportText.setToolTipText(Messages.get().ImportSourceWizardPage_SelectedSourcesToImport);
		if (Rap.isActive()) {
			// at RAP it should be possible to modify file list using file-dialog
			// edit control should be disabled
			newImportText.setEditable(false);
		}
		// Every change of the text re-reads the file list and re-runs the import; on standalone
		// the empty second argument makes importOnStandalone use the names exactly as typed,
		// without prefixing a folder.
		newImportText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(@Nullable ModifyEvent e) {
				if (Rap.isActive()) {
					importOnRap(getFileNames());
				} else {
					importOnStandalone(getFileNames(),"");

				}
			}
		});
		importText = newImportText;

		Button findButton = new Button(pageComposite, SWT.NONE);
		findButton.setText(Messages.get().ImportSourcesWizardPage_Browse);
		findButton.setToolTipText(Messages.get().ImportSourcesWizardPage_SelectSourcesTooltip);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.END;
		findButton.setLayoutData(gridData);

		// Opens a file dialog seeded with the filters and the last used folder; a cancelled dialog
		// returns null and changes nothing.
		findButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
				fd.setText(dialogTitle);

				@NonNull
				String[] exts = filterExts.toArray(new String[0]);
				@NonNull
				String[] names = filterName.toArray(new String[0]);
				assert exts != null || names != null;
				SWTFactoryProxy.INSTANCE.setFilterExtensionNames(fd, exts, names);
				SWTFactoryProxy.INSTANCE.setFilterPath(fd, KEPreferences.getLastSaveFolderPath());

				String dialogFileName = fd.open();

				if (dialogFileName == null) {
					return;
				}

				if (importText != null) {
					if (Rap.isActive()) {
						// at RAP FileDialog returns only file names without path
						// so we should not remove path but parse file list and store files names with path
						importOnRap(fd.getFileNames());
					} else {
						// The full path returned by open supplies the folder that
						// importOnStandalone prefixes to each bare name from getFileNames.
						importOnStandalone(fd.getFileNames(), dialogFileName);

					}
				}
			}
		});

		// label
		Label importElements = new Label(pageComposite, SWT.NONE);
		importElements.setText(Messages.get().ImportSourcesWizardPage_Label_FcnGroupToImport);

		final CheckboxTreeViewer treeViewer = new CheckboxTreeViewer(pageComposite, SWT.BORDER | SWT.FULL_SELECTION);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		treeViewer.getTree().setLayoutData(data);
		treeViewer.getTree().setLinesVisible(true);
		SWTFactoryProxy.INSTANCE.setTestId(treeViewer.getTree(), "ImportSrc_FcnTree");

		// Content provider for three kinds of input: a shared configuration gives one row per
		// storage tool with its functional groups as children, a String gives one placeholder row,
		// and anything else gives an empty tree.
		treeViewer.setContentProvider(new ITreeContentProvider() {

			@Override
			public void dispose() {
			}

			@Override
			public void inputChanged(Viewer viewer, @Nullable Object oldInput, @Nullable Object newInput) {
			}

			@Override
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof ISharedConfiguration) {
					ISharedConfiguration sharedConfig = (ISharedConfiguration) inputElement;
					StorageTools storageTools = sharedConfig.getTools();
					ArrayList<StorageTool> tools = (ArrayList<StorageTool>) storageTools.getTools();
					// Drops the tool named "common" so that it never appears as a row and can
					// never be checked.
					tools.removeIf(x -> "common".equals(x.getName()));
					return tools.toArray();
				} else if (inputElement instanceof String) {
					String[] res = new String[1];
					res[0] = (String) inputElement;
					return res;
				} else {
					return ArraysUtils.EMPTY_ARRAY;
				}
			}

			@Override
			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof StorageTool) {
					StorageTool tool = (StorageTool) parentElement;
					List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
					if (functionalGroups != null) {
						return functionalGroups.toArray();
					}
				}
				return ArraysUtils.EMPTY_ARRAY;
			}

			// A functional group's parent is reported as the whole shared configuration, found by
			// scanning every tool of the current input; tool rows and the placeholder get null.
			@Override
			public @Nullable Object getParent(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					if (viewer != null) {
						Object input = viewer.getInput();
						if (input instanceof ISharedConfiguration) {
							ISharedConfiguration sharedConfig = (ISharedConfiguration) input;
							StorageTools tools = sharedConfig.getTools();
							for (StorageTool tool : tools.getTools()) {
								List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool
										.getFunctionalGroups();
								if (functionalGroups != null && functionalGroups.contains(element)) {
									return sharedConfig; // treat ISharedConfiguration as top (parent) element
								}
							}
						}
					}
				}
				return null;
			}

			// Only tool rows can have children, and only when their group list is non-null and
			// non-empty, so groups are always leaves.
			@Override
			public boolean hasChildren(Object element) {
				if (element instanceof StorageTool) {
					StorageTool tool = (StorageTool) element;
					List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
					if (functionalGroups != null && !functionalGroups.isEmpty()) {
						return true;
					}
				}
				return false;
			}
		});

		// Reacts only to checkbox clicks (detail CHECK); plain row selection leaves the state
		// alone.
		treeViewer.getTree().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean enabled = false;
				StorageToolBaseConfiguration selectedFcn = null;
				StorageTool selectedTool = null;
				if (e.detail == SWT.CHECK) {
					Object src = e.item;
					if (src instanceof TreeItem) {
						TreeItem treeItem = (TreeItem) src;
						enabled = treeItem.getChecked();

						// Checking or unchecking a tool row applies the same state to all of its
						// group rows.
						TreeItem[] items = treeItem.getItems();
						for (TreeItem subItem : items) { // select/unselect all subitems
							subItem.setChecked(enabled);
						}

						if (treeItem.getData() instanceof StorageToolBaseConfiguration) {
							selectedFcn = (StorageToolBaseConfiguration) treeItem.getData();
						}
						if (treeItem.getData() instanceof StorageTool) {
							selectedTool = (StorageTool) treeItem.getData();
						}

						// After a group row changes, its tool row ends up checked while at least
						// one sibling is checked and unchecked once none are; for example
						// unchecking the last checked group of a tool unchecks the tool.
						TreeItem parentItem = treeItem.getParentItem();
						if (parentItem != null) { // check/uncheck parent item
							boolean allChecked = true;
							boolean someChecked = false;
							for (TreeItem subItem : parentItem.getItems()) {
								allChecked &= subItem.getChecked();
								someChecked |= subItem.getChecked();
							}
							if (allChecked || someChecked) {
								parentItem.setChecked(true);
							} else if (!someChecked) {
								parentItem.setChecked(false);
							}
						}
					}

					// Walks the input to update mergeOptions: a clicked tool row covers all of its
					// groups (selectedFcn is null), a clicked group row covers groups equal to it
					// in any tool (selectedTool is null).
					assert (viewer != null);
					Object input = viewer.getInput();
					if (input instanceof ISharedConfiguration) {
						ISharedConfiguration sharedConfig = (ISharedConfiguration) input;
						StorageTools tools = sharedConfig.getTools();
						for (StorageTool tool : tools.getTools()) {
							List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool
									.getFunctionalGroups();
							if (functionalGroups != null
									&& (selectedTool == null || tool.equals(selectedTool))) {
								for (StorageToolBaseConfiguration fcn : functionalGroups) {
									if (selectedFcn == null || fcn.equals(selectedFcn)) {
										String name = fcn.getName();
										// Only existing keys change: checked groups become
										// IMPORT_REPLACE when they collide with the current
										// configuration and IMPORT_RENAME otherwise, unchecked
										// groups become IGNORE.
										MergeOption opt = mergeOptions.get(tool.getName() + '.' + name);
										if (opt != null) {
											if (enabled) {
												if (isMergeConflict(fcn)) {
													mergeOptions.put(tool.getName() + '.' + fcn.getName(),
															MergeOption.IMPORT_REPLACE);
												} else {
													mergeOptions.put(tool.getName() + '.' + fcn.getName(),
															MergeOption.IMPORT_RENAME);
												}
											} else {
												mergeOptions.put(tool.getName() + '.' + name, MergeOption.IGNORE);
											}
										}
										assert viewer != null;
										// Refreshing each touched group row redraws its
										// merge-option text, icon and tooltip.
										viewer.refresh(fcn);
									}
								}
							}
						}
						// Re-evaluated after every check click because the page is complete only
						// while some row is checked and the file list passes checkFiles.
						checkPageComplete();
					}
				}
			}
		});
		viewer = treeViewer;
		treeViewer.getTree().setHeaderVisible(true);

		TreeViewerColumn columnNames = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn column = columnNames.getColumn();
		column.setWidth(350);
		column.setText(Messages.get().ImportSourcesWizardPage_Header_Name);
		// First column shows the tool name, the group name or the placeholder string, always in
		// black.
		columnNames.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable Color getForeground(Object element) {
				Display display = treeViewer.getTree().getDisplay();
				return display.getSystemColor(SWT.COLOR_BLACK);
			}

			@Override
			public @Nullable String getText(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					return ((StorageToolBaseConfiguration) element).getName();
				} else if (element instanceof StorageTool) {
					return ((StorageTool) element).getName();
				} else if (element instanceof String) {
					return (String) element;
				} else {
					return "";
				}
			}
		});

		TreeViewerColumn columnImportOptions = new TreeViewerColumn(treeViewer, SWT.NONE);
		column = columnImportOptions.getColumn();
		column.setWidth(100);
		column.setText(Messages.get().ImportSourcesWizardPage_Header_Option);

		// Second column shows the merge option only for groups that collide with the current
		// configuration; non-conflicting groups show an empty cell, and tool rows are drawn in a
		// light shadow colour.
		columnImportOptions.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public @Nullable Color getForeground(Object element) {
				if (element instanceof StorageTool) {
					Display display = treeViewer.getTree().getDisplay();
					return display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
				}
				return null;
			}

			@Override
			public @Nullable String getText(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					StorageToolBaseConfiguration fcn = (StorageToolBaseConfiguration) element;
					if (isMergeConflict(fcn)) {
						MergeOption opt = getMergeOption(fcn);
						if (opt == null) {
							return null;
						} else if (opt.equals(MergeOption.IMPORT_REPLACE)) {
							return Messages.get().ImportSourcesWizardPage_Option_Overwrite;
						} else if (opt.equals(MergeOption.IMPORT_RENAME)) {
							return Messages.get().ImportSourcesWizardPage_Option_Rename;
						}
					}
				}
				return ""; // $NON-NLS-1$
			}

			@Override
			public @Nullable Image getImage(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					StorageToolBaseConfiguration fcn = (StorageToolBaseConfiguration) element;
					if (isMergeConflict(fcn)) {
						MergeOption opt = getMergeOption(fcn);
						if (opt == null) {
							return null;
						} else if (opt.equals(MergeOption.IMPORT_REPLACE)) {
							// Decorator image 1 marks a replacing group and image 0 a renaming
							// one; the same pairing is used for text and tooltip.
							return ToolsImages.getStatusDecoratorImg(1);
						} else if (opt.equals(MergeOption.IMPORT_RENAME)) {
							return ToolsImages.getStatusDecoratorImg(0);
						}
					}
				}
				return null;
			}

			@Override
			public @Nullable String getToolTipText(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					StorageToolBaseConfiguration fcn = (StorageToolBaseConfiguration) element;
					if (isMergeConflict(fcn)) {
						MergeOption opt = getMergeOption(fcn);
						if (opt == null) {
							return null;
						} else if (opt.equals(MergeOption.IMPORT_REPLACE)) {
							return Messages.get().ImportSourcesWizardPage_ToolTip_Replace;
						} else if (opt.equals(MergeOption.IMPORT_RENAME)) {
							return Messages.get().ImportSourcesWizardPage_ToolTip_Rename;
						}
					}
				}
				return super.getToolTipText(element);
			}
		});

		// combo box to select merge option
		EditingSupport editingSupport = new EditingSupport(treeViewer) {
			@Override
			protected void setValue(Object element, @Nullable Object value) {
				if (value == null) {
					return;
				}

				Object input = getViewer().getInput();
				// The combo reports the selected entry as an Integer index, which is matched
				// against the ordinals of IMPORT_REPLACE and IMPORT_RENAME; any other index leaves
				// the map unchanged.
				int idx = (Integer) value;
				if (input instanceof ISharedConfiguration) {
					ISharedConfiguration sharedConfig = (ISharedConfiguration) input;
					StorageTools tools = sharedConfig.getTools();
					for (StorageTool tool : tools.getTools()) {
						List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool
								.getFunctionalGroups();
						if (functionalGroups != null && functionalGroups.contains(element)
								&& element instanceof StorageToolBaseConfiguration) {
							String name = ((StorageToolBaseConfiguration) element).getName();
							MergeOption opt = mergeOptions.get(tool.getName() + "." + name);
							// A group without an existing key is left alone, so an edit can never
							// add an entry to mergeOptions.
							if (opt != null) {
								if (idx == MergeOption.IMPORT_REPLACE.ordinal()) {
									mergeOptions.put(tool.getName() + "." + name, MergeOption.IMPORT_REPLACE);
									break;
								} else if (idx == MergeOption.IMPORT_RENAME.ordinal()) {
									mergeOptions.put(tool.getName() + "." + name, MergeOption.IMPORT_RENAME);
									break;
								}
							}
						}
					}
				}
				treeViewer.refresh();
			}

			// Returns the ordinal of the stored option so the combo opens on the matching entry;
			// null when the group has no option or the option is neither replace nor rename.
			@Override
			protected @Nullable Object getValue(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					MergeOption opt = getMergeOption((StorageToolBaseConfiguration) element);
					if (opt == null) {
						return null;
					} else if (opt.equals(MergeOption.IMPORT_REPLACE)) {
						return MergeOption.IMPORT_REPLACE.ordinal();
					} else if (opt.equals(MergeOption.IMPORT_RENAME)) {
						return MergeOption.IMPORT_RENAME.ordinal();
					}
				}
				return null;
			}

			@Override
			protected @Nullable CellEditor getCellEditor(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					// Combo entries are built from supportedMergeOptions each time editing starts.
					String[] items = supportedMergeOptions.stream().map(x -> x.getName())
							.toArray(i -> new String[i]);
					return new ComboBoxCellEditorAdvanced(treeViewer.getTree(), items, null,
							SWT.DROP_DOWN | SWT.READ_ONLY);
				}
				return null;
			}

			// Groups are editable only when they conflict; other rows return true, but
			// getCellEditor gives them no editor.
			@Override
			protected boolean canEdit(Object element) {
				if (element instanceof StorageToolBaseConfiguration) {
					return isMergeConflict((StorageToolBaseConfiguration) element);
				}
				return true;
			}
		};
		columnImportOptions.setEditingSupport(editingSupport);
		ColumnViewerToolTipSupport.enableFor(treeViewer);

		// Until a file is imported the tree shows one placeholder string row; getElements turns
		// the String input into that single row.
		treeViewer.setInput(Messages.get().ImportSourcesWizardPage_NoFileSelected);

		// check the first item (placeholder shown while no file is selected)
		TreeItem rootItem = treeViewer.getTree().getItem(0);
		// The placeholder row is checked, yet checkPageComplete still reports the page incomplete
		// because no file names are present yet.
		rootItem.setChecked(true);
		checkPageComplete();
	}

	/**
	 * On RAP returns the stored fileNames array; otherwise splits the text field on the platform
	 * line separator, so each line is one path, and returns an empty array for empty text or a
	 * missing field.
	 */
	public String[] getFileNames() {
		if (Rap.isActive()) {
			return this.fileNames;
		} else if (importText != null) {
			String text = importText.getText();
			if (!UtilsText.isEmpty(text)) {
				return text.split(UtilsText.platformEOL);
			}
		}
		return new String[0];
	}

	/**
	 * Looks up the option for a group by finding which tool of the current tree input contains it
	 * and building the "tool.group" key; returns null when the input is not a shared configuration
	 * or no tool holds the group.
	 */
	protected @Nullable MergeOption getMergeOption(StorageToolBaseConfiguration fcn) {
		assert (viewer != null);
		Object input = viewer.getInput();
		if (input instanceof ISharedConfiguration) {
			ISharedConfiguration sharedConfig = (ISharedConfiguration) input;
			StorageTools tools = sharedConfig.getTools();
			for (StorageTool tool : tools.getTools()) {
				List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
				if (functionalGroups != null && functionalGroups.contains(fcn)) {
					String name = fcn.getName();
					return mergeOptions.get(tool.getName() + "." + name);
				}
			}
		}
		return null;
	}

	/**
	 * A group conflicts when the current singleton configuration is non-empty and some tool there
	 * has a group with the same "tool.group" key; for example imported "Pins.InitPins" conflicts
	 * with a current Pins tool holding a group named "InitPins".
	 */
	protected boolean isMergeConflict(StorageToolBaseConfiguration fcn) {
		ISharedConfiguration currentConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// An empty current configuration can never conflict, so every group is then treated as
		// non-conflicting and shows no merge option.
		if (currentConfig.isEmpty()) {
			return false;
		}

		assert (viewer != null);
		Object input = viewer.getInput();
		if (input instanceof ISharedConfiguration) {
			ISharedConfiguration sharedConfig = (ISharedConfiguration) input;
			StorageTools tools = sharedConfig.getTools();
			for (StorageTool tool : tools.getTools()) {
				List<? extends @NonNull StorageToolBaseConfiguration> functionalGroups = tool.getFunctionalGroups();
				if (functionalGroups != null && functionalGroups.contains(fcn)) {
					String name = fcn.getName();
					for (StorageTool currentTool : currentConfig.getTools().getTools()) {
						List<? extends @NonNull StorageToolBaseConfiguration> currentFcnGroups = currentTool
								.getFunctionalGroups();
						if (currentFcnGroups == null) {
							continue;
						}

						for (StorageToolBaseConfiguration currentFcn : currentFcnGroups) {
							if ((tool.getName() + "." + name)
									.equals(currentTool.getName() + "." + currentFcn.getName())) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * The page is complete only when at least one row (tool or group) is checked and there is a
	 * non-empty file list accepted by checkFiles.
	 */
	protected void checkPageComplete() {
		assert (viewer != null);
		TreeItem[] fcnGroupItems = viewer.getTree().getItems();
		boolean anyChecked = false;
		for (TreeItem group : fcnGroupItems) {
			anyChecked |= group.getChecked();
			// A checked tool row is enough; otherwise its group rows are searched for a checked
			// one before moving to the next tool.
			if (anyChecked) {
				break;
			}
			for (TreeItem item : group.getItems()) {
				if (item.getChecked()) {
					anyChecked = true;
					break;
				}
			}
		}

		if (!anyChecked) {
			setPageComplete(false);
			return;
		}

		@NonNull
		String[] fileNames = getFileNames();
		if (fileNames.length != 0) {
			setPageComplete(checkFiles(fileNames));
		} else {
			setPageComplete(false);
		}
	}

	/**
	 * Replaces the tree content, expands it and checks every tool row (with all its groups) whose
	 * tool reports the configuration's processor as supported; other rows, and all rows for a null
	 * input, are unchecked.
	 */
	public void setInput(@Nullable ISharedConfiguration config) {
		TreeViewer treeViewer = viewer;
		if (treeViewer == null) {
			return;
		}

		treeViewer.setInput(config);
		treeViewer.expandAll();

		// check corresponding checkboxes
		for (TreeItem item : treeViewer.getTree().getItems()) {
			// Tool rows are matched to ITool instances by their displayed text, so the shown name
			// must equal the registered tool name.
			ITool tool = Tools.getTool(item.getText());
			if (config != null && tool != null && tool.isProcessorSupported(config)) {
				item.setChecked(true);
				for (TreeItem subItems : item.getItems()) {
					subItems.setChecked(true);
				}
			} else {
				item.setChecked(false);
			}
		}

		// Every group of the new input starts as IMPORT_REPLACE, or as IGNORE when its tool row
		// starts unchecked; a null input leaves the map empty.
		mergeOptions.clear();
		// by default overwrite (merge option can be changed in combo box)
		if (config != null) {
			StorageTools tools = config.getTools();
			for (StorageTool tool : tools.getTools()) {
				List<? extends @NonNull StorageToolBaseConfiguration> fcnGroups = tool.getFunctionalGroups();
				if (fcnGroups != null) {
					ITool iTool = Tools.getTool(tool.getName());
					MergeOption initialOption = (iTool != null && iTool.isProcessorSupported(config))
							? MergeOption.IMPORT_REPLACE : MergeOption.IGNORE;
					for (StorageToolBaseConfiguration fcnGroup : fcnGroups) {
						mergeOptions.put(tool.getName() + "." + fcnGroup.getName(), initialOption);
					}
				}
			}
		}

		// Full refresh so label providers redraw every row with the freshly built merge options.
		treeViewer.refresh(true);
	}

	/**
	 * For NEW, or when the current singleton is missing or empty, a fresh empty configuration is
	 * created; otherwise a clone of the current singleton is returned.
	 */
	public ISharedConfiguration prepareTargetConfig() {
		ISharedConfiguration targetConfigTmp = null;
		if (!mImportType.equals(ImportType.NEW)) {
			ISharedConfiguration sharedCfg = SharedConfigurationFactory.getSharedConfigurationSingleton();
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
	 * Returns import type for current page
	 *
	 * @return Import type for current page, NEW if type is not defined
	 */
	public ImportType getImportType() {
		ImportType result = this.mImportType;

		if (result == null) {
			LOGGER.warning("Import type not selected, using " + ImportType.NEW + " as default.");
			result = ImportType.NEW;
		}

		return result;
	}

	/**
	 * Runs the subclass import for the current file list in a non-cancelable background job and
	 * returns false if the job failed, an importFile call set the shared flag to false, or
	 * checkFiles rejects the names.
	 */
	protected boolean executeImport() {
		setErrorMessage(null);

		final ISharedConfiguration preparedTargetConfig = prepareTargetConfig();
		final @NonNull String @NonNull [] fileNamesTmp = getFileNames();

		// reset the input configuration and its checkboxes
		setInput(null);

		Display display = Objects.requireNonNull(getControl()).getDisplay();
		assert display != null;

		// AtomicBoolean so the background runnable and each importFile call can set the shared
		// outcome that is read after the job.
		final AtomicBoolean res = new AtomicBoolean(true);
		try {
			// fork is true so the work runs off the UI thread; anything touching widgets from
			// inside must go through the Display, as setMessageUI does.
			getContainer().run(true, false, new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor monitor) {
					SubMonitor subMonitor = SubMonitor.convert(monitor);
					// One unit per file plus one spare unit; each processed file reports one unit.
					subMonitor.beginTask(Messages.get().AImportSourcesWizard_Task_ImportingSources,
							fileNamesTmp.length + 1);

					for (String fileName : fileNamesTmp) {
						// Missing files are logged and skipped without a unit of progress, so the
						// job continues with the remaining names.
						if (!new File(fileName).exists()) {
							LOGGER.warning("File " + fileName + " not found");
							continue;
						}

						// A false return from importFile shows a per-file warning on the page but
						// does not by itself stop the loop or change the result.
						if (!importFile(preparedTargetConfig, fileName, res, display, subMonitor)) {
							String msg = MessageFormat.format(Messages.get().ImportSourcesWizardPage_Warning_WrongFileName, fileName);
							LOGGER.warning(msg);
							setMessageUI(msg, IMessageProvider.WARNING, display);
						}
						subMonitor.worked(1);
					}
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			LOGGER.log(Level.SEVERE, Messages.get().AImportSourcesWizard_Error_Import, e);
			setMessage(Messages.get().AImportSourcesWizard_Error_Import + e.getMessage(), IMessageProvider.ERROR);
			res.set(false);
		}

		// Checked after the job even when it succeeded, so an unaccepted extension or missing file
		// still fails the import with an error message.
		if (!checkFiles(fileNamesTmp)) {
			setMessage(Messages.get().AImportSourcesWizard_Error_FileOrInvalidExt, IMessageProvider.ERROR);
			return false;
		}
		return res.get();
	}

	/**
	 * Subclass hook that reads one file into preparedTargetConfig; it runs on the background
	 * thread, must use display for UI access and may set result to false.
	 */
	protected abstract boolean importFile(ISharedConfiguration preparedTargetConfig, String fileName,
			AtomicBoolean result, Display display, IProgressMonitor childMonitor);

	protected abstract boolean isSwitchPerspectiveAllowed();

	/**
	 * Blocks the calling background thread until the message is set on the UI thread.
	 */
	void setMessageUI(@Nullable final String newMessage, int newType, final Display display) {
		display.syncExec(() -> setMessage(newMessage, newType));
	}

	/**
	 * Unlike prepareTargetConfig, returns the live singleton itself for every type except NEW,
	 * which gets a fresh empty configuration.
	 */
	public ISharedConfiguration getTargetConfig() {
		ISharedConfiguration resTargetConfig;
		if (mImportType.equals(ImportType.NEW)) {
			resTargetConfig = SharedConfigurationFactory.createSharedConfiguration();
		} else {
			resTargetConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		}
		return resTargetConfig;
	}

	public void setImportedConfig(ISharedConfiguration config) {
		importedConfig = config;
	}

	public boolean getImportResult() {
		return importResult;
	}

	/**
	 * Returns the result of KExProcessorsProvider.checkOrDownloadCommonConfig for the given MCU;
	 * performFinish treats false as a failure to obtain the processor data.
	 */
	protected boolean checkProcessorIsPresent(IMcuIdentification mcuSelection, IProgressMonitor monitor) {
		return KExProcessorsProvider.checkOrDownloadCommonConfig(mcuSelection, monitor);
	}

	/**
	 * check if all files found and have accepted extension
	 *
	 * @param fileNamesToCheck
	 * @return true if all files found and have accepted extension
	 */
	public boolean checkFiles(String[] fileNamesToCheck) {
		// Delegates to ImportHelper with allowedExts, so changing allowedExts also changes which
		// files pass here.
		return ImportHelper.checkFiles(fileNamesToCheck, allowedExts);
	}

	/**
	 * Builds the newline-separated text from the names, stores the folder of dialogFileName as the
	 * last used folder, and then imports; with an empty dialogFileName the names are used
	 * unchanged.
	 */
	protected void importOnStandalone(String[] fileNamesWithExt, String dialogFileName) {
		StringBuilder filesText = new StringBuilder();

        final String path = UtilsFile.getFilePath(dialogFileName);
        if (!UtilsText.isEmpty(path)) {
            KEPreferences.setLastSaveFolderPath(path);
        }

		int currLine = 1;
		for (String fileNameWithExt : fileNamesWithExt) {
			// Example: dialogFileName "/work/a.mex" and names {"a.mex", "b.mex"} give path "/work"
			// and the text "/work/a.mex" and "/work/b.mex" on two lines.
			String fileName = UtilsText.isEmpty(path) ? fileNameWithExt : path + File.separator + fileNameWithExt;
			if (currLine++ > 1) {
				filesText.append(UtilsText.platformEOL);
			}
			filesText.append(fileName);
		}
		Text importTextTmp = importText;
		// Setting the text fires the modify listener, which calls this method again with the full
		// paths and an empty folder; that nested text then equals the field, so the text is not
		// set again and the recursion ends.
		if (importTextTmp != null && !filesText.toString().equals(importTextTmp.getText())) {
			importTextTmp.setText(filesText.toString());
		}
		importResult = executeImport();
		// Re-evaluated because executeImport has just rebuilt the tree and checkboxes.
		checkPageComplete();
	}

	/**
	 * Handles RAP uploads: keeps only names with an allowed extension in fileNames, shows their
	 * bare names in the text field, and warns once about the rest; it does not run executeImport
	 * itself.
	 */
	protected void importOnRap(@NonNull String[] allFileNames) {
		prepareTargetConfig();

		StringBuilder filesText = new StringBuilder();
		List<String> allowedFileNames = new ArrayList<String>();
		List<String> disallowedFileNames = new ArrayList<String>();

		int currLine = 1;
		if (allFileNames != null) {
			for (String fileName : allFileNames) {
				assert fileName != null;
				String fileNameWithExtension = UtilsFile.getFileNameWithExtension(fileName);
				// Only files with an extension from allowedExts are accepted here, compared case-insensitively. The text
				// shows bare names while fileNames keeps the full paths. Rejected names are
				// collected for a single warning dialog.
				if (Arrays.stream(allowedExts).anyMatch(ext -> fileName.toLowerCase().endsWith(ext.toLowerCase()))) {

					// currLine puts the separator before every name except the first accepted one.
					if (currLine++ > 1) {
						filesText.append(UtilsText.platformEOL);
					}
					filesText.append(fileNameWithExtension);

					allowedFileNames.add(fileName);
				} else {
					disallowedFileNames.add(fileNameWithExtension);
				}
			}

			// All rejected bare names are joined with ", " after the fixed message into one
			// warning dialog.
			if (!disallowedFileNames.isEmpty()) {
				currLine = 1;
				StringBuffer warningMessage = new StringBuffer();
				warningMessage.setLength(0);
				warningMessage.append(Messages.get().ImportSourcesWizardPage_FilesNotAllowed);
				for (String file : disallowedFileNames) {
					if (currLine++ > 1) {
						warningMessage.append(", ");
					}
					warningMessage.append(file);
				}
				MessageDialog.openWarning(getShell(), dialogTitle, warningMessage.toString());
			}
			this.fileNames = allowedFileNames.toArray(new String[0]);
			if (importText != null) {
				// Setting the text fires the modify listener, which on RAP calls this method again
				// with the stored paths; these all carry allowed extensions, so that call produces
				// no further warning.
				importText.setText(filesText.toString());
			}
		}
		checkPageComplete();
	}

	public ISharedConfiguration getImportedConfiguration() {
		return importedConfig;
	}

	/**
	 * Applies the imported configuration: filters and renames its groups by mergeOptions, merges
	 * each tool with the same-named target tool, fills gaps from the target, applies the result
	 * under one undo point and optionally opens a matching perspective.
	 */
	public boolean performFinish() {
	    final @NonNull String @Nullable [] fileNames = getFileNames();
		final Display display = Objects.requireNonNull(getControl()).getDisplay();
		final AtomicBoolean res = new AtomicBoolean(true);
        Collection<IToolImporter> toolsImporters = ImportHelper.getImporters();
        // Without any registered tool importer nothing can be merged, so finishing fails at once.
        if (toolsImporters.isEmpty()) {
            assert false: "No tools importers?";
            return false;
        }

        // No file names means nothing was imported, so finishing is refused.
        if (fileNames.length == 0) {
            return false;
        }

        try {
            getContainer().run(true, false, monitor -> {
                SubMonitor subMonitor = SubMonitor.convert(monitor);
                subMonitor.beginTask(Messages.get().AImportSourcesWizard_Task_ImportingSources, fileNames.length + 1);

                // For NEW this is a new empty configuration; otherwise it is the live current one
                // that the import will replace.
                ISharedConfiguration targetConfig = getTargetConfig();
                String newPerspectiveID = null;
                // function to be selected after the import
                String newFunctionName = null;

                // apply merge options to the imported tools
                for (StorageTool tool : importedConfig.getTools().getTools()) {
                    StorageTool targetTool = targetConfig.getTools().getTool(tool.getName());

                    List<? extends @NonNull StorageToolBaseConfiguration> fcnGroups = tool.getFunctionalGroups();
                    if (fcnGroups == null) {
                        continue;
                    }
                    List<StorageToolBaseConfiguration> fcnGroupsToRemove = new ArrayList<>();

                    for (StorageToolBaseConfiguration fcn : fcnGroups) {
                        MergeOption mergeOption = getMergeOption(fcn);
                        if (mergeOption == null) {
                            continue;
                        }
                        switch (mergeOption) {
                            case IGNORE:
                                fcnGroupsToRemove.add(fcn);
                                break;
                            case IMPORT_REPLACE:
                                break;
                            case IMPORT_RENAME:
                                if (targetTool == null) {
                                    // Inside the switch, continue moves to the next group of the
                                    // for loop, so a rename is skipped when the target has no such
                                    // tool or no group list.
                                    continue;
                                }
                                List<? extends @NonNull StorageToolBaseConfiguration> targetFcnGroups = targetTool.getFunctionalGroups();
                                if (targetFcnGroups == null) {
                                    continue;
                                }
                                int idx = -1;
                                for (int i = 0; i < targetFcnGroups.size(); ++i) {
                                    StorageToolBaseConfiguration targetFcn = targetFcnGroups.get(i);
                                    if (targetFcn.getName().equals(fcn.getName())) {
                                        idx = i;
                                        break;
                                    }
                                }

                                // Only a name clash with a target group triggers renaming; the new
                                // name must differ from all names of both the imported and the
                                // target groups.
                                if (idx != -1) {
                                    // concat function of imported and current tool
                                    String newName = UtilsText.createUniqueName(fcn.getName(), Stream.concat(
                                            fcnGroups.stream().map(StorageToolBaseConfiguration::getName),
                                            targetFcnGroups.stream().map(StorageToolBaseConfiguration::getName))
                                        .distinct().collect(CollectorsUtils.toList()), false);
                                    fcn.setName(newName);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Dropping ignored groups before the merge keeps them out of importedConfig
                    // entirely.
                    fcnGroups.removeAll(fcnGroupsToRemove);

                    // The first remaining group of the first tool that still has groups becomes
                    // the function selected after the perspective switch.
                    if (newFunctionName == null && fcnGroups.size() > 0) {
                        // first function in the list
                        StorageToolBaseConfiguration firstFcn = fcnGroups.get(0);
                        newFunctionName = firstFcn.getName();
                    }

                    // A tool absent from the target is kept in importedConfig as it stands,
                    // without merging.
                    if (targetTool == null) {
                        continue;
                    }
                    // merge tools after change names and options
                    IToolImporter toolImporter = ImportHelper.getImporter(tool.getName());
                    if (toolImporter == null) {
                        continue;
                    }

                    // The merged tool replaces the imported one, so importedConfig ends up holding
                    // the combined content.
                    StorageTool mergedStorage = toolImporter.mergeStorageTools(targetTool, tool);
                    importedConfig.getTools().setTool(mergedStorage);
                    // The perspective comes from the first merged tool that is a pins, clocks or
                    // peripherals tool with a registered product; other tools set none.
                    if (newPerspectiveID == null) {
                        SwToolsProduct product = null;
                        if (tool instanceof StoragePinsTool) {
                            product = SwToolsProductConfiguration.getRegisteredProduct("Pins"); //$NON-NLS-1$
                        } else if (tool instanceof StorageClocksTool) {
                            product = SwToolsProductConfiguration.getRegisteredProduct("Clocks"); //$NON-NLS-1$
                        } else if (tool instanceof StoragePeriphsTool) {
                            product = SwToolsProductConfiguration.getRegisteredProduct("Peripherals"); //$NON-NLS-1$
                        }
                            if (product != null) {
                                newPerspectiveID = product.getPerspectiveID();
                            }
                    }
                }

                // When merging into existing content, the imported configuration takes over the
                // target's MCU identification and every non-common target tool it lacks, so those
                // tools survive the replacement.
                if (!targetConfig.isEmpty()) {
                    importedConfig.setMcuIdentification(targetConfig.getCommonConfig().getMcuIdentification());

                    for (StorageTool tool : targetConfig.getTools().getTools()) {
                        if (tool instanceof StorageCommonTool) {
                            continue;
                        }

                        StorageTool importedTool = importedConfig.getTools().getTool(tool.getName());
                        if (importedTool == null) {
                            importedConfig.getTools().setTool(tool);
                        }
                    }
                } else if (!checkProcessorIsPresent(importedConfig.getCommonConfig().getMcuIdentification(), subMonitor.newChild(1))) {
                    res.set(false);
                    display.syncExec(() -> {
                        setMessage(MessageFormat.format(
                                com.ralvelor.swtools.provider.Messages.get().KExProcessorsProvider_Error_UnableToDownloadProc,
                                importedConfig.getCommonConfig().getMcu(), importedConfig.getCommonConfig().getSdkVersion()),
                                IMessageProvider.ERROR);
                    });
                    return;
                }

                // Starts a multi-operation undo point; finishOndo below closes it after the dirty
                // marking, so the whole import undoes as one step.
                UndoRedoConfig.startUndoPointForMultiOp(targetConfig,
                        UtilsText.safeString(Messages.get().AImportSourcesWizard_Task_ImportingSources));
                // Applying runs on the UI thread; an empty target counts as a fresh load, a
                // non-empty one as a reload.
                display.syncExec(() -> {
                    ConfigChangeReason reason =
                            targetConfig.isEmpty() ? ConfigChangeReason.LOAD_CONFIG : ConfigChangeReason.RELOAD;
                    SharedConfigurationFactory.applyNewConfig(importedConfig, targetConfig, reason);
                });
                // Only for NEW are MCU cores and the location reset on the target, again on the UI
                // thread.
                if (getImportType().equals(ImportType.NEW)) {
                    final IProgressMonitor mcuMonitor = subMonitor.newChild(1);
                    display.syncExec(() -> setMcuConfiguration(targetConfig, mcuMonitor));
                }

                // On RAP the uploaded files live in per-upload folders, and the folder of each
                // file is deleted once its content is applied.
                if (Rap.isActive()) {
                    for (String fileName : fileNames) {
                        String filePath = UtilsFile.getFilePath(fileName);
                        // only delete folder used for selected file(s) at RAP
                        // not complete IImportSourceWizard workarea dir
                        File dir = new File(filePath);
                        UtilsFile.deleteDirectory(dir);
                    }
                }

                // Marks the target dirty with an import change context so listeners update and the
                // configuration counts as modified.
                targetConfig.setDirty(DefaultConfigChangeContextHelper.importChange(targetConfig,
                        Messages.get().AImportSourcesWizard_Task_ImportingSources)); // call UI listeners and mark as dirty
                UndoRedoConfig.finishUndoPointForMultiOp(targetConfig);

                // The perspective switch and selection of the first imported function run later in
                // a UI job, after the container job has ended.
                if (newPerspectiveID != null && isSwitchPerspectiveAllowed()) {
                    final String newPerspectiveIDfinal = newPerspectiveID;
                    final String newFunctionNameFinal = newFunctionName;
                    UIJobHelper.runUIJobSystem(() -> {
                        try {
                            PerspectivesHelper.showPerspective(newPerspectiveIDfinal);

                            IToolbarContentProvider contentProviderLoc =
                                    FunctionsToolBarManager.getInstance().getContentProvider(newPerspectiveIDfinal);
                            if (contentProviderLoc != null && newFunctionNameFinal != null) {
                                IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
                                // The working function is picked by exact name match against the
                                // functions of the perspective's toolbar content provider.
                                for (IToolFunction fcn : functionManager.getFunctions()) {
                                    if (fcn.getName().equals(newFunctionNameFinal)) {
                                        functionManager.setWorkingFunction(fcn);
                                        break;
                                    }
                                }
                            }
                        } catch (WorkbenchException e1) {
                            LOGGER.log(Level.SEVERE, "open perspective " + newPerspectiveIDfinal, e1); //$NON-NLS-1$
                        }
                    }, "Open perspective", display); //$NON-NLS-1$
                }
            });
        } catch (InvocationTargetException | InterruptedException e) {
            LOGGER.log(java.util.logging.Level.SEVERE, Messages.get().AImportSourcesWizard_Error_Import, e);
            setMessage(Messages.get().AImportSourcesWizard_Error_Import + e.getMessage(), IMessageProvider.ERROR);
            res.set(false);
        }

	    // False if the container job threw, the processor check failed or the importer list was
	    // empty; true otherwise.
	    return res.get();
	}

	/**
	 * Prepares a NEW configuration: clears its location and template flag, applies processor cores
	 * from the supported derivatives, then applies it over the current singleton as a fresh load.
	 */
	protected void setMcuConfiguration(ISharedConfiguration targetConfig, IProgressMonitor monitor) {
		SubMonitor subMonitor = SubMonitor.convert(monitor);
		subMonitor.beginTask(Messages.get().AImportSourcesWizard_Task_ImportingSources, 2);

		targetConfig.setLocationPath(null);
		targetConfig.setCreatedFromUserTemplate(false);

		ISharedConfiguration commonConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		SWToolsPlatform.applyCores(targetConfig, derivatives);
		subMonitor.worked(1);

		SharedConfigurationFactory.applyNewConfig(targetConfig, commonConfig, ConfigChangeReason.LOAD_CONFIG);
		subMonitor.worked(2);

		subMonitor.done();
	}
}
