/*
 * EMF model object for one peripheral, with string id, name, description and peripheral type
 * attributes and a configuredByCore string list. getPeripheralType returns a plain string, not an
 * IPeripheralTypeType object, so that string has to be matched against type definitions to reach
 * one.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import java.util.List;
import org.eclipse.emf.ecore.EObject;

public interface IPeripheralType extends EObject {

	List<String> getConfiguredByCore();

	void setConfiguredByCore(List<String> value);

	public String getDescription();

	public void setDescription(final String description);

	public String getId();

	public void setId(final String id);

	public String getName();

	public void setName(final String name);

	public String getPeripheralType();

	public void setPeripheralType(final String peripheralType);

}
