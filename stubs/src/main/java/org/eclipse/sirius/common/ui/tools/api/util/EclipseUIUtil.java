// Stand-in for Sirius's EclipseUIUtil (no registry serves Sirius): finds parts of the running
// workbench.
package org.eclipse.sirius.common.ui.tools.api.util;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public final class EclipseUIUtil {

	private EclipseUIUtil() {
	}

	/**
	 * Returns the active editor of the active page of the active window, or null when there is
	 * none or no workbench runs.
	 */
	public static IEditorPart getActiveEditor() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		return page == null ? null : page.getActiveEditor();
	}
}
