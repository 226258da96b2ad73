/*
 * Models a state as an IConfigValue. It carries a list of configurations, the configuration
 * reported as used, its declaration, a check operation, and active and required flags.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;

import org.eclipse.emf.common.util.EList;

public interface IStateType extends IConfigValue {

	EList<IConfigurationType> getConfiguration();

	String getId();

	void setId(String value);

	IConfigurationType getConfigurationUsed();

	IStateDeclarationType getDeclaration();

	void check();

	boolean isActive();

	boolean isRequired();
}
