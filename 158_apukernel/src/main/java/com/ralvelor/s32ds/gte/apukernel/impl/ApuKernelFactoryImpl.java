package com.ralvelor.s32ds.gte.apukernel.impl;

import com.ralvelor.s32ds.gte.apukernel.ApuChunkSize;
import com.ralvelor.s32ds.gte.apukernel.ApuDataScale;
import com.ralvelor.s32ds.gte.apukernel.ApuDataTiling;
import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelFactory;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!--
 * end-user-doc -->
 * @generated
 */
public class ApuKernelFactoryImpl extends EFactoryImpl implements ApuKernelFactory {
	/**
	 * Creates the default factory implementation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @generated
	 */
	public static ApuKernelFactory init() {
		try {
			ApuKernelFactory theApuKernelFactory = (ApuKernelFactory)EPackage.Registry.INSTANCE.getEFactory("http://s32ds.ralvelor.com/apukernel/1.0.0");
			if (theApuKernelFactory != null) {
				return theApuKernelFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ApuKernelFactoryImpl();
	}

	/**
	 * Creates an instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @generated
	 */
	public ApuKernelFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 0:
				return createApuKernelSource();
			case 1:
				return createApuKernelInfo();
			case 2:
				return createApuKernelPortInfo();
			case 3:
				return createApuKernelPortElementsInfo();
			case 4:
				return createApuKernelPortSpatialDepInfo();
			case 5:
				return createApuKernelPortAttributesInfo();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case 6:
				return createApuPortTypeFromString(eDataType, initialValue);
			case 7:
				return createApuMemoryPartFromString(eDataType, initialValue);
			case 8:
				return createApuDataTilingFromString(eDataType, initialValue);
			case 9:
				return createApuDataScaleFromString(eDataType, initialValue);
			case 10:
				return createApuChunkSizeFromString(eDataType, initialValue);
			case 11:
				return createApuDataTypeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 6:
				return convertApuPortTypeToString(eDataType, instanceValue);
			case 7:
				return convertApuMemoryPartToString(eDataType, instanceValue);
			case 8:
				return convertApuDataTilingToString(eDataType, instanceValue);
			case 9:
				return convertApuDataScaleToString(eDataType, instanceValue);
			case 10:
				return convertApuChunkSizeToString(eDataType, instanceValue);
			case 11:
				return convertApuDataTypeToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public ApuKernelSource createApuKernelSource() {
		ApuKernelSourceImpl apuKernelSource = new ApuKernelSourceImpl();
		return apuKernelSource;
	}

	@Override
	public ApuKernelInfo createApuKernelInfo() {
		ApuKernelInfoImpl apuKernelInfo = new ApuKernelInfoImpl();
		return apuKernelInfo;
	}

	@Override
	public ApuKernelPortInfo createApuKernelPortInfo() {
		ApuKernelPortInfoImpl apuKernelPortInfo = new ApuKernelPortInfoImpl();
		apuKernelPortInfo.setPortAttrbutesInfo(createApuKernelPortAttributesInfo());
		apuKernelPortInfo.setPortElementsInfo(createApuKernelPortElementsInfo());
		apuKernelPortInfo.setPortSpatialDepInfo(createApuKernelPortSpatialDepInfo());
		return apuKernelPortInfo;
	}

	@Override
	public ApuKernelPortElementsInfo createApuKernelPortElementsInfo() {
		ApuKernelPortElementsInfoImpl apuKernelPortElementsInfo = new ApuKernelPortElementsInfoImpl();
		return apuKernelPortElementsInfo;
	}

	@Override
	public ApuKernelPortSpatialDepInfo createApuKernelPortSpatialDepInfo() {
		ApuKernelPortSpatialDepInfoImpl apuKernelPortSpatialDepInfo = new ApuKernelPortSpatialDepInfoImpl();
		return apuKernelPortSpatialDepInfo;
	}

	@Override
	public ApuKernelPortAttributesInfo createApuKernelPortAttributesInfo() {
		ApuKernelPortAttributesInfoImpl apuKernelPortAttributesInfo = new ApuKernelPortAttributesInfoImpl();
		return apuKernelPortAttributesInfo;
	}

	public ApuPortType createApuPortTypeFromString(EDataType eDataType, String initialValue) {
		ApuPortType result = ApuPortType.get(initialValue);
		if (result == null) {
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		}
		return result;
	}

	public String convertApuPortTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ApuMemoryPart createApuMemoryPartFromString(EDataType eDataType, String initialValue) {
		ApuMemoryPart result = ApuMemoryPart.get(initialValue);
		if (result == null) {
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		}
		return result;
	}

	public String convertApuMemoryPartToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ApuDataTiling createApuDataTilingFromString(EDataType eDataType, String initialValue) {
		ApuDataTiling result = ApuDataTiling.get(initialValue);
		if (result == null) {
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		}
		return result;
	}

	public String convertApuDataTilingToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ApuDataScale createApuDataScaleFromString(EDataType eDataType, String initialValue) {
		ApuDataScale result = ApuDataScale.get(initialValue);
		if (result == null) {
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		}
		return result;
	}

	public String convertApuDataScaleToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ApuChunkSize createApuChunkSizeFromString(EDataType eDataType, String initialValue) {
		ApuChunkSize result = ApuChunkSize.get(initialValue);
		if (result == null) {
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		}
		return result;
	}

	public String convertApuChunkSizeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ApuDataType createApuDataTypeFromString(EDataType eDataType, String initialValue) {
		ApuDataType result = ApuDataType.get(initialValue);
		if (result == null) {
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		}
		return result;
	}

	public String convertApuDataTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	@Override
	public ApuKernelPackage getApuKernelPackage() {
		return (ApuKernelPackage)getEPackage();
	}

	@Deprecated
	public static ApuKernelPackage getPackage() {
		return ApuKernelPackage.eINSTANCE;
	}

} // ApuKernelFactoryImpl
