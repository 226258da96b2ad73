/*
 * Describes the acf metamodel as an EMF package: its name, namespace URI and prefix, integer IDs
 * for three classes, their features and six enums, and accessors that return the matching Ecore
 * objects. Classifier IDs number the classes and enums across the package, while feature IDs count
 * from 0 within each class. A switch over classifier IDs, as in AcfSwitch, relies on that
 * numbering. The nested Literals interface holds the same Ecore objects as constants, read from
 * eINSTANCE, so the package instance is built before any literal is read.
 */
package com.ralvelor.s32ds.mdt.vpt.acf.meta;

import com.ralvelor.s32ds.mdt.vpt.acf.impl.AcfPackageImlp;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface AcfPackage extends EPackage {
	String eNAME = "acf";
	/**
	 * EMF identifies a package by this namespace URI, so models that refer to this package depend
	 * on the exact string.
	 */
	String eNS_URI = "http://www.ralvelor.com/s32ds/vpt/acf/1.0.0";
	String eNS_PREFIX = "acf";

	/**
	 * Created by AcfPackageImlp.init() when this interface is initialized; the Literals constants
	 * and the switch and adapter factory below all read this instance.
	 */
	AcfPackage eINSTANCE = AcfPackageImlp.init();

	// classes
	
	/** {@link SourceUnit} */
	int SOURCE_UNIT = 0;
	/**
	 * Feature IDs restart at 0 in each class, so SOURCE_UNIT__KERNELS and KERNEL_DEF__PORTS
	 * sharing 0 is no clash; the classifier ID tells the classes apart.
	 */
	int SOURCE_UNIT__KERNELS = 0;
	int SOURCE_UNIT__CATEGORY = 1;
	/**
	 * One past the last feature ID (0 and 1 give 2); adding a feature means adding an ID and
	 * raising this count together.
	 */
	int SOURCE_UNIT_FEATURE_COUNT = 2;
	/**
	 * No operations are declared on this class.
	 */
	int SOURCE_UNIT_OPERATION_COUNT = 0;
	
	/** {@link KernelDef} */
	int KERNEL_DEF = 1;
	int KERNEL_DEF__PORTS = 0;
	int KERNEL_DEF__IDENTIFIER = 1;
	int KERNEL_DEF__UNIT = 2;
	/**
	 * IDs 0 to 2 give a count of 3.
	 */
	int KERNEL_DEF_FEATURE_COUNT = 3;
	int KERNEL_DEF_OPERATION_COUNT = 0;
	
	/** {@link KernelPortDef} */
	int KERNEL_PORT_DEF = 2;
	int KERNEL_PORT_DEF__KERNEL = 0;
	int KERNEL_PORT_DEF__IDENTIFIER = 1;
	int KERNEL_PORT_DEF__IO = 2;
	int KERNEL_PORT_DEF__MEMORY = 3;
	int KERNEL_PORT_DEF__TILING = 4;
	int KERNEL_PORT_DEF__SCALE = 5;
	int KERNEL_PORT_DEF__PROCESSING = 6;
	int KERNEL_PORT_DEF__E0_DATA_TYPE = 7;
	int KERNEL_PORT_DEF__E0_SIZE_X = 8;
	int KERNEL_PORT_DEF__E0_SIZE_Y = 9;
	int KERNEL_PORT_DEF__EK_SIZE_X = 10;
	int KERNEL_PORT_DEF__EK_SIZE_Y = 11;
	int KERNEL_PORT_DEF__SD_LEFT = 12;
	int KERNEL_PORT_DEF__SD_RIGHT = 13;
	int KERNEL_PORT_DEF__SD_TOP = 14;
	int KERNEL_PORT_DEF__SD_BOTTOM = 15;
	/**
	 * IDs 0 to 15 give a count of 16; every constant above must stay below this count and unique
	 * within the class.
	 */
	int KERNEL_PORT_DEF_FEATURE_COUNT = 16;
	int KERNEL_PORT_DEF_OPERATION_COUNT = 0;
	
	// enums
	int DATA_IO = 3;
	int DATA_MEMORY = 4;
	int DATA_TILING = 5;
	int DATA_SCALE = 6;
	int DATA_PROCESSING = 7;
	int ELEMENT_TYPE = 8;

	// classes
	
	/** {@link SourceUnit} */
	EClass getSourceUnit();
	/** {@link SourceUnit#getKernels()} */
	EReference getSourceUnit_Kernels();
	/**
	 * Each accessor here returns the Ecore feature whose ID constant has the same name above, in
	 * the same order.
	 */
	EAttribute getSourceUnit_Category();
	
	/** {@link KernelDef} */
	EClass getKernelDef();

	/** {@link KernelDef#getPorts() } */
	EReference getKernelDef_Ports();
	EAttribute getKernelDef_Identifier();
	EReference getKernelDef_Unit();
	
	/** {@link KernelPortDef} */
	EClass getKernelPortDef();
	EReference getKernelPortDef_Kernel();
	EAttribute getKernelPortDef_Identifier();
	EAttribute getKernelPortDef_Io();
	EAttribute getKernelPortDef_Memory();
	EAttribute getKernelPortDef_Tiling();
	EAttribute getKernelPortDef_Scale();
	EAttribute getKernelPortDef_Processing();
	EAttribute getKernelPortDef_E0DataType();
	EAttribute getKernelPortDef_E0SizeX();
	EAttribute getKernelPortDef_E0SizeY();
	EAttribute getKernelPortDef_EKSizeX();
	EAttribute getKernelPortDef_EKSizeY();
	EAttribute getKernelPortDef_SdLeft();
	EAttribute getKernelPortDef_SdRight();
	EAttribute getKernelPortDef_SdTop();
	EAttribute getKernelPortDef_SdBottom();
	
	// enums
	
	/** {@link DataIO} */
	EEnum getDataIO();
	/** {@link DataMemory} */
	EEnum getDataMemory();
	/** {@link DataTiling} */
	EEnum getDataTiling();
	/** {@link DataScale} */
	EEnum getDataScale();
	/** {@link DataProcessing} */
	EEnum getDataProcessing();
	/** {@link ElementType} */
	EEnum getElementType();
	
	/** Factory of this package */
	AcfFactory getAcfFactory();
	
	/*************************/
	/* Inner Classes *********/
	/*************************/

	/**
	 * Literals for each classifier and feature of this package.
	 */
	interface Literals {
		
		/** {@link SourceUnit} */
		EClass SOURCE_UNIT = AcfPackage.eINSTANCE.getSourceUnit();
		/**
		 * Each constant is read once from eINSTANCE when Literals is first used and then reused.
		 */
		EReference SOURCE_UNIT__KERNELS = AcfPackage.eINSTANCE.getSourceUnit_Kernels();
		EAttribute SOURCE_UNIT__CATEGORY = AcfPackage.eINSTANCE.getSourceUnit_Category();
		
		/** {@link KernelDef} */
		EClass KERNEL_DEF = AcfPackage.eINSTANCE.getKernelDef();
		EReference KERNEL_DEF__PORTS = AcfPackage.eINSTANCE.getKernelDef_Ports();
		EAttribute KERNEL_DEF__IDENTIFIER = AcfPackage.eINSTANCE.getKernelDef_Identifier();
		EReference KERNEL_DEF__UNIT = AcfPackage.eINSTANCE.getKernelDef_Unit();
		
		/** {@link KernelPortDef} */
		EClass KERNEL_PORT_DEF = AcfPackage.eINSTANCE.getKernelPortDef();
		EReference KERNEL_PORT_DEF__KERNEL = AcfPackage.eINSTANCE.getKernelPortDef_Kernel();
		EAttribute KERNEL_PORT_DEF__IDENTIFIER = AcfPackage.eINSTANCE.getKernelPortDef_Identifier();
		EAttribute KERNEL_PORT_DEF__IO = AcfPackage.eINSTANCE.getKernelPortDef_Io();
		EAttribute KERNEL_PORT_DEF__MEMORY = AcfPackage.eINSTANCE.getKernelPortDef_Memory();
		EAttribute KERNEL_PORT_DEF__TILING = AcfPackage.eINSTANCE.getKernelPortDef_Tiling();
		EAttribute KERNEL_PORT_DEF__SCALE = AcfPackage.eINSTANCE.getKernelPortDef_Scale();
		EAttribute KERNEL_PORT_DEF__PROCESSING = AcfPackage.eINSTANCE.getKernelPortDef_Processing();
		EAttribute KERNEL_PORT_DEF__E0_DATA_TYPE = AcfPackage.eINSTANCE.getKernelPortDef_E0DataType();
		EAttribute KERNEL_PORT_DEF__E0_SIZE_X = AcfPackage.eINSTANCE.getKernelPortDef_E0SizeX();
		EAttribute KERNEL_PORT_DEF__E0_SIZE_Y = AcfPackage.eINSTANCE.getKernelPortDef_E0SizeY();
		EAttribute KERNEL_PORT_DEF__EK_SIZE_X = AcfPackage.eINSTANCE.getKernelPortDef_EKSizeX();
		EAttribute KERNEL_PORT_DEF__EK_SIZE_Y = AcfPackage.eINSTANCE.getKernelPortDef_EKSizeY();
		EAttribute KERNEL_PORT_DEF__SD_LEFT = AcfPackage.eINSTANCE.getKernelPortDef_SdLeft();
		EAttribute KERNEL_PORT_DEF__SD_RIGHT = AcfPackage.eINSTANCE.getKernelPortDef_SdRight();
		EAttribute KERNEL_PORT_DEF__SD_TOP = AcfPackage.eINSTANCE.getKernelPortDef_SdTop();
		EAttribute KERNEL_PORT_DEF__SD_BOTTOM = AcfPackage.eINSTANCE.getKernelPortDef_SdBottom();
		
		// enums
		
		/** {@link DataIO} */
		EEnum DATA_IO = AcfPackage.eINSTANCE.getDataIO();
		/** {@link DataMemory} */
		EEnum DATA_MEMORY = AcfPackage.eINSTANCE.getDataMemory();
		/** {@link DataTiling} */
		EEnum DATA_TILING = AcfPackage.eINSTANCE.getDataTiling();
		/** {@link DataScale} */
		EEnum DATA_SCALE = AcfPackage.eINSTANCE.getDataScale();
		/** {@link DataProcessing} */
		EEnum DATA_PROCESSING = AcfPackage.eINSTANCE.getDataProcessing();
		/** {@link ElementType} */
		EEnum ELEMENT_TYPE = AcfPackage.eINSTANCE.getElementType();
	}

}
