/*
 * Shows a modal dialog for editing the debugger's vlk_config.ini settings: working mode, server
 * host and port, whether logging is on, and the logging verbosity. createDialogArea finds the
 * config file paths from the descriptors whose mode is APPLICATION or HSE, builds the widgets and
 * fills them from the application file. okPressed runs validateInput, then rewrites the
 * application file and, when an HSE descriptor exists, the HSE file with the same five values
 * before closing. The widget and path fields are set in createDialogArea and read later by
 * okPressed and validateInput, so the dialog area must be built before OK can be handled.
 */
package com.ralvelor.s32ds.debug.ide.volkano.ui;

import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.volkano.VolkanoDescriptor;
import com.ralvelor.s32ds.debug.ide.volkano.VolkanoRepresenter;
import com.ralvelor.s32ds.debug.ide.volkano.VolkanoUtil;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoActivator;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoLoggingVerbosityTypes;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoUIMessage;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoWorkingModes;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class VolkanoSettingsDialog extends Dialog {

	/**
	 * Keys read from and written to the config file; their order in updateValuesInConfigFile fixes
	 * the line order of the written file.
	 */
	private static final String WORKING_MODE = "WORKING_MODE"; //$NON-NLS-1$
	private static final String SERVER_HOSTNAME = "SERVER_HOSTNAME"; //$NON-NLS-1$
	private static final String SERVER_PORT = "SERVER_PORT"; //$NON-NLS-1$
	private static final String LOGGING_ENABLED = "LOGGING_ENABLED"; //$NON-NLS-1$
	private static final String LOGGING_VERBOSITY = "LOGGING_VERBOSITY"; //$NON-NLS-1$

	/**
	 * Accepts only letters, digits, dots and hyphens, so "my-host.local" passes and "host_1"
	 * fails; the empty string matches too, but validateInput rejects it before this check.
	 */
	private static final String HOST_NAME_FORMAT = "^[a-zA-Z0-9.-]*$"; //$NON-NLS-1$
	/**
	 * Digits only, so "+8080" or " 8080" is rejected before any parsing is tried.
	 */
	private static final String PORT_FORMAT = "^[0-9]*$"; //$NON-NLS-1$
	/**
	 * Both bounds are inclusive: 1024 and 65535 pass, 1023 and 65536 fail.
	 */
	private static final int MAXIMUM_PORT_VALUE = 65535;
	private static final int MINIMUM_PORT_VALUE = 1024;

	private Text textHostName;
	private Text textPort;
	private Button btnLogging;
	private Combo cmbWorkingMode;
	private Combo cmbLogging;

	/**
	 * Values taken from the widgets; validateInput fills hostName, port and workingMode with the
	 * raw text, and okPressed then sets them again, with workingMode lowercased.
	 */
	private String workingMode;
	private String hostName;
	private String port;
	private String verbosity;
	private String enabled;

	private Path volkanoPath;
	private Path volkanoHSEPath;
	private String volkanoLocation;
	private String volkanoHSELocation;

	/**
	 * Set to false in the constructor and returned by isCanceled().
	 */
	private boolean isCanceled;
	/**
	 * True when an HSE descriptor was found; okPressed writes the second config file only in that
	 * case.
	 */
	private boolean isHSE;

	private List<VolkanoDescriptor> descriptors = new ArrayList<>();

	public VolkanoSettingsDialog(Shell parent) {
		super(parent);
		isCanceled = false;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(1, false));

		Font systemFont = Display.getDefault().getSystemFont();
		FontData[] fontData = systemFont.getFontData();

		// Row height hint is twice the height of the first system font entry, e.g. a 9-point font
		// gives 18; it stays 0 when there is no font data.
		int heightHint = 0;
		if (fontData != null && fontData.length > 0) {
			heightHint = fontData[0].getHeight() * 2;
		}

		GridData dataParent = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		Composite cmps = new Composite(parent, SWT.NONE);
		cmps.setLayout(new GridLayout(3, false));
		cmps.setLayoutData(dataParent);

		GridData dataWorkingModeGroup = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		dataWorkingModeGroup.heightHint = heightHint;
		dataWorkingModeGroup.widthHint = 50;

		GridData dataRight = new GridData(SWT.FILL, SWT.FILL, true, true, (5 - 1), 1);
		dataRight.heightHint = heightHint;
		dataRight.widthHint = 250;

		/* Working mode group */
		Group groupWorkingMode = new Group(cmps, SWT.NONE);
		groupWorkingMode.setText("Working mode");
		// The group spans four columns and uses a four-column grid inside; each label takes one
		// column and each field takes 5 - 2 = 3, so every row holds exactly one label and one
		// field.
		groupWorkingMode.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, (5 - 1), 1));
		groupWorkingMode.setLayout(new GridLayout((5 - 1), false));

		/* Working mode combo box */
		Label lblWorkingMode = new Label(groupWorkingMode, SWT.NONE);
		lblWorkingMode.setText(VolkanoUIMessage.Volkano_label_mode);
		lblWorkingMode.setLayoutData(dataWorkingModeGroup);

		cmbWorkingMode = new Combo(groupWorkingMode, SWT.READ_ONLY);
		cmbWorkingMode.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, (5 - 2), 1));
		cmbWorkingMode.setItems(VolkanoWorkingModes.getWorkingModes().toArray(new String[0]));
		// Managed mode greys out host and port, because validateInput skips their checks in that
		// mode and reloads them from the file.
		cmbWorkingMode.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (cmbWorkingMode.getText().equals(VolkanoWorkingModes.MANAGED_MODE.getName())) {
					textHostName.setEnabled(false);
					textPort.setEnabled(false);
				} else {
					textHostName.setEnabled(true);
					textPort.setEnabled(true);
				}
			}
		});

		/* Extract volkano descriptors */
		descriptors = VolkanoRepresenter.getDescriptors();
		// Assumed true and cleared only when no descriptor has mode HSE.
		isHSE = true;
		try {
			// Takes the first descriptor whose mode is APPLICATION, ignoring case, passes its
			// location through DebuggerUtils.substitute and appends vlk_config.ini. With no such
			// descriptor get(0) throws IndexOutOfBoundsException, which the catch below logs, and
			// the HSE lookup is skipped.
			volkanoPath = Paths.get(DebuggerUtils
					.substitute(descriptors.stream().filter(d -> d.getMode().equalsIgnoreCase("APPLICATION")) //$NON-NLS-1$
							.collect(Collectors.toList()).get(0).getLocation()),
					"vlk_config.ini"); //$NON-NLS-1$
			volkanoLocation = volkanoPath.toString();

			// The HSE path is built the same way from the first HSE descriptor.
			if (descriptors.stream().anyMatch(d -> d.getMode().equalsIgnoreCase("HSE"))) { //$NON-NLS-1$
				volkanoHSEPath = Paths
						.get(DebuggerUtils
								.substitute(descriptors.stream().filter(d -> d.getMode().equalsIgnoreCase("HSE")) //$NON-NLS-1$
										.collect(Collectors.toList()).get(0).getLocation()),
								"vlk_config.ini"); //$NON-NLS-1$
				volkanoHSELocation = volkanoHSEPath.toString();
			} else {
				isHSE = false;
			}
		} catch (IndexOutOfBoundsException ex) {
			VolkanoActivator.getBundle().logError(ex.getMessage());
		}

		/* Host name text box */
		Label lblHostName = new Label(groupWorkingMode, SWT.NONE);
		lblHostName.setText(VolkanoUIMessage.Volkano_label_host);
		lblHostName.setLayoutData(dataWorkingModeGroup);

		textHostName = new Text(groupWorkingMode, SWT.BORDER);
		textHostName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, (5 - 2), 1));
		// Host, port, mode and logging values are all read from the application file only; the HSE
		// file is never read here.
		textHostName.setText(VolkanoUtil.getValueFromFile(volkanoLocation, SERVER_HOSTNAME));

		/* Port text box */
		Label lblPort = new Label(groupWorkingMode, SWT.NONE);
		lblPort.setText(VolkanoUIMessage.Volkano_label_port);
		lblPort.setLayoutData(dataWorkingModeGroup);

		textPort = new Text(groupWorkingMode, SWT.BORDER);
		textPort.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, (5 - 2), 1));
		textPort.setText(VolkanoUtil.getValueFromFile(volkanoLocation, SERVER_PORT));

		String currentWorkingMode = VolkanoUtil.getValueFromFile(volkanoLocation, WORKING_MODE);
		// Only the managed mode name, in any case, selects managed mode and disables host and
		// port; any other stored value falls back to client mode.
		if (currentWorkingMode.equalsIgnoreCase(VolkanoWorkingModes.MANAGED_MODE.getName())) {
			cmbWorkingMode.select(VolkanoWorkingModes.MANAGED_MODE.getIndex());
			textHostName.setEnabled(false);
			textPort.setEnabled(false);
		} else {
			cmbWorkingMode.select(VolkanoWorkingModes.CLIENT_MODE.getIndex());
		}

		/* Logging group */
		Group groupLogging = new Group(cmps, SWT.NONE);
		groupLogging.setText("Logging");
		// Same four-column layout as the working mode group: one label column and a three-column
		// control on each row.
		groupLogging.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, (5 - 1), 1));
		groupLogging.setLayout(new GridLayout((5 - 1), false));

		GridData dataLoggingGroup = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		dataLoggingGroup.heightHint = heightHint;
		dataLoggingGroup.widthHint = 70;

		/* Logging checkbox */
		Label lblLogging = new Label(groupLogging, SWT.NONE);
		lblLogging.setText(VolkanoUIMessage.Volkano_label_logging);
		lblLogging.setLayoutData(dataLoggingGroup);

		btnLogging = new Button(groupLogging, SWT.CHECK);
		btnLogging.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, (5 - 2), 1));

		/* Verbosity combo box */
		Label lblVerbosity = new Label(groupLogging, SWT.NONE);
		lblVerbosity.setText(VolkanoUIMessage.Volkano_label_verbosity);
		lblVerbosity.setLayoutData(dataLoggingGroup);

		cmbLogging = new Combo(groupLogging, SWT.READ_ONLY);
		cmbLogging.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, (5 - 2), 1));
		cmbLogging.setItems(VolkanoLoggingVerbosityTypes.getVerbosityTypes().toArray(new String[0]));

		String verbosityValue = VolkanoUtil.getValueFromFile(volkanoLocation,
				LOGGING_VERBOSITY);
		// ERROR and DEBUG are matched ignoring case; any other stored value selects INFO.
		if (verbosityValue.equalsIgnoreCase(VolkanoLoggingVerbosityTypes.ERROR.getName())) {
			cmbLogging.select(VolkanoLoggingVerbosityTypes.ERROR.getIndex());
		} else if (verbosityValue.equalsIgnoreCase(VolkanoLoggingVerbosityTypes.DEBUG.getName())) {
			cmbLogging.select(VolkanoLoggingVerbosityTypes.DEBUG.getIndex());
		} else {
			cmbLogging.select(VolkanoLoggingVerbosityTypes.INFO.getIndex());
		}

		String loggingEnabled = VolkanoUtil.getValueFromFile(volkanoLocation,
				LOGGING_ENABLED);
		// Only the text "true", in any case, turns logging on; the verbosity combo starts enabled
		// exactly when the checkbox is checked.
		btnLogging.setSelection(loggingEnabled.equalsIgnoreCase("true")); //$NON-NLS-1$
		cmbLogging.setEnabled(loggingEnabled.equalsIgnoreCase("true")); //$NON-NLS-1$

		btnLogging.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Keeps the verbosity combo enabled only while the logging checkbox is checked.
				cmbLogging.setEnabled(btnLogging.getSelection());
			}
		});

		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(VolkanoUIMessage.Volkano_settings_dialog_title);

		// The title bar icon is looked up by the "S32DS_ICON" key in the bundle.
		Image icon = VolkanoActivator.getBundle().getImage("S32DS_ICON"); //$NON-NLS-1$
		newShell.setImage(icon);
	}

	@Override
	protected void okPressed() {
		// When validation fails an error has already been shown and close() is not called, so the
		// dialog stays open for correction.
		if (validateInput()) {
			// Stored in lowercase; createDialogArea compares the mode ignoring case, so it reads
			// the value back correctly.
			workingMode = cmbWorkingMode.getText().toLowerCase();
			hostName = textHostName.getText();
			port = textPort.getText();
			verbosity = cmbLogging.getText();
			// Written as "true" or "false", which createDialogArea reads back with a
			// case-insensitive match.
			enabled = String.valueOf(btnLogging.getSelection());

			/* Write displayed values to the volkano application mode configuration file */
			updateValuesInConfigFile(workingMode, hostName, port, enabled, verbosity,
					volkanoLocation);

			/* If HSE is found, write the displayed values to its configuration file too */
			if (isHSE) {
				// The HSE file gets exactly the same values as the application file.
				updateValuesInConfigFile(workingMode, hostName, port, enabled, verbosity,
						volkanoHSELocation);
			}
			close();
		}
	}

	/**
	 * Checks run in order and the first failure shows its error and returns false: empty fields,
	 * host format, port digits, then port range. In managed mode every check is skipped and the
	 * host and port fields are reset from the application file, so the stored values are written
	 * back unchanged.
	 */
	private boolean validateInput() {
		hostName = textHostName.getText();
		port = textPort.getText();
		workingMode = cmbWorkingMode.getText();

		// Compares the exact combo text with the managed mode name; the read-only combo can only
		// hold names from getWorkingModes().
		if (!workingMode.equals(VolkanoWorkingModes.MANAGED_MODE.getName())) {
			if (hostName.isEmpty() || port.isEmpty()) {
				MessageDialog.openError(getShell(),
						VolkanoUIMessage.Volkano_settings_dialog_error_title,
						VolkanoUIMessage.Volkano_empty_input_fields);
				return false;
			}

			if (!hostName.matches(HOST_NAME_FORMAT)) {
				MessageDialog.openError(getShell(),
						VolkanoUIMessage.Volkano_settings_dialog_error_title,
						VolkanoUIMessage.Volkano_invalid_host_name_error);
				return false;
			}

			if (!port.matches(PORT_FORMAT)) {
				MessageDialog.openError(getShell(),
						VolkanoUIMessage.Volkano_settings_dialog_error_title,
						VolkanoUIMessage.Volkano_invalid_port_error);
				return false;
			}

			/* Digit strings too long for an int are out of range as well */
			int portValue;
			// For example "80" parses to 80 and fails the lower bound, "8080" passes, and
			// "99999999999" overflows int, becomes -1 and also fails the lower bound.
			try {
				portValue = Integer.parseInt(port);
			} catch (NumberFormatException e) {
				portValue = -1;
			}
			if ((portValue > MAXIMUM_PORT_VALUE)
					|| (portValue < MINIMUM_PORT_VALUE)) {
				MessageDialog.openError(getShell(),
						VolkanoUIMessage.Volkano_settings_dialog_error_title,
						VolkanoUIMessage.Volkano_port_value_error);
				return false;
			}
		} else {
			// The disabled fields may still show edits from before managed mode was chosen, so
			// they are restored to the stored values, which okPressed then writes.
			textHostName.setText(VolkanoUtil.getValueFromFile(volkanoLocation,
					SERVER_HOSTNAME));
			textPort
					.setText(VolkanoUtil.getValueFromFile(volkanoLocation, SERVER_PORT));
		}

		return true;
	}

	/**
	 * FileWriter replaces the whole file, so any keys other than these five are lost. The
	 * LinkedHashMap keeps insertion order, giving lines like "WORKING_MODE=managed" then
	 * "SERVER_HOSTNAME=...", each ending in "\n" whatever the platform.
	 */
	private void updateValuesInConfigFile(String workingMode, String host, String port, String enabled,
			String verbosity, String filePath) {
		LinkedHashMap<String, String> updatedValues = new LinkedHashMap<>();

		updatedValues.put(WORKING_MODE, workingMode);
		updatedValues.put(SERVER_HOSTNAME, host);
		updatedValues.put(SERVER_PORT, port);
		updatedValues.put(LOGGING_ENABLED, enabled);
		updatedValues.put(LOGGING_VERBOSITY, verbosity);

		try (FileWriter fileWriter = new FileWriter(filePath)) {
			for (String key : updatedValues.keySet()) {
				fileWriter.write(String.format("%s=%s\n", key, updatedValues.get(key))); //$NON-NLS-1$
			}
		} catch (IOException ioe) {
			// Write failures are logged and shown to the user, and okPressed still closes the dialog.
			VolkanoActivator.getBundle().logError(ioe.getMessage());
			// The error dialog shows the exception's own message as its text.
			MessageDialog.openError(getShell(), VolkanoUIMessage.Volkano_settings_dialog_error_title,
					ioe.getMessage());
		}
	}

	/**
	 * Returns the flag set in the constructor; nothing in this class changes it afterwards.
	 */
	public boolean isCanceled() {
		return isCanceled;
	}
}
