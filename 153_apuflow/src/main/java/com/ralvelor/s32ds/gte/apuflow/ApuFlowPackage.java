package com.ralvelor.s32ds.gte.apuflow;

import com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains
 * accessors for the meta objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each operation of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuflow.ApuFlowFactory
 * @model kind="package"
 * @generated
 */
public interface ApuFlowPackage extends EPackage {
	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	String eNAME = "apuflow";

	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	String eNS_URI = "http://s32ds.ralvelor.com/apuflow/1.0.0";

	/**
	 * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	String eNS_PREFIX = "com.ralvelor.s32ds.apu";

	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @generated
	 */
	ApuFlowPackage eINSTANCE = ApuFlowPackageImpl.init();

	/**
	 * The meta object id for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuDefinitionImpl
	 * <em>Apu Definition</em>}' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuDefinitionImpl
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuDefinition()
	 * @generated
	 */
	int APU_DEFINITION = 0;

	/**
	 * The number of structural features of the '
	 * <em>Apu Definition</em>' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_DEFINITION_FEATURE_COUNT = 0;

	/**
	 * The operation id for the '<em>Get Alias</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_DEFINITION___GET_ALIAS = 0;

	/**
	 * The operation id for the '<em>Get Name</em>' operation. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_DEFINITION___GET_NAME = 1;

	/**
	 * The number of operations of the '<em>Apu Definition</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_DEFINITION_OPERATION_COUNT = 2;

	/**
	 * The meta object id for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuUsageImpl <em>Apu Usage</em>}'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuUsageImpl
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuUsage()
	 * @generated
	 */
	int APU_USAGE = 1;

	/**
	 * The number of structural features of the '
	 * <em>Apu Usage</em>' class. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_USAGE_FEATURE_COUNT = 0;

	/**
	 * The operation id for the '<em>Get Definition</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_USAGE___GET_DEFINITION = 0;

	/**
	 * The number of operations of the '<em>Apu Usage</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_USAGE_OPERATION_COUNT = 1;

	/**
	 * The meta object id for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuNodeImpl <em>Apu Node</em>}'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuNodeImpl
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuNode()
	 * @generated
	 */
	int APU_NODE = 4;

	/**
	 * The number of structural features of the '
	 * <em>Apu Node</em>' class. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_NODE_FEATURE_COUNT = 0;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_NODE___GET_IDENTIFIER = 0;

	/**
	 * The operation id for the '<em>Get Ports</em>' operation. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_NODE___GET_PORTS = 1;

	/**
	 * The number of operations of the '<em>Apu Node</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_NODE_OPERATION_COUNT = 2;

	/**
	 * The meta object id for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuContainerImpl <em>Apu Container</em>}'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuContainerImpl
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuContainer()
	 * @generated
	 */
	int APU_CONTAINER = 2;

	/**
	 * The number of structural features of the '
	 * <em>Apu Container</em>' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTAINER_FEATURE_COUNT = 0;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTAINER___GET_IDENTIFIER = 0;

	/**
	 * The operation id for the '<em>Get Ports</em>' operation. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTAINER___GET_PORTS = 1;

	/**
	 * The operation id for the '<em>Get Contents</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTAINER___GET_CONTENTS = 2;

	/**
	 * The operation id for the '<em>Get Inlets</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTAINER___GET_INLETS = 3;

	/**
	 * The operation id for the '<em>Get Outlets</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTAINER___GET_OUTLETS = 4;

	/**
	 * The number of operations of the '<em>Apu Container</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTAINER_OPERATION_COUNT = 5;

	/**
	 * The meta object id for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuContentImpl <em>Apu Content</em>}'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuContentImpl
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuContent()
	 * @generated
	 */
	int APU_CONTENT = 3;

	/**
	 * The number of structural features of the '
	 * <em>Apu Content</em>' class. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTENT_FEATURE_COUNT = 0;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTENT___GET_IDENTIFIER = 0;

	/**
	 * The operation id for the '<em>Get Ports</em>' operation. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTENT___GET_PORTS = 1;

	/**
	 * The operation id for the '<em>Get Container</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTENT___GET_CONTAINER = 2;

	/**
	 * The operation id for the '<em>Get Inputs</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTENT___GET_INPUTS = 3;

	/**
	 * The operation id for the '<em>Get Outputs</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTENT___GET_OUTPUTS = 4;

	/**
	 * The number of operations of the '<em>Apu Content</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONTENT_OPERATION_COUNT = 5;

	/**
	 * The meta object id for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuPortImpl <em>Apu Port</em>}'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuPortImpl
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuPort()
	 * @generated
	 */
	int APU_PORT = 5;

