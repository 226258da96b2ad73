package com.ralvelor.s32ds.debug.ide.global.variables.context;

import com.ralvelor.s32ds.debug.ide.global.variables.Activator;

/**
 * The node of the global variables in the debug view's model. Whether a variable's name is shown
 * with its path is one setting for all sessions: the action toggles it, and the plug-in saves it
 * in its preferences on stop, from where it is read back on first use.
 */
public class GlobalVariablesDMVMNode {

	private static Boolean showPathInNameGlobalVariables;

	public static synchronized boolean getShowPathInNameGlobalVariables() {
		if (showPathInNameGlobalVariables == null) {
			Activator activator = Activator.getInstance();
			showPathInNameGlobalVariables = Boolean.valueOf(activator != null
					&& activator.getPreferenceStore().getBoolean(Activator.SHOW_PATH_IN_NAME_GLOBAL_VARIABLE));
		}
		return showPathInNameGlobalVariables.booleanValue();
	}

	public static synchronized void restoreShowPathInNameGlobalVariables(boolean showPathInName) {
		showPathInNameGlobalVariables = Boolean.valueOf(showPathInName);
	}
}
