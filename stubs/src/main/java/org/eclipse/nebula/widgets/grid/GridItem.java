// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): one row of
// a grid, with a value per column and, in a tree grid, its parent and child rows.
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;

public class GridItem extends Item {

	/** The values of one column. */
	private static final class Cell {
		String text = "";
		Image image;
		Color background;
		Color foreground;
		Font font;
		boolean checked;
		boolean grayed;
		boolean checkable = true;
		String toolTipText;
		int columnSpan;
		int rowSpan;

		Cell copy() {
			Cell c = new Cell();
			c.text = text;
			c.image = image;
			c.background = background;
			c.foreground = foreground;
			c.font = font;
			c.checked = checked;
			c.grayed = grayed;
			c.checkable = checkable;
			c.toolTipText = toolTipText;
			c.columnSpan = columnSpan;
			c.rowSpan = rowSpan;
			return c;
		}
	}

	private final Grid parent;

	private final GridItem parentItem;

	private final List<GridItem> children = new ArrayList<>();

	private final List<Cell> cells = new ArrayList<>();

	private final int level;

	private boolean expanded;

	private Color background;

	private Color foreground;

	private Font font;

	private int height;

	private boolean hasChildren;

	public GridItem(Grid parent, int style) {
		this(parent, style, -1);
	}

	public GridItem(Grid parent, int style, int index) {
		super(parent, style);
		this.parent = parent;
		this.parentItem = null;
		this.level = 0;
		parent.addItem(this, index);
	}

	public GridItem(GridItem parent, int style) {
		this(parent, style, -1);
	}

	public GridItem(GridItem parent, int style, int index) {
		super(parent, style);
		this.parent = parent.parent;
		this.parentItem = parent;
		this.level = parent.level + 1;
		parent.hasChildren = true;
		if (index < 0 || index >= parent.children.size()) {
			parent.children.add(this);
		} else {
			parent.children.add(index, this);
		}
		this.parent.addChildItem(this);
	}

	private Cell cell(int column) {
		while (cells.size() <= column) {
			cells.add(new Cell());
		}
		return cells.get(column);
	}

	private Cell peek(int column) {
		return column >= 0 && column < cells.size() ? cells.get(column) : null;
	}

	void columnAdded(int index) {
		if (index >= 0 && index < cells.size()) {
			cells.add(index, new Cell());
		}
	}

	void columnRemoved(int index) {
		if (index >= 0 && index < cells.size()) {
			cells.remove(index);
		}
	}

	public Grid getParent() {
		checkWidget();
		return parent;
	}

	public GridItem getParentItem() {
		checkWidget();
		return parentItem;
	}

	/** The row's position among all rows of the grid. */
	public int getRowIndex() {
		checkWidget();
		return parent.indexOf(this);
	}

	public int getLevel() {
		return level;
	}

	public GridItem[] getItems() {
		checkWidget();
		return children.toArray(new GridItem[0]);
	}

	List<GridItem> children() {
		return children;
	}

	public int getItemCount() {
		checkWidget();
		return children.size();
	}

	public GridItem getItem(int index) {
		checkWidget();
		return children.get(index);
	}

	public int indexOf(GridItem item) {
		checkWidget();
		return children.indexOf(item);
	}

	public boolean hasChildren() {
		return hasChildren || !children.isEmpty();
	}

	public boolean isExpanded() {
		checkWidget();
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		checkWidget();
		if (this.expanded != expanded) {
			this.expanded = expanded;
			parent.itemsChanged();
		}
	}

