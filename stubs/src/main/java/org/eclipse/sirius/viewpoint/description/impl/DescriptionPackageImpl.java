// Stand-in for the Sirius description model's package implementation (no registry serves
// Sirius): builds and registers the metadata that DescriptionPackage names, and the group of
// viewpoints that a design plug-in's description file (.odesign) holds.
package org.eclipse.sirius.viewpoint.description.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.sirius.viewpoint.description.DescriptionPackage;
import org.eclipse.sirius.viewpoint.description.DocumentedElement;
import org.eclipse.sirius.viewpoint.description.IdentifiedElement;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

/**
 * Unlike Sirius's description package, which defines many more classes with generated
 * implementations, this stub builds only five classifiers. Its Group has no Java interface and
 * only name and ownedViewpoints, so the anonymous factory creates groups as reflective dynamic
 * objects.
 */
public class DescriptionPackageImpl extends EPackageImpl implements DescriptionPackage {

	private static boolean isInited;

	private EClass identifiedElementEClass;

	private EClass documentedElementEClass;

	private EDataType interpretedExpressionEDataType;

	private EClass groupEClass;

	private EClass viewpointEClass;

	private DescriptionPackageImpl() {
		// A group is a reflective object; a viewpoint is one that the Viewpoint interface types.
		super(eNS_URI, new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				return eClass.getInstanceClass() == Viewpoint.class ? new ViewpointImpl(eClass) : super.create(eClass);
			}
		});
	}

	/**
	 * Builds, freezes and registers the package once; later calls return the registered one.
	 */
	public static DescriptionPackage init() {
		if (isInited) {
			return (DescriptionPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		}
		isInited = true;
		DescriptionPackageImpl thePackage = new DescriptionPackageImpl();
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	@Override
	public EClass getIdentifiedElement() {
		return identifiedElementEClass;
	}

	@Override
	public EClass getDocumentedElement() {
		return documentedElementEClass;
	}

	@Override
	public EDataType getInterpretedExpression() {
		return interpretedExpressionEDataType;
	}

	private void createPackageContents() {
		identifiedElementEClass = createEClass(0);
		createEAttribute(identifiedElementEClass, IDENTIFIED_ELEMENT__NAME);
		createEAttribute(identifiedElementEClass, IDENTIFIED_ELEMENT__LABEL);

		documentedElementEClass = createEClass(1);
		createEAttribute(documentedElementEClass, DOCUMENTED_ELEMENT__DOCUMENTATION);

		interpretedExpressionEDataType = createEDataType(2);

		groupEClass = createEClass(3);
		createEAttribute(groupEClass, 0);
		createEReference(groupEClass, 1);

		viewpointEClass = createEClass(4);
	}

	private void initializePackageContents() {
		setName("description");
		setNsPrefix("description");
		setNsURI(eNS_URI);

		EDataType eString = EcorePackage.eINSTANCE.getEString();

		initEClass(identifiedElementEClass, IdentifiedElement.class, "IdentifiedElement", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute((EAttribute) identifiedElementEClass.getEStructuralFeatures().get(0), eString, "name", null, 0,
				1, IdentifiedElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute((EAttribute) identifiedElementEClass.getEStructuralFeatures().get(1), eString, "label", null, 0,
				1, IdentifiedElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(documentedElementEClass, DocumentedElement.class, "DocumentedElement", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute((EAttribute) documentedElementEClass.getEStructuralFeatures().get(0), eString, "documentation",
				null, 0, 1, DocumentedElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The expressions are plain text to EMF: they are serialized and compared as Strings.
		initEDataType(interpretedExpressionEDataType, String.class, "InterpretedExpression", IS_SERIALIZABLE,
				!IS_GENERATED_INSTANCE_CLASS);

		// A description file's root: a named group owning the viewpoints.
		initEClass(groupEClass, null, "Group", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute((EAttribute) groupEClass.getEStructuralFeatures().get(0), eString, "name", null, 0, 1, null,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference((EReference) groupEClass.getEStructuralFeatures().get(1), viewpointEClass, null,
				"ownedViewpoints", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Viewpoint gets no features of its own here, only the name and label it inherits from
		// IdentifiedElement, unlike Sirius's Viewpoint.
		viewpointEClass.getESuperTypes().add(identifiedElementEClass);
		initEClass(viewpointEClass, Viewpoint.class, "Viewpoint", !IS_ABSTRACT, !IS_INTERFACE,
				!IS_GENERATED_INSTANCE_CLASS);

		createResource(eNS_URI);
	}
}
