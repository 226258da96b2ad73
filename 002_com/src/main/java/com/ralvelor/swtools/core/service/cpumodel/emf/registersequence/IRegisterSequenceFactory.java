package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequenceFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> 
 * for the model. It provides a create method for each non-abstract class
 * of
 * the model.
 * 
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage
 */
public interface IRegisterSequenceFactory extends EFactory {

	/**
	 * The singleton instance of the factory.
	 */
	IRegisterSequenceFactory eINSTANCE = RegisterSequenceFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>After Reset Values</em>'.
	 * 
	 * @return a new object of class '<em>After Reset Values</em>'.
	 */
	IAfterResetValues createAfterResetValues();

	/**
	 * Returns a new object of class '<em>All Function Refs Type</em>'.
	 * 
	 * @return a new object of class '<em>All Function Refs Type</em>'.
	 */
	IAllFunctionRefsType createAllFunctionRefsType();

	/**
	 * Returns a new object of class '<em>All Of</em>'.
	 * 
	 * @return a new object of class '<em>All Of</em>'.
	 */
	IAllOf createAllOf();

	/**
	 * Returns a new object of class '<em>All Peripheral Signal Refs Type</em>'.
	 * 
	 * @return a new object of class '<em>All Peripheral Signal Refs Type</em>'.
	 */
	IAllPeripheralSignalRefsType createAllPeripheralSignalRefsType();

	/**
	 * Returns a new object of class
	 * '<em>All Peripheral Type Signal Refs Type</em>'.
	 * 
	 * @return a new object of class
	 *         '<em>All Peripheral Type Signal Refs Type</em>'.
	 */
	IAllPeripheralTypeSignalRefsType createAllPeripheralTypeSignalRefsType();

	/**
	 * Returns a new object of class '<em>Any Of</em>'.
	 * 
	 * @return a new object of class '<em>Any Of</em>'.
	 */
	IAnyOf createAnyOf();

	/**
	 * Returns a new object of class '<em>Assert</em>'.
	 * 
	 * @return a new object of class '<em>Assert</em>'.
	 */
	IAssert createAssert();

	/**
	 * Returns a new object of class '<em>Configuration Sequence Type</em>'.
	 * 
	 * @return a new object of class '<em>Configuration Sequence Type</em>'.
	 */
	IConfigurationSequenceType createConfigurationSequenceType();

	/**
	 * Returns a new object of class '<em>Configuration Step Type</em>'.
	 * 
	 * @return a new object of class '<em>Configuration Step Type</em>'.
	 */
	IConfigurationStepType createConfigurationStepType();

	/**
	 * Returns a new object of class '<em>Conflict</em>'.
	 * 
	 * @return a new object of class '<em>Conflict</em>'.
	 */
	IConflict createConflict();

	/**
	 * Returns a new object of class
	 * '<em>Connections Exclusive For Directions Validation</em>'.
	 * 
	 * @return a new object of class
	 *         '<em>Connections Exclusive For Directions Validation</em>'.
	 */
	IConnectionsExclusiveForDirectionsValidation createConnectionsExclusiveForDirectionsValidation();

	/**
	 * Returns a new object of class '<em>Const Assign</em>'.
	 * 
	 * @return a new object of class '<em>Const Assign</em>'.
	 */
	IConstAssign createConstAssign();

	/**
	 * Returns a new object of class '<em>Constraints Type</em>'.
	 * 
	 * @return a new object of class '<em>Constraints Type</em>'.
	 */
	IConstraintsType createConstraintsType();

	/**
	 * Returns a new object of class '<em>Count</em>'.
	 * 
	 * @return a new object of class '<em>Count</em>'.
	 */
	ICount createCount();

	/**
	 * Returns a new object of class '<em>Disallow</em>'.
	 * 
	 * @return a new object of class '<em>Disallow</em>'.
	 */
	IDisallow createDisallow();

	/**
	 * Returns a new object of class '<em>Except Type</em>'.
	 * 
	 * @return a new object of class '<em>Except Type</em>'.
	 */
	IExceptType createExceptType();

	/**
	 * Returns a new object of class '<em>Exclusivity Validation Type</em>'.
	 * 
	 * @return a new object of class '<em>Exclusivity Validation Type</em>'.
	 */
	IExclusivityValidationType createExclusivityValidationType();

	/**
	 * Returns a new object of class Exp Interval Mapping Type.
	 */
	IExpIntervalMappingType createExpIntervalMappingType();
	
	/**
	 * Returns a new object of class '<em>Expr Assign</em>'.
	 * 
	 * @return a new object of class '<em>Expr Assign</em>'.
	 */
	IExprAssign createExprAssign();

