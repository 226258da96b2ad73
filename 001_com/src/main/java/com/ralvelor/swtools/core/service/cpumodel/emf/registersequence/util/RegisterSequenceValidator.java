package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.util;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.DirectionType;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel;

import java.math.BigInteger;
import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeUtil;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeValidator;

/**
 * <!-- begin-user-doc -->
 * The <b>Validator</b> for the model.
 * <!-- end-user-doc -->
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage
 * @generated
 */
public class RegisterSequenceValidator extends EObjectValidator {
	/**
	 * The shared instance of this validator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@NonNull
	public static final RegisterSequenceValidator INSTANCE = new RegisterSequenceValidator();

	/**
	 * A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of diagnostic {@link org.eclipse.emf.common.util.Diagnostic#getCode() codes} from this package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.common.util.Diagnostic#getSource()
	 * @see org.eclipse.emf.common.util.Diagnostic#getCode()
	 * @generated
	 */
	@NonNull
	public static final String DIAGNOSTIC_SOURCE = "com.ralvelor.swtools.core.service.cpumodel.emf.registersequence";

	/**
	 * The number of error codes used in this package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

	/**
	 * The total number of error codes used by this validator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT + 0;

	/**
	 * A basic validator to perform the basic <code>anyX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected XMLTypeValidator xmlTypeValidator;

	/**
    * Creates an instance of the model <b>Validator</b>.
    * <!-- begin-user-doc -->
    * <!-- end-user-doc -->
    * @generated
    */
	public RegisterSequenceValidator() {
		super();
		xmlTypeValidator = XMLTypeValidator.INSTANCE;
	}

