/*
 * Builds the objects of a pins model on the Eclipse Modeling Framework and turns its data-type
 * values into text and back. init reuses a factory already registered for the model's namespace
 * and builds a new one only when the lookup finds none or fails. The three generic entry points,
 * create, createFromString and convertToString, switch on the classifier ID of the requested
 * EClass or EDataType and hand off to one typed method per class or data type. Enum types are
 * parsed through each enum's get lookup, and plain string, name and double types go through the
 * XML type factory. List types are split on whitespace when parsed and joined with single spaces
 * when printed, and each element is handled by the matching single-value method.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IBoolType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IEnumType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGlobalOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IItemType;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStringType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Icon;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Option;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;

import java.util.ArrayList;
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
 * Extends EFactoryImpl, so the framework's reflective calls reach the three dispatchers overridden
 * here. The class declares no fields of its own, so any state, such as the link to its package, is
 * whatever EFactoryImpl keeps.
 */
public class PinsModelFactoryImpl extends EFactoryImpl implements IPinsModelFactory {
	
	/**
	 * Returns the factory that the global EPackage registry holds for this model's namespace URI
	 * when one exists. Otherwise it returns a new instance, so callers always get a non-null
	 * factory.
	 */
	public static IPinsModelFactory init() {
	    try {
	      // The cast assumes the registered factory implements IPinsModelFactory. If it does not,
	      // the ClassCastException is caught below and the method falls back to a new instance.
	      IPinsModelFactory thePinsModelFactory = (IPinsModelFactory)EPackage.Registry.INSTANCE.getEFactory("http://swtools.elnerix.net/Pins/PinsModel"); 
	      // A null result means no factory is registered under that URI yet. Control then falls
	      // through to the construction at the end instead of returning null.
	      if (thePinsModelFactory != null) {
	        return thePinsModelFactory;
	      }
	    }
	    catch (Exception exception) {
	      // Any failure in the lookup is only logged through the Ecore plugin and never
	      // propagates, so init cannot fail at this step.
	      EcorePlugin.INSTANCE.log(exception);
	    }
	    // Reached when the registry has no factory or the lookup threw. The new instance is not
	    // added to the registry here, so each call made in that state builds a separate factory.
	    return new PinsModelFactoryImpl();
	}
	
	
	
	/**
	 * Public, so the factory can be built directly. init still prefers the registered instance,
	 * which keeps one shared factory when the package is registered.
	 */
	public PinsModelFactoryImpl() {
	      super();
	}
	
