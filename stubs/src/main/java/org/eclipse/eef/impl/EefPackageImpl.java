// Stand-in for the EEF model's package implementation (no registry serves EEF): builds and
// registers the metadata that EefPackage names.
package org.eclipse.eef.impl;

import org.eclipse.eef.EEFWidgetDescription;
import org.eclipse.eef.EefPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class EefPackageImpl extends EPackageImpl implements EefPackage {

	private static boolean isInited;

	private EClass eefWidgetDescriptionEClass;

	private EefPackageImpl() {
		// The widget description is abstract, so the package's factory has nothing of its own to
		// create.
		super(eNS_URI, new EFactoryImpl() {
			// An anonymous subclass, because the constructor is protected.
		});
	}

	/**
	 * Builds, freezes and registers the package once; later calls return the registered one.
	 */
	public static EefPackage init() {
		if (isInited) {
			return (EefPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		}
		isInited = true;
		EefPackageImpl thePackage = new EefPackageImpl();
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	@Override
	public EClass getEEFWidgetDescription() {
		return eefWidgetDescriptionEClass;
	}

	@Override
	public EAttribute getEEFWidgetDescription_Identifier() {
		return (EAttribute) eefWidgetDescriptionEClass.getEStructuralFeatures().get(EEF_WIDGET_DESCRIPTION__IDENTIFIER);
	}

	@Override
	public EAttribute getEEFWidgetDescription_LabelExpression() {
		return (EAttribute) eefWidgetDescriptionEClass.getEStructuralFeatures()
				.get(EEF_WIDGET_DESCRIPTION__LABEL_EXPRESSION);
	}

	@Override
	public EAttribute getEEFWidgetDescription_HelpExpression() {
		return (EAttribute) eefWidgetDescriptionEClass.getEStructuralFeatures()
				.get(EEF_WIDGET_DESCRIPTION__HELP_EXPRESSION);
	}

	@Override
	public EAttribute getEEFWidgetDescription_IsEnabledExpression() {
		return (EAttribute) eefWidgetDescriptionEClass.getEStructuralFeatures()
				.get(EEF_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION);
	}

	@Override
	public EAttribute getEEFWidgetDescription_ValidationExpression() {
		return (EAttribute) eefWidgetDescriptionEClass.getEStructuralFeatures()
				.get(EEF_WIDGET_DESCRIPTION__VALIDATION_EXPRESSION);
	}

	/**
	 * Builds the widget description class alone, whereas EEF's package also defines the view,
	 * page, group and concrete widget classes, so none of those can be found in this package.
	 */
	private void createPackageContents() {
		eefWidgetDescriptionEClass = createEClass(EEF_WIDGET_DESCRIPTION);
		createEAttribute(eefWidgetDescriptionEClass, EEF_WIDGET_DESCRIPTION__IDENTIFIER);
		createEAttribute(eefWidgetDescriptionEClass, EEF_WIDGET_DESCRIPTION__LABEL_EXPRESSION);
		createEAttribute(eefWidgetDescriptionEClass, EEF_WIDGET_DESCRIPTION__HELP_EXPRESSION);
		createEAttribute(eefWidgetDescriptionEClass, EEF_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION);
		createEAttribute(eefWidgetDescriptionEClass, EEF_WIDGET_DESCRIPTION__VALIDATION_EXPRESSION);
	}

	private void initializePackageContents() {
		setName("eef");
		setNsPrefix("eef");
		setNsURI(eNS_URI);

		EDataType eString = EcorePackage.eINSTANCE.getEString();
		initEClass(eefWidgetDescriptionEClass, EEFWidgetDescription.class, "EEFWidgetDescription", IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEEFWidgetDescription_Identifier(), eString, "identifier", null, 0, 1,
				EEFWidgetDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFWidgetDescription_LabelExpression(), eString, "labelExpression", null, 0, 1,
				EEFWidgetDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFWidgetDescription_HelpExpression(), eString, "helpExpression", null, 0, 1,
				EEFWidgetDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFWidgetDescription_IsEnabledExpression(), eString, "isEnabledExpression", null, 0, 1,
				EEFWidgetDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFWidgetDescription_ValidationExpression(), eString, "validationExpression", null, 0, 1,
				EEFWidgetDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		createResource(eNS_URI);
	}
}
