package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequenceFactory
 * @model kind="package"
 * @generated
 */
public interface IRegisterSequencePackage extends EPackage {
	/**
	 * The package name.
	 */
	String eNAME = "registersequence";

	/**
	 * The package namespace URI.
	 */
	String eNS_URI = "http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd";

	/**
	 * The package namespace name.
	 */
	String eNS_PREFIX = "registersequence";

	/**
	 * The singleton instance of the package.
	 */
	IRegisterSequencePackage eINSTANCE = RegisterSequencePackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AfterResetValuesImpl <em>After Reset Values</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AfterResetValuesImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAfterResetValues()
	 */
	int AFTER_RESET_VALUES = 0;

	/**
	 * The feature id for the '<em><b>Enable</b></em>' attribute.
	 */
	int AFTER_RESET_VALUES__ENABLE = 0;

	/**
	 * The number of structural features of the '<em>After Reset Values</em>' class.
	 */
	int AFTER_RESET_VALUES_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllFunctionRefsTypeImpl <em>All Function Refs Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllFunctionRefsTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAllFunctionRefsType()
	 */
	int ALL_FUNCTION_REFS_TYPE = 1;

	/**
	 * The feature id for the '<em><b>Except</b></em>' containment reference.
	 */
	int ALL_FUNCTION_REFS_TYPE__EXCEPT = 0;

	/**
	 * The number of structural features of the '<em>All Function Refs Type</em>' class.
	 */
	int ALL_FUNCTION_REFS_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllOfImpl <em>All Of</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllOfImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAllOf()
	 */
	int ALL_OF = 2;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int ALL_OF__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int ALL_OF__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>Constraint Expression Element</b></em>' attribute list.
	 */
	int ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT = 2;

	/**
	 * The feature id for the '<em><b>One Of</b></em>' containment reference list.
	 */
	int ALL_OF__ONE_OF = 3;

	/**
	 * The feature id for the '<em><b>Any Of</b></em>' containment reference list.
	 */
	int ALL_OF__ANY_OF = 4;

	/**
	 * The feature id for the '<em><b>All Of</b></em>' containment reference list.
	 */
	int ALL_OF__ALL_OF = 5;

	/**
	 * The feature id for the '<em><b>Count</b></em>' containment reference list.
	 */
	int ALL_OF__COUNT = 6;

	/**
	 * The feature id for the '<em><b>Not</b></em>' containment reference list.
	 */
	int ALL_OF__NOT = 7;

	/**
	 * The feature id for the '<em><b>Imply</b></em>' containment reference list.
	 */
	int ALL_OF__IMPLY = 8;

	/**
	 * The feature id for the '<em><b>Is Register Set</b></em>' containment reference list.
	 */
	int ALL_OF__IS_REGISTER_SET = 9;

	/**
	 * The feature id for the '<em><b>Is Connected</b></em>' containment reference list.
	 */
	int ALL_OF__IS_CONNECTED = 10;

	/**
	 * The feature id for the '<em><b>Is Functional Property Set</b></em>' containment reference list.
	 */
	int ALL_OF__IS_FUNCTIONAL_PROPERTY_SET = 11;

	/**
	 * The feature id for the '<em><b>Is Enum Property Set</b></em>' containment reference list.
	 */
	int ALL_OF__IS_ENUM_PROPERTY_SET = 12;

	/**
	 * The feature id for the '<em><b>Is Numeral Property Set</b></em>' containment reference list.
	 */
	int ALL_OF__IS_NUMERAL_PROPERTY_SET = 13;

	/**
	 * The number of structural features of the '<em>All Of</em>' class.
	 */
	int ALL_OF_FEATURE_COUNT = 14;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllPeripheralSignalRefsTypeImpl <em>All Peripheral Signal Refs Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllPeripheralSignalRefsTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAllPeripheralSignalRefsType()
	 */
	int ALL_PERIPHERAL_SIGNAL_REFS_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Directions</b></em>' attribute.
	 */
	int ALL_PERIPHERAL_SIGNAL_REFS_TYPE__DIRECTIONS = 0;

	/**
	 * The number of structural features of the '<em>All Peripheral Signal Refs Type</em>' class.
	 */
	int ALL_PERIPHERAL_SIGNAL_REFS_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllPeripheralTypeSignalRefsTypeImpl <em>All Peripheral Type Signal Refs Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllPeripheralTypeSignalRefsTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAllPeripheralTypeSignalRefsType()
	 */
	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE = 4;

	/**
	 * The feature id for the '<em><b>Directions</b></em>' attribute.
	 */
	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE__DIRECTIONS = 0;

	/**
	 * The number of structural features of the '<em>All Peripheral Type Signal Refs Type</em>' class.
	 */
	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AnyOfImpl <em>Any Of</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AnyOfImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAnyOf()
	 */
	int ANY_OF = 5;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int ANY_OF__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int ANY_OF__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>Constraint Expression Element</b></em>' attribute list.
	 */
	int ANY_OF__CONSTRAINT_EXPRESSION_ELEMENT = 2;

	/**
	 * The feature id for the '<em><b>One Of</b></em>' containment reference list.
	 */
	int ANY_OF__ONE_OF = 3;

	/**
	 * The feature id for the '<em><b>Any Of</b></em>' containment reference list.
	 */
	int ANY_OF__ANY_OF = 4;

	/**
	 * The feature id for the '<em><b>All Of</b></em>' containment reference list.
	 */
	int ANY_OF__ALL_OF = 5;

	/**
	 * The feature id for the '<em><b>Count</b></em>' containment reference list.
	 */
	int ANY_OF__COUNT = 6;

	/**
	 * The feature id for the '<em><b>Not</b></em>' containment reference list.
	 */
	int ANY_OF__NOT = 7;

	/**
	 * The feature id for the '<em><b>Imply</b></em>' containment reference list.
	 */
	int ANY_OF__IMPLY = 8;

	/**
	 * The feature id for the '<em><b>Is Register Set</b></em>' containment reference list.
	 */
	int ANY_OF__IS_REGISTER_SET = 9;

	/**
	 * The feature id for the '<em><b>Is Connected</b></em>' containment reference list.
	 */
	int ANY_OF__IS_CONNECTED = 10;

	/**
	 * The feature id for the '<em><b>Is Functional Property Set</b></em>' containment reference list.
	 */
	int ANY_OF__IS_FUNCTIONAL_PROPERTY_SET = 11;

	/**
	 * The feature id for the '<em><b>Is Enum Property Set</b></em>' containment reference list.
	 */
	int ANY_OF__IS_ENUM_PROPERTY_SET = 12;

	/**
	 * The feature id for the '<em><b>Is Numeral Property Set</b></em>' containment reference list.
	 */
	int ANY_OF__IS_NUMERAL_PROPERTY_SET = 13;

	/**
	 * The number of structural features of the '<em>Any Of</em>' class.
	 */
	int ANY_OF_FEATURE_COUNT = 14;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssertImpl <em>Assert</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssertImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAssert()
	 */
	int ASSERT = 6;

	/**
	 * The feature id for the '<em><b>One Of</b></em>' containment reference.
	 */
	int ASSERT__ONE_OF = 0;

	/**
	 * The feature id for the '<em><b>Any Of</b></em>' containment reference.
	 */
	int ASSERT__ANY_OF = 1;

	/**
	 * The feature id for the '<em><b>All Of</b></em>' containment reference.
	 */
	int ASSERT__ALL_OF = 2;

	/**
	 * The feature id for the '<em><b>Count</b></em>' containment reference.
	 */
	int ASSERT__COUNT = 3;

	/**
	 * The feature id for the '<em><b>Not</b></em>' containment reference.
	 */
	int ASSERT__NOT = 4;

	/**
	 * The feature id for the '<em><b>Imply</b></em>' containment reference.
	 */
	int ASSERT__IMPLY = 5;

	/**
	 * The feature id for the '<em><b>Is Register Set</b></em>' containment reference.
	 */
	int ASSERT__IS_REGISTER_SET = 6;

	/**
	 * The feature id for the '<em><b>Is Connected</b></em>' containment reference.
	 */
	int ASSERT__IS_CONNECTED = 7;

	/**
	 * The feature id for the '<em><b>Is Functional Property Set</b></em>' containment reference.
	 */
	int ASSERT__IS_FUNCTIONAL_PROPERTY_SET = 8;

	/**
	 * The feature id for the '<em><b>Is Enum Property Set</b></em>' containment reference.
	 */
	int ASSERT__IS_ENUM_PROPERTY_SET = 9;

	/**
	 * The feature id for the '<em><b>Is Numeral Property Set</b></em>' containment reference.
	 */
	int ASSERT__IS_NUMERAL_PROPERTY_SET = 10;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int ASSERT__CONFLICT_LEVEL = 11;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int ASSERT__CONFLICT_MESSAGE = 12;

	/**
	 * The number of structural features of the '<em>Assert</em>' class.
	 */
	int ASSERT_FEATURE_COUNT = 13;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssignImpl <em>Assign</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssignImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAssign()
	 */
	int ASSIGN = 7;

	/**
	 * The feature id for the '<em><b>Clear Mask</b></em>' attribute.
	 */
	int ASSIGN__CLEAR_MASK = 0;

	/**
	 * The feature id for the '<em><b>Set Mask</b></em>' attribute.
	 */
	int ASSIGN__SET_MASK = 1;

	/**
	 * The feature id for the '<em><b>Bit Field</b></em>' attribute.
	 */
	int ASSIGN__BIT_FIELD = 2;

	/**
	 * The feature id for the '<em><b>Bit Field Mask</b></em>' attribute.
	 */
	int ASSIGN__BIT_FIELD_MASK = 3;

	/**
	 * The feature id for the '<em><b>Check Conflict</b></em>' attribute.
	 */
	int ASSIGN__CHECK_CONFLICT = 4;

	/**
	 * The feature id for the '<em><b>Configuration Step</b></em>' attribute.
	 */
	int ASSIGN__CONFIGURATION_STEP = 5;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int ASSIGN__CONFLICT_LEVEL = 6;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int ASSIGN__CONFLICT_MESSAGE = 7;

	/**
	 * The feature id for the '<em><b>Register</b></em>' attribute.
	 */
	int ASSIGN__REGISTER = 8;

	/**
	 * The number of structural features of the '<em>Assign</em>' class.
	 */
	int ASSIGN_FEATURE_COUNT = 9;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConfigurationSequenceTypeImpl <em>Configuration Sequence Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConfigurationSequenceTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConfigurationSequenceType()
	 */
	int CONFIGURATION_SEQUENCE_TYPE = 8;

	/**
	 * The feature id for the '<em><b>Configuration Step</b></em>' containment reference list.
	 */
	int CONFIGURATION_SEQUENCE_TYPE__CONFIGURATION_STEP = 0;

	/**
	 * The number of structural features of the '<em>Configuration Sequence Type</em>' class.
	 */
	int CONFIGURATION_SEQUENCE_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConfigurationStepTypeImpl <em>Configuration Step Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConfigurationStepTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConfigurationStepType()
	 */
	int CONFIGURATION_STEP_TYPE = 9;

	/**
	 * The feature id for the '<em><b>Description</b></em>' attribute.
	 */
	int CONFIGURATION_STEP_TYPE__DESCRIPTION = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	int CONFIGURATION_STEP_TYPE__ID = 1;

	/**
	 * The feature id for the '<em><b>Peripheral</b></em>' attribute.
	 */
	int CONFIGURATION_STEP_TYPE__PERIPHERAL = 2;

	/**
	 * The number of structural features of the '<em>Configuration Step Type</em>' class.
	 */
	int CONFIGURATION_STEP_TYPE_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConflictImpl <em>Conflict</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConflictImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConflict()
	 */
	int CONFLICT = 10;

	/**
	 * The feature id for the '<em><b>One Of</b></em>' containment reference.
	 */
	int CONFLICT__ONE_OF = 0;

	/**
	 * The feature id for the '<em><b>Any Of</b></em>' containment reference.
	 */
	int CONFLICT__ANY_OF = 1;

	/**
	 * The feature id for the '<em><b>All Of</b></em>' containment reference.
	 */
	int CONFLICT__ALL_OF = 2;

	/**
	 * The feature id for the '<em><b>Count</b></em>' containment reference.
	 */
	int CONFLICT__COUNT = 3;

	/**
	 * The feature id for the '<em><b>Not</b></em>' containment reference.
	 */
	int CONFLICT__NOT = 4;

	/**
	 * The feature id for the '<em><b>Imply</b></em>' containment reference.
	 */
	int CONFLICT__IMPLY = 5;

	/**
	 * The feature id for the '<em><b>Is Register Set</b></em>' containment reference.
	 */
	int CONFLICT__IS_REGISTER_SET = 6;

	/**
	 * The feature id for the '<em><b>Is Connected</b></em>' containment reference.
	 */
	int CONFLICT__IS_CONNECTED = 7;

	/**
	 * The feature id for the '<em><b>Is Functional Property Set</b></em>' containment reference.
	 */
	int CONFLICT__IS_FUNCTIONAL_PROPERTY_SET = 8;

	/**
	 * The feature id for the '<em><b>Is Enum Property Set</b></em>' containment reference.
	 */
	int CONFLICT__IS_ENUM_PROPERTY_SET = 9;

	/**
	 * The feature id for the '<em><b>Is Numeral Property Set</b></em>' containment reference.
	 */
	int CONFLICT__IS_NUMERAL_PROPERTY_SET = 10;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int CONFLICT__CONFLICT_LEVEL = 11;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int CONFLICT__CONFLICT_MESSAGE = 12;

	/**
	 * The number of structural features of the '<em>Conflict</em>' class.
	 */
	int CONFLICT_FEATURE_COUNT = 13;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConnectionsExclusiveForDirectionsValidationImpl <em>Connections Exclusive For Directions Validation</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConnectionsExclusiveForDirectionsValidationImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConnectionsExclusiveForDirectionsValidation()
	 */
	int CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION = 11;

	/**
	 * The feature id for the '<em><b>Exclusivity Validation</b></em>' containment reference list.
	 */
	int CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION__EXCLUSIVITY_VALIDATION = 0;

	/**
	 * The number of structural features of the '<em>Connections Exclusive For Directions Validation</em>' class.
	 */
	int CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstAssignImpl <em>Const Assign</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstAssignImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConstAssign()
	 */
	int CONST_ASSIGN = 12;

	/**
	 * The feature id for the '<em><b>Clear Mask</b></em>' attribute.
	 */
	int CONST_ASSIGN__CLEAR_MASK = 0;

	/**
	 * The feature id for the '<em><b>Set Mask</b></em>' attribute.
	 */
	int CONST_ASSIGN__SET_MASK = 1;

	/**
	 * The feature id for the '<em><b>Bit Field</b></em>' attribute.
	 */
	int CONST_ASSIGN__BIT_FIELD = 2;

	/**
	 * The feature id for the '<em><b>Bit Field Mask</b></em>' attribute.
	 */
	int CONST_ASSIGN__BIT_FIELD_MASK = 3;

	/**
	 * The feature id for the '<em><b>Check Conflict</b></em>' attribute.
	 */
	int CONST_ASSIGN__CHECK_CONFLICT = 4;

	/**
	 * The feature id for the '<em><b>Configuration Step</b></em>' attribute.
	 */
	int CONST_ASSIGN__CONFIGURATION_STEP = 5;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int CONST_ASSIGN__CONFLICT_LEVEL = 6;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int CONST_ASSIGN__CONFLICT_MESSAGE = 7;

	/**
	 * The feature id for the '<em><b>Register</b></em>' attribute.
	 */
	int CONST_ASSIGN__REGISTER = 8;

	/**
	 * The feature id for the '<em><b>Bit Field Value</b></em>' attribute.
	 */
	int CONST_ASSIGN__BIT_FIELD_VALUE = 9;

	/**
	 * The number of structural features of the '<em>Const Assign</em>' class.
	 */
	int CONST_ASSIGN_FEATURE_COUNT = 10;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintExpressionImpl <em>Constraint Expression</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintExpressionImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConstraintExpression()
	 */
	int CONSTRAINT_EXPRESSION = 13;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int CONSTRAINT_EXPRESSION__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int CONSTRAINT_EXPRESSION__CONFLICT_MESSAGE = 1;

	/**
	 * The number of structural features of the '<em>Constraint Expression</em>' class.
	 */
	int CONSTRAINT_EXPRESSION_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintItemImpl <em>Constraint Item</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintItemImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConstraintItem()
	 */
	int CONSTRAINT_ITEM = 14;

	/**
	 * The feature id for the '<em><b>One Of</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__ONE_OF = 0;

	/**
	 * The feature id for the '<em><b>Any Of</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__ANY_OF = 1;

	/**
	 * The feature id for the '<em><b>All Of</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__ALL_OF = 2;

	/**
	 * The feature id for the '<em><b>Count</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__COUNT = 3;

	/**
	 * The feature id for the '<em><b>Not</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__NOT = 4;

	/**
	 * The feature id for the '<em><b>Imply</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__IMPLY = 5;

	/**
	 * The feature id for the '<em><b>Is Register Set</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__IS_REGISTER_SET = 6;

	/**
	 * The feature id for the '<em><b>Is Connected</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__IS_CONNECTED = 7;

	/**
	 * The feature id for the '<em><b>Is Functional Property Set</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__IS_FUNCTIONAL_PROPERTY_SET = 8;

	/**
	 * The feature id for the '<em><b>Is Enum Property Set</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__IS_ENUM_PROPERTY_SET = 9;

	/**
	 * The feature id for the '<em><b>Is Numeral Property Set</b></em>' containment reference.
	 */
	int CONSTRAINT_ITEM__IS_NUMERAL_PROPERTY_SET = 10;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int CONSTRAINT_ITEM__CONFLICT_LEVEL = 11;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int CONSTRAINT_ITEM__CONFLICT_MESSAGE = 12;

	/**
	 * The number of structural features of the '<em>Constraint Item</em>' class.
	 */
	int CONSTRAINT_ITEM_FEATURE_COUNT = 13;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintsTypeImpl <em>Constraints Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintsTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConstraintsType()
	 */
	int CONSTRAINTS_TYPE = 15;

	/**
	 * The feature id for the '<em><b>Group</b></em>' attribute list.
	 */
	int CONSTRAINTS_TYPE__GROUP = 0;

	/**
	 * The feature id for the '<em><b>Assert</b></em>' containment reference list.
	 */
	int CONSTRAINTS_TYPE__ASSERT = 1;

	/**
	 * The feature id for the '<em><b>Conflict</b></em>' containment reference list.
	 */
	int CONSTRAINTS_TYPE__CONFLICT = 2;

	/**
	 * The feature id for the '<em><b>Message</b></em>' containment reference list.
	 */
	int CONSTRAINTS_TYPE__MESSAGE = 3;

	/**
	 * The number of structural features of the '<em>Constraints Type</em>' class.
	 */
	int CONSTRAINTS_TYPE_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl <em>Count</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getCount()
	 */
	int COUNT = 16;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int COUNT__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int COUNT__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>Constraint Expression Element</b></em>' attribute list.
	 */
	int COUNT__CONSTRAINT_EXPRESSION_ELEMENT = 2;

	/**
	 * The feature id for the '<em><b>One Of</b></em>' containment reference list.
	 */
	int COUNT__ONE_OF = 3;

	/**
	 * The feature id for the '<em><b>Any Of</b></em>' containment reference list.
	 */
	int COUNT__ANY_OF = 4;

	/**
	 * The feature id for the '<em><b>All Of</b></em>' containment reference list.
	 */
	int COUNT__ALL_OF = 5;

	/**
	 * The feature id for the '<em><b>Count</b></em>' containment reference list.
	 */
	int COUNT__COUNT = 6;

	/**
	 * The feature id for the '<em><b>Not</b></em>' containment reference list.
	 */
	int COUNT__NOT = 7;

	/**
	 * The feature id for the '<em><b>Imply</b></em>' containment reference list.
	 */
	int COUNT__IMPLY = 8;

	/**
	 * The feature id for the '<em><b>Is Register Set</b></em>' containment reference list.
	 */
	int COUNT__IS_REGISTER_SET = 9;

	/**
	 * The feature id for the '<em><b>Is Connected</b></em>' containment reference list.
	 */
	int COUNT__IS_CONNECTED = 10;

	/**
	 * The feature id for the '<em><b>Is Functional Property Set</b></em>' containment reference list.
	 */
	int COUNT__IS_FUNCTIONAL_PROPERTY_SET = 11;

	/**
	 * The feature id for the '<em><b>Is Enum Property Set</b></em>' containment reference list.
	 */
	int COUNT__IS_ENUM_PROPERTY_SET = 12;

	/**
	 * The feature id for the '<em><b>Is Numeral Property Set</b></em>' containment reference list.
	 */
	int COUNT__IS_NUMERAL_PROPERTY_SET = 13;

	/**
	 * The feature id for the '<em><b>Max</b></em>' attribute.
	 */
	int COUNT__MAX = 14;

	/**
	 * The feature id for the '<em><b>Min</b></em>' attribute.
	 */
	int COUNT__MIN = 15;

	/**
	 * The number of structural features of the '<em>Count</em>' class.
	 */
	int COUNT_FEATURE_COUNT = 16;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl <em>Disallow</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getDisallow()
	 */
	int DISALLOW = 17;

	/**
	 * The feature id for the '<em><b>Clear Mask</b></em>' attribute.
	 */
	int DISALLOW__CLEAR_MASK = 0;

	/**
	 * The feature id for the '<em><b>Set Mask</b></em>' attribute.
	 */
	int DISALLOW__SET_MASK = 1;

	/**
	 * The feature id for the '<em><b>Bit Field</b></em>' attribute.
	 */
	int DISALLOW__BIT_FIELD = 2;

	/**
	 * The feature id for the '<em><b>Bit Field Mask</b></em>' attribute.
	 */
	int DISALLOW__BIT_FIELD_MASK = 3;

	/**
	 * The feature id for the '<em><b>Bit Field Value</b></em>' attribute.
	 */
	int DISALLOW__BIT_FIELD_VALUE = 4;

	/**
	 * The feature id for the '<em><b>Configuration Step</b></em>' attribute.
	 */
	int DISALLOW__CONFIGURATION_STEP = 5;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int DISALLOW__CONFLICT_LEVEL = 6;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int DISALLOW__CONFLICT_MESSAGE = 7;

	/**
	 * The feature id for the '<em><b>Register</b></em>' attribute.
	 */
	int DISALLOW__REGISTER = 8;

	/**
	 * The number of structural features of the '<em>Disallow</em>' class.
	 */
	int DISALLOW_FEATURE_COUNT = 9;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl <em>Except Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExceptType()
	 */
	int EXCEPT_TYPE = 18;

	/**
	 * The feature id for the '<em><b>Group</b></em>' attribute list.
	 */
	int EXCEPT_TYPE__GROUP = 0;

	/**
	 * The feature id for the '<em><b>Peripheral Signal Ref</b></em>' containment reference list.
	 */
	int EXCEPT_TYPE__PERIPHERAL_SIGNAL_REF = 1;

	/**
	 * The feature id for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference list.
	 */
	int EXCEPT_TYPE__UNROUTED_PIN_FUNCTION_REF = 2;

	/**
	 * The feature id for the '<em><b>All Peripheral Signal Refs</b></em>' containment reference list.
	 */
	int EXCEPT_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = 3;

	/**
	 * The feature id for the '<em><b>Peripheral Type Signal Ref</b></em>' containment reference list.
	 */
	int EXCEPT_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = 4;

	/**
	 * The feature id for the '<em><b>All Peripheral Type Signal Refs</b></em>' containment reference list.
	 */
	int EXCEPT_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = 5;

	/**
	 * The feature id for the '<em><b>Signal Mode Refs</b></em>' containment reference list.
	 */
	int EXCEPT_TYPE__SIGNAL_MODE_REFS = 6;

	/**
	 * The number of structural features of the '<em>Except Type</em>' class.
	 */
	int EXCEPT_TYPE_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExclusivityValidationTypeImpl <em>Exclusivity Validation Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExclusivityValidationTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExclusivityValidationType()
	 */
	int EXCLUSIVITY_VALIDATION_TYPE = 19;

	/**
	 * The feature id for the '<em><b>Group</b></em>' attribute list.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE__GROUP = 0;

	/**
	 * The feature id for the '<em><b>Peripheral Signal Ref</b></em>' containment reference list.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE__PERIPHERAL_SIGNAL_REF = 1;

	/**
	 * The feature id for the '<em><b>Non Peripheral Pin Function Ref</b></em>' containment reference list.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF = 2;

	/**
	 * The feature id for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference list.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE__UNROUTED_PIN_FUNCTION_REF = 3;

	/**
	 * The feature id for the '<em><b>All Peripheral Signal Refs</b></em>' containment reference list.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = 4;

	/**
	 * The feature id for the '<em><b>Peripheral Type Signal Ref</b></em>' containment reference list.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = 5;

	/**
	 * The feature id for the '<em><b>All Peripheral Type Signal Refs</b></em>' containment reference list.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = 6;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE__CONFLICT_LEVEL = 7;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE__CONFLICT_MESSAGE = 8;

	/**
	 * The feature id for the '<em><b>Directions</b></em>' attribute.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE__DIRECTIONS = 9;

	/**
	 * The number of structural features of the '<em>Exclusivity Validation Type</em>' class.
	 */
	int EXCLUSIVITY_VALIDATION_TYPE_FEATURE_COUNT = 10;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl <em>Exp Interval Mapping Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpIntervalMappingType()
	 */
	int EXP_INTERVAL_MAPPING_TYPE = 20;

	/**
	 * The feature id for the '<em><b>Hi Input Value</b></em>' attribute.
	 */
	int EXP_INTERVAL_MAPPING_TYPE__HI_INPUT_VALUE = 0;

	/**
	 * The feature id for the '<em><b>Hi Output Value Log2</b></em>' attribute.
	 */
	int EXP_INTERVAL_MAPPING_TYPE__HI_OUTPUT_VALUE_LOG2 = 1;

	/**
	 * The feature id for the '<em><b>Input Value Step</b></em>' attribute.
	 */
	int EXP_INTERVAL_MAPPING_TYPE__INPUT_VALUE_STEP = 2;

	/**
	 * The feature id for the '<em><b>Lo Input Value</b></em>' attribute.
	 */
	int EXP_INTERVAL_MAPPING_TYPE__LO_INPUT_VALUE = 3;

	/**
	 * The feature id for the '<em><b>Lo Output Value Log2</b></em>' attribute.
	 */
	int EXP_INTERVAL_MAPPING_TYPE__LO_OUTPUT_VALUE_LOG2 = 4;

	/**
	 * The feature id for the '<em><b>Output Value Log2 Step</b></em>' attribute.
	 */
	int EXP_INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_LOG2_STEP = 5;

	/**
	 * The feature id for the '<em><b>Output Value Offset</b></em>' attribute.
	 */
	int EXP_INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_OFFSET = 6;

	/**
	 * The number of structural features of the '<em>Exp Interval Mapping Type</em>' class.
	 */
	int EXP_INTERVAL_MAPPING_TYPE_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExprAssignImpl <em>Expr Assign</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExprAssignImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExprAssign()
	 */
	int EXPR_ASSIGN = 21;

	/**
	 * The feature id for the '<em><b>Clear Mask</b></em>' attribute.
	 */
	int EXPR_ASSIGN__CLEAR_MASK = 0;

	/**
	 * The feature id for the '<em><b>Set Mask</b></em>' attribute.
	 */
	int EXPR_ASSIGN__SET_MASK = 1;

