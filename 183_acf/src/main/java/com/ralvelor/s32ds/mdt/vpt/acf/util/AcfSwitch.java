/*
 * Dispatches on the EMF class of an acf object. EMF's Switch base calls doSwitch(int, EObject)
 * with the classifier ID once isSwitchFor accepts the package. That method casts the object and
 * calls the matching case method. A null from a case falls through to defaultCase, and unknown IDs
 * go straight there. All cases return null here, so subclasses override the ones they need.
 */
package com.ralvelor.s32ds.mdt.vpt.acf.util;

import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.SourceUnit;
import com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

public class AcfSwitch<T> extends Switch<T> {

	protected static AcfPackage modelPackage;
	
	public AcfSwitch() {
		if (modelPackage == null) {
			modelPackage = AcfPackage.eINSTANCE;
		}
	}

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		// Compares by identity with the shared package instance.
		if (ePackage == modelPackage) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case AcfPackage.SOURCE_UNIT: {
			// This cast holds because the classifier ID matched SOURCE_UNIT.
			SourceUnit sourceUnit = (SourceUnit)theEObject;
			T result = caseSourceUnit(sourceUnit);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case AcfPackage.KERNEL_DEF: {
			KernelDef kernelDef = (KernelDef)theEObject;
			T result = caseKernelDef(kernelDef);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case AcfPackage.KERNEL_PORT_DEF: {
			KernelPortDef kernelPortDef = (KernelPortDef)theEObject;
			T result = caseKernelPortDef(kernelPortDef);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// IDs outside the three classes reach here with no cast.
		default: return defaultCase(theEObject);
		}
	}
	
	public T caseSourceUnit(SourceUnit object) {
		return null;
	}
	
	public T caseKernelDef(KernelDef object) {
		return null;
	}
	
	public T caseKernelPortDef(KernelPortDef object) {
		return null;
	}
	
	public T defaultCase(EObject object) {
		return null;
	}

}
