package com.ralvelor.swtools.clocks.resources;

import com.ralvelor.swtools.clocks.data.IMcuDescriptor;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.resourcetables.model.resources.AProcessorFilterForResourceTable;

import java.util.List;
import java.util.logging.Logger;

/**
 * Filter component to identify whether MCU has correct set of data files available for Clocks Tool or not.
 *
 */
@NonNullByDefault
public class ProcessorFilterForClocksTool extends AProcessorFilterForResourceTable {
    /** Clock Model DB Type */
    public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_CLOCKS_MODEL = new IProcessorFilterForSwTools.RequiredDbType("clocks_model", DB_TYPE_VERSION_1_0,
            DB_TYPE_VERSION_2_0);

    /** Clock Scripts DB Type */
    public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_CLOCKS_SCRIPTS = new IProcessorFilterForSwTools.RequiredDbType("clocks_scripts", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);

    /** Singleton instance */
    private final static ProcessorFilterForClocksTool INSTANCE = new ProcessorFilterForClocksTool();

    /** The logger */
    private static final Logger LOGGER = LogManager.getLogger(ProcessorFilterForClocksTool.class);

    /**
     * Constructor
     *
     */
    private ProcessorFilterForClocksTool() {
        // The constructor is private and runs once for INSTANCE. These five DB types are therefore
        // the requirement set behind every check made through INSTANCE. DB_TYPE_CLOCKS_MODULES is
        // inherited, not declared here.
        addRequrement(DB_TYPE_PACKAGE);
        addRequrement(DB_TYPE_REGISTERS);
        addRequrement(DB_TYPE_CLOCKS_MODEL);
        addRequrement(DB_TYPE_CLOCKS_SCRIPTS);
        addRequrement(DB_TYPE_CLOCKS_MODULES);
    }

    /**
     * Returns the singleton instance.
     *
     */
    public static ProcessorFilterForClocksTool getInstance() {
        // Created eagerly during class initialization; every static helper here delegates to it.
        return INSTANCE;
    }

    /**
     * Returns the logger.
     *
     */
    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    /**
     * Returns whether the MCU identified by the specified {@link IMcuDescriptor} is supported or not.
     *
     */
    public static boolean isSupported(final IMcuDescriptor descriptor) {
        // Get basic info from Processor master tool
        final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                .getSupportedDerivativesForSwTools();
        // The lookup is keyed only by ID and SDK version. The part number is checked separately
        // against the returned info.
        final IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(descriptor.getID(),
                descriptor.getSDKVersion());

        // A missing master tool info is reported as unsupported with a warning rather than an
        // exception.
        if (info == null) {
            LOGGER.warning(() -> new StringBuilder("Cannot obtain Processor Master Tool Info for ").append(descriptor)
                    .append(". MCU will be marked as unsupported.").toString());
            return false;
        }

        // Support depends on the part number being accepted by the info and on the requirements
        // registered in the constructor.
        return INSTANCE.isPartNumberSupported(info, descriptor.getPartNumber());
    }

    /**
     * Returns the missing requirements for the specified MCU.
     *
     */
    public static List<String> getMissingRequirements(IMcuDescriptor descriptor) {
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(descriptor.getID(),
                descriptor.getSDKVersion());
        // Precondition: master tool info must exist for the descriptor's ID and SDK version. This
        // is checked only when assertions are enabled; unlike isSupported, there is no null
        // branch.
        assert (info != null);
        return INSTANCE.getMissingRequirements(info, descriptor.getPartNumber(), derivatives);
    }

    @Override
    public @NonNull String getToolId() {
        // Tool identifier used by the base filter; changing it changes which tool the filter
        // reports as.
        return "Clocks";
    }

    /**
     * Returns path to Clock model File for the specified MCU.
     *
     */
    public static String getDbFileClockModel(final IMcuIdentification mcu) {
        // Path of the DB file of this type for the MCU, not prefixed with the data directory.
        return INSTANCE.getRequiredDbFile(mcu, DB_TYPE_CLOCKS_MODEL);
    }

    /**
     * Returns path to Peripheral signals File for the specified MCU.
     *
     */
    public static String getDbFileClockModuls(final IMcuIdentification mcu) {
        // Uses the inherited modules DB type; DataDirectory prefixes the result with the data
        // directory.
        return INSTANCE.getRequiredDbFile(mcu, DB_TYPE_CLOCKS_MODULES);
    }

    /**
     * Returns path to JavaScript File for the specified MCU.
     *
     */
    public static String getDbFileClockScripts(final IMcuIdentification mcu) {
        // DataDirectory prefixes this result with the data directory.
        return INSTANCE.getRequiredDbFile(mcu, DB_TYPE_CLOCKS_SCRIPTS);
    }
}
