// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): the state
// that every renderer keeps (bounds, hover, selection, focus, display).
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractRenderer implements IRenderer {

	private Rectangle bounds = new Rectangle(0, 0, 0, 0);

	private boolean hover;

	private boolean selected;

	/**
	 * Focus is stored but has no getter in this stub, while Nebula's AbstractRenderer offers
	 * isFocus().
	 */
	private boolean focus;

	private boolean expanded;

	private Display display;

	@Override
	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		bounds = new Rectangle(x, y, width, height);
	}

	@Override
	public Rectangle getBounds() {
		return bounds;
	}

	@Override
	public void setSize(int width, int height) {
		bounds.width = width;
		bounds.height = height;
	}

	public void setSize(Point size) {
		setSize(size.x, size.y);
	}

	public Point getSize() {
		return new Point(bounds.width, bounds.height);
	}

	@Override
	public void setLocation(int x, int y) {
		bounds.x = x;
		bounds.y = y;
	}

	public void setLocation(Point location) {
		setLocation(location.x, location.y);
	}

	public boolean isHover() {
		return hover;
	}

	@Override
	public void setHover(boolean hover) {
		this.hover = hover;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public Display getDisplay() {
		return display;
	}

	@Override
	public void setDisplay(Display display) {
		this.display = display;
	}
}
