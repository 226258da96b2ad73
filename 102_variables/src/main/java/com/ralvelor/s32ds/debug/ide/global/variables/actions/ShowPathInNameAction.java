/*
 * A check-box action that switches whether global variable names include their file path. run
 * copies the checked state into the static flag in GlobalVariablesDMVMNode, marks the session's
 * service for refresh, and refreshes the viewer. Activator.stop saves the flag to the preferences.
 * setEnabled blocks enabling when no session is active or the service has no global variables.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.actions;

import com.ralvelor.s32ds.debug.ide.global.variables.Activator;
import com.ralvelor.s32ds.debug.ide.global.variables.S32GlobalVariablesMessages;
import com.ralvelor.s32ds.debug.ide.global.variables.context.GlobalVariablesDMVMNode;
import com.ralvelor.s32ds.debug.ide.global.variables.gdb.control.IGlobalVariablesService;
import com.ralvelor.s32ds.debug.ide.global.variables.gdb.control.S32DSGlobalVariablesManager;

import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.action.Action;

public class ShowPathInNameAction extends Action {
	
	public static final String ACTION_ID = Activator.getInstance().getBundleId() + ".show.path.in.name.action"; //$NON-NLS-1$

	private IDebugView fDebugView;
	
	public ShowPathInNameAction(IDebugView debugView) {
		super(S32GlobalVariablesMessages.ShowPathInNameAction_Name, AS_CHECK_BOX);
		this.fDebugView = debugView;
		setToolTipText(S32GlobalVariablesMessages.ShowPathInNameAction_Name);
		// This descriptor is set in Activator.start, so the action must be built after the bundle
		// has started or it has no icon.
		setImageDescriptor(Activator.addPathToNameImageDescriptor);
		setId(ACTION_ID);
	}
	
	@Override
	public void run() {
		// The checked state has already been flipped by the framework when run is called, and
		// isChecked() below reads that new state.
		String sessionId = ActionsUtil.getCurrentSessionId(fDebugView);
		// if session id is empty, then do nothing
		if (sessionId.isEmpty()) {
			return;
		}
		// set if the path is to be displayed
		GlobalVariablesDMVMNode.restoreShowPathInNameGlobalVariables(isChecked());
		// set need to refresh to update data
		S32DSGlobalVariablesManager.getInstance().getGlobalVariablesService(sessionId).setNeedRefresh();
		// The flag is static, so the setting applies to every session's view, but only the current
		// session's service is marked for refresh.
		fDebugView.getViewer().refresh();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		String sessionId;
		if (enabled) {
			sessionId = ActionsUtil.getCurrentSessionId(fDebugView);
			// if session id is empty, then disabled
			if (sessionId.isEmpty()) {
				super.setEnabled(false);
				return;
			}
			IGlobalVariablesService globalVariablesService = 
					S32DSGlobalVariablesManager.getInstance().getGlobalVariablesService(sessionId);
			// The enabling rule matches AddGlobalVariableAction: a null service or an empty
			// variable list keeps the check box disabled.
			if (globalVariablesService == null || globalVariablesService.getGlobalVariables().isEmpty()) {
				super.setEnabled(false);
				return;
			}
		}
		super.setEnabled(enabled);
	}

}
