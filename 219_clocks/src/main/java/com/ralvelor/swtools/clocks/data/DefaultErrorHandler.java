/*
 * Collects error messages into one string-keyed map. Each reported frequency-limit or divider
 * error is passed to the clock element whose ID matches the node, and that element writes its own
 * entry into the shared map. getErrors then returns the accumulated entries as an unmodifiable
 * map.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.model.EDividerError;
import com.ralvelor.swtools.clocks.model.FreqLimitErrorI;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Error handler that stores errors of connection nodes and after that
 * assigns the errors to expected sources.
 *
 */
public class DefaultErrorHandler implements FreqLimitErrorI {

	private final static Logger LOGGER = LogManager.getLogger(DefaultErrorHandler.class);

	/**
	 * Current MCU element
	 */
	@NonNull
	private IMcu mcu;

	/**
	 * Current configuration
	 */
	@NonNull
	private IClocksConfig config;

	/**
	 * Collection of errors
	 */
	@NonNull
	Map<@NonNull String, @NonNull String> errors = new HashMap<>();

	/**
	 * Constructor
	 * @param mcu
	 * @param config
	 */
	public DefaultErrorHandler(@NonNull IMcu mcu, @NonNull IClocksConfig config) {
		this.mcu = mcu;
		this.config = config;
	}

	public void logFreqLimitError(boolean isOnInput, @NonNull Node device) {
		// Errors for node IDs with no matching element are only logged and add nothing to the map.
		IClockElement element = mcu.getClockElement(device.getID());
		if (element != null) {
            element.addFrequencyError(isOnInput, errors, device, config);
		} else {
			LOGGER.warning(() -> "Error logged for element " + device.getID() + " but the element does not exist");
		}
	}

	public void logDividerError(EDividerError error, @NonNull Node device) {
		IClockElement element = mcu.getClockElement(device.getID());
		if (element != null) {
			// The element also receives the mcu, so the divider message can refer to other
			// elements.
			element.addDivisionError(error, errors, mcu, device, config);
		} else {
			LOGGER.warning(() -> "Error logged for element " + device.getID() + " but the element does not exist");
		}
	}

	@NonNull
	public Map<@NonNull String, @NonNull String> getErrors() {
		// Callers get an unmodifiable map; entries are added only through the two log methods.
		return CollectionsUtils.unmodifiableMap(errors);
	}

}
