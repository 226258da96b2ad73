// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): one column
// of a grid, with its header, width, renderers and sort state.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;

public class GridColumn extends Item {

	private final Grid parent;

	private GridColumnGroup group;

	private int width = 10;

	private int minimumWidth;

	private boolean moveable;

	private boolean resizeable = true;

	private boolean visible = true;

	private boolean tree;

	private boolean check;

	private boolean wordWrap;

	private boolean headerWordWrap;

	private int sort = SWT.NONE;

	private int alignment = SWT.LEFT;

	private String headerTooltip;

	private Font headerFont;

	private boolean cellSelectionEnabled = true;

	private GridHeaderRenderer headerRenderer = new DefaultColumnHeaderRenderer();

	private GridCellRenderer cellRenderer = new DefaultCellRenderer();

	public GridColumn(Grid parent, int style) {
		this(parent, style, -1);
	}

	public GridColumn(Grid parent, int style, int index) {
		super(parent, style);
		this.parent = parent;
		check = (style & SWT.CHECK) != 0;
		alignment = (style & SWT.RIGHT) != 0 ? SWT.RIGHT : (style & SWT.CENTER) != 0 ? SWT.CENTER : SWT.LEFT;
		setupRenderers();
		parent.addColumn(this, index);
	}

	public GridColumn(GridColumnGroup group, int style) {
		this(group.getParent(), style, group.getParent().lastIndexInGroup(group));
		this.group = group;
		group.addColumn(this);
	}

	private void setupRenderers() {
		headerRenderer.setDisplay(getDisplay());
		cellRenderer.setDisplay(getDisplay());
		cellRenderer.setCheck(check);
		cellRenderer.setTree(tree);
		cellRenderer.setAlignment(alignment);
		cellRenderer.setWordWrap(wordWrap);
	}

	public Grid getParent() {
		checkWidget();
		return parent;
	}

	public GridColumnGroup getColumnGroup() {
		return group;
	}

	public int getWidth() {
		checkWidget();
		return width;
	}

	public void setWidth(int width) {
		setWidth(width, true);
	}

	public void setWidth(int width, boolean redraw) {
		checkWidget();
		this.width = Math.max(minimumWidth, width);
		notifyListeners(SWT.Resize, new Event());
		if (redraw) {
			parent.columnsChanged();
		}
	}

	public int getMinimumWidth() {
		return minimumWidth;
	}

	public void setMinimumWidth(int minimumWidth) {
		checkWidget();
		this.minimumWidth = Math.max(0, minimumWidth);
		if (width < this.minimumWidth) {
			setWidth(this.minimumWidth);
		}
	}

	/** Sets the width that fits the header and every item's cell in this column. */
	public void pack() {
		checkWidget();
		GC gc = new GC(parent);
		try {
			int w = headerRenderer.computeSize(gc, SWT.DEFAULT, SWT.DEFAULT, this).x;
			int index = parent.indexOf(this);
			cellRenderer.setColumn(index);
			for (GridItem item : parent.getItems()) {
				if (item.isVisible()) {
					w = Math.max(w, cellRenderer.computeSize(gc, SWT.DEFAULT, SWT.DEFAULT, item).x);
				}
			}
			setWidth(w);
		} finally {
			gc.dispose();
		}
	}

	/**
	 * Only stores the flag, which nothing in this stub reads; in Nebula a moveable column can be
	 * dragged by the user to a new position.
	 */
	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}

	/**
	 * This stub has no setter, so the result is always true; Nebula's setResizeable lets a column
	 * be given a width the user cannot change.
	 */
	public boolean getResizeable() {
		return resizeable;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		checkWidget();
		if (this.visible != visible) {
			this.visible = visible;
			notifyListeners(visible ? SWT.Show : SWT.Hide, new Event());
			parent.columnsChanged();
		}
	}

	public boolean isTree() {
		return tree;
	}

	public void setTree(boolean tree) {
		this.tree = tree;
		cellRenderer.setTree(tree);
		parent.redraw();
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheckable(boolean checkable) {
		this.check = checkable;
		cellRenderer.setCheck(checkable);
		parent.redraw();
	}

	public boolean getCheckable() {
		return check;
	}

	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
		cellRenderer.setWordWrap(wordWrap);
	}

	public boolean getHeaderWordWrap() {
		return headerWordWrap;
	}

	public void setHeaderWordWrap(boolean headerWordWrap) {
		this.headerWordWrap = headerWordWrap;
		headerRenderer.setWordWrap(headerWordWrap);
	}

	public int getSort() {
		return sort;
	}

	/** Shows the sort arrow: SWT.UP, SWT.DOWN or SWT.NONE. */
	public void setSort(int sort) {
		checkWidget();
		this.sort = sort;
		parent.redraw();
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
		cellRenderer.setAlignment(alignment);
		parent.redraw();
	}

	public String getHeaderTooltip() {
		return headerTooltip;
	}

	/**
	 * Only stores the text, which nothing in this stub shows; in Nebula it appears when the
	 * pointer rests on the column header.
	 */
	public void setHeaderTooltip(String headerTooltip) {
		this.headerTooltip = headerTooltip;
	}

	public Font getHeaderFont() {
		return headerFont != null ? headerFont : parent.getFont();
	}

	public void setHeaderFont(Font headerFont) {
		this.headerFont = headerFont;
		parent.redraw();
	}

	public boolean getCellSelectionEnabled() {
		return cellSelectionEnabled;
	}

	/**
	 * Only stores the flag, which nothing in this stub reads; in Nebula it keeps the cells of this
	 * column out of cell selection.
	 */
	public void setCellSelectionEnabled(boolean enabled) {
		this.cellSelectionEnabled = enabled;
	}

	public GridHeaderRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	public void setHeaderRenderer(GridHeaderRenderer renderer) {
		checkWidget();
		headerRenderer = renderer;
		headerRenderer.setDisplay(getDisplay());
		headerRenderer.setWordWrap(headerWordWrap);
		parent.redraw();
	}

	public GridCellRenderer getCellRenderer() {
		return cellRenderer;
	}

	public void setCellRenderer(GridCellRenderer renderer) {
		checkWidget();
		cellRenderer = renderer;
		setupRenderers();
		parent.redraw();
	}

	@Override
	public void setText(String string) {
		super.setText(string);
		parent.redraw();
	}

	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		addTypedListener(listener, SWT.Selection);
	}

	public void removeSelectionListener(SelectionListener listener) {
		checkWidget();
		removeTypedListener(SWT.Selection, listener);
	}

	public void addControlListener(ControlListener listener) {
		checkWidget();
		addTypedListener(listener, SWT.Resize, SWT.Move);
	}

	@Override
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		if (!parent.isDisposing()) {
			parent.removeColumn(this);
		}
		if (group != null) {
			group.removeColumn(this);
		}
		super.dispose();
	}
}
