// Stand-in for Sirius's DBorderItemLocator (no registry serves Sirius): the draw2d locator that
// places a border item, such as a port, on a side of its parent figure, centred on that side and
// straddling the parent's border.
package org.eclipse.sirius.diagram.ui.tools.api.figure.locator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class DBorderItemLocator implements Locator {

	private final IFigure parentFigure;

	private int preferredSide;

	/**
	 * Places the border items on the west side of the parent.
	 */
	public DBorderItemLocator(IFigure parentFigure) {
		this(parentFigure, PositionConstants.WEST);
	}

	public DBorderItemLocator(IFigure parentFigure, int preferredSide) {
		this.parentFigure = parentFigure;
		this.preferredSide = preferredSide;
	}

	/**
	 * Returns the side of the parent the items go on: one of the PositionConstants WEST, EAST,
	 * NORTH and SOUTH.
	 */
	public int getPreferredSideOfParent() {
		return preferredSide;
	}

	public void setPreferredSideOfParent(int preferredSide) {
		this.preferredSide = preferredSide;
	}

	/**
	 * Gives the item its preferred size and centres it on the preferred side of the parent, half
	 * inside and half outside the parent's bounds. A side that is not one of the four keeps the
	 * west side.
	 */
	@Override
	public void relocate(IFigure borderItem) {
		Rectangle parent = parentFigure.getBounds();
		Dimension size = borderItem.getPreferredSize();
		int x;
		int y;
		switch (preferredSide) {
			case PositionConstants.EAST:
				x = parent.x + parent.width - size.width / 2;
				y = parent.y + (parent.height - size.height) / 2;
				break;
			case PositionConstants.NORTH:
				x = parent.x + (parent.width - size.width) / 2;
				y = parent.y - size.height / 2;
				break;
			case PositionConstants.SOUTH:
				x = parent.x + (parent.width - size.width) / 2;
				y = parent.y + parent.height - size.height / 2;
				break;
			default:
				x = parent.x - size.width / 2;
				y = parent.y + (parent.height - size.height) / 2;
				break;
		}
		borderItem.setBounds(new Rectangle(x, y, size.width, size.height));
	}
}
