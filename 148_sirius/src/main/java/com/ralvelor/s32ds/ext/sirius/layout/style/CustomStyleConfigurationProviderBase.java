package com.ralvelor.s32ds.ext.sirius.layout.style;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.diagram.DDiagramElement;
import org.eclipse.sirius.diagram.ui.tools.api.figure.locator.DBorderItemLocator;

/**
 * Base of the style configuration providers that place the border items of diagram elements with
 * a custom locator. A subclass tells which domain classes, named "package.Class" as in the
 * viewpoint description, it is enabled for, and gives the producer of their locators; the other
 * border items keep the default locator.
 */
public abstract class CustomStyleConfigurationProviderBase {

	/**
	 * @param domainClassName the domain class name, "package.Class"
	 * @return whether the custom locators apply to the elements of that class
	 */
	protected abstract boolean isEnabled(String domainClassName);

	/**
	 * @return the producer of the custom border item locators
	 */
	protected abstract DBorderItemLocatorProducer createDBorderItemLocatorProducer();

	/**
	 * @param domainClassName the domain class name, "package.Class"
	 * @return whether this provider gives the style configuration of that class
	 */
	public boolean provides(String domainClassName) {
		return domainClassName != null && isEnabled(domainClassName);
	}

	/**
	 * Returns the locator of a border item: the custom one when the provider is enabled for the
	 * domain class of the item's semantic target, else the default locator.
	 *
	 * @param parentFigure             the figure of the parent element
	 * @param diagramElementBorderItem the border item to place
	 * @return the locator of the border item
	 */
	public DBorderItemLocator getBorderItemLocator(IFigure parentFigure, DDiagramElement diagramElementBorderItem) {
		if (provides(getDomainClassName(diagramElementBorderItem.getTarget()))) {
			return createDBorderItemLocatorProducer().createDBorderItemLocator(parentFigure, diagramElementBorderItem);
		}
		return new DBorderItemLocator(parentFigure);
	}

	/**
	 * @param target a semantic element, may be null
	 * @return its domain class name, "package.Class", or null without a target
	 */
	protected static String getDomainClassName(EObject target) {
		if (target == null) {
			return null;
		}
		EClass eClass = target.eClass();
		return eClass.getEPackage().getName() + "." + eClass.getName(); //$NON-NLS-1$
	}
}
