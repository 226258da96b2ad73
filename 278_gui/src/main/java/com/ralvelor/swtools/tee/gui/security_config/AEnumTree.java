package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.widgets.ATreeHugger;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Class Common for trees representing an enum
 *
 * @param <CT> Config type
 * @param <VT> Value type
 *
 */
public abstract class AEnumTree<CT extends IProblematicConfig, VT> extends ATreeHugger {

	/**
	 * Group rows (nodes with children) let the name cell span both columns, so no value cell is
	 * drawn for them.
	 */
	private static final int TREE_WITH_CHILDREN_COLUMN_SPAN = 2;

	/**
	 * Weights are indexed by column position: name column gets 3 and value column 2, so the name
	 * column takes 3/5 of the width. There must be an entry for every column or the constructor
	 * loop goes out of bounds.
	 */
	private static final int[] GRID_COLUMN_WEIGHTS = new int[] { 3, 2 };

	private GridColumn valueColumn;

	/**
	 * Set only in the constructor; it is a derived font and is disposed together with the grid.
	 */
	@SuppressWarnings("null")
	Font boldFont;

	/**
	 * Creates a new enum tree
	 * 
	 * @param parentComposite         Parent composite of the tree
	 * @param title                   Title to be displayed
	 * @param showExpandCollapseItems Whether expand/collapse actions shall be added
	 * @param testId                  The ID of the element provided for automations
	 */
	protected AEnumTree(Composite parentComposite, String title, boolean showExpandCollapseItems, String testId) {
		super(parentComposite, title, showExpandCollapseItems);
		// The viewer must be set before the columns are created, because createNameColumn gets it
		// through requireTreeViewer.
		Composite treeComposite = new Composite(getContentComposite(), SWT.BORDER);
		treeComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		GridColumnLayout treeLayout = new GridColumnLayout();
		treeComposite.setLayout(treeLayout);
		GridTreeViewer gridTreeViewer = new GridTreeViewer(treeComposite);
		setTreeViewer(gridTreeViewer);
		gridTreeViewer.setContentProvider(new TreeNodeContentProvider());

		// Creation order fixes the column indices: name is index 0 and value is index 1, which the
		// weight table relies on.
		createNameColumn();

		valueColumn = createValueColumn(gridTreeViewer, title);

		createNameColumnComparator(gridTreeViewer);

		Grid grid = gridTreeViewer.getGrid();
		SWTFactoryProxy.INSTANCE.setTestId(grid, testId);
		DefaultColorSchemeSetter.setDefaultColorScheme(grid);
		grid.setHeaderVisible(true);
		grid.setLinesVisible(true);
		SWTFactoryProxy.INSTANCE.setTreeLinesVisible(grid, false);

		// Assumes the grid has no more columns than GRID_COLUMN_WEIGHTS has entries.
		for (int i = 0; i < grid.getColumnCount(); i++) {
			GridColumn column = grid.getColumns()[i];
			treeLayout.setColumnData(column, new ColumnWeightData(GRID_COLUMN_WEIGHTS[i]));
		}

		boldFont = FontFactory.changeStyle(Objects.requireNonNull(grid.getFont()), SWT.BOLD);
		// The bold font is created here, so it must be released here; tying it to grid disposal
		// keeps its lifetime equal to the tree's.
		grid.addDisposeListener(e -> boldFont.dispose());
	}

	/**
	 * Sets value column title.
	 * 
	 * @param columnTitle the column title
	 */
	public void setValueColumnTitle(String columnTitle) {
		valueColumn.setText(columnTitle);
	}

	/**
	 * Sets the tree content visibility
	 * 
	 * @param visible whether control should be visible or not
	 */
	public void setVisibility(boolean visible) {
		Composite contentComposite = getContentComposite();
		Object layoutData = contentComposite.getLayoutData();

		// When hidden, the content is also excluded from the layout so it gives up its space;
		// layout is requested only if the layout data is GridData.
		contentComposite.setVisible(visible);
		if (layoutData instanceof GridData) {
			((GridData) layoutData).exclude = !visible;
			contentComposite.requestLayout();
		}
	}

	@Override
	protected @Nullable String getTreeNodeName(TreeNode node) {
		Object value = node.getValue();

		// Only String node values have a name; any other value gives null.
		if (value instanceof String) {
			return (String) value;
		}

		return null;
	}

	/**
	 * Abstract method used for collecting specific configs from a list of treeNodes
	 * 
	 * @param treeNodes List of tree nodes from where to get the specific configs
	 * @return List of specific config based on selected treeNodes
	 */
	protected abstract List<CT> collectConfigs(List<TreeNode> treeNodes);

	/**
	 * Abstract method for getting name/path from specific tree element
	 * 
	 * @param element Specific tree element
	 * @return name/path of the element
	 */
	protected abstract String getElementName(@Nullable Object element);

