package com.ralvelor.swtools.mux.resources;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.FilterProcessorForPinsTool;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Singleton filter for the Pins tool. Its requirement list is filled once in the private
 * constructor, so every check made through INSTANCE uses the same four entries.
 */
public class ProcessorFilterForPinsTool implements IProcessorFilterForSwTools {
   
	@NonNull
    private final static ProcessorFilterForPinsTool  INSTANCE = new ProcessorFilterForPinsTool();
   
	@NonNull
    private static final Logger LOGGER    = LogManager.getLogger(ProcessorFilterForPinsTool.class);

	@NonNull
    private List<@NonNull RequiredDbType> requirements = new ArrayList<>();
    
    // private constructor
    private ProcessorFilterForPinsTool() {
        // Each requirement is a database type name with its supported version range. A derivative
        // must meet all four entries to count as supported.
        requirements.add(AProcessorFilterForSwTools.DB_TYPE_PACKAGE);
        requirements.add(AProcessorFilterForSwTools.DB_TYPE_REGISTERS);
        requirements.add(FilterProcessorForPinsTool.DB_TYPE_PERIPHERALS_MODEL);
        requirements.add(AProcessorFilterForSwTools.DB_TYPE_PINS_MODEL);
    }

    /**
     * Checks if the given part number is supported by Pins Tool (checks the version too!)
     * @param mcuSelection
     * @return true if the selected MCU and package are supported
     */
    public static boolean isSupported(@NonNull ICommonConfig mcuSelection) {
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        String mcuStr = UtilsText.safeString(mcuSelection.getMcu());
        String sdk    = UtilsText.safeString(mcuSelection.getSdkVersion());

        IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcuStr, sdk);
        // An unknown MCU and SDK pair is reported as unsupported with a warning. It does not
        // throw.
        if (info == null) {
            LOGGER.warning("Cannot obtain Processor Master Tool Info for " + mcuStr + "@" + sdk + ". MCU will be marked as unsupported.");
            return false;
        }

        return INSTANCE.isPartNumberSupported(info, mcuSelection.getPackage());
    }

    /**
     * For a given  filtered derivative (respecting specific requirements)
     * returns a list of unsatisfied requirements
     * @param mcuSelection
     * @return the list of unsatisfied requirements
     */
    public static @NonNull List<@NonNull String> getMissingRequirements(@NonNull ICommonConfig mcuSelection) {
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        String mcuStr = UtilsText.safeString(mcuSelection.getMcu());
        String sdk    = UtilsText.safeString(mcuSelection.getSdkVersion());

        IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcuStr, sdk);
        // The assert runs only with assertions enabled. Callers should already have had true from
        // isSupported for this selection.
        assert (info != null);

        return INSTANCE.getMissingRequirements(info, mcuSelection.getPackage(), derivatives);
    }

    /**
     * Returns the internal list itself, not a copy, so it is shared by every caller of INSTANCE.
     */
    public List<@NonNull RequiredDbType> getRequirements() {
        return requirements;
    }

	public @NonNull String getToolId() {
        return "Pins"; //$NON-NLS-1$
    }
}