	/**
	 * The feature id for the '<em><b>Bit Field</b></em>' attribute.
	 */
	int EXPR_ASSIGN__BIT_FIELD = 2;

	/**
	 * The feature id for the '<em><b>Bit Field Mask</b></em>' attribute.
	 */
	int EXPR_ASSIGN__BIT_FIELD_MASK = 3;

	/**
	 * The feature id for the '<em><b>Check Conflict</b></em>' attribute.
	 */
	int EXPR_ASSIGN__CHECK_CONFLICT = 4;

	/**
	 * The feature id for the '<em><b>Configuration Step</b></em>' attribute.
	 */
	int EXPR_ASSIGN__CONFIGURATION_STEP = 5;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int EXPR_ASSIGN__CONFLICT_LEVEL = 6;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int EXPR_ASSIGN__CONFLICT_MESSAGE = 7;

	/**
	 * The feature id for the '<em><b>Register</b></em>' attribute.
	 */
	int EXPR_ASSIGN__REGISTER = 8;

	/**
	 * The feature id for the '<em><b>Value Mask</b></em>' attribute.
	 */
	int EXPR_ASSIGN__VALUE_MASK = 9;

	/**
	 * The number of structural features of the '<em>Expr Assign</em>' class.
	 */
	int EXPR_ASSIGN_FEATURE_COUNT = 10;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionAddTypeImpl <em>Expression Add Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionAddTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionAddType()
	 */
	int EXPRESSION_ADD_TYPE = 22;

	/**
	 * The feature id for the '<em><b>Expression Node</b></em>' attribute list.
	 */
	int EXPRESSION_ADD_TYPE__EXPRESSION_NODE = 0;

	/**
	 * The feature id for the '<em><b>Property Value</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__PROPERTY_VALUE = 1;

	/**
	 * The feature id for the '<em><b>Const</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__CONST = 2;

	/**
	 * The feature id for the '<em><b>Add</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__ADD = 3;

	/**
	 * The feature id for the '<em><b>Sub</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__SUB = 4;

	/**
	 * The feature id for the '<em><b>Mul</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__MUL = 5;

	/**
	 * The feature id for the '<em><b>Div</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__DIV = 6;

	/**
	 * The feature id for the '<em><b>Bitwise And</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__BITWISE_AND = 7;

	/**
	 * The feature id for the '<em><b>Bitwise Or</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__BITWISE_OR = 8;

	/**
	 * The feature id for the '<em><b>Right Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__RIGHT_SHIFT = 9;

	/**
	 * The feature id for the '<em><b>Left Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__LEFT_SHIFT = 10;

	/**
	 * The feature id for the '<em><b>Mapping</b></em>' containment reference list.
	 */
	int EXPRESSION_ADD_TYPE__MAPPING = 11;

	/**
	 * The number of structural features of the '<em>Expression Add Type</em>' class.
	 */
	int EXPRESSION_ADD_TYPE_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionBitwiseAndTypeImpl <em>Expression Bitwise And Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionBitwiseAndTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionBitwiseAndType()
	 */
	int EXPRESSION_BITWISE_AND_TYPE = 23;

	/**
	 * The feature id for the '<em><b>Expression Node</b></em>' attribute list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__EXPRESSION_NODE = 0;

	/**
	 * The feature id for the '<em><b>Property Value</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__PROPERTY_VALUE = 1;

	/**
	 * The feature id for the '<em><b>Const</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__CONST = 2;

	/**
	 * The feature id for the '<em><b>Add</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__ADD = 3;

	/**
	 * The feature id for the '<em><b>Sub</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__SUB = 4;

	/**
	 * The feature id for the '<em><b>Mul</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__MUL = 5;

	/**
	 * The feature id for the '<em><b>Div</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__DIV = 6;

	/**
	 * The feature id for the '<em><b>Bitwise And</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__BITWISE_AND = 7;

	/**
	 * The feature id for the '<em><b>Bitwise Or</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__BITWISE_OR = 8;

	/**
	 * The feature id for the '<em><b>Right Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__RIGHT_SHIFT = 9;

	/**
	 * The feature id for the '<em><b>Left Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__LEFT_SHIFT = 10;

	/**
	 * The feature id for the '<em><b>Mapping</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_AND_TYPE__MAPPING = 11;

	/**
	 * The number of structural features of the '<em>Expression Bitwise And Type</em>' class.
	 */
	int EXPRESSION_BITWISE_AND_TYPE_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionBitwiseOrTypeImpl <em>Expression Bitwise Or Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionBitwiseOrTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionBitwiseOrType()
	 */
	int EXPRESSION_BITWISE_OR_TYPE = 24;

	/**
	 * The feature id for the '<em><b>Expression Node</b></em>' attribute list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__EXPRESSION_NODE = 0;

	/**
	 * The feature id for the '<em><b>Property Value</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__PROPERTY_VALUE = 1;

	/**
	 * The feature id for the '<em><b>Const</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__CONST = 2;

	/**
	 * The feature id for the '<em><b>Add</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__ADD = 3;

	/**
	 * The feature id for the '<em><b>Sub</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__SUB = 4;

	/**
	 * The feature id for the '<em><b>Mul</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__MUL = 5;

	/**
	 * The feature id for the '<em><b>Div</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__DIV = 6;

	/**
	 * The feature id for the '<em><b>Bitwise And</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__BITWISE_AND = 7;

	/**
	 * The feature id for the '<em><b>Bitwise Or</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__BITWISE_OR = 8;

	/**
	 * The feature id for the '<em><b>Right Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__RIGHT_SHIFT = 9;

	/**
	 * The feature id for the '<em><b>Left Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__LEFT_SHIFT = 10;

	/**
	 * The feature id for the '<em><b>Mapping</b></em>' containment reference list.
	 */
	int EXPRESSION_BITWISE_OR_TYPE__MAPPING = 11;

	/**
	 * The number of structural features of the '<em>Expression Bitwise Or Type</em>' class.
	 */
	int EXPRESSION_BITWISE_OR_TYPE_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionConstTypeImpl <em>Expression Const Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionConstTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionConstType()
	 */
	int EXPRESSION_CONST_TYPE = 25;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 */
	int EXPRESSION_CONST_TYPE__VALUE = 0;

	/**
	 * The number of structural features of the '<em>Expression Const Type</em>' class.
	 */
	int EXPRESSION_CONST_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionDivTypeImpl <em>Expression Div Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionDivTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionDivType()
	 */
	int EXPRESSION_DIV_TYPE = 26;

	/**
	 * The feature id for the '<em><b>Expression Node</b></em>' attribute list.
	 */
	int EXPRESSION_DIV_TYPE__EXPRESSION_NODE = 0;

	/**
	 * The feature id for the '<em><b>Property Value</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__PROPERTY_VALUE = 1;

	/**
	 * The feature id for the '<em><b>Const</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__CONST = 2;

	/**
	 * The feature id for the '<em><b>Add</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__ADD = 3;

	/**
	 * The feature id for the '<em><b>Sub</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__SUB = 4;

	/**
	 * The feature id for the '<em><b>Mul</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__MUL = 5;

	/**
	 * The feature id for the '<em><b>Div</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__DIV = 6;

	/**
	 * The feature id for the '<em><b>Bitwise And</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__BITWISE_AND = 7;

	/**
	 * The feature id for the '<em><b>Bitwise Or</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__BITWISE_OR = 8;

	/**
	 * The feature id for the '<em><b>Right Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__RIGHT_SHIFT = 9;

	/**
	 * The feature id for the '<em><b>Left Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__LEFT_SHIFT = 10;

	/**
	 * The feature id for the '<em><b>Mapping</b></em>' containment reference list.
	 */
	int EXPRESSION_DIV_TYPE__MAPPING = 11;

	/**
	 * The number of structural features of the '<em>Expression Div Type</em>' class.
	 */
	int EXPRESSION_DIV_TYPE_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionInputTypeImpl <em>Expression Input Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionInputTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionInputType()
	 */
	int EXPRESSION_INPUT_TYPE = 27;

	/**
	 * The number of structural features of the '<em>Expression Input Type</em>' class.
	 */
	int EXPRESSION_INPUT_TYPE_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl <em>Expression Left Shift Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionLeftShiftType()
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE = 28;

	/**
	 * The feature id for the '<em><b>Expression Node</b></em>' attribute list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__EXPRESSION_NODE = 0;

	/**
	 * The feature id for the '<em><b>Property Value</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__PROPERTY_VALUE = 1;

	/**
	 * The feature id for the '<em><b>Const</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__CONST = 2;

	/**
	 * The feature id for the '<em><b>Add</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__ADD = 3;

	/**
	 * The feature id for the '<em><b>Sub</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__SUB = 4;

	/**
	 * The feature id for the '<em><b>Mul</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__MUL = 5;

	/**
	 * The feature id for the '<em><b>Div</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__DIV = 6;

	/**
	 * The feature id for the '<em><b>Bitwise And</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_AND = 7;

	/**
	 * The feature id for the '<em><b>Bitwise Or</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_OR = 8;

	/**
	 * The feature id for the '<em><b>Right Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__RIGHT_SHIFT = 9;

	/**
	 * The feature id for the '<em><b>Left Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__LEFT_SHIFT = 10;

	/**
	 * The feature id for the '<em><b>Mapping</b></em>' containment reference list.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE__MAPPING = 11;

	/**
	 * The number of structural features of the '<em>Expression Left Shift Type</em>' class.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionMulTypeImpl <em>Expression Mul Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionMulTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionMulType()
	 */
	int EXPRESSION_MUL_TYPE = 29;

	/**
	 * The feature id for the '<em><b>Expression Node</b></em>' attribute list.
	 */
	int EXPRESSION_MUL_TYPE__EXPRESSION_NODE = 0;

	/**
	 * The feature id for the '<em><b>Property Value</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__PROPERTY_VALUE = 1;

	/**
	 * The feature id for the '<em><b>Const</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__CONST = 2;

	/**
	 * The feature id for the '<em><b>Add</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__ADD = 3;

	/**
	 * The feature id for the '<em><b>Sub</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__SUB = 4;

	/**
	 * The feature id for the '<em><b>Mul</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__MUL = 5;

	/**
	 * The feature id for the '<em><b>Div</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__DIV = 6;

	/**
	 * The feature id for the '<em><b>Bitwise And</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__BITWISE_AND = 7;

	/**
	 * The feature id for the '<em><b>Bitwise Or</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__BITWISE_OR = 8;

	/**
	 * The feature id for the '<em><b>Right Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__RIGHT_SHIFT = 9;

	/**
	 * The feature id for the '<em><b>Left Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__LEFT_SHIFT = 10;

	/**
	 * The feature id for the '<em><b>Mapping</b></em>' containment reference list.
	 */
	int EXPRESSION_MUL_TYPE__MAPPING = 11;

	/**
	 * The number of structural features of the '<em>Expression Mul Type</em>' class.
	 */
	int EXPRESSION_MUL_TYPE_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionNodeTypeImpl <em>Expression Node Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionNodeTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionNodeType()
	 */
	int EXPRESSION_NODE_TYPE = 30;

	/**
	 * The number of structural features of the '<em>Expression Node Type</em>' class.
	 */
	int EXPRESSION_NODE_TYPE_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionRightShiftTypeImpl <em>Expression Right Shift Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionRightShiftTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionRightShiftType()
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE = 31;

	/**
	 * The feature id for the '<em><b>Expression Node</b></em>' attribute list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__EXPRESSION_NODE = 0;

	/**
	 * The feature id for the '<em><b>Property Value</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__PROPERTY_VALUE = 1;

	/**
	 * The feature id for the '<em><b>Const</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__CONST = 2;

	/**
	 * The feature id for the '<em><b>Add</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__ADD = 3;

	/**
	 * The feature id for the '<em><b>Sub</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__SUB = 4;

	/**
	 * The feature id for the '<em><b>Mul</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__MUL = 5;

	/**
	 * The feature id for the '<em><b>Div</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__DIV = 6;

	/**
	 * The feature id for the '<em><b>Bitwise And</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__BITWISE_AND = 7;

	/**
	 * The feature id for the '<em><b>Bitwise Or</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__BITWISE_OR = 8;

	/**
	 * The feature id for the '<em><b>Right Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__RIGHT_SHIFT = 9;

	/**
	 * The feature id for the '<em><b>Left Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__LEFT_SHIFT = 10;

	/**
	 * The feature id for the '<em><b>Mapping</b></em>' containment reference list.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE__MAPPING = 11;

	/**
	 * The number of structural features of the '<em>Expression Right Shift Type</em>' class.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingNodeTypeImpl <em>Mapping Node Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingNodeTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMappingNodeType()
	 */
	int MAPPING_NODE_TYPE = 32;

	/**
	 * The number of structural features of the '<em>Mapping Node Type</em>' class.
	 */
	int MAPPING_NODE_TYPE_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionSubTypeImpl <em>Expression Sub Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionSubTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionSubType()
	 */
	int EXPRESSION_SUB_TYPE = 33;

	/**
	 * The feature id for the '<em><b>Expression Node</b></em>' attribute list.
	 */
	int EXPRESSION_SUB_TYPE__EXPRESSION_NODE = 0;

	/**
	 * The feature id for the '<em><b>Property Value</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__PROPERTY_VALUE = 1;

	/**
	 * The feature id for the '<em><b>Const</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__CONST = 2;

	/**
	 * The feature id for the '<em><b>Add</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__ADD = 3;

	/**
	 * The feature id for the '<em><b>Sub</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__SUB = 4;

	/**
	 * The feature id for the '<em><b>Mul</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__MUL = 5;

	/**
	 * The feature id for the '<em><b>Div</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__DIV = 6;

	/**
	 * The feature id for the '<em><b>Bitwise And</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__BITWISE_AND = 7;

	/**
	 * The feature id for the '<em><b>Bitwise Or</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__BITWISE_OR = 8;

	/**
	 * The feature id for the '<em><b>Right Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__RIGHT_SHIFT = 9;

	/**
	 * The feature id for the '<em><b>Left Shift</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__LEFT_SHIFT = 10;

	/**
	 * The feature id for the '<em><b>Mapping</b></em>' containment reference list.
	 */
	int EXPRESSION_SUB_TYPE__MAPPING = 11;

	/**
	 * The number of structural features of the '<em>Expression Sub Type</em>' class.
	 */
	int EXPRESSION_SUB_TYPE_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl <em>Functional Properties Set For Active Connections Only Validation</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getFunctionalPropertiesSetForActiveConnectionsOnlyValidation()
	 */
	int FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION = 34;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Reason</b></em>' attribute.
	 */
	int FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_REASON = 1;

	/**
	 * The feature id for the '<em><b>Validate</b></em>' attribute.
	 */
	int FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__VALIDATE = 2;

	/**
	 * The number of structural features of the '<em>Functional Properties Set For Active Connections Only Validation</em>' class.
	 */
	int FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesTypeImpl <em>Functional Properties Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getFunctionalPropertiesType()
	 */
	int FUNCTIONAL_PROPERTIES_TYPE = 35;

	/**
	 * The feature id for the '<em><b>Functional Property</b></em>' containment reference list.
	 */
	int FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY = 0;

	/**
	 * The feature id for the '<em><b>Level</b></em>' attribute.
	 */
	int FUNCTIONAL_PROPERTIES_TYPE__LEVEL = 1;

	/**
	 * The feature id for the '<em><b>Log</b></em>' attribute.
	 */
	int FUNCTIONAL_PROPERTIES_TYPE__LOG = 2;

	/**
	 * The feature id for the '<em><b>Message</b></em>' attribute.
	 */
	int FUNCTIONAL_PROPERTIES_TYPE__MESSAGE = 3;

	/**
	 * The number of structural features of the '<em>Functional Properties Type</em>' class.
	 */
	int FUNCTIONAL_PROPERTIES_TYPE_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertyRefTypeImpl <em>Functional Property Ref Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertyRefTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getFunctionalPropertyRefType()
	 */
	int FUNCTIONAL_PROPERTY_REF_TYPE = 36;

	/**
	 * The feature id for the '<em><b>Functional Property</b></em>' attribute.
	 */
	int FUNCTIONAL_PROPERTY_REF_TYPE__FUNCTIONAL_PROPERTY = 0;

	/**
	 * The feature id for the '<em><b>State</b></em>' attribute.
	 */
	int FUNCTIONAL_PROPERTY_REF_TYPE__STATE = 1;

	/**
	 * The number of structural features of the '<em>Functional Property Ref Type</em>' class.
	 */
	int FUNCTIONAL_PROPERTY_REF_TYPE_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertyTypeImpl <em>Functional Property Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertyTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getFunctionalPropertyType()
	 */
	int FUNCTIONAL_PROPERTY_TYPE = 37;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	int FUNCTIONAL_PROPERTY_TYPE__ID = 0;

	/**
	 * The feature id for the '<em><b>State</b></em>' attribute.
	 */
	int FUNCTIONAL_PROPERTY_TYPE__STATE = 1;

	/**
	 * The number of structural features of the '<em>Functional Property Type</em>' class.
	 */
	int FUNCTIONAL_PROPERTY_TYPE_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.GlobalConfigurationTypeImpl <em>Global Configuration Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.GlobalConfigurationTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getGlobalConfigurationType()
	 */
	int GLOBAL_CONFIGURATION_TYPE = 38;

	/**
	 * The feature id for the '<em><b>After Reset Values</b></em>' containment reference.
	 */
	int GLOBAL_CONFIGURATION_TYPE__AFTER_RESET_VALUES = 0;

	/**
	 * The number of structural features of the '<em>Global Configuration Type</em>' class.
	 */
	int GLOBAL_CONFIGURATION_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.GlobalConstraintsTypeImpl <em>Global Constraints Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.GlobalConstraintsTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getGlobalConstraintsType()
	 */
	int GLOBAL_CONSTRAINTS_TYPE = 39;

	/**
	 * The feature id for the '<em><b>Assert</b></em>' containment reference list.
	 */
	int GLOBAL_CONSTRAINTS_TYPE__ASSERT = 0;

	/**
	 * The feature id for the '<em><b>Conflict</b></em>' containment reference list.
	 */
	int GLOBAL_CONSTRAINTS_TYPE__CONFLICT = 1;

	/**
	 * The feature id for the '<em><b>Message</b></em>' containment reference list.
	 */
	int GLOBAL_CONSTRAINTS_TYPE__MESSAGE = 2;

	/**
	 * The feature id for the '<em><b>One Item Per Routing Vector Validation</b></em>' containment reference.
	 */
	int GLOBAL_CONSTRAINTS_TYPE__ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION = 3;

	/**
	 * The feature id for the '<em><b>Functional Properties Set For Active Connections Only Validation</b></em>' containment reference.
	 */
	int GLOBAL_CONSTRAINTS_TYPE__FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION = 4;

	/**
	 * The feature id for the '<em><b>Connections Exclusive For Directions Validation</b></em>' containment reference.
	 */
	int GLOBAL_CONSTRAINTS_TYPE__CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION = 5;

	/**
	 * The number of structural features of the '<em>Global Constraints Type</em>' class.
	 */
	int GLOBAL_CONSTRAINTS_TYPE_FEATURE_COUNT = 6;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.HasFunctionsTypeImpl <em>Has Functions Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.HasFunctionsTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getHasFunctionsType()
	 */
	int HAS_FUNCTIONS_TYPE = 40;

	/**
	 * The feature id for the '<em><b>Group</b></em>' attribute list.
	 */
	int HAS_FUNCTIONS_TYPE__GROUP = 0;

	/**
	 * The feature id for the '<em><b>Peripheral Signal Ref</b></em>' containment reference list.
	 */
	int HAS_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF = 1;

	/**
	 * The feature id for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference list.
	 */
	int HAS_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF = 2;

	/**
	 * The feature id for the '<em><b>All Peripheral Signal Refs</b></em>' containment reference list.
	 */
	int HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = 3;

	/**
	 * The feature id for the '<em><b>Peripheral Type Signal Ref</b></em>' containment reference list.
	 */
	int HAS_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = 4;

	/**
	 * The feature id for the '<em><b>All Peripheral Type Signal Refs</b></em>' containment reference list.
	 */
	int HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = 5;

	/**
	 * The feature id for the '<em><b>Signal Mode Refs</b></em>' containment reference list.
	 */
	int HAS_FUNCTIONS_TYPE__SIGNAL_MODE_REFS = 6;

	/**
	 * The number of structural features of the '<em>Has Functions Type</em>' class.
	 */
	int HAS_FUNCTIONS_TYPE_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl <em>Imply</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getImply()
	 */
	int IMPLY = 41;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int IMPLY__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int IMPLY__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>Constraint Expression Element</b></em>' attribute list.
	 */
	int IMPLY__CONSTRAINT_EXPRESSION_ELEMENT = 2;

	/**
	 * The feature id for the '<em><b>One Of</b></em>' containment reference list.
	 */
	int IMPLY__ONE_OF = 3;

	/**
	 * The feature id for the '<em><b>Any Of</b></em>' containment reference list.
	 */
	int IMPLY__ANY_OF = 4;

	/**
	 * The feature id for the '<em><b>All Of</b></em>' containment reference list.
	 */
	int IMPLY__ALL_OF = 5;

	/**
	 * The feature id for the '<em><b>Count</b></em>' containment reference list.
	 */
	int IMPLY__COUNT = 6;

	/**
	 * The feature id for the '<em><b>Not</b></em>' containment reference list.
	 */
	int IMPLY__NOT = 7;

	/**
	 * The feature id for the '<em><b>Imply</b></em>' containment reference list.
	 */
	int IMPLY__IMPLY = 8;

	/**
	 * The feature id for the '<em><b>Is Register Set</b></em>' containment reference list.
	 */
	int IMPLY__IS_REGISTER_SET = 9;

	/**
	 * The feature id for the '<em><b>Is Connected</b></em>' containment reference list.
	 */
	int IMPLY__IS_CONNECTED = 10;

	/**
	 * The feature id for the '<em><b>Is Functional Property Set</b></em>' containment reference list.
	 */
	int IMPLY__IS_FUNCTIONAL_PROPERTY_SET = 11;

	/**
	 * The feature id for the '<em><b>Is Enum Property Set</b></em>' containment reference list.
	 */
	int IMPLY__IS_ENUM_PROPERTY_SET = 12;

	/**
	 * The feature id for the '<em><b>Is Numeral Property Set</b></em>' containment reference list.
	 */
	int IMPLY__IS_NUMERAL_PROPERTY_SET = 13;

	/**
	 * The number of structural features of the '<em>Imply</em>' class.
	 */
	int IMPLY_FEATURE_COUNT = 14;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IntervalMappingTypeImpl <em>Interval Mapping Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IntervalMappingTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIntervalMappingType()
	 */
	int INTERVAL_MAPPING_TYPE = 42;

	/**
	 * The feature id for the '<em><b>Hi Input Value</b></em>' attribute.
	 */
	int INTERVAL_MAPPING_TYPE__HI_INPUT_VALUE = 0;

	/**
	 * The feature id for the '<em><b>Hi Output Value</b></em>' attribute.
	 */
	int INTERVAL_MAPPING_TYPE__HI_OUTPUT_VALUE = 1;

	/**
	 * The feature id for the '<em><b>Input Value Step</b></em>' attribute.
	 */
	int INTERVAL_MAPPING_TYPE__INPUT_VALUE_STEP = 2;

	/**
	 * The feature id for the '<em><b>Lo Input Value</b></em>' attribute.
	 */
	int INTERVAL_MAPPING_TYPE__LO_INPUT_VALUE = 3;

	/**
	 * The feature id for the '<em><b>Lo Output Value</b></em>' attribute.
	 */
	int INTERVAL_MAPPING_TYPE__LO_OUTPUT_VALUE = 4;

	/**
	 * The feature id for the '<em><b>Output Value Step</b></em>' attribute.
	 */
	int INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_STEP = 5;

	/**
	 * The number of structural features of the '<em>Interval Mapping Type</em>' class.
	 */
	int INTERVAL_MAPPING_TYPE_FEATURE_COUNT = 6;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsConnectedImpl <em>Is Connected</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsConnectedImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIsConnected()
	 */
	int IS_CONNECTED = 43;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int IS_CONNECTED__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int IS_CONNECTED__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>Peripheral Signal Ref</b></em>' containment reference.
	 */
	int IS_CONNECTED__PERIPHERAL_SIGNAL_REF = 2;

	/**
	 * The feature id for the '<em><b>Non Peripheral Pin Function Ref</b></em>' containment reference.
	 */
	int IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF = 3;

	/**
	 * The feature id for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference.
	 */
	int IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF = 4;

	/**
	 * The feature id for the '<em><b>Pin Name</b></em>' attribute.
	 */
	int IS_CONNECTED__PIN_NAME = 5;

	/**
	 * The feature id for the '<em><b>Signal Route Ref</b></em>' attribute.
	 */
	int IS_CONNECTED__SIGNAL_ROUTE_REF = 6;

	/**
	 * The feature id for the '<em><b>Configuration</b></em>' attribute.
	 */
	int IS_CONNECTED__CONFIGURATION = 7;

	/**
	 * The number of structural features of the '<em>Is Connected</em>' class.
	 */
	int IS_CONNECTED_FEATURE_COUNT = 8;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsEnumPropertySetImpl <em>Is Enum Property Set</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsEnumPropertySetImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIsEnumPropertySet()
	 */
	int IS_ENUM_PROPERTY_SET = 44;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int IS_ENUM_PROPERTY_SET__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int IS_ENUM_PROPERTY_SET__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>Property Id</b></em>' attribute.
	 */
	int IS_ENUM_PROPERTY_SET__PROPERTY_ID = 2;

	/**
	 * The feature id for the '<em><b>State Id</b></em>' attribute.
	 */
	int IS_ENUM_PROPERTY_SET__STATE_ID = 3;

	/**
	 * The number of structural features of the '<em>Is Enum Property Set</em>' class.
	 */
	int IS_ENUM_PROPERTY_SET_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsFunctionalPropertyConfiguredImpl <em>Is Functional Property Configured</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsFunctionalPropertyConfiguredImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIsFunctionalPropertyConfigured()
	 */
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED = 45;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>Functional Property Ref</b></em>' containment reference.
	 */
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED__FUNCTIONAL_PROPERTY_REF = 2;

	/**
	 * The feature id for the '<em><b>Pin Name</b></em>' attribute.
	 */
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED__PIN_NAME = 3;

	/**
	 * The number of structural features of the '<em>Is Functional Property Configured</em>' class.
	 */
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsNumeralPropertySetImpl <em>Is Numeral Property Set</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsNumeralPropertySetImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIsNumeralPropertySet()
	 */
	int IS_NUMERAL_PROPERTY_SET = 46;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int IS_NUMERAL_PROPERTY_SET__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int IS_NUMERAL_PROPERTY_SET__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>Property Id</b></em>' attribute.
	 */
	int IS_NUMERAL_PROPERTY_SET__PROPERTY_ID = 2;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 */
	int IS_NUMERAL_PROPERTY_SET__VALUE = 3;

	/**
	 * The number of structural features of the '<em>Is Numeral Property Set</em>' class.
	 */
	int IS_NUMERAL_PROPERTY_SET_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsRegisterSetImpl <em>Is Register Set</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsRegisterSetImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIsRegisterSet()
	 */
	int IS_REGISTER_SET = 47;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int IS_REGISTER_SET__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int IS_REGISTER_SET__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>Bit Field</b></em>' attribute.
	 */
	int IS_REGISTER_SET__BIT_FIELD = 2;

	/**
	 * The feature id for the '<em><b>Bit Field Mask</b></em>' attribute.
	 */
	int IS_REGISTER_SET__BIT_FIELD_MASK = 3;

