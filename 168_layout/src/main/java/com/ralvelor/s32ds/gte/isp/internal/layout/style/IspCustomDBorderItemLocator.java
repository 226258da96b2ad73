/*
 * Chooses the side of its parent on which a bordered node is placed. When the align option is off,
 * the suggested side is returned unchanged. Otherwise the side comes from the layout direction and
 * the classifier ID of the element's target EClass: ID 3 goes to WEST for LEFT_RIGHT and NORTH for
 * TOP_DOWN, IDs 4 and 12 go to EAST or SOUTH, and every other ID keeps the suggested side.
 */
package com.ralvelor.s32ds.gte.isp.internal.layout.style;

import com.ralvelor.s32ds.ext.sirius.layout.style.CustomDBorderItemLocatorBase;
import com.ralvelor.s32ds.gte.isp.internal.layout.IspLayoutActivator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.diagram.DDiagramElement;

public class IspCustomDBorderItemLocator extends CustomDBorderItemLocatorBase {

	/**
	 * Kept here so verifySuggestedSide can reach the element's semantic target.
	 */
	private final DDiagramElement diagramElementBorderItem;

	
	public IspCustomDBorderItemLocator(IFigure parentFigure, DDiagramElement diagramElementBorderItem) {
		super(parentFigure, diagramElementBorderItem);
		this.diagramElementBorderItem = diagramElementBorderItem;
	}

	@Override
	protected int verifySuggestedSide(int suggestedSide) {
		if (!IspLayoutActivator.getDefault().isAlignBorderedNodes()) {
			return suggestedSide;
		}
		
		EObject eObject = diagramElementBorderItem.getTarget();
		
		// place bordered nodes on the side matching the flow direction, by target classifier
		switch (IspLayoutActivator.getDefault().getLayoutDirection()) {
		case LEFT_RIGHT:
			switch (eObject.eClass().getClassifierID()) {
			case 3:
				return PositionConstants.WEST;
			case 4:
			case 12:
				return PositionConstants.EAST;
			default:
				return suggestedSide;
			}
		case TOP_DOWN:
			switch (eObject.eClass().getClassifierID()) {
			case 3:
				return PositionConstants.NORTH;
			case 4:
			case 12:
				return PositionConstants.SOUTH;
			default:
				return suggestedSide;
			}
		}

		// Reached only for a direction other than the two handled cases.
		return suggestedSide;
	}

}
