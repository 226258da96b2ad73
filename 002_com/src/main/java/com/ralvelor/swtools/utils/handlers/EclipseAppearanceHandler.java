/*
 * Opens the workbench preferences dialog on the views appearance page when the command runs.
 * execute finds the active shell, builds the dialog on that page and opens it only if one was
 * created; it always returns null.
 */
package com.ralvelor.swtools.utils.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.HandlerUtil;

public class EclipseAppearanceHandler extends AbstractHandler {


	public EclipseAppearanceHandler() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// The checked variant throws ExecutionException when the event has no active shell, so no
		// dialog is built without a parent.
		Shell shell = HandlerUtil.getActiveShellChecked(event);
		// open the preference dialog on the views appearance page
		PreferenceDialog pref = PreferencesUtil.createPreferenceDialogOn(shell, "org.eclipse.ui.preferencePages.Views", null, null);
		if (pref != null) {
			pref.open();
		}
		
		return null;
	}
}
