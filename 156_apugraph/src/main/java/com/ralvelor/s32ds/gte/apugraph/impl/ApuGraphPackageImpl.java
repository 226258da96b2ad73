/*
 * Builds and registers the EMF metadata for the graph model: eight classes for a graph, its source
 * and sink ports, its kernels, and their input and output ports, plus the links among them. The
 * static init() gets the single instance and calls createPackageContents() to make empty class and
 * feature objects. It then calls initializePackageContents() to fill in names, types, supertypes,
 * bounds and opposite pairs, attaches a validator, freezes the package and publishes it in the
 * global registry. The getters read classes and features back by the position at which
 * createPackageContents() made them, so that order and the getter indices must stay in step.
 */
package com.ralvelor.s32ds.gte.apugraph.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphFactory;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPort;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelPort;
import com.ralvelor.s32ds.gte.apugraph.util.ApuGraphValidator;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Holds one EClass field per model class; each starts null and is set only by
 * createPackageContents(), so the getters are usable only after that phase has run.
 */
public class ApuGraphPackageImpl extends EPackageImpl implements ApuGraphPackage {
	private EClass apuGraphEClass = null;

	private EClass apuGraphPortEClass = null;

	private EClass apuGraphSourceEClass = null;

	private EClass apuGraphSinkEClass = null;

	private EClass apuKernelEClass = null;

	private EClass apuKernelPortEClass = null;

	private EClass apuKernelInputEClass = null;

	private EClass apuKernelOutputEClass = null;

	/**
	 * Private so that instances come only from init(); hands the namespace URI and the factory
	 * singleton to EPackageImpl.
	 */
	private ApuGraphPackageImpl() {
		super("http://s32ds.ralvelor.com/apugraph/1.0.0", ApuGraphFactory.eINSTANCE); //$NON-NLS-1$
	}

	/**
	 * Static guard shared by every call to init(); once true, init() only looks the package up.
	 */
	private static boolean isInited = false;

	public static ApuGraphPackage init() {
		if (isInited) {
			// A repeat call returns whatever the registry holds under the namespace URI, which
			// after a completed first call is this package.
			return (ApuGraphPackage) EPackage.Registry.INSTANCE.getEPackage("http://s32ds.ralvelor.com/apugraph/1.0.0"); //$NON-NLS-1$
		}

		// Reuses an entry already registered under the URI when it is an instance of this class,
		// otherwise constructs one; any other kind of entry is ignored here and replaced by the
		// put at the end.
		ApuGraphPackageImpl theApuGraphPackage = (ApuGraphPackageImpl) (EPackage.Registry.INSTANCE
				.get("http://s32ds.ralvelor.com/apugraph/1.0.0") instanceof ApuGraphPackageImpl //$NON-NLS-1$
						? EPackage.Registry.INSTANCE.get("http://s32ds.ralvelor.com/apugraph/1.0.0") //$NON-NLS-1$
						: new ApuGraphPackageImpl());

		// Set before the contents are built, so a nested call to init() made while dependent
		// packages load takes the early return instead of building a second copy.
		isInited = true;

		// Calling eClass() forces the kernel package to load and register, because
		// initializePackageContents() later fetches it from the registry by URI.
		ApuKernelPackage.eINSTANCE.eClass();

		// Creating every class and feature first lets the second phase refer to any of them,
		// including forward uses such as getApuKernelInput() while ApuGraphSource is being set up.
		theApuGraphPackage.createPackageContents();

		theApuGraphPackage.initializePackageContents();

		// The descriptor gives out the shared ApuGraphValidator on request, so validation through
		// EValidator.Registry finds it for objects of this package.
		EValidator.Registry.INSTANCE.put(theApuGraphPackage, new EValidator.Descriptor() {
			@Override
			public EValidator getEValidator() {
				return ApuGraphValidator.INSTANCE;
			}
		});

		// Freezing after all contents are set marks the metadata as fixed; no class or feature
		// should be changed after this point.
		theApuGraphPackage.freeze();

		// Publishing under the URI replaces any earlier entry, so later lookups and the early
		// return above get this fully built instance.
		EPackage.Registry.INSTANCE.put("http://s32ds.ralvelor.com/apugraph/1.0.0", theApuGraphPackage); //$NON-NLS-1$
		return theApuGraphPackage;
	}

	@Override
	public EClass getApuGraph() {
		return apuGraphEClass;
	}