	/**
	 * The feature id for the '<em><b>Bit Field Value</b></em>' attribute.
	 */
	int IS_REGISTER_SET__BIT_FIELD_VALUE = 4;

	/**
	 * The feature id for the '<em><b>Configuration Step</b></em>' attribute.
	 */
	int IS_REGISTER_SET__CONFIGURATION_STEP = 5;

	/**
	 * The feature id for the '<em><b>Register</b></em>' attribute.
	 */
	int IS_REGISTER_SET__REGISTER = 6;

	/**
	 * The number of structural features of the '<em>Is Register Set</em>' class.
	 */
	int IS_REGISTER_SET_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingImpl <em>Mapping</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMapping()
	 */
	int MAPPING = 48;

	/**
	 * The feature id for the '<em><b>Group</b></em>' attribute list.
	 */
	int MAPPING__GROUP = 0;

	/**
	 * The feature id for the '<em><b>Value Mapping</b></em>' containment reference list.
	 */
	int MAPPING__VALUE_MAPPING = 1;

	/**
	 * The feature id for the '<em><b>Interval Mapping</b></em>' containment reference list.
	 */
	int MAPPING__INTERVAL_MAPPING = 2;

	/**
	 * The feature id for the '<em><b>Exp Interval Mapping</b></em>' containment reference list.
	 */
	int MAPPING__EXP_INTERVAL_MAPPING = 3;

	/**
	 * The feature id for the '<em><b>Mapping Input</b></em>' containment reference.
	 */
	int MAPPING__MAPPING_INPUT = 4;

	/**
	 * The number of structural features of the '<em>Mapping</em>' class.
	 */
	int MAPPING_FEATURE_COUNT = 5;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl <em>Mapping Input Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMappingInputType()
	 */
	int MAPPING_INPUT_TYPE = 49;

	/**
	 * The feature id for the '<em><b>Property Value</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__PROPERTY_VALUE = 0;

	/**
	 * The feature id for the '<em><b>Const</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__CONST = 1;

	/**
	 * The feature id for the '<em><b>Add</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__ADD = 2;

	/**
	 * The feature id for the '<em><b>Sub</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__SUB = 3;

	/**
	 * The feature id for the '<em><b>Mul</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__MUL = 4;

	/**
	 * The feature id for the '<em><b>Div</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__DIV = 5;

	/**
	 * The feature id for the '<em><b>Bitwise And</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__BITWISE_AND = 6;

	/**
	 * The feature id for the '<em><b>Bitwise Or</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__BITWISE_OR = 7;

	/**
	 * The feature id for the '<em><b>Right Shift</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__RIGHT_SHIFT = 8;

	/**
	 * The feature id for the '<em><b>Left Shift</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__LEFT_SHIFT = 9;

	/**
	 * The feature id for the '<em><b>Mapping</b></em>' containment reference.
	 */
	int MAPPING_INPUT_TYPE__MAPPING = 10;

	/**
	 * The number of structural features of the '<em>Mapping Input Type</em>' class.
	 */
	int MAPPING_INPUT_TYPE_FEATURE_COUNT = 11;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MessageImpl <em>Message</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MessageImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMessage()
	 */
	int MESSAGE = 50;

	/**
	 * The feature id for the '<em><b>Pin Selection</b></em>' containment reference.
	 */
	int MESSAGE__PIN_SELECTION = 0;

	/**
	 * The feature id for the '<em><b>Routed Functions</b></em>' containment reference.
	 */
	int MESSAGE__ROUTED_FUNCTIONS = 1;

	/**
	 * The feature id for the '<em><b>Functional Properties</b></em>' containment reference.
	 */
	int MESSAGE__FUNCTIONAL_PROPERTIES = 2;

	/**
	 * The number of structural features of the '<em>Message</em>' class.
	 */
	int MESSAGE_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl <em>Not</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getNot()
	 */
	int NOT = 51;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int NOT__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int NOT__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>One Of</b></em>' containment reference.
	 */
	int NOT__ONE_OF = 2;

	/**
	 * The feature id for the '<em><b>Any Of</b></em>' containment reference.
	 */
	int NOT__ANY_OF = 3;

	/**
	 * The feature id for the '<em><b>All Of</b></em>' containment reference.
	 */
	int NOT__ALL_OF = 4;

	/**
	 * The feature id for the '<em><b>Count</b></em>' containment reference.
	 */
	int NOT__COUNT = 5;

	/**
	 * The feature id for the '<em><b>Not</b></em>' containment reference.
	 */
	int NOT__NOT = 6;

	/**
	 * The feature id for the '<em><b>Imply</b></em>' containment reference.
	 */
	int NOT__IMPLY = 7;

	/**
	 * The feature id for the '<em><b>Is Register Set</b></em>' containment reference.
	 */
	int NOT__IS_REGISTER_SET = 8;

	/**
	 * The feature id for the '<em><b>Is Connected</b></em>' containment reference.
	 */
	int NOT__IS_CONNECTED = 9;

	/**
	 * The feature id for the '<em><b>Is Functional Property Set</b></em>' containment reference.
	 */
	int NOT__IS_FUNCTIONAL_PROPERTY_SET = 10;

	/**
	 * The feature id for the '<em><b>Is Enum Property Set</b></em>' containment reference.
	 */
	int NOT__IS_ENUM_PROPERTY_SET = 11;

	/**
	 * The feature id for the '<em><b>Is Numeral Property Set</b></em>' containment reference.
	 */
	int NOT__IS_NUMERAL_PROPERTY_SET = 12;

	/**
	 * The number of structural features of the '<em>Not</em>' class.
	 */
	int NOT_FEATURE_COUNT = 13;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.OneItemPerRoutingVectorValidationImpl <em>One Item Per Routing Vector Validation</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.OneItemPerRoutingVectorValidationImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getOneItemPerRoutingVectorValidation()
	 */
	int ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION = 52;

	/**
	 * The feature id for the '<em><b>Validation</b></em>' containment reference list.
	 */
	int ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION__VALIDATION = 0;

	/**
	 * The number of structural features of the '<em>One Item Per Routing Vector Validation</em>' class.
	 */
	int ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.OneOfImpl <em>One Of</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.OneOfImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getOneOf()
	 */
	int ONE_OF = 53;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int ONE_OF__CONFLICT_LEVEL = 0;

	/**
	 * The feature id for the '<em><b>Conflict Message</b></em>' attribute.
	 */
	int ONE_OF__CONFLICT_MESSAGE = 1;

	/**
	 * The feature id for the '<em><b>Constraint Expression Element</b></em>' attribute list.
	 */
	int ONE_OF__CONSTRAINT_EXPRESSION_ELEMENT = 2;

	/**
	 * The feature id for the '<em><b>One Of</b></em>' containment reference list.
	 */
	int ONE_OF__ONE_OF = 3;

	/**
	 * The feature id for the '<em><b>Any Of</b></em>' containment reference list.
	 */
	int ONE_OF__ANY_OF = 4;

	/**
	 * The feature id for the '<em><b>All Of</b></em>' containment reference list.
	 */
	int ONE_OF__ALL_OF = 5;

	/**
	 * The feature id for the '<em><b>Count</b></em>' containment reference list.
	 */
	int ONE_OF__COUNT = 6;

	/**
	 * The feature id for the '<em><b>Not</b></em>' containment reference list.
	 */
	int ONE_OF__NOT = 7;

	/**
	 * The feature id for the '<em><b>Imply</b></em>' containment reference list.
	 */
	int ONE_OF__IMPLY = 8;

	/**
	 * The feature id for the '<em><b>Is Register Set</b></em>' containment reference list.
	 */
	int ONE_OF__IS_REGISTER_SET = 9;

	/**
	 * The feature id for the '<em><b>Is Connected</b></em>' containment reference list.
	 */
	int ONE_OF__IS_CONNECTED = 10;

	/**
	 * The feature id for the '<em><b>Is Functional Property Set</b></em>' containment reference list.
	 */
	int ONE_OF__IS_FUNCTIONAL_PROPERTY_SET = 11;

	/**
	 * The feature id for the '<em><b>Is Enum Property Set</b></em>' containment reference list.
	 */
	int ONE_OF__IS_ENUM_PROPERTY_SET = 12;

	/**
	 * The feature id for the '<em><b>Is Numeral Property Set</b></em>' containment reference list.
	 */
	int ONE_OF__IS_NUMERAL_PROPERTY_SET = 13;

	/**
	 * The number of structural features of the '<em>One Of</em>' class.
	 */
	int ONE_OF_FEATURE_COUNT = 14;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PeripheralSignalRefTypeImpl <em>Peripheral Signal Ref Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PeripheralSignalRefTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getPeripheralSignalRefType()
	 */
	int PERIPHERAL_SIGNAL_REF_TYPE = 54;

	/**
	 * The feature id for the '<em><b>Directions</b></em>' attribute.
	 */
	int PERIPHERAL_SIGNAL_REF_TYPE__DIRECTIONS = 0;

	/**
	 * The number of structural features of the '<em>Peripheral Signal Ref Type</em>' class.
	 */
	int PERIPHERAL_SIGNAL_REF_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PeripheralTypeSignalRefTypeImpl <em>Peripheral Type Signal Ref Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PeripheralTypeSignalRefTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getPeripheralTypeSignalRefType()
	 */
	int PERIPHERAL_TYPE_SIGNAL_REF_TYPE = 55;

	/**
	 * The feature id for the '<em><b>Directions</b></em>' attribute.
	 */
	int PERIPHERAL_TYPE_SIGNAL_REF_TYPE__DIRECTIONS = 0;

	/**
	 * The number of structural features of the '<em>Peripheral Type Signal Ref Type</em>' class.
	 */
	int PERIPHERAL_TYPE_SIGNAL_REF_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PinSelectionTypeImpl <em>Pin Selection Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PinSelectionTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getPinSelectionType()
	 */
	int PIN_SELECTION_TYPE = 56;

	/**
	 * The feature id for the '<em><b>Has Functions</b></em>' containment reference.
	 */
	int PIN_SELECTION_TYPE__HAS_FUNCTIONS = 0;

	/**
	 * The number of structural features of the '<em>Pin Selection Type</em>' class.
	 */
	int PIN_SELECTION_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RoutedFunctionsTypeImpl <em>Routed Functions Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RoutedFunctionsTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getRoutedFunctionsType()
	 */
	int ROUTED_FUNCTIONS_TYPE = 57;

	/**
	 * The feature id for the '<em><b>Group</b></em>' attribute list.
	 */
	int ROUTED_FUNCTIONS_TYPE__GROUP = 0;

	/**
	 * The feature id for the '<em><b>Peripheral Signal Ref</b></em>' containment reference list.
	 */
	int ROUTED_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF = 1;

	/**
	 * The feature id for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference list.
	 */
	int ROUTED_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF = 2;

	/**
	 * The feature id for the '<em><b>All Peripheral Signal Refs</b></em>' containment reference list.
	 */
	int ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = 3;

	/**
	 * The feature id for the '<em><b>Peripheral Type Signal Ref</b></em>' containment reference list.
	 */
	int ROUTED_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = 4;

	/**
	 * The feature id for the '<em><b>All Peripheral Type Signal Refs</b></em>' containment reference list.
	 */
	int ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = 5;

	/**
	 * The feature id for the '<em><b>Signal Mode Refs</b></em>' containment reference list.
	 */
	int ROUTED_FUNCTIONS_TYPE__SIGNAL_MODE_REFS = 6;

	/**
	 * The feature id for the '<em><b>All Function Refs</b></em>' containment reference.
	 */
	int ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS = 7;

	/**
	 * The feature id for the '<em><b>Level</b></em>' attribute.
	 */
	int ROUTED_FUNCTIONS_TYPE__LEVEL = 8;

	/**
	 * The feature id for the '<em><b>Log</b></em>' attribute.
	 */
	int ROUTED_FUNCTIONS_TYPE__LOG = 9;

	/**
	 * The feature id for the '<em><b>Message</b></em>' attribute.
	 */
	int ROUTED_FUNCTIONS_TYPE__MESSAGE = 10;

	/**
	 * The number of structural features of the '<em>Routed Functions Type</em>' class.
	 */
	int ROUTED_FUNCTIONS_TYPE_FEATURE_COUNT = 11;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.SetClearMaskImpl <em>Set Clear Mask</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.SetClearMaskImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getSetClearMask()
	 */
	int SET_CLEAR_MASK = 58;

	/**
	 * The feature id for the '<em><b>Clear Mask</b></em>' attribute.
	 */
	int SET_CLEAR_MASK__CLEAR_MASK = 0;

	/**
	 * The feature id for the '<em><b>Set Mask</b></em>' attribute.
	 */
	int SET_CLEAR_MASK__SET_MASK = 1;

	/**
	 * The number of structural features of the '<em>Set Clear Mask</em>' class.
	 */
	int SET_CLEAR_MASK_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.SignalModeRefsTypeImpl <em>Signal Mode Refs Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.SignalModeRefsTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getSignalModeRefsType()
	 */
	int SIGNAL_MODE_REFS_TYPE = 59;

	/**
	 * The feature id for the '<em><b>Modes</b></em>' attribute.
	 */
	int SIGNAL_MODE_REFS_TYPE__MODES = 0;

	/**
	 * The number of structural features of the '<em>Signal Mode Refs Type</em>' class.
	 */
	int SIGNAL_MODE_REFS_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl <em>Validation Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getValidationType()
	 */
	int VALIDATION_TYPE = 60;

	/**
	 * The feature id for the '<em><b>Group</b></em>' attribute list.
	 */
	int VALIDATION_TYPE__GROUP = 0;

	/**
	 * The feature id for the '<em><b>Peripheral Signal Ref</b></em>' containment reference list.
	 */
	int VALIDATION_TYPE__PERIPHERAL_SIGNAL_REF = 1;

	/**
	 * The feature id for the '<em><b>Non Peripheral Pin Function Ref</b></em>' containment reference list.
	 */
	int VALIDATION_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF = 2;

	/**
	 * The feature id for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference list.
	 */
	int VALIDATION_TYPE__UNROUTED_PIN_FUNCTION_REF = 3;

	/**
	 * The feature id for the '<em><b>All Peripheral Signal Refs</b></em>' containment reference list.
	 */
	int VALIDATION_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = 4;

	/**
	 * The feature id for the '<em><b>Peripheral Type Signal Ref</b></em>' containment reference list.
	 */
	int VALIDATION_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = 5;

	/**
	 * The feature id for the '<em><b>All Peripheral Type Signal Refs</b></em>' containment reference list.
	 */
	int VALIDATION_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = 6;

	/**
	 * The feature id for the '<em><b>Conflict Level</b></em>' attribute.
	 */
	int VALIDATION_TYPE__CONFLICT_LEVEL = 7;

	/**
	 * The feature id for the '<em><b>Direction</b></em>' attribute.
	 */
	int VALIDATION_TYPE__DIRECTION = 8;

