/*
 * Builds the Ecore metamodel for kernel descriptions at runtime, as a single EPackage with six
 * classes and six enums registered under one namespace URI. init() runs once. It loads the flow
 * package, then calls createPackageContents to make empty classes and numbered features, and
 * initializePackageContents to give them names, types, defaults, bounds, supertypes, opposites,
 * enum literals and constraint annotations. It then attaches the validator, freezes the package
 * and registers it. The feature getters read each class's own feature list by position, so their
 * indexes must match the creation order. Containment runs from a source to its kernel infos to
 * their port infos, and each port info owns three single info objects.
 */
package com.ralvelor.s32ds.gte.apukernel.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage;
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
import com.ralvelor.s32ds.gte.apukernel.util.ApuKernelValidator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */

public class ApuKernelPackageImpl extends EPackageImpl implements ApuKernelPackage {

	/**
	 * Each metaobject field stays null until createPackageContents fills it; the ids it passes (0
	 * to 5 for classes, 6 to 11 for enums) fix their order in the package.
	 */
	private EClass apuKernelSourceEClass = null;
	private EClass apuKernelInfoEClass = null;
	private EClass apuKernelPortInfoEClass = null;
	private EClass apuKernelPortElementsInfoEClass = null;
	private EClass apuKernelPortSpatialDepInfoEClass = null;
	private EClass apuKernelPortAttributesInfoEClass = null;
	private EEnum apuPortTypeEEnum = null;
	private EEnum apuMemoryPartEEnum = null;
	private EEnum apuDataTilingEEnum = null;
	private EEnum apuDataScaleEEnum = null;
	private EEnum apuChunkSizeEEnum = null;
	private EEnum apuDataTypeEEnum = null;

	/**
	 * Only init() constructs this; the namespace URI and the factory singleton go to EPackageImpl.
	 */
	private ApuKernelPackageImpl() {
		super("http://s32ds.ralvelor.com/apukernel/1.0.0", ApuKernelFactory.eINSTANCE);
	}

	/**
	 * Static guard. Once it is true, init() builds nothing and returns whatever the global
	 * registry holds for the URI.
	 */
	private static boolean isInited = false;

	/**
	 * Call order matters: the guard, then the flow package, create, initialize, validator, freeze,
	 * and registration last.
	 */
	public static ApuKernelPackage init() {
		// Later calls end here and cast the registry entry for the URI to ApuKernelPackage.
		if (isInited) return (ApuKernelPackage)EPackage.Registry.INSTANCE.getEPackage("http://s32ds.ralvelor.com/apukernel/1.0.0");

		// Registry.get returns the raw entry, which may not be a package instance. An existing
		// ApuKernelPackageImpl is reused only if it is there; otherwise a new one is made.
		ApuKernelPackageImpl theApuKernelPackage = (ApuKernelPackageImpl)(EPackage.Registry.INSTANCE.get("http://s32ds.ralvelor.com/apukernel/1.0.0") instanceof ApuKernelPackageImpl ? EPackage.Registry.INSTANCE.get("http://s32ds.ralvelor.com/apukernel/1.0.0") : new ApuKernelPackageImpl());

		// The flag is set before any contents are built. A second call made while building is
		// under way takes the early return instead of building again.
		isInited = true;

		// Touching eClass() on the flow singleton makes it initialize first.
		// initializePackageContents needs its classes as supertypes.
		ApuFlowPackage.eINSTANCE.eClass();

		// Create must come before initialize, because initialize reads features back through the
		// index-based getters.
		theApuKernelPackage.createPackageContents();

		theApuKernelPackage.initializePackageContents();

		// The validator is registered through a descriptor. It is fetched only when asked for, and
		// it is always the shared ApuKernelValidator.INSTANCE.
		EValidator.Registry.INSTANCE.put(theApuKernelPackage, new EValidator.Descriptor() {
			public EValidator getEValidator() {
				return ApuKernelValidator.INSTANCE;
			}
		});

		// Freezing comes only after the contents and validator are complete, marking the metamodel
		// as finished.
		theApuKernelPackage.freeze();

		// Registering last means a registry lookup by URI finds a fully built package.
		EPackage.Registry.INSTANCE.put("http://s32ds.ralvelor.com/apukernel/1.0.0", theApuKernelPackage);
		return theApuKernelPackage;
	}

	public EClass getApuKernelSource() {
		return apuKernelSourceEClass;
	}

