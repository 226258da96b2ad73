/*
 * EMF factory for the pins model, with one create method per model interface, from signal
 * reference lists and signal types to pins, connections and the document root, plus access to the
 * model package. Every creator returns the interface type, so code that builds a model in memory
 * works only against these interfaces. The shared instance is eINSTANCE, and the reflective
 * EFactory methods it inherits sit alongside these typed creators.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinsModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface IPinsModelFactory extends EFactory {

	/**
	 * Interface fields are implicitly public static final, so PinsModelFactoryImpl.init runs once,
	 * when the interface is first initialized, and every later read returns that same object.
	 */
	IPinsModelFactory eINSTANCE = PinsModelFactoryImpl.init();

	IAllPeripheralSignalRefs createAllPeripheralSignalRefs();

	IAllPeripheralSignalRefsType createAllPeripheralSignalRefsType();

	IAllPeripheralTypeSignalRefs createAllPeripheralTypeSignalRefs();

	IAllPeripheralTypeSignalRefsType createAllPeripheralTypeSignalRefsType();

	IApplicableModesType createApplicableModesType();

	IApplicableModeType createApplicableModeType();

	IBoolType createBoolType();

	IConfigurationType createConfigurationType();

	IConnectableSignal createConnectableSignal();

	IConnectionSpecificExceptionType createConnectionSpecificExceptionType();

	IConnectionsType createConnectionsType();

	IEnumType createEnumType();

	IFunctionalPropertiesDeclarationsType createFunctionalPropertiesDeclarationsType();

	IFunctionalPropertiesType createFunctionalPropertiesType();

	IFunctionalPropertyDeclarationType createFunctionalPropertyDeclarationType();

	IFunctionalPropertyType createFunctionalPropertyType();

	IGlobalOptionsType createGlobalOptionsType();

	IGroupType createGroupType();

	IGuiType createGuiType();

	IItemType createItemType();

	IMappedNonPeripheral createMappedNonPeripheral();

	IMappedPeripheral createMappedPeripheral();

	IModeSpecificType createModeSpecificType();

	INonPeripheralAliasType createNonPeripheralAliasType();

	INonPeripheralPinFunctionRefType createNonPeripheralPinFunctionRefType();

	INonPeripheralPinFunctionsType createNonPeripheralPinFunctionsType();

	INonPeripheralPinFunctionType createNonPeripheralPinFunctionType();

	IOptionsType createOptionsType();

	IOptionType createOptionType();

	IPackageFunctionsType createPackageFunctionsType();

	IPackageFunctionType createPackageFunctionType();

	IPartInformationType createPartInformationType();

	IPartNumberType createPartNumberType();

	IPeripheralAliasType createPeripheralAliasType();

	/**
	 * Creates a connection to a peripheral signal; its direction requirements, routes and active
	 * state come from the IPeripheralConnection contract.
	 */
	IPeripheralConnection createPeripheralConnection();

	IPeripheralSignalRef createPeripheralSignalRef();

	/**
	 * Kept apart from createPeripheralSignalRef above, because the Type variant also resolves the
	 * referenced signal and its channel instance.
	 */
	IPeripheralSignalRefType createPeripheralSignalRefType();

	IPeripheralSignalsType createPeripheralSignalsType();

	IPeripheralSignalType createPeripheralSignalType();

	IPeripheralsType createPeripheralsType();

	IPeripheralType createPeripheralType();

	IPeripheralTypeSignalRef createPeripheralTypeSignalRef();

	IPeripheralTypeSignalRefType createPeripheralTypeSignalRefType();

	IPeripheralTypesType createPeripheralTypesType();

	IPeripheralTypeType createPeripheralTypeType();

	/**
	 * Creates a plain IPin, the type IPinsType uses for unbonded pins.
	 */
	IPin createPin();

	IPinConnection createPinConnection();

	IPinPowerGroupsType createPinPowerGroupsType();

	IPinPowerGroupType createPinPowerGroupType();

	/**
	 * Creates the document root that holds the signal configuration, along with its
	 * namespace-prefix and schema-location maps.
	 */
	IPinsModelRoot createPinsModelRoot();

	IPinsType createPinsType();

	/**
	 * Creates an IPinType, which adds package coordinates, side, power group and a ConfiguredPin
	 * link to a plain pin.
	 */
	IPinType createPinType();

	IPowerGroupsType createPowerGroupsType();

	IReferenceType createReferenceType();

	IRelatedConnectionsType createRelatedConnectionsType();

	IRoutingAliasesType createRoutingAliasesType();

	ISignalChannelsType createSignalChannelsType();

	ISignalConfigurationType createSignalConfigurationType();

	ISignalFeaturesType createSignalFeaturesType();

	ISignalFeatureType createSignalFeatureType();

	ISignalFunctionalProperty createSignalFunctionalProperty();

	ISignalRelatedFunctionalPropertiesType createSignalRelatedFunctionalPropertiesType();

	ISignalRoutesType createSignalRoutesType();

	ISignalRouteType createSignalRouteType();

	IUnroutedPinFunctionRefType createUnroutedPinFunctionRefType();

	ISignalValidationPowerGroupsType createSignalValidationPowerGroupsType();

	ISignalValidationPowerGroupType createSignalValidationPowerGroupType();

	IStateDeclarationType createStateDeclarationType();

	IStateType createStateType();

	IStringType createStringType();

	/**
	 * The creators for unrouted pin function refs, function containers and single functions
	 * parallel the non-peripheral pin function creators above.
	 */
	IUnroutedPinFunctionRef createUnroutedPinFunctionRef();

	IUnroutedPinFunctionsType createUnroutedPinFunctionsType();

	IUnroutedPinFunctionType createUnroutedPinFunctionType();

	/**
	 * @return the pinsModelPackage
	 */
	IPinsModelPackage getPinsModelPackage();

}
