/*
 * Wraps a name/value KeyValueDialog so the user can add or edit one C define, checked by the
 * validator passed in. Callers may set a starting name and value, then call getDefine, which opens
 * the dialog and builds a new define from the pair entered.
 */
package com.ralvelor.s32ds.mdt.ide.c.ui;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.c.defines.impl.CDefineImpl;
import com.ralvelor.s32ds.ext.rcp.jface.KeyValueDialog;
import com.ralvelor.s32ds.ext.rcp.jface.KeyValueValidator;
import com.ralvelor.s32ds.mdt.ide.c.internal.ui.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class CDefineEditorDialog {

	public static final String ADD_DEFINE_TITLE = Messages.CDefineEditorDialog_add_define;
	public static final String EDIT_DEFINE_TITLE = Messages.CDefineEditorDialog_edit_define;

	private final KeyValueDialog dialog;

	public CDefineEditorDialog(Shell parent, String title, KeyValueValidator<String, String> defineValidator) {
		dialog = new KeyValueDialog(parent, title, defineValidator);
		dialog.setContinueMessage(Messages.CDefineEditorDialog_continue_anyway);
		dialog.setHelpAvailable(false);
	}

	public void setName(String name) {
		dialog.setName(name);
	}

	public void setValue(String value) {
		dialog.setValue(value);
	}

	/**
	 * 
	 * @return configured define or {@code null}
	 */
	public CDefine getDefine() {
		// Any result other than OK, such as cancel or closing the window, gives null, so callers
		// can tell that no define was made.
		if (dialog.open() != Dialog.OK) {
			return null;
		}
		return new CDefineImpl(dialog.getName(), dialog.getValue());
	}

}