	/**
	 * Feature positions follow the createEAttribute/createEReference ids: origin 0, category 1,
	 * include 2, kernelInfos 3, version 4. Version therefore sits after the reference.
	 */
	public EAttribute getApuKernelSource_Origin() {
		return (EAttribute)apuKernelSourceEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getApuKernelSource_Category() {
		return (EAttribute)apuKernelSourceEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getApuKernelSource_Include() {
		return (EAttribute)apuKernelSourceEClass.getEStructuralFeatures().get(2);
	}

	public EReference getApuKernelSource_KernelInfos() {
		return (EReference)apuKernelSourceEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getApuKernelSource_Version() {
		return (EAttribute)apuKernelSourceEClass.getEStructuralFeatures().get(4);
	}

	public EClass getApuKernelInfo() {
		return apuKernelInfoEClass;
	}

	/**
	 * Kernel info positions are name 0, alias 1, source 2 and portInfos 3. getEStructuralFeatures
	 * lists only the class's own features, so the flow supertypes added later do not shift these
	 * indexes.
	 */
	public EAttribute getApuKernelInfo_Name() {
		return (EAttribute)apuKernelInfoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getApuKernelInfo_Alias() {
		return (EAttribute)apuKernelInfoEClass.getEStructuralFeatures().get(1);
	}

	public EReference getApuKernelInfo_Source() {
		return (EReference)apuKernelInfoEClass.getEStructuralFeatures().get(2);
	}

	public EReference getApuKernelInfo_PortInfos() {
		return (EReference)apuKernelInfoEClass.getEStructuralFeatures().get(3);
	}

	public EClass getApuKernelPortInfo() {
		return apuKernelPortInfoEClass;
	}

	/**
	 * Port info positions are name 0 and alias 1 (their getters appear further down), then
	 * kernelInfo 2, followed by the three child references at 3, 4 and 5.
	 */
	public EReference getApuKernelPortInfo_KernelInfo() {
		return (EReference)apuKernelPortInfoEClass.getEStructuralFeatures().get(2);
	}

	public EReference getApuKernelPortInfo_PortElementsInfo() {
		return (EReference)apuKernelPortInfoEClass.getEStructuralFeatures().get(3);
	}

	public EReference getApuKernelPortInfo_PortSpatialDepInfo() {
		return (EReference)apuKernelPortInfoEClass.getEStructuralFeatures().get(4);
	}

	public EReference getApuKernelPortInfo_PortAttrbutesInfo() {
		return (EReference)apuKernelPortInfoEClass.getEStructuralFeatures().get(5);
	}

	public EClass getApuKernelPortElementsInfo() {
		return apuKernelPortElementsInfoEClass;
	}

	/**
	 * Elements info positions are e0DataType 0, which is enum typed, then the four size attributes
	 * at 1 to 4.
	 */
	public EAttribute getApuKernelPortElementsInfo_E0DataType() {
		return (EAttribute)apuKernelPortElementsInfoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getApuKernelPortElementsInfo_E0SizeX() {
		return (EAttribute)apuKernelPortElementsInfoEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getApuKernelPortElementsInfo_E0SizeY() {
		return (EAttribute)apuKernelPortElementsInfoEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getApuKernelPortElementsInfo_EKSizeX() {
		return (EAttribute)apuKernelPortElementsInfoEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getApuKernelPortElementsInfo_EKSizeY() {
		return (EAttribute)apuKernelPortElementsInfoEClass.getEStructuralFeatures().get(4);
	}

	public EClass getApuKernelPortSpatialDepInfo() {
		return apuKernelPortSpatialDepInfoEClass;
	}

	/**
	 * The four spatial dependency attributes are at positions 0 to 3 in the order left, right,
	 * top, bottom, matching createPackageContents.
	 */
	public EAttribute getApuKernelPortSpatialDepInfo_SpatialDepLeft() {
		return (EAttribute)apuKernelPortSpatialDepInfoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getApuKernelPortSpatialDepInfo_SpatialDepRight() {
		return (EAttribute)apuKernelPortSpatialDepInfoEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getApuKernelPortSpatialDepInfo_SpatialDepTop() {
		return (EAttribute)apuKernelPortSpatialDepInfoEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getApuKernelPortSpatialDepInfo_SpatialDepBottom() {
		return (EAttribute)apuKernelPortSpatialDepInfoEClass.getEStructuralFeatures().get(3);
	}

	public EClass getApuKernelPortAttributesInfo() {
		return apuKernelPortAttributesInfoEClass;
	}

	/**
	 * All five port attributes are enum typed, at positions 0 to 4 in the order portType,
	 * memoryPart, dataTiling, dataScale, chunkSize.
	 */
	public EAttribute getApuKernelPortAttributesInfo_PortType() {
		return (EAttribute)apuKernelPortAttributesInfoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getApuKernelPortAttributesInfo_MemoryPart() {
		return (EAttribute)apuKernelPortAttributesInfoEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getApuKernelPortAttributesInfo_DataTiling() {
		return (EAttribute)apuKernelPortAttributesInfoEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getApuKernelPortAttributesInfo_DataScale() {
		return (EAttribute)apuKernelPortAttributesInfoEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getApuKernelPortAttributesInfo_ChunkSize() {
		return (EAttribute)apuKernelPortAttributesInfoEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getApuKernelPortInfo_Name() {
		return (EAttribute)apuKernelPortInfoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getApuKernelPortInfo_Alias() {
		return (EAttribute)apuKernelPortInfoEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * These return the enum metaobjects made with ids 6 to 11; they are null before
	 * createPackageContents runs.
	 */
	public EEnum getApuPortType() {
		return apuPortTypeEEnum;
	}

	public EEnum getApuMemoryPart() {
		return apuMemoryPartEEnum;
	}

	public EEnum getApuDataTiling() {
		return apuDataTilingEEnum;
	}

	public EEnum getApuDataScale() {
		return apuDataScaleEEnum;
	}

	public EEnum getApuChunkSize() {
		return apuChunkSizeEEnum;
	}

	public EEnum getApuDataType() {
		return apuDataTypeEEnum;
	}

	/**
	 * The cast is sound because the constructor passed ApuKernelFactory.eINSTANCE as this
	 * package's factory.
	 */
	public ApuKernelFactory getApuKernelFactory() {
		return (ApuKernelFactory)getEFactoryInstance();
	}

	/**
	 * Instance guard that makes createPackageContents run at most once.
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// The second argument is the feature id and decides the feature's position in the class's
		// list. For example, createEReference(apuKernelSourceEClass, 3) puts kernelInfos fourth,
		// which is why its getter reads get(3). Reordering these calls without changing the
		// getters would hand callers the wrong feature.
		apuKernelSourceEClass = createEClass(0);
		createEAttribute(apuKernelSourceEClass, 0);
		createEAttribute(apuKernelSourceEClass, 1);
		createEAttribute(apuKernelSourceEClass, 2);
		createEReference(apuKernelSourceEClass, 3);
		createEAttribute(apuKernelSourceEClass, 4);

		apuKernelInfoEClass = createEClass(1);
		createEAttribute(apuKernelInfoEClass, 0);
		createEAttribute(apuKernelInfoEClass, 1);
		createEReference(apuKernelInfoEClass, 2);
		createEReference(apuKernelInfoEClass, 3);

		// Port info gets two attributes, then four references. Its getters at positions 0 to 5
		// rely on this order.
		apuKernelPortInfoEClass = createEClass(2);
		createEAttribute(apuKernelPortInfoEClass, 0);
		createEAttribute(apuKernelPortInfoEClass, 1);
		createEReference(apuKernelPortInfoEClass, 2);
		createEReference(apuKernelPortInfoEClass, 3);
		createEReference(apuKernelPortInfoEClass, 4);
		createEReference(apuKernelPortInfoEClass, 5);

		apuKernelPortElementsInfoEClass = createEClass(3);
		createEAttribute(apuKernelPortElementsInfoEClass, 0);
		createEAttribute(apuKernelPortElementsInfoEClass, 1);
		createEAttribute(apuKernelPortElementsInfoEClass, 2);
		createEAttribute(apuKernelPortElementsInfoEClass, 3);
		createEAttribute(apuKernelPortElementsInfoEClass, 4);

		apuKernelPortSpatialDepInfoEClass = createEClass(4);
		createEAttribute(apuKernelPortSpatialDepInfoEClass, 0);
		createEAttribute(apuKernelPortSpatialDepInfoEClass, 1);
		createEAttribute(apuKernelPortSpatialDepInfoEClass, 2);
		createEAttribute(apuKernelPortSpatialDepInfoEClass, 3);

		apuKernelPortAttributesInfoEClass = createEClass(5);
		createEAttribute(apuKernelPortAttributesInfoEClass, 0);
		createEAttribute(apuKernelPortAttributesInfoEClass, 1);
		createEAttribute(apuKernelPortAttributesInfoEClass, 2);
		createEAttribute(apuKernelPortAttributesInfoEClass, 3);
		createEAttribute(apuKernelPortAttributesInfoEClass, 4);

		// Enum ids continue after the six classes, from 6 to 11.
		apuPortTypeEEnum = createEEnum(6);
		apuMemoryPartEEnum = createEEnum(7);
		apuDataTilingEEnum = createEEnum(8);
		apuDataScaleEEnum = createEEnum(9);
		apuChunkSizeEEnum = createEEnum(10);
		apuDataTypeEEnum = createEEnum(11);
	}

	/**
	 * Instance guard that makes initializePackageContents run at most once.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// The URI set here is the same one used for the constructor, the registry and
		// createResource.
		setName("apukernel");
		setNsPrefix("com.ralvelor.s32ds.apu");
		setNsURI("http://s32ds.ralvelor.com/apukernel/1.0.0");

		// The flow package is looked up by its own URI; init() has already forced it to load.
		ApuFlowPackage theApuFlowPackage = (ApuFlowPackage)EPackage.Registry.INSTANCE.getEPackage("http://s32ds.ralvelor.com/apuflow/1.0.0");

		// Each of these classes gets two supertypes. Kernel info extends ApuDefinition and
		// ApuNode, and port info extends ApuDefinition and ApuPort, so both inherit the flow
		// features.
		apuKernelInfoEClass.getESuperTypes().add(theApuFlowPackage.getApuDefinition());
		apuKernelInfoEClass.getESuperTypes().add(theApuFlowPackage.getApuNode());
		apuKernelPortInfoEClass.getESuperTypes().add(theApuFlowPackage.getApuDefinition());
		apuKernelPortInfoEClass.getESuperTypes().add(theApuFlowPackage.getApuPort());

		initEClass(apuKernelSourceEClass, ApuKernelSource.class, "ApuKernelSource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Default values are given as literal strings. Origin defaults to "workspace" and is
		// optional (0..1).
		initEAttribute(getApuKernelSource_Origin(), ecorePackage.getEString(), "origin", "workspace", 0, 1, ApuKernelSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelSource_Category(), ecorePackage.getEString(), "category", "user_kernels", 0, 1, ApuKernelSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelSource_Include(), ecorePackage.getEString(), "include", "user_kernel.h", 0, 1, ApuKernelSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// kernelInfos is an unbounded (-1) containment list whose opposite is source, so adding a
		// kernel info here also sets its source. Proxies are not resolved.
		initEReference(getApuKernelSource_KernelInfos(), this.getApuKernelInfo(), this.getApuKernelInfo_Source(), "kernelInfos", null, 0, -1, ApuKernelSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Version defaults to the empty string rather than null.
		initEAttribute(getApuKernelSource_Version(), ecorePackage.getEString(), "version", "", 0, 1, ApuKernelSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuKernelInfoEClass, ApuKernelInfo.class, "ApuKernelInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuKernelInfo_Name(), ecorePackage.getEString(), "name", "apu_user_kernel", 0, 1, ApuKernelInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelInfo_Alias(), ecorePackage.getEString(), "alias", "", 0, 1, ApuKernelInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// source is the non-containment opposite of kernelInfos. Its lower bound of 1 marks it
		// required when a kernel info is validated.
		initEReference(getApuKernelInfo_Source(), this.getApuKernelSource(), this.getApuKernelSource_KernelInfos(), "source", null, 1, 1, ApuKernelInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// portInfos mirrors kernelInfos one level down: it contains the port infos, with
		// kernelInfo as the back reference.
		initEReference(getApuKernelInfo_PortInfos(), this.getApuKernelPortInfo(), this.getApuKernelPortInfo_KernelInfo(), "portInfos", null, 0, -1, ApuKernelInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuKernelPortInfoEClass, ApuKernelPortInfo.class, "ApuKernelPortInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuKernelPortInfo_Name(), ecorePackage.getEString(), "name", "", 0, 1, ApuKernelPortInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortInfo_Alias(), ecorePackage.getEString(), "alias", "", 0, 1, ApuKernelPortInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuKernelPortInfo_KernelInfo(), this.getApuKernelInfo(), this.getApuKernelInfo_PortInfos(), "kernelInfo", null, 1, 1, ApuKernelPortInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// These three required single containments have no opposite (null). A child reaches its
		// port info only through its container.
		initEReference(getApuKernelPortInfo_PortElementsInfo(), this.getApuKernelPortElementsInfo(), null, "portElementsInfo", null, 1, 1, ApuKernelPortInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuKernelPortInfo_PortSpatialDepInfo(), this.getApuKernelPortSpatialDepInfo(), null, "portSpatialDepInfo", null, 1, 1, ApuKernelPortInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuKernelPortInfo_PortAttrbutesInfo(), this.getApuKernelPortAttributesInfo(), null, "portAttrbutesInfo", null, 1, 1, ApuKernelPortInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuKernelPortElementsInfoEClass, ApuKernelPortElementsInfo.class, "ApuKernelPortElementsInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// e0DataType is required (1..1). Its default is the literal "d08u", which is converted
		// through the ApuDataType enum set up below.
		initEAttribute(getApuKernelPortElementsInfo_E0DataType(), this.getApuDataType(), "e0DataType", "d08u", 1, 1, ApuKernelPortElementsInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The sizes are stored as strings with default "1", so the type does not force a number;
		// only the non-empty constraints below apply.
		initEAttribute(getApuKernelPortElementsInfo_E0SizeX(), ecorePackage.getEString(), "e0SizeX", "1", 0, 1, ApuKernelPortElementsInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortElementsInfo_E0SizeY(), ecorePackage.getEString(), "e0SizeY", "1", 0, 1, ApuKernelPortElementsInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortElementsInfo_EKSizeX(), ecorePackage.getEString(), "eKSizeX", "1", 0, 1, ApuKernelPortElementsInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortElementsInfo_EKSizeY(), ecorePackage.getEString(), "eKSizeY", "1", 0, 1, ApuKernelPortElementsInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuKernelPortSpatialDepInfoEClass, ApuKernelPortSpatialDepInfo.class, "ApuKernelPortSpatialDepInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The spatial dependencies are also strings, defaulting to "0".
		initEAttribute(getApuKernelPortSpatialDepInfo_SpatialDepLeft(), ecorePackage.getEString(), "spatialDepLeft", "0", 0, 1, ApuKernelPortSpatialDepInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortSpatialDepInfo_SpatialDepRight(), ecorePackage.getEString(), "spatialDepRight", "0", 0, 1, ApuKernelPortSpatialDepInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortSpatialDepInfo_SpatialDepTop(), ecorePackage.getEString(), "spatialDepTop", "0", 0, 1, ApuKernelPortSpatialDepInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortSpatialDepInfo_SpatialDepBottom(), ecorePackage.getEString(), "spatialDepBottom", "0", 0, 1, ApuKernelPortSpatialDepInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuKernelPortAttributesInfoEClass, ApuKernelPortAttributesInfo.class, "ApuKernelPortAttributesInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each port attribute is required, with a default named by literal. ATTR_IN, ATTR_CMEM and
		// ATTR_NONSTATIC are the first literals of their enums, while ATTR_FIXED and ATTR_FIFO are
		// the second.
		initEAttribute(getApuKernelPortAttributesInfo_PortType(), this.getApuPortType(), "portType", "ATTR_IN", 1, 1, ApuKernelPortAttributesInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortAttributesInfo_MemoryPart(), this.getApuMemoryPart(), "memoryPart", "ATTR_CMEM", 1, 1, ApuKernelPortAttributesInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortAttributesInfo_DataTiling(), this.getApuDataTiling(), "dataTiling", "ATTR_NONSTATIC", 1, 1, ApuKernelPortAttributesInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortAttributesInfo_DataScale(), this.getApuDataScale(), "dataScale", "ATTR_FIXED", 1, 1, ApuKernelPortAttributesInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuKernelPortAttributesInfo_ChunkSize(), this.getApuChunkSize(), "chunkSize", "ATTR_FIFO", 1, 1, ApuKernelPortAttributesInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// addEEnumLiteral appends, so the order of these calls is the order of the literals in
		// each EEnum.
		initEEnum(apuPortTypeEEnum, ApuPortType.class, "ApuPortType");
		addEEnumLiteral(apuPortTypeEEnum, ApuPortType.ATTR_IN);
		addEEnumLiteral(apuPortTypeEEnum, ApuPortType.ATTR_OUT);

		initEEnum(apuMemoryPartEEnum, ApuMemoryPart.class, "ApuMemoryPart");
		addEEnumLiteral(apuMemoryPartEEnum, ApuMemoryPart.ATTR_CMEM);
		addEEnumLiteral(apuMemoryPartEEnum, ApuMemoryPart.ATTR_DMEM);

		initEEnum(apuDataTilingEEnum, ApuDataTiling.class, "ApuDataTiling");
		addEEnumLiteral(apuDataTilingEEnum, ApuDataTiling.ATTR_NONSTATIC);
		addEEnumLiteral(apuDataTilingEEnum, ApuDataTiling.ATTR_STATIC);

		initEEnum(apuDataScaleEEnum, ApuDataScale.class, "ApuDataScale");
		addEEnumLiteral(apuDataScaleEEnum, ApuDataScale.ATTR_NONFIXED);
		addEEnumLiteral(apuDataScaleEEnum, ApuDataScale.ATTR_FIXED);

		initEEnum(apuChunkSizeEEnum, ApuChunkSize.class, "ApuChunkSize");
		addEEnumLiteral(apuChunkSizeEEnum, ApuChunkSize.ATTR_REG);
		addEEnumLiteral(apuChunkSizeEEnum, ApuChunkSize.ATTR_FIFO);

		// Six data type literals, registered in the order D08U, D08S, D16U, D16S, D32U, D32S.
		initEEnum(apuDataTypeEEnum, ApuDataType.class, "ApuDataType");
		addEEnumLiteral(apuDataTypeEEnum, ApuDataType.D08U);
		addEEnumLiteral(apuDataTypeEEnum, ApuDataType.D08S);
		addEEnumLiteral(apuDataTypeEEnum, ApuDataType.D16U);
		addEEnumLiteral(apuDataTypeEEnum, ApuDataType.D16S);
		addEEnumLiteral(apuDataTypeEEnum, ApuDataType.D32U);
		addEEnumLiteral(apuDataTypeEEnum, ApuDataType.D32S);

		// The package is placed in a resource under its namespace URI, so models that refer to
		// these metaobjects can name them by that URI.
		createResource("http://s32ds.ralvelor.com/apukernel/1.0.0");

		// Annotations are added last, after every class they target is initialized.
		createEcoreAnnotations();
	}

	/**
	 * Each "constraints" detail under the Ecore source lists space-separated constraint names for
	 * that class's validator. Attributes info gets no entry here, so no constraints are declared
	 * for it.
	 */
	protected void createEcoreAnnotations() {
		String source = "http://www.eclipse.org/emf/2002/Ecore";		
		addAnnotation
		  (apuKernelSourceEClass, 
		   source, 
		   new String[] {
			 "constraints", "fieldsAreNotEmpty AtLeastOneKernel"
		   });
		// Kernel info declares nine constraints, covering port presence and counts, name form and
		// uniqueness, and non-empty name and alias.
		addAnnotation
		  (apuKernelInfoEClass, 
		   source, 
		   new String[] {
			 "constraints", "hasOutAndInputPort NameShouldBeValidCIdentifier NameShouldBeUnique InputsNumberIsLessThanMax OutputsNumberIsLessThanMax InputsOutputsNumberIsLessThanMax MustNotBeVsdkKernelInfoName AliasShouldntBeEmpty NameShouldntBeEmpty"
		   });
		// Port info declares five constraints, including uniqueness of the name and a range check
		// tying the element sizes to spatial dependencies.
		addAnnotation
		  (apuKernelPortInfoEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldBeValidCIdentifier NameShouldBeUnique e0ekSpatialDepInRange NameShouldntBeEmpty AliasShouldntBeEmpty"
		   });
		// Each of the four string size attributes has a matching non-empty constraint.
		addAnnotation
		  (apuKernelPortElementsInfoEClass, 
		   source, 
		   new String[] {
			 "constraints", "E0SizeXShouldntBeEmpty E0SizeYShouldntBeEmpty EKSizeXShouldntBeEmpty EKSizeYShouldntBeEmpty"
		   });
		// Each spatial dependency string likewise has a non-empty constraint, one per side.
		addAnnotation
		  (apuKernelPortSpatialDepInfoEClass, 
		   source, 
		   new String[] {
			 "constraints", "spatialDepLeftShouldntBeEmpty spatialDepRightShouldntBeEmpty spatialDepTopShouldntBeEmpty spatialDepBottomShouldntBeEmpty"
		   });
	}

}
