/*
 * Registers the pins tool under the ID "Pins" and answers the tool framework's questions about it.
 * Processor support is decided by ProcessorFilterForPinsTool, update state comes from the
 * FoldableMUXViewCreator singleton, and a fresh StoragePinsTool is created for storage.
 */
package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.mux.resources.ProcessorFilterForPinsTool;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.tools.ITool;

public class PinsTool implements ITool {

	@Override
	public @NonNull String getToolId() {
		return "Pins";
	}

	@Override
	public boolean isProcessorSupported ( @NonNull ISharedConfiguration configuration ) {
		return ProcessorFilterForPinsTool.isSupported ( configuration.getCommonConfig () );
	}

	@Override
	public boolean isUpdated( @NonNull ISharedConfiguration configuration) {
		// A reference comparison: only the shared configuration singleton is tied to the MUX view,
		// so any other configuration reports itself updated at once.
		if ( configuration != SharedConfigurationFactory.getSharedConfigurationSingleton() ) {
			// not shared config - can't wait, probably update already done in target config
			return true;
		}
		if (configuration.isEmpty()) {
			//nothing was set in tool
			return true;
 		}
		return FoldableMUXViewCreator.getInstance().isUpdated();
	}

	@Override
	public boolean waitUntilUpdated( @NonNull ISharedConfiguration configuration ) {
		if ( configuration != SharedConfigurationFactory.getSharedConfigurationSingleton() ) {
			// not shared config - can't wait, probably update already done in target config
			return true;
		}
		// Unlike isUpdated, this has no shortcut for an empty configuration; it blocks in the view
		// creator and returns its result.
		return FoldableMUXViewCreator.getInstance().waitUntilUpdated();
	}


	@Override
	public @NonNull StorageTool createStorageTool(@NonNull ISharedConfiguration sharedConfig) {
		// Precondition: the configuration has no pins storage yet. It is checked only when
		// assertions are enabled.
		assert(sharedConfig.getTools().getPins() == null);
		StorageTool result = new StoragePinsTool();
		return result;
	}
}