	/** Whether every ancestor row is expanded, so the row is shown. */
	public boolean isVisible() {
		for (GridItem p = parentItem; p != null; p = p.parentItem) {
			if (!p.expanded) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getText() {
		return getText(0);
	}

	@Override
	public void setText(String string) {
		setText(0, string);
	}

	public String getText(int column) {
		checkWidget();
		Cell c = peek(column);
		return c == null ? "" : c.text;
	}

	public void setText(int column, String text) {
		checkWidget();
		if (text == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		cell(column).text = text;
		if (column == 0) {
			super.setText(text);
		}
		parent.redraw();
	}

	@Override
	public Image getImage() {
		return getImage(0);
	}

	@Override
	public void setImage(Image image) {
		setImage(0, image);
	}

	public Image getImage(int column) {
		checkWidget();
		Cell c = peek(column);
		return c == null ? null : c.image;
	}

	public void setImage(int column, Image image) {
		checkWidget();
		cell(column).image = image;
		parent.redraw();
	}

	public Color getBackground() {
		checkWidget();
		return background != null ? background : parent.getBackground();
	}

	public void setBackground(Color color) {
		checkWidget();
		background = color;
		parent.redraw();
	}

	public Color getBackground(int column) {
		checkWidget();
		Cell c = peek(column);
		return c != null && c.background != null ? c.background : getBackground();
	}

	public void setBackground(int column, Color color) {
		checkWidget();
		cell(column).background = color;
		parent.redraw();
	}

	public Color getForeground() {
		checkWidget();
		return foreground != null ? foreground : parent.getForeground();
	}

	public void setForeground(Color color) {
		checkWidget();
		foreground = color;
		parent.redraw();
	}

	public Color getForeground(int column) {
		checkWidget();
		Cell c = peek(column);
		return c != null && c.foreground != null ? c.foreground : getForeground();
	}

	public void setForeground(int column, Color color) {
		checkWidget();
		cell(column).foreground = color;
		parent.redraw();
	}

	public Font getFont() {
		checkWidget();
		return font != null ? font : parent.getFont();
	}

	public void setFont(Font font) {
		checkWidget();
		this.font = font;
		parent.redraw();
	}

	public Font getFont(int column) {
		checkWidget();
		Cell c = peek(column);
		return c != null && c.font != null ? c.font : getFont();
	}

	public void setFont(int column, Font font) {
		checkWidget();
		cell(column).font = font;
		parent.redraw();
	}

	public boolean getChecked() {
		return getChecked(0);
	}

	public void setChecked(boolean checked) {
		setChecked(0, checked);
	}

	public boolean getChecked(int column) {
		checkWidget();
		Cell c = peek(column);
		return c != null && c.checked;
	}

	public void setChecked(int column, boolean checked) {
		checkWidget();
		cell(column).checked = checked;
		parent.redraw();
	}

	public boolean getGrayed() {
		return getGrayed(0);
	}

	public void setGrayed(boolean grayed) {
		setGrayed(0, grayed);
	}

	public boolean getGrayed(int column) {
		checkWidget();
		Cell c = peek(column);
		return c != null && c.grayed;
	}

	public void setGrayed(int column, boolean grayed) {
		checkWidget();
		cell(column).grayed = grayed;
		parent.redraw();
	}

	public boolean getCheckable(int column) {
		checkWidget();
		Cell c = peek(column);
		return c == null || c.checkable;
	}

	public void setCheckable(int column, boolean checkable) {
		checkWidget();
		cell(column).checkable = checkable;
		parent.redraw();
	}

	public String getToolTipText(int column) {
		checkWidget();
		Cell c = peek(column);
		return c == null ? null : c.toolTipText;
	}

	/**
	 * Only stores the text, which nothing in this stub shows; in Nebula it appears when the
	 * pointer rests on the cell.
	 */
	public void setToolTipText(int column, String tooltip) {
		checkWidget();
		cell(column).toolTipText = tooltip;
	}

	public int getColumnSpan(int column) {
		checkWidget();
		Cell c = peek(column);
		return c == null ? 0 : c.columnSpan;
	}

	/** Lets the cell cover this many further columns. */
	public void setColumnSpan(int column, int span) {
		checkWidget();
		cell(column).columnSpan = Math.max(0, span);
		parent.redraw();
	}

	/**
	 * This stub has no setter for the row span, so the result is always 0; Nebula's setRowSpan
	 * lets a cell cover further rows below it.
	 */
	public int getRowSpan(int column) {
		checkWidget();
		Cell c = peek(column);
		return c == null ? 0 : c.rowSpan;
	}

	public int getHeight() {
		checkWidget();
		return height > 0 ? height : parent.getItemHeight();
	}

	public void setHeight(int height) {
		checkWidget();
		this.height = height;
		parent.itemsChanged();
	}

	/** The bounds of the cell in the given column, relative to the grid; empty while the row is not shown. */
	public Rectangle getBounds(int column) {
		checkWidget();
		return parent.cellBounds(this, column);
	}

	/** Clears the values of every column, and those of the child rows when all is true. */
	public void clear(boolean all) {
		checkWidget();
		List<Cell> fresh = new ArrayList<>();
		for (Cell c : cells) {
			Cell n = new Cell();
			n.columnSpan = c.columnSpan;
			fresh.add(n);
		}
		cells.clear();
		cells.addAll(fresh);
		super.setText("");
		background = null;
		foreground = null;
		font = null;
		if (all) {
			for (GridItem child : children) {
				child.clear(true);
			}
		}
		parent.redraw();
	}


	@Override
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		for (GridItem child : new ArrayList<>(children)) {
			child.dispose();
		}
		if (!parent.isDisposing()) {
			if (parentItem != null) {
				parentItem.children.remove(this);
			}
			parent.removeItem(this);
		}
		super.dispose();
	}
}