	/**
	 * Reflective creation used by the framework, for example while loading a resource. Each case
	 * number must equal the classifier ID that the package gives the matching EClass; a mismatched
	 * number would silently build an object of the wrong class rather than fail.
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		// IDs 0 to 72 are model classes, and every case returns a fresh object from the typed
		// create method of the same class. The order mostly follows the names, but IDs 68 to 72
		// show the numbering is set by the package and not by the names: 70 maps to the root while
		// 69 and 71 map to unrouted pin function types.
		case 0: return createAllPeripheralSignalRefs();
		case 1: return createAllPeripheralSignalRefsType();
		case 2: return createAllPeripheralTypeSignalRefs();
		case 3: return createAllPeripheralTypeSignalRefsType();
		case 4: return createApplicableModesType();
		case 5: return createApplicableModeType();
		case 6: return createBoolType();
		case 7: return createConfigurationType();
		case 8: return createConnectableSignal();
		case 9: return createConnectionSpecificExceptionType();
		case 10: return createConnectionsType();
		case 11: return createEnumType();
		case 12: return createFunctionalPropertiesDeclarationsType();
		case 13: return createFunctionalPropertiesType();
		case 14: return createFunctionalPropertyDeclarationType();
		case 15: return createFunctionalPropertyType();
		case 16: return createGlobalOptionsType();
		case 17: return createGroupType();
		case 18: return createGuiType();
		case 19: return createItemType();
		case 20: return createMappedNonPeripheral();
		case 21: return createMappedPeripheral();
		case 22: return createModeSpecificType();
		case 23: return createNonPeripheralAliasType();
		case 24: return createNonPeripheralPinFunctionRefType();
		case 25: return createNonPeripheralPinFunctionsType();
		case 26: return createNonPeripheralPinFunctionType();
		case 27: return createOptionsType();
		case 28: return createOptionType();
		case 29: return createPackageFunctionsType();
		case 30: return createPackageFunctionType();
		case 31: return createPartInformationType();
		case 32: return createPartNumberType();
		case 33: return createPeripheralAliasType();
		case 34: return createPeripheralConnection();
		case 35: return createPeripheralSignalRef();
		case 36: return createPeripheralSignalRefType();
		case 37: return createPeripheralSignalsType();
		case 38: return createPeripheralSignalType();
		case 39: return createPeripheralsType();
		case 40: return createPeripheralType();
		case 41: return createPeripheralTypeSignalRef();
		case 42: return createPeripheralTypeSignalRefType();
		case 43: return createPeripheralTypesType();
		case 44: return createPeripheralTypeType();
		case 45: return createPin();
		case 46: return createPinConnection();
		case 47: return createPinPowerGroupsType();
		case 48: return createPinPowerGroupType();
		case 49: return createPinsType();
		case 50: return createPinType();
		case 51: return createPowerGroupsType();
		case 52: return createReferenceType();
		case 53: return createRelatedConnectionsType();
		case 54: return createRoutingAliasesType();
		case 55: return createSignalChannelsType();
		case 56: return createSignalConfigurationType();
		case 57: return createSignalFeaturesType();
		case 58: return createSignalFeatureType();
		case 59: return createSignalFunctionalProperty();
		case 60: return createSignalRelatedFunctionalPropertiesType();
		case 61: return createSignalRoutesType();
		case 62: return createSignalRouteType();
		case 63: return createSignalValidationPowerGroupsType();
		case 64: return createSignalValidationPowerGroupType();
		case 65: return createStateDeclarationType();
		case 66: return createStateType();
		case 67: return createStringType();
		case 68: return createUnroutedPinFunctionRef();
		case 69: return createUnroutedPinFunctionRefType();
		case 70: return createPinsModelRoot();
		case 71: return createUnroutedPinFunctionsType();
		case 72: return createUnroutedPinFunctionType();
		// Any ID outside 0 to 72 throws, including the data-type IDs 73 to 96, because those are
		// values parsed from text and not objects that can be created.
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}
	
	/**
	 * Parses an attribute value from text, as the framework does when it reads a serialized model.
	 * It dispatches on the data type's classifier ID; each case passes both arguments through
	 * unchanged, so the typed method sees the original data type and text.
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
		// Data-type IDs start at 73, right after the last class ID, 72. Cases 73 to 77 are the
		// enums themselves, and later cases cover string aliases, object wrappers of the enums and
		// whitespace-separated lists.
		case 73:
			return createDirectionFromString(eDataType, initialValue);
		case 74:
			return createIconFromString(eDataType, initialValue);
		case 75:
			return createModeFromString(eDataType, initialValue);
		case 76:
			return createOptionFromString(eDataType, initialValue);
		case 77:
			return createPackageSideFromString(eDataType, initialValue);
		case 78:
			return createChannelIdFromString(eDataType, initialValue);
		case 79:
			return createColorFromString(eDataType, initialValue);
		case 80:
			return createConfiguredByCoreFromString(eDataType, initialValue);
		case 81:
			return createCoreIdFromString(eDataType, initialValue);
		case 82:
			return createDirectionObjectFromString(eDataType, initialValue);
		case 83:
			return createDirectionsFromString(eDataType, initialValue);
		case 84:
			return createFeaturesTypeFromString(eDataType, initialValue);
		case 85:
			return createFeaturesType1FromString(eDataType, initialValue);
		case 86:
			return createFeaturesType2FromString(eDataType, initialValue);
		case 87:
			return createFeaturesType3FromString(eDataType, initialValue);
		case 88:
			return createFeaturesType4FromString(eDataType, initialValue);
		case 89:
			return createFeaturesType5FromString(eDataType, initialValue);
		case 90:
			return createIconObjectFromString(eDataType, initialValue);
		case 91:
			return createModeObjectFromString(eDataType, initialValue);
		case 92:
			return createModesFromString(eDataType, initialValue);
		case 93:
			return createOptionObjectFromString(eDataType, initialValue);
		case 94:
			return createPackageSideObjectFromString(eDataType, initialValue);
		case 95:
			return createPowerGroupValuesFromString(eDataType, initialValue);
		case 96:
			return createUnifiedIdsFromString(eDataType, initialValue);
		// An unknown ID, or a class ID such as 5, ends here with IllegalArgumentException naming
		// the data type, so no value is ever produced for a classifier this factory does not
		// handle.
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}
	
	/**
	 * The reverse of createFromString, used when a model is written out. For each ID it must call
	 * the converter of the same data type that createFromString parses, or values would not
	 * survive a save and reload.
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
		// Same ID layout as createFromString, from 73 to 96. A data type added to one switch needs
		// a matching case in the other.
		case 73:
			return convertDirectionToString(eDataType, instanceValue);
		case 74:
			return convertIconToString(eDataType, instanceValue);
		case 75:
			return convertModeToString(eDataType, instanceValue);
		case 76:
			return convertOptionToString(eDataType, instanceValue);
		case 77:
			return convertPackageSideToString(eDataType, instanceValue);
		case 78:
			return convertChannelIdToString(eDataType, instanceValue);
		case 79:
			return convertColorToString(eDataType, instanceValue);
		case 80:
			return convertConfiguredByCoreToString(eDataType, instanceValue);
		case 81:
			return convertCoreIdToString(eDataType, instanceValue);
		case 82:
			return convertDirectionObjectToString(eDataType, instanceValue);
		case 83:
			return convertDirectionsToString(eDataType, instanceValue);
		case 84:
			return convertFeaturesTypeToString(eDataType, instanceValue);
		case 85:
			return convertFeaturesType1ToString(eDataType, instanceValue);
		case 86:
			return convertFeaturesType2ToString(eDataType, instanceValue);
		case 87:
			return convertFeaturesType3ToString(eDataType, instanceValue);
		case 88:
			return convertFeaturesType4ToString(eDataType, instanceValue);
		case 89:
			return convertFeaturesType5ToString(eDataType, instanceValue);
		case 90:
			return convertIconObjectToString(eDataType, instanceValue);
		case 91:
			return convertModeObjectToString(eDataType, instanceValue);
		case 92:
			return convertModesToString(eDataType, instanceValue);
		case 93:
			return convertOptionObjectToString(eDataType, instanceValue);
		case 94:
			return convertPackageSideObjectToString(eDataType, instanceValue);
		case 95:
			return convertPowerGroupValuesToString(eDataType, instanceValue);
		case 96:
			return convertUnifiedIdsToString(eDataType, instanceValue);
		// As in createFromString, any ID outside 73 to 96 throws instead of falling back to a
		// generic toString.
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}
	
	/**
	 * Every typed create method below follows one pattern: it builds a new implementation object
	 * with no container and no values set, and returns it through its interface. Callers must add
	 * it to a containing object or resource themselves, and each call gives a distinct object.
	 */
	@Override
	public IAllPeripheralSignalRefs createAllPeripheralSignalRefs() {

		AllPeripheralSignalRefsImpl allPeripheralSignalRefs = new AllPeripheralSignalRefsImpl();
		return allPeripheralSignalRefs;
	}


