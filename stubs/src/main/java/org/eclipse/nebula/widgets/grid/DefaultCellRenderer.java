// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): paints a
// cell's background, tree toggle, check box, image and text.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class DefaultCellRenderer extends GridCellRenderer {

	static final int MARGIN = 3;

	static final int INDENT = 16;

	@Override
	public void paint(GC gc, Object value) {
		GridItem item = (GridItem) value;
		Rectangle b = getBounds();
		int col = getColumn();
		Color bg = isSelected() ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION) : item.getBackground(col);
		Color fg = isSelected() ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : item.getForeground(col);
		gc.setBackground(bg);
		gc.fillRectangle(b);
		gc.setForeground(fg);
		gc.setFont(item.getFont(col));
		int x = b.x + MARGIN;
		if (isTree()) {
			x += item.getLevel() * INDENT;
			if (item.hasChildren()) {
				int cy = b.y + b.height / 2;
				gc.drawRectangle(x, cy - 4, 8, 8);
				gc.drawLine(x + 2, cy, x + 6, cy);
				if (!item.isExpanded()) {
					gc.drawLine(x + 4, cy - 2, x + 4, cy + 2);
				}
			}
			x += INDENT;
		}
		if (isCheck() && item.getCheckable(col)) {
			int cy = b.y + b.height / 2;
			gc.drawRectangle(x, cy - 6, 12, 12);
			// Only the checked state is drawn here; a grayed state set with setGrayed is never
			// painted, unlike Nebula's grid, which draws grayed check boxes differently from plain
			// ones.
			if (item.getChecked(col)) {
				gc.drawLine(x + 3, cy, x + 5, cy + 3);
				gc.drawLine(x + 5, cy + 3, x + 10, cy - 3);
			}
			x += 16;
		}
		Image image = item.getImage(col);
		if (image != null) {
			Rectangle ib = image.getBounds();
			gc.drawImage(image, x, b.y + (b.height - ib.height) / 2);
			x += ib.width + MARGIN;
		}
		String text = item.getText(col);
		Point ext = gc.textExtent(text);
		int tx = x;
		if (getAlignment() == SWT.RIGHT) {
			tx = Math.max(x, b.x + b.width - MARGIN - ext.x);
		} else if (getAlignment() == SWT.CENTER) {
			tx = Math.max(x, b.x + (b.width - ext.x) / 2);
		}
		gc.setClipping(b);
		// The text is always drawn on one line and clipped at the cell's edge, even when word wrap
		// is on; Nebula's default cell renderer wraps it over several lines when word wrap is set.
		gc.drawText(text, tx, b.y + (b.height - ext.y) / 2, true);
		gc.setClipping((Rectangle) null);
	}

	/**
	 * Bounds of the cell's text relative to the cell's origin, laid out as paint() lays it out. With
	 * preferred the width is the text's own width, otherwise the room left for it in the cell.
	 */
	public Rectangle getTextBounds(GridItem item, boolean preferred) {
		Rectangle b = getBounds();
		int col = getColumn();
		int x = MARGIN;
		if (isTree()) {
			x += (item.getLevel() + 1) * INDENT;
		}
		if (isCheck() && item.getCheckable(col)) {
			x += 16;
		}
		Image image = item.getImage(col);
		if (image != null) {
			x += image.getBounds().width + MARGIN;
		}
		GC gc = new GC(item.getParent());
		Point ext;
		try {
			gc.setFont(item.getFont(col));
			ext = gc.textExtent(item.getText(col));
		} finally {
			gc.dispose();
		}
		int tx = x;
		if (getAlignment() == SWT.RIGHT) {
			tx = Math.max(x, b.width - MARGIN - ext.x);
		} else if (getAlignment() == SWT.CENTER) {
			tx = Math.max(x, (b.width - ext.x) / 2);
		}
		int width = preferred ? ext.x : Math.max(0, b.width - tx - MARGIN);
		return new Rectangle(tx, (b.height - ext.y) / 2, width, ext.y);
	}

	@Override
	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		GridItem item = (GridItem) value;
		int col = getColumn();
		gc.setFont(item.getFont(col));
		Point ext = gc.textExtent(item.getText(col));
		int w = ext.x + 2 * MARGIN;
		int h = ext.y + 2 * MARGIN;
		Image image = item.getImage(col);
		if (image != null) {
			w += image.getBounds().width + MARGIN;
			h = Math.max(h, image.getBounds().height + 2 * MARGIN);
		}
		if (isTree()) {
			w += (item.getLevel() + 1) * INDENT;
		}
		if (isCheck()) {
			w += 16;
		}
		return new Point(wHint == SWT.DEFAULT ? w : wHint, hHint == SWT.DEFAULT ? h : hHint);
	}
}