	/**
	 * Abstract method for getting element problem types
	 *
	 * @param element Specific tree element
	 * @return problem types relevant for the element
	 */
	protected abstract Collection<TeeGenericProblem.TeeProblemType> getElementProblemTypes(Object element);

	/**
	 * Abstract method for getting name value from specific tree element
	 * 
	 * @param element Specific tree element
	 * @return name of the element value
	 */
	protected abstract String getElementValueName(Object element);

	/**
	 * Abstract method for getting the list of names the value can have
	 * 
	 * @return The list of Strings with the possible names
	 */
	protected abstract String[] getElementValueNames();

	/**
	 * Abstract method for getting the list of values
	 * 
	 * @return The list of possible values
	 */
	protected abstract VT[] getElementValues();

	/**
	 * Abstract method to check if element it is editable or node
	 * 
	 * @param element Specific tree element
	 * @return true if element if editable. False otherwise.
	 */
	protected abstract boolean isElementEditable(Object element);

	/**
	 * Abstract method for changing the element value from specific
	 * 
	 * @param element Specific tree element
	 * @param value   Value to be set
	 */
	protected abstract void setElementValue(Object element, @Nullable Object value);

	/**
	 * Creates and sets up the name column with label provider
	 */
	private void createNameColumn() {
		GridViewerColumn columnViewer = new GridViewerColumn(requireTreeViewer(), SWT.NONE);
		GridColumn column = columnViewer.getColumn();

		column.setText(Messages.get().MaskingTree_ColumnTitle_Name);

		SWTFactoryProxy.INSTANCE.setTree(column, true);

		columnViewer.setLabelProvider(new GridColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				return getElementName(element);
			}

			@Override
			public int getColumnSpan(Object element) {
				if (element instanceof TreeNode && ((TreeNode) element).hasChildren()) {
					return TREE_WITH_CHILDREN_COLUMN_SPAN;
				}
				return super.getColumnSpan(element);
			}

			@Override
			public @Nullable Font getFont(@Nullable Object element) {
				// A null font means leaf rows use the grid's default font.
				if (element instanceof TreeNode && ((TreeNode) element).hasChildren()) {
					return boldFont;
				}
				return null;
			}
		});
	}

	/**
	 * Creates the value tree column with a specific label provider and editing
	 * support
	 * 
	 * @param treeViewer The tree where to add the column
	 * @param title      The string that represents the header value
	 * @return The created value column
	 */
	@SuppressWarnings("null")
	private GridColumn createValueColumn(GridTreeViewer treeViewer, String title) {
		GridViewerColumn columnViewer = new GridViewerColumn(treeViewer, SWT.NONE);
		GridColumn column = columnViewer.getColumn();
		assert column != null;
		column.setText(title);

		columnViewer.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				return getElementValueName(element);
			}

			@Override
			public @Nullable Image getImage(Object element) {
				// Assumes every element is a TreeNode, which TreeNodeContentProvider supplies.
				Object value = ((TreeNode) element).getValue();

				// A node with a null value gets no decorator, and falls back to the default colors
				// below.
				if (value != null) {
					return TeeImages.getDecoratorImage(getProblemLevel(value));
				}
				return null;
			}

			@Override
			public @Nullable Color getForeground(Object element) {
				Object value = ((TreeNode) element).getValue();
				if (value != null) {
					return ToolsColors.getStatusFg(getProblemLevel(value));
				}
				return super.getForeground(element);
			}

			@Override
			public @Nullable Color getBackground(Object element) {
				Object value = ((TreeNode) element).getValue();
				if (value != null) {
					return ToolsColors.getTableStatusBg(getProblemLevel(value));
				}
				return super.getBackground(element);
			}

			/**
			 * Returns the highest problem level reported for the element
			 */
			private int getProblemLevel(Object element) {
				// Looked up on every paint from the current profile's problems, so the decoration
				// follows problem changes.
				TeeProblemsContainer problems = TeeController.getInstance().getProfile().getProblems();
				return problems.getHighestProblemLevelFor(element, getElementProblemTypes(element));
			}

		});
		columnViewer.setEditingSupport(new EditingSupport(treeViewer) {
			@Override
			protected void setValue(Object element, @Nullable Object value) {
				setElementValue(element, value);
			}

			@Override
			protected @Nullable Object getValue(Object element) {
				// The editor is started with the display name, not the VT value.
				return getElementValueName(element);
			}

			@Override
			protected @Nullable CellEditor getCellEditor(Object element) {
				// A fresh editor is built for each edit, offering the current getElementValueNames
				// list.
				return new InstantSearchCellEditor(treeViewer.getGrid(), getElementValueNames(), SWT.NONE);
			}

			@Override
			protected boolean canEdit(Object element) {
				return isElementEditable(element);
			}
		});
		return column;
	}

	/**
	 * Create comparator for sorting the name column
	 * 
	 * @param treeViewer The tree where to add the comparator
	 */
	private void createNameColumnComparator(GridTreeViewer treeViewer) {
		treeViewer.setComparator(new ViewerComparator() {
			@Override
			public int compare(@Nullable Viewer viewer, @Nullable Object e1, @Nullable Object e2) {
				// Called with nullable elements; both are compared by the name the subclass
				// reports.
				return ComparatorHelpers.compareAscendingNatural(getElementName(e1), getElementName(e2));
			}
		});
	}

	/**
	 * Creates the tree menu.
	 * 
	 * @param valueChangeConsumer BiConsumer function associated to the selected
	 *                            value from the menu
	 */
	protected void setupTreeMenu(BiConsumer<CT, VT> valueChangeConsumer) {
		Grid grid = requireTreeViewer().getGrid();
		MenuManager menuManager = new MenuManager();
		menuManager.createContextMenu(grid);
		// The menu is emptied each time it is shown and rebuilt by the listener, so items never
		// pile up or go stale.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new TreeMenuListener<>(this, valueChangeConsumer));
		grid.setMenu(menuManager.getMenu());
	}

	/** Menu listener for the grid tree menu */
	private static class TreeMenuListener<CT extends IProblematicConfig, VT> implements IMenuListener {
		private final AEnumTree<CT, VT> enumTree;

		private final BiConsumer<CT, VT> valueChangeConsumer;

		private final Grid grid;

		/**
		 * Constructs the menu listener for the tree grid
		 * 
		 * @param enumTree            the enum tree
		 * @param valueChangeConsumer BiConsumer function associated to the selected
		 *                            value from the menu
		 */
		public TreeMenuListener(AEnumTree<CT, VT> enumTree, BiConsumer<CT, VT> valueChangeConsumer) {
			super();
			this.enumTree = enumTree;
			this.valueChangeConsumer = valueChangeConsumer;
			// The grid is captured once, at construction.
			grid = enumTree.requireTreeViewer().getGrid();
		}

		@Override
		public void menuAboutToShow(@Nullable IMenuManager manager) {
			if (manager != null) {
				List<CT> selectedConfigs = getSelectedConfigs();
				// With no config selected, no items are added.
				if (!selectedConfigs.isEmpty()) {
					createMenuItems(selectedConfigs, manager);
				}
			}
		}

		/**
		 * Creates the menu items.
		 * 
		 * @param selectedConfigs selected configs to be used
		 * @param manager         the menu manager
		 */
		private void createMenuItems(List<CT> selectedConfigs, IMenuManager manager) {
			MenuManager setAllItemsTo = new MenuManager(Messages.get().SecurityAccessConfigurationView_Menu_SetItemsTo);
			// getElementValues and getElementValueNames must line up by index: the label at index
			// i names the value at index i.
			for (int editorItemsIndex = 0; editorItemsIndex < enumTree.getElementValues().length; editorItemsIndex++) {
				final int index = editorItemsIndex;
				// The value array is read again when the action runs, not when the menu is built.
				setAllItemsTo.add(ActionAnalyticsBuilder.action(() -> runConsumer(selectedConfigs, enumTree.getElementValues()[index])).id("setElementValue").text(enumTree.getElementValueNames()[editorItemsIndex]).image(null).enabled(true).build());
			}
			manager.add(setAllItemsTo);

			// Quick fixes are offered only when exactly one config is selected.
			if (selectedConfigs.size() == 1) {
				selectedConfigs.forEach(config -> TeeTables.addQuickFixActions(config, manager));
			}
		}

		/** run the value change consumer within a single transaction */
		private void runConsumer(Collection<CT> configs, VT flagToSet) {
			// All selected configs are changed inside one transaction rather than one per config.
			TeeController.getInstance().runTransaction(() -> configs.forEach(config -> valueChangeConsumer.accept(config, flagToSet)));
		}

		/**
		 * Gets the selected configs.
		 * 
		 * @return list of selected configs
		 */
		private List<CT> getSelectedConfigs() {
			GridItem[] selection = grid.getSelection();
			List<TreeNode> nodesToInspect = new ArrayList<>();
			for (GridItem gridItem : selection) {
				Object data = gridItem.getData();
				if (data instanceof TreeNode) {
					TreeNode treeNode = (TreeNode) data;
					TreeNode[] childrenNodes = treeNode.getChildren();
					// A selected parent with none of its children selected stands for its direct
					// children (one level only). Leaves, and parents with a selected child, are
					// passed on as themselves.
					if (childrenNodes != null && !isChildSelected(treeNode, selection)) {
						nodesToInspect.addAll(CollectionsUtils.safeList(childrenNodes));
					} else {
						nodesToInspect.add(treeNode);
					}
				}
			}
			return enumTree.collectConfigs(nodesToInspect);
		}

	}

}
