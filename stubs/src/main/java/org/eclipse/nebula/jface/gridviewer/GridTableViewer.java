// Stand-in for the Nebula Grid viewers (org.eclipse.nebula.jface.gridviewer, not served by Maven Central): a JFace
// table viewer over a Grid, one row per element.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.AbstractTableViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;

public class GridTableViewer extends AbstractTableViewer {

	private final Grid grid;

	public GridTableViewer(Composite parent) {
		this(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
	}

	public GridTableViewer(Composite parent, int style) {
		this(new Grid(parent, style));
	}

	/**
	 * Unlike Nebula's viewer, this stub has no row header label provider: nothing here calls
	 * GridColumnLabelProvider.getRowHeaderText or fills row headers.
	 */
	public GridTableViewer(Grid grid) {
		this.grid = grid;
		hookControl(grid);
	}

	public Grid getGrid() {
		return grid;
	}

	@Override
	public Control getControl() {
		return grid;
	}

	@Override
	protected ColumnViewerEditor createViewerEditor() {
		return new GridViewerEditor(this, new ColumnViewerEditorActivationStrategy(this), ColumnViewerEditor.DEFAULT);
	}

	@Override
	protected ViewerRow internalCreateNewRowPart(int style, int rowIndex) {
		return new GridViewerRow(new GridItem(grid, style, rowIndex));
	}

	@Override
	protected ViewerRow getViewerRowFromItem(Widget item) {
		return item instanceof GridItem ? new GridViewerRow((GridItem) item) : null;
	}

	@Override
	protected Widget getColumnViewerOwner(int columnIndex) {
		if (columnIndex < 0 || (columnIndex == 0 && grid.getColumnCount() == 0)) {
			return grid;
		}
		return columnIndex < grid.getColumnCount() ? grid.getColumn(columnIndex) : null;
	}

	@Override
	protected Item getItemAt(Point point) {
		return grid.getItem(point);
	}

	@Override
	protected int doGetColumnCount() {
		return grid.getColumnCount();
	}

	@Override
	protected int doIndexOf(Item item) {
		return grid.indexOf((GridItem) item);
	}

	@Override
	protected int doGetItemCount() {
		return grid.getItemCount();
	}

	@Override
	protected void doSetItemCount(int count) {
		while (grid.getItemCount() > count) {
			grid.remove(grid.getItemCount() - 1);
		}
		while (grid.getItemCount() < count) {
			new GridItem(grid, SWT.NONE);
		}
	}

	@Override
	protected Item[] doGetItems() {
		return grid.getItems();
	}

	@Override
	protected Widget doGetColumn(int index) {
		return grid.getColumn(index);
	}

	@Override
	protected Item doGetItem(int index) {
		return grid.getItem(index);
	}

	@Override
	protected Item[] doGetSelection() {
		return grid.getSelection();
	}

	@Override
	protected int[] doGetSelectionIndices() {
		return grid.getSelectionIndices();
	}

	@Override
	protected void doClearAll() {
		grid.clearAll(false);
	}

	@Override
	protected void doResetItem(Item item) {
		((GridItem) item).clear(false);
	}

	@Override
	protected void doRemove(int start, int end) {
		grid.remove(start, end);
	}

	@Override
	protected void doRemoveAll() {
		grid.removeAll();
	}

	@Override
	protected void doRemove(int[] indices) {
		grid.remove(indices);
	}

	@Override
	protected void doShowItem(Item item) {
		grid.showItem((GridItem) item);
	}

	@Override
	protected void doDeselectAll() {
		grid.deselectAll();
	}

	@Override
	protected void doSetSelection(Item[] items) {
		GridItem[] selected = new GridItem[items.length];
		for (int i = 0; i < items.length; i++) {
			selected[i] = (GridItem) items[i];
		}
		grid.setSelection(selected);
	}

	@Override
	protected void doShowSelection() {
		grid.showSelection();
	}

	@Override
	protected void doSetSelection(int[] indices) {
		grid.setSelection(indices);
	}

	@Override
	protected void doClear(int index) {
		grid.clear(index, false);
	}

	@Override
	protected void doSelect(int[] indices) {
		grid.select(indices);
	}
}
