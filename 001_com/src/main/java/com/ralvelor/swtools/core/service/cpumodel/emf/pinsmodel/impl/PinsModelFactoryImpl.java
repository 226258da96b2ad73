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
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class PinsModelFactoryImpl extends EFactoryImpl implements IPinsModelFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static IPinsModelFactory init() {
		try {
			IPinsModelFactory thePinsModelFactory = (IPinsModelFactory)EPackage.Registry.INSTANCE.getEFactory("http://swtools.elnerix.net/Pins/PinsModel"); 
			if (thePinsModelFactory != null) {
				return thePinsModelFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new PinsModelFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public PinsModelFactoryImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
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
			case 22: return createPackageFunctionsType();
			case 23: return createPackageFunctionType();
			case 24: return createPartInformationType();
			case 25: return createPartNumberType();
			case 26: return createPeripheralAliasType();
			case 27: return createPeripheralConnection();
			case 28: return createPeripheralSignalRef();
			case 29: return createPeripheralSignalRefType();
			case 30: return createPeripheralSignalsType();
			case 31: return createPeripheralSignalType();
			case 32: return createPeripheralsType();
			case 33: return createPeripheralType();
			case 34: return createPeripheralTypeSignalRef();
			case 35: return createPeripheralTypeSignalRefType();
			case 36: return createPeripheralTypesType();
			case 37: return createPeripheralTypeType();
			case 38: return createPin();
			case 39: return createPinConnection();
			case 40: return createPinPowerGroupsType();
			case 41: return createPinPowerGroupType();
			case 42: return createPinsType();
			case 43: return createPinType();
			case 44: return createPowerGroupsType();
			case 45: return createRelatedConnectionsType();
			case 46: return createRoutingAliasesType();
			case 47: return createSignalChannelsType();
			case 48: return createSignalConfigurationType();
			case 49: return createSignalFeaturesType();
			case 50: return createSignalFeatureType();
			case 51: return createSignalFunctionalProperty();
			case 52: return createSignalRelatedFunctionalPropertiesType();
			case 53: return createSignalRoutesType();
			case 54: return createSignalRouteType();
			case 55: return createSignalValidationPowerGroupsType();
			case 56: return createSignalValidationPowerGroupType();
			case 57: return createStateDeclarationType();
			case 58: return createStateType();
			case 59: return createUnroutedPinFunctionRef();
			case 60: return createUnroutedPinFunctionRefType();
			case 61: return createPinsModelRoot();
			case 62: return createUnroutedPinFunctionsType();
			case 63: return createUnroutedPinFunctionType();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case 64:
				return createDirectionFromString(eDataType, initialValue);
			case 65:
				return createIconFromString(eDataType, initialValue);
			case 66:
				return createModeFromString(eDataType, initialValue);
			case 67:
				return createPackageSideFromString(eDataType, initialValue);
			case 68:
				return createChannelIdFromString(eDataType, initialValue);
			case 69:
				return createColorFromString(eDataType, initialValue);
			case 70:
				return createDirectionObjectFromString(eDataType, initialValue);
			case 71:
				return createDirectionsFromString(eDataType, initialValue);
			case 72:
				return createFeaturesTypeFromString(eDataType, initialValue);
			case 73:
				return createFeaturesType1FromString(eDataType, initialValue);
			case 74:
				return createFeaturesType2FromString(eDataType, initialValue);
			case 75:
				return createFeaturesType3FromString(eDataType, initialValue);
			case 76:
				return createFeaturesType4FromString(eDataType, initialValue);
			case 77:
				return createFeaturesType5FromString(eDataType, initialValue);
			case 78:
				return createIconObjectFromString(eDataType, initialValue);
			case 79:
				return createModeObjectFromString(eDataType, initialValue);
			case 80:
				return createModesFromString(eDataType, initialValue);
			case 81:
				return createPackageSideObjectFromString(eDataType, initialValue);
			case 82:
				return createPowerGroupValuesFromString(eDataType, initialValue);
			case 83:
				return createUnifiedIdsFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 64:
				return convertDirectionToString(eDataType, instanceValue);
			case 65:
				return convertIconToString(eDataType, instanceValue);
			case 66:
				return convertModeToString(eDataType, instanceValue);
			case 67:
				return convertPackageSideToString(eDataType, instanceValue);
			case 68:
				return convertChannelIdToString(eDataType, instanceValue);
			case 69:
				return convertColorToString(eDataType, instanceValue);
			case 70:
				return convertDirectionObjectToString(eDataType, instanceValue);
			case 71:
				return convertDirectionsToString(eDataType, instanceValue);
			case 72:
				return convertFeaturesTypeToString(eDataType, instanceValue);
			case 73:
				return convertFeaturesType1ToString(eDataType, instanceValue);
			case 74:
				return convertFeaturesType2ToString(eDataType, instanceValue);
			case 75:
				return convertFeaturesType3ToString(eDataType, instanceValue);
			case 76:
				return convertFeaturesType4ToString(eDataType, instanceValue);
			case 77:
				return convertFeaturesType5ToString(eDataType, instanceValue);
			case 78:
				return convertIconObjectToString(eDataType, instanceValue);
			case 79:
				return convertModeObjectToString(eDataType, instanceValue);
			case 80:
				return convertModesToString(eDataType, instanceValue);
			case 81:
				return convertPackageSideObjectToString(eDataType, instanceValue);
			case 82:
				return convertPowerGroupValuesToString(eDataType, instanceValue);
			case 83:
				return convertUnifiedIdsToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IAllPeripheralSignalRefs createAllPeripheralSignalRefs() {
		AllPeripheralSignalRefsImpl allPeripheralSignalRefs = new AllPeripheralSignalRefsImpl();
		return allPeripheralSignalRefs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IAllPeripheralSignalRefsType createAllPeripheralSignalRefsType() {
		AllPeripheralSignalRefsTypeImpl allPeripheralSignalRefsType = new AllPeripheralSignalRefsTypeImpl();
		return allPeripheralSignalRefsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IAllPeripheralTypeSignalRefs createAllPeripheralTypeSignalRefs() {
		AllPeripheralTypeSignalRefsImpl allPeripheralTypeSignalRefs = new AllPeripheralTypeSignalRefsImpl();
		return allPeripheralTypeSignalRefs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IAllPeripheralTypeSignalRefsType createAllPeripheralTypeSignalRefsType() {
		AllPeripheralTypeSignalRefsTypeImpl allPeripheralTypeSignalRefsType = new AllPeripheralTypeSignalRefsTypeImpl();
		return allPeripheralTypeSignalRefsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IApplicableModesType createApplicableModesType() {
		ApplicableModesTypeImpl applicableModesType = new ApplicableModesTypeImpl();
		return applicableModesType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IApplicableModeType createApplicableModeType() {
		ApplicableModeTypeImpl applicableModeType = new ApplicableModeTypeImpl();
		return applicableModeType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IConfigurationType createConfigurationType() {
		ConfigurationTypeImpl configurationType = new ConfigurationTypeImpl();
		return configurationType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IConnectableSignal createConnectableSignal() {
		ConnectableSignalImpl connectableSignal = new ConnectableSignalImpl();
		return connectableSignal;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IConnectionSpecificExceptionType createConnectionSpecificExceptionType() {
		ConnectionSpecificExceptionTypeImpl connectionSpecificExceptionType = new ConnectionSpecificExceptionTypeImpl();
		return connectionSpecificExceptionType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IConnectionsType createConnectionsType() {
		ConnectionsTypeImpl connectionsType = new ConnectionsTypeImpl();
		return connectionsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IFunctionalPropertiesDeclarationsType createFunctionalPropertiesDeclarationsType() {
		FunctionalPropertiesDeclarationsTypeImpl functionalPropertiesDeclarationsType = new FunctionalPropertiesDeclarationsTypeImpl();
		return functionalPropertiesDeclarationsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IFunctionalPropertiesType createFunctionalPropertiesType() {
		FunctionalPropertiesTypeImpl functionalPropertiesType = new FunctionalPropertiesTypeImpl();
		return functionalPropertiesType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IFunctionalPropertyDeclarationType createFunctionalPropertyDeclarationType() {
		FunctionalPropertyDeclarationTypeImpl functionalPropertyDeclarationType = new FunctionalPropertyDeclarationTypeImpl();
		return functionalPropertyDeclarationType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IFunctionalPropertyType createFunctionalPropertyType() {
		FunctionalPropertyTypeImpl functionalPropertyType = new FunctionalPropertyTypeImpl();
		return functionalPropertyType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IGuiType createGuiType() {
		GuiTypeImpl guiType = new GuiTypeImpl();
		return guiType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IMappedNonPeripheral createMappedNonPeripheral() {
		MappedNonPeripheralImpl mappedNonPeripheral = new MappedNonPeripheralImpl();
		return mappedNonPeripheral;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IMappedPeripheral createMappedPeripheral() {
		MappedPeripheralImpl mappedPeripheral = new MappedPeripheralImpl();
		return mappedPeripheral;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IModeSpecificType createModeSpecificType() {
		ModeSpecificTypeImpl modeSpecificType = new ModeSpecificTypeImpl();
		return modeSpecificType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public INonPeripheralAliasType createNonPeripheralAliasType() {
		NonPeripheralAliasTypeImpl nonPeripheralAliasType = new NonPeripheralAliasTypeImpl();
		return nonPeripheralAliasType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public INonPeripheralPinFunctionRefType createNonPeripheralPinFunctionRefType() {
		NonPeripheralPinFunctionRefTypeImpl nonPeripheralPinFunctionRefType = new NonPeripheralPinFunctionRefTypeImpl();
		return nonPeripheralPinFunctionRefType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public INonPeripheralPinFunctionsType createNonPeripheralPinFunctionsType() {
		NonPeripheralPinFunctionsTypeImpl nonPeripheralPinFunctionsType = new NonPeripheralPinFunctionsTypeImpl();
		return nonPeripheralPinFunctionsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public INonPeripheralPinFunctionType createNonPeripheralPinFunctionType() {
		NonPeripheralPinFunctionTypeImpl nonPeripheralPinFunctionType = new NonPeripheralPinFunctionTypeImpl();
		return nonPeripheralPinFunctionType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPackageFunctionsType createPackageFunctionsType() {
		PackageFunctionsTypeImpl packageFunctionsType = new PackageFunctionsTypeImpl();
		return packageFunctionsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPackageFunctionType createPackageFunctionType() {
		PackageFunctionTypeImpl packageFunctionType = new PackageFunctionTypeImpl();
		return packageFunctionType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPartInformationType createPartInformationType() {
		PartInformationTypeImpl partInformationType = new PartInformationTypeImpl();
		return partInformationType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPartNumberType createPartNumberType() {
		PartNumberTypeImpl partNumberType = new PartNumberTypeImpl();
		return partNumberType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralAliasType createPeripheralAliasType() {
		PeripheralAliasTypeImpl peripheralAliasType = new PeripheralAliasTypeImpl();
		return peripheralAliasType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralConnection createPeripheralConnection() {
		PeripheralConnectionImpl peripheralConnection = new PeripheralConnectionImpl();
		return peripheralConnection;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralSignalRef createPeripheralSignalRef() {
		PeripheralSignalRefImpl peripheralSignalRef = new PeripheralSignalRefImpl();
		return peripheralSignalRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralSignalRefType createPeripheralSignalRefType() {
		PeripheralSignalRefTypeImpl peripheralSignalRefType = new PeripheralSignalRefTypeImpl();
		return peripheralSignalRefType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralSignalsType createPeripheralSignalsType() {
		PeripheralSignalsTypeImpl peripheralSignalsType = new PeripheralSignalsTypeImpl();
		return peripheralSignalsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralSignalType createPeripheralSignalType() {
		PeripheralSignalTypeImpl peripheralSignalType = new PeripheralSignalTypeImpl();
		return peripheralSignalType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralsType createPeripheralsType() {
		PeripheralsTypeImpl peripheralsType = new PeripheralsTypeImpl();
		return peripheralsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralType createPeripheralType() {
		PeripheralTypeImpl peripheralType = new PeripheralTypeImpl();
		return peripheralType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralTypeSignalRef createPeripheralTypeSignalRef() {
		PeripheralTypeSignalRefImpl peripheralTypeSignalRef = new PeripheralTypeSignalRefImpl();
		return peripheralTypeSignalRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralTypeSignalRefType createPeripheralTypeSignalRefType() {
		PeripheralTypeSignalRefTypeImpl peripheralTypeSignalRefType = new PeripheralTypeSignalRefTypeImpl();
		return peripheralTypeSignalRefType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralTypesType createPeripheralTypesType() {
		PeripheralTypesTypeImpl peripheralTypesType = new PeripheralTypesTypeImpl();
		return peripheralTypesType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralTypeType createPeripheralTypeType() {
		PeripheralTypeTypeImpl peripheralTypeType = new PeripheralTypeTypeImpl();
		return peripheralTypeType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPin createPin() {
		PinImpl pin = new PinImpl();
		return pin;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPinConnection createPinConnection() {
		PinConnectionImpl pinConnection = new PinConnectionImpl();
		return pinConnection;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPinPowerGroupsType createPinPowerGroupsType() {
		PinPowerGroupsTypeImpl pinPowerGroupsType = new PinPowerGroupsTypeImpl();
		return pinPowerGroupsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPinPowerGroupType createPinPowerGroupType() {
		PinPowerGroupTypeImpl pinPowerGroupType = new PinPowerGroupTypeImpl();
		return pinPowerGroupType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPinsModelRoot createPinsModelRoot() {
		PinsModelRootImpl pinsModelRoot = new PinsModelRootImpl();
		return pinsModelRoot;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPinsType createPinsType() {
		PinsTypeImpl pinsType = new PinsTypeImpl();
		return pinsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPinType createPinType() {
		PinTypeImpl pinType = new PinTypeImpl();
		return pinType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPowerGroupsType createPowerGroupsType() {
		PowerGroupsTypeImpl powerGroupsType = new PowerGroupsTypeImpl();
		return powerGroupsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IRelatedConnectionsType createRelatedConnectionsType() {
		RelatedConnectionsTypeImpl relatedConnectionsType = new RelatedConnectionsTypeImpl();
		return relatedConnectionsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IRoutingAliasesType createRoutingAliasesType() {
		RoutingAliasesTypeImpl routingAliasesType = new RoutingAliasesTypeImpl();
		return routingAliasesType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalChannelsType createSignalChannelsType() {
		SignalChannelsTypeImpl signalChannelsType = new SignalChannelsTypeImpl();
		return signalChannelsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalConfigurationType createSignalConfigurationType() {
		SignalConfigurationTypeImpl signalConfigurationType = new SignalConfigurationTypeImpl();
		return signalConfigurationType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalFeaturesType createSignalFeaturesType() {
		SignalFeaturesTypeImpl signalFeaturesType = new SignalFeaturesTypeImpl();
		return signalFeaturesType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalFeatureType createSignalFeatureType() {
		SignalFeatureTypeImpl signalFeatureType = new SignalFeatureTypeImpl();
		return signalFeatureType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalFunctionalProperty createSignalFunctionalProperty() {
		SignalFunctionalPropertyImpl signalFunctionalProperty = new SignalFunctionalPropertyImpl();
		return signalFunctionalProperty;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalRelatedFunctionalPropertiesType createSignalRelatedFunctionalPropertiesType() {
		SignalRelatedFunctionalPropertiesTypeImpl signalRelatedFunctionalPropertiesType = new SignalRelatedFunctionalPropertiesTypeImpl();
		return signalRelatedFunctionalPropertiesType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalRoutesType createSignalRoutesType() {
		SignalRoutesTypeImpl signalRoutesType = new SignalRoutesTypeImpl();
		return signalRoutesType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalRouteType createSignalRouteType() {
		SignalRouteTypeImpl signalRouteType = new SignalRouteTypeImpl();
		return signalRouteType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IUnroutedPinFunctionRefType createUnroutedPinFunctionRefType() {
		UnroutedPinFunctionRefTypeImpl unroutedPinFunctionRefType = new UnroutedPinFunctionRefTypeImpl();
		return unroutedPinFunctionRefType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalValidationPowerGroupsType createSignalValidationPowerGroupsType() {
		SignalValidationPowerGroupsTypeImpl signalValidationPowerGroupsType = new SignalValidationPowerGroupsTypeImpl();
		return signalValidationPowerGroupsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ISignalValidationPowerGroupType createSignalValidationPowerGroupType() {
		SignalValidationPowerGroupTypeImpl signalValidationPowerGroupType = new SignalValidationPowerGroupTypeImpl();
		return signalValidationPowerGroupType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IStateDeclarationType createStateDeclarationType() {
		StateDeclarationTypeImpl stateDeclarationType = new StateDeclarationTypeImpl();
		return stateDeclarationType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IStateType createStateType() {
		StateTypeImpl stateType = new StateTypeImpl();
		return stateType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IUnroutedPinFunctionRef createUnroutedPinFunctionRef() {
		UnroutedPinFunctionRefImpl unroutedPinFunctionRef = new UnroutedPinFunctionRefImpl();
		return unroutedPinFunctionRef;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IUnroutedPinFunctionsType createUnroutedPinFunctionsType() {
		UnroutedPinFunctionsTypeImpl unroutedPinFunctionsType = new UnroutedPinFunctionsTypeImpl();
		return unroutedPinFunctionsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IUnroutedPinFunctionType createUnroutedPinFunctionType() {
		UnroutedPinFunctionTypeImpl unroutedPinFunctionType = new UnroutedPinFunctionTypeImpl();
		return unroutedPinFunctionType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Direction createDirectionFromString(EDataType eDataType, String initialValue) {
		Direction result = Direction.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertDirectionToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Mode createModeFromString(EDataType eDataType, String initialValue) {
		Mode result = Mode.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertModeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public PackageSide createPackageSideFromString(EDataType eDataType, String initialValue) {
		PackageSide result = PackageSide.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertPackageSideToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String createChannelIdFromString(EDataType eDataType, String initialValue) {
		return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertChannelIdToString(EDataType eDataType, Object instanceValue) {
		return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String createColorFromString(EDataType eDataType, String initialValue) {
		return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertColorToString(EDataType eDataType, Object instanceValue) {
		return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Direction createDirectionObjectFromString(EDataType eDataType, String initialValue) {
		return createDirectionFromString(IPinsModelPackage.Literals.DIRECTION, initialValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertDirectionObjectToString(EDataType eDataType, Object instanceValue) {
		return convertDirectionToString(IPinsModelPackage.Literals.DIRECTION, instanceValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<Direction> createDirectionsFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<Direction> result = new ArrayList<Direction>();
		for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add(createDirectionFromString(IPinsModelPackage.Literals.DIRECTION, item));
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertDirectionsToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		@SuppressWarnings("unchecked") List<Object> list = (List<Object>)instanceValue;
		if (list.isEmpty()) return "";
		StringBuilder result = new StringBuilder();
		for (Object item : list) {
			result.append(convertDirectionToString(IPinsModelPackage.Literals.DIRECTION, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<String> createFeaturesTypeFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertFeaturesTypeToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		@SuppressWarnings("unchecked") List<Object> list = (List<Object>)instanceValue;
		if (list.isEmpty()) return "";
		StringBuilder result = new StringBuilder();
		for (Object item : list) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<String> createFeaturesType1FromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertFeaturesType1ToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		@SuppressWarnings("unchecked") List<Object> list = (List<Object>)instanceValue;
		if (list.isEmpty()) return "";
		StringBuilder result = new StringBuilder();
		for (Object item : list) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<String> createFeaturesType2FromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertFeaturesType2ToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		@SuppressWarnings("unchecked") List<Object> list = (List<Object>)instanceValue;
		if (list.isEmpty()) return "";
		StringBuilder result = new StringBuilder();
		for (Object item : list) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<String> createFeaturesType3FromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertFeaturesType3ToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		@SuppressWarnings("unchecked") List<Object> list = (List<Object>)instanceValue;
		if (list.isEmpty()) return "";
		StringBuilder result = new StringBuilder();
		for (Object item : list) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<String> createFeaturesType4FromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertFeaturesType4ToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		@SuppressWarnings("unchecked") List<Object> list = (List<Object>)instanceValue;
		if (list.isEmpty()) return "";
		StringBuilder result = new StringBuilder();
		for (Object item : list) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<String> createFeaturesType5FromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NAME, item));
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertFeaturesType5ToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		@SuppressWarnings("unchecked") List<Object> list = (List<Object>)instanceValue;
		if (list.isEmpty()) return "";
		StringBuilder result = new StringBuilder();
		for (Object item : list) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NAME, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Icon createIconObjectFromString(EDataType eDataType, String initialValue) {
		return createIconFromString(IPinsModelPackage.Literals.ICON, initialValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertIconObjectToString(EDataType eDataType, Object instanceValue) {
		return convertIconToString(IPinsModelPackage.Literals.ICON, instanceValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Icon createIconFromString(EDataType eDataType, String initialValue) {
		Icon result = Icon.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertIconToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Mode createModeObjectFromString(EDataType eDataType, String initialValue) {
		return createModeFromString(IPinsModelPackage.Literals.MODE, initialValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertModeObjectToString(EDataType eDataType, Object instanceValue) {
		return convertModeToString(IPinsModelPackage.Literals.MODE, instanceValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<Mode> createModesFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<Mode> result = new ArrayList<Mode>();
		for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add(createModeFromString(IPinsModelPackage.Literals.MODE, item));
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertModesToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		@SuppressWarnings("unchecked") List<Object> list = (List<Object>)instanceValue;
		if (list.isEmpty()) return "";
		StringBuilder result = new StringBuilder();
		for (Object item : list) {
			result.append(convertModeToString(IPinsModelPackage.Literals.MODE, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public PackageSide createPackageSideObjectFromString(EDataType eDataType, String initialValue) {
		return createPackageSideFromString(IPinsModelPackage.Literals.PACKAGE_SIDE, initialValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertPackageSideObjectToString(EDataType eDataType, Object instanceValue) {
		return convertPackageSideToString(IPinsModelPackage.Literals.PACKAGE_SIDE, instanceValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<Double> createPowerGroupValuesFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<Double> result = new ArrayList<Double>();
		for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add((Double)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.DOUBLE, item));
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertPowerGroupValuesToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		@SuppressWarnings("unchecked") List<Object> list = (List<Object>)instanceValue;
		if (list.isEmpty()) return "";
		StringBuilder result = new StringBuilder();
		for (Object item : list) {
			result.append(XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.DOUBLE, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List<String> createUnifiedIdsFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		for (StringTokenizer stringTokenizer = new StringTokenizer(initialValue); stringTokenizer.hasMoreTokens(); ) {
			String item = stringTokenizer.nextToken();
			result.add(createChannelIdFromString(IPinsModelPackage.Literals.CHANNEL_ID, item));
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertUnifiedIdsToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		@SuppressWarnings("unchecked") List<Object> list = (List<Object>)instanceValue;
		if (list.isEmpty()) return "";
		StringBuilder result = new StringBuilder();
		for (Object item : list) {
			result.append(convertChannelIdToString(IPinsModelPackage.Literals.CHANNEL_ID, item));
			result.append(' ');
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPinsModelPackage getPinsModelPackage() {
		return (IPinsModelPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static IPinsModelPackage getPackage() {
		return IPinsModelPackage.eINSTANCE;
	}

} //PinsModelFactoryImpl
