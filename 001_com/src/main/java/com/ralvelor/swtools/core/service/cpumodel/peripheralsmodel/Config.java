/*
 * Sorts a configuration's value source into three exclusive cases, checked in order: set by the
 * user, set by registers, or set by default.
 */
package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

/* 
#####################################################################
This class implements abstract class for the modeling programming configuration.
#####################################################################
*/

public abstract class Config implements IConfig
{

	protected abstract RegisterConfigurations getRegistersConfigurations();

	/**
	 * A non-null owner other than AUTO_OWNER counts as a user setting; a null owner or AUTO_OWNER
	 * does not.
	 */
	public boolean isSetByUser()
	{
		if (getOwner()!=null && !getOwner().equals(AUTO_OWNER))
			return true;
		else
			return false;
	}

	/**
	 * A user setting takes priority, so the register configurations are asked only when the user
	 * has not set the value.
	 */
	public boolean isSetByRegisters()
	{
		if (isSetByUser())
			return false;
		
		return getRegistersConfigurations().isRequiredByUser(getRegistersSettings(), false);
	}

	/**
	 * True only when neither earlier check holds, so exactly one of the three queries is true.
	 */
	public boolean isSetByDefault() {
		if (isSetByUser() || isSetByRegisters())
			return false;
		else
			return true;
		}

}
