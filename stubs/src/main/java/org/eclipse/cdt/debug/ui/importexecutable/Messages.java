// Stand-in for CDT's import-executable wizard texts (the ones the parts show).
package org.eclipse.cdt.debug.ui.importexecutable;

public final class Messages {

	public static final String AbstractImportExecutableWizard_windowTitle = "Import Executable"; //$NON-NLS-1$
	public static final String AbstractImportExecutableWizard_CreateLaunchConfiguration = "Create Launch Configuration"; //$NON-NLS-1$
	public static final String ImportExecutablePageTwo_ChooseExisting = "Choose an existing project or create a new one."; //$NON-NLS-1$

	private Messages() {
	}
}
