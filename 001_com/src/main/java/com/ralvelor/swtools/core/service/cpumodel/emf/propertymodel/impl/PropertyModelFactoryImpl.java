/*
 * Builds the objects of the property model and converts its NumeralPropertyType enumeration to and
 * from strings. init first asks the global EPackage registry for a factory already registered
 * under the package namespace, and makes a new one when none is found. The reflective entry points
 * create, createFromString and convertToString switch on the classifier ID of the given EClass or
 * EDataType and hand off to the typed create and convert methods. An ID with no case, such as 0 or
 * 4 in create, ends in IllegalArgumentException.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartInformationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartNumberType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPexInitComponentType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class PropertyModelFactoryImpl extends EFactoryImpl implements IPropertyModelFactory {
	
	/**
	 * Returns the registered factory instance when there is one. A registry lookup that throws,
	 * including a failing cast to IPropertyModelFactory, is logged through EcorePlugin and not
	 * rethrown, so callers always get a factory.
	 */
	public static IPropertyModelFactory init() {
		try {
			IPropertyModelFactory thePropertyModelFactory = (IPropertyModelFactory)EPackage.Registry.INSTANCE.getEFactory("http://swtools.elnerix.net/Pins/PropertyConfiguration.xsd"); 
			if (thePropertyModelFactory != null) {
				return thePropertyModelFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when the registry holds no factory for the namespace or the lookup failed.
		return new PropertyModelFactoryImpl();
	}

	public PropertyModelFactoryImpl() {
		super();
	}

	/**
	 * Each case number is the classifier ID that the package assigns to that EClass, so the
	 * numbers have to stay in step with the package's classifier IDs. A mismatch would build the
	 * wrong object type or throw for a valid class.
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 1: return createEnumConfiguration();
			case 2: return createEnumProperty();
			case 3: return createExpressionType();
			case 5: return createNumeralConfiguration();
			case 6: return createNumeralProperty();
			case 7: return createPartInformationType();
			case 8: return createPartNumberType();
			case 9: return createPeripheralsType();
			case 10: return createPeripheralType();
			case 11: return createPexInitComponentType();
			case 12: return createPropertiesType();
			case 13: return createPropertyConfigurationType();
			case 14: return createPropertyModelRoot();
			case 15: return createStateType();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * IDs 16 and 17 both end in the same NumeralPropertyType lookup, because the Object variant
	 * delegates to the plain one. Any other data type is rejected.
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case 16:
				return createNumeralPropertyTypeFromString(eDataType, initialValue);
			case 17:
				return createNumeralPropertyTypeObjectFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Mirrors createFromString: both 16 and 17 end in convertNumeralPropertyTypeToString.
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 16:
				return convertNumeralPropertyTypeToString(eDataType, instanceValue);
			case 17:
				return convertNumeralPropertyTypeObjectToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public IEnumConfiguration createEnumConfiguration() {
		EnumConfigurationImpl enumConfiguration = new EnumConfigurationImpl();
		return enumConfiguration;
	}

	public IEnumProperty createEnumProperty() {
		EnumPropertyImpl enumProperty = new EnumPropertyImpl();
		return enumProperty;
	}

	public IExpressionType createExpressionType() {
		ExpressionTypeImpl expressionType = new ExpressionTypeImpl();
		return expressionType;
	}

	public INumeralConfiguration createNumeralConfiguration() {
		NumeralConfigurationImpl numeralConfiguration = new NumeralConfigurationImpl();
		return numeralConfiguration;
	}

	public INumeralProperty createNumeralProperty() {
		NumeralPropertyImpl numeralProperty = new NumeralPropertyImpl();
		return numeralProperty;
	}

	public IPartInformationType createPartInformationType() {
		PartInformationTypeImpl partInformationType = new PartInformationTypeImpl();
		return partInformationType;
	}

	public IPartNumberType createPartNumberType() {
		PartNumberTypeImpl partNumberType = new PartNumberTypeImpl();
		return partNumberType;
	}

	public IPeripheralsType createPeripheralsType() {
		PeripheralsTypeImpl peripheralsType = new PeripheralsTypeImpl();
		return peripheralsType;
	}

	public IPeripheralType createPeripheralType() {
		PeripheralTypeImpl peripheralType = new PeripheralTypeImpl();
		return peripheralType;
	}

	public IPexInitComponentType createPexInitComponentType() {
		PexInitComponentTypeImpl pexInitComponentType = new PexInitComponentTypeImpl();
		return pexInitComponentType;
	}

	public IPropertiesType createPropertiesType() {
		PropertiesTypeImpl propertiesType = new PropertiesTypeImpl();
		return propertiesType;
	}

	public IPropertyConfigurationType createPropertyConfigurationType() {
		PropertyConfigurationTypeImpl propertyConfigurationType = new PropertyConfigurationTypeImpl();
		return propertyConfigurationType;
	}

	public IPropertyModelRoot createPropertyModelRoot() {
		PropertyModelRootImpl propertyModelRoot = new PropertyModelRootImpl();
		return propertyModelRoot;
	}

	public IStateType createStateType() {
		StateTypeImpl stateType = new StateTypeImpl();
		return stateType;
	}

	/**
	 * NumeralPropertyType.get returns null for text that matches no enumerator. That null is
	 * turned into an IllegalArgumentException whose message names the rejected value and the data
	 * type, so a bad value in a model file fails at load time and is not stored as null.
	 */
	public NumeralPropertyType createNumeralPropertyTypeFromString(EDataType eDataType, String initialValue) {
		NumeralPropertyType result = NumeralPropertyType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertNumeralPropertyTypeToString(EDataType eDataType, Object instanceValue) {
		// A null value stays null. Any other value is written using its toString form.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public NumeralPropertyType createNumeralPropertyTypeObjectFromString(EDataType eDataType, String initialValue) {
		// Passes the package's NUMERAL_PROPERTY_TYPE literal instead of the given eDataType, so
		// error messages from this path name that data type.
		return createNumeralPropertyTypeFromString(IPropertyModelPackage.Literals.NUMERAL_PROPERTY_TYPE, initialValue);
	}

	public String convertNumeralPropertyTypeObjectToString(EDataType eDataType, Object instanceValue) {
		return convertNumeralPropertyTypeToString(IPropertyModelPackage.Literals.NUMERAL_PROPERTY_TYPE, instanceValue);
	}

	public IPropertyModelPackage getPropertyModelPackage() {
		// Casts the EPackage that EMF attached to this factory. This only works once the factory
		// belongs to an IPropertyModelPackage.
		return (IPropertyModelPackage)getEPackage();
	}

	@Deprecated
	public static IPropertyModelPackage getPackage() {
		// Static route to the package singleton, for code that has no factory instance.
		return IPropertyModelPackage.eINSTANCE;
	}

}
