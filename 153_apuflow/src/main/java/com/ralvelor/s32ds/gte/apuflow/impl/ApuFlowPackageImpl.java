package com.ralvelor.s32ds.gte.apuflow.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuContainer;
import com.ralvelor.s32ds.gte.apuflow.ApuContent;
import com.ralvelor.s32ds.gte.apuflow.ApuFlowFactory;
import com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apuflow.ApuUsage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class ApuFlowPackageImpl extends EPackageImpl implements ApuFlowPackage {
	private EClass apuDefinitionEClass = null;
	private EClass apuUsageEClass = null;
	private EClass apuContainerEClass = null;
	private EClass apuContentEClass = null;
	private EClass apuNodeEClass = null;
	private EClass apuPortEClass = null;
	private EClass apuConsumerEClass = null;
	private EClass apuProducerEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * @see #init()
	 * @generated
	 */
	private ApuFlowPackageImpl() {
		super(eNS_URI, ApuFlowFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static ApuFlowPackage init() {
		if (isInited) return (ApuFlowPackage) EPackage.Registry.INSTANCE.getEPackage(ApuFlowPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredApuFlowPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		ApuFlowPackageImpl theApuFlowPackage = registeredApuFlowPackage instanceof ApuFlowPackageImpl ? (ApuFlowPackageImpl) registeredApuFlowPackage : new ApuFlowPackageImpl();

		isInited = true;

		// Create package meta-data objects
		theApuFlowPackage.createPackageContents();

		// Initialize created meta-data
		theApuFlowPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theApuFlowPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(ApuFlowPackage.eNS_URI, theApuFlowPackage);
		return theApuFlowPackage;
	}

	@Override
	public EClass getApuDefinition() {
		return apuDefinitionEClass;
	}

	@Override
	public EOperation getApuDefinition__GetAlias() {
		return apuDefinitionEClass.getEOperations().get(0);
	}

	@Override
	public EOperation getApuDefinition__GetName() {
		return apuDefinitionEClass.getEOperations().get(1);
	}

	@Override
	public EClass getApuUsage() {
		return apuUsageEClass;
	}

	@Override
	public EOperation getApuUsage__GetDefinition() {
		return apuUsageEClass.getEOperations().get(0);
	}

	@Override
	public EClass getApuContainer() {
		return apuContainerEClass;
	}

	@Override
	public EOperation getApuContainer__GetContents() {
		return apuContainerEClass.getEOperations().get(0);
	}

	@Override
	public EOperation getApuContainer__GetInlets() {
		return apuContainerEClass.getEOperations().get(1);
	}

	@Override
	public EOperation getApuContainer__GetOutlets() {
		return apuContainerEClass.getEOperations().get(2);
	}

	@Override
	public EClass getApuContent() {
		return apuContentEClass;
	}

	@Override
	public EOperation getApuContent__GetContainer() {
		return apuContentEClass.getEOperations().get(0);
	}

	@Override
	public EOperation getApuContent__GetInputs() {
		return apuContentEClass.getEOperations().get(1);
	}

	@Override
	public EOperation getApuContent__GetOutputs() {
		return apuContentEClass.getEOperations().get(2);
	}

	@Override
	public EClass getApuNode() {
		return apuNodeEClass;
	}

	@Override
	public EOperation getApuNode__GetIdentifier() {
		return apuNodeEClass.getEOperations().get(0);
	}

	@Override
	public EOperation getApuNode__GetPorts() {
		return apuNodeEClass.getEOperations().get(1);
	}

	@Override
	public EClass getApuPort() {
		return apuPortEClass;
	}

	@Override
	public EOperation getApuPort__GetIdentifier() {
		return apuPortEClass.getEOperations().get(0);
	}

	@Override
	public EOperation getApuPort__GetNode() {
		return apuPortEClass.getEOperations().get(1);
	}

	@Override
	public EClass getApuConsumer() {
		return apuConsumerEClass;
	}

	@Override
	public EOperation getApuConsumer__GetProducer() {
		return apuConsumerEClass.getEOperations().get(0);
	}

	@Override
	public EClass getApuProducer() {
		return apuProducerEClass;
	}

	@Override
	public EOperation getApuProducer__GetConsumers() {
		return apuProducerEClass.getEOperations().get(0);
	}

	@Override
	public ApuFlowFactory getApuFlowFactory() {
		return (ApuFlowFactory) getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		apuDefinitionEClass = createEClass(0);
		createEOperation(apuDefinitionEClass, 0);
		createEOperation(apuDefinitionEClass, 1);

		apuUsageEClass = createEClass(1);
		createEOperation(apuUsageEClass, 0);

		apuContainerEClass = createEClass(2);
		createEOperation(apuContainerEClass, 2);
		createEOperation(apuContainerEClass, 3);
		createEOperation(apuContainerEClass, 4);

		apuContentEClass = createEClass(3);
		createEOperation(apuContentEClass, 2);
		createEOperation(apuContentEClass, 3);
		createEOperation(apuContentEClass, 4);

		apuNodeEClass = createEClass(4);
		createEOperation(apuNodeEClass, 0);
		createEOperation(apuNodeEClass, 1);

		apuPortEClass = createEClass(5);
		createEOperation(apuPortEClass, 0);
		createEOperation(apuPortEClass, 1);

		apuConsumerEClass = createEClass(6);
		createEOperation(apuConsumerEClass, 2);

		apuProducerEClass = createEClass(7);
		createEOperation(apuProducerEClass, 2);

	}

	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Add supertypes to classes
		apuContainerEClass.getESuperTypes().add(this.getApuNode());
		apuContentEClass.getESuperTypes().add(this.getApuNode());
		apuConsumerEClass.getESuperTypes().add(this.getApuPort());
		apuProducerEClass.getESuperTypes().add(this.getApuPort());

		// Initialize classes and features; add operations and parameters
		initEClass(apuDefinitionEClass, ApuDefinition.class, "ApuDefinition", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEOperation(getApuDefinition__GetAlias(), ecorePackage.getEString(), "getAlias", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEOperation(getApuDefinition__GetName(), ecorePackage.getEString(), "getName", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(apuUsageEClass, ApuUsage.class, "ApuUsage", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEOperation(getApuUsage__GetDefinition(), this.getApuDefinition(), "getDefinition", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(apuContainerEClass, ApuContainer.class, "ApuContainer", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEOperation(getApuContainer__GetContents(), this.getApuContent(), "getContents", 0, -1, IS_UNIQUE, IS_ORDERED);

		initEOperation(getApuContainer__GetInlets(), this.getApuProducer(), "getInlets", 0, -1, IS_UNIQUE, IS_ORDERED);

		initEOperation(getApuContainer__GetOutlets(), this.getApuConsumer(), "getOutlets", 0, -1, IS_UNIQUE, IS_ORDERED);

		initEClass(apuContentEClass, ApuContent.class, "ApuContent", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEOperation(getApuContent__GetContainer(), this.getApuContainer(), "getContainer", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEOperation(getApuContent__GetInputs(), this.getApuConsumer(), "getInputs", 0, -1, IS_UNIQUE, IS_ORDERED);

		initEOperation(getApuContent__GetOutputs(), this.getApuProducer(), "getOutputs", 0, -1, IS_UNIQUE, IS_ORDERED);

		initEClass(apuNodeEClass, ApuNode.class, "ApuNode", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEOperation(getApuNode__GetIdentifier(), ecorePackage.getEString(), "getIdentifier", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEOperation(getApuNode__GetPorts(), this.getApuPort(), "getPorts", 0, -1, IS_UNIQUE, IS_ORDERED);

		initEClass(apuPortEClass, ApuPort.class, "ApuPort", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEOperation(getApuPort__GetIdentifier(), ecorePackage.getEString(), "getIdentifier", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEOperation(getApuPort__GetNode(), this.getApuNode(), "getNode", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(apuConsumerEClass, ApuConsumer.class, "ApuConsumer", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEOperation(getApuConsumer__GetProducer(), this.getApuProducer(), "getProducer", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(apuProducerEClass, ApuProducer.class, "ApuProducer", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEOperation(getApuProducer__GetConsumers(), this.getApuConsumer(), "getConsumers", 0, -1, IS_UNIQUE, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} //ApuFlowPackageImpl
