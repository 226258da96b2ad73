/*
 * A single shared processor filter that declares which processor database entries the QuadSPI tool
 * needs and says whether a configuration is supported. The private constructor registers two
 * required database types, quadspi_model and quadspi_scripts, each accepted in versions 1.0 and
 * 2.0. isSupported hands the check to the inherited isConfigurationSupported on the one instance.
 */
package com.ralvelor.swtools.quadspi.mcu;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;

import java.util.logging.Logger;

public class ProcessorFilterForQuadSPI extends AProcessorFilterForSwTools {
    private static final Logger LOGGER = LogManager.getLogger(ProcessorFilterForQuadSPI.class);

    /**
     * "quadspi_model" is also the database type name that McuFactory.create passes to
     * DataDirectoryUtils.getDbFile to find the model folder.
     */
    public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_QUADSPI_MODEL = new IProcessorFilterForSwTools.RequiredDbType("quadspi_model", //$NON-NLS-1$
                                                                                                                       DB_TYPE_VERSION_1_0,
                                                                                                                       DB_TYPE_VERSION_2_0);
    public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_QUADSPI_SCRIPTS = new IProcessorFilterForSwTools.RequiredDbType("quadspi_scripts", //$NON-NLS-1$
                                                                                                                DB_TYPE_VERSION_1_0,
                                                                                                                DB_TYPE_VERSION_2_0);
    /**
     * Static fields initialize in the order they are written, so both RequiredDbType constants
     * already exist when this constructor registers them.
     */
    private static final ProcessorFilterForQuadSPI INSTANCE = new ProcessorFilterForQuadSPI();
    private ProcessorFilterForQuadSPI() {
        this.addRequrement(DB_TYPE_QUADSPI_MODEL);
        this.addRequrement(DB_TYPE_QUADSPI_SCRIPTS);
    }

    @Override
    public String getToolId() {

        // The same "QuadSPI" tool id is what McuFactory.create passes to ExternalMcuDataHelper
        // when it looks up the external data folder.
        return "QuadSPI"; //$NON-NLS-1$
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    public static ProcessorFilterForQuadSPI getInstance() {
        return INSTANCE;
    }

    /**
     * Despite the parameter name, the whole common configuration is checked, not just an mcu id.
     */
    public static boolean isSupported(final ICommonConfig mcuId) {
        return INSTANCE.isConfigurationSupported(mcuId);
    }
}
