package com.ralvelor.s32ds.mdt.vpt.isp.core.cameras;

import com.ralvelor.s32ds.ext.orbit.collections.ListBuilder;
import com.ralvelor.s32ds.mdt.vpt.isp.core.preferences.IspCamerasPreferencesSupport;
import com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk.IspVsdkHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * Utility class to retrieve camera types available for each ISP engine.
 * 
 */
public class IspCameras {

	/**
	 * Returns the list of camera types that can be used with the specified ISP engine.
	 * 
	 * @param eISPEngine the ISP engine in question.
	 * @return the list of camera types that can be used with the such ISP engine.
	 *         Other engine types return the empty list. Never <code>null</code>.
	 */
	public static List<String> getCameras(EClass eISPEngine) {
		// Classifier IDs are indices within the EMF package, so these cases depend on IspPackage's
		// class ordering. A null engine throws NullPointerException.
		int classifierID = eISPEngine.getClassifierID();

		switch (classifierID) {
		case 7:
			// MIPI engine.
			return getMipiCameras();

		case 8:
			// VIU engine.
			return getViuCameras();

		default:
			// Other engine types.
			return Collections.emptyList();
		}
	}

	/**
	 * @return the list of installed VIU cameras (external and internal).
	 */
	public static List<String> getViuCameras() {
		// Get external VIU cameras provided by the currently active VSDK installation.
		Collection<String> externalViuCameras = getExternalViuCameras();
		// Get internal VIU cameras configured in the current preferences.
		List<String> internalViuCameras = IspCamerasPreferencesSupport.getViuCameras();

		// External cameras are added before internal ones; neither source is filtered here, so a
		// name present in both appears in each.
		return new ListBuilder().addAll(externalViuCameras).addAll(internalViuCameras).build();
	}

	/**
	 * @return the list of installed MIPI cameras (external and internal).
	 */
	public static List<String> getMipiCameras() {
		// Get external Mipi cameras provided by the currently active VSDK installation.
		Collection<String> externalMipiCameras = getExternalMipiCameras();
		// Get internal Mipi cameras configured in the current preferences.
		List<String> internalMipiCameras = IspCamerasPreferencesSupport.getMipiCameras();

		// Same order as the VIU list: VSDK cameras first, then preference entries.
		return new ListBuilder().addAll(externalMipiCameras).addAll(internalMipiCameras).build();
	}

	/**
	 * @return the list of installed external Mipi cameras.
	 */
	public static Collection<String> getExternalMipiCameras() {
		// The result depends on whichever VSDK installation the shared helper currently reports.
		return IspVsdkHelper.getInstance().getExternalMipiCameras();
	}

	/**
	 * @return the list of installed external Viu cameras.
	 */
	public static Collection<String> getExternalViuCameras() {
		return IspVsdkHelper.getInstance().getExternalViuCameras();
	}

}