	/**
	 * Returns the package of this validator switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EPackage getEPackage() {
		return IRegisterSequencePackage.eINSTANCE;
	}

	/**
    * Calls <code>validateXXX</code> for the corresponding classifier of the model.
    * <!-- begin-user-doc -->
    * <!-- end-user-doc -->
    * @generated
    */
	@Override
	protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		switch (classifierID) {
			case 0:
				return validateAfterResetValues((IAfterResetValues)value, diagnostics, context);
			case 1:
				return validateAllFunctionRefsType((IAllFunctionRefsType)value, diagnostics, context);
			case 2:
				return validateAllOf((IAllOf)value, diagnostics, context);
			case 3:
				return validateAllPeripheralSignalRefsType((IAllPeripheralSignalRefsType)value, diagnostics, context);
			case 4:
				return validateAllPeripheralTypeSignalRefsType((IAllPeripheralTypeSignalRefsType)value, diagnostics, context);
			case 5:
				return validateAnyOf((IAnyOf)value, diagnostics, context);
			case 6:
				return validateAssert((IAssert)value, diagnostics, context);
			case 7:
				return validateAssign((IAssign)value, diagnostics, context);
			case 8:
				return validateConfigurationSequenceType((IConfigurationSequenceType)value, diagnostics, context);
			case 9:
				return validateConfigurationStepType((IConfigurationStepType)value, diagnostics, context);
			case 10:
				return validateConflict((IConflict)value, diagnostics, context);
			case 11:
				return validateConnectionsExclusiveForDirectionsValidation((IConnectionsExclusiveForDirectionsValidation)value, diagnostics, context);
			case 12:
				return validateConstAssign((IConstAssign)value, diagnostics, context);
			case 13:
				return validateConstraintExpression((IConstraintExpression)value, diagnostics, context);
			case 14:
				return validateConstraintItem((IConstraintItem)value, diagnostics, context);
			case 15:
				return validateConstraintsType((IConstraintsType)value, diagnostics, context);
			case 16:
				return validateCount((ICount)value, diagnostics, context);
			case 17:
				return validateDisallow((IDisallow)value, diagnostics, context);
			case 18:
				return validateExceptType((IExceptType)value, diagnostics, context);
			case 19:
				return validateExclusivityValidationType((IExclusivityValidationType)value, diagnostics, context);
			case 20:
				return validateExpIntervalMappingType((IExpIntervalMappingType)value, diagnostics, context);
			case 21:
				return validateExprAssign((IExprAssign)value, diagnostics, context);
			case 22:
				return validateExpressionAddType((IExpressionAddType)value, diagnostics, context);
			case 23:
				return validateExpressionBitwiseAndType((IExpressionBitwiseAndType)value, diagnostics, context);
			case 24:
				return validateExpressionBitwiseOrType((IExpressionBitwiseOrType)value, diagnostics, context);
			case 25:
				return validateExpressionConstType((IExpressionConstType)value, diagnostics, context);
			case 26:
				return validateExpressionDivType((IExpressionDivType)value, diagnostics, context);
			case 27:
				return validateExpressionInputType((IExpressionInputType)value, diagnostics, context);
			case 28:
				return validateExpressionLeftShiftType((IExpressionLeftShiftType)value, diagnostics, context);
			case 29:
				return validateExpressionMulType((IExpressionMulType)value, diagnostics, context);
			case 30:
				return validateExpressionNodeType((IExpressionNodeType)value, diagnostics, context);
			case 31:
				return validateExpressionRightShiftType((IExpressionRightShiftType)value, diagnostics, context);
			case 32:
				return validateMappingNodeType((IMappingNodeType)value, diagnostics, context);
			case 33:
				return validateExpressionSubType((IExpressionSubType)value, diagnostics, context);
			case 34:
				return validateFunctionalPropertiesSetForActiveConnectionsOnlyValidation((IFunctionalPropertiesSetForActiveConnectionsOnlyValidation)value, diagnostics, context);
			case 35:
				return validateFunctionalPropertiesType((IFunctionalPropertiesType)value, diagnostics, context);
			case 36:
				return validateFunctionalPropertyRefType((IFunctionalPropertyRefType)value, diagnostics, context);
			case 37:
				return validateFunctionalPropertyType((IFunctionalPropertyType)value, diagnostics, context);
			case 38:
				return validateGlobalConfigurationType((IGlobalConfigurationType)value, diagnostics, context);
			case 39:
				return validateGlobalConstraintsType((IGlobalConstraintsType)value, diagnostics, context);
			case 40:
				return validateHasFunctionsType((IHasFunctionsType)value, diagnostics, context);
			case 41:
				return validateImply((IImply)value, diagnostics, context);
			case 42:
				return validateIntervalMappingType((IIntervalMappingType)value, diagnostics, context);
			case 43:
				return validateIsConnected((IIsConnected)value, diagnostics, context);
			case 44:
				return validateIsEnumPropertySet((IIsEnumPropertySet)value, diagnostics, context);
			case 45:
				return validateIsFunctionalPropertyConfigured((IIsFunctionalPropertyConfigured)value, diagnostics, context);
			case 46:
				return validateIsNumeralPropertySet((IIsNumeralPropertySet)value, diagnostics, context);
			case 47:
				return validateIsRegisterSet((IIsRegisterSet)value, diagnostics, context);
			case 48:
				return validateMapping((IMapping)value, diagnostics, context);
			case 49:
				return validateMappingInputType((IMappingInputType)value, diagnostics, context);
			case 50:
				return validateMessage((IMessage)value, diagnostics, context);
			case 51:
				return validateNot((INot)value, diagnostics, context);
			case 52:
				return validateOneItemPerRoutingVectorValidation((IOneItemPerRoutingVectorValidation)value, diagnostics, context);
			case 53:
				return validateOneOf((IOneOf)value, diagnostics, context);
			case 54:
				return validatePeripheralSignalRefType((IPeripheralSignalRefType)value, diagnostics, context);
			case 55:
				return validatePeripheralTypeSignalRefType((IPeripheralTypeSignalRefType)value, diagnostics, context);
			case 56:
				return validatePinSelectionType((IPinSelectionType)value, diagnostics, context);
			case 57:
				return validateRoutedFunctionsType((IRoutedFunctionsType)value, diagnostics, context);
			case 58:
				return validateSetClearMask((ISetClearMask)value, diagnostics, context);
			case 59:
				return validateSignalModeRefsType((ISignalModeRefsType)value, diagnostics, context);
			case 60:
				return validateValidationType((IValidationType)value, diagnostics, context);
			case 61:
				return validateValueMappingType((IValueMappingType)value, diagnostics, context);
			case 62:
				return validateConflictLevel((ConflictLevel)value, diagnostics, context);
			case 63:
				return validateDirectionType((DirectionType)value, diagnostics, context);
			case 64:
				return validateMessageLevel((MessageLevel)value, diagnostics, context);
			case 65:
				return validateConflictLevelObject((ConflictLevel)value, diagnostics, context);
			case 66:
				return validateDirectionTypeObject((DirectionType)value, diagnostics, context);
			case 67:
				return validateMessageLevelObject((MessageLevel)value, diagnostics, context);
			case 68:
				return validateNumber((BigInteger)value, diagnostics, context);
			case 69:
				return validateNumIdentifier((String)value, diagnostics, context);
			default:
				return true;
		}
	}

	/**
	 * Validates the every leafs constraint of '<em>After Reset Values</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAfterResetValues(IAfterResetValues afterResetValues, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(afterResetValues, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>All Function Refs Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAllFunctionRefsType(IAllFunctionRefsType allFunctionRefsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allFunctionRefsType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>All Of</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAllOf(IAllOf allOf, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allOf, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>All Peripheral Signal Refs Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAllPeripheralSignalRefsType(IAllPeripheralSignalRefsType allPeripheralSignalRefsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allPeripheralSignalRefsType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>All Peripheral Type Signal Refs Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAllPeripheralTypeSignalRefsType(IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRefsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allPeripheralTypeSignalRefsType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Any Of</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAnyOf(IAnyOf anyOf, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(anyOf, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Assert</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAssert(IAssert assert_, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(assert_, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Assign</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAssign(IAssign assign, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(assign, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Configuration Sequence Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConfigurationSequenceType(IConfigurationSequenceType configurationSequenceType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(configurationSequenceType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Configuration Step Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConfigurationStepType(IConfigurationStepType configurationStepType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(configurationStepType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Conflict</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConflict(IConflict conflict, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(conflict, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Connections Exclusive For Directions Validation</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConnectionsExclusiveForDirectionsValidation(IConnectionsExclusiveForDirectionsValidation connectionsExclusiveForDirectionsValidation, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(connectionsExclusiveForDirectionsValidation, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Const Assign</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConstAssign(IConstAssign constAssign, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(constAssign, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Constraint Expression</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConstraintExpression(IConstraintExpression constraintExpression, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(constraintExpression, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Constraint Item</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConstraintItem(IConstraintItem constraintItem, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(constraintItem, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Constraints Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConstraintsType(IConstraintsType constraintsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(constraintsType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Count</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCount(ICount count, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(count, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Disallow</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDisallow(IDisallow disallow, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(disallow, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Except Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExceptType(IExceptType exceptType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(exceptType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Exclusivity Validation Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExclusivityValidationType(IExclusivityValidationType exclusivityValidationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(exclusivityValidationType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Exp Interval Mapping Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpIntervalMappingType(IExpIntervalMappingType expIntervalMappingType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expIntervalMappingType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expr Assign</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExprAssign(IExprAssign exprAssign, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(exprAssign, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Add Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionAddType(IExpressionAddType expressionAddType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionAddType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Bitwise And Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionBitwiseAndType(IExpressionBitwiseAndType expressionBitwiseAndType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionBitwiseAndType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Bitwise Or Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionBitwiseOrType(IExpressionBitwiseOrType expressionBitwiseOrType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionBitwiseOrType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Const Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionConstType(IExpressionConstType expressionConstType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionConstType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Div Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionDivType(IExpressionDivType expressionDivType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionDivType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Input Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionInputType(IExpressionInputType expressionInputType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionInputType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Left Shift Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionLeftShiftType(IExpressionLeftShiftType expressionLeftShiftType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionLeftShiftType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Mul Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionMulType(IExpressionMulType expressionMulType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionMulType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Node Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionNodeType(IExpressionNodeType expressionNodeType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionNodeType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Right Shift Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionRightShiftType(IExpressionRightShiftType expressionRightShiftType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionRightShiftType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Mapping Node Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMappingNodeType(IMappingNodeType mappingNodeType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(mappingNodeType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Expression Sub Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateExpressionSubType(IExpressionSubType expressionSubType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(expressionSubType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Functional Properties Set For Active Connections Only Validation</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertiesSetForActiveConnectionsOnlyValidation(IFunctionalPropertiesSetForActiveConnectionsOnlyValidation functionalPropertiesSetForActiveConnectionsOnlyValidation, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertiesSetForActiveConnectionsOnlyValidation, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Functional Properties Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertiesType(IFunctionalPropertiesType functionalPropertiesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertiesType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Functional Property Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertyRefType(IFunctionalPropertyRefType functionalPropertyRefType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertyRefType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Functional Property Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertyType(IFunctionalPropertyType functionalPropertyType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertyType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Global Configuration Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateGlobalConfigurationType(IGlobalConfigurationType globalConfigurationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(globalConfigurationType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Global Constraints Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateGlobalConstraintsType(IGlobalConstraintsType globalConstraintsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(globalConstraintsType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Has Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateHasFunctionsType(IHasFunctionsType hasFunctionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(hasFunctionsType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Imply</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateImply(IImply imply, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(imply, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Interval Mapping Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIntervalMappingType(IIntervalMappingType intervalMappingType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(intervalMappingType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Is Connected</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIsConnected(IIsConnected isConnected, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(isConnected, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Is Enum Property Set</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIsEnumPropertySet(IIsEnumPropertySet isEnumPropertySet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(isEnumPropertySet, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Is Functional Property Configured</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIsFunctionalPropertyConfigured(IIsFunctionalPropertyConfigured isFunctionalPropertyConfigured, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(isFunctionalPropertyConfigured, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Is Numeral Property Set</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIsNumeralPropertySet(IIsNumeralPropertySet isNumeralPropertySet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(isNumeralPropertySet, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Is Register Set</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIsRegisterSet(IIsRegisterSet isRegisterSet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(isRegisterSet, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Mapping</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMapping(IMapping mapping, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(mapping, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Mapping Input Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMappingInputType(IMappingInputType mappingInputType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(mappingInputType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Message</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMessage(IMessage message, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(message, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Not</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNot(INot not, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(not, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>One Item Per Routing Vector Validation</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateOneItemPerRoutingVectorValidation(IOneItemPerRoutingVectorValidation oneItemPerRoutingVectorValidation, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(oneItemPerRoutingVectorValidation, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>One Of</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateOneOf(IOneOf oneOf, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(oneOf, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Peripheral Signal Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralSignalRefType(IPeripheralSignalRefType peripheralSignalRefType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalRefType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Peripheral Type Signal Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralTypeSignalRefType(IPeripheralTypeSignalRefType peripheralTypeSignalRefType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypeSignalRefType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Pin Selection Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinSelectionType(IPinSelectionType pinSelectionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinSelectionType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Routed Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateRoutedFunctionsType(IRoutedFunctionsType routedFunctionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(routedFunctionsType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Set Clear Mask</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSetClearMask(ISetClearMask setClearMask, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(setClearMask, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Signal Mode Refs Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalModeRefsType(ISignalModeRefsType signalModeRefsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalModeRefsType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Validation Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateValidationType(IValidationType validationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(validationType, diagnostics, context);
	}

	/**
	 * Validates the every leafs constraint of '<em>Value Mapping Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateValueMappingType(IValueMappingType valueMappingType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(valueMappingType, diagnostics, context);
	}

	/**
	 * Validates '<em>Conflict Level</em>'; there are no constraints to check.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConflictLevel(ConflictLevel conflictLevel, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		return result;
	}

	/**
	 * Validates '<em>Direction Type</em>'; there are no constraints to check.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDirectionType(DirectionType directionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		return result;
	}

	/**
	 * Validates '<em>Message Level</em>'; there are no constraints to check.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMessageLevel(MessageLevel messageLevel, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		return result;
	}

	/**
	 * Validates '<em>Conflict Level Object</em>'; there are no constraints to check.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConflictLevelObject(ConflictLevel conflictLevelObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		return result;
	}

	/**
	 * Validates '<em>Direction Type Object</em>'; there are no constraints to check.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDirectionTypeObject(DirectionType directionTypeObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		return result;
	}

	/**
	 * Validates '<em>Message Level Object</em>'; there are no constraints to check.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMessageLevelObject(MessageLevel messageLevelObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		return result;
	}

	/**
	 * Validates the pattern constraint of '<em>Number</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNumber(BigInteger number, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateNumber_Pattern(number, diagnostics, context);
		return result;
	}

	/**
	 * The cached pattern constraint of '<em>Number</em>': <code>0[xX][0-9A-Fa-f]+
	 * | 0[bB][01]+
	 * | [1-9][0-9]*
	 * | 0</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #validateNumber_Pattern
	 * @generated
	 */
	 @NonNull
	public static final PatternMatcher[][] NUMBER__PATTERN__VALUES =
		new PatternMatcher[][] {
			new PatternMatcher[] {
				XMLTypeUtil.createPatternMatcher("0[xX][0-9A-Fa-f]+"),
				XMLTypeUtil.createPatternMatcher("0[bB][01]+"),
				XMLTypeUtil.createPatternMatcher("[1-9][0-9]*"),
				XMLTypeUtil.createPatternMatcher("0")
			}
		};

	/**
	 * Validates the pattern constraint of '<em>Number</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #NUMBER__PATTERN__VALUES
	 */
	public boolean validateNumber_Pattern(BigInteger number, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validatePattern(IRegisterSequencePackage.Literals.NUMBER, number, NUMBER__PATTERN__VALUES, diagnostics, context);
	}

	/**
	 * Validates the pattern constraint of '<em>Num Identifier</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNumIdentifier(String numIdentifier, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateNumIdentifier_Pattern(numIdentifier, diagnostics, context);
		return result;
	}

	/**
	 * The cached pattern constraint of '<em>Num Identifier</em>': <code>[0-9A-Za-z_]+</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #validateNumIdentifier_Pattern
	 * @generated
	 */
	 @NonNull
	public static final PatternMatcher[][] NUM_IDENTIFIER__PATTERN__VALUES =
		new PatternMatcher[][] {
			new PatternMatcher[] {
				XMLTypeUtil.createPatternMatcher("[0-9A-Za-z_]+")
			}
		};

	/**
	 * Validates the pattern constraint of '<em>Num Identifier</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #NUM_IDENTIFIER__PATTERN__VALUES
	 */
	public boolean validateNumIdentifier_Pattern(String numIdentifier, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validatePattern(IRegisterSequencePackage.Literals.NUM_IDENTIFIER, numIdentifier, NUM_IDENTIFIER__PATTERN__VALUES, diagnostics, context);
	}

	/**
	 * Returns the resource locator that will be used to fetch messages for this validator's diagnostics.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return super.getResourceLocator();
	}

} //RegisterSequenceValidator
