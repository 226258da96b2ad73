/*
 * Supplies default values for two Eclipse string variables when the variables plugin asks this
 * initializer to fill them in. The VSDK root gets a fixed path relative to the Eclipse install,
 * plus a description. The OpenCV root gets a platform-specific subfolder written in terms of the
 * VSDK variable, so it follows whatever value that variable later holds.
 */
package com.ralvelor.s32ds.cle.s32v.s32v234.app.core;

import com.ralvelor.s32ds.cle.s32v.s32v234.app.core.internal.S32V2ConfigurationCreatorMessages;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.variables.IValueVariable;
import org.eclipse.core.variables.IValueVariableInitializer;

public class S32V2VariableInitializer implements IValueVariableInitializer {

	/**
	 * VSDK location variable name.
	 */
	public static final String S32DS_VSDK_DIR_VARIABLE = "S32DS_VSDK_DIR";

	/**
	 * VSDK location variable value.
	 */
	public static final String S32DS_VSDK_DIR_DEFINE_VALUE = "${eclipse_home}../S32DS/software/VSDK_S32V2_RTM_1_3_0/s32v234_sdk";

	/**
	 * VSDK location variable description.
	 */
	public static final String S32DS_VSDK_DIR_DESCRIPTION = S32V2ConfigurationCreatorMessages.VariableInitializer_VSDK_location_descriptor;

	/**
	* OpenCV libraries root location
	*/
	private static final String S32DS_OPENCV_DIR = "S32DS_OPENCV_DIR";;

	/**
	 * These values keep ${S32DS_VSDK_DIR} unresolved, so substitution resolves it against the VSDK
	 * variable's current value at use time.
	 */
	private static final String S32DS_OPENCV_DIR_WIN32 = "${S32DS_VSDK_DIR}/3rdparty/ocv/win32-mingw";

	private static final String S32DS_OPENCV_DIR_LINUX = "${S32DS_VSDK_DIR}/3rdparty/ocv/linux-x86";

	/* (non-Javadoc)
	 * @see org.eclipse.core.variables.IValueVariableInitializer#initialize(org.eclipse.core.variables.IValueVariable)
	 */
	public void initialize(IValueVariable variable) {
		// The two name checks are independent, and any other variable passed in is left untouched.
		if (S32DS_VSDK_DIR_VARIABLE.equals(variable.getName())) {
			variable.setValue(S32DS_VSDK_DIR_DEFINE_VALUE);
			variable.setDescription(S32DS_VSDK_DIR_DESCRIPTION);
		}
		if (S32DS_OPENCV_DIR.equals(variable.getName())) {
			// Only Windows selects the win32 folder; macOS and every other OS value reported by
			// Platform fall through to the Linux folder.
			if (Platform.getOS().equals(Platform.OS_WIN32)) {
				variable.setValue(S32DS_OPENCV_DIR_WIN32);
			} else { // By default, select Linux OpenCV folder
				variable.setValue(S32DS_OPENCV_DIR_LINUX);
			}
		}
	}

}
