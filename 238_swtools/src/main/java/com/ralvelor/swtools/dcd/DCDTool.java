/*
 * Describes the DCD tool to the host tool framework: a fixed id, no waiting for updates, processor
 * support decided by the DCD controller, a new StorageDCDTool as its storage, and a code generator
 * taken from either the DCD or DCF controller singleton. This class keeps no state of its own; it
 * reads what those controllers hold.
 */
package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.utils.tools.ITool;

/**
 * DCD tool class used for the Tool extension point.
 *
 */
public class DCDTool implements ITool {

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralvelor.swtools.utils.tools.ITool#getToolId()
	 */
	@Override
	public @NonNull String getToolId() {
		return "DCD"; //$NON-NLS-1$
	}

	@Override
	public boolean isUpdated(@NonNull ISharedConfiguration configuration) {
		// Reports the configuration as already updated, so callers never wait on this tool;
		// waitUntilUpdated likewise returns true at once.
		return true;
	}

	@Override
	public boolean waitUntilUpdated(@NonNull ISharedConfiguration configuration) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ralvelor.swtools.utils.tools.ITool#isProcessorSupported(com.ralvelor.swtools.
	 * provider.configuration.ISharedConfiguration)
	 */
	@Override
	public boolean isProcessorSupported(@NonNull ISharedConfiguration configuration) {
		// Support is decided by the DCD controller from the common configuration and the
		// "dcd_model" name.
		return DCDController.getInstance().isMcuSupported(configuration.getCommonConfig(), "dcd_model"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ralvelor.swtools.utils.tools.ITool#createStorageTool(com.ralvelor.swtools.
	 * provider.configuration.ISharedConfiguration)
	 */
	@Override
	public @NonNull StorageTool createStorageTool(@NonNull ISharedConfiguration sharedConfig) {
		// Precondition: the shared configuration holds no DCD storage tool yet; this is checked
		// only when assertions are enabled.
		assert sharedConfig.getTools().getDCDTool() == null;
		return new StorageDCDTool();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralvelor.swtools.utils.tools.ITool#isFunctionalGroupSupported()
	 */
	@Override
	public boolean isFunctionalGroupSupported() {
		return false;
	}

	@Override
	public @Nullable ICodeGenerator getCodeGenerator() {
		// The DCF controller is returned whenever DCD is not selected, without checking that DCF
		// is selected, so this never returns null.
		if (DCDController.getInstance().isDCDProcessorSelected()) {
			return DCDController.getInstance();
		} else {
			return DCFController.getInstance();
		}
	}
}
