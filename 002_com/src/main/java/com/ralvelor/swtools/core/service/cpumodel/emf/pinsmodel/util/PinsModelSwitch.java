/*
 * Routes a model object to a handler method chosen by its type and returns what that handler
 * produces. doSwitch(EObject) takes the object's EClass; if that class sits in the package held in
 * modelPackage, its classifier ID selects a branch of the int switch, otherwise the
 * first-supertype chain is walked until a class of that package turns up or the chain ends. Each
 * branch casts the object, calls the matching case method, and for eight of the types also tries
 * one parent type's case method before defaultCase. Every case method and defaultCase here returns
 * null, so a subclass overrides only the ones it needs, and null is read as "not handled".
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util;

import com.ralvelor.swtools.common.utils.Nullable;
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

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * T is the result type and is annotated nullable because null has a meaning here: a case method
 * that returns null has declined the object, and dispatch moves on to the next fallback. As a
 * result, a subclass cannot return null as a real answer that differs from "unhandled"; such a
 * null always carries on to the parent case or defaultCase.
 */
public class PinsModelSwitch<@Nullable T >{
	/**
	 * The package whose classifiers this switch knows. It is static, so every instance and every
	 * subclass shares it. doSwitch(EClass, EObject) compares it by reference. It is null until the
	 * first constructor call fills it.
	 */
	protected static IPinsModelPackage modelPackage;

	/**
	 * Fills the shared modelPackage the first time any instance is built. Later constructions
	 * leave the field as it is.
	 */
	public PinsModelSwitch() {
		// Because of this null check, a value already in the protected static field, whether from
		// an earlier instance or from a subclass that assigned it, is kept rather than replaced by
		// IPinsModelPackage.eINSTANCE.
		if (modelPackage == null) {
			modelPackage = IPinsModelPackage.eINSTANCE;
		}
	}

