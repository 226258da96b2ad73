// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): a header
// spanning several adjacent columns.
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Item;

public class GridColumnGroup extends Item {

	private final Grid parent;

	private final List<GridColumn> columns = new ArrayList<>();

	private boolean expanded = true;

	private boolean headerWordWrap;

	private Font headerFont;

	private GridHeaderRenderer headerRenderer = new DefaultColumnHeaderRenderer();

	public GridColumnGroup(Grid parent, int style) {
		super(parent, style);
		this.parent = parent;
		headerRenderer.setDisplay(getDisplay());
		parent.addColumnGroup(this);
	}

	public Grid getParent() {
		checkWidget();
		return parent;
	}

	public GridColumn[] getColumns() {
		checkWidget();
		return columns.toArray(new GridColumn[0]);
	}

	void addColumn(GridColumn column) {
		columns.add(column);
		parent.columnsChanged();
	}

	void removeColumn(GridColumn column) {
		columns.remove(column);
	}

	public boolean getExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		checkWidget();
		this.expanded = expanded;
		parent.columnsChanged();
	}

	public boolean getHeaderWordWrap() {
		return headerWordWrap;
	}

	public void setHeaderWordWrap(boolean wrap) {
		headerWordWrap = wrap;
		headerRenderer.setWordWrap(wrap);
	}

	public Font getHeaderFont() {
		return headerFont != null ? headerFont : parent.getFont();
	}

	public void setHeaderFont(Font font) {
		headerFont = font;
		parent.redraw();
	}

	public GridHeaderRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	public void setHeaderRenderer(GridHeaderRenderer renderer) {
		checkWidget();
		headerRenderer = renderer;
		headerRenderer.setDisplay(getDisplay());
		parent.redraw();
	}

	@Override
	public void setText(String string) {
		super.setText(string);
		parent.redraw();
	}

	public void addTreeListener(TreeListener listener) {
		checkWidget();
		addTypedListener(listener, SWT.Expand, SWT.Collapse);
	}

	public void removeTreeListener(TreeListener listener) {
		checkWidget();
		removeTypedListener(SWT.Expand, listener);
		removeTypedListener(SWT.Collapse, listener);
	}

	@Override
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		if (!parent.isDisposing()) {
			for (GridColumn column : new ArrayList<>(columns)) {
				column.dispose();
			}
			parent.removeColumnGroup(this);
		}
		super.dispose();
	}
}
