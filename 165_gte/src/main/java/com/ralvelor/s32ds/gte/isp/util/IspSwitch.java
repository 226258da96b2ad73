package com.ralvelor.s32ds.gte.isp.util;

import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiPortOut;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPort;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;
import com.ralvelor.s32ds.gte.isp.NameElement;

import java.util.Map;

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
 * @see com.ralvelor.s32ds.gte.isp.IspPackage
 * @generated
 */
public class IspSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static IspPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IspSwitch() {
		if (modelPackage == null) {
			modelPackage = IspPackage.eINSTANCE;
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
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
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
			case 0: {
				NameElement nameElement = (NameElement)theEObject;
				T result = caseNameElement(nameElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				IspGraph ispGraph = (IspGraph)theEObject;
				T result = caseIspGraph(ispGraph);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				IspPort ispPort = (IspPort)theEObject;
				T result = caseIspPort(ispPort);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				IspPortIn ispPortIn = (IspPortIn)theEObject;
				T result = caseIspPortIn(ispPortIn);
				if (result == null) result = caseIspPort(ispPortIn);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				IspPortOut ispPortOut = (IspPortOut)theEObject;
				T result = caseIspPortOut(ispPortOut);
				if (result == null) result = caseIspPort(ispPortOut);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				IspEngine ispEngine = (IspEngine)theEObject;
				T result = caseIspEngine(ispEngine);
				if (result == null) result = caseNameElement(ispEngine);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				IspOtherEngine ispOtherEngine = (IspOtherEngine)theEObject;
				T result = caseIspOtherEngine(ispOtherEngine);
				if (result == null) result = caseIspEngine(ispOtherEngine);
				if (result == null) result = caseNameElement(ispOtherEngine);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				IspMipiEngine ispMipiEngine = (IspMipiEngine)theEObject;
				T result = caseIspMipiEngine(ispMipiEngine);
				if (result == null) result = caseIspEngine(ispMipiEngine);
				if (result == null) result = caseNameElement(ispMipiEngine);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				IspViuEngine ispViuEngine = (IspViuEngine)theEObject;
				T result = caseIspViuEngine(ispViuEngine);
				if (result == null) result = caseIspEngine(ispViuEngine);
				if (result == null) result = caseNameElement(ispViuEngine);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				IspIpuEngine ispIpuEngine = (IspIpuEngine)theEObject;
				T result = caseIspIpuEngine(ispIpuEngine);
				if (result == null) result = caseIspEngine(ispIpuEngine);
				if (result == null) result = caseNameElement(ispIpuEngine);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				IspBuffer ispBuffer = (IspBuffer)theEObject;
				T result = caseIspBuffer(ispBuffer);
				if (result == null) result = caseNameElement(ispBuffer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				IspDdrBuffer ispDdrBuffer = (IspDdrBuffer)theEObject;
				T result = caseIspDdrBuffer(ispDdrBuffer);
				if (result == null) result = caseIspBuffer(ispDdrBuffer);
				if (result == null) result = caseNameElement(ispDdrBuffer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				IspChannel ispChannel = (IspChannel)theEObject;
				T result = caseIspChannel(ispChannel);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				IspFdmaTransfer ispFdmaTransfer = (IspFdmaTransfer)theEObject;
				T result = caseIspFdmaTransfer(ispFdmaTransfer);
				if (result == null) result = caseNameElement(ispFdmaTransfer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				@SuppressWarnings("unchecked") Map.Entry<String, String> mapData = (Map.Entry<String, String>)theEObject;
				T result = caseMapData(mapData);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				Import importElement = (Import)theEObject;
				T result = caseImport(importElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				IspMipiPortOut ispMipiPortOut = (IspMipiPortOut)theEObject;
				T result = caseIspMipiPortOut(ispMipiPortOut);
				if (result == null) result = caseIspPortOut(ispMipiPortOut);
				if (result == null) result = caseIspPort(ispMipiPortOut);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Name Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Name Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNameElement(NameElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Graph</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Graph</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspGraph(IspGraph object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Port</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Port</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspPort(IspPort object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Port In</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Port In</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspPortIn(IspPortIn object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Port Out</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Port Out</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspPortOut(IspPortOut object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Engine</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Engine</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspEngine(IspEngine object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Other Engine</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Other Engine</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspOtherEngine(IspOtherEngine object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mipi Engine</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mipi Engine</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspMipiEngine(IspMipiEngine object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Viu Engine</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Viu Engine</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspViuEngine(IspViuEngine object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Ipu Engine</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Ipu Engine</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspIpuEngine(IspIpuEngine object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Buffer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Buffer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspBuffer(IspBuffer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Ddr Buffer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Ddr Buffer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspDdrBuffer(IspDdrBuffer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Channel</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Channel</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspChannel(IspChannel object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Fdma Transfer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Fdma Transfer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspFdmaTransfer(IspFdmaTransfer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Map Data</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Map Data</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMapData(Map.Entry<String, String> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Import</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Import</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseImport(Import object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mipi Port Out</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mipi Port Out</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIspMipiPortOut(IspMipiPortOut object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	@Override
	public T defaultCase(EObject object) {
		return null;
	}

} //IspSwitch
