/*
 * EMF factory for the register-sequence model: it has one create method for each model type in
 * this package and gives access to the package metadata that describes those types. Code that
 * needs a new model object asks the shared instance instead of calling an implementation
 * constructor. For the implementations shown, AllFunctionRefsTypeImpl and AllOfImpl, those
 * constructors are protected.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequenceFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface IRegisterSequenceFactory extends EFactory {
    /**
     * Shared instance, filled in by RegisterSequenceFactoryImpl.init() when this interface is
     * first initialized, so every caller that reaches the factory through eINSTANCE gets the same
     * object.
     */
    IRegisterSequenceFactory eINSTANCE = RegisterSequenceFactoryImpl.init();

    IAfterResetValues createAfterResetValues();

    IAllFunctionRefsType createAllFunctionRefsType();

    IAllOf createAllOf();

    IAllPeripheralSignalRefsType createAllPeripheralSignalRefsType();

    IAllPeripheralTypeSignalRefsType createAllPeripheralTypeSignalRefsType();

    IAnyOf createAnyOf();

    IAssert createAssert();

    IConfigurationSequenceType createConfigurationSequenceType();

    IConfigurationStepType createConfigurationStepType();

    IConflict createConflict();

    IConnectionsExclusiveForDirectionsValidation createConnectionsExclusiveForDirectionsValidation();

    IConstAssign createConstAssign();

    IConstraintsType createConstraintsType();

    ICount createCount();

    IDisallow createDisallow();

    IExceptType createExceptType();

    IExclusivityValidationType createExclusivityValidationType();

    IExpIntervalMappingType createExpIntervalMappingType();

    IExprAssign createExprAssign();

    IExpressionAddType createExpressionAddType();

    IExpressionBitwiseAndType createExpressionBitwiseAndType();

    IExpressionBitwiseOrType createExpressionBitwiseOrType();

    IExpressionConstType createExpressionConstType();

    IExpressionDivType createExpressionDivType();

    IExpressionInputType createExpressionInputType();

    IExpressionLeftShiftType createExpressionLeftShiftType();

    IExpressionMulType createExpressionMulType();

    IExpressionRightShiftType createExpressionRightShiftType();

    IExpressionSubType createExpressionSubType();

    IFunctionalPropertiesSetForActiveConnectionsOnlyValidation createFunctionalPropertiesSetForActiveConnectionsOnlyValidation();

    IFunctionalPropertyRefType createFunctionalPropertyRefType();

    IGlobalConfigurationType createGlobalConfigurationType();

    IGlobalConstraintsType createGlobalConstraintsType();

    IHasFunctionsType createHasFunctionsType();

    IImply createImply();

    IIntervalMappingType createIntervalMappingType();

    IIsConnected createIsConnected();

    IIsEnumPropertySet createIsEnumPropertySet();

    IIsFunctionalPropertyConfigured createIsFunctionalPropertyConfigured();

    IIsNumeralPropertySet createIsNumeralPropertySet();

    IIsRegisterSet createIsRegisterSet();

    IMapping createMapping();

    IMappingInputType createMappingInputType();

    IMappingNodeType createMappingNodeType();

    IMessage createMessage();

    INot createNot();

    IOneItemPerRoutingVectorValidation createOneItemPerRoutingVectorValidation();

    IOneOf createOneOf();

    IPeripheralSignalRefType createPeripheralSignalRefType();

    IPeripheralTypeSignalRefType createPeripheralTypeSignalRefType();

    /**
     * Creates the pin-selection object whose only feature is its has-functions value.
     */
    IPinSelectionType createPinSelectionType();

    IRoutedFunctionsType createRoutedFunctionsType();

    IValidationType createValidationType();

    IValueMappingType createValueMappingType();

    /**
     * Returns the package that holds the Literals and feature IDs used by the implementations'
     * reflective eGet, eSet, eUnset and eIsSet switches, such as ALL_OF__ONE_OF and
     * ALL_FUNCTION_REFS_TYPE__EXCEPT.
     */
    IRegisterSequencePackage getRegisterSequencePackage();
}