	/**
	 * Public entry point, which starts dispatch from the object's own EClass. A null argument
	 * throws NullPointerException at eClass() before any case method runs. The result is the first
	 * non-null value along the branch's fallback order, otherwise whatever defaultCase returns.
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Decides which classifier to dispatch on by climbing the class hierarchy. Example: an object
	 * whose EClass belongs to another package, but whose first supertype is the class with
	 * classifier ID 45 in this package, recurses once and then ends in casePin and, if that
	 * returns null, defaultCase. The recursion ends either at a class of this package or at a
	 * class with no supertypes.
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		// Identity test: the EClass must be contained in exactly the package object stored in
		// modelPackage. A class in any other package instance, even one with the same content,
		// takes the supertype branch instead.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			// Only index 0 of the supertype list is ever followed, so with several supertypes the
			// second and later ones are never looked at. An object whose only link to this package
			// is through a later supertype therefore ends in defaultCase.
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			// An empty supertype list means the hierarchy was exhausted without reaching this
			// package, so defaultCase receives the untouched object.
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(
					eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * One branch per classifier ID. The caller must pass an ID that matches the object's
	 * interface, or the cast in that branch throws ClassCastException; IDs that come through
	 * doSwitch(EClass, EObject) are read from the object's own class or one of its first
	 * supertypes. Case labels are matched by value, so a branch's position in the list does not
	 * affect which one runs.
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		// Single-level pattern, which most branches share: try the type's own case method, then
		// defaultCase. Example: a subclass whose caseAllPeripheralSignalRefs returns "A" gets "A"
		// for classifier 0; without that override the call yields null and defaultCase supplies
		// the result.
		case 0: {
			IAllPeripheralSignalRefs allPeripheralSignalRefs = (IAllPeripheralSignalRefs) theEObject;
			T result = caseAllPeripheralSignalRefs(allPeripheralSignalRefs);
			// A null result is the only trigger for falling through. Any non-null value, including
			// one a subclass regards as empty, is returned unchanged.
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Two-level pattern: the object is offered first as IAllPeripheralSignalRefsType and then
		// as IAllPeripheralSignalRefs. A subclass that overrides only the general
		// caseAllPeripheralSignalRefs still catches these objects. When both methods are
		// overridden, the specific one wins unless it returns null.
		case 1: {
			IAllPeripheralSignalRefsType allPeripheralSignalRefsType = (IAllPeripheralSignalRefsType) theEObject;
			T result = caseAllPeripheralSignalRefsType(allPeripheralSignalRefsType);
			if (result == null)
				result = caseAllPeripheralSignalRefs(allPeripheralSignalRefsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 2: {
			IAllPeripheralTypeSignalRefs allPeripheralTypeSignalRefs = (IAllPeripheralTypeSignalRefs) theEObject;
			T result = caseAllPeripheralTypeSignalRefs(allPeripheralTypeSignalRefs);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Same two-step order as classifier 1, with caseAllPeripheralTypeSignalRefs as the general
		// handler that classifier 2 also reaches directly.
		case 3: {
			IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRefsType = (IAllPeripheralTypeSignalRefsType) theEObject;
			T result = caseAllPeripheralTypeSignalRefsType(allPeripheralTypeSignalRefsType);
			if (result == null)
				result = caseAllPeripheralTypeSignalRefs(allPeripheralTypeSignalRefsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			IApplicableModesType applicableModesType = (IApplicableModesType) theEObject;
			T result = caseApplicableModesType(applicableModesType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			IApplicableModeType applicableModeType = (IApplicableModeType) theEObject;
			T result = caseApplicableModeType(applicableModeType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 6: {
			IBoolType boolType = (IBoolType) theEObject;
			T result = caseBoolType(boolType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 7: {
			IConfigurationType configurationType = (IConfigurationType) theEObject;
			T result = caseConfigurationType(configurationType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// caseConnectableSignal is the direct handler for this classifier and the fallback for
		// classifiers 26 and 38, so one override of it affects three kinds of objects.
		case 8: {
			IConnectableSignal connectableSignal = (IConnectableSignal) theEObject;
			T result = caseConnectableSignal(connectableSignal);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			IConnectionSpecificExceptionType connectionSpecificExceptionType = (IConnectionSpecificExceptionType) theEObject;
			T result = caseConnectionSpecificExceptionType(connectionSpecificExceptionType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			IConnectionsType connectionsType = (IConnectionsType) theEObject;
			T result = caseConnectionsType(connectionsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 11: {
			IEnumType enumType = (IEnumType) theEObject;
			T result = caseEnumType(enumType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 12: {
			IFunctionalPropertiesDeclarationsType functionalPropertiesDeclarationsType = (IFunctionalPropertiesDeclarationsType) theEObject;
			T result = caseFunctionalPropertiesDeclarationsType(functionalPropertiesDeclarationsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 13: {
			IFunctionalPropertiesType functionalPropertiesType = (IFunctionalPropertiesType) theEObject;
			T result = caseFunctionalPropertiesType(functionalPropertiesType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 14: {
			IFunctionalPropertyDeclarationType functionalPropertyDeclarationType = (IFunctionalPropertyDeclarationType) theEObject;
			T result = caseFunctionalPropertyDeclarationType(functionalPropertyDeclarationType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 15: {
			IFunctionalPropertyType functionalPropertyType = (IFunctionalPropertyType) theEObject;
			T result = caseFunctionalPropertyType(functionalPropertyType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 16: {
			IGlobalOptionsType globalOptionsType = (IGlobalOptionsType) theEObject;
			T result = caseGlobalOptionsType(globalOptionsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 17: {
			IGroupType groupType = (IGroupType) theEObject;
			T result = caseGroupType(groupType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 18: {
			IGuiType guiType = (IGuiType) theEObject;
			T result = caseGuiType(guiType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 19: {
			IItemType itemType = (IItemType) theEObject;
			T result = caseItemType(itemType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// The IMappedNonPeripheral and IMappedPeripheral branches have no fallback handler. An
		// unoverridden case method sends these objects straight to defaultCase.
		case 20: {
			IMappedNonPeripheral mappedNonPeripheral = (IMappedNonPeripheral) theEObject;
			T result = caseMappedNonPeripheral(mappedNonPeripheral);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 21: {
			IMappedPeripheral mappedPeripheral = (IMappedPeripheral) theEObject;
			T result = caseMappedPeripheral(mappedPeripheral);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 22: {
			IModeSpecificType modeSpecificType = (IModeSpecificType) theEObject;
			T result = caseModeSpecificType(modeSpecificType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 23: {
			INonPeripheralAliasType nonPeripheralAliasType = (INonPeripheralAliasType) theEObject;
			T result = caseNonPeripheralAliasType(nonPeripheralAliasType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 24: {
			INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRefType = (INonPeripheralPinFunctionRefType) theEObject;
			T result = caseNonPeripheralPinFunctionRefType(nonPeripheralPinFunctionRefType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 25: {
			INonPeripheralPinFunctionsType nonPeripheralPinFunctionsType = (INonPeripheralPinFunctionsType) theEObject;
			T result = caseNonPeripheralPinFunctionsType(nonPeripheralPinFunctionsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// A non-peripheral pin function is offered to caseNonPeripheralPinFunctionType and then to
		// caseConnectableSignal. The same fallback serves the peripheral signal branch at
		// classifier 38, so overriding caseConnectableSignal alone handles both kinds of signal as
		// well as plain IConnectableSignal objects.
		case 26: {
			INonPeripheralPinFunctionType nonPeripheralPinFunctionType = (INonPeripheralPinFunctionType) theEObject;
			T result = caseNonPeripheralPinFunctionType(nonPeripheralPinFunctionType);
			if (result == null)
				result = caseConnectableSignal(nonPeripheralPinFunctionType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 27: {
			IOptionsType optionsType = (IOptionsType) theEObject;
			T result = caseOptionsType(optionsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 28: {
			IOptionType optionType = (IOptionType) theEObject;
			T result = caseOptionType(optionType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 29: {
			IPackageFunctionsType packageFunctionsType = (IPackageFunctionsType) theEObject;
			T result = casePackageFunctionsType(packageFunctionsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 30: {
			IPackageFunctionType packageFunctionType = (IPackageFunctionType) theEObject;
			T result = casePackageFunctionType(packageFunctionType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 31: {
			IPartInformationType partInformationType = (IPartInformationType) theEObject;
			T result = casePartInformationType(partInformationType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 32: {
			IPartNumberType partNumberType = (IPartNumberType) theEObject;
			T result = casePartNumberType(partNumberType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 33: {
			IPeripheralAliasType peripheralAliasType = (IPeripheralAliasType) theEObject;
			T result = casePeripheralAliasType(peripheralAliasType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 34: {
			IPeripheralConnection peripheralConnection = (IPeripheralConnection) theEObject;
			T result = casePeripheralConnection(peripheralConnection);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// casePeripheralSignalRef runs here as the direct handler and again as the second step of
		// classifier 36.
		case 35: {
			IPeripheralSignalRef peripheralSignalRef = (IPeripheralSignalRef) theEObject;
			T result = casePeripheralSignalRef(peripheralSignalRef);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Specific-then-general order: casePeripheralSignalRefType first, then
		// casePeripheralSignalRef with the same object, then defaultCase.
		case 36: {
			IPeripheralSignalRefType peripheralSignalRefType = (IPeripheralSignalRefType) theEObject;
			T result = casePeripheralSignalRefType(peripheralSignalRefType);
			if (result == null)
				result = casePeripheralSignalRef(peripheralSignalRefType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 37: {
			IPeripheralSignalsType peripheralSignalsType = (IPeripheralSignalsType) theEObject;
			T result = casePeripheralSignalsType(peripheralSignalsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// A peripheral signal falls back to caseConnectableSignal, not to any peripheral-specific
		// handler. A subclass that needs to tell peripheral and non-peripheral signals apart in
		// that shared method must inspect the object itself.
		case 38: {
			IPeripheralSignalType peripheralSignalType = (IPeripheralSignalType) theEObject;
			T result = casePeripheralSignalType(peripheralSignalType);
			if (result == null)
				result = caseConnectableSignal(peripheralSignalType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 39: {
			IPeripheralsType peripheralsType = (IPeripheralsType) theEObject;
			T result = casePeripheralsType(peripheralsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 40: {
			IPeripheralType peripheralType = (IPeripheralType) theEObject;
			T result = casePeripheralType(peripheralType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// casePeripheralTypeSignalRef is the direct handler for this classifier and the second
		// step for classifier 42.
		case 41: {
			IPeripheralTypeSignalRef peripheralTypeSignalRef = (IPeripheralTypeSignalRef) theEObject;
			T result = casePeripheralTypeSignalRef(peripheralTypeSignalRef);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Trace: with only casePeripheralTypeSignalRef overridden to return "R", an
		// IPeripheralTypeSignalRefType object gets null from its own case, then "R", so
		// defaultCase is never called.
		case 42: {
			IPeripheralTypeSignalRefType peripheralTypeSignalRefType = (IPeripheralTypeSignalRefType) theEObject;
			T result = casePeripheralTypeSignalRefType(peripheralTypeSignalRefType);
			if (result == null)
				result = casePeripheralTypeSignalRef(peripheralTypeSignalRefType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 43: {
			IPeripheralTypesType peripheralTypesType = (IPeripheralTypesType) theEObject;
			T result = casePeripheralTypesType(peripheralTypesType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 44: {
			IPeripheralTypeType peripheralTypeType = (IPeripheralTypeType) theEObject;
			T result = casePeripheralTypeType(peripheralTypeType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// casePin handles this classifier directly and serves as the fallback for IPinType objects
		// at classifier 50.
		case 45: {
			IPin pin = (IPin) theEObject;
			T result = casePin(pin);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 46: {
			IPinConnection pinConnection = (IPinConnection) theEObject;
			T result = casePinConnection(pinConnection);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 47: {
			IPinPowerGroupsType pinPowerGroupsType = (IPinPowerGroupsType) theEObject;
			T result = casePinPowerGroupsType(pinPowerGroupsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 48: {
			IPinPowerGroupType pinPowerGroupType = (IPinPowerGroupType) theEObject;
			T result = casePinPowerGroupType(pinPowerGroupType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 49: {
			IPinsType pinsType = (IPinsType) theEObject;
			T result = casePinsType(pinsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Trace for classifier 50: casePinType runs first. If it returns null, casePin gets the
		// same object, and if that is also null, defaultCase decides. A subclass that overrides
		// only casePin therefore sees both IPin and IPinType objects.
		case 50: {
			IPinType pinType = (IPinType) theEObject;
			T result = casePinType(pinType);
			if (result == null)
				result = casePin(pinType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 51: {
			IPowerGroupsType powerGroupsType = (IPowerGroupsType) theEObject;
			T result = casePowerGroupsType(powerGroupsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 52: {
			IReferenceType referenceType = (IReferenceType) theEObject;
			T result = caseReferenceType(referenceType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 53: {
			IRelatedConnectionsType relatedConnectionsType = (IRelatedConnectionsType) theEObject;
			T result = caseRelatedConnectionsType(relatedConnectionsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 54: {
			IRoutingAliasesType routingAliasesType = (IRoutingAliasesType) theEObject;
			T result = caseRoutingAliasesType(routingAliasesType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 55: {
			ISignalChannelsType signalChannelsType = (ISignalChannelsType) theEObject;
			T result = caseSignalChannelsType(signalChannelsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 56: {
			ISignalConfigurationType signalConfigurationType = (ISignalConfigurationType) theEObject;
			T result = caseSignalConfigurationType(signalConfigurationType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 57: {
			ISignalFeaturesType signalFeaturesType = (ISignalFeaturesType) theEObject;
			T result = caseSignalFeaturesType(signalFeaturesType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 58: {
			ISignalFeatureType signalFeatureType = (ISignalFeatureType) theEObject;
			T result = caseSignalFeatureType(signalFeatureType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 59: {
			ISignalFunctionalProperty signalFunctionalProperty = (ISignalFunctionalProperty) theEObject;
			T result = caseSignalFunctionalProperty(signalFunctionalProperty);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 60: {
			ISignalRelatedFunctionalPropertiesType signalRelatedFunctionalPropertiesType = (ISignalRelatedFunctionalPropertiesType) theEObject;
			T result = caseSignalRelatedFunctionalPropertiesType(signalRelatedFunctionalPropertiesType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 61: {
			ISignalRoutesType signalRoutesType = (ISignalRoutesType) theEObject;
			T result = caseSignalRoutesType(signalRoutesType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 62: {
			ISignalRouteType signalRouteType = (ISignalRouteType) theEObject;
			T result = caseSignalRouteType(signalRouteType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// IUnroutedPinFunctionRefType objects fall back to caseUnroutedPinFunctionRef, which
		// classifier 68 also reaches directly, so the general handler covers both.
		case 69: {
			IUnroutedPinFunctionRefType unroutedPinFunctionRefType = (IUnroutedPinFunctionRefType) theEObject;
			T result = caseUnroutedPinFunctionRefType(unroutedPinFunctionRefType);
			if (result == null)
				result = caseUnroutedPinFunctionRef(unroutedPinFunctionRefType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 63: {
			ISignalValidationPowerGroupsType signalValidationPowerGroupsType = (ISignalValidationPowerGroupsType) theEObject;
			T result = caseSignalValidationPowerGroupsType(signalValidationPowerGroupsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 64: {
			ISignalValidationPowerGroupType signalValidationPowerGroupType = (ISignalValidationPowerGroupType) theEObject;
			T result = caseSignalValidationPowerGroupType(signalValidationPowerGroupType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 65: {
			IStateDeclarationType stateDeclarationType = (IStateDeclarationType) theEObject;
			T result = caseStateDeclarationType(stateDeclarationType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 66: {
			IStateType stateType = (IStateType) theEObject;
			T result = caseStateType(stateType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 67: {
			IStringType stringType = (IStringType) theEObject;
			T result = caseStringType(stringType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// This direct branch and the fallback in classifier 69 both end in
		// caseUnroutedPinFunctionRef.
		case 68: {
			IUnroutedPinFunctionRef unroutedPinFunctionRef = (IUnroutedPinFunctionRef) theEObject;
			T result = caseUnroutedPinFunctionRef(unroutedPinFunctionRef);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// The root object has no fallback handler. Without an override of casePinsModelRoot,
		// dispatch on the root ends in defaultCase.
		case 70: {
			IPinsModelRoot pinsModelRoot = (IPinsModelRoot) theEObject;
			T result = casePinsModelRoot(pinsModelRoot);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 71: {
			IUnroutedPinFunctionsType unroutedPinFunctionsType = (IUnroutedPinFunctionsType) theEObject;
			T result = caseUnroutedPinFunctionsType(unroutedPinFunctionsType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 72: {
			IUnroutedPinFunctionType unroutedPinFunctionType = (IUnroutedPinFunctionType) theEObject;
			T result = caseUnroutedPinFunctionType(unroutedPinFunctionType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Any ID that matches no label goes straight to defaultCase, and no type-specific handler
		// is consulted.
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Default returns null, meaning "not handled". It is reached for classifier 0 and as the
	 * second step for classifier 1, so an override here also receives IAllPeripheralSignalRefsType
	 * objects whose own case returned null.
	 */
	public T caseAllPeripheralSignalRefs(IAllPeripheralSignalRefs object) {
		return null;
	}

