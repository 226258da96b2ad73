/*
 * Builds EMF adapters for property model objects by passing each target through a
 * PropertyModelSwitch whose cases call one create method per model type. createAdapter hands the
 * target to modelSwitch. The switch picks the case for the object's class and, while a case yields
 * null, falls back to the cases of its model supertypes and finally to defaultCase, which calls
 * createEObjectAdapter. Every create method here returns null, so the factory produces no adapter
 * until a subclass overrides the create methods it needs.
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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class PropertyModelAdapterFactory extends AdapterFactoryImpl {
	/**
	 * Shared by every instance and set by the first constructor call. isFactoryForType compares
	 * against it by identity.
	 */
	protected static IPropertyModelPackage modelPackage;

	public PropertyModelAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = IPropertyModelPackage.eINSTANCE;
		}
	}

	/**
	 * Answers true for the package object itself or for an EObject whose class belongs directly to
	 * that package. Null, non-EObjects and objects whose class lives in another package give
	 * false, even when that class extends a model class.
	 */
	public boolean isFactoryForType(Object object)
	{
		if (object == modelPackage) {
			return true;
		}

		if (object instanceof EObject) {
			if(((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			} else { 
				return false;
			}
		}
		return false;
	}

	/**
	 * The type argument is nullable because each case may return null, which makes the switch try
	 * the next matching case for the same object.
	 */
	protected PropertyModelSwitch<@Nullable Adapter> modelSwitch =
		new PropertyModelSwitch<@Nullable Adapter>()
		{
			@Override
			public Adapter caseCaptionAndDescriptionType(ICaptionAndDescriptionType object)
			{
				return createCaptionAndDescriptionTypeAdapter();
			}
			@Override
			public Adapter caseEnumConfiguration(IEnumConfiguration object)
			{
				return createEnumConfigurationAdapter();
			}
			@Override
			public Adapter caseEnumProperty(IEnumProperty object)
			{
				return createEnumPropertyAdapter();
			}
			@Override
			public Adapter caseExpressionType(IExpressionType object)
			{
				return createExpressionTypeAdapter();
			}
			@Override
			public Adapter caseModeledProperty(IModeledProperty object)
			{
				return createModeledPropertyAdapter();
			}
			@Override
			public Adapter caseNumeralConfiguration(INumeralConfiguration object)
			{
				return createNumeralConfigurationAdapter();
			}
			@Override
			public Adapter caseNumeralProperty(INumeralProperty object)
			{
				return createNumeralPropertyAdapter();
			}
			@Override
			public Adapter casePartInformationType(IPartInformationType object)
			{
				return createPartInformationTypeAdapter();
			}
			@Override
			public Adapter casePartNumberType(IPartNumberType object)
			{
				return createPartNumberTypeAdapter();
			}
			@Override
			public Adapter casePeripheralsType(IPeripheralsType object)
			{
				return createPeripheralsTypeAdapter();
			}
			@Override
			public Adapter casePeripheralType(IPeripheralType object)
			{
				return createPeripheralTypeAdapter();
			}
			@Override
			public Adapter casePexInitComponentType(IPexInitComponentType object)
			{
				return createPexInitComponentTypeAdapter();
			}
			@Override
			public Adapter casePropertiesType(IPropertiesType object)
			{
				return createPropertiesTypeAdapter();
			}
			@Override
			public Adapter casePropertyConfigurationType(IPropertyConfigurationType object)
			{
				return createPropertyConfigurationTypeAdapter();
			}
			@Override
			public Adapter casePropertyModelRoot(IPropertyModelRoot object)
			{
				return createPropertyModelRootAdapter();
			}
			@Override
			public Adapter caseStateType(IStateType object)
			{
				return createStateTypeAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object)
			{
				return createEObjectAdapter();
			}
		};
	/**
	 * The target must be an EObject because it is cast before dispatch. Example: for an enum
	 * property the switch tries createEnumPropertyAdapter, then createModeledPropertyAdapter, then
	 * createCaptionAndDescriptionTypeAdapter, and then createEObjectAdapter. Overriding only
	 * createModeledPropertyAdapter therefore also covers enum and numeral properties.
	 */
	@Override
	public Adapter createAdapter(Notifier target)
	{
		return modelSwitch.doSwitch((EObject)target);
	}

	/**
	 * Also reached for enum properties, modeled properties, numeral properties and state objects
	 * when their own create methods return null.
	 */
	public Adapter createCaptionAndDescriptionTypeAdapter()
	{
		return null;
	}

	public Adapter createEnumConfigurationAdapter()
	{
		return null;
	}

	public Adapter createEnumPropertyAdapter()
	{
		return null;
	}

	public Adapter createExpressionTypeAdapter()
	{
		return null;
	}

	/**
	 * Also reached for enum and numeral properties when their own create methods return null.
	 */
	public Adapter createModeledPropertyAdapter()
	{
		return null;
	}

	public Adapter createNumeralConfigurationAdapter()
	{
		return null;
	}

	public Adapter createNumeralPropertyAdapter()
	{
		return null;
	}

	public Adapter createPartInformationTypeAdapter()
	{
		return null;
	}

	public Adapter createPartNumberTypeAdapter()
	{
		return null;
	}

	public Adapter createPeripheralsTypeAdapter()
	{
		return null;
	}

	public Adapter createPeripheralTypeAdapter()
	{
		return null;
	}

	public Adapter createPexInitComponentTypeAdapter()
	{
		return null;
	}

	public Adapter createPropertiesTypeAdapter()
	{
		return null;
	}

	public Adapter createPropertyConfigurationTypeAdapter()
	{
		return null;
	}

	public Adapter createPropertyModelRootAdapter()
	{
		return null;
	}

	public Adapter createStateTypeAdapter()
	{
		return null;
	}

	/**
	 * Last fallback for every target. Its null is what createAdapter returns when nothing else
	 * matched.
	 */
	public Adapter createEObjectAdapter()
	{
		return null;
	}

} // PropertyModelAdapterFactory
