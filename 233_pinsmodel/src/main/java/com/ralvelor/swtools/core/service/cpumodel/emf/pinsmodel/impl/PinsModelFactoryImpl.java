/*
 * Acts as the EMF factory for the pins model, turning class and data type descriptors into new
 * objects and turning attribute values to and from text. Object creation runs through create,
 * which maps each class's numeric classifier ID from 0 to 66 to a method that builds the matching
 * implementation instance. createFromString and convertToString map data type IDs 67 to 90 the
 * same way, to paired parse and print methods. Enumerations parse by literal lookup and reject
 * unknown text, single string types go through the XML Schema string type, and list types split on
 * whitespace, convert each token with the element type's method, and print back joined by single
 * spaces. init returns a factory already registered for the model's namespace, and builds a fresh
 * one only when none is found or the lookup fails.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IMappedNonPeripheral;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IMappedPeripheral;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralAliasType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPackageFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPackageFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPartInformationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPartNumberType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralAliasType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPin;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IReferenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IRoutingAliasesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalChannelsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeaturesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Icon;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Option;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.xml.type.XMLTypeFactory;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class PinsModelFactoryImpl extends EFactoryImpl implements IPinsModelFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static IPinsModelFactory init() {
		// The registry lookup sits in a try block so that any exception from it falls through to
		// building a local factory instead of failing whoever asked for the factory.
		try {
			// Looks the factory up by the model's namespace URI. The cast throws
			// ClassCastException if a factory of another type was registered under that URI, and
			// that exception is handled by the catch below.
			IPinsModelFactory thePinsModelFactory = (IPinsModelFactory)EPackage.Registry.INSTANCE.getEFactory("http://swtools.elnerix.net/Pins/PinsModel"); 
			// A null result means nothing is registered for this namespace yet, which is not an
			// error, so control falls through to the fallback without logging.
			if (thePinsModelFactory != null) {
				return thePinsModelFactory;
			}
		}
		catch (Exception exception) {
			// Only an exception is logged. The method still returns a usable factory, so a caller
			// never sees this failure directly.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached both when no factory is registered and when the lookup threw. Each such call
		// builds a separate instance, so repeated calls in that state do not share one factory
		// object.
		return new PinsModelFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public PinsModelFactoryImpl() {
		// Does nothing beyond the base EFactoryImpl constructor. The constructor is public so that
		// init, and any code that bypasses the registry, can build a factory directly.
		super();
	}

	/**
	 * Generic object creation used by EMF when it only has a class descriptor, such as while
	 * loading a resource. It dispatches on the descriptor's numeric classifier ID and returns the
	 * result of the matching typed creator, so every case number must equal the ID the model
	 * assigns that class, or a different type of object would be built.
	 */
	public EObject create(EClass eClass) {
		// IDs 0 to 66 are the model's classes. Data types use 67 to 90 and are handled only by
		// createFromString and convertToString, so passing a data type descriptor's ID here lands
		// in the default branch.
		switch (eClass.getClassifierID()) {
			case 0: return createAllPeripheralSignalRefs();
			case 1: return createAllPeripheralSignalRefsType();
			case 2: return createAllPeripheralTypeSignalRefs();
			case 3: return createAllPeripheralTypeSignalRefsType();
			case 4: return createApplicableModesType();
			case 5: return createApplicableModeType();
			case 6: return createConfigurationType();
			case 7: return createConnectableSignal();
			case 8: return createConnectionSpecificExceptionType();
			case 9: return createConnectionsType();
			case 10: return createFunctionalPropertiesDeclarationsType();
			case 11: return createFunctionalPropertiesType();
			case 12: return createFunctionalPropertyDeclarationType();
			case 13: return createFunctionalPropertyType();
			case 14: return createGuiType();
			case 15: return createMappedNonPeripheral();
			case 16: return createMappedPeripheral();
			case 17: return createModeSpecificType();
			case 18: return createNonPeripheralAliasType();
			case 19: return createNonPeripheralPinFunctionRefType();
			case 20: return createNonPeripheralPinFunctionsType();
			case 21: return createNonPeripheralPinFunctionType();
			case 22: return createOptionsType();
			case 23: return createOptionType();
			case 24: return createPackageFunctionsType();
			case 25: return createPackageFunctionType();
			case 26: return createPartInformationType();
			case 27: return createPartNumberType();
			case 28: return createPeripheralAliasType();
			case 29: return createPeripheralConnection();
			case 30: return createPeripheralSignalRef();
			case 31: return createPeripheralSignalRefType();
			case 32: return createPeripheralSignalsType();
			case 33: return createPeripheralSignalType();
			case 34: return createPeripheralsType();
			case 35: return createPeripheralType();
			case 36: return createPeripheralTypeSignalRef();
			case 37: return createPeripheralTypeSignalRefType();
			case 38: return createPeripheralTypesType();
			case 39: return createPeripheralTypeType();
			case 40: return createPin();
			case 41: return createPinConnection();
			case 42: return createPinPowerGroupsType();
			case 43: return createPinPowerGroupType();
			case 44: return createPinsType();
			case 45: return createPinType();
			case 46: return createPowerGroupsType();
			case 47: return createReferenceType();
			case 48: return createRelatedConnectionsType();
			case 49: return createRoutingAliasesType();
			case 50: return createSignalChannelsType();
			case 51: return createSignalConfigurationType();
			case 52: return createSignalFeaturesType();
			case 53: return createSignalFeatureType();
			case 54: return createSignalFunctionalProperty();
			case 55: return createSignalRelatedFunctionalPropertiesType();
			case 56: return createSignalRoutesType();
			case 57: return createSignalRouteType();
			case 58: return createSignalValidationPowerGroupsType();
			case 59: return createSignalValidationPowerGroupType();
			case 60: return createStateDeclarationType();
			case 61: return createStateType();
			case 62: return createUnroutedPinFunctionRef();
			case 63: return createUnroutedPinFunctionRefType();
			// ID 64 creates the root object even though the case sits between the unrouted
			// function reference type and the unrouted functions list. The switch follows the
			// numeric IDs, not alphabetical order, so moving this case to match its name would
			// pair it with the wrong ID.
			case 64: return createPinsModelRoot();
			case 65: return createUnroutedPinFunctionsType();
			case 66: return createUnroutedPinFunctionType();
			default:
				// Any ID outside 0 to 66 fails fast with the class name in the message, instead of
				// returning null and failing later at the point of use.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Parses the text form of an attribute value by dispatching on the data type's classifier ID.
	 * 67 to 71 are the enumerations, 72 and 73 are single strings, and 74 to 90 mix plain types,
	 * enumeration object wrappers and whitespace separated lists. Each branch passes the original
	 * descriptor, although several targets ignore it and use a fixed element type instead.
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			// Enumeration parsers throw IllegalArgumentException for unknown text, so a bad
			// literal in loaded data stops parsing here rather than producing a null attribute.
			case 67:
				return createDirectionFromString(eDataType, initialValue);
			case 68:
				return createIconFromString(eDataType, initialValue);
			case 69:
				return createModeFromString(eDataType, initialValue);
			case 70:
				return createOptionFromString(eDataType, initialValue);
			case 71:
				return createPackageSideFromString(eDataType, initialValue);
			// Channel IDs and colors pass through the XML Schema string conversion, so they remain
			// plain strings with no checking of format.
			case 72:
				return createChannelIdFromString(eDataType, initialValue);
			case 73:
				return createColorFromString(eDataType, initialValue);
			case 74:
				return createConfiguredByCoreFromString(eDataType, initialValue);
			case 75:
				return createCoreIdFromString(eDataType, initialValue);
			case 76:
				return createDirectionObjectFromString(eDataType, initialValue);
			// IDs 76, 84, 85, 87 and 88 are object wrappers that resolve to the same enumeration
			// parsers as 67 to 71, so the same text gives the same enumerator under either type.
			case 77:
				return createDirectionsFromString(eDataType, initialValue);
			case 78:
				return createFeaturesTypeFromString(eDataType, initialValue);
			case 79:
				return createFeaturesType1FromString(eDataType, initialValue);
			case 80:
				return createFeaturesType2FromString(eDataType, initialValue);
			case 81:
				return createFeaturesType3FromString(eDataType, initialValue);
			case 82:
				return createFeaturesType4FromString(eDataType, initialValue);
			case 83:
				return createFeaturesType5FromString(eDataType, initialValue);
			case 84:
				return createIconObjectFromString(eDataType, initialValue);
			case 85:
				return createModeObjectFromString(eDataType, initialValue);
			case 86:
				return createModesFromString(eDataType, initialValue);
			case 87:
				return createOptionObjectFromString(eDataType, initialValue);
			case 88:
				return createPackageSideObjectFromString(eDataType, initialValue);
			case 89:
				return createPowerGroupValuesFromString(eDataType, initialValue);
			case 90:
				return createUnifiedIdsFromString(eDataType, initialValue);
			default:
				// Mirrors the default in create. An ID outside 67 to 90 is reported with the data
				// type's name.
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Inverse of createFromString, with the same ID to type mapping. Each enumeration or string
	 * type prints through its own converter, and each list type prints through its list converter,
	 * so a value parsed under one ID should be printed under the same ID to round trip.
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 67:
				return convertDirectionToString(eDataType, instanceValue);
			case 68:
				return convertIconToString(eDataType, instanceValue);
			case 69:
				return convertModeToString(eDataType, instanceValue);
			case 70:
				return convertOptionToString(eDataType, instanceValue);
			case 71:
				return convertPackageSideToString(eDataType, instanceValue);
			case 72:
				return convertChannelIdToString(eDataType, instanceValue);
			case 73:
				return convertColorToString(eDataType, instanceValue);
			case 74:
				return convertConfiguredByCoreToString(eDataType, instanceValue);
			case 75:
				return convertCoreIdToString(eDataType, instanceValue);
			case 76:
				return convertDirectionObjectToString(eDataType, instanceValue);
			case 77:
				return convertDirectionsToString(eDataType, instanceValue);
			case 78:
				return convertFeaturesTypeToString(eDataType, instanceValue);
			case 79:
				return convertFeaturesType1ToString(eDataType, instanceValue);
			case 80:
				return convertFeaturesType2ToString(eDataType, instanceValue);
			case 81:
				return convertFeaturesType3ToString(eDataType, instanceValue);
			case 82:
				return convertFeaturesType4ToString(eDataType, instanceValue);
			case 83:
				return convertFeaturesType5ToString(eDataType, instanceValue);
			case 84:
				return convertIconObjectToString(eDataType, instanceValue);
			case 85:
				return convertModeObjectToString(eDataType, instanceValue);
			case 86:
				return convertModesToString(eDataType, instanceValue);
			case 87:
				return convertOptionObjectToString(eDataType, instanceValue);
			case 88:
				return convertPackageSideObjectToString(eDataType, instanceValue);
			case 89:
				return convertPowerGroupValuesToString(eDataType, instanceValue);
			case 90:
				return convertUnifiedIdsToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each typed creator constructs the matching implementation class and returns it under its
	 * interface type. Nothing here sets a container, a resource or a default value, so the caller
	 * must add the object to the model itself. The methods called by create share this pattern.
	 */
	public IAllPeripheralSignalRefs createAllPeripheralSignalRefs() {
		AllPeripheralSignalRefsImpl allPeripheralSignalRefs = new AllPeripheralSignalRefsImpl();
		return allPeripheralSignalRefs;
	}

	public IAllPeripheralSignalRefsType createAllPeripheralSignalRefsType() {
		AllPeripheralSignalRefsTypeImpl allPeripheralSignalRefsType = new AllPeripheralSignalRefsTypeImpl();
		return allPeripheralSignalRefsType;
	}

	public IAllPeripheralTypeSignalRefs createAllPeripheralTypeSignalRefs() {
		AllPeripheralTypeSignalRefsImpl allPeripheralTypeSignalRefs = new AllPeripheralTypeSignalRefsImpl();
		return allPeripheralTypeSignalRefs;
	}

	public IAllPeripheralTypeSignalRefsType createAllPeripheralTypeSignalRefsType() {
		AllPeripheralTypeSignalRefsTypeImpl allPeripheralTypeSignalRefsType = new AllPeripheralTypeSignalRefsTypeImpl();
		return allPeripheralTypeSignalRefsType;
	}

	public IApplicableModesType createApplicableModesType() {
		ApplicableModesTypeImpl applicableModesType = new ApplicableModesTypeImpl();
		return applicableModesType;
	}

	public IApplicableModeType createApplicableModeType() {
		ApplicableModeTypeImpl applicableModeType = new ApplicableModeTypeImpl();
		return applicableModeType;
	}

	public IConfigurationType createConfigurationType() {
		ConfigurationTypeImpl configurationType = new ConfigurationTypeImpl();
		return configurationType;
	}

	public IConnectableSignal createConnectableSignal() {
		ConnectableSignalImpl connectableSignal = new ConnectableSignalImpl();
		return connectableSignal;
	}

	public IConnectionSpecificExceptionType createConnectionSpecificExceptionType() {
		ConnectionSpecificExceptionTypeImpl connectionSpecificExceptionType = new ConnectionSpecificExceptionTypeImpl();
		return connectionSpecificExceptionType;
	}

	public IConnectionsType createConnectionsType() {
		ConnectionsTypeImpl connectionsType = new ConnectionsTypeImpl();
		return connectionsType;
	}

	public IFunctionalPropertiesDeclarationsType createFunctionalPropertiesDeclarationsType() {
		FunctionalPropertiesDeclarationsTypeImpl functionalPropertiesDeclarationsType = new FunctionalPropertiesDeclarationsTypeImpl();
		return functionalPropertiesDeclarationsType;
	}

	public IFunctionalPropertiesType createFunctionalPropertiesType() {
		FunctionalPropertiesTypeImpl functionalPropertiesType = new FunctionalPropertiesTypeImpl();
		return functionalPropertiesType;
	}

	public IFunctionalPropertyDeclarationType createFunctionalPropertyDeclarationType() {
		FunctionalPropertyDeclarationTypeImpl functionalPropertyDeclarationType = new FunctionalPropertyDeclarationTypeImpl();
		return functionalPropertyDeclarationType;
	}

	public IFunctionalPropertyType createFunctionalPropertyType() {
		FunctionalPropertyTypeImpl functionalPropertyType = new FunctionalPropertyTypeImpl();
		return functionalPropertyType;
	}

	public IGuiType createGuiType() {
		GuiTypeImpl guiType = new GuiTypeImpl();
		return guiType;
	}

	public IMappedNonPeripheral createMappedNonPeripheral() {
		MappedNonPeripheralImpl mappedNonPeripheral = new MappedNonPeripheralImpl();
		return mappedNonPeripheral;
	}

	public IMappedPeripheral createMappedPeripheral() {
		MappedPeripheralImpl mappedPeripheral = new MappedPeripheralImpl();
		return mappedPeripheral;
	}

	public IModeSpecificType createModeSpecificType() {
		ModeSpecificTypeImpl modeSpecificType = new ModeSpecificTypeImpl();
		return modeSpecificType;
	}

	public INonPeripheralAliasType createNonPeripheralAliasType() {
		NonPeripheralAliasTypeImpl nonPeripheralAliasType = new NonPeripheralAliasTypeImpl();
		return nonPeripheralAliasType;
	}

	public INonPeripheralPinFunctionRefType createNonPeripheralPinFunctionRefType() {
		NonPeripheralPinFunctionRefTypeImpl nonPeripheralPinFunctionRefType = new NonPeripheralPinFunctionRefTypeImpl();
		return nonPeripheralPinFunctionRefType;
	}

	public INonPeripheralPinFunctionsType createNonPeripheralPinFunctionsType() {
		NonPeripheralPinFunctionsTypeImpl nonPeripheralPinFunctionsType = new NonPeripheralPinFunctionsTypeImpl();
		return nonPeripheralPinFunctionsType;
	}

	public INonPeripheralPinFunctionType createNonPeripheralPinFunctionType() {
		NonPeripheralPinFunctionTypeImpl nonPeripheralPinFunctionType = new NonPeripheralPinFunctionTypeImpl();
		return nonPeripheralPinFunctionType;
	}

	public IOptionsType createOptionsType() {
		OptionsTypeImpl optionsType = new OptionsTypeImpl();
		return optionsType;
	}

	public IOptionType createOptionType() {
		OptionTypeImpl optionType = new OptionTypeImpl();
		return optionType;
	}

	public IPackageFunctionsType createPackageFunctionsType() {
		PackageFunctionsTypeImpl packageFunctionsType = new PackageFunctionsTypeImpl();
		return packageFunctionsType;
	}

	public IPackageFunctionType createPackageFunctionType() {
		PackageFunctionTypeImpl packageFunctionType = new PackageFunctionTypeImpl();
		return packageFunctionType;
	}

	public IPartInformationType createPartInformationType() {
		PartInformationTypeImpl partInformationType = new PartInformationTypeImpl();
		return partInformationType;
	}

	public IPartNumberType createPartNumberType() {
		PartNumberTypeImpl partNumberType = new PartNumberTypeImpl();
		return partNumberType;
	}

	public IPeripheralAliasType createPeripheralAliasType() {
		PeripheralAliasTypeImpl peripheralAliasType = new PeripheralAliasTypeImpl();
		return peripheralAliasType;
	}

	public IPeripheralConnection createPeripheralConnection() {
		PeripheralConnectionImpl peripheralConnection = new PeripheralConnectionImpl();
		return peripheralConnection;
	}

	public IPeripheralSignalRef createPeripheralSignalRef() {
		PeripheralSignalRefImpl peripheralSignalRef = new PeripheralSignalRefImpl();
		return peripheralSignalRef;
	}

	public IPeripheralSignalRefType createPeripheralSignalRefType() {
		PeripheralSignalRefTypeImpl peripheralSignalRefType = new PeripheralSignalRefTypeImpl();
		return peripheralSignalRefType;
	}

	public IPeripheralSignalsType createPeripheralSignalsType() {
		PeripheralSignalsTypeImpl peripheralSignalsType = new PeripheralSignalsTypeImpl();
		return peripheralSignalsType;
	}

	public IPeripheralSignalType createPeripheralSignalType() {
		PeripheralSignalTypeImpl peripheralSignalType = new PeripheralSignalTypeImpl();
		return peripheralSignalType;
	}

	public IPeripheralsType createPeripheralsType() {
		PeripheralsTypeImpl peripheralsType = new PeripheralsTypeImpl();
		return peripheralsType;
	}

	public IPeripheralType createPeripheralType() {
		PeripheralTypeImpl peripheralType = new PeripheralTypeImpl();
		return peripheralType;
	}

	public IPeripheralTypeSignalRef createPeripheralTypeSignalRef() {
		PeripheralTypeSignalRefImpl peripheralTypeSignalRef = new PeripheralTypeSignalRefImpl();
		return peripheralTypeSignalRef;
	}

	public IPeripheralTypeSignalRefType createPeripheralTypeSignalRefType() {
		PeripheralTypeSignalRefTypeImpl peripheralTypeSignalRefType = new PeripheralTypeSignalRefTypeImpl();
		return peripheralTypeSignalRefType;
	}

	public IPeripheralTypesType createPeripheralTypesType() {
		PeripheralTypesTypeImpl peripheralTypesType = new PeripheralTypesTypeImpl();
		return peripheralTypesType;
	}

	public IPeripheralTypeType createPeripheralTypeType() {
		PeripheralTypeTypeImpl peripheralTypeType = new PeripheralTypeTypeImpl();
		return peripheralTypeType;
	}

	/**
	 * Builds a pin instance. create reaches it through classifier ID 40, and it returns under the
	 * interface type like the other creators.
	 */
	public IPin createPin() {
		PinImpl pin = new PinImpl();
		return pin;
	}

	public IPinConnection createPinConnection() {
		PinConnectionImpl pinConnection = new PinConnectionImpl();
		return pinConnection;
	}

	public IPinPowerGroupsType createPinPowerGroupsType() {
		PinPowerGroupsTypeImpl pinPowerGroupsType = new PinPowerGroupsTypeImpl();
		return pinPowerGroupsType;
	}

	public IPinPowerGroupType createPinPowerGroupType() {
		PinPowerGroupTypeImpl pinPowerGroupType = new PinPowerGroupTypeImpl();
		return pinPowerGroupType;
	}

	/**
	 * Builds the model's root object. It is reached through ID 64 in create and, like the others,
	 * belongs to no resource until the caller adds it to one.
	 */
	public IPinsModelRoot createPinsModelRoot() {
		PinsModelRootImpl pinsModelRoot = new PinsModelRootImpl();
		return pinsModelRoot;
	}

	public IPinsType createPinsType() {
		PinsTypeImpl pinsType = new PinsTypeImpl();
		return pinsType;
	}

	public IPinType createPinType() {
		PinTypeImpl pinType = new PinTypeImpl();
		return pinType;
	}

	public IPowerGroupsType createPowerGroupsType() {
		PowerGroupsTypeImpl powerGroupsType = new PowerGroupsTypeImpl();
		return powerGroupsType;
	}

	public IReferenceType createReferenceType() {
		ReferenceTypeImpl referenceType = new ReferenceTypeImpl();
		return referenceType;
	}

	public IRelatedConnectionsType createRelatedConnectionsType() {
		RelatedConnectionsTypeImpl relatedConnectionsType = new RelatedConnectionsTypeImpl();
		return relatedConnectionsType;
	}

	public IRoutingAliasesType createRoutingAliasesType() {
		RoutingAliasesTypeImpl routingAliasesType = new RoutingAliasesTypeImpl();
		return routingAliasesType;
	}

	public ISignalChannelsType createSignalChannelsType() {
		SignalChannelsTypeImpl signalChannelsType = new SignalChannelsTypeImpl();
		return signalChannelsType;
	}

	public ISignalConfigurationType createSignalConfigurationType() {
		SignalConfigurationTypeImpl signalConfigurationType = new SignalConfigurationTypeImpl();
		return signalConfigurationType;
	}

	public ISignalFeaturesType createSignalFeaturesType() {
		SignalFeaturesTypeImpl signalFeaturesType = new SignalFeaturesTypeImpl();
		return signalFeaturesType;
	}

	public ISignalFeatureType createSignalFeatureType() {
		SignalFeatureTypeImpl signalFeatureType = new SignalFeatureTypeImpl();
		return signalFeatureType;
	}

	public ISignalFunctionalProperty createSignalFunctionalProperty() {
		SignalFunctionalPropertyImpl signalFunctionalProperty = new SignalFunctionalPropertyImpl();
		return signalFunctionalProperty;
	}

	public ISignalRelatedFunctionalPropertiesType createSignalRelatedFunctionalPropertiesType() {
		SignalRelatedFunctionalPropertiesTypeImpl signalRelatedFunctionalPropertiesType = new SignalRelatedFunctionalPropertiesTypeImpl();
		return signalRelatedFunctionalPropertiesType;
	}

	public ISignalRoutesType createSignalRoutesType() {
		SignalRoutesTypeImpl signalRoutesType = new SignalRoutesTypeImpl();
		return signalRoutesType;
	}

	public ISignalRouteType createSignalRouteType() {
		SignalRouteTypeImpl signalRouteType = new SignalRouteTypeImpl();
		return signalRouteType;
	}

	public ISignalValidationPowerGroupsType createSignalValidationPowerGroupsType() {
		SignalValidationPowerGroupsTypeImpl signalValidationPowerGroupsType = new SignalValidationPowerGroupsTypeImpl();
		return signalValidationPowerGroupsType;
	}

	public ISignalValidationPowerGroupType createSignalValidationPowerGroupType() {
		SignalValidationPowerGroupTypeImpl signalValidationPowerGroupType = new SignalValidationPowerGroupTypeImpl();
		return signalValidationPowerGroupType;
	}

	public IStateDeclarationType createStateDeclarationType() {
		StateDeclarationTypeImpl stateDeclarationType = new StateDeclarationTypeImpl();
		return stateDeclarationType;
	}

	public IStateType createStateType() {
		StateTypeImpl stateType = new StateTypeImpl();
		return stateType;
	}

	public IUnroutedPinFunctionRef createUnroutedPinFunctionRef() {
		UnroutedPinFunctionRefImpl unroutedPinFunctionRef = new UnroutedPinFunctionRefImpl();
		return unroutedPinFunctionRef;
	}

	public IUnroutedPinFunctionRefType createUnroutedPinFunctionRefType() {
		UnroutedPinFunctionRefTypeImpl unroutedPinFunctionRefType = new UnroutedPinFunctionRefTypeImpl();
		return unroutedPinFunctionRefType;
	}

	public IUnroutedPinFunctionsType createUnroutedPinFunctionsType() {
		UnroutedPinFunctionsTypeImpl unroutedPinFunctionsType = new UnroutedPinFunctionsTypeImpl();
		return unroutedPinFunctionsType;
	}

	public IUnroutedPinFunctionType createUnroutedPinFunctionType() {
		UnroutedPinFunctionTypeImpl unroutedPinFunctionType = new UnroutedPinFunctionTypeImpl();
		return unroutedPinFunctionType;
	}

	/**
	 * Resolves text to a Direction enumerator using the enum's own get lookup. A null result means
	 * the text matched no literal, and that is turned into an exception naming both the bad value
	 * and the data type, so callers never receive null for a non-matching string.
	 */
	public Direction createDirectionFromString(EDataType eDataType, String initialValue) {
		Direction result = Direction.get(initialValue);
		// The message uses the descriptor's name. That is why the object wrapper and list parsers
		// pass the Direction literal and not their own descriptor: the message then names
		// Direction.
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * Prints an enumerator through its toString. Null maps to null so that an unset attribute
	 * stays unset rather than printing the word null.
	 */
	public String convertDirectionToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same lookup and rejection rule as the Direction parser, applied to Mode. Used directly for
	 * ID 69 and for each token of a Mode list.
	 */
	public Mode createModeFromString(EDataType eDataType, String initialValue) {
		Mode result = Mode.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * Same null-preserving toString conversion as for Direction.
	 */
	public String convertModeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Resolves an Option literal. Text with no matching literal throws instead of returning null.
	 */
	public Option createOptionFromString(EDataType eDataType, String initialValue) {
		Option result = Option.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertOptionToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Resolves a PackageSide literal. Text with no matching literal throws an exception naming the
	 * PackageSide type.
	 */
	public PackageSide createPackageSideFromString(EDataType eDataType, String initialValue) {
		PackageSide result = PackageSide.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertPackageSideToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Channel IDs are stored as plain strings. The XMLType string conversion returns an Object,
	 * hence the cast, and the descriptor passed in is not consulted.
	 */
	public String createChannelIdFromString(EDataType eDataType, String initialValue) {
		return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
	}

	/**
	 * Prints a channel ID through the XML Schema string type, the inverse of the parse above.
	 */
	public String convertChannelIdToString(EDataType eDataType, Object instanceValue) {
		return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
	}

	/**
	 * Color is handled exactly like a channel ID: an XML Schema string with no further checking of
	 * what it contains.
	 */
	public String createColorFromString(EDataType eDataType, String initialValue) {
		return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
	}

	public String convertColorToString(EDataType eDataType, Object instanceValue) {
		return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
	}

	/**
	 * Splits the text on whitespace and converts each token as a core ID. For example, "c0  c1"
	 * yields the two-element list [c0, c1]. A null input returns null, while an empty or
	 * all-whitespace string returns an empty list, so the two stay distinguishable.
	 */
	public List<String> createConfiguredByCoreFromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		// StringTokenizer's default delimiters are space, tab, newline, carriage return and form
		// feed, and runs of them count as one separator, so no empty tokens are produced.
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			// The core ID literal is passed instead of the caller's descriptor because the list's
			// elements always have the core ID type, whatever list type was requested.
			result.add(createCoreIdFromString(IPinsModelPackage.Literals.CORE_ID, item));
		}
		return result;
	}

	/**
	 * Joins the list's elements, each printed as a core ID, with single spaces. A null value stays
	 * null, and an empty list prints as an empty string, which parses back to an empty list.
	 */
	public String convertConfiguredByCoreToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			// The empty case is handled separately because the trim step below removes one
			// character and needs at least one appended separator.
			if(list.isEmpty()) {
				return "";
			} else { 
				// Any List implementation is accepted through the unchecked cast. A value of
				// another type fails with ClassCastException before anything is printed.
				StringBuffer result = new StringBuffer();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					result.append(convertCoreIdToString(IPinsModelPackage.Literals.CORE_ID, item));
					// A space follows every element, including the last, so the result always ends
					// with exactly one extra space.
					result.append(' ');
				}
				// Drops that trailing space. For [c0, c1] the buffer holds "c0 c1 " and this
				// returns "c0 c1". Runs of whitespace in the original text are therefore not
				// preserved on a round trip.
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * Core IDs are plain XML Schema strings. The list parser above calls this once per token.
	 */
	public String createCoreIdFromString(EDataType eDataType, String initialValue) {
		return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
	}

	/**
	 * Prints a core ID through the XML Schema string type and serves as the element printer for
	 * the configured-by-core list.
	 */
	public String convertCoreIdToString(EDataType eDataType, Object instanceValue) {
		return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
	}

	/**
	 * The wrapper type parses exactly like Direction, and errors name Direction because that
	 * literal is passed.
	 */
	public Direction createDirectionObjectFromString(EDataType eDataType, String initialValue) {
		return createDirectionFromString(IPinsModelPackage.Literals.DIRECTION, initialValue);
	}

	/**
	 * Prints the wrapper through the Direction converter, so null stays null.
	 */
	public String convertDirectionObjectToString(EDataType eDataType, Object instanceValue) {
		return convertDirectionToString(IPinsModelPackage.Literals.DIRECTION, instanceValue);
	}

	/**
	 * Parses a whitespace-separated list of Direction literals. Tokens are parsed one at a time in
	 * order, and the first unknown one throws. Nothing is returned for the tokens already parsed,
	 * so the caller gets either the whole list or an exception.
	 */
	public List<Direction> createDirectionsFromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<Direction> result = new ArrayList<Direction>();
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add(createDirectionFromString(IPinsModelPackage.Literals.DIRECTION, item));
		}
		return result;
	}

	/**
	 * Prints each element through the Direction converter and joins them with single spaces. Null
	 * gives null, and an empty list gives an empty string.
	 */
	public String convertDirectionsToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			if(list.isEmpty()) {
				return "";
			} else { 
				 StringBuilder result = new StringBuilder();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					result.append(convertDirectionToString(IPinsModelPackage.Literals.DIRECTION, item));
					result.append(' ');
				}
				// Removes the single trailing space appended after the last element. With two
				// elements, the text is "A B " before this step and "A B" after it.
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * Splits on whitespace and converts each token through the XMLType Name data type, returning a
	 * list of strings. Null input gives null, and whitespace-only input gives an empty list.
	 */
	public List<String> createFeaturesTypeFromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			// The Name conversion's result is cast to String. The caller's descriptor is ignored,
			// so every token is converted as a Name.
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Prints each element through the XMLType Name conversion and joins them with single spaces,
	 * then trims the final one. A null value gives null, and an empty list gives an empty string.
	 */
	public String convertFeaturesTypeToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			if(list.isEmpty()) {
				return "";
			} else { 
				 StringBuilder result = new StringBuilder();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
					result.append(' ');
				}
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * Parses exactly like the first features type: whitespace-separated tokens, each converted as
	 * an XMLType Name. Only the classifier ID that reaches it differs.
	 */
	public List<String> createFeaturesType1FromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Prints exactly like the first features list converter, so output joins elements with single
	 * spaces and has no trailing separator.
	 */
	public String convertFeaturesType1ToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			if(list.isEmpty()) {
				return "";
			} else { 
				 StringBuilder result = new StringBuilder();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
					result.append(' ');
				}
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * Same whitespace split and per-token Name conversion as the other features types. It is
	 * reached through classifier ID 80.
	 */
	public List<String> createFeaturesType2FromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Same join as the other features printers: elements separated by single spaces, null kept as
	 * null, and an empty list printed as an empty string.
	 */
	public String convertFeaturesType2ToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			if(list.isEmpty()) {
				return "";
			} else { 
				 StringBuilder result = new StringBuilder();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
					result.append(' ');
				}
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * Same parsing rule as the other features types. A null input returns null rather than an
	 * empty list.
	 */
	public List<String> createFeaturesType3FromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Same single-space join with the trailing separator removed, for classifier ID 81.
	 */
	public String convertFeaturesType3ToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			if(list.isEmpty()) {
				return "";
			} else { 
				 StringBuilder result = new StringBuilder();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
					result.append(' ');
				}
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * Same token parsing as the other features types. Any conversion failure on a token escapes
	 * uncaught and aborts the whole list.
	 */
	public List<String> createFeaturesType4FromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Same single-space join as the other features printers, for classifier ID 82.
	 */
	public String convertFeaturesType4ToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			if(list.isEmpty()) {
				return "";
			} else { 
				 StringBuilder result = new StringBuilder();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
					result.append(' ');
				}
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * Same token parsing as the other features types, for classifier ID 83, the last of the six.
	 */
	public List<String> createFeaturesType5FromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Same join, for classifier ID 83. Changing the separator in one features printer but not the
	 * others would make these lists print differently.
	 */
	public String convertFeaturesType5ToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			if(list.isEmpty()) {
				return "";
			} else { 
				 StringBuilder result = new StringBuilder();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
					result.append(' ');
				}
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * The wrapper parses through the Icon enumeration parser with the Icon literal, so errors name
	 * Icon.
	 */
	public Icon createIconObjectFromString(EDataType eDataType, String initialValue) {
		return createIconFromString(IPinsModelPackage.Literals.ICON, initialValue);
	}

	/**
	 * Prints through the Icon converter, so null stays null.
	 */
	public String convertIconObjectToString(EDataType eDataType, Object instanceValue) {
		return convertIconToString(IPinsModelPackage.Literals.ICON, instanceValue);
	}

	/**
	 * Looks up an Icon literal. Unknown text throws with the value and type name instead of
	 * yielding null.
	 */
	public Icon createIconFromString(EDataType eDataType, String initialValue) {
		Icon result = Icon.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * Prints an Icon through toString, keeping null as null.
	 */
	public String convertIconToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * The wrapper resolves through the Mode parser, and an error names Mode because that literal
	 * is passed.
	 */
	public Mode createModeObjectFromString(EDataType eDataType, String initialValue) {
		return createModeFromString(IPinsModelPackage.Literals.MODE, initialValue);
	}

	/**
	 * Prints the wrapper through the Mode converter, so null stays null.
	 */
	public String convertModeObjectToString(EDataType eDataType, Object instanceValue) {
		return convertModeToString(IPinsModelPackage.Literals.MODE, instanceValue);
	}

	/**
	 * Parses a whitespace-separated list of Mode literals, all or nothing. For example, "X Y"
	 * gives two enumerators if both are valid literals, and throws if either is not.
	 */
	public List<Mode> createModesFromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<Mode> result = new ArrayList<Mode>();
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add(createModeFromString(IPinsModelPackage.Literals.MODE, item));
		}
		return result;
	}

	/**
	 * Joins Mode elements printed by toString with single spaces. Null gives null, and an empty
	 * list gives an empty string.
	 */
	public String convertModesToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			if(list.isEmpty()) {
				return "";
			} else { 
				 StringBuilder result = new StringBuilder();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					result.append(convertModeToString(IPinsModelPackage.Literals.MODE, item));
					result.append(' ');
				}
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * The wrapper parses through the Option parser with the Option literal, so the rejection rule
	 * and error text match ID 70.
	 */
	public Option createOptionObjectFromString(EDataType eDataType, String initialValue) {
		return createOptionFromString(IPinsModelPackage.Literals.OPTION, initialValue);
	}

	/**
	 * Prints the wrapper through the Option converter, so null stays null.
	 */
	public String convertOptionObjectToString(EDataType eDataType, Object instanceValue) {
		return convertOptionToString(IPinsModelPackage.Literals.OPTION, instanceValue);
	}

	/**
	 * The wrapper resolves through the PackageSide parser, so unknown text throws naming
	 * PackageSide.
	 */
	public PackageSide createPackageSideObjectFromString(EDataType eDataType, String initialValue) {
		return createPackageSideFromString(IPinsModelPackage.Literals.PACKAGE_SIDE, initialValue);
	}

	/**
	 * Prints the wrapper through the PackageSide converter, so null stays null.
	 */
	public String convertPackageSideObjectToString(EDataType eDataType, Object instanceValue) {
		return convertPackageSideToString(IPinsModelPackage.Literals.PACKAGE_SIDE, instanceValue);
	}

	/**
	 * Parses a whitespace-separated list of numbers through the XML Schema double type. For
	 * example, "1.8 3.3" yields two Double elements. A token the conversion cannot read fails the
	 * whole call, since nothing here catches the error.
	 */
	public List<Double> createPowerGroupValuesFromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<Double> result = new ArrayList<Double>();
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			// The conversion's result is cast to Double, so the list holds boxed values in the
			// same order as the text.
			result.add((Double)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.DOUBLE, item));
		}
		return result;
	}

	/**
	 * Prints each Double through the XML Schema double conversion and joins the results with
	 * single spaces. The exact digits printed depend on that conversion and need not match the
	 * original text.
	 */
	public String convertPowerGroupValuesToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			if(list.isEmpty()) {
				return "";
			} else { 
				 StringBuilder result = new StringBuilder();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					// Elements go through the Object-typed converter, so a non-Double element in
					// the list is handed to the double conversion as it is.
					result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.DOUBLE, item));
					result.append(' ');
				}
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * Parses a whitespace-separated list whose tokens are treated as channel IDs, each passing
	 * through the XML Schema string conversion. Null gives null, and empty or blank text gives an
	 * empty list.
	 */
	public List<String> createUnifiedIdsFromString(EDataType eDataType, String initialValue) {
		if(initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for(final StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			// The channel ID literal is passed as the element type, regardless of the descriptor
			// the caller supplied.
			result.add(createChannelIdFromString(IPinsModelPackage.Literals.CHANNEL_ID, item));
		}
		return result;
	}

	/**
	 * Prints each element as a channel ID and joins the results with single spaces, trimming the
	 * final separator. An empty list prints as an empty string, so parsing that output again
	 * yields an empty list.
	 */
	public String convertUnifiedIdsToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) {
			return null;
		} else {
			List<?> list = (List<?>)instanceValue;
			if(list.isEmpty()) {
				return "";
			} else { 
				 StringBuilder result = new StringBuilder();
				for(final Iterator<?> stringTokenizer = list.iterator(); stringTokenizer.hasNext(); ) {
					Object item = stringTokenizer.next();
					result.append(convertChannelIdToString(IPinsModelPackage.Literals.CHANNEL_ID, item));
					result.append(' ');
				}
				return result.substring(0, result.length() - 1);
			}
		}
	}

	/**
	 * Returns the package this factory is attached to. The cast fails if the base class reports a
	 * package of another type.
	 */
	public IPinsModelPackage getPinsModelPackage() {
		return (IPinsModelPackage)getEPackage();
	}

	/**
	 * Static access to the package singleton, independent of any factory instance. It is marked
	 * deprecated, so instance code should call getPinsModelPackage instead.
	 */
	@Deprecated
	public static IPinsModelPackage getPackage() {
		return IPinsModelPackage.eINSTANCE;
	}

} //PinsModelFactoryImpl