	/**
	 * A non-null return here stops classifier 1 dispatch before caseAllPeripheralSignalRefs is
	 * tried.
	 */
	public T caseAllPeripheralSignalRefsType(IAllPeripheralSignalRefsType object) {
		return null;
	}

	/**
	 * Reached for classifier 2 and as the fallback for classifier 3. The null default passes both
	 * on to defaultCase.
	 */
	public T caseAllPeripheralTypeSignalRefs(IAllPeripheralTypeSignalRefs object) {
		return null;
	}

	/**
	 * A non-null return here keeps caseAllPeripheralTypeSignalRefs from running for the same
	 * object.
	 */
	public T caseAllPeripheralTypeSignalRefsType(IAllPeripheralTypeSignalRefsType object) {
		return null;
	}

	/**
	 * Reached only through classifier 4, with no fallback, so a null result goes directly to
	 * defaultCase.
	 */
	public T caseApplicableModesType(IApplicableModesType object) {
		return null;
	}

	public T caseApplicableModeType(IApplicableModeType object) {
		return null;
	}

	public T caseBoolType(IBoolType object) {
		return null;
	}

	public T caseConfigurationType(IConfigurationType object) {
		return null;
	}

	/**
	 * The parameter may be a plain IConnectableSignal (classifier 8), an
	 * INonPeripheralPinFunctionType (26) or an IPeripheralSignalType (38). It runs for the last
	 * two only when their own case method returned null.
	 */
	public T caseConnectableSignal(IConnectableSignal object) {
		return null;
	}

