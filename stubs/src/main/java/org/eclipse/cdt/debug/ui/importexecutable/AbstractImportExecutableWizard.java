// Stand-in for CDT's AbstractImportExecutableWizard: a wizard importing executables into a
// project; the default project name comes from the first selected executable.
package org.eclipse.cdt.debug.ui.importexecutable;

import java.io.File;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AbstractImportExecutableWizard extends Wizard implements INewWizard {

	private String[] selectedExecutables = new String[0];

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(Messages.AbstractImportExecutableWizard_windowTitle);
		setNeedsProgressMonitor(true);
	}

	/** The name of the first selected executable without its extension, or an empty string. */
	public String getDefaultProjectName() {
		if (selectedExecutables.length == 0) {
			return ""; //$NON-NLS-1$
		}
		String name = new File(selectedExecutables[0]).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
