/*
 * Plugs the Pins tool into the tool framework under the id "Pins". Processor support is delegated
 * to FilterProcessorForPinsTool, while update state and code generation go to the
 * FoldableMUXViewCreator instance. Update checks apply only to the shared configuration singleton,
 * and any other configuration is reported as updated without consulting the view.
 */
package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.FilterProcessorForPinsTool;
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
	public boolean isProcessorSupported(@NonNull ISharedConfiguration sharedConfig){
		return FilterProcessorForPinsTool.isSupported(sharedConfig.getCommonConfig());
	}

	
	public boolean isUpdated(@NonNull ISharedConfiguration sharedConfig) {
		// Compared by identity, so an equal but distinct configuration still counts as unsupported
		// and returns true.
		if(sharedConfig != SharedConfigurationFactory.getSharedConfigurationSingleton()){
			//not supported..
			return true;
		}	
		// An empty singleton configuration is treated as up to date, so the view is not queried.
		if(sharedConfig.isEmpty()){
			//nothing is set yet
			return true;
		} else {
			return FoldableMUXViewCreator.getInstance().isUpdated();
		}	
	}
	@Override
	public boolean waitUntilUpdated(@NonNull ISharedConfiguration currentConfiguration) {
		if (currentConfiguration != SharedConfigurationFactory.getSharedConfigurationSingleton()) {
			// not supported..
			return true;
		}
        // The result is whatever the view creator's blocking wait returns for the singleton
        // configuration.
        return FoldableMUXViewCreator.getInstance().waitUntilUpdated();
	}

	@Override
	public @NonNull StorageTool createStorageTool(@NonNull ISharedConfiguration sharedConfig) {
		// Precondition: the configuration has no pins storage yet, checked only when assertions
		// are enabled.
		assert sharedConfig.getTools().getPins() == null;
		return new StoragePinsTool();
	}

	@Override
	public boolean isFunctionalGroupSupported() {
		return true;
	}

	@Override
	public @Nullable ICodeGenerator getCodeGenerator() {
		// The same view creator instance used for update checks also serves as the code generator,
		// so the method never returns null.
		return FoldableMUXViewCreator.getInstance();
	}

}