	public T caseConnectionSpecificExceptionType(IConnectionSpecificExceptionType object) {
		return null;
	}

	public T caseConnectionsType(IConnectionsType object) {
		return null;
	}

	public T caseEnumType(IEnumType object) {
		return null;
	}

	public T caseFunctionalPropertiesDeclarationsType(IFunctionalPropertiesDeclarationsType object) {
		return null;
	}

	public T caseFunctionalPropertiesType(IFunctionalPropertiesType object) {
		return null;
	}

	public T caseFunctionalPropertyDeclarationType(IFunctionalPropertyDeclarationType object) {
		return null;
	}

	public T caseFunctionalPropertyType(IFunctionalPropertyType object) {
		return null;
	}

	public T caseGlobalOptionsType(IGlobalOptionsType object) {
		return null;
	}

	public T caseGroupType(IGroupType object) {
		return null;
	}

	public T caseGuiType(IGuiType object) {
		return null;
	}

	public T caseItemType(IItemType object) {
		return null;
	}

	/**
	 * Reached only for classifier 20. Returning null hands the object to defaultCase.
	 */
	public T caseMappedNonPeripheral(IMappedNonPeripheral object) {
		return null;
	}

	public T caseMappedPeripheral(IMappedPeripheral object) {
		return null;
	}

