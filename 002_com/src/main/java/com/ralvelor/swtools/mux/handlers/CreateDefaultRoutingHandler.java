/*
 * Opens the default-routing dialog for the project selected in the MUX view, parented to the
 * active shell. All routing work is left to the dialog.
 */
package com.ralvelor.swtools.mux.handlers;

import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.CreateDefaultRoutingDialog;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class CreateDefaultRoutingHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ProjectPE project = FoldableMUXViewCreator.getInstance().getSelectedProject();
		Shell shell = HandlerUtil.getActiveShell(event);

		CreateDefaultRoutingDialog dialog = new CreateDefaultRoutingDialog(shell, project);
		// The dialog's return code is not checked, so OK and Cancel both end the command the same
		// way.
		dialog.open();
		return null;
	}
}
