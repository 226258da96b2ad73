/*
 * Describes one signal route through its connections, its constraints, and a string id, name and
 * description. Because it is an IConfigurable, it also carries a configurator.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredSignalRoute;

public interface ISignalRouteType extends IConfigurable {

	IConnectionsType getConnections();

	void setConnections(IConnectionsType value);

	IConstraintsType getConstraints();

	void setConstraints(IConstraintsType value);

	String getDescription();

	void setDescription(String value);

	String getId();

	void setId(String value);

	String getName();

	void setName(String value);

	/**
	 * The configurator is a ConfiguredSignalRoute, a non-EMF object from the pinsmodel service
	 * package that is attached here and read back by getConfigurator.
	 */
	void setConfigurator(ConfiguredSignalRoute configurator);

	ConfiguredSignalRoute getConfigurator();

}
