/*
 * Pastes clipboard items into the component selected in the MUX view, leaving the clipboard
 * reading to the inherited addItemsfromClipboard. Only selections that are also IPEProjectObject
 * are accepted. Any other selection, or none, makes the command a no-op.
 */
package com.ralvelor.swtools.mux.handlers;

import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.APasteRowHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler which adds items from the clipboard into the selected component.
 */
public class PasteRowHandler extends APasteRowHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IComponent selComp = FoldableMUXViewCreator.getInstance().getSelectedComponent();
		if (selComp instanceof IPEProjectObject)
		{
			Shell shell = HandlerUtil.getActiveShell(event);
			// Without an active shell a null display is passed on, and the parent method handles
			// that case.
			Display display = (shell != null) ? shell.getDisplay() : null;
			addItemsfromClipboard(display, (IPEProjectObject) selComp);
		}
		return null;
	}
}
