/*
 * Declares the EMF metadata contract for a model of ISP graphs built from engines, ports, buffers,
 * channels, FDMA transfers, key/value data and imports. Each class and enum gets an integer
 * classifier ID. Each structural feature gets an index that is 0-based within its class. Classes
 * that carry an inherited name or data type reuse the parent's index for it and number their own
 * features after the parent's feature count. Getter methods return the matching EClass,
 * EAttribute, EReference or EEnum objects, and the nested Literals interface caches those same
 * objects as constants read through the singleton eINSTANCE.
 */
package com.ralvelor.s32ds.gte.isp;

import com.ralvelor.s32ds.gte.isp.impl.IspPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface IspPackage extends EPackage{

	/**
	 * These three strings identify the package. EMF uses the namespace URI as the registry key and
	 * writes it into serialized models, so changing eNS_URI stops existing model files from
	 * resolving to this package.
	 */
	String eNAME = "isp";
	String eNS_URI = "http://s32ds.ralvelor.com/isp/1.0.0";
	String eNS_PREFIX = "com.ralvelor.s32ds.isp";
	
	/**
	 * This is set once, when the interface is initialized, from the implementation's static
	 * init(). Every Literals constant below reads through this field, so the metadata is only
	 * usable after init() has returned.
	 */
	IspPackage eINSTANCE = IspPackageImpl.init();
	
	/**
	 * Classifier IDs start at 0 and run contiguously up to 24. Within a class, the feature indexes
	 * are 0-based, and the *_FEATURE_COUNT value is always one past the highest index.
	 */
	int NAME_ELEMENT = 0;
	int NAME_ELEMENT__NAME = 0;
	int NAME_ELEMENT_FEATURE_COUNT = 1;
	int NAME_ELEMENT_OPERATION_COUNT = 0;
	
	/**
	 * The graph takes index 0 for name from NAME_ELEMENT, then starts its own features at
	 * NAME_ELEMENT_FEATURE_COUNT. For example, ENGINES = 1 + 0 = 1 and VARIABLES_SUFFIX = 1 + 12 =
	 * 13.
	 */
	int ISP_GRAPH = 1;
	int ISP_GRAPH__NAME = NAME_ELEMENT__NAME;
	int ISP_GRAPH__ENGINES = NAME_ELEMENT_FEATURE_COUNT + 0;
	int ISP_GRAPH__BUFFERS = NAME_ELEMENT_FEATURE_COUNT + 1;
	int ISP_GRAPH__FDMAS = NAME_ELEMENT_FEATURE_COUNT + 2;
	int ISP_GRAPH__KBYTES_USED = NAME_ELEMENT_FEATURE_COUNT + 3;
	int ISP_GRAPH__KBYTES_FREE = NAME_ELEMENT_FEATURE_COUNT + 4;
	int ISP_GRAPH__KERNELS_ROOT_DIRECTORY = NAME_ELEMENT_FEATURE_COUNT + 5;
	int ISP_GRAPH__NR_IMAGE_LINES = NAME_ELEMENT_FEATURE_COUNT + 6;
	int ISP_GRAPH__IMPORTED_CONSTANTS = NAME_ELEMENT_FEATURE_COUNT + 7;
	int ISP_GRAPH__CONSTANTS = NAME_ELEMENT_FEATURE_COUNT + 8;
	int ISP_GRAPH__HEADERS = NAME_ELEMENT_FEATURE_COUNT + 9;
	int ISP_GRAPH__HEART_BEAT_SOURCE = NAME_ELEMENT_FEATURE_COUNT + 10;
	int ISP_GRAPH__VERSION = NAME_ELEMENT_FEATURE_COUNT + 11;
	int ISP_GRAPH__VARIABLES_SUFFIX = NAME_ELEMENT_FEATURE_COUNT + 12;
	/**
	 * 1 + 13 = 14, one past VARIABLES_SUFFIX at 13. A new graph feature must take offset 13 and
	 * push this count to 1 + 14, or feature-indexed lookups will miss it.
	 */
	int ISP_GRAPH_FEATURE_COUNT = NAME_ELEMENT_FEATURE_COUNT + 13;
	/**
	 * None of the classes declares operations, so every *_OPERATION_COUNT below resolves to 0.
	 */
	int ISP_GRAPH_OPERATION_COUNT = NAME_ELEMENT_OPERATION_COUNT + 0;
	
	/**
	 * Ports form a separate base that does not derive from NAME_ELEMENT. Its single feature,
	 * DATA_TYPE, sits at index 0, so the port classes below start their own numbering at 1.
	 */
	int ISP_PORT = 2;
	int ISP_PORT__DATA_TYPE = 0;
	int ISP_PORT_FEATURE_COUNT = 1;
	int ISP_PORT_OPERATION_COUNT = 0;
	
	/**
	 * Input ports keep DATA_TYPE at 0 and add ten features. PORT_TYPE = 1 + 0 = 1, SOURCE = 1 + 9
	 * = 10, and the count is 11.
	 */
	int ISP_PORT_IN = 3;
	int ISP_PORT_IN__DATA_TYPE = ISP_PORT__DATA_TYPE;
	int ISP_PORT_IN__PORT_TYPE = ISP_PORT_FEATURE_COUNT + 0;
	int ISP_PORT_IN__INDEX = ISP_PORT_FEATURE_COUNT + 1;
	int ISP_PORT_IN__NR_LINES_START_PROCESSING = ISP_PORT_FEATURE_COUNT + 2; 
	int ISP_PORT_IN__NR_READ_PIXELS = ISP_PORT_FEATURE_COUNT + 3;
	int ISP_PORT_IN__NR_FIRST_LINE = ISP_PORT_FEATURE_COUNT + 4;
	int ISP_PORT_IN__NR_LINES_SKIPPED = ISP_PORT_FEATURE_COUNT + 5;
	int ISP_PORT_IN__NR_PIXELS_SKIPPED = ISP_PORT_FEATURE_COUNT + 6;
	int ISP_PORT_IN__LINE_INCREMENT = ISP_PORT_FEATURE_COUNT + 7;
	int ISP_PORT_IN__CONTAINING_NODE = ISP_PORT_FEATURE_COUNT + 8; 
	int ISP_PORT_IN__SOURCE = ISP_PORT_FEATURE_COUNT + 9;
	int ISP_PORT_IN_FEATURE_COUNT = ISP_PORT_FEATURE_COUNT + 10;
	int ISP_PORT_IN_OPERATION_COUNT = ISP_PORT_OPERATION_COUNT + 0;
	
	/**
	 * Output ports keep DATA_TYPE at 0 and add five features. INDEX = 1 and BUFFER = 1 + 4 = 5, so
	 * the count is 6. The input and output ports therefore give different meanings to the same
	 * index, such as 1.
	 */
	int ISP_PORT_OUT = 4;
	int ISP_PORT_OUT__DATA_TYPE = ISP_PORT__DATA_TYPE;
	int ISP_PORT_OUT__INDEX = ISP_PORT_FEATURE_COUNT + 0;
	int ISP_PORT_OUT__NR_PIXELS_TO_TRANSFER = ISP_PORT_FEATURE_COUNT + 1;
	int ISP_PORT_OUT__OFFSET = ISP_PORT_FEATURE_COUNT + 2;
	int ISP_PORT_OUT__CONTAINING_NODE = ISP_PORT_FEATURE_COUNT + 3;
	int ISP_PORT_OUT__BUFFER = ISP_PORT_FEATURE_COUNT + 4;
	int ISP_PORT_OUT_FEATURE_COUNT = ISP_PORT_FEATURE_COUNT + 5;
	int ISP_PORT_OUT_OPERATION_COUNT = ISP_PORT_OPERATION_COUNT + 0;

	/**
	 * The generic engine has name at 0, then ENGINE_INDEX = 1, PORT_IN = 2 and PORT_OUT = 3, for a
	 * count of 4.
	 */
	int ISP_ENGINE = 5;
	int ISP_ENGINE__NAME = NAME_ELEMENT__NAME;
	int ISP_ENGINE__ENGINE_INDEX = NAME_ELEMENT_FEATURE_COUNT + 0;
	int ISP_ENGINE__PORT_IN = NAME_ELEMENT_FEATURE_COUNT + 1;
	int ISP_ENGINE__PORT_OUT = NAME_ELEMENT_FEATURE_COUNT + 2;
	int ISP_ENGINE_FEATURE_COUNT = NAME_ELEMENT_FEATURE_COUNT + 3;
	int ISP_ENGINE_OPERATION_COUNT = NAME_ELEMENT_OPERATION_COUNT + 0;
	
	/**
	 * Every engine variant repeats ENGINE_INDEX, PORT_IN and PORT_OUT at indexes 1 to 3, the same
	 * slots as ISP_ENGINE, so engine features can be read by index without knowing the variant.
	 * This one adds ENGINE_TYPE = 4 and NR_IMAGE = 5, for a count of 6.
	 */
	int ISP_OTHER_ENGINE = 6;
	int ISP_OTHER_ENGINE__NAME = NAME_ELEMENT__NAME;
	int ISP_OTHER_ENGINE__ENGINE_INDEX = NAME_ELEMENT_FEATURE_COUNT + 0;
	int ISP_OTHER_ENGINE__PORT_IN = NAME_ELEMENT_FEATURE_COUNT + 1;
	int ISP_OTHER_ENGINE__PORT_OUT = NAME_ELEMENT_FEATURE_COUNT + 2;
	int ISP_OTHER_ENGINE__ENGINE_TYPE = NAME_ELEMENT_FEATURE_COUNT + 3;
	int ISP_OTHER_ENGINE__NR_IMAGE = NAME_ELEMENT_FEATURE_COUNT + 4;
	int ISP_OTHER_ENGINE_FEATURE_COUNT = NAME_ELEMENT_FEATURE_COUNT + 5;
	int ISP_OTHER_ENGINE_OPERATION_COUNT = NAME_ELEMENT_OPERATION_COUNT + 0;
	
	/**
	 * The MIPI engine appends five features after the shared engine slots.
	 * FRAME_DONE_CHANNEL_INDEX = 1 + 7 = 8, and the count is 9.
	 */
	int ISP_MIPI_ENGINE = 7;
	int ISP_MIPI_ENGINE__NAME = NAME_ELEMENT__NAME;
	int ISP_MIPI_ENGINE__ENGINE_INDEX = NAME_ELEMENT_FEATURE_COUNT + 0;
	int ISP_MIPI_ENGINE__PORT_IN = NAME_ELEMENT_FEATURE_COUNT + 1;
	int ISP_MIPI_ENGINE__PORT_OUT = NAME_ELEMENT_FEATURE_COUNT + 2;
	int ISP_MIPI_ENGINE__ENGINE_TYPE = NAME_ELEMENT_FEATURE_COUNT + 3;
	int ISP_MIPI_ENGINE__CAMERA_TYPE = NAME_ELEMENT_FEATURE_COUNT + 4;
	int ISP_MIPI_ENGINE__ATTACHED_CAMERAS = NAME_ELEMENT_FEATURE_COUNT + 5;
	int ISP_MIPI_ENGINE__NR_INPUT_LINE_IMAGES = NAME_ELEMENT_FEATURE_COUNT + 6;
	int ISP_MIPI_ENGINE__FRAME_DONE_CHANNEL_INDEX = NAME_ELEMENT_FEATURE_COUNT + 7;
	int ISP_MIPI_ENGINE_FEATURE_COUNT = NAME_ELEMENT_FEATURE_COUNT + 8;
	int ISP_MIPI_ENGINE_OPERATION_COUNT = NAME_ELEMENT_OPERATION_COUNT + 0;
	
	/**
	 * The VIU engine adds three features after the shared engine slots: ENGINE_TYPE = 4,
	 * CAMERA_TYPE = 5 and NR_INPUT_LINE_IMAGES = 6, for a count of 7.
	 */
	int ISP_VIU_ENGINE = 8;
	int ISP_VIU_ENGINE__NAME = NAME_ELEMENT__NAME;
	int ISP_VIU_ENGINE__ENGINE_INDEX = NAME_ELEMENT_FEATURE_COUNT + 0;
	int ISP_VIU_ENGINE__PORT_IN = NAME_ELEMENT_FEATURE_COUNT + 1;
	int ISP_VIU_ENGINE__PORT_OUT = NAME_ELEMENT_FEATURE_COUNT + 2;
	int ISP_VIU_ENGINE__ENGINE_TYPE = NAME_ELEMENT_FEATURE_COUNT + 3;
	int ISP_VIU_ENGINE__CAMERA_TYPE = NAME_ELEMENT_FEATURE_COUNT + 4;
	int ISP_VIU_ENGINE__NR_INPUT_LINE_IMAGES = NAME_ELEMENT_FEATURE_COUNT + 5;
	int ISP_VIU_ENGINE_FEATURE_COUNT = NAME_ELEMENT_FEATURE_COUNT + 6;
	int ISP_VIU_ENGINE_OPERATION_COUNT = NAME_ELEMENT_OPERATION_COUNT + 0;
	
	/**
	 * The IPU engine ends with KERNEL = 1 + 6 = 7, for a count of 8. PARAMETERS and KERNEL are
	 * attributes here, not references.
	 */
	int ISP_IPU_ENGINE = 9;
	int ISP_IPU_ENGINE__NAME = NAME_ELEMENT__NAME;
	int ISP_IPU_ENGINE__ENGINE_INDEX = NAME_ELEMENT_FEATURE_COUNT + 0;
	int ISP_IPU_ENGINE__PORT_IN = NAME_ELEMENT_FEATURE_COUNT + 1;
	int ISP_IPU_ENGINE__PORT_OUT = NAME_ELEMENT_FEATURE_COUNT + 2;
	int ISP_IPU_ENGINE__ENGINE_TYPE = NAME_ELEMENT_FEATURE_COUNT + 3;
	int ISP_IPU_ENGINE__NR_PROCESSING_STEPS = NAME_ELEMENT_FEATURE_COUNT + 4;
	int ISP_IPU_ENGINE__PARAMETERS = NAME_ELEMENT_FEATURE_COUNT + 5;
	int ISP_IPU_ENGINE__KERNEL = NAME_ELEMENT_FEATURE_COUNT + 6;
	int ISP_IPU_ENGINE_FEATURE_COUNT = NAME_ELEMENT_FEATURE_COUNT + 7;
	int ISP_IPU_ENGINE_OPERATION_COUNT = NAME_ELEMENT_OPERATION_COUNT + 0;
	
	/**
	 * The buffer has name at 0 and ten own features, ending with PORT_OUT = 1 + 9 = 10, for a
	 * count of 11.
	 */
	int ISP_BUFFER = 10;
	int ISP_BUFFER__NAME = NAME_ELEMENT__NAME;
	int ISP_BUFFER__PRODUCER_INDEX = NAME_ELEMENT_FEATURE_COUNT + 0;
	int ISP_BUFFER__LINE_INCREMENT = NAME_ELEMENT_FEATURE_COUNT + 1;
	int ISP_BUFFER__STRIDE = NAME_ELEMENT_FEATURE_COUNT + 2;
	int ISP_BUFFER__DATA_TYPE = NAME_ELEMENT_FEATURE_COUNT + 3;
	int ISP_BUFFER__XSIZE = NAME_ELEMENT_FEATURE_COUNT + 4;
	int ISP_BUFFER__YSIZE = NAME_ELEMENT_FEATURE_COUNT + 5;
	int ISP_BUFFER__FILL_LEVEL = NAME_ELEMENT_FEATURE_COUNT + 6;
	int ISP_BUFFER__CHANNELS = NAME_ELEMENT_FEATURE_COUNT + 7;
	int ISP_BUFFER__FDMA = NAME_ELEMENT_FEATURE_COUNT + 8;
	int ISP_BUFFER__PORT_OUT = NAME_ELEMENT_FEATURE_COUNT + 9;
	int ISP_BUFFER_FEATURE_COUNT = NAME_ELEMENT_FEATURE_COUNT + 10;
	int ISP_BUFFER_OPERATION_COUNT = NAME_ELEMENT_OPERATION_COUNT + 0;
	
	/**
	 * The DDR buffer repeats ISP_BUFFER index for index and keeps the count at 11. It adds no
	 * features, so it has no feature getters of its own below.
	 */
	int ISP_DDR_BUFFER = 11;
	int ISP_DDR_BUFFER__NAME = NAME_ELEMENT__NAME;
	int ISP_DDR_BUFFER__PRODUCER_INDEX = NAME_ELEMENT_FEATURE_COUNT + 0;
	int ISP_DDR_BUFFER__LINE_INCREMENT = NAME_ELEMENT_FEATURE_COUNT + 1;
	int ISP_DDR_BUFFER__STRIDE = NAME_ELEMENT_FEATURE_COUNT + 2;
	int ISP_DDR_BUFFER__DATA_TYPE = NAME_ELEMENT_FEATURE_COUNT + 3;
	int ISP_DDR_BUFFER__XSIZE = NAME_ELEMENT_FEATURE_COUNT + 4;
	int ISP_DDR_BUFFER__YSIZE = NAME_ELEMENT_FEATURE_COUNT + 5;
	int ISP_DDR_BUFFER__FILL_LEVEL = NAME_ELEMENT_FEATURE_COUNT + 6;
	int ISP_DDR_BUFFER__CHANNELS = NAME_ELEMENT_FEATURE_COUNT + 7;
	int ISP_DDR_BUFFER__FDMA = NAME_ELEMENT_FEATURE_COUNT + 8;
	int ISP_DDR_BUFFER__PORT_OUT = NAME_ELEMENT_FEATURE_COUNT + 9;
	int ISP_DDR_BUFFER_FEATURE_COUNT = NAME_ELEMENT_FEATURE_COUNT + 10;
	int ISP_DDR_BUFFER_OPERATION_COUNT = NAME_ELEMENT_OPERATION_COUNT + 0;
	
	/**
	 * Channel indexes are literal numbers 0 to 3 rather than offsets. Nothing is inherited here,
	 * so renumbering one entry means updating all of them by hand.
	 */
	int ISP_CHANNEL = 12;
	int ISP_CHANNEL__NUMBER = 0;
	int ISP_CHANNEL__BUFFER = 1;
	int ISP_CHANNEL__FDMA = 2;
	int ISP_CHANNEL__BUFFER_TO_NODE = 3;
	int ISP_CHANNEL_FEATURE_COUNT = 4;
	int ISP_CHANNEL_OPERATION_COUNT = 0;
	
	/**
	 * The FDMA transfer has name at 0, then SOURCE = 1 through NR_PIXELS_TO_TRANSFER = 1 + 5 = 6,
	 * for a count of 7.
	 */
	int ISP_FDMA_TRANSFER = 13;
	int ISP_FDMA_TRANSFER__NAME = NAME_ELEMENT__NAME;
	int ISP_FDMA_TRANSFER__SOURCE = NAME_ELEMENT_FEATURE_COUNT + 0;
	int ISP_FDMA_TRANSFER__TARGET = NAME_ELEMENT_FEATURE_COUNT + 1;
	int ISP_FDMA_TRANSFER__NR_LINES_START_PROCESSING = NAME_ELEMENT_FEATURE_COUNT + 2;
	int ISP_FDMA_TRANSFER__NR_FIRST_LINE = NAME_ELEMENT_FEATURE_COUNT + 3;
	int ISP_FDMA_TRANSFER__LINE_INCREMENT = NAME_ELEMENT_FEATURE_COUNT + 4;
	int ISP_FDMA_TRANSFER__NR_PIXELS_TO_TRANSFER = NAME_ELEMENT_FEATURE_COUNT + 5;
	int ISP_FDMA_TRANSFER_FEATURE_COUNT = NAME_ELEMENT_FEATURE_COUNT + 6;
	int ISP_FDMA_TRANSFER_OPERATION_COUNT = NAME_ELEMENT_OPERATION_COUNT + 0;
	
	/**
	 * MapData is a plain key/value pair with two features at fixed indexes 0 and 1. The graph's
	 * constants and headers hold it by reference.
	 */
	int MAP_DATA = 14;
	int MAP_DATA__KEY = 0;
	int MAP_DATA__VALUE = 1;
	int MAP_DATA_FEATURE_COUNT = 2;
	int MAP_DATA_OPERATION_COUNT = 0;
	
	/**
	 * Import has three features at fixed indexes: PATH = 0, FILE_NAME = 1 and USER_DEFINED = 2.
	 */
	int IMPORT = 15;
	int IMPORT__PATH = 0;
	int IMPORT__FILE_NAME = 1;
	int IMPORT__USER_DEFINED = 2;
	int IMPORT_FEATURE_COUNT = 3;
	int IMPORT_OPERATION_COUNT = 0;
	
	/**
	 * The MIPI output port mirrors ISP_PORT_OUT exactly, with indexes 0 to 5 and a count of 6. It
	 * declares nothing extra, so only its EClass getter exists.
	 */
	int ISP_MIPI_PORT_OUT = 16;
	int ISP_MIPI_PORT_OUT__DATA_TYPE = ISP_PORT__DATA_TYPE;
	int ISP_MIPI_PORT_OUT__INDEX = ISP_PORT_FEATURE_COUNT + 0;
	int ISP_MIPI_PORT_OUT__NR_PIXELS_TO_TRANSFER = ISP_PORT_FEATURE_COUNT + 1;
	int ISP_MIPI_PORT_OUT__OFFSET = ISP_PORT_FEATURE_COUNT + 2;
	int ISP_MIPI_PORT_OUT__CONTAINING_NODE = ISP_PORT_FEATURE_COUNT + 3;
	int ISP_MIPI_PORT_OUT__BUFFER = ISP_PORT_FEATURE_COUNT + 4;
	int ISP_MIPI_PORT_OUT_FEATURE_COUNT = ISP_PORT_FEATURE_COUNT + 5;
	int ISP_MIPI_PORT_OUT_OPERATION_COUNT = ISP_PORT_OPERATION_COUNT + 0;
	
	/**
	 * Enum IDs continue right after the last class ID, 16, and run from 17 to 24. Enums have no
	 * features, so they have no feature or operation counts.
	 */
	int ISP_DATA_TYPE = 17;
	int ISP_TYPE_PORT_IN = 18;
	int ISP_TYPE_ENG = 19;
	int ISP_TYPE_MIPI = 20;
	int ISP_TYPE_VIU = 21;
	int ISP_TYPE_VIU_CAMERA = 22;
	int ISP_TYPE_IPU = 23;
	int ISP_TYPE_CAMERA = 24;
	
	
	/**
	 * Each getter returns the metadata object for one classifier or feature. EClass stands for a
	 * class, EAttribute for a plain-valued feature, and EReference for a link to other model
	 * objects.
	 */
	EClass getNameElement();
	
	EAttribute getNameElement_Name();

	EClass getIspGraph();

	/**
	 * The graph has its own accessor for the inherited name. The engine, buffer and FDMA transfer
	 * classes, which also use index 0 for name, have no such accessor here.
	 */
	EAttribute getIspGraph_Name();

	/**
	 * Engines, buffers and FDMA transfers are references to model objects, while the memory
	 * figures below are attributes.
	 */
	EReference getIspGraph_Engines();

	EReference getIspGraph_Buffers();

	EReference getIspGraph_Fdmas();

	EAttribute getIspGraph_KBytesUsed();

	EAttribute getIspGraph_KBytesFree();
	
	EAttribute getIspGraph_KernelsRootDirectory();

	EAttribute getIspGraph_NrImageLines();

	EReference getIspGraph_ImportedConstants();

	EReference getIspGraph_Constants();
	
	EReference getIspGraph_Headers();

	/**
	 * The heartbeat source is a reference, unlike the version and variables suffix that follow,
	 * which are attributes.
	 */
	EReference getIspGraph_HeartBeatSource();
	
	EAttribute getIspGraph_Version();

	EAttribute getIspGraph_VariablesSuffix();	
	
	EClass getIspPort();

	/**
	 * Data type is declared only on the port base. Input, output and MIPI output ports reach it
	 * through this getter, which matches their reuse of index 0.
	 */
	EAttribute getIspPort_DataType();

	EClass getIspPortIn();
	
	EAttribute getIspPortIn_PortType();
	
	EAttribute getIspPortIn_Index();

	EAttribute getIspPortIn_NrLinesStartProcessing();
	
	EAttribute getIspPortIn_NrReadPixels();

	EAttribute getIspPortIn_NrFirstLine();
	
	EAttribute getIspPortIn_NrLinesSkipped();

	EAttribute getIspPortIn_NrPixelsSkipped();

	EAttribute getIspPortIn_LineIncrement();

	/**
	 * These are the input port's only two references: the node that holds it and the element it
	 * reads from.
	 */
	EReference getIspPortIn_ContainingNode();

	EReference getIspPortIn_Source();

	EClass getIspPortOut();

	EAttribute getIspPortOut_Index();

	EAttribute getIspPortOut_NrPixelsToTransfer();

	EAttribute getIspPortOut_Offset();

	/**
	 * Output ports refer to both their containing node and the buffer they write into.
	 */
	EReference getIspPortOut_ContainingNode();

	EReference getIspPortOut_Buffer();


	EClass getIspEngine();

	/**
	 * These three getters serve the features shared at indexes 1 to 3. Each engine variant's
	 * getters below cover only the features it adds.
	 */
	EAttribute getIspEngine_EngineIndex();

	EReference getIspEngine_PortIn();

	EReference getIspEngine_PortOut();
	

	EClass getIspOtherEngine();

	EAttribute getIspOtherEngine_EngineType();

	EAttribute getIspOtherEngine_NrImage();



	EClass getIspMipiEngine();

	EAttribute getIspMipiEngine_EngineType();

	EAttribute getIspMipiEngine_CameraType();

	/**
	 * Attached cameras is an attribute, not a reference to other model objects.
	 */
	EAttribute getIspMipiEngine_AttachedCameras();

	EAttribute getIspMipiEngine_NrInputLineImages();

	EAttribute getIspMipiEngine_FrameDoneChannelIndex();



	EClass getIspViuEngine();

	EAttribute getIspViuEngine_EngineType();

	EAttribute getIspViuEngine_CameraType();

	EAttribute getIspViuEngine_NrInputLineImages();



	EClass getIspIpuEngine();

	EAttribute getIspIpuEngine_EngineType();

	EAttribute getIspIpuEngine_NrProcessingSteps();

	EAttribute getIspIpuEngine_Parameters();

	EAttribute getIspIpuEngine_Kernel();




	/**
	 * These getters are not in index order. ProducerIndex (index 1) and FillLevel (index 7) come
	 * last. Their order has no effect on the IDs, which come only from the constants above.
	 */
	EClass getIspBuffer();

	EAttribute getIspBuffer_LineIncrement();

	EAttribute getIspBuffer_Stride();

	EAttribute getIspBuffer_DataType();

	EAttribute getIspBuffer_XSize();

	EAttribute getIspBuffer_YSize();

	EReference getIspBuffer_Channels();

	EReference getIspBuffer_Fdma();

	EReference getIspBuffer_PortOut();
	
	EAttribute getIspBuffer_ProducerIndex();
	
	EAttribute getIspBuffer_FillLevel();


	/**
	 * No feature getters follow, because the DDR buffer adds no features to ISP_BUFFER.
	 */
	EClass getIspDdrBuffer();
	

	/**
	 * A channel has a number attribute and three references: to a buffer, to an FDMA transfer, and
	 * to a buffer-to-node link.
	 */
	EClass getIspChannel();
	
	EAttribute getIspChannel_Number();

	EReference getIspChannel_Buffer();

	EReference getIspChannel_Fdma();
	
	EReference getIspChannel_BufferToNode();

	

	EClass getIspFdmaTransfer();

	/**
	 * Source and target are references, and the line and pixel settings after them are attributes.
	 */
	EReference getIspFdmaTransfer_Source();

	EReference getIspFdmaTransfer_Target();	
	
	EAttribute getIspFdmaTransfer_NrLinesStartProcessing();

	EAttribute getIspFdmaTransfer_NrFirstLine();

	EAttribute getIspFdmaTransfer_LineIncrement();

	EAttribute getIspFdmaTransfer_NrPixelsToTransfer();



	/**
	 * Key and value are both attributes, so a pair holds its data directly rather than pointing at
	 * other objects.
	 */
	EClass getMapData();

	EAttribute getMapData_Key();

	EAttribute getMapData_Value();
	
	
	/**
	 * Import carries a path, a file name and a user-defined flag, all as attributes.
	 */
	EClass getImport();
	
	EAttribute getImport_Path();

	EAttribute getImport_FileName();

	EAttribute getImport_UserDefined();
	
	
	EClass getIspMipiPortOut();
	

	/**
	 * Each EEnum getter matches one of the IDs 17 to 24.
	 */
	EEnum getIspDataType();
	
	EEnum getIspTypePortIn();

	EEnum getIspTypeEng();

	EEnum getIspTypeMipi();
	
	EEnum getIspTypeViu();
	
	EEnum getIspTypeViuCamera();
	
	EEnum getIspTypeIpu();
	
	EEnum getIspTypeCamera();


	/**
	 * This returns the package's factory typed as IspFactory, so model objects can be created
	 * without casting.
	 */
	IspFactory getIspFactory();


	/**
	 * These constants are the same objects the getters return, fetched once when Literals is first
	 * initialized. They trigger eINSTANCE, and so init(), if that has not already run. They give
	 * typed metadata handles, while the int IDs above serve index-based lookups.
	 */
	interface Literals{
		
		EClass NAME_ELEMENT = IspPackage.eINSTANCE.getNameElement();
		EAttribute NAME_ELEMENT__NAME = IspPackage.eINSTANCE.getNameElement_Name();
		EClass ISP_GRAPH = IspPackage.eINSTANCE.getIspGraph();
		EAttribute ISP_GRAPH__NAME = IspPackage.eINSTANCE.getIspGraph_Name();
		EReference ISP_GRAPH__ENGINES = IspPackage.eINSTANCE.getIspGraph_Engines();
		EReference ISP_GRAPH__BUFFERS = IspPackage.eINSTANCE.getIspGraph_Buffers();
		EReference ISP_GRAPH__FDMAS = IspPackage.eINSTANCE.getIspGraph_Fdmas();
		EAttribute ISP_GRAPH__KBYTES_USED = IspPackage.eINSTANCE.getIspGraph_KBytesUsed();
		EAttribute ISP_GRAPH__KBYTES_FREE = IspPackage.eINSTANCE.getIspGraph_KBytesFree();
		EAttribute ISP_GRAPH__KERNELS_ROOT_DIRECTORY = IspPackage.eINSTANCE.getIspGraph_KernelsRootDirectory();
		EAttribute ISP_GRAPH__NR_IMAGE_LINES = IspPackage.eINSTANCE.getIspGraph_NrImageLines();
		EReference ISP_GRAPH__IMPORTED_CONSTANTS = IspPackage.eINSTANCE.getIspGraph_ImportedConstants();
		EReference ISP_GRAPH__CONSTANTS = IspPackage.eINSTANCE.getIspGraph_Constants();
		EReference ISP_GRAPH__HEADERS = IspPackage.eINSTANCE.getIspGraph_Headers();
		EReference ISP_GRAPH__HEART_BEAT_SOURCE = IspPackage.eINSTANCE.getIspGraph_HeartBeatSource();
		EAttribute ISP_GRAPH__VERSION = IspPackage.eINSTANCE.getIspGraph_Version();
		EAttribute ISP_GRAPH__VARIABLES_SUFFIX = IspPackage.eINSTANCE.getIspGraph_VariablesSuffix();
		EClass ISP_PORT = IspPackage.eINSTANCE.getIspPort();
		EAttribute ISP_PORT__DATA_TYPE = IspPackage.eINSTANCE.getIspPort_DataType();
		EClass ISP_PORT_IN = IspPackage.eINSTANCE.getIspPortIn();
		EAttribute ISP_PORT_IN__PORT_TYPE = IspPackage.eINSTANCE.getIspPortIn_PortType();
		EAttribute ISP_PORT_IN__INDEX = IspPackage.eINSTANCE.getIspPortIn_Index();
		EAttribute ISP_PORT_IN__NR_LINES_START_PROCESSING = IspPackage.eINSTANCE.getIspPortIn_NrLinesStartProcessing();
		EAttribute ISP_PORT_IN__NR_READ_PIXELS = IspPackage.eINSTANCE.getIspPortIn_NrReadPixels();
		EAttribute ISP_PORT_IN__NR_FIRST_LINE = IspPackage.eINSTANCE.getIspPortIn_NrFirstLine();
		EAttribute ISP_PORT_IN__NR_LINES_SKIPPED = IspPackage.eINSTANCE.getIspPortIn_NrLinesSkipped();
		EAttribute ISP_PORT_IN__NR_PIXELS_SKIPPED = IspPackage.eINSTANCE.getIspPortIn_NrPixelsSkipped();
		EAttribute ISP_PORT_IN__LINE_INCREMENT = IspPackage.eINSTANCE.getIspPortIn_LineIncrement();
		EReference ISP_PORT_IN__CONTAINING_NODE = IspPackage.eINSTANCE.getIspPortIn_ContainingNode();
		EReference ISP_PORT_IN__SOURCE = IspPackage.eINSTANCE.getIspPortIn_Source();
		EClass ISP_PORT_OUT = IspPackage.eINSTANCE.getIspPortOut();
		EAttribute ISP_PORT_OUT__INDEX = IspPackage.eINSTANCE.getIspPortOut_Index();
		EAttribute ISP_PORT_OUT__NR_PIXELS_TO_TRANSFER = IspPackage.eINSTANCE.getIspPortOut_NrPixelsToTransfer();
		EAttribute ISP_PORT_OUT__OFFSET = IspPackage.eINSTANCE.getIspPortOut_Offset();
		EReference ISP_PORT_OUT__CONTAINING_NODE = IspPackage.eINSTANCE.getIspPortOut_ContainingNode();
		EReference ISP_PORT_OUT__BUFFER = IspPackage.eINSTANCE.getIspPortOut_Buffer();
		EClass ISP_ENGINE = IspPackage.eINSTANCE.getIspEngine();
		EAttribute ISP_ENGINE__ENGINE_INDEX = IspPackage.eINSTANCE.getIspEngine_EngineIndex();
		EReference ISP_ENGINE__PORT_IN = IspPackage.eINSTANCE.getIspEngine_PortIn();
		EReference ISP_ENGINE__PORT_OUT = IspPackage.eINSTANCE.getIspEngine_PortOut();
		EClass ISP_OTHER_ENGINE = IspPackage.eINSTANCE.getIspOtherEngine();
		EAttribute ISP_OTHER_ENGINE__ENGINE_TYPE = IspPackage.eINSTANCE.getIspOtherEngine_EngineType();
		EAttribute ISP_OTHER_ENGINE__NR_IMAGE = IspPackage.eINSTANCE.getIspOtherEngine_NrImage();
		EClass ISP_MIPI_ENGINE = IspPackage.eINSTANCE.getIspMipiEngine();
		EAttribute ISP_MIPI_ENGINE__ENGINE_TYPE = IspPackage.eINSTANCE.getIspMipiEngine_EngineType();
		EAttribute ISP_MIPI_ENGINE__CAMERA_TYPE = IspPackage.eINSTANCE.getIspMipiEngine_CameraType();
		EAttribute ISP_MIPI_ENGINE__ATTACHED_CAMERAS = IspPackage.eINSTANCE.getIspMipiEngine_AttachedCameras();
		EAttribute ISP_MIPI_ENGINE__NR_INPUT_LINE_IMAGES = IspPackage.eINSTANCE.getIspMipiEngine_NrInputLineImages();
		EAttribute ISP_MIPI_ENGINE__FRAME_DONE_CHANNEL_INDEX = IspPackage.eINSTANCE.getIspMipiEngine_FrameDoneChannelIndex();
		EClass ISP_VIU_ENGINE = IspPackage.eINSTANCE.getIspViuEngine();
		EAttribute ISP_VIU_ENGINE__ENGINE_TYPE = IspPackage.eINSTANCE.getIspViuEngine_EngineType();
		EAttribute ISP_VIU_ENGINE__CAMERA_TYPE = IspPackage.eINSTANCE.getIspViuEngine_CameraType();
		EAttribute ISP_VIU_ENGINE__NR_INPUT_LINE_IMAGES = IspPackage.eINSTANCE.getIspViuEngine_NrInputLineImages();
		EClass ISP_IPU_ENGINE = IspPackage.eINSTANCE.getIspIpuEngine();
		EAttribute ISP_IPU_ENGINE__ENGINE_TYPE = IspPackage.eINSTANCE.getIspIpuEngine_EngineType();
		EAttribute ISP_IPU_ENGINE__NR_PROCESSING_STEPS = IspPackage.eINSTANCE.getIspIpuEngine_NrProcessingSteps();
		EAttribute ISP_IPU_ENGINE__PARAMETERS = IspPackage.eINSTANCE.getIspIpuEngine_Parameters();
		EAttribute ISP_IPU_ENGINE__KERNEL = IspPackage.eINSTANCE.getIspIpuEngine_Kernel();
		EClass ISP_BUFFER = IspPackage.eINSTANCE.getIspBuffer();
		EAttribute ISP_BUFFER__LINE_INCREMENT = IspPackage.eINSTANCE.getIspBuffer_LineIncrement();
		EAttribute ISP_BUFFER__STRIDE = IspPackage.eINSTANCE.getIspBuffer_Stride();
		EAttribute ISP_BUFFER__DATA_TYPE = IspPackage.eINSTANCE.getIspBuffer_DataType();
		EAttribute ISP_BUFFER__XSIZE = IspPackage.eINSTANCE.getIspBuffer_XSize();
		EAttribute ISP_BUFFER__YSIZE = IspPackage.eINSTANCE.getIspBuffer_YSize();
		EReference ISP_BUFFER__CHANNELS = IspPackage.eINSTANCE.getIspBuffer_Channels();
		EReference ISP_BUFFER__FDMA = IspPackage.eINSTANCE.getIspBuffer_Fdma();
		EReference ISP_BUFFER__PORT_OUT = IspPackage.eINSTANCE.getIspBuffer_PortOut();
		EAttribute ISP_BUFFER__PRODUCER_INDEX = IspPackage.eINSTANCE.getIspBuffer_ProducerIndex();
		EAttribute ISP_BUFFER__FILL_LEVEL = IspPackage.eINSTANCE.getIspBuffer_FillLevel();
		/**
		 * Only the EClass is listed for the DDR buffer, because it declares no features of its
		 * own.
		 */
		EClass ISP_DDR_BUFFER = IspPackage.eINSTANCE.getIspDdrBuffer();
		EClass ISP_CHANNEL = IspPackage.eINSTANCE.getIspChannel();
		EAttribute ISP_CHANNEL__NUMBER = IspPackage.eINSTANCE.getIspChannel_Number();
		EReference ISP_CHANNEL__BUFFER = IspPackage.eINSTANCE.getIspChannel_Buffer();
		EReference ISP_CHANNEL__FDMA = IspPackage.eINSTANCE.getIspChannel_Fdma();
		EReference ISP_CHANNEL__BUFFER_TO_NODE = IspPackage.eINSTANCE.getIspChannel_BufferToNode();
		EClass ISP_FDMA_TRANSFER = IspPackage.eINSTANCE.getIspFdmaTransfer();
		EReference ISP_FDMA_TRANSFER__SOURCE = IspPackage.eINSTANCE.getIspFdmaTransfer_Source();
		EReference ISP_FDMA_TRANSFER__TARGET = IspPackage.eINSTANCE.getIspFdmaTransfer_Target();
		EAttribute ISP_FDMA_TRANSFER__NR_LINES_START_PROCESSING = IspPackage.eINSTANCE.getIspFdmaTransfer_NrLinesStartProcessing();
		EAttribute ISP_FDMA_TRANSFER__NR_FIRST_LINE = IspPackage.eINSTANCE.getIspFdmaTransfer_NrFirstLine();
		EAttribute ISP_FDMA_TRANSFER__LINE_INCREMENT = IspPackage.eINSTANCE.getIspFdmaTransfer_LineIncrement();
		EAttribute ISP_FDMA_TRANSFER__NR_PIXELS_TO_TRANSFER = IspPackage.eINSTANCE.getIspFdmaTransfer_NrPixelsToTransfer();
		
		EClass MAP_DATA = IspPackage.eINSTANCE.getMapData();
		EAttribute MAP_DATA__KEY= IspPackage.eINSTANCE.getMapData_Key();
		EAttribute MAP_DATA__VALUE= IspPackage.eINSTANCE.getMapData_Value();
		
		EClass IMPORT = IspPackage.eINSTANCE.getImport();
		EAttribute IMPORT__PATH= IspPackage.eINSTANCE.getImport_Path();
		EAttribute IMPORT__FILE_NAME= IspPackage.eINSTANCE.getImport_FileName();
		EAttribute IMPORT__USER_DEFINED= IspPackage.eINSTANCE.getImport_UserDefined();
		
		/**
		 * Only the EClass is listed for the MIPI output port, because its features are the ones it
		 * shares with ISP_PORT_OUT.
		 */
		EClass ISP_MIPI_PORT_OUT = IspPackage.eINSTANCE.getIspMipiPortOut();
		
		/**
		 * The enum literals follow in the same order as the IDs 17 to 24 above.
		 */
		EEnum ISP_DATA_TYPE = IspPackage.eINSTANCE.getIspDataType();
		EEnum ISP_TYPE_PORT_IN = IspPackage.eINSTANCE.getIspTypePortIn();
		EEnum ISP_TYPE_ENG = IspPackage.eINSTANCE.getIspTypeEng();
		EEnum ISP_TYPE_MIPI = IspPackage.eINSTANCE.getIspTypeMipi();
		EEnum ISP_TYPE_VIU = IspPackage.eINSTANCE.getIspTypeViu();
		EEnum ISP_TYPE_VIU_CAMERA = IspPackage.eINSTANCE.getIspTypeViuCamera();
		EEnum ISP_TYPE_IPU = IspPackage.eINSTANCE.getIspTypeIpu();
		EEnum ISP_TYPE_CAMERA = IspPackage.eINSTANCE.getIspTypeCamera();
		
	}
}
