package com.ralvelor.swtools.utils.preferences;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Generic Preference Dialog for Tools, to use as an Eclipse Dialog
 */
public class KEPreferenceDialog extends Dialog
{
	static final long serialVersionUID = 1L;

	/**
	 * Restore defaults button id
	 */
	private final static int	RESTORE_DEFAULTS	= 1 << 10;

	/**
	 * PreferenceHelper is the backend to lists content of preference with its getter and setter
	 */
	KEPreferenceHelper helper = new KEPreferenceHelper( canFinish -> getButton( IDialogConstants.OK_ID ).setEnabled( canFinish ) );

	/**
	 * The constructor.
	 * 
	 * @param parentShell
	 *            shell of parent
	 */
	public KEPreferenceDialog(final Shell parentShell)
	{
		super( parentShell );
	}

	@Override
	protected void configureShell(final Shell newShell)
	{
		super.configureShell( newShell );
		// The title comes from the localized messages.
		newShell.setText( Messages.get().KEPreferenceDialog_Preferences );
	}

	@Override
	protected Control createDialogArea(final Composite parent)
	{
		final Composite container = (Composite) super.createDialogArea( parent );

		// The helper builds its controls inside the base dialog-area composite.
		helper.createContents( container);
		return container;
	}

	@Override
	protected void createButtonsForButtonBar(final @NonNull Composite parent) 
	{		
		// The helper's validity callback calls getButton(OK_ID), which exists only after this call
		// creates the OK button.
		super.createButtonsForButtonBar( parent);

		// 1 << 10 = 1024 is routed to restoreDefaultsPressed by buttonPressed.
		final Button restore = createButton( parent, 
				RESTORE_DEFAULTS, Messages.get().KEPreferenceDialog_RestoreDefault, false );
		SWTFactoryProxy.INSTANCE.setTestId( restore, "PreferenceRestoreDefaults" );
	}

	@Override
	protected void buttonPressed(final int buttonId)
	{
		if( buttonId == RESTORE_DEFAULTS)
		{
			restoreDefaultsPressed();
		}
		// The base class only acts on the OK and Cancel ids, so Restore Defaults leaves the dialog
		// open.
		super.buttonPressed( buttonId );
	}

	/**
	 * Callback to handle the pressed of Restore default button
	 */
	private void restoreDefaultsPressed()
	{
		helper.resetDefault();
	}

	@Override
	protected void okPressed()
	{
		// Values are stored and listeners notified before super.okPressed closes the dialog.
		helper.apply();
		KEPreferences.firePreferencesChanged();
		super.okPressed();
	}
}
