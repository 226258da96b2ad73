// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): what paints
// one part of a grid (a header, a cell) inside the bounds it is given.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public interface IRenderer {

	void paint(GC gc, Object value);

	Point computeSize(GC gc, int wHint, int hHint, Object value);

	void setBounds(Rectangle bounds);

	void setBounds(int x, int y, int width, int height);

	Rectangle getBounds();

	void setSize(int width, int height);

	void setLocation(int x, int y);

	void setHover(boolean hover);

	void setSelected(boolean selected);

	void setFocus(boolean focus);

	void setExpanded(boolean expanded);

	void setDisplay(Display display);
}
