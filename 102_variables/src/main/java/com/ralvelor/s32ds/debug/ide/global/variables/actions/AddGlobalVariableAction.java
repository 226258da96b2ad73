/*
 * A push-button action that opens AddGlobalVariableDialog for the current debug session. It
 * resolves the session, reads the launch's project name to give the dialog a project preference
 * scope, and passes it the session service's path-to-variables map and current show list. On OK it
 * sends the chosen variables to the service, asks RemoveAllGlobalVariablesAction to enable itself,
 * and refreshes the view. setEnabled refuses to enable the button when no session is active or
 * when the service has no global variables.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.actions;

import com.ralvelor.s32ds.debug.ide.global.variables.Activator;
import com.ralvelor.s32ds.debug.ide.global.variables.S32GlobalVariablesMessages;
import com.ralvelor.s32ds.debug.ide.global.variables.gdb.control.IGlobalVariablesService;
import com.ralvelor.s32ds.debug.ide.global.variables.gdb.control.S32DSGlobalVariablesManager;
import com.ralvelor.s32ds.debug.ide.global.variables.model.GlobalVariableModel;
import com.ralvelor.s32ds.debug.ide.global.variables.view.AddGlobalVariableDialog;

import java.util.Map;
import java.util.SortedSet;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Action for adding global variables to be displayed in the Global Variables view
 *
 */
public class AddGlobalVariableAction extends Action {
	
	/**
	 * The ID is built from Activator.getInstance(), so this class must first load only after the
	 * bundle has started.
	 */
	public static final String ACTION_ID = Activator.getInstance().getBundleId() + ".add.global.variables"; //$NON-NLS-1$

	private IDebugView fDebugView;
	
	public AddGlobalVariableAction(IDebugView view) {
		super(S32GlobalVariablesMessages.AddGlobalVariableAction_Name, AS_PUSH_BUTTON);
		this.fDebugView = view;
		setToolTipText(S32GlobalVariablesMessages.AddGlobalVariableAction_Name);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_ADD));
		setId(ACTION_ID);
	}
	
	@Override
	public void runWithEvent(Event event) {
		String sessionId = ActionsUtil.getCurrentSessionId(fDebugView);
		// if session id is empty, then do nothing
		if (sessionId.isEmpty()) {
			return;
		}
		// get launch configuration from session
		DsfSession session = DsfSession.getSession(sessionId);
		// The launch is taken from the session's model adapter, and its launch configuration
		// supplies the project name.
		ILaunch launch = (ILaunch)session.getModelAdapter(ILaunch.class);
		String projectName = ""; //$NON-NLS-1$
		try {
			// If the project attribute is unset, the "" default leaves projectName empty, so
			// projectScope stays null.
			projectName = launch.getLaunchConfiguration().getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
		} catch (CoreException e) {
			// On a CoreException the error is logged and projectName stays empty, so the dialog
			// still opens with a null scope.
			Activator.getInstance().logError(e.getMessage(), e);
		}
		// create a scope of the launched project, if a project is set
		ProjectScope projectScope = null;
		if (!projectName.isEmpty()) {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			projectScope = new ProjectScope(project);
		}
		// get information about its own global variables
		Map<String, SortedSet<GlobalVariableModel>> path2globalVariables = 
				S32DSGlobalVariablesManager.getInstance().getGlobalVariablesService(sessionId).getPath2GlobalVariables();
		// create a dialog for listing global variables
		AddGlobalVariableDialog globalVariableDialog = new AddGlobalVariableDialog(
				fDebugView.getSite().getShell(), path2globalVariables, 
				S32DSGlobalVariablesManager.getInstance().getGlobalVariablesService(sessionId).getGlobalVariablesToShow(), 
				projectScope);
		
		// Only OK changes the service. Cancel leaves the show list as it was. Calling
		// setEnabled(true) on RemoveAll goes through that action's own checks, so it enables only
		// if the show list is now non-empty.
		if (globalVariableDialog.open() == Window.OK) {
			//add variables to service
			S32DSGlobalVariablesManager.getInstance().getGlobalVariablesService(sessionId).
					addGlobalVariableInToShowList(globalVariableDialog.getAddedGlobalVariables());
			// enable action RemoveAllGlobalVariablesAction
			fDebugView.getAction(RemoveAllGlobalVariablesAction.ACTION_ID).setEnabled(true);
			// refresh to view changes
			fDebugView.getViewer().refresh();
		}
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
			// A null service means the manager has none for this session. An empty variable list
			// gives nothing to add, so the button stays disabled.
			if (globalVariablesService == null || globalVariablesService.getGlobalVariables().isEmpty()) {
				super.setEnabled(false);
				return;
			}
		}
		// Disabling always reaches here. Enabling reaches here only after both checks above pass.
		super.setEnabled(enabled);
	}
}
