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
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage
 * @generated
 */
public class ApuProgramSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 * @generated
	 */
	protected static ApuProgramPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * @generated
	 */
	public ApuProgramSwitch() {
		if (modelPackage == null) {
			modelPackage = ApuProgramPackage.eINSTANCE;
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
			case ApuProgramPackage.APU_DATA_ARGUMENT: {
				ApuDataArgument apuDataArgument = (ApuDataArgument) theEObject;
				T result = caseApuDataArgument(apuDataArgument);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_DATA_DESCRIPTOR: {
				ApuDataDescriptor apuDataDescriptor = (ApuDataDescriptor) theEObject;
				T result = caseApuDataDescriptor(apuDataDescriptor);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_ROI: {
				ApuRoi apuRoi = (ApuRoi) theEObject;
				T result = caseApuRoi(apuRoi);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_DEFINE: {
				ApuDefine apuDefine = (ApuDefine) theEObject;
				T result = caseApuDefine(apuDefine);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_VARIABLE: {
				ApuVariable apuVariable = (ApuVariable) theEObject;
				T result = caseApuVariable(apuVariable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_PROGRAM: {
				ApuProgram apuProgram = (ApuProgram) theEObject;
				T result = caseApuProgram(apuProgram);
				if (result == null) result = caseApuDefinition(apuProgram);
				if (result == null) result = caseApuContainer(apuProgram);
				if (result == null) result = caseApuNode(apuProgram);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_PROGRAM_PORT: {
				ApuProgramPort apuProgramPort = (ApuProgramPort) theEObject;
				T result = caseApuProgramPort(apuProgramPort);
				if (result == null) result = caseApuDefinition(apuProgramPort);
				if (result == null) result = caseApuPort(apuProgramPort);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_PROGRAM_INLET: {
				ApuProgramInlet apuProgramInlet = (ApuProgramInlet) theEObject;
				T result = caseApuProgramInlet(apuProgramInlet);
				if (result == null) result = caseApuProgramPort(apuProgramInlet);
				if (result == null) result = caseApuProducer(apuProgramInlet);
				if (result == null) result = caseApuDefinition(apuProgramInlet);
				if (result == null) result = caseApuPort(apuProgramInlet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_PROGRAM_OUTLET: {
				ApuProgramOutlet apuProgramOutlet = (ApuProgramOutlet) theEObject;
				T result = caseApuProgramOutlet(apuProgramOutlet);
				if (result == null) result = caseApuProgramPort(apuProgramOutlet);
				if (result == null) result = caseApuConsumer(apuProgramOutlet);
				if (result == null) result = caseApuDefinition(apuProgramOutlet);
				if (result == null) result = caseApuPort(apuProgramOutlet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_IMAGE: {
				ApuImage apuImage = (ApuImage) theEObject;
				T result = caseApuImage(apuImage);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_IMAGE_INLET: {
				ApuImageInlet apuImageInlet = (ApuImageInlet) theEObject;
				T result = caseApuImageInlet(apuImageInlet);
				if (result == null) result = caseApuProgramInlet(apuImageInlet);
				if (result == null) result = caseApuImage(apuImageInlet);
				if (result == null) result = caseApuProgramPort(apuImageInlet);
				if (result == null) result = caseApuProducer(apuImageInlet);
				if (result == null) result = caseApuDefinition(apuImageInlet);
				if (result == null) result = caseApuPort(apuImageInlet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_IMAGE_OUTLET: {
				ApuImageOutlet apuImageOutlet = (ApuImageOutlet) theEObject;
				T result = caseApuImageOutlet(apuImageOutlet);
				if (result == null) result = caseApuProgramOutlet(apuImageOutlet);
				if (result == null) result = caseApuImage(apuImageOutlet);
				if (result == null) result = caseApuProgramPort(apuImageOutlet);
				if (result == null) result = caseApuConsumer(apuImageOutlet);
				if (result == null) result = caseApuDefinition(apuImageOutlet);
				if (result == null) result = caseApuPort(apuImageOutlet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_NUMBER: {
				ApuNumber apuNumber = (ApuNumber) theEObject;
				T result = caseApuNumber(apuNumber);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_NUMBER_INLET: {
				ApuNumberInlet apuNumberInlet = (ApuNumberInlet) theEObject;
				T result = caseApuNumberInlet(apuNumberInlet);
				if (result == null) result = caseApuProgramInlet(apuNumberInlet);
				if (result == null) result = caseApuNumber(apuNumberInlet);
				if (result == null) result = caseApuProgramPort(apuNumberInlet);
				if (result == null) result = caseApuProducer(apuNumberInlet);
				if (result == null) result = caseApuDefinition(apuNumberInlet);
				if (result == null) result = caseApuPort(apuNumberInlet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_NUMBER_OUTLET: {
				ApuNumberOutlet apuNumberOutlet = (ApuNumberOutlet) theEObject;
				T result = caseApuNumberOutlet(apuNumberOutlet);
				if (result == null) result = caseApuProgramOutlet(apuNumberOutlet);
				if (result == null) result = caseApuNumber(apuNumberOutlet);
				if (result == null) result = caseApuProgramPort(apuNumberOutlet);
				if (result == null) result = caseApuConsumer(apuNumberOutlet);
				if (result == null) result = caseApuDefinition(apuNumberOutlet);
				if (result == null) result = caseApuPort(apuNumberOutlet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_POINTER: {
				ApuPointer apuPointer = (ApuPointer) theEObject;
				T result = caseApuPointer(apuPointer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_POINTER_INLET: {
				ApuPointerInlet apuPointerInlet = (ApuPointerInlet) theEObject;
				T result = caseApuPointerInlet(apuPointerInlet);
				if (result == null) result = caseApuProgramInlet(apuPointerInlet);
				if (result == null) result = caseApuPointer(apuPointerInlet);
				if (result == null) result = caseApuProgramPort(apuPointerInlet);
				if (result == null) result = caseApuProducer(apuPointerInlet);
				if (result == null) result = caseApuDefinition(apuPointerInlet);
				if (result == null) result = caseApuPort(apuPointerInlet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_POINTER_OUTLET: {
				ApuPointerOutlet apuPointerOutlet = (ApuPointerOutlet) theEObject;
				T result = caseApuPointerOutlet(apuPointerOutlet);
				if (result == null) result = caseApuProgramOutlet(apuPointerOutlet);
				if (result == null) result = caseApuPointer(apuPointerOutlet);
				if (result == null) result = caseApuProgramPort(apuPointerOutlet);
				if (result == null) result = caseApuConsumer(apuPointerOutlet);
				if (result == null) result = caseApuDefinition(apuPointerOutlet);
				if (result == null) result = caseApuPort(apuPointerOutlet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_PROCESS: {
				ApuProcess apuProcess = (ApuProcess) theEObject;
				T result = caseApuProcess(apuProcess);
				if (result == null) result = caseApuUsage(apuProcess);
				if (result == null) result = caseApuContent(apuProcess);
				if (result == null) result = caseApuNode(apuProcess);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_PROCESS_PORT: {
				ApuProcessPort apuProcessPort = (ApuProcessPort) theEObject;
				T result = caseApuProcessPort(apuProcessPort);
				if (result == null) result = caseApuUsage(apuProcessPort);
				if (result == null) result = caseApuPort(apuProcessPort);
				if (result == null) result = caseApuDataArgument(apuProcessPort);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_PROCESS_INDIRECT: {
				ApuProcessIndirect apuProcessIndirect = (ApuProcessIndirect) theEObject;
				T result = caseApuProcessIndirect(apuProcessIndirect);
				if (result == null) result = caseApuProcessPort(apuProcessIndirect);
				if (result == null) result = caseApuDataArgument(apuProcessIndirect);
				if (result == null) result = caseApuUsage(apuProcessIndirect);
				if (result == null) result = caseApuPort(apuProcessIndirect);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_PROCESS_INPUT: {
				ApuProcessInput apuProcessInput = (ApuProcessInput) theEObject;
				T result = caseApuProcessInput(apuProcessInput);
				if (result == null) result = caseApuProcessPort(apuProcessInput);
				if (result == null) result = caseApuConsumer(apuProcessInput);
				if (result == null) result = caseApuUsage(apuProcessInput);
				if (result == null) result = caseApuPort(apuProcessInput);
				if (result == null) result = caseApuDataArgument(apuProcessInput);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuProgramPackage.APU_PROCESS_OUTPUT: {
				ApuProcessOutput apuProcessOutput = (ApuProcessOutput) theEObject;
				T result = caseApuProcessOutput(apuProcessOutput);
				if (result == null) result = caseApuProcessPort(apuProcessOutput);
				if (result == null) result = caseApuProducer(apuProcessOutput);
				if (result == null) result = caseApuUsage(apuProcessOutput);
				if (result == null) result = caseApuPort(apuProcessOutput);
				if (result == null) result = caseApuDataArgument(apuProcessOutput);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuDataArgument</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuDataArgument</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuDataArgument(ApuDataArgument object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuDataDescriptor</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuDataDescriptor</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuDataDescriptor(ApuDataDescriptor object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuRoi</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuRoi</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuRoi(ApuRoi object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuDefine</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuDefine</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuDefine(ApuDefine object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuVariable</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuVariable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuVariable(ApuVariable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuProgram</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuProgram</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuProgram(ApuProgram object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuProgramPort</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuProgramPort</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuProgramPort(ApuProgramPort object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuProgramInlet</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuProgramInlet</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuProgramInlet(ApuProgramInlet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuProgramOutlet</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuProgramOutlet</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuProgramOutlet(ApuProgramOutlet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuImage</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuImage</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuImage(ApuImage object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuImageInlet</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuImageInlet</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuImageInlet(ApuImageInlet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuImageOutlet</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuImageOutlet</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuImageOutlet(ApuImageOutlet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuNumber</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuNumber</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuNumber(ApuNumber object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuNumberInlet</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuNumberInlet</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuNumberInlet(ApuNumberInlet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuNumberOutlet</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuNumberOutlet</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuNumberOutlet(ApuNumberOutlet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuPointer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuPointer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuPointer(ApuPointer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuPointerInlet</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuPointerInlet</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuPointerInlet(ApuPointerInlet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuPointerOutlet</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuPointerOutlet</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuPointerOutlet(ApuPointerOutlet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuProcess</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuProcess</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuProcess(ApuProcess object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuProcessPort</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuProcessPort</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuProcessPort(ApuProcessPort object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuProcessIndirect</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuProcessIndirect</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuProcessIndirect(ApuProcessIndirect object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuProcessInput</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuProcessInput</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuProcessInput(ApuProcessInput object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ApuProcessOutput</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ApuProcessOutput</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuProcessOutput(ApuProcessOutput object) {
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

} //ApuProgramSwitch
