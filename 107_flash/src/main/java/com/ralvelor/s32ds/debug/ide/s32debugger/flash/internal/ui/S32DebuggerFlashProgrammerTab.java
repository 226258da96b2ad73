/*
 * Builds the "Debugger" launch-configuration tab for the flash-programmer debugger. It lays out
 * SWT groups for hardware, probe connection, communication speed, GDB server, GDB client and
 * secure debugging. initializeFrom reads S32DebuggerFlashProgrammerParams into the widgets,
 * performApply writes the widgets back through the same params object, and isValid runs the
 * attributes validator on the saved configuration. The fields deviceId, deviceRevision,
 * activeConnections and launchConfigurationName carry state between listeners and these lifecycle
 * methods. When a USB interface is used, activeConnections is index-aligned with the items of
 * cmbUSBDevice. createControl must run before any of these methods, because they use the widget
 * fields it assigns.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionAccessor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnections;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.core.DebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.CoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashAlgorithmDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashProtocolDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FlashDescriptors;
import com.ralvelor.s32ds.cle.runtime.storage.sensitive.info.StorageDispatcher;
import com.ralvelor.s32ds.cle.runtime.storage.sensitive.info.StorageDispatchers;
import com.ralvelor.s32ds.debug.ide.core.AttributeReadingUtils;
import com.ralvelor.s32ds.debug.ide.core.DebuggerCoreActivator;
import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.core.S32DebuggerErrorStatuses;
import com.ralvelor.s32ds.debug.ide.core.connection.Messages;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerCoreActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerErrorMessages;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.S32DebuggerFlashProgrammerCoreActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.dialogs.HardwareContentProviderDeviceFilter;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.S32DebuggerFlashProgrammerAttributesValidator;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.S32DebuggerFlashProgrammerParams;
import com.ralvelor.s32ds.debug.ide.ui.DebuggerTabMessages;
import com.ralvelor.s32ds.debug.ide.ui.ErrorMessages;
import com.ralvelor.s32ds.debug.ide.ui.S32DebugProbeFirmwareUpdater;
import com.ralvelor.s32ds.debug.ide.ui.S32DebuggerHardwareDialog;
import com.ralvelor.s32ds.debug.ide.ui.SWTUtils;
import com.ralvelor.s32ds.ext.jfx.ui.FxFileDialog;
import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.cdt.debug.gdbjtag.ui.GDBJtagImages;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.StringVariableSelectionDialog;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Widget references are held as fields so that initializeFrom and performApply can move values
 * between the launch configuration and the controls; they are null until createControl has built
 * each group.
 */
@SuppressWarnings("restriction")
public class S32DebuggerFlashProgrammerTab extends AbstractLaunchConfigurationTab {

	/**
	 * Horizontal indent, in pixels, of the server port text in the GDB server group.
	 */
	private static final int SERVER_PORT_NUMBER_HORIZONTAL_INDENT = 15;

	/**
	 * Name of the tab.
	 */
	private static final String TAB_NAME = "Debugger";

	// Hardware Group
	private Group hardware;
	/**
	 * Shown read-only and disabled. It holds the device name or id, with "_" and the revision
	 * appended when a revision is set. performApply saves the deviceId field, not this text.
	 */
	private Text txtDevice;
	private Text txtInitScript;
	private Combo cmbFlashName;
	/**
	 * Lists the protocol ids of the flash chosen in cmbFlashName and is refilled whenever that
	 * choice or the device changes.
	 */
	private Combo cmbFlashType;

	// Debug Probe Connection Group
	private Group debugProbeConnection;
	private Combo cmbDebugInterface;
	private Combo cmbUSBDevice;
	private Button btnRefresh;
	private Button btnTestConnection;
	/**
	 * Enabled only for Ethernet interfaces. Its modify listener copies the text into
	 * activeConnections[0].
	 */
	private Text txtHostNameOrIp;

	// Target Communication Speed Group
	private Group targetCommunicationSpeed;
	private Text txtJtagSpeed;
	private Text txtRemoteTimeout;
	private Button btnResetAndDelay;
	private Text txtDelay;

	// GDB Server Group
	private Group gdbServer;
	private Button btnLaunchServer;
	private Text txtServerPort;
	private Button btnEnableLog;

	// GDB Client Group
	private Group gdbClient;
	private Button btnClientSelection;
	private Text txtClientExecutable;
	private Text txtClientCommands;

	// Secure Debugging Group
	private Group secureDebugger;
	private Button btnEnableSecureDebugging;
	private Combo cmbSecureType;
	private Button btnResetDataStored;

	// Constant that defines the Width of the Combo elements
	private static final int COMBOS_WIDTH_HINT = 550;
	/**
	 * Width hint for text fields that share the combo column (device, init script, host).
	 */
	private static final int TEXT_NEAR_COMBOS_WIDTH_HINT = 564;

	// Constant used to set the width of the elements at the left column
	private static final int LEFT_COLUMN_WIDTH = 120;
	private static final int TEXT_TARGET_WIDTH = 50;
	private static final int TEXT_COMMANDS_HEIGHT = 60;
	private static final int TEXT_SPEED_HORIZONTAL_INDENT = 25;

	/**
	 * Empty until initializeFrom runs. It is the key passed to the storage dispatcher when
	 * checking for or resetting protected secure-debugging data.
	 */
	private String launchConfigurationName;

	// Connection data
	private String deviceId;
	/**
	 * May be null or empty; in both cases no "_revision" suffix is shown.
	 */
	private String deviceRevision;
	/**
	 * Null until debugInterfaceChanged or initializeConnectionData assigns it, which is why
	 * performApply checks it for null. It holds one placeholder for Ethernet or when no USB
	 * devices are found. Otherwise it holds one entry per cmbUSBDevice item, in the same order.
	 */
	private DeviceConnection[] activeConnections;

	/**
	 * Set in createControl and cleared on the first activation, so the probe firmware check runs
	 * once per tab instance.
	 */
	private boolean firstActivated;

