package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspFactory;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiPortOut;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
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

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class IspFactoryImpl extends EFactoryImpl implements IspFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static IspFactory init() {
		try {
			IspFactory theIspFactory = (IspFactory) EPackage.Registry.INSTANCE.getEFactory(IspPackage.eNS_URI);
			if (theIspFactory != null) {
				return theIspFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new IspFactoryImpl();
	}

	public IspFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case IspPackage.ISP_GRAPH: return createIspGraph();
			case IspPackage.ISP_PORT_IN: return createIspPortIn();
			case IspPackage.ISP_PORT_OUT: return createIspPortOut();
			case IspPackage.ISP_OTHER_ENGINE: return createIspOtherEngine();
			case IspPackage.ISP_MIPI_ENGINE: return createIspMipiEngine();
			case IspPackage.ISP_VIU_ENGINE: return createIspViuEngine();
			case IspPackage.ISP_IPU_ENGINE: return createIspIpuEngine();
			case IspPackage.ISP_BUFFER: return createIspBuffer();
			case IspPackage.ISP_DDR_BUFFER: return createIspDdrBuffer();
			case IspPackage.ISP_CHANNEL: return createIspChannel();
			case IspPackage.ISP_FDMA_TRANSFER: return createIspFdmaTransfer();
			case IspPackage.IMPORT: return createImport();
			case IspPackage.ISP_MIPI_PORT_OUT: return createIspMipiPortOut();
			case IspPackage.MAP_DATA: return (EObject) createMapData();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case IspPackage.ISP_DATA_TYPE:
				return createIspDataTypeFromString(eDataType, initialValue);
			case IspPackage.ISP_TYPE_PORT_IN:
				return createIspTypePortInFromString(eDataType, initialValue);
			case IspPackage.ISP_TYPE_ENG:
				return createIspTypeEngFromString(eDataType, initialValue);
			case IspPackage.ISP_TYPE_MIPI:
				return createIspTypeMipiFromString(eDataType, initialValue);
			case IspPackage.ISP_TYPE_VIU:
				return createIspTypeViuFromString(eDataType, initialValue);
			case IspPackage.ISP_TYPE_VIU_CAMERA:
				return createIspTypeViuCameraFromString(eDataType, initialValue);
			case IspPackage.ISP_TYPE_IPU:
				return createIspTypeIpuFromString(eDataType, initialValue);
			case IspPackage.ISP_TYPE_CAMERA:
				return createIspTypeCameraFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case IspPackage.ISP_DATA_TYPE:
				return convertIspDataTypeToString(eDataType, instanceValue);
			case IspPackage.ISP_TYPE_PORT_IN:
				return convertIspTypePortInToString(eDataType, instanceValue);
			case IspPackage.ISP_TYPE_ENG:
				return convertIspTypeEngToString(eDataType, instanceValue);
			case IspPackage.ISP_TYPE_MIPI:
				return convertIspTypeMipiToString(eDataType, instanceValue);
			case IspPackage.ISP_TYPE_VIU:
				return convertIspTypeViuToString(eDataType, instanceValue);
			case IspPackage.ISP_TYPE_VIU_CAMERA:
				return convertIspTypeViuCameraToString(eDataType, instanceValue);
			case IspPackage.ISP_TYPE_IPU:
				return convertIspTypeIpuToString(eDataType, instanceValue);
			case IspPackage.ISP_TYPE_CAMERA:
				return convertIspTypeCameraToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public IspGraph createIspGraph() {
		IspGraphImpl ispGraph = new IspGraphImpl();
		return ispGraph;
	}

	@Override
	public IspPortIn createIspPortIn() {
		IspPortInImpl ispPortIn = new IspPortInImpl();
		return ispPortIn;
	}

	@Override
	public IspPortOut createIspPortOut() {
		IspPortOutImpl ispPortOut = new IspPortOutImpl();
		return ispPortOut;
	}

	@Override
	public IspOtherEngine createIspOtherEngine() {
		IspOtherEngineImpl ispOtherEngine = new IspOtherEngineImpl();
		return ispOtherEngine;
	}

	@Override
	public IspMipiEngine createIspMipiEngine() {
		IspMipiEngineImpl ispMipiEngine = new IspMipiEngineImpl();
		return ispMipiEngine;
	}

	@Override
	public IspViuEngine createIspViuEngine() {
		IspViuEngineImpl ispViuEngine = new IspViuEngineImpl();
		return ispViuEngine;
	}

	@Override
	public IspIpuEngine createIspIpuEngine() {
		IspIpuEngineImpl ispIpuEngine = new IspIpuEngineImpl();
		return ispIpuEngine;
	}

	@Override
	public IspBuffer createIspBuffer() {
		IspBufferImpl ispBuffer = new IspBufferImpl();
		return ispBuffer;
	}

	@Override
	public IspDdrBuffer createIspDdrBuffer() {
		IspDdrBufferImpl ispDdrBuffer = new IspDdrBufferImpl();
		return ispDdrBuffer;
	}

	@Override
	public IspChannel createIspChannel() {
		IspChannelImpl ispChannel = new IspChannelImpl();
		return ispChannel;
	}

	@Override
	public IspFdmaTransfer createIspFdmaTransfer() {
		IspFdmaTransferImpl ispFdmaTransfer = new IspFdmaTransferImpl();
		return ispFdmaTransfer;
	}

	@Override
	public Import createImport() {
		ImportImpl import_ = new ImportImpl();
		return import_;
	}

	@Override
	public IspMipiPortOut createIspMipiPortOut() {
		IspMipiPortOutImpl ispMipiPortOut = new IspMipiPortOutImpl();
		return ispMipiPortOut;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Map.Entry<String, String> createMapData() {
		MapDataImpl mapData = new MapDataImpl();
		return mapData;
	}

	public IspDataType createIspDataTypeFromString(EDataType eDataType, String initialValue) {
		IspDataType result = IspDataType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertIspDataTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public IspTypePortIn createIspTypePortInFromString(EDataType eDataType, String initialValue) {
		IspTypePortIn result = IspTypePortIn.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertIspTypePortInToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public IspTypeEng createIspTypeEngFromString(EDataType eDataType, String initialValue) {
		IspTypeEng result = IspTypeEng.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertIspTypeEngToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public IspTypeMipi createIspTypeMipiFromString(EDataType eDataType, String initialValue) {
		IspTypeMipi result = IspTypeMipi.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertIspTypeMipiToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public IspTypeViu createIspTypeViuFromString(EDataType eDataType, String initialValue) {
		IspTypeViu result = IspTypeViu.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertIspTypeViuToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public IspTypeViuCamera createIspTypeViuCameraFromString(EDataType eDataType, String initialValue) {
		IspTypeViuCamera result = IspTypeViuCamera.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertIspTypeViuCameraToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public IspTypeIpu createIspTypeIpuFromString(EDataType eDataType, String initialValue) {
		IspTypeIpu result = IspTypeIpu.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertIspTypeIpuToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public IspTypeCamera createIspTypeCameraFromString(EDataType eDataType, String initialValue) {
		IspTypeCamera result = IspTypeCamera.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertIspTypeCameraToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	@Override
	public IspPackage getIspPackage() {
		return (IspPackage) getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static IspPackage getPackage() {
		return IspPackage.eINSTANCE;
	}

} //IspFactoryImpl
