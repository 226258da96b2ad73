/*
 * Maps a supported connection type to the settings panel shown for it. The three serial kinds
 * share one panel, JTAG and S32 probe share another, and CMSIS-DAP gets the plain base panel with
 * nothing added.
 */
package com.ralvelor.swtools.mem.validation.connections.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.connections.Connection;

import java.util.logging.Logger;

import org.eclipse.swt.widgets.Composite;

public class ConnectionParamViewFactory {

	private final static Logger LOGGER = LogManager.getLogger(ConnectionParamViewFactory.class);

	public static @Nullable ConnectionParamView create(Connection.SUPPORTED_CONNECTIONS type, ConnectionView connView, Composite parentView) {
		switch (type) {
			case SERIAL_CONNECTION:
			case SERIAL_OVER_GDB:
			case S32SERIAL_CONNECTION:
				return new SerialConnectionParamView(connView, parentView);
			case CMSISDAP_CONNECTION:
				return new ConnectionParamView(parentView);
			case JTAG_CONNECTION:
			case S32PROBE_CONNECTION:
				return new JtagConnectionParamView(connView, parentView);
			// A type with no case here is logged and yields null; ConnectionView checks for null
			// and then registers no panel for that id.
			default:
				LOGGER.severe("Error creating ConnectionParamView - Unknown connection type: " + type);
				return null;
		}
	}
}
