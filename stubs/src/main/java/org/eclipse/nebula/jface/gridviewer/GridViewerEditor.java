// Stand-in for the Nebula Grid viewers (org.eclipse.nebula.jface.gridviewer, not served by Maven Central): places
// a cell editor's control over the edited grid cell and keeps it there while the grid scrolls or resizes.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.CellEditor.LayoutData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;

public class GridViewerEditor extends ColumnViewerEditor {

	private Control editor;

	private GridItem item;

	private int column;

	private LayoutData layoutData = new LayoutData();

	private final Listener relayout = e -> place();

	GridViewerEditor(ColumnViewer viewer, ColumnViewerEditorActivationStrategy strategy, int feature) {
		super(viewer, strategy, feature);
		Grid grid = (Grid) viewer.getControl();
		grid.addListener(SWT.Paint, relayout);
		grid.addListener(SWT.Resize, relayout);
	}

	/** Sets up cell editing of a grid viewer. */
	public static void create(ColumnViewer viewer, ColumnViewerEditorActivationStrategy strategy, int feature) {
		viewer.setColumnViewerEditor(new GridViewerEditor(viewer, strategy, feature));
	}

	@Override
	protected void setEditor(Control control, Item cellItem, int columnNumber) {
		editor = control;
		item = (GridItem) cellItem;
		column = columnNumber;
		place();
		// as an SWT control editor does, the editor placed over the cell is shown
		if (control != null && !control.isDisposed()) {
			control.setVisible(true);
		}
	}

	@Override
	protected void setLayoutData(LayoutData data) {
		layoutData = data;
		place();
	}

	private void place() {
		if (editor == null || editor.isDisposed() || item == null || item.isDisposed()) {
			return;
		}
		Rectangle cell = item.getBounds(column);
		int w = layoutData.grabHorizontal ? cell.width : Math.min(cell.width, Math.max(layoutData.minimumWidth, 0));
		int h = Math.max(cell.height, layoutData.minimumHeight);
		Rectangle now = editor.getBounds();
		if (now.x != cell.x || now.y != cell.y || now.width != w || now.height != h) {
			editor.setBounds(cell.x, cell.y, w, h);
		}
	}

	@Override
	protected void updateFocusCell(ViewerCell focusCell, ColumnViewerEditorActivationEvent event) {
		if (focusCell != null && focusCell.getItem() instanceof GridItem) {
			GridItem focused = (GridItem) focusCell.getItem();
			focused.getParent().setFocusItem(focused);
		}
	}
}
