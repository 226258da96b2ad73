/*
 * Modal SWT dialog that gathers a registration value, a board UID and a connection, and returns
 * them to the caller once they pass validation. open builds the widgets through createDialogArea
 * and then runs its own event loop until the shell is disposed. fillConnectionTypes fills the
 * connection combo and fires its selection handler, which sets up either the USB device list or
 * Ethernet address entry. Connect checks the chosen device or address and queries the board on a
 * progress dialog; a UID it reads is written into the UID field. OK validates the UID and the
 * value (typed hex or the first line of a file), checks the "UID + type" pair against entries
 * already registered, and stores key, keyPath and uid for the getters. The lblStatus text is
 * shared by all handlers: an empty text means no pending error, and Connect and OK both test that
 * before going on.
 */
package com.ralvelor.s32ds.debug.ide.volkano.ui;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionAccessor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnections;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;
import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.BoardConnectionDescriptor;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.ProcessCheckingJob;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerBackend;
import com.ralvelor.s32ds.debug.ide.volkano.VolkanoUtil;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoActivator;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoTypes;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoUIMessage;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Construct, call open (which blocks until the window closes), then read isCancelled and the
 * getters; the getters are only filled in when isCancelled returns false.
 */
public class VolkanoRegisterDialog extends Dialog {
	private Text textKey, textFile, textUid, textAddress;
	private Label lbltextUid, lbltextAddress;
	private StyledText lblStatus;
	private ControlDecoration lblStatusDecoration;
	private Combo cmbConnections, cmbUsbDevice;
	private Button btnConnect, btnSelect, btnFinish;
	private String key, keyPath, uid;
	/**
	 * Sorted by priority in fillConnectionTypes; position i here matches item i of cmbConnections,
	 * which the selection handler relies on.
	 */
	private List<DebuggerConnectionDescriptor> connections = new ArrayList<>();
	/**
	 * Parallel to the cmbUsbDevice items; getActiveConnections replaces this array and the combo
	 * items together.
	 */
	private DeviceConnection[] activeConnections;
	private DebuggerConnectionDescriptor selectedConnectionType;
	/**
	 * The device Connect uses: picked from activeConnections for USB, or built from the connection
	 * name for Ethernet, with the typed address set on it at Connect time.
	 */
	private DeviceConnection activeConnection;
	/**
	 * Name of the chosen registration type; the value field's verify listener reads it, so it must
	 * match a VolkanoTypes name.
	 */
	private String registerType = VolkanoTypes.ADKP_VALUE.getName();
	/**
	 * Holds the caller's set itself, compared case-insensitively against "uid + server-side name";
	 * it must not be null because isUidTypeUnique streams it.
	 */
	private Set<String> registeredUidTypes = new HashSet<>();
	/**
	 * Set only when OK passes validation and closes the shell; Cancel or closing the window leaves
	 * it false.
	 */
	private boolean isFinishPressed = false;

	/**
	 * @param parent
	 * @param title
	 * @param uidTypes already registered "UID + type" entries
	 */
	public VolkanoRegisterDialog(Shell parent, String title, Set<String> uidTypes) {
		super(parent);
		setText(title);
		this.registeredUidTypes = uidTypes;
	}

