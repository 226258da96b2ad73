/*
 * Lets the user pick an expansion header for the project selected in the MUX view, and opens the
 * routing dialog for that header when a board is already connected to it. The apply dialog blocks
 * until it is closed, and only then is its chosen header read. A null header therefore ends the
 * command: no view is shown, no event is fired and no routing dialog opens.
 */
package com.ralvelor.swtools.mux.handlers;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.ApplyExpansionBoardDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.ExpansionBoardRoutingDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ApplyExpansionBoardHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		Shell shell = HandlerUtil.getActiveShell(event);
		ProjectPE project = FoldableMUXViewCreator.getInstance().getSelectedProject();

		ApplyExpansionBoardDialog dialog = new ApplyExpansionBoardDialog(shell, project, null);
		dialog.open();

		ExpansionHeader header = dialog.getSelectedHeader();
		if (header != null)
		{
			// The expansion header view is opened before the listeners are told which header was
			// selected.
			PerspectivesHelper.showView("com.ralvelor.swtools.ui.targetcpu.views.ExpansionHeaderView");

			// 16 = UI event kind announcing the selected expansion header
			FoldableMUXViewCreator.getInstance().getConfigurationHelper().fireListeners(new UiEvent.Builder(16).setObject(header).build());
			// Boards are looked up by the header's full name. A header with no connected board
			// yields null, so no routing dialog is shown.
			ConnectedExpansionBoard connectedBoard = project.getConnectedExpansionBoard(header.getFullName());
			if (connectedBoard != null)
			{
				// The routing dialog gets the same configuration helper from the view singleton
				// that the header event was fired through.
				ExpansionBoardRoutingDialog routeDialog = new ExpansionBoardRoutingDialog(shell, project, connectedBoard, FoldableMUXViewCreator.getInstance().getConfigurationHelper());
				routeDialog.open();
			}
		}

		// Eclipse reserves the handler result, and every path here returns null.
		return null;
	}
}