	/**
	 * The number of structural features of the '
	 * <em>Apu Port</em>' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_PORT_FEATURE_COUNT = 0;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_PORT___GET_IDENTIFIER = 0;

	/**
	 * The operation id for the '<em>Get Node</em>' operation. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_PORT___GET_NODE = 1;

	/**
	 * The number of operations of the '<em>Apu Port</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_PORT_OPERATION_COUNT = 2;

	/**
	 * The meta object id for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuConsumerImpl
	 * <em>Apu Consumer</em>}' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuConsumerImpl
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuConsumer()
	 * @generated
	 */
	int APU_CONSUMER = 6;

	/**
	 * The number of structural features of the '
	 * <em>Apu Consumer</em>' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONSUMER_FEATURE_COUNT = APU_PORT_FEATURE_COUNT + 0;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONSUMER___GET_IDENTIFIER = APU_PORT___GET_IDENTIFIER;

	/**
	 * The operation id for the '<em>Get Node</em>' operation. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONSUMER___GET_NODE = APU_PORT___GET_NODE;

	/**
	 * The operation id for the '<em>Get Producer</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONSUMER___GET_PRODUCER = APU_PORT_OPERATION_COUNT + 0;

	/**
	 * The number of operations of the '<em>Apu Consumer</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_CONSUMER_OPERATION_COUNT = APU_PORT_OPERATION_COUNT + 1;

	/**
	 * The meta object id for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuProducerImpl
	 * <em>Apu Producer</em>}' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuProducerImpl
	 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuProducer()
	 * @generated
	 */
	int APU_PRODUCER = 7;

	/**
	 * The number of structural features of the '
	 * <em>Apu Producer</em>' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_PRODUCER_FEATURE_COUNT = APU_PORT_FEATURE_COUNT + 0;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_PRODUCER___GET_IDENTIFIER = APU_PORT___GET_IDENTIFIER;

	/**
	 * The operation id for the '<em>Get Node</em>' operation. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_PRODUCER___GET_NODE = APU_PORT___GET_NODE;

	/**
	 * The operation id for the '<em>Get Consumers</em>' operation. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_PRODUCER___GET_CONSUMERS = APU_PORT_OPERATION_COUNT + 0;

	/**
	 * The number of operations of the '<em>Apu Producer</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	int APU_PRODUCER_OPERATION_COUNT = APU_PORT_OPERATION_COUNT + 1;

	/**
	 * Returns the meta object for class '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuDefinition
	 * <em>Apu Definition</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 *
	 * @return the meta object for class '<em>Apu Definition</em>'.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuDefinition
	 * @generated
	 */
	EClass getApuDefinition();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuDefinition#getAlias()
	 * <em>Get Alias</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Alias</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuDefinition#getAlias()
	 * @generated
	 */
	EOperation getApuDefinition__GetAlias();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuDefinition#getName()
	 * <em>Get Name</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Name</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuDefinition#getName()
	 * @generated
	 */
	EOperation getApuDefinition__GetName();

	/**
	 * Returns the meta object for class '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuUsage <em>Apu Usage</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @return the meta object for class '<em>Apu Usage</em>'.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuUsage
	 * @generated
	 */
	EClass getApuUsage();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuUsage#getDefinition()
	 * <em>Get Definition</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Definition</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuUsage#getDefinition()
	 * @generated
	 */
	EOperation getApuUsage__GetDefinition();

