// Stand-in for the Nebula Grid viewers (org.eclipse.nebula.jface.gridviewer, not served by Maven Central): the JFace
// view of one grid row.
package org.eclipse.nebula.jface.gridviewer;

import java.util.LinkedList;

import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * In getNeighbor, any direction other than ABOVE is taken as below in this stub, whereas Nebula's
 * row throws IllegalArgumentException for a direction that is neither ABOVE nor BELOW.
 */
public class GridViewerRow extends ViewerRow {

	private GridItem item;

	GridViewerRow(GridItem item) {
		this.item = item;
	}

	void setItem(GridItem item) {
		this.item = item;
	}

	@Override
	public Rectangle getBounds(int columnIndex) {
		return item.getBounds(columnIndex);
	}

	@Override
	public Rectangle getBounds() {
		Grid grid = item.getParent();
		Rectangle first = item.getBounds(0);
		return new Rectangle(first.x, first.y, Math.max(grid.getClientArea().width, first.width), item.getHeight());
	}

	@Override
	public Widget getItem() {
		return item;
	}

	@Override
	public int getColumnCount() {
		return item.getParent().getColumnCount();
	}

	@Override
	public Image getImage(int columnIndex) {
		return item.getImage(columnIndex);
	}

	@Override
	public void setImage(int columnIndex, Image image) {
		if (item.getImage(columnIndex) != image) {
			item.setImage(columnIndex, image);
		}
	}

	@Override
	public String getText(int columnIndex) {
		return item.getText(columnIndex);
	}

	@Override
	public void setText(int columnIndex, String text) {
		item.setText(columnIndex, text == null ? "" : text);
	}

	@Override
	public Color getBackground(int columnIndex) {
		return item.getBackground(columnIndex);
	}

	@Override
	public void setBackground(int columnIndex, Color color) {
		item.setBackground(columnIndex, color);
	}

	@Override
	public Color getForeground(int columnIndex) {
		return item.getForeground(columnIndex);
	}

	@Override
	public void setForeground(int columnIndex, Color color) {
		item.setForeground(columnIndex, color);
	}

	@Override
	public Font getFont(int columnIndex) {
		return item.getFont(columnIndex);
	}

	@Override
	public void setFont(int columnIndex, Font font) {
		item.setFont(columnIndex, font);
	}

	@Override
	public Control getControl() {
		return item.getParent();
	}

	@Override
	public ViewerRow getNeighbor(int direction, boolean sameLevel) {
		Grid grid = item.getParent();
		GridItem[] all = grid.getItems();
		int at = grid.indexOf(item);
		int step = direction == ABOVE ? -1 : 1;
		for (int i = at + step; i >= 0 && i < all.length; i += step) {
			GridItem candidate = all[i];
			if (!candidate.isVisible()) {
				continue;
			}
			if (sameLevel && candidate.getLevel() != item.getLevel()) {
				continue;
			}
			return new GridViewerRow(candidate);
		}
		return null;
	}

	@Override
	public TreePath getTreePath() {
		LinkedList<Object> segments = new LinkedList<>();
		for (GridItem i = item; i != null; i = i.getParentItem()) {
			segments.addFirst(i.getData());
		}
		return new TreePath(segments.toArray());
	}

	@Override
	public Object clone() {
		return new GridViewerRow(item);
	}

	@Override
	public Object getElement() {
		return item.getData();
	}
}
