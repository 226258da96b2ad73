// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): the base of
// the renderers that paint a column or column group header.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.graphics.Rectangle;

public abstract class GridHeaderRenderer extends AbstractRenderer {

	private boolean wordWrap;

	public boolean isWordWrap() {
		return wordWrap;
	}

	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
	}

	/** Where the header's text is painted, for a value painted in the current bounds. */
	public Rectangle getTextBounds(Object value, boolean preferred) {
		Rectangle b = getBounds();
		return new Rectangle(b.x + DefaultCellRenderer.MARGIN, b.y, Math.max(0, b.width - 2 * DefaultCellRenderer.MARGIN), b.height);
	}

	/** The area of the header that toggles a column group, or null when it has none. */
	protected Rectangle getControlBounds(Object value, boolean preferred) {
		return null;
	}
}
