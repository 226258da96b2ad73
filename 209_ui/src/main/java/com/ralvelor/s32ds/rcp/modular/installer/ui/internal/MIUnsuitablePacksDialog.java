/*
 * Lists packs found unsuitable in a read-only text area, one per line as name, version and decoded
 * URI, with a check box whose state is stored as a preference when OK is pressed. The set is given
 * at construction and only read in createDialogArea. okPressed writes the box's value to the
 * shared modular preference node and flushes it through the activator before closing.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.internal;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.Preferences;

/**
 * Dialog for displaying unsuitable packs.
 */
public class MIUnsuitablePacksDialog extends Dialog {

	/**
	 * May be null, in which case the text area stays empty.
	 */
	private final Set<ModularPack> unsuitablePacks;
	private Text text;
	private Button checkBox;
	private static final int Y_SIZE = 300;
	private static final int X_SIZE = 600;
	private static final String UTF_8 = "UTF-8"; //$NON-NLS-1$


	public MIUnsuitablePacksDialog(Shell parentShell, Set<ModularPack> unsuitablePacks) {
		super(parentShell);
		this.unsuitablePacks = unsuitablePacks;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(MIMessages.MIShowUnsuitablePacksDialod_Title);
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		getShell().setSize(X_SIZE, Y_SIZE);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);

		Label topInfo = new Label(container, SWT.CENTER);
		topInfo.setText(MIMessages.MIShowUnsuitablePacksDialod_InfoText);

		text = new Text(container, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));

		if (unsuitablePacks != null) {
			// Each pack becomes "name version uri". A null name prints as "null" through
			// String.valueOf, and the set drops identical lines without keeping their order.
			Set<String> collect = unsuitablePacks.stream()
					.map(pack -> new StringBuilder(String.valueOf(pack.getName())).append(" ").append(pack.getVersion()).append(" ") //$NON-NLS-1$ //$NON-NLS-2$
							.append(encodeUri(pack.getUri())).toString())
					.filter(Objects::nonNull).collect(Collectors.toSet());

			text.setText(String.join(System.lineSeparator(), collect));
		}

		// The text is selected while the widget is still editable, and only then is the widget
		// switched to read-only.
		text.setEditable(true);
		text.selectAll();

		text.setEditable(false);

		checkBox = new Button(container, SWT.CHECK);
		checkBox.setText(MIMessages.MIShowUnsuitablePacksDialod_CheckBoxTitle);
		// The box is checked by default, so pressing OK without touching it stores true.
		checkBox.setSelection(true);

		return container;
	}

	/**
	 * Decodes an URI
	 * 
	 * @param uri
	 *            URI object
	 * @return Decoded URI, or null if decoding fails
	 */
	private String encodeUri(URI uri) {
		try {
			// Percent escapes are decoded as UTF-8, so "a%20b" becomes "a b".
			return URLDecoder.decode(uri.toString(), UTF_8);
		} catch (UnsupportedEncodingException e) {
			ModularInstallerUIActivator.getInstance().logError(e.getMessage());
		}
		return null;
	}

	@Override
	protected void okPressed() {
		// Saving is skipped when the check box was never created or is already disposed. Closing
		// the window without pressing OK never writes the preference.
		if ((checkBox != null) && !checkBox.isDisposed()) {
			Preferences pref = ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage();
			pref.putBoolean("showUnsuitablePacksDialod", checkBox.getSelection()); //$NON-NLS-1$
			ModularInstallerUIActivator.getInstance().savePreferences();
		}
		super.okPressed();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
	}

}
