/*
 * Lets the user pick one of the target's supported connections from a read-only combo, and shows
 * that connection's parameter panel in a stack layout below it. setInput attaches an
 * ExecutionPresentationModel. It rebuilds the combo entries and parameter views only when the
 * target's connection settings differ from the previous model's, enables the controls according to
 * the start mode, and reselects any connection already held in the shared ValidationContext. Each
 * combo label is mapped through setData to a Connection object, and the selection listener pushes
 * that object into both the model and the ValidationContext. connParamConfig maps connection ids
 * to parameter views and is used for selection, enabling and disposal.
 */
package com.ralvelor.swtools.mem.validation.connections.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.Connection;
import com.ralvelor.swtools.mem.validation.connections.ConnectionFactory;
import com.ralvelor.swtools.mem.validation.connections.ConnectionSetting;
import com.ralvelor.swtools.mem.validation.connections.JTAGConnection;
import com.ralvelor.swtools.mem.validation.connections.TargetConnectionsSetting;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ConnectionView extends Composite {
	private final static Logger LOGGER = LogManager.getLogger(ConnectionView.class);

	private CCombo connectionCombo;
	private Composite connConfigComposite;
	protected StackLayout stackLayout;
	
	/**
	 * Keyed by ConnectionSetting id, not by label; an id gets an entry only when its type is known
	 * and the parameter view factory returned a view.
	 */
	protected HashMap<String, ConnectionParamView> connParamConfig;
	
	/**
	 * Null until the first setInput; while null, getConnectionId returns "" and
	 * setConnectionInModel stores nothing.
	 */
	private @Nullable ExecutionPresentationModel execModel;

	public ConnectionView(Composite parentView) {
		super(parentView, SWT.NONE);
		
		// Two equal columns; the inner composite below spans both of them.
		setLayout(new GridLayout(2, true));
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Composite connectionTypes = new Composite(this, SWT.NONE);
		
		connectionTypes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		connectionTypes.setLayout(new GridLayout());
		
		Group connectionGroup = new Group(connectionTypes, SWT.NONE);
		connectionGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		connectionGroup.setLayout(new GridLayout(1, true));
		connectionGroup.setText(Messages.ExecutionView_ConnectionsGroupLabel);
		Label connLabel = new Label(connectionGroup, SWT.NONE);
		connLabel.setText(Messages.SelectConnectionLabel);
		connectionCombo = new CCombo(connectionGroup, SWT.BORDER);
		connectionCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		// Read-only, so getText returns one of the item labels, which setConnectionInModel then
		// uses as the getData key.
		connectionCombo.setEditable(false);
		connConfigComposite = new Composite(connectionGroup, SWT.NONE);
		connConfigComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		// Only stackLayout.topControl is visible, so switching panels means changing topControl
		// and laying the composite out again.
		stackLayout = new StackLayout();
		connConfigComposite.setLayout(stackLayout);
		connectionCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				// Maps the selected label to its setting id and then to its parameter view. When
				// the label has no id, the previous panel stays on top but the connection is still
				// stored.
				CCombo connComboLoc = getConnectionCombo();
				int selIdx = connComboLoc.getSelectionIndex();
				if (selIdx < 0) { // nothing selected, e.g. the combo has no entries
					return;
				}
				String connectionName = connComboLoc.getItem(selIdx);
				if (connectionName != null) {
					String connId = getConnectionId(connectionName);
					if (!connId.equals("")) {
						stackLayout.topControl = connParamConfig.get(connId);
					}
					setConnectionInModel();
					getConnConfigComposite().layout();
				}
			}
		});
		// Created after the listener is registered; this is fine because the listener only runs on
		// later selection events.
		connParamConfig = new HashMap<>(); 
	}
	
	public Composite getConnConfigComposite() {
		return connConfigComposite;
	}
	public void setInput(ExecutionPresentationModel data) {
		// Must run before execModel is replaced, because it compares the old model's connection
		// settings with the new one's.
		boolean connectionsChanged = detectTargetConnectionsChange(data);
		execModel = data;
		// Read before a rebuild, whose selection event stores the first entry in the shared context.
		Connection connection = ValidationContext.getInstance().getCurrentConnection();
		if (connectionsChanged) { // connections in target have changed, we need to rebuild the complete UI
			updateConnectionComboEntries(getTargetConnections());
		}
		updateConnectionControls(data.getStartMode());
    	// The connection chosen earlier is carried into the newly attached model.
    	if (connection != null) {
    		data.setConnection(connection);
    	}
		// select the current connection if there is one, otherwise store the combo selection in the model
    	if (connection != null) {
    		setSelectedConnection(connection);
    	} else {
    		// No earlier connection exists, so whatever entry the combo currently shows becomes
    		// the model's connection.
    		setConnectionInModel();
    	}
	}

	public @Nullable TargetConnectionsSetting getTargetConnections() {
		if (execModel != null) {
	    	VModel vModel = execModel.getParent().getModel();
	    	if (vModel != null) {
		    	return vModel.getConnections();
	    	}
		}
		return null;
	}
	
	/*****************************************************************    	
	 *                       UI Updaters
	 *****************************************************************/
	public void updateConnection(ConnectionSetting conn, Object connection) {
		// Replaces the Connection object stored under this setting's label, then fires a synthetic
		// selection so the listener pushes the new object into the model and the context.
		connectionCombo.setData(conn.getLabel(), connection);
		connectionCombo.notifyListeners(SWT.Selection, new Event());
		layout();
	}
	
	public void updateConnectionComboEntries(@Nullable TargetConnectionsSetting targetConnections) {
		connectionCombo.removeAll();
		// Old parameter views are disposed so that the stack composite only holds views for the
		// new entries.
		for (ConnectionParamView oldView : connParamConfig.values()) {
			oldView.dispose();
		}
		connParamConfig.clear();
		if (targetConnections != null) {
			int idx = 0;
			for (ConnectionSetting conn : targetConnections.getSupportedConnections()) {
	    		// In standalone mode, a setting is skipped unless it is flagged as available
	    		// there.
	    		if (conn.isAvailableInStandalone() || SWToolsPlatform.isRunningInEclipseIde()) { 
					connectionCombo.add(conn.getLabel());
					// idx counts only the entries actually added, so it matches the combo index;
					// select(0) below overrides it anyway.
					connectionCombo.select(idx++);
	    			String connId = conn.getId();
	    			Connection.SUPPORTED_CONNECTIONS connType = Connection.getTypeFromID(connId);
	    			// The serial-over-GDB flag overrides the type derived from the id.
	    			if (conn.isSerialOverGdb()) {
	    				connType = Connection.SUPPORTED_CONNECTIONS.SERIAL_OVER_GDB;
	    			}
	    			// An unknown id still gets a combo item but no Connection data, so selecting
	    			// it makes setConnectionInModel log an error.
	    			if (connType != null) {
	    				connectionCombo.setData(conn.getLabel(), ConnectionFactory.create(connType));
	    				ConnectionParamView connParamView = ConnectionParamViewFactory.create(connType, this, connConfigComposite);
	    				if (connParamView != null) {
	    					connParamConfig.put(connId, connParamView);
	    					connParamView.showAdvanced(conn.isAdvancedMode());
	    					connParamView.showCustomFreq(conn.hasCustomClockFrequency());
	    				}
	    			} else {
	    				LOGGER.severe("Error identifying connection type - Unknown connection id: " + connId);
	    			}
	    		}
			}
			// Selecting the first entry and firing the listener makes its panel and Connection
			// current. With no entries the index stays -1 and the listener returns early.
			connectionCombo.select(0);
			connectionCombo.notifyListeners(SWT.Selection, new Event());
		} 
	}
	
	private void updateConnectionControls(ExecutionPresentationModel.StartValidationMode mode) {
		// Only VALIDATE enables the view; every other mode disables the combo and the visible
		// parameter view.
		switch (mode) {
			case VALIDATE:
				setEnabled(true);
				break;
			default:
				setEnabled(false);
				break;
		}
	}

	/*****************************************************************    	
	 *                       Events and getters
	 *****************************************************************/
	protected String getConnectionId(String connectionName) {
		// Linear search by label. It returns "" when there is no model, no VModel, no settings or
		// no match. With duplicate labels the first one wins, and such labels also share one
		// setData slot.
		if (execModel != null) {
	    	VModel vModel = execModel.getParent().getModel();
	    	if (vModel != null) {
		    	TargetConnectionsSetting targetConnections = vModel.getConnections();
		    	if (targetConnections != null) {
		    		for (ConnectionSetting conn : targetConnections.getSupportedConnections()) {
		    			if (connectionName.equals(conn.getLabel())) {
		    				return conn.getId();
		    			}
		    		}
		    	}
	    	}
		}
		return "";
	}
	protected void setConnectionInModel() {
		String currentConnection = connectionCombo.getText();
		if (currentConnection != null) {
			Object data = connectionCombo.getData(currentConnection);
			if (!(data instanceof Connection)) {
				LOGGER.severe("Connection UI creation error - each connectionCombo entry should be linked to a Connection object!");
			} else {
		    	// Without a model, nothing is stored, not even in the context.
		    	if (execModel != null) {
		    		execModel.setConnection((Connection) data);
					ValidationContext.getInstance().setCurrentConnection((Connection) data);
		    	}
			}
		}
	}
	public CCombo getConnectionCombo() {
		return connectionCombo;
	}
	public @Nullable ExecutionPresentationModel getExecPresModel() {
		return execModel;
	}
	private void setSelectedConnection(Connection connection) {
		// Matches by connection type, not by id or label, so the first entry of the same type
		// wins. Its stored object is replaced by the given connection so that the connection's
		// settings are kept.
		for (int idx = 0; idx < connectionCombo.getItemCount(); idx++) {
			String connectionName = connectionCombo.getItem(idx);
			if (connectionName == null || connectionName.isEmpty()) {
				LOGGER.severe("Connection UI creation error - each connection should have a name!");
				// These early returns also skip the JTAG view update below.
				return;
			}
			Object data = connectionCombo.getData(connectionName);
			if (!(data instanceof Connection)) {
				LOGGER.severe("Connection UI creation error - each connectionCombo entry should be linked to a Connection object!");
				return;
			} else {
				Connection connectionData = (Connection)data;
				if (connectionData.getType() == connection.getType()) {
					connectionCombo.setData(connectionName, connection);
					connectionCombo.select(idx);
					connectionCombo.notifyListeners(SWT.Selection, new Event());
					break;
				}
			}
		}
		
		// Only the first child of the stack composite is checked. When it is a JTAG parameter view
		// and the connection is a JTAG connection, the connection is passed to that view's
		// setInput.
		Control[] connectionChildren = connConfigComposite.getChildren();
		if (connectionChildren.length > 0) {
			Control conn = connectionChildren[0];
			if (conn instanceof JtagConnectionParamView && connection instanceof JTAGConnection) {
				((JtagConnectionParamView)conn).setInput((JTAGConnection)connection);
			}
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		connectionCombo.setEnabled(enabled);
		String currentConnection = connectionCombo.getText();
		if (currentConnection != null) {
			String connectionId = getConnectionId(currentConnection);
			ConnectionParamView connParamView = connParamConfig.get(connectionId);
			if (connParamView != null) {
				connParamView.setEnabled(enabled);
			}
		}
	}
	
	/*****************************************************************    	
	 *                       Miscellanea
	 *****************************************************************/	
	private boolean detectTargetConnectionsChange(ExecutionPresentationModel data) {
		if (execModel == null) { // no model, always true
			return true;
		}
    	VModel currentVModel = execModel.getParent().getModel();
    	VModel newVModel = data.getParent().getModel();
    	// A missing VModel on either side counts as a change.
    	if (currentVModel == null || newVModel == null) {
    		return true;
    	}
    	TargetConnectionsSetting currentTargetConn = currentVModel.getConnections(); 
    	TargetConnectionsSetting newTargetConn = newVModel.getConnections();
    	// Objects.equals treats two null settings as unchanged, and otherwise relies on
    	// TargetConnectionsSetting's equals.
    	return !Objects.equals(currentTargetConn, newTargetConn);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		connectionCombo.dispose();
		connConfigComposite.dispose();
		// Each parameter view in the map also gets an explicit dispose call.
		for (Map.Entry<String, ConnectionParamView> entry : connParamConfig.entrySet()) {
			entry.getValue().dispose();
		}
	}
}
