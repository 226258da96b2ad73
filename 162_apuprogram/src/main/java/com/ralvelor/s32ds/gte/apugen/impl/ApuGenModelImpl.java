/*
 * Holds the four string settings of the generator model in one array indexed by feature number, so
 * the named getters and the reflective eGet, eSet, eUnset and eIsSet all share the same slots.
 * Feature ids outside 0 to 3 fall through to the superclass.
 */
package com.ralvelor.s32ds.gte.apugen.impl;

import com.ralvelor.s32ds.gte.apugen.ApuGenModel;
import com.ralvelor.s32ds.gte.apugen.ApuGenPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * The generator model of an APU program; its values are set when the ".apugen" file is loaded.
 */
public class ApuGenModelImpl extends MinimalEObjectImpl.Container implements ApuGenModel {

	/**
	 * Every slot starts as null, which eIsSet reports as unset. A slot's index must match the
	 * feature number declared in ApuGenPackage.
	 */
	private final String[] values = new String[ApuGenPackage.APU_GEN_MODEL_FEATURE_COUNT];

	protected ApuGenModelImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuGenPackage.eINSTANCE.getApuGenModel();
	}

	@Override
	public String getTargetProject() {
		return values[ApuGenPackage.APU_GEN_MODEL__TARGET_PROJECT];
	}

	@Override
	public String getGraphFolder() {
		return values[ApuGenPackage.APU_GEN_MODEL__GRAPH_FOLDER];
	}

	@Override
	public String getSourceFolder() {
		return values[ApuGenPackage.APU_GEN_MODEL__SOURCE_FOLDER];
	}

	@Override
	public String getKernelFolder() {
		return values[ApuGenPackage.APU_GEN_MODEL__KERNEL_FOLDER];
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID >= 0 && featureID < values.length) {
			return values[featureID];
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID >= 0 && featureID < values.length) {
			String oldValue = values[featureID];
			// The cast throws ClassCastException for a non-String value before the assignment, so
			// the slot keeps its old value and no notification is sent.
			values[featureID] = (String) newValue;
			if (eNotificationRequired()) {
				eNotify(new ENotificationImpl(this, Notification.SET, featureID, oldValue, newValue));
			}
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		if (featureID >= 0 && featureID < values.length) {
			// Unsetting stores null through eSet, so listeners get a SET notification whose new
			// value is null; for example, kernelFolder "kernels" becomes null.
			eSet(featureID, null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		if (featureID >= 0 && featureID < values.length) {
			// An empty string counts as set; only null counts as unset.
			return values[featureID] != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		return super.toString() + " (targetProject: " + getTargetProject() + ", graphFolder: " + getGraphFolder() //$NON-NLS-1$ //$NON-NLS-2$
				+ ", sourceFolder: " + getSourceFolder() + ", kernelFolder: " + getKernelFolder() + ')'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