	@Override
	public IAllPeripheralSignalRefsType createAllPeripheralSignalRefsType() {

		AllPeripheralSignalRefsTypeImpl allPeripheralSignalRefsType = new AllPeripheralSignalRefsTypeImpl();
		return allPeripheralSignalRefsType;
	}


	@Override
	public IAllPeripheralTypeSignalRefs createAllPeripheralTypeSignalRefs() {

		AllPeripheralTypeSignalRefsImpl allPeripheralTypeSignalRefs = new AllPeripheralTypeSignalRefsImpl();
		return allPeripheralTypeSignalRefs;
	}


	@Override
	public IAllPeripheralTypeSignalRefsType createAllPeripheralTypeSignalRefsType() {

		AllPeripheralTypeSignalRefsTypeImpl allPeripheralTypeSignalRefsType = new AllPeripheralTypeSignalRefsTypeImpl();
		return allPeripheralTypeSignalRefsType;
	}


	@Override
	public IApplicableModesType createApplicableModesType() {

		ApplicableModesTypeImpl applicableModesType = new ApplicableModesTypeImpl();
		return applicableModesType;
	}


	@Override
	public IApplicableModeType createApplicableModeType() {

		ApplicableModeTypeImpl applicableModeType = new ApplicableModeTypeImpl();
		return applicableModeType;
	}


	@Override
	public IBoolType createBoolType() {

		BoolTypeImpl boolType = new BoolTypeImpl();
		return boolType;
	}


	@Override
	public IConfigurationType createConfigurationType() {

		ConfigurationTypeImpl configurationType = new ConfigurationTypeImpl();
		return configurationType;
	}


	@Override
	public IConnectableSignal createConnectableSignal() {

		ConnectableSignalImpl connectableSignal = new ConnectableSignalImpl();
		return connectableSignal;
	}


	@Override
	public IConnectionSpecificExceptionType createConnectionSpecificExceptionType() {

		ConnectionSpecificExceptionTypeImpl connectionSpecificExceptionType = new ConnectionSpecificExceptionTypeImpl();
		return connectionSpecificExceptionType;
	}


	@Override
	public IConnectionsType createConnectionsType() {

		ConnectionsTypeImpl connectionsType = new ConnectionsTypeImpl();
		return connectionsType;
	}


	@Override
	public IEnumType createEnumType() {

		EnumTypeImpl enumType = new EnumTypeImpl();
		return enumType;
	}


	@Override
	public IFunctionalPropertiesDeclarationsType createFunctionalPropertiesDeclarationsType() {

		FunctionalPropertiesDeclarationsTypeImpl functionalPropertiesDeclarationsType = new FunctionalPropertiesDeclarationsTypeImpl();
		return functionalPropertiesDeclarationsType;
	}


	@Override
	public IFunctionalPropertiesType createFunctionalPropertiesType() {

		FunctionalPropertiesTypeImpl functionalPropertiesType = new FunctionalPropertiesTypeImpl();
		return functionalPropertiesType;
	}


	@Override
	public IFunctionalPropertyDeclarationType createFunctionalPropertyDeclarationType() {

		FunctionalPropertyDeclarationTypeImpl functionalPropertyDeclarationType = new FunctionalPropertyDeclarationTypeImpl();
		return functionalPropertyDeclarationType;
	}


