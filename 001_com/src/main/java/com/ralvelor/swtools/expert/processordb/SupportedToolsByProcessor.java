package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

public class SupportedToolsByProcessor {

	/**
	 * Checks if the tool is supported by the master tool
	 * 
	 * @param Processor
	 * @param toolName name of the tool ("Pins", "Clocks", "Peripherals", "TEE")
	 * @return true if this master tool supports the provided tool.
	 */
	public static boolean isToolSuported(@NonNull IProcessorMasterToolInfo Processor, @NonNull String toolName) {

		Collection<String> enabledTools = Processor.getEnabledTools();
		// A non-empty enabled list decides on its own. The name is lowercased before lookup, so
		// the list must hold lowercase entries such as "pins".
		if (!enabledTools.isEmpty()) {
			return enabledTools.contains(toolName.toLowerCase());
		}

		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

		// Without an enabled list, a tool is supported when the default part number has a DB link
		// of that tool's model type for format version 1.0.
		if ("Pins".equals(toolName)) {
			if (derivatives.getDbLink(Processor, Processor.getDefaultPartNumber(), "pins_model", 1, 0) != null) {
				return true;
			}
			return false;
		} else if ("Clocks".equals(toolName)) {
			if (derivatives.getDbLink(Processor, Processor.getDefaultPartNumber(), "clocks_model", 1, 0) != null) {
				return true;
			}
			return false;
		} else if ("Peripherals".equals(toolName)) {
			if (derivatives.getDbLink(Processor, Processor.getDefaultPartNumber(), "cfg_components", 1, 0) != null) {
				return true;
			}
			return false;
		} else if ("TEE".equals(toolName)) {
			if (derivatives.getDbLink(Processor, Processor.getDefaultPartNumber(), "tee_model", 1, 0) != null) {
				return true;
			}
			return false;
		}

		// Any tool name other than the four known ones is reported as unsupported.
		return false;
	}

	/**
	 * Checks if the tool is enabled by the master tools filter list
	 *  
     * The filter applies only if the enabled tools list contains values, otherwise
     * no tool is disabled.
     * 
	 * @param Processor
	 * @param toolName name of the tool ("Pins", "Clocks", "Peripherals", "TEE")
	 * @return true if the provided tool is disabled for this master tool.
	 */
	public static boolean isToolDisabled(@NonNull IProcessorMasterToolInfo Processor, @NonNull String toolName) {

		Collection<String> enabledTools = Processor.getEnabledTools();
		// Uses the same lowercase lookup as isToolSuported. An empty list disables nothing.
		if (!enabledTools.isEmpty()) {
			return !enabledTools.contains(toolName.toLowerCase());
		}

		return false;
	}

}