	/**
	 * Returns the meta object for class '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuContainer
	 * <em>Apu Container</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 *
	 * @return the meta object for class '<em>Apu Container</em>'.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuContainer
	 * @generated
	 */
	EClass getApuContainer();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuContainer#getContents()
	 * <em>Get Contents</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Contents</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuContainer#getContents()
	 * @generated
	 */
	EOperation getApuContainer__GetContents();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuContainer#getInlets()
	 * <em>Get Inlets</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Inlets</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuContainer#getInlets()
	 * @generated
	 */
	EOperation getApuContainer__GetInlets();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuContainer#getOutlets()
	 * <em>Get Outlets</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Outlets</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuContainer#getOutlets()
	 * @generated
	 */
	EOperation getApuContainer__GetOutlets();

	/**
	 * Returns the meta object for class '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuContent <em>Apu Content</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @return the meta object for class '<em>Apu Content</em>'.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuContent
	 * @generated
	 */
	EClass getApuContent();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuContent#getContainer()
	 * <em>Get Container</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Container</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuContent#getContainer()
	 * @generated
	 */
	EOperation getApuContent__GetContainer();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuContent#getInputs()
	 * <em>Get Inputs</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Inputs</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuContent#getInputs()
	 * @generated
	 */
	EOperation getApuContent__GetInputs();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuContent#getOutputs()
	 * <em>Get Outputs</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Outputs</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuContent#getOutputs()
	 * @generated
	 */
	EOperation getApuContent__GetOutputs();

