/*
 * Builds the SWT panel that edits a JTAG connection's parameters and writes each edit straight
 * into the connection object kept as item data in the parent view's connection combo. Two radio
 * buttons switch a stack layout between an Ethernet host-IP field and a USB serial combo with test
 * and scan buttons. Their listeners set the connection's USB flag and ask the parent view to store
 * it. Each edit handler looks up the current connection again through getCurrentConnection, so
 * writes always go to whatever the parent combo shows. setInput pushes a connection's values back
 * into the widgets.
 */
package com.ralvelor.swtools.mem.validation.connections.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.JTAGConnection;
import com.ralvelor.swtools.mem.validation.connections.S32ProbeConnection;
import com.ralvelor.swtools.mem.validation.connections.TargetConnectionsSetting;
import com.ralvelor.swtools.mem.validation.utils.ConnectionUtils;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**	
 * 	View for JTAG connection parameters in a composite
 */
public class JtagConnectionParamView extends ConnectionParamView {

	/**
	 * Shown only as hint text in the empty host field through setMessage, so it is never read back
	 * by getText or written to the model.
	 */
	private static final String HOST_IP_PLACEHOLDER = "0.0.0.0";

	/**
	 * Six pairs of hex digits, the first five each followed by '.', ':' or '-'. Each group matches
	 * its separator on its own, so "0A:1b-2C.3d:4E:5f" passes, while "0A:1B:2C:3D:4E" (five pairs)
	 * fails.
	 */
	private static final String MAC_PATTERN = "^([0-9A-Fa-f]{2}[\\.:-]){5}([0-9A-Fa-f]{2})$";

	/** The Constant LOGGER. */
	protected static final Logger LOGGER = LogManager.getLogger(JtagConnectionParamView.class);

	/**
	 * Parent view that supplies the connection combo holding connections as item data, the target
	 * clock limits, and setConnectionInModel.
	 */
	private ConnectionView connView;

	
	Composite usbEthComp;
	/**
	 * Its topControl is either ethernetComp or usbComp, chosen by the radio listeners.
	 */
	StackLayout usbEthStackLayout;

	Composite ethernetComp;
	Text hostIpText;
	
	Composite usbComp;
	Composite clockComp;
	
	Button ethernetBtn;
	Button usbBtn;
	
	CCombo usbAddress;
	Button btnScanProbe;
	
	Button btnTestConnection;
	/**
	 * Error marker on usbAddress, shown or hidden only by validateMACAddress.
	 */
	private transient ControlDecoration ctrlDecorator;


	public JtagConnectionParamView(ConnectionView connectionView, Composite parentView) {
		super(parentView);
		connView = connectionView;
        this.setLayout(new GridLayout(1, true));
        this.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		usbEthStackLayout = new StackLayout();
		
		// USB/Ethernet switch
		Group typeGroup = new Group(this, SWT.NONE);
		typeGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		typeGroup.setLayout(new GridLayout(1, false));
		
		Composite btnComp = new Composite(typeGroup, SWT.NONE);
		btnComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		btnComp.setLayout(new GridLayout(2, true));
				
		usbBtn = new Button(btnComp, SWT.RADIO);
		usbBtn.setText(Messages.UsbConnLabel);

		ethernetBtn = new Button(btnComp, SWT.RADIO);
		ethernetBtn.setText(Messages.EthernetConnLabel);
		
		// USB-Eth Stack composite management
		usbEthComp = new Composite(typeGroup, SWT.NONE);
		usbEthComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		usbEthComp.setLayout(usbEthStackLayout);
		
		// Ethernet connection
		ethernetComp = new Composite(usbEthComp, SWT.NONE);
		ethernetComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		ethernetComp.setLayout(new GridLayout(2, true));

		Label hostIpLabel = new Label(ethernetComp, SWT.NULL);
		hostIpLabel.setText(Messages.HostIPLabel);
		
		hostIpText = new Text(ethernetComp, SWT.BORDER); 
		hostIpText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		hostIpText.setMessage(HOST_IP_PLACEHOLDER);
		// Fires on every keystroke, so each partial or empty text is written as the hostname at
		// once.
		hostIpText.addModifyListener(e -> updateJtagHostname());
		
		// USB connection
		// one label - one combo - two buttons
		usbComp = new Composite(usbEthComp, SWT.NONE);
		usbComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		usbComp.setLayout(new GridLayout(4, false));
		
		Label usbLabel = new Label(usbComp, SWT.NULL);
		usbLabel.setText(Messages.UsbSerialLabel);

		usbAddress = new CCombo(usbComp, SWT.BORDER); 
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, true);
		gridData.horizontalIndent = 10;
		usbAddress.setLayoutData(gridData);
		usbAddress.setEditable(true);
		usbAddress.addModifyListener(e -> updateJtagUsbAddress());

