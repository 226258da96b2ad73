/*
 * Shows each clock init module of the current MCU as an expandable row in a Nebula grid tree, with
 * the elements it references as child rows and two editable columns for the module's
 * initialization and core selection settings. createInput turns the module-to-references map into
 * TreeNode roots, optionally filtered by the names of the active init and core items, and the
 * label providers then read current values from the active config whenever the viewer asks for
 * them. Edits arrive through the cell editors or the context menu, go through SettingEditorHelper
 * inside a UiController transaction, and trigger a refresh when a value was applied. Listeners
 * registered with the shared GuiController rebuild or refresh the tree and focus a module on
 * request; they are removed, and the bold font freed, when the grid is disposed.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.ConfigElement;
import com.ralvelor.swtools.clocks.data.elements.CoreSelectConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElementItem;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.GlobalConfigElementSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.platform.IPlatformSpecific;
import com.ralvelor.swtools.clocks.platform.PlatformSpecificFactory;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.events.IEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridColumnLayout;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;

@NonNullByDefault
public class ModularInitGrid {

	/** Column span for children. Makes first level of children appear wider and in line with parents */
	protected static final int CHILDREN_COLUMN_SPAN = 3;
	
	/** Column span for parents. Makes parents appear above children */
	protected static final int DEFAULT_COLUMN_SPAN = 0;
	
	/**
	 * Distinguishes the two setting columns; getConfigElement uses it to choose between a module's
	 * init config and its core config for a row.
	 */
	private enum SettingColumnType {
		INIT(() -> Messages.get().ModularInitGrid_InitColumn_Name, () -> Messages.get().ModularInitGrid_InitColumn_ToolTip),
		CORE(() -> Messages.get().ModularInitGrid_CoreColumn_Name, () -> Messages.get().ModularInitGrid_CoreColumn_ToolTip);
		
		/**
		 * Header texts are held as suppliers, so Messages.get() is consulted each time a header is
		 * built rather than once when the enum is loaded.
		 */
		Supplier<String> name;
		Supplier<String> toolTip;
		
		SettingColumnType(Supplier<String> name, Supplier<String> toolTip) {
			this.name = name;
			this.toolTip = toolTip;
		}
		
		/**
		 * Both getters pass the supplied text through UtilsText.safeString before it reaches the
		 * column header.
		 */
		public String getName() { return UtilsText.safeString(name.get()); }
		public String getToolTip() { return UtilsText.safeString(toolTip.get()); }
	}
	
	/**
	 * Column weights for Name and Setting columns respectively.
	 */
	private static final int[] GRID_COLUMN_WEIGHTS = new int[] { 2, 1 };
	
	/** Object with shift from cursor position to tool tip position */
	private static final Point TOOL_TIP_SHIFT = new Point(10, 10);
	
	private final Grid grid;
	private final GridTreeViewer gridViewer;
	
	/**
	 * Shared singleton; every listener added to it is also kept in listeners so that disposal can
	 * remove them again.
	 */
	protected final GuiController guiController = GuiController.getInstance();
	
	/**
	 * Passed to every SettingEditorHelper write. registerListeners sets it to a
	 * SettingValueChangeListener during construction.
	 */
	@Nullable protected IValueChangeListener valueChangeListener;
	
	/**
	 * Lets the dispose listener unregister each listener that was added to guiController.
	 */
	private final Set<IEventListener> listeners = new HashSet<>();
	
	/**
	 * Bold variant of the grid font, created in the constructor and disposed with the grid.
	 * Returned for rows that have children and, in the name column only, for global config element
	 * rows.
	 */
	Font boldFont;
	
	/**
	 * Order matters: the columns and label providers exist before any input is set, and
	 * refreshInput runs last so the first tree is built with the columns, font and listeners
	 * already in place.
	 */
	public ModularInitGrid(Composite parent) {
		grid = new Grid(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		grid.setLayoutData(new GridData(GridData.FILL_BOTH));
		grid.setHeaderVisible(true);
		SWTFactoryProxy.INSTANCE.setTestId(grid, "nebulaGridModularInit");
		
		gridViewer = new GridTreeViewer(grid);
		gridViewer.setContentProvider(new TreeNodeContentProvider());
		
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(gridViewer);
		
		createColumns();
		
		IPlatformSpecific platformSpecific = PlatformSpecificFactory.getPlatformSpecific();
		platformSpecific.setTreeLinesVisible(grid, false);
		platformSpecific.setDefaultColorScheme(grid);
		platformSpecific.makeItemsCollapsible(gridViewer);
		
		// -1 makes the viewer expand every level each time new input is set.
		gridViewer.setAutoExpandLevel(-1);
		
		// requireNonNull makes a missing grid font fail here rather than later inside a label
		// provider.
		boldFont = FontFactory.changeStyle(Objects.requireNonNull(grid.getFont()), SWT.BOLD);

		registerListeners();
		
		// Frees the derived font, which must be disposed explicitly, and unregisters from the
		// shared controller so no listener calls back into a disposed grid.
		grid.addDisposeListener(e -> {
			boldFont.dispose();
			listeners.forEach(guiController::removeModelListener);
		});
		
		// Builds the unfiltered tree from the current profile.
		refreshInput();
	}
	
	public Grid getGrid() { return grid; }
	
	/**
	 * Subscribes three listeners to guiController under event codes 64, 32 and 1024: the first
	 * rebuilds the input, the second only refreshes labels of the existing nodes, and the third
	 * focuses a module carried as the event object. It then installs the value change listener and
	 * the mouse and menu handlers.
	 */
	private void registerListeners() {
		IEventListener profileListener = e -> {
			if (!grid.isDisposed()) {
				refreshInput();
			}
		};
		guiController.addListener(64, profileListener);
		listeners.add(profileListener);

		IEventListener configListener = e -> refresh();
		guiController.addListener(32, configListener);
		listeners.add(configListener);
	
		IEventListener moduleListener = e -> {
			// Events whose object is not a ClockInitModule are ignored.
			if (e.object instanceof ClockInitModule) {
				final ClockInitModule clockInitModule;
				if ((clockInitModule = (ClockInitModule)e.object) == e.object) {
					focusModule(clockInitModule);
				}
			}
		};
		guiController.addListener(1024, moduleListener);
		listeners.add(moduleListener);
		
		// setup value change listener
		setValueChangeListener(new SettingValueChangeListener(grid));
		
		attachDoubleClickListener();
		attachMenuListener();
	}
	
	/**
	 * Reuses the viewer's current input when it is a TreeNode array; otherwise it builds an
	 * unfiltered array only for the lookup, which is never set on the viewer. Only root nodes are
	 * compared, using equals against the module.
	 */
	private void focusModule(ClockInitModule module) {
		final Object inputObject = gridViewer.getInput();
		
		final TreeNode[] input = inputObject instanceof TreeNode[] ? (TreeNode[])inputObject : createInput(null, null);
		// Everything is collapsed first so only the focused module stays open. If no root matches,
		// the tree stays collapsed and the selection is unchanged.
		gridViewer.collapseAll();
		TreeNode nodeToFocus = null;
		for (TreeNode node : input) {
			if (module.equals(node.getValue())) {
				nodeToFocus = node;
				break;
			}
		}
		
		if (nodeToFocus != null) {
			// -1 expands all levels below the module, and reveal set to true in setSelection
			// scrolls the row into view.
			gridViewer.expandToLevel(nodeToFocus, -1);
			gridViewer.setSelection(new TreeSelection(new TreePath(new TreeNode[]{nodeToFocus})), true);
		}
	}
	
	/**
	 * Creation order fixes the column order: name first, then initialization, then core selection.
	 */
	private void createColumns() {
		createNameColumn();
		createSettingColumn(SettingColumnType.INIT);
		createSettingColumn(SettingColumnType.CORE);
	}
	
	/**
	 * Creates name column.
	 * This column is responsible for showing module names (for modules) and elements names (for elements)
	 */
	private void createNameColumn() {
		GridViewerColumn columnViewer = new GridViewerColumn(gridViewer, SWT.NONE);
		GridColumn column = columnViewer.getColumn();
		column.setText(Messages.get().SettingsTable_ColumnName);
		column.setHeaderTooltip(Messages.get().SettingsTable_ColumnName);
		
		setColumnWeight(column, GRID_COLUMN_WEIGHTS[0]);
		
		SWTFactoryProxy.INSTANCE.setTree(column, true);
		
		columnViewer.setLabelProvider(new GridColumnLabelProvider() {
			@Override
			public @Nullable String getText(@Nullable Object element) {
				// Module rows show the module name and element rows the element name; any other
				// value leaves the cell empty.
				if (element instanceof TreeNode) {
					Object value = ((TreeNode)element).getValue();
					
					if (value instanceof ClockInitModule) {
						return ((ClockInitModule)value).getName();
					} else if (value instanceof IElement) {
						return ((IElement)value).getName();
					}
				}
		        return null;
			}
			
			@Override
			public @Nullable String getToolTipText(@Nullable Object element) {
				return getRowToolTip(element);
			}
			
			@Override
			public @Nullable Point getToolTipShift(@Nullable Object object) {
				return TOOL_TIP_SHIFT;
			}
			
			@Override
			public int getColumnSpan(@Nullable Object element) {
				// Only rows with a parent, which createInput gives to element rows alone, get
				// CHILDREN_COLUMN_SPAN. Module rows keep DEFAULT_COLUMN_SPAN so their own setting
				// cells remain visible.
				if (element instanceof TreeNode && ((TreeNode)element).getParent() != null) {
					return CHILDREN_COLUMN_SPAN;
				}
				
				return DEFAULT_COLUMN_SPAN;
		    }
			
			@Override
			public @Nullable Font getFont(@Nullable Object element) {
				if (element instanceof TreeNode) {
					Object value = ((TreeNode)element).getValue();
					
					// A module row has children only when it references at least one element. An
					// element row is bold only when its setting is a GlobalConfigElementSetting.
					if (((TreeNode)element).hasChildren() || isGlobalConfigElement(value)) {
						return boldFont;
					}
				}
		        
		        return null;
			}
		});
		
		final Composite parentComposite = grid.getParent();
		if (parentComposite != null) {
			final Layout layout = parentComposite.getLayout();
			if (layout instanceof GridColumnLayout) {
				final GridColumnLayout gridColumnLayout = (GridColumnLayout)layout;
				gridColumnLayout.setColumnData(column, new ColumnWeightData(GRID_COLUMN_WEIGHTS[0]));
			}
		}
		
		// The column starts unsorted; the listener below changes the sort on header clicks.
		attachNameColumnSortingListener(column);
		setNameColumnSorting(column, SWT.NONE);
	}
	
	private void attachNameColumnSortingListener(GridColumn nameColumn) {
		nameColumn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				// Each header click moves the sort from none to down, from down to up, and from up
				// back to none; any other sort value resets to none.
				final int oldSort = nameColumn.getSort();
				final int newSort;
				
				switch (oldSort) {
					case SWT.NONE: newSort = SWT.DOWN; break;
					case SWT.UP: newSort = SWT.NONE; break;
					case SWT.DOWN: newSort = SWT.UP; break;
					default: newSort = SWT.NONE;
				}
				
				setNameColumnSorting(nameColumn, newSort);
			}
		});
	}
	
	private void attachMenuListener() {
		// Builds a fresh context menu on every menu detect from the selection at that moment, with
		// one submenu of init actions and one of core actions.
		grid.addMenuDetectListener(e -> {
			Menu oldMenu = grid.getMenu();
			
			// With no rows the previous menu stays in place and nothing is built.
			if (grid.getItems().length == 0) {
				return;
			}
			
			// collect modules
			List<ClockInitModule> modules = new ArrayList<>();
			
			// Only selected module rows are collected; selected element rows are ignored, so a
			// selection of elements alone gives empty submenus.
			for (GridItem selectedItem : grid.getSelection()) {
				Object data = selectedItem.getData();
				
				if (data instanceof TreeNode) {
					Object value = ((TreeNode)data).getValue();
					if (value instanceof ClockInitModule) {
						modules.add((ClockInitModule)value);
					}
				}
			}
			
			MenuManager menuMgr = new MenuManager();
			Menu menu = menuMgr.createContextMenu(grid);
			
			MenuManager initializationSubMenu =
					new MenuManager(Messages.get().ModularInitGrid_InitMenu_Label, null);
			MenuManager coreSelectionSubMenu =
					new MenuManager(Messages.get().ModularInitGrid_CoreMenu_Label, null);
			
			menuMgr.add(initializationSubMenu);
			menuMgr.add(coreSelectionSubMenu);
			createInitializationModeActions(modules).forEach(initializationSubMenu::add);
			createCoreSelectionActions(modules).forEach(coreSelectionSubMenu::add);
			
			grid.setMenu(menu);
			
			// The old menu is disposed only after the new one is installed and only if it differs,
			// so each right click does not leave an extra Menu behind.
			if (oldMenu != null && oldMenu != grid.getMenu()) {
				oldMenu.dispose();
			}
		});
	}
	
	/**
	 * Groups the selected modules by the names of their init config items, in first-seen order
	 * because of the LinkedHashMap, and makes one action per name. Example: with three modules
	 * selected and item X offered by two of them, the X action carries the applicable suffix and
	 * writes only those two modules; an item that all three offer keeps its plain name.
	 */
	protected List<Action> createInitializationModeActions(List<ClockInitModule> initModules) {
		List<Action> result = new ArrayList<>();
		CollectionMap<String, ClockInitModule> itemsModulesMap = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);
		
		initModules.forEach(module -> {
			module.getInitConfig().getItems().forEach(item -> {
				itemsModulesMap.add(item.getName(), module);
			});
		});
		
		// Captured before the actions are built so getText can compare each name's module count
		// against the whole selection.
		int modulesCount = initModules.size();
		
		itemsModulesMap.forEach((name, modules) -> {
			result.add(new Action() {
				@Override
				public @Nullable String getText() {
					if (modules.size() != modulesCount) {
						return name + " " + Messages.get().ModularInitGrid_MenuItemApplicable_Suffix;
					} else {
						return name;
					}
				}
				
				@Override
				public void run() {
					List<ISetting> settings = new ArrayList<>();
					// Collects the init setting of each module that offers this name so one
					// transaction sets them all to it; the grid refreshes only when setValues
					// reports a change.
					modules.forEach(module -> settings.add(module.getInitConfig().getSetting()));
					
					UiController.getInstance().runTransaction(() -> {
						if (SettingEditorHelper.setValues(settings, name, valueChangeListener)) {
							refresh();
						}
					});
				}
			});
		});
		
		return result;
	}
	
	/**
	 * Same grouping over core selection items. A module without a core config adds no names, so
	 * when such a module is selected, no list reaches the full count and every core action shows
	 * the suffix.
	 */
	protected List<Action> createCoreSelectionActions(List<ClockInitModule> initModules) {
		List<Action> result = new ArrayList<>();
		CollectionMap<String, ClockInitModule> itemsModulesMap = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);
		
		initModules.forEach(module -> {
			CoreSelectConfigElement coreConfig = module.getCoreConfig();
			if (coreConfig != null) {
				coreConfig.getItems().forEach(item -> {
					itemsModulesMap.add(item.getName(), module);
				});
			}
		});
		
		int modulesCount = initModules.size();
		
		itemsModulesMap.forEach((name, modules) -> {
			result.add(new Action() {
				@Override
				public @Nullable String getText() {
					if (modules.size() != modulesCount) {
						return name + " " + Messages.get().ModularInitGrid_MenuItemApplicable_Suffix;
					} else {
						return name;
					}
				}
				
				@Override
				public void run() {
					List<ISetting> settings = new ArrayList<>();
					// The core config is read again when the action runs, and a module that has
					// none is skipped.
					modules.forEach(module -> {
						CoreSelectConfigElement coreConfig = module.getCoreConfig();
						if (coreConfig != null) {
							settings.add(coreConfig.getSetting());
						}
					});
					
					UiController.getInstance().runTransaction(() -> {
						if (SettingEditorHelper.setValues(settings, name, valueChangeListener)) {
							refresh();
						}
					});
				}
			});
		});
		
		return result;
	}
	
	/**
	 * Uses the row under the cursor, not the selection, and turns it into an element ID or a
	 * module ID. It then shows the details view and selects that ID with this grid as the source.
	 * Double-clicks on empty space or on rows holding other values do nothing.
	 */
	private void attachDoubleClickListener() {
		grid.addListener(SWT.MouseDoubleClick, event -> {
			GridItem gridItem;
			if ((gridItem = grid.getItem(new Point(event.x, event.y))) != null) {
				Object data = gridItem.getData();
				TreeNode treeNode;
				if (data instanceof TreeNode && (treeNode = (TreeNode)data) == data) {
					final Object value;
					
					String selectedId = null;
					
					if ((value = treeNode.getValue()) instanceof IElement) {
						IElement element;
						if ((element = (IElement) value) == value) {
							selectedId = element.getID();
						}
					} else if (value instanceof ClockInitModule) {
						ClockInitModule module;
						if ((module = (ClockInitModule)value) == value) {
							selectedId = module.getId();
						}
					}
					
					if (selectedId != null) {
						GuiController.showDetailsView();
						GuiController.getInstance().setSelectedElement(selectedId, this);
					}
				}
			}
		});
	}
	
	/**
	 * SWT.NONE removes the comparator so rows return to input order. Otherwise only module names
	 * are compared, ascending for DOWN and descending for UP. Example: with name1 B and name2 A,
	 * compareTo is positive, so DOWN keeps it positive and A sorts first, while UP negates it and
	 * B sorts first.
	 */
	private void setNameColumnSorting(GridColumn nameColumn, int sortDirection) {
		if (sortDirection == SWT.NONE) {
			gridViewer.setComparator(null);
		} else {
			gridViewer.setComparator(new ViewerComparator() {
				@Override
				public int compare(@Nullable Viewer viewer, @Nullable Object e1, @Nullable Object e2) {
					if (e1 instanceof TreeNode && e2 instanceof TreeNode) {
						Object value1 = ((TreeNode)e1).getValue();
						Object value2 = ((TreeNode)e2).getValue();
						
						if (value1 instanceof ClockInitModule && value2 instanceof ClockInitModule) {
							final String name1 = ((ClockInitModule)value1).getName();
							final String name2 = ((ClockInitModule)value2).getName();
							
							return (sortDirection == SWT.DOWN ? 1 : -1) * name1.compareTo(name2);
						}
					}
					
					// Element rows and mixed pairs compare as equal, so element rows keep the
					// order createInput gave them.
					return 0;
				}
			});
		}
		
		// Updates the header's sort indicator, which the click listener reads back as the current
		// state.
		nameColumn.setSort(sortDirection);
	}
	
	/**
	 * Builds one editable column for the given type. Every callback resolves the row through
	 * getConfigElement, so only module rows with children show and edit values. Element rows, and
	 * modules without a core config in the core column, stay empty and read-only.
	 */
	private void createSettingColumn(SettingColumnType type) {
		GridViewerColumn columnViewer = new GridViewerColumn(gridViewer, SWT.NONE);
		GridColumn column = columnViewer.getColumn();
		column.setText(type.getName());
		column.setHeaderTooltip(type.getToolTip());
		
		setColumnWeight(column, GRID_COLUMN_WEIGHTS[1]);
		
		columnViewer.setLabelProvider(new GridColumnLabelProvider() {
			@Override
			public @Nullable String getText(@Nullable Object element) {
				// The text is read from the active config each time the label is requested, so a
				// refresh picks up changes made elsewhere.
				IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				ConfigElement configElement = getConfigElement(element, type);
				
				if (configElement != null && activeConfig != null) {
					ISetting setting = configElement.getSetting();
					SettingValue settingValue = activeConfig.getSettingsConfig().getSettingValue(setting);
					return settingValue.getUiValue();
				}
				
				return null;
			}
			
			@Override
			public @Nullable String getToolTipText(@Nullable Object element) {
				return getRowToolTip(element);
			}
			
			@Override
			public @Nullable Point getToolTipShift(@Nullable Object object) {
				return TOOL_TIP_SHIFT;
			}
			
			@Override
			public @Nullable Font getFont(@Nullable Object element) {
				// Unlike the name column, this column does not bold global config element rows.
				if (element instanceof TreeNode && ((TreeNode)element).hasChildren()) {
					return boldFont;
				}
		        
		        return null;
			}
		});
		
		columnViewer.setEditingSupport(new EditingSupport(gridViewer) {
			@Override
			protected void setValue(@Nullable Object element, @Nullable Object value) {
				// Writes inside a UiController transaction and refreshes only when
				// SettingEditorHelper reports that the value was applied.
				ConfigElement configElement = getConfigElement(element, type);
				
				if (configElement != null) {
					ISetting setting = configElement.getSetting();
					
					UiController.getInstance().runTransaction(() -> {
						if (SettingEditorHelper.setValue(setting, value, valueChangeListener)) {
							refresh();
						}
					});
				}
			}
			
			@Override
			protected @Nullable Object getValue(@Nullable Object element) {
				// Returns the same UI string the label shows, so the editor opens on the displayed
				// value.
				IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				ConfigElement configElement = getConfigElement(element, type);
				
				if (configElement != null && activeConfig != null) {
					ISetting setting = configElement.getSetting();
					SettingValue settingValue = activeConfig.getSettingsConfig().getSettingValue(setting);
					return settingValue.getUiValue();
				}
				
				return null;
			}
			
			@Override
			protected @Nullable CellEditor getCellEditor(@Nullable Object element) {
				// A new InstantSearchCellEditor is built for each edit from the setting's combo
				// values, with the current value preselected. With no combo values or no active
				// config it returns null, and no editor opens.
				IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				ConfigElement configElement = getConfigElement(element, type);
				
				if (configElement != null && activeConfig != null) {
					ISetting setting = configElement.getSetting();
					String[] values = SettingEditorHelper.getUiValuesForCombo(setting, activeConfig);
					
					if (values != null) {
						InstantSearchCellEditor instantSearchListEditor = new InstantSearchCellEditor(grid, values, SWT.NONE);
						
						String selectedValue = SettingEditorHelper.getValue(setting, activeConfig);
						instantSearchListEditor.setSelection(selectedValue);
						
						return instantSearchListEditor;
					}
				}
				
				return null;
			}
			
			@Override
			protected boolean canEdit(@Nullable Object element) {
				// Checks only for a config element; a missing active config is handled in
				// getCellEditor, which then returns null.
				ConfigElement configElement = getConfigElement(element, type);
				if (configElement != null) {
					return true;
				}
				
				return false;
			}
		});
	}
	
	/**
	 * Module rows get the module block. Element rows get their bold name and description, then the
	 * parent module's block with the by-module prefix. Any other row gets an empty string.
	 */
	private String getRowToolTip(@Nullable Object element) {
		if (element instanceof TreeNode) {
			Object value = ((TreeNode)element).getValue();
			
			if (value instanceof ClockInitModule) {
				return getClockInitModuleToolTipBuilder((ClockInitModule)value, false).toString();
			}
			
			if (value instanceof IElement) {
				TreeNode parent = ((TreeNode)element).getParent();
				Object parentValue = parent.getValue();
				
				final StringBuilder elementToolTipBuilder = new StringBuilder();
				
				IElement iElement = (IElement)value;
				elementToolTipBuilder.append(UtilsText.htmlB(iElement.getName())).append("<br/>");
				
				String description = iElement.getDescription();
				if (description != null) {
					elementToolTipBuilder.append(description);
				}
				
				if (parentValue instanceof ClockInitModule) {
					elementToolTipBuilder.append("<br/>").append("<br/>");
					elementToolTipBuilder.append(getClockInitModuleToolTipBuilder((ClockInitModule)parentValue, true));
				}
				
				return elementToolTipBuilder.toString();
			}
		}
		
        return "";
	}
	
	private StringBuilder getClockInitModuleToolTipBuilder(ClockInitModule module, boolean useModulePrefix) {
		// Builds HTML for the tooltips enabled in the constructor: the bold name and description,
		// then the active init item and core item, each under its column name. Without an active
		// config only the name and description appear, and an item without a description gets no
		// trailing line break.
		IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
		
		StringBuilder builder = new StringBuilder();
		
		if (useModulePrefix) {
			builder.append(UtilsText.htmlB(Messages.get().ModularInitGrid_InitByModule_ToolTip));
		}
		
		String name = module.getName();
		String description = module.getDescription();
		
		builder.append(UtilsText.htmlB(name)).append("<br/>");
		builder.append(description).append("<br/>").append("<br/>");
		
		if (activeConfig != null) {
			IConfigElementItem init = module.getInitConfig().getActiveItem(activeConfig);
			
			if (init != null) {
				builder.append(UtilsText.htmlB(Messages.get().ModularInitGrid_InitColumn_Name)).append("<br/>");
				
				String initName = init.getName();
				String initDescription = init.getDescription();
				
				builder.append(initName);
				if (initDescription != null) {
					builder.append(" - ").append(initDescription).append("<br/>");
				}
			}
			
			CoreSelectConfigElement coreConfig;
			if ((coreConfig = module.getCoreConfig()) != null) {
				IConfigElementItem core = coreConfig.getActiveItem(activeConfig);
				
				if (core != null) {
					builder.append(UtilsText.htmlB(Messages.get().ModularInitGrid_CoreColumn_Name)).append("<br/>");
					
					String coreName = core.getName();
					String coreDescription = core.getDescription();
					
					builder.append(coreName);
					if (coreDescription != null) {
						builder.append(" - ").append(coreDescription).append("<br/>");
					}
				}
			}
		}
		
		return builder;
	}
	
	private void setColumnWeight(GridColumn column, int weight) {
		// Weights take effect only when the grid's parent uses a GridColumnLayout; under any other
		// layout nothing changes.
		final Composite parentComposite = grid.getParent();
		if (parentComposite != null) {
			final Layout layout = parentComposite.getLayout();
			if (layout instanceof GridColumnLayout) {
				final GridColumnLayout gridColumnLayout = (GridColumnLayout)layout;
				gridColumnLayout.setColumnData(column, new ColumnWeightData(weight));
			}
		}
	}
	
	private static @Nullable ConfigElement getConfigElement(@Nullable Object element, SettingColumnType type) {
		// hasChildren rules out element rows, and also module rows that reference no elements, so
		// none of these can be edited. For the core column it returns null when the module has no
		// core config.
		if (element instanceof TreeNode && ((TreeNode)element).hasChildren()) {
			Object value = ((TreeNode)element).getValue();
			
			if (value instanceof ClockInitModule) {
				ClockInitModule clockInitModule = (ClockInitModule)value;
				
				return type == SettingColumnType.INIT ? 
						clockInitModule.getInitConfig() : clockInitModule.getCoreConfig();
			}
		}
		
		return null;
	}
	
	public void setValueChangeListener(IValueChangeListener listener) {
		valueChangeListener = listener;
	}
	
	/**
	 * Re-reads the labels of the current nodes without rebuilding them, so filters and the set of
	 * modules stay as they were.
	 */
	public void refresh() { gridViewer.refresh(); }
	
	private void refreshInput() {
		// Unfiltered rebuild, used at startup and by the code-64 listener.
		refreshInput(null, null);
	}
	
	public void refreshInput(@Nullable String initFilter, @Nullable String coreFilter) {
		// Rebuilding replaces any earlier filter; null for either filter disables that filter.
		setInput(createInput(initFilter, coreFilter));
	}
	
	public void setInput(TreeNode[] input) {
		gridViewer.setInput(input);
	}
	
	public GridTreeViewer getGridViewer() { return gridViewer; }

	/**
	 * Creates input to be displayed in this Viewer
	 * Optionally can be filtered by Initialization and Core Selection mode names
	 * @return Input as a TreeNode array
	 */
	private static TreeNode[] createInput(@Nullable String initFilter, @Nullable String coreFilter) {
		// Returns an empty array when the MCU has no init modules or there is no active config,
		// which leaves the viewer empty.
		UiController controller = UiController.getInstance();
		CollectionMap<ClockInitModule, IElement> initModulesRefs =
				controller.getProfile().getMcu().getInitModulesRefs();
		IClocksConfig activeConfig = controller.getProfile().getActiveConfig();
		
		if (!initModulesRefs.isEmpty() && activeConfig != null) {
			List<TreeNode> rootNodes = new ArrayList<>();
		
			initModulesRefs.forEach((module, references) -> {
				List<TreeNode> childrenNodes = new ArrayList<>();
				
				// A module rejected by the filter gets no node at all, so it and its elements
				// disappear from the grid.
				if (isFilterApplicable(module, activeConfig, initFilter, coreFilter)) {
					TreeNode rootNode = new TreeNode(module);
					
					references.forEach(ref -> {
						TreeNode refNode = new TreeNode(ref);
						// Global config elements are inserted at index 0 and all others appended,
						// so globals come first, in reverse order of their references. Example:
						// references A, G1, B, G2 become G2, G1, A, B.
						childrenNodes.add(isGlobalConfigElement(ref) ? 0 : childrenNodes.size(), refNode);
						// The parent link is what getColumnSpan, getRowToolTip and the focus logic
						// rely on to tell element rows from module rows.
						refNode.setParent(rootNode);
					});
					
					rootNode.setChildren(childrenNodes.toArray(TreeNode[]::new));
					rootNodes.add(rootNode);
				}
			});
			
			return rootNodes.toArray(new TreeNode[rootNodes.size()]);
		}
		
		return new TreeNode[0];
	}
	
	/**
	 * Checks whether this given element is special {@link IConfigElement}
	 * @param element object to be checked
	 * @return true if element has property {@link GlobalConfigElementSetting}
	 */
	private static boolean isGlobalConfigElement(@Nullable Object element) {
		// Anything that is not an IConfigElement, including null, counts as not global.
		if (element instanceof IConfigElement) {
			return ((IConfigElement)element).getSetting() instanceof GlobalConfigElementSetting;
		}
		
		return false;
	}
	
	/**
	 * Checks whether Init Module matches specified criteria.
	 * @param module Init Module that is to be checked
	 * @param config current config
	 * @param initFilter Initialization mode name
	 * @param coreFilter Core Selection mode name
	 * @return true if given module has selected mode found in filters, false otherwise
	 */
	private static boolean isFilterApplicable(
			ClockInitModule module, IClocksConfig config, @Nullable String initFilter, @Nullable String coreFilter) {
		// Each filter passes by default and fails only when it is given and the module's active
		// item exists under a different name. Example: initFilter X with active item Y excludes
		// the module, while a module with no active init item, or with no core config when
		// coreFilter is set, is kept.
		boolean init = true;
		boolean core = true;
		
		if (initFilter != null) {
			IConfigElementItem initItem = module.getInitConfig().getActiveItem(config);
			if (initItem != null) {
				init = initFilter.equals(initItem.getName());
			}
		}
		
		if (coreFilter != null) {
			CoreSelectConfigElement coreConfig;
			if ((coreConfig = module.getCoreConfig()) != null) {
				IConfigElementItem coreItem = coreConfig.getActiveItem(config);
				
				if (coreItem != null) {
					core = coreFilter.equals(coreItem.getName());
				}
			}
		}
		
		if (init && core) return true;
		else return false;
	}
}
