/*
 * Dispatches an EObject to a type-specific case method chosen by its class, walking up supertypes
 * for classes outside the property model package. doSwitch(EObject) reads the class. If that class
 * belongs to the package, its classifier ID selects a case. Otherwise the first supertype is tried
 * until a package class is found or the chain ends at defaultCase. Within a case, the object's own
 * case method runs first and, while the result is null, the case methods of its model supertypes
 * follow, ending in defaultCase. Subclasses override the cases they handle.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.util;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.ICaptionAndDescriptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartInformationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartNumberType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPexInitComponentType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class PropertyModelSwitch<@Nullable T> {
	/**
	 * Shared by all instances and set on first construction. Dispatch compares class containers
	 * against it by identity, so only classes owned by this exact package object are recognized.
	 */
	protected static IPropertyModelPackage modelPackage;

	public PropertyModelSwitch() {
		if (modelPackage == null) {
			modelPackage = IPropertyModelPackage.eINSTANCE;
		}
	}

	/**
	 * The object must not be null, since its class is read first.
	 */
	public T doSwitch(EObject theEObject)
	{
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Only the first supertype is followed, so a foreign class whose model ancestry comes through
	 * a second supertype ends in defaultCase. Example: a class from another package whose first
	 * supertype is the numeral property class recurses once, finds the package as container, and
	 * dispatches on ID 6.
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject)
	{
		if (theEClass.eContainer() == modelPackage)
		{
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else
		{
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Case numbers must match the classifier IDs the package assigns, because each cast relies on
	 * the ID really belonging to that interface. An ID with no case, such as 16, goes straight to
	 * defaultCase.
	 */
	protected T doSwitch(int classifierID, EObject theEObject)
	{
		switch (classifierID)
		{
			case 0: {
				ICaptionAndDescriptionType captionAndDescriptionType = (ICaptionAndDescriptionType)theEObject;
				T result = caseCaptionAndDescriptionType(captionAndDescriptionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				IEnumConfiguration enumConfiguration = (IEnumConfiguration)theEObject;
				T result = caseEnumConfiguration(enumConfiguration);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				IEnumProperty enumProperty = (IEnumProperty)theEObject;
				T result = caseEnumProperty(enumProperty);
				// Enum properties fall back first to the modeled property case and then to the
				// caption-and-description case, in that order.
				if (result == null) result = caseModeledProperty(enumProperty);
				if (result == null) result = caseCaptionAndDescriptionType(enumProperty);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				IExpressionType expressionType = (IExpressionType)theEObject;
				T result = caseExpressionType(expressionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				IModeledProperty modeledProperty = (IModeledProperty)theEObject;
				T result = caseModeledProperty(modeledProperty);
				if (result == null) result = caseCaptionAndDescriptionType(modeledProperty);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				INumeralConfiguration numeralConfiguration = (INumeralConfiguration)theEObject;
				T result = caseNumeralConfiguration(numeralConfiguration);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				INumeralProperty numeralProperty = (INumeralProperty)theEObject;
				T result = caseNumeralProperty(numeralProperty);
				if (result == null) result = caseModeledProperty(numeralProperty);
				if (result == null) result = caseCaptionAndDescriptionType(numeralProperty);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				IPartInformationType partInformationType = (IPartInformationType)theEObject;
				T result = casePartInformationType(partInformationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				IPartNumberType partNumberType = (IPartNumberType)theEObject;
				T result = casePartNumberType(partNumberType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				IPeripheralsType peripheralsType = (IPeripheralsType)theEObject;
				T result = casePeripheralsType(peripheralsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				IPeripheralType peripheralType = (IPeripheralType)theEObject;
				T result = casePeripheralType(peripheralType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				IPexInitComponentType pexInitComponentType = (IPexInitComponentType)theEObject;
				T result = casePexInitComponentType(pexInitComponentType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				IPropertiesType propertiesType = (IPropertiesType)theEObject;
				T result = casePropertiesType(propertiesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				IPropertyConfigurationType propertyConfigurationType = (IPropertyConfigurationType)theEObject;
				T result = casePropertyConfigurationType(propertyConfigurationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				IPropertyModelRoot propertyModelRoot = (IPropertyModelRoot)theEObject;
				T result = casePropertyModelRoot(propertyModelRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				IStateType stateType = (IStateType)theEObject;
				T result = caseStateType(stateType);
				// State objects skip the modeled property case and fall back directly to the
				// caption-and-description case.
				if (result == null) result = caseCaptionAndDescriptionType(stateType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default:
				return defaultCase(theEObject);
		}
	}

	/**
	 * Base case methods return null, meaning not handled, which lets dispatch move on to the next
	 * fallback.
	 */
	public T caseCaptionAndDescriptionType(ICaptionAndDescriptionType object)
	{
		return null;
	}

	public T caseEnumConfiguration(IEnumConfiguration object)
	{
		return null;
	}

	public T caseEnumProperty(IEnumProperty object)
	{
		return null;
	}

	public T caseExpressionType(IExpressionType object)
	{
		return null;
	}

	public T caseModeledProperty(IModeledProperty object)
	{
		return null;
	}

	public T caseNumeralConfiguration(INumeralConfiguration object)
	{
		return null;
	}

	public T caseNumeralProperty(INumeralProperty object)
	{
		return null;
	}

	public T casePartInformationType(IPartInformationType object)
	{
		return null;
	}

	public T casePartNumberType(IPartNumberType object)
	{
		return null;
	}

	public T casePeripheralsType(IPeripheralsType object)
	{
		return null;
	}

	public T casePeripheralType(IPeripheralType object)
	{
		return null;
	}

	public T casePexInitComponentType(IPexInitComponentType object)
	{
		return null;
	}

	public T casePropertiesType(IPropertiesType object)
	{
		return null;
	}

	public T casePropertyConfigurationType(IPropertyConfigurationType object)
	{
		return null;
	}

	public T casePropertyModelRoot(IPropertyModelRoot object)
	{
		return null;
	}

	public T caseStateType(IStateType object)
	{
		return null;
	}

	/**
	 * Final fallback. Its result is returned as is, even when null.
	 */
	public T defaultCase(EObject object)
	{
		return null;
	}

} // PropertyModelSwitch
