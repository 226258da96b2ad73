package com.ralvelor.s32ds.mdt.icf.staticsequencer.impl;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Expression;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerFactory;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class StaticsequencerPackageImpl extends EPackageImpl implements StaticsequencerPackage {
	private EClass nodeEClass = null;
	private EClass variableEClass = null;
	private EClass expressionEClass = null;
	private EClass rootEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * @see #init()
	 * @generated
	 */
	private StaticsequencerPackageImpl() {
		super(eNS_URI, StaticsequencerFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static StaticsequencerPackage init() {
		if (isInited) return (StaticsequencerPackage) EPackage.Registry.INSTANCE.getEPackage(StaticsequencerPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredStaticsequencerPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		StaticsequencerPackageImpl theStaticsequencerPackage = registeredStaticsequencerPackage instanceof StaticsequencerPackageImpl ? (StaticsequencerPackageImpl) registeredStaticsequencerPackage : new StaticsequencerPackageImpl();

		isInited = true;

		// Create package meta-data objects
		theStaticsequencerPackage.createPackageContents();

		// Initialize created meta-data
		theStaticsequencerPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theStaticsequencerPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(StaticsequencerPackage.eNS_URI, theStaticsequencerPackage);
		return theStaticsequencerPackage;
	}

	@Override
	public EClass getNode() {
		return nodeEClass;
	}

	@Override
	public EReference getNode_Start() {
		return (EReference) nodeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getNode_BeatDiv() {
		return (EReference) nodeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getNode_Element() {
		return (EReference) nodeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getVariable() {
		return variableEClass;
	}

	@Override
	public EAttribute getVariable_Name() {
		return (EAttribute) variableEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getVariable_Expression() {
		return (EReference) variableEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getExpression() {
		return expressionEClass;
	}

	@Override
	public EAttribute getExpression_Value() {
		return (EAttribute) expressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getExpression_Definition() {
		return (EAttribute) expressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getRoot() {
		return rootEClass;
	}

	@Override
	public EReference getRoot_Nodes() {
		return (EReference) rootEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRoot_Starts() {
		return (EReference) rootEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getRoot_BeatDivs() {
		return (EReference) rootEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getRoot_ErrorMessage() {
		return (EAttribute) rootEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getRoot_Element() {
		return (EReference) rootEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public StaticsequencerFactory getStaticsequencerFactory() {
		return (StaticsequencerFactory) getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		nodeEClass = createEClass(0);
		createEReference(nodeEClass, 0);
		createEReference(nodeEClass, 1);
		createEReference(nodeEClass, 2);

		variableEClass = createEClass(1);
		createEAttribute(variableEClass, 0);
		createEReference(variableEClass, 1);

		expressionEClass = createEClass(2);
		createEAttribute(expressionEClass, 0);
		createEAttribute(expressionEClass, 1);

		rootEClass = createEClass(3);
		createEReference(rootEClass, 0);
		createEReference(rootEClass, 1);
		createEReference(rootEClass, 2);
		createEAttribute(rootEClass, 3);
		createEReference(rootEClass, 4);
	}

	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Initialize classes and features; add operations and parameters
		initEClass(nodeEClass, Node.class, "Node", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getNode_Start(), this.getVariable(), null, "start", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNode_BeatDiv(), this.getVariable(), null, "beatDiv", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNode_Element(), ecorePackage.getEObject(), null, "element", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(variableEClass, Variable.class, "Variable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getVariable_Name(), ecorePackage.getEString(), "name", null, 0, 1, Variable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getVariable_Expression(), this.getExpression(), null, "expression", null, 0, 1, Variable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(expressionEClass, Expression.class, "Expression", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExpression_Value(), ecorePackage.getEInt(), "value", null, 0, 1, Expression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExpression_Definition(), ecorePackage.getEString(), "definition", null, 0, 1, Expression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rootEClass, Root.class, "Root", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRoot_Nodes(), this.getNode(), null, "nodes", null, 0, -1, Root.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRoot_Starts(), this.getVariable(), null, "starts", null, 0, -1, Root.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRoot_BeatDivs(), this.getVariable(), null, "beatDivs", null, 0, -1, Root.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRoot_ErrorMessage(), ecorePackage.getEString(), "errorMessage", null, 0, 1, Root.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRoot_Element(), ecorePackage.getEObject(), null, "element", null, 0, 1, Root.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} //StaticsequencerPackageImpl
