// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): paints a
// column's or column group's header text and, for a sorted column, its sort arrow.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;

public class DefaultColumnHeaderRenderer extends GridHeaderRenderer {

	@Override
	public void paint(GC gc, Object value) {
		Item header = (Item) value;
		Rectangle b = getBounds();
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(b);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(b.x + b.width - 1, b.y, b.x + b.width - 1, b.y + b.height - 1);
		gc.drawLine(b.x, b.y + b.height - 1, b.x + b.width - 1, b.y + b.height - 1);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		int x = b.x + DefaultCellRenderer.MARGIN;
		Image image = header.getImage();
		if (image != null) {
			gc.drawImage(image, x, b.y + (b.height - image.getBounds().height) / 2);
			x += image.getBounds().width + DefaultCellRenderer.MARGIN;
		}
		Point ext = gc.textExtent(header.getText());
		gc.setClipping(b);
		// The header text is drawn on one line whatever isWordWrap() returns, unlike Nebula's
		// default header renderer, which wraps it when header word wrap is on.
		gc.drawText(header.getText(), x, b.y + (b.height - ext.y) / 2, true);
		if (header instanceof GridColumn && ((GridColumn) header).getSort() != SWT.NONE) {
			int ax = b.x + b.width - 12;
			int cy = b.y + b.height / 2;
			if (((GridColumn) header).getSort() == SWT.UP) {
				gc.drawLine(ax, cy + 2, ax + 4, cy - 2);
				gc.drawLine(ax + 4, cy - 2, ax + 8, cy + 2);
			} else {
				gc.drawLine(ax, cy - 2, ax + 4, cy + 2);
				gc.drawLine(ax + 4, cy + 2, ax + 8, cy - 2);
			}
		}
		gc.setClipping((Rectangle) null);
	}

	@Override
	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		Item header = (Item) value;
		Point ext = gc.textExtent(header.getText());
		int w = ext.x + 2 * DefaultCellRenderer.MARGIN + 14;
		int h = ext.y + 2 * DefaultCellRenderer.MARGIN;
		if (header.getImage() != null) {
			w += header.getImage().getBounds().width + DefaultCellRenderer.MARGIN;
			h = Math.max(h, header.getImage().getBounds().height + 2 * DefaultCellRenderer.MARGIN);
		}
		return new Point(wHint == SWT.DEFAULT ? w : wHint, hHint == SWT.DEFAULT ? h : hHint);
	}
}