	public T caseModeSpecificType(IModeSpecificType object) {
		return null;
	}

	public T caseNonPeripheralAliasType(INonPeripheralAliasType object) {
		return null;
	}

	public T caseNonPeripheralPinFunctionRefType(INonPeripheralPinFunctionRefType object) {
		return null;
	}

	public T caseNonPeripheralPinFunctionsType(INonPeripheralPinFunctionsType object) {
		return null;
	}

	/**
	 * Returning non-null here stops dispatch before caseConnectableSignal is asked about the same
	 * object.
	 */
	public T caseNonPeripheralPinFunctionType(INonPeripheralPinFunctionType object) {
		return null;
	}

	public T caseOptionsType(IOptionsType object) {
		return null;
	}

	public T caseOptionType(IOptionType object) {
		return null;
	}

	public T casePackageFunctionsType(IPackageFunctionsType object) {
		return null;
	}

	public T casePackageFunctionType(IPackageFunctionType object) {
		return null;
	}

	public T casePartInformationType(IPartInformationType object) {
		return null;
	}

	public T casePartNumberType(IPartNumberType object) {
		return null;
	}

	public T casePeripheralAliasType(IPeripheralAliasType object) {
		return null;
	}

	public T casePeripheralConnection(IPeripheralConnection object) {
		return null;
	}

