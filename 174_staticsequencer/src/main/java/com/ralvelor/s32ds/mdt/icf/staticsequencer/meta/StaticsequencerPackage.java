package com.ralvelor.s32ds.mdt.icf.staticsequencer.meta;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.StaticsequencerPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerFactory
 * @model kind="package"
 * @generated
 */
public interface StaticsequencerPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "staticsequencer";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.ralvelor.com/s32ds/icf/staticsequencer/1.0.0";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "staticsequencer";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	StaticsequencerPackage eINSTANCE = StaticsequencerPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.NodeImpl <em>Node</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.NodeImpl
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.StaticsequencerPackageImpl#getNode()
	 * @generated
	 */
	int NODE = 0;

	/**
	 * The feature id for the '<em><b>Start</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NODE__START = 0;

	/**
	 * The feature id for the '<em><b>Beat Div</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NODE__BEAT_DIV = 1;

	/**
	 * The feature id for the '<em><b>Element</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NODE__ELEMENT = 2;

	/**
	 * The number of structural features of the '<em>Node</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NODE_FEATURE_COUNT = 3;

	/**
	 * The number of operations of the '<em>Node</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NODE_OPERATION_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.VariableImpl <em>Variable</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.VariableImpl
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.StaticsequencerPackageImpl#getVariable()
	 * @generated
	 */
	int VARIABLE = 1;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIABLE__NAME = 0;

	/**
	 * The feature id for the '<em><b>Expression</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIABLE__EXPRESSION = 1;

	/**
	 * The number of structural features of the '<em>Variable</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIABLE_FEATURE_COUNT = 2;

	/**
	 * The number of operations of the '<em>Variable</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIABLE_OPERATION_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.ExpressionImpl <em>Expression</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.ExpressionImpl
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.StaticsequencerPackageImpl#getExpression()
	 * @generated
	 */
	int EXPRESSION = 2;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EXPRESSION__VALUE = 0;

	/**
	 * The feature id for the '<em><b>Definition</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EXPRESSION__DEFINITION = 1;

	/**
	 * The number of structural features of the '<em>Expression</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EXPRESSION_FEATURE_COUNT = 2;

	/**
	 * The number of operations of the '<em>Expression</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EXPRESSION_OPERATION_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.RootImpl <em>Root</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.RootImpl
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.StaticsequencerPackageImpl#getRoot()
	 * @generated
	 */
	int ROOT = 3;

	/**
	 * The feature id for the '<em><b>Nodes</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ROOT__NODES = 0;

	/**
	 * The feature id for the '<em><b>Starts</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ROOT__STARTS = 1;

	/**
	 * The feature id for the '<em><b>Beat Divs</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ROOT__BEAT_DIVS = 2;

	/**
	 * The feature id for the '<em><b>Error Message</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ROOT__ERROR_MESSAGE = 3;

	/**
	 * The feature id for the '<em><b>Element</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ROOT__ELEMENT = 4;

	/**
	 * The number of structural features of the '<em>Root</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ROOT_FEATURE_COUNT = 5;

	/**
	 * The number of operations of the '<em>Root</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ROOT_OPERATION_COUNT = 0;


	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node <em>Node</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Node</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node
	 * @generated
	 */
	EClass getNode();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node#getStart <em>Start</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Start</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node#getStart()
	 * @see #getNode()
	 * @generated
	 */
	EReference getNode_Start();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node#getBeatDiv <em>Beat Div</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Beat Div</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node#getBeatDiv()
	 * @see #getNode()
	 * @generated
	 */
	EReference getNode_BeatDiv();

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node#getElement <em>Element</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Element</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node#getElement()
	 * @see #getNode()
	 * @generated
	 */
	EReference getNode_Element();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable <em>Variable</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Variable</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable
	 * @generated
	 */
	EClass getVariable();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable#getName()
	 * @see #getVariable()
	 * @generated
	 */
	EAttribute getVariable_Name();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable#getExpression <em>Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Expression</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable#getExpression()
	 * @see #getVariable()
	 * @generated
	 */
	EReference getVariable_Expression();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Expression <em>Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Expression</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Expression
	 * @generated
	 */
	EClass getExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Expression#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Expression#getValue()
	 * @see #getExpression()
	 * @generated
	 */
	EAttribute getExpression_Value();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Expression#getDefinition <em>Definition</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Definition</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Expression#getDefinition()
	 * @see #getExpression()
	 * @generated
	 */
	EAttribute getExpression_Definition();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root <em>Root</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Root</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root
	 * @generated
	 */
	EClass getRoot();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root#getNodes <em>Nodes</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Nodes</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root#getNodes()
	 * @see #getRoot()
	 * @generated
	 */
	EReference getRoot_Nodes();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root#getStarts <em>Starts</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Starts</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root#getStarts()
	 * @see #getRoot()
	 * @generated
	 */
	EReference getRoot_Starts();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root#getBeatDivs <em>Beat Divs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Beat Divs</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root#getBeatDivs()
	 * @see #getRoot()
	 * @generated
	 */
	EReference getRoot_BeatDivs();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root#getErrorMessage <em>Error Message</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Error Message</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root#getErrorMessage()
	 * @see #getRoot()
	 * @generated
	 */
	EAttribute getRoot_ErrorMessage();

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root#getElement <em>Element</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Element</em>'.
	 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root#getElement()
	 * @see #getRoot()
	 * @generated
	 */
	EReference getRoot_Element();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	StaticsequencerFactory getStaticsequencerFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.NodeImpl <em>Node</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.NodeImpl
		 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.StaticsequencerPackageImpl#getNode()
		 * @generated
		 */
		EClass NODE = eINSTANCE.getNode();

		/**
		 * The meta object literal for the '<em><b>Start</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference NODE__START = eINSTANCE.getNode_Start();

		/**
		 * The meta object literal for the '<em><b>Beat Div</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference NODE__BEAT_DIV = eINSTANCE.getNode_BeatDiv();

		/**
		 * The meta object literal for the '<em><b>Element</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference NODE__ELEMENT = eINSTANCE.getNode_Element();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.VariableImpl <em>Variable</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.VariableImpl
		 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.StaticsequencerPackageImpl#getVariable()
		 * @generated
		 */
		EClass VARIABLE = eINSTANCE.getVariable();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VARIABLE__NAME = eINSTANCE.getVariable_Name();

		/**
		 * The meta object literal for the '<em><b>Expression</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference VARIABLE__EXPRESSION = eINSTANCE.getVariable_Expression();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.ExpressionImpl <em>Expression</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.ExpressionImpl
		 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.StaticsequencerPackageImpl#getExpression()
		 * @generated
		 */
		EClass EXPRESSION = eINSTANCE.getExpression();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EXPRESSION__VALUE = eINSTANCE.getExpression_Value();

		/**
		 * The meta object literal for the '<em><b>Definition</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EXPRESSION__DEFINITION = eINSTANCE.getExpression_Definition();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.RootImpl <em>Root</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.RootImpl
		 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.StaticsequencerPackageImpl#getRoot()
		 * @generated
		 */
		EClass ROOT = eINSTANCE.getRoot();

		/**
		 * The meta object literal for the '<em><b>Nodes</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference ROOT__NODES = eINSTANCE.getRoot_Nodes();

		/**
		 * The meta object literal for the '<em><b>Starts</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference ROOT__STARTS = eINSTANCE.getRoot_Starts();

		/**
		 * The meta object literal for the '<em><b>Beat Divs</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference ROOT__BEAT_DIVS = eINSTANCE.getRoot_BeatDivs();

		/**
		 * The meta object literal for the '<em><b>Error Message</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute ROOT__ERROR_MESSAGE = eINSTANCE.getRoot_ErrorMessage();

		/**
		 * The meta object literal for the '<em><b>Element</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference ROOT__ELEMENT = eINSTANCE.getRoot_Element();

	}

} //StaticsequencerPackage
