/*
 * Creates model objects for the widgets package: init obtains a shared factory, and create maps a
 * class's classifier ID to a new table description or text-button description object.
 */
package com.ralvelor.s32ds.ext.eef.widgets.impl;

import com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription;
import com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription;
import com.ralvelor.s32ds.ext.eef.widgets.WidgetsFactory;
import com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class WidgetsFactoryImpl extends EFactoryImpl implements WidgetsFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static WidgetsFactory init() {
		try {
			// Looks up the factory registered under the package's namespace URI in the global EMF
			// registry, so callers share that instance when one is registered.
			WidgetsFactory theWidgetsFactory = (WidgetsFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.ralvelor.com/s32ds/ext/eef/widgets/1.0.0"); 
			if (theWidgetsFactory != null) {
				return theWidgetsFactory;
			}
		}
		catch (Exception exception) {
			// A failed lookup is logged instead of thrown, and control falls through to building a
			// new factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new WidgetsFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public WidgetsFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Classifier ID 0 yields a table description and 1 a text-button description; any other
		// ID, such as 2, throws.
		switch (eClass.getClassifierID()) {
			case 0: return createEEFTableDescription();
			case 1: return createEEFTextButtonDescription();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public EEFTableDescription createEEFTableDescription() {
		return new EEFTableDescriptionImpl();
	}

	@Override
	public EEFTextButtonDescription createEEFTextButtonDescription() {
		return new EEFTextButtonDescriptionImpl();
	}

	@Override
	public WidgetsPackage getWidgetsPackage() {
		// Casts the package this factory is attached to, so that package must be a WidgetsPackage.
		return (WidgetsPackage)getEPackage();
	}

	@Deprecated
	public static WidgetsPackage getPackage() {
		return WidgetsPackage.eINSTANCE;
	}

} //WidgetsFactoryImpl