	/**
	 * Receives IPeripheralSignalRef objects from classifier 35, and IPeripheralSignalRefType
	 * objects from classifier 36 when casePeripheralSignalRefType returned null.
	 */
	public T casePeripheralSignalRef(IPeripheralSignalRef object) {
		return null;
	}

	/**
	 * Overriding this method gives IPeripheralSignalRefType objects their own result ahead of the
	 * general reference handler.
	 */
	public T casePeripheralSignalRefType(IPeripheralSignalRefType object) {
		return null;
	}

	public T casePeripheralSignalsType(IPeripheralSignalsType object) {
		return null;
	}

	/**
	 * A non-null result here keeps the shared caseConnectableSignal from seeing peripheral
	 * signals.
	 */
	public T casePeripheralSignalType(IPeripheralSignalType object) {
		return null;
	}

	public T casePeripheralsType(IPeripheralsType object) {
		return null;
	}

	public T casePeripheralType(IPeripheralType object) {
		return null;
	}

	/**
	 * Shared by classifiers 41 and 42. The null default sends both to defaultCase.
	 */
	public T casePeripheralTypeSignalRef(IPeripheralTypeSignalRef object) {
		return null;
	}

	/**
	 * The specific handler for classifier 42, consulted before casePeripheralTypeSignalRef.
	 */
	public T casePeripheralTypeSignalRefType(IPeripheralTypeSignalRefType object) {
		return null;
	}