	/**
	 * Groups are built top to bottom. Listeners in earlier groups refer to widgets created in
	 * later groups (cmbFlashType, btnClientSelection, txtJtagSpeed), which works because they only
	 * fire after the whole control exists.
	 */
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);

		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		createHardwareGroup(composite, LEFT_COLUMN_WIDTH);
		createDebugProbeConnectionGroup(composite, LEFT_COLUMN_WIDTH);
		createTargetCommunicationSpeedGroup(composite, LEFT_COLUMN_WIDTH);
		createGdbServerGroup(composite, LEFT_COLUMN_WIDTH);
		createGdbClientGroup(composite, LEFT_COLUMN_WIDTH);
		createSecureDebuggingGroup(composite, LEFT_COLUMN_WIDTH);

		// Cleared here so that the secure-data checks use an empty name until initializeFrom
		// supplies the real one.
		launchConfigurationName = "";

		firstActivated = true;
	}

	@Override
	public void activated(ILaunchConfigurationWorkingCopy workingCopy) {
		// The base class call runs first; the firmware update check follows only on the first
		// activation.
		super.activated(workingCopy);
		if (firstActivated) {
			S32DebugProbeFirmwareUpdater.updateFW106IfNeeded();
			firstActivated = false;
		}
	}

	/**
	 * Uses four columns. Row 1 holds the label, device text and select button (span 2). Row 2
	 * holds the label, init script text, Browse and Variables. The flash name and flash type rows
	 * each hold a label and a combo spanning 3.
	 */
	private void createHardwareGroup(Composite parent, int leftLabelsWidth) {
		// 4 columns
		hardware = SWTUtils.createGroup(parent, 4, DebuggerTabMessages.DebuggerTab_hardware_group);

		SWTUtils.createFixedWidthLabel(hardware, DebuggerTabMessages.DebuggerTab_device_label, leftLabelsWidth);

		txtDevice = SWTUtils.createTextWithWidthHint(hardware, SWT.SINGLE | SWT.BORDER,
				TEXT_NEAR_COMBOS_WIDTH_HINT, 1);
		// Not editable and disabled, so only the selection dialog or initializeFrom can change the
		// device; the placeholder text stays until then.
		txtDevice.setEditable(false);
		txtDevice.setEnabled(false);
		txtDevice.setText(DebuggerTabMessages.DebuggerTab_not_specified_label);

		Button selectDevice = SWTUtils
				.createButtonWithHorizontalSpan(hardware,
						S32DebuggerFlashProgrammerTabMessages.S32DebuggerFlashProgrammerTab_select_device_button, 0, 2);

		SWTUtils.createLabel(hardware, DebuggerTabMessages.DebuggerTab_initialization_script_label);

		txtInitScript = SWTUtils.createTextWithWidthHint(hardware, SWT.SINGLE | SWT.BORDER,
				TEXT_NEAR_COMBOS_WIDTH_HINT, 1);
		// Typing only schedules a dialog refresh instead of refreshing on every keystroke.
		txtInitScript.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		selectDevice.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog's content is filtered to devices registered for
				// "s32debuggerflashprogrammer".
				S32DebuggerHardwareDialog dialog = new S32DebuggerHardwareDialog(getShell(),
						new HardwareContentProviderDeviceFilter("s32debuggerflashprogrammer"),
						DebuggerTabMessages.DebuggerTab_select_target_device_and_core_dialog);

				int result = dialog.open();
				if (result != Window.OK) {
					return;
				}

				EntityDescriptor selectedDescriptor = dialog.getDescriptor();
				// On a null result or a non-device descriptor, the error is logged and the
				// previous device, script and flash settings are kept.
				if (selectedDescriptor == null || ! (selectedDescriptor instanceof DeviceDescriptor)) {
				    S32DebuggerFlashProgrammerCoreActivator.getDefault().logError(
				            ErrorMessages.S32DebuggerHWDialog_unexpected_null_result_error_message);
					return;
				}

				DeviceDescriptor deviceDescriptor = (DeviceDescriptor)selectedDescriptor;
				// Revision and id are stored first because the script lookup, the flash lists and
				// setDeviceUINames all read them.
				deviceRevision = dialog.getDeviceRevision();
				deviceId = deviceDescriptor.getId();
				// The device-specific script path is tried first. If it is empty, the debugger's
				// configuration script for the device is used. Either result replaces whatever
				// script the user had typed.
				String initScript = DeviceDebuggerDescriptors.getInitializationScriptPath(deviceId,
				        "s32debuggerflashprogrammer");
				if (initScript.isEmpty()) {
				    initScript = DebuggerDescriptors.getDeviceDebuggerConfigurationScript(
				            "s32debuggerflashprogrammer", deviceId);
				}
				txtInitScript.setText(initScript);

				// Rebuilds both flash combos for the new device, selecting the first name and
				// first type. Both are disabled if the device has no flash data.
				setDefaultFlashParameters(deviceId);

				// Enable elements from the GDB Client group according to the selected device
				btnClientSelection.setEnabled(!deviceId.isEmpty());

				// Update device name for UI
				setDeviceUINames(deviceDescriptor);

				// Refreshes immediately rather than through the scheduled job, so the new device
				// is validated at once.
				updateLaunchConfigurationDialog();
			}
		});

		Button browse = SWTUtils.createButton(hardware, DebuggerTabMessages.DebuggerTab_browse_button, 0);
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browseButtonSelected(DebuggerTabMessages.DebuggerTab_browse_initialization_script_title, txtInitScript);
			}
		});

		Button variables = SWTUtils.createButton(hardware, DebuggerTabMessages.DebuggerTab_variable_button, 0);
		variables.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				variablesButtonSelected(txtInitScript);
			}
		});

		SWTUtils.createFixedWidthLabel(hardware,
				S32DebuggerFlashProgrammerTabMessages.S32DebuggerFlashProgrammerTab_flash_name_label, leftLabelsWidth);

		cmbFlashName = SWTUtils.createFixedWidthComboWithHorizontalSpan(hardware, SWT.READ_ONLY,
				COMBOS_WIDTH_HINT, 3);
		// Refills the type combo for the chosen flash name. It walks the device's algorithm
		// descriptors, matches the one whose flash descriptor name equals the selected text, and
		// adds that flash's protocol ids. Only the first match is used. For example, with flashes
		// A and B, choosing B lists only B's protocols and selects the first one.
		cmbFlashName.addListener(SWT.Selection, event -> {
			Combo source = (Combo) event.widget;
			// The list is cleared first; otherwise protocols of previously chosen flashes would
			// accumulate.
			cmbFlashType.setItems(new String[0]);
			List<FlashAlgorithmDescriptor> descriptors = FlashDescriptors.getFlashRegistry()
					.getFlashAlgorithmDescriptorsByDeviceId(deviceId);
			// If the device has no algorithm descriptors, the type combo is left empty.
			if (descriptors.isEmpty()) {
				scheduleUpdateJob();
				return;
			}
			for (FlashAlgorithmDescriptor dsc : descriptors) {
				if (source.getText()
						.equals(FlashDescriptors.getFlashRegistry().getFlashDescriptor(dsc.getFlashId()).getName())) {
					for (FlashProtocolDescriptor fDsc : FlashDescriptors.getFlashRegistry()
							.getFlashProtocolDescriptorsByFlashId(dsc.getFlashId())) {
						cmbFlashType.add(fDsc.getProtocolId());
					}
					break;
				}
			}
			// The first protocol is selected so that performApply never stores an empty type while
			// protocols exist.
			if (cmbFlashType.getItemCount() > 0) {
				cmbFlashType.select(0);
			}
			scheduleUpdateJob();
		});

		SWTUtils.createFixedWidthLabel(hardware,
				S32DebuggerFlashProgrammerTabMessages.S32DebuggerFlashProgrammerTab_flash_type_label, leftLabelsWidth);

		cmbFlashType = SWTUtils.createFixedWidthComboWithHorizontalSpan(hardware, SWT.READ_ONLY,
				COMBOS_WIDTH_HINT, 3);
	}

	/**
	 * Uses four columns. The interface row has a label and a combo spanning 3. The USB row has a
	 * label, a combo, Refresh and Test. The host row has a label and a text spanning 2.
	 */
	private void createDebugProbeConnectionGroup(Composite parent, int leftLabelsWidth) {
		// 4 Columns
		debugProbeConnection = SWTUtils.createGroup(parent, 4, DebuggerTabMessages.DebuggerTab_debug_probe_connection_group);

		SWTUtils.createFixedWidthLabel(debugProbeConnection, DebuggerTabMessages.DebuggerTab_interface_label,
				leftLabelsWidth);

		cmbDebugInterface = SWTUtils.createFixedWidthComboWithHorizontalSpan(debugProbeConnection,
				SWT.READ_ONLY, COMBOS_WIDTH_HINT, 3);

		// Interfaces come from the "s32debugger" connection descriptors, in ascending priority
		// value, so the lowest value is listed and preselected first. debugInterfaceChanged is not
		// called here, so activeConnections stays null until initializeFrom.
		DebuggerConnections
				.getDebuggerConnectionDeviceDescriptors("s32debugger")
				.stream().sorted((d1, d2) -> d1.getPriority() - d2.getPriority())
				.forEach(descriptor -> cmbDebugInterface.add(descriptor.getConnectionName()));

		if (cmbDebugInterface.getItemCount() > 0) {
			cmbDebugInterface.select(0); // Select the first item
		}
		// Reconfigures the connection controls and activeConnections for the newly chosen
		// interface before the refresh is scheduled.
		cmbDebugInterface.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				debugInterfaceChanged(cmbDebugInterface.getText());
				scheduleUpdateJob();
			}
		});

		SWTUtils.createFixedWidthLabel(debugProbeConnection, DebuggerTabMessages.DebuggerTab_usb_device, leftLabelsWidth);

		cmbUSBDevice = SWTUtils.createFixedWidthComboWithHorizontalSpan(debugProbeConnection,
				SWT.READ_ONLY, COMBOS_WIDTH_HINT, 1);
		cmbUSBDevice.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				scheduleUpdateJob();
			}
		});

		btnRefresh = SWTUtils.createButtonWithHorizontalSpan(debugProbeConnection,
				DebuggerTabMessages.DebuggerTab_refresh_button, 0, 1);
		btnRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Re-queries the attached USB devices for the current interface. If no accessor
				// exists for it, nothing changes and no refresh is scheduled.
				DebuggerConnectionDescriptor devDescriptor = DebuggerConnections
						.getDebuggerConnectionDescriptorByConnectionName(cmbDebugInterface.getText());
				String connectionId = devDescriptor.getConnectionName();
				DebuggerConnectionAccessor conAccessor = DebuggerConnections
						.getDebuggerConnectionAccessorByConnectionName(connectionId);
				if (conAccessor != null) {
					updateUSBDevices(conAccessor, devDescriptor);
					scheduleUpdateJob();
				}
			}
		});

		btnTestConnection = SWTUtils.createButtonWithHorizontalSpan(debugProbeConnection,
				DebuggerTabMessages.DebuggerTab_test_connection_button, 0, 1);
		// Disabled at first; the interface and device logic, or a valid host, enables it later.
		btnTestConnection.setEnabled(false);

		// Builds the full connection string of the selected connection and passes it to the status
		// handler registered under the testConnectionStatusHandler id, together with an INFO
		// status with an empty message. A CoreException from the handler lookup is only logged.
		// This relies on activeConnections having been set.
		btnTestConnection.addListener(SWT.Selection, event -> {
			String connectionString = DebuggerUtils.getConnectionStringForDeviceConnection(getActiveConnectionData());
			try {
			RcpStatusHandlers.handleStatus("com.ralvelor.s32ds.debug.ide.s32debugger.ui.testConnectionStatusHandler",
					new Status(IStatus.INFO, S32DebuggerCoreActivator.getDefault().getBundleId(), ""), connectionString);
			} catch (CoreException e) {
			    S32DebuggerCoreActivator.getDefault().logError(
			            S32DebuggerErrorMessages.S32DebuggerCannotHandleStatusCall_message);
			}
		});

		SWTUtils.createFixedWidthLabel(debugProbeConnection, DebuggerTabMessages.DebuggerTab_hostname_or_ip_label,
				leftLabelsWidth);

		txtHostNameOrIp = SWTUtils.createTextWithWidthHint(debugProbeConnection, SWT.BORDER,
				TEXT_NEAR_COMBOS_WIDTH_HINT, 2);
		// Only key presses are filtered here; text set with setText does not pass through this
		// listener.
		txtHostNameOrIp.addListener(SWT.KeyDown, event -> {
			if (event.keyCode == 45 && txtHostNameOrIp.getText().contains(".")) { // '-'
				// '-' is not accepted once the text contains a '.'
				event.doit = false;
			}
			if (event.keyCode == SWT.SPACE) { // ' '
				// Prohibits spaces in the address.
				event.doit = false;
			}
		});

		// A null activeConnections means no interface has been configured yet, so only the button
		// state and the refresh happen.
		txtHostNameOrIp.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (activeConnections != null) {
					activeConnections[0].setDeviceConnectionData(txtHostNameOrIp.getText());
				}
				// The Test button follows host validity on every edit.
				btnTestConnection.setEnabled(DebuggerUtils.validateIpOrHost(txtHostNameOrIp.getText()));
				scheduleUpdateJob();
			}
		});
	}

	/**
	 * Reconfigures the tab for a chosen interface. A non-Ethernet descriptor is treated as USB,
	 * which decides which controls are enabled. A fresh single-entry activeConnections is created,
	 * and the JTAG speed is reset from the accessor's base speed. For USB, the device list is
	 * refreshed while keeping the previously shown device if it is still present.
	 */
	private void debugInterfaceChanged(String selectedInterface) {
		DebuggerConnectionDescriptor devDescriptor = DebuggerConnections
				.getDebuggerConnectionDescriptorByConnectionName(selectedInterface);
		boolean isUsbUsed = !devDescriptor.isEthernetConnection();
		String connectionId = devDescriptor.getConnectionName();
		DebuggerConnectionAccessor conAccessor = DebuggerConnections
				.getDebuggerConnectionAccessorByConnectionName(connectionId);

		cmbUSBDevice.setEnabled(isUsbUsed);
		btnRefresh.setEnabled(isUsbUsed);
		txtHostNameOrIp.setEnabled(!isUsbUsed);

		if (isUsbUsed) {
			// For USB this uses the old selection index; when an accessor exists, updateUSBDevices
			// below overrides it with whether any devices were found.
			btnTestConnection.setEnabled(cmbUSBDevice.getSelectionIndex() != -1);
		} else {
			btnTestConnection.setEnabled(DebuggerUtils.validateIpOrHost(txtHostNameOrIp.getText()));
		}

		DeviceConnection connection = new DeviceConnection(connectionId, !isUsbUsed);
		// This placeholder is replaced by the device list in addUSBDevices when USB devices are
		// found.
		activeConnections = new DeviceConnection[] { connection }; // By default set connection to this specific path
		if (conAccessor != null) {
			String baseSpeed = conAccessor.getBaseSpeed();
			if (!baseSpeed.isEmpty()) {
				txtJtagSpeed.setText(baseSpeed);
			} else {
				// Fallback written whenever the accessor reports an empty base speed. Any speed
				// the user typed is replaced on every interface change.
				txtJtagSpeed.setText("16000");
			}
			if (isUsbUsed) {
				// The shown device name is captured before updateUSBDevices clears the combo.
				// setUSBDevice then reselects it by name. On an empty list, select(0) selects
				// nothing.
				String curDevice = cmbUSBDevice.getText();
				updateUSBDevices(conAccessor, devDescriptor);
				setUSBDevice(curDevice);
				if (cmbUSBDevice.getSelectionIndex() == -1) {
					cmbUSBDevice.select(0);
				}
			} else {
				// An Ethernet connection takes its data from the current host text.
				connection.setDeviceConnectionData(txtHostNameOrIp.getText());
			}
		} else {
			// If couldn't find accessor for device connection, report an error
		    S32DebuggerFlashProgrammerCoreActivator.getDefault().logError(
		            NLS.bind(Messages.Debugger_no_device_accessor, connectionId));
		}
		scheduleUpdateJob();
	}

	/**
	 * Validates the attributes stored in lc rather than reading the widgets, so it reflects the
	 * last apply.
	 */
	@Override
	public boolean isValid(ILaunchConfiguration lc) {
		// Messages are cleared first so that a resolved problem does not leave a stale message
		// behind.
		setErrorMessage(null);
		setWarningMessage(null);

		S32DebuggerFlashProgrammerAttributesValidator validator = new S32DebuggerFlashProgrammerAttributesValidator();
		S32DebuggerFlashProgrammerParams params = S32DebuggerFlashProgrammerParams.getParams(lc);
		List<IStatus> errorsAndWarnings = validator.validateDebuggerParameters(params, false);

		// Only ERROR severity blocks the configuration. The first error's message is shown and
		// false is returned.
		List<IStatus> errors = errorsAndWarnings.stream().filter(status -> status.getSeverity() == IStatus.ERROR)
				.collect(Collectors.toList());

		if (errors.size() != 0) {
			setErrorMessage(errors.get(0).getMessage());
			return false;
		}

		// With no errors, the first remaining status of any severity becomes the warning. For
		// example, [WARNING w, INFO i] shows w and returns true.
		if (errorsAndWarnings.size() != 0) {
			setWarningMessage(errorsAndWarnings.get(0).getMessage());
		}

		return true;
	}

	/**
	 * Uses five columns. Row 1 holds the JTAG label, speed text, timeout label, timeout text and
	 * unit label. Row 2 holds the reset-and-delay checkbox, the delay text and its unit label.
	 */
	private void createTargetCommunicationSpeedGroup(Composite parent, int leftLabelsWidth) {
		targetCommunicationSpeed = SWTUtils.createGroup(parent, 5,
				DebuggerTabMessages.DebuggerTab_target_communication_speed_group);

		SWTUtils.createFixedWidthLabel(targetCommunicationSpeed,
				DebuggerTabMessages.DebuggerTab_jtag_speed_label, leftLabelsWidth);

		txtJtagSpeed = SWTUtils.createTextWithWidthHint(targetCommunicationSpeed, SWT.SINGLE | SWT.BORDER,
				TEXT_TARGET_WIDTH, 1);
		txtJtagSpeed.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		SWTUtils.createLabelWithHorizontalIndent(targetCommunicationSpeed, DebuggerTabMessages.DebuggerTab_timeout_label,
				TEXT_SPEED_HORIZONTAL_INDENT);

		txtRemoteTimeout = SWTUtils.createTextWithWidthHint(targetCommunicationSpeed, SWT.SINGLE | SWT.BORDER,
				TEXT_TARGET_WIDTH, 1);
		txtRemoteTimeout.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		SWTUtils.createLabel(targetCommunicationSpeed, DebuggerTabMessages.DebuggerTab_timeout_unit_of_measure_label);

		btnResetAndDelay = SWTUtils.createButton(targetCommunicationSpeed,
				DebuggerTabMessages.DebuggerTab_reset_and_delay_button, SWT.CHECK);
		// The delay field is editable only while reset-and-delay is checked, and the change is
		// applied immediately.
		btnResetAndDelay.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				txtDelay.setEnabled(((Button) e.getSource()).getSelection());
				updateLaunchConfigurationDialog();
			}
		});

		txtDelay = SWTUtils.createTextWithWidthHint(targetCommunicationSpeed, SWT.SINGLE | SWT.BORDER,
				TEXT_TARGET_WIDTH, 1);
		txtDelay.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		SWTUtils.createLabel(targetCommunicationSpeed, DebuggerTabMessages.DebuggerTab_delay_unit_of_measure_label);
	}

	/**
	 * Uses two columns: the launch checkbox spans both, and the port label with its info
	 * decoration sits beside the port text.
	 */
	private void createGdbServerGroup(Composite parent, int leftLabelsWidth) {
		gdbServer = SWTUtils.createGroup(parent, 2, DebuggerTabMessages.DebuggerTab_gdb_server_group);

		btnLaunchServer = SWTUtils
				.createButtonWithHorizontalSpan(gdbServer, DebuggerTabMessages.DebuggerTab_launch_server_button, SWT.CHECK, 2);
		// Checked and disabled. No shown code changes it, so performApply stores true.
		btnLaunchServer.setSelection(true);
		btnLaunchServer.setEnabled(false);

		// Define Label with Decorator
		Label serverPortNumberLabel = SWTUtils.createLabel(gdbServer,
				DebuggerTabMessages.DebuggerTab_server_port_number_label);
		SWTUtils.createControlDecoration(serverPortNumberLabel, DebuggerTabMessages.DebuggerTab_server_port_tooltip,
				FieldDecorationRegistry.DEC_INFORMATION, SWT.RIGHT);

		txtServerPort = SWTUtils.createTextWithHorizontalIndentAndWidthHint(gdbServer, SWT.SINGLE | SWT.BORDER,
				SERVER_PORT_NUMBER_HORIZONTAL_INDENT, TEXT_TARGET_WIDTH);
		// Limits the port to five characters, the length of the largest TCP port number. The
		// digits themselves are not checked here.
		txtServerPort.setTextLimit(5);
		txtServerPort.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		// Toggling logging applies immediately through the dialog update.
		btnEnableLog = SWTUtils.createButton(gdbServer, DebuggerTabMessages.DebuggerTab_enable_log, SWT.CHECK);
		btnEnableLog.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		});
	}

	/**
	 * Uses five columns. Row 1 holds the label, executable text, select, Browse and Variables. Row
	 * 2 holds the commands label and a multi-line text spanning 4.
	 */
	private void createGdbClientGroup(Composite parent, int leftLabelsWidth) {
		gdbClient = SWTUtils.createGroup(parent, 5, DebuggerTabMessages.DebuggerTab_gdb_client_group);

		SWTUtils.createFixedWidthLabel(gdbClient, DebuggerTabMessages.DebuggerTab_executable_label, leftLabelsWidth);

		txtClientExecutable = SWTUtils.createWideText(gdbClient, SWT.SINGLE | SWT.BORDER, true, 1);
		txtClientExecutable.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});

		btnClientSelection = SWTUtils.createButton(gdbClient, DebuggerTabMessages.DebuggerTab_select_executable, 0);
		btnClientSelection.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Offers the client paths for the text shown in txtDevice under "s32debugger" as a
				// single-selection list. Only a String result is written into the executable
				// field.
				ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider());
				dialog.setTitle(DebuggerTabMessages.DebuggerTab_select_executable_dialog);
				dialog.setMessage(DebuggerTabMessages.DebuggerTab_selection_dialog_text_hint);
				dialog.setMultipleSelection(false);
				Collection<String> gdbClients = CoreDebuggerDescriptors.getDeviceClientPaths(txtDevice.getText(),
				        "s32debugger");
				dialog.setHelpAvailable(false);
				dialog.setIgnoreCase(true);
				dialog.setElements(gdbClients.toArray(new String[gdbClients.size()]));
				int result = dialog.open();
				if (result == Window.OK) {
					Object firstResult = dialog.getFirstResult();
					if (firstResult instanceof String) {
						txtClientExecutable.setText((String) dialog.getFirstResult());
					}
				}

			}
		});
		// Disabled until a device is known; the device selection listener and initializeFrom
		// enable it.
		btnClientSelection.setEnabled(false);

		Button browse = SWTUtils.createButton(gdbClient, DebuggerTabMessages.DebuggerTab_browse_button, 0);
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browseButtonSelected(DebuggerTabMessages.DebuggerTab_browse_gdb_client_title, txtClientExecutable);
			}
		});

		Button variables = SWTUtils.createButton(gdbClient, DebuggerTabMessages.DebuggerTab_variable_button, 0);
		variables.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				variablesButtonSelected(txtClientExecutable);
			}
		});

		SWTUtils.createLabelWithVerticalAlignment(gdbClient, DebuggerTabMessages.DebuggerTab_commands_label, SWT.BEGINNING);

		txtClientCommands = SWTUtils.createWideTextWithHeightHint(gdbClient,
				SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER, true, 4, TEXT_COMMANDS_HEIGHT);
		txtClientCommands.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				scheduleUpdateJob();
			}
		});
	}

	/**
	 * Uses three columns: the enable checkbox spans all three, then the type label, type combo and
	 * reset button share a row.
	 */
	private void createSecureDebuggingGroup(Composite parent, int leftLabelsWidth) {
		secureDebugger = SWTUtils.createGroup(parent, 3, DebuggerTabMessages.DebuggerTab_secure_debugging_group);

		btnEnableSecureDebugging = SWTUtils.createButtonWithHorizontalSpan(secureDebugger,
				DebuggerTabMessages.DebuggerTab_secure_debugging_button, SWT.CHECK, 3);
		// Re-evaluates whether stored secure data can be reset. Enabling secure debugging selects
		// the first type if none is chosen, so performApply has a value to map.
		btnEnableSecureDebugging.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean useSecureDebugging = btnEnableSecureDebugging.getSelection();
				checkClearSecureDataState(launchConfigurationName, useSecureDebugging);
				if (btnEnableSecureDebugging.getSelection()) {
					cmbSecureType.setEnabled(true);
					if (cmbSecureType.getText().isEmpty()) {
						cmbSecureType.select(0);
					}
				} else {
					cmbSecureType.setEnabled(false);
				}
				scheduleUpdateJob();
			}
		});

		SWTUtils.createFixedWidthLabel(secureDebugger,
				DebuggerTabMessages.DebuggerTab_secure_debugging_type, leftLabelsWidth);
		cmbSecureType = SWTUtils.createFixedWidthComboWithHorizontalSpan(secureDebugger, SWT.READ_ONLY,
				COMBOS_WIDTH_HINT, 1);
		cmbSecureType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				scheduleUpdateJob();
			}
		});
		// Password is always offered, but the C_R entry is added only on Windows. A stored "CR"
		// therefore falls back to the first item elsewhere, through setDefaultElementForCombo.
		cmbSecureType.add(DebuggerTabMessages.DebuggerTab_secure_debugging_PwD);
		if ("win32".equals(Platform.getOS())) {
			cmbSecureType.add(DebuggerTabMessages.DebuggerTab_secure_debugging_C_R);
		}
		// Type and reset controls start disabled until secure debugging is turned on and stored
		// data is found.
		cmbSecureType.setEnabled(false);
		btnResetDataStored = SWTUtils.createButtonWithHorizontalSpan(secureDebugger,
				DebuggerTabMessages.DebuggerTab_secure_debugging_clear_lc_data, SWT.PUSH, 1);
		btnResetDataStored.setEnabled(false);
		// Deletes the protected settings stored under this configuration's name. Success disables
		// the button, since nothing is left to reset. A missing dispatcher or a failed reset logs
		// an error and leaves the button enabled.
		btnResetDataStored.addListener(SWT.Selection, event -> {
			StorageDispatcher dispatcher = StorageDispatchers.getStorageDispatcher();
			if (dispatcher != null && dispatcher.resetProtectedSettings(launchConfigurationName)) {
				btnResetDataStored.setEnabled(false);
			} else {
			    DebuggerCoreActivator.getInstance().logError(
			            ErrorMessages.CannotResetLCStorageData_error_message);
			}
		});
	}

	/**
	 * Shows a file selection dialog and stores the returned value in the
	 * text field.
	 *
	 * @param title
	 *            The dialog title
	 * @param text
	 *            The text field
	 */
	private void browseButtonSelected(String title, Text text) {
		// Starts the dialog in the folder given by the S32DS_INITIALIZATION_SCRIPTS_DIR variable.
		// If substitution throws, for example because the variable is undefined, it falls back to
		// the part of the current text before the index returned by
		// DebuggerUtils.lastSeparatorIndex. A result of -1 leaves the dialog's default folder.
		FxFileDialog dialog = new FxFileDialog(getControl().getParent(), getShell(), SWT.OPEN);
		dialog.setText(title);
		try {
			dialog.setFilterPath(VariablesPlugin.getDefault().getStringVariableManager()
					.performStringSubstitution("${S32DS_INITIALIZATION_SCRIPTS_DIR}"));
		} catch (CoreException e) {
			String currentPath = text.getText().trim();
			int lastSeparatorIndex = DebuggerUtils.lastSeparatorIndex(currentPath);
			if (lastSeparatorIndex != -1) {
				dialog.setFilterPath(currentPath.substring(0, lastSeparatorIndex));
			}
		}
		String selectedPath = dialog.open();
		// A null result means the dialog was cancelled, and the text is left unchanged.
		if (selectedPath != null) {
			text.setText(selectedPath);
		}
	}

	/**
	 * Displays a string substitution variable dialog
	 *
	 * @param text the text field that receives the selected variable expression
	 */
	private void variablesButtonSelected(Text text) {
		// The chosen expression replaces the entire field content; it is not inserted at the
		// cursor.
		StringVariableSelectionDialog dialog = new StringVariableSelectionDialog(getShell());
		if (dialog.open() == Window.OK) {
			text.setText(dialog.getVariableExpression());
		}
	}

	@Override
	public String getName() {
		return TAB_NAME;
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy lc) {
		// Defaults come entirely from the params class, so the widgets show them only after
		// initializeFrom.
		S32DebuggerFlashProgrammerParams.applyDefaults(lc);
	}

	/**
	 * Selects the first item that is contained in text (a substring test, not equality). Empty
	 * text or no match selects index 0. For example, with items [X, XY] and text "XY", X matches
	 * first and index 0 is selected. On an empty combo, select(0) selects nothing.
	 */
	private void setDefaultElementForCombo(Combo combo, String text) {
		String[] comboItems = combo.getItems();
		if (!text.isEmpty()) {
			// Check the combo items that could be set
			for (int i = 0; i < comboItems.length; i++) {
				if (text.contains(comboItems[i])) {
					combo.select(i);
					return;
				}
			}
		}
		// If it could not find the text it will select the first option
		combo.select(0);
	}

	@Override
	public void initializeFrom(ILaunchConfiguration lc) {
		// Stored first because checkClearSecureDataState at the end of this method looks up
		// protected data under this name.
		launchConfigurationName = lc.getName();
		S32DebuggerFlashProgrammerParams debuggerParams = S32DebuggerFlashProgrammerParams.getParams(lc);
		deviceId = debuggerParams.getDeviceId();
		// A non-empty device enables client selection and, if the debugger descriptor allows it,
		// secure debugging. An empty device disables both and clears the revision.
		if (!deviceId.isEmpty()) {
			// Enable elements from the GDB Client group
			btnClientSelection.setEnabled(true);

			deviceRevision = debuggerParams.getDeviceRevision();
			if (deviceRevision != null && !deviceRevision.isEmpty()) {
				// The stored id is shown here, whereas the device selection listener shows the
				// descriptor's name.
				txtDevice.setText(deviceId + "_" + deviceRevision);
			} else {
				txtDevice.setText(deviceId);
			}
			// Secure debugging is available only if the device supports it
			btnEnableSecureDebugging.setEnabled(DebuggerDescriptors.getDeviceDebuggerSecureDebuggingAvailable(
			        "s32debuggerflashprogrammer", deviceId));
		} else {
			// Disable elements from the GDB Client group
			txtDevice.setText(DebuggerTabMessages.DebuggerTab_not_specified_label);
			btnClientSelection.setEnabled(false);

			deviceRevision = null;

			btnEnableSecureDebugging.setEnabled(false);
		}

		txtInitScript.setText(debuggerParams.getInitializationScript());

		// Rebuilds the USB list and activeConnections from the stored port string. When it returns
		// false early, the USB controls are disabled and the host field is enabled.
		boolean isUsbConnection = initializeConnectionData(debuggerParams.getDevicePort());
		cmbUSBDevice.setEnabled(isUsbConnection);
		btnRefresh.setEnabled(isUsbConnection);
		txtHostNameOrIp.setEnabled(!isUsbConnection);

		if (isUsbConnection) {
			btnTestConnection.setEnabled(cmbUSBDevice.getSelectionIndex() != -1);
		} else {
			btnTestConnection.setEnabled(DebuggerUtils.validateIpOrHost(txtHostNameOrIp.getText()));
		}

		String flashName = debuggerParams.getFlashName();
		// The name combo is filled first because setFlashType falls back to its selected text when
		// the stored name is empty.
		setFlashName(deviceId, flashName);
		setFlashType(deviceId, flashName, debuggerParams.getFlashType());

		txtJtagSpeed.setText(debuggerParams.getJtagSpeedKHz());
		txtRemoteTimeout.setText(debuggerParams.getRemoteTimeoutInSeconds());
		btnResetAndDelay.setSelection(debuggerParams.isDoResetAndDelay());
		// Delay enablement mirrors the stored reset-and-delay flag before the text is set.
		txtDelay.setEnabled(btnResetAndDelay.getSelection());
		txtDelay.setText(debuggerParams.getDelayInMSeconds());
		txtServerPort.setText(debuggerParams.getServerPort());
		btnEnableLog.setSelection(debuggerParams.isLogEnabled());
		txtClientExecutable.setText(debuggerParams.getClientExecutable());
		txtClientCommands.setText(debuggerParams.getClientCommands());
		boolean useSecureDebugging = debuggerParams.isUseSecureDebugging();
		btnEnableSecureDebugging.setSelection(useSecureDebugging);
		cmbSecureType.setEnabled(useSecureDebugging);
		// The type combo is set only when secure debugging is on. A stored "CR" maps to the C_R
		// label, and any other value maps to password.
		if (useSecureDebugging) {
			String secureType = debuggerParams.getSecureDebuggingType();
			if ("CR".equals(secureType)) {
				setDefaultElementForCombo(cmbSecureType, DebuggerTabMessages.DebuggerTab_secure_debugging_C_R);
			} else {
				setDefaultElementForCombo(cmbSecureType, DebuggerTabMessages.DebuggerTab_secure_debugging_PwD);
			}
		}
		// Recomputed after the checkbox state is restored, so the reset button reflects both the
		// flag and any stored data.
		checkClearSecureDataState(launchConfigurationName, useSecureDebugging);
		// Attribute read failures are reported once, after every widget has been filled with
		// whatever could be read.
		ArrayList<IStatus> readErrors = debuggerParams.getReadErrors();
		if (!readErrors.isEmpty()) {
			AttributeReadingUtils.handleAttributeReadingFailure(
			        S32DebuggerErrorStatuses.getAttributesReadingFailedStatus(readErrors));
		}
	}

	/**
	 * Writes widget state over the params read from the working copy, then applyParams stores them
	 * back. Text values are trimmed except client commands, which are kept as typed, line breaks
	 * included. The flash combos are saved even when disabled, which then stores an empty name and
	 * type.
	 */
	@Override
	public void performApply(ILaunchConfigurationWorkingCopy lc) {
		S32DebuggerFlashProgrammerParams debuggerParams = S32DebuggerFlashProgrammerParams.getParams(lc);
		debuggerParams.setDeviceId(deviceId);
		debuggerParams.setDeviceRevision(deviceRevision);
		debuggerParams.setInitializationScript(txtInitScript.getText().trim());
		// No configured interface stores an empty port string instead of calling
		// getActiveConnectionData, which would index a null array.
		if (activeConnections != null) {
			debuggerParams.setDevicePort(getActiveConnectionData());
		} else {
			debuggerParams.setDevicePort("");
		}
		debuggerParams.setJtagSpeedKHz(txtJtagSpeed.getText().trim());
		debuggerParams.setRemoteTimeoutInSeconds(txtRemoteTimeout.getText().trim());
		debuggerParams.setDoResetAndDelay(btnResetAndDelay.getSelection());
		debuggerParams.setDelayInMSeconds(txtDelay.getText().trim());
		debuggerParams.setDoLaunchServer(btnLaunchServer.getSelection());
		debuggerParams.setServerPort(txtServerPort.getText().trim());
		debuggerParams.setClientExecutable(txtClientExecutable.getText().trim());
		debuggerParams.setClientCommands(txtClientCommands.getText());
		debuggerParams.setLogEnabled(btnEnableLog.getSelection());
		debuggerParams.setFlashName(cmbFlashName.getText());
		debuggerParams.setFlashType(cmbFlashType.getText());
		boolean useSecureDebugging = btnEnableSecureDebugging.getSelection();
		debuggerParams.setUseSecureDebugging(useSecureDebugging);
		// This is the inverse of the mapping in initializeFrom: the C_R label becomes "CR", any
		// other label becomes "PWD", and disabled secure debugging stores an empty type.
		if (useSecureDebugging) {
			String secureType = cmbSecureType.getText();
			if (DebuggerTabMessages.DebuggerTab_secure_debugging_C_R.equals(secureType)) {
				debuggerParams.setSecureDebuggingType("CR");
			} else {
				debuggerParams.setSecureDebuggingType("PWD");
			}
		} else {
			debuggerParams.setSecureDebuggingType("");
		}
		debuggerParams.applyParams(lc);
	}

	@Override
	public Image getImage() {
		return GDBJtagImages.getDebuggerTabImage();
	}

	/**
	 * Lists one flash name per algorithm descriptor of the device, in registry order, and selects
	 * the stored name through the substring match. A device with no descriptors leaves the combo
	 * empty and disabled.
	 */
	private void setFlashName(String deviceId, String flashName) {

		List<FlashAlgorithmDescriptor> descriptors = FlashDescriptors.getFlashRegistry()
				.getFlashAlgorithmDescriptorsByDeviceId(deviceId);
		cmbFlashName.setItems(new String[0]);
		if (!descriptors.isEmpty()) {
			for (FlashAlgorithmDescriptor dsc : descriptors) {
				cmbFlashName.add(FlashDescriptors.getFlashRegistry().getFlashDescriptor(dsc.getFlashId()).getName());
			}
			setDefaultElementForCombo(cmbFlashName, flashName);
			cmbFlashName.setEnabled(true);

		} else {
			cmbFlashName.setEnabled(false);
		}
	}

	/**
	 * Lists the protocol ids of the first algorithm whose flash name equals flashName; the local
	 * flashId holds that name. An empty flashName uses the name combo's current text. The combo
	 * stays enabled even if no flash matches, as long as the device has descriptors.
	 */
	private void setFlashType(String deviceId, String flashName, String flashType) {
		List<FlashAlgorithmDescriptor> descriptors = FlashDescriptors.getFlashRegistry()
				.getFlashAlgorithmDescriptorsByDeviceId(deviceId);
		cmbFlashType.setItems(new String[0]);
		if (!descriptors.isEmpty()) {
			if (flashName.isEmpty()) {
				flashName = cmbFlashName.getText();
			}

			for (FlashAlgorithmDescriptor algDsc : descriptors) {
				String flashId = FlashDescriptors.getFlashRegistry().getFlashDescriptor(algDsc.getFlashId()).getName();
				if (flashName.equals(flashId)) {
					for (FlashProtocolDescriptor dsc : FlashDescriptors.getFlashRegistry()
							.getFlashProtocolDescriptorsByFlashId(algDsc.getFlashId())) {
						cmbFlashType.add(dsc.getProtocolId());
					}
					break;
				}
			}
			setDefaultElementForCombo(cmbFlashType, flashType);
			cmbFlashType.setEnabled(true);
		} else {
			cmbFlashType.setEnabled(false);
		}
	}

	/**
	 * Fills names for every algorithm but types only for the first descriptor's flash, which is
	 * the name that gets selected. Both combos are enabled and set to index 0 only when both lists
	 * are non-empty.
	 */
	private void setDefaultFlashParameters(String deviceId) {
		List<FlashAlgorithmDescriptor> descriptors = FlashDescriptors.getFlashRegistry()
				.getFlashAlgorithmDescriptorsByDeviceId(deviceId);
		cmbFlashName.setItems(new String[0]);
		cmbFlashType.setItems(new String[0]);
		if (!descriptors.isEmpty()) {
			for (FlashAlgorithmDescriptor dsc : descriptors) {
				cmbFlashName.add(FlashDescriptors.getFlashRegistry().getFlashDescriptor(dsc.getFlashId()).getName());
			}

			for (FlashProtocolDescriptor dsc : FlashDescriptors.getFlashRegistry()
					.getFlashProtocolDescriptorsByFlashId(descriptors.get(0).getFlashId())) {
				cmbFlashType.add(dsc.getProtocolId());
			}
		}
		if (cmbFlashType.getItemCount() > 0 && cmbFlashName.getItemCount() > 0) {
			cmbFlashName.setEnabled(true);
			cmbFlashType.setEnabled(true);
			cmbFlashType.select(0);
			cmbFlashName.select(0);
		} else {
			cmbFlashName.setEnabled(false);
			cmbFlashType.setEnabled(false);
		}
	}

	/**
	 * Adds one combo item per connection in iteration order and stores the same connections in
	 * activeConnections in that same order, which getActiveConnectionData relies on. The item
	 * whose display name equals deviceToSelect is selected, and the last match wins. With no
	 * match, or with null, the first item is selected.
	 */
	private void addUSBDevices(Collection<DeviceConnection> activeConnections, String deviceToSelect) {
		activeConnections.stream().forEach(connection -> {
			cmbUSBDevice.add(connection.getDeviceUiFriendlyName());
			if (connection.getDeviceUiFriendlyName().equals(deviceToSelect)) {
				cmbUSBDevice.select(cmbUSBDevice.getItemCount() - 1);
			}
		});
		if (cmbUSBDevice.getSelectionIndex() == -1) {
			cmbUSBDevice.select(0);
		}
		// The parameter shadows the field, so this. is required. The array is built from the same
		// collection, in the same order, as the combo items.
		this.activeConnections = activeConnections.stream().toArray(n -> new DeviceConnection[n]);
	}

	/**
	 * Replaces the combo contents with the devices currently reported. When none are found, the
	 * combo is left empty and activeConnections keeps its previous contents. The Test button is
	 * enabled exactly when devices were found.
	 */
	private void updateUSBDevices(DebuggerConnectionAccessor conAccessor, DebuggerConnectionDescriptor conDescriptor) {
		cmbUSBDevice.removeAll();

		Collection<DeviceConnection> devices = conAccessor.getActiveDeviceConnections(conDescriptor);
		boolean hasDevices = !devices.isEmpty();
		if (hasDevices) {
			addUSBDevices(conAccessor.getActiveDeviceConnections(conDescriptor), null);
		}
		btnTestConnection.setEnabled(hasDevices);
	}

	/**
	 * Selects the item equal to oldDevice. If none matches, the current selection stays, which
	 * after addUSBDevices is index 0.
	 */
	private void setUSBDevice(String oldDevice) {
		for (String curDevice : cmbUSBDevice.getItems()) {
			if (oldDevice.equals(curDevice)) {
				cmbUSBDevice.select(cmbUSBDevice.indexOf(curDevice));
				break;
			}
		}
	}

	/**
	 * Initializes the connection controls from the stored connection string.
	 *
	 * @param connectionString the stored full connection string
	 * @return true if it is a USB connection
	 */
	private boolean initializeConnectionData(String connectionString) {
		// Resets the connection widgets, then resolves the interface from the stored string. If
		// the string cannot be parsed, the lowest-priority-value "s32debugger" descriptor is used
		// as the default. Both failure paths log and return false without touching
		// activeConnections.
		cmbUSBDevice.removeAll();
		txtHostNameOrIp.setText("");
		boolean isUsbConnection = false;
		// UI-friendly name of the stored connection
		String friendlyName = null;

		// Parse the stored connection string
		DeviceConnection connection = DeviceConnection.createFromFullConnectionString(connectionString);

		String connectionId;
		DebuggerConnectionAccessor devAccessor;
		DebuggerConnectionDescriptor devDescriptor;

		if (connection != null) {
			connectionId = connection.getDeviceConnectionId();

			devAccessor = DebuggerConnections.getDebuggerConnectionAccessorByConnectionName(connectionId);
			if (devAccessor == null) {
				// If couldn't find accessor just exit
			    S32DebuggerFlashProgrammerCoreActivator.getDefault().logError(
			            NLS.bind(Messages.Debugger_no_device_accessor, connectionId));
				return false;
			}
			devDescriptor = DebuggerConnections.getDebuggerConnectionDescriptorByConnectionName(connectionId);

			friendlyName = connection.getDeviceUiFriendlyName();
		} else {
			Optional<DebuggerConnectionDescriptor> descriptorOpt = DebuggerConnections
					.getDebuggerConnectionDeviceDescriptors("s32debugger")
					.stream().sorted((d1, d2) -> d1.getPriority() - d2.getPriority()).findFirst();
			if (!descriptorOpt.isPresent()) {
				// If couldn't find at least any descriptor, report an error and exit.
			    S32DebuggerFlashProgrammerCoreActivator.getDefault().logError(Messages.Debugger_no_device_descriptors);
				return false;
			}

			// Select first connection as a default one.
			devDescriptor = descriptorOpt.get();
			devAccessor = DebuggerConnections
					.getDebuggerConnectionAccessorByConnectionName(devDescriptor.getConnectionName());
			connection = new DeviceConnection(devDescriptor.getConnectionName(), devDescriptor.isEthernetConnection());

			connectionId = connection.getDeviceConnectionId();
		}

		// Selects the interface whose name is contained in connectionId, or the first interface.
		setDefaultElementForCombo(cmbDebugInterface, connectionId);
		isUsbConnection = connection.isUsbConnection();
		if (!isUsbConnection) {
			// setText fires the host modify listener while activeConnections still refers to the
			// previous array; the new single-entry array is assigned right after and already holds
			// the same data.
			txtHostNameOrIp.setText(connection.getDeviceConnectionData());
			activeConnections = new DeviceConnection[] { connection };
		} else {
			// With devices present, the list is rebuilt and the stored device is selected by its
			// friendly name. With none, the stored data and name are cleared so an absent device
			// is not saved again.
			Collection<DeviceConnection> devicesActive = devAccessor.getActiveDeviceConnections(devDescriptor);
			if (!devicesActive.isEmpty()) {
				addUSBDevices(devicesActive, friendlyName);
			} else {
				if (!connection.getDeviceConnectionData().isEmpty()) {
					connection.setDeviceConnectionData("");
				}
				if (!connection.getDeviceUiFriendlyName().isEmpty()) {
					connection.setDeviceUiFriendlyName("");
				}
				activeConnections = new DeviceConnection[] { connection };
			}
		}
		return isUsbConnection;
	}

	/**
	 * For USB, takes the connection at the combo's selected index, relying on the index alignment;
	 * for example, selection 2 returns activeConnections[2]. Ethernet, or no selection, uses
	 * activeConnections[0]. activeConnections must be non-null and non-empty.
	 */
	private String getActiveConnectionData() {
		String connectionData = null;
		if (activeConnections[0].isUsbConnection()) {
			int index = cmbUSBDevice.getSelectionIndex();
			if (index != -1) {
				connectionData = activeConnections[index].getFullConnectionString();
			}
		}
		if (connectionData == null) {
			connectionData = activeConnections[0].getFullConnectionString();
		}
		return connectionData;
	}

	/**
	 * Called after a device is picked in the dialog. It shows the name with the revision, resets
	 * the client executable to the GDB Python variable (overwriting any custom path), and turns
	 * secure debugging off if the device does not support it.
	 */
	private void setDeviceUINames(DeviceDescriptor descriptor) {
		if (deviceRevision != null && !deviceRevision.isEmpty()) {
			txtDevice.setText(descriptor.getName() + "_" + deviceRevision);
		} else {
			txtDevice.setText(descriptor.getName());
		}

		// Set by default GDB Python
		txtClientExecutable.setText("${S32DS_GDB_ARM32_PY}");

		btnEnableSecureDebugging.setEnabled(DebuggerDescriptors.getDeviceDebuggerSecureDebuggingAvailable(
		        "s32debuggerflashprogrammer", descriptor.getId()));
		if (!btnEnableSecureDebugging.getEnabled()) {
			// Disable Secure Debugging
			btnEnableSecureDebugging.setSelection(false);
		}
		// The type combo follows the checkbox, which may just have been cleared above.
		cmbSecureType.setEnabled(btnEnableSecureDebugging.getSelection());
	}

	/**
	 * Enables the reset button only when secure debugging is on and the dispatcher holds settings
	 * for lcName. Turning secure debugging off always disables it. When it is on but nothing is
	 * stored, the button keeps its current state.
	 */
	private void checkClearSecureDataState(String lcName, boolean enableButton) {
		if (enableButton) {
			StorageDispatcher dispatcher = StorageDispatchers.getStorageDispatcher();
			if (dispatcher != null && dispatcher.getProtectedSettings(lcName) != null) {
				btnResetDataStored.setEnabled(true);
			}
		} else {
			btnResetDataStored.setEnabled(false);
		}
	}
}