	/**
	 * Returns a new object of class '<em>Expression Add Type</em>'.
	 * 
	 * @return a new object of class '<em>Expression Add Type</em>'.
	 */
	IExpressionAddType createExpressionAddType();

	/**
	 * Returns a new object of class '<em>Expression Bitwise And Type</em>'.
	 * 
	 * @return a new object of class '<em>Expression Bitwise And Type</em>'.
	 */
	IExpressionBitwiseAndType createExpressionBitwiseAndType();

	/**
	 * Returns a new object of class '<em>Expression Bitwise Or Type</em>'.
	 * 
	 * @return a new object of class '<em>Expression Bitwise Or Type</em>'.
	 */
	IExpressionBitwiseOrType createExpressionBitwiseOrType();

	/**
	 * Returns a new object of class '<em>Expression Const Type</em>'.
	 * 
	 * @return a new object of class '<em>Expression Const Type</em>'.
	 */
	IExpressionConstType createExpressionConstType();

	/**
	 * Returns a new object of class '<em>Expression Div Type</em>'.
	 * 
	 * @return a new object of class '<em>Expression Div Type</em>'.
	 */
	IExpressionDivType createExpressionDivType();

	/**
	 * Returns a new object of class '<em>Expression Input Type</em>'.
	 * 
	 * @return a new object of class '<em>Expression Input Type</em>'.
	 */
	IExpressionInputType createExpressionInputType();

	/**
	 * Returns a new object of class '<em>Expression Left Shift Type</em>'.
	 * 
	 * @return a new object of class '<em>Expression Left Shift Type</em>'.
	 */
	IExpressionLeftShiftType createExpressionLeftShiftType();

	/**
	 * Returns a new object of class '<em>Expression Mul Type</em>'.
	 * 
	 * @return a new object of class '<em>Expression Mul Type</em>'.
	 */
	IExpressionMulType createExpressionMulType();

	/**
	 * Returns a new object of class '<em>Mapping Node Type</em>'.
	 * 
	 * @return a new object of class '<em>Mapping Node Type</em>'.
	 */
	IMappingNodeType createMappingNodeType();

	/**
	 * Returns a new object of class '<em>Expression Right Shift Type</em>'.
	 * 
	 * @return a new object of class '<em>Expression Right Shift Type</em>'.
	 */
	IExpressionRightShiftType createExpressionRightShiftType();

	/**
	 * Returns a new object of class '<em>Expression Sub Type</em>'.
	 * 
	 * @return a new object of class '<em>Expression Sub Type</em>'.
	 */
	IExpressionSubType createExpressionSubType();

	/**
	 * Returns a new object of class
	 * '<em>Functional Properties Set For Active Connections Only Validation</em>
	 * '.
	 * 
	 * @return a new object of class
	 *         '<em>Functional Properties Set For Active Connections Only Validation</em>
	 *         '.
	 */
	IFunctionalPropertiesSetForActiveConnectionsOnlyValidation createFunctionalPropertiesSetForActiveConnectionsOnlyValidation();

	/**
	 * Returns a new object of class '<em>Functional Properties Type</em>'.
	 * 
	 * @return a new object of class '<em>Functional Properties Type</em>'.
	 */
	IFunctionalPropertiesType createFunctionalPropertiesType();

	/**
	 * Returns a new object of class '<em>Functional Property Ref Type</em>'.
	 * 
	 * @return a new object of class '<em>Functional Property Ref Type</em>'.
	 */
	IFunctionalPropertyRefType createFunctionalPropertyRefType();

	/**
	 * Returns a new object of class '<em>Functional Property Type</em>'.
	 * 
	 * @return a new object of class '<em>Functional Property Type</em>'.
	 */
	IFunctionalPropertyType createFunctionalPropertyType();

	/**
	 * Returns a new object of class '<em>Global Configuration Type</em>'.
	 * 
	 * @return a new object of class '<em>Global Configuration Type</em>'.
	 */
	IGlobalConfigurationType createGlobalConfigurationType();

	/**
	 * Returns a new object of class '<em>Global Constraints Type</em>'.
	 * 
	 * @return a new object of class '<em>Global Constraints Type</em>'.
	 */
	IGlobalConstraintsType createGlobalConstraintsType();

	/**
	 * Returns a new object of class '<em>Has Functions Type</em>'.
	 * 
	 * @return a new object of class '<em>Has Functions Type</em>'.
	 */
	IHasFunctionsType createHasFunctionsType();