	@Override
	public IFunctionalPropertyType createFunctionalPropertyType() {

		FunctionalPropertyTypeImpl functionalPropertyType = new FunctionalPropertyTypeImpl();
		return functionalPropertyType;
	}


	@Override
	public IGlobalOptionsType createGlobalOptionsType() {

		GlobalOptionsTypeImpl globalOptionsType = new GlobalOptionsTypeImpl();
		return globalOptionsType;
	}


	@Override
	public IGroupType createGroupType() {

		GroupTypeImpl groupType = new GroupTypeImpl();
		return groupType;
	}


	@Override
	public IGuiType createGuiType() {

		GuiTypeImpl guiType = new GuiTypeImpl();
		return guiType;
	}


	@Override
	public IItemType createItemType() {

		ItemTypeImpl itemType = new ItemTypeImpl();
		return itemType;
	}


	@Override
	public IMappedNonPeripheral createMappedNonPeripheral() {

		MappedNonPeripheralImpl mappedNonPeripheral = new MappedNonPeripheralImpl();
		return mappedNonPeripheral;
	}


	@Override
	public IMappedPeripheral createMappedPeripheral() {

		MappedPeripheralImpl mappedPeripheral = new MappedPeripheralImpl();
		return mappedPeripheral;
	}


	@Override
	public IModeSpecificType createModeSpecificType() {

		ModeSpecificTypeImpl modeSpecificType = new ModeSpecificTypeImpl();
		return modeSpecificType;
	}


	@Override
	public INonPeripheralAliasType createNonPeripheralAliasType() {

		NonPeripheralAliasTypeImpl nonPeripheralAliasType = new NonPeripheralAliasTypeImpl();
		return nonPeripheralAliasType;
	}


	@Override
	public INonPeripheralPinFunctionRefType createNonPeripheralPinFunctionRefType() {

		NonPeripheralPinFunctionRefTypeImpl nonPeripheralPinFunctionRefType = new NonPeripheralPinFunctionRefTypeImpl();
		return nonPeripheralPinFunctionRefType;
	}


	@Override
	public INonPeripheralPinFunctionsType createNonPeripheralPinFunctionsType() {

		NonPeripheralPinFunctionsTypeImpl nonPeripheralPinFunctionsType = new NonPeripheralPinFunctionsTypeImpl();
		return nonPeripheralPinFunctionsType;
	}


	@Override
	public INonPeripheralPinFunctionType createNonPeripheralPinFunctionType() {

		NonPeripheralPinFunctionTypeImpl nonPeripheralPinFunctionType = new NonPeripheralPinFunctionTypeImpl();
		return nonPeripheralPinFunctionType;
	}



	@Override
	public IOptionsType createOptionsType() {

		OptionsTypeImpl optionsType = new OptionsTypeImpl();
		return optionsType;
	}


	@Override
	public IOptionType createOptionType() {

		OptionTypeImpl optionType = new OptionTypeImpl();
		return optionType;
	}


	@Override
	public IPackageFunctionsType createPackageFunctionsType() {

		PackageFunctionsTypeImpl packageFunctionsType = new PackageFunctionsTypeImpl();
		return packageFunctionsType;
	}


	@Override
	public IPackageFunctionType createPackageFunctionType() {

		PackageFunctionTypeImpl packageFunctionType = new PackageFunctionTypeImpl();
		return packageFunctionType;
	}


	@Override
	public IPartInformationType createPartInformationType() {

		PartInformationTypeImpl partInformationType = new PartInformationTypeImpl();
		return partInformationType;
	}


	@Override
	public IPartNumberType createPartNumberType() {

		PartNumberTypeImpl partNumberType = new PartNumberTypeImpl();
		return partNumberType;
	}


	@Override
	public IPeripheralAliasType createPeripheralAliasType() {

		PeripheralAliasTypeImpl peripheralAliasType = new PeripheralAliasTypeImpl();
		return peripheralAliasType;
	}


	@Override
	public IPeripheralConnection createPeripheralConnection() {

		PeripheralConnectionImpl peripheralConnection = new PeripheralConnectionImpl();
		return peripheralConnection;
	}


	@Override
	public IPeripheralSignalRef createPeripheralSignalRef() {

		PeripheralSignalRefImpl peripheralSignalRef = new PeripheralSignalRefImpl();
		return peripheralSignalRef;
	}


	@Override
	public IPeripheralSignalRefType createPeripheralSignalRefType() {

		PeripheralSignalRefTypeImpl peripheralSignalRefType = new PeripheralSignalRefTypeImpl();
		return peripheralSignalRefType;
	}


	@Override
	public IPeripheralSignalsType createPeripheralSignalsType() {

		PeripheralSignalsTypeImpl peripheralSignalsType = new PeripheralSignalsTypeImpl();
		return peripheralSignalsType;
	}


	@Override
	public IPeripheralSignalType createPeripheralSignalType() {

		PeripheralSignalTypeImpl peripheralSignalType = new PeripheralSignalTypeImpl();
		return peripheralSignalType;
	}


