package com.ralvelor.s32ds.ext.eef.widgets.impl;

import com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription;
import com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription;
import com.ralvelor.s32ds.ext.eef.widgets.WidgetsFactory;
import com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage;

import org.eclipse.eef.EefPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class WidgetsPackageImpl extends EPackageImpl implements WidgetsPackage {
	/**
	 * Stays null until createPackageContents runs, so the getters below cannot be used before
	 * that.
	 */
	private EClass eefTableDescriptionEClass = null;

	private EClass eefTextButtonDescriptionEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private WidgetsPackageImpl() {
		// Private so that instances come from init(), which also fills, freezes and registers the
		// package.
		super("http://www.ralvelor.com/s32ds/ext/eef/widgets/1.0.0", WidgetsFactory.eINSTANCE);
	}

	/**
	 * Makes init() build the package at most once per class loading.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * 
	 * <p>This method is used to initialize {@link WidgetsPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static WidgetsPackage init() {
		// After the first call, the package is looked up by its namespace URI instead of being
		// built again.
		if (isInited) return (WidgetsPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.ralvelor.com/s32ds/ext/eef/widgets/1.0.0");

		// Obtain or create and register package
		Object registeredWidgetsPackage = EPackage.Registry.INSTANCE.get("http://www.ralvelor.com/s32ds/ext/eef/widgets/1.0.0");
		// An instance already in the registry is reused. Any other kind of registry entry is
		// replaced by a new instance.
		WidgetsPackageImpl theWidgetsPackage = registeredWidgetsPackage instanceof WidgetsPackageImpl ? (WidgetsPackageImpl)registeredWidgetsPackage : new WidgetsPackageImpl();

		// Set before the dependency is touched, so an init() reentered during it does not build a
		// second package. EEF must be initialized next because initializePackageContents fetches
		// it from the registry for the supertypes. Contents are created before they are
		// initialized, since initialization reads attributes back by list index. The package is
		// frozen before it is registered.
		isInited = true;

		// Initialize simple dependencies
		EefPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theWidgetsPackage.createPackageContents();

		// Initialize created meta-data
		theWidgetsPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theWidgetsPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.ralvelor.com/s32ds/ext/eef/widgets/1.0.0", theWidgetsPackage);
		return theWidgetsPackage;
	}


	@Override
	public EClass getEEFTableDescription() {
		return eefTableDescriptionEClass;
	}

	/**
	 * Indexes count only this class's own features, so each index is the feature ID minus 5.
	 * ValueExpression has ID 5 at index 0, and UpdateExpression has ID 12 at index 7.
	 */
	@Override
	public EAttribute getEEFTableDescription_ValueExpression() {
		return (EAttribute)eefTableDescriptionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEEFTableDescription_OnAddButtonExpression() {
		return (EAttribute)eefTableDescriptionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getEEFTableDescription_OnDoubleClickExpression() {
		return (EAttribute)eefTableDescriptionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getEEFTableDescription_ShowAddButtonExpression() {
		return (EAttribute)eefTableDescriptionEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getEEFTableDescription_ShowDeleteButtonExpression() {
		return (EAttribute)eefTableDescriptionEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getEEFTableDescription_ColumnsNumber() {
		return (EAttribute)eefTableDescriptionEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getEEFTableDescription_ColumnsLabels() {
		return (EAttribute)eefTableDescriptionEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getEEFTableDescription_UpdateExpression() {
		return (EAttribute)eefTableDescriptionEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getEEFTextButtonDescription() {
		return eefTextButtonDescriptionEClass;
	}

	/**
	 * EditExpression has ID 9 at index 4, the same ID used in the switch cases of
	 * EEFTextButtonDescriptionImpl.
	 */
	@Override
	public EAttribute getEEFTextButtonDescription_ValueExpression() {
		return (EAttribute)eefTextButtonDescriptionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEEFTextButtonDescription_OnClickExpression() {
		return (EAttribute)eefTextButtonDescriptionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getEEFTextButtonDescription_TextEditableExpression() {
		return (EAttribute)eefTextButtonDescriptionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getEEFTextButtonDescription_ButtonTextExpression() {
		return (EAttribute)eefTextButtonDescriptionEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getEEFTextButtonDescription_EditExpression() {
		return (EAttribute)eefTextButtonDescriptionEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public WidgetsFactory getWidgetsFactory() {
		return (WidgetsFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// Repeated calls do nothing, so init() can call this unconditionally.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		eefTableDescriptionEClass = createEClass(0);
		// Own feature IDs start at 5, after the inherited ones. The order of these calls fixes the
		// list indexes used by the getters above, so inserting or moving one shifts every getter
		// after it.
		createEAttribute(eefTableDescriptionEClass, 5);
		createEAttribute(eefTableDescriptionEClass, 6);
		createEAttribute(eefTableDescriptionEClass, 7);
		createEAttribute(eefTableDescriptionEClass, 8);
		createEAttribute(eefTableDescriptionEClass, 9);
		createEAttribute(eefTableDescriptionEClass, 10);
		createEAttribute(eefTableDescriptionEClass, 11);
		createEAttribute(eefTableDescriptionEClass, 12);

		// Classifier ID 1 must match the case in WidgetsFactoryImpl.create.
		eefTextButtonDescriptionEClass = createEClass(1);
		createEAttribute(eefTextButtonDescriptionEClass, 5);
		createEAttribute(eefTextButtonDescriptionEClass, 6);
		createEAttribute(eefTextButtonDescriptionEClass, 7);
		createEAttribute(eefTextButtonDescriptionEClass, 8);
		createEAttribute(eefTextButtonDescriptionEClass, 9);
	}

	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// Repeated calls do nothing. Running this twice would add the supertypes a second time.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("widgets");
		setNsPrefix("s32ds_ext_eef_widgets");
		// Must equal the URI used for the registry lookups in init() and in
		// WidgetsFactoryImpl.init().
		setNsURI("http://www.ralvelor.com/s32ds/ext/eef/widgets/1.0.0");

		// Obtain other dependent packages
		EefPackage theEefPackage = (EefPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.eclipse.org/eef");
		// Both lookups expect the packages to be registered already. init() forces EEF
		// initialization beforehand for this reason.
		EcorePackage theEcorePackage = (EcorePackage)EPackage.Registry.INSTANCE.getEPackage(EcorePackage.eNS_URI);

		// Add supertypes to classes
		eefTableDescriptionEClass.getESuperTypes().add(theEefPackage.getEEFWidgetDescription());
		// Both classes extend EEFWidgetDescription, matching the Java superclass of the
		// implementations that receives the feature IDs below 5.
		eefTextButtonDescriptionEClass.getESuperTypes().add(theEefPackage.getEEFWidgetDescription());

		// Initialize classes, features, and operations; add parameters
		initEClass(eefTableDescriptionEClass, EEFTableDescription.class, "EEFTableDescription", !EEFTableDescription.class.isInterface(), !EEFTableDescription.class.isInterface(), true);
		// Every attribute is an optional single String (bounds 0..1) with a null default and is
		// not unsettable, so null is the only unset state, as eIsSet in the implementations
		// assumes. columnsNumber is typed as a String as well.
		initEAttribute(getEEFTableDescription_ValueExpression(), theEcorePackage.getEString(), "valueExpression", null, 0, 1, EEFTableDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTableDescription_OnAddButtonExpression(), theEcorePackage.getEString(), "onAddButtonExpression", null, 0, 1, EEFTableDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTableDescription_OnDoubleClickExpression(), theEcorePackage.getEString(), "onDoubleClickExpression", null, 0, 1, EEFTableDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTableDescription_ShowAddButtonExpression(), theEcorePackage.getEString(), "showAddButtonExpression", null, 0, 1, EEFTableDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTableDescription_ShowDeleteButtonExpression(), theEcorePackage.getEString(), "showDeleteButtonExpression", null, 0, 1, EEFTableDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTableDescription_ColumnsNumber(), theEcorePackage.getEString(), "columnsNumber", null, 0, 1, EEFTableDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTableDescription_ColumnsLabels(), theEcorePackage.getEString(), "columnsLabels", null, 0, 1, EEFTableDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTableDescription_UpdateExpression(), theEcorePackage.getEString(), "updateExpression", null, 0, 1, EEFTableDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Each initEAttribute must use the getter for the same index created above. The name given
		// here is the feature name used when models are serialized.
		initEClass(eefTextButtonDescriptionEClass, EEFTextButtonDescription.class, "EEFTextButtonDescription", !EEFTextButtonDescription.class.isInterface(), !EEFTextButtonDescription.class.isInterface(), true);
		initEAttribute(getEEFTextButtonDescription_ValueExpression(), theEcorePackage.getEString(), "valueExpression", null, 0, 1, EEFTextButtonDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTextButtonDescription_OnClickExpression(), theEcorePackage.getEString(), "onClickExpression", null, 0, 1, EEFTextButtonDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTextButtonDescription_TextEditableExpression(), theEcorePackage.getEString(), "textEditableExpression", null, 0, 1, EEFTextButtonDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTextButtonDescription_ButtonTextExpression(), theEcorePackage.getEString(), "buttonTextExpression", null, 0, 1, EEFTextButtonDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEEFTextButtonDescription_EditExpression(), theEcorePackage.getEString(), "editExpression", null, 0, 1, EEFTextButtonDescription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource("http://www.ralvelor.com/s32ds/ext/eef/widgets/1.0.0");
	}

} //WidgetsPackageImpl
