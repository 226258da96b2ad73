// Stand-in for the Sirius properties model's package implementation (no registry serves
// Sirius): builds and registers the metadata that PropertiesPackage names.
package org.eclipse.sirius.properties.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.sirius.properties.AbstractControlDescription;
import org.eclipse.sirius.properties.AbstractWidgetDescription;
import org.eclipse.sirius.properties.ControlDescription;
import org.eclipse.sirius.properties.PropertiesPackage;
import org.eclipse.sirius.properties.WidgetDescription;
import org.eclipse.sirius.viewpoint.description.DescriptionPackage;
import org.eclipse.sirius.viewpoint.description.tool.ToolPackage;

/**
 * Builds the EMF metadata for four abstract interface classes and three expression attributes. It
 * chains their supertypes so that widget descriptions inherit name, label and documentation, and
 * init builds this once and registers it under eNS_URI.
 */
public class PropertiesPackageImpl extends EPackageImpl implements PropertiesPackage {

	private static boolean isInited;

	private EClass abstractControlDescriptionEClass;

	private EClass controlDescriptionEClass;

	private EClass abstractWidgetDescriptionEClass;

	private EClass widgetDescriptionEClass;

	private PropertiesPackageImpl() {
		// Every class here is abstract, so the package's factory has nothing of its own to create.
		super(eNS_URI, new EFactoryImpl() {
			// An anonymous subclass, because the constructor is protected.
		});
	}

	/**
	 * Builds, freezes and registers the package once; later calls return the registered one. The
	 * description and tool packages it builds on are registered first, so models extending these
	 * widgets find all three in the registry.
	 */
	public static PropertiesPackage init() {
		if (isInited) {
			return (PropertiesPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		}
		isInited = true;
		DescriptionPackage.eINSTANCE.eClass();
		ToolPackage.eINSTANCE.eClass();
		// This stub always builds a new package here, whereas EMF-generated init first reuses a
		// PropertiesPackageImpl that is already registered under eNS_URI.
		PropertiesPackageImpl thePackage = new PropertiesPackageImpl();
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	@Override
	public EClass getAbstractControlDescription() {
		return abstractControlDescriptionEClass;
	}

	@Override
	public EClass getControlDescription() {
		return controlDescriptionEClass;
	}

	@Override
	public EClass getAbstractWidgetDescription() {
		return abstractWidgetDescriptionEClass;
	}

	@Override
	public EAttribute getAbstractWidgetDescription_LabelExpression() {
		return (EAttribute) abstractWidgetDescriptionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAbstractWidgetDescription_HelpExpression() {
		return (EAttribute) abstractWidgetDescriptionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAbstractWidgetDescription_IsEnabledExpression() {
		return (EAttribute) abstractWidgetDescriptionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getWidgetDescription() {
		return widgetDescriptionEClass;
	}

	private void createPackageContents() {
		// Only these four classes are created, while Sirius's own properties package also defines
		// concrete widgets such as text and button descriptions, so a model that needs those finds
		// no EClass for them here.
		abstractControlDescriptionEClass = createEClass(ABSTRACT_CONTROL_DESCRIPTION);
		controlDescriptionEClass = createEClass(CONTROL_DESCRIPTION);
		abstractWidgetDescriptionEClass = createEClass(ABSTRACT_WIDGET_DESCRIPTION);
		createEAttribute(abstractWidgetDescriptionEClass, ABSTRACT_WIDGET_DESCRIPTION__LABEL_EXPRESSION);
		createEAttribute(abstractWidgetDescriptionEClass, ABSTRACT_WIDGET_DESCRIPTION__HELP_EXPRESSION);
		createEAttribute(abstractWidgetDescriptionEClass, ABSTRACT_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION);
		widgetDescriptionEClass = createEClass(WIDGET_DESCRIPTION);
	}

	private void initializePackageContents() {
		setName("properties");
		setNsPrefix("properties");
		setNsURI(eNS_URI);

		DescriptionPackage theDescriptionPackage = DescriptionPackage.eINSTANCE;

		// The order of the supertypes fixes the feature IDs: name and label, then documentation.
		abstractControlDescriptionEClass.getESuperTypes().add(theDescriptionPackage.getIdentifiedElement());
		abstractControlDescriptionEClass.getESuperTypes().add(theDescriptionPackage.getDocumentedElement());
		controlDescriptionEClass.getESuperTypes().add(abstractControlDescriptionEClass);
		abstractWidgetDescriptionEClass.getESuperTypes().add(abstractControlDescriptionEClass);
		widgetDescriptionEClass.getESuperTypes().add(controlDescriptionEClass);

		initEClass(abstractControlDescriptionEClass, AbstractControlDescription.class, "AbstractControlDescription",
				IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(controlDescriptionEClass, ControlDescription.class, "ControlDescription", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(abstractWidgetDescriptionEClass, AbstractWidgetDescription.class, "AbstractWidgetDescription",
				IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		EDataType expression = theDescriptionPackage.getInterpretedExpression();
		initEAttribute(getAbstractWidgetDescription_LabelExpression(), expression, "labelExpression", null, 0, 1,
				AbstractWidgetDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAbstractWidgetDescription_HelpExpression(), expression, "helpExpression", null, 0, 1,
				AbstractWidgetDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAbstractWidgetDescription_IsEnabledExpression(), expression, "isEnabledExpression", null, 0,
				1, AbstractWidgetDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(widgetDescriptionEClass, WidgetDescription.class, "WidgetDescription", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		createResource(eNS_URI);
	}
}
