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
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyRefType;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The switch for the model's inheritance hierarchy.
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage
 */
public class RegisterSequenceSwitch<@Nullable T> {

	/**
	 * The cached model package.
	 */
	protected static IRegisterSequencePackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public RegisterSequenceSwitch() {
		// modelPackage is static, so all switch instances share it, and eINSTANCE is read only on
		// the first construction. Every construction assigns the same eINSTANCE value. The outcome
		// is therefore the same whichever instance sets it first.
		if (modelPackage == null) {
			modelPackage = IRegisterSequencePackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 */
	public T doSwitch(final EObject theEObject) {
		// theEObject must not be null, because eClass() is called on it directly. The result is
		// null when every method tried, including defaultCase, returns null.
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 */
	protected T doSwitch(final EClass theEClass, final EObject theEObject) {
		// The identity test asks whether this class belongs to the cached register sequence
		// package. Only classes of that package have classifier IDs that the numbered switch below
		// understands. Any instance can rely on modelPackage being set, because every constructor
		// path runs the base constructor first. A class from any other package cannot be matched
		// by ID here, so its hierarchy is climbed instead.
		if (theEClass.eContainer() == modelPackage) {
			// Once an ID is found, the search does not climb any further. The case for that ID
			// lists the supertype cases to try, and it decides their order itself.
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			// Only the first supertype is followed. Cases reachable only through a second or later
			// supertype are never tried on this path. For example, a class outside the package
			// whose first supertype is the class with ID 7 is handled as ID 7. It then runs
			// caseAssign, then caseSetClearMask, then defaultCase.
			final List<EClass> eSuperTypes = theEClass.getESuperTypes();
			// A class with no supertypes, and with no ancestor in this package along the
			// first-supertype chain, ends in defaultCase. No caseXXX method is called for it.
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * The cases are the classifier IDs of the register sequence package.
	 */
	protected T doSwitch(final int classifierID, final EObject theEObject) {
		// Each case label must equal the classifier ID of the class whose interface that case
		// casts to. If they disagree, the cast throws ClassCastException. The IDs follow the
		// package's own order, not the alphabet. For example, 32 is Mapping Node Type, placed
		// between the expression IDs 31 and 33.
		switch (classifierID) {
			// Each case calls the most specific caseXXX first, then each supertype case in turn,
			// and finally defaultCase. The first non-null result wins, and no later method is
			// called. A caseXXX method that returns null therefore means "not handled". Null
			// cannot be used as a real answer, because the search just moves on.
			case 0: {
				final IAfterResetValues afterResetValues = (IAfterResetValues) theEObject;
				T result = caseAfterResetValues(afterResetValues);
				// After Reset Values has no modelled supertype. A null from its case goes straight
				// to defaultCase.
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
				case 1: {
					final IAllFunctionRefsType allFunctionRefsType = (IAllFunctionRefsType) theEObject;
					T result = caseAllFunctionRefsType(allFunctionRefsType);
					if (result == null) {
						result = defaultCase(theEObject);
					}
					return result;
				}
			case 2: {
				final IAllOf allOf = (IAllOf) theEObject;
				T result = caseAllOf(allOf);
				if (result == null) {
					result = caseConstraintExpression(allOf);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
				case 3: {
					final IAllPeripheralSignalRefsType allPeripheralSignalRefsType = (IAllPeripheralSignalRefsType) theEObject;
					T result = caseAllPeripheralSignalRefsType(allPeripheralSignalRefsType);
					// This fallback crosses into the pins model package. An All Peripheral Signal
					// Refs Type object is also offered to caseAllPeripheralSignalRefs. So a
					// subclass that overrides only that pins-model case still receives these
					// objects.
					if (result == null) {
						result = caseAllPeripheralSignalRefs(allPeripheralSignalRefsType);
					}
					if (result == null) {
						result = defaultCase(theEObject);
					}
					return result;
				}
				case 4: {
					final IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRefsType = (IAllPeripheralTypeSignalRefsType) theEObject;
					T result = caseAllPeripheralTypeSignalRefsType(allPeripheralTypeSignalRefsType);
					// This is the same cross-package fallback as case 3. Here it is to the
					// pins-model caseAllPeripheralTypeSignalRefs.
					if (result == null) {
						result = caseAllPeripheralTypeSignalRefs(allPeripheralTypeSignalRefsType);
					}
					if (result == null) {
						result = defaultCase(theEObject);
					}
					return result;
				}
			case 5: {
				final IAnyOf anyOf = (IAnyOf) theEObject;
				T result = caseAnyOf(anyOf);
				if (result == null) {
					result = caseConstraintExpression(anyOf);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 6: {
				// The variable is named assertion because assert is a reserved word in Java.
				final IAssert assertion = (IAssert) theEObject;
				T result = caseAssert(assertion);
				if (result == null) {
					// Assert and Conflict fall back to Constraint Item. All Of, Any Of, Count,
					// Imply, the Is... checks, Not and One Of fall back to Constraint Expression.
					// Neither group reaches the other group's base case.
					result = caseConstraintItem(assertion);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 7: {
				final IAssign assign = (IAssign) theEObject;
				T result = caseAssign(assign);
				if (result == null) {
					// Assign and Disallow fall back directly to Set Clear Mask. Const Assign and
					// Expr Assign pass through caseAssign first.
					result = caseSetClearMask(assign);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 8: {
				final IConfigurationSequenceType configurationSequenceType = (IConfigurationSequenceType) theEObject;
				T result = caseConfigurationSequenceType(configurationSequenceType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 9: {
				final IConfigurationStepType configurationStepType = (IConfigurationStepType) theEObject;
				T result = caseConfigurationStepType(configurationStepType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 10: {
				final IConflict conflict = (IConflict) theEObject;
				T result = caseConflict(conflict);
				if (result == null) {
					result = caseConstraintItem(conflict);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 11: {
				final IConnectionsExclusiveForDirectionsValidation connectionsExclusiveForDirectionsValidation = (IConnectionsExclusiveForDirectionsValidation) theEObject;
				T result = caseConnectionsExclusiveForDirectionsValidation(connectionsExclusiveForDirectionsValidation);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 12: {
				final IConstAssign constAssign = (IConstAssign) theEObject;
				T result = caseConstAssign(constAssign);
				// This case shows the fallback order with three levels. For a Const Assign object,
				// an override of only caseAssign is reached after caseConstAssign returns null. An
				// override of caseSetClearMask is reached only if caseConstAssign and caseAssign
				// both return null.
				if (result == null) {
					result = caseAssign(constAssign);
				}
				if (result == null) {
					result = caseSetClearMask(constAssign);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			// This ID is reached only when the object's class is exactly Constraint Expression, or
			// when a class outside the package climbs to it. Subtypes such as All Of reach
			// caseConstraintExpression through their own case instead. The same holds for the base
			// IDs 14, 30, 32 and 56.
			case 13: {
				final IConstraintExpression constraintExpression = (IConstraintExpression) theEObject;
				T result = caseConstraintExpression(constraintExpression);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 14: {
				final IConstraintItem constraintItem = (IConstraintItem) theEObject;
				T result = caseConstraintItem(constraintItem);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 15: {
				final IConstraintsType constraintsType = (IConstraintsType) theEObject;
				T result = caseConstraintsType(constraintsType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 16: {
				final ICount count = (ICount) theEObject;
				T result = caseCount(count);
				if (result == null) {
					result = caseConstraintExpression(count);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 17: {
				final IDisallow disallow = (IDisallow) theEObject;
				T result = caseDisallow(disallow);
				if (result == null) {
					result = caseSetClearMask(disallow);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 18: {
				final IExceptType exceptType = (IExceptType) theEObject;
				T result = caseExceptType(exceptType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 19: {
				final IExclusivityValidationType exclusivityValidationType = (IExclusivityValidationType) theEObject;
				T result = caseExclusivityValidationType(exclusivityValidationType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 20: {
				final IExpIntervalMappingType expIntervalMappingType = (IExpIntervalMappingType) theEObject;
				T result = caseExpIntervalMappingType(expIntervalMappingType);
				// Exp Interval, Interval and Value Mapping all share Mapping Node Type as their
				// fallback. One override of caseMappingNodeType covers all three.
				if (result == null) {
					result = caseMappingNodeType(expIntervalMappingType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 21: {
				final IExprAssign exprAssign = (IExprAssign) theEObject;
				T result = caseExprAssign(exprAssign);
				// Expr Assign follows the same three-level order as Const Assign: caseExprAssign,
				// then caseAssign, then caseSetClearMask.
				if (result == null) {
					result = caseAssign(exprAssign);
				}
				if (result == null) {
					result = caseSetClearMask(exprAssign);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 22: {
				final IExpressionAddType expressionAddType = (IExpressionAddType) theEObject;
				T result = caseExpressionAddType(expressionAddType);
				// Add, Bitwise And, Bitwise Or, Const, Div, Input, Left Shift, Mul, Right Shift
				// and Sub all fall back to caseExpressionNodeType. So do Mapping and Mapping
				// Input. One override there covers every expression node.
				if (result == null) {
					result = caseExpressionNodeType(expressionAddType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 23: {
				final IExpressionBitwiseAndType expressionBitwiseAndType = (IExpressionBitwiseAndType) theEObject;
				T result = caseExpressionBitwiseAndType(expressionBitwiseAndType);
				if (result == null) {
					result = caseExpressionNodeType(expressionBitwiseAndType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 24: {
				final IExpressionBitwiseOrType expressionBitwiseOrType = (IExpressionBitwiseOrType) theEObject;
				T result = caseExpressionBitwiseOrType(expressionBitwiseOrType);
				if (result == null) {
					result = caseExpressionNodeType(expressionBitwiseOrType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 25: {
				final IExpressionConstType expressionConstType = (IExpressionConstType) theEObject;
				T result = caseExpressionConstType(expressionConstType);
				if (result == null) {
					result = caseExpressionNodeType(expressionConstType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 26: {
				final IExpressionDivType expressionDivType = (IExpressionDivType) theEObject;
				T result = caseExpressionDivType(expressionDivType);
				if (result == null) {
					result = caseExpressionNodeType(expressionDivType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 27: {
				final IExpressionInputType expressionInputType = (IExpressionInputType) theEObject;
				T result = caseExpressionInputType(expressionInputType);
				if (result == null) {
					result = caseExpressionNodeType(expressionInputType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 28: {
				final IExpressionLeftShiftType expressionLeftShiftType = (IExpressionLeftShiftType) theEObject;
				T result = caseExpressionLeftShiftType(expressionLeftShiftType);
				if (result == null) {
					result = caseExpressionNodeType(expressionLeftShiftType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 29: {
				final IExpressionMulType expressionMulType = (IExpressionMulType) theEObject;
				T result = caseExpressionMulType(expressionMulType);
				if (result == null) {
					result = caseExpressionNodeType(expressionMulType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 30: {
				final IExpressionNodeType expressionNodeType = (IExpressionNodeType) theEObject;
				T result = caseExpressionNodeType(expressionNodeType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 31: {
				final IExpressionRightShiftType expressionRightShiftType = (IExpressionRightShiftType) theEObject;
				T result = caseExpressionRightShiftType(expressionRightShiftType);
				if (result == null) {
					result = caseExpressionNodeType(expressionRightShiftType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 32: {
				final IMappingNodeType mappingNodeType = (IMappingNodeType) theEObject;
				T result = caseMappingNodeType(mappingNodeType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 33: {
				final IExpressionSubType expressionSubType = (IExpressionSubType) theEObject;
				T result = caseExpressionSubType(expressionSubType);
				if (result == null) {
					result = caseExpressionNodeType(expressionSubType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 34: {
				final IFunctionalPropertiesSetForActiveConnectionsOnlyValidation functionalPropertiesSetForActiveConnectionsOnlyValidation = (IFunctionalPropertiesSetForActiveConnectionsOnlyValidation) theEObject;
				T result = caseFunctionalPropertiesSetForActiveConnectionsOnlyValidation(functionalPropertiesSetForActiveConnectionsOnlyValidation);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 35: {
				final IFunctionalPropertyRefType functionalPropertyRefType = (IFunctionalPropertyRefType) theEObject;
				T result = caseFunctionalPropertyRefType(functionalPropertyRefType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 36: {
				final IGlobalConfigurationType globalConfigurationType = (IGlobalConfigurationType) theEObject;
				T result = caseGlobalConfigurationType(globalConfigurationType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 37: {
				final IGlobalConstraintsType globalConstraintsType = (IGlobalConstraintsType) theEObject;
				T result = caseGlobalConstraintsType(globalConstraintsType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 38: {
				final IHasFunctionsType hasFunctionsType = (IHasFunctionsType) theEObject;
				T result = caseHasFunctionsType(hasFunctionsType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 39: {
				final IImply imply = (IImply) theEObject;
				T result = caseImply(imply);
				if (result == null) {
					result = caseConstraintExpression(imply);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 40: {
				final IIntervalMappingType intervalMappingType = (IIntervalMappingType) theEObject;
				T result = caseIntervalMappingType(intervalMappingType);
				if (result == null) {
					result = caseMappingNodeType(intervalMappingType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 41: {
				final IIsConnected isConnected = (IIsConnected) theEObject;
				T result = caseIsConnected(isConnected);
				if (result == null) {
					result = caseConstraintExpression(isConnected);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 42: {
				final IIsEnumPropertySet isEnumPropertySet = (IIsEnumPropertySet) theEObject;
				T result = caseIsEnumPropertySet(isEnumPropertySet);
				if (result == null) {
					result = caseConstraintExpression(isEnumPropertySet);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 43: {
				final IIsFunctionalPropertyConfigured isFunctionalPropertyConfigured = (IIsFunctionalPropertyConfigured) theEObject;
				T result = caseIsFunctionalPropertyConfigured(isFunctionalPropertyConfigured);
				if (result == null) {
					result = caseConstraintExpression(isFunctionalPropertyConfigured);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 44: {
				final IIsNumeralPropertySet isNumeralPropertySet = (IIsNumeralPropertySet) theEObject;
				T result = caseIsNumeralPropertySet(isNumeralPropertySet);
				if (result == null) {
					result = caseConstraintExpression(isNumeralPropertySet);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 45: {
				final IIsRegisterSet isRegisterSet = (IIsRegisterSet) theEObject;
				T result = caseIsRegisterSet(isRegisterSet);
				if (result == null) {
					result = caseConstraintExpression(isRegisterSet);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 46: {
				final IMapping mapping = (IMapping) theEObject;
				T result = caseMapping(mapping);
				// Mapping falls back to Expression Node Type, not to Mapping Node Type. An
				// override of caseMappingNodeType sees Exp Interval, Interval and Value Mapping
				// objects, but never Mapping objects.
				if (result == null) {
					result = caseExpressionNodeType(mapping);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 47: {
				final IMappingInputType mappingInputType = (IMappingInputType) theEObject;
				T result = caseMappingInputType(mappingInputType);
				// Mapping Input Type also falls back to Expression Node Type, so
				// caseMappingNodeType is never called for it.
				if (result == null) {
					result = caseExpressionNodeType(mappingInputType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 48: {
				final IMessage message = (IMessage) theEObject;
				T result = caseMessage(message);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 49: {
				final INot not = (INot) theEObject;
				T result = caseNot(not);
				if (result == null) {
					result = caseConstraintExpression(not);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 50: {
				final IOneItemPerRoutingVectorValidation oneItemPerRoutingVectorValidation = (IOneItemPerRoutingVectorValidation) theEObject;
				T result = caseOneItemPerRoutingVectorValidation(oneItemPerRoutingVectorValidation);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 51: {
				final IOneOf oneOf = (IOneOf) theEObject;
				T result = caseOneOf(oneOf);
				if (result == null) {
					result = caseConstraintExpression(oneOf);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 52: {
				final IPeripheralSignalRefType peripheralSignalRefType = (IPeripheralSignalRefType) theEObject;
				T result = casePeripheralSignalRefType(peripheralSignalRefType);
				// This falls back to the pins-model casePeripheralSignalRef when
				// casePeripheralSignalRefType returns null.
				if (result == null) {
					result = casePeripheralSignalRef(peripheralSignalRefType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 53: {
				final IPeripheralTypeSignalRefType peripheralTypeSignalRefType = (IPeripheralTypeSignalRefType) theEObject;
				T result = casePeripheralTypeSignalRefType(peripheralTypeSignalRefType);
				// This falls back to the pins-model casePeripheralTypeSignalRef when
				// casePeripheralTypeSignalRefType returns null.
				if (result == null) {
					result = casePeripheralTypeSignalRef(peripheralTypeSignalRefType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 54: {
				final IPinSelectionType pinSelectionType = (IPinSelectionType) theEObject;
				T result = casePinSelectionType(pinSelectionType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 55: {
				final IRoutedFunctionsType routedFunctionsType = (IRoutedFunctionsType) theEObject;
				T result = caseRoutedFunctionsType(routedFunctionsType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 56: {
				final ISetClearMask setClearMask = (ISetClearMask) theEObject;
				T result = caseSetClearMask(setClearMask);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 57: {
				final IValidationType validationType = (IValidationType) theEObject;
				T result = caseValidationType(validationType);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 58: {
				final IValueMappingType valueMappingType = (IValueMappingType) theEObject;
				T result = caseValueMappingType(valueMappingType);
				if (result == null) {
					result = caseMappingNodeType(valueMappingType);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			// An ID without a label goes straight to defaultCase. No caseXXX method is called for
			// it.
			default:
				return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>After Reset Values</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseAfterResetValues(final IAfterResetValues object) {
		return null;
	}

	/**
	 * This returns null. All Function Refs Type has no supertype case, so unless this is
	 * overridden its objects go straight to defaultCase.
	 */
	public T caseAllFunctionRefsType(final IAllFunctionRefsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>All Of</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseAllOf(final IAllOf object) {
		return null;
	}

	/**
	 * Returning null lets case 3 offer the same object to caseAllPeripheralSignalRefs.
	 */
	public T caseAllPeripheralSignalRefsType(final IAllPeripheralSignalRefsType object) {
		return null;
	}

	/**
	 * Returning null lets case 4 offer the same object to caseAllPeripheralTypeSignalRefs.
	 */
	public T caseAllPeripheralTypeSignalRefsType(final IAllPeripheralTypeSignalRefsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Any Of</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseAnyOf(final IAnyOf object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Assert</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseAssert(final IAssert object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Assign</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseAssign(final IAssign object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Configuration Sequence Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseConfigurationSequenceType(final IConfigurationSequenceType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Configuration Step Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseConfigurationStepType(final IConfigurationStepType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Conflict</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseConflict(final IConflict object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Connections Exclusive For Directions Validation</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseConnectionsExclusiveForDirectionsValidation(final IConnectionsExclusiveForDirectionsValidation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Const Assign</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseConstAssign(final IConstAssign object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constraint Expression</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseConstraintExpression(final IConstraintExpression object) {
		// This is reached from the All Of, Any Of, Count, Imply, Is Connected, Is Enum Property
		// Set, Is Functional Property Configured, Is Numeral Property Set, Is Register Set, Not
		// and One Of cases. It is also reached directly through ID 13.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constraint Item</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseConstraintItem(final IConstraintItem object) {
		// This is reached from the Assert and Conflict cases, and directly through ID 14.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constraints Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseConstraintsType(final IConstraintsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Count</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseCount(final ICount object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Disallow</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseDisallow(final IDisallow object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Except Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExceptType(final IExceptType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Exclusivity Validation Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExclusivityValidationType(final IExclusivityValidationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Exp Interval Mapping Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpIntervalMappingType(final IExpIntervalMappingType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expr Assign</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExprAssign(final IExprAssign object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Add Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionAddType(final IExpressionAddType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Bitwise And Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionBitwiseAndType(final IExpressionBitwiseAndType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Bitwise Or Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionBitwiseOrType(final IExpressionBitwiseOrType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Const Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionConstType(final IExpressionConstType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Div Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionDivType(final IExpressionDivType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Input Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionInputType(final IExpressionInputType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Left Shift Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionLeftShiftType(final IExpressionLeftShiftType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Mul Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionMulType(final IExpressionMulType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Node Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionNodeType(final IExpressionNodeType object) {
		// This is reached from twelve cases: every expression type, plus Mapping and Mapping
		// Input. A non-null override here answers for all of them, unless their more specific case
		// answers first.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Right Shift Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionRightShiftType(final IExpressionRightShiftType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapping Node Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseMappingNodeType(final IMappingNodeType object) {
		// This is reached from the Exp Interval, Interval and Value Mapping cases, and directly
		// through ID 32. It is never reached for Mapping or Mapping Input.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Sub Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseExpressionSubType(final IExpressionSubType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Functional Properties Set For Active Connections Only Validation</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseFunctionalPropertiesSetForActiveConnectionsOnlyValidation(
			final IFunctionalPropertiesSetForActiveConnectionsOnlyValidation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Functional Property Ref Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseFunctionalPropertyRefType(final IFunctionalPropertyRefType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Global Configuration Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseGlobalConfigurationType(final IGlobalConfigurationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Global Constraints Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseGlobalConstraintsType(final IGlobalConstraintsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Has Functions Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseHasFunctionsType(final IHasFunctionsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Imply</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseImply(final IImply object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Interval Mapping Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseIntervalMappingType(final IIntervalMappingType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Connected</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseIsConnected(final IIsConnected object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Enum Property Set</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseIsEnumPropertySet(final IIsEnumPropertySet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Functional Property Configured</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseIsFunctionalPropertyConfigured(final IIsFunctionalPropertyConfigured object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Numeral Property Set</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseIsNumeralPropertySet(final IIsNumeralPropertySet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Register Set</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseIsRegisterSet(final IIsRegisterSet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapping</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseMapping(final IMapping object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapping Input Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseMappingInputType(final IMappingInputType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Message</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseMessage(final IMessage object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Not</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseNot(final INot object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>One Item Per Routing Vector Validation</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseOneItemPerRoutingVectorValidation(final IOneItemPerRoutingVectorValidation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>One Of</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseOneOf(final IOneOf object) {
		return null;
	}

	/**
	 * Returning null lets case 52 offer the same object to casePeripheralSignalRef.
	 */
	public T casePeripheralSignalRefType(final IPeripheralSignalRefType object) {
		return null;
	}

	/**
	 * Returning null lets case 53 offer the same object to casePeripheralTypeSignalRef.
	 */
	public T casePeripheralTypeSignalRefType(final IPeripheralTypeSignalRefType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Pin Selection Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T casePinSelectionType(final IPinSelectionType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Routed Functions Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseRoutedFunctionsType(final IRoutedFunctionsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Set Clear Mask</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseSetClearMask(final ISetClearMask object) {
		// This is reached from the Assign, Const Assign, Expr Assign and Disallow cases, and
		// directly through ID 56. For Const Assign and Expr Assign it runs only after caseAssign
		// has also returned null.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Validation Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseValidationType(final IValidationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Value Mapping Type</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseValueMappingType(final IValueMappingType object) {
		return null;
	}

	/**
	 * This is called only from case 3, after caseAllPeripheralSignalRefsType returns null. The
	 * parameter type comes from the pins model package. A non-null result here still stops the
	 * switch before defaultCase.
	 */
	public T caseAllPeripheralSignalRefs(final IAllPeripheralSignalRefs object) {
		return null;
	}

	/**
	 * This is called only from case 4, after caseAllPeripheralTypeSignalRefsType returns null.
	 */
	public T caseAllPeripheralTypeSignalRefs(final IAllPeripheralTypeSignalRefs object) {
		return null;
	}

	/**
	 * This is called only from case 52, after casePeripheralSignalRefType returns null.
	 */
	public T casePeripheralSignalRef(final IPeripheralSignalRef object) {
		return null;
	}

	/**
	 * This is called only from case 53, after casePeripheralTypeSignalRefType returns null.
	 */
	public T casePeripheralTypeSignalRef(final IPeripheralTypeSignalRef object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.  <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T defaultCase(final EObject object) {
		// This is the last resort on every path. That includes classes outside the package that
		// have no usable supertype, and IDs without a case label. Returning non-null here makes
		// doSwitch non-null for every object.
		return null;
	}

}
