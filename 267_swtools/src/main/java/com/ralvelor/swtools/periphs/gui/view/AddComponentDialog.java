/*
 * Shows a resizable JFace dialog that lists configuration components the user can instantiate, and
 * creates instances of the ones the user picks. The list comes from one of three sources: an
 * explicit list of type IDs, the components of one peripheral, or every component of the
 * controller. The static open methods build properties and call the private constructor. JFace
 * then calls createDialogArea, which restores the saved filter, builds the filter combo and a
 * filtered tree with five columns, a sorter and listeners, and loads rows through updateContent.
 * updateContent derives four component lists once, and the combo switches the tree input among
 * them through currentFilter, which is also saved in storageHelper. Both OK and double-click end
 * in createComponentInstancesInternal, which runs one controller transaction and stores the first
 * created instance as the result read back through getResult.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.ConfigurationComponentUtils;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.model.data.Categories;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplateProperties;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.storage.StorageHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.osgi.framework.Version;

public class AddComponentDialog extends Dialog {
	/**
	 * Shared logger for this dialog and for its anonymous listeners and label providers, which log
	 * rows that are not AddComponentDialogEntry objects.
	 */
	@NonNull
	final static Logger LOGGER = LogManager.getLogger(AddComponentDialog.class);

	/**
	 * Workbench view site: it supplies the parent shell in the constructor and is passed on when a
	 * component view is opened or an instance is created.
	 */
	@NonNull
	private final IViewSite viewSite;
	/**
	 * Gives access to both the model controller (getController) and the GUI controller that opens
	 * component views.
	 */
	@NonNull
	final IControllerWrapper controllerWrapper;
	/**
	 * Peripheral instance the dialog was opened for; null means the components are not limited to
	 * a peripheral.
	 */
	@Nullable
	final String peripheral;
	/**
	 * Explicit component type IDs to offer; when non-null they take priority over peripheral and
	 * over the controller's full list in getComponents.
	 */
	@Nullable
	final List<@NonNull ConfigurationComponentTypeId> configCompsTypeIds;
	/**
	 * When false, the project and SDK entries are left out of the filter combo even if a toolchain
	 * project was detected.
	 */
	boolean toolchainFilterAllowed;
	/**
	 * Assigned in createButtonsForButtonBar, which JFace runs after createDialogArea, so it is
	 * null while the dialog area is being built.
	 */
	@Nullable
	Button addButton;
	/**
	 * Viewer created by createTreeViewer; null before createDialogArea runs, which is why readers
	 * copy it to a local and check it.
	 */
	@Nullable
	private TreeViewer treeViewer;
	/**
	 * Whether the view of a newly created instance is opened after creation from OK or
	 * double-click.
	 */
	private final boolean openView;
	/**
	 * Name of the functional group into which new instances are created; it is looked up in the
	 * profile at creation time.
	 */
	@NonNull
	private final String functionalGroup;
	/**
	 * Persists the last chosen filter under FILTER_KEY so it survives between dialog openings.
	 */
	@NonNull
	final StorageHelper storageHelper;
	/**
	 * First instance created by createComponentInstancesInternal; stays null if nothing was
	 * created.
	 */
	@Nullable
	private IChildProvidable result;
	/**
	 * Combo listing the available filter modes; its item texts are the Messages labels that the
	 * selection listener maps back to FilteringType.
	 */
	@Nullable
	private InstantSearchList componentFilterCombo;
	/**
	 * Active filter mode: it picks which of the four cached lists is the tree input, and
	 * PROJECT_ONLY also enables the project check inside the viewer filter.
	 */
	protected AddComponentDialogHelper.FilteringType currentFilter;

	/**
	 * Every offerable component, and the source the other three lists are derived from; each list
	 * starts empty until updateContent fills it.
	 */
	@NonNull
	private Collection<@NonNull ConfigurationComponentTypeId> allComponents = Collections.emptyList();
	/**
	 * Subset produced by the LATEST filtering of allComponents.
	 */
	@NonNull
	private Collection<@NonNull ConfigurationComponentTypeId> latestComponents = Collections.emptyList();
	/**
	 * Subset produced by the PROJECT_ONLY filtering of allComponents.
	 */
	@NonNull
	private Collection<@NonNull ConfigurationComponentTypeId> filteredComponents = Collections.emptyList();
	/**
	 * Subset produced by the SDK_ONLY filtering of allComponents.
	 */
	@NonNull
	private Collection<@NonNull ConfigurationComponentTypeId> sdkComponents = Collections.emptyList();

	/**
	 * Number of rows the tree is sized to show at first; prepareTreeViewer multiplies it by the
	 * tree item height.
	 */
	private static final int DEFAULT_ROWS_NUM = 16;
	/**
	 * Width-to-height factor for the initial tree size hint; for example an item height of 20
	 * gives a height hint of 320 and a width hint of (int)(320 * 3.5555556) = 1137.
	 */
	private static final float DEFAULT_VIEWER_WIDTH_HEIGHT_RATIO = 3.5555556f;
	/**
	 * Storage key for the filter, made from the fully qualified class name plus "filter" so that
	 * it does not collide with other keys in the same storage.
	 */
	@NonNull
	private static final String FILTER_KEY = AddComponentDialog.class.getName() + "filter";
	/**
	 * The four FILTER_VALUE strings are the stored forms of the FilteringType values;
	 * setFilteringPreferenceStorage writes them and restoreFilterFromStorage reads them back, so
	 * both switches must stay in step.
	 */
	@NonNull
	private static final String FILTER_VALUE_SDK = "sdk";
	@NonNull
	private static final String FILTER_VALUE_PROJECT = "project";
	@NonNull
	private static final String FILTER_VALUE_LATEST = "latest";
	@NonNull
	private static final String FILTER_VALUE_ALL = "all";

	/**
	 * Log pattern with a {0} placeholder for the rejected element.
	 */
	private static final String INPUT_IS_NOT_ENTRY_MESSAGE = "[TOOL] [ADD_COMPONENT_DIALOG] Given element is not AddComponentDialogEntry: {0}";
	/**
	 * The filter label and the combo sit side by side in a two-column grid.
	 */
	private static final int OPTIONS_COMPOSITE_COLUMNS = 2;
	/**
	 * Custom button ID passed to createButton for the SDK component manager button.
	 */
	private static final int OPEN_SDK_MANAGER_BUTTON_ID = 20;
	/**
	 * Cell text limit for template (use case) descriptions; longer ones are cut to this many
	 * characters, while the tooltip still shows the full text.
	 */
	private static final int USE_CASE_DESCRIPTION_LENGTH_MAX = 50;
	/**
	 * Prefix for log messages when the progress dialog run throws.
	 */
	private static final String LOGGER_PROGRESS_BAR_ERROR = "Following error occurred when showing progress: ";

	/**
	 * Creates the dialog from prepared properties, applies the blocking mode, and opens it; when
	 * blocking, the call returns only after the dialog closes, so getResult can be read right
	 * away.
	 */
	public static @NonNull AddComponentDialog open(@NonNull AddComponentDialogProperties properties) {
		final AddComponentDialog dialog = new AddComponentDialog(properties);
		dialog.setBlockOnOpen(properties.getBlockOnOpen());
		dialog.open();
		return dialog;
	}

	/**
	 * Opens the dialog for an optional peripheral with a caller-chosen functional group,
	 * view-opening flag and toolchain-filter flag.
	 */
	public static @NonNull AddComponentDialog open(@NonNull IViewSite viewSite, @Nullable String forPeripheral,
	                                               @NonNull String functionalGroup, boolean openView,
	                                               boolean toolchainFilterAllowed,
	                                               @NonNull IControllerWrapper controllerWrapper) {
		final AddComponentDialogProperties properties = new AddComponentDialogProperties(
				viewSite, functionalGroup, controllerWrapper, openView, toolchainFilterAllowed);
		properties.setPeripheral(forPeripheral);

		return open(properties);
	}

	/**
	 * Enables or disables the Add button from the current tree selection; it does nothing until
	 * both the button and the viewer exist, which is why createContents calls it again once the
	 * buttons are built.
	 */
	protected void updateAddButtonState() {
		Button addButtonLoc = addButton;
		TreeViewer tableViewerLoc = treeViewer;

		if ((addButtonLoc == null) || (tableViewerLoc == null)) {
			return;
		}
		// Passes the live selection to setButtonState, which holds the enabling rules.
		setButtonState(addButtonLoc, tableViewerLoc.getSelection());
	}

	/**
	 * Opens the dialog for an optional peripheral using the controller's current functional group,
	 * with view opening and the toolchain filter both enabled.
	 */
	public static @NonNull AddComponentDialog open(@NonNull IViewSite viewSite, @Nullable String forPeripheral,
	                                               @NonNull IControllerWrapper controllerWrapper) {
		final AddComponentDialogProperties properties = new AddComponentDialogProperties(
				viewSite, Controller.getInstance().getFunctionalGroup().getName(), controllerWrapper, true, true);
		properties.setPeripheral(forPeripheral);

		return open(properties);
	}

	/**
	 * Opens the dialog restricted to the given component type IDs, using the controller's current
	 * functional group; a null list falls back to the controller's components in getComponents.
	 */
	public static @NonNull AddComponentDialog openForComponents(@NonNull IViewSite viewSite,
	                                                            @Nullable List<@NonNull ConfigurationComponentTypeId> configCompsTypeIds,
	                                                            @NonNull IControllerWrapper controllerWrapper) {
		final AddComponentDialogProperties properties = new AddComponentDialogProperties(
				viewSite, Controller.getInstance().getFunctionalGroup().getName(), controllerWrapper, true, true);
		properties.setConfigCompsTypeIds(configCompsTypeIds);

		return open(properties);
	}

	/**
	 * Copies the properties into fields and chooses a starting filter: SDK_ONLY when a detected
	 * toolchain project supports listing all SDK components, PROJECT_ONLY when a project is
	 * detected without that support, otherwise LATEST. createDialogArea may replace this choice
	 * with the saved one.
	 */
	private AddComponentDialog(@NonNull AddComponentDialogProperties properties) {
		super(properties.getViewSite().getWorkbenchWindow().getShell());
		this.storageHelper = new StorageHelper(5);
		this.toolchainFilterAllowed = properties.getToolchainFilterAllowed();
		this.viewSite = properties.getViewSite();
		this.peripheral = properties.getPeripheral();
		this.configCompsTypeIds = properties.getConfigCompsTypeIds();
		this.functionalGroup = properties.getFunctionalGroupName();
		this.openView = properties.getOpenView();
		this.result = null;
		this.controllerWrapper = properties.getControllerWrapper();

		IToolchainProjectWithSdk toolchain = SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getToolchainProject();

		// The project must be non-null and detected; otherwise neither project-based filter can be
		// used.
		if ((toolchain != null) && toolchain.wasProjectDetected()) {
			this.currentFilter = (toolchain.isGetAllSdkComponentsSupported() ?
					AddComponentDialogHelper.FilteringType.SDK_ONLY :
					AddComponentDialogHelper.FilteringType.PROJECT_ONLY);
		} else {
			this.currentFilter = AddComponentDialogHelper.FilteringType.LATEST;
		}
	}

	/**
	 * Lets the user resize the dialog; the tree uses GridData with grab on both axes, so it grows
	 * with the shell.
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Builds the dialog body in a fixed order: the saved filter must be restored before
	 * createOptionsComposite selects the combo item, and the viewer needs its columns, filter and
	 * sorter before updateContent sets its input.
	 */
	@Override
	protected @NonNull Control createDialogArea(@NonNull Composite parent) {
		Composite dialogComposite = (Composite) super.createDialogArea(parent);
		dialogComposite.setLayout(new GridLayout());

		dialogComposite.getShell().setText(Messages.get().ComponentsView_SelectComponentDialog_Title);

		// restore filtering type
		currentFilter = restoreFilterFromStorage();

		// create additional options for filtering
		createOptionsComposite(dialogComposite);

		final TreeViewer viewer = createTreeViewer(dialogComposite);
		createTreeColumns(viewer);
		prepareTreeViewer(viewer);
		// Loads the rows for the peripheral the dialog was opened with.
		updateContent(viewer, peripheral);

		return dialogComposite;
	}

	/**
	 * Reloads everything the tree shows: it recomputes allComponents for the given peripheral,
	 * derives the LATEST, PROJECT_ONLY and SDK_ONLY lists from it, sets the tree input for
	 * currentFilter, selects the first addable row and resizes the columns. It is called on first
	 * display and again after the SDK component manager closes properly.
	 */
	public void updateContent(@NonNull TreeViewer viewer, @Nullable String peripheralInstance) {
		this.allComponents = getComponents(peripheralInstance);
		// Hands allComponents and the profile to the helper before the three filtered lists are
		// derived from it.
		AddComponentDialogHelper.filterNonDisplayableComponents(this.allComponents, getController().getProfile());

		IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getToolchainProject();
		// The three subsets are computed together here, so switching filters in the combo only
		// swaps tree input and does not query the controller again.
		this.latestComponents = AddComponentDialogHelper.filterComponents(
				getController(), this.allComponents, AddComponentDialogHelper.FilteringType.LATEST, toolchainProject);
		this.filteredComponents = AddComponentDialogHelper.filterComponents(
				getController(), this.allComponents, AddComponentDialogHelper.FilteringType.PROJECT_ONLY, toolchainProject);
		this.sdkComponents = AddComponentDialogHelper.filterComponents(
				getController(), this.allComponents, AddComponentDialogHelper.FilteringType.SDK_ONLY, toolchainProject);

		// register listener for filtering
		addListenersToFilterCombo(viewer);
		// set input for table viewer
		setTreeViewerInputComps(viewer);
		// select first usable component
		selectFirstUsableItem(viewer);

		packColumns();
	}

	/**
	 * Maps the saved filter string back to a FilteringType; an unknown or absent value keeps
	 * currentFilter as chosen by the constructor.
	 */
	private AddComponentDialogHelper.FilteringType restoreFilterFromStorage() {
		// The default string matches none of the four stored values, so a missing entry falls
		// through to the default branch.
		final String lastFilterState = storageHelper.loadString(FILTER_KEY, "!!!MISSING MSG!!!"); //$NON-NLS-1$

		switch (lastFilterState) {
			case FILTER_VALUE_ALL:
				return AddComponentDialogHelper.FilteringType.ALL;

			case FILTER_VALUE_LATEST:
				return AddComponentDialogHelper.FilteringType.LATEST;

			case FILTER_VALUE_PROJECT:
				return AddComponentDialogHelper.FilteringType.PROJECT_ONLY;

			case FILTER_VALUE_SDK:
				return AddComponentDialogHelper.FilteringType.SDK_ONLY;

			// Logged as a warning only; the current filter stays in use.
			default:
				LOGGER.log(Level.WARNING,
				           "[TOOL] Filtering type could not be restored from storage. The current filter type was kept.");
				return currentFilter;
		}
	}

	/**
	 * Collects the components that may be offered. The source is chosen in this order: explicit
	 * type IDs, then the components of the given peripheral, then all controller components. When
	 * a core is selected, only components for that core are kept. Last, only components the
	 * controller says can be instantiated for this peripheral in the current functional group are
	 * kept.
	 */
	private @NonNull Collection<@NonNull ConfigurationComponentTypeId> getComponents(@Nullable String peripheralInstance) {
		final Collection<@NonNull ConfigurationComponentTypeId> components;

		// An explicit type ID list wins even when a peripheral is also given.
		if (this.configCompsTypeIds != null) {
			components = this.configCompsTypeIds;
		} else if (peripheralInstance != null) {
			components = getController().getComponentsOfPeripheral(peripheralInstance);
		} else {
			components = getController().getComponents();
		}

		// The selected core comes from the shared common configuration; with no core selected the
		// core filter is skipped.
		final ProcessorCore core = SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getCommonConfig()
				.getSelectedCore();
		final Collection<@NonNull ConfigurationComponentTypeId> componentsFiltered = ((core != null) ?
				getController().filterComponentsForCore(components, core.getID()) : components);
		// The controller's current functional group name is used here, not the dialog's
		// functionalGroup field.
		final String funcGroupName = getController().getFunctionalGroup().getName();

		// Each remaining component is checked with canCreateComponentInstance for this peripheral
		// and group; rejected ones are dropped from the returned list.
		return componentsFiltered.stream()
				.filter(component ->
						getController().canCreateComponentInstance(
								component.getTypeId(), peripheralInstance, funcGroupName))
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Builds the filter label and combo. The project and SDK entries are offered only when the
	 * toolchain filter is allowed and a project is detected, with SDK also needing
	 * getAllSdkComponents support; latest and all are always offered. It then selects the combo
	 * item matching currentFilter.
	 */
	private void createOptionsComposite(@NonNull Composite parentComposite) {
		// The options row reuses the parent's style bits.
		final Composite optionsComposite = new Composite(parentComposite, parentComposite.getStyle());
		optionsComposite.setLayout(new GridLayout(OPTIONS_COMPOSITE_COLUMNS, true));

		final Label label = new Label(optionsComposite, SWT.NONE);
		label.setText(Messages.get().AddComponentDialog_FilterCombo_Label);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		final InstantSearchList combo = new InstantSearchList(optionsComposite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(combo, "periphsAddCompInstShellFilterCombo");
		this.componentFilterCombo = combo;

		// Item order in the combo is the insertion order below: project, SDK, latest, all.
		final List<String> itemsList = new ArrayList<>();

		final IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getToolchainProject();

		// add filter options
		if (this.toolchainFilterAllowed && (toolchainProject != null) && toolchainProject.wasProjectDetected()) {
			// add project components only - available if toolchain project is detected
			itemsList.add(Messages.get().AddComponentDialog_FilterCombo_ProjectComponents);

			if (toolchainProject.isGetAllSdkComponentsSupported()) {
				// add sdk components only - available only if SDK getAllComponents is supported
				itemsList.add(Messages.get().AddComponentDialog_FilterCombo_SdkComponents);
			}
		}

		// add latest option - available all the time
		itemsList.add(Messages.get().AddComponentDialog_FilterCombo_LatestComponents);
		// add all option - available all the time
		itemsList.add(Messages.get().AddComponentDialog_FilterCombo_AllComponents);

		// set content to combo
		combo.setItems(itemsList.toArray(new String[itemsList.size()]));
		// The combo keeps its preferred size instead of grabbing the spare width.
		combo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		// check if filtering mode was selected correctly
		if ((currentFilter == AddComponentDialogHelper.FilteringType.PROJECT_ONLY ||
				currentFilter == AddComponentDialogHelper.FilteringType.SDK_ONLY) &&
				(toolchainProject == null || !toolchainProject.wasProjectDetected())) {
			// A saved PROJECT_ONLY or SDK_ONLY filter cannot apply without a detected project, so
			// the dialog falls back to LATEST and saves that as well.
			currentFilter = AddComponentDialogHelper.FilteringType.LATEST;

			setFilteringPreferenceStorage(currentFilter);
		}

		// ALL and any other value select the "all components" item through the default branch.
		final String itemToSelect;

		// select item based on the restored filter type
		switch (currentFilter) {
			case LATEST:
				itemToSelect = Messages.get().AddComponentDialog_FilterCombo_LatestComponents;
				break;

			case PROJECT_ONLY:
				itemToSelect = Messages.get().AddComponentDialog_FilterCombo_ProjectComponents;
				break;

			case SDK_ONLY:
				itemToSelect = Messages.get().AddComponentDialog_FilterCombo_SdkComponents;
				break;

			default:
				itemToSelect = Messages.get().AddComponentDialog_FilterCombo_AllComponents;
				break;
		}

		// Selection is by item text, so the chosen text must match one of the strings added above.
		combo.select(itemToSelect);
	}

	/**
	 * Creates a FilteredTree whose text box matches a row when the typed words match the text of
	 * any column, not only the first. It stores the viewer in treeViewer, installs the tree
	 * content provider and makes each selection change refresh the Add button.
	 */
	private @NonNull TreeViewer createTreeViewer(@NonNull Composite parentComposite) {
		final PatternFilter filter = new PatternFilter() {
			// Asks every column's label provider for the row text and reports a match on the first
			// cell where wordMatches succeeds; for example typing a category name finds rows whose
			// name does not contain it.
			@Override
			protected boolean isLeafMatch(@NonNull Viewer viewer, @NonNull Object element) {
				TreeViewer treeViewerLoc = (TreeViewer) viewer;

				// The column count is read from the live tree, so the loop covers every column
				// created by createTreeColumns.
				for (int i = 0; i < treeViewerLoc.getTree()
						.getColumnCount(); i++) {
					final ColumnLabelProvider columnLabelProvider = (ColumnLabelProvider) treeViewerLoc.getLabelProvider(i);

					if (columnLabelProvider != null) {
						final String elementLabel = columnLabelProvider.getText(element);

						if (wordMatches(elementLabel)) {
							return true; // if text is matched on any cell of specific row, it is a match
						}
					}
				}

				return false; // combination of words was not found on any cell
			}
		};

		// With a leading wildcard, typed text may match anywhere inside a word, not only at its
		// start.
		filter.setIncludeLeadingWildcard(true);

		// The final true argument is passed to FilteredTree as its useNewLook flag.
		final FilteredTree filteredTree = new FilteredTree(parentComposite,
		                                                   SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER, filter,
		                                                   true) {
			// Adds an HTML tooltip to the filter text box when FilteredTree creates one.
			@Override
			protected Text doCreateFilterText(Composite panel) {
				Text text = super.doCreateFilterText(panel);
				if (text != null) {
					SWTFactoryProxy.INSTANCE.setHtmlTooltip(text, Messages.get().ComponentsView_AddComponent_FilterTooltip);
				}
				return text;
			}
		};

		final TreeViewer viewer = filteredTree.getViewer();
		// Hash lookup speeds up element-to-item mapping; it relies on AddComponentDialogEntry
		// equality and hash codes staying stable while entries are in the viewer.
		viewer.setUseHashlookup(true);
		treeViewer = viewer;

		final Tree tree = viewer.getTree();

		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);

		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);
		SWTFactoryProxy.INSTANCE.setTestId(tree, "periphsAddCompInstShellList");

		viewer.setContentProvider(new AddComponentTreeProvider());
		// Every selection change, whether made by the user or by code, rechecks whether Add may be
		// enabled.
		viewer.addSelectionChangedListener(evt -> updateAddButtonState());

		filteredTree.setFocus();

		return viewer;
	}

	/**
	 * Selects the first top-level row whose component can be added. If a row holds anything other
	 * than an AddComponentDialogEntry, it logs the row index and stops without selecting anything.
	 * If no row is addable, the selection stays as it was.
	 */
	private static void selectFirstUsableItem(@NonNull TreeViewer viewer) {
		final Tree tree = viewer.getTree();

		for (int i = 0; i < tree.getItemCount(); i++) {
			final TreeItem item = tree.getItem(i);

			final Object data = item.getData();

			// Only top-level items are scanned; template child rows are never picked here.
			if (!(data instanceof final AddComponentDialogEntry entry)) {
				LOGGER.log(Level.SEVERE,
				           "[TOOL] Item on row {0} in \"Add component dialog\" is not instance of AddComponentDialogEntry",
				           i);
				return;
			}

			if (AddComponentDialogHelper.canAddComponent(entry.getComponent())) {
				tree.select(item);

				break;
			}
		}
	}

	/**
	 * Adds a listener that maps the chosen combo text to a FilteringType, saves it and swaps the
	 * tree input. If the combo has not been created yet, it logs the problem and returns without a
	 * listener.
	 */
	private void addListenersToFilterCombo(@NonNull TreeViewer viewer) {
		final InstantSearchList componentFilterComboLoc = componentFilterCombo;

		if (componentFilterComboLoc == null) {
			LOGGER.log(Level.SEVERE, "[TOOL] Filter combobox does not exist");
			return;
		}

		componentFilterComboLoc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@NonNull SelectionEvent e) {
				// The event text holds the chosen item label, which is compared with each
				// localized Messages label in turn.
				String selectedItem = e.text;

				if (Messages.get().AddComponentDialog_FilterCombo_AllComponents.equals(selectedItem)) {
					currentFilter = AddComponentDialogHelper.FilteringType.ALL;
				} else if (Messages.get().AddComponentDialog_FilterCombo_LatestComponents.equals(selectedItem)) {
					currentFilter = AddComponentDialogHelper.FilteringType.LATEST;
				} else if (Messages.get().AddComponentDialog_FilterCombo_ProjectComponents.equals(selectedItem)) {
					currentFilter = AddComponentDialogHelper.FilteringType.PROJECT_ONLY;
				} else if (Messages.get().AddComponentDialog_FilterCombo_SdkComponents.equals(selectedItem)) {
					currentFilter = AddComponentDialogHelper.FilteringType.SDK_ONLY;
				} else {
					// Unknown labels are logged and treated as ALL, so the tree still shows
					// content.
					LOGGER.log(Level.SEVERE, "[TOOL] Unknown filter type was selected \"{0}\"",
					           selectedItem);
					currentFilter = AddComponentDialogHelper.FilteringType.ALL;
				}

				// The choice is saved before the input is replaced, so the next dialog opens with
				// the same filter.
				setFilteringPreferenceStorage(currentFilter);
				setTreeViewerInputComps(viewer);
			}
		});
	}

	/**
	 * Writes the stored string for a filter type; LATEST, PROJECT_ONLY and SDK_ONLY have their own
	 * values, and ALL or any other value is saved as FILTER_VALUE_ALL.
	 */
	void setFilteringPreferenceStorage(AddComponentDialogHelper.FilteringType type) {
		final String filterStorage;

		switch (type) {
			case LATEST:
				filterStorage = FILTER_VALUE_LATEST;
				break;

			case PROJECT_ONLY:
				filterStorage = FILTER_VALUE_PROJECT;
				break;

			case SDK_ONLY:
				filterStorage = FILTER_VALUE_SDK;
				break;

			// All as the default value
			default:
				filterStorage = FILTER_VALUE_ALL;
				break;
		}

		// Uses the same key that restoreFilterFromStorage reads.
		storageHelper.saveString(FILTER_KEY, filterStorage);
	}

	/**
	 * Sets up everything about the viewer that does not depend on its input: the row filter, the
	 * sorter, the size hints, the double-click handler, column packing on expand, and the expand
	 * level.
	 */
	private void prepareTreeViewer(@NonNull TreeViewer viewer) {
		final IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getToolchainProject();

		// set filter to skip components missing in the project and configured global-only components
		viewer.addFilter(new ViewerFilter() {
			// Runs for every element the content provider returns and casts it to
			// AddComponentDialogEntry without checking.
			@Override
			public boolean select(Viewer viewerForSelect, Object parentElement, Object element) {
				// The element is cast without a check, so it must always be an
				// AddComponentDialogEntry.
				final AddComponentDialogEntry entry = (AddComponentDialogEntry) element;

				// In PROJECT_ONLY mode with a toolchain project, a row is hidden as soon as one of
				// its SW components is not found among the project's SDK components.
				if (currentFilter == AddComponentDialogHelper.FilteringType.PROJECT_ONLY && (toolchainProject != null)) {
					for (SWComponent swComponent : entry.getComponent()
							.getConfigurationComponent()
							.getComponents()) {
						if (toolchainProject.getSdkComponent(swComponent.getName()) == null) {
							return false;
						}
					}
				}

				// Independently of the mode, a component that is already configured is hidden when
				// its configured component is global-only; unconfigured components pass.
				final IComponentConfig configuredComponent = getController().getConfiguredComponent(
						entry.getComponent()
								.getConfigurationComponent()
								.getId());

				if (configuredComponent != null) {
					return !configuredComponent.getComponent()
							.isGlobalOnly();
				}

				return true;
			}
		});

		// add comparator to sort component names alphabetically
		viewer.setComparator(new ViewerComparator() {
			// Orders entries by lower-cased UI name using the signal-name comparison; entries that
			// are not AddComponentDialogEntry pairs compare as equal.
			@Override
			public int compare(Viewer viewerLoc, Object e1, Object e2) {
				if ((e1 instanceof AddComponentDialogEntry) && (e2 instanceof AddComponentDialogEntry)) {
					final AddComponentDialogEntry entry1 = (AddComponentDialogEntry) e1;
					final AddComponentDialogEntry entry2 = (AddComponentDialogEntry) e2;

					// Lower-casing with Locale.US keeps the ordering independent of the user's
					// locale rules.
					final String name1Lower = UtilsText.safeString(
							entry1.getComponent()
									.getConfigurationComponent()
									.getUIName(getController().getFunctionalGroup()
											           .getExpressionContext())
									.toLowerCase(Locale.US));
					final String name2Lower = UtilsText.safeString(
							entry2.getComponent()
									.getConfigurationComponent()
									.getUIName(getController().getFunctionalGroup()
											           .getExpressionContext())
									.toLowerCase(Locale.US));

					// Name order comes from ComparatorHelpers.compareSignalNames rather than plain
					// String comparison.
					final int comparisonResult = ComparatorHelpers.compareSignalNames(name1Lower, name2Lower);

					// A name tie is broken by version only when each entry has exactly one SW
					// component; for example two "uart" entries at 2.0.0 and 2.1.0 sort 2.0.0
					// first. With several components, or when a version is null, the entries stay
					// tied.
					if ((comparisonResult == 0) &&
							(entry1.getComponent()
									.getConfigurationComponent()
									.getComponents().size() == 1) &&
							(entry2.getComponent()
									.getConfigurationComponent()
									.getComponents().size() == 1)) {
						final Version ver1 = entry1.getComponent()
								.getConfigurationComponent()
								.getComponents()
								.get(0)
								.getVersion();
						final Version ver2 = entry2.getComponent()
								.getConfigurationComponent()
								.getComponents()
								.get(0)
								.getVersion();

						if ((ver1 != null) && (ver2 != null)) {
							return ver1.compareTo(ver2);
						}
					}

					return comparisonResult;
				}

				return 0;
			}
		});

		// The size hints give the tree DEFAULT_ROWS_NUM rows of height and a width derived from
		// that height; GridData FILL with grab then lets it grow beyond the hints.
		final Tree tree = viewer.getTree();
		final GridData viewerLayoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
		viewerLayoutData.heightHint = tree.getItemHeight() * DEFAULT_ROWS_NUM;
		viewerLayoutData.widthHint = (int) (viewerLayoutData.heightHint * DEFAULT_VIEWER_WIDTH_HEIGHT_RATIO);
		viewer.getControl()
				.setLayoutData(viewerLayoutData);

		// A double-click on an addable row creates its instance at once, without the progress
		// dialog, then opens its view if asked and closes the dialog; a double-click on a row that
		// cannot be added does nothing.
		viewer.addDoubleClickListener(event -> {
			// create an instance of the double-clicked component
			final StructuredSelection selection = (StructuredSelection) event.getSelection();
			// Only the first selected element is used, even if several rows are selected.
			final Object data = selection.getFirstElement();
			assert data instanceof AddComponentDialogEntry;
			final AddComponentDialogEntry entry = (AddComponentDialogEntry) data;

			if (AddComponentDialogHelper.canAddComponent(entry.getComponent())) {
				final IFunctionalGroup functionalGroupLoc = getController().getProfile()
						.getFunctionalGroup(functionalGroup);
				if (functionalGroupLoc != null) {
					// Runs on the UI thread with a NullProgressMonitor; the layout data object is
					// passed only as the caller argument.
					createComponentInstancesInternal(List.of(entry), functionalGroupLoc, new NullProgressMonitor(),
					                                 viewerLayoutData);
				}

				// The result is read after creation; it stays null if the functional group was not
				// found or nothing was created.
				final IComponentInstanceConfig newComponent = (IComponentInstanceConfig) getResult();

				// open component view
				if ((newComponent != null) && openView) {
					controllerWrapper.getGUIController()
							.openViewOfInstance(viewSite, newComponent, true);
				}

				close();
			}
		});

		// pack all columns whenever an item is expanded
		tree.addListener(SWT.Expand, event -> tree.getDisplay().asyncExec(() -> {
			final TreeItem treeItem = (TreeItem) event.item;

			// The item may have been disposed by the time the deferred task runs, for example
			// after an input reset.
			if (treeItem.isDisposed()) {
				return;
			}

			// pack every column
			for (TreeColumn column : treeItem.getParent().getColumns()) {
				column.pack();
			}
		}));

		// Auto-expand level 1 keeps the rows at first showing only the first level of the tree.
		viewer.setAutoExpandLevel(1);
	}

	/**
	 * Keeps only the AddComponentDialogEntry objects from the selection, in selection order;
	 * anything else is silently dropped.
	 */
	private static @NonNull List<@NonNull AddComponentDialogEntry> getEntriesFromSelection(IStructuredSelection selection) {
		return CollectionsUtils.getInstancesOf((List<?>) selection.toList(), AddComponentDialogEntry.class)
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Replaces the tree input with fresh entries built from the cached list for currentFilter; ALL
	 * and any unknown value use allComponents.
	 */
	protected void setTreeViewerInputComps(@NonNull TreeViewer viewer) {
		switch (currentFilter) {
			case LATEST:
				viewer.setInput(prepareEntries(this.latestComponents));
				break;

			case PROJECT_ONLY:
				viewer.setInput(prepareEntries(this.filteredComponents));
				break;

			case SDK_ONLY:
				viewer.setInput(prepareEntries(this.sdkComponents));
				break;

			default:
				viewer.setInput(prepareEntries(this.allComponents));
				break;
		}
	}

	/**
	 * Wraps each component in a top-level entry and adds one child entry for each template the MCU
	 * provides for that component's type ID. New entry objects are built on every call, so
	 * switching filters rebuilds the rows and their expansion state.
	 */
	private List<@NonNull AddComponentDialogEntry> prepareEntries(Collection<@NonNull ConfigurationComponentTypeId> components) {
		final List<@NonNull AddComponentDialogEntry> allEntries = new ArrayList<>();

		for (ConfigurationComponentTypeId component : components) {
			final AddComponentDialogEntry componentEntry = new AddComponentDialogEntry(component);
			allEntries.add(componentEntry);

			// Templates are looked up by type ID, so components sharing a type ID get the same
			// child template entries.
			final Map<@NonNull String, @NonNull ComponentTemplateProperties> componentTemplates =
					getController().getMcu()
							.getAvailableComponents()
							.getComponentTemplatesPropertiesByTypeId(component.getTypeId());
			for (ComponentTemplateProperties template : componentTemplates.values()) {
				componentEntry.addTemplateEntry(new AddComponentDialogEntry(componentEntry, template));
			}
		}

		return allEntries;
	}

	/**
	 * JFace creates the dialog area first and the button bar after it, so this is the earliest
	 * point where both the viewer and the Add button exist and the initial selection can set the
	 * button state.
	 */
	@Override
	protected @NonNull Control createContents(@NonNull Composite parent) {
		final Control content = super.createContents(parent);

		updateAddButtonState();

		return content;
	}

	/**
	 * Adds an optional SDK component manager button, then the Add button (OK) and the Cancel
	 * button.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		final IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getToolchainProject();

		// The manager button exists only when a toolchain project is present and says it can open
		// the manager.
		if ((toolchainProject != null) && toolchainProject.canOpenSdkComponentManager()) {
			final Button manageComponents = createButton(
					parent,
					OPEN_SDK_MANAGER_BUTTON_ID,
					Messages.get().AddComponentDialog_SdkManagerOpenButton_Label,
					true);
			manageComponents.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
			// After the manager closes properly, the lists are rebuilt so newly installed SDK
			// components appear without reopening the dialog.
			manageComponents.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(@NonNull SelectionEvent e) {
					boolean closedProperly = toolchainProject.openSdkComponentsManager();
					TreeViewer treeViewerLoc = treeViewer;

					if (closedProperly && treeViewerLoc != null) {
						updateContent(treeViewerLoc, peripheral);
					}
				}
			});
		}

		// The Add button is the default button and is kept in addButton so its state can follow
		// the selection.
		this.addButton = createButton(parent, IDialogConstants.OK_ID, Messages.get().ComponentsView_SelectComponentDialog_OK,
		                              true);
		SWTFactoryProxy.INSTANCE.setTestId(addButton, "periphsAddCompInstShellOkBtn");
		// The Cancel button uses the label text from the remove-component dialog messages.
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.get().ComponentsView_RemoveComponentDialog_Cancel, false);
	}

	/**
	 * Creates instances for all selected rows before letting the superclass close the dialog with
	 * the OK code.
	 */
	@Override
	protected void okPressed() {
		if (treeViewer != null) {
			final ISelection selection = treeViewer.getSelection();
			createComponentFromSelection(selection, this);
		}

		// The dialog closes even when nothing was created, for example when the selection held no
		// entries.
		super.okPressed();
	}

	/**
	 * Closes the dialog directly through close().
	 */
	@Override
	protected void cancelPressed() {
		close();
	}

	/**
	 * Creates the five columns: name, description, category, and two columns of driver dependency
	 * info built with the flag true and false. Each column shares the row foreground from the
	 * helper, and each provider logs and returns null for elements that are not entries.
	 */
	private void createTreeColumns(@NonNull TreeViewer viewer) {
		final TreeViewerColumn configCompcolumn = new TreeViewerColumn(viewer, SWT.NONE);
		// The functional group and peripheral are copied into locals so the anonymous providers
		// capture fixed values.
		final String localFunctionalGroup = functionalGroup;
		final String localPeripheral = peripheral;
		// Name column: its text adds a suffix for hidden components, its icon reflects the
		// highest-severity problem, and its tooltip lists the problems.
		configCompcolumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (!(element instanceof AddComponentDialogEntry)) {
					LOGGER.log(Level.SEVERE,
					           "[TOOL] [ADD_COMPONENT_DIALOG] Given element is not AddComponentDialogEntry: {0}",
					           element);
					return null;
				}

				AddComponentDialogEntry entry = (AddComponentDialogEntry) element;
				// The label is resolved in the expression context of the controller's current
				// functional group.
				String label = entry.getName(getController().getFunctionalGroup().getExpressionContext());

				// Hidden components stay in the list but are marked by appending the suffix to the
				// name.
				if (entry.isComponentHidden()) {
					return label + Messages.get().AddComponentDialog_ComponentDeprecatedSuffix;
				}

				return label;
			}

			@Override
			public Color getForeground(Object element) {
				return AddComponentDialogHelper.getTreeRowForeground(element);
			}

			private @Nullable String getError(@NonNull ConfigurationComponentTypeId configComp) {
				return AddComponentDialogHelper.getError(configComp, controllerWrapper, localPeripheral);
			}

			private @Nullable String getWarning(@NonNull ConfigurationComponentTypeId configComp) {
				return AddComponentDialogHelper.getWarning(configComp, controllerWrapper);
			}

			private @Nullable String getInfo(@NonNull ConfigurationComponentTypeId configComp) {
				return AddComponentDialogHelper.getInfo(configComp, controllerWrapper, localFunctionalGroup);
			}

			@Override
			public Image getImage(Object element) {
				if (!(element instanceof AddComponentDialogEntry)) {
					LOGGER.log(Level.SEVERE,
					           "[TOOL] [ADD_COMPONENT_DIALOG] Given element is not AddComponentDialogEntry: {0}",
					           element);
					return null;
				}

				// Problems are checked in order error, then warning, then info; the first one
				// found picks the status icon, and with none an empty 16-pixel image is used.
				final ConfigurationComponentTypeId configComp = ((AddComponentDialogEntry) element).getComponent();
				if (getError(configComp) != null) {
					return ToolsImages.getStatusIcon(2);
				} else if (getWarning(configComp) != null) {
					return ToolsImages.getStatusIcon(1);
				} else if (getInfo(configComp) != null) {
					return ToolsImages.getStatusIcon(0);
				} else {
					return ToolsImages.getImage("icons/empty16p.png");
				}
			}

			@Override
			public String getToolTipText(Object element) {
				if (!(element instanceof AddComponentDialogEntry)) {
					LOGGER.log(Level.SEVERE,
					           "[TOOL] [ADD_COMPONENT_DIALOG] Given element is not AddComponentDialogEntry: {0}",
					           element);
					return null;
				}

				final ConfigurationComponentTypeId configComp = ((AddComponentDialogEntry) element).getComponent();

				// The tooltip starts from the combined problem message, which may be null when
				// there is nothing to report.
				String problemMessage = AddComponentDialogHelper.getProblemMessage(configComp, controllerWrapper,
				                                                                   localFunctionalGroup, peripheral);

				// For a component that cannot be added, the "different version present" text is
				// always shown, after the problem message if there is one.
				if (AddComponentDialogHelper.canAddComponent(configComp)) {
					return problemMessage;
				} else {
					final String differentVersionOfComponentPresent = Messages.get().AddComponentDialog_DifferentVersionOfComponentPresent;
					return ((problemMessage == null) ? differentVersionOfComponentPresent :
							problemMessage + "\n" + differentVersionOfComponentPresent);
				}
			}
		});

		// Description column: cell text is the entry's description, cut for template entries; the
		// tooltip explains template entries as a use case of their component.
		final TreeViewerColumn descriptionColumn = new TreeViewerColumn(viewer, SWT.NONE);
		descriptionColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (!(element instanceof AddComponentDialogEntry)) {
					LOGGER.log(Level.SEVERE,
					           "[TOOL] [ADD_COMPONENT_DIALOG] Given element is not AddComponentDialogEntry: {0}",
					           element);
					return null;
				}

				final AddComponentDialogEntry entry = (AddComponentDialogEntry) element;
				final String description = getDescription(entry);

				// Only template entries are shortened; for example a 72-character use-case
				// description shows its first 50 characters in the cell.
				if (entry.isTemplateEntry() && (description != null) && (description.length() > USE_CASE_DESCRIPTION_LENGTH_MAX)) {
					return description.substring(0, USE_CASE_DESCRIPTION_LENGTH_MAX);
				}

				return description;
			}

			@Override
			public @Nullable String getToolTipText(@NonNull Object element) {
				if (!(element instanceof AddComponentDialogEntry)) {
					LOGGER.log(Level.SEVERE,
					           INPUT_IS_NOT_ENTRY_MESSAGE,
					           element);
					return null;
				}

				final AddComponentDialogEntry entry = (AddComponentDialogEntry) element;

				// For component rows the tooltip is the full description as is.
				if (!entry.isTemplateEntry()) {
					return getDescription(entry);
				}

				// Template tooltips name the owning component using its label, which may differ
				// from the UI name shown in the name column.
				final String componentName = entry.getComponent()
						.getConfigurationComponent()
						.getLabel(getController().getFunctionalGroup().getExpressionContext());
				final String description = UtilsText.safeString(getDescription(entry));
				final String useCaseText = MessageFormat.format(Messages.get().AddComponentDialog_ComponentUseCase,
				                                                componentName);

				// When the template has no description, the tooltip is only the use-case line;
				// otherwise the description follows on a new line.
				return ((description.isEmpty()) ?
						useCaseText :
						useCaseText + "\n" + description);
			}

			private @Nullable String getDescription(AddComponentDialogEntry entry) {
				return entry.getDescription(getController().getFunctionalGroup().getExpressionContext());
			}

			@Override
			public Color getForeground(Object element) {
				return AddComponentDialogHelper.getTreeRowForeground(element);
			}
		});

		// Category column: resolves the component's category ID to a label.
		final TreeViewerColumn categoryColumn = new TreeViewerColumn(viewer, SWT.NONE);
		categoryColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (!(element instanceof AddComponentDialogEntry)) {
					LOGGER.log(Level.SEVERE,
					           "[TOOL] [ADD_COMPONENT_DIALOG] Given element is not AddComponentDialogEntry: {0}",
					           element);
					return null;
				}

				final ConfigurationComponentTypeId configComp = ((AddComponentDialogEntry) element).getComponent();
				// A null category becomes the value returned by safeString before the label
				// lookup.
				final String categoryId = UtilsText.safeString(
						configComp.getConfigurationComponent()
								.getCategory());

				Categories categories = getController().getCategories();

				// Without a categories model the raw category ID is shown as the label.
				if (categories != null) {
					return categories.getCategoryLabel(
							categoryId,
							getController().getFunctionalGroup().getExpressionContext());
				}

				return categoryId;
			}

			@Override
			public Color getForeground(Object element) {
				return AddComponentDialogHelper.getTreeRowForeground(element);
			}
		});

		// Fourth column: dependency info built with the flag set to true; the fifth column is the
		// same call with false.
		final TreeViewerColumn requiredSdkCompColumn = new TreeViewerColumn(viewer, SWT.NONE);
		requiredSdkCompColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (!(element instanceof AddComponentDialogEntry)) {
					LOGGER.log(Level.SEVERE,
					           "[TOOL] [ADD_COMPONENT_DIALOG] Given element is not AddComponentDialogEntry: {0}",
					           element);
					return null;
				}

				final ConfigurationComponentTypeId configComp = ((AddComponentDialogEntry) element).getComponent();

				return ConfigurationComponentUtils.buildDriverDependencyInfo(configComp, true);
			}

			@Override
			public Color getForeground(Object element) {
				return AddComponentDialogHelper.getTreeRowForeground(element);
			}
		});

		final TreeViewerColumn additionalSdkCompColumn = new TreeViewerColumn(viewer, SWT.NONE);
		additionalSdkCompColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (!(element instanceof AddComponentDialogEntry)) {
					LOGGER.log(Level.SEVERE,
					           "[TOOL] [ADD_COMPONENT_DIALOG] Given element is not AddComponentDialogEntry: {0}",
					           element);
					return null;
				}

				final ConfigurationComponentTypeId configComp = ((AddComponentDialogEntry) element).getComponent();

				return ConfigurationComponentUtils.buildDriverDependencyInfo(configComp, false);
			}

			@Override
			public Color getForeground(Object element) {
				return AddComponentDialogHelper.getTreeRowForeground(element);
			}
		});

		// Headers are set after all providers are in place; the order of creation above fixes the
		// column order.
		configCompcolumn.getColumn()
				.setText(Messages.get().AddComponentDialog_Column_Name);
		descriptionColumn.getColumn()
				.setText(Messages.get().AddComponentDialog_Column_ComponentDescription);
		categoryColumn.getColumn()
				.setText(Messages.get().AddComponentDialog_Column_Category);
		requiredSdkCompColumn.getColumn()
				.setText(Messages.get().AddComponentDialog_Column_Version);
		additionalSdkCompColumn.getColumn()
				.setText(Messages.get().AddComponentDialog_Column_AdditionalVersion);
	}

	/**
	 * Sizes every column to fit its current content; it does nothing before the viewer exists.
	 */
	private void packColumns() {
		final TreeViewer tableViewerLoc = treeViewer;

		if (tableViewerLoc != null) {
			for (TreeColumn col : tableViewerLoc.getTree()
					.getColumns()) {
				col.pack();
			}
		}
	}

	/**
	 * Creates instances for the selected entries inside a non-cancelable progress dialog centred
	 * over the parent shell, then opens the view of the first created instance if openView is set.
	 * An empty selection shows an error dialog instead, and a non-structured or null selection
	 * does nothing.
	 */
	protected void createComponentFromSelection(@Nullable ISelection selection, @NonNull Object caller) {
		if (selection instanceof IStructuredSelection) {
			final IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			final List<@NonNull AddComponentDialogEntry> comps = getEntriesFromSelection(structuredSelection);

			// A selection that holds no AddComponentDialogEntry objects, for example an empty one,
			// cannot produce an instance.
			if (comps.isEmpty()) {
				MessageDialog.openError(getParentShell(),
				                        Messages.get().AddComponentDialog_CannotCreateInstance_Title,
				                        Messages.get().AddComponentDialog_CannotCreateInstance_SelectedElementCannotCreateInstance_Message);
				return;
			}

			// If the named functional group is missing from the profile, no instances are created,
			// but the code below still reads the result.
			final IFunctionalGroup functionalGroupLoc = getController().getProfile().getFunctionalGroup(functionalGroup);
			if (functionalGroupLoc != null) {
				final ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(getParentShell());
				// Cancellation is disabled because the creation loop never checks the monitor for
				// cancellation.
				monitorDialog.setCancelable(false);
				// create and center dialog
				monitorDialog.create();
				// The dialog must be created first so that its shell exists for centring before
				// run opens it.
				final Shell monitorShell = monitorDialog.getShell();
				if (monitorShell != null) {
					ShellProvider.centerShell(monitorShell, getParentShell());
				}

				try {
					// fork=true runs the work outside the UI thread, and cancelable=false matches
					// the disabled cancel button.
					monitorDialog.run(true, false, monitor -> {
						// Total work equals the number of entries; the loop reports one unit per
						// entry.
						monitor.beginTask(Messages.get().AddComponentDialog_Import_Components_Progress_Bar, comps.size());
						createComponentInstancesInternal(comps, functionalGroupLoc, monitor, caller);
					});
				} catch (InvocationTargetException e) {
					// A failure inside the runnable arrives wrapped in InvocationTargetException
					// and is only logged; the dialog still goes on to read the result.
					LOGGER.severe(LOGGER_PROGRESS_BAR_ERROR + e.getMessage());
				} catch (InterruptedException e) {
					LOGGER.severe(LOGGER_PROGRESS_BAR_ERROR + e.getMessage());
				}
			}

			// The result is cast to IComponentInstanceConfig, so instances created here must be of
			// that type.
			final IComponentInstanceConfig newComponent = (IComponentInstanceConfig) getResult();

			// open component view
			if ((newComponent != null) && openView) {
				controllerWrapper.getGUIController()
						.openViewOfInstance(viewSite, newComponent, true);
			}
		}
	}

	/**
	 * Creates one instance per entry inside a single controller transaction, in list order. Only
	 * the last call is told to handle the pending changes, and after each entry the code waits for
	 * regeneration. The first non-null instance becomes the dialog result, and one unit of work is
	 * reported per entry.
	 */
	private void createComponentInstancesInternal(@NonNull List<@NonNull AddComponentDialogEntry> components,
	                                              @NonNull IFunctionalGroup functionalGroup,
	                                              @NonNull IProgressMonitor monitor,
	                                              @NonNull Object caller) {
		controllerWrapper.getController()
				.runTransaction(() -> {
					IChildProvidable newComponentToBeSelected = null;

					for (int i = 0; i < components.size(); i++) {
						// True only for the final index; with three entries the flags passed are
						// false, false, true.
						boolean handleLastComponentChanges = i >= components.size() - 1;
						IChildProvidable addedComponent = AddComponentDialogHelper.createInstance(components.get(i),
						                                                                           peripheral, functionalGroup,
						                                                                           viewSite, false,
						                                                                           controllerWrapper.getGUIController(),
						                                                                           caller,
						                                                                           handleLastComponentChanges);

						// If the last entry produced no instance, the code is regenerated and
						// validation parameters updated explicitly, since that last call may not
						// have done it.
						if (i == components.size() - 1 && addedComponent == null) {
							controllerWrapper.getController()
									.regenerateCode();
							controllerWrapper.getController()
									.updateValidationParams();
						}

						// Waiting after each entry keeps the next creation from starting while a
						// regeneration is still running.
						Controller.getInstance()
								.waitUntilRegenerated();

						// Only the first created instance is kept; later ones do not replace it,
						// so with entries A, B, C where A fails, B becomes the result.
						if (newComponentToBeSelected == null && addedComponent != null) {
							newComponentToBeSelected = addedComponent;
							setResult(newComponentToBeSelected);
						}

						monitor.worked(1);
					}
				});
	}

	/**
	 * Applies the Add button rules: a null selection leaves the button as it is, and an empty
	 * selection disables it. Any entry that cannot be added disables it, as does a selection that
	 * holds two or more different versions of the same component type; otherwise the button is
	 * enabled.
	 */
	void setButtonState(@NonNull Button button, @Nullable ISelection iSelection) {
		if (iSelection == null) {
			return;
		}

		// The cast assumes the viewer always reports a StructuredSelection.
		final StructuredSelection selection = (StructuredSelection) iSelection;

		if (selection.isEmpty()) {
			button.setEnabled(false);
			return;
		}

		// Indicate whether multiple versions of the same component are present
		final Map<String, Set<Version>> componentsVersions = new HashMap<>();

		// Template child entries are checked the same way as component rows, through the component
		// they carry.
		for (Object data : selection.toList()) {
			assert data instanceof AddComponentDialogEntry;
			final AddComponentDialogEntry entry = (AddComponentDialogEntry) data;
			final ConfigurationComponentTypeId component = entry.getComponent();

			// One entry that cannot be added is enough to disable the button for the whole
			// selection.
			if (!AddComponentDialogHelper.canAddComponent(entry.getComponent())) {
				button.setEnabled(false);
				return;
			}

			// Entries without SW component references are not part of the version check.
			boolean hasSwComponentRef = (!component.getConfigurationComponent()
					.getComponents()
					.isEmpty());

			if (hasSwComponentRef) {
				List<SWComponent> swComponents = component.getConfigurationComponent()
						.getComponents();
				// Only the first SW component's version stands for the entry.
				SWComponent swComponent = swComponents.get(0);

				// fill map of SDK components
				final Set<Version> set = componentsVersions.computeIfAbsent(component.getType(),
				                                                            k -> new HashSet<>());
				// The versions are grouped by component type string; a repeated version adds
				// nothing to the set.
				assert set != null;
				set.add(swComponent.getVersion());
			}
		}

		// For example selecting type X at 1.0 and X at 2.0 makes X's set size 2 and disables the
		// button, while X at 1.0 twice keeps it enabled.
		for (Map.Entry<String, Set<Version>> componentVersions : componentsVersions.entrySet()) {
			if (componentVersions.getValue().size() > 1) {
				button.setEnabled(false);
				return;
			}
		}

		button.setEnabled(true);
	}

	/**
	 * Returns the first instance created by this dialog, or null if none was created.
	 */
	public @Nullable IChildProvidable getResult() {
		return result;
	}

	private void setResult(@Nullable IChildProvidable result) {
		this.result = result;
	}

	/**
	 * Shortcut to the model controller held by the wrapper; it is used by listing, filtering,
	 * labels and instance creation.
	 */
	private @NonNull APeriphController getController() {
		return controllerWrapper.getController();
	}

}
