/*
 * Lets the user pick one workspace file for the first selected ApuImageInlet and stores that
 * file's project-qualified path, base name and extension on the inlet. Without an inlet in the
 * selection, or without an active workbench window, it does nothing.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.rcp.runtime.util.Strings;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.ui.dialogs.WorkspaceResourceDialog;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OpenImageInletPathDialogAction extends CreateProcessAction
{
	@Override
	public void execute(Collection<? extends EObject> selections, Map<String, Object> parameters)
	{
		final ApuImageInlet imageInlet = EObjects.firstOrNull(selections, ApuImageInlet.class);

		if (imageInlet == null) {
			return;
		}

		// The active window is null when there is none or when this is called off the UI thread,
		// so the picker only opens when a window exists.
		final IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		if (workbenchWindow != null)
		{
			Shell shell = workbenchWindow.getShell();
			// Arguments: no multiple selection, no initial selection and no viewer filters.
			IFile[] file = WorkspaceResourceDialog.openFileSelection(shell, "File Selection", "", false, null, null);

			// Only exactly one chosen file updates the inlet; any other result, such as an empty
			// array, leaves the inlet untouched.
			if (file.length == 1) {
				// For file img/a.png in project demo, the path becomes "demo/img/a.png". The name
				// is Strings.beforeDot applied to "a.png", and the type is "png", the extension
				// without its dot.
				imageInlet.setPath(file[0].getProject().getName() + "/" + file[0].getProjectRelativePath().toString());
				imageInlet.setImageName(Strings.beforeDot(file[0].getName()));
				imageInlet.setImageType(file[0].getFileExtension());
			}
		}
	}
}