	/**
	 * Returns the meta object for class '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuNode <em>Apu Node</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @return the meta object for class '<em>Apu Node</em>'.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuNode
	 * @generated
	 */
	EClass getApuNode();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuNode#getIdentifier()
	 * <em>Get Identifier</em>}' operation. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Identifier</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuNode#getIdentifier()
	 * @generated
	 */
	EOperation getApuNode__GetIdentifier();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuNode#getPorts()
	 * <em>Get Ports</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Ports</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuNode#getPorts()
	 * @generated
	 */
	EOperation getApuNode__GetPorts();

	/**
	 * Returns the meta object for class '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuPort <em>Apu Port</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @return the meta object for class '<em>Apu Port</em>'.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuPort
	 * @generated
	 */
	EClass getApuPort();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuPort#getIdentifier()
	 * <em>Get Identifier</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Identifier</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuPort#getIdentifier()
	 * @generated
	 */
	EOperation getApuPort__GetIdentifier();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuPort#getNode()
	 * <em>Get Node</em>}' operation. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Node</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuPort#getNode()
	 * @generated
	 */
	EOperation getApuPort__GetNode();

	/**
	 * Returns the meta object for class '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuConsumer
	 * <em>Apu Consumer</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 *
	 * @return the meta object for class '<em>Apu Consumer</em>'.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuConsumer
	 * @generated
	 */
	EClass getApuConsumer();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuConsumer#getProducer()
	 * <em>Get Producer</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Producer</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuConsumer#getProducer()
	 * @generated
	 */
	EOperation getApuConsumer__GetProducer();

	/**
	 * Returns the meta object for class '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuProducer
	 * <em>Apu Producer</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 *
	 * @return the meta object for class '<em>Apu Producer</em>'.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuProducer
	 * @generated
	 */
	EClass getApuProducer();

	/**
	 * Returns the meta object for the '
	 * {@link com.ralvelor.s32ds.gte.apuflow.ApuProducer#getConsumers()
	 * <em>Get Consumers</em>}' operation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @return the meta object for the '<em>Get Consumers</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuProducer#getConsumers()
	 * @generated
	 */
	EOperation getApuProducer__GetConsumers();

	/**
	 * Returns the factory that creates the instances of the model. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	ApuFlowFactory getApuFlowFactory();

	/**
	 * <!-- begin-user-doc --> Defines literals for the meta objects that
	 * represent
	 * <ul>
	 * <li>each class,</li>
	 * <li>each feature of each class,</li>
	 * <li>each operation of each class,</li>
	 * <li>each enum,</li>
	 * <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '
		 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuDefinitionImpl
		 * <em>Apu Definition</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 *
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuDefinitionImpl
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuDefinition()
		 * @generated
		 */
		EClass APU_DEFINITION = eINSTANCE.getApuDefinition();

		/**
		 * The meta object literal for the '<em><b>Get Alias</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_DEFINITION___GET_ALIAS = eINSTANCE.getApuDefinition__GetAlias();

		/**
		 * The meta object literal for the '<em><b>Get Name</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_DEFINITION___GET_NAME = eINSTANCE.getApuDefinition__GetName();

		/**
		 * The meta object literal for the '
		 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuUsageImpl
		 * <em>Apu Usage</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 *
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuUsageImpl
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuUsage()
		 * @generated
		 */
		EClass APU_USAGE = eINSTANCE.getApuUsage();

		/**
		 * The meta object literal for the '<em><b>Get Definition</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_USAGE___GET_DEFINITION = eINSTANCE.getApuUsage__GetDefinition();

		/**
		 * The meta object literal for the '
		 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuContainerImpl
		 * <em>Apu Container</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 *
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuContainerImpl
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuContainer()
		 * @generated
		 */
		EClass APU_CONTAINER = eINSTANCE.getApuContainer();

		/**
		 * The meta object literal for the '<em><b>Get Contents</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_CONTAINER___GET_CONTENTS = eINSTANCE.getApuContainer__GetContents();

		/**
		 * The meta object literal for the '<em><b>Get Inlets</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_CONTAINER___GET_INLETS = eINSTANCE.getApuContainer__GetInlets();

		/**
		 * The meta object literal for the '<em><b>Get Outlets</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_CONTAINER___GET_OUTLETS = eINSTANCE.getApuContainer__GetOutlets();

		/**
		 * The meta object literal for the '
		 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuContentImpl
		 * <em>Apu Content</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 *
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuContentImpl
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuContent()
		 * @generated
		 */
		EClass APU_CONTENT = eINSTANCE.getApuContent();

		/**
		 * The meta object literal for the '<em><b>Get Container</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_CONTENT___GET_CONTAINER = eINSTANCE.getApuContent__GetContainer();

		/**
		 * The meta object literal for the '<em><b>Get Inputs</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_CONTENT___GET_INPUTS = eINSTANCE.getApuContent__GetInputs();

		/**
		 * The meta object literal for the '<em><b>Get Outputs</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_CONTENT___GET_OUTPUTS = eINSTANCE.getApuContent__GetOutputs();

		/**
		 * The meta object literal for the '
		 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuNodeImpl <em>Apu Node</em>}'
		 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuNodeImpl
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuNode()
		 * @generated
		 */
		EClass APU_NODE = eINSTANCE.getApuNode();

		/**
		 * The meta object literal for the '<em><b>Get Identifier</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_NODE___GET_IDENTIFIER = eINSTANCE.getApuNode__GetIdentifier();

		/**
		 * The meta object literal for the '<em><b>Get Ports</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_NODE___GET_PORTS = eINSTANCE.getApuNode__GetPorts();

		/**
		 * The meta object literal for the '
		 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuPortImpl <em>Apu Port</em>}'
		 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuPortImpl
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuPort()
		 * @generated
		 */
		EClass APU_PORT = eINSTANCE.getApuPort();

		/**
		 * The meta object literal for the '<em><b>Get Identifier</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_PORT___GET_IDENTIFIER = eINSTANCE.getApuPort__GetIdentifier();

		/**
		 * The meta object literal for the '<em><b>Get Node</b></em>' operation.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_PORT___GET_NODE = eINSTANCE.getApuPort__GetNode();

		/**
		 * The meta object literal for the '
		 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuConsumerImpl
		 * <em>Apu Consumer</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 *
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuConsumerImpl
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuConsumer()
		 * @generated
		 */
		EClass APU_CONSUMER = eINSTANCE.getApuConsumer();

		/**
		 * The meta object literal for the '<em><b>Get Producer</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_CONSUMER___GET_PRODUCER = eINSTANCE.getApuConsumer__GetProducer();

		/**
		 * The meta object literal for the '
		 * {@link com.ralvelor.s32ds.gte.apuflow.impl.ApuProducerImpl
		 * <em>Apu Producer</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 *
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuProducerImpl
		 * @see com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowPackageImpl#getApuProducer()
		 * @generated
		 */
		EClass APU_PRODUCER = eINSTANCE.getApuProducer();

		/**
		 * The meta object literal for the '<em><b>Get Consumers</b></em>'
		 * operation. <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @generated
		 */
		EOperation APU_PRODUCER___GET_CONSUMERS = eINSTANCE.getApuProducer__GetConsumers();

	}

} // ApuFlowPackage
