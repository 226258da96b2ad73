// Stand-in for EMF's DiagnosticDialog (org.eclipse.emf.common.ui, not served by Maven Central): shows an EMF
// Diagnostic, with its children as details, in a JFace error dialog.
package org.eclipse.emf.common.ui.dialogs;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

public class DiagnosticDialog extends ErrorDialog {

	public DiagnosticDialog(Shell parentShell, String title, String message, Diagnostic diagnostic, int severityMask) {
		super(parentShell, title, message, BasicDiagnostic.toIStatus(diagnostic), severityMask);
	}

	/** Opens the dialog for a problem of any severity and returns the code of the button pressed. */
	public static int openProblem(Shell parentShell, String title, String message, Diagnostic diagnostic) {
		int mask = Diagnostic.OK | Diagnostic.INFO | Diagnostic.WARNING | Diagnostic.ERROR | Diagnostic.CANCEL;
		return new DiagnosticDialog(parentShell, title, message, diagnostic, mask).open();
	}
}
