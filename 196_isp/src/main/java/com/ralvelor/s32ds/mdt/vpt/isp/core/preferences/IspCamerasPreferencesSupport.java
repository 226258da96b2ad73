package com.ralvelor.s32ds.mdt.vpt.isp.core.preferences;

import com.ralvelor.s32ds.ext.orbit.strings.SeparatedStrings;
import com.ralvelor.s32ds.ext.rcp.preferences.RcpPreferencesManager;

import java.util.List;

/**
 * Utility class to retrieve cameras preferences.
 * 
 */
public class IspCamerasPreferencesSupport {

	/**
	 * @return the list of MIPI cameras defined in the preferences.
	 */
	public static List<String> getMipiCameras() {
		// Each camera list is one comma-separated preference string; null is the default when the
		// key is unset.
		String mipiCamerasText = RcpPreferencesManager.INSTANCE.getString(
				IspPreferencesConstants.PREF_BUNDLE_ID,
				IspPreferencesConstants.MIPI_CAMERA_TYPE_PREF_ID,
				null);

		// Each comma-separated entry becomes one list element.
		return SeparatedStrings.COMMA_SEPARATED.asList(mipiCamerasText);
	}

	/**
	 * @return the list of VIU cameras defined in the preferences.
	 */
	public static List<String> getViuCameras() {
		String viuCamerasText = RcpPreferencesManager.INSTANCE.getString(
				IspPreferencesConstants.PREF_BUNDLE_ID,
				IspPreferencesConstants.VIU_CAMERA_PREF_ID,
				null);

		return SeparatedStrings.COMMA_SEPARATED.asList(viuCamerasText);
	}

}
