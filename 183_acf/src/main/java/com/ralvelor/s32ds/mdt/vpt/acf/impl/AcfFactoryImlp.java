package com.ralvelor.s32ds.mdt.vpt.acf.impl;

import com.ralvelor.s32ds.mdt.vpt.acf.api.DataIO;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataMemory;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataProcessing;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataScale;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataTiling;
import com.ralvelor.s32ds.mdt.vpt.acf.api.ElementType;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.SourceUnit;
import com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfFactory;
import com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfPackage;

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
public class AcfFactoryImlp extends EFactoryImpl implements AcfFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static AcfFactory init() {
		try {
			AcfFactory theAcfFactory = (AcfFactory) EPackage.Registry.INSTANCE.getEFactory(AcfPackage.eNS_URI);
			if (theAcfFactory != null) {
				return theAcfFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new AcfFactoryImlp();
	}

	public AcfFactoryImlp() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case AcfPackage.SOURCE_UNIT: return createSourceUnit();
			case AcfPackage.KERNEL_DEF: return createKernelDef();
			case AcfPackage.KERNEL_PORT_DEF: return createKernelPortDef();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case AcfPackage.DATA_IO:
				return createDataIOFromString(eDataType, initialValue);
			case AcfPackage.DATA_MEMORY:
				return createDataMemoryFromString(eDataType, initialValue);
			case AcfPackage.DATA_TILING:
				return createDataTilingFromString(eDataType, initialValue);
			case AcfPackage.DATA_SCALE:
				return createDataScaleFromString(eDataType, initialValue);
			case AcfPackage.DATA_PROCESSING:
				return createDataProcessingFromString(eDataType, initialValue);
			case AcfPackage.ELEMENT_TYPE:
				return createElementTypeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case AcfPackage.DATA_IO:
				return convertDataIOToString(eDataType, instanceValue);
			case AcfPackage.DATA_MEMORY:
				return convertDataMemoryToString(eDataType, instanceValue);
			case AcfPackage.DATA_TILING:
				return convertDataTilingToString(eDataType, instanceValue);
			case AcfPackage.DATA_SCALE:
				return convertDataScaleToString(eDataType, instanceValue);
			case AcfPackage.DATA_PROCESSING:
				return convertDataProcessingToString(eDataType, instanceValue);
			case AcfPackage.ELEMENT_TYPE:
				return convertElementTypeToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public SourceUnit createSourceUnit() {
		SourceUnitImlp sourceUnit = new SourceUnitImlp();
		return sourceUnit;
	}

	@Override
	public KernelDef createKernelDef() {
		KernelDefImlp kernelDef = new KernelDefImlp();
		return kernelDef;
	}

	@Override
	public KernelPortDef createKernelPortDef() {
		KernelPortDefImlp kernelPortDef = new KernelPortDefImlp();
		return kernelPortDef;
	}

	public DataIO createDataIOFromString(EDataType eDataType, String initialValue) {
		DataIO result = DataIO.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDataIOToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public DataMemory createDataMemoryFromString(EDataType eDataType, String initialValue) {
		DataMemory result = DataMemory.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDataMemoryToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public DataTiling createDataTilingFromString(EDataType eDataType, String initialValue) {
		DataTiling result = DataTiling.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDataTilingToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public DataScale createDataScaleFromString(EDataType eDataType, String initialValue) {
		DataScale result = DataScale.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDataScaleToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public DataProcessing createDataProcessingFromString(EDataType eDataType, String initialValue) {
		DataProcessing result = DataProcessing.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDataProcessingToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ElementType createElementTypeFromString(EDataType eDataType, String initialValue) {
		ElementType result = ElementType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertElementTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	@Override
	public AcfPackage getAcfPackage() {
		return (AcfPackage) getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static AcfPackage getPackage() {
		return AcfPackage.eINSTANCE;
	}

} //AcfFactoryImlp