	@Override
	public IPeripheralsType createPeripheralsType() {

		PeripheralsTypeImpl peripheralsType = new PeripheralsTypeImpl();
		return peripheralsType;
	}


	@Override
	public IPeripheralType createPeripheralType() {

		PeripheralTypeImpl peripheralType = new PeripheralTypeImpl();
		return peripheralType;
	}


	@Override
	public IPeripheralTypeSignalRef createPeripheralTypeSignalRef() {

		PeripheralTypeSignalRefImpl peripheralTypeSignalRef = new PeripheralTypeSignalRefImpl();
		return peripheralTypeSignalRef;
	}


	@Override
	public IPeripheralTypeSignalRefType createPeripheralTypeSignalRefType() {

		PeripheralTypeSignalRefTypeImpl peripheralTypeSignalRefType = new PeripheralTypeSignalRefTypeImpl();
		return peripheralTypeSignalRefType;
	}


	@Override
	public IPeripheralTypesType createPeripheralTypesType() {

		PeripheralTypesTypeImpl peripheralTypesType = new PeripheralTypesTypeImpl();
		return peripheralTypesType;
	}


	@Override
	public IPeripheralTypeType createPeripheralTypeType() {

		PeripheralTypeTypeImpl peripheralTypeType = new PeripheralTypeTypeImpl();
		return peripheralTypeType;
	}


	@Override
	public IPin createPin() {

		PinImpl pin = new PinImpl();
		return pin;
	}


	@Override
	public IPinConnection createPinConnection() {

		PinConnectionImpl pinConnection = new PinConnectionImpl();
		return pinConnection;
	}


	@Override
	public IPinPowerGroupsType createPinPowerGroupsType() {

		PinPowerGroupsTypeImpl pinPowerGroupsType = new PinPowerGroupsTypeImpl();
		return pinPowerGroupsType;
	}


	@Override
	public IPinPowerGroupType createPinPowerGroupType() {

		PinPowerGroupTypeImpl pinPowerGroupType = new PinPowerGroupTypeImpl();
		return pinPowerGroupType;
	}


	/**
	 * Reached from case 70 of create. It returns a new, empty root object in the same way as the
	 * other typed methods.
	 */
	@Override
	public IPinsModelRoot createPinsModelRoot() {

		PinsModelRootImpl pinsModelRoot = new PinsModelRootImpl();
		return pinsModelRoot;
	}


	@Override
	public IPinsType createPinsType() {

		PinsTypeImpl pinsType = new PinsTypeImpl();
		return pinsType;
	}


	@Override
	public IPinType createPinType() {

		PinTypeImpl pinType = new PinTypeImpl();
		return pinType;
	}


	@Override
	public IPowerGroupsType createPowerGroupsType() {

		PowerGroupsTypeImpl powerGroupsType = new PowerGroupsTypeImpl();
		return powerGroupsType;
	}


	@Override
	public IReferenceType createReferenceType() {

		ReferenceTypeImpl referenceType = new ReferenceTypeImpl();
		return referenceType;
	}


	@Override
	public IRelatedConnectionsType createRelatedConnectionsType() {

		RelatedConnectionsTypeImpl relatedConnectionsType = new RelatedConnectionsTypeImpl();
		return relatedConnectionsType;
	}


	@Override
	public IRoutingAliasesType createRoutingAliasesType() {

		RoutingAliasesTypeImpl routingAliasesType = new RoutingAliasesTypeImpl();
		return routingAliasesType;
	}


	@Override
	public ISignalChannelsType createSignalChannelsType() {

		SignalChannelsTypeImpl signalChannelsType = new SignalChannelsTypeImpl();
		return signalChannelsType;
	}


	@Override
	public ISignalConfigurationType createSignalConfigurationType() {

		SignalConfigurationTypeImpl signalConfigurationType = new SignalConfigurationTypeImpl();
		return signalConfigurationType;
	}


	@Override
	public ISignalFeaturesType createSignalFeaturesType() {

		SignalFeaturesTypeImpl signalFeaturesType = new SignalFeaturesTypeImpl();
		return signalFeaturesType;
	}


	@Override
	public ISignalFeatureType createSignalFeatureType() {

		SignalFeatureTypeImpl signalFeatureType = new SignalFeatureTypeImpl();
		return signalFeatureType;
	}


	@Override
	public ISignalFunctionalProperty createSignalFunctionalProperty() {

		SignalFunctionalPropertyImpl signalFunctionalProperty = new SignalFunctionalPropertyImpl();
		return signalFunctionalProperty;
	}


	@Override
	public ISignalRelatedFunctionalPropertiesType createSignalRelatedFunctionalPropertiesType() {

		SignalRelatedFunctionalPropertiesTypeImpl signalRelatedFunctionalPropertiesType = new SignalRelatedFunctionalPropertiesTypeImpl();
		return signalRelatedFunctionalPropertiesType;
	}


	@Override
	public ISignalRoutesType createSignalRoutesType() {

		SignalRoutesTypeImpl signalRoutesType = new SignalRoutesTypeImpl();
		return signalRoutesType;
	}