	/**
	 * Returns a new object of class '<em>Imply</em>'.
	 * 
	 * @return a new object of class '<em>Imply</em>'.
	 */
	IImply createImply();

	/**
	 * Returns a new object of class Interval Mapping Type.
	 */
	IIntervalMappingType createIntervalMappingType();

	/**
	 * Returns a new object of class '<em>Is Connected</em>'.
	 * 
	 * @return a new object of class '<em>Is Connected</em>'.
	 */
	IIsConnected createIsConnected();

	/**
	 * Returns a new object of class '<em>Is Enum Property Set</em>'.
	 * 
	 * @return a new object of class '<em>Is Enum Property Set</em>'.
	 */
	IIsEnumPropertySet createIsEnumPropertySet();

	/**
	 * Returns a new object of class '<em>Is Functional Property Configured</em>'.
	 * 
	 * @return a new object of class '<em>Is Functional Property
	 *         Configured</em>'.
	 */
	IIsFunctionalPropertyConfigured createIsFunctionalPropertyConfigured();

	/**
	 * Returns a new object of class '<em>Is Numeral Property Set</em>'.
	 * 
	 * @return a new object of class '<em>Is Numeral Property Set</em>'.
	 */
	IIsNumeralPropertySet createIsNumeralPropertySet();

	/**
	 * Returns a new object of class '<em>Is Register Set</em>'.
	 * 
	 * @return a new object of class '<em>Is Register Set</em>'.
	 */
	IIsRegisterSet createIsRegisterSet();

	/**
	 * Returns a new object of class '<em>Mapping</em>'.
	 * 
	 * @return a new object of class '<em>Mapping</em>'.
	 */
	IMapping createMapping();

	/**
	 * Returns a new object of class '<em>Mapping Input Type</em>'.
	 * 
	 * @return a new object of class '<em>Mapping Input Type</em>'.
	 */
	IMappingInputType createMappingInputType();

	/**
	 * Returns a new object of class '<em>Message</em>'.
	 * 
	 * @return a new object of class '<em>Message</em>'.
	 */
	IMessage createMessage();

	/**
	 * Returns a new object of class '<em>Not</em>'.
	 * 
	 * @return a new object of class '<em>Not</em>'.
	 */
	INot createNot();

	/**
	 * Returns a new object of class '<em>One Item Per Routing Vector
	 * Validation</em>'.
	 * 
	 * @return a new object of class '<em>One Item Per Routing Vector
	 *         Validation</em>'.
	 */
	IOneItemPerRoutingVectorValidation createOneItemPerRoutingVectorValidation();

	/**
	 * Returns a new object of class '<em>One Of</em>'.
	 * 
	 * @return a new object of class '<em>One Of</em>'.
	 */
	IOneOf createOneOf();

	/**
	 * Returns a new object of class '<em>Peripheral Signal Ref Type</em>'.
	 * 
	 * @return a new object of class '<em>Peripheral Signal Ref Type</em>'.
	 */
	IPeripheralSignalRefType createPeripheralSignalRefType();

	/**
	 * Returns a new object of class '<em>Peripheral Type Signal Ref Type</em>'.
	 * 
	 * @return a new object of class '<em>Peripheral Type Signal Ref Type</em>'.
	 */
	IPeripheralTypeSignalRefType createPeripheralTypeSignalRefType();

	/**
	 * Returns a new object of class '<em>Pin Selection Type</em>'.
	 * 
	 * @return a new object of class '<em>Pin Selection Type</em>'.
	 */
	IPinSelectionType createPinSelectionType();

	/**
	 * Returns a new object of class '<em>Routed Functions Type</em>'.
	 * 
	 * @return a new object of class '<em>Routed Functions Type</em>'.
	 */
	IRoutedFunctionsType createRoutedFunctionsType();

	/**
	 * Returns a new object of class '<em>Signal Mode Refs Type</em>'.
	 * 
	 * @return a new object of class '<em>Signal Mode Refs Type</em>'.
	 */
	ISignalModeRefsType createSignalModeRefsType();

	/**
	 * Returns a new object of class '<em>Validation Type</em>'.
	 * 
	 * @return a new object of class '<em>Validation Type</em>'.
	 */
	IValidationType createValidationType();

	/**
	 * Returns a new object of class '<em>Value Mapping Type</em>'.
	 * 
	 * @return a new object of class '<em>Value Mapping Type</em>'.
	 */
	IValueMappingType createValueMappingType();

	/**
	 * Returns the package supported by this factory.
	 * 
	 * @return the package supported by this factory.
	 */
	IRegisterSequencePackage getRegisterSequencePackage();

}
