/*
 * EMF model object for a pin power group: id, name and description strings, a list of allowed
 * double values, optional low and high limits, and a voltage value.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IPinPowerGroupType extends EObject {

	List<Double> getAllowedValues();

	void setAllowedValues(List<Double> value);

	public String getDescription();

	public void setDescription(final String description);

	double getHiLimit();

	void setHiLimit(double value);

	/**
	 * Both limits are unsettable doubles, and an unset primitive still returns a number, so check
	 * isSetHiLimit or isSetLoLimit before relying on the value from getHiLimit or getLoLimit.
	 */
	void unsetHiLimit();

	boolean isSetHiLimit();

	public String getId();

	public void setId(final String id);

	double getLoLimit();

	void setLoLimit(double value);

	void unsetLoLimit();

	boolean isSetLoLimit();

	public String getName();

	public void setName(final String name);

	/**
	 * Unlike the limits, voltage has no unset or isSet pair, so its getter cannot report that no
	 * value was given.
	 */
	void setVoltage(double voltage);

	double getVoltage();

}
