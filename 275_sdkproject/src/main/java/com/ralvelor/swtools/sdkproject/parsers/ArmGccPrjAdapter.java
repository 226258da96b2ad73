package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extracts information out from a GCC make project
 */

@NonNullByDefault
public abstract class ArmGccPrjAdapter extends GenericPrjAdapterWithParser {

	/** file name of cmake project parse */
	protected static final String ARMGCC_PRJ_FILENAME = "CMakeLists.txt"; //$NON-NLS-1$
	/** directory where cmake projects are located */
	protected static final String ARMGCC_PRJ_SUBDIR = "armgcc"; //$NON-NLS-1$

	public ArmGccPrjAdapter(File projectFile, File projectDirectory,
    		IToolchainProjectWithSdk processorDetectorReference) {
	    
		super(projectFile, projectDirectory, processorDetectorReference);
	}

	protected void handleUndetectedCore() {
		// ...needs to detect it default way..
		if( detectedCore == null) {
			// The multicore flag is required by detectProcessorCore, but its value is not used
			// here.
			AtomicBoolean isMulticore = new AtomicBoolean(false);
			// "unknownCore" asks for the default detection when the project file named no usable
			// core.
			detectProcessorCore("unknownCore", isMulticore); //$NON-NLS-1$

			// Still no core after the fallback is only logged, so parsing continues without a
			// detected core.
			if( detectedCore == null) {
				LOGGER.severe(String.format("[SDK] Core was not detected from the ARM-GCC project file '%s'",
						getToolchainPrjFilePathStr()));
			}
		}
	}

	@Override
	public @Nullable String getToolchainId() {
        return "armgcc"; //$NON-NLS-1$
    }

	@Override
    public @Nullable String getToolchainName() {
    	return "ARM GCC"; //$NON-NLS-1$
    }
	
}
