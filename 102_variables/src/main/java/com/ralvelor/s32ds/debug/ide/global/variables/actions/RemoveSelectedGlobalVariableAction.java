package com.ralvelor.s32ds.debug.ide.global.variables.actions;

import com.ralvelor.s32ds.debug.ide.global.variables.Activator;
import com.ralvelor.s32ds.debug.ide.global.variables.S32GlobalVariablesMessages;
import com.ralvelor.s32ds.debug.ide.global.variables.gdb.control.S32DSGlobalVariablesManager;

import java.util.Iterator;

import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.IExpressions.IExpressionDMContext;
import org.eclipse.cdt.dsf.debug.service.IExpressions2.ICastedExpressionDMContext;
import org.eclipse.cdt.dsf.ui.viewmodel.AbstractVMContext;
import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Action for removing selected global variables to be displayed from the Global Variables view
 *
 */
public class RemoveSelectedGlobalVariableAction extends Action {
	
	public static final String ACTION_ID = Activator.getInstance().getBundleId() + ".remove.selected.global.variable.action"; //$NON-NLS-1$

	private AbstractDebugView fDebugView;

	public RemoveSelectedGlobalVariableAction(AbstractDebugView view) {
		super(S32GlobalVariablesMessages.RemoveSelectedGlobalVariableAction_Name, AS_PUSH_BUTTON);
		this.fDebugView = view;
		setToolTipText(S32GlobalVariablesMessages.RemoveSelectedGlobalVariableAction_Name);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_REMOVE));
		setId(ACTION_ID);
		// Starts disabled, and nothing in this class enables it again.
		setEnabled(false);
	}
	
	@Override
	public void run() {
		String sessionId = ActionsUtil.getCurrentSessionId(fDebugView);
		// if session id is empty, then do nothing
		if (sessionId.isEmpty()) {
			return;
		}
		// The elements come from this view's own viewer, while the session ID comes from the
		// active debug context.
		ISelection selection = fDebugView.getViewer().getSelection();
		if (selection instanceof TreeSelection) {
			TreeSelection treeSelection = (TreeSelection)selection;
			Iterator<?> iterator = treeSelection.iterator();
			while (iterator.hasNext()) {
				Object object = iterator.next();
				// Selected elements that are not view-model contexts are skipped.
				if (object instanceof AbstractVMContext) {
					// get exact name of the global variable 
					AbstractVMContext dmvmNode = (AbstractVMContext)object;					
					// A casted variable's context holds the cast expression. Its parents are
					// searched for the first expression ancestor so the name matches a show-list
					// entry. If none is found, the casted context's expression is used.
					IExpressionDMContext dmContext = dmvmNode.getAdapter(IExpressionDMContext.class);
					if (dmContext instanceof ICastedExpressionDMContext) {
						// for a casted expression, take the expression context of its parents
						IDMContext[] idmContexts = ((ICastedExpressionDMContext) dmContext).getParents();
						IExpressionDMContext expressionDMContext = null;
						for (IDMContext idmContext : idmContexts) {
							expressionDMContext = 
									DMContexts.getAncestorOfType(idmContext, IExpressionDMContext.class);
							if (expressionDMContext != null) {
								dmContext = expressionDMContext;
								break;
							}
						}
					}
					// remove by exact name the global variable
					S32DSGlobalVariablesManager.getInstance().getGlobalVariablesService(sessionId)
						.removeFromToShowByName(dmContext.getExpression());
					// if no global variables remain to show
					if (S32DSGlobalVariablesManager.getInstance().getGlobalVariablesService(sessionId).getGlobalVariablesToShow().isEmpty()) {
						//disable RemoveAllGlobalVariablesAction action
						fDebugView.getAction(RemoveAllGlobalVariablesAction.ACTION_ID).setEnabled(false);
					}
				}
			}
			// after removing the selected global variables, refresh to show the changes		
			fDebugView.getViewer().refresh();
		}
	}
}
