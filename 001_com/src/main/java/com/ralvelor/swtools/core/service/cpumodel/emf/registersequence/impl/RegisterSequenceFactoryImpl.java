/*
 * Builds the objects and values of the register sequence model for Eclipse EMF. It makes empty
 * instances of the model's configuration, constraint, expression, mapping and validation classes,
 * and turns the model's enum, number and identifier data types to and from text. The static init
 * returns the factory registered for the package's namespace, or a new one when none can be had.
 * EMF then calls create with a class, which picks a per-class creator by classifier ID. It calls
 * createFromString or convertToString with a data type, which pick a per-type converter the same
 * way. The class declares no fields; the package it serves is held by the inherited factory base.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.DirectionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAfterResetValues;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssert;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequenceFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.NumberFormat;

import java.math.BigInteger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.xml.type.XMLTypeFactory;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class RegisterSequenceFactoryImpl extends EFactoryImpl implements IRegisterSequenceFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static IRegisterSequenceFactory init() {
		// The lookup sits inside a try so that any failure is logged rather than thrown, including
		// a registered factory of another type that fails the cast below, and init still hands
		// back a usable factory.
		try {
			// The registry is keyed by the package's namespace URI and may already hold a factory
			// set up when the package was registered; the cast to the model's factory interface is
			// checked at runtime.
			IRegisterSequenceFactory theRegisterSequenceFactory = (IRegisterSequenceFactory) EPackage.Registry.INSTANCE
					.getEFactory("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd"); //$NON-NLS-1$
			// A null result means nothing is registered under that URI; control then falls through
			// to build a new factory at the end of the method.
			if (theRegisterSequenceFactory != null) {
				return theRegisterSequenceFactory;
			}
		} catch (Exception exception) {
			// Logging goes through EMF's own plugin logger and the exception is swallowed, so a
			// caller sees only the fallback factory and never the cause.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when the lookup gave null or threw. This method does not put the new factory
		// into the registry, so each call that ends here builds a separate instance.
		return new RegisterSequenceFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public RegisterSequenceFactoryImpl() {
		// Only the base constructor runs; the factory has no state of its own to set up.
		super();
	}

	/**
	 * EMF calls this to instantiate a class reflectively, for example while reading a resource.
	 * The switch keys on the classifier ID, so each case number must equal the ID the package
	 * assigns to that class. If the package renumbered its classes, a case here would build the
	 * wrong type with no error raised. Adding a class to the model therefore means adding both a
	 * case here and a creator method below. Each branch returns a new object with no features set.
	 */
	@Override
	public EObject create(EClass eClass) {
		// Classifier IDs of the register sequence package
		switch (eClass.getClassifierID()) {
		// For example, a class whose getClassifierID returns 0 yields a fresh
		// AfterResetValuesImpl, and one returning 61 yields a ValueMappingTypeImpl. Cases are
		// listed in ascending ID order, not in the order of the creator methods further down.
		case 0:
			return createAfterResetValues();
		case 1:
			return createAllFunctionRefsType();
		case 2:
			return createAllOf();
		case 3:
			return createAllPeripheralSignalRefsType();
		case 4:
			return createAllPeripheralTypeSignalRefsType();
		case 5:
			return createAnyOf();
		case 6:
			return createAssert();
		case 8:
			return createConfigurationSequenceType();
		case 9:
			return createConfigurationStepType();
		case 10:
			return createConflict();
		case 11:
			return createConnectionsExclusiveForDirectionsValidation();
		case 12:
			return createConstAssign();
		case 15:
			return createConstraintsType();
		case 16:
			return createCount();
		case 17:
			return createDisallow();
		case 18:
			return createExceptType();
		case 19:
			return createExclusivityValidationType();
		case 20:
			return createExpIntervalMappingType();
		case 21:
			return createExprAssign();
		case 22:
			return createExpressionAddType();
		case 23:
			return createExpressionBitwiseAndType();
		case 24:
			return createExpressionBitwiseOrType();
		case 25:
			return createExpressionConstType();
		case 26:
			return createExpressionDivType();
		case 27:
			return createExpressionInputType();
		case 28:
			return createExpressionLeftShiftType();
		case 29:
			return createExpressionMulType();
		case 31:
			return createExpressionRightShiftType();
		// ID 32 builds the mapping-node class although its numeric neighbours build expression
		// classes. The ID decides the branch, not the name, and the matching creator method stands
		// after all the other class creators.
		case 32:
			return createMappingNodeType();
		case 33:
			return createExpressionSubType();
		case 34:
			return createFunctionalPropertiesSetForActiveConnectionsOnlyValidation();
		case 35:
			return createFunctionalPropertiesType();
		case 36:
			return createFunctionalPropertyRefType();
		case 37:
			return createFunctionalPropertyType();
		case 38:
			return createGlobalConfigurationType();
		case 39:
			return createGlobalConstraintsType();
		case 40:
			return createHasFunctionsType();
		case 41:
			return createImply();
		case 42:
			return createIntervalMappingType();
		case 43:
			return createIsConnected();
		case 44:
			return createIsEnumPropertySet();
		case 45:
			return createIsFunctionalPropertyConfigured();
		case 46:
			return createIsNumeralPropertySet();
		case 47:
			return createIsRegisterSet();
		case 48:
			return createMapping();
		case 49:
			return createMappingInputType();
		case 50:
			return createMessage();
		case 51:
			return createNot();
		case 52:
			return createOneItemPerRoutingVectorValidation();
		case 53:
			return createOneOf();
		case 54:
			return createPeripheralSignalRefType();
		case 55:
			return createPeripheralTypeSignalRefType();
		case 56:
			return createPinSelectionType();
		case 57:
			return createRoutedFunctionsType();
		case 59:
			return createSignalModeRefsType();
		case 60:
			return createValidationType();
		case 61:
			return createValueMappingType();
		default:
			// IDs 7, 13, 14, 30 and 58 have no case and end here, as does any ID above the listed
			// ones. The message uses the class name, not the number.
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Used when EMF reads a data-type value from text, such as an XML attribute. It dispatches by
	 * data-type classifier ID to one converter per type. The enum converters throw
	 * IllegalArgumentException on text that names no literal, so a bad enum value fails the read
	 * instead of becoming null.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Data type IDs continue the package numbering after the classes, from 62 to 69. This
		// switch and the one in convertToString must list the same IDs, or a value that can be
		// read could not be written, or the other way round.
		switch (eDataType.getClassifierID()) {
		// The three plain enum types come first, 62 to 64, and their Object counterparts follow at
		// 65 to 67. The counterparts reuse the same parsing code.
		case 62:
			return createConflictLevelFromString(eDataType, initialValue);
		case 63:
			return createDirectionTypeFromString(eDataType, initialValue);
		case 64:
			return createMessageLevelFromString(eDataType, initialValue);
		case 65:
			return createConflictLevelObjectFromString(eDataType, initialValue);
		case 66:
			return createDirectionTypeObjectFromString(eDataType, initialValue);
		case 67:
			return createMessageLevelObjectFromString(eDataType, initialValue);
		case 68:
			// Numbers are parsed by the NumberFormat helper from the peripherals model, so the
			// accepted text forms are whatever that helper accepts. The result is a BigInteger, so
			// values wider than 64 bits are not truncated.
			return createNumberFromString(eDataType, initialValue);
		case 69:
			// Identifiers are read as the XML Schema string type through EMF's XMLType factory.
			return createNumIdentifierFromString(eDataType, initialValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Inverse of createFromString, used when EMF writes a value out. It covers the same IDs, 62 to
	 * 69, and throws IllegalArgumentException naming the data type for any other ID.
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// For example, a data type whose getClassifierID returns 66 is written by
		// convertDirectionTypeObjectToString, which in turn calls the plain direction-type
		// converter with the package's DIRECTION_TYPE literal.
		switch (eDataType.getClassifierID()) {
		case 62:
			return convertConflictLevelToString(eDataType, instanceValue);
		case 63:
			return convertDirectionTypeToString(eDataType, instanceValue);
		case 64:
			return convertMessageLevelToString(eDataType, instanceValue);
		case 65:
			return convertConflictLevelObjectToString(eDataType, instanceValue);
		case 66:
			return convertDirectionTypeObjectToString(eDataType, instanceValue);
		case 67:
			return convertMessageLevelObjectToString(eDataType, instanceValue);
		case 68:
			return convertNumberToString(eDataType, instanceValue);
		case 69:
			return convertNumIdentifierToString(eDataType, instanceValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * From here on, each class creator builds one implementation object with its no-argument
	 * constructor and returns it under its model interface. None of these creators sets a feature,
	 * attaches the object or registers it anywhere. Filling in values and placing the object in a
	 * containment tree is left to the caller.
	 */
	@Override
	public IAfterResetValues createAfterResetValues() {
		AfterResetValuesImpl afterResetValues = new AfterResetValuesImpl();
		return afterResetValues;
	}

	@Override
	public IAllFunctionRefsType createAllFunctionRefsType() {
		AllFunctionRefsTypeImpl allFunctionRefsType = new AllFunctionRefsTypeImpl();
		return allFunctionRefsType;
	}

	@Override
	public IAllOf createAllOf() {
		AllOfImpl allOf = new AllOfImpl();
		return allOf;
	}

	@Override
	public IAllPeripheralSignalRefsType createAllPeripheralSignalRefsType() {
		AllPeripheralSignalRefsTypeImpl allPeripheralSignalRefsType = new AllPeripheralSignalRefsTypeImpl();
		return allPeripheralSignalRefsType;
	}

	@Override
	public IAllPeripheralTypeSignalRefsType createAllPeripheralTypeSignalRefsType() {
		AllPeripheralTypeSignalRefsTypeImpl allPeripheralTypeSignalRefsType = new AllPeripheralTypeSignalRefsTypeImpl();
		return allPeripheralTypeSignalRefsType;
	}

	@Override
	public IAnyOf createAnyOf() {
		AnyOfImpl anyOf = new AnyOfImpl();
		return anyOf;
	}

	@Override
	public IAssert createAssert() {
		// The local is named assertion because assert is a reserved word in Java and cannot serve
		// as a variable name.
		AssertImpl assertion = new AssertImpl();
		return assertion;
	}

	@Override
	public IConfigurationSequenceType createConfigurationSequenceType() {
		ConfigurationSequenceTypeImpl configurationSequenceType = new ConfigurationSequenceTypeImpl();
		return configurationSequenceType;
	}

	@Override
	public IConfigurationStepType createConfigurationStepType() {
		ConfigurationStepTypeImpl configurationStepType = new ConfigurationStepTypeImpl();
		return configurationStepType;
	}

	@Override
	public IConflict createConflict() {
		ConflictImpl conflict = new ConflictImpl();
		return conflict;
	}

	@Override
	public IConnectionsExclusiveForDirectionsValidation createConnectionsExclusiveForDirectionsValidation() {
		ConnectionsExclusiveForDirectionsValidationImpl connectionsExclusiveForDirectionsValidation = new ConnectionsExclusiveForDirectionsValidationImpl();
		return connectionsExclusiveForDirectionsValidation;
	}

	@Override
	public IConstAssign createConstAssign() {
		ConstAssignImpl constAssign = new ConstAssignImpl();
		return constAssign;
	}

	@Override
	public IConstraintsType createConstraintsType() {
		ConstraintsTypeImpl constraintsType = new ConstraintsTypeImpl();
		return constraintsType;
	}

	@Override
	public ICount createCount() {
		CountImpl count = new CountImpl();
		return count;
	}

	@Override
	public IDisallow createDisallow() {
		DisallowImpl disallow = new DisallowImpl();
		return disallow;
	}

	@Override
	public IExceptType createExceptType() {
		ExceptTypeImpl exceptType = new ExceptTypeImpl();
		return exceptType;
	}

	@Override
	public IExclusivityValidationType createExclusivityValidationType() {
		ExclusivityValidationTypeImpl exclusivityValidationType = new ExclusivityValidationTypeImpl();
		return exclusivityValidationType;
	}

	@Override
	public IExpIntervalMappingType createExpIntervalMappingType() {
		ExpIntervalMappingTypeImpl expIntervalMappingType = new ExpIntervalMappingTypeImpl();
		return expIntervalMappingType;
	}

	@Override
	public IExprAssign createExprAssign() {
		ExprAssignImpl exprAssign = new ExprAssignImpl();
		return exprAssign;
	}

	@Override
	public IExpressionAddType createExpressionAddType() {
		ExpressionAddTypeImpl expressionAddType = new ExpressionAddTypeImpl();
		return expressionAddType;
	}

	@Override
	public IExpressionBitwiseAndType createExpressionBitwiseAndType() {
		ExpressionBitwiseAndTypeImpl expressionBitwiseAndType = new ExpressionBitwiseAndTypeImpl();
		return expressionBitwiseAndType;
	}

	@Override
	public IExpressionBitwiseOrType createExpressionBitwiseOrType() {
		ExpressionBitwiseOrTypeImpl expressionBitwiseOrType = new ExpressionBitwiseOrTypeImpl();
		return expressionBitwiseOrType;
	}

	@Override
	public IExpressionConstType createExpressionConstType() {
		ExpressionConstTypeImpl expressionConstType = new ExpressionConstTypeImpl();
		return expressionConstType;
	}

	@Override
	public IExpressionDivType createExpressionDivType() {
		ExpressionDivTypeImpl expressionDivType = new ExpressionDivTypeImpl();
		return expressionDivType;
	}

	@Override
	public IExpressionInputType createExpressionInputType() {
		ExpressionInputTypeImpl expressionInputType = new ExpressionInputTypeImpl();
		return expressionInputType;
	}

	@Override
	public IExpressionLeftShiftType createExpressionLeftShiftType() {
		ExpressionLeftShiftTypeImpl expressionLeftShiftType = new ExpressionLeftShiftTypeImpl();
		return expressionLeftShiftType;
	}

	@Override
	public IExpressionMulType createExpressionMulType() {
		ExpressionMulTypeImpl expressionMulType = new ExpressionMulTypeImpl();
		return expressionMulType;
	}

	@Override
	public IExpressionRightShiftType createExpressionRightShiftType() {
		ExpressionRightShiftTypeImpl expressionRightShiftType = new ExpressionRightShiftTypeImpl();
		return expressionRightShiftType;
	}

	@Override
	public IExpressionSubType createExpressionSubType() {
		ExpressionSubTypeImpl expressionSubType = new ExpressionSubTypeImpl();
		return expressionSubType;
	}

	@Override
	public IFunctionalPropertiesSetForActiveConnectionsOnlyValidation createFunctionalPropertiesSetForActiveConnectionsOnlyValidation() {
		FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl functionalPropertiesSetForActiveConnectionsOnlyValidation = new FunctionalPropertiesSetForActiveConnectionsOnlyValidationImpl();
		return functionalPropertiesSetForActiveConnectionsOnlyValidation;
	}

	@Override
	public IFunctionalPropertiesType createFunctionalPropertiesType() {
		FunctionalPropertiesTypeImpl functionalPropertiesType = new FunctionalPropertiesTypeImpl();
		return functionalPropertiesType;
	}

	@Override
	public IFunctionalPropertyRefType createFunctionalPropertyRefType() {
		FunctionalPropertyRefTypeImpl functionalPropertyRefType = new FunctionalPropertyRefTypeImpl();
		return functionalPropertyRefType;
	}

	@Override
	public IFunctionalPropertyType createFunctionalPropertyType() {
		FunctionalPropertyTypeImpl functionalPropertyType = new FunctionalPropertyTypeImpl();
		return functionalPropertyType;
	}

	@Override
	public IGlobalConfigurationType createGlobalConfigurationType() {
		GlobalConfigurationTypeImpl globalConfigurationType = new GlobalConfigurationTypeImpl();
		return globalConfigurationType;
	}

	@Override
	public IGlobalConstraintsType createGlobalConstraintsType() {
		GlobalConstraintsTypeImpl globalConstraintsType = new GlobalConstraintsTypeImpl();
		return globalConstraintsType;
	}

	@Override
	public IHasFunctionsType createHasFunctionsType() {
		HasFunctionsTypeImpl hasFunctionsType = new HasFunctionsTypeImpl();
		return hasFunctionsType;
	}

	@Override
	public IImply createImply() {
		ImplyImpl imply = new ImplyImpl();
		return imply;
	}

	@Override
	public IIntervalMappingType createIntervalMappingType() {
		IntervalMappingTypeImpl intervalMappingType = new IntervalMappingTypeImpl();
		return intervalMappingType;
	}

	@Override
	public IIsConnected createIsConnected() {
		IsConnectedImpl isConnected = new IsConnectedImpl();
		return isConnected;
	}

	@Override
	public IIsEnumPropertySet createIsEnumPropertySet() {
		IsEnumPropertySetImpl isEnumPropertySet = new IsEnumPropertySetImpl();
		return isEnumPropertySet;
	}

	@Override
	public IIsFunctionalPropertyConfigured createIsFunctionalPropertyConfigured() {
		IsFunctionalPropertyConfiguredImpl isFunctionalPropertyConfigured = new IsFunctionalPropertyConfiguredImpl();
		return isFunctionalPropertyConfigured;
	}

	@Override
	public IIsNumeralPropertySet createIsNumeralPropertySet() {
		IsNumeralPropertySetImpl isNumeralPropertySet = new IsNumeralPropertySetImpl();
		return isNumeralPropertySet;
	}

	@Override
	public IIsRegisterSet createIsRegisterSet() {
		IsRegisterSetImpl isRegisterSet = new IsRegisterSetImpl();
		return isRegisterSet;
	}

	@Override
	public IMapping createMapping() {
		MappingImpl mapping = new MappingImpl();
		return mapping;
	}

	@Override
	public IMappingInputType createMappingInputType() {
		MappingInputTypeImpl mappingInputType = new MappingInputTypeImpl();
		return mappingInputType;
	}

	@Override
	public IMessage createMessage() {
		MessageImpl message = new MessageImpl();
		return message;
	}

	@Override
	public INot createNot() {
		NotImpl not = new NotImpl();
		return not;
	}

	@Override
	public IOneItemPerRoutingVectorValidation createOneItemPerRoutingVectorValidation() {
		OneItemPerRoutingVectorValidationImpl oneItemPerRoutingVectorValidation = new OneItemPerRoutingVectorValidationImpl();
		return oneItemPerRoutingVectorValidation;
	}

	@Override
	public IOneOf createOneOf() {
		OneOfImpl oneOf = new OneOfImpl();
		return oneOf;
	}

	@Override
	public IPeripheralSignalRefType createPeripheralSignalRefType() {
		PeripheralSignalRefTypeImpl peripheralSignalRefType = new PeripheralSignalRefTypeImpl();
		return peripheralSignalRefType;
	}

	@Override
	public IPeripheralTypeSignalRefType createPeripheralTypeSignalRefType() {
		PeripheralTypeSignalRefTypeImpl peripheralTypeSignalRefType = new PeripheralTypeSignalRefTypeImpl();
		return peripheralTypeSignalRefType;
	}

	@Override
	public IPinSelectionType createPinSelectionType() {
		PinSelectionTypeImpl pinSelectionType = new PinSelectionTypeImpl();
		return pinSelectionType;
	}

	@Override
	public IRoutedFunctionsType createRoutedFunctionsType() {
		RoutedFunctionsTypeImpl routedFunctionsType = new RoutedFunctionsTypeImpl();
		return routedFunctionsType;
	}

	@Override
	public ISignalModeRefsType createSignalModeRefsType() {
		SignalModeRefsTypeImpl signalModeRefsType = new SignalModeRefsTypeImpl();
		return signalModeRefsType;
	}

	@Override
	public IValidationType createValidationType() {
		ValidationTypeImpl validationType = new ValidationTypeImpl();
		return validationType;
	}

	@Override
	public IValueMappingType createValueMappingType() {
		ValueMappingTypeImpl valueMappingType = new ValueMappingTypeImpl();
		return valueMappingType;
	}

	/**
	 * Reached from case 32 of create; it stands after the other class creators rather than next to
	 * them, so scanning the creators in order will not match the case list.
	 */
	@Override
	public IMappingNodeType createMappingNodeType() {
		MappingNodeTypeImpl mappingNodeType = new MappingNodeTypeImpl();
		return mappingNodeType;
	}

	/**
	 * Parses an enum literal. ConflictLevel.get looks the text up among the enum's literals; when
	 * it returns null, this method throws instead of passing the null on. For input "x", the
	 * message reads "The value 'x' is not a valid enumerator of " followed by the data type's name
	 * in quotes.
	 */
	public ConflictLevel createConflictLevelFromString(EDataType eDataType, String initialValue) {
		ConflictLevel result = ConflictLevel.get(initialValue);
		if (result == null) {
			throw new IllegalArgumentException(
					"The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return result;
	}

	/**
	 * Null stays null; any other value is written as its toString. There is no check that the
	 * object is a ConflictLevel, and the eDataType argument is not used.
	 */
	public String convertConflictLevelToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same pattern as the conflict-level parser, looked up among the DirectionType literals, with
	 * the same null check and message.
	 */
	public DirectionType createDirectionTypeFromString(EDataType eDataType, String initialValue) {
		DirectionType result = DirectionType.get(initialValue);
		if (result == null) {
			throw new IllegalArgumentException(
					"The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return result;
	}

	/**
	 * Mirrors the conflict-level writer: null in, null out, otherwise toString.
	 */
	public String convertDirectionTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same pattern again for MessageLevel: a null lookup result becomes an
	 * IllegalArgumentException naming the text and data type.
	 */
	public MessageLevel createMessageLevelFromString(EDataType eDataType, String initialValue) {
		MessageLevel result = MessageLevel.get(initialValue);
		if (result == null) {
			throw new IllegalArgumentException(
					"The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return result;
	}

	public String convertMessageLevelToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Object variants replace the data type they are given with the package's plain CONFLICT_LEVEL
	 * literal. A failure message therefore names the plain enum type, not the Object type that was
	 * asked for. Parsing is otherwise identical.
	 */
	public ConflictLevel createConflictLevelObjectFromString(EDataType eDataType, String initialValue) {
		return createConflictLevelFromString(IRegisterSequencePackage.Literals.CONFLICT_LEVEL, initialValue);
	}

	/**
	 * Same substitution on the writing side; since the plain writer ignores its data type, the
	 * output equals the plain writer's output.
	 */
	public String convertConflictLevelObjectToString(EDataType eDataType, Object instanceValue) {
		return convertConflictLevelToString(IRegisterSequencePackage.Literals.CONFLICT_LEVEL, instanceValue);
	}

	/**
	 * Parses against the plain DIRECTION_TYPE literal, so a bad value reports that type's name.
	 */
	public DirectionType createDirectionTypeObjectFromString(EDataType eDataType, String initialValue) {
		return createDirectionTypeFromString(IRegisterSequencePackage.Literals.DIRECTION_TYPE, initialValue);
	}

	public String convertDirectionTypeObjectToString(EDataType eDataType, Object instanceValue) {
		return convertDirectionTypeToString(IRegisterSequencePackage.Literals.DIRECTION_TYPE, instanceValue);
	}

	/**
	 * The eDataType argument is ignored. What happens on null or malformed text is decided
	 * entirely by NumberFormat.getBigIntFromString.
	 */
	public BigInteger createNumberFromString(EDataType eDataType, String initialValue) {
		return NumberFormat.getBigIntFromString(initialValue);
	}

	/**
	 * Parses against the plain MESSAGE_LEVEL literal, so errors name that type.
	 */
	public MessageLevel createMessageLevelObjectFromString(EDataType eDataType, String initialValue) {
		return createMessageLevelFromString(IRegisterSequencePackage.Literals.MESSAGE_LEVEL, initialValue);
	}

	/**
	 * Writes through the plain message-level converter with the MESSAGE_LEVEL literal in place of
	 * the given type.
	 */
	public String convertMessageLevelObjectToString(EDataType eDataType, Object instanceValue) {
		return convertMessageLevelToString(IRegisterSequencePackage.Literals.MESSAGE_LEVEL, instanceValue);
	}

	/**
	 * Writing numbers does not use NumberFormat; it goes to the inherited generic EFactoryImpl
	 * conversion. Reading and writing thus run through different code, and a change to one leaves
	 * the other as it was.
	 */
	public String convertNumberToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	/**
	 * The text goes through EMF's XMLType factory as the XML Schema string type and the result is
	 * cast to String; the eDataType argument is not used.
	 */
	public String createNumIdentifierFromString(EDataType eDataType, String initialValue) {
		return (String) XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
	}

	/**
	 * Writing counterpart: the value is handed to the XMLType factory's string conversion
	 * unchanged.
	 */
	public String convertNumIdentifierToString(EDataType eDataType, Object instanceValue) {
		return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
	}

	/**
	 * Returns the package this factory is bound to, typed as the register sequence package. The
	 * cast throws ClassCastException if the factory is bound to a package of another type.
	 */
	@Override
	public IRegisterSequencePackage getRegisterSequencePackage() {
		return (IRegisterSequencePackage) getEPackage();
	}

	/**
	 * Static and independent of any factory instance: it returns the package singleton
	 * IRegisterSequencePackage.eINSTANCE directly.
	 */
	@Deprecated
	public static IRegisterSequencePackage getPackage() {
		return IRegisterSequencePackage.eINSTANCE;
	}

} // RegisterSequenceFactoryImpl
