package com.ralvelor.s32ds.gte.apugraph.impl;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphFactory;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;

import org.eclipse.emf.ecore.EClass;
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
public class ApuGraphFactoryImpl extends EFactoryImpl implements ApuGraphFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static ApuGraphFactory init() {
		try {
			ApuGraphFactory theApuGraphFactory = (ApuGraphFactory) EPackage.Registry.INSTANCE.getEFactory(ApuGraphPackage.eNS_URI);
			if (theApuGraphFactory != null) {
				return theApuGraphFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ApuGraphFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ApuGraphFactoryImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ApuGraphPackage.APU_GRAPH: return createApuGraph();
			case ApuGraphPackage.APU_GRAPH_SOURCE: return createApuGraphSource();
			case ApuGraphPackage.APU_GRAPH_SINK: return createApuGraphSink();
			case ApuGraphPackage.APU_KERNEL: return createApuKernel();
			case ApuGraphPackage.APU_KERNEL_INPUT: return createApuKernelInput();
			case ApuGraphPackage.APU_KERNEL_OUTPUT: return createApuKernelOutput();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public ApuGraph createApuGraph() {
		ApuGraphImpl apuGraph = new ApuGraphImpl();
		return apuGraph;
	}

	@Override
	public ApuGraphSource createApuGraphSource() {
		ApuGraphSourceImpl apuGraphSource = new ApuGraphSourceImpl();
		return apuGraphSource;
	}

	@Override
	public ApuGraphSink createApuGraphSink() {
		ApuGraphSinkImpl apuGraphSink = new ApuGraphSinkImpl();
		return apuGraphSink;
	}

	@Override
	public ApuKernel createApuKernel() {
		ApuKernelImpl apuKernel = new ApuKernelImpl();
		return apuKernel;
	}

	@Override
	public ApuKernelInput createApuKernelInput() {
		ApuKernelInputImpl apuKernelInput = new ApuKernelInputImpl();
		return apuKernelInput;
	}

	@Override
	public ApuKernelOutput createApuKernelOutput() {
		ApuKernelOutputImpl apuKernelOutput = new ApuKernelOutputImpl();
		return apuKernelOutput;
	}

	@Override
	public ApuGraphPackage getApuGraphPackage() {
		return (ApuGraphPackage) getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static ApuGraphPackage getPackage() {
		return ApuGraphPackage.eINSTANCE;
	}

} //ApuGraphFactoryImpl