		// Test connection button
      	btnTestConnection = new Button(usbComp, SWT.PUSH);
      	btnTestConnection.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      	btnTestConnection.setText(Messages.ConnectionTest);
      	btnTestConnection.setEnabled(true);
      	
		// Scan button
      	btnScanProbe = new Button(usbComp, SWT.PUSH);
      	btnScanProbe.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      	btnScanProbe.setImage(Activator.getDefault().getImage("platform:/plugin/org.eclipse.ui.ide/icons/full/etool16/search_src.png"));
      	btnScanProbe.setToolTipText(Messages.ScanAvailableUSB);
      	btnScanProbe.setEnabled(true);
      	
      	// Refresh USB list
      	btnScanProbe.addListener(SWT.Selection, e -> updateUSBAddressList());
      	
      	// MAC Address validator
      	ctrlDecorator = new ControlDecoration(usbAddress, SWT.TOP | SWT.LEFT);
      	ctrlDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
      	ctrlDecorator.setDescriptionText(Messages.InvalidMACAddress);
       	
      	// Fills the combo before the default radio is chosen, so the USB page has entries when it
      	// first appears.
      	updateUSBAddressList();

		ethernetBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Button source = (Button) e.getSource();
				// SWT sends a selection event to both the radio being cleared and the one being
				// set, so only the newly selected button acts.
				if (source.getSelection()) {
					setJtagConnectionType(Messages.EthernetConnLabel);
					usbEthStackLayout.topControl = ethernetComp;
					// Without layout() the stack keeps showing the old page after topControl
					// changes.
					usbEthComp.layout();
				}
			}
		});
		usbBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Button source = (Button) e.getSource();
				if (source.getSelection()) {
					setJtagConnectionType(Messages.UsbConnLabel);
					usbEthStackLayout.topControl = usbComp;
					usbEthComp.layout();
				}
			}
		});
		
		btnTestConnection.addListener(SWT.Selection, event -> {
			String selection = usbAddress.getText();
        	if(selection != null) { ConnectionUtils.testConnection(selection); }
        });
		
		// Ethernet is chosen only for an existing non-USB connection; with no current connection
		// USB is the default.
		JTAGConnection jtagConnection = getCurrentConnection();
		if (jtagConnection!=null) {
			if (!jtagConnection.isUsbConnection()) {
				// select Ethernet when the connection is not USB
				ethernetBtn.setSelection(true);
				// setSelection sends no event, so the listener is fired by hand to set the model
				// type and the visible page.
				ethernetBtn.notifyListeners(SWT.Selection, new Event());
			} else {
				usbBtn.setSelection(true);
				usbBtn.notifyListeners(SWT.Selection, new Event());
			}
		} else {
			usbBtn.setSelection(true);
			usbBtn.notifyListeners(SWT.Selection, new Event());
		}
		
		// frequency
        clockComp = new Composite(this, SWT.NONE);		
        clockComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        clockComp.setLayout(new GridLayout(2, true));
        
        clockSourceLabel = new Label(clockComp, SWT.NULL);
        clockSourceLabel.setText(Messages.ClockFrequency);
        
        clockComposite = new Composite(clockComp, SWT.NONE);
        clockCompositeGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        clockComposite.setLayoutData(clockCompositeGridData);
        clockComposite.setLayout(new GridLayout(2, false));


		// Fallback range when the parent has no target settings, e.g. a spinner from 20 to 40
		// starting at 40.
		int minFreq = 20;
		int maxFreq = 40;
		int defaultFreq = 40;
		
		TargetConnectionsSetting targetConnections = connView.getTargetConnections();
		if(targetConnections != null) {
			minFreq = targetConnections.getMinClockFreq();
			maxFreq = targetConnections.getMaxClockFreq();
			defaultFreq = targetConnections.getDefaultClockFreq();
		}

		clockSourceSpinner = new Spinner(clockComposite, SWT.BORDER); 
		clockSourceSpinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		clockSourceSpinner.setMinimum(minFreq);
		clockSourceSpinner.setMaximum(maxFreq);
		clockSourceSpinner.setSelection(defaultFreq);

        mhzLabel = new Label(clockComposite, SWT.NULL);
        mhzLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        mhzLabel.setText(Messages.MHzLabel);
        
        // Update model when clock frequency is modified
		clockSourceSpinner.addListener(SWT.Selection, e -> updateClockSource());
		// Writes the starting frequency to the model even if the user never touches the spinner.
		updateClockSource();
		
		// All three are hidden, but the value is still written to the model.
		clockSourceLabel.setVisible(false);
		clockSourceSpinner.setVisible(false);
		mhzLabel.setVisible(false);
	}

	/**
	 * 	Update JTAG clock source properties
	 */
	protected void updateClockSource() {
		JTAGConnection jtagConnection = getCurrentConnection();
		// Does nothing when no JTAG connection is current or before the spinner exists.
		if (jtagConnection!=null && clockSourceSpinner!=null) {
			jtagConnection.setClockSource(clockSourceSpinner.getSelection());		
		}
	}
	
	/**	
	 * 	Set JTAG connection type (USB/Ethernet) to active connection in model
	 * @param type
	 */
	protected void setJtagConnectionType(String type) {
		JTAGConnection jtagConnection = getCurrentConnection();
        // USB only when the label equals the USB label; any other string means Ethernet. The
        // parent is told to store the connection even when none is current.
        if(jtagConnection != null) {  jtagConnection.setUsbConnection(type.equals(Messages.UsbConnLabel)); }
		
		connView.setConnectionInModel();
	}
	
	/**	
	 * 	Update JTAG hostname (Ethernet) in  model
	 */
	private void updateJtagHostname() {
		JTAGConnection jtagConnection = getCurrentConnection();
		if (jtagConnection!=null) {
			jtagConnection.setHostname(hostIpText.getText());
			// Also publishes the edited connection as the current one in the shared
			// ValidationContext.
			ValidationContext.getInstance().setCurrentConnection(jtagConnection);
		}
	}
	
	/**
	 * 	Update JTAG usb address in  model
	 */
	private void updateJtagUsbAddress() {
		JTAGConnection jtagConnection = getCurrentConnection();
		String selection = usbAddress.getText();
		
		// Empty text skips the check and the write, so clearing the combo leaves the old serial in
		// the connection; the parent is still notified.
		if(jtagConnection != null && !selection.isEmpty()) {
  			validateMACAddress(jtagConnection);
  			// The serial is stored even when validateMACAddress has just flagged it invalid; only
  			// the valid flag and the test button reflect the check.
  			jtagConnection.setUsbSerialNumber(selection);
  			ValidationContext.getInstance().setCurrentConnection(jtagConnection);
		}
		
		connView.setConnectionInModel();
	}
	
	/** Validate MAC Address
	 * @param jtagConnection connection to validate
	 */
	private void validateMACAddress(JTAGConnection jtagConnection) {
		
		String address = usbAddress.getText();
	    Pattern pattern = Pattern.compile(MAC_PATTERN);
	    Matcher matcher = pattern.matcher(address);

		if(matcher.matches()) {
			ctrlDecorator.hide();
			// A null background restores the combo's default color.
			usbAddress.setBackground(null);			
			jtagConnection.setValidMACAddress(true);
			btnTestConnection.setEnabled(true);
		} else {
			ctrlDecorator.show();
			// Error background comes from a named color in the shared tool color registry.
			usbAddress.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
			jtagConnection.setValidMACAddress(false);
			btnTestConnection.setEnabled(false);
		}
		
	}
	
	/**	
	 * 	Update available USB address in Combo view
	 */
	private void updateUSBAddressList() {
  		String[] availableProbe = ConnectionUtils.getAvailableProbe();
  		String selection = usbAddress.getText();
  		
  		usbAddress.setItems(availableProbe);
  		
  		// Only an empty combo gets the first probe selected. With no probes found the index is out
  		// of range and CCombo ignores it.
  		if(selection.isEmpty()) { usbAddress.select(0); }

	}
	
	/** Get the current connection selected in the parent 
	 * {@link CCombo}
	 *	@return the current {@link JTAGConnection} selected
	 */
	public @Nullable JTAGConnection getCurrentConnection() {
		
		// The combo's visible text is the key under which the connection object was stored with
		// setData.
		String currentConnection = this.connView.getConnectionCombo().getText();
		if (currentConnection!=null && !currentConnection.isEmpty()) {
			Object data = this.connView.getConnectionCombo().getData(currentConnection);
			if (data instanceof JTAGConnection || data instanceof S32ProbeConnection) {
				return (JTAGConnection)data;
			}
			// Reached when the selected name has no data or the data is not JTAG; the method then
			// returns null.
			LOGGER.severe("Connection UI creation error - currentConnection should be of type JTAG Connection at this point"); //$NON-NLS-1$
		}
		return null;
		
	}
	
	/**	
	 * 	Set input for the connection parameters view
	 * @param connection to set input for
	 */
	public void setInput(JTAGConnection connection) {
		// the master representation of current settings is the CCombo item data stored in parent
		String ip = connection.isUsbConnection() ? connection.getUsbSerialNumber() : connection.getHostname();		
		
		// update GUI
		boolean isUsb = !connection.isUsbConnection();
		// isUsb is true when the connection is not USB. For an Ethernet connection usbBtn is
		// cleared, ethernetBtn is set, and the hostname goes to the host field.
		usbBtn.setSelection(!isUsb);
		ethernetBtn.setSelection(isUsb);
		
		if(isUsb) {
			// setText fires the modify listener, which writes the value back into the parent's
			// current connection.
			hostIpText.setText(ip);
		} else {
			usbAddress.setText(ip);
		}
		
		// Both listeners are fired; each switches the stack only when its radio is selected.
		ethernetBtn.notifyListeners(SWT.Selection, new Event());
		usbBtn.notifyListeners(SWT.Selection, new Event());

	}
	
	@Override
	public void setEnabled(boolean enabled) {
		hostIpText.setEnabled(enabled);
		ethernetBtn.setEnabled(enabled);
		usbAddress.setEnabled(enabled);
		usbBtn.setEnabled(enabled);
		String address = usbAddress.getText();
		// Mirrors validateMACAddress: the test button works only when the panel is enabled and the
		// address is empty or a valid MAC.
		btnTestConnection.setEnabled(enabled && (address.isEmpty() || Pattern.matches(MAC_PATTERN, address)));
		btnScanProbe.setEnabled(enabled);
	}

	
	@Override
	public void dispose() {
		// Disposes the panel first, then each named child widget in turn.
		super.dispose();
		usbEthComp.dispose();
		ethernetComp.dispose();
		hostIpText.dispose();
		usbComp.dispose();
		usbAddress.dispose();
		ethernetBtn.dispose();
		usbBtn.dispose();
		btnScanProbe.dispose();
		btnTestConnection.dispose();
	}
}
