package com.ralvelor.s32ds.gte.apuprogram.util;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuContainer;
import com.ralvelor.s32ds.gte.apuflow.ApuContent;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apuflow.ApuUsage;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.ApuDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuImage;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumber;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointer;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuRoi;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage
 * @generated
 */
public class ApuProgramAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static ApuProgramPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ApuProgramAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = ApuProgramPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject) object).eClass().getEPackage() == modelPackage) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuProgramSwitch<Adapter> modelSwitch = new ApuProgramSwitch<Adapter>() {
		@Override
		public Adapter caseApuDataArgument(ApuDataArgument object) {
			return createApuDataArgumentAdapter();
		}

		@Override
		public Adapter caseApuDataDescriptor(ApuDataDescriptor object) {
			return createApuDataDescriptorAdapter();
		}

		@Override
		public Adapter caseApuRoi(ApuRoi object) {
			return createApuRoiAdapter();
		}

		@Override
		public Adapter caseApuDefine(ApuDefine object) {
			return createApuDefineAdapter();
		}

		@Override
		public Adapter caseApuVariable(ApuVariable object) {
			return createApuVariableAdapter();
		}

		@Override
		public Adapter caseApuProgram(ApuProgram object) {
			return createApuProgramAdapter();
		}

		@Override
		public Adapter caseApuProgramPort(ApuProgramPort object) {
			return createApuProgramPortAdapter();
		}

		@Override
		public Adapter caseApuProgramInlet(ApuProgramInlet object) {
			return createApuProgramInletAdapter();
		}

		@Override
		public Adapter caseApuProgramOutlet(ApuProgramOutlet object) {
			return createApuProgramOutletAdapter();
		}

		@Override
		public Adapter caseApuImage(ApuImage object) {
			return createApuImageAdapter();
		}

		@Override
		public Adapter caseApuImageInlet(ApuImageInlet object) {
			return createApuImageInletAdapter();
		}

		@Override
		public Adapter caseApuImageOutlet(ApuImageOutlet object) {
			return createApuImageOutletAdapter();
		}

		@Override
		public Adapter caseApuNumber(ApuNumber object) {
			return createApuNumberAdapter();
		}

		@Override
		public Adapter caseApuNumberInlet(ApuNumberInlet object) {
			return createApuNumberInletAdapter();
		}

		@Override
		public Adapter caseApuNumberOutlet(ApuNumberOutlet object) {
			return createApuNumberOutletAdapter();
		}

		@Override
		public Adapter caseApuPointer(ApuPointer object) {
			return createApuPointerAdapter();
		}

		@Override
		public Adapter caseApuPointerInlet(ApuPointerInlet object) {
			return createApuPointerInletAdapter();
		}

		@Override
		public Adapter caseApuPointerOutlet(ApuPointerOutlet object) {
			return createApuPointerOutletAdapter();
		}

		@Override
		public Adapter caseApuProcess(ApuProcess object) {
			return createApuProcessAdapter();
		}

		@Override
		public Adapter caseApuProcessPort(ApuProcessPort object) {
			return createApuProcessPortAdapter();
		}

		@Override
		public Adapter caseApuProcessIndirect(ApuProcessIndirect object) {
			return createApuProcessIndirectAdapter();
		}

		@Override
		public Adapter caseApuProcessInput(ApuProcessInput object) {
			return createApuProcessInputAdapter();
		}

		@Override
		public Adapter caseApuProcessOutput(ApuProcessOutput object) {
			return createApuProcessOutputAdapter();
		}

		@Override
		public Adapter caseApuDefinition(ApuDefinition object) {
			return createApuDefinitionAdapter();
		}

		@Override
		public Adapter caseApuNode(ApuNode object) {
			return createApuNodeAdapter();
		}

		@Override
		public Adapter caseApuContainer(ApuContainer object) {
			return createApuContainerAdapter();
		}

		@Override
		public Adapter caseApuPort(ApuPort object) {
			return createApuPortAdapter();
		}

		@Override
		public Adapter caseApuProducer(ApuProducer object) {
			return createApuProducerAdapter();
		}

		@Override
		public Adapter caseApuConsumer(ApuConsumer object) {
			return createApuConsumerAdapter();
		}

		@Override
		public Adapter caseApuUsage(ApuUsage object) {
			return createApuUsageAdapter();
		}

		@Override
		public Adapter caseApuContent(ApuContent object) {
			return createApuContentAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject) target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument <em>Data Argument</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument
	 * @generated
	 */
	public Adapter createApuDataArgumentAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor <em>Data Descriptor</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor
	 * @generated
	 */
	public Adapter createApuDataDescriptorAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi <em>Roi</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuRoi
	 * @generated
	 */
	public Adapter createApuRoiAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDefine <em>Define</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDefine
	 * @generated
	 */
	public Adapter createApuDefineAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable <em>Variable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuVariable
	 * @generated
	 */
	public Adapter createApuVariableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram <em>Program</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram
	 * @generated
	 */
	public Adapter createApuProgramAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort <em>Program Port</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort
	 * @generated
	 */
	public Adapter createApuProgramPortAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet <em>Program Inlet</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet
	 * @generated
	 */
	public Adapter createApuProgramInletAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet <em>Program Outlet</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet
	 * @generated
	 */
	public Adapter createApuProgramOutletAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImage <em>Image</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImage
	 * @generated
	 */
	public Adapter createApuImageAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet <em>Image Inlet</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet
	 * @generated
	 */
	public Adapter createApuImageInletAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet <em>Image Outlet</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet
	 * @generated
	 */
	public Adapter createApuImageOutletAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumber <em>Number</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuNumber
	 * @generated
	 */
	public Adapter createApuNumberAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet <em>Number Inlet</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet
	 * @generated
	 */
	public Adapter createApuNumberInletAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet <em>Number Outlet</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet
	 * @generated
	 */
	public Adapter createApuNumberOutletAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointer <em>Pointer</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuPointer
	 * @generated
	 */
	public Adapter createApuPointerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet <em>Pointer Inlet</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet
	 * @generated
	 */
	public Adapter createApuPointerInletAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet <em>Pointer Outlet</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet
	 * @generated
	 */
	public Adapter createApuPointerOutletAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess <em>Process</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcess
	 * @generated
	 */
	public Adapter createApuProcessAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort <em>Process Port</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort
	 * @generated
	 */
	public Adapter createApuProcessPortAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect <em>Process Indirect</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect
	 * @generated
	 */
	public Adapter createApuProcessIndirectAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput <em>Process Input</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput
	 * @generated
	 */
	public Adapter createApuProcessInputAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput <em>Process Output</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput
	 * @generated
	 */
	public Adapter createApuProcessOutputAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuDefinition <em>Definition</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuDefinition
	 * @generated
	 */
	public Adapter createApuDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuNode <em>Node</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuNode
	 * @generated
	 */
	public Adapter createApuNodeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuContainer <em>Container</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuContainer
	 * @generated
	 */
	public Adapter createApuContainerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuPort <em>Port</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuPort
	 * @generated
	 */
	public Adapter createApuPortAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuProducer <em>Producer</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuProducer
	 * @generated
	 */
	public Adapter createApuProducerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuConsumer <em>Consumer</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuConsumer
	 * @generated
	 */
	public Adapter createApuConsumerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuUsage <em>Usage</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuUsage
	 * @generated
	 */
	public Adapter createApuUsageAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ralvelor.s32ds.gte.apuflow.ApuContent <em>Content</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ralvelor.s32ds.gte.apuflow.ApuContent
	 * @generated
	 */
	public Adapter createApuContentAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //ApuProgramAdapterFactory
