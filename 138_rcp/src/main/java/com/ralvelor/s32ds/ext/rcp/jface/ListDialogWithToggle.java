package com.ralvelor.s32ds.ext.rcp.jface;

import java.util.Collection;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * A message dialog that lists items under its message and may show a toggle. The return code is
 * the id of the button pressed: the standard id for a standard label (e.g. YES_ID for YES_LABEL),
 * otherwise {@link IDialogConstants#INTERNAL_ID} plus the button index.
 */
public class ListDialogWithToggle extends MessageDialogWithToggle {

	private static final int LIST_HEIGHT_HINT = 150;

	private final Collection<?> items;
	private final boolean withToggle;

	public ListDialogWithToggle(Shell parentShell, String dialogTitle, String message, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex, String toggleMessage, boolean toggleState,
			boolean withToggle, Collection<?> items) {
		super(parentShell, dialogTitle, null, message, dialogImageType, dialogButtonLabels, defaultIndex,
				toggleMessage, toggleState);
		this.items = items;
		this.withToggle = withToggle;
	}

	/**
	 * Lists the items, one a line, in their iteration order.
	 */
	@Override
	protected Control createCustomArea(Composite parent) {
		List list = new List(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
		for (Object item : items) {
			list.add(String.valueOf(item));
		}
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		gridData.heightHint = LIST_HEIGHT_HINT;
		list.setLayoutData(gridData);
		return list;
	}

	@Override
	protected Button createToggleButton(Composite parent) {
		Button button = super.createToggleButton(parent);
		if (!withToggle) {
			button.setVisible(false);
			((GridData) button.getLayoutData()).exclude = true;
		}
		return button;
	}

	/**
	 * Opens the dialog with a toggle.
	 *
	 * @return the dialog, closed; its return code and toggle state tell the user's choice
	 */
	public static ListDialogWithToggle open(int kind, Shell parent, String title, String message,
			String toggleMessage, boolean toggleState, String[] buttonLabels, Collection<?> items) {
		ListDialogWithToggle dialog = new ListDialogWithToggle(parent, title, message, kind, buttonLabels, 0,
				toggleMessage, toggleState, true, items);
		dialog.open();
		return dialog;
	}

	/**
	 * Opens the dialog without a toggle.
	 *
	 * @return the dialog, closed; its return code tells the button pressed
	 */
	public static ListDialogWithToggle openWithoutToggle(int kind, Shell parent, String title, String message,
			String[] buttonLabels, Collection<?> items) {
		ListDialogWithToggle dialog = new ListDialogWithToggle(parent, title, message, kind, buttonLabels, 0, null,
				false, false, items);
		dialog.open();
		return dialog;
	}

	/**
	 * Opens a warning with an OK button and a toggle.
	 *
	 * @return the dialog, closed; its toggle state tells the user's choice
	 */
	public static ListDialogWithToggle openWarning(Shell parent, String title, String message, String toggleMessage,
			boolean toggleState, Collection<?> items) {
		return open(MessageDialog.WARNING, parent, title, message, toggleMessage, toggleState,
				new String[] { IDialogConstants.OK_LABEL }, items);
	}
}
