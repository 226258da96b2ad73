package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util;

import com.ralvelor.swtools.common.utils.Nullable;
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

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @param <T> The Type returned by this Switch statement
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage
 * @generated
 */
public class PinsModelSwitch<@Nullable T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static IPinsModelPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public PinsModelSwitch() {
		if (modelPackage == null) {
			modelPackage = IPinsModelPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		// case labels are the classifier IDs of the pins model package
		switch (classifierID) {
			case 0: {
				IAllPeripheralSignalRefs allPeripheralSignalRefs = (IAllPeripheralSignalRefs)theEObject;
				T result = caseAllPeripheralSignalRefs(allPeripheralSignalRefs);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				IAllPeripheralSignalRefsType allPeripheralSignalRefsType = (IAllPeripheralSignalRefsType)theEObject;
				T result = caseAllPeripheralSignalRefsType(allPeripheralSignalRefsType);
				if (result == null) result = caseAllPeripheralSignalRefs(allPeripheralSignalRefsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				IAllPeripheralTypeSignalRefs allPeripheralTypeSignalRefs = (IAllPeripheralTypeSignalRefs)theEObject;
				T result = caseAllPeripheralTypeSignalRefs(allPeripheralTypeSignalRefs);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRefsType = (IAllPeripheralTypeSignalRefsType)theEObject;
				T result = caseAllPeripheralTypeSignalRefsType(allPeripheralTypeSignalRefsType);
				if (result == null) result = caseAllPeripheralTypeSignalRefs(allPeripheralTypeSignalRefsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				IApplicableModesType applicableModesType = (IApplicableModesType)theEObject;
				T result = caseApplicableModesType(applicableModesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				IApplicableModeType applicableModeType = (IApplicableModeType)theEObject;
				T result = caseApplicableModeType(applicableModeType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				IConfigurationType configurationType = (IConfigurationType)theEObject;
				T result = caseConfigurationType(configurationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				IConnectableSignal connectableSignal = (IConnectableSignal)theEObject;
				T result = caseConnectableSignal(connectableSignal);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				IConnectionSpecificExceptionType connectionSpecificExceptionType = (IConnectionSpecificExceptionType)theEObject;
				T result = caseConnectionSpecificExceptionType(connectionSpecificExceptionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				IConnectionsType connectionsType = (IConnectionsType)theEObject;
				T result = caseConnectionsType(connectionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				IFunctionalPropertiesDeclarationsType functionalPropertiesDeclarationsType = (IFunctionalPropertiesDeclarationsType)theEObject;
				T result = caseFunctionalPropertiesDeclarationsType(functionalPropertiesDeclarationsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				IFunctionalPropertiesType functionalPropertiesType = (IFunctionalPropertiesType)theEObject;
				T result = caseFunctionalPropertiesType(functionalPropertiesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				IFunctionalPropertyDeclarationType functionalPropertyDeclarationType = (IFunctionalPropertyDeclarationType)theEObject;
				T result = caseFunctionalPropertyDeclarationType(functionalPropertyDeclarationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				IFunctionalPropertyType functionalPropertyType = (IFunctionalPropertyType)theEObject;
				T result = caseFunctionalPropertyType(functionalPropertyType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				IGuiType guiType = (IGuiType)theEObject;
				T result = caseGuiType(guiType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				IMappedNonPeripheral mappedNonPeripheral = (IMappedNonPeripheral)theEObject;
				T result = caseMappedNonPeripheral(mappedNonPeripheral);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				IMappedPeripheral mappedPeripheral = (IMappedPeripheral)theEObject;
				T result = caseMappedPeripheral(mappedPeripheral);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				IModeSpecificType modeSpecificType = (IModeSpecificType)theEObject;
				T result = caseModeSpecificType(modeSpecificType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				INonPeripheralAliasType nonPeripheralAliasType = (INonPeripheralAliasType)theEObject;
				T result = caseNonPeripheralAliasType(nonPeripheralAliasType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRefType = (INonPeripheralPinFunctionRefType)theEObject;
				T result = caseNonPeripheralPinFunctionRefType(nonPeripheralPinFunctionRefType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				INonPeripheralPinFunctionsType nonPeripheralPinFunctionsType = (INonPeripheralPinFunctionsType)theEObject;
				T result = caseNonPeripheralPinFunctionsType(nonPeripheralPinFunctionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				INonPeripheralPinFunctionType nonPeripheralPinFunctionType = (INonPeripheralPinFunctionType)theEObject;
				T result = caseNonPeripheralPinFunctionType(nonPeripheralPinFunctionType);
				if (result == null) result = caseConnectableSignal(nonPeripheralPinFunctionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				IOptionsType optionsType = (IOptionsType)theEObject;
				T result = caseOptionsType(optionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				IOptionType optionType = (IOptionType)theEObject;
				T result = caseOptionType(optionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 24: {
				IPackageFunctionsType packageFunctionsType = (IPackageFunctionsType)theEObject;
				T result = casePackageFunctionsType(packageFunctionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 25: {
				IPackageFunctionType packageFunctionType = (IPackageFunctionType)theEObject;
				T result = casePackageFunctionType(packageFunctionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 26: {
				IPartInformationType partInformationType = (IPartInformationType)theEObject;
				T result = casePartInformationType(partInformationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 27: {
				IPartNumberType partNumberType = (IPartNumberType)theEObject;
				T result = casePartNumberType(partNumberType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 28: {
				IPeripheralAliasType peripheralAliasType = (IPeripheralAliasType)theEObject;
				T result = casePeripheralAliasType(peripheralAliasType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 29: {
				IPeripheralConnection peripheralConnection = (IPeripheralConnection)theEObject;
				T result = casePeripheralConnection(peripheralConnection);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 30: {
				IPeripheralSignalRef peripheralSignalRef = (IPeripheralSignalRef)theEObject;
				T result = casePeripheralSignalRef(peripheralSignalRef);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 31: {
				IPeripheralSignalRefType peripheralSignalRefType = (IPeripheralSignalRefType)theEObject;
				T result = casePeripheralSignalRefType(peripheralSignalRefType);
				if (result == null) result = casePeripheralSignalRef(peripheralSignalRefType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 32: {
				IPeripheralSignalsType peripheralSignalsType = (IPeripheralSignalsType)theEObject;
				T result = casePeripheralSignalsType(peripheralSignalsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 33: {
				IPeripheralSignalType peripheralSignalType = (IPeripheralSignalType)theEObject;
				T result = casePeripheralSignalType(peripheralSignalType);
				if (result == null) result = caseConnectableSignal(peripheralSignalType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 34: {
				IPeripheralsType peripheralsType = (IPeripheralsType)theEObject;
				T result = casePeripheralsType(peripheralsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 35: {
				IPeripheralType peripheralType = (IPeripheralType)theEObject;
				T result = casePeripheralType(peripheralType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 36: {
				IPeripheralTypeSignalRef peripheralTypeSignalRef = (IPeripheralTypeSignalRef)theEObject;
				T result = casePeripheralTypeSignalRef(peripheralTypeSignalRef);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 37: {
				IPeripheralTypeSignalRefType peripheralTypeSignalRefType = (IPeripheralTypeSignalRefType)theEObject;
				T result = casePeripheralTypeSignalRefType(peripheralTypeSignalRefType);
				if (result == null) result = casePeripheralTypeSignalRef(peripheralTypeSignalRefType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 38: {
				IPeripheralTypesType peripheralTypesType = (IPeripheralTypesType)theEObject;
				T result = casePeripheralTypesType(peripheralTypesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 39: {
				IPeripheralTypeType peripheralTypeType = (IPeripheralTypeType)theEObject;
				T result = casePeripheralTypeType(peripheralTypeType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 40: {
				IPin pin = (IPin)theEObject;
				T result = casePin(pin);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 41: {
				IPinConnection pinConnection = (IPinConnection)theEObject;
				T result = casePinConnection(pinConnection);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 42: {
				IPinPowerGroupsType pinPowerGroupsType = (IPinPowerGroupsType)theEObject;
				T result = casePinPowerGroupsType(pinPowerGroupsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 43: {
				IPinPowerGroupType pinPowerGroupType = (IPinPowerGroupType)theEObject;
				T result = casePinPowerGroupType(pinPowerGroupType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 44: {
				IPinsType pinsType = (IPinsType)theEObject;
				T result = casePinsType(pinsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 45: {
				IPinType pinType = (IPinType)theEObject;
				T result = casePinType(pinType);
				if (result == null) result = casePin(pinType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 46: {
				IPowerGroupsType powerGroupsType = (IPowerGroupsType)theEObject;
				T result = casePowerGroupsType(powerGroupsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 47: {
				IReferenceType referenceType = (IReferenceType)theEObject;
				T result = caseReferenceType(referenceType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 48: {
				IRelatedConnectionsType relatedConnectionsType = (IRelatedConnectionsType)theEObject;
				T result = caseRelatedConnectionsType(relatedConnectionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 49: {
				IRoutingAliasesType routingAliasesType = (IRoutingAliasesType)theEObject;
				T result = caseRoutingAliasesType(routingAliasesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 50: {
				ISignalChannelsType signalChannelsType = (ISignalChannelsType)theEObject;
				T result = caseSignalChannelsType(signalChannelsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 51: {
				ISignalConfigurationType signalConfigurationType = (ISignalConfigurationType)theEObject;
				T result = caseSignalConfigurationType(signalConfigurationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 52: {
				ISignalFeaturesType signalFeaturesType = (ISignalFeaturesType)theEObject;
				T result = caseSignalFeaturesType(signalFeaturesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 53: {
				ISignalFeatureType signalFeatureType = (ISignalFeatureType)theEObject;
				T result = caseSignalFeatureType(signalFeatureType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 54: {
				ISignalFunctionalProperty signalFunctionalProperty = (ISignalFunctionalProperty)theEObject;
				T result = caseSignalFunctionalProperty(signalFunctionalProperty);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 55: {
				ISignalRelatedFunctionalPropertiesType signalRelatedFunctionalPropertiesType = (ISignalRelatedFunctionalPropertiesType)theEObject;
				T result = caseSignalRelatedFunctionalPropertiesType(signalRelatedFunctionalPropertiesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 56: {
				ISignalRoutesType signalRoutesType = (ISignalRoutesType)theEObject;
				T result = caseSignalRoutesType(signalRoutesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 57: {
				ISignalRouteType signalRouteType = (ISignalRouteType)theEObject;
				T result = caseSignalRouteType(signalRouteType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 58: {
				ISignalValidationPowerGroupsType signalValidationPowerGroupsType = (ISignalValidationPowerGroupsType)theEObject;
				T result = caseSignalValidationPowerGroupsType(signalValidationPowerGroupsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 59: {
				ISignalValidationPowerGroupType signalValidationPowerGroupType = (ISignalValidationPowerGroupType)theEObject;
				T result = caseSignalValidationPowerGroupType(signalValidationPowerGroupType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 60: {
				IStateDeclarationType stateDeclarationType = (IStateDeclarationType)theEObject;
				T result = caseStateDeclarationType(stateDeclarationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 61: {
				IStateType stateType = (IStateType)theEObject;
				T result = caseStateType(stateType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 62: {
				IUnroutedPinFunctionRef unroutedPinFunctionRef = (IUnroutedPinFunctionRef)theEObject;
				T result = caseUnroutedPinFunctionRef(unroutedPinFunctionRef);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 63: {
				IUnroutedPinFunctionRefType unroutedPinFunctionRefType = (IUnroutedPinFunctionRefType)theEObject;
				T result = caseUnroutedPinFunctionRefType(unroutedPinFunctionRefType);
				if (result == null) result = caseUnroutedPinFunctionRef(unroutedPinFunctionRefType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 64: {
				IPinsModelRoot pinsModelRoot = (IPinsModelRoot)theEObject;
				T result = casePinsModelRoot(pinsModelRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 65: {
				IUnroutedPinFunctionsType unroutedPinFunctionsType = (IUnroutedPinFunctionsType)theEObject;
				T result = caseUnroutedPinFunctionsType(unroutedPinFunctionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 66: {
				IUnroutedPinFunctionType unroutedPinFunctionType = (IUnroutedPinFunctionType)theEObject;
				T result = caseUnroutedPinFunctionType(unroutedPinFunctionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>All Peripheral Signal Refs</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>All Peripheral Signal Refs</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAllPeripheralSignalRefs(IAllPeripheralSignalRefs object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>All Peripheral Signal Refs Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>All Peripheral Signal Refs Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAllPeripheralSignalRefsType(IAllPeripheralSignalRefsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>All Peripheral Type Signal Refs</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>All Peripheral Type Signal Refs</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAllPeripheralTypeSignalRefs(IAllPeripheralTypeSignalRefs object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>All Peripheral Type Signal Refs Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>All Peripheral Type Signal Refs Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAllPeripheralTypeSignalRefsType(IAllPeripheralTypeSignalRefsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Applicable Modes Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Applicable Modes Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApplicableModesType(IApplicableModesType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Applicable Mode Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Applicable Mode Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApplicableModeType(IApplicableModeType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Configuration Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Configuration Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConfigurationType(IConfigurationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Connectable Signal</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Connectable Signal</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConnectableSignal(IConnectableSignal object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Connection Specific Exception Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Connection Specific Exception Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConnectionSpecificExceptionType(IConnectionSpecificExceptionType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Connections Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Connections Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConnectionsType(IConnectionsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Functional Properties Declarations Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Functional Properties Declarations Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFunctionalPropertiesDeclarationsType(IFunctionalPropertiesDeclarationsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Functional Properties Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Functional Properties Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFunctionalPropertiesType(IFunctionalPropertiesType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Functional Property Declaration Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Functional Property Declaration Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFunctionalPropertyDeclarationType(IFunctionalPropertyDeclarationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Functional Property Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Functional Property Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFunctionalPropertyType(IFunctionalPropertyType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Gui Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Gui Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGuiType(IGuiType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapped Non Peripheral</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mapped Non Peripheral</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMappedNonPeripheral(IMappedNonPeripheral object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapped Peripheral</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mapped Peripheral</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMappedPeripheral(IMappedPeripheral object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mode Specific Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mode Specific Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseModeSpecificType(IModeSpecificType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Non Peripheral Alias Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Non Peripheral Alias Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNonPeripheralAliasType(INonPeripheralAliasType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Non Peripheral Pin Function Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Non Peripheral Pin Function Ref Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNonPeripheralPinFunctionRefType(INonPeripheralPinFunctionRefType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Non Peripheral Pin Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Non Peripheral Pin Functions Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNonPeripheralPinFunctionsType(INonPeripheralPinFunctionsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Non Peripheral Pin Function Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Non Peripheral Pin Function Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNonPeripheralPinFunctionType(INonPeripheralPinFunctionType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Options Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Options Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOptionsType(IOptionsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Option Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Option Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOptionType(IOptionType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Package Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Package Functions Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePackageFunctionsType(IPackageFunctionsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Package Function Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Package Function Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePackageFunctionType(IPackageFunctionType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Part Information Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Part Information Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePartInformationType(IPartInformationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Part Number Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Part Number Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePartNumberType(IPartNumberType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Alias Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Alias Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralAliasType(IPeripheralAliasType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Connection</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Connection</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralConnection(IPeripheralConnection object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Signal Ref</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Signal Ref</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralSignalRef(IPeripheralSignalRef object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Signal Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Signal Ref Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralSignalRefType(IPeripheralSignalRefType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Signals Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Signals Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralSignalsType(IPeripheralSignalsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Signal Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Signal Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralSignalType(IPeripheralSignalType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripherals Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripherals Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralsType(IPeripheralsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralType(IPeripheralType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Type Signal Ref</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Type Signal Ref</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralTypeSignalRef(IPeripheralTypeSignalRef object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Type Signal Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Type Signal Ref Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralTypeSignalRefType(IPeripheralTypeSignalRefType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Types Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Types Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralTypesType(IPeripheralTypesType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Peripheral Type Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Peripheral Type Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePeripheralTypeType(IPeripheralTypeType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Pin</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Pin</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePin(IPin object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Pin Connection</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Pin Connection</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePinConnection(IPinConnection object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Pin Power Groups Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Pin Power Groups Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePinPowerGroupsType(IPinPowerGroupsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Pin Power Group Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Pin Power Group Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePinPowerGroupType(IPinPowerGroupType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Pins Model Root</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Pins Model Root</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePinsModelRoot(IPinsModelRoot object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Pins Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Pins Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePinsType(IPinsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Pin Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Pin Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePinType(IPinType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Power Groups Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Power Groups Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePowerGroupsType(IPowerGroupsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Reference Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Reference Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseReferenceType(IReferenceType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Related Connections Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Related Connections Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRelatedConnectionsType(IRelatedConnectionsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Routing Aliases Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Routing Aliases Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRoutingAliasesType(IRoutingAliasesType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Channels Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Channels Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalChannelsType(ISignalChannelsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Configuration Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Configuration Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalConfigurationType(ISignalConfigurationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Features Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Features Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalFeaturesType(ISignalFeaturesType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Feature Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Feature Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalFeatureType(ISignalFeatureType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Functional Property</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Functional Property</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalFunctionalProperty(ISignalFunctionalProperty object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Related Functional Properties Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Related Functional Properties Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalRelatedFunctionalPropertiesType(ISignalRelatedFunctionalPropertiesType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Routes Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Routes Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalRoutesType(ISignalRoutesType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Route Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Route Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalRouteType(ISignalRouteType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Validation Power Groups Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Validation Power Groups Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalValidationPowerGroupsType(ISignalValidationPowerGroupsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Validation Power Group Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Validation Power Group Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalValidationPowerGroupType(ISignalValidationPowerGroupType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>State Declaration Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>State Declaration Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStateDeclarationType(IStateDeclarationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>State Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>State Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStateType(IStateType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Unrouted Pin Function Ref</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Unrouted Pin Function Ref</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseUnroutedPinFunctionRef(IUnroutedPinFunctionRef object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Unrouted Pin Function Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Unrouted Pin Function Ref Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseUnroutedPinFunctionRefType(IUnroutedPinFunctionRefType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Unrouted Pin Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Unrouted Pin Functions Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseUnroutedPinFunctionsType(IUnroutedPinFunctionsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Unrouted Pin Function Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Unrouted Pin Function Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseUnroutedPinFunctionType(IUnroutedPinFunctionType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //PinsModelSwitch
