/*
 * Resolves the debug session ID behind the active debug context of a view's workbench window. It
 * returns an empty string when that context is not a tree selection whose first element is a DSF
 * view-model context.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.actions;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.IDMVMContext;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.debug.ui.contexts.IDebugContextService;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;

/**
 * Provides methods for action classes.
 *
 */
public class ActionsUtil {
	
	private ActionsUtil() {}
	
	/**
	 * Returns the session ID of the selected element
	 * 
	 * @param fDebugView
	 * @return session ID
	 */
	public static String getCurrentSessionId(IDebugView fDebugView) {
		// The empty string is the "no session" result, and callers test it with isEmpty rather
		// than checking for null.
		String sessionId = ""; //$NON-NLS-1$
		IDebugContextService debugContextService = 
				DebugUITools.getDebugContextManager().getContextService(fDebugView.getSite().getWorkbenchWindow());
		ISelection selection = debugContextService.getActiveContext();
		if (selection instanceof TreeSelection) {
			TreeSelection treeSelection = (TreeSelection)selection;
			// Only the first selected element is inspected, and any other elements in a multiple
			// selection are ignored.
			if (treeSelection.getFirstElement() instanceof IDMVMContext) {
				IDMVMContext abstractDMVMNode = (IDMVMContext)treeSelection.getFirstElement();
				IDMContext idmContext = abstractDMVMNode.getAdapter(IDMContext.class);
				sessionId = idmContext.getSessionId();
			}
		}
		return sessionId;
	}
}