	@Override
	public ISignalRouteType createSignalRouteType() {

		SignalRouteTypeImpl signalRouteType = new SignalRouteTypeImpl();
		return signalRouteType;
	}


	/**
	 * Declared out of name order among the signal methods but reached from case 69 of create; its
	 * place in the source does not change the dispatch.
	 */
	@Override
	public IUnroutedPinFunctionRefType createUnroutedPinFunctionRefType() {

		UnroutedPinFunctionRefTypeImpl unroutedPinFunctionRefType = new UnroutedPinFunctionRefTypeImpl();
		return unroutedPinFunctionRefType;
	}


	@Override
	public ISignalValidationPowerGroupsType createSignalValidationPowerGroupsType() {

		SignalValidationPowerGroupsTypeImpl signalValidationPowerGroupsType = new SignalValidationPowerGroupsTypeImpl();
		return signalValidationPowerGroupsType;
	}


	@Override
	public ISignalValidationPowerGroupType createSignalValidationPowerGroupType() {

		SignalValidationPowerGroupTypeImpl signalValidationPowerGroupType = new SignalValidationPowerGroupTypeImpl();
		return signalValidationPowerGroupType;
	}


	@Override
	public IStateDeclarationType createStateDeclarationType() {

		StateDeclarationTypeImpl stateDeclarationType = new StateDeclarationTypeImpl();
		return stateDeclarationType;
	}


	@Override
	public IStateType createStateType() {

		StateTypeImpl stateType = new StateTypeImpl();
		return stateType;
	}


	@Override
	public IStringType createStringType() {

		StringTypeImpl stringType = new StringTypeImpl();
		return stringType;
	}


	@Override
	public IUnroutedPinFunctionRef createUnroutedPinFunctionRef() {

		UnroutedPinFunctionRefImpl unroutedPinFunctionRef = new UnroutedPinFunctionRefImpl();
		return unroutedPinFunctionRef;
	}


	@Override
	public IUnroutedPinFunctionsType createUnroutedPinFunctionsType() {

		UnroutedPinFunctionsTypeImpl unroutedPinFunctionsType = new UnroutedPinFunctionsTypeImpl();
		return unroutedPinFunctionsType;
	}


	@Override
	public IUnroutedPinFunctionType createUnroutedPinFunctionType() {

		UnroutedPinFunctionTypeImpl unroutedPinFunctionType = new UnroutedPinFunctionTypeImpl();
		return unroutedPinFunctionType;
	}

