/*
 * EMF model object for a pin, with name, label and description strings, a list of pin connections,
 * and single containers for options, functional properties and register-sequence constraints.
 * IPinType extends it with package placement data, and IPinsType also keeps unbonded pins as plain
 * IPin objects.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPin extends EObject {

	IOptionsType getOptions();

	void setOptions(IOptionsType value);

	EList<IPinConnection> getConnections();

	IFunctionalPropertiesType getFunctionalProperties();

	void setFunctionalProperties(IFunctionalPropertiesType value);

	IConstraintsType getConstraints();

	void setConstraints(IConstraintsType value);

	public String getDescription();

	public void setDescription(final String description);

	public String getLabel();

	public void setLabel(final String label);

	public String getName();

	public void setName(final String name);

	boolean isPowerPin();

	void setPowerPin(boolean value);

	/**
	 * powerPin is unsettable: unsetPowerPin clears it back to no value, and isSetPowerPin tells an
	 * explicit false apart from a flag that was never set.
	 */
	void unsetPowerPin();

	boolean isSetPowerPin();

}
