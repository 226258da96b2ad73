/*
 * Shows a tree grid whose first column names the resources, while every further column or column
 * group stands for a domain, and each leaf cell shows the resulting access for that domain.
 * setInput turns the input's structured domain names into a column model with toColumns. If the
 * grid already has columns of the same shape, it relabels them in place; otherwise it disposes
 * them and rebuilds them. It then hands the root nodes to the viewer and restores which nodes are
 * expanded. Redraw is switched off while this happens, and the scrollbar positions are kept.
 */
package com.ralvelor.swtools.tee.gui.domains_overview;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.SWTUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.master_slave.CellAccessDetail;
import com.ralvelor.swtools.tee.gui.master_slave.MasterSlaveGridStatusColumnLabelProvider;
import com.ralvelor.swtools.tee.gui.widgets.StructuredName;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.data.EmptyMcu;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class DomainsOverviewGrid extends AResourcesGrid {
	/**
	 * Column 0 is the resource names column made by createNamesColumn, so renameColumns starts
	 * counting domain columns here.
	 */
	protected static final int DOMAIN_COLUMNS_START_IDX = 1;

	/**
	 * Starts empty, so the first setInput can never match it and always builds the columns.
	 */
	protected List<IDomainsOverviewColumn> columns = Collections.emptyList();

	@NonNull
	protected DomainsOverviewInput input = new DomainsOverviewInput(new TeeProfile(new EmptyMcu("empty")));

	public DomainsOverviewGrid(Composite parentComposite, DomainsOverviewInput input) {
		super(TeeTables.createGridTreeViewer(parentComposite, SWT.H_SCROLL, false));
		setInput(input);
		SWTFactoryProxy.INSTANCE.setTestId(viewer.getGrid(), "com.ralvelor.swtools.tee.DomainsOverviewTable");
	}

	public void setInput(DomainsOverviewInput newInput) {
		try {
			grid.setRedraw(false);
			Runnable runnable = () -> {
				List<IDomainsOverviewColumn> newColumns = toColumns(newInput);
				// The new column model and input are stored before the columns are renamed or
				// created, because those methods and the cell label providers read the fields.
				boolean sameColumns = grid.getColumnCount() > 0 && areColumnCountsSame(columns, newColumns);
				columns = newColumns;
				this.input = newInput;
				if (sameColumns) {
					renameColumns();
				} else {
					disposeColumns();
					createColumns();
				}

				viewer.setInput(this.input.getRootNodes());
				setExpandedCollapsedNodes(this.input.getRootNodes());
			};
			// Redraw is turned back on in the finally block, even if rebuilding the columns
			// throws.
			SWTUtils.runPreservingScrollbarsPosition(grid, runnable);
		} finally {
			grid.setRedraw(true);
		}
	}

	@SuppressWarnings("restriction")
	void createColumns() {
		createNamesColumn(Messages.get().DomainsOverviewGrid_ColumnResourceTitle);
		for (IDomainsOverviewColumn column : columns) {
			if (column.getSubColumns().isEmpty()) {
				// create as column
				createAsColumn(column);
			} else {
				// create as group
				GridColumnGroup gridColumnGroup = createAsGroup(column);
				// then create its columns
				for (IDomainsOverviewColumn subColumn : column.getSubColumns()) {
					createAsColumnOfGroup(subColumn, gridColumnGroup);
				}
			}
		}
		DefaultColorSchemeSetter.setDefaultColorScheme(grid);
		grid.requestLayout();
	}

	private void createAsColumnOfGroup(IDomainsOverviewColumn columnModel, GridColumnGroup group) {
		setupColumn(columnModel, new GridColumn(group, SWT.NONE));
	}

	private void createAsColumn(IDomainsOverviewColumn columnModel) {
		setupColumn(columnModel, new GridColumn(grid, SWT.NONE));
	}

	private void setupColumn(IDomainsOverviewColumn columnModel, GridColumn column) {
		GridViewerColumn gridViewerColumn = new GridViewerColumn(viewer, column);
		GridColumn viewerColumn = gridViewerColumn.getColumn();
		viewerColumn.setText(columnModel.getName());
		// Minimum width is three em, so a column cannot be dragged narrower than about three
		// characters.
		viewerColumn.setMinimumWidth(3 * getEmWidth());
		gridViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				return MasterSlaveGridStatusColumnLabelProvider.getText(getAccessDetail(element));
			}

			@Override
			public @Nullable Image getImage(Object element) {
				return MasterSlaveGridStatusColumnLabelProvider.getImage(getAccessDetail(element));
			}

			@Override
			public @Nullable Color getBackground(Object element) {
				CellAccessDetail accessDetail = getAccessDetail(element);
				if (MasterSlaveGridStatusColumnLabelProvider.useNoAccessBackground(accessDetail)) {
					return DomainsOverviewGrid.this.getNoAccessBgColor();
				} else {
					return super.getBackground(element);
				}
			}

			// Only a leaf TreeNode with a non-null value gets an access detail; roots and inner
			// nodes get null, so their cells show no text, no image and the default background.
			private @Nullable CellAccessDetail getAccessDetail(Object element) {
				if (element instanceof TreeNode) {
					TreeNode node = (TreeNode) element;
					Object value = node.getValue();
					if (value != null && ArraysUtils.isEmpty(node.getChildren())) {
						// Reads the current input field, not the input passed when the column was
						// built, and passes this column's domain index path, for example [0, 1,
						// 2].
						return input.getResultingAccess(value, null, columnModel.getDomainIndices());
					} else {
						return null; // SHOW NOTHING FOR roots
					}
				} else {
					return null;
				}
			}
		});
	}

	private GridColumnGroup createAsGroup(IDomainsOverviewColumn columnModel) {
		GridColumnGroup gridColumnGroup = new GridColumnGroup(grid, SWT.NONE);
		gridColumnGroup.setText(columnModel.getName());
		return gridColumnGroup;
	}

	void renameColumns() {
		// For the models A (no sub-columns) and B (sub-columns b1, b2), A goes to column 1, B to
		// group 0, b1 to column 2 and b2 to column 3.
		int columnCount = DOMAIN_COLUMNS_START_IDX;
		int groupCount = 0;
		for (IDomainsOverviewColumn column : columns) {
			List<IDomainsOverviewColumn> subColumns = column.getSubColumns();
			if (subColumns.isEmpty()) {
				grid.getColumn(columnCount).setText(column.getName());
				columnCount++;
			} else {
				grid.getColumnGroup(groupCount).setText(column.getName());
				groupCount++;
				for (IDomainsOverviewColumn subColumn : subColumns) {
					grid.getColumn(columnCount).setText(subColumn.getName());
					columnCount++;
				}
			}
		}
	}

	void disposeColumns() {
		// Disposes every group and every column, the names column included, because createColumns
		// creates it again.
		for (GridColumnGroup group : grid.getColumnGroups()) {
			group.dispose();
		}
		for (GridColumn column : grid.getColumns()) {
			column.dispose();
		}
	}

	/**
	 * Wraps both lists in nameless roots so the recursive check also covers the top level. Only
	 * the number of children at each level is compared, never names or indices, which is exactly
	 * what renameColumns needs to reuse the widgets.
	 */
	static boolean areColumnCountsSame(List<IDomainsOverviewColumn> leftColumns,
			List<IDomainsOverviewColumn> rightColumns) {
		DomainsOverviewColumn leftRoot = new DomainsOverviewColumn("", leftColumns, new int[] {});
		DomainsOverviewColumn rightRoot = new DomainsOverviewColumn("", rightColumns, new int[] {});
		return areColumnCountsSame(leftRoot, rightRoot);
	}

	private static boolean areColumnCountsSame(IDomainsOverviewColumn left, IDomainsOverviewColumn right) {
		List<IDomainsOverviewColumn> leftChildren = left.getSubColumns();
		List<IDomainsOverviewColumn> rightChildren = right.getSubColumns();
		if (leftChildren.size() != rightChildren.size()) {
			return false;
		}
		for (int i = 0; i < leftChildren.size(); i++) {
			if (!areColumnCountsSame(leftChildren.get(i), rightChildren.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each domain i becomes one top-level column with the index path [i]. Its nested names are
	 * flattened into that column's sub-columns, and a domain with no sub-names stays a plain
	 * column.
	 */
	static List<IDomainsOverviewColumn> toColumns(DomainsOverviewInput input) {
		List<IDomainsOverviewColumn> result = new ArrayList<>();
		List<StructuredName> domainNames = input.getDomainNames();
		for (int i = 0; i < domainNames.size(); i++) {
			StructuredName domainName = domainNames.get(i);
			int[] indices = { i };
			DomainsOverviewColumn column = new DomainsOverviewColumn(domainName.getName(), new ArrayList<>(), indices);
			addChildrenFlat(column, domainName, "", indices);
			result.add(column);
		}
		return result;
	}

	/**
	 * Only leaf names become sub-columns; inner names just add a "/"-joined prefix. For domain 0
	 * with sub-names X (leaves p, q) and Y, this gives "X/p" [0,0,0], "X/q" [0,0,1] and "Y" [0,1].
	 */
	private static void addChildrenFlat(IDomainsOverviewColumn parentColumn, StructuredName parentTabName,
			String namePrefix, int[] indices) {
		Collection<StructuredName> domainNames = parentTabName.getSubNames();
		for (int i = 0; i < domainNames.size(); i++) {
			StructuredName tabName = CollectionsUtils.get(domainNames, i);
			String tabFullName = namePrefix.isEmpty() ? tabName.getName()
					: namePrefix + "/" + tabName.getName(); //$NON-NLS-1$
			int[] subIndices = ArraysUtils.append(indices, i);
			if (tabName.getSubNames().isEmpty()) {
				parentColumn.getSubColumns()
						.add(new DomainsOverviewColumn(tabFullName, Collections.emptyList(), subIndices));
			} else {
				addChildrenFlat(parentColumn, tabName, tabFullName, subIndices);
			}

		}
	}

	public void dispose() {
		// Disposing the grid widget also disposes its columns and groups.
		grid.dispose();
	}

	@Override
	protected String getExpandedStateIdPrefix() {
		return "DomainsOverview_";
	}

}
