package com.ralvelor.s32ds.gte.apugraph.util;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuContainer;
import com.ralvelor.s32ds.gte.apuflow.ApuContent;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apuflow.ApuUsage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPort;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelPort;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage
 * @generated
 */
public class ApuGraphSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 * @generated
	 */
	protected static ApuGraphPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * @generated
	 */
	public ApuGraphSwitch() {
		if (modelPackage == null) {
			modelPackage = ApuGraphPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package.
	 * @param ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		return ePackage == modelPackage;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case ApuGraphPackage.APU_GRAPH: {
				ApuGraph apuGraph = (ApuGraph) theEObject;
				T result = caseApuGraph(apuGraph);
				if (result == null) result = caseApuDefinition(apuGraph);
				if (result == null) result = caseApuContainer(apuGraph);
				if (result == null) result = caseApuNode(apuGraph);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuGraphPackage.APU_GRAPH_PORT: {
				ApuGraphPort apuGraphPort = (ApuGraphPort) theEObject;
				T result = caseApuGraphPort(apuGraphPort);
				if (result == null) result = caseApuDefinition(apuGraphPort);
				if (result == null) result = caseApuPort(apuGraphPort);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuGraphPackage.APU_GRAPH_SOURCE: {
				ApuGraphSource apuGraphSource = (ApuGraphSource) theEObject;
				T result = caseApuGraphSource(apuGraphSource);
				if (result == null) result = caseApuGraphPort(apuGraphSource);
				if (result == null) result = caseApuProducer(apuGraphSource);
				if (result == null) result = caseApuDefinition(apuGraphSource);
				if (result == null) result = caseApuPort(apuGraphSource);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuGraphPackage.APU_GRAPH_SINK: {
				ApuGraphSink apuGraphSink = (ApuGraphSink) theEObject;
				T result = caseApuGraphSink(apuGraphSink);
				if (result == null) result = caseApuGraphPort(apuGraphSink);
				if (result == null) result = caseApuConsumer(apuGraphSink);
				if (result == null) result = caseApuDefinition(apuGraphSink);
				if (result == null) result = caseApuPort(apuGraphSink);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuGraphPackage.APU_KERNEL: {
				ApuKernel apuKernel = (ApuKernel) theEObject;
				T result = caseApuKernel(apuKernel);
				if (result == null) result = caseApuUsage(apuKernel);
				if (result == null) result = caseApuContent(apuKernel);
				if (result == null) result = caseApuNode(apuKernel);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuGraphPackage.APU_KERNEL_PORT: {
				ApuKernelPort apuKernelPort = (ApuKernelPort) theEObject;
				T result = caseApuKernelPort(apuKernelPort);
				if (result == null) result = caseApuUsage(apuKernelPort);
				if (result == null) result = caseApuPort(apuKernelPort);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuGraphPackage.APU_KERNEL_INPUT: {
				ApuKernelInput apuKernelInput = (ApuKernelInput) theEObject;
				T result = caseApuKernelInput(apuKernelInput);
				if (result == null) result = caseApuKernelPort(apuKernelInput);
				if (result == null) result = caseApuConsumer(apuKernelInput);
				if (result == null) result = caseApuUsage(apuKernelInput);
				if (result == null) result = caseApuPort(apuKernelInput);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuGraphPackage.APU_KERNEL_OUTPUT: {
				ApuKernelOutput apuKernelOutput = (ApuKernelOutput) theEObject;
				T result = caseApuKernelOutput(apuKernelOutput);
				if (result == null) result = caseApuKernelPort(apuKernelOutput);
				if (result == null) result = caseApuProducer(apuKernelOutput);
				if (result == null) result = caseApuUsage(apuKernelOutput);
				if (result == null) result = caseApuPort(apuKernelOutput);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuGraph</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuGraph</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuGraph(ApuGraph object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuGraphPort</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuGraphPort</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuGraphPort(ApuGraphPort object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuGraphSource</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuGraphSource</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuGraphSource(ApuGraphSource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuGraphSink</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuGraphSink</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuGraphSink(ApuGraphSink object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuKernel</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuKernel</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuKernel(ApuKernel object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuKernelPort</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuKernelPort</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuKernelPort(ApuKernelPort object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuKernelInput</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuKernelInput</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuKernelInput(ApuKernelInput object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuKernelOutput</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuKernelOutput</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuKernelOutput(ApuKernelOutput object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuDefinition</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuDefinition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuDefinition(ApuDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuNode</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuNode</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuNode(ApuNode object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuContainer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuContainer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuContainer(ApuContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuPort</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuPort</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuPort(ApuPort object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuProducer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuProducer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuProducer(ApuProducer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuConsumer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuConsumer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuConsumer(ApuConsumer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuUsage</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuUsage</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuUsage(ApuUsage object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuContent</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuContent</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuContent(ApuContent object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	@Override
	public T defaultCase(EObject object) {
		return null;
	}

} //ApuGraphSwitch
