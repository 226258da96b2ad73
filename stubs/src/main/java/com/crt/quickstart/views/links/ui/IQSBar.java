// Stand-in for the Quick Start panel's link bar (com.crt.quickstart.views.links.ui.IQSBar) of the host IDE:
// the bar that shows the links and tells them the workbench selection.
package com.crt.quickstart.views.links.ui;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;

public interface IQSBar {

	/** The shell the bar is shown in. */
	Shell getShell();

	/** The workbench selection the links act on. */
	ISelection getSelection();
}
