package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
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
 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphFactory
 * @generated
 */
public interface ApuGraphPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "apugraph";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	String eNS_URI = "http://s32ds.ralvelor.com/apugraph/1.0.0";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ralvelor.s32ds.apu";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	ApuGraphPackage eINSTANCE = ApuGraphPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphImpl <em>Graph</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphImpl
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuGraph()
	 * @generated
	 */
	int APU_GRAPH = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH__NAME = 0;

	/**
	 * The feature id for the '<em><b>Kernels</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH__KERNELS = 1;

	/**
	 * The feature id for the '<em><b>Graph Sources</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH__GRAPH_SOURCES = 2;

	/**
	 * The feature id for the '<em><b>Graph Sinks</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH__GRAPH_SINKS = 3;

	/**
	 * The feature id for the '<em><b>Version</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH__VERSION = 4;

	/**
	 * The number of structural features of the '<em>Graph</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_FEATURE_COUNT = 5;

	/**
	 * The operation id for the '<em>Get Alias</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH___GET_ALIAS = 0;

	/**
	 * The operation id for the '<em>Get Name</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH___GET_NAME = 1;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH___GET_IDENTIFIER = 2;

	/**
	 * The operation id for the '<em>Get Ports</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH___GET_PORTS = 3;

	/**
	 * The operation id for the '<em>Get Contents</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH___GET_CONTENTS = 4;

	/**
	 * The operation id for the '<em>Get Inlets</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH___GET_INLETS = 5;

	/**
	 * The operation id for the '<em>Get Outlets</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH___GET_OUTLETS = 6;

	/**
	 * The number of operations of the '<em>Graph</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_OPERATION_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPortImpl <em>Port</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPortImpl
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuGraphPort()
	 * @generated
	 */
	int APU_GRAPH_PORT = 1;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_PORT__NAME = 0;

	/**
	 * The number of structural features of the '<em>Port</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_PORT_FEATURE_COUNT = 1;

	/**
	 * The operation id for the '<em>Get Alias</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_PORT___GET_ALIAS = 0;

	/**
	 * The operation id for the '<em>Get Name</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_PORT___GET_NAME = 1;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_PORT___GET_IDENTIFIER = 2;

	/**
	 * The operation id for the '<em>Get Node</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_PORT___GET_NODE = 3;

	/**
	 * The operation id for the '<em>Get Graph</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_PORT___GET_GRAPH = 4;

	/**
	 * The number of operations of the '<em>Port</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_PORT_OPERATION_COUNT = 5;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSourceImpl <em>Source</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSourceImpl
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuGraphSource()
	 * @generated
	 */
	int APU_GRAPH_SOURCE = 2;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE__NAME = APU_GRAPH_PORT__NAME;

	/**
	 * The feature id for the '<em><b>Graph</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE__GRAPH = APU_GRAPH_PORT_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Kernel Inputs</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE__KERNEL_INPUTS = APU_GRAPH_PORT_FEATURE_COUNT + 1;

	/**
	 * The number of structural features of the '<em>Source</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE_FEATURE_COUNT = APU_GRAPH_PORT_FEATURE_COUNT + 2;

	/**
	 * The operation id for the '<em>Get Alias</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE___GET_ALIAS = APU_GRAPH_PORT___GET_ALIAS;

	/**
	 * The operation id for the '<em>Get Name</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE___GET_NAME = APU_GRAPH_PORT___GET_NAME;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE___GET_IDENTIFIER = APU_GRAPH_PORT___GET_IDENTIFIER;

	/**
	 * The operation id for the '<em>Get Node</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE___GET_NODE = APU_GRAPH_PORT___GET_NODE;

	/**
	 * The operation id for the '<em>Get Graph</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE___GET_GRAPH = APU_GRAPH_PORT___GET_GRAPH;

	/**
	 * The operation id for the '<em>Get Consumers</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE___GET_CONSUMERS = APU_GRAPH_PORT_OPERATION_COUNT + 0;

	/**
	 * The number of operations of the '<em>Source</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SOURCE_OPERATION_COUNT = APU_GRAPH_PORT_OPERATION_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSinkImpl <em>Sink</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSinkImpl
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuGraphSink()
	 * @generated
	 */
	int APU_GRAPH_SINK = 3;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK__NAME = APU_GRAPH_PORT__NAME;

	/**
	 * The feature id for the '<em><b>Graph</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK__GRAPH = APU_GRAPH_PORT_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Kernel Output</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK__KERNEL_OUTPUT = APU_GRAPH_PORT_FEATURE_COUNT + 1;

	/**
	 * The number of structural features of the '<em>Sink</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK_FEATURE_COUNT = APU_GRAPH_PORT_FEATURE_COUNT + 2;

	/**
	 * The operation id for the '<em>Get Alias</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK___GET_ALIAS = APU_GRAPH_PORT___GET_ALIAS;

	/**
	 * The operation id for the '<em>Get Name</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK___GET_NAME = APU_GRAPH_PORT___GET_NAME;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK___GET_IDENTIFIER = APU_GRAPH_PORT___GET_IDENTIFIER;

	/**
	 * The operation id for the '<em>Get Node</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK___GET_NODE = APU_GRAPH_PORT___GET_NODE;

	/**
	 * The operation id for the '<em>Get Graph</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK___GET_GRAPH = APU_GRAPH_PORT___GET_GRAPH;

	/**
	 * The operation id for the '<em>Get Producer</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK___GET_PRODUCER = APU_GRAPH_PORT_OPERATION_COUNT + 0;

	/**
	 * The number of operations of the '<em>Sink</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_GRAPH_SINK_OPERATION_COUNT = APU_GRAPH_PORT_OPERATION_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelImpl <em>Kernel</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelImpl
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuKernel()
	 * @generated
	 */
	int APU_KERNEL = 4;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL__NAME = 0;

	/**
	 * The feature id for the '<em><b>Graph</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL__GRAPH = 1;

	/**
	 * The feature id for the '<em><b>Kernel Info</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL__KERNEL_INFO = 2;

	/**
	 * The feature id for the '<em><b>Kernel Inputs</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL__KERNEL_INPUTS = 3;

	/**
	 * The feature id for the '<em><b>Kernel Outputs</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL__KERNEL_OUTPUTS = 4;

	/**
	 * The feature id for the '<em><b>Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL__INDEX = 5;

	/**
	 * The number of structural features of the '<em>Kernel</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_FEATURE_COUNT = 6;

	/**
	 * The operation id for the '<em>Get Definition</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL___GET_DEFINITION = 0;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL___GET_IDENTIFIER = 1;

	/**
	 * The operation id for the '<em>Get Ports</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL___GET_PORTS = 2;

	/**
	 * The operation id for the '<em>Get Container</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL___GET_CONTAINER = 3;

	/**
	 * The operation id for the '<em>Get Inputs</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL___GET_INPUTS = 4;

	/**
	 * The operation id for the '<em>Get Outputs</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL___GET_OUTPUTS = 5;

	/**
	 * The number of operations of the '<em>Kernel</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OPERATION_COUNT = 6;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelPortImpl <em>Port</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelPortImpl
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuKernelPort()
	 * @generated
	 */
	int APU_KERNEL_PORT = 5;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_PORT__NAME = 0;

	/**
	 * The feature id for the '<em><b>Port Info</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_PORT__PORT_INFO = 1;

	/**
	 * The number of structural features of the '<em>Port</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_PORT_FEATURE_COUNT = 2;

	/**
	 * The operation id for the '<em>Get Definition</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_PORT___GET_DEFINITION = 0;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_PORT___GET_IDENTIFIER = 1;

	/**
	 * The operation id for the '<em>Get Node</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_PORT___GET_NODE = 2;

	/**
	 * The operation id for the '<em>Get Kernel</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_PORT___GET_KERNEL = 3;

	/**
	 * The number of operations of the '<em>Port</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_PORT_OPERATION_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelInputImpl <em>Input</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelInputImpl
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuKernelInput()
	 * @generated
	 */
	int APU_KERNEL_INPUT = 6;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT__NAME = APU_KERNEL_PORT__NAME;

	/**
	 * The feature id for the '<em><b>Port Info</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT__PORT_INFO = APU_KERNEL_PORT__PORT_INFO;

	/**
	 * The feature id for the '<em><b>Kernel</b></em>' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT__KERNEL = APU_KERNEL_PORT_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Graph Source</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT__GRAPH_SOURCE = APU_KERNEL_PORT_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Kernel Output</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT__KERNEL_OUTPUT = APU_KERNEL_PORT_FEATURE_COUNT + 2;

	/**
	 * The number of structural features of the '<em>Input</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT_FEATURE_COUNT = APU_KERNEL_PORT_FEATURE_COUNT + 3;

	/**
	 * The operation id for the '<em>Get Definition</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT___GET_DEFINITION = APU_KERNEL_PORT___GET_DEFINITION;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT___GET_IDENTIFIER = APU_KERNEL_PORT___GET_IDENTIFIER;

	/**
	 * The operation id for the '<em>Get Node</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT___GET_NODE = APU_KERNEL_PORT___GET_NODE;

	/**
	 * The operation id for the '<em>Get Kernel</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT___GET_KERNEL = APU_KERNEL_PORT___GET_KERNEL;

	/**
	 * The operation id for the '<em>Get Producer</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT___GET_PRODUCER = APU_KERNEL_PORT_OPERATION_COUNT + 0;

	/**
	 * The number of operations of the '<em>Input</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_INPUT_OPERATION_COUNT = APU_KERNEL_PORT_OPERATION_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelOutputImpl <em>Output</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelOutputImpl
	 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuKernelOutput()
	 * @generated
	 */
	int APU_KERNEL_OUTPUT = 7;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT__NAME = APU_KERNEL_PORT__NAME;

	/**
	 * The feature id for the '<em><b>Port Info</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT__PORT_INFO = APU_KERNEL_PORT__PORT_INFO;

	/**
	 * The feature id for the '<em><b>Kernel</b></em>' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT__KERNEL = APU_KERNEL_PORT_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Kernel Inputs</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT__KERNEL_INPUTS = APU_KERNEL_PORT_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Graph Sinks</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT__GRAPH_SINKS = APU_KERNEL_PORT_FEATURE_COUNT + 2;

	/**
	 * The number of structural features of the '<em>Output</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT_FEATURE_COUNT = APU_KERNEL_PORT_FEATURE_COUNT + 3;

	/**
	 * The operation id for the '<em>Get Definition</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT___GET_DEFINITION = APU_KERNEL_PORT___GET_DEFINITION;

	/**
	 * The operation id for the '<em>Get Identifier</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT___GET_IDENTIFIER = APU_KERNEL_PORT___GET_IDENTIFIER;

	/**
	 * The operation id for the '<em>Get Node</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT___GET_NODE = APU_KERNEL_PORT___GET_NODE;

	/**
	 * The operation id for the '<em>Get Kernel</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT___GET_KERNEL = APU_KERNEL_PORT___GET_KERNEL;

	/**
	 * The operation id for the '<em>Get Consumers</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT___GET_CONSUMERS = APU_KERNEL_PORT_OPERATION_COUNT + 0;

	/**
	 * The number of operations of the '<em>Output</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int APU_KERNEL_OUTPUT_OPERATION_COUNT = APU_KERNEL_PORT_OPERATION_COUNT + 1;

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraph <em>Graph</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Graph</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraph
	 * @generated
	 */
	EClass getApuGraph();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraph#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraph#getName()
	 * @see #getApuGraph()
	 * @generated
	 */
	EAttribute getApuGraph_Name();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraph#getKernels <em>Kernels</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Kernels</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraph#getKernels()
	 * @see #getApuGraph()
	 * @generated
	 */
	EReference getApuGraph_Kernels();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraph#getGraphSources <em>Graph Sources</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Graph Sources</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraph#getGraphSources()
	 * @see #getApuGraph()
	 * @generated
	 */
	EReference getApuGraph_GraphSources();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraph#getGraphSinks <em>Graph Sinks</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Graph Sinks</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraph#getGraphSinks()
	 * @see #getApuGraph()
	 * @generated
	 */
	EReference getApuGraph_GraphSinks();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraph#getVersion <em>Version</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Version</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraph#getVersion()
	 * @see #getApuGraph()
	 * @generated
	 */
	EAttribute getApuGraph_Version();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraphPort <em>Port</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Port</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphPort
	 * @generated
	 */
	EClass getApuGraphPort();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraphPort#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphPort#getName()
	 * @see #getApuGraphPort()
	 * @generated
	 */
	EAttribute getApuGraphPort_Name();

	/**
	 * Returns the meta object for the '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraphPort#getGraph() <em>Get Graph</em>}' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the '<em>Get Graph</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphPort#getGraph()
	 * @generated
	 */
	EOperation getApuGraphPort__GetGraph();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraphSource <em>Source</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Source</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphSource
	 * @generated
	 */
	EClass getApuGraphSource();

	/**
	 * Returns the meta object for the container reference '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraphSource#getGraph <em>Graph</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Graph</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphSource#getGraph()
	 * @see #getApuGraphSource()
	 * @generated
	 */
	EReference getApuGraphSource_Graph();

	/**
	 * Returns the meta object for the reference list '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraphSource#getKernelInputs <em>Kernel Inputs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Kernel Inputs</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphSource#getKernelInputs()
	 * @see #getApuGraphSource()
	 * @generated
	 */
	EReference getApuGraphSource_KernelInputs();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraphSink <em>Sink</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Sink</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphSink
	 * @generated
	 */
	EClass getApuGraphSink();

	/**
	 * Returns the meta object for the container reference '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraphSink#getGraph <em>Graph</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Graph</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphSink#getGraph()
	 * @see #getApuGraphSink()
	 * @generated
	 */
	EReference getApuGraphSink_Graph();

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apugraph.ApuGraphSink#getKernelOutput <em>Kernel Output</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Kernel Output</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphSink#getKernelOutput()
	 * @see #getApuGraphSink()
	 * @generated
	 */
	EReference getApuGraphSink_KernelOutput();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernel <em>Kernel</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Kernel</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernel
	 * @generated
	 */
	EClass getApuKernel();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernel#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernel#getName()
	 * @see #getApuKernel()
	 * @generated
	 */
	EAttribute getApuKernel_Name();

	/**
	 * Returns the meta object for the container reference '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernel#getGraph <em>Graph</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Graph</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernel#getGraph()
	 * @see #getApuKernel()
	 * @generated
	 */
	EReference getApuKernel_Graph();

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernel#getKernelInfo <em>Kernel Info</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Kernel Info</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernel#getKernelInfo()
	 * @see #getApuKernel()
	 * @generated
	 */
	EReference getApuKernel_KernelInfo();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernel#getKernelInputs <em>Kernel Inputs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Kernel Inputs</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernel#getKernelInputs()
	 * @see #getApuKernel()
	 * @generated
	 */
	EReference getApuKernel_KernelInputs();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernel#getKernelOutputs <em>Kernel Outputs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Kernel Outputs</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernel#getKernelOutputs()
	 * @see #getApuKernel()
	 * @generated
	 */
	EReference getApuKernel_KernelOutputs();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernel#getIndex <em>Index</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Index</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernel#getIndex()
	 * @see #getApuKernel()
	 * @generated
	 */
	EAttribute getApuKernel_Index();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelPort <em>Port</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Port</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelPort
	 * @generated
	 */
	EClass getApuKernelPort();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelPort#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelPort#getName()
	 * @see #getApuKernelPort()
	 * @generated
	 */
	EAttribute getApuKernelPort_Name();

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelPort#getPortInfo <em>Port Info</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Port Info</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelPort#getPortInfo()
	 * @see #getApuKernelPort()
	 * @generated
	 */
	EReference getApuKernelPort_PortInfo();

	/**
	 * Returns the meta object for the '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelPort#getKernel() <em>Get Kernel</em>}' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the '<em>Get Kernel</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelPort#getKernel()
	 * @generated
	 */
	EOperation getApuKernelPort__GetKernel();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelInput <em>Input</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Input</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelInput
	 * @generated
	 */
	EClass getApuKernelInput();

	/**
	 * Returns the meta object for the container reference '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelInput#getKernel <em>Kernel</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Kernel</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelInput#getKernel()
	 * @see #getApuKernelInput()
	 * @generated
	 */
	EReference getApuKernelInput_Kernel();

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelInput#getGraphSource <em>Graph Source</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Graph Source</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelInput#getGraphSource()
	 * @see #getApuKernelInput()
	 * @generated
	 */
	EReference getApuKernelInput_GraphSource();

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelInput#getKernelOutput <em>Kernel Output</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Kernel Output</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelInput#getKernelOutput()
	 * @see #getApuKernelInput()
	 * @generated
	 */
	EReference getApuKernelInput_KernelOutput();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput <em>Output</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Output</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput
	 * @generated
	 */
	EClass getApuKernelOutput();

	/**
	 * Returns the meta object for the container reference '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput#getKernel <em>Kernel</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Kernel</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput#getKernel()
	 * @see #getApuKernelOutput()
	 * @generated
	 */
	EReference getApuKernelOutput_Kernel();

	/**
	 * Returns the meta object for the reference list '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput#getKernelInputs <em>Kernel Inputs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Kernel Inputs</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput#getKernelInputs()
	 * @see #getApuKernelOutput()
	 * @generated
	 */
	EReference getApuKernelOutput_KernelInputs();

	/**
	 * Returns the meta object for the reference list '{@link com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput#getGraphSinks <em>Graph Sinks</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Graph Sinks</em>'.
	 * @see com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput#getGraphSinks()
	 * @see #getApuKernelOutput()
	 * @generated
	 */
	EReference getApuKernelOutput_GraphSinks();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	ApuGraphFactory getApuGraphFactory();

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
		 * The meta object literal for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphImpl <em>Graph</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphImpl
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuGraph()
		 * @generated
		 */
		EClass APU_GRAPH = eINSTANCE.getApuGraph();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute APU_GRAPH__NAME = eINSTANCE.getApuGraph_Name();

		/**
		 * The meta object literal for the '<em><b>Kernels</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_GRAPH__KERNELS = eINSTANCE.getApuGraph_Kernels();

		/**
		 * The meta object literal for the '<em><b>Graph Sources</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_GRAPH__GRAPH_SOURCES = eINSTANCE.getApuGraph_GraphSources();

		/**
		 * The meta object literal for the '<em><b>Graph Sinks</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_GRAPH__GRAPH_SINKS = eINSTANCE.getApuGraph_GraphSinks();

		/**
		 * The meta object literal for the '<em><b>Version</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute APU_GRAPH__VERSION = eINSTANCE.getApuGraph_Version();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPortImpl <em>Port</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPortImpl
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuGraphPort()
		 * @generated
		 */
		EClass APU_GRAPH_PORT = eINSTANCE.getApuGraphPort();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute APU_GRAPH_PORT__NAME = eINSTANCE.getApuGraphPort_Name();

		/**
		 * The meta object literal for the '<em><b>Get Graph</b></em>' operation.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EOperation APU_GRAPH_PORT___GET_GRAPH = eINSTANCE.getApuGraphPort__GetGraph();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSourceImpl <em>Source</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSourceImpl
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuGraphSource()
		 * @generated
		 */
		EClass APU_GRAPH_SOURCE = eINSTANCE.getApuGraphSource();

		/**
		 * The meta object literal for the '<em><b>Graph</b></em>' container reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_GRAPH_SOURCE__GRAPH = eINSTANCE.getApuGraphSource_Graph();

		/**
		 * The meta object literal for the '<em><b>Kernel Inputs</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_GRAPH_SOURCE__KERNEL_INPUTS = eINSTANCE.getApuGraphSource_KernelInputs();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSinkImpl <em>Sink</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSinkImpl
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuGraphSink()
		 * @generated
		 */
		EClass APU_GRAPH_SINK = eINSTANCE.getApuGraphSink();

		/**
		 * The meta object literal for the '<em><b>Graph</b></em>' container reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_GRAPH_SINK__GRAPH = eINSTANCE.getApuGraphSink_Graph();

		/**
		 * The meta object literal for the '<em><b>Kernel Output</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_GRAPH_SINK__KERNEL_OUTPUT = eINSTANCE.getApuGraphSink_KernelOutput();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelImpl <em>Kernel</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelImpl
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuKernel()
		 * @generated
		 */
		EClass APU_KERNEL = eINSTANCE.getApuKernel();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute APU_KERNEL__NAME = eINSTANCE.getApuKernel_Name();

		/**
		 * The meta object literal for the '<em><b>Graph</b></em>' container reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL__GRAPH = eINSTANCE.getApuKernel_Graph();

		/**
		 * The meta object literal for the '<em><b>Kernel Info</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL__KERNEL_INFO = eINSTANCE.getApuKernel_KernelInfo();

		/**
		 * The meta object literal for the '<em><b>Kernel Inputs</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL__KERNEL_INPUTS = eINSTANCE.getApuKernel_KernelInputs();

		/**
		 * The meta object literal for the '<em><b>Kernel Outputs</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL__KERNEL_OUTPUTS = eINSTANCE.getApuKernel_KernelOutputs();

		/**
		 * The meta object literal for the '<em><b>Index</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute APU_KERNEL__INDEX = eINSTANCE.getApuKernel_Index();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelPortImpl <em>Port</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelPortImpl
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuKernelPort()
		 * @generated
		 */
		EClass APU_KERNEL_PORT = eINSTANCE.getApuKernelPort();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute APU_KERNEL_PORT__NAME = eINSTANCE.getApuKernelPort_Name();

		/**
		 * The meta object literal for the '<em><b>Port Info</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL_PORT__PORT_INFO = eINSTANCE.getApuKernelPort_PortInfo();

		/**
		 * The meta object literal for the '<em><b>Get Kernel</b></em>' operation.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EOperation APU_KERNEL_PORT___GET_KERNEL = eINSTANCE.getApuKernelPort__GetKernel();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelInputImpl <em>Input</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelInputImpl
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuKernelInput()
		 * @generated
		 */
		EClass APU_KERNEL_INPUT = eINSTANCE.getApuKernelInput();

		/**
		 * The meta object literal for the '<em><b>Kernel</b></em>' container reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL_INPUT__KERNEL = eINSTANCE.getApuKernelInput_Kernel();

		/**
		 * The meta object literal for the '<em><b>Graph Source</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL_INPUT__GRAPH_SOURCE = eINSTANCE.getApuKernelInput_GraphSource();

		/**
		 * The meta object literal for the '<em><b>Kernel Output</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL_INPUT__KERNEL_OUTPUT = eINSTANCE.getApuKernelInput_KernelOutput();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelOutputImpl <em>Output</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelOutputImpl
		 * @see com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphPackageImpl#getApuKernelOutput()
		 * @generated
		 */
		EClass APU_KERNEL_OUTPUT = eINSTANCE.getApuKernelOutput();

		/**
		 * The meta object literal for the '<em><b>Kernel</b></em>' container reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL_OUTPUT__KERNEL = eINSTANCE.getApuKernelOutput_Kernel();

		/**
		 * The meta object literal for the '<em><b>Kernel Inputs</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL_OUTPUT__KERNEL_INPUTS = eINSTANCE.getApuKernelOutput_KernelInputs();

		/**
		 * The meta object literal for the '<em><b>Graph Sinks</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference APU_KERNEL_OUTPUT__GRAPH_SINKS = eINSTANCE.getApuKernelOutput_GraphSinks();

	}

} //ApuGraphPackage
