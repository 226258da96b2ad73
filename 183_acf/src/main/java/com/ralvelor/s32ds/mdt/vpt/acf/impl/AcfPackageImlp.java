/*
 * Builds and registers the Ecore metamodel for the acf model. It defines three classes: a unit
 * that contains kernels, a kernel that contains ports, and a port with IO, memory, tiling, scale,
 * processing, element-type, size and border attributes. It also defines six enums. init() is the
 * entry point: it finds or constructs the single package instance, runs createPackageContents and
 * then initializePackageContents, freezes the result and puts it in the global EPackage registry
 * under the namespace URI. The getters return the EClass and EEnum fields filled during creation,
 * and the feature getters look features up by position, so they only work after
 * createPackageContents has run.
 */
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

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class AcfPackageImlp extends EPackageImpl implements AcfPackage {
	
	/**
	 * Metaclass handles, each null until createPackageContents assigns it; every feature getter
	 * below dereferences one, so calling a getter before creation throws a NullPointerException.
	 */
	private EClass sourceUnitEClass = null;
	
	private EClass kernelDefEClass = null;
	
	private EClass kernelPortDefEClass = null;
	
	/**
	 * Enum handles, created after the three classes and filled with literals in
	 * initializePackageContents.
	 */
	private EEnum dataIOEEnum = null;
	
	private EEnum dataMemoryEEnum = null;
	
	private EEnum dataTilingEEnum = null;
	
	private EEnum dataScaleEEnum = null;
	
	private EEnum dataProcessingEEnum = null;
	
	private EEnum elementTypeEEnum = null;

	/**
	 * Private, so instances come only from init; the super constructor receives the namespace URI
	 * and the factory singleton.
	 */
	private AcfPackageImlp() {
		super(eNS_URI, AcfFactory.eINSTANCE);
	}
	
	/**
	 * Static guard shared by all callers of init; once true, init skips building and fetches the
	 * package from the registry instead.
	 */
	private static boolean isInited = false;

	public static AcfPackage init() {
		if (isInited)
			return (AcfPackage) EPackage.Registry.INSTANCE.getEPackage(AcfPackage.eNS_URI);

		// Obtain or create and register package
		AcfPackageImlp theAcfPackage = (AcfPackageImlp) (EPackage.Registry.INSTANCE
				.get(eNS_URI) instanceof AcfPackageImlp
						? EPackage.Registry.INSTANCE.get(eNS_URI)
						: new AcfPackageImlp());

		// Set before the contents are built, so a call to init made while building takes the
		// early-return branch instead of starting a second build.
		isInited = true;

		// Create package meta-data objects
		theAcfPackage.createPackageContents();

		// Initialize created meta-data
		theAcfPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theAcfPackage.freeze();

	  
		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(AcfPackage.eNS_URI, theAcfPackage);
		return theAcfPackage;
	}
	
	@Override
	public EClass getSourceUnit() {
		return sourceUnitEClass;
	}
	
	@Override
	public EReference getSourceUnit_Kernels() {
		// Features are fetched by index, and the index is their creation order in
		// createPackageContents: for SourceUnit, reference 0 is kernels and attribute 1 is
		// category. Reordering those create calls without updating these indices returns the wrong
		// feature or fails the cast.
		return (EReference) sourceUnitEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getSourceUnit_Category() {
		return (EAttribute) sourceUnitEClass.getEStructuralFeatures().get(1);
	}
	
	@Override
	public EClass getKernelDef() {
		return kernelDefEClass;
	}

	@Override
	public EReference getKernelDef_Ports() {
		// KernelDef positions: 0 is the ports reference, 1 the identifier attribute, 2 the unit
		// reference.
		return (EReference) kernelDefEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getKernelDef_Identifier() {
		return (EAttribute) kernelDefEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getKernelDef_Unit() {
		return (EReference) kernelDefEClass.getEStructuralFeatures().get(2);
	}
	
	@Override
	public EClass getKernelPortDef() {
		return kernelPortDefEClass;
	}

	@Override
	public EReference getKernelPortDef_Kernel() {
		// KernelPortDef positions: 0 is the kernel reference, then attributes 1 to 15 in the order
		// identifier, io, memory, tiling, scale, processing, e0DataType, e0SizeX, e0SizeY,
		// eKSizeX, eKSizeY, sdLeft, sdRight, sdTop, sdBottom.
		return (EReference) kernelPortDefEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getKernelPortDef_Identifier() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getKernelPortDef_Io() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getKernelPortDef_Memory() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getKernelPortDef_Tiling() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getKernelPortDef_Scale() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getKernelPortDef_Processing() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getKernelPortDef_E0DataType() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getKernelPortDef_E0SizeX() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getKernelPortDef_E0SizeY() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getKernelPortDef_EKSizeX() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getKernelPortDef_EKSizeY() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getKernelPortDef_SdLeft() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getKernelPortDef_SdRight() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getKernelPortDef_SdTop() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EAttribute getKernelPortDef_SdBottom() {
		return (EAttribute) kernelPortDefEClass.getEStructuralFeatures().get(15);
	}
	
	@Override
	public EEnum getDataIO() {
		return dataIOEEnum;
	}

	@Override
	public EEnum getDataMemory() {
		return dataMemoryEEnum;
	}

	@Override
	public EEnum getDataTiling() {
		return dataTilingEEnum;
	}

	@Override
	public EEnum getDataScale() {
		return dataScaleEEnum;
	}

	@Override
	public EEnum getDataProcessing() {
		return dataProcessingEEnum;
	}

	@Override
	public EEnum getElementType() {
		return elementTypeEEnum;
	}

	@Override
	public AcfFactory getAcfFactory() {
		// Returns the factory handed to the super constructor, cast to the model's own factory
		// type.
		return (AcfFactory) getEFactoryInstance();
	}
	
	/**
	 * Guard for createPackageContents; any call after the first returns at once, which also covers
	 * init reusing an instance already found in the registry.
	 */
	private boolean isCreated = false;

	/** Creates the meta-model objects for the package. This method is guarded to have no affect on any invocation but its first. */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		sourceUnitEClass = createEClass(0);
		// The second argument is the feature id within the class, and the call order fixes the
		// list index the getters read, so the reference-or-attribute kind here must match the cast
		// in the matching getter.
		createEReference(sourceUnitEClass, 0);
		createEAttribute(sourceUnitEClass, 1);

		kernelDefEClass = createEClass(1);
		createEReference(kernelDefEClass, 0);
		createEAttribute(kernelDefEClass, 1);
		createEReference(kernelDefEClass, 2);

		// KernelPortDef gets one reference (id 0) followed by fifteen attributes (ids 1 to 15).
		kernelPortDefEClass = createEClass(2);
		createEReference(kernelPortDefEClass, 0);
		createEAttribute(kernelPortDefEClass, 1);
		createEAttribute(kernelPortDefEClass, 2);
		createEAttribute(kernelPortDefEClass, 3);
		createEAttribute(kernelPortDefEClass, 4);
		createEAttribute(kernelPortDefEClass, 5);
		createEAttribute(kernelPortDefEClass, 6);
		createEAttribute(kernelPortDefEClass, 7);
		createEAttribute(kernelPortDefEClass, 8);
		createEAttribute(kernelPortDefEClass, 9);
		createEAttribute(kernelPortDefEClass, 10);
		createEAttribute(kernelPortDefEClass, 11);
		createEAttribute(kernelPortDefEClass, 12);
		createEAttribute(kernelPortDefEClass, 13);
		createEAttribute(kernelPortDefEClass, 14);
		createEAttribute(kernelPortDefEClass, 15);

		// Create enums
		dataIOEEnum = createEEnum(3);
		
		// Enum classifier ids continue after the class ids 0 to 2: DataIO took 3, this one takes
		// 4, and the run ends at 8 for ElementType.
		dataMemoryEEnum = createEEnum(4);
		
		dataTilingEEnum = createEEnum(5);
		
		dataScaleEEnum = createEEnum(6);
		
		dataProcessingEEnum = createEEnum(7);
		
		elementTypeEEnum = createEEnum(8);
	}
	
	/**
	 * Guard for initializePackageContents, following the same first-call-only pattern as
	 * isCreated.
	 */
	private boolean isInitialized = false;

	/** Initializes the meta-model objects for the package and its elements. This method is guarded to have no affect on any invocation but its first. */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Determine name and prefix
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		// This namespace URI is the same key init uses when it registers the package.
		setNsURI(eNS_URI);

		// Initialize meta-classes
		initEClass(sourceUnitEClass, SourceUnit.class, "SourceUnit", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// kernels is many-valued (upper bound -1), a containment (IS_COMPOSITE) and paired with
		// KernelDef.unit as its opposite, so adding a kernel here also sets that kernel's unit.
		initEReference(getSourceUnit_Kernels(), this.getKernelDef(), this.getKernelDef_Unit(), "kernels",
		null, 0, -1, SourceUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// category is an optional single string (bounds 0..1) with no default.
		initEAttribute(getSourceUnit_Category(), ecorePackage.getEString(), "category", null, 0, 1, SourceUnit.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(kernelDefEClass, KernelDef.class, "KernelDef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getKernelDef_Ports(), this.getKernelPortDef(), this.getKernelPortDef_Kernel(), "ports",
		null, 0, -1, KernelDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A lower bound of 1 marks identifier as required in the model; no default value is given.
		initEAttribute(getKernelDef_Identifier(), ecorePackage.getEString(), "identifier", null, 1, 1, KernelDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// unit is the container side of kernels: single, required and not composite, and it names
		// SourceUnit.kernels as its opposite so both ends stay paired.
		initEReference(getKernelDef_Unit(), this.getSourceUnit(), this.getSourceUnit_Kernels(), "unit",
		null, 1, 1, KernelDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		
		initEClass(kernelPortDefEClass, KernelPortDef.class, "KernelPortDef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// kernel mirrors unit one level down: the single, non-composite opposite of
		// KernelDef.ports.
		initEReference(getKernelPortDef_Kernel(), this.getKernelDef(), this.getKernelDef_Ports(), "kernel",
				null, 1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_Identifier(), ecorePackage.getEString(), "identifier", null, 1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Default literals are given by name and must match a literal added below. io defaults to
		// IN and memory to VEC, both required. tiling, scale and processing are optional (0..1)
		// with defaults NONSTATIC, NONFIXED and REG.
		initEAttribute(getKernelPortDef_Io(), this.getDataIO(), "io", "IN",
		1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_Memory(), this.getDataMemory(), "memory", "VEC",
		1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_Tiling(), this.getDataTiling(), "tiling", "NONSTATIC",
		0, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_Scale(), this.getDataScale(), "scale", "NONFIXED",
		0, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_Processing(), this.getDataProcessing(), "processing", "REG",
		0, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Unlike the other enum-typed attributes, e0DataType is given no default literal string.
		initEAttribute(getKernelPortDef_E0DataType(), this.getElementType(), "e0DataType", null,
		1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Sizes and border offsets are typed as strings, not numbers. The four size attributes
		// default to "1" and the four sd attributes below default to "0".
		initEAttribute(getKernelPortDef_E0SizeX(), ecorePackage.getEString(), "e0SizeX", "1", 
				1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE,	IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_E0SizeY(), ecorePackage.getEString(), "e0SizeY", "1", 
				1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE,	IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_EKSizeX(), ecorePackage.getEString(), "eKSizeX", "1", 
				1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE,	IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_EKSizeY(), ecorePackage.getEString(), "eKSizeY", "1", 
				1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE,	IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_SdLeft(), ecorePackage.getEString(), "sdLeft", "0", 
				1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE,	IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_SdRight(), ecorePackage.getEString(), "sdRight", "0", 
				1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE,	IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_SdTop(), ecorePackage.getEString(), "sdTop", "0", 
				1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE,	IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKernelPortDef_SdBottom(), ecorePackage.getEString(), "sdBottom", "0", 
				1, 1, KernelPortDef.class, !IS_TRANSIENT, !IS_VOLATILE,	IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		
		// Initialize enums and add enum literals
		initEEnum(dataIOEEnum, DataIO.class, "DataIO");
		// Each literal named as a default above (IN, VEC, NONSTATIC, NONFIXED, REG) is the first
		// one added to its enum, and these calls fix the literal order of every enum.
		addEEnumLiteral(dataIOEEnum, DataIO.IN);
		addEEnumLiteral(dataIOEEnum, DataIO.OUT);
		
		initEEnum(dataMemoryEEnum, DataMemory.class, "DataMemory");
		addEEnumLiteral(dataMemoryEEnum, DataMemory.VEC);
		addEEnumLiteral(dataMemoryEEnum, DataMemory.SCL);
		
		initEEnum(dataTilingEEnum, DataTiling.class, "DataTiling");
		addEEnumLiteral(dataTilingEEnum, DataTiling.NONSTATIC);
		addEEnumLiteral(dataTilingEEnum, DataTiling.STATIC);
		
		initEEnum(dataScaleEEnum, DataScale.class, "DataScale");
		addEEnumLiteral(dataScaleEEnum, DataScale.NONFIXED);
		addEEnumLiteral(dataScaleEEnum, DataScale.FIXED);
		
		initEEnum(dataProcessingEEnum, DataProcessing.class, "DataProcessing");
		addEEnumLiteral(dataProcessingEEnum, DataProcessing.REG);
		addEEnumLiteral(dataProcessingEEnum, DataProcessing.FIFO);
		
		initEEnum(elementTypeEEnum, ElementType.class, "ElementType");
		addEEnumLiteral(elementTypeEEnum, ElementType.D08U);
		addEEnumLiteral(elementTypeEEnum, ElementType.D08S);
		addEEnumLiteral(elementTypeEEnum, ElementType.D16U);
		addEEnumLiteral(elementTypeEEnum, ElementType.D16S);
		addEEnumLiteral(elementTypeEEnum, ElementType.D32U);
		addEEnumLiteral(elementTypeEEnum, ElementType.D32S);
		
		// Create resource
		createResource(eNS_URI);
	}
}