	/**
	 * Parses one enum value by its text through Direction.get. A null from get is turned into
	 * IllegalArgumentException naming both the rejected text and the data type, so an unknown
	 * value never enters the model as null.
	 */
	public Direction createDirectionFromString(EDataType eDataType, String initialValue) {
		Direction result = Direction.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
			    + eDataType.getName() + "'");
		return result;
	}

	/**
	 * Prints an enum value through toString and gives null for null. For a save and reload to
	 * work, the text it produces must be text that Direction.get accepts.
	 */
	public String convertDirectionToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}
	
	/**
	 * Same rule as the Direction parser: text that Mode.get does not recognize throws
	 * IllegalArgumentException instead of giving null.
	 */
	public Mode createModeFromString(EDataType eDataType, String initialValue) {
		Mode result = Mode.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
			    + eDataType.getName() + "'");
		return result;
	}

	public String convertModeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}
	
	/**
	 * Parses Option values the same way, and rejects unknown text with an exception that names the
	 * data type passed in.
	 */
	public Option createOptionFromString(EDataType eDataType, String initialValue) {
		Option result = Option.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
			    + eDataType.getName() + "'");
		return result;
	}

	public String convertOptionToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}
	
	/**
	 * Parses PackageSide values the same way; the converter below it gives null for null and
	 * toString otherwise.
	 */
	public PackageSide createPackageSideFromString(EDataType eDataType, String initialValue) {
		PackageSide result = PackageSide.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
			    + eDataType.getName() + "'");
		return result;
	}

	public String convertPackageSideToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}
	
	/**
	 * A channel ID is held as a plain String. Both directions go through the XML type factory's
	 * string type, so any text it accepts is kept as the value.
	 */
	public String createChannelIdFromString(EDataType eDataType, String initialValue) {
	    return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
    }

	public String convertChannelIdToString(EDataType eDataType, Object instanceValue) {
	    return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
    }
	
	/**
	 * Color values are also plain strings and use the same XML string conversion as channel and
	 * core IDs, with no check of their own here.
	 */
	public String createColorFromString(EDataType eDataType, String initialValue) {
	    return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
    }

	public String convertColorToString(EDataType eDataType, Object instanceValue) {
	    return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
    }
	
	/**
	 * Parses a whitespace-separated list of core IDs. Null gives null, while an empty or all-blank
	 * string gives an empty list, so the two cases stay apart.
	 */
	public List<String> createConfiguredByCoreFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		// StringTokenizer with no delimiter argument splits on spaces, tabs, newlines, carriage
		// returns and form feeds. Runs of separators produce no empty tokens, so "a  b" gives two
		// items.
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			// Each token is parsed as a single core ID, with the CORE_ID literal passed instead of
			// the list's own data type. For example "core0 core1" becomes a list of the two
			// strings "core0" and "core1".
			result.add(createCoreIdFromString(IPinsModelPackage.Literals.CORE_ID, item));
		}
		return result;
	}

	/**
	 * Joins a list of core IDs into one space-separated string. A null value gives null, and a
	 * value that is not a List throws ClassCastException at the cast below.
	 */
	public String convertConfiguredByCoreToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		// The early return for an empty list is needed: without it the trimming step below would
		// call substring(0, -1) on an empty buffer and throw.
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuffer result = new StringBuffer();
		for (Object item : theList) {
			result.append(convertCoreIdToString(IPinsModelPackage.Literals.CORE_ID, item));
			result.append(' ');
		}
		// Every item was followed by a space, so the last character is dropped. Worked example:
		// items "a" and "b" build "a b " of length 4, and substring(0, 3) gives "a b".
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * The single core ID conversion used for each element of the configured-by-core list. It
	 * delegates to the XML string type like the other string aliases.
	 */
	public String createCoreIdFromString(EDataType eDataType, String initialValue) {
	    return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
    }

	public String convertCoreIdToString(EDataType eDataType, Object instanceValue) {
	    return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
    }
	
	/**
	 * The object form of Direction reuses the enum parser but passes the DIRECTION literal, so an
	 * error message names the enum type and not this wrapper type.
	 */
	public Direction createDirectionObjectFromString(EDataType eDataType, String initialValue) {
		return createDirectionFromString(IPinsModelPackage.Literals.DIRECTION, initialValue);
	}

	public String convertDirectionObjectToString(EDataType eDataType, Object instanceValue) {
		return convertDirectionToString(IPinsModelPackage.Literals.DIRECTION, instanceValue);
	}
	
	/**
	 * Parses a whitespace-separated list of directions, with null giving null and blank text
	 * giving an empty list.
	 */
	public List<Direction> createDirectionsFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<Direction> result = new ArrayList<Direction>();
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			// Each token goes through the strict enum parser, so one unknown token throws
			// IllegalArgumentException for the whole string and no partial list is returned.
			result.add(createDirectionFromString(IPinsModelPackage.Literals.DIRECTION, item));
		}
		return result;
	}

	/**
	 * Joins directions with single spaces, printing each through the enum converter. It has the
	 * same guard for an empty list and the same trimming of the trailing space as the other list
	 * converters.
	 */
	public String convertDirectionsToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuilder result = new StringBuilder();
		for (Object item : theList) {
			result.append(convertDirectionToString(IPinsModelPackage.Literals.DIRECTION, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * Parses a whitespace-separated list of XML names and not plain strings: each token is
	 * converted with the XML type factory's NAME type and cast to String.
	 */
	public List<String> createFeaturesTypeFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Prints each item with the XML NAME type and joins the results with single spaces. Null gives
	 * null and an empty list gives the empty string.
	 */
	public String convertFeaturesTypeToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuilder result = new StringBuilder();
		for (Object item : theList) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * Same logic as createFeaturesTypeFromString. The separate FeaturesType data types each have
	 * their own copy, so a change to one copy leaves the other five as they were.
	 */
	public List<String> createFeaturesType1FromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Same as the FeaturesType converter, for the data type with ID 85.
	 */
	public String convertFeaturesType1ToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuilder result = new StringBuilder();
		for (Object item : theList) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * Separate copy of the feature-name list parser for the data type with ID 86. It gives null
	 * for null and an empty list for blank text.
	 */
	public List<String> createFeaturesType2FromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Printing half of the ID 86 pair, and the exact inverse of the parser above.
	 */
	public String convertFeaturesType2ToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuilder result = new StringBuilder();
		for (Object item : theList) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * Copy of the feature-name list parser for the data type with ID 87.
	 */
	public List<String> createFeaturesType3FromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Converter for the ID 87 list. It trims the trailing space as shown in the core ID example.
	 */
	public String convertFeaturesType3ToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuilder result = new StringBuilder();
		for (Object item : theList) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * Copy of the feature-name list parser for the data type with ID 88.
	 */
	public List<String> createFeaturesType4FromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Converter for the ID 88 list, with the same rules for null and empty input as the others.
	 */
	public String convertFeaturesType4ToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuilder result = new StringBuilder();
		for (Object item : theList) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * Copy of the feature-name list parser for the data type with ID 89, the last of the six
	 * feature types.
	 */
	public List<String> createFeaturesType5FromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * Converter for the ID 89 list, paired with the parser above through case 89 of both
	 * dispatchers.
	 */
	public String convertFeaturesType5ToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuilder result = new StringBuilder();
		for (Object item : theList) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * Object form of Icon. It delegates with the ICON literal, so an unknown value is reported
	 * against the enum type.
	 */
	public Icon createIconObjectFromString(EDataType eDataType, String initialValue) {
		return createIconFromString(IPinsModelPackage.Literals.ICON, initialValue);
	}

	public String convertIconObjectToString(EDataType eDataType, Object instanceValue) {
		return convertIconToString(IPinsModelPackage.Literals.ICON, instanceValue);
	}
	
	/**
	 * Strict parse through Icon.get: text it does not recognize raises IllegalArgumentException,
	 * the same rule the other four enums follow.
	 */
	public Icon createIconFromString(EDataType eDataType, String initialValue) {
		Icon result = Icon.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
			    + eDataType.getName() + "'");
		return result;
	}

	/**
	 * Prints an Icon through toString and gives null for null, like the other enum converters.
	 */
	public String convertIconToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}
	
	/**
	 * Object form of Mode, delegating to the strict Mode parser with the MODE literal.
	 */
	public Mode createModeObjectFromString(EDataType eDataType, String initialValue) {
		return createModeFromString(IPinsModelPackage.Literals.MODE, initialValue);
	}

	public String convertModeObjectToString(EDataType eDataType, Object instanceValue) {
		return convertModeToString(IPinsModelPackage.Literals.MODE, instanceValue);
	}
	
	/**
	 * Parses a space-separated list of modes. Each token must be a valid Mode, otherwise the whole
	 * call throws.
	 */
	public List<Mode> createModesFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<Mode> result = new ArrayList<Mode>();
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			result.add(createModeFromString(IPinsModelPackage.Literals.MODE, item));
		}
		return result;
	}

	/**
	 * Joins modes with single spaces using the Mode converter, so the output can be read back by
	 * the parser above.
	 */
	public String convertModesToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuilder result = new StringBuilder();
		for (Object item : theList) {
			result.append(convertModeToString(IPinsModelPackage.Literals.MODE, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * Object form of Option, delegating to the strict Option parser with the OPTION literal.
	 */
	public Option createOptionObjectFromString(EDataType eDataType, String initialValue) {
		return createOptionFromString(IPinsModelPackage.Literals.OPTION, initialValue);
	}

	public String convertOptionObjectToString(EDataType eDataType, Object instanceValue) {
		return convertOptionToString(IPinsModelPackage.Literals.OPTION, instanceValue);
	}
	
	/**
	 * Object form of PackageSide, delegating to the strict parser with the PACKAGE_SIDE literal.
	 */
	public PackageSide createPackageSideObjectFromString(EDataType eDataType, String initialValue) {
		return createPackageSideFromString(IPinsModelPackage.Literals.PACKAGE_SIDE, initialValue);
	}

	public String convertPackageSideObjectToString(EDataType eDataType, Object instanceValue) {
		return convertPackageSideToString(IPinsModelPackage.Literals.PACKAGE_SIDE, instanceValue);
	}
	
	/**
	 * Parses a whitespace-separated list of numbers into Doubles. Null gives null and blank text
	 * gives an empty list.
	 */
	public List<Double> createPowerGroupValuesFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<Double> result = new ArrayList<Double>();
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			// Each token is converted with the XML DOUBLE type, and the result is cast to Double,
			// which this code relies on that call returning.
			result.add((Double)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.DOUBLE, item));
		}
		return result;
	}

	/**
	 * Prints each number with the XML DOUBLE type and joins them with single spaces. It has the
	 * same guard for an empty list as the string lists, for the same reason.
	 */
	public String convertPowerGroupValuesToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuilder result = new StringBuilder();
		for (Object item : theList) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.DOUBLE, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}
	
	/**
	 * Parses a whitespace-separated list of IDs, each one handled as a single channel ID string
	 * with the CHANNEL_ID literal.
	 */
	public List<String> createUnifiedIdsFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(initialValue);
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			result.add(createChannelIdFromString(IPinsModelPackage.Literals.CHANNEL_ID, item));
		}
		return result;
	}

	/**
	 * Joins the IDs with single spaces through the channel ID converter, so the result can be read
	 * back by createUnifiedIdsFromString.
	 */
	public String convertUnifiedIdsToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> theList= (List<?>)instanceValue; if (theList.isEmpty()) return ""; StringBuilder result = new StringBuilder();
		for (Object item : theList) {
			result.append(convertChannelIdToString(IPinsModelPackage.Literals.CHANNEL_ID, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}
	
	
	/**
	 * Returns the package this factory is attached to, taken from EFactoryImpl and cast to the
	 * model's package interface. A factory not yet attached to a package has nothing to return
	 * here.
	 */
	@Override
	public IPinsModelPackage getPinsModelPackage() {

		return (IPinsModelPackage) getEPackage();
	}


	/**
	 * Static access to the package through the interface's eINSTANCE constant. Unlike
	 * getPinsModelPackage, it does not depend on which package this factory instance is attached
	 * to.
	 */
	@Deprecated
	public static IPinsModelPackage getPackage() {

		return IPinsModelPackage.eINSTANCE;
	}


}
