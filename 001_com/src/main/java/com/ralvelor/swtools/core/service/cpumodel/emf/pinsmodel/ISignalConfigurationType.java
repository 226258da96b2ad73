/*
 * Defines the top-level EMF object of a pin and signal model: fourteen single-valued section
 * objects, each read and replaced through its own getter and setter, plus a link to a
 * PinsModelQuery. Several sections, such as signal routes, pins and power groups, are containers
 * whose lists are declared in sibling interfaces. Callers walk from this object down to individual
 * routes, functions and properties. The object also acts as an IGlobalContextProvider for code
 * that needs a global context.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;

import org.eclipse.emf.ecore.EObject;

public interface ISignalConfigurationType extends EObject, IGlobalContextProvider {

	IPartInformationType getPartInformation();

	void setPartInformation(IPartInformationType value);

	IPeripheralTypesType getPeripheralTypes();

	void setPeripheralTypes(IPeripheralTypesType value);

	IPeripheralsType getPeripherals();

	void setPeripherals(IPeripheralsType value);

	IRoutingAliasesType getRoutingAliases();

	void setRoutingAliases(IRoutingAliasesType value);

	IPackageFunctionsType getPackageFunctions();

	void setPackageFunctions(IPackageFunctionsType value);

	INonPeripheralPinFunctionsType getNonPeripheralPinFunctions();

	void setNonPeripheralPinFunctions(INonPeripheralPinFunctionsType value);

	IUnroutedPinFunctionsType getUnroutedPinFunctions();

	void setUnroutedPinFunctions(IUnroutedPinFunctionsType value);

	IFunctionalPropertiesDeclarationsType getFunctionalPropertiesDeclarations();

	void setFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType value);

	/**
	 * The configuration sequence and the global constraints are typed from the registersequence
	 * package, not from this pins package.
	 */
	IConfigurationSequenceType getConfigurationSequence();

	void setConfigurationSequence(IConfigurationSequenceType value);

	IPowerGroupsType getPowerGroups();

	void setPowerGroups(IPowerGroupsType value);

	IPinsType getPins();

	void setPins(IPinsType value);

	ISignalRoutesType getSignalRoutes();

	void setSignalRoutes(ISignalRoutesType value);

	ISignalRelatedFunctionalPropertiesType getSignalRelatedFunctionalProperties();

	void setSignalRelatedFunctionalProperties(ISignalRelatedFunctionalPropertiesType value);

	IGlobalConstraintsType getGlobalConstraints();

	void setGlobalConstraints(IGlobalConstraintsType value);

	/**
	 * Links the model to a PinsModelQuery, which is not one of the EMF section objects above.
	 */
	void setPinsModelReference(PinsModelQuery ref);

	PinsModelQuery getPinsModelReference();

}
