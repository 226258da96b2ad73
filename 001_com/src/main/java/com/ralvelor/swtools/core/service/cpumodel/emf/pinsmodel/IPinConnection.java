/*
 * One connection option of a pin, grouping the peripheral connections that can be routed through
 * it and tracking the route configurations and requirement owners applied to it. It is
 * configurable and provides labels through the peripherals-model interfaces it extends. Route
 * configurations are added with addConfiguration and taken away with removeConfiguration,
 * removeConfigurations, clearConfigurations or removeAllRoutingConfigurations.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IModelElementLabelProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RouteConfig;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IPinConnection extends IConfigurable, IModelElementLabelProvider {

	/**
	 * An EMF FeatureMap of connection entries, declared next to the typed list returned by
	 * getConnections.
	 */
	FeatureMap getConnectionsMap();

	EList<IPeripheralConnection> getConnections();

	String getNamePart();

	void setNamePart(String value);

	String getPackageFunction();

	void setPackageFunction(String value);

	/**
	 * Annotated non-null, so an empty set rather than null has to stand for no route
	 * configurations.
	 */
	@NonNull
	Set<RouteConfig> getConfigSet();

	void removeAllRoutingConfigurations();

	/**
	 * Non-null by contract, so an empty collection has to stand for no owners.
	 */
	@NonNull
	Collection<IReqOwner> getOwners();

	boolean isConfiguredOK();

	List<String> getConfiguredByCore();

	void setConfiguredByCore(List<String> value);

	void clearConfigurations();

	/**
	 * Accepts any IConfig subtype, while addConfiguration accepts only RouteConfig, so the removal
	 * methods take a wider type than the add method.
	 */
	void removeConfigurations(@NonNull Collection<? extends IConfig> toRemove);

	void addConfiguration(RouteConfig toAdd);

	void removeConfiguration(@NonNull IConfig toRemove);

}
