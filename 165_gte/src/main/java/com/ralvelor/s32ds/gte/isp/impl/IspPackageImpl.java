package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFactory;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiPortOut;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPort;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspTypeCamera;
import com.ralvelor.s32ds.gte.isp.IspTypeEng;
import com.ralvelor.s32ds.gte.isp.IspTypeIpu;
import com.ralvelor.s32ds.gte.isp.IspTypeMipi;
import com.ralvelor.s32ds.gte.isp.IspTypePortIn;
import com.ralvelor.s32ds.gte.isp.IspTypeViu;
import com.ralvelor.s32ds.gte.isp.IspTypeViuCamera;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;
import com.ralvelor.s32ds.gte.isp.NameElement;
import com.ralvelor.s32ds.gte.isp.util.IspValidator;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class IspPackageImpl extends EPackageImpl implements IspPackage {
	private EClass nameElementEClass = null;

	private EClass ispGraphEClass = null;

	private EClass ispPortEClass = null;

	private EClass ispPortInEClass = null;

	private EClass ispPortOutEClass = null;

	private EClass ispEngineEClass = null;

	private EClass ispOtherEngineEClass = null;

	private EClass ispMipiEngineEClass = null;

	private EClass ispViuEngineEClass = null;

	private EClass ispIpuEngineEClass = null;

	private EClass ispBufferEClass = null;

	private EClass ispDdrBufferEClass = null;

	private EClass ispChannelEClass = null;

	private EClass ispFdmaTransferEClass = null;

	private EClass mapDataEClass = null;

	private EClass importEClass = null;

	private EClass ispMipiPortOutEClass = null;

	private EEnum ispDataTypeEEnum = null;

	private EEnum ispTypePortInEEnum = null;

	private EEnum ispTypeEngEEnum = null;

	private EEnum ispTypeMipiEEnum = null;

	private EEnum ispTypeViuEEnum = null;

	private EEnum ispTypeViuCameraEEnum = null;

	private EEnum ispTypeIpuEEnum = null;

	private EEnum ispTypeCameraEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.gte.isp.IspPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private IspPackageImpl() {
		super(eNS_URI, IspFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.  Simple
	 * dependencies are satisfied by calling this method on all dependent packages before doing anything else. This method drives
	 * initialization for interdependent packages directly, in parallel with this package, itself.
	 * <p>Of this package and its interdependencies, all packages which have not yet been registered by their URI values are first created and registered.
	 * The packages are then initialized in two steps: meta-model objects for all of the packages are created before any are initialized, since one package's
	 * meta-model objects may refer to those of another.
	 * <p>Invocation of this method will not affect any packages that have already been initialized.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static IspPackage init() {
		if (isInited) {
			return (IspPackage)EPackage.Registry.INSTANCE.getEPackage(IspPackage.eNS_URI);
		}

		// Obtain or create and register package
		IspPackageImpl theIspPackage = (IspPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof IspPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new IspPackageImpl());

		isInited = true;

		// Create package meta-data objects
		theIspPackage.createPackageContents();

		// Initialize created meta-data
		theIspPackage.initializePackageContents();

		// Register package validator
		EValidator.Registry.INSTANCE.put
			(theIspPackage,
			 new EValidator.Descriptor() {
				public EValidator getEValidator() {
					return IspValidator.INSTANCE;
				}
			});


		// Mark meta-data to indicate it can't be changed
		theIspPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(IspPackage.eNS_URI, theIspPackage);
		return theIspPackage;
	}

	public EClass getNameElement() {
		return nameElementEClass;
	}

	public EAttribute getNameElement_Name() {
		return (EAttribute)nameElementEClass.getEStructuralFeatures().get(0);
	}

	public EClass getIspGraph() {
		return ispGraphEClass;
	}

	public EAttribute getIspGraph_Name() {
		return (EAttribute)ispGraphEClass.getEStructuralFeatures().get(0);
	}

	public EReference getIspGraph_Engines() {
		return (EReference)ispGraphEClass.getEStructuralFeatures().get(1);
	}

	public EReference getIspGraph_Buffers() {
		return (EReference)ispGraphEClass.getEStructuralFeatures().get(2);
	}

	public EReference getIspGraph_Fdmas() {
		return (EReference)ispGraphEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getIspGraph_KBytesUsed() {
		return (EAttribute)ispGraphEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getIspGraph_KBytesFree() {
		return (EAttribute)ispGraphEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getIspGraph_KernelsRootDirectory() {
		return (EAttribute)ispGraphEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getIspGraph_NrImageLines() {
		return (EAttribute)ispGraphEClass.getEStructuralFeatures().get(7);
	}

	public EReference getIspGraph_ImportedConstants() {
		return (EReference)ispGraphEClass.getEStructuralFeatures().get(8);
	}

	public EReference getIspGraph_Constants() {
		return (EReference)ispGraphEClass.getEStructuralFeatures().get(9);
	}

	public EReference getIspGraph_Headers() {
		return (EReference)ispGraphEClass.getEStructuralFeatures().get(10);
	}

	public EReference getIspGraph_HeartBeatSource() {
		return (EReference)ispGraphEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getIspGraph_Version() {
		return (EAttribute)ispGraphEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getIspGraph_VariablesSuffix() {
		return (EAttribute)ispGraphEClass.getEStructuralFeatures().get(13);
	}

	public EClass getIspPort() {
		return ispPortEClass;
	}

	public EAttribute getIspPort_DataType() {
		return (EAttribute)ispPortEClass.getEStructuralFeatures().get(0);
	}

	public EClass getIspPortIn() {
		return ispPortInEClass;
	}

	public EAttribute getIspPortIn_PortType() {
		return (EAttribute)ispPortInEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIspPortIn_Index() {
		return (EAttribute)ispPortInEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getIspPortIn_NrLinesStartProcessing() {
		return (EAttribute)ispPortInEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getIspPortIn_NrReadPixels() {
		return (EAttribute)ispPortInEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getIspPortIn_NrFirstLine() {
		return (EAttribute)ispPortInEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getIspPortIn_NrLinesSkipped() {
		return (EAttribute)ispPortInEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getIspPortIn_NrPixelsSkipped() {
		return (EAttribute)ispPortInEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getIspPortIn_LineIncrement() {
		return (EAttribute)ispPortInEClass.getEStructuralFeatures().get(7);
	}

	public EReference getIspPortIn_ContainingNode() {
		return (EReference)ispPortInEClass.getEStructuralFeatures().get(8);
	}

	public EReference getIspPortIn_Source() {
		return (EReference)ispPortInEClass.getEStructuralFeatures().get(9);
	}

	public EClass getIspPortOut() {
		return ispPortOutEClass;
	}

	public EAttribute getIspPortOut_Index() {
		return (EAttribute)ispPortOutEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIspPortOut_NrPixelsToTransfer() {
		return (EAttribute)ispPortOutEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getIspPortOut_Offset() {
		return (EAttribute)ispPortOutEClass.getEStructuralFeatures().get(2);
	}

	public EReference getIspPortOut_ContainingNode() {
		return (EReference)ispPortOutEClass.getEStructuralFeatures().get(3);
	}

	public EReference getIspPortOut_Buffer() {
		return (EReference)ispPortOutEClass.getEStructuralFeatures().get(4);
	}

	public EClass getIspEngine() {
		return ispEngineEClass;
	}

	public EAttribute getIspEngine_EngineIndex() {
		return (EAttribute)ispEngineEClass.getEStructuralFeatures().get(0);
	}

	public EReference getIspEngine_PortIn() {
		return (EReference)ispEngineEClass.getEStructuralFeatures().get(1);
	}

	public EReference getIspEngine_PortOut() {
		return (EReference)ispEngineEClass.getEStructuralFeatures().get(2);
	}

	public EClass getIspOtherEngine() {
		return ispOtherEngineEClass;
	}

	public EAttribute getIspOtherEngine_EngineType() {
		return (EAttribute)ispOtherEngineEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIspOtherEngine_NrImage() {
		return (EAttribute)ispOtherEngineEClass.getEStructuralFeatures().get(1);
	}

	public EClass getIspMipiEngine() {
		return ispMipiEngineEClass;
	}

	public EAttribute getIspMipiEngine_EngineType() {
		return (EAttribute)ispMipiEngineEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIspMipiEngine_CameraType() {
		return (EAttribute)ispMipiEngineEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getIspMipiEngine_AttachedCameras() {
		return (EAttribute)ispMipiEngineEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getIspMipiEngine_NrInputLineImages() {
		return (EAttribute)ispMipiEngineEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getIspMipiEngine_FrameDoneChannelIndex() {
		return (EAttribute)ispMipiEngineEClass.getEStructuralFeatures().get(4);
	}

	public EClass getIspViuEngine() {
		return ispViuEngineEClass;
	}

	public EAttribute getIspViuEngine_EngineType() {
		return (EAttribute)ispViuEngineEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIspViuEngine_CameraType() {
		return (EAttribute)ispViuEngineEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getIspViuEngine_NrInputLineImages() {
		return (EAttribute)ispViuEngineEClass.getEStructuralFeatures().get(2);
	}

	public EClass getIspIpuEngine() {
		return ispIpuEngineEClass;
	}

	public EAttribute getIspIpuEngine_EngineType() {
		return (EAttribute)ispIpuEngineEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIspIpuEngine_NrProcessingSteps() {
		return (EAttribute)ispIpuEngineEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getIspIpuEngine_Parameters() {
		return (EAttribute)ispIpuEngineEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getIspIpuEngine_Kernel() {
		return (EAttribute)ispIpuEngineEClass.getEStructuralFeatures().get(3);
	}

	public EClass getIspBuffer() {
		return ispBufferEClass;
	}

	public EAttribute getIspBuffer_ProducerIndex() {
		return (EAttribute)ispBufferEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIspBuffer_LineIncrement() {
		return (EAttribute)ispBufferEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getIspBuffer_Stride() {
		return (EAttribute)ispBufferEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getIspBuffer_DataType() {
		return (EAttribute)ispBufferEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getIspBuffer_XSize() {
		return (EAttribute)ispBufferEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getIspBuffer_YSize() {
		return (EAttribute)ispBufferEClass.getEStructuralFeatures().get(5);
	}

	public EReference getIspBuffer_Channels() {
		return (EReference)ispBufferEClass.getEStructuralFeatures().get(7);
	}

	public EReference getIspBuffer_Fdma() {
		return (EReference)ispBufferEClass.getEStructuralFeatures().get(8);
	}

	public EReference getIspBuffer_PortOut() {
		return (EReference)ispBufferEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getIspBuffer_FillLevel() {
		return (EAttribute)ispBufferEClass.getEStructuralFeatures().get(6);
	}

	public EClass getIspDdrBuffer() {
		return ispDdrBufferEClass;
	}

	public EClass getIspChannel() {
		return ispChannelEClass;
	}

	public EAttribute getIspChannel_Number() {
		return (EAttribute)ispChannelEClass.getEStructuralFeatures().get(0);
	}

	public EReference getIspChannel_Buffer() {
		return (EReference)ispChannelEClass.getEStructuralFeatures().get(1);
	}

	public EReference getIspChannel_Fdma() {
		return (EReference)ispChannelEClass.getEStructuralFeatures().get(2);
	}

	public EReference getIspChannel_BufferToNode() {
		return (EReference)ispChannelEClass.getEStructuralFeatures().get(3);
	}

	public EClass getIspFdmaTransfer() {
		return ispFdmaTransferEClass;
	}

	public EReference getIspFdmaTransfer_Source() {
		return (EReference)ispFdmaTransferEClass.getEStructuralFeatures().get(0);
	}

	public EReference getIspFdmaTransfer_Target() {
		return (EReference)ispFdmaTransferEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getIspFdmaTransfer_NrLinesStartProcessing() {
		return (EAttribute)ispFdmaTransferEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getIspFdmaTransfer_NrFirstLine() {
		return (EAttribute)ispFdmaTransferEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getIspFdmaTransfer_LineIncrement() {
		return (EAttribute)ispFdmaTransferEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getIspFdmaTransfer_NrPixelsToTransfer() {
		return (EAttribute)ispFdmaTransferEClass.getEStructuralFeatures().get(5);
	}

	public EClass getMapData() {
		return mapDataEClass;
	}

	public EAttribute getMapData_Key() {
		return (EAttribute)mapDataEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getMapData_Value() {
		return (EAttribute)mapDataEClass.getEStructuralFeatures().get(1);
	}

	public EClass getImport() {
		return importEClass;
	}

	public EAttribute getImport_Path() {
		return (EAttribute)importEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getImport_FileName() {
		return (EAttribute)importEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getImport_UserDefined() {
		return (EAttribute)importEClass.getEStructuralFeatures().get(2);
	}

	public EClass getIspMipiPortOut() {
		return ispMipiPortOutEClass;
	}

	public EEnum getIspDataType() {
		return ispDataTypeEEnum;
	}

	public EEnum getIspTypePortIn() {
		return ispTypePortInEEnum;
	}

	public EEnum getIspTypeEng() {
		return ispTypeEngEEnum;
	}

	public EEnum getIspTypeMipi() {
		return ispTypeMipiEEnum;
	}

	public EEnum getIspTypeViu() {
		return ispTypeViuEEnum;
	}

	public EEnum getIspTypeViuCamera() {
		return ispTypeViuCameraEEnum;
	}

	public EEnum getIspTypeIpu() {
		return ispTypeIpuEEnum;
	}

	public EEnum getIspTypeCamera() {
		return ispTypeCameraEEnum;
	}

	public IspFactory getIspFactory() {
		return (IspFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		isCreated = true;

		// Create classes and their features
		nameElementEClass = createEClass(NAME_ELEMENT);
		createEAttribute(nameElementEClass, NAME_ELEMENT__NAME);

		ispGraphEClass = createEClass(ISP_GRAPH);
		createEAttribute(ispGraphEClass, ISP_GRAPH__NAME);
		createEReference(ispGraphEClass, ISP_GRAPH__ENGINES);
		createEReference(ispGraphEClass, ISP_GRAPH__BUFFERS);
		createEReference(ispGraphEClass, ISP_GRAPH__FDMAS);
		createEAttribute(ispGraphEClass, ISP_GRAPH__KBYTES_USED);
		createEAttribute(ispGraphEClass, ISP_GRAPH__KBYTES_FREE);
		createEAttribute(ispGraphEClass, ISP_GRAPH__KERNELS_ROOT_DIRECTORY);
		createEAttribute(ispGraphEClass, ISP_GRAPH__NR_IMAGE_LINES);
		createEReference(ispGraphEClass, ISP_GRAPH__IMPORTED_CONSTANTS);
		createEReference(ispGraphEClass, ISP_GRAPH__CONSTANTS);
		createEReference(ispGraphEClass, ISP_GRAPH__HEADERS);
		createEReference(ispGraphEClass, ISP_GRAPH__HEART_BEAT_SOURCE);
		createEAttribute(ispGraphEClass, ISP_GRAPH__VERSION);
		createEAttribute(ispGraphEClass, ISP_GRAPH__VARIABLES_SUFFIX);

		ispPortEClass = createEClass(ISP_PORT);
		createEAttribute(ispPortEClass, ISP_PORT__DATA_TYPE);

		ispPortInEClass = createEClass(ISP_PORT_IN);
		createEAttribute(ispPortInEClass, ISP_PORT_IN__PORT_TYPE);
		createEAttribute(ispPortInEClass, ISP_PORT_IN__INDEX);
		createEAttribute(ispPortInEClass, ISP_PORT_IN__NR_LINES_START_PROCESSING);
		createEAttribute(ispPortInEClass, ISP_PORT_IN__NR_READ_PIXELS);
		createEAttribute(ispPortInEClass, ISP_PORT_IN__NR_FIRST_LINE);
		createEAttribute(ispPortInEClass, ISP_PORT_IN__NR_LINES_SKIPPED);
		createEAttribute(ispPortInEClass, ISP_PORT_IN__NR_PIXELS_SKIPPED);
		createEAttribute(ispPortInEClass, ISP_PORT_IN__LINE_INCREMENT);
		createEReference(ispPortInEClass, ISP_PORT_IN__CONTAINING_NODE);
		createEReference(ispPortInEClass, ISP_PORT_IN__SOURCE);

		ispPortOutEClass = createEClass(ISP_PORT_OUT);
		createEAttribute(ispPortOutEClass, ISP_PORT_OUT__INDEX);
		createEAttribute(ispPortOutEClass, ISP_PORT_OUT__NR_PIXELS_TO_TRANSFER);
		createEAttribute(ispPortOutEClass, ISP_PORT_OUT__OFFSET);
		createEReference(ispPortOutEClass, ISP_PORT_OUT__CONTAINING_NODE);
		createEReference(ispPortOutEClass, ISP_PORT_OUT__BUFFER);

		ispEngineEClass = createEClass(ISP_ENGINE);
		createEAttribute(ispEngineEClass, ISP_ENGINE__ENGINE_INDEX);
		createEReference(ispEngineEClass, ISP_ENGINE__PORT_IN);
		createEReference(ispEngineEClass, ISP_ENGINE__PORT_OUT);

		ispOtherEngineEClass = createEClass(ISP_OTHER_ENGINE);
		createEAttribute(ispOtherEngineEClass, ISP_OTHER_ENGINE__ENGINE_TYPE);
		createEAttribute(ispOtherEngineEClass, ISP_OTHER_ENGINE__NR_IMAGE);

		ispMipiEngineEClass = createEClass(ISP_MIPI_ENGINE);
		createEAttribute(ispMipiEngineEClass, ISP_MIPI_ENGINE__ENGINE_TYPE);
		createEAttribute(ispMipiEngineEClass, ISP_MIPI_ENGINE__CAMERA_TYPE);
		createEAttribute(ispMipiEngineEClass, ISP_MIPI_ENGINE__ATTACHED_CAMERAS);
		createEAttribute(ispMipiEngineEClass, ISP_MIPI_ENGINE__NR_INPUT_LINE_IMAGES);
		createEAttribute(ispMipiEngineEClass, ISP_MIPI_ENGINE__FRAME_DONE_CHANNEL_INDEX);

		ispViuEngineEClass = createEClass(ISP_VIU_ENGINE);
		createEAttribute(ispViuEngineEClass, ISP_VIU_ENGINE__ENGINE_TYPE);
		createEAttribute(ispViuEngineEClass, ISP_VIU_ENGINE__CAMERA_TYPE);
		createEAttribute(ispViuEngineEClass, ISP_VIU_ENGINE__NR_INPUT_LINE_IMAGES);

		ispIpuEngineEClass = createEClass(ISP_IPU_ENGINE);
		createEAttribute(ispIpuEngineEClass, ISP_IPU_ENGINE__ENGINE_TYPE);
		createEAttribute(ispIpuEngineEClass, ISP_IPU_ENGINE__NR_PROCESSING_STEPS);
		createEAttribute(ispIpuEngineEClass, ISP_IPU_ENGINE__PARAMETERS);
		createEAttribute(ispIpuEngineEClass, ISP_IPU_ENGINE__KERNEL);

		ispBufferEClass = createEClass(ISP_BUFFER);
		createEAttribute(ispBufferEClass, ISP_BUFFER__PRODUCER_INDEX);
		createEAttribute(ispBufferEClass, ISP_BUFFER__LINE_INCREMENT);
		createEAttribute(ispBufferEClass, ISP_BUFFER__STRIDE);
		createEAttribute(ispBufferEClass, ISP_BUFFER__DATA_TYPE);
		createEAttribute(ispBufferEClass, ISP_BUFFER__XSIZE);
		createEAttribute(ispBufferEClass, ISP_BUFFER__YSIZE);
		createEAttribute(ispBufferEClass, ISP_BUFFER__FILL_LEVEL);
		createEReference(ispBufferEClass, ISP_BUFFER__CHANNELS);
		createEReference(ispBufferEClass, ISP_BUFFER__FDMA);
		createEReference(ispBufferEClass, ISP_BUFFER__PORT_OUT);

		ispDdrBufferEClass = createEClass(ISP_DDR_BUFFER);

		ispChannelEClass = createEClass(ISP_CHANNEL);
		createEAttribute(ispChannelEClass, ISP_CHANNEL__NUMBER);
		createEReference(ispChannelEClass, ISP_CHANNEL__BUFFER);
		createEReference(ispChannelEClass, ISP_CHANNEL__FDMA);
		createEReference(ispChannelEClass, ISP_CHANNEL__BUFFER_TO_NODE);

		ispFdmaTransferEClass = createEClass(ISP_FDMA_TRANSFER);
		createEReference(ispFdmaTransferEClass, ISP_FDMA_TRANSFER__SOURCE);
		createEReference(ispFdmaTransferEClass, ISP_FDMA_TRANSFER__TARGET);
		createEAttribute(ispFdmaTransferEClass, ISP_FDMA_TRANSFER__NR_LINES_START_PROCESSING);
		createEAttribute(ispFdmaTransferEClass, ISP_FDMA_TRANSFER__NR_FIRST_LINE);
		createEAttribute(ispFdmaTransferEClass, ISP_FDMA_TRANSFER__LINE_INCREMENT);
		createEAttribute(ispFdmaTransferEClass, ISP_FDMA_TRANSFER__NR_PIXELS_TO_TRANSFER);

		mapDataEClass = createEClass(MAP_DATA);
		createEAttribute(mapDataEClass, MAP_DATA__KEY);
		createEAttribute(mapDataEClass, MAP_DATA__VALUE);

		importEClass = createEClass(IMPORT);
		createEAttribute(importEClass, IMPORT__PATH);
		createEAttribute(importEClass, IMPORT__FILE_NAME);
		createEAttribute(importEClass, IMPORT__USER_DEFINED);

		ispMipiPortOutEClass = createEClass(ISP_MIPI_PORT_OUT);

		// Create enums
		ispDataTypeEEnum = createEEnum(ISP_DATA_TYPE);
		ispTypePortInEEnum = createEEnum(ISP_TYPE_PORT_IN);
		ispTypeEngEEnum = createEEnum(ISP_TYPE_ENG);
		ispTypeMipiEEnum = createEEnum(ISP_TYPE_MIPI);
		ispTypeViuEEnum = createEEnum(ISP_TYPE_VIU);
		ispTypeViuCameraEEnum = createEEnum(ISP_TYPE_VIU_CAMERA);
		ispTypeIpuEEnum = createEEnum(ISP_TYPE_IPU);
		ispTypeCameraEEnum = createEEnum(ISP_TYPE_CAMERA);
	}

	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		isInitialized = true;

		// Initialize package
		setName("isp");
		setNsPrefix("com.ralvelor.s32ds.isp");
		setNsURI("http://s32ds.ralvelor.com/isp/1.0.0");

		// Add supertypes to classes
		ispPortInEClass.getESuperTypes().add(getIspPort());
		ispPortOutEClass.getESuperTypes().add(getIspPort());
		ispEngineEClass.getESuperTypes().add(getNameElement());
		ispOtherEngineEClass.getESuperTypes().add(getIspEngine());
		ispMipiEngineEClass.getESuperTypes().add(getIspEngine());
		ispViuEngineEClass.getESuperTypes().add(getIspEngine());
		ispIpuEngineEClass.getESuperTypes().add(getIspEngine());
		ispBufferEClass.getESuperTypes().add(getNameElement());
		ispDdrBufferEClass.getESuperTypes().add(getIspBuffer());
		ispFdmaTransferEClass.getESuperTypes().add(getNameElement());
		ispMipiPortOutEClass.getESuperTypes().add(getIspPortOut());

		// Initialize classes and features; add operations and parameters
		initEClass(nameElementEClass, NameElement.class, "NameElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getNameElement_Name(), ecorePackage.getEString(), "name", null, 0, 1, NameElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispGraphEClass, IspGraph.class, "IspGraph", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspGraph_Name(), ecorePackage.getEString(), "name", null, 0, 1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspGraph_Engines(), getIspEngine(), null, "engines", null, 0, -1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspGraph_Buffers(), getIspBuffer(), null, "buffers", null, 0, -1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspGraph_Fdmas(), getIspFdmaTransfer(), null, "fdmas", null, 0, -1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspGraph_KBytesUsed(), ecorePackage.getEInt(), "kBytesUsed", null, 0, 1, IspGraph.class, IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspGraph_KBytesFree(), ecorePackage.getEInt(), "kBytesFree", null, 0, 1, IspGraph.class, IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspGraph_KernelsRootDirectory(), ecorePackage.getEString(), "kernelsRootDirectory", "isp/kernels/generic", 0, 1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspGraph_NrImageLines(), ecorePackage.getEString(), "nrImageLines", "0", 0, 1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspGraph_ImportedConstants(), getMapData(), null, "importedConstants", null, 0, -1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspGraph_Constants(), getMapData(), null, "constants", null, 0, -1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspGraph_Headers(), getImport(), null, "headers", null, 0, -1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspGraph_HeartBeatSource(), getNameElement(), null, "heartBeatSource", null, 0, 1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspGraph_Version(), ecorePackage.getEString(), "version", "", 0, 1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspGraph_VariablesSuffix(), ecorePackage.getEString(), "variablesSuffix", "", 0, 1, IspGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispPortEClass, IspPort.class, "IspPort", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspPort_DataType(), getIspDataType(), "dataType", null, 0, 1, IspPort.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispPortInEClass, IspPortIn.class, "IspPortIn", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspPortIn_PortType(), getIspTypePortIn(), "portType", "A", 0, 1, IspPortIn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspPortIn_Index(), ecorePackage.getEInt(), "index", null, 0, 1, IspPortIn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspPortIn_NrLinesStartProcessing(), ecorePackage.getEString(), "nrLinesStartProcessing", "1", 0, 1, IspPortIn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspPortIn_NrReadPixels(), ecorePackage.getEString(), "nrReadPixels", "0", 0, 1, IspPortIn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspPortIn_NrFirstLine(), ecorePackage.getEString(), "nrFirstLine", "0", 0, 1, IspPortIn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspPortIn_NrLinesSkipped(), ecorePackage.getEString(), "nrLinesSkipped", "0", 0, 1, IspPortIn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspPortIn_NrPixelsSkipped(), ecorePackage.getEString(), "nrPixelsSkipped", "0", 0, 1, IspPortIn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspPortIn_LineIncrement(), ecorePackage.getEString(), "lineIncrement", "1", 0, 1, IspPortIn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspPortIn_ContainingNode(), getIspEngine(), getIspEngine_PortIn(), "containingNode", null, 0, 1, IspPortIn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspPortIn_Source(), getIspChannel(), getIspChannel_BufferToNode(), "source", null, 0, 1, IspPortIn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispPortOutEClass, IspPortOut.class, "IspPortOut", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspPortOut_Index(), ecorePackage.getEInt(), "index", null, 0, 1, IspPortOut.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspPortOut_NrPixelsToTransfer(), ecorePackage.getEString(), "nrPixelsToTransfer", "0", 0, 1, IspPortOut.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspPortOut_Offset(), ecorePackage.getEString(), "offset", "0", 0, 1, IspPortOut.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspPortOut_ContainingNode(), getIspEngine(), getIspEngine_PortOut(), "containingNode", null, 0, 1, IspPortOut.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspPortOut_Buffer(), getIspBuffer(), getIspBuffer_PortOut(), "buffer", null, 0, 1, IspPortOut.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispEngineEClass, IspEngine.class, "IspEngine", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspEngine_EngineIndex(), ecorePackage.getEInt(), "engineIndex", null, 0, 1, IspEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspEngine_PortIn(), getIspPortIn(), getIspPortIn_ContainingNode(), "portIn", null, 0, -1, IspEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspEngine_PortOut(), getIspPortOut(), getIspPortOut_ContainingNode(), "portOut", null, 0, -1, IspEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispOtherEngineEClass, IspOtherEngine.class, "IspOtherEngine", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspOtherEngine_EngineType(), getIspTypeEng(), "engineType", "MIPICSI0", 0, 1, IspOtherEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspOtherEngine_NrImage(), ecorePackage.getEString(), "nrImage", "0", 0, 1, IspOtherEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispMipiEngineEClass, IspMipiEngine.class, "IspMipiEngine", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspMipiEngine_EngineType(), getIspTypeMipi(), "engineType", null, 0, 1, IspMipiEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspMipiEngine_CameraType(), ecorePackage.getEString(), "cameraType", null, 0, 1, IspMipiEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspMipiEngine_AttachedCameras(), ecorePackage.getEString(), "attachedCameras", "1", 0, 1, IspMipiEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspMipiEngine_NrInputLineImages(), ecorePackage.getEString(), "nrInputLineImages", "0", 0, 1, IspMipiEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspMipiEngine_FrameDoneChannelIndex(), ecorePackage.getEString(), "frameDoneChannelIndex", "0", 0, 1, IspMipiEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispViuEngineEClass, IspViuEngine.class, "IspViuEngine", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspViuEngine_EngineType(), getIspTypeViu(), "engineType", null, 0, 1, IspViuEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspViuEngine_CameraType(), ecorePackage.getEString(), "cameraType", null, 0, 1, IspViuEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspViuEngine_NrInputLineImages(), ecorePackage.getEString(), "nrInputLineImages", "0", 0, 1, IspViuEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispIpuEngineEClass, IspIpuEngine.class, "IspIpuEngine", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspIpuEngine_EngineType(), getIspTypeIpu(), "engineType", null, 0, 1, IspIpuEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspIpuEngine_NrProcessingSteps(), ecorePackage.getEString(), "nrProcessingSteps", "0", 0, 1, IspIpuEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspIpuEngine_Parameters(), ecorePackage.getEString(), "parameters", null, 0, 1, IspIpuEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspIpuEngine_Kernel(), ecorePackage.getEString(), "kernel", null, 0, 1, IspIpuEngine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispBufferEClass, IspBuffer.class, "IspBuffer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspBuffer_ProducerIndex(), ecorePackage.getEInt(), "producerIndex", "0", 0, 1, IspBuffer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspBuffer_LineIncrement(), ecorePackage.getEString(), "lineIncrement", "1", 0, 1, IspBuffer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspBuffer_Stride(), ecorePackage.getEString(), "stride", "0", 0, 1, IspBuffer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspBuffer_DataType(), getIspDataType(), "dataType", null, 0, 1, IspBuffer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspBuffer_XSize(), ecorePackage.getEString(), "xSize", "0", 0, 1, IspBuffer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspBuffer_YSize(), ecorePackage.getEString(), "ySize", "0", 0, 1, IspBuffer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspBuffer_FillLevel(), ecorePackage.getEString(), "fillLevel", "0", 0, 1, IspBuffer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspBuffer_Channels(), getIspChannel(), getIspChannel_Buffer(), "channels", null, 0, -1, IspBuffer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspBuffer_Fdma(), getIspFdmaTransfer(), getIspFdmaTransfer_Target(), "fdma", null, 0, -1, IspBuffer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspBuffer_PortOut(), getIspPortOut(), getIspPortOut_Buffer(), "PortOut", null, 0, -1, IspBuffer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispDdrBufferEClass, IspDdrBuffer.class, "IspDdrBuffer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ispChannelEClass, IspChannel.class, "IspChannel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIspChannel_Number(), ecorePackage.getEInt(), "number", null, 0, 1, IspChannel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspChannel_Buffer(), getIspBuffer(), getIspBuffer_Channels(), "buffer", null, 0, 1, IspChannel.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspChannel_Fdma(), getIspFdmaTransfer(), getIspFdmaTransfer_Source(), "fdma", null, 0, 1, IspChannel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspChannel_BufferToNode(), getIspPortIn(), getIspPortIn_Source(), "bufferToNode", null, 0, 1, IspChannel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispFdmaTransferEClass, IspFdmaTransfer.class, "IspFdmaTransfer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getIspFdmaTransfer_Source(), getIspChannel(), getIspChannel_Fdma(), "source", null, 0, -1, IspFdmaTransfer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIspFdmaTransfer_Target(), getIspBuffer(), getIspBuffer_Fdma(), "target", null, 0, -1, IspFdmaTransfer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspFdmaTransfer_NrLinesStartProcessing(), ecorePackage.getEString(), "nrLinesStartProcessing", "1", 0, 1, IspFdmaTransfer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspFdmaTransfer_NrFirstLine(), ecorePackage.getEString(), "nrFirstLine", "0", 0, 1, IspFdmaTransfer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspFdmaTransfer_LineIncrement(), ecorePackage.getEString(), "lineIncrement", "1", 0, 1, IspFdmaTransfer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIspFdmaTransfer_NrPixelsToTransfer(), ecorePackage.getEString(), "nrPixelsToTransfer", "0", 0, 1, IspFdmaTransfer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mapDataEClass, Map.Entry.class, "MapData", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getMapData_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMapData_Value(), ecorePackage.getEString(), "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(importEClass, Import.class, "Import", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getImport_Path(), ecorePackage.getEString(), "path", null, 0, 1, Import.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getImport_FileName(), ecorePackage.getEString(), "fileName", null, 0, 1, Import.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getImport_UserDefined(), ecorePackage.getEBoolean(), "userDefined", "true", 0, 1, Import.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ispMipiPortOutEClass, IspMipiPortOut.class, "IspMipiPortOut", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Initialize enums and add enum literals
		initEEnum(ispDataTypeEEnum, IspDataType.class, "IspDataType");
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.GENERIC_8);
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.GENERIC_16);
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.RGB_888);
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.RGB_8888);
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.RGB_565);
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.YUV_422_8);
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.YUV_422_10);
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.RAW_8);
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.RAW_10);
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.RAW_12);
		addEEnumLiteral(ispDataTypeEEnum, IspDataType.RAW_14);

		initEEnum(ispTypePortInEEnum, IspTypePortIn.class, "IspTypePortIn");
		addEEnumLiteral(ispTypePortInEEnum, IspTypePortIn.A);
		addEEnumLiteral(ispTypePortInEEnum, IspTypePortIn.B);
		addEEnumLiteral(ispTypePortInEEnum, IspTypePortIn.ALPHA);

		initEEnum(ispTypeEngEEnum, IspTypeEng.class, "IspTypeEng");
		addEEnumLiteral(ispTypeEngEEnum, IspTypeEng.MIPICSI0);
		addEEnumLiteral(ispTypeEngEEnum, IspTypeEng.MIPICSI1);
		addEEnumLiteral(ispTypeEngEEnum, IspTypeEng.FDMA);
		addEEnumLiteral(ispTypeEngEEnum, IspTypeEng.H264ENC);
		addEEnumLiteral(ispTypeEngEEnum, IspTypeEng.H264DEC);
		addEEnumLiteral(ispTypeEngEEnum, IspTypeEng.JPEGDEC);
		addEEnumLiteral(ispTypeEngEEnum, IspTypeEng.OTHER);

		initEEnum(ispTypeMipiEEnum, IspTypeMipi.class, "IspTypeMipi");
		addEEnumLiteral(ispTypeMipiEEnum, IspTypeMipi.MIPICSI0);
		addEEnumLiteral(ispTypeMipiEEnum, IspTypeMipi.MIPICSI1);

		initEEnum(ispTypeViuEEnum, IspTypeViu.class, "IspTypeViu");
		addEEnumLiteral(ispTypeViuEEnum, IspTypeViu.VIU0);
		addEEnumLiteral(ispTypeViuEEnum, IspTypeViu.VIU1);

		initEEnum(ispTypeViuCameraEEnum, IspTypeViuCamera.class, "IspTypeViuCamera");
		addEEnumLiteral(ispTypeViuCameraEEnum, IspTypeViuCamera.VIU_NONE);
		addEEnumLiteral(ispTypeViuCameraEEnum, IspTypeViuCamera.VIU_OV10635);
		addEEnumLiteral(ispTypeViuCameraEEnum, IspTypeViuCamera.VIU_OV10640);

		initEEnum(ispTypeIpuEEnum, IspTypeIpu.class, "IspTypeIpu");
		addEEnumLiteral(ispTypeIpuEEnum, IspTypeIpu.SCALAR);
		addEEnumLiteral(ispTypeIpuEEnum, IspTypeIpu.VECTOR);

		initEEnum(ispTypeCameraEEnum, IspTypeCamera.class, "IspTypeCamera");
		addEEnumLiteral(ispTypeCameraEEnum, IspTypeCamera.CSI_NONE);
		addEEnumLiteral(ispTypeCameraEEnum, IspTypeCamera.CSI_SONY224);
		addEEnumLiteral(ispTypeCameraEEnum, IspTypeCamera.CSI_OV10640);
		addEEnumLiteral(ispTypeCameraEEnum, IspTypeCamera.CSI_MAX_SONY224);
		addEEnumLiteral(ispTypeCameraEEnum, IspTypeCamera.CSI_MAX_OV10640);
		addEEnumLiteral(ispTypeCameraEEnum, IspTypeCamera.CSI_MAX_OV10635);
		addEEnumLiteral(ispTypeCameraEEnum, IspTypeCamera.CSI_PAN34420);

		// Create resource
		createResource(eNS_URI);

		// Create annotations
		// http://www.eclipse.org/emf/2002/Ecore
		createEcoreAnnotations();
		// gmf.label
		createGmfAnnotations();
		// gmf.compartment
		createGmf_1Annotations();
		// gmf.link
		createGmf_2Annotations();
	}

	/**
	 * Initializes the annotations for <b>http://www.eclipse.org/emf/2002/Ecore</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createEcoreAnnotations() {
		String source = "http://www.eclipse.org/emf/2002/Ecore";		
		addAnnotation
		  (nameElementEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldBeValidCIdentifier NameIsNotEmpty"
		   });		
		addAnnotation
		  (ispGraphEClass, 
		   source, 
		   new String[] {
			 "constraints", "KernelRegistryHasNoErrors NamesShouldBeUnique CanEvaluateConstants MemoryLimitIsNotExceeded FdmaLimitNotExceeded ImportIsValid EnginesIndexesAreUnique EnginesTypesAreUnique DefineNameShouldBeValidCIdentifier DefineValueIsNotEmpty VariablesSuffixShouldBeValidCIdentifier"
		   });			
		addAnnotation
		  (ispPortInEClass, 
		   source, 
		   new String[] {
			 "constraints", "TypeIsValid IndexIsValid FieldValuesAreValid DataTypeIsIdentical ShouldHaveValidReferenceFromChannel"
		   });			
		addAnnotation
		  (ispPortOutEClass, 
		   source, 
		   new String[] {
			 "constraints", "IndexIsValid FieldValuesAreValid ShouldHaveValidReferenceToBuffer"
		   });		
		addAnnotation
		  (ispEngineEClass, 
		   source, 
		   new String[] {
			 "constraints", "InputPortsNumberIsValid OutputPortsNumberIsValid InputPortsAreUnique OutputPortsAreUnique "
		   });			
		addAnnotation
		  (ispOtherEngineEClass, 
		   source, 
		   new String[] {
			 "constraints", "FieldValuesAreValid"
		   });		
		addAnnotation
		  (ispMipiEngineEClass, 
		   source, 
		   new String[] {
			 "constraints", "FieldValuesAreValid CameraTypeNotDefined"
		   });		
		addAnnotation
		  (ispViuEngineEClass, 
		   source, 
		   new String[] {
			 "constraints", "FieldValuesAreValid CameraTypeNotDefined"
		   });		
		addAnnotation
		  (ispIpuEngineEClass, 
		   source, 
		   new String[] {
			 "constraints", "KernelExists IndexIsValid FieldValuesAreValid"
		   });		
		addAnnotation
		  (ispBufferEClass, 
		   source, 
		   new String[] {
			 "constraints", "FieldValuesAreValid data_type_must_be_the_same stride_must_be_greater_than_or_equal_to_xsize ProducerIndexShouldBeValid StrideShouldBeMultipleOf8"
		   });		
		addAnnotation
		  (ispDdrBufferEClass, 
		   source, 
		   new String[] {
			 "constraints", "StrideShouldBeMultipleOf32"
		   });		
		addAnnotation
		  (ispChannelEClass, 
		   source, 
		   new String[] {
			 "constraints", "HasReferenceToTarget"
		   });		
		addAnnotation
		  (ispFdmaTransferEClass, 
		   source, 
		   new String[] {
			 "constraints", "FieldValuesAreValid HasReferenceToBuffer HasReferenceFromChannel ShouldHaveOneInput ShouldHaveOneOutput"
		   });
	}

	/**
	 * Initializes the annotations for <b>gmf.label</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createGmfAnnotations() {
		String source = "gmf.label";		
		addAnnotation
		  (getIspEngine_EngineIndex(), 
		   source, 
		   new String[] {
			 "label.pattern", "Engine index: {0}"
		   });	
		addAnnotation
		  (getIspBuffer_XSize(), 
		   source, 
		   new String[] {
			 "label.pattern", "{0} px"
		   });
	}

	/**
	 * Initializes the annotations for <b>gmf.compartment</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createGmf_1Annotations() {
		String source = "gmf.compartment";		
		addAnnotation
		  (getIspEngine_PortIn(), 
		   source, 
		   new String[] {
			 "layout", "list"
		   });			
		addAnnotation
		  (getIspEngine_PortOut(), 
		   source, 
		   new String[] {
			 "layout", "list"
		   });
	}

	/**
	 * Initializes the annotations for <b>gmf.link</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createGmf_2Annotations() {
		String source = "gmf.link";		
		addAnnotation
		  (getIspChannel_BufferToNode(), 
		   source, 
		   new String[] {
			 "label.placement", "none",
			 "target.decoration", "filledclosedarrow",
			 "width", "2",
			 "tool.small.bundle", "com.elnerix.VisGuiTool.ISP",
			 "tool.small.path", "icons/buffertonode.gif"
		   });
	}

} //IspPackageImpl