	/**
	 * The number of structural features of the '<em>Validation Type</em>' class.
	 */
	int VALIDATION_TYPE_FEATURE_COUNT = 9;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValueMappingTypeImpl <em>Value Mapping Type</em>}' class.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValueMappingTypeImpl
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getValueMappingType()
	 */
	int VALUE_MAPPING_TYPE = 61;

	/**
	 * The feature id for the '<em><b>Input Value</b></em>' attribute.
	 */
	int VALUE_MAPPING_TYPE__INPUT_VALUE = 0;

	/**
	 * The feature id for the '<em><b>Output Value</b></em>' attribute.
	 */
	int VALUE_MAPPING_TYPE__OUTPUT_VALUE = 1;

	/**
	 * The number of structural features of the '<em>Value Mapping Type</em>' class.
	 */
	int VALUE_MAPPING_TYPE_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel <em>Conflict Level</em>}' enum.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConflictLevel()
	 */
	int CONFLICT_LEVEL = 62;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.DirectionType <em>Direction Type</em>}' enum.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.DirectionType
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getDirectionType()
	 */
	int DIRECTION_TYPE = 63;

	/**
	 * The meta object id for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel <em>Message Level</em>}' enum.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMessageLevel()
	 */
	int MESSAGE_LEVEL = 64;

	/**
	 * The meta object id for the '<em>Conflict Level Object</em>' data type.
	 * @see ConflictLevel
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConflictLevelObject()
	 */
	int CONFLICT_LEVEL_OBJECT = 65;

	/**
	 * The meta object id for the '<em>Direction Type Object</em>' data type.
	 * @see DirectionType
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getDirectionTypeObject()
	 */
	int DIRECTION_TYPE_OBJECT = 66;

	/**
	 * The meta object id for the '<em>Message Level Object</em>' data type.
	 * @see MessageLevel
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMessageLevelObject()
	 */
	int MESSAGE_LEVEL_OBJECT = 67;

	/**
	 * The meta object id for the '<em>Number</em>' data type.
	 * @see BigInteger
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getNumber()
	 */
	int NUMBER = 68;

	/**
	 * The meta object id for the '<em>Num Identifier</em>' data type.
	 * @see String
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getNumIdentifier()
	 */
	int NUM_IDENTIFIER = 69;

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAfterResetValues <em>After Reset Values</em>}'.
	 * @return the meta object for class '<em>After Reset Values</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAfterResetValues
	 */
	EClass getAfterResetValues();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAfterResetValues#getEnable <em>Enable</em>}'.
	 * @return the meta object for the attribute '<em>Enable</em>'.
	 * @see #getAfterResetValues()
	 */
	EAttribute getAfterResetValues_Enable();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType <em>All Function Refs Type</em>}'.
	 * @return the meta object for class '<em>All Function Refs Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType
	 */
	EClass getAllFunctionRefsType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType#getExcept <em>Except</em>}'.
	 * @return the meta object for the containment reference '<em>Except</em>'.
	 * @see #getAllFunctionRefsType()
	 */
	EReference getAllFunctionRefsType_Except();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf <em>All Of</em>}'.
	 * @return the meta object for class '<em>All Of</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf
	 */
	EClass getAllOf();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getConstraintExpressionElement <em>Constraint Expression Element</em>}'.
	 * @return the meta object for the attribute '<em>Constraint Expression Element</em>'.
	 * @see #getAllOf()
	 */
	EAttribute getAllOf_ConstraintExpressionElement();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getOneOf <em>One Of</em>}'.
	 * @return the meta object for the containment reference '<em>One Of</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_OneOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getAnyOf <em>Any Of</em>}'.
	 * @return the meta object for the containment reference '<em>Any Of</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_AnyOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getAllOf <em>All Of</em>}'.
	 * @return the meta object for the containment reference '<em>All Of</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_AllOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getCount <em>Count</em>}'.
	 * @return the meta object for the containment reference '<em>Count</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_Count();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getNot <em>Not</em>}'.
	 * @return the meta object for the containment reference '<em>Not</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_Not();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getImply <em>Imply</em>}'.
	 * @return the meta object for the containment reference '<em>Imply</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_Imply();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getIsRegisterSet <em>Is Register Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Register Set</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_IsRegisterSet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getIsConnected <em>Is Connected</em>}'.
	 * @return the meta object for the containment reference '<em>Is Connected</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_IsConnected();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getIsFunctionalPropertySet <em>Is Functional Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Functional Property Set</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_IsFunctionalPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getIsEnumPropertySet <em>Is Enum Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Enum Property Set</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_IsEnumPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf#getIsNumeralPropertySet <em>Is Numeral Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Numeral Property Set</em>'.
	 * @see #getAllOf()
	 */
	EReference getAllOf_IsNumeralPropertySet();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType <em>All Peripheral Signal Refs Type</em>}'.
	 * @return the meta object for class '<em>All Peripheral Signal Refs Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType
	 */
	EClass getAllPeripheralSignalRefsType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType#getDirections <em>Directions</em>}'.
	 * @return the meta object for the attribute '<em>Directions</em>'.
	 * @see #getAllPeripheralSignalRefsType()
	 */
	EAttribute getAllPeripheralSignalRefsType_Directions();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType <em>All Peripheral Type Signal Refs Type</em>}'.
	 * @return the meta object for class '<em>All Peripheral Type Signal Refs Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType
	 */
	EClass getAllPeripheralTypeSignalRefsType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType#getDirections <em>Directions</em>}'.
	 * @return the meta object for the attribute '<em>Directions</em>'.
	 * @see #getAllPeripheralTypeSignalRefsType()
	 */
	EAttribute getAllPeripheralTypeSignalRefsType_Directions();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf <em>Any Of</em>}'.
	 * @return the meta object for class '<em>Any Of</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf
	 */
	EClass getAnyOf();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getConstraintExpressionElement <em>Constraint Expression Element</em>}'.
	 * @return the meta object for the attribute '<em>Constraint Expression Element</em>'.
	 * @see #getAnyOf()
	 */
	EAttribute getAnyOf_ConstraintExpressionElement();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getOneOf <em>One Of</em>}'.
	 * @return the meta object for the containment reference '<em>One Of</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_OneOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getAnyOf <em>Any Of</em>}'.
	 * @return the meta object for the containment reference '<em>Any Of</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_AnyOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getAllOf <em>All Of</em>}'.
	 * @return the meta object for the containment reference '<em>All Of</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_AllOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getCount <em>Count</em>}'.
	 * @return the meta object for the containment reference '<em>Count</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_Count();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getNot <em>Not</em>}'.
	 * @return the meta object for the containment reference '<em>Not</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_Not();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getImply <em>Imply</em>}'.
	 * @return the meta object for the containment reference '<em>Imply</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_Imply();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getIsRegisterSet <em>Is Register Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Register Set</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_IsRegisterSet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getIsConnected <em>Is Connected</em>}'.
	 * @return the meta object for the containment reference '<em>Is Connected</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_IsConnected();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getIsFunctionalPropertySet <em>Is Functional Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Functional Property Set</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_IsFunctionalPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getIsEnumPropertySet <em>Is Enum Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Enum Property Set</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_IsEnumPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf#getIsNumeralPropertySet <em>Is Numeral Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Numeral Property Set</em>'.
	 * @see #getAnyOf()
	 */
	EReference getAnyOf_IsNumeralPropertySet();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssert <em>Assert</em>}'.
	 * @return the meta object for class '<em>Assert</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssert
	 */
	EClass getAssert();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign <em>Assign</em>}'.
	 * @return the meta object for class '<em>Assign</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign
	 */
	EClass getAssign();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign#getBitField <em>Bit Field</em>}'.
	 * @return the meta object for the attribute '<em>Bit Field</em>'.
	 * @see #getAssign()
	 */
	EAttribute getAssign_BitField();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign#getBitFieldMask <em>Bit Field Mask</em>}'.
	 * @return the meta object for the attribute '<em>Bit Field Mask</em>'.
	 * @see #getAssign()
	 */
	EAttribute getAssign_BitFieldMask();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign#getCheckConflict <em>Check Conflict</em>}'.
	 * @return the meta object for the attribute '<em>Check Conflict</em>'.
	 * @see #getAssign()
	 */
	EAttribute getAssign_CheckConflict();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign#getConfigurationStep <em>Configuration Step</em>}'.
	 * @return the meta object for the attribute '<em>Configuration Step</em>'.
	 * @see #getAssign()
	 */
	EAttribute getAssign_ConfigurationStep();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign#getConflictLevel <em>Conflict Level</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Level</em>'.
	 * @see #getAssign()
	 */
	EAttribute getAssign_ConflictLevel();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign#getConflictMessage <em>Conflict Message</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Message</em>'.
	 * @see #getAssign()
	 */
	EAttribute getAssign_ConflictMessage();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign#getRegister <em>Register</em>}'.
	 * @return the meta object for the attribute '<em>Register</em>'.
	 * @see #getAssign()
	 */
	EAttribute getAssign_Register();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType <em>Configuration Sequence Type</em>}'.
	 * @return the meta object for class '<em>Configuration Sequence Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType
	 */
	EClass getConfigurationSequenceType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType#getConfigurationStep <em>Configuration Step</em>}'.
	 * @return the meta object for the containment reference '<em>Configuration Step</em>'.
	 * @see #getConfigurationSequenceType()
	 */
	EReference getConfigurationSequenceType_ConfigurationStep();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType <em>Configuration Step Type</em>}'.
	 * @return the meta object for class '<em>Configuration Step Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType
	 */
	EClass getConfigurationStepType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType#getDescription <em>Description</em>}'.
	 * @return the meta object for the attribute '<em>Description</em>'.
	 * @see #getConfigurationStepType()
	 */
	EAttribute getConfigurationStepType_Description();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType#getId <em>Id</em>}'.
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see #getConfigurationStepType()
	 */
	EAttribute getConfigurationStepType_Id();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType#getPeripheral <em>Peripheral</em>}'.
	 * @return the meta object for the attribute '<em>Peripheral</em>'.
	 * @see #getConfigurationStepType()
	 */
	EAttribute getConfigurationStepType_Peripheral();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConflict <em>Conflict</em>}'.
	 * @return the meta object for class '<em>Conflict</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConflict
	 */
	EClass getConflict();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation <em>Connections Exclusive For Directions Validation</em>}'.
	 * @return the meta object for class '<em>Connections Exclusive For Directions Validation</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation
	 */
	EClass getConnectionsExclusiveForDirectionsValidation();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation#getExclusivityValidation <em>Exclusivity Validation</em>}'.
	 * @return the meta object for the containment reference '<em>Exclusivity Validation</em>'.
	 * @see #getConnectionsExclusiveForDirectionsValidation()
	 */
	EReference getConnectionsExclusiveForDirectionsValidation_ExclusivityValidation();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign <em>Const Assign</em>}'.
	 * @return the meta object for class '<em>Const Assign</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign
	 */
	EClass getConstAssign();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign#getBitFieldValue <em>Bit Field Value</em>}'.
	 * @return the meta object for the attribute '<em>Bit Field Value</em>'.
	 * @see #getConstAssign()
	 */
	EAttribute getConstAssign_BitFieldValue();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintExpression <em>Constraint Expression</em>}'.
	 * @return the meta object for class '<em>Constraint Expression</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintExpression
	 */
	EClass getConstraintExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintExpression#getConflictLevel <em>Conflict Level</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Level</em>'.
	 * @see #getConstraintExpression()
	 */
	EAttribute getConstraintExpression_ConflictLevel();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintExpression#getConflictMessage <em>Conflict Message</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Message</em>'.
	 * @see #getConstraintExpression()
	 */
	EAttribute getConstraintExpression_ConflictMessage();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem <em>Constraint Item</em>}'.
	 * @return the meta object for class '<em>Constraint Item</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem
	 */
	EClass getConstraintItem();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getOneOf <em>One Of</em>}'.
	 * @return the meta object for the containment reference '<em>One Of</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_OneOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getAnyOf <em>Any Of</em>}'.
	 * @return the meta object for the containment reference '<em>Any Of</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_AnyOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getAllOf <em>All Of</em>}'.
	 * @return the meta object for the containment reference '<em>All Of</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_AllOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getCount <em>Count</em>}'.
	 * @return the meta object for the containment reference '<em>Count</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_Count();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getNot <em>Not</em>}'.
	 * @return the meta object for the containment reference '<em>Not</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_Not();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getImply <em>Imply</em>}'.
	 * @return the meta object for the containment reference '<em>Imply</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_Imply();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getIsRegisterSet <em>Is Register Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Register Set</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_IsRegisterSet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getIsConnected <em>Is Connected</em>}'.
	 * @return the meta object for the containment reference '<em>Is Connected</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_IsConnected();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getIsFunctionalPropertySet <em>Is Functional Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Functional Property Set</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_IsFunctionalPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getIsEnumPropertySet <em>Is Enum Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Enum Property Set</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_IsEnumPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getIsNumeralPropertySet <em>Is Numeral Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Numeral Property Set</em>'.
	 * @see #getConstraintItem()
	 */
	EReference getConstraintItem_IsNumeralPropertySet();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getConflictLevel <em>Conflict Level</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Level</em>'.
	 * @see #getConstraintItem()
	 */
	EAttribute getConstraintItem_ConflictLevel();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem#getConflictMessage <em>Conflict Message</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Message</em>'.
	 * @see #getConstraintItem()
	 */
	EAttribute getConstraintItem_ConflictMessage();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType <em>Constraints Type</em>}'.
	 * @return the meta object for class '<em>Constraints Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType
	 */
	EClass getConstraintsType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType#getGroup <em>Group</em>}'.
	 * @return the meta object for the attribute '<em>Group</em>'.
	 * @see #getConstraintsType()
	 */
	EAttribute getConstraintsType_Group();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType#getAssert <em>Assert</em>}'.
	 * @return the meta object for the containment reference '<em>Assert</em>'.
	 * @see #getConstraintsType()
	 */
	EReference getConstraintsType_Assert();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType#getConflict <em>Conflict</em>}'.
	 * @return the meta object for the containment reference '<em>Conflict</em>'.
	 * @see #getConstraintsType()
	 */
	EReference getConstraintsType_Conflict();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType#getMessage <em>Message</em>}'.
	 * @return the meta object for the containment reference '<em>Message</em>'.
	 * @see #getConstraintsType()
	 */
	EReference getConstraintsType_Message();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount <em>Count</em>}'.
	 * @return the meta object for class '<em>Count</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount
	 */
	EClass getCount();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getConstraintExpressionElement <em>Constraint Expression Element</em>}'.
	 * @return the meta object for the attribute '<em>Constraint Expression Element</em>'.
	 * @see #getCount()
	 */
	EAttribute getCount_ConstraintExpressionElement();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getOneOf <em>One Of</em>}'.
	 * @return the meta object for the containment reference '<em>One Of</em>'.
	 * @see #getCount()
	 */
	EReference getCount_OneOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getAnyOf <em>Any Of</em>}'.
	 * @return the meta object for the containment reference '<em>Any Of</em>'.
	 * @see #getCount()
	 */
	EReference getCount_AnyOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getAllOf <em>All Of</em>}'.
	 * @return the meta object for the containment reference '<em>All Of</em>'.
	 * @see #getCount()
	 */
	EReference getCount_AllOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getCount <em>Count</em>}'.
	 * @return the meta object for the containment reference '<em>Count</em>'.
	 * @see #getCount()
	 */
	EReference getCount_Count();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getNot <em>Not</em>}'.
	 * @return the meta object for the containment reference '<em>Not</em>'.
	 * @see #getCount()
	 */
	EReference getCount_Not();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getImply <em>Imply</em>}'.
	 * @return the meta object for the containment reference '<em>Imply</em>'.
	 * @see #getCount()
	 */
	EReference getCount_Imply();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getIsRegisterSet <em>Is Register Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Register Set</em>'.
	 * @see #getCount()
	 */
	EReference getCount_IsRegisterSet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getIsConnected <em>Is Connected</em>}'.
	 * @return the meta object for the containment reference '<em>Is Connected</em>'.
	 * @see #getCount()
	 */
	EReference getCount_IsConnected();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getIsFunctionalPropertySet <em>Is Functional Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Functional Property Set</em>'.
	 * @see #getCount()
	 */
	EReference getCount_IsFunctionalPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getIsEnumPropertySet <em>Is Enum Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Enum Property Set</em>'.
	 * @see #getCount()
	 */
	EReference getCount_IsEnumPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getIsNumeralPropertySet <em>Is Numeral Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Numeral Property Set</em>'.
	 * @see #getCount()
	 */
	EReference getCount_IsNumeralPropertySet();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getMax <em>Max</em>}'.
	 * @return the meta object for the attribute '<em>Max</em>'.
	 * @see #getCount()
	 */
	EAttribute getCount_Max();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount#getMin <em>Min</em>}'.
	 * @return the meta object for the attribute '<em>Min</em>'.
	 * @see #getCount()
	 */
	EAttribute getCount_Min();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow <em>Disallow</em>}'.
	 * @return the meta object for class '<em>Disallow</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow
	 */
	EClass getDisallow();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow#getBitField <em>Bit Field</em>}'.
	 * @return the meta object for the attribute '<em>Bit Field</em>'.
	 * @see #getDisallow()
	 */
	EAttribute getDisallow_BitField();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow#getBitFieldMask <em>Bit Field Mask</em>}'.
	 * @return the meta object for the attribute '<em>Bit Field Mask</em>'.
	 * @see #getDisallow()
	 */
	EAttribute getDisallow_BitFieldMask();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow#getBitFieldValue <em>Bit Field Value</em>}'.
	 * @return the meta object for the attribute '<em>Bit Field Value</em>'.
	 * @see #getDisallow()
	 */
	EAttribute getDisallow_BitFieldValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow#getConfigurationStep <em>Configuration Step</em>}'.
	 * @return the meta object for the attribute '<em>Configuration Step</em>'.
	 * @see #getDisallow()
	 */
	EAttribute getDisallow_ConfigurationStep();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow#getConflictLevel <em>Conflict Level</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Level</em>'.
	 * @see #getDisallow()
	 */
	EAttribute getDisallow_ConflictLevel();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow#getConflictMessage <em>Conflict Message</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Message</em>'.
	 * @see #getDisallow()
	 */
	EAttribute getDisallow_ConflictMessage();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow#getRegister <em>Register</em>}'.
	 * @return the meta object for the attribute '<em>Register</em>'.
	 * @see #getDisallow()
	 */
	EAttribute getDisallow_Register();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType <em>Except Type</em>}'.
	 * @return the meta object for class '<em>Except Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType
	 */
	EClass getExceptType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType#getGroup <em>Group</em>}'.
	 * @return the meta object for the attribute '<em>Group</em>'.
	 * @see #getExceptType()
	 */
	EAttribute getExceptType_Group();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Signal Ref</em>'.
	 * @see #getExceptType()
	 */
	EReference getExceptType_PeripheralSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Unrouted Pin Function Ref</em>'.
	 * @see #getExceptType()
	 */
	EReference getExceptType_UnroutedPinFunctionRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType#getAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Peripheral Signal Refs</em>'.
	 * @see #getExceptType()
	 */
	EReference getExceptType_AllPeripheralSignalRefs();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType#getPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Type Signal Ref</em>'.
	 * @see #getExceptType()
	 */
	EReference getExceptType_PeripheralTypeSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType#getAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Peripheral Type Signal Refs</em>'.
	 * @see #getExceptType()
	 */
	EReference getExceptType_AllPeripheralTypeSignalRefs();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType#getSignalModeRefs <em>Signal Mode Refs</em>}'.
	 * @return the meta object for the containment reference list '<em>Signal Mode Refs</em>'.
	 * @see #getExceptType()
	 */
	EReference getExceptType_SignalModeRefs();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType <em>Exclusivity Validation Type</em>}'.
	 * @return the meta object for class '<em>Exclusivity Validation Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType
	 */
	EClass getExclusivityValidationType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType#getGroup <em>Group</em>}'.
	 * @return the meta object for the attribute '<em>Group</em>'.
	 * @see #getExclusivityValidationType()
	 */
	EAttribute getExclusivityValidationType_Group();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Signal Ref</em>'.
	 * @see #getExclusivityValidationType()
	 */
	EReference getExclusivityValidationType_PeripheralSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType#getNonPeripheralPinFunctionRef <em>Non Peripheral Pin Function Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Non Peripheral Pin Function Ref</em>'.
	 * @see #getExclusivityValidationType()
	 */
	EReference getExclusivityValidationType_NonPeripheralPinFunctionRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Unrouted Pin Function Ref</em>'.
	 * @see #getExclusivityValidationType()
	 */
	EReference getExclusivityValidationType_UnroutedPinFunctionRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType#getAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Peripheral Signal Refs</em>'.
	 * @see #getExclusivityValidationType()
	 */
	EReference getExclusivityValidationType_AllPeripheralSignalRefs();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType#getPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Type Signal Ref</em>'.
	 * @see #getExclusivityValidationType()
	 */
	EReference getExclusivityValidationType_PeripheralTypeSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType#getAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Peripheral Type Signal Refs</em>'.
	 * @see #getExclusivityValidationType()
	 */
	EReference getExclusivityValidationType_AllPeripheralTypeSignalRefs();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType#getConflictLevel <em>Conflict Level</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Level</em>'.
	 * @see #getExclusivityValidationType()
	 */
	EAttribute getExclusivityValidationType_ConflictLevel();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType#getConflictMessage <em>Conflict Message</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Message</em>'.
	 * @see #getExclusivityValidationType()
	 */
	EAttribute getExclusivityValidationType_ConflictMessage();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType#getDirections <em>Directions</em>}'.
	 * @return the meta object for the attribute '<em>Directions</em>'.
	 * @see #getExclusivityValidationType()
	 */
	EAttribute getExclusivityValidationType_Directions();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType <em>Exp Interval Mapping Type</em>}'.
	 * @return the meta object for class '<em>Exp Interval Mapping Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType
	 */
	EClass getExpIntervalMappingType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType#getHiInputValue <em>Hi Input Value</em>}'.
	 * @return the meta object for the attribute '<em>Hi Input Value</em>'.
	 * @see #getExpIntervalMappingType()
	 */
	EAttribute getExpIntervalMappingType_HiInputValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType#getHiOutputValueLog2 <em>Hi Output Value Log2</em>}'.
	 * @return the meta object for the attribute '<em>Hi Output Value Log2</em>'.
	 * @see #getExpIntervalMappingType()
	 */
	EAttribute getExpIntervalMappingType_HiOutputValueLog2();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType#getInputValueStep <em>Input Value Step</em>}'.
	 * @return the meta object for the attribute '<em>Input Value Step</em>'.
	 * @see #getExpIntervalMappingType()
	 */
	EAttribute getExpIntervalMappingType_InputValueStep();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType#getLoInputValue <em>Lo Input Value</em>}'.
	 * @return the meta object for the attribute '<em>Lo Input Value</em>'.
	 * @see #getExpIntervalMappingType()
	 */
	EAttribute getExpIntervalMappingType_LoInputValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType#getLoOutputValueLog2 <em>Lo Output Value Log2</em>}'.
	 * @return the meta object for the attribute '<em>Lo Output Value Log2</em>'.
	 * @see #getExpIntervalMappingType()
	 */
	EAttribute getExpIntervalMappingType_LoOutputValueLog2();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType#getOutputValueLog2Step <em>Output Value Log2 Step</em>}'.
	 * @return the meta object for the attribute '<em>Output Value Log2 Step</em>'.
	 * @see #getExpIntervalMappingType()
	 */
	EAttribute getExpIntervalMappingType_OutputValueLog2Step();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType#getOutputValueOffset <em>Output Value Offset</em>}'.
	 * @return the meta object for the attribute '<em>Output Value Offset</em>'.
	 * @see #getExpIntervalMappingType()
	 */
	EAttribute getExpIntervalMappingType_OutputValueOffset();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign <em>Expr Assign</em>}'.
	 * @return the meta object for class '<em>Expr Assign</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign
	 */
	EClass getExprAssign();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign#getValueMask <em>Value Mask</em>}'.
	 * @return the meta object for the attribute '<em>Value Mask</em>'.
	 * @see #getExprAssign()
	 */
	EAttribute getExprAssign_ValueMask();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType <em>Expression Add Type</em>}'.
	 * @return the meta object for class '<em>Expression Add Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType
	 */
	EClass getExpressionAddType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getExpressionNode <em>Expression Node</em>}'.
	 * @return the meta object for the attribute '<em>Expression Node</em>'.
	 * @see #getExpressionAddType()
	 */
	EAttribute getExpressionAddType_ExpressionNode();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getPropertyValue <em>Property Value</em>}'.
	 * @return the meta object for the containment reference '<em>Property Value</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_PropertyValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getConst <em>Const</em>}'.
	 * @return the meta object for the containment reference '<em>Const</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_Const();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getAdd <em>Add</em>}'.
	 * @return the meta object for the containment reference '<em>Add</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_Add();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getSub <em>Sub</em>}'.
	 * @return the meta object for the containment reference '<em>Sub</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_Sub();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getMul <em>Mul</em>}'.
	 * @return the meta object for the containment reference '<em>Mul</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_Mul();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getDiv <em>Div</em>}'.
	 * @return the meta object for the containment reference '<em>Div</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_Div();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getBitwiseAnd <em>Bitwise And</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise And</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_BitwiseAnd();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getBitwiseOr <em>Bitwise Or</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise Or</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_BitwiseOr();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getRightShift <em>Right Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Right Shift</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_RightShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getLeftShift <em>Left Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Left Shift</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_LeftShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType#getMapping <em>Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping</em>'.
	 * @see #getExpressionAddType()
	 */
	EReference getExpressionAddType_Mapping();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType <em>Expression Bitwise And Type</em>}'.
	 * @return the meta object for class '<em>Expression Bitwise And Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType
	 */
	EClass getExpressionBitwiseAndType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getExpressionNode <em>Expression Node</em>}'.
	 * @return the meta object for the attribute '<em>Expression Node</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EAttribute getExpressionBitwiseAndType_ExpressionNode();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getPropertyValue <em>Property Value</em>}'.
	 * @return the meta object for the containment reference '<em>Property Value</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_PropertyValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getConst <em>Const</em>}'.
	 * @return the meta object for the containment reference '<em>Const</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_Const();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getAdd <em>Add</em>}'.
	 * @return the meta object for the containment reference '<em>Add</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_Add();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getSub <em>Sub</em>}'.
	 * @return the meta object for the containment reference '<em>Sub</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_Sub();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getMul <em>Mul</em>}'.
	 * @return the meta object for the containment reference '<em>Mul</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_Mul();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getDiv <em>Div</em>}'.
	 * @return the meta object for the containment reference '<em>Div</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_Div();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getBitwiseAnd <em>Bitwise And</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise And</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_BitwiseAnd();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getBitwiseOr <em>Bitwise Or</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise Or</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_BitwiseOr();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getRightShift <em>Right Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Right Shift</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_RightShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getLeftShift <em>Left Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Left Shift</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_LeftShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType#getMapping <em>Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping</em>'.
	 * @see #getExpressionBitwiseAndType()
	 */
	EReference getExpressionBitwiseAndType_Mapping();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType <em>Expression Bitwise Or Type</em>}'.
	 * @return the meta object for class '<em>Expression Bitwise Or Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType
	 */
	EClass getExpressionBitwiseOrType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getExpressionNode <em>Expression Node</em>}'.
	 * @return the meta object for the attribute '<em>Expression Node</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EAttribute getExpressionBitwiseOrType_ExpressionNode();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getPropertyValue <em>Property Value</em>}'.
	 * @return the meta object for the containment reference '<em>Property Value</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_PropertyValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getConst <em>Const</em>}'.
	 * @return the meta object for the containment reference '<em>Const</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_Const();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getAdd <em>Add</em>}'.
	 * @return the meta object for the containment reference '<em>Add</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_Add();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getSub <em>Sub</em>}'.
	 * @return the meta object for the containment reference '<em>Sub</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_Sub();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getMul <em>Mul</em>}'.
	 * @return the meta object for the containment reference '<em>Mul</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_Mul();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getDiv <em>Div</em>}'.
	 * @return the meta object for the containment reference '<em>Div</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_Div();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getBitwiseAnd <em>Bitwise And</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise And</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_BitwiseAnd();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getBitwiseOr <em>Bitwise Or</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise Or</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_BitwiseOr();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getRightShift <em>Right Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Right Shift</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_RightShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getLeftShift <em>Left Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Left Shift</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_LeftShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType#getMapping <em>Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping</em>'.
	 * @see #getExpressionBitwiseOrType()
	 */
	EReference getExpressionBitwiseOrType_Mapping();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionConstType <em>Expression Const Type</em>}'.
	 * @return the meta object for class '<em>Expression Const Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionConstType
	 */
	EClass getExpressionConstType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionConstType#getValue <em>Value</em>}'.
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see #getExpressionConstType()
	 */
	EAttribute getExpressionConstType_Value();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType <em>Expression Div Type</em>}'.
	 * @return the meta object for class '<em>Expression Div Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType
	 */
	EClass getExpressionDivType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getExpressionNode <em>Expression Node</em>}'.
	 * @return the meta object for the attribute '<em>Expression Node</em>'.
	 * @see #getExpressionDivType()
	 */
	EAttribute getExpressionDivType_ExpressionNode();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getPropertyValue <em>Property Value</em>}'.
	 * @return the meta object for the containment reference '<em>Property Value</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_PropertyValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getConst <em>Const</em>}'.
	 * @return the meta object for the containment reference '<em>Const</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_Const();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getAdd <em>Add</em>}'.
	 * @return the meta object for the containment reference '<em>Add</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_Add();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getSub <em>Sub</em>}'.
	 * @return the meta object for the containment reference '<em>Sub</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_Sub();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getMul <em>Mul</em>}'.
	 * @return the meta object for the containment reference '<em>Mul</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_Mul();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getDiv <em>Div</em>}'.
	 * @return the meta object for the containment reference '<em>Div</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_Div();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getBitwiseAnd <em>Bitwise And</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise And</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_BitwiseAnd();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getBitwiseOr <em>Bitwise Or</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise Or</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_BitwiseOr();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getRightShift <em>Right Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Right Shift</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_RightShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getLeftShift <em>Left Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Left Shift</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_LeftShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType#getMapping <em>Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping</em>'.
	 * @see #getExpressionDivType()
	 */
	EReference getExpressionDivType_Mapping();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionInputType <em>Expression Input Type</em>}'.
	 * @return the meta object for class '<em>Expression Input Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionInputType
	 */
	EClass getExpressionInputType();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType <em>Expression Left Shift Type</em>}'.
	 * @return the meta object for class '<em>Expression Left Shift Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType
	 */
	EClass getExpressionLeftShiftType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getExpressionNode <em>Expression Node</em>}'.
	 * @return the meta object for the attribute '<em>Expression Node</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EAttribute getExpressionLeftShiftType_ExpressionNode();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getPropertyValue <em>Property Value</em>}'.
	 * @return the meta object for the containment reference '<em>Property Value</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_PropertyValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getConst <em>Const</em>}'.
	 * @return the meta object for the containment reference '<em>Const</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_Const();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getAdd <em>Add</em>}'.
	 * @return the meta object for the containment reference '<em>Add</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_Add();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getSub <em>Sub</em>}'.
	 * @return the meta object for the containment reference '<em>Sub</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_Sub();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getMul <em>Mul</em>}'.
	 * @return the meta object for the containment reference '<em>Mul</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_Mul();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getDiv <em>Div</em>}'.
	 * @return the meta object for the containment reference '<em>Div</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_Div();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getBitwiseAnd <em>Bitwise And</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise And</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_BitwiseAnd();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getBitwiseOr <em>Bitwise Or</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise Or</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_BitwiseOr();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getRightShift <em>Right Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Right Shift</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_RightShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getLeftShift <em>Left Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Left Shift</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_LeftShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType#getMapping <em>Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping</em>'.
	 * @see #getExpressionLeftShiftType()
	 */
	EReference getExpressionLeftShiftType_Mapping();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType <em>Expression Mul Type</em>}'.
	 * @return the meta object for class '<em>Expression Mul Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType
	 */
	EClass getExpressionMulType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getExpressionNode <em>Expression Node</em>}'.
	 * @return the meta object for the attribute '<em>Expression Node</em>'.
	 * @see #getExpressionMulType()
	 */
	EAttribute getExpressionMulType_ExpressionNode();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getPropertyValue <em>Property Value</em>}'.
	 * @return the meta object for the containment reference '<em>Property Value</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_PropertyValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getConst <em>Const</em>}'.
	 * @return the meta object for the containment reference '<em>Const</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_Const();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getAdd <em>Add</em>}'.
	 * @return the meta object for the containment reference '<em>Add</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_Add();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getSub <em>Sub</em>}'.
	 * @return the meta object for the containment reference '<em>Sub</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_Sub();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getMul <em>Mul</em>}'.
	 * @return the meta object for the containment reference '<em>Mul</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_Mul();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getDiv <em>Div</em>}'.
	 * @return the meta object for the containment reference '<em>Div</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_Div();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getBitwiseAnd <em>Bitwise And</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise And</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_BitwiseAnd();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getBitwiseOr <em>Bitwise Or</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise Or</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_BitwiseOr();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getRightShift <em>Right Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Right Shift</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_RightShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getLeftShift <em>Left Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Left Shift</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_LeftShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType#getMapping <em>Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping</em>'.
	 * @see #getExpressionMulType()
	 */
	EReference getExpressionMulType_Mapping();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionNodeType <em>Expression Node Type</em>}'.
	 * @return the meta object for class '<em>Expression Node Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionNodeType
	 */
	EClass getExpressionNodeType();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType <em>Expression Right Shift Type</em>}'.
	 * @return the meta object for class '<em>Expression Right Shift Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType
	 */
	EClass getExpressionRightShiftType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getExpressionNode <em>Expression Node</em>}'.
	 * @return the meta object for the attribute '<em>Expression Node</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EAttribute getExpressionRightShiftType_ExpressionNode();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getPropertyValue <em>Property Value</em>}'.
	 * @return the meta object for the containment reference '<em>Property Value</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_PropertyValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getConst <em>Const</em>}'.
	 * @return the meta object for the containment reference '<em>Const</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_Const();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getAdd <em>Add</em>}'.
	 * @return the meta object for the containment reference '<em>Add</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_Add();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getSub <em>Sub</em>}'.
	 * @return the meta object for the containment reference '<em>Sub</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_Sub();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getMul <em>Mul</em>}'.
	 * @return the meta object for the containment reference '<em>Mul</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_Mul();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getDiv <em>Div</em>}'.
	 * @return the meta object for the containment reference '<em>Div</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_Div();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getBitwiseAnd <em>Bitwise And</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise And</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_BitwiseAnd();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getBitwiseOr <em>Bitwise Or</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise Or</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_BitwiseOr();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getRightShift <em>Right Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Right Shift</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_RightShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getLeftShift <em>Left Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Left Shift</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_LeftShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType#getMapping <em>Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping</em>'.
	 * @see #getExpressionRightShiftType()
	 */
	EReference getExpressionRightShiftType_Mapping();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingNodeType <em>Mapping Node Type</em>}'.
	 * @return the meta object for class '<em>Mapping Node Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingNodeType
	 */
	EClass getMappingNodeType();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType <em>Expression Sub Type</em>}'.
	 * @return the meta object for class '<em>Expression Sub Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType
	 */
	EClass getExpressionSubType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getExpressionNode <em>Expression Node</em>}'.
	 * @return the meta object for the attribute '<em>Expression Node</em>'.
	 * @see #getExpressionSubType()
	 */
	EAttribute getExpressionSubType_ExpressionNode();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getPropertyValue <em>Property Value</em>}'.
	 * @return the meta object for the containment reference '<em>Property Value</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_PropertyValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getConst <em>Const</em>}'.
	 * @return the meta object for the containment reference '<em>Const</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_Const();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getAdd <em>Add</em>}'.
	 * @return the meta object for the containment reference '<em>Add</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_Add();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getSub <em>Sub</em>}'.
	 * @return the meta object for the containment reference '<em>Sub</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_Sub();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getMul <em>Mul</em>}'.
	 * @return the meta object for the containment reference '<em>Mul</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_Mul();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getDiv <em>Div</em>}'.
	 * @return the meta object for the containment reference '<em>Div</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_Div();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getBitwiseAnd <em>Bitwise And</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise And</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_BitwiseAnd();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getBitwiseOr <em>Bitwise Or</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise Or</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_BitwiseOr();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getRightShift <em>Right Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Right Shift</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_RightShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getLeftShift <em>Left Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Left Shift</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_LeftShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType#getMapping <em>Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping</em>'.
	 * @see #getExpressionSubType()
	 */
	EReference getExpressionSubType_Mapping();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation <em>Functional Properties Set For Active Connections Only Validation</em>}'.
	 * @return the meta object for class '<em>Functional Properties Set For Active Connections Only Validation</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation
	 */
	EClass getFunctionalPropertiesSetForActiveConnectionsOnlyValidation();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#getConflictLevel <em>Conflict Level</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Level</em>'.
	 * @see #getFunctionalPropertiesSetForActiveConnectionsOnlyValidation()
	 */
	EAttribute getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_ConflictLevel();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#getConflictReason <em>Conflict Reason</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Reason</em>'.
	 * @see #getFunctionalPropertiesSetForActiveConnectionsOnlyValidation()
	 */
	EAttribute getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_ConflictReason();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#getValidate <em>Validate</em>}'.
	 * @return the meta object for the attribute '<em>Validate</em>'.
	 * @see #getFunctionalPropertiesSetForActiveConnectionsOnlyValidation()
	 */
	EAttribute getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_Validate();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType <em>Functional Properties Type</em>}'.
	 * @return the meta object for class '<em>Functional Properties Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType
	 */
	EClass getFunctionalPropertiesType();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType#getFunctionalProperty <em>Functional Property</em>}'.
	 * @return the meta object for the containment reference list '<em>Functional Property</em>'.
	 * @see #getFunctionalPropertiesType()
	 */
	EReference getFunctionalPropertiesType_FunctionalProperty();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType#getLevel <em>Level</em>}'.
	 * @return the meta object for the attribute '<em>Level</em>'.
	 * @see #getFunctionalPropertiesType()
	 */
	EAttribute getFunctionalPropertiesType_Level();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType#isLog <em>Log</em>}'.
	 * @return the meta object for the attribute '<em>Log</em>'.
	 * @see #getFunctionalPropertiesType()
	 */
	EAttribute getFunctionalPropertiesType_Log();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType#getMessage <em>Message</em>}'.
	 * @return the meta object for the attribute '<em>Message</em>'.
	 * @see #getFunctionalPropertiesType()
	 */
	EAttribute getFunctionalPropertiesType_Message();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyRefType <em>Functional Property Ref Type</em>}'.
	 * @return the meta object for class '<em>Functional Property Ref Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyRefType
	 */
	EClass getFunctionalPropertyRefType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyRefType#getFunctionalProperty <em>Functional Property</em>}'.
	 * @return the meta object for the attribute '<em>Functional Property</em>'.
	 * @see #getFunctionalPropertyRefType()
	 */
	EAttribute getFunctionalPropertyRefType_FunctionalProperty();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyRefType#getState <em>State</em>}'.
	 * @return the meta object for the attribute '<em>State</em>'.
	 * @see #getFunctionalPropertyRefType()
	 */
	EAttribute getFunctionalPropertyRefType_State();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyType <em>Functional Property Type</em>}'.
	 * @return the meta object for class '<em>Functional Property Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyType
	 */
	EClass getFunctionalPropertyType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyType#getId <em>Id</em>}'.
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see #getFunctionalPropertyType()
	 */
	EAttribute getFunctionalPropertyType_Id();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyType#getState <em>State</em>}'.
	 * @return the meta object for the attribute '<em>State</em>'.
	 * @see #getFunctionalPropertyType()
	 */
	EAttribute getFunctionalPropertyType_State();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType <em>Global Configuration Type</em>}'.
	 * @return the meta object for class '<em>Global Configuration Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType
	 */
	EClass getGlobalConfigurationType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType#getAfterResetValues <em>After Reset Values</em>}'.
	 * @return the meta object for the containment reference '<em>After Reset Values</em>'.
	 * @see #getGlobalConfigurationType()
	 */
	EReference getGlobalConfigurationType_AfterResetValues();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType <em>Global Constraints Type</em>}'.
	 * @return the meta object for class '<em>Global Constraints Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType
	 */
	EClass getGlobalConstraintsType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType#getAssert <em>Assert</em>}'.
	 * @return the meta object for the containment reference '<em>Assert</em>'.
	 * @see #getGlobalConstraintsType()
	 */
	EReference getGlobalConstraintsType_Assert();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType#getConflict <em>Conflict</em>}'.
	 * @return the meta object for the containment reference '<em>Conflict</em>'.
	 * @see #getGlobalConstraintsType()
	 */
	EReference getGlobalConstraintsType_Conflict();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType#getMessage <em>Message</em>}'.
	 * @return the meta object for the containment reference '<em>Message</em>'.
	 * @see #getGlobalConstraintsType()
	 */
	EReference getGlobalConstraintsType_Message();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType#getOneItemPerRoutingVectorValidation <em>One Item Per Routing Vector Validation</em>}'.
	 * @return the meta object for the containment reference '<em>One Item Per Routing Vector Validation</em>'.
	 * @see #getGlobalConstraintsType()
	 */
	EReference getGlobalConstraintsType_OneItemPerRoutingVectorValidation();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType#getFunctionalPropertiesSetForActiveConnectionsOnlyValidation <em>Functional Properties Set For Active Connections Only Validation</em>}'.
	 * @return the meta object for the containment reference '<em>Functional Properties Set For Active Connections Only Validation</em>'.
	 * @see #getGlobalConstraintsType()
	 */
	EReference getGlobalConstraintsType_FunctionalPropertiesSetForActiveConnectionsOnlyValidation();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType#getConnectionsExclusiveForDirectionsValidation <em>Connections Exclusive For Directions Validation</em>}'.
	 * @return the meta object for the containment reference '<em>Connections Exclusive For Directions Validation</em>'.
	 * @see #getGlobalConstraintsType()
	 */
	EReference getGlobalConstraintsType_ConnectionsExclusiveForDirectionsValidation();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType <em>Has Functions Type</em>}'.
	 * @return the meta object for class '<em>Has Functions Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType
	 */
	EClass getHasFunctionsType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType#getGroup <em>Group</em>}'.
	 * @return the meta object for the attribute '<em>Group</em>'.
	 * @see #getHasFunctionsType()
	 */
	EAttribute getHasFunctionsType_Group();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Signal Ref</em>'.
	 * @see #getHasFunctionsType()
	 */
	EReference getHasFunctionsType_PeripheralSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Unrouted Pin Function Ref</em>'.
	 * @see #getHasFunctionsType()
	 */
	EReference getHasFunctionsType_UnroutedPinFunctionRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType#getAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Peripheral Signal Refs</em>'.
	 * @see #getHasFunctionsType()
	 */
	EReference getHasFunctionsType_AllPeripheralSignalRefs();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType#getPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Type Signal Ref</em>'.
	 * @see #getHasFunctionsType()
	 */
	EReference getHasFunctionsType_PeripheralTypeSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType#getAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Peripheral Type Signal Refs</em>'.
	 * @see #getHasFunctionsType()
	 */
	EReference getHasFunctionsType_AllPeripheralTypeSignalRefs();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType#getSignalModeRefs <em>Signal Mode Refs</em>}'.
	 * @return the meta object for the containment reference list '<em>Signal Mode Refs</em>'.
	 * @see #getHasFunctionsType()
	 */
	EReference getHasFunctionsType_SignalModeRefs();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply <em>Imply</em>}'.
	 * @return the meta object for class '<em>Imply</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply
	 */
	EClass getImply();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getConstraintExpressionElement <em>Constraint Expression Element</em>}'.
	 * @return the meta object for the attribute '<em>Constraint Expression Element</em>'.
	 * @see #getImply()
	 */
	EAttribute getImply_ConstraintExpressionElement();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getOneOf <em>One Of</em>}'.
	 * @return the meta object for the containment reference '<em>One Of</em>'.
	 * @see #getImply()
	 */
	EReference getImply_OneOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getAnyOf <em>Any Of</em>}'.
	 * @return the meta object for the containment reference '<em>Any Of</em>'.
	 * @see #getImply()
	 */
	EReference getImply_AnyOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getAllOf <em>All Of</em>}'.
	 * @return the meta object for the containment reference '<em>All Of</em>'.
	 * @see #getImply()
	 */
	EReference getImply_AllOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getCount <em>Count</em>}'.
	 * @return the meta object for the containment reference '<em>Count</em>'.
	 * @see #getImply()
	 */
	EReference getImply_Count();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getNot <em>Not</em>}'.
	 * @return the meta object for the containment reference '<em>Not</em>'.
	 * @see #getImply()
	 */
	EReference getImply_Not();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getImply <em>Imply</em>}'.
	 * @return the meta object for the containment reference '<em>Imply</em>'.
	 * @see #getImply()
	 */
	EReference getImply_Imply();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getIsRegisterSet <em>Is Register Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Register Set</em>'.
	 * @see #getImply()
	 */
	EReference getImply_IsRegisterSet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getIsConnected <em>Is Connected</em>}'.
	 * @return the meta object for the containment reference '<em>Is Connected</em>'.
	 * @see #getImply()
	 */
	EReference getImply_IsConnected();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getIsFunctionalPropertySet <em>Is Functional Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Functional Property Set</em>'.
	 * @see #getImply()
	 */
	EReference getImply_IsFunctionalPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getIsEnumPropertySet <em>Is Enum Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Enum Property Set</em>'.
	 * @see #getImply()
	 */
	EReference getImply_IsEnumPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply#getIsNumeralPropertySet <em>Is Numeral Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Numeral Property Set</em>'.
	 * @see #getImply()
	 */
	EReference getImply_IsNumeralPropertySet();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType <em>Interval Mapping Type</em>}'.
	 * @return the meta object for class '<em>Interval Mapping Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType
	 */
	EClass getIntervalMappingType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType#getHiInputValue <em>Hi Input Value</em>}'.
	 * @return the meta object for the attribute '<em>Hi Input Value</em>'.
	 * @see #getIntervalMappingType()
	 */
	EAttribute getIntervalMappingType_HiInputValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType#getHiOutputValue <em>Hi Output Value</em>}'.
	 * @return the meta object for the attribute '<em>Hi Output Value</em>'.
	 * @see #getIntervalMappingType()
	 */
	EAttribute getIntervalMappingType_HiOutputValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType#getInputValueStep <em>Input Value Step</em>}'.
	 * @return the meta object for the attribute '<em>Input Value Step</em>'.
	 * @see #getIntervalMappingType()
	 */
	EAttribute getIntervalMappingType_InputValueStep();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType#getLoInputValue <em>Lo Input Value</em>}'.
	 * @return the meta object for the attribute '<em>Lo Input Value</em>'.
	 * @see #getIntervalMappingType()
	 */
	EAttribute getIntervalMappingType_LoInputValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType#getLoOutputValue <em>Lo Output Value</em>}'.
	 * @return the meta object for the attribute '<em>Lo Output Value</em>'.
	 * @see #getIntervalMappingType()
	 */
	EAttribute getIntervalMappingType_LoOutputValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType#getOutputValueStep <em>Output Value Step</em>}'.
	 * @return the meta object for the attribute '<em>Output Value Step</em>'.
	 * @see #getIntervalMappingType()
	 */
	EAttribute getIntervalMappingType_OutputValueStep();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected <em>Is Connected</em>}'.
	 * @return the meta object for class '<em>Is Connected</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected
	 */
	EClass getIsConnected();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Signal Ref</em>'.
	 * @see #getIsConnected()
	 */
	EReference getIsConnected_PeripheralSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected#getNonPeripheralPinFunctionRef <em>Non Peripheral Pin Function Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Non Peripheral Pin Function Ref</em>'.
	 * @see #getIsConnected()
	 */
	EReference getIsConnected_NonPeripheralPinFunctionRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Unrouted Pin Function Ref</em>'.
	 * @see #getIsConnected()
	 */
	EReference getIsConnected_UnroutedPinFunctionRef();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected#getPinName <em>Pin Name</em>}'.
	 * @return the meta object for the attribute '<em>Pin Name</em>'.
	 * @see #getIsConnected()
	 */
	EAttribute getIsConnected_PinName();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected#getSignalRouteRef <em>Signal Route Ref</em>}'.
	 * @return the meta object for the attribute '<em>Signal Route Ref</em>'.
	 * @see #getIsConnected()
	 */
	EAttribute getIsConnected_SignalRouteRef();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected#getConfiguration <em>Configuration</em>}'.
	 * @return the meta object for the attribute '<em>Configuration</em>'.
	 * @see #getIsConnected()
	 */
	EAttribute getIsConnected_Configuration();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsEnumPropertySet <em>Is Enum Property Set</em>}'.
	 * @return the meta object for class '<em>Is Enum Property Set</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsEnumPropertySet
	 */
	EClass getIsEnumPropertySet();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsEnumPropertySet#getPropertyId <em>Property Id</em>}'.
	 * @return the meta object for the attribute '<em>Property Id</em>'.
	 * @see #getIsEnumPropertySet()
	 */
	EAttribute getIsEnumPropertySet_PropertyId();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsEnumPropertySet#getStateId <em>State Id</em>}'.
	 * @return the meta object for the attribute '<em>State Id</em>'.
	 * @see #getIsEnumPropertySet()
	 */
	EAttribute getIsEnumPropertySet_StateId();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured <em>Is Functional Property Configured</em>}'.
	 * @return the meta object for class '<em>Is Functional Property Configured</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured
	 */
	EClass getIsFunctionalPropertyConfigured();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured#getFunctionalPropertyRef <em>Functional Property Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Functional Property Ref</em>'.
	 * @see #getIsFunctionalPropertyConfigured()
	 */
	EReference getIsFunctionalPropertyConfigured_FunctionalPropertyRef();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured#getPinName <em>Pin Name</em>}'.
	 * @return the meta object for the attribute '<em>Pin Name</em>'.
	 * @see #getIsFunctionalPropertyConfigured()
	 */
	EAttribute getIsFunctionalPropertyConfigured_PinName();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsNumeralPropertySet <em>Is Numeral Property Set</em>}'.
	 * @return the meta object for class '<em>Is Numeral Property Set</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsNumeralPropertySet
	 */
	EClass getIsNumeralPropertySet();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsNumeralPropertySet#getPropertyId <em>Property Id</em>}'.
	 * @return the meta object for the attribute '<em>Property Id</em>'.
	 * @see #getIsNumeralPropertySet()
	 */
	EAttribute getIsNumeralPropertySet_PropertyId();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsNumeralPropertySet#getValue <em>Value</em>}'.
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see #getIsNumeralPropertySet()
	 */
	EAttribute getIsNumeralPropertySet_Value();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet <em>Is Register Set</em>}'.
	 * @return the meta object for class '<em>Is Register Set</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet
	 */
	EClass getIsRegisterSet();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet#getBitField <em>Bit Field</em>}'.
	 * @return the meta object for the attribute '<em>Bit Field</em>'.
	 * @see #getIsRegisterSet()
	 */
	EAttribute getIsRegisterSet_BitField();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet#getBitFieldMask <em>Bit Field Mask</em>}'.
	 * @return the meta object for the attribute '<em>Bit Field Mask</em>'.
	 * @see #getIsRegisterSet()
	 */
	EAttribute getIsRegisterSet_BitFieldMask();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet#getBitFieldValue <em>Bit Field Value</em>}'.
	 * @return the meta object for the attribute '<em>Bit Field Value</em>'.
	 * @see #getIsRegisterSet()
	 */
	EAttribute getIsRegisterSet_BitFieldValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet#getConfigurationStep <em>Configuration Step</em>}'.
	 * @return the meta object for the attribute '<em>Configuration Step</em>'.
	 * @see #getIsRegisterSet()
	 */
	EAttribute getIsRegisterSet_ConfigurationStep();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet#getRegister <em>Register</em>}'.
	 * @return the meta object for the attribute '<em>Register</em>'.
	 * @see #getIsRegisterSet()
	 */
	EAttribute getIsRegisterSet_Register();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping <em>Mapping</em>}'.
	 * @return the meta object for class '<em>Mapping</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping
	 */
	EClass getMapping();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping#getGroup <em>Group</em>}'.
	 * @return the meta object for the attribute '<em>Group</em>'.
	 * @see #getMapping()
	 */
	EAttribute getMapping_Group();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping#getValueMapping <em>Value Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Value Mapping</em>'.
	 * @see #getMapping()
	 */
	EReference getMapping_ValueMapping();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping#getIntervalMapping <em>Interval Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Interval Mapping</em>'.
	 * @see #getMapping()
	 */
	EReference getMapping_IntervalMapping();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping#getExpIntervalMapping <em>Exp Interval Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Exp Interval Mapping</em>'.
	 * @see #getMapping()
	 */
	EReference getMapping_ExpIntervalMapping();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping#getMappingInput <em>Mapping Input</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping Input</em>'.
	 * @see #getMapping()
	 */
	EReference getMapping_MappingInput();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType <em>Mapping Input Type</em>}'.
	 * @return the meta object for class '<em>Mapping Input Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType
	 */
	EClass getMappingInputType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getPropertyValue <em>Property Value</em>}'.
	 * @return the meta object for the containment reference '<em>Property Value</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_PropertyValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getConst <em>Const</em>}'.
	 * @return the meta object for the containment reference '<em>Const</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_Const();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getAdd <em>Add</em>}'.
	 * @return the meta object for the containment reference '<em>Add</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_Add();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getSub <em>Sub</em>}'.
	 * @return the meta object for the containment reference '<em>Sub</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_Sub();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getMul <em>Mul</em>}'.
	 * @return the meta object for the containment reference '<em>Mul</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_Mul();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getDiv <em>Div</em>}'.
	 * @return the meta object for the containment reference '<em>Div</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_Div();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getBitwiseAnd <em>Bitwise And</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise And</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_BitwiseAnd();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getBitwiseOr <em>Bitwise Or</em>}'.
	 * @return the meta object for the containment reference '<em>Bitwise Or</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_BitwiseOr();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getRightShift <em>Right Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Right Shift</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_RightShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getLeftShift <em>Left Shift</em>}'.
	 * @return the meta object for the containment reference '<em>Left Shift</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_LeftShift();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType#getMapping <em>Mapping</em>}'.
	 * @return the meta object for the containment reference '<em>Mapping</em>'.
	 * @see #getMappingInputType()
	 */
	EReference getMappingInputType_Mapping();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage <em>Message</em>}'.
	 * @return the meta object for class '<em>Message</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage
	 */
	EClass getMessage();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage#getPinSelection <em>Pin Selection</em>}'.
	 * @return the meta object for the containment reference '<em>Pin Selection</em>'.
	 * @see #getMessage()
	 */
	EReference getMessage_PinSelection();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage#getRoutedFunctions <em>Routed Functions</em>}'.
	 * @return the meta object for the containment reference '<em>Routed Functions</em>'.
	 * @see #getMessage()
	 */
	EReference getMessage_RoutedFunctions();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage#getFunctionalProperties <em>Functional Properties</em>}'.
	 * @return the meta object for the containment reference '<em>Functional Properties</em>'.
	 * @see #getMessage()
	 */
	EReference getMessage_FunctionalProperties();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot <em>Not</em>}'.
	 * @return the meta object for class '<em>Not</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot
	 */
	EClass getNot();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getOneOf <em>One Of</em>}'.
	 * @return the meta object for the containment reference '<em>One Of</em>'.
	 * @see #getNot()
	 */
	EReference getNot_OneOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getAnyOf <em>Any Of</em>}'.
	 * @return the meta object for the containment reference '<em>Any Of</em>'.
	 * @see #getNot()
	 */
	EReference getNot_AnyOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getAllOf <em>All Of</em>}'.
	 * @return the meta object for the containment reference '<em>All Of</em>'.
	 * @see #getNot()
	 */
	EReference getNot_AllOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getCount <em>Count</em>}'.
	 * @return the meta object for the containment reference '<em>Count</em>'.
	 * @see #getNot()
	 */
	EReference getNot_Count();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getNot <em>Not</em>}'.
	 * @return the meta object for the containment reference '<em>Not</em>'.
	 * @see #getNot()
	 */
	EReference getNot_Not();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getImply <em>Imply</em>}'.
	 * @return the meta object for the containment reference '<em>Imply</em>'.
	 * @see #getNot()
	 */
	EReference getNot_Imply();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getIsRegisterSet <em>Is Register Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Register Set</em>'.
	 * @see #getNot()
	 */
	EReference getNot_IsRegisterSet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getIsConnected <em>Is Connected</em>}'.
	 * @return the meta object for the containment reference '<em>Is Connected</em>'.
	 * @see #getNot()
	 */
	EReference getNot_IsConnected();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getIsFunctionalPropertySet <em>Is Functional Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Functional Property Set</em>'.
	 * @see #getNot()
	 */
	EReference getNot_IsFunctionalPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getIsEnumPropertySet <em>Is Enum Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Enum Property Set</em>'.
	 * @see #getNot()
	 */
	EReference getNot_IsEnumPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot#getIsNumeralPropertySet <em>Is Numeral Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Numeral Property Set</em>'.
	 * @see #getNot()
	 */
	EReference getNot_IsNumeralPropertySet();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneItemPerRoutingVectorValidation <em>One Item Per Routing Vector Validation</em>}'.
	 * @return the meta object for class '<em>One Item Per Routing Vector Validation</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneItemPerRoutingVectorValidation
	 */
	EClass getOneItemPerRoutingVectorValidation();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneItemPerRoutingVectorValidation#getValidation <em>Validation</em>}'.
	 * @return the meta object for the containment reference '<em>Validation</em>'.
	 * @see #getOneItemPerRoutingVectorValidation()
	 */
	EReference getOneItemPerRoutingVectorValidation_Validation();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf <em>One Of</em>}'.
	 * @return the meta object for class '<em>One Of</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf
	 */
	EClass getOneOf();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getConstraintExpressionElement <em>Constraint Expression Element</em>}'.
	 * @return the meta object for the attribute '<em>Constraint Expression Element</em>'.
	 * @see #getOneOf()
	 */
	EAttribute getOneOf_ConstraintExpressionElement();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getOneOf <em>One Of</em>}'.
	 * @return the meta object for the containment reference '<em>One Of</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_OneOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getAnyOf <em>Any Of</em>}'.
	 * @return the meta object for the containment reference '<em>Any Of</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_AnyOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getAllOf <em>All Of</em>}'.
	 * @return the meta object for the containment reference '<em>All Of</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_AllOf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getCount <em>Count</em>}'.
	 * @return the meta object for the containment reference '<em>Count</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_Count();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getNot <em>Not</em>}'.
	 * @return the meta object for the containment reference '<em>Not</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_Not();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getImply <em>Imply</em>}'.
	 * @return the meta object for the containment reference '<em>Imply</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_Imply();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getIsRegisterSet <em>Is Register Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Register Set</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_IsRegisterSet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getIsConnected <em>Is Connected</em>}'.
	 * @return the meta object for the containment reference '<em>Is Connected</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_IsConnected();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getIsFunctionalPropertySet <em>Is Functional Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Functional Property Set</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_IsFunctionalPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getIsEnumPropertySet <em>Is Enum Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Enum Property Set</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_IsEnumPropertySet();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf#getIsNumeralPropertySet <em>Is Numeral Property Set</em>}'.
	 * @return the meta object for the containment reference '<em>Is Numeral Property Set</em>'.
	 * @see #getOneOf()
	 */
	EReference getOneOf_IsNumeralPropertySet();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType <em>Peripheral Signal Ref Type</em>}'.
	 * @return the meta object for class '<em>Peripheral Signal Ref Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType
	 */
	EClass getPeripheralSignalRefType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType#getDirections <em>Directions</em>}'.
	 * @return the meta object for the attribute '<em>Directions</em>'.
	 * @see #getPeripheralSignalRefType()
	 */
	EAttribute getPeripheralSignalRefType_Directions();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType <em>Peripheral Type Signal Ref Type</em>}'.
	 * @return the meta object for class '<em>Peripheral Type Signal Ref Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType
	 */
	EClass getPeripheralTypeSignalRefType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType#getDirections <em>Directions</em>}'.
	 * @return the meta object for the attribute '<em>Directions</em>'.
	 * @see #getPeripheralTypeSignalRefType()
	 */
	EAttribute getPeripheralTypeSignalRefType_Directions();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPinSelectionType <em>Pin Selection Type</em>}'.
	 * @return the meta object for class '<em>Pin Selection Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPinSelectionType
	 */
	EClass getPinSelectionType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPinSelectionType#getHasFunctions <em>Has Functions</em>}'.
	 * @return the meta object for the containment reference '<em>Has Functions</em>'.
	 * @see #getPinSelectionType()
	 */
	EReference getPinSelectionType_HasFunctions();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType <em>Routed Functions Type</em>}'.
	 * @return the meta object for class '<em>Routed Functions Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType
	 */
	EClass getRoutedFunctionsType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getGroup <em>Group</em>}'.
	 * @return the meta object for the attribute '<em>Group</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EAttribute getRoutedFunctionsType_Group();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Signal Ref</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EReference getRoutedFunctionsType_PeripheralSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Unrouted Pin Function Ref</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EReference getRoutedFunctionsType_UnroutedPinFunctionRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Peripheral Signal Refs</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EReference getRoutedFunctionsType_AllPeripheralSignalRefs();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Type Signal Ref</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EReference getRoutedFunctionsType_PeripheralTypeSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Peripheral Type Signal Refs</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EReference getRoutedFunctionsType_AllPeripheralTypeSignalRefs();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getSignalModeRefs <em>Signal Mode Refs</em>}'.
	 * @return the meta object for the containment reference list '<em>Signal Mode Refs</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EReference getRoutedFunctionsType_SignalModeRefs();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getAllFunctionRefs <em>All Function Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Function Refs</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EReference getRoutedFunctionsType_AllFunctionRefs();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getLevel <em>Level</em>}'.
	 * @return the meta object for the attribute '<em>Level</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EAttribute getRoutedFunctionsType_Level();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#isLog <em>Log</em>}'.
	 * @return the meta object for the attribute '<em>Log</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EAttribute getRoutedFunctionsType_Log();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType#getMessage <em>Message</em>}'.
	 * @return the meta object for the attribute '<em>Message</em>'.
	 * @see #getRoutedFunctionsType()
	 */
	EAttribute getRoutedFunctionsType_Message();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask <em>Set Clear Mask</em>}'.
	 * @return the meta object for class '<em>Set Clear Mask</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask
	 */
	EClass getSetClearMask();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask#getClearMask <em>Clear Mask</em>}'.
	 * @return the meta object for the attribute '<em>Clear Mask</em>'.
	 * @see #getSetClearMask()
	 */
	EAttribute getSetClearMask_ClearMask();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask#getSetMask <em>Set Mask</em>}'.
	 * @return the meta object for the attribute '<em>Set Mask</em>'.
	 * @see #getSetClearMask()
	 */
	EAttribute getSetClearMask_SetMask();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType <em>Signal Mode Refs Type</em>}'.
	 * @return the meta object for class '<em>Signal Mode Refs Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType
	 */
	EClass getSignalModeRefsType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType#getModes <em>Modes</em>}'.
	 * @return the meta object for the attribute '<em>Modes</em>'.
	 * @see #getSignalModeRefsType()
	 */
	EAttribute getSignalModeRefsType_Modes();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType <em>Validation Type</em>}'.
	 * @return the meta object for class '<em>Validation Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType
	 */
	EClass getValidationType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType#getGroup <em>Group</em>}'.
	 * @return the meta object for the attribute '<em>Group</em>'.
	 * @see #getValidationType()
	 */
	EAttribute getValidationType_Group();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType#getPeripheralSignalRef <em>Peripheral Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Signal Ref</em>'.
	 * @see #getValidationType()
	 */
	EReference getValidationType_PeripheralSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType#getNonPeripheralPinFunctionRef <em>Non Peripheral Pin Function Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Non Peripheral Pin Function Ref</em>'.
	 * @see #getValidationType()
	 */
	EReference getValidationType_NonPeripheralPinFunctionRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType#getUnroutedPinFunctionRef <em>Unrouted Pin Function Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Unrouted Pin Function Ref</em>'.
	 * @see #getValidationType()
	 */
	EReference getValidationType_UnroutedPinFunctionRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType#getAllPeripheralSignalRefs <em>All Peripheral Signal Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Peripheral Signal Refs</em>'.
	 * @see #getValidationType()
	 */
	EReference getValidationType_AllPeripheralSignalRefs();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType#getPeripheralTypeSignalRef <em>Peripheral Type Signal Ref</em>}'.
	 * @return the meta object for the containment reference '<em>Peripheral Type Signal Ref</em>'.
	 * @see #getValidationType()
	 */
	EReference getValidationType_PeripheralTypeSignalRef();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType#getAllPeripheralTypeSignalRefs <em>All Peripheral Type Signal Refs</em>}'.
	 * @return the meta object for the containment reference '<em>All Peripheral Type Signal Refs</em>'.
	 * @see #getValidationType()
	 */
	EReference getValidationType_AllPeripheralTypeSignalRefs();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType#getConflictLevel <em>Conflict Level</em>}'.
	 * @return the meta object for the attribute '<em>Conflict Level</em>'.
	 * @see #getValidationType()
	 */
	EAttribute getValidationType_ConflictLevel();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType#getDirection <em>Direction</em>}'.
	 * @return the meta object for the attribute '<em>Direction</em>'.
	 * @see #getValidationType()
	 */
	EAttribute getValidationType_Direction();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType <em>Value Mapping Type</em>}'.
	 * @return the meta object for class '<em>Value Mapping Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType
	 */
	EClass getValueMappingType();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType#getInputValue <em>Input Value</em>}'.
	 * @return the meta object for the attribute '<em>Input Value</em>'.
	 * @see #getValueMappingType()
	 */
	EAttribute getValueMappingType_InputValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType#getOutputValue <em>Output Value</em>}'.
	 * @return the meta object for the attribute '<em>Output Value</em>'.
	 * @see #getValueMappingType()
	 */
	EAttribute getValueMappingType_OutputValue();

	/**
	 * Returns the meta object for enum '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel <em>Conflict Level</em>}'.
	 * @return the meta object for enum '<em>Conflict Level</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel
	 */
	EEnum getConflictLevel();

	/**
	 * Returns the meta object for enum '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.DirectionType <em>Direction Type</em>}'.
	 * @return the meta object for enum '<em>Direction Type</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.DirectionType
	 */
	EEnum getDirectionType();

	/**
	 * Returns the meta object for enum '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel <em>Message Level</em>}'.
	 * @return the meta object for enum '<em>Message Level</em>'.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel
	 */
	EEnum getMessageLevel();

	/**
	 * Returns the meta object for data type '<em>Conflict Level Object</em>'.
	 * @return the meta object for data type '<em>Conflict Level Object</em>'.
	 * @model instanceClass="ConflictLevel"
	 */
	EDataType getConflictLevelObject();

	/**
	 * Returns the meta object for data type '<em>Direction Type Object</em>'.
	 * @return the meta object for data type '<em>Direction Type Object</em>'.
	 * @model instanceClass="DirectionType"
	 */
	EDataType getDirectionTypeObject();

	/**
	 * Returns the meta object for data type '<em>Message Level Object</em>'.
	 * @return the meta object for data type '<em>Message Level Object</em>'.
	 * @model instanceClass="MessageLevel"
	 */
	EDataType getMessageLevelObject();

	/**
	 * Returns the meta object for data type '<em>Number</em>'.
	 * @return the meta object for data type '<em>Number</em>'.
	 * @model instanceClass="BigInteger"
	 */
	EDataType getNumber();

	/**
	 * Returns the meta object for data type '<em>Num Identifier</em>'.
	 * @return the meta object for data type '<em>Num Identifier</em>'.
	 * @model instanceClass="String"
	 */
	EDataType getNumIdentifier();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @return the factory that creates the instances of the model.
	 */
	IRegisterSequenceFactory getRegisterSequenceFactory();

	/**
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AfterResetValuesImpl <em>After Reset Values</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AfterResetValuesImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAfterResetValues()
		 */
		EClass AFTER_RESET_VALUES = eINSTANCE.getAfterResetValues();

		/**
		 * The meta object literal for the '<em><b>Enable</b></em>' attribute feature.
		 */
		EAttribute AFTER_RESET_VALUES__ENABLE = eINSTANCE.getAfterResetValues_Enable();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllFunctionRefsTypeImpl <em>All Function Refs Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllFunctionRefsTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAllFunctionRefsType()
		 */
		EClass ALL_FUNCTION_REFS_TYPE = eINSTANCE.getAllFunctionRefsType();

		/**
		 * The meta object literal for the '<em><b>Except</b></em>' containment reference feature.
		 */
		EReference ALL_FUNCTION_REFS_TYPE__EXCEPT = eINSTANCE.getAllFunctionRefsType_Except();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllOfImpl <em>All Of</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllOfImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAllOf()
		 */
		EClass ALL_OF = eINSTANCE.getAllOf();

		/**
		 * The meta object literal for the '<em><b>Constraint Expression Element</b></em>' attribute feature.
		 */
		EAttribute ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT = eINSTANCE.getAllOf_ConstraintExpressionElement();

		/**
		 * The meta object literal for the '<em><b>One Of</b></em>' containment reference feature.
		 */
		EReference ALL_OF__ONE_OF = eINSTANCE.getAllOf_OneOf();

		/**
		 * The meta object literal for the '<em><b>Any Of</b></em>' containment reference feature.
		 */
		EReference ALL_OF__ANY_OF = eINSTANCE.getAllOf_AnyOf();

		/**
		 * The meta object literal for the '<em><b>All Of</b></em>' containment reference feature.
		 */
		EReference ALL_OF__ALL_OF = eINSTANCE.getAllOf_AllOf();

		/**
		 * The meta object literal for the '<em><b>Count</b></em>' containment reference feature.
		 */
		EReference ALL_OF__COUNT = eINSTANCE.getAllOf_Count();

		/**
		 * The meta object literal for the '<em><b>Not</b></em>' containment reference feature.
		 */
		EReference ALL_OF__NOT = eINSTANCE.getAllOf_Not();

		/**
		 * The meta object literal for the '<em><b>Imply</b></em>' containment reference feature.
		 */
		EReference ALL_OF__IMPLY = eINSTANCE.getAllOf_Imply();

		/**
		 * The meta object literal for the '<em><b>Is Register Set</b></em>' containment reference feature.
		 */
		EReference ALL_OF__IS_REGISTER_SET = eINSTANCE.getAllOf_IsRegisterSet();

		/**
		 * The meta object literal for the '<em><b>Is Connected</b></em>' containment reference feature.
		 */
		EReference ALL_OF__IS_CONNECTED = eINSTANCE.getAllOf_IsConnected();

		/**
		 * The meta object literal for the '<em><b>Is Functional Property Set</b></em>' containment reference feature.
		 */
		EReference ALL_OF__IS_FUNCTIONAL_PROPERTY_SET = eINSTANCE.getAllOf_IsFunctionalPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Enum Property Set</b></em>' containment reference feature.
		 */
		EReference ALL_OF__IS_ENUM_PROPERTY_SET = eINSTANCE.getAllOf_IsEnumPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Numeral Property Set</b></em>' containment reference feature.
		 */
		EReference ALL_OF__IS_NUMERAL_PROPERTY_SET = eINSTANCE.getAllOf_IsNumeralPropertySet();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllPeripheralSignalRefsTypeImpl <em>All Peripheral Signal Refs Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllPeripheralSignalRefsTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAllPeripheralSignalRefsType()
		 */
		EClass ALL_PERIPHERAL_SIGNAL_REFS_TYPE = eINSTANCE.getAllPeripheralSignalRefsType();

		/**
		 * The meta object literal for the '<em><b>Directions</b></em>' attribute feature.
		 */
		EAttribute ALL_PERIPHERAL_SIGNAL_REFS_TYPE__DIRECTIONS = eINSTANCE.getAllPeripheralSignalRefsType_Directions();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllPeripheralTypeSignalRefsTypeImpl <em>All Peripheral Type Signal Refs Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllPeripheralTypeSignalRefsTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAllPeripheralTypeSignalRefsType()
		 */
		EClass ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE = eINSTANCE.getAllPeripheralTypeSignalRefsType();

		/**
		 * The meta object literal for the '<em><b>Directions</b></em>' attribute feature.
		 */
		EAttribute ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE__DIRECTIONS = eINSTANCE.getAllPeripheralTypeSignalRefsType_Directions();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AnyOfImpl <em>Any Of</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AnyOfImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAnyOf()
		 */
		EClass ANY_OF = eINSTANCE.getAnyOf();

		/**
		 * The meta object literal for the '<em><b>Constraint Expression Element</b></em>' attribute feature.
		 */
		EAttribute ANY_OF__CONSTRAINT_EXPRESSION_ELEMENT = eINSTANCE.getAnyOf_ConstraintExpressionElement();

		/**
		 * The meta object literal for the '<em><b>One Of</b></em>' containment reference feature.
		 */
		EReference ANY_OF__ONE_OF = eINSTANCE.getAnyOf_OneOf();

		/**
		 * The meta object literal for the '<em><b>Any Of</b></em>' containment reference feature.
		 */
		EReference ANY_OF__ANY_OF = eINSTANCE.getAnyOf_AnyOf();

		/**
		 * The meta object literal for the '<em><b>All Of</b></em>' containment reference feature.
		 */
		EReference ANY_OF__ALL_OF = eINSTANCE.getAnyOf_AllOf();

		/**
		 * The meta object literal for the '<em><b>Count</b></em>' containment reference feature.
		 */
		EReference ANY_OF__COUNT = eINSTANCE.getAnyOf_Count();

		/**
		 * The meta object literal for the '<em><b>Not</b></em>' containment reference feature.
		 */
		EReference ANY_OF__NOT = eINSTANCE.getAnyOf_Not();

		/**
		 * The meta object literal for the '<em><b>Imply</b></em>' containment reference feature.
		 */
		EReference ANY_OF__IMPLY = eINSTANCE.getAnyOf_Imply();

		/**
		 * The meta object literal for the '<em><b>Is Register Set</b></em>' containment reference feature.
		 */
		EReference ANY_OF__IS_REGISTER_SET = eINSTANCE.getAnyOf_IsRegisterSet();

		/**
		 * The meta object literal for the '<em><b>Is Connected</b></em>' containment reference feature.
		 */
		EReference ANY_OF__IS_CONNECTED = eINSTANCE.getAnyOf_IsConnected();

		/**
		 * The meta object literal for the '<em><b>Is Functional Property Set</b></em>' containment reference feature.
		 */
		EReference ANY_OF__IS_FUNCTIONAL_PROPERTY_SET = eINSTANCE.getAnyOf_IsFunctionalPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Enum Property Set</b></em>' containment reference feature.
		 */
		EReference ANY_OF__IS_ENUM_PROPERTY_SET = eINSTANCE.getAnyOf_IsEnumPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Numeral Property Set</b></em>' containment reference feature.
		 */
		EReference ANY_OF__IS_NUMERAL_PROPERTY_SET = eINSTANCE.getAnyOf_IsNumeralPropertySet();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssertImpl <em>Assert</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssertImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAssert()
		 */
		EClass ASSERT = eINSTANCE.getAssert();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssignImpl <em>Assign</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssignImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getAssign()
		 */
		EClass ASSIGN = eINSTANCE.getAssign();

		/**
		 * The meta object literal for the '<em><b>Bit Field</b></em>' attribute feature.
		 */
		EAttribute ASSIGN__BIT_FIELD = eINSTANCE.getAssign_BitField();

		/**
		 * The meta object literal for the '<em><b>Bit Field Mask</b></em>' attribute feature.
		 */
		EAttribute ASSIGN__BIT_FIELD_MASK = eINSTANCE.getAssign_BitFieldMask();

		/**
		 * The meta object literal for the '<em><b>Check Conflict</b></em>' attribute feature.
		 */
		EAttribute ASSIGN__CHECK_CONFLICT = eINSTANCE.getAssign_CheckConflict();

		/**
		 * The meta object literal for the '<em><b>Configuration Step</b></em>' attribute feature.
		 */
		EAttribute ASSIGN__CONFIGURATION_STEP = eINSTANCE.getAssign_ConfigurationStep();

		/**
		 * The meta object literal for the '<em><b>Conflict Level</b></em>' attribute feature.
		 */
		EAttribute ASSIGN__CONFLICT_LEVEL = eINSTANCE.getAssign_ConflictLevel();

		/**
		 * The meta object literal for the '<em><b>Conflict Message</b></em>' attribute feature.
		 */
		EAttribute ASSIGN__CONFLICT_MESSAGE = eINSTANCE.getAssign_ConflictMessage();

		/**
		 * The meta object literal for the '<em><b>Register</b></em>' attribute feature.
		 */
		EAttribute ASSIGN__REGISTER = eINSTANCE.getAssign_Register();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConfigurationSequenceTypeImpl <em>Configuration Sequence Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConfigurationSequenceTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConfigurationSequenceType()
		 */
		EClass CONFIGURATION_SEQUENCE_TYPE = eINSTANCE.getConfigurationSequenceType();

		/**
		 * The meta object literal for the '<em><b>Configuration Step</b></em>' containment reference feature.
		 */
		EReference CONFIGURATION_SEQUENCE_TYPE__CONFIGURATION_STEP = eINSTANCE.getConfigurationSequenceType_ConfigurationStep();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConfigurationStepTypeImpl <em>Configuration Step Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConfigurationStepTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConfigurationStepType()
		 */
		EClass CONFIGURATION_STEP_TYPE = eINSTANCE.getConfigurationStepType();

		/**
		 * The meta object literal for the '<em><b>Description</b></em>' attribute feature.
		 */
		EAttribute CONFIGURATION_STEP_TYPE__DESCRIPTION = eINSTANCE.getConfigurationStepType_Description();

		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
		 */
		EAttribute CONFIGURATION_STEP_TYPE__ID = eINSTANCE.getConfigurationStepType_Id();

		/**
		 * The meta object literal for the '<em><b>Peripheral</b></em>' attribute feature.
		 */
		EAttribute CONFIGURATION_STEP_TYPE__PERIPHERAL = eINSTANCE.getConfigurationStepType_Peripheral();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConflictImpl <em>Conflict</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConflictImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConflict()
		 */
		EClass CONFLICT = eINSTANCE.getConflict();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConnectionsExclusiveForDirectionsValidationImpl <em>Connections Exclusive For Directions Validation</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConnectionsExclusiveForDirectionsValidationImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConnectionsExclusiveForDirectionsValidation()
		 */
		EClass CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION = eINSTANCE.getConnectionsExclusiveForDirectionsValidation();

		/**
		 * The meta object literal for the '<em><b>Exclusivity Validation</b></em>' containment reference feature.
		 */
		EReference CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION__EXCLUSIVITY_VALIDATION = eINSTANCE.getConnectionsExclusiveForDirectionsValidation_ExclusivityValidation();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstAssignImpl <em>Const Assign</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstAssignImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConstAssign()
		 */
		EClass CONST_ASSIGN = eINSTANCE.getConstAssign();

		/**
		 * The meta object literal for the '<em><b>Bit Field Value</b></em>' attribute feature.
		 */
		EAttribute CONST_ASSIGN__BIT_FIELD_VALUE = eINSTANCE.getConstAssign_BitFieldValue();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintExpressionImpl <em>Constraint Expression</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintExpressionImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConstraintExpression()
		 */
		EClass CONSTRAINT_EXPRESSION = eINSTANCE.getConstraintExpression();

		/**
		 * The meta object literal for the '<em><b>Conflict Level</b></em>' attribute feature.
		 */
		EAttribute CONSTRAINT_EXPRESSION__CONFLICT_LEVEL = eINSTANCE.getConstraintExpression_ConflictLevel();

		/**
		 * The meta object literal for the '<em><b>Conflict Message</b></em>' attribute feature.
		 */
		EAttribute CONSTRAINT_EXPRESSION__CONFLICT_MESSAGE = eINSTANCE.getConstraintExpression_ConflictMessage();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintItemImpl <em>Constraint Item</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintItemImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConstraintItem()
		 */
		EClass CONSTRAINT_ITEM = eINSTANCE.getConstraintItem();

		/**
		 * The meta object literal for the '<em><b>One Of</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__ONE_OF = eINSTANCE.getConstraintItem_OneOf();

		/**
		 * The meta object literal for the '<em><b>Any Of</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__ANY_OF = eINSTANCE.getConstraintItem_AnyOf();

		/**
		 * The meta object literal for the '<em><b>All Of</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__ALL_OF = eINSTANCE.getConstraintItem_AllOf();

		/**
		 * The meta object literal for the '<em><b>Count</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__COUNT = eINSTANCE.getConstraintItem_Count();

		/**
		 * The meta object literal for the '<em><b>Not</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__NOT = eINSTANCE.getConstraintItem_Not();

		/**
		 * The meta object literal for the '<em><b>Imply</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__IMPLY = eINSTANCE.getConstraintItem_Imply();

		/**
		 * The meta object literal for the '<em><b>Is Register Set</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__IS_REGISTER_SET = eINSTANCE.getConstraintItem_IsRegisterSet();

		/**
		 * The meta object literal for the '<em><b>Is Connected</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__IS_CONNECTED = eINSTANCE.getConstraintItem_IsConnected();

		/**
		 * The meta object literal for the '<em><b>Is Functional Property Set</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__IS_FUNCTIONAL_PROPERTY_SET = eINSTANCE.getConstraintItem_IsFunctionalPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Enum Property Set</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__IS_ENUM_PROPERTY_SET = eINSTANCE.getConstraintItem_IsEnumPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Numeral Property Set</b></em>' containment reference feature.
		 */
		EReference CONSTRAINT_ITEM__IS_NUMERAL_PROPERTY_SET = eINSTANCE.getConstraintItem_IsNumeralPropertySet();

		/**
		 * The meta object literal for the '<em><b>Conflict Level</b></em>' attribute feature.
		 */
		EAttribute CONSTRAINT_ITEM__CONFLICT_LEVEL = eINSTANCE.getConstraintItem_ConflictLevel();

		/**
		 * The meta object literal for the '<em><b>Conflict Message</b></em>' attribute feature.
		 */
		EAttribute CONSTRAINT_ITEM__CONFLICT_MESSAGE = eINSTANCE.getConstraintItem_ConflictMessage();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintsTypeImpl <em>Constraints Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ConstraintsTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConstraintsType()
		 */
		EClass CONSTRAINTS_TYPE = eINSTANCE.getConstraintsType();

		/**
		 * The meta object literal for the '<em><b>Group</b></em>' attribute feature.
		 */
		EAttribute CONSTRAINTS_TYPE__GROUP = eINSTANCE.getConstraintsType_Group();

		/**
		 * The meta object literal for the '<em><b>Assert</b></em>' containment reference feature.
		 */
		EReference CONSTRAINTS_TYPE__ASSERT = eINSTANCE.getConstraintsType_Assert();

		/**
		 * The meta object literal for the '<em><b>Conflict</b></em>' containment reference feature.
		 */
		EReference CONSTRAINTS_TYPE__CONFLICT = eINSTANCE.getConstraintsType_Conflict();

		/**
		 * The meta object literal for the '<em><b>Message</b></em>' containment reference feature.
		 */
		EReference CONSTRAINTS_TYPE__MESSAGE = eINSTANCE.getConstraintsType_Message();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl <em>Count</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.CountImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getCount()
		 */
		EClass COUNT = eINSTANCE.getCount();

		/**
		 * The meta object literal for the '<em><b>Constraint Expression Element</b></em>' attribute feature.
		 */
		EAttribute COUNT__CONSTRAINT_EXPRESSION_ELEMENT = eINSTANCE.getCount_ConstraintExpressionElement();

		/**
		 * The meta object literal for the '<em><b>One Of</b></em>' containment reference feature.
		 */
		EReference COUNT__ONE_OF = eINSTANCE.getCount_OneOf();

		/**
		 * The meta object literal for the '<em><b>Any Of</b></em>' containment reference feature.
		 */
		EReference COUNT__ANY_OF = eINSTANCE.getCount_AnyOf();

		/**
		 * The meta object literal for the '<em><b>All Of</b></em>' containment reference feature.
		 */
		EReference COUNT__ALL_OF = eINSTANCE.getCount_AllOf();

		/**
		 * The meta object literal for the '<em><b>Count</b></em>' containment reference feature.
		 */
		EReference COUNT__COUNT = eINSTANCE.getCount_Count();

		/**
		 * The meta object literal for the '<em><b>Not</b></em>' containment reference feature.
		 */
		EReference COUNT__NOT = eINSTANCE.getCount_Not();

		/**
		 * The meta object literal for the '<em><b>Imply</b></em>' containment reference feature.
		 */
		EReference COUNT__IMPLY = eINSTANCE.getCount_Imply();

		/**
		 * The meta object literal for the '<em><b>Is Register Set</b></em>' containment reference feature.
		 */
		EReference COUNT__IS_REGISTER_SET = eINSTANCE.getCount_IsRegisterSet();

		/**
		 * The meta object literal for the '<em><b>Is Connected</b></em>' containment reference feature.
		 */
		EReference COUNT__IS_CONNECTED = eINSTANCE.getCount_IsConnected();

		/**
		 * The meta object literal for the '<em><b>Is Functional Property Set</b></em>' containment reference feature.
		 */
		EReference COUNT__IS_FUNCTIONAL_PROPERTY_SET = eINSTANCE.getCount_IsFunctionalPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Enum Property Set</b></em>' containment reference feature.
		 */
		EReference COUNT__IS_ENUM_PROPERTY_SET = eINSTANCE.getCount_IsEnumPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Numeral Property Set</b></em>' containment reference feature.
		 */
		EReference COUNT__IS_NUMERAL_PROPERTY_SET = eINSTANCE.getCount_IsNumeralPropertySet();

		/**
		 * The meta object literal for the '<em><b>Max</b></em>' attribute feature.
		 */
		EAttribute COUNT__MAX = eINSTANCE.getCount_Max();

		/**
		 * The meta object literal for the '<em><b>Min</b></em>' attribute feature.
		 */
		EAttribute COUNT__MIN = eINSTANCE.getCount_Min();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl <em>Disallow</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.DisallowImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getDisallow()
		 */
		EClass DISALLOW = eINSTANCE.getDisallow();

		/**
		 * The meta object literal for the '<em><b>Bit Field</b></em>' attribute feature.
		 */
		EAttribute DISALLOW__BIT_FIELD = eINSTANCE.getDisallow_BitField();

		/**
		 * The meta object literal for the '<em><b>Bit Field Mask</b></em>' attribute feature.
		 */
		EAttribute DISALLOW__BIT_FIELD_MASK = eINSTANCE.getDisallow_BitFieldMask();

		/**
		 * The meta object literal for the '<em><b>Bit Field Value</b></em>' attribute feature.
		 */
		EAttribute DISALLOW__BIT_FIELD_VALUE = eINSTANCE.getDisallow_BitFieldValue();

		/**
		 * The meta object literal for the '<em><b>Configuration Step</b></em>' attribute feature.
		 */
		EAttribute DISALLOW__CONFIGURATION_STEP = eINSTANCE.getDisallow_ConfigurationStep();

		/**
		 * The meta object literal for the '<em><b>Conflict Level</b></em>' attribute feature.
		 */
		EAttribute DISALLOW__CONFLICT_LEVEL = eINSTANCE.getDisallow_ConflictLevel();

		/**
		 * The meta object literal for the '<em><b>Conflict Message</b></em>' attribute feature.
		 */
		EAttribute DISALLOW__CONFLICT_MESSAGE = eINSTANCE.getDisallow_ConflictMessage();

		/**
		 * The meta object literal for the '<em><b>Register</b></em>' attribute feature.
		 */
		EAttribute DISALLOW__REGISTER = eINSTANCE.getDisallow_Register();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl <em>Except Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExceptTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExceptType()
		 */
		EClass EXCEPT_TYPE = eINSTANCE.getExceptType();

		/**
		 * The meta object literal for the '<em><b>Group</b></em>' attribute feature.
		 */
		EAttribute EXCEPT_TYPE__GROUP = eINSTANCE.getExceptType_Group();

		/**
		 * The meta object literal for the '<em><b>Peripheral Signal Ref</b></em>' containment reference feature.
		 */
		EReference EXCEPT_TYPE__PERIPHERAL_SIGNAL_REF = eINSTANCE.getExceptType_PeripheralSignalRef();

		/**
		 * The meta object literal for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference feature.
		 */
		EReference EXCEPT_TYPE__UNROUTED_PIN_FUNCTION_REF = eINSTANCE.getExceptType_UnroutedPinFunctionRef();

		/**
		 * The meta object literal for the '<em><b>All Peripheral Signal Refs</b></em>' containment reference feature.
		 */
		EReference EXCEPT_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = eINSTANCE.getExceptType_AllPeripheralSignalRefs();

		/**
		 * The meta object literal for the '<em><b>Peripheral Type Signal Ref</b></em>' containment reference feature.
		 */
		EReference EXCEPT_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = eINSTANCE.getExceptType_PeripheralTypeSignalRef();

		/**
		 * The meta object literal for the '<em><b>All Peripheral Type Signal Refs</b></em>' containment reference feature.
		 */
		EReference EXCEPT_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = eINSTANCE.getExceptType_AllPeripheralTypeSignalRefs();

		/**
		 * The meta object literal for the '<em><b>Signal Mode Refs</b></em>' containment reference list feature.
		 */
		EReference EXCEPT_TYPE__SIGNAL_MODE_REFS = eINSTANCE.getExceptType_SignalModeRefs();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExclusivityValidationTypeImpl <em>Exclusivity Validation Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExclusivityValidationTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExclusivityValidationType()
		 */
		EClass EXCLUSIVITY_VALIDATION_TYPE = eINSTANCE.getExclusivityValidationType();

		/**
		 * The meta object literal for the '<em><b>Group</b></em>' attribute feature.
		 */
		EAttribute EXCLUSIVITY_VALIDATION_TYPE__GROUP = eINSTANCE.getExclusivityValidationType_Group();

		/**
		 * The meta object literal for the '<em><b>Peripheral Signal Ref</b></em>' containment reference feature.
		 */
		EReference EXCLUSIVITY_VALIDATION_TYPE__PERIPHERAL_SIGNAL_REF = eINSTANCE.getExclusivityValidationType_PeripheralSignalRef();

		/**
		 * The meta object literal for the '<em><b>Non Peripheral Pin Function Ref</b></em>' containment reference feature.
		 */
		EReference EXCLUSIVITY_VALIDATION_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF = eINSTANCE.getExclusivityValidationType_NonPeripheralPinFunctionRef();

		/**
		 * The meta object literal for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference feature.
		 */
		EReference EXCLUSIVITY_VALIDATION_TYPE__UNROUTED_PIN_FUNCTION_REF = eINSTANCE.getExclusivityValidationType_UnroutedPinFunctionRef();

		/**
		 * The meta object literal for the '<em><b>All Peripheral Signal Refs</b></em>' containment reference feature.
		 */
		EReference EXCLUSIVITY_VALIDATION_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = eINSTANCE.getExclusivityValidationType_AllPeripheralSignalRefs();

		/**
		 * The meta object literal for the '<em><b>Peripheral Type Signal Ref</b></em>' containment reference feature.
		 */
		EReference EXCLUSIVITY_VALIDATION_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = eINSTANCE.getExclusivityValidationType_PeripheralTypeSignalRef();

		/**
		 * The meta object literal for the '<em><b>All Peripheral Type Signal Refs</b></em>' containment reference feature.
		 */
		EReference EXCLUSIVITY_VALIDATION_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = eINSTANCE.getExclusivityValidationType_AllPeripheralTypeSignalRefs();

		/**
		 * The meta object literal for the '<em><b>Conflict Level</b></em>' attribute feature.
		 */
		EAttribute EXCLUSIVITY_VALIDATION_TYPE__CONFLICT_LEVEL = eINSTANCE.getExclusivityValidationType_ConflictLevel();

		/**
		 * The meta object literal for the '<em><b>Conflict Message</b></em>' attribute feature.
		 */
		EAttribute EXCLUSIVITY_VALIDATION_TYPE__CONFLICT_MESSAGE = eINSTANCE.getExclusivityValidationType_ConflictMessage();

		/**
		 * The meta object literal for the '<em><b>Directions</b></em>' attribute feature.
		 */
		EAttribute EXCLUSIVITY_VALIDATION_TYPE__DIRECTIONS = eINSTANCE.getExclusivityValidationType_Directions();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl <em>Exp Interval Mapping Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpIntervalMappingTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpIntervalMappingType()
		 */
		EClass EXP_INTERVAL_MAPPING_TYPE = eINSTANCE.getExpIntervalMappingType();

		/**
		 * The meta object literal for the '<em><b>Hi Input Value</b></em>' attribute feature.
		 */
		EAttribute EXP_INTERVAL_MAPPING_TYPE__HI_INPUT_VALUE = eINSTANCE.getExpIntervalMappingType_HiInputValue();

		/**
		 * The meta object literal for the '<em><b>Hi Output Value Log2</b></em>' attribute feature.
		 */
		EAttribute EXP_INTERVAL_MAPPING_TYPE__HI_OUTPUT_VALUE_LOG2 = eINSTANCE.getExpIntervalMappingType_HiOutputValueLog2();

		/**
		 * The meta object literal for the '<em><b>Input Value Step</b></em>' attribute feature.
		 */
		EAttribute EXP_INTERVAL_MAPPING_TYPE__INPUT_VALUE_STEP = eINSTANCE.getExpIntervalMappingType_InputValueStep();

		/**
		 * The meta object literal for the '<em><b>Lo Input Value</b></em>' attribute feature.
		 */
		EAttribute EXP_INTERVAL_MAPPING_TYPE__LO_INPUT_VALUE = eINSTANCE.getExpIntervalMappingType_LoInputValue();

		/**
		 * The meta object literal for the '<em><b>Lo Output Value Log2</b></em>' attribute feature.
		 */
		EAttribute EXP_INTERVAL_MAPPING_TYPE__LO_OUTPUT_VALUE_LOG2 = eINSTANCE.getExpIntervalMappingType_LoOutputValueLog2();

		/**
		 * The meta object literal for the '<em><b>Output Value Log2 Step</b></em>' attribute feature.
		 */
		EAttribute EXP_INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_LOG2_STEP = eINSTANCE.getExpIntervalMappingType_OutputValueLog2Step();

		/**
		 * The meta object literal for the '<em><b>Output Value Offset</b></em>' attribute feature.
		 */
		EAttribute EXP_INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_OFFSET = eINSTANCE.getExpIntervalMappingType_OutputValueOffset();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExprAssignImpl <em>Expr Assign</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExprAssignImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExprAssign()
		 */
		EClass EXPR_ASSIGN = eINSTANCE.getExprAssign();

		/**
		 * The meta object literal for the '<em><b>Value Mask</b></em>' attribute feature.
		 */
		EAttribute EXPR_ASSIGN__VALUE_MASK = eINSTANCE.getExprAssign_ValueMask();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionAddTypeImpl <em>Expression Add Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionAddTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionAddType()
		 */
		EClass EXPRESSION_ADD_TYPE = eINSTANCE.getExpressionAddType();

		/**
		 * The meta object literal for the '<em><b>Expression Node</b></em>' attribute feature.
		 */
		EAttribute EXPRESSION_ADD_TYPE__EXPRESSION_NODE = eINSTANCE.getExpressionAddType_ExpressionNode();

		/**
		 * The meta object literal for the '<em><b>Property Value</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__PROPERTY_VALUE = eINSTANCE.getExpressionAddType_PropertyValue();

		/**
		 * The meta object literal for the '<em><b>Const</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__CONST = eINSTANCE.getExpressionAddType_Const();

		/**
		 * The meta object literal for the '<em><b>Add</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__ADD = eINSTANCE.getExpressionAddType_Add();

		/**
		 * The meta object literal for the '<em><b>Sub</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__SUB = eINSTANCE.getExpressionAddType_Sub();

		/**
		 * The meta object literal for the '<em><b>Mul</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__MUL = eINSTANCE.getExpressionAddType_Mul();

		/**
		 * The meta object literal for the '<em><b>Div</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__DIV = eINSTANCE.getExpressionAddType_Div();

		/**
		 * The meta object literal for the '<em><b>Bitwise And</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__BITWISE_AND = eINSTANCE.getExpressionAddType_BitwiseAnd();

		/**
		 * The meta object literal for the '<em><b>Bitwise Or</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__BITWISE_OR = eINSTANCE.getExpressionAddType_BitwiseOr();

		/**
		 * The meta object literal for the '<em><b>Right Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__RIGHT_SHIFT = eINSTANCE.getExpressionAddType_RightShift();

		/**
		 * The meta object literal for the '<em><b>Left Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__LEFT_SHIFT = eINSTANCE.getExpressionAddType_LeftShift();

		/**
		 * The meta object literal for the '<em><b>Mapping</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_ADD_TYPE__MAPPING = eINSTANCE.getExpressionAddType_Mapping();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionBitwiseAndTypeImpl <em>Expression Bitwise And Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionBitwiseAndTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionBitwiseAndType()
		 */
		EClass EXPRESSION_BITWISE_AND_TYPE = eINSTANCE.getExpressionBitwiseAndType();

		/**
		 * The meta object literal for the '<em><b>Expression Node</b></em>' attribute feature.
		 */
		EAttribute EXPRESSION_BITWISE_AND_TYPE__EXPRESSION_NODE = eINSTANCE.getExpressionBitwiseAndType_ExpressionNode();

		/**
		 * The meta object literal for the '<em><b>Property Value</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__PROPERTY_VALUE = eINSTANCE.getExpressionBitwiseAndType_PropertyValue();

		/**
		 * The meta object literal for the '<em><b>Const</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__CONST = eINSTANCE.getExpressionBitwiseAndType_Const();

		/**
		 * The meta object literal for the '<em><b>Add</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__ADD = eINSTANCE.getExpressionBitwiseAndType_Add();

		/**
		 * The meta object literal for the '<em><b>Sub</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__SUB = eINSTANCE.getExpressionBitwiseAndType_Sub();

		/**
		 * The meta object literal for the '<em><b>Mul</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__MUL = eINSTANCE.getExpressionBitwiseAndType_Mul();

		/**
		 * The meta object literal for the '<em><b>Div</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__DIV = eINSTANCE.getExpressionBitwiseAndType_Div();

		/**
		 * The meta object literal for the '<em><b>Bitwise And</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__BITWISE_AND = eINSTANCE.getExpressionBitwiseAndType_BitwiseAnd();

		/**
		 * The meta object literal for the '<em><b>Bitwise Or</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__BITWISE_OR = eINSTANCE.getExpressionBitwiseAndType_BitwiseOr();

		/**
		 * The meta object literal for the '<em><b>Right Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__RIGHT_SHIFT = eINSTANCE.getExpressionBitwiseAndType_RightShift();

		/**
		 * The meta object literal for the '<em><b>Left Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__LEFT_SHIFT = eINSTANCE.getExpressionBitwiseAndType_LeftShift();

		/**
		 * The meta object literal for the '<em><b>Mapping</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_AND_TYPE__MAPPING = eINSTANCE.getExpressionBitwiseAndType_Mapping();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionBitwiseOrTypeImpl <em>Expression Bitwise Or Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionBitwiseOrTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionBitwiseOrType()
		 */
		EClass EXPRESSION_BITWISE_OR_TYPE = eINSTANCE.getExpressionBitwiseOrType();

		/**
		 * The meta object literal for the '<em><b>Expression Node</b></em>' attribute feature.
		 */
		EAttribute EXPRESSION_BITWISE_OR_TYPE__EXPRESSION_NODE = eINSTANCE.getExpressionBitwiseOrType_ExpressionNode();

		/**
		 * The meta object literal for the '<em><b>Property Value</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__PROPERTY_VALUE = eINSTANCE.getExpressionBitwiseOrType_PropertyValue();

		/**
		 * The meta object literal for the '<em><b>Const</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__CONST = eINSTANCE.getExpressionBitwiseOrType_Const();

		/**
		 * The meta object literal for the '<em><b>Add</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__ADD = eINSTANCE.getExpressionBitwiseOrType_Add();

		/**
		 * The meta object literal for the '<em><b>Sub</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__SUB = eINSTANCE.getExpressionBitwiseOrType_Sub();

		/**
		 * The meta object literal for the '<em><b>Mul</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__MUL = eINSTANCE.getExpressionBitwiseOrType_Mul();

		/**
		 * The meta object literal for the '<em><b>Div</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__DIV = eINSTANCE.getExpressionBitwiseOrType_Div();

		/**
		 * The meta object literal for the '<em><b>Bitwise And</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__BITWISE_AND = eINSTANCE.getExpressionBitwiseOrType_BitwiseAnd();

		/**
		 * The meta object literal for the '<em><b>Bitwise Or</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__BITWISE_OR = eINSTANCE.getExpressionBitwiseOrType_BitwiseOr();

		/**
		 * The meta object literal for the '<em><b>Right Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__RIGHT_SHIFT = eINSTANCE.getExpressionBitwiseOrType_RightShift();

		/**
		 * The meta object literal for the '<em><b>Left Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__LEFT_SHIFT = eINSTANCE.getExpressionBitwiseOrType_LeftShift();

		/**
		 * The meta object literal for the '<em><b>Mapping</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_BITWISE_OR_TYPE__MAPPING = eINSTANCE.getExpressionBitwiseOrType_Mapping();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionConstTypeImpl <em>Expression Const Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionConstTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionConstType()
		 */
		EClass EXPRESSION_CONST_TYPE = eINSTANCE.getExpressionConstType();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 */
		EAttribute EXPRESSION_CONST_TYPE__VALUE = eINSTANCE.getExpressionConstType_Value();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionDivTypeImpl <em>Expression Div Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionDivTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionDivType()
		 */
		EClass EXPRESSION_DIV_TYPE = eINSTANCE.getExpressionDivType();

		/**
		 * The meta object literal for the '<em><b>Expression Node</b></em>' attribute feature.
		 */
		EAttribute EXPRESSION_DIV_TYPE__EXPRESSION_NODE = eINSTANCE.getExpressionDivType_ExpressionNode();

		/**
		 * The meta object literal for the '<em><b>Property Value</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__PROPERTY_VALUE = eINSTANCE.getExpressionDivType_PropertyValue();

		/**
		 * The meta object literal for the '<em><b>Const</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__CONST = eINSTANCE.getExpressionDivType_Const();

		/**
		 * The meta object literal for the '<em><b>Add</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__ADD = eINSTANCE.getExpressionDivType_Add();

		/**
		 * The meta object literal for the '<em><b>Sub</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__SUB = eINSTANCE.getExpressionDivType_Sub();

		/**
		 * The meta object literal for the '<em><b>Mul</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__MUL = eINSTANCE.getExpressionDivType_Mul();

		/**
		 * The meta object literal for the '<em><b>Div</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__DIV = eINSTANCE.getExpressionDivType_Div();

		/**
		 * The meta object literal for the '<em><b>Bitwise And</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__BITWISE_AND = eINSTANCE.getExpressionDivType_BitwiseAnd();

		/**
		 * The meta object literal for the '<em><b>Bitwise Or</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__BITWISE_OR = eINSTANCE.getExpressionDivType_BitwiseOr();

		/**
		 * The meta object literal for the '<em><b>Right Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__RIGHT_SHIFT = eINSTANCE.getExpressionDivType_RightShift();

		/**
		 * The meta object literal for the '<em><b>Left Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__LEFT_SHIFT = eINSTANCE.getExpressionDivType_LeftShift();

		/**
		 * The meta object literal for the '<em><b>Mapping</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_DIV_TYPE__MAPPING = eINSTANCE.getExpressionDivType_Mapping();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionInputTypeImpl <em>Expression Input Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionInputTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionInputType()
		 */
		EClass EXPRESSION_INPUT_TYPE = eINSTANCE.getExpressionInputType();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl <em>Expression Left Shift Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionLeftShiftTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionLeftShiftType()
		 */
		EClass EXPRESSION_LEFT_SHIFT_TYPE = eINSTANCE.getExpressionLeftShiftType();

		/**
		 * The meta object literal for the '<em><b>Expression Node</b></em>' attribute feature.
		 */
		EAttribute EXPRESSION_LEFT_SHIFT_TYPE__EXPRESSION_NODE = eINSTANCE.getExpressionLeftShiftType_ExpressionNode();

		/**
		 * The meta object literal for the '<em><b>Property Value</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__PROPERTY_VALUE = eINSTANCE.getExpressionLeftShiftType_PropertyValue();

		/**
		 * The meta object literal for the '<em><b>Const</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__CONST = eINSTANCE.getExpressionLeftShiftType_Const();

		/**
		 * The meta object literal for the '<em><b>Add</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__ADD = eINSTANCE.getExpressionLeftShiftType_Add();

		/**
		 * The meta object literal for the '<em><b>Sub</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__SUB = eINSTANCE.getExpressionLeftShiftType_Sub();

		/**
		 * The meta object literal for the '<em><b>Mul</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__MUL = eINSTANCE.getExpressionLeftShiftType_Mul();

		/**
		 * The meta object literal for the '<em><b>Div</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__DIV = eINSTANCE.getExpressionLeftShiftType_Div();

		/**
		 * The meta object literal for the '<em><b>Bitwise And</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_AND = eINSTANCE.getExpressionLeftShiftType_BitwiseAnd();

		/**
		 * The meta object literal for the '<em><b>Bitwise Or</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_OR = eINSTANCE.getExpressionLeftShiftType_BitwiseOr();

		/**
		 * The meta object literal for the '<em><b>Right Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__RIGHT_SHIFT = eINSTANCE.getExpressionLeftShiftType_RightShift();

		/**
		 * The meta object literal for the '<em><b>Left Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__LEFT_SHIFT = eINSTANCE.getExpressionLeftShiftType_LeftShift();

		/**
		 * The meta object literal for the '<em><b>Mapping</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_LEFT_SHIFT_TYPE__MAPPING = eINSTANCE.getExpressionLeftShiftType_Mapping();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionMulTypeImpl <em>Expression Mul Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionMulTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionMulType()
		 */
		EClass EXPRESSION_MUL_TYPE = eINSTANCE.getExpressionMulType();

		/**
		 * The meta object literal for the '<em><b>Expression Node</b></em>' attribute feature.
		 */
		EAttribute EXPRESSION_MUL_TYPE__EXPRESSION_NODE = eINSTANCE.getExpressionMulType_ExpressionNode();

		/**
		 * The meta object literal for the '<em><b>Property Value</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__PROPERTY_VALUE = eINSTANCE.getExpressionMulType_PropertyValue();

		/**
		 * The meta object literal for the '<em><b>Const</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__CONST = eINSTANCE.getExpressionMulType_Const();

		/**
		 * The meta object literal for the '<em><b>Add</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__ADD = eINSTANCE.getExpressionMulType_Add();

		/**
		 * The meta object literal for the '<em><b>Sub</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__SUB = eINSTANCE.getExpressionMulType_Sub();

		/**
		 * The meta object literal for the '<em><b>Mul</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__MUL = eINSTANCE.getExpressionMulType_Mul();

		/**
		 * The meta object literal for the '<em><b>Div</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__DIV = eINSTANCE.getExpressionMulType_Div();

		/**
		 * The meta object literal for the '<em><b>Bitwise And</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__BITWISE_AND = eINSTANCE.getExpressionMulType_BitwiseAnd();

		/**
		 * The meta object literal for the '<em><b>Bitwise Or</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__BITWISE_OR = eINSTANCE.getExpressionMulType_BitwiseOr();

		/**
		 * The meta object literal for the '<em><b>Right Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__RIGHT_SHIFT = eINSTANCE.getExpressionMulType_RightShift();

		/**
		 * The meta object literal for the '<em><b>Left Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__LEFT_SHIFT = eINSTANCE.getExpressionMulType_LeftShift();

		/**
		 * The meta object literal for the '<em><b>Mapping</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_MUL_TYPE__MAPPING = eINSTANCE.getExpressionMulType_Mapping();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionNodeTypeImpl <em>Expression Node Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionNodeTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionNodeType()
		 */
		EClass EXPRESSION_NODE_TYPE = eINSTANCE.getExpressionNodeType();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionRightShiftTypeImpl <em>Expression Right Shift Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionRightShiftTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionRightShiftType()
		 */
		EClass EXPRESSION_RIGHT_SHIFT_TYPE = eINSTANCE.getExpressionRightShiftType();

		/**
		 * The meta object literal for the '<em><b>Expression Node</b></em>' attribute feature.
		 */
		EAttribute EXPRESSION_RIGHT_SHIFT_TYPE__EXPRESSION_NODE = eINSTANCE.getExpressionRightShiftType_ExpressionNode();

		/**
		 * The meta object literal for the '<em><b>Property Value</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__PROPERTY_VALUE = eINSTANCE.getExpressionRightShiftType_PropertyValue();

		/**
		 * The meta object literal for the '<em><b>Const</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__CONST = eINSTANCE.getExpressionRightShiftType_Const();

		/**
		 * The meta object literal for the '<em><b>Add</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__ADD = eINSTANCE.getExpressionRightShiftType_Add();

		/**
		 * The meta object literal for the '<em><b>Sub</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__SUB = eINSTANCE.getExpressionRightShiftType_Sub();

		/**
		 * The meta object literal for the '<em><b>Mul</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__MUL = eINSTANCE.getExpressionRightShiftType_Mul();

		/**
		 * The meta object literal for the '<em><b>Div</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__DIV = eINSTANCE.getExpressionRightShiftType_Div();

		/**
		 * The meta object literal for the '<em><b>Bitwise And</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__BITWISE_AND = eINSTANCE.getExpressionRightShiftType_BitwiseAnd();

		/**
		 * The meta object literal for the '<em><b>Bitwise Or</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__BITWISE_OR = eINSTANCE.getExpressionRightShiftType_BitwiseOr();

		/**
		 * The meta object literal for the '<em><b>Right Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__RIGHT_SHIFT = eINSTANCE.getExpressionRightShiftType_RightShift();

		/**
		 * The meta object literal for the '<em><b>Left Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__LEFT_SHIFT = eINSTANCE.getExpressionRightShiftType_LeftShift();

		/**
		 * The meta object literal for the '<em><b>Mapping</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__MAPPING = eINSTANCE.getExpressionRightShiftType_Mapping();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingNodeTypeImpl <em>Mapping Node Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingNodeTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMappingNodeType()
		 */
		EClass MAPPING_NODE_TYPE = eINSTANCE.getMappingNodeType();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionSubTypeImpl <em>Expression Sub Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ExpressionSubTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getExpressionSubType()
		 */
		EClass EXPRESSION_SUB_TYPE = eINSTANCE.getExpressionSubType();

		/**
		 * The meta object literal for the '<em><b>Expression Node</b></em>' attribute feature.
		 */
		EAttribute EXPRESSION_SUB_TYPE__EXPRESSION_NODE = eINSTANCE.getExpressionSubType_ExpressionNode();

		/**
		 * The meta object literal for the '<em><b>Property Value</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__PROPERTY_VALUE = eINSTANCE.getExpressionSubType_PropertyValue();

		/**
		 * The meta object literal for the '<em><b>Const</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__CONST = eINSTANCE.getExpressionSubType_Const();

		/**
		 * The meta object literal for the '<em><b>Add</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__ADD = eINSTANCE.getExpressionSubType_Add();

		/**
		 * The meta object literal for the '<em><b>Sub</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__SUB = eINSTANCE.getExpressionSubType_Sub();

		/**
		 * The meta object literal for the '<em><b>Mul</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__MUL = eINSTANCE.getExpressionSubType_Mul();

		/**
		 * The meta object literal for the '<em><b>Div</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__DIV = eINSTANCE.getExpressionSubType_Div();

		/**
		 * The meta object literal for the '<em><b>Bitwise And</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__BITWISE_AND = eINSTANCE.getExpressionSubType_BitwiseAnd();

		/**
		 * The meta object literal for the '<em><b>Bitwise Or</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__BITWISE_OR = eINSTANCE.getExpressionSubType_BitwiseOr();

		/**
		 * The meta object literal for the '<em><b>Right Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__RIGHT_SHIFT = eINSTANCE.getExpressionSubType_RightShift();

		/**
		 * The meta object literal for the '<em><b>Left Shift</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__LEFT_SHIFT = eINSTANCE.getExpressionSubType_LeftShift();

		/**
		 * The meta object literal for the '<em><b>Mapping</b></em>' containment reference feature.
		 */
		EReference EXPRESSION_SUB_TYPE__MAPPING = eINSTANCE.getExpressionSubType_Mapping();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl <em>Functional Properties Set For Active Connections Only Validation</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getFunctionalPropertiesSetForActiveConnectionsOnlyValidation()
		 */
		EClass FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION = eINSTANCE.getFunctionalPropertiesSetForActiveConnectionsOnlyValidation();

		/**
		 * The meta object literal for the '<em><b>Conflict Level</b></em>' attribute feature.
		 */
		EAttribute FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_LEVEL = eINSTANCE.getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_ConflictLevel();

		/**
		 * The meta object literal for the '<em><b>Conflict Reason</b></em>' attribute feature.
		 */
		EAttribute FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__CONFLICT_REASON = eINSTANCE.getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_ConflictReason();

		/**
		 * The meta object literal for the '<em><b>Validate</b></em>' attribute feature.
		 */
		EAttribute FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION__VALIDATE = eINSTANCE.getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_Validate();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesTypeImpl <em>Functional Properties Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getFunctionalPropertiesType()
		 */
		EClass FUNCTIONAL_PROPERTIES_TYPE = eINSTANCE.getFunctionalPropertiesType();

		/**
		 * The meta object literal for the '<em><b>Functional Property</b></em>' containment reference list feature.
		 */
		EReference FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY = eINSTANCE.getFunctionalPropertiesType_FunctionalProperty();

		/**
		 * The meta object literal for the '<em><b>Level</b></em>' attribute feature.
		 */
		EAttribute FUNCTIONAL_PROPERTIES_TYPE__LEVEL = eINSTANCE.getFunctionalPropertiesType_Level();

		/**
		 * The meta object literal for the '<em><b>Log</b></em>' attribute feature.
		 */
		EAttribute FUNCTIONAL_PROPERTIES_TYPE__LOG = eINSTANCE.getFunctionalPropertiesType_Log();

		/**
		 * The meta object literal for the '<em><b>Message</b></em>' attribute feature.
		 */
		EAttribute FUNCTIONAL_PROPERTIES_TYPE__MESSAGE = eINSTANCE.getFunctionalPropertiesType_Message();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertyRefTypeImpl <em>Functional Property Ref Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertyRefTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getFunctionalPropertyRefType()
		 */
		EClass FUNCTIONAL_PROPERTY_REF_TYPE = eINSTANCE.getFunctionalPropertyRefType();

		/**
		 * The meta object literal for the '<em><b>Functional Property</b></em>' attribute feature.
		 */
		EAttribute FUNCTIONAL_PROPERTY_REF_TYPE__FUNCTIONAL_PROPERTY = eINSTANCE.getFunctionalPropertyRefType_FunctionalProperty();

		/**
		 * The meta object literal for the '<em><b>State</b></em>' attribute feature.
		 */
		EAttribute FUNCTIONAL_PROPERTY_REF_TYPE__STATE = eINSTANCE.getFunctionalPropertyRefType_State();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertyTypeImpl <em>Functional Property Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertyTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getFunctionalPropertyType()
		 */
		EClass FUNCTIONAL_PROPERTY_TYPE = eINSTANCE.getFunctionalPropertyType();

		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
		 */
		EAttribute FUNCTIONAL_PROPERTY_TYPE__ID = eINSTANCE.getFunctionalPropertyType_Id();

		/**
		 * The meta object literal for the '<em><b>State</b></em>' attribute feature.
		 */
		EAttribute FUNCTIONAL_PROPERTY_TYPE__STATE = eINSTANCE.getFunctionalPropertyType_State();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.GlobalConfigurationTypeImpl <em>Global Configuration Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.GlobalConfigurationTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getGlobalConfigurationType()
		 */
		EClass GLOBAL_CONFIGURATION_TYPE = eINSTANCE.getGlobalConfigurationType();

		/**
		 * The meta object literal for the '<em><b>After Reset Values</b></em>' containment reference feature.
		 */
		EReference GLOBAL_CONFIGURATION_TYPE__AFTER_RESET_VALUES = eINSTANCE.getGlobalConfigurationType_AfterResetValues();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.GlobalConstraintsTypeImpl <em>Global Constraints Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.GlobalConstraintsTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getGlobalConstraintsType()
		 */
		EClass GLOBAL_CONSTRAINTS_TYPE = eINSTANCE.getGlobalConstraintsType();

		/**
		 * The meta object literal for the '<em><b>Assert</b></em>' containment reference feature.
		 */
		EReference GLOBAL_CONSTRAINTS_TYPE__ASSERT = eINSTANCE.getGlobalConstraintsType_Assert();

		/**
		 * The meta object literal for the '<em><b>Conflict</b></em>' containment reference feature.
		 */
		EReference GLOBAL_CONSTRAINTS_TYPE__CONFLICT = eINSTANCE.getGlobalConstraintsType_Conflict();

		/**
		 * The meta object literal for the '<em><b>Message</b></em>' containment reference feature.
		 */
		EReference GLOBAL_CONSTRAINTS_TYPE__MESSAGE = eINSTANCE.getGlobalConstraintsType_Message();

		/**
		 * The meta object literal for the '<em><b>One Item Per Routing Vector Validation</b></em>' containment reference feature.
		 */
		EReference GLOBAL_CONSTRAINTS_TYPE__ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION = eINSTANCE.getGlobalConstraintsType_OneItemPerRoutingVectorValidation();

		/**
		 * The meta object literal for the '<em><b>Functional Properties Set For Active Connections Only Validation</b></em>' containment reference feature.
		 */
		EReference GLOBAL_CONSTRAINTS_TYPE__FUNCTIONAL_PROPERTIES_SET_FOR_ACTIVE_CONNECTIONS_ONLY_VALIDATION = eINSTANCE.getGlobalConstraintsType_FunctionalPropertiesSetForActiveConnectionsOnlyValidation();

		/**
		 * The meta object literal for the '<em><b>Connections Exclusive For Directions Validation</b></em>' containment reference feature.
		 */
		EReference GLOBAL_CONSTRAINTS_TYPE__CONNECTIONS_EXCLUSIVE_FOR_DIRECTIONS_VALIDATION = eINSTANCE.getGlobalConstraintsType_ConnectionsExclusiveForDirectionsValidation();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.HasFunctionsTypeImpl <em>Has Functions Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.HasFunctionsTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getHasFunctionsType()
		 */
		EClass HAS_FUNCTIONS_TYPE = eINSTANCE.getHasFunctionsType();

		/**
		 * The meta object literal for the '<em><b>Group</b></em>' attribute feature.
		 */
		EAttribute HAS_FUNCTIONS_TYPE__GROUP = eINSTANCE.getHasFunctionsType_Group();

		/**
		 * The meta object literal for the '<em><b>Peripheral Signal Ref</b></em>' containment reference feature.
		 */
		EReference HAS_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF = eINSTANCE.getHasFunctionsType_PeripheralSignalRef();

		/**
		 * The meta object literal for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference feature.
		 */
		EReference HAS_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF = eINSTANCE.getHasFunctionsType_UnroutedPinFunctionRef();

		/**
		 * The meta object literal for the '<em><b>All Peripheral Signal Refs</b></em>' containment reference feature.
		 */
		EReference HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = eINSTANCE.getHasFunctionsType_AllPeripheralSignalRefs();

		/**
		 * The meta object literal for the '<em><b>Peripheral Type Signal Ref</b></em>' containment reference feature.
		 */
		EReference HAS_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = eINSTANCE.getHasFunctionsType_PeripheralTypeSignalRef();

		/**
		 * The meta object literal for the '<em><b>All Peripheral Type Signal Refs</b></em>' containment reference feature.
		 */
		EReference HAS_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = eINSTANCE.getHasFunctionsType_AllPeripheralTypeSignalRefs();

		/**
		 * The meta object literal for the '<em><b>Signal Mode Refs</b></em>' containment reference list feature.
		 */
		EReference HAS_FUNCTIONS_TYPE__SIGNAL_MODE_REFS = eINSTANCE.getHasFunctionsType_SignalModeRefs();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl <em>Imply</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ImplyImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getImply()
		 */
		EClass IMPLY = eINSTANCE.getImply();

		/**
		 * The meta object literal for the '<em><b>Constraint Expression Element</b></em>' attribute feature.
		 */
		EAttribute IMPLY__CONSTRAINT_EXPRESSION_ELEMENT = eINSTANCE.getImply_ConstraintExpressionElement();

		/**
		 * The meta object literal for the '<em><b>One Of</b></em>' containment reference feature.
		 */
		EReference IMPLY__ONE_OF = eINSTANCE.getImply_OneOf();

		/**
		 * The meta object literal for the '<em><b>Any Of</b></em>' containment reference feature.
		 */
		EReference IMPLY__ANY_OF = eINSTANCE.getImply_AnyOf();

		/**
		 * The meta object literal for the '<em><b>All Of</b></em>' containment reference feature.
		 */
		EReference IMPLY__ALL_OF = eINSTANCE.getImply_AllOf();

		/**
		 * The meta object literal for the '<em><b>Count</b></em>' containment reference feature.
		 */
		EReference IMPLY__COUNT = eINSTANCE.getImply_Count();

		/**
		 * The meta object literal for the '<em><b>Not</b></em>' containment reference feature.
		 */
		EReference IMPLY__NOT = eINSTANCE.getImply_Not();

		/**
		 * The meta object literal for the '<em><b>Imply</b></em>' containment reference feature.
		 */
		EReference IMPLY__IMPLY = eINSTANCE.getImply_Imply();

		/**
		 * The meta object literal for the '<em><b>Is Register Set</b></em>' containment reference feature.
		 */
		EReference IMPLY__IS_REGISTER_SET = eINSTANCE.getImply_IsRegisterSet();

		/**
		 * The meta object literal for the '<em><b>Is Connected</b></em>' containment reference feature.
		 */
		EReference IMPLY__IS_CONNECTED = eINSTANCE.getImply_IsConnected();

		/**
		 * The meta object literal for the '<em><b>Is Functional Property Set</b></em>' containment reference feature.
		 */
		EReference IMPLY__IS_FUNCTIONAL_PROPERTY_SET = eINSTANCE.getImply_IsFunctionalPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Enum Property Set</b></em>' containment reference feature.
		 */
		EReference IMPLY__IS_ENUM_PROPERTY_SET = eINSTANCE.getImply_IsEnumPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Numeral Property Set</b></em>' containment reference feature.
		 */
		EReference IMPLY__IS_NUMERAL_PROPERTY_SET = eINSTANCE.getImply_IsNumeralPropertySet();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IntervalMappingTypeImpl <em>Interval Mapping Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IntervalMappingTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIntervalMappingType()
		 */
		EClass INTERVAL_MAPPING_TYPE = eINSTANCE.getIntervalMappingType();

		/**
		 * The meta object literal for the '<em><b>Hi Input Value</b></em>' attribute feature.
		 */
		EAttribute INTERVAL_MAPPING_TYPE__HI_INPUT_VALUE = eINSTANCE.getIntervalMappingType_HiInputValue();

		/**
		 * The meta object literal for the '<em><b>Hi Output Value</b></em>' attribute feature.
		 */
		EAttribute INTERVAL_MAPPING_TYPE__HI_OUTPUT_VALUE = eINSTANCE.getIntervalMappingType_HiOutputValue();

		/**
		 * The meta object literal for the '<em><b>Input Value Step</b></em>' attribute feature.
		 */
		EAttribute INTERVAL_MAPPING_TYPE__INPUT_VALUE_STEP = eINSTANCE.getIntervalMappingType_InputValueStep();

		/**
		 * The meta object literal for the '<em><b>Lo Input Value</b></em>' attribute feature.
		 */
		EAttribute INTERVAL_MAPPING_TYPE__LO_INPUT_VALUE = eINSTANCE.getIntervalMappingType_LoInputValue();

		/**
		 * The meta object literal for the '<em><b>Lo Output Value</b></em>' attribute feature.
		 */
		EAttribute INTERVAL_MAPPING_TYPE__LO_OUTPUT_VALUE = eINSTANCE.getIntervalMappingType_LoOutputValue();

		/**
		 * The meta object literal for the '<em><b>Output Value Step</b></em>' attribute feature.
		 */
		EAttribute INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_STEP = eINSTANCE.getIntervalMappingType_OutputValueStep();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsConnectedImpl <em>Is Connected</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsConnectedImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIsConnected()
		 */
		EClass IS_CONNECTED = eINSTANCE.getIsConnected();

		/**
		 * The meta object literal for the '<em><b>Peripheral Signal Ref</b></em>' containment reference feature.
		 */
		EReference IS_CONNECTED__PERIPHERAL_SIGNAL_REF = eINSTANCE.getIsConnected_PeripheralSignalRef();

		/**
		 * The meta object literal for the '<em><b>Non Peripheral Pin Function Ref</b></em>' containment reference feature.
		 */
		EReference IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF = eINSTANCE.getIsConnected_NonPeripheralPinFunctionRef();

		/**
		 * The meta object literal for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference feature.
		 */
		EReference IS_CONNECTED__UNROUTED_PIN_FUNCTION_REF = eINSTANCE.getIsConnected_UnroutedPinFunctionRef();

		/**
		 * The meta object literal for the '<em><b>Pin Name</b></em>' attribute feature.
		 */
		EAttribute IS_CONNECTED__PIN_NAME = eINSTANCE.getIsConnected_PinName();

		/**
		 * The meta object literal for the '<em><b>Signal Route Ref</b></em>' attribute feature.
		 */
		EAttribute IS_CONNECTED__SIGNAL_ROUTE_REF = eINSTANCE.getIsConnected_SignalRouteRef();

		/**
		 * The meta object literal for the '<em><b>Configuration</b></em>' attribute feature.
		 */
		EAttribute IS_CONNECTED__CONFIGURATION = eINSTANCE.getIsConnected_Configuration();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsEnumPropertySetImpl <em>Is Enum Property Set</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsEnumPropertySetImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIsEnumPropertySet()
		 */
		EClass IS_ENUM_PROPERTY_SET = eINSTANCE.getIsEnumPropertySet();

		/**
		 * The meta object literal for the '<em><b>Property Id</b></em>' attribute feature.
		 */
		EAttribute IS_ENUM_PROPERTY_SET__PROPERTY_ID = eINSTANCE.getIsEnumPropertySet_PropertyId();

		/**
		 * The meta object literal for the '<em><b>State Id</b></em>' attribute feature.
		 */
		EAttribute IS_ENUM_PROPERTY_SET__STATE_ID = eINSTANCE.getIsEnumPropertySet_StateId();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsFunctionalPropertyConfiguredImpl <em>Is Functional Property Configured</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsFunctionalPropertyConfiguredImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIsFunctionalPropertyConfigured()
		 */
		EClass IS_FUNCTIONAL_PROPERTY_CONFIGURED = eINSTANCE.getIsFunctionalPropertyConfigured();

		/**
		 * The meta object literal for the '<em><b>Functional Property Ref</b></em>' containment reference feature.
		 */
		EReference IS_FUNCTIONAL_PROPERTY_CONFIGURED__FUNCTIONAL_PROPERTY_REF = eINSTANCE.getIsFunctionalPropertyConfigured_FunctionalPropertyRef();

		/**
		 * The meta object literal for the '<em><b>Pin Name</b></em>' attribute feature.
		 */
		EAttribute IS_FUNCTIONAL_PROPERTY_CONFIGURED__PIN_NAME = eINSTANCE.getIsFunctionalPropertyConfigured_PinName();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsNumeralPropertySetImpl <em>Is Numeral Property Set</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsNumeralPropertySetImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIsNumeralPropertySet()
		 */
		EClass IS_NUMERAL_PROPERTY_SET = eINSTANCE.getIsNumeralPropertySet();

		/**
		 * The meta object literal for the '<em><b>Property Id</b></em>' attribute feature.
		 */
		EAttribute IS_NUMERAL_PROPERTY_SET__PROPERTY_ID = eINSTANCE.getIsNumeralPropertySet_PropertyId();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 */
		EAttribute IS_NUMERAL_PROPERTY_SET__VALUE = eINSTANCE.getIsNumeralPropertySet_Value();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsRegisterSetImpl <em>Is Register Set</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.IsRegisterSetImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getIsRegisterSet()
		 */
		EClass IS_REGISTER_SET = eINSTANCE.getIsRegisterSet();

		/**
		 * The meta object literal for the '<em><b>Bit Field</b></em>' attribute feature.
		 */
		EAttribute IS_REGISTER_SET__BIT_FIELD = eINSTANCE.getIsRegisterSet_BitField();

		/**
		 * The meta object literal for the '<em><b>Bit Field Mask</b></em>' attribute feature.
		 */
		EAttribute IS_REGISTER_SET__BIT_FIELD_MASK = eINSTANCE.getIsRegisterSet_BitFieldMask();

		/**
		 * The meta object literal for the '<em><b>Bit Field Value</b></em>' attribute feature.
		 */
		EAttribute IS_REGISTER_SET__BIT_FIELD_VALUE = eINSTANCE.getIsRegisterSet_BitFieldValue();

		/**
		 * The meta object literal for the '<em><b>Configuration Step</b></em>' attribute feature.
		 */
		EAttribute IS_REGISTER_SET__CONFIGURATION_STEP = eINSTANCE.getIsRegisterSet_ConfigurationStep();

		/**
		 * The meta object literal for the '<em><b>Register</b></em>' attribute feature.
		 */
		EAttribute IS_REGISTER_SET__REGISTER = eINSTANCE.getIsRegisterSet_Register();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingImpl <em>Mapping</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMapping()
		 */
		EClass MAPPING = eINSTANCE.getMapping();

		/**
		 * The meta object literal for the '<em><b>Group</b></em>' attribute feature.
		 */
		EAttribute MAPPING__GROUP = eINSTANCE.getMapping_Group();

		/**
		 * The meta object literal for the '<em><b>Value Mapping</b></em>' containment reference feature.
		 */
		EReference MAPPING__VALUE_MAPPING = eINSTANCE.getMapping_ValueMapping();

		/**
		 * The meta object literal for the '<em><b>Interval Mapping</b></em>' containment reference feature.
		 */
		EReference MAPPING__INTERVAL_MAPPING = eINSTANCE.getMapping_IntervalMapping();

		/**
		 * The meta object literal for the '<em><b>Exp Interval Mapping</b></em>' containment reference feature.
		 */
		EReference MAPPING__EXP_INTERVAL_MAPPING = eINSTANCE.getMapping_ExpIntervalMapping();

		/**
		 * The meta object literal for the '<em><b>Mapping Input</b></em>' containment reference feature.
		 */
		EReference MAPPING__MAPPING_INPUT = eINSTANCE.getMapping_MappingInput();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl <em>Mapping Input Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MappingInputTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMappingInputType()
		 */
		EClass MAPPING_INPUT_TYPE = eINSTANCE.getMappingInputType();

		/**
		 * The meta object literal for the '<em><b>Property Value</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__PROPERTY_VALUE = eINSTANCE.getMappingInputType_PropertyValue();

		/**
		 * The meta object literal for the '<em><b>Const</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__CONST = eINSTANCE.getMappingInputType_Const();

		/**
		 * The meta object literal for the '<em><b>Add</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__ADD = eINSTANCE.getMappingInputType_Add();

		/**
		 * The meta object literal for the '<em><b>Sub</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__SUB = eINSTANCE.getMappingInputType_Sub();

		/**
		 * The meta object literal for the '<em><b>Mul</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__MUL = eINSTANCE.getMappingInputType_Mul();

		/**
		 * The meta object literal for the '<em><b>Div</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__DIV = eINSTANCE.getMappingInputType_Div();

		/**
		 * The meta object literal for the '<em><b>Bitwise And</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__BITWISE_AND = eINSTANCE.getMappingInputType_BitwiseAnd();

		/**
		 * The meta object literal for the '<em><b>Bitwise Or</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__BITWISE_OR = eINSTANCE.getMappingInputType_BitwiseOr();

		/**
		 * The meta object literal for the '<em><b>Right Shift</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__RIGHT_SHIFT = eINSTANCE.getMappingInputType_RightShift();

		/**
		 * The meta object literal for the '<em><b>Left Shift</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__LEFT_SHIFT = eINSTANCE.getMappingInputType_LeftShift();

		/**
		 * The meta object literal for the '<em><b>Mapping</b></em>' containment reference feature.
		 */
		EReference MAPPING_INPUT_TYPE__MAPPING = eINSTANCE.getMappingInputType_Mapping();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MessageImpl <em>Message</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.MessageImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMessage()
		 */
		EClass MESSAGE = eINSTANCE.getMessage();

		/**
		 * The meta object literal for the '<em><b>Pin Selection</b></em>' containment reference feature.
		 */
		EReference MESSAGE__PIN_SELECTION = eINSTANCE.getMessage_PinSelection();

		/**
		 * The meta object literal for the '<em><b>Routed Functions</b></em>' containment reference feature.
		 */
		EReference MESSAGE__ROUTED_FUNCTIONS = eINSTANCE.getMessage_RoutedFunctions();

		/**
		 * The meta object literal for the '<em><b>Functional Properties</b></em>' containment reference feature.
		 */
		EReference MESSAGE__FUNCTIONAL_PROPERTIES = eINSTANCE.getMessage_FunctionalProperties();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl <em>Not</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.NotImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getNot()
		 */
		EClass NOT = eINSTANCE.getNot();

		/**
		 * The meta object literal for the '<em><b>One Of</b></em>' containment reference feature.
		 */
		EReference NOT__ONE_OF = eINSTANCE.getNot_OneOf();

		/**
		 * The meta object literal for the '<em><b>Any Of</b></em>' containment reference feature.
		 */
		EReference NOT__ANY_OF = eINSTANCE.getNot_AnyOf();

		/**
		 * The meta object literal for the '<em><b>All Of</b></em>' containment reference feature.
		 */
		EReference NOT__ALL_OF = eINSTANCE.getNot_AllOf();

		/**
		 * The meta object literal for the '<em><b>Count</b></em>' containment reference feature.
		 */
		EReference NOT__COUNT = eINSTANCE.getNot_Count();

		/**
		 * The meta object literal for the '<em><b>Not</b></em>' containment reference feature.
		 */
		EReference NOT__NOT = eINSTANCE.getNot_Not();

		/**
		 * The meta object literal for the '<em><b>Imply</b></em>' containment reference feature.
		 */
		EReference NOT__IMPLY = eINSTANCE.getNot_Imply();

		/**
		 * The meta object literal for the '<em><b>Is Register Set</b></em>' containment reference feature.
		 */
		EReference NOT__IS_REGISTER_SET = eINSTANCE.getNot_IsRegisterSet();

		/**
		 * The meta object literal for the '<em><b>Is Connected</b></em>' containment reference feature.
		 */
		EReference NOT__IS_CONNECTED = eINSTANCE.getNot_IsConnected();

		/**
		 * The meta object literal for the '<em><b>Is Functional Property Set</b></em>' containment reference feature.
		 */
		EReference NOT__IS_FUNCTIONAL_PROPERTY_SET = eINSTANCE.getNot_IsFunctionalPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Enum Property Set</b></em>' containment reference feature.
		 */
		EReference NOT__IS_ENUM_PROPERTY_SET = eINSTANCE.getNot_IsEnumPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Numeral Property Set</b></em>' containment reference feature.
		 */
		EReference NOT__IS_NUMERAL_PROPERTY_SET = eINSTANCE.getNot_IsNumeralPropertySet();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.OneItemPerRoutingVectorValidationImpl <em>One Item Per Routing Vector Validation</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.OneItemPerRoutingVectorValidationImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getOneItemPerRoutingVectorValidation()
		 */
		EClass ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION = eINSTANCE.getOneItemPerRoutingVectorValidation();

		/**
		 * The meta object literal for the '<em><b>Validation</b></em>' containment reference feature.
		 */
		EReference ONE_ITEM_PER_ROUTING_VECTOR_VALIDATION__VALIDATION = eINSTANCE.getOneItemPerRoutingVectorValidation_Validation();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.OneOfImpl <em>One Of</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.OneOfImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getOneOf()
		 */
		EClass ONE_OF = eINSTANCE.getOneOf();

		/**
		 * The meta object literal for the '<em><b>Constraint Expression Element</b></em>' attribute feature.
		 */
		EAttribute ONE_OF__CONSTRAINT_EXPRESSION_ELEMENT = eINSTANCE.getOneOf_ConstraintExpressionElement();

		/**
		 * The meta object literal for the '<em><b>One Of</b></em>' containment reference feature.
		 */
		EReference ONE_OF__ONE_OF = eINSTANCE.getOneOf_OneOf();

		/**
		 * The meta object literal for the '<em><b>Any Of</b></em>' containment reference feature.
		 */
		EReference ONE_OF__ANY_OF = eINSTANCE.getOneOf_AnyOf();

		/**
		 * The meta object literal for the '<em><b>All Of</b></em>' containment reference feature.
		 */
		EReference ONE_OF__ALL_OF = eINSTANCE.getOneOf_AllOf();

		/**
		 * The meta object literal for the '<em><b>Count</b></em>' containment reference feature.
		 */
		EReference ONE_OF__COUNT = eINSTANCE.getOneOf_Count();

		/**
		 * The meta object literal for the '<em><b>Not</b></em>' containment reference feature.
		 */
		EReference ONE_OF__NOT = eINSTANCE.getOneOf_Not();

		/**
		 * The meta object literal for the '<em><b>Imply</b></em>' containment reference feature.
		 */
		EReference ONE_OF__IMPLY = eINSTANCE.getOneOf_Imply();

		/**
		 * The meta object literal for the '<em><b>Is Register Set</b></em>' containment reference feature.
		 */
		EReference ONE_OF__IS_REGISTER_SET = eINSTANCE.getOneOf_IsRegisterSet();

		/**
		 * The meta object literal for the '<em><b>Is Connected</b></em>' containment reference feature.
		 */
		EReference ONE_OF__IS_CONNECTED = eINSTANCE.getOneOf_IsConnected();

		/**
		 * The meta object literal for the '<em><b>Is Functional Property Set</b></em>' containment reference feature.
		 */
		EReference ONE_OF__IS_FUNCTIONAL_PROPERTY_SET = eINSTANCE.getOneOf_IsFunctionalPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Enum Property Set</b></em>' containment reference feature.
		 */
		EReference ONE_OF__IS_ENUM_PROPERTY_SET = eINSTANCE.getOneOf_IsEnumPropertySet();

		/**
		 * The meta object literal for the '<em><b>Is Numeral Property Set</b></em>' containment reference feature.
		 */
		EReference ONE_OF__IS_NUMERAL_PROPERTY_SET = eINSTANCE.getOneOf_IsNumeralPropertySet();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PeripheralSignalRefTypeImpl <em>Peripheral Signal Ref Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PeripheralSignalRefTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getPeripheralSignalRefType()
		 */
		EClass PERIPHERAL_SIGNAL_REF_TYPE = eINSTANCE.getPeripheralSignalRefType();

		/**
		 * The meta object literal for the '<em><b>Directions</b></em>' attribute feature.
		 */
		EAttribute PERIPHERAL_SIGNAL_REF_TYPE__DIRECTIONS = eINSTANCE.getPeripheralSignalRefType_Directions();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PeripheralTypeSignalRefTypeImpl <em>Peripheral Type Signal Ref Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PeripheralTypeSignalRefTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getPeripheralTypeSignalRefType()
		 */
		EClass PERIPHERAL_TYPE_SIGNAL_REF_TYPE = eINSTANCE.getPeripheralTypeSignalRefType();

		/**
		 * The meta object literal for the '<em><b>Directions</b></em>' attribute feature.
		 */
		EAttribute PERIPHERAL_TYPE_SIGNAL_REF_TYPE__DIRECTIONS = eINSTANCE.getPeripheralTypeSignalRefType_Directions();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PinSelectionTypeImpl <em>Pin Selection Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.PinSelectionTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getPinSelectionType()
		 */
		EClass PIN_SELECTION_TYPE = eINSTANCE.getPinSelectionType();

		/**
		 * The meta object literal for the '<em><b>Has Functions</b></em>' containment reference feature.
		 */
		EReference PIN_SELECTION_TYPE__HAS_FUNCTIONS = eINSTANCE.getPinSelectionType_HasFunctions();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RoutedFunctionsTypeImpl <em>Routed Functions Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RoutedFunctionsTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getRoutedFunctionsType()
		 */
		EClass ROUTED_FUNCTIONS_TYPE = eINSTANCE.getRoutedFunctionsType();

		/**
		 * The meta object literal for the '<em><b>Group</b></em>' attribute feature.
		 */
		EAttribute ROUTED_FUNCTIONS_TYPE__GROUP = eINSTANCE.getRoutedFunctionsType_Group();

		/**
		 * The meta object literal for the '<em><b>Peripheral Signal Ref</b></em>' containment reference feature.
		 */
		EReference ROUTED_FUNCTIONS_TYPE__PERIPHERAL_SIGNAL_REF = eINSTANCE.getRoutedFunctionsType_PeripheralSignalRef();

		/**
		 * The meta object literal for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference feature.
		 */
		EReference ROUTED_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF = eINSTANCE.getRoutedFunctionsType_UnroutedPinFunctionRef();

		/**
		 * The meta object literal for the '<em><b>All Peripheral Signal Refs</b></em>' containment reference feature.
		 */
		EReference ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = eINSTANCE.getRoutedFunctionsType_AllPeripheralSignalRefs();

		/**
		 * The meta object literal for the '<em><b>Peripheral Type Signal Ref</b></em>' containment reference feature.
		 */
		EReference ROUTED_FUNCTIONS_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = eINSTANCE.getRoutedFunctionsType_PeripheralTypeSignalRef();

		/**
		 * The meta object literal for the '<em><b>All Peripheral Type Signal Refs</b></em>' containment reference feature.
		 */
		EReference ROUTED_FUNCTIONS_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = eINSTANCE.getRoutedFunctionsType_AllPeripheralTypeSignalRefs();

		/**
		 * The meta object literal for the '<em><b>Signal Mode Refs</b></em>' containment reference list feature.
		 */
		EReference ROUTED_FUNCTIONS_TYPE__SIGNAL_MODE_REFS = eINSTANCE.getRoutedFunctionsType_SignalModeRefs();

		/**
		 * The meta object literal for the '<em><b>All Function Refs</b></em>' containment reference feature.
		 */
		EReference ROUTED_FUNCTIONS_TYPE__ALL_FUNCTION_REFS = eINSTANCE.getRoutedFunctionsType_AllFunctionRefs();

		/**
		 * The meta object literal for the '<em><b>Level</b></em>' attribute feature.
		 */
		EAttribute ROUTED_FUNCTIONS_TYPE__LEVEL = eINSTANCE.getRoutedFunctionsType_Level();

		/**
		 * The meta object literal for the '<em><b>Log</b></em>' attribute feature.
		 */
		EAttribute ROUTED_FUNCTIONS_TYPE__LOG = eINSTANCE.getRoutedFunctionsType_Log();

		/**
		 * The meta object literal for the '<em><b>Message</b></em>' attribute feature.
		 */
		EAttribute ROUTED_FUNCTIONS_TYPE__MESSAGE = eINSTANCE.getRoutedFunctionsType_Message();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.SetClearMaskImpl <em>Set Clear Mask</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.SetClearMaskImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getSetClearMask()
		 */
		EClass SET_CLEAR_MASK = eINSTANCE.getSetClearMask();

		/**
		 * The meta object literal for the '<em><b>Clear Mask</b></em>' attribute feature.
		 */
		EAttribute SET_CLEAR_MASK__CLEAR_MASK = eINSTANCE.getSetClearMask_ClearMask();

		/**
		 * The meta object literal for the '<em><b>Set Mask</b></em>' attribute feature.
		 */
		EAttribute SET_CLEAR_MASK__SET_MASK = eINSTANCE.getSetClearMask_SetMask();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.SignalModeRefsTypeImpl <em>Signal Mode Refs Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.SignalModeRefsTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getSignalModeRefsType()
		 */
		EClass SIGNAL_MODE_REFS_TYPE = eINSTANCE.getSignalModeRefsType();

		/**
		 * The meta object literal for the '<em><b>Modes</b></em>' attribute feature.
		 */
		EAttribute SIGNAL_MODE_REFS_TYPE__MODES = eINSTANCE.getSignalModeRefsType_Modes();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl <em>Validation Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValidationTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getValidationType()
		 */
		EClass VALIDATION_TYPE = eINSTANCE.getValidationType();

		/**
		 * The meta object literal for the '<em><b>Group</b></em>' attribute feature.
		 */
		EAttribute VALIDATION_TYPE__GROUP = eINSTANCE.getValidationType_Group();

		/**
		 * The meta object literal for the '<em><b>Peripheral Signal Ref</b></em>' containment reference feature.
		 */
		EReference VALIDATION_TYPE__PERIPHERAL_SIGNAL_REF = eINSTANCE.getValidationType_PeripheralSignalRef();

		/**
		 * The meta object literal for the '<em><b>Non Peripheral Pin Function Ref</b></em>' containment reference feature.
		 */
		EReference VALIDATION_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF = eINSTANCE.getValidationType_NonPeripheralPinFunctionRef();

		/**
		 * The meta object literal for the '<em><b>Unrouted Pin Function Ref</b></em>' containment reference feature.
		 */
		EReference VALIDATION_TYPE__UNROUTED_PIN_FUNCTION_REF = eINSTANCE.getValidationType_UnroutedPinFunctionRef();

		/**
		 * The meta object literal for the '<em><b>All Peripheral Signal Refs</b></em>' containment reference feature.
		 */
		EReference VALIDATION_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = eINSTANCE.getValidationType_AllPeripheralSignalRefs();

		/**
		 * The meta object literal for the '<em><b>Peripheral Type Signal Ref</b></em>' containment reference feature.
		 */
		EReference VALIDATION_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = eINSTANCE.getValidationType_PeripheralTypeSignalRef();

		/**
		 * The meta object literal for the '<em><b>All Peripheral Type Signal Refs</b></em>' containment reference feature.
		 */
		EReference VALIDATION_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = eINSTANCE.getValidationType_AllPeripheralTypeSignalRefs();

		/**
		 * The meta object literal for the '<em><b>Conflict Level</b></em>' attribute feature.
		 */
		EAttribute VALIDATION_TYPE__CONFLICT_LEVEL = eINSTANCE.getValidationType_ConflictLevel();

		/**
		 * The meta object literal for the '<em><b>Direction</b></em>' attribute feature.
		 */
		EAttribute VALIDATION_TYPE__DIRECTION = eINSTANCE.getValidationType_Direction();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValueMappingTypeImpl <em>Value Mapping Type</em>}' class.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.ValueMappingTypeImpl
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getValueMappingType()
		 */
		EClass VALUE_MAPPING_TYPE = eINSTANCE.getValueMappingType();

		/**
		 * The meta object literal for the '<em><b>Input Value</b></em>' attribute feature.
		 */
		EAttribute VALUE_MAPPING_TYPE__INPUT_VALUE = eINSTANCE.getValueMappingType_InputValue();

		/**
		 * The meta object literal for the '<em><b>Output Value</b></em>' attribute feature.
		 */
		EAttribute VALUE_MAPPING_TYPE__OUTPUT_VALUE = eINSTANCE.getValueMappingType_OutputValue();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel <em>Conflict Level</em>}' enum.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConflictLevel()
		 */
		EEnum CONFLICT_LEVEL = eINSTANCE.getConflictLevel();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.DirectionType <em>Direction Type</em>}' enum.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.DirectionType
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getDirectionType()
		 */
		EEnum DIRECTION_TYPE = eINSTANCE.getDirectionType();

		/**
		 * The meta object literal for the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel <em>Message Level</em>}' enum.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMessageLevel()
		 */
		EEnum MESSAGE_LEVEL = eINSTANCE.getMessageLevel();

		/**
		 * The meta object literal for the '<em>Conflict Level Object</em>' data type.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getConflictLevelObject()
		 */
		EDataType CONFLICT_LEVEL_OBJECT = eINSTANCE.getConflictLevelObject();

		/**
		 * The meta object literal for the '<em>Direction Type Object</em>' data type.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getDirectionTypeObject()
		 */
		EDataType DIRECTION_TYPE_OBJECT = eINSTANCE.getDirectionTypeObject();

		/**
		 * The meta object literal for the '<em>Message Level Object</em>' data type.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getMessageLevelObject()
		 */
		EDataType MESSAGE_LEVEL_OBJECT = eINSTANCE.getMessageLevelObject();

		/**
		 * The meta object literal for the '<em>Number</em>' data type.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getNumber()
		 */
		EDataType NUMBER = eINSTANCE.getNumber();

		/**
		 * The meta object literal for the '<em>Num Identifier</em>' data type.
		 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl#getNumIdentifier()
		 */
		EDataType NUM_IDENTIFIER = eINSTANCE.getNumIdentifier();

	}

} //IRegisterSequencePackage
