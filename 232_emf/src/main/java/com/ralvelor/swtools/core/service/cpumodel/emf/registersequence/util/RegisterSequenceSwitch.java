package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.util;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefs;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRef;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAfterResetValues;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssert;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintExpression;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionConstType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsEnumPropertySet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsNumeralPropertySet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneItemPerRoutingVectorValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPinSelectionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType;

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
 * until a non-<code>null</code> result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 *
 * @see IRegisterSequencePackage
 * @generated
 */
public class RegisterSequenceSwitch<@Nullable T> {

	protected static IRegisterSequencePackage modelPackage;
	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public RegisterSequenceSwitch() {
		if (modelPackage == null) {
			modelPackage = IRegisterSequencePackage.eINSTANCE;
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
		switch (classifierID) {
			case 0: {
				IAfterResetValues afterResetValues = (IAfterResetValues)theEObject;
				T result = caseAfterResetValues(afterResetValues);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				IAllFunctionRefsType allFunctionRefsType = (IAllFunctionRefsType)theEObject;
				T result = caseAllFunctionRefsType(allFunctionRefsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				IAllOf allOf = (IAllOf)theEObject;
				T result = caseAllOf(allOf);
				if (result == null) result = caseConstraintExpression(allOf);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				IAllPeripheralSignalRefsType allPeripheralSignalRefsType = (IAllPeripheralSignalRefsType)theEObject;
				T result = caseAllPeripheralSignalRefsType(allPeripheralSignalRefsType);
				if (result == null) result = caseAllPeripheralSignalRefs(allPeripheralSignalRefsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRefsType = (IAllPeripheralTypeSignalRefsType)theEObject;
				T result = caseAllPeripheralTypeSignalRefsType(allPeripheralTypeSignalRefsType);
				if (result == null) result = caseAllPeripheralTypeSignalRefs(allPeripheralTypeSignalRefsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				IAnyOf anyOf = (IAnyOf)theEObject;
				T result = caseAnyOf(anyOf);
				if (result == null) result = caseConstraintExpression(anyOf);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				IAssert assertion = (IAssert)theEObject;
				T result = caseAssert(assertion);
				if (result == null) result = caseConstraintItem(assertion);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				IAssign assign = (IAssign)theEObject;
				T result = caseAssign(assign);
				if (result == null) result = caseSetClearMask(assign);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				IConfigurationSequenceType configurationSequenceType = (IConfigurationSequenceType)theEObject;
				T result = caseConfigurationSequenceType(configurationSequenceType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				IConfigurationStepType configurationStepType = (IConfigurationStepType)theEObject;
				T result = caseConfigurationStepType(configurationStepType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				IConflict conflict = (IConflict)theEObject;
				T result = caseConflict(conflict);
				if (result == null) result = caseConstraintItem(conflict);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				IConnectionsExclusiveForDirectionsValidation connectionsExclusiveForDirectionsValidation = (IConnectionsExclusiveForDirectionsValidation)theEObject;
				T result = caseConnectionsExclusiveForDirectionsValidation(connectionsExclusiveForDirectionsValidation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				IConstAssign constAssign = (IConstAssign)theEObject;
				T result = caseConstAssign(constAssign);
				if (result == null) result = caseAssign(constAssign);
				if (result == null) result = caseSetClearMask(constAssign);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				IConstraintExpression constraintExpression = (IConstraintExpression)theEObject;
				T result = caseConstraintExpression(constraintExpression);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				IConstraintItem constraintItem = (IConstraintItem)theEObject;
				T result = caseConstraintItem(constraintItem);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				IConstraintsType constraintsType = (IConstraintsType)theEObject;
				T result = caseConstraintsType(constraintsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				ICount count = (ICount)theEObject;
				T result = caseCount(count);
				if (result == null) result = caseConstraintExpression(count);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				IDisallow disallow = (IDisallow)theEObject;
				T result = caseDisallow(disallow);
				if (result == null) result = caseSetClearMask(disallow);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				IExceptType exceptType = (IExceptType)theEObject;
				T result = caseExceptType(exceptType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				IExclusivityValidationType exclusivityValidationType = (IExclusivityValidationType)theEObject;
				T result = caseExclusivityValidationType(exclusivityValidationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				IExpIntervalMappingType expIntervalMappingType = (IExpIntervalMappingType)theEObject;
				T result = caseExpIntervalMappingType(expIntervalMappingType);
				if (result == null) result = caseMappingNodeType(expIntervalMappingType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				IExprAssign exprAssign = (IExprAssign)theEObject;
				T result = caseExprAssign(exprAssign);
				if (result == null) result = caseAssign(exprAssign);
				if (result == null) result = caseSetClearMask(exprAssign);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				IExpressionAddType expressionAddType = (IExpressionAddType)theEObject;
				T result = caseExpressionAddType(expressionAddType);
				if (result == null) result = caseExpressionNodeType(expressionAddType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				IExpressionBitwiseAndType expressionBitwiseAndType = (IExpressionBitwiseAndType)theEObject;
				T result = caseExpressionBitwiseAndType(expressionBitwiseAndType);
				if (result == null) result = caseExpressionNodeType(expressionBitwiseAndType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 24: {
				IExpressionBitwiseOrType expressionBitwiseOrType = (IExpressionBitwiseOrType)theEObject;
				T result = caseExpressionBitwiseOrType(expressionBitwiseOrType);
				if (result == null) result = caseExpressionNodeType(expressionBitwiseOrType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 25: {
				IExpressionConstType expressionConstType = (IExpressionConstType)theEObject;
				T result = caseExpressionConstType(expressionConstType);
				if (result == null) result = caseExpressionNodeType(expressionConstType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 26: {
				IExpressionDivType expressionDivType = (IExpressionDivType)theEObject;
				T result = caseExpressionDivType(expressionDivType);
				if (result == null) result = caseExpressionNodeType(expressionDivType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 27: {
				IExpressionInputType expressionInputType = (IExpressionInputType)theEObject;
				T result = caseExpressionInputType(expressionInputType);
				if (result == null) result = caseExpressionNodeType(expressionInputType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 28: {
				IExpressionLeftShiftType expressionLeftShiftType = (IExpressionLeftShiftType)theEObject;
				T result = caseExpressionLeftShiftType(expressionLeftShiftType);
				if (result == null) result = caseExpressionNodeType(expressionLeftShiftType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 29: {
				IExpressionMulType expressionMulType = (IExpressionMulType)theEObject;
				T result = caseExpressionMulType(expressionMulType);
				if (result == null) result = caseExpressionNodeType(expressionMulType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 30: {
				IExpressionNodeType expressionNodeType = (IExpressionNodeType)theEObject;
				T result = caseExpressionNodeType(expressionNodeType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 31: {
				IExpressionRightShiftType expressionRightShiftType = (IExpressionRightShiftType)theEObject;
				T result = caseExpressionRightShiftType(expressionRightShiftType);
				if (result == null) result = caseExpressionNodeType(expressionRightShiftType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 32: {
				IMappingNodeType mappingNodeType = (IMappingNodeType)theEObject;
				T result = caseMappingNodeType(mappingNodeType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 33: {
				IExpressionSubType expressionSubType = (IExpressionSubType)theEObject;
				T result = caseExpressionSubType(expressionSubType);
				if (result == null) result = caseExpressionNodeType(expressionSubType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 34: {
				IFunctionalPropertiesSetForActiveConnectionsOnlyValidation functionalPropertiesSetForActiveConnectionsOnlyValidation = (IFunctionalPropertiesSetForActiveConnectionsOnlyValidation)theEObject;
				T result = caseFunctionalPropertiesSetForActiveConnectionsOnlyValidation(functionalPropertiesSetForActiveConnectionsOnlyValidation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 35: {
				IFunctionalPropertiesType functionalPropertiesType = (IFunctionalPropertiesType)theEObject;
				T result = caseFunctionalPropertiesType(functionalPropertiesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 36: {
				IFunctionalPropertyRefType functionalPropertyRefType = (IFunctionalPropertyRefType)theEObject;
				T result = caseFunctionalPropertyRefType(functionalPropertyRefType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 37: {
				IFunctionalPropertyType functionalPropertyType = (IFunctionalPropertyType)theEObject;
				T result = caseFunctionalPropertyType(functionalPropertyType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 38: {
				IGlobalConfigurationType globalConfigurationType = (IGlobalConfigurationType)theEObject;
				T result = caseGlobalConfigurationType(globalConfigurationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 39: {
				IGlobalConstraintsType globalConstraintsType = (IGlobalConstraintsType)theEObject;
				T result = caseGlobalConstraintsType(globalConstraintsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 40: {
				IHasFunctionsType hasFunctionsType = (IHasFunctionsType)theEObject;
				T result = caseHasFunctionsType(hasFunctionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 41: {
				IImply imply = (IImply)theEObject;
				T result = caseImply(imply);
				if (result == null) result = caseConstraintExpression(imply);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 42: {
				IIntervalMappingType intervalMappingType = (IIntervalMappingType)theEObject;
				T result = caseIntervalMappingType(intervalMappingType);
				if (result == null) result = caseMappingNodeType(intervalMappingType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 43: {
				IIsConnected isConnected = (IIsConnected)theEObject;
				T result = caseIsConnected(isConnected);
				if (result == null) result = caseConstraintExpression(isConnected);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 44: {
				IIsEnumPropertySet isEnumPropertySet = (IIsEnumPropertySet)theEObject;
				T result = caseIsEnumPropertySet(isEnumPropertySet);
				if (result == null) result = caseConstraintExpression(isEnumPropertySet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 45: {
				IIsFunctionalPropertyConfigured isFunctionalPropertyConfigured = (IIsFunctionalPropertyConfigured)theEObject;
				T result = caseIsFunctionalPropertyConfigured(isFunctionalPropertyConfigured);
				if (result == null) result = caseConstraintExpression(isFunctionalPropertyConfigured);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 46: {
				IIsNumeralPropertySet isNumeralPropertySet = (IIsNumeralPropertySet)theEObject;
				T result = caseIsNumeralPropertySet(isNumeralPropertySet);
				if (result == null) result = caseConstraintExpression(isNumeralPropertySet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 47: {
				IIsRegisterSet isRegisterSet = (IIsRegisterSet)theEObject;
				T result = caseIsRegisterSet(isRegisterSet);
				if (result == null) result = caseConstraintExpression(isRegisterSet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 48: {
				IMapping mapping = (IMapping)theEObject;
				T result = caseMapping(mapping);
				if (result == null) result = caseExpressionNodeType(mapping);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 49: {
				IMappingInputType mappingInputType = (IMappingInputType)theEObject;
				T result = caseMappingInputType(mappingInputType);
				if (result == null) result = caseExpressionNodeType(mappingInputType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 50: {
				IMessage message = (IMessage)theEObject;
				T result = caseMessage(message);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 51: {
				INot not = (INot)theEObject;
				T result = caseNot(not);
				if (result == null) result = caseConstraintExpression(not);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 52: {
				IOneItemPerRoutingVectorValidation oneItemPerRoutingVectorValidation = (IOneItemPerRoutingVectorValidation)theEObject;
				T result = caseOneItemPerRoutingVectorValidation(oneItemPerRoutingVectorValidation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 53: {
				IOneOf oneOf = (IOneOf)theEObject;
				T result = caseOneOf(oneOf);
				if (result == null) result = caseConstraintExpression(oneOf);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 54: {
				IPeripheralSignalRefType peripheralSignalRefType = (IPeripheralSignalRefType)theEObject;
				T result = casePeripheralSignalRefType(peripheralSignalRefType);
				if (result == null) result = casePeripheralSignalRef(peripheralSignalRefType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 55: {
				IPeripheralTypeSignalRefType peripheralTypeSignalRefType = (IPeripheralTypeSignalRefType)theEObject;
				T result = casePeripheralTypeSignalRefType(peripheralTypeSignalRefType);
				if (result == null) result = casePeripheralTypeSignalRef(peripheralTypeSignalRefType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 56: {
				IPinSelectionType pinSelectionType = (IPinSelectionType)theEObject;
				T result = casePinSelectionType(pinSelectionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 57: {
				IRoutedFunctionsType routedFunctionsType = (IRoutedFunctionsType)theEObject;
				T result = caseRoutedFunctionsType(routedFunctionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 58: {
				ISetClearMask setClearMask = (ISetClearMask)theEObject;
				T result = caseSetClearMask(setClearMask);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 59: {
				ISignalModeRefsType signalModeRefsType = (ISignalModeRefsType)theEObject;
				T result = caseSignalModeRefsType(signalModeRefsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 60: {
				IValidationType validationType = (IValidationType)theEObject;
				T result = caseValidationType(validationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 61: {
				IValueMappingType valueMappingType = (IValueMappingType)theEObject;
				T result = caseValueMappingType(valueMappingType);
				if (result == null) result = caseMappingNodeType(valueMappingType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>After Reset Values</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>After Reset Values</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAfterResetValues(IAfterResetValues object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>All Function Refs Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>All Function Refs Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAllFunctionRefsType(IAllFunctionRefsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>All Of</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>All Of</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAllOf(IAllOf object) {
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
	 * Returns the result of interpreting the object as an instance of '<em>Any Of</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Any Of</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnyOf(IAnyOf object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Assert</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Assert</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAssert(IAssert object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Assign</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Assign</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAssign(IAssign object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Configuration Sequence Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Configuration Sequence Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConfigurationSequenceType(IConfigurationSequenceType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Configuration Step Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Configuration Step Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConfigurationStepType(IConfigurationStepType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Conflict</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Conflict</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConflict(IConflict object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Connections Exclusive For Directions Validation</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Connections Exclusive For Directions Validation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConnectionsExclusiveForDirectionsValidation(IConnectionsExclusiveForDirectionsValidation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Const Assign</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Const Assign</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstAssign(IConstAssign object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constraint Expression</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Constraint Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstraintExpression(IConstraintExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constraint Item</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Constraint Item</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstraintItem(IConstraintItem object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constraints Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Constraints Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstraintsType(IConstraintsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Count</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Count</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCount(ICount object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Disallow</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Disallow</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDisallow(IDisallow object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Except Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Except Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExceptType(IExceptType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Exclusivity Validation Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Exclusivity Validation Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExclusivityValidationType(IExclusivityValidationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Exp Interval Mapping Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Exp Interval Mapping Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpIntervalMappingType(IExpIntervalMappingType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expr Assign</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expr Assign</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExprAssign(IExprAssign object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Add Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Add Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionAddType(IExpressionAddType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Bitwise And Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Bitwise And Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionBitwiseAndType(IExpressionBitwiseAndType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Bitwise Or Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Bitwise Or Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionBitwiseOrType(IExpressionBitwiseOrType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Const Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Const Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionConstType(IExpressionConstType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Div Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Div Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionDivType(IExpressionDivType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Input Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Input Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionInputType(IExpressionInputType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Left Shift Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Left Shift Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionLeftShiftType(IExpressionLeftShiftType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Mul Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Mul Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionMulType(IExpressionMulType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Node Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Node Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionNodeType(IExpressionNodeType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Right Shift Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Right Shift Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionRightShiftType(IExpressionRightShiftType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapping Node Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mapping Node Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMappingNodeType(IMappingNodeType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Sub Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Sub Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionSubType(IExpressionSubType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Functional Properties Set For Active Connections Only Validation</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Functional Properties Set For Active Connections Only Validation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFunctionalPropertiesSetForActiveConnectionsOnlyValidation(IFunctionalPropertiesSetForActiveConnectionsOnlyValidation object) {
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
	 * Returns the result of interpreting the object as an instance of '<em>Functional Property Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Functional Property Ref Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFunctionalPropertyRefType(IFunctionalPropertyRefType object) {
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
	 * Returns the result of interpreting the object as an instance of '<em>Global Configuration Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Global Configuration Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGlobalConfigurationType(IGlobalConfigurationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Global Constraints Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Global Constraints Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGlobalConstraintsType(IGlobalConstraintsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Has Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Has Functions Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHasFunctionsType(IHasFunctionsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Imply</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Imply</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseImply(IImply object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Interval Mapping Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Interval Mapping Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIntervalMappingType(IIntervalMappingType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Connected</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Is Connected</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIsConnected(IIsConnected object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Enum Property Set</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Is Enum Property Set</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIsEnumPropertySet(IIsEnumPropertySet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Functional Property Configured</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Is Functional Property Configured</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIsFunctionalPropertyConfigured(IIsFunctionalPropertyConfigured object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Numeral Property Set</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Is Numeral Property Set</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIsNumeralPropertySet(IIsNumeralPropertySet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Register Set</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Is Register Set</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIsRegisterSet(IIsRegisterSet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapping</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mapping</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMapping(IMapping object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapping Input Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mapping Input Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMappingInputType(IMappingInputType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Message</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Message</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMessage(IMessage object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Not</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Not</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNot(INot object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>One Item Per Routing Vector Validation</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>One Item Per Routing Vector Validation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOneItemPerRoutingVectorValidation(IOneItemPerRoutingVectorValidation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>One Of</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>One Of</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOneOf(IOneOf object) {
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
	 * Returns the result of interpreting the object as an instance of '<em>Pin Selection Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Pin Selection Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePinSelectionType(IPinSelectionType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Routed Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Routed Functions Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRoutedFunctionsType(IRoutedFunctionsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Set Clear Mask</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Set Clear Mask</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSetClearMask(ISetClearMask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Signal Mode Refs Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Signal Mode Refs Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSignalModeRefsType(ISignalModeRefsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Validation Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Validation Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseValidationType(IValidationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Value Mapping Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Value Mapping Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseValueMappingType(IValueMappingType object) {
		return null;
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

} //RegisterSequenceSwitch