	@Override
	public EAttribute getApuGraph_Name() {
		// Index 0 is the first feature created for this class in createPackageContents(); every
		// getter below relies on that creation order, and a reorder there would return the wrong
		// feature or fail the cast.
		return (EAttribute) apuGraphEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getApuGraph_Kernels() {
		return (EReference) apuGraphEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getApuGraph_GraphSources() {
		return (EReference) apuGraphEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getApuGraph_GraphSinks() {
		return (EReference) apuGraphEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getApuGraph_Version() {
		return (EAttribute) apuGraphEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getApuGraphPort() {
		return apuGraphPortEClass;
	}

	@Override
	public EAttribute getApuGraphPort_Name() {
		return (EAttribute) apuGraphPortEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EOperation getApuGraphPort__GetGraph() {
		// getEOperations() lists only the class's own operations, so the single operation made for
		// ApuGraphPort sits at 0 even though it was created with operation ID 4.
		return (EOperation) apuGraphPortEClass.getEOperations().get(0);
	}

	@Override
	public EClass getApuGraphSource() {
		return apuGraphSourceEClass;
	}

	@Override
	public EReference getApuGraphSource_Graph() {
		// Local index 0 although this reference was created with feature ID 1, because
		// getEStructuralFeatures() holds only the class's own features.
		return (EReference) apuGraphSourceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getApuGraphSource_KernelInputs() {
		return (EReference) apuGraphSourceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getApuGraphSink() {
		return apuGraphSinkEClass;
	}

	@Override
	public EReference getApuGraphSink_Graph() {
		return (EReference) apuGraphSinkEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getApuGraphSink_KernelOutput() {
		return (EReference) apuGraphSinkEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getApuKernel() {
		return apuKernelEClass;
	}

	@Override
	public EAttribute getApuKernel_Name() {
		return (EAttribute) apuKernelEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getApuKernel_Graph() {
		return (EReference) apuKernelEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getApuKernel_KernelInfo() {
		return (EReference) apuKernelEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getApuKernel_KernelInputs() {
		return (EReference) apuKernelEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getApuKernel_KernelOutputs() {
		return (EReference) apuKernelEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getApuKernel_Index() {
		// Index 5 is the sixth feature made for ApuKernel, the derived int attribute.
		return (EAttribute) apuKernelEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getApuKernelPort() {
		return apuKernelPortEClass;
	}

	@Override
	public EAttribute getApuKernelPort_Name() {
		return (EAttribute) apuKernelPortEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getApuKernelPort_PortInfo() {
		return (EReference) apuKernelPortEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EOperation getApuKernelPort__GetKernel() {
		return (EOperation) apuKernelPortEClass.getEOperations().get(0);
	}

	@Override
	public EClass getApuKernelInput() {
		return apuKernelInputEClass;
	}

	@Override
	public EReference getApuKernelInput_Kernel() {
		// The local list starts at 0 even though this reference was created with feature ID 2.
		return (EReference) apuKernelInputEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getApuKernelInput_GraphSource() {
		return (EReference) apuKernelInputEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getApuKernelInput_KernelOutput() {
		return (EReference) apuKernelInputEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getApuKernelOutput() {
		return apuKernelOutputEClass;
	}

	@Override
	public EReference getApuKernelOutput_Kernel() {
		return (EReference) apuKernelOutputEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getApuKernelOutput_KernelInputs() {
		return (EReference) apuKernelOutputEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getApuKernelOutput_GraphSinks() {
		return (EReference) apuKernelOutputEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public ApuGraphFactory getApuGraphFactory() {
		return (ApuGraphFactory) getEFactoryInstance();
	}

	/**
	 * Guard that makes createPackageContents() run only once per instance.
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		isCreated = true;

		// Class IDs 0 to 7 follow the order of the blocks here; the second argument of each create
		// call is the feature or operation ID within its class, counting inherited ones.
		apuGraphEClass = createEClass(0);
		createEAttribute(apuGraphEClass, 0);
		createEReference(apuGraphEClass, 1);
		createEReference(apuGraphEClass, 2);
		createEReference(apuGraphEClass, 3);
		createEAttribute(apuGraphEClass, 4);

		apuGraphPortEClass = createEClass(1);
		createEAttribute(apuGraphPortEClass, 0);
		createEOperation(apuGraphPortEClass, 4);

		apuGraphSourceEClass = createEClass(2);
		// Source and sink features start at ID 1 because ID 0 is the name attribute inherited from
		// ApuGraphPort.
		createEReference(apuGraphSourceEClass, 1);
		createEReference(apuGraphSourceEClass, 2);

		apuGraphSinkEClass = createEClass(3);
		createEReference(apuGraphSinkEClass, 1);
		createEReference(apuGraphSinkEClass, 2);

		apuKernelEClass = createEClass(4);
		createEAttribute(apuKernelEClass, 0);
		createEReference(apuKernelEClass, 1);
		createEReference(apuKernelEClass, 2);
		createEReference(apuKernelEClass, 3);
		createEReference(apuKernelEClass, 4);
		createEAttribute(apuKernelEClass, 5);

		apuKernelPortEClass = createEClass(5);
		createEAttribute(apuKernelPortEClass, 0);
		createEReference(apuKernelPortEClass, 1);
		createEOperation(apuKernelPortEClass, 3);

		apuKernelInputEClass = createEClass(6);
		// Kernel input and output features start at ID 2 because ApuKernelPort contributes name at
		// 0 and portInfo at 1.
		createEReference(apuKernelInputEClass, 2);
		createEReference(apuKernelInputEClass, 3);
		createEReference(apuKernelInputEClass, 4);

		apuKernelOutputEClass = createEClass(7);
		createEReference(apuKernelOutputEClass, 2);
		createEReference(apuKernelOutputEClass, 3);
		createEReference(apuKernelOutputEClass, 4);
	}

	/**
	 * Guard that makes initializePackageContents() run only once per instance.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		isInitialized = true;

		setName("apugraph"); //$NON-NLS-1$
		setNsPrefix("com.ralvelor.s32ds.apu"); //$NON-NLS-1$
		// The URI set here must equal the one used by the constructor and init(), since both the
		// registry entry and the resource are keyed by it.
		setNsURI("http://s32ds.ralvelor.com/apugraph/1.0.0"); //$NON-NLS-1$

		// Both dependency packages are read from the global registry, so they must already be
		// registered when this runs.
		ApuFlowPackage theApuFlowPackage = (ApuFlowPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://s32ds.ralvelor.com/apuflow/1.0.0"); //$NON-NLS-1$
		ApuKernelPackage theApuKernelPackage = (ApuKernelPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://s32ds.ralvelor.com/apukernel/1.0.0"); //$NON-NLS-1$

		// In EMF the first supertype's features are numbered first, which the feature IDs chosen
		// in createPackageContents() assume; ApuGraphSource and ApuGraphSink extend ApuGraphPort,
		// and ApuKernelInput and ApuKernelOutput extend ApuKernelPort.
		apuGraphEClass.getESuperTypes().add(theApuFlowPackage.getApuDefinition());
		apuGraphEClass.getESuperTypes().add(theApuFlowPackage.getApuContainer());
		apuGraphPortEClass.getESuperTypes().add(theApuFlowPackage.getApuDefinition());
		apuGraphPortEClass.getESuperTypes().add(theApuFlowPackage.getApuPort());
		apuGraphSourceEClass.getESuperTypes().add(this.getApuGraphPort());
		apuGraphSourceEClass.getESuperTypes().add(theApuFlowPackage.getApuProducer());
		apuGraphSinkEClass.getESuperTypes().add(this.getApuGraphPort());
		apuGraphSinkEClass.getESuperTypes().add(theApuFlowPackage.getApuConsumer());
		apuKernelEClass.getESuperTypes().add(theApuFlowPackage.getApuUsage());
		apuKernelEClass.getESuperTypes().add(theApuFlowPackage.getApuContent());
		apuKernelPortEClass.getESuperTypes().add(theApuFlowPackage.getApuUsage());
		apuKernelPortEClass.getESuperTypes().add(theApuFlowPackage.getApuPort());
		apuKernelInputEClass.getESuperTypes().add(this.getApuKernelPort());
		apuKernelInputEClass.getESuperTypes().add(theApuFlowPackage.getApuConsumer());
		apuKernelOutputEClass.getESuperTypes().add(this.getApuKernelPort());
		apuKernelOutputEClass.getESuperTypes().add(theApuFlowPackage.getApuProducer());

		initEClass(apuGraphEClass, ApuGraph.class, "ApuGraph", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The default literal is the empty string, so a new graph's name reads as "" rather than
		// null.
		initEAttribute(getApuGraph_Name(), ecorePackage.getEString(), "name", "", 0, 1, ApuGraph.class, !IS_TRANSIENT, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Each of the three containment lists pairs with a required single graph reference on the
		// child; EMF keeps both ends in step, so adding a kernel here sets its graph, and an upper
		// bound of -1 means unbounded.
		initEReference(getApuGraph_Kernels(), this.getApuKernel(), this.getApuKernel_Graph(), "kernels", null, 0, -1, //$NON-NLS-1$
				ApuGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuGraph_GraphSources(), this.getApuGraphSource(), this.getApuGraphSource_Graph(),
				"graphSources", null, 0, -1, ApuGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, //$NON-NLS-1$
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuGraph_GraphSinks(), this.getApuGraphSink(), this.getApuGraphSink_Graph(), "graphSinks", //$NON-NLS-1$
				null, 0, -1, ApuGraph.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuGraph_Version(), ecorePackage.getEString(), "version", "", 0, 1, ApuGraph.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuGraphPortEClass, ApuGraphPort.class, "ApuGraphPort", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getApuGraphPort_Name(), ecorePackage.getEString(), "name", "", 0, 1, ApuGraphPort.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// getGraph is declared with one required ApuGraph result, bounds 1..1.
		initEOperation(getApuGraphPort__GetGraph(), this.getApuGraph(), "getGraph", 1, 1, IS_UNIQUE, IS_ORDERED); //$NON-NLS-1$

		initEClass(apuGraphSourceEClass, ApuGraphSource.class, "ApuGraphSource", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// Required back pointer to the owning graph, the opposite of graphSources; it is not
		// composite and does not resolve proxies.
		initEReference(getApuGraphSource_Graph(), this.getApuGraph(), this.getApuGraph_GraphSources(), "graph", null, //$NON-NLS-1$
				1, 1, ApuGraphSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Source-to-input links are plain cross references that resolve proxies; since the
		// opposite graphSource is single-valued, one source can feed many inputs but each input
		// has at most one source.
		initEReference(getApuGraphSource_KernelInputs(), this.getApuKernelInput(),
				this.getApuKernelInput_GraphSource(), "kernelInputs", null, 0, -1, ApuGraphSource.class, !IS_TRANSIENT, //$NON-NLS-1$
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuGraphSinkEClass, ApuGraphSink.class, "ApuGraphSink", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getApuGraphSink_Graph(), this.getApuGraph(), this.getApuGraph_GraphSinks(), "graph", null, 1, //$NON-NLS-1$
				1, ApuGraphSink.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A sink takes at most one kernel output (0..1), while one output may feed many sinks
		// through the opposite graphSinks list.
		initEReference(getApuGraphSink_KernelOutput(), this.getApuKernelOutput(), this.getApuKernelOutput_GraphSinks(),
				"kernelOutput", null, 0, 1, ApuGraphSink.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, //$NON-NLS-1$
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuKernelEClass, ApuKernel.class, "ApuKernel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getApuKernel_Name(), ecorePackage.getEString(), "name", "", 0, 1, ApuKernel.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuKernel_Graph(), this.getApuGraph(), this.getApuGraph_Kernels(), "graph", null, 1, 1, //$NON-NLS-1$
				ApuKernel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// kernelInfo points into the kernel package with no opposite, so the info object holds no
		// link back to the kernels using it; 1..1 makes it required.
		initEReference(getApuKernel_KernelInfo(), theApuKernelPackage.getApuKernelInfo(), null, "kernelInfo", null, 1, //$NON-NLS-1$
				1, ApuKernel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Ports are contained by their kernel, and each port's kernel reference is the opposite
		// end of these lists.
		initEReference(getApuKernel_KernelInputs(), this.getApuKernelInput(), this.getApuKernelInput_Kernel(), "kernelInputs", //$NON-NLS-1$
				null, 0, -1, ApuKernel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuKernel_KernelOutputs(), this.getApuKernelOutput(), this.getApuKernelOutput_Kernel(),
				"kernelOutputs", null, 0, -1, ApuKernel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, //$NON-NLS-1$
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Marked derived and not changeable, with no default, so EMF setters and editors treat
		// index as read-only.
		initEAttribute(getApuKernel_Index(), ecorePackage.getEInt(), "index", null, 0, 1, ApuKernel.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(apuKernelPortEClass, ApuKernelPort.class, "ApuKernelPort", IS_ABSTRACT, IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// Unlike the other name attributes, the default here is null, so an unset port name reads
		// as null rather than "".
		initEAttribute(getApuKernelPort_Name(), ecorePackage.getEString(), "name", null, 0, 1, ApuKernelPort.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// portInfo, like kernelInfo, is a required one-way reference into the kernel package.
		initEReference(getApuKernelPort_PortInfo(), theApuKernelPackage.getApuKernelPortInfo(), null, "portInfo", null, //$NON-NLS-1$
				1, 1, ApuKernelPort.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// getKernel is declared with one required ApuKernel result, bounds 1..1.
		initEOperation(getApuKernelPort__GetKernel(), this.getApuKernel(), "getKernel", 1, 1, IS_UNIQUE, IS_ORDERED); //$NON-NLS-1$

		initEClass(apuKernelInputEClass, ApuKernelInput.class, "ApuKernelInput", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getApuKernelInput_Kernel(), this.getApuKernel(), this.getApuKernel_KernelInputs(), "kernel", //$NON-NLS-1$
				null, 1, 1, ApuKernelInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An input may take data from a graph source and from a kernel output, each 0..1; nothing
		// here prevents both from being set at once.
		initEReference(getApuKernelInput_GraphSource(), this.getApuGraphSource(), this.getApuGraphSource_KernelInputs(),
				"graphSource", null, 0, 1, ApuKernelInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, //$NON-NLS-1$
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuKernelInput_KernelOutput(), this.getApuKernelOutput(),
				this.getApuKernelOutput_KernelInputs(), "kernelOutput", null, 0, 1, ApuKernelInput.class, !IS_TRANSIENT, //$NON-NLS-1$
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuKernelOutputEClass, ApuKernelOutput.class, "ApuKernelOutput", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getApuKernelOutput_Kernel(), this.getApuKernel(), this.getApuKernel_KernelOutputs(), "kernel", //$NON-NLS-1$
				null, 1, 1, ApuKernelOutput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An output fans out to many kernel inputs and, below, to many graph sinks; both lists
		// mirror the single-valued references on the far side.
		initEReference(getApuKernelOutput_KernelInputs(), this.getApuKernelInput(),
				this.getApuKernelInput_KernelOutput(), "kernelInputs", null, 0, -1, ApuKernelOutput.class, !IS_TRANSIENT, //$NON-NLS-1$
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuKernelOutput_GraphSinks(), this.getApuGraphSink(), this.getApuGraphSink_KernelOutput(),
				"graphSinks", null, 0, -1, ApuKernelOutput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, //$NON-NLS-1$
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Creates the resource for this package under its namespace URI, so references to its
		// classes from serialized models resolve to these objects.
		createResource("http://s32ds.ralvelor.com/apugraph/1.0.0"); //$NON-NLS-1$

		// Annotations are added last, once every class exists.
		createEcoreAnnotations();
	}

	protected void createEcoreAnnotations() {
		// Under the Ecore annotation source, the key constraints holds a space-separated list of
		// constraint names for the annotated class, the EMF convention by which validation checks
		// are named.
		String source = "http://www.eclipse.org/emf/2002/Ecore"; //$NON-NLS-1$
		addAnnotation(apuGraphEClass, source, new String[] { "constraints", //$NON-NLS-1$
				"constraintLoops validateUnderlying NameShouldBeValidCIdentifier MaxSourcesNumberIsNotExceeded MaxSinksNumberIsNotExceeded MaxKernelsNumberIsNotExceeded AtLeastOneKernel AtLeastOneInput AtLeastOneOutput NameShouldntBeEmpty" //$NON-NLS-1$
		});
		addAnnotation(apuGraphPortEClass, source, new String[] { "constraints", //$NON-NLS-1$
				"NameShouldntBeEmpty" //$NON-NLS-1$
		});
		// Source constraints include NameShouldBeUnique, which the graph-level list does not name.
		addAnnotation(apuGraphSourceEClass, source, new String[] { "constraints", //$NON-NLS-1$
				"must_have_same_data_type NameShouldBeValidCIdentifier NameShouldBeUnique AllConnectedPortsMustHaveTheSameMemoryPart MaxConnectionNumberNotExceeded" //$NON-NLS-1$
		});
		addAnnotation(apuGraphSinkEClass, source, new String[] { "constraints", //$NON-NLS-1$
				"NameShouldBeValidCIdentifier NameShouldBeUnique" //$NON-NLS-1$
		});
		// Kernels carry their own naming and consistency constraints apart from those on their
		// ports.
		addAnnotation(apuKernelEClass, source, new String[] { "constraints", //$NON-NLS-1$
				"NameShouldBeValidCIdentifier NameShouldBeUnique KernelShouldBeConsistentWithKernelInfo MaxKernelInputsOutputs NameShouldntBeEmpty" //$NON-NLS-1$
		});
		addAnnotation(apuKernelPortEClass, source, new String[] { "constraints", //$NON-NLS-1$
				"NameShouldntBeEmpty" //$NON-NLS-1$
		});
		// Input and output each name a matching memory-part constraint for the two ends of a
		// kernel-to-kernel link.
		addAnnotation(apuKernelInputEClass, source, new String[] { "constraints", //$NON-NLS-1$
				"must_have_same_data_type InputMemoryPartShouldMatchOutput" //$NON-NLS-1$
		});
		addAnnotation(apuKernelOutputEClass, source, new String[] { "constraints", //$NON-NLS-1$
				"must_have_same_data_type OutputMemoryPartShouldMatchInput" //$NON-NLS-1$
		});
	}

}
