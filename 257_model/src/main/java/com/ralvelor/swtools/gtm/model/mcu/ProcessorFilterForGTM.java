/*
 * Decides whether a processor configuration is supported by the GTM tool. It requires the
 * gtm_model and gtm_scripts database types, each registered with the 1.0 and 2.0 version
 * constants. The single instance's private constructor records both requirements. isSupported then
 * delegates to the inherited isConfigurationSupported.
 */
package com.ralvelor.swtools.gtm.model.mcu;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;

import java.util.logging.Logger;

/**
 * Information about processors supported by GTM plugin UI
 *
 */
public class ProcessorFilterForGTM extends AProcessorFilterForSwTools {

    private static final Logger LOGGER = LogManager.getLogger(ProcessorFilterForGTM.class);

    /**
     * The "gtm_model" type name matches the db folder kind that McuFactory resolves through
     * DataDirectoryUtils.getDbFile.
     */
    public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_GTM_MODEL = new IProcessorFilterForSwTools.RequiredDbType(
            "gtm_model", //$NON-NLS-1$
            AProcessorFilterForSwTools.DB_TYPE_VERSION_1_0, AProcessorFilterForSwTools.DB_TYPE_VERSION_2_0);

    public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_GTM_SCRIPTS = new IProcessorFilterForSwTools.RequiredDbType(
            "gtm_scripts", //$NON-NLS-1$
    		AProcessorFilterForSwTools.DB_TYPE_VERSION_1_0, AProcessorFilterForSwTools.DB_TYPE_VERSION_2_0);

    /**
     * Created eagerly at class load, so its requirements are registered before any call to
     * getInstance or isSupported.
     */
    private static final ProcessorFilterForGTM INSTANCE = new ProcessorFilterForGTM();

    @Override
    public String getToolId() {
        // The same "GTM" id is passed by McuFactory when it looks up the external data directory.
        return "GTM"; //$NON-NLS-1$
    }
    
    private ProcessorFilterForGTM() {
        addRequrement(DB_TYPE_GTM_MODEL);
        addRequrement(DB_TYPE_GTM_SCRIPTS);
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    public static ProcessorFilterForGTM getInstance() {
        return INSTANCE;
    }

    public static boolean isSupported(ICommonConfig mcuId) {
        return INSTANCE.isConfigurationSupported(mcuId);
    }
}
