package com.ralvelor.s32ds.gte.apukernel.util;

import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;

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
* @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage
* @generated
*/
public class ApuKernelSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static ApuKernelPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ApuKernelSwitch() {
		if (modelPackage == null) {
			modelPackage = ApuKernelPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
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
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case ApuKernelPackage.APU_KERNEL_SOURCE: {
				ApuKernelSource apuKernelSource = (ApuKernelSource)theEObject;
				T result = caseApuKernelSource(apuKernelSource);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuKernelPackage.APU_KERNEL_INFO: {
				ApuKernelInfo apuKernelInfo = (ApuKernelInfo)theEObject;
				T result = caseApuKernelInfo(apuKernelInfo);
				if (result == null) result = caseApuDefinition(apuKernelInfo);
				if (result == null) result = caseApuNode(apuKernelInfo);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuKernelPackage.APU_KERNEL_PORT_INFO: {
				ApuKernelPortInfo apuKernelPortInfo = (ApuKernelPortInfo)theEObject;
				T result = caseApuKernelPortInfo(apuKernelPortInfo);
				if (result == null) result = caseApuDefinition(apuKernelPortInfo);
				if (result == null) result = caseApuPort(apuKernelPortInfo);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuKernelPackage.APU_KERNEL_PORT_ELEMENTS_INFO: {
				ApuKernelPortElementsInfo apuKernelPortElementsInfo = (ApuKernelPortElementsInfo)theEObject;
				T result = caseApuKernelPortElementsInfo(apuKernelPortElementsInfo);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuKernelPackage.APU_KERNEL_PORT_SPATIAL_DEP_INFO: {
				ApuKernelPortSpatialDepInfo apuKernelPortSpatialDepInfo = (ApuKernelPortSpatialDepInfo)theEObject;
				T result = caseApuKernelPortSpatialDepInfo(apuKernelPortSpatialDepInfo);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ApuKernelPackage.APU_KERNEL_PORT_ATTRIBUTES_INFO: {
				ApuKernelPortAttributesInfo apuKernelPortAttributesInfo = (ApuKernelPortAttributesInfo)theEObject;
				T result = caseApuKernelPortAttributesInfo(apuKernelPortAttributesInfo);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Source</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuKernelSource(ApuKernelSource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Info</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuKernelInfo(ApuKernelInfo object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Port Info</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Port Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuKernelPortInfo(ApuKernelPortInfo object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Port Elements Info</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Port Elements Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuKernelPortElementsInfo(ApuKernelPortElementsInfo object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Port Spatial Dep Info</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Port Spatial Dep Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuKernelPortSpatialDepInfo(ApuKernelPortSpatialDepInfo object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Port Attributes Info</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Port Attributes Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuKernelPortAttributesInfo(ApuKernelPortAttributesInfo object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Definition</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuDefinition(ApuDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Node</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Node</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuNode(ApuNode object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Port</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Port</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApuPort(ApuPort object) {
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

} //ApuKernelSwitch