	public T casePeripheralTypesType(IPeripheralTypesType object) {
		return null;
	}

	public T casePeripheralTypeType(IPeripheralTypeType object) {
		return null;
	}

	/**
	 * The argument is either an IPin or an IPinType whose own case returned null. Both arrive
	 * through the same parameter type.
	 */
	public T casePin(IPin object) {
		return null;
	}

	public T casePinConnection(IPinConnection object) {
		return null;
	}

	public T casePinPowerGroupsType(IPinPowerGroupsType object) {
		return null;
	}

	public T casePinPowerGroupType(IPinPowerGroupType object) {
		return null;
	}

	/**
	 * Reached only for classifier 70. With the null default, the root object is handled by
	 * defaultCase.
	 */
	public T casePinsModelRoot(IPinsModelRoot object) {
		return null;
	}

	public T casePinsType(IPinsType object) {
		return null;
	}

	/**
	 * Overriding this method lets pins of this type get a result that differs from the general
	 * casePin.
	 */
	public T casePinType(IPinType object) {
		return null;
	}

	public T casePowerGroupsType(IPowerGroupsType object) {
		return null;
	}

	public T caseReferenceType(IReferenceType object) {
		return null;
	}

	public T caseRelatedConnectionsType(IRelatedConnectionsType object) {
		return null;
	}

	public T caseRoutingAliasesType(IRoutingAliasesType object) {
		return null;
	}

	public T caseSignalChannelsType(ISignalChannelsType object) {
		return null;
	}

	public T caseSignalConfigurationType(ISignalConfigurationType object) {
		return null;
	}

	public T caseSignalFeaturesType(ISignalFeaturesType object) {
		return null;
	}

	public T caseSignalFeatureType(ISignalFeatureType object) {
		return null;
	}

	public T caseSignalFunctionalProperty(ISignalFunctionalProperty object) {
		return null;
	}

	public T caseSignalRelatedFunctionalPropertiesType(ISignalRelatedFunctionalPropertiesType object) {
		return null;
	}

	public T caseSignalRoutesType(ISignalRoutesType object) {
		return null;
	}

	public T caseSignalRouteType(ISignalRouteType object) {
		return null;
	}

	/**
	 * The first step for classifier 69. Returning null passes the object on to
	 * caseUnroutedPinFunctionRef.
	 */
	public T caseUnroutedPinFunctionRefType(IUnroutedPinFunctionRefType object) {
		return null;
	}

	public T caseSignalValidationPowerGroupsType(ISignalValidationPowerGroupsType object) {
		return null;
	}

	public T caseSignalValidationPowerGroupType(ISignalValidationPowerGroupType object) {
		return null;
	}

	public T caseStateDeclarationType(IStateDeclarationType object) {
		return null;
	}

	public T caseStateType(IStateType object) {
		return null;
	}

	public T caseStringType(IStringType object) {
		return null;
	}

	/**
	 * Receives objects from classifier 68 directly and from classifier 69 as fallback. Its null
	 * default hands both to defaultCase.
	 */
	public T caseUnroutedPinFunctionRef(IUnroutedPinFunctionRef object) {
		return null;
	}

	public T caseUnroutedPinFunctionsType(IUnroutedPinFunctionsType object) {
		return null;
	}

	/**
	 * Reached only for classifier 72, with no fallback handler.
	 */
	public T caseUnroutedPinFunctionType(IUnroutedPinFunctionType object) {
		return null;
	}

	/**
	 * The last step of every branch. It is also the result for unmatched IDs and for classes whose
	 * first-supertype chain never reaches this package. It receives the object uncast as a plain
	 * EObject. Overriding it supplies a catch-all value; with the null default, doSwitch returns
	 * null whenever no case method answered.
	 */
	public T defaultCase(EObject object) {
		return null;
	}
}
