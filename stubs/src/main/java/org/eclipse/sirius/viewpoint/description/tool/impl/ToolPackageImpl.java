// Stand-in for the Sirius tool model's package implementation (no registry serves Sirius):
// builds and registers the metadata that ToolPackage names.
package org.eclipse.sirius.viewpoint.description.tool.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.sirius.viewpoint.description.DescriptionPackage;
import org.eclipse.sirius.viewpoint.description.tool.InitialOperation;
import org.eclipse.sirius.viewpoint.description.tool.ModelOperation;
import org.eclipse.sirius.viewpoint.description.tool.SetValue;
import org.eclipse.sirius.viewpoint.description.tool.ToolPackage;

/**
 * Unlike Sirius's tool package, which defines many more tools and operations, this stub builds
 * only three classifiers: InitialOperation with its firstModelOperations reference, the abstract
 * ModelOperation, and SetValue with just featureName and valueExpression.
 */
public class ToolPackageImpl extends EPackageImpl implements ToolPackage {

	private static boolean isInited;

	private EClass initialOperationEClass;

	private EClass modelOperationEClass;

	private EClass setValueEClass;

	private ToolPackageImpl() {
		super(eNS_URI, new ToolFactoryImpl());
	}

	/**
	 * Builds, freezes and registers the package once; later calls return the registered one.
	 */
	public static ToolPackage init() {
		if (isInited) {
			return (ToolPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		}
		isInited = true;
		// The value expressions are typed by the description package's expression type.
		DescriptionPackage.eINSTANCE.eClass();
		ToolPackageImpl thePackage = new ToolPackageImpl();
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	@Override
	public EClass getInitialOperation() {
		return initialOperationEClass;
	}

	@Override
	public EReference getInitialOperation_FirstModelOperations() {
		return (EReference) initialOperationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getModelOperation() {
		return modelOperationEClass;
	}

	@Override
	public EClass getSetValue() {
		return setValueEClass;
	}

	@Override
	public EAttribute getSetValue_FeatureName() {
		return (EAttribute) setValueEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getSetValue_ValueExpression() {
		return (EAttribute) setValueEClass.getEStructuralFeatures().get(1);
	}

	private void createPackageContents() {
		initialOperationEClass = createEClass(INITIAL_OPERATION);
		createEReference(initialOperationEClass, 0);

		modelOperationEClass = createEClass(MODEL_OPERATION);

		setValueEClass = createEClass(SET_VALUE);
		createEAttribute(setValueEClass, 0);
		createEAttribute(setValueEClass, 1);
	}

	private void initializePackageContents() {
		setName("tool");
		setNsPrefix("tool");
		setNsURI(eNS_URI);

		setValueEClass.getESuperTypes().add(modelOperationEClass);

		initEClass(initialOperationEClass, InitialOperation.class, "InitialOperation", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getInitialOperation_FirstModelOperations(), modelOperationEClass, null, "firstModelOperations",
				null, 1, 1, InitialOperation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(modelOperationEClass, ModelOperation.class, "ModelOperation", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(setValueEClass, SetValue.class, "SetValue", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSetValue_FeatureName(), EcorePackage.eINSTANCE.getEString(), "featureName", null, 1, 1,
				SetValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getSetValue_ValueExpression(), DescriptionPackage.eINSTANCE.getInterpretedExpression(),
				"valueExpression", null, 0, 1, SetValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		createResource(eNS_URI);
	}
}
