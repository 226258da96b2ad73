/*
 * Builds the Debugger tab of a launch configuration for a simulator-backed GDB session and moves
 * its settings between widgets and the configuration. createControl builds the hardware, GDB
 * client and simulator groups plus a thread-list checkbox. initializeFrom copies a
 * VLABSimulatorParams read from the configuration into the widgets. performApply gathers the
 * widgets into a fresh VLABSimulatorParams and writes it back. isValid reads the configuration
 * again and runs the attribute validator on it. All these methods share the widget fields, so
 * createControl must run before initializeFrom or performApply touch them.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.ui;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.debug.ide.core.AttributeReadingUtils;
import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.core.ErrorStatuses;
import com.ralvelor.s32ds.debug.ide.ui.SWTUtils;
import com.ralvelor.s32ds.debug.ide.vlab.validation.VLABSimulatorAttributesValidator;
import com.ralvelor.s32ds.debug.ide.vlab.validation.VLABSimulatorParams;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.eclipse.cdt.debug.gdbjtag.ui.GDBJtagImages;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.StringVariableSelectionDialog;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class VLABSimulatorDebuggerTab extends AbstractLaunchConfigurationTab {

	private static final int HOSTNAME_WIDTH_HINT = 442;

	private static final String TAB_NAME = "Debugger";

	/**
	 * Debugger id passed to every DebuggerUtils lookup here: the device/core list, the GDB client
	 * path and the initialization script path.
	 */
	private static final String VLAB_SIMULATOR_ID = "vlabSimulator";

	private Group hardware;

	/**
	 * Device and core are read-only labels, so the user can change them only through the
	 * device-and-core dialog; initializeFrom also sets them.
	 */
	private Label device;

	private Label core;

	private Text toolboxScriptName;

	private Group gdbClient;

	private Text clientExecutable;

	private Group gdbServer;

	private Button launchServer;

	private Text simulatorExecutable;

	private Text hostNameOrIp;

	private Text portNumber;

	private Text delayForInitialization;

	/**
	 * Checkboxes call updateLaunchConfigurationDialog directly, while text fields call
	 * scheduleUpdateJob, which defers the refresh so typing does not revalidate on every
	 * keystroke.
	 */
	private Button forceThreadListUpdateOnSuspend;

	@Override
	public void createControl(final Composite parent) {
		final ScrolledComposite scrolledComposite = SWTUtils.createScrolledComposite(parent);
		setControl(scrolledComposite);

		final Composite composite = new Composite(scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(composite);
		final GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		// The device dialog's listener writes clientExecutable, which is created only in the next
		// call; this works because the listener runs only after every group here has been built.
		createHardwareGroup(composite);
		createGdbClientGroup(composite);
		createVLABSimulatorGroup(composite);

		forceThreadListUpdateOnSuspend = SWTUtils.createButton(composite, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_force_thread_list_update_on_suspend, SWT.CHECK);
		forceThreadListUpdateOnSuspend.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		});
	}

	private void createHardwareGroup(final Composite parent) {
		hardware = SWTUtils.createGroup(parent, 7, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_hardware_group);

		final int hardwareInfoLabelsWidth = 150;
		SWTUtils.createLabel(hardware, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_device_label);
		// The placeholder text lasts only until initializeFrom replaces it with the stored device.
		device = SWTUtils.createFixedWidthLabel(hardware, "Select device", hardwareInfoLabelsWidth);
		SWTUtils.createLabel(hardware, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_core_label);
		core = SWTUtils.createFixedWidthLabel(hardware, "Select core", hardwareInfoLabelsWidth);

		final Button selectDeviceAndCore = SWTUtils.createButton(hardware, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_select_device_and_core_button, SWT.NONE);

		// Second row of the hardware group, holding the toolbox script field with its own Browse
		// and Variables buttons.
		final Composite local = SWTUtils.createGridCellComposite(hardware, 7, 4);
		SWTUtils.createLabel(local, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_toolbox_script_name_label);
		toolboxScriptName = SWTUtils.createWideText(local, SWT.SINGLE | SWT.BORDER, true, 1);
		toolboxScriptName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		selectDeviceAndCore.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final ILabelProvider decoratingProvider = WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider();
				final ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), decoratingProvider);
				dialog.setTitle(VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_select_target_device_and_core_dialog);
				dialog.setMessage(VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_select_target_device_and_core_dialog_hint);
				// Only one device/core pair can be chosen, and the filter text matches regardless
				// of case.
				dialog.setMultipleSelection(false);

				final DeviceCoreDescriptor[] deviceDebuggers = DebuggerUtils.retrieveDeviceCoreDebuggerDescriptors(VLAB_SIMULATOR_ID);
				dialog.setElements(deviceDebuggers);
				dialog.setIgnoreCase(true);

				// Choosing a pair overwrites the client executable and toolbox script with the
				// defaults for that core, discarding any hand-edited paths. Those setText calls
				// also fire the fields' modify listeners.
				if (dialog.open() == Window.OK) {
					final Object firstResult = dialog.getFirstResult();
					// Guards the cast, since getFirstResult returns a plain Object.
					if (firstResult instanceof DeviceCoreDescriptor) {
						final DeviceCoreDescriptor deviceCoreDescriptor = (DeviceCoreDescriptor) firstResult;

						device.setText(deviceCoreDescriptor.getDeviceId());
						core.setText(deviceCoreDescriptor.getName());
						clientExecutable.setText(DebuggerUtils.retrieveGdbClientVariable(DebuggerUtils.retrieveCoreType(deviceCoreDescriptor), VLAB_SIMULATOR_ID));
						toolboxScriptName.setText(DebuggerUtils.retrieveInitializationScriptPath(deviceCoreDescriptor, VLAB_SIMULATOR_ID));
					}
				}
				// Runs on Cancel too, so the dialog state is refreshed either way.
				updateLaunchConfigurationDialog();
			}
		});

		final Button browse = SWTUtils.createButtonWithHorizontalSpan(local, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_browse_button, SWT.NONE, 1);
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				browseButtonSelected(VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_browse_script_title, toolboxScriptName);
			}
		});

		final Button variables = SWTUtils.createButtonWithHorizontalSpan(local, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_variables_button, SWT.NONE, 1);
		variables.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				variablesButtonSelected(toolboxScriptName);
			}
		});
	}

	@Override
	public boolean isValid(final ILaunchConfiguration config) {
		// Clears the messages left by the previous run, so a fixed problem no longer shows its old
		// text.
		setErrorMessage(null);
		setWarningMessage(null);

		final VLABSimulatorAttributesValidator validator = new VLABSimulatorAttributesValidator();
		// Validates the saved configuration, not the current widget text, so edits count only
		// after performApply has written them.
		final VLABSimulatorParams debuggerParams = VLABSimulatorParams.getParams(config);
		final ArrayList<IStatus> errorsAndWarnings = validator.validateDebuggerParameters(debuggerParams);

		final ArrayList<IStatus> errors = (ArrayList<IStatus>) errorsAndWarnings.stream()
				.filter(status -> status.getSeverity() == IStatus.ERROR)
				.collect(Collectors.toList());

		// Errors take priority and only the first one is shown. For example, an error and a
		// warning together give the error message and false.
		if (errors.size() != 0) {
			setErrorMessage(errors.get(0).getMessage());
			return false;
		}
		// With no errors left, any remaining status is shown as a warning and the tab stays valid,
		// so a warning never blocks the launch.
		if (errorsAndWarnings.size() != 0) {
			setWarningMessage(errorsAndWarnings.get(0).getMessage());
			return true;
		}
		return true;
	}

	/**
	 * Keeps numeric fields digit-only. Deletions insert no text, so Backspace and Delete still
	 * edit the text.
	 */
	private boolean verifyNumber(final VerifyEvent e) {
		// allow only digits in the inserted text, whether typed, pasted or dropped
		for (final char c : e.text.toCharArray()) {
			// One bad character rejects the whole insertion. Pasting "80a" therefore inserts
			// nothing, not "80".
			if (!Character.isDigit(c)) {
				return false;
			}
		}
		return true;
	}

	private void createVLABSimulatorGroup(final Composite parent) {
		gdbServer = SWTUtils.createGroup(parent, 4, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_vlab_simulator_group);
		// The checkbox only records whether the server is launched; the other simulator fields
		// stay editable either way.
		launchServer = SWTUtils.createButtonWithHorizontalSpan(gdbServer, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_launch_server_button, SWT.CHECK, 4);
		launchServer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		});

		SWTUtils.createLabel(gdbServer, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_simulator_executable_label);
		simulatorExecutable = SWTUtils.createWideText(gdbServer, SWT.SINGLE | SWT.BORDER, true, 1);
		simulatorExecutable.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		final Button browse = SWTUtils.createButton(gdbServer, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_browse_button, SWT.NONE);
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				browseButtonSelected(VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_choose_simulator_dialog, simulatorExecutable);
			}
		});

		final Button variables = SWTUtils.createButton(gdbServer, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_variables_button, SWT.NONE);
		variables.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				variablesButtonSelected(simulatorExecutable);
			}
		});

		SWTUtils.createLabel(gdbServer, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_hostname_or_ip_label);
		hostNameOrIp = SWTUtils.createTextWithWidthHint(gdbServer, SWT.BORDER, HOSTNAME_WIDTH_HINT, 3);
		hostNameOrIp.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		SWTUtils.createLabel(gdbServer, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_port_label);
		portNumber = SWTUtils.createTextWithWidthHint(gdbServer, SWT.BORDER | SWT.SINGLE, 40, 3);
		// Five digits allow values up to 99999. This tab checks only the characters and the
		// length, not the numeric range.
		portNumber.setTextLimit(5);
		portNumber.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				scheduleUpdateJob();
			}
		});
		portNumber.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(final VerifyEvent event) {
				// Setting doit to false cancels the edit before it reaches the field, so the
				// modify listener never sees non-digit text.
				event.doit = verifyNumber(event);
			}
		});

		final Composite local = SWTUtils.createGridCellCompositeWithVerticalMargin(gdbServer, 4, 3, 1);
		SWTUtils.createLabel(local, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_delay_for_initialization_label);
		delayForInitialization = SWTUtils.createTextWithHorizontalIndentAndWidthHint(local, SWT.SINGLE | SWT.BORDER, 12, 40);
		delayForInitialization.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				scheduleUpdateJob();
			}
		});
		// Same digit-only rule as the port field, but with no length cap.
		delayForInitialization.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(final VerifyEvent event) {
				event.doit = verifyNumber(event);
			}
		});
		SWTUtils.createLabel(local, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_delay_for_initialization_unit_of_measure);
	}

	private void createGdbClientGroup(final Composite parent) {
		gdbClient = SWTUtils.createGroup(parent, 4, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_gdb_client_group);
		SWTUtils.createLabel(gdbClient, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_client_executable_label);

		// The client executable is filled in automatically when a device and core are chosen, and
		// can also be typed, browsed or built from variables.
		clientExecutable = SWTUtils.createWideTextWithHorizontalIndent(gdbClient, SWT.SINGLE | SWT.BORDER, true, 1, 6);
		clientExecutable.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		final Button browse = SWTUtils.createButton(gdbClient, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_browse_button, SWT.NONE);
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				browseButtonSelected(VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_choose_client_dialog, clientExecutable);
			}
		});

		final Button variables = SWTUtils.createButton(gdbClient, VLABSimulatorDebuggerTabMessages.VLABSimulatorDebuggerTab_variables_button, SWT.NONE);
		variables.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				variablesButtonSelected(clientExecutable);
			}
		});
	}

	/**
	 * Shared by all three Browse buttons: it opens a native file dialog and writes the chosen path
	 * into the given field.
	 */
	private void browseButtonSelected(final String title, final Text text) {
		final FileDialog dialog = new FileDialog(getShell(), SWT.NONE);
		dialog.setText(title);

		String str = text.getText().trim();
		// When the current text has a separator, the dialog opens in the part before it. If the
		// separator is at index 8, as in C:/tools/gdb.exe, it opens in C:/tools.
		final int lastSeparatorIndex = DebuggerUtils.lastSeparatorIndex(str);
		if (lastSeparatorIndex != -1) {
			dialog.setFilterPath(str.substring(0, lastSeparatorIndex));
		}
		str = dialog.open();
		// Cancel returns null, which leaves the field unchanged.
		if (str != null) {
			text.setText(str);
		}
	}

	/**
	 * Shared by the Variables buttons.
	 */
	private void variablesButtonSelected(final Text text) {
		final StringVariableSelectionDialog dialog = new StringVariableSelectionDialog(getShell());
		if (dialog.open() == Dialog.OK) {
			// Replaces the whole field with the selected variable expression rather than inserting
			// it at the caret.
			text.setText(dialog.getVariableExpression());
		}
	}

	@Override
	public String getName() {
		return TAB_NAME;
	}

	@Override
	public void initializeFrom(final ILaunchConfiguration lc) {
		// Each setText below fires that field's modify listener, which schedules a dialog refresh.
		final VLABSimulatorParams debuggerParams = VLABSimulatorParams.getParams(lc);
		device.setText(debuggerParams.getDevice());
		core.setText(debuggerParams.getCore());
		clientExecutable.setText(debuggerParams.getClientExecutable());
		simulatorExecutable.setText(debuggerParams.getSimulatorExecutable());
		toolboxScriptName.setText(debuggerParams.getToolboxScriptName());
		hostNameOrIp.setText(debuggerParams.getHostNameOrIPAddress());
		portNumber.setText(debuggerParams.getPortNumber());
		forceThreadListUpdateOnSuspend.setSelection(debuggerParams.isDoForceThreadlistUpdateOnSuspend());
		launchServer.setSelection(debuggerParams.isDoLaunchServer());
		delayForInitialization.setText(debuggerParams.getDelay());

		// Attributes that failed to read are reported together after the widgets are filled. The
		// widgets still show the values getParams returned.
		final ArrayList<IStatus> readErrors = debuggerParams.getReadErrors();
		if (!readErrors.isEmpty()) {
			AttributeReadingUtils.handleAttributeReadingFailure(ErrorStatuses.getAttributesReadingFailedStatus(readErrors));
		}
	}

	@Override
	public void performApply(final ILaunchConfigurationWorkingCopy lc) {
		// Starts from a fresh params object, so every attribute is rebuilt from the widgets
		// instead of merged with older values.
		final VLABSimulatorParams debuggerParams = new VLABSimulatorParams();

		debuggerParams.setClientExecutable(clientExecutable.getText()
				.trim());
		// Device and core come from labels and are stored untrimmed, while every text field below
		// is trimmed. For example, " localhost " is saved as "localhost".
		debuggerParams.setCore(core.getText());
		debuggerParams.setDevice(device.getText());
		debuggerParams.setDoForceThreadlistUpdateOnSuspend(forceThreadListUpdateOnSuspend.getSelection());
		debuggerParams.setHostNameOrIPAddress(hostNameOrIp.getText()
				.trim());
		debuggerParams.setPortNumber(portNumber.getText()
				.trim());
		debuggerParams.setSimulatorExecutable(simulatorExecutable.getText()
				.trim());
		debuggerParams.setToolboxScriptName(toolboxScriptName.getText()
				.trim());
		debuggerParams.setDoLaunchServer(launchServer.getSelection());
		debuggerParams.setDelay(delayForInitialization.getText()
				.trim());

		// Writes the gathered values into the working copy; isValid later reads them back from the
		// configuration.
		debuggerParams.applyParams(lc);
	}

	@Override
	public void setDefaults(final ILaunchConfigurationWorkingCopy lc) {
		// Defaults go straight into the working copy; initializeFrom then shows them in the
		// widgets.
		VLABSimulatorParams.applyDefaults(lc);
	}

	@Override
	public Image getImage() {
		// Reuses the standard debugger tab icon from the CDT GDB hardware debugging UI.
		return GDBJtagImages.getDebuggerTabImage();
	}
}
