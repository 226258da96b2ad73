package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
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
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory
 * @model kind="package"
 * @generated
 */
public interface ApuProgramPackage extends EPackage {
	String eNAME = "apuprogram";

	String eNS_URI = "http://s32ds.ralvelor.com/apuprogram/1.0.0";

	String eNS_PREFIX = "com.ralvelor.s32ds.apu";

	ApuProgramPackage eINSTANCE = ApuProgramPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument <em>ApuDataArgument</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuDataArgument()
	 * @generated
	 */
	int APU_DATA_ARGUMENT = 0;
	int APU_DATA_ARGUMENT__DATA_DESCRIPTOR = 0;
	int APU_DATA_ARGUMENT_FEATURE_COUNT = 1;
	int APU_DATA_ARGUMENT_OPERATION_COUNT = 0;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor <em>ApuDataDescriptor</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuDataDescriptor()
	 * @generated
	 */
	int APU_DATA_DESCRIPTOR = 1;
	int APU_DATA_DESCRIPTOR__IMAGE_WIDTH = 0;
	int APU_DATA_DESCRIPTOR__IMAGE_HEIGHT = 1;
	int APU_DATA_DESCRIPTOR__PIXEL_TYPE = 2;
	int APU_DATA_DESCRIPTOR__PIXEL_WIDTH = 3;
	int APU_DATA_DESCRIPTOR__PIXEL_HEIGHT = 4;
	int APU_DATA_DESCRIPTOR__AMOUNT = 5;
	int APU_DATA_DESCRIPTOR_FEATURE_COUNT = 6;
	int APU_DATA_DESCRIPTOR_OPERATION_COUNT = 0;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi <em>ApuRoi</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuRoi()
	 * @generated
	 */
	int APU_ROI = 2;
	int APU_ROI__XOFFSET = 0;
	int APU_ROI__YOFFSET = 1;
	int APU_ROI__WIDTH = 2;
	int APU_ROI__HEIGTH = 3;
	int APU_ROI_FEATURE_COUNT = 4;
	int APU_ROI_OPERATION_COUNT = 0;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDefine <em>ApuDefine</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuDefine()
	 * @generated
	 */
	int APU_DEFINE = 3;
	int APU_DEFINE__NAME = 0;
	int APU_DEFINE__VALUE = 1;
	int APU_DEFINE_FEATURE_COUNT = 2;
	int APU_DEFINE_OPERATION_COUNT = 0;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable <em>ApuVariable</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuVariable()
	 * @generated
	 */
	int APU_VARIABLE = 4;
	int APU_VARIABLE__CPU_TYPE = 0;
	int APU_VARIABLE__NAME = 1;
	int APU_VARIABLE__QUALIFIER = 2;
	int APU_VARIABLE__INIT_HERE = 3;
	int APU_VARIABLE__VALUE = 4;
	int APU_VARIABLE_FEATURE_COUNT = 5;
	int APU_VARIABLE_OPERATION_COUNT = 0;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram <em>ApuProgram</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuProgram()
	 * @generated
	 */
	int APU_PROGRAM = 5;
	int APU_PROGRAM__NAME = 0;
	int APU_PROGRAM__DEFINES = 1;
	int APU_PROGRAM__VARIABLES = 2;
	int APU_PROGRAM__PROCESSES = 3;
	int APU_PROGRAM__PROGRAM_INLETS = 4;
	int APU_PROGRAM__PROGRAM_OUTLETS = 5;
	int APU_PROGRAM__VERSION = 6;
	int APU_PROGRAM_FEATURE_COUNT = 7;
	int APU_PROGRAM___GET_ALIAS = 0;
	int APU_PROGRAM___GET_NAME = 1;
	int APU_PROGRAM___GET_IDENTIFIER = 2;
	int APU_PROGRAM___GET_PORTS = 3;
	int APU_PROGRAM___GET_CONTENTS = 4;
	int APU_PROGRAM___GET_INLETS = 5;
	int APU_PROGRAM___GET_OUTLETS = 6;
	int APU_PROGRAM_OPERATION_COUNT = 7;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort <em>ApuProgramPort</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuProgramPort()
	 * @generated
	 */
	int APU_PROGRAM_PORT = 6;
	int APU_PROGRAM_PORT__NAME = 0;
	int APU_PROGRAM_PORT_FEATURE_COUNT = 1;
	int APU_PROGRAM_PORT___GET_ALIAS = 0;
	int APU_PROGRAM_PORT___GET_NAME = 1;
	int APU_PROGRAM_PORT___GET_IDENTIFIER = 2;
	int APU_PROGRAM_PORT___GET_NODE = 3;
	int APU_PROGRAM_PORT___GET_PROGRAM = 4;
	int APU_PROGRAM_PORT_OPERATION_COUNT = 5;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet <em>ApuProgramInlet</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuProgramInlet()
	 * @generated
	 */
	int APU_PROGRAM_INLET = 7;
	int APU_PROGRAM_INLET__NAME = 0;
	int APU_PROGRAM_INLET__PROGRAM = 1;
	int APU_PROGRAM_INLET__PROCESS_INPUTS = 2;
	int APU_PROGRAM_INLET_FEATURE_COUNT = 3;
	int APU_PROGRAM_INLET___GET_ALIAS = 0;
	int APU_PROGRAM_INLET___GET_NAME = 1;
	int APU_PROGRAM_INLET___GET_IDENTIFIER = 2;
	int APU_PROGRAM_INLET___GET_NODE = 3;
	int APU_PROGRAM_INLET___GET_PROGRAM = 4;
	int APU_PROGRAM_INLET___GET_CONSUMERS = 5;
	int APU_PROGRAM_INLET_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet <em>ApuProgramOutlet</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuProgramOutlet()
	 * @generated
	 */
	int APU_PROGRAM_OUTLET = 8;
	int APU_PROGRAM_OUTLET__NAME = 0;
	int APU_PROGRAM_OUTLET__PROGRAM = 1;
	int APU_PROGRAM_OUTLET__PROCESS_OUTPUT = 2;
	int APU_PROGRAM_OUTLET_FEATURE_COUNT = 3;
	int APU_PROGRAM_OUTLET___GET_ALIAS = 0;
	int APU_PROGRAM_OUTLET___GET_NAME = 1;
	int APU_PROGRAM_OUTLET___GET_IDENTIFIER = 2;
	int APU_PROGRAM_OUTLET___GET_NODE = 3;
	int APU_PROGRAM_OUTLET___GET_PROGRAM = 4;
	int APU_PROGRAM_OUTLET___GET_PRODUCER = 5;
	int APU_PROGRAM_OUTLET_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImage <em>ApuImage</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuImage()
	 * @generated
	 */
	int APU_IMAGE = 9;
	int APU_IMAGE__COLOR_TYPE = 0;
	int APU_IMAGE__IMAGE_NAME = 1;
	int APU_IMAGE__IMAGE_TYPE = 2;
	int APU_IMAGE__PATH = 3;
	int APU_IMAGE__IMAGE_WIDTH = 4;
	int APU_IMAGE__IMAGE_HEIGHT = 5;
	int APU_IMAGE_FEATURE_COUNT = 6;
	int APU_IMAGE_OPERATION_COUNT = 0;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet <em>ApuImageInlet</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuImageInlet()
	 * @generated
	 */
	int APU_IMAGE_INLET = 10;
	int APU_IMAGE_INLET__NAME = 0;
	int APU_IMAGE_INLET__PROGRAM = 1;
	int APU_IMAGE_INLET__PROCESS_INPUTS = 2;
	int APU_IMAGE_INLET__COLOR_TYPE = 3;
	int APU_IMAGE_INLET__IMAGE_NAME = 4;
	int APU_IMAGE_INLET__IMAGE_TYPE = 5;
	int APU_IMAGE_INLET__PATH = 6;
	int APU_IMAGE_INLET__IMAGE_WIDTH = 7;
	int APU_IMAGE_INLET__IMAGE_HEIGHT = 8;
	int APU_IMAGE_INLET_FEATURE_COUNT = 9;
	int APU_IMAGE_INLET___GET_ALIAS = 0;
	int APU_IMAGE_INLET___GET_NAME = 1;
	int APU_IMAGE_INLET___GET_IDENTIFIER = 2;
	int APU_IMAGE_INLET___GET_NODE = 3;
	int APU_IMAGE_INLET___GET_PROGRAM = 4;
	int APU_IMAGE_INLET___GET_CONSUMERS = 5;
	int APU_IMAGE_INLET_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet <em>ApuImageOutlet</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuImageOutlet()
	 * @generated
	 */
	int APU_IMAGE_OUTLET = 11;
	int APU_IMAGE_OUTLET__NAME = 0;
	int APU_IMAGE_OUTLET__PROGRAM = 1;
	int APU_IMAGE_OUTLET__PROCESS_OUTPUT = 2;
	int APU_IMAGE_OUTLET__COLOR_TYPE = 3;
	int APU_IMAGE_OUTLET__IMAGE_NAME = 4;
	int APU_IMAGE_OUTLET__IMAGE_TYPE = 5;
	int APU_IMAGE_OUTLET__PATH = 6;
	int APU_IMAGE_OUTLET__IMAGE_WIDTH = 7;
	int APU_IMAGE_OUTLET__IMAGE_HEIGHT = 8;
	int APU_IMAGE_OUTLET_FEATURE_COUNT = 9;
	int APU_IMAGE_OUTLET___GET_ALIAS = 0;
	int APU_IMAGE_OUTLET___GET_NAME = 1;
	int APU_IMAGE_OUTLET___GET_IDENTIFIER = 2;
	int APU_IMAGE_OUTLET___GET_NODE = 3;
	int APU_IMAGE_OUTLET___GET_PROGRAM = 4;
	int APU_IMAGE_OUTLET___GET_PRODUCER = 5;
	int APU_IMAGE_OUTLET_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumber <em>ApuNumber</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuNumber()
	 * @generated
	 */
	int APU_NUMBER = 12;
	int APU_NUMBER__DATA_TYPE = 0;
	int APU_NUMBER__VALUE = 1;
	int APU_NUMBER_FEATURE_COUNT = 2;
	int APU_NUMBER_OPERATION_COUNT = 0;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet <em>ApuNumberInlet</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuNumberInlet()
	 * @generated
	 */
	int APU_NUMBER_INLET = 13;
	int APU_NUMBER_INLET__NAME = 0;
	int APU_NUMBER_INLET__PROGRAM = 1;
	int APU_NUMBER_INLET__PROCESS_INPUTS = 2;
	int APU_NUMBER_INLET__DATA_TYPE = 3;
	int APU_NUMBER_INLET__VALUE = 4;
	int APU_NUMBER_INLET_FEATURE_COUNT = 5;
	int APU_NUMBER_INLET___GET_ALIAS = 0;
	int APU_NUMBER_INLET___GET_NAME = 1;
	int APU_NUMBER_INLET___GET_IDENTIFIER = 2;
	int APU_NUMBER_INLET___GET_NODE = 3;
	int APU_NUMBER_INLET___GET_PROGRAM = 4;
	int APU_NUMBER_INLET___GET_CONSUMERS = 5;
	int APU_NUMBER_INLET_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet <em>ApuNumberOutlet</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuNumberOutlet()
	 * @generated
	 */
	int APU_NUMBER_OUTLET = 14;
	int APU_NUMBER_OUTLET__NAME = 0;
	int APU_NUMBER_OUTLET__PROGRAM = 1;
	int APU_NUMBER_OUTLET__PROCESS_OUTPUT = 2;
	int APU_NUMBER_OUTLET__DATA_TYPE = 3;
	int APU_NUMBER_OUTLET__VALUE = 4;
	int APU_NUMBER_OUTLET_FEATURE_COUNT = 5;
	int APU_NUMBER_OUTLET___GET_ALIAS = 0;
	int APU_NUMBER_OUTLET___GET_NAME = 1;
	int APU_NUMBER_OUTLET___GET_IDENTIFIER = 2;
	int APU_NUMBER_OUTLET___GET_NODE = 3;
	int APU_NUMBER_OUTLET___GET_PROGRAM = 4;
	int APU_NUMBER_OUTLET___GET_PRODUCER = 5;
	int APU_NUMBER_OUTLET_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointer <em>ApuPointer</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuPointer()
	 * @generated
	 */
	int APU_POINTER = 15;
	int APU_POINTER__DATA_TYPE = 0;
	int APU_POINTER_FEATURE_COUNT = 1;
	int APU_POINTER_OPERATION_COUNT = 0;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet <em>ApuPointerInlet</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuPointerInlet()
	 * @generated
	 */
	int APU_POINTER_INLET = 16;
	int APU_POINTER_INLET__NAME = 0;
	int APU_POINTER_INLET__PROGRAM = 1;
	int APU_POINTER_INLET__PROCESS_INPUTS = 2;
	int APU_POINTER_INLET__DATA_TYPE = 3;
	int APU_POINTER_INLET_FEATURE_COUNT = 4;
	int APU_POINTER_INLET___GET_ALIAS = 0;
	int APU_POINTER_INLET___GET_NAME = 1;
	int APU_POINTER_INLET___GET_IDENTIFIER = 2;
	int APU_POINTER_INLET___GET_NODE = 3;
	int APU_POINTER_INLET___GET_PROGRAM = 4;
	int APU_POINTER_INLET___GET_CONSUMERS = 5;
	int APU_POINTER_INLET_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet <em>ApuPointerOutlet</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuPointerOutlet()
	 * @generated
	 */
	int APU_POINTER_OUTLET = 17;
	int APU_POINTER_OUTLET__NAME = 0;
	int APU_POINTER_OUTLET__PROGRAM = 1;
	int APU_POINTER_OUTLET__PROCESS_OUTPUT = 2;
	int APU_POINTER_OUTLET__DATA_TYPE = 3;
	int APU_POINTER_OUTLET_FEATURE_COUNT = 4;
	int APU_POINTER_OUTLET___GET_ALIAS = 0;
	int APU_POINTER_OUTLET___GET_NAME = 1;
	int APU_POINTER_OUTLET___GET_IDENTIFIER = 2;
	int APU_POINTER_OUTLET___GET_NODE = 3;
	int APU_POINTER_OUTLET___GET_PROGRAM = 4;
	int APU_POINTER_OUTLET___GET_PRODUCER = 5;
	int APU_POINTER_OUTLET_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess <em>ApuProcess</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuProcess()
	 * @generated
	 */
	int APU_PROCESS = 18;
	int APU_PROCESS__NAME = 0;
	int APU_PROCESS__PROGRAM = 1;
	int APU_PROCESS__UNIT = 2;
	int APU_PROCESS__GRAPH = 3;
	int APU_PROCESS__PROCESS_INPUTS = 4;
	int APU_PROCESS__PROCESS_OUTPUTS = 5;
	int APU_PROCESS_FEATURE_COUNT = 6;
	int APU_PROCESS___GET_DEFINITION = 0;
	int APU_PROCESS___GET_IDENTIFIER = 1;
	int APU_PROCESS___GET_PORTS = 2;
	int APU_PROCESS___GET_CONTAINER = 3;
	int APU_PROCESS___GET_INPUTS = 4;
	int APU_PROCESS___GET_OUTPUTS = 5;
	int APU_PROCESS_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort <em>ApuProcessPort</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuProcessPort()
	 * @generated
	 */
	int APU_PROCESS_PORT = 19;
	int APU_PROCESS_PORT__DATA_DESCRIPTOR = 0;
	int APU_PROCESS_PORT__NAME = 1;
	int APU_PROCESS_PORT_FEATURE_COUNT = 2;
	int APU_PROCESS_PORT___GET_DEFINITION = 0;
	int APU_PROCESS_PORT___GET_IDENTIFIER = 1;
	int APU_PROCESS_PORT___GET_NODE = 2;
	int APU_PROCESS_PORT___GET_PROCESS = 3;
	int APU_PROCESS_PORT___GET_GRAPH_PORT = 4;
	int APU_PROCESS_PORT_OPERATION_COUNT = 5;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect <em>ApuProcessIndirect</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuProcessIndirect()
	 * @generated
	 */
	int APU_PROCESS_INDIRECT = 20;
	int APU_PROCESS_INDIRECT__DATA_DESCRIPTOR = 0;
	int APU_PROCESS_INDIRECT__NAME = 1;
	int APU_PROCESS_INDIRECT__PROCESS_INPUT = 2;
	int APU_PROCESS_INDIRECT_FEATURE_COUNT = 3;
	int APU_PROCESS_INDIRECT___GET_DEFINITION = 0;
	int APU_PROCESS_INDIRECT___GET_IDENTIFIER = 1;
	int APU_PROCESS_INDIRECT___GET_NODE = 2;
	int APU_PROCESS_INDIRECT___GET_PROCESS = 3;
	int APU_PROCESS_INDIRECT___GET_GRAPH_PORT = 4;
	int APU_PROCESS_INDIRECT_OPERATION_COUNT = 5;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput <em>ApuProcessInput</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuProcessInput()
	 * @generated
	 */
	int APU_PROCESS_INPUT = 21;
	int APU_PROCESS_INPUT__DATA_DESCRIPTOR = 0;
	int APU_PROCESS_INPUT__NAME = 1;
	int APU_PROCESS_INPUT__CHUNK_SIZE_X = 2;
	int APU_PROCESS_INPUT__CHUNK_SIZE_Y = 3;
	int APU_PROCESS_INPUT__NR_BYTES = 4;
	int APU_PROCESS_INPUT__UMAT_TYPE = 5;
	int APU_PROCESS_INPUT__PROCESS = 6;
	int APU_PROCESS_INPUT__PROGRAM_INLET = 7;
	int APU_PROCESS_INPUT__PROCESS_OUTPUT = 8;
	int APU_PROCESS_INPUT__GRAPH_SOURCE = 9;
	int APU_PROCESS_INPUT__INDIRECT_INPUT = 10;
	int APU_PROCESS_INPUT__ROI = 11;
	int APU_PROCESS_INPUT_FEATURE_COUNT = 12;
	int APU_PROCESS_INPUT___GET_DEFINITION = 0;
	int APU_PROCESS_INPUT___GET_IDENTIFIER = 1;
	int APU_PROCESS_INPUT___GET_NODE = 2;
	int APU_PROCESS_INPUT___GET_PROCESS = 3;
	int APU_PROCESS_INPUT___GET_GRAPH_PORT = 4;
	int APU_PROCESS_INPUT___GET_PRODUCER = 5;
	int APU_PROCESS_INPUT_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput <em>ApuProcessOutput</em>}' class.
	 * @see com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramPackageImpl#getApuProcessOutput()
	 * @generated
	 */
	int APU_PROCESS_OUTPUT = 22;
	int APU_PROCESS_OUTPUT__DATA_DESCRIPTOR = 0;
	int APU_PROCESS_OUTPUT__NAME = 1;
	int APU_PROCESS_OUTPUT__PROCESS = 2;
	int APU_PROCESS_OUTPUT__GRAPH_SINK = 3;
	int APU_PROCESS_OUTPUT__PROCESS_INPUTS = 4;
	int APU_PROCESS_OUTPUT__PROGRAM_OUTLETS = 5;
	int APU_PROCESS_OUTPUT__ROI = 6;
	int APU_PROCESS_OUTPUT__UMAT_TYPE = 7;
	int APU_PROCESS_OUTPUT_FEATURE_COUNT = 8;
	int APU_PROCESS_OUTPUT___GET_DEFINITION = 0;
	int APU_PROCESS_OUTPUT___GET_IDENTIFIER = 1;
	int APU_PROCESS_OUTPUT___GET_NODE = 2;
	int APU_PROCESS_OUTPUT___GET_PROCESS = 3;
	int APU_PROCESS_OUTPUT___GET_GRAPH_PORT = 4;
	int APU_PROCESS_OUTPUT___GET_CONSUMERS = 5;
	int APU_PROCESS_OUTPUT_OPERATION_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuColorType <em>ApuColorType</em>}' enum.
	 * @generated
	 */
	int APU_COLOR_TYPE = 23;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuCpuType <em>ApuCpuType</em>}' enum.
	 * @generated
	 */
	int APU_CPU_TYPE = 24;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuUnit <em>ApuUnit</em>}' enum.
	 * @generated
	 */
	int APU_UNIT = 25;
	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.gte.apuprogram.UmatDataType <em>UmatDataType</em>}' enum.
	 * @generated
	 */
	int UMAT_DATA_TYPE = 26;

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument <em>ApuDataArgument</em>}'.
	 * @return the meta object for class '<em>ApuDataArgument</em>'.
	 * @generated
	 */
	EClass getApuDataArgument();
	EReference getApuDataArgument_DataDescriptor();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor <em>ApuDataDescriptor</em>}'.
	 * @return the meta object for class '<em>ApuDataDescriptor</em>'.
	 * @generated
	 */
	EClass getApuDataDescriptor();
	EAttribute getApuDataDescriptor_ImageWidth();
	EAttribute getApuDataDescriptor_ImageHeight();
	EAttribute getApuDataDescriptor_PixelType();
	EAttribute getApuDataDescriptor_PixelWidth();
	EAttribute getApuDataDescriptor_PixelHeight();
	EAttribute getApuDataDescriptor_Amount();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi <em>ApuRoi</em>}'.
	 * @return the meta object for class '<em>ApuRoi</em>'.
	 * @generated
	 */
	EClass getApuRoi();
	EAttribute getApuRoi_XOffset();
	EAttribute getApuRoi_YOffset();
	EAttribute getApuRoi_Width();
	EAttribute getApuRoi_Heigth();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDefine <em>ApuDefine</em>}'.
	 * @return the meta object for class '<em>ApuDefine</em>'.
	 * @generated
	 */
	EClass getApuDefine();
	EAttribute getApuDefine_Name();
	EAttribute getApuDefine_Value();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable <em>ApuVariable</em>}'.
	 * @return the meta object for class '<em>ApuVariable</em>'.
	 * @generated
	 */
	EClass getApuVariable();
	EAttribute getApuVariable_CpuType();
	EAttribute getApuVariable_Name();
	EAttribute getApuVariable_Qualifier();
	EAttribute getApuVariable_InitHere();
	EAttribute getApuVariable_Value();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram <em>ApuProgram</em>}'.
	 * @return the meta object for class '<em>ApuProgram</em>'.
	 * @generated
	 */
	EClass getApuProgram();
	EAttribute getApuProgram_Name();
	EReference getApuProgram_Defines();
	EReference getApuProgram_Variables();
	EReference getApuProgram_Processes();
	EReference getApuProgram_ProgramInlets();
	EReference getApuProgram_ProgramOutlets();
	EAttribute getApuProgram_Version();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort <em>ApuProgramPort</em>}'.
	 * @return the meta object for class '<em>ApuProgramPort</em>'.
	 * @generated
	 */
	EClass getApuProgramPort();
	EAttribute getApuProgramPort_Name();
	EOperation getApuProgramPort__GetProgram();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet <em>ApuProgramInlet</em>}'.
	 * @return the meta object for class '<em>ApuProgramInlet</em>'.
	 * @generated
	 */
	EClass getApuProgramInlet();
	EReference getApuProgramInlet_Program();
	EReference getApuProgramInlet_ProcessInputs();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet <em>ApuProgramOutlet</em>}'.
	 * @return the meta object for class '<em>ApuProgramOutlet</em>'.
	 * @generated
	 */
	EClass getApuProgramOutlet();
	EReference getApuProgramOutlet_Program();
	EReference getApuProgramOutlet_ProcessOutput();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImage <em>ApuImage</em>}'.
	 * @return the meta object for class '<em>ApuImage</em>'.
	 * @generated
	 */
	EClass getApuImage();
	EAttribute getApuImage_ColorType();
	EAttribute getApuImage_ImageName();
	EAttribute getApuImage_ImageType();
	EAttribute getApuImage_Path();
	EAttribute getApuImage_ImageWidth();
	EAttribute getApuImage_ImageHeight();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet <em>ApuImageInlet</em>}'.
	 * @return the meta object for class '<em>ApuImageInlet</em>'.
	 * @generated
	 */
	EClass getApuImageInlet();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet <em>ApuImageOutlet</em>}'.
	 * @return the meta object for class '<em>ApuImageOutlet</em>'.
	 * @generated
	 */
	EClass getApuImageOutlet();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumber <em>ApuNumber</em>}'.
	 * @return the meta object for class '<em>ApuNumber</em>'.
	 * @generated
	 */
	EClass getApuNumber();
	EAttribute getApuNumber_DataType();
	EAttribute getApuNumber_Value();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet <em>ApuNumberInlet</em>}'.
	 * @return the meta object for class '<em>ApuNumberInlet</em>'.
	 * @generated
	 */
	EClass getApuNumberInlet();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet <em>ApuNumberOutlet</em>}'.
	 * @return the meta object for class '<em>ApuNumberOutlet</em>'.
	 * @generated
	 */
	EClass getApuNumberOutlet();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointer <em>ApuPointer</em>}'.
	 * @return the meta object for class '<em>ApuPointer</em>'.
	 * @generated
	 */
	EClass getApuPointer();
	EAttribute getApuPointer_DataType();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet <em>ApuPointerInlet</em>}'.
	 * @return the meta object for class '<em>ApuPointerInlet</em>'.
	 * @generated
	 */
	EClass getApuPointerInlet();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet <em>ApuPointerOutlet</em>}'.
	 * @return the meta object for class '<em>ApuPointerOutlet</em>'.
	 * @generated
	 */
	EClass getApuPointerOutlet();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess <em>ApuProcess</em>}'.
	 * @return the meta object for class '<em>ApuProcess</em>'.
	 * @generated
	 */
	EClass getApuProcess();
	EAttribute getApuProcess_Name();
	EReference getApuProcess_Program();
	EAttribute getApuProcess_Unit();
	EReference getApuProcess_Graph();
	EReference getApuProcess_ProcessInputs();
	EReference getApuProcess_ProcessOutputs();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort <em>ApuProcessPort</em>}'.
	 * @return the meta object for class '<em>ApuProcessPort</em>'.
	 * @generated
	 */
	EClass getApuProcessPort();
	EAttribute getApuProcessPort_Name();
	EOperation getApuProcessPort__GetProcess();
	EOperation getApuProcessPort__GetGraphPort();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect <em>ApuProcessIndirect</em>}'.
	 * @return the meta object for class '<em>ApuProcessIndirect</em>'.
	 * @generated
	 */
	EClass getApuProcessIndirect();
	EReference getApuProcessIndirect_ProcessInput();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput <em>ApuProcessInput</em>}'.
	 * @return the meta object for class '<em>ApuProcessInput</em>'.
	 * @generated
	 */
	EClass getApuProcessInput();
	EAttribute getApuProcessInput_ChunkSizeX();
	EAttribute getApuProcessInput_ChunkSizeY();
	EAttribute getApuProcessInput_NrBytes();
	EAttribute getApuProcessInput_UmatType();
	EReference getApuProcessInput_Process();
	EReference getApuProcessInput_ProgramInlet();
	EReference getApuProcessInput_ProcessOutput();
	EReference getApuProcessInput_GraphSource();
	EReference getApuProcessInput_IndirectInput();
	EReference getApuProcessInput_Roi();
	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput <em>ApuProcessOutput</em>}'.
	 * @return the meta object for class '<em>ApuProcessOutput</em>'.
	 * @generated
	 */
	EClass getApuProcessOutput();
	EReference getApuProcessOutput_Process();
	EReference getApuProcessOutput_GraphSink();
	EReference getApuProcessOutput_ProcessInputs();
	EReference getApuProcessOutput_ProgramOutlets();
	EReference getApuProcessOutput_Roi();
	EAttribute getApuProcessOutput_UmatType();
	EEnum getApuColorType();
	EEnum getApuCpuType();
	EEnum getApuUnit();
	EEnum getUmatDataType();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @generated
	 */
	ApuProgramFactory getApuProgramFactory();

	/**
	 * Defines literals for the meta objects that represent each class, each feature of each class,
	 * each operation of each class, each enum, and each data type.
	 * @generated
	 */
	interface Literals {
		EClass APU_DATA_ARGUMENT = eINSTANCE.getApuDataArgument();
		EReference APU_DATA_ARGUMENT__DATA_DESCRIPTOR = eINSTANCE.getApuDataArgument_DataDescriptor();
		EClass APU_DATA_DESCRIPTOR = eINSTANCE.getApuDataDescriptor();
		EAttribute APU_DATA_DESCRIPTOR__IMAGE_WIDTH = eINSTANCE.getApuDataDescriptor_ImageWidth();
		EAttribute APU_DATA_DESCRIPTOR__IMAGE_HEIGHT = eINSTANCE.getApuDataDescriptor_ImageHeight();
		EAttribute APU_DATA_DESCRIPTOR__PIXEL_TYPE = eINSTANCE.getApuDataDescriptor_PixelType();
		EAttribute APU_DATA_DESCRIPTOR__PIXEL_WIDTH = eINSTANCE.getApuDataDescriptor_PixelWidth();
		EAttribute APU_DATA_DESCRIPTOR__PIXEL_HEIGHT = eINSTANCE.getApuDataDescriptor_PixelHeight();
		EAttribute APU_DATA_DESCRIPTOR__AMOUNT = eINSTANCE.getApuDataDescriptor_Amount();
		EClass APU_ROI = eINSTANCE.getApuRoi();
		EAttribute APU_ROI__XOFFSET = eINSTANCE.getApuRoi_XOffset();
		EAttribute APU_ROI__YOFFSET = eINSTANCE.getApuRoi_YOffset();
		EAttribute APU_ROI__WIDTH = eINSTANCE.getApuRoi_Width();
		EAttribute APU_ROI__HEIGTH = eINSTANCE.getApuRoi_Heigth();
		EClass APU_DEFINE = eINSTANCE.getApuDefine();
		EAttribute APU_DEFINE__NAME = eINSTANCE.getApuDefine_Name();
		EAttribute APU_DEFINE__VALUE = eINSTANCE.getApuDefine_Value();
		EClass APU_VARIABLE = eINSTANCE.getApuVariable();
		EAttribute APU_VARIABLE__CPU_TYPE = eINSTANCE.getApuVariable_CpuType();
		EAttribute APU_VARIABLE__NAME = eINSTANCE.getApuVariable_Name();
		EAttribute APU_VARIABLE__QUALIFIER = eINSTANCE.getApuVariable_Qualifier();
		EAttribute APU_VARIABLE__INIT_HERE = eINSTANCE.getApuVariable_InitHere();
		EAttribute APU_VARIABLE__VALUE = eINSTANCE.getApuVariable_Value();
		EClass APU_PROGRAM = eINSTANCE.getApuProgram();
		EAttribute APU_PROGRAM__NAME = eINSTANCE.getApuProgram_Name();
		EReference APU_PROGRAM__DEFINES = eINSTANCE.getApuProgram_Defines();
		EReference APU_PROGRAM__VARIABLES = eINSTANCE.getApuProgram_Variables();
		EReference APU_PROGRAM__PROCESSES = eINSTANCE.getApuProgram_Processes();
		EReference APU_PROGRAM__PROGRAM_INLETS = eINSTANCE.getApuProgram_ProgramInlets();
		EReference APU_PROGRAM__PROGRAM_OUTLETS = eINSTANCE.getApuProgram_ProgramOutlets();
		EAttribute APU_PROGRAM__VERSION = eINSTANCE.getApuProgram_Version();
		EClass APU_PROGRAM_PORT = eINSTANCE.getApuProgramPort();
		EAttribute APU_PROGRAM_PORT__NAME = eINSTANCE.getApuProgramPort_Name();
		EOperation APU_PROGRAM_PORT___GET_PROGRAM = eINSTANCE.getApuProgramPort__GetProgram();
		EClass APU_PROGRAM_INLET = eINSTANCE.getApuProgramInlet();
		EReference APU_PROGRAM_INLET__PROGRAM = eINSTANCE.getApuProgramInlet_Program();
		EReference APU_PROGRAM_INLET__PROCESS_INPUTS = eINSTANCE.getApuProgramInlet_ProcessInputs();
		EClass APU_PROGRAM_OUTLET = eINSTANCE.getApuProgramOutlet();
		EReference APU_PROGRAM_OUTLET__PROGRAM = eINSTANCE.getApuProgramOutlet_Program();
		EReference APU_PROGRAM_OUTLET__PROCESS_OUTPUT = eINSTANCE.getApuProgramOutlet_ProcessOutput();
		EClass APU_IMAGE = eINSTANCE.getApuImage();
		EAttribute APU_IMAGE__COLOR_TYPE = eINSTANCE.getApuImage_ColorType();
		EAttribute APU_IMAGE__IMAGE_NAME = eINSTANCE.getApuImage_ImageName();
		EAttribute APU_IMAGE__IMAGE_TYPE = eINSTANCE.getApuImage_ImageType();
		EAttribute APU_IMAGE__PATH = eINSTANCE.getApuImage_Path();
		EAttribute APU_IMAGE__IMAGE_WIDTH = eINSTANCE.getApuImage_ImageWidth();
		EAttribute APU_IMAGE__IMAGE_HEIGHT = eINSTANCE.getApuImage_ImageHeight();
		EClass APU_IMAGE_INLET = eINSTANCE.getApuImageInlet();
		EClass APU_IMAGE_OUTLET = eINSTANCE.getApuImageOutlet();
		EClass APU_NUMBER = eINSTANCE.getApuNumber();
		EAttribute APU_NUMBER__DATA_TYPE = eINSTANCE.getApuNumber_DataType();
		EAttribute APU_NUMBER__VALUE = eINSTANCE.getApuNumber_Value();
		EClass APU_NUMBER_INLET = eINSTANCE.getApuNumberInlet();
		EClass APU_NUMBER_OUTLET = eINSTANCE.getApuNumberOutlet();
		EClass APU_POINTER = eINSTANCE.getApuPointer();
		EAttribute APU_POINTER__DATA_TYPE = eINSTANCE.getApuPointer_DataType();
		EClass APU_POINTER_INLET = eINSTANCE.getApuPointerInlet();
		EClass APU_POINTER_OUTLET = eINSTANCE.getApuPointerOutlet();
		EClass APU_PROCESS = eINSTANCE.getApuProcess();
		EAttribute APU_PROCESS__NAME = eINSTANCE.getApuProcess_Name();
		EReference APU_PROCESS__PROGRAM = eINSTANCE.getApuProcess_Program();
		EAttribute APU_PROCESS__UNIT = eINSTANCE.getApuProcess_Unit();
		EReference APU_PROCESS__GRAPH = eINSTANCE.getApuProcess_Graph();
		EReference APU_PROCESS__PROCESS_INPUTS = eINSTANCE.getApuProcess_ProcessInputs();
		EReference APU_PROCESS__PROCESS_OUTPUTS = eINSTANCE.getApuProcess_ProcessOutputs();
		EClass APU_PROCESS_PORT = eINSTANCE.getApuProcessPort();
		EAttribute APU_PROCESS_PORT__NAME = eINSTANCE.getApuProcessPort_Name();
		EOperation APU_PROCESS_PORT___GET_PROCESS = eINSTANCE.getApuProcessPort__GetProcess();
		EOperation APU_PROCESS_PORT___GET_GRAPH_PORT = eINSTANCE.getApuProcessPort__GetGraphPort();
		EClass APU_PROCESS_INDIRECT = eINSTANCE.getApuProcessIndirect();
		EReference APU_PROCESS_INDIRECT__PROCESS_INPUT = eINSTANCE.getApuProcessIndirect_ProcessInput();
		EClass APU_PROCESS_INPUT = eINSTANCE.getApuProcessInput();
		EAttribute APU_PROCESS_INPUT__CHUNK_SIZE_X = eINSTANCE.getApuProcessInput_ChunkSizeX();
		EAttribute APU_PROCESS_INPUT__CHUNK_SIZE_Y = eINSTANCE.getApuProcessInput_ChunkSizeY();
		EAttribute APU_PROCESS_INPUT__NR_BYTES = eINSTANCE.getApuProcessInput_NrBytes();
		EAttribute APU_PROCESS_INPUT__UMAT_TYPE = eINSTANCE.getApuProcessInput_UmatType();
		EReference APU_PROCESS_INPUT__PROCESS = eINSTANCE.getApuProcessInput_Process();
		EReference APU_PROCESS_INPUT__PROGRAM_INLET = eINSTANCE.getApuProcessInput_ProgramInlet();
		EReference APU_PROCESS_INPUT__PROCESS_OUTPUT = eINSTANCE.getApuProcessInput_ProcessOutput();
		EReference APU_PROCESS_INPUT__GRAPH_SOURCE = eINSTANCE.getApuProcessInput_GraphSource();
		EReference APU_PROCESS_INPUT__INDIRECT_INPUT = eINSTANCE.getApuProcessInput_IndirectInput();
		EReference APU_PROCESS_INPUT__ROI = eINSTANCE.getApuProcessInput_Roi();
		EClass APU_PROCESS_OUTPUT = eINSTANCE.getApuProcessOutput();
		EReference APU_PROCESS_OUTPUT__PROCESS = eINSTANCE.getApuProcessOutput_Process();
		EReference APU_PROCESS_OUTPUT__GRAPH_SINK = eINSTANCE.getApuProcessOutput_GraphSink();
		EReference APU_PROCESS_OUTPUT__PROCESS_INPUTS = eINSTANCE.getApuProcessOutput_ProcessInputs();
		EReference APU_PROCESS_OUTPUT__PROGRAM_OUTLETS = eINSTANCE.getApuProcessOutput_ProgramOutlets();
		EReference APU_PROCESS_OUTPUT__ROI = eINSTANCE.getApuProcessOutput_Roi();
		EAttribute APU_PROCESS_OUTPUT__UMAT_TYPE = eINSTANCE.getApuProcessOutput_UmatType();
		EEnum APU_COLOR_TYPE = eINSTANCE.getApuColorType();
		EEnum APU_CPU_TYPE = eINSTANCE.getApuCpuType();
		EEnum APU_UNIT = eINSTANCE.getApuUnit();
		EEnum UMAT_DATA_TYPE = eINSTANCE.getUmatDataType();
	}

} //ApuProgramPackage
