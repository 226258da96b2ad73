package com.ralvelor.swtools.dcdx.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.dcd.model.settings.ProcessorModel;
import com.ralvelor.swtools.dcdx.ProcessorFilterForDCDxTool;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Creates and initializes {@link IProcessor processor} in required state.
 *
 */
public class ProcessorFactory {

    /** logger */
    private static final Logger LOGGER = LogManager.getLogger(ProcessorFactory.class);

    /**
     * Private constructor.
     */
    private ProcessorFactory() {

    }

    /**
     * Creates processor based on provided configuration. In case that configuration does not contains mcu,
     * or processor is not supported, the {@link EmptyProcessor} instance is returned. The method does not
     * return null.
     *
     * @param sharedConfig
     *            containing common configuration common mcu identification.
     *
     * @return the initialized {@link IProcessor processor}
     */
    public static IProcessor create(ISharedConfiguration sharedConfig) {
        // Stays null unless a processor is fully built. It is replaced by EmptyProcessor below.
        IProcessor processor = null;

        ICommonConfig commonConfig = sharedConfig.getCommonConfig();

        // mcu should contain full name for supported processor. Not possible to check the case of selected
        // processor is not correct, because this can be because of editable mcu selected for other tool
        if (!commonConfig.getMcu().isEmpty()) {
            // The support check runs only when an MCU name is present.
            if (isProcessorSupported(commonConfig)) {
                ISupportedDerivativesForSwTools derivatives =
                        SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

                // May return null for many reasons (no registers, model or master tool info). All
                // of them lead to EmptyProcessor.
                processor = create(derivatives, commonConfig.getMcuIdentification());
            }

        }

        // This guarantees the method never returns null.
        if (processor == null) {
            processor = new EmptyProcessor();
        }

        return processor;
    }

    /**
     * Create {@link IProcessor processor} with available register database for provided filter.
     *
     * @param supportedDerivatives {@link ISupportedDerivativesForSwTools reference to database} containing processors
     * @param mcuIdentification {@link IMcuIdentification mcu identification} of the processor
     * @return {@link IProcessor processor} with available register database, or null if it cannot be created.
     */
    @Nullable
    public static IProcessor create(ISupportedDerivativesForSwTools supportedDerivatives, IMcuIdentification mcuIdentification) {
        IRegistersDatabaseAPI registers = RegistersFactory.loadRegistersDB(supportedDerivatives, mcuIdentification);

        if (registers == null) {
            // In verification mode, missing registers are logged and replaced by the empty
            // database. Building goes on so that model problems are reported too.
            if (SWToolsProperties.isVerificationOn()) {
                LOGGER.severe(MessageFormat.format("Cannot load registers for: {0}", mcuIdentification));
                registers = EmptyRegistersDB.INSTANCE;
            } else {
                // Outside verification mode, missing registers end the attempt silently.
                return null;
            }
        }

        // "" when no model is associated. new File("") does not exist, so that case returns null
        // below.
        String modelFilePath = DataDirectory.getDCDxDataFile(mcuIdentification);

        File modelFile = new File(modelFilePath);
        // A missing model always gives null. Verification mode only adds the log message.
        if (!modelFile.exists()) {
            if (SWToolsProperties.isVerificationOn()) {
                LOGGER.severe(MessageFormat.format("DCDx model file {0} for {1} does not exists.", modelFilePath,
                        mcuIdentification));
            }
            return null;
        }

        // null on any read or parse failure; the cause is already logged.
        ProcessorModel dataModel = loadDCDxDataModel(modelFile);
        if (dataModel == null) {
            return null;
        } else {
            String mcuName = mcuIdentification.getMcu();
            String sdkVersion = mcuIdentification.getSdkVersion();
            SWToolsPlatform.CoresInfoLoader coresInfo =
                    SWToolsPlatform.getCoresInfo(mcuName, sdkVersion, supportedDerivatives);
            // pass the empty list if no cores info is available
            Collection<ProcessorCore> cores =
                    coresInfo == null ? CollectionsUtils.emptyList() : coresInfo.cores;

            IProcessorMasterToolInfo masterToolInfo =
                    supportedDerivatives.getProcessorMasterToolInfo(mcuName, sdkVersion);

            // No master tool info means no processor, and this is not logged.
            if (masterToolInfo == null) {
                return null;
            }

            // The constructor reads the template files from disk.
            return new Processor(mcuIdentification, registers, dataModel, masterToolInfo, cores);
        }
    }

    /**
     * Load model file for provided file. If there is any problem during read, error is written to the log file and
     * null is returned.
     *
     * @param dcdModelfile
     *            file to be read
     *
     * @return {@link ProcessorModel model} or null if parsing fail.
     */
    @Nullable
    private static ProcessorModel loadDCDxDataModel(File dcdModelfile) {
        try {
            Serializer serializer = new Persister();
            // Maps the XML file onto ProcessorModel. Any exception, including runtime ones, is
            // caught below.
            return serializer.read(ProcessorModel.class, dcdModelfile);
        } catch (Exception ex) {
            LOGGER.severe(MessageFormat.format("Cannot load the {0} file with the DCDx data model {1}",
                    dcdModelfile.getAbsolutePath(), ex.getMessage()));
        }
        return null;
    }

    /**
     * Returns true if processor support dcdx using provided configuration
     *
     * @param commonConfig
     *            with all fields for required processort
     *
     * @return true if supported, false otherwise
     */
    private static boolean isProcessorSupported(ICommonConfig commonConfig) {
        // Only the config is checked here. Registers and model files are checked later in
        // create().
        return ProcessorFilterForDCDxTool.isSupported(commonConfig);
    }
}
