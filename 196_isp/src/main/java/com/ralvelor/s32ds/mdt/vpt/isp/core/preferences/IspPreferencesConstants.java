package com.ralvelor.s32ds.mdt.vpt.isp.core.preferences;

import com.ralvelor.s32ds.gte.isp.IspPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * Preference constants.
 * 
 */
public class IspPreferencesConstants {

	/** Node identifier of the preferences. */
	public static final String PREF_BUNDLE_ID = "com.ralvelor.s32ds.gte.isp.core"; //$NON-NLS-0$

	/** Camera type preference identifier for MIPI. */
	public static final String MIPI_CAMERA_TYPE_PREF_ID = "mipiCameraType"; //$NON-NLS-0$

	/** Camera type E-type for MIPI. */
	public static final EClass MIPI_CAMERA_E_TYPE = IspPackage.eINSTANCE.getIspMipiEngine();

	/** Camera type preference identifier for VIU. */
	public static final String VIU_CAMERA_PREF_ID = "viuCameraType"; //$NON-NLS-0$

	/** Camera type E-type for VIU. */
	public static final EClass VIU_CAMERA_E_TYPE = IspPackage.eINSTANCE.getIspViuEngine();

}