	/**
	 * Does not return until the shell is disposed, so the caller's code after open runs only once
	 * the dialog is finished.
	 */
	public void open() {
		Shell parent = getParent();

		Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(getText());

		Image icon = VolkanoActivator.getBundle().getImage("S32DS_ICON");
		shell.setImage(icon);

		createDialogArea(shell);

		shell.open();

		Display display = parent.getDisplay();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Builds every widget and its listener; heightHint is twice the first system font's height,
	 * e.g. a 9-point font gives 18.
	 */
	public void createDialogArea(Shell parent) {
		Rectangle clientArea = Display.getDefault().getBounds();

		Font systemFont = Display.getDefault().getSystemFont();
		FontData[] fontData = systemFont.getFontData();
		int heightHint = 0;
		if (fontData != null && fontData.length > 0)
			heightHint = fontData[0].getHeight() * 2;

		// Places the shell at one third of the full display bounds, e.g. a 1920x1080 display gives
		// (640, 360).
		int x = clientArea.width / 3;
		int y = clientArea.height / 3;

		parent.setLocation(x, y);

		parent.setLayout(new GridLayout(1, false));
		GridData dataParent = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		parent.setLayoutData(dataParent);
		Composite cmps = new Composite(parent, SWT.NONE);
		cmps.setLayout(new GridLayout(3, false));
		cmps.setLayoutData(dataParent);

		GridData dataLeft = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		dataLeft.heightHint = heightHint;
		dataLeft.widthHint = 40;

		GridData dataRight = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
		dataRight.widthHint = 250;

		Group groupRegister = new Group(cmps, SWT.NONE);
		groupRegister.setText("Register type");
		groupRegister.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		groupRegister.setLayout(new GridLayout(3, false));

		final Combo cmbRegType = new Combo(groupRegister, SWT.READ_ONLY);
		cmbRegType.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		cmbRegType.setItems(VolkanoTypes.getRegistrationTypes().toArray(new String[0]));
		cmbRegType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Changing the type clears the file path, switches between value entry and file
				// selection, and clears any error; it also re-enables OK, which validateFile may
				// have disabled.
				registerType = cmbRegType.getText();
				textKey.setMessage(registerType);
				textFile.setText("");

				VolkanoTypes type = VolkanoTypes.findRegisterTypeByName(registerType);
				if (type != null) {
					setEnabledFileSelection(type.isFile());
				}
				resetCurrentState();
			}
		});
		// select does not fire selection listeners in SWT, so registerType keeps its initial value
		// until the user picks an item.
		cmbRegType.select(0);

		Label lblKeyValue = new Label(groupRegister, SWT.NONE);
		lblKeyValue.setText("Value");
		lblKeyValue.setLayoutData(dataLeft);
		textKey = new Text(groupRegister, SWT.BORDER);
		textKey.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// Only ADKP_VALUE and KUID_VALUE restrict typed characters to hex; the other types accept
		// any character.
		textKey.addVerifyListener(e -> {
			if (VolkanoTypes.ADKP_VALUE.getName().equals(registerType)
					|| VolkanoTypes.KUID_VALUE.getName().equals(registerType))
				e.doit = VolkanoUtil.isHex(e.character);
		});
		textKey.setMessage(registerType);

		Label lblKeyFile = new Label(groupRegister, SWT.NONE);
		lblKeyFile.setText("File");
		lblKeyFile.setLayoutData(dataLeft);
		textFile = new Text(groupRegister, SWT.BORDER);
		textFile.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		btnSelect = new Button(groupRegister, SWT.PUSH);
		btnSelect.setText("Select");
		btnSelect.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		btnSelect.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// open returns null when the user cancels, and then the path and status are left
				// unchanged.
				FileDialog dialog = new FileDialog(Display.getDefault().getActiveShell(), SWT.NULL);
				String result = dialog.open();
				if (result != null) {
					// toOSString turns the path into the platform's separator form; validateFile
					// then checks the file at once and turns OK on or off.
					textFile.setText(new Path(result).toOSString());
					validateFile();
				}
			}
		});

		Group group = new Group(cmps, SWT.NONE);
		group.setText("Connection");
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		group.setLayout(new GridLayout(3, false));

		cmbConnections = new Combo(group, SWT.READ_ONLY);
		cmbConnections.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 3, 1));
		cmbConnections.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The index is valid for connections because the combo items were built from that
				// list in the same order.
				selectedConnectionType = connections.get(cmbConnections.getSelectionIndex());
				textAddress.setEditable(selectedConnectionType.isEthernetConnection());
				cmbUsbDevice.setEnabled(!selectedConnectionType.isEthernetConnection());

				// USB: refresh the device list and select the first device; listeners are notified
				// by hand because select alone would not set activeConnection.
				if (!selectedConnectionType.isEthernetConnection()) {
					cmbUsbDevice.setItems(getActiveConnections());
					textAddress.setText("");

					if (cmbUsbDevice.getItemCount() != 0) {
						cmbUsbDevice.select(0);
						cmbUsbDevice.notifyListeners(SWT.Selection, new Event());
						btnConnect.setEnabled(true);
					} else {
						btnConnect.setEnabled(false);
					}
				} else {
					// Ethernet: no device list; the address goes onto this connection when Connect
					// is pressed, and Connect stays disabled while the address is empty.
					cmbUsbDevice.removeAll();
					activeConnection = new DeviceConnection(selectedConnectionType.getConnectionName(),
							selectedConnectionType.isEthernetConnection());
					btnConnect.setEnabled(!textAddress.getText().isEmpty());
				}
			}
		});

		cmbUsbDevice = new Combo(group, SWT.READ_ONLY);
		cmbUsbDevice.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 3, 1));
		cmbUsbDevice.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Valid because cmbUsbDevice items and activeConnections come from the same
				// getActiveConnections call.
				activeConnection = activeConnections[cmbUsbDevice.getSelectionIndex()];
			}
		});

		lbltextAddress = new Label(group, SWT.NONE);
		lbltextAddress.setText("IPv4");
		lbltextAddress.setLayoutData(dataLeft);
		textAddress = new Text(group, SWT.BORDER);
		textAddress.setMessage("Enter IP Address");
		textAddress.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		textAddress.addVerifyListener(e -> e.doit = VolkanoUtil.isIPv4(e.character));

		// Any edit clears the old error and re-enables Connect, which a failed connect attempt may
		// have disabled.
		textAddress.addModifyListener(e -> {
			lblStatus.setText("");
			btnConnect.setEnabled(!textAddress.getText().isEmpty());
		});

		btnConnect = new Button(group, SWT.PUSH);
		btnConnect.setText("Connect");
		btnConnect.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		btnConnect.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				lblStatus.setText("");
				if (selectedConnectionType == null) {
					return;
				}

				IStatus status = Status.OK_STATUS;
				if (selectedConnectionType.isEthernetConnection()) {
					String address = textAddress.getText();
					// The address is stored before validation so that getFullConnectionString
					// below includes it.
					activeConnection.setDeviceConnectionData(address);

					status = validateAddress(address);
				} else {
					if (activeConnection == null) {
						status = new Status(IStatus.CANCEL, "com.ralvelor.s32ds.debug.ide.volkano.ui",
								VolkanoUIMessage.Volkano_error_usb_device_not_specified);
					} else {
						String activeConnectionId = activeConnection.getDeviceConnectionId();
						// This call also replaces the activeConnections field, so the check below
						// runs against the refreshed device list. The combo items are replaced
						// as well and the chosen device is selected again when still present.
						cmbUsbDevice.setItems(getActiveConnections());
						// Compares by device id, since the DeviceConnection objects in the
						// refreshed array are new ones from the accessor.
						boolean stillConnected = false;
						for (int i = 0; i < activeConnections.length; i++) {
							if (activeConnectionId.equals(activeConnections[i].getDeviceConnectionId())) {
								cmbUsbDevice.select(i);
								stillConnected = true;
							}
						}
						// Check if connection is still available
						if (!stillConnected) {
							status = new Status(IStatus.CANCEL, "com.ralvelor.s32ds.debug.ide.volkano.ui",
									VolkanoUIMessage.Volkano_error_usb_device_was_disconnected);

						}
					}
				}

				// After the board query, a file-type registration (Select enabled) is checked
				// again only if the query left no error, so a connection error is not overwritten.
				if (status.isOK()) {
					executeConnectionCmd(activeConnection.getFullConnectionString());
					if (lblStatus.getText().isEmpty() && btnSelect.isEnabled())
						validateFile();
				} else {
					// On failure, USB falls back to the first remaining device or disables Connect
					// when none are left; Ethernet disables Connect until the address is edited
					// again.
					lblStatus.setText(status.getMessage());
					if (!selectedConnectionType.isEthernetConnection()) {
						if (activeConnections.length != 0) {
							activeConnection = activeConnections[0];
							cmbUsbDevice.select(0);
						} else {
							activeConnection = null;
							btnConnect.setEnabled(false);
						}
					} else {
						btnConnect.setEnabled(false);
					}
				}
			}
		});

		lbltextUid = new Label(group, SWT.NONE);
		lbltextUid.setText("UID");
		lbltextUid.setLayoutData(dataLeft);
		textUid = new Text(group, SWT.BORDER);
		textUid.setLayoutData(dataRight);

		// UID characters are limited to hex, whether typed by the user or filled in by a board
		// query.
		textUid.addVerifyListener(e -> e.doit = VolkanoUtil.isHex(e.character));

		GridData statusGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		statusGridData.heightHint = heightHint;
		statusGridData.horizontalIndent = 8;
		// Read-only, caret-less text styled like a label; unlike a Label it lets the user select
		// and copy long error messages.
		lblStatus = new StyledText(cmps, SWT.MULTI | SWT.READ_ONLY);
		lblStatus.setLayoutData(statusGridData);
		lblStatus.setEditable(false);
		lblStatus.setToolTipText(VolkanoUIMessage.Volkano_ui_error_status_line);
		lblStatus.setBackground(cmps.getBackground());
		lblStatus.setCaret(null);
		lblStatus.setLeftMargin(3);

		lblStatusDecoration = createDecoration(lblStatus);
		// The error icon and a tooltip holding the full message appear only while there is text;
		// emptying it restores the default tooltip.
		lblStatus.addModifyListener(e -> {
			if (lblStatus.getText().isEmpty()) {
				lblStatus.setToolTipText(VolkanoUIMessage.Volkano_ui_error_status_line);
				lblStatusDecoration.hide();
			} else {
				lblStatus.setToolTipText(lblStatus.getText());
				lblStatusDecoration.show();
			}
		});

		GridLayout btnLayout = new GridLayout(3, false);
		btnLayout.marginWidth = 1;
		btnLayout.marginBottom = 1;
		btnLayout.marginHeight = 1;
		btnLayout.marginTop = 1;
		btnLayout.marginRight = 1;
		Composite buttons = new Composite(cmps, SWT.NONE);
		buttons.setLayout(btnLayout);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		// The spacer grabs the spare width so OK and Cancel sit at the right.
		Label space = new Label(buttons, SWT.NONE);
		space.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		btnFinish = new Button(buttons, SWT.PUSH);
		btnFinish.setText("OK");
		btnFinish.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		btnFinish.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				lblStatus.setText("");
				key = textKey.getText();
				keyPath = textFile.getText();
				uid = textUid.getText();

				// The UID is checked against the lengths allowed for SOC_UID.
				IStatus status = validateInput(uid, VolkanoTypes.SOC_UID);
				if (!status.isOK()) {
					lblStatus.setText(status.getMessage());
				}

				VolkanoTypes type = VolkanoTypes.findRegisterTypeByName(registerType);

				if (!type.isFile()) {
					status = validateInput(key, type);
					if (!status.isOK()) {
						lblStatus.setText(status.getMessage());
					}
				} else {
					// For file types only the first line is validated, and that same first line
					// becomes the key; keyPath keeps the path.
					status = validateFileContent(keyPath, type);
					if (status.isOK()) {
						try {
							List<String> lines = Files.readAllLines(Paths.get(keyPath));
							key = lines.get(0);
						} catch (IOException ex) {
							status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", ex.getMessage(), ex);
						}
					}
				}

				if (!status.isOK())
					lblStatus.setText(status.getMessage());

				// Closing requires an empty status line, so any failed check above keeps the
				// dialog open.
				if (lblStatus.getText().isEmpty()) {
					// E.g. uid "0A1B" with a type whose server-side name is "N" gives "0A1B + N".
					String uidPlusType = new StringBuilder(uid).append(" + ").append(type.getServerSideName())
							.toString();
					boolean isUidTypeUnique = isUidTypeUnique(uidPlusType);
					if (isUidTypeUnique) {
						isFinishPressed = true;
						parent.close();
					} else {
						// A duplicate pair needs the user's confirmation to overwrite; declining
						// leaves the dialog open for editing.
						boolean readyToOverwriteExistingKey = MessageDialog.openConfirm(parent,
								VolkanoUIMessage.Volkano_warning_dialog_title,
								VolkanoUIMessage.Volkano_warning_uid_not_unique);
						if (readyToOverwriteExistingKey) {
							isFinishPressed = true;
							parent.close();
						}
					}

				}
			}
		});

		Button btnCancel = new Button(buttons, SWT.PUSH);
		btnCancel.setText("Cancel");
		btnCancel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closes without setting isFinishPressed, so isCancelled reports true.
				parent.close();

			}
		});
		cmps.pack();
		parent.pack();

		// Runs after every widget exists, because the fired connection listener touches
		// cmbUsbDevice, textAddress and btnConnect; file selection starts disabled and the value
		// field gets focus.
		fillConnectionTypes();
		setEnabledFileSelection(false);
	}

	/**
	 * Has a side effect: it replaces activeConnections with the accessor's current devices and
	 * returns their display names in the same order.
	 */
	private String[] getActiveConnections() {
		DebuggerConnectionAccessor accessor = DebuggerConnections
				.getDebuggerConnectionAccessorByConnectionName(selectedConnectionType.getConnectionName());
		activeConnections = accessor.getActiveDeviceConnections(selectedConnectionType).stream()
				.toArray(i -> new DeviceConnection[i]);

		return Arrays.stream(activeConnections).map(DeviceConnection::getDeviceUiFriendlyName)
				.toArray(i -> new String[i]);
	}

	public boolean isCancelled() {
		return !isFinishPressed;
	}

	/**
	 * Null until OK succeeds; for file types it holds the file's first line, not the path.
	 */
	public String getKey() {
		return key;
	}

	public String getPathToKey() {
		return keyPath;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Runs the board query on a background thread with a cancel button; Cancel is routed to
	 * processCheckingJob, which the backend call receives.
	 */
	private void executeConnectionCmd(String address) {
		ProcessCheckingJob processCheckingJob = new ProcessCheckingJob("ProcessIsCancelledCheckingJob");

		ProgressMonitorDialog progress = new ProgressMonitorDialog(getParent()) {
			@Override
			protected void cancelPressed() {
				processCheckingJob.cancel();
			}
		};

		IRunnableWithProgress runnable = monitor -> {
			monitor.beginTask(VolkanoUIMessage.Volkano_gta_connection_msg, IProgressMonitor.UNKNOWN);
			try {
				String connectionString = DebuggerUtils.getConnectionStringForDeviceConnection(address);
				String uid = execGetSocInfo(connectionString, processCheckingJob);

				if (uid != null && !uid.isEmpty()) {
					// The runnable runs off the UI thread, so widget updates go through syncExec.
					Display.getDefault().syncExec(() -> textUid.setText(uid));
				}
			} catch (CoreException exc) {
				// Errors after a user cancel are not shown, so a cancel does not leave an error on
				// the status line.
				if (exc.getMessage() != null && !processCheckingJob.getIsCancelled()) {
					Display.getDefault().syncExec(() -> lblStatus.setText(exc.getMessage()));
				}
			}
		};

		try {
			// fork=true runs the runnable in another thread; cancelable=true shows the Cancel
			// button.
			progress.run(true, true, runnable);
		} catch (InvocationTargetException | InterruptedException exc) {
			if (exc.getMessage() != null) {
				lblStatus.setText(exc.getMessage());
			}
		}
	}

	/**
	 * Turns each failure into a CoreException: an IOException, a null result, or a result with no
	 * UID, which carries the backend's error message.
	 */
	private static String execGetSocInfo(String connectionString, ProcessCheckingJob processCheckingJob)
			throws CoreException {
		BoardConnectionDescriptor operationResult;
		try {
			operationResult = S32DebuggerBackend.isBoardConnected(connectionString, processCheckingJob);
		} catch (IOException e) {
			IStatus status = new Status(Status.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", e.getMessage());
			throw new CoreException(status);
		}
		if (operationResult == null) {
			IStatus status = new Status(Status.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", "Operation result is null");
			throw new CoreException(status);
		}
		if (operationResult.getUId() == null) {
			IStatus status = new Status(Status.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui",
					operationResult.getErrorMessage());
			throw new CoreException(status);
		} else {
			// Drop the two-character prefix of the reported UID
			return operationResult.getUId().substring(2);
		}
	}

	public void fillConnectionTypes() {
		// Ascending priority, e.g. priorities 2 and 1 put the priority-1 connection first;
		// selecting and notifying the first entry sets up the device controls.
		connections = DebuggerConnections.getDebuggerConnectionDeviceDescriptors("s32debugger").stream()
				.sorted((d1, d2) -> (d1.getPriority() - d2.getPriority())).collect(Collectors.toList());
		String[] connectionNames = connections.stream().map(DebuggerConnectionDescriptor::getConnectionName)
				.toArray(i -> new String[i]);

		cmbConnections.setItems(connectionNames);

		if (cmbConnections.getItemCount() > 0) {
			cmbConnections.select(0);
			cmbConnections.notifyListeners(SWT.Selection, new Event());
		}
	}

	private static IStatus validateAddress(String address) {
		return VolkanoUtil.validateIPv4(address);
	}

	public String getRegisterType() {
		return registerType;
	}

	/**
	 * In file mode the value field is disabled and the path field is read-only, so a path can only
	 * come from Select; focus goes to whichever control is active.
	 */
	private void setEnabledFileSelection(final boolean isEnable) {
		textKey.setEnabled(!isEnable);
		textFile.setEnabled(isEnable);
		textFile.setEditable(!isEnable);
		btnSelect.setEnabled(isEnable);
		if (isEnable)
			btnSelect.setFocus();
		else
			textKey.setFocus();
	}

	/**
	 * An empty path and an empty file give separate errors; only the first line is validated, and
	 * read failures carry the exception text.
	 */
	private static IStatus validateFileContent(String path, final VolkanoTypes fileType) {
		if (path.isEmpty()) {
			return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui",
					VolkanoUIMessage.Volkano_error_file_not_selected);
		} else {
			try {
				List<String> lines = Files.readAllLines(Paths.get(path));
				if (lines.isEmpty()) {
					return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui",
							VolkanoUIMessage.Volkano_error_key_file_empty);
				}
				return validateInput(lines.get(0), fileType);
			} catch (IOException e) {
				return VolkanoActivator.getBundle()
						.createError(NLS.bind(VolkanoUIMessage.Volkano_error_could_not_read_file, e.toString()));
			}
		}
	}

	/**
	 * Checks the value against the type's allowed lengths; the type name is passed on for use in
	 * messages.
	 */
	private static IStatus validateInput(String value, final VolkanoTypes type) {
		return VolkanoUtil.validateInput(value, type.getValidLengths(), type.getName());
	}

	/**
	 * Check File string validity
	 */
	private void validateFile() {
		// Uses COMMON_FILE_INFO, not the selected type; OK is enabled only when the file passes,
		// while the selected type is checked later when OK is pressed.
		IStatus status = validateFileContent(textFile.getText(), VolkanoTypes.COMMON_FILE_INFO);
		if (status.isOK()) {
			lblStatus.setText("");
		} else {
			lblStatus.setText(status.getMessage());
		}
		btnFinish.setEnabled(status.isOK());
	}

	/**
	 * Starts hidden; the status modify listener shows it whenever an error is present.
	 */
	private static ControlDecoration createDecoration(final StyledText parent) {
		ControlDecoration decorator = new ControlDecoration(parent, 8);
		Image image = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR)
				.getImage();
		decorator.setImage(image);
		decorator.hide();
		return decorator;
	}

	private boolean isUidTypeUnique(String uidPlusType) {
		// Case-insensitive, so "ab12 + N" matches an existing "AB12 + N".
		return registeredUidTypes.stream().noneMatch(item -> item.equalsIgnoreCase(uidPlusType));
	}

	/**
	 * Clears the error and re-enables OK after a type change.
	 */
	private void resetCurrentState() {
		lblStatus.setText("");
		btnFinish.setEnabled(true);
	}
}
