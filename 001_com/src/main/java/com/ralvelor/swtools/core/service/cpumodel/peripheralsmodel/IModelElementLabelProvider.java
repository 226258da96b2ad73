package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

/**
 * For EMF typed element from this package this interface provides correct labels, images etc.
 *
 */
public interface IModelElementLabelProvider {

	/**
	 * Text used for this element's label.
	 */
	public String getLabel();
}
