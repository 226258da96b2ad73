package com.ralvelor.s32ds.ext.sirius.layout.style;

import org.eclipse.draw2d.IFigure;
import org.eclipse.sirius.diagram.DDiagramElement;
import org.eclipse.sirius.diagram.ui.tools.api.figure.locator.DBorderItemLocator;

/**
 * Creates the locators placing the border items, such as ports, of diagram elements.
 */
public interface DBorderItemLocatorProducer {

	/**
	 * @param figure                   the figure of the parent element
	 * @param diagramElementBorderItem the border item to place
	 * @return the locator of the border item
	 */
	DBorderItemLocator createDBorderItemLocator(IFigure figure, DDiagramElement diagramElementBorderItem);
}
