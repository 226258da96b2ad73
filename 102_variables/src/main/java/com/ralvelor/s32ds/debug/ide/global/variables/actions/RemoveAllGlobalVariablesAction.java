/*
 * A push-button action that asks a yes/no question and then empties the current session's show
 * list by passing an empty list to addGlobalVariableInToShowList. It then disables itself and
 * refreshes the view. Its setEnabled allows enabling only when a session exists and its service
 * has both global variables and a non-empty show list.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.actions;

import com.ralvelor.s32ds.debug.ide.global.variables.Activator;
import com.ralvelor.s32ds.debug.ide.global.variables.S32GlobalVariablesMessages;
import com.ralvelor.s32ds.debug.ide.global.variables.gdb.control.IGlobalVariablesService;
import com.ralvelor.s32ds.debug.ide.global.variables.gdb.control.S32DSGlobalVariablesManager;

import java.util.Collections;

import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Action for removing all global variables to be displayed from the Global Variables view
 *
 */
public class RemoveAllGlobalVariablesAction extends Action {
	
	public static final String ACTION_ID = Activator.getInstance().getBundleId() + ".remove.all.global.variables.action"; //$NON-NLS-1$

	private IDebugView fDebugView;

	public RemoveAllGlobalVariablesAction(AbstractDebugView view) {
		super(S32GlobalVariablesMessages.RemoveAllGlobalVariablesAction_Name, AS_PUSH_BUTTON);
		this.fDebugView = view;
		setToolTipText(S32GlobalVariablesMessages.RemoveAllGlobalVariablesAction_Name);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_REMOVEALL));
		setId(ACTION_ID);
	}
	
	@Override
	public void run() {
		Shell activeShell = Display.getDefault().getActiveShell();
		// Answering No returns before any session lookup, so the show list is left untouched.
		if (!MessageDialog.openQuestion(activeShell,
				S32GlobalVariablesMessages.RemoveAllGlobalVariables_title, 
				S32GlobalVariablesMessages.RemoveAllGlobalVariables_message)) {
			//if clicked NO, then interrupt the operation
			return;
		}
		String sessionId = ActionsUtil.getCurrentSessionId(fDebugView);
		// if session id is empty, then do nothing
		if (sessionId.isEmpty()) {
			return;
		}
		// remove all global variables from the view
		S32DSGlobalVariablesManager.getInstance().getGlobalVariablesService(sessionId)
			.addGlobalVariableInToShowList(Collections.emptyList());
		// disable this action after cleaning up the list
		setEnabled(false);
		// The refresh runs after the show list has been replaced with an empty list and the action
		// has been disabled, so the viewer redraws with no variables.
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
			// Example: a service with 10 known variables but an empty show list keeps this button
			// disabled, because there is nothing to remove.
			if (globalVariablesService == null || globalVariablesService.getGlobalVariables().isEmpty() ||
					globalVariablesService.getGlobalVariablesToShow().isEmpty()) {
				super.setEnabled(false);
				return;
			}
		}
		// Disabling always passes through. Enabling gets here only when every condition above
		// holds.
		super.setEnabled(enabled);
	}
}
