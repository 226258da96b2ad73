package com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinsModelPackageImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class PeripheralsinfoPackageImpl extends EPackageImpl implements IPeripheralsinfoPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass peripheralsModelInfoRootEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass peripheralsModelInfoTypeEClass = null;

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
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private PeripheralsinfoPackageImpl() {
		super(eNS_URI, IPeripheralsinfoFactory.eINSTANCE);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 *
	 * <p>This method is used to initialize {@link IPeripheralsinfoPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static IPeripheralsinfoPackage init() {
		if (isInited) return (IPeripheralsinfoPackage)EPackage.Registry.INSTANCE.getEPackage(IPeripheralsinfoPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredPeripheralsinfoPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		PeripheralsinfoPackageImpl thePeripheralsinfoPackage = registeredPeripheralsinfoPackage instanceof PeripheralsinfoPackageImpl ? (PeripheralsinfoPackageImpl)registeredPeripheralsinfoPackage : new PeripheralsinfoPackageImpl();

		isInited = true;

		// Initialize simple dependencies
		XMLTypePackage.eINSTANCE.eClass();

		// Obtain or create and register interdependencies
		Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage(IRegisterSequencePackage.eNS_URI);
		RegisterSequencePackageImpl theRegisterSequencePackage = (RegisterSequencePackageImpl)(registeredPackage instanceof RegisterSequencePackageImpl ? registeredPackage : IRegisterSequencePackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage(IPinsModelPackage.eNS_URI);
		PinsModelPackageImpl thePinsModelPackage = (PinsModelPackageImpl)(registeredPackage instanceof PinsModelPackageImpl ? registeredPackage : IPinsModelPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage(IPropertyModelPackage.eNS_URI);
		PropertyModelPackageImpl thePropertyModelPackage = (PropertyModelPackageImpl)(registeredPackage instanceof PropertyModelPackageImpl ? registeredPackage : IPropertyModelPackage.eINSTANCE);

		// Create package meta-data objects
		thePeripheralsinfoPackage.createPackageContents();
		theRegisterSequencePackage.createPackageContents();
		thePinsModelPackage.createPackageContents();
		thePropertyModelPackage.createPackageContents();

		// Initialize created meta-data
		thePeripheralsinfoPackage.initializePackageContents();
		theRegisterSequencePackage.initializePackageContents();
		thePinsModelPackage.initializePackageContents();
		thePropertyModelPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		thePeripheralsinfoPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(IPeripheralsinfoPackage.eNS_URI, thePeripheralsinfoPackage);
		return thePeripheralsinfoPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getPeripheralsModelInfoRoot() {
		return peripheralsModelInfoRootEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getPeripheralsModelInfoRoot_Mixed() {
		return (EAttribute)peripheralsModelInfoRootEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getPeripheralsModelInfoRoot_XMLNSPrefixMap() {
		return (EReference)peripheralsModelInfoRootEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getPeripheralsModelInfoRoot_XSISchemaLocation() {
		return (EReference)peripheralsModelInfoRootEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getPeripheralsModelInfoRoot_PeripheralsModelInfo() {
		return (EReference)peripheralsModelInfoRootEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getPeripheralsModelInfoType() {
		return peripheralsModelInfoTypeEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getPeripheralsModelInfoType_ConfigurationSequence() {
		return (EReference)peripheralsModelInfoTypeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getPeripheralsModelInfoType_Constraints() {
		return (EReference)peripheralsModelInfoTypeEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getPeripheralsModelInfoType_GlobalConfiguration() {
		return (EReference)peripheralsModelInfoTypeEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralsinfoFactory getPeripheralsinfoFactory() {
		return (IPeripheralsinfoFactory)getEFactoryInstance();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		peripheralsModelInfoRootEClass = createEClass(PERIPHERALS_MODEL_INFO_ROOT);
		createEAttribute(peripheralsModelInfoRootEClass, PERIPHERALS_MODEL_INFO_ROOT__MIXED);
		createEReference(peripheralsModelInfoRootEClass, PERIPHERALS_MODEL_INFO_ROOT__XMLNS_PREFIX_MAP);
		createEReference(peripheralsModelInfoRootEClass, PERIPHERALS_MODEL_INFO_ROOT__XSI_SCHEMA_LOCATION);
		createEReference(peripheralsModelInfoRootEClass, PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO);

		peripheralsModelInfoTypeEClass = createEClass(PERIPHERALS_MODEL_INFO_TYPE);
		createEReference(peripheralsModelInfoTypeEClass, PERIPHERALS_MODEL_INFO_TYPE__CONFIGURATION_SEQUENCE);
		createEReference(peripheralsModelInfoTypeEClass, PERIPHERALS_MODEL_INFO_TYPE__CONSTRAINTS);
		createEReference(peripheralsModelInfoTypeEClass, PERIPHERALS_MODEL_INFO_TYPE__GLOBAL_CONFIGURATION);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		IRegisterSequencePackage theRegisterSequencePackage = (IRegisterSequencePackage)EPackage.Registry.INSTANCE.getEPackage(IRegisterSequencePackage.eNS_URI);

		// Initialize classes and features; add operations and parameters
		initEClass(peripheralsModelInfoRootEClass, IPeripheralsModelInfoRoot.class, "PeripheralsModelInfoRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPeripheralsModelInfoRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPeripheralsModelInfoRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPeripheralsModelInfoRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPeripheralsModelInfoRoot_PeripheralsModelInfo(), this.getPeripheralsModelInfoType(), null, "peripheralsModelInfo", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(peripheralsModelInfoTypeEClass, IPeripheralsModelInfoType.class, "PeripheralsModelInfoType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getPeripheralsModelInfoType_ConfigurationSequence(), theRegisterSequencePackage.getConfigurationSequenceType(), null, "configurationSequence", null, 0, 1, IPeripheralsModelInfoType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPeripheralsModelInfoType_Constraints(), theRegisterSequencePackage.getConstraintsType(), null, "constraints", null, 0, 1, IPeripheralsModelInfoType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPeripheralsModelInfoType_GlobalConfiguration(), theRegisterSequencePackage.getGlobalConfigurationType(), null, "globalConfiguration", null, 0, 1, IPeripheralsModelInfoType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);

		// Create annotations
		// http:///org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Initializes the annotations for <b>http:///org/eclipse/emf/ecore/util/ExtendedMetaData</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createExtendedMetaDataAnnotations() {
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		addAnnotation
		  (peripheralsModelInfoRootEClass,
		   source,
		   new String[] {
			 "name", "",
			 "kind", "mixed"
		   });
		addAnnotation
		  (getPeripheralsModelInfoRoot_Mixed(),
		   source,
		   new String[] {
			 "kind", "elementWildcard",
			 "name", ":mixed"
		   });
		addAnnotation
		  (getPeripheralsModelInfoRoot_XMLNSPrefixMap(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "xmlns:prefix"
		   });
		addAnnotation
		  (getPeripheralsModelInfoRoot_XSISchemaLocation(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "xsi:schemaLocation"
		   });
		addAnnotation
		  (getPeripheralsModelInfoRoot_PeripheralsModelInfo(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripherals_model_info",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (peripheralsModelInfoTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralsModelInfo_._type",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPeripheralsModelInfoType_ConfigurationSequence(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "configuration_sequence"
		   });
		addAnnotation
		  (getPeripheralsModelInfoType_Constraints(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "constraints"
		   });
		addAnnotation
		  (getPeripheralsModelInfoType_GlobalConfiguration(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "global_configuration"
		   });
	}

} //PeripheralsinfoPackageImpl
