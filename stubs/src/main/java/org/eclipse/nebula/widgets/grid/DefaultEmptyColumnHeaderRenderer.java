// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): paints the
// header area right of the last column.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class DefaultEmptyColumnHeaderRenderer extends AbstractRenderer {

	@Override
	public void paint(GC gc, Object value) {
		Rectangle b = getBounds();
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(b);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(b.x, b.y + b.height - 1, b.x + b.width - 1, b.y + b.height - 1);
	}

	@Override
	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		return new Point(wHint == SWT.DEFAULT ? 0 : wHint, hHint == SWT.DEFAULT ? 0 : hHint);
	}
}
