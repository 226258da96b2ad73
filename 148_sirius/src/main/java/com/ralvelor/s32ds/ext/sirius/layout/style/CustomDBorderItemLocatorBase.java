package com.ralvelor.s32ds.ext.sirius.layout.style;

import org.eclipse.draw2d.IFigure;
import org.eclipse.sirius.diagram.DDiagramElement;
import org.eclipse.sirius.diagram.ui.tools.api.figure.locator.DBorderItemLocator;

/**
 * Border item locator whose side of the parent can be changed by subclasses through
 * {@link #verifySuggestedSide(int)}.
 */
public class CustomDBorderItemLocatorBase extends DBorderItemLocator {

	public CustomDBorderItemLocatorBase(IFigure parentFigure, DDiagramElement diagramElementBorderItem) {
		super(parentFigure);
	}

	@Override
	public int getPreferredSideOfParent() {
		return verifySuggestedSide(super.getPreferredSideOfParent());
	}

	/**
	 * Places the item on the side chosen by {@link #verifySuggestedSide(int)}.
	 */
	@Override
	public void relocate(IFigure borderItem) {
		int suggestedSide = super.getPreferredSideOfParent();
		setPreferredSideOfParent(verifySuggestedSide(suggestedSide));
		try {
			super.relocate(borderItem);
		} finally {
			setPreferredSideOfParent(suggestedSide);
		}
	}

	/**
	 * @param suggestedSide the side suggested for the item, one of the PositionConstants WEST,
	 *                      EAST, NORTH and SOUTH
	 * @return the side the item goes on; this base keeps the suggested side
	 */
	protected int verifySuggestedSide(int suggestedSide) {
		return suggestedSide;
	}
}
