package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

/**
 * Interface of processor power rail to be implemented by data filling provider
 *
 */
public interface ICpuPowerRail extends ICPUDeviceCommonName {
	
	/**
	 * Returns true if the power rail is in conflict with other power rails sharing common power sources. This is true if a power source
	 * has been allocated by multiple power rails (including resources allocated by power source that it self has been allocated from another
	 * higher-level power source.
	 *
	 * @return true if the power rail is in conflict with other power rails
	 */
	boolean isInConflict();	

	/**
	 * Returns true if the power rail has limited voltage range.
	 *
	 * @return true if the power rail has limited voltage range
	 */
	boolean isVoltageRangeLimited();	

	/**
	 * Returns internal/technical (locale independent) ID of the power rail.
	 *
	 * @return internal/technical (locale independent) ID of the power rail
	 */
	@NonNull String getId();	

	/**
	 * Returns name of the power rail
	 *
	 * @return name of the power rail
	 */
	@Override	
	@NonNull String getName();
	
	/**
	 * Return description of the power rail
	 *
	 * @return description of the power rail
	 */
	@NonNull String getDescription();	
	
	/**
	 * Method returns current voltage level applied to the power rail (in Volts).
	 * 
	 * @return current voltage level applied to power rail (in Volts)
	 */
	double getVoltageLevelValue();
	
	/**
	 * Method sets new voltage level of the power rail.
	 * 
	 * @param newLevel
	 *            new voltage level to be set (in Volts)
	 * @param isUserAction
	 *            flag specifying if the action is triggered by user
	 */	
	void setVoltageLevelValue(double newLevel, boolean isUserAction);
	
	/**
	 * Method returns the lower limit of the voltage in Volts if the range is limited ({@link #isVoltageRangeLimited()} returns <code>true</code>), otherwise the value is undefined.
	 * 
	 * @return lower limit of the voltage in Volts if the range is limited ({@link #isVoltageRangeLimited()} returns <code>true</code>, otherwise the value is undefined
	 */
	double getVoltageRangeLoLimitValue();
	
	/**
	 * Method returns the upper limit of the voltage in Volts if the range is limited ({@link #isVoltageRangeLimited()} returns <code>true</code>), otherwise the value is undefined.
	 * 
	 * @return upper limit of the voltage in Volts if the range is limited ({@link #isVoltageRangeLimited()} returns <code>true</code>, otherwise the value is undefined
	 */
	double getVoltageRangeHiLimitValue();
	
	/**
	 * Method returns a list of all pre-defined allowed voltage values.
	 * 
	 * @return a list of all pre-defined allowed voltage
	 */
	@Nullable List<@NonNull Double> getVoltageAllowedValues();
}
