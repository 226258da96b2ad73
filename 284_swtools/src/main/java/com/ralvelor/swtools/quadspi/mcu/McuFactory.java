/*
 * Builds the QuadSPI microcontroller object for the mcu and SDK folder held in the common
 * configuration, or returns null when its data cannot be found or read. create locates the QuadSPI
 * data folder. If that folder has no qspi_model.xml, it reads the configuration file named after
 * the mcu and takes registers from the registers database. Otherwise it reads the model file,
 * resolves its "qspi_config" and "qspi_svd" entries, and takes registers from the SVD file,
 * falling back to the database when no SVD entry is given. Both register loaders switch off the
 * controller singleton's register-storage updates while initial values are computed.
 */
package com.ralvelor.swtools.quadspi.mcu;

import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.common.uct.mcu.UctToolModelFile;
import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.common.uct.svd.utils.ContentProvider;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.RegisterDataModel;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;
import com.ralvelor.swtools.quadspi.xml.settings.RegisterSetting;
import com.ralvelor.swtools.quadspi.xml.settings.RegistersTableSetting;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * The McuFactory class is responsible of creating a Mcu Object and load all the resources needed to configure it. The
 * data will be loaded for the provided mcu identification like name. and SDK folder name. It will contain method to
 * get the mcu with all settings / registers loaded
 * 
 */
public class McuFactory {
    /**
     * Shared logger. Most failures in create log only when verification is on; exceptions are
     * always logged.
     */
    private static final Logger LOGGER = LogManager.getLogger(McuFactory.class);
    
    /**
     * Looked for inside the QuadSPI data folder. Whether this file exists decides which of
     * create's two loading paths runs.
     */
    private static final String QSPI_MODEL_FILE = "qspi_model.xml"; //$NON-NLS-1$
    
    /**
     * Creates the QuadSPI mcu with its configuration and registers loaded for the selected microcontroller
     * 
     * @param supportedDerivatives supported derivatives used to look up the processor data
     * @param commonConfig common configuration holding the mcu identification
     * @return the created mcu or null when its data cannot be loaded
     */
    @Nullable
    public static IQuadSPIMcu create(final ISupportedDerivativesForSwTools supportedDerivatives,
            final ICommonConfig commonConfig) {
        // The SDK version string serves as the SDK folder name in every lookup below.
        final IMcuIdentification mcuIdentification = commonConfig.getMcuIdentification();
        final String sdkFolder = mcuIdentification.getSdkVersion();
        final String mcuName = mcuIdentification.getMcu();
        
        final SWToolsPlatform.CoresInfoLoader coresInfoLoader = SWToolsPlatform.getCoresInfo(mcuName, sdkFolder,
                supportedDerivatives);
        // A null loader gives an empty core list, so QuadSPIMcu always gets a collection and never
        // null.
        final Collection<ProcessorCore> mcuCores = coresInfoLoader == null ? new ArrayList<ProcessorCore>()
                : coresInfoLoader.cores;
        final IProcessorMasterToolInfo masterToolInfo = supportedDerivatives
                .getProcessorMasterToolInfo(mcuName, sdkFolder);
        // The assert is only checked when assertions are enabled; the rest of create uses
        // masterToolInfo without a further null check.
        assert masterToolInfo != null;
        
        /*
         * Load the QuadSPI model file.
         */
        final String qspiModelFolder = DataDirectoryUtils.getDbFile(mcuIdentification, "quadspi_model"); //$NON-NLS-1$
        
        // An empty folder name means the data directory has no QuadSPI entry for this mcu, so no
        // object can be built.
        if (qspiModelFolder.isEmpty()) {
            if (SWToolsProperties.isVerificationOn()) {
                LOGGER.severe("Cannot load QuadSPI configuration for: " + mcuIdentification); //$NON-NLS-1$
            }
            return null;
        }
        
        final String externQpiREgistersDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcuName,
                sdkFolder, "QuadSPI"); //$NON-NLS-1$
        // The external QuadSPI directory and the model folder name joined with the platform
        // separator. Every relative path read later is resolved against this directory.
        final String sDirPath = externQpiREgistersDir + File.separator + qspiModelFolder;
        
        File qspiModelXml = new File(sDirPath + File.separator + QSPI_MODEL_FILE);
        
        // Without a model file, the folder must hold a configuration named after the mcu: an mcu
        // named ABC reads ABC.xml. Registers then come only from the database.
        if (!qspiModelXml.exists()) {
            /* No model file: load the configuration file named after the mcu */
            final String qspiConfigXmlFile = sDirPath + File.separator + mcuName + ".xml"; //$NON-NLS-1$
            
            final QuadSPIConfiguration quadSPIConfig = getQuadSPIConfiguration(qspiConfigXmlFile);
            
            if (quadSPIConfig == null) {
                if (SWToolsProperties.isVerificationOn()) {
                    LOGGER.severe("Cannot read the xml file for: " + mcuIdentification); //$NON-NLS-1$
                }
                return null;
            }
            
            // Registers named in the configuration but missing from the database are left out, so
            // the list may be shorter than the configuration's table, or empty.
            final List<RegisterDataBinder> registers = loadQSPIRegistersFromDB(supportedDerivatives, mcuIdentification,
                    quadSPIConfig);
            return new QuadSPIMcu(mcuIdentification, mcuCores, masterToolInfo, quadSPIConfig, registers);
        }
        
        /*
         * 1. Configuration file path
         */
        try (InputStream qspiModelFileInStr = UtilsDecryption.getFileInputStream(qspiModelXml)) {
            final QuadSPIModelFile qspiFile = loadQuadSPIModelFile(qspiModelFileInStr);
            
            if (qspiFile == null) {
                if (SWToolsProperties.isVerificationOn()) {
                    LOGGER.severe("Cannot read the xml file for: " + mcuIdentification); //$NON-NLS-1$
                }
                return null;
            }
            
            // A relative entry is joined to the data directory; an absolute one is used as it
            // stands.
            String configurationFilePath = getFilePathByName(qspiFile, "qspi_config"); //$NON-NLS-1$
            File configurationFile = new File(configurationFilePath);
            
            if (!configurationFile.isAbsolute()) {
                configurationFile = new File(sDirPath + File.separator + configurationFilePath);
            }
            
            if (!configurationFile.exists()) {
                if (SWToolsProperties.isVerificationOn()) {
                    LOGGER.severe("Cannot find the QuadSPI configuration file for: " + mcuIdentification); //$NON-NLS-1$
                }
                return null;
            }
            
            // getQuadSPIConfiguration also rejects a file whose header lacks an offset or a size,
            // so this null covers bad content as well as unreadable XML.
            final QuadSPIConfiguration quadSPIConfig = getQuadSPIConfiguration(configurationFile.getAbsolutePath());
            if (quadSPIConfig == null) {
                if (SWToolsProperties.isVerificationOn()) {
                    LOGGER.severe("Cannot read the xml file for: " + mcuIdentification); //$NON-NLS-1$
                }
                return null;
            }
            
            /*
             * 2. Registers file path
             */
            final String qspiRegistersPath = getFilePathByName(qspiFile, "qspi_svd"); //$NON-NLS-1$
            // No "qspi_svd" entry in the model file means the registers come from the database, as
            // on the path without a model file.
            if (qspiRegistersPath.isEmpty()) {
                final List<RegisterDataBinder> registers = loadQSPIRegistersFromDB(supportedDerivatives,
                        mcuIdentification, quadSPIConfig);
                return new QuadSPIMcu(mcuIdentification, mcuCores, masterToolInfo, quadSPIConfig, registers);
            }
            
            File registersFile = new File(qspiRegistersPath);
            if (!registersFile.isAbsolute()) {
                registersFile = new File(sDirPath + File.separator + qspiRegistersPath);
            }
            
            if (!registersFile.exists()) {
                if (SWToolsProperties.isVerificationOn()) {
                    LOGGER.severe("Cannot find the QuadSPI registers file for: " + mcuIdentification); //$NON-NLS-1$
                }
                return null;
            }
            
            final String registersFilePath = registersFile.getAbsolutePath();
            // The order matters: parseDocument fills the ContentProvider singleton, and
            // getPeripheralsList then returns what that parse produced for this mcu and SDK
            // folder.
            ContentProvider.getInstance().parseDocument(registersFilePath, mcuName, sdkFolder);
            final Map<@NonNull String, PeripheralInfo> peripherals = ContentProvider.getInstance().getPeripheralsList();
            
            // Looks up the peripheral named in the configuration inside this map. If the name is
            // missing, the mcu is still built with no registers.
            final List<RegisterDataBinder> quadSPIRegisters = loadQuadSPIRegistersFromSvd(peripherals, quadSPIConfig);
            return new QuadSPIMcu(mcuIdentification, mcuCores, masterToolInfo, quadSPIConfig, quadSPIRegisters);
            
        }
        catch (Exception e) {
            
            
            // Unlike the checks above, this message is logged whether or not verification is on.
            LOGGER.severe("Cannot load the .xml file with the QuadSPI model" + e.getMessage()); //$NON-NLS-1$
        }
        return null;
    }
    
    /**
     * Reads and checks a QuadSPI configuration file. It returns null when the path does not exist,
     * when the XML cannot be read, or when the image header's offset or size is an empty string.
     * Any exception while reading is logged and also gives null.
     */
    @Nullable
    public static QuadSPIConfiguration getQuadSPIConfiguration(final String xmlFilePath) {
        final File quadSPIConfigFile = new File(xmlFilePath);
        
        if (!quadSPIConfigFile.exists()) {
            return null;
        }
        
        try (InputStream quadSPIConfInStr = UtilsDecryption.getFileInputStream(quadSPIConfigFile)) {
            final QuadSPIConfiguration quadSPIConfig = loadQuadSPIXmlConfig(quadSPIConfInStr);
            
            /* 
             * Verify the following fields: 
             * - QuadSPI header offset 
             * - QuadSPI header length 
             */
            if (quadSPIConfig == null) {
                return null;
            }
            final ImageHeader header = quadSPIConfig.getQuadSPIHeader();
            // A configuration is usable only if both header fields have text; an empty value in
            // either one rejects the whole file, not just that field.
            if (header.getOffset().equals("") || header.getSize().equals("")) { //$NON-NLS-1$,//$NON-NLS-1$
                return null;
            }
            return quadSPIConfig;
        }
        catch (Exception e) {
            
            
            LOGGER.severe("Cannot read the IVT config file." + e.getMessage()); //$NON-NLS-1$
        }
        
        return null;
    }
    
    /**
     * Reads the QuadSPI configuration from the given xml stream
     * 
     * @param xmlFile stream with the xml content
     * @return the loaded configuration or null when it cannot be read
     */
    @Nullable
    private static QuadSPIConfiguration loadQuadSPIXmlConfig(final InputStream xmlFile) {
        try {
            // A new Persister is made on each call, so no serializer state is shared between
            // reads.
            final Serializer serializer = new Persister();
            return serializer.read(QuadSPIConfiguration.class, xmlFile);
        }
        catch (Exception ex) {
            
            
            // Parse errors are logged as warnings and turned into null, so callers see a failed
            // read only through the return value.
            LOGGER.log(Level.WARNING, "Error loading the QuadSPI definition xml. ", ex); //$NON-NLS-1$
        }
        
        return null;
    }
    
    /**
     * Scans the model file's entries in order and returns the path of the first one whose name
     * matches exactly; later duplicates are ignored. It returns "" when none matches, and create
     * treats that as no entry.
     */
    private static String getFilePathByName(final QuadSPIModelFile qspiFile, final String name) {
        for (final UctToolModelFile file : qspiFile.getFiles()) {
            if (file.getName().equals(name)) {
                return file.getPath();
            }
        }
        
        return ""; //$NON-NLS-1$
    }
    
    /**
     * Reads the QuadSPI model file from the given xml stream
     * 
     * @param xmlFile stream with the xml content
     * @return the loaded model file or null when it cannot be read
     */
    @Nullable
    private static QuadSPIModelFile loadQuadSPIModelFile(final InputStream xmlFile) {
        try {
            final Serializer serializer = new Persister();
            // Deserializes the stream into the model type; any exception is logged and gives null.
            return serializer.read(QuadSPIModelFile.class, xmlFile);
        }
        catch (Exception ex) {
            
            LOGGER.severe("Cannot load the .xml file with the QuadSPI data model" + ex.getMessage()); //$NON-NLS-1$
        }
        
        return null;
    }
    
    /**
     * Builds register binders from the registers database for each register listed in the
     * configuration's table, keeping the table's order. A null database, an unknown peripheral
     * name or an unknown register name contributes nothing, so the result may be empty but is
     * never null. Each RegisterInfo is filled from the database API in the same shape the SVD path
     * gets from parsing.
     */
    private static List<RegisterDataBinder> loadQSPIRegistersFromDB(
            final ISupportedDerivativesForSwTools supportedDerivatives,
            final IMcuIdentification mcuIdentification,
            final QuadSPIConfiguration quadSPIConfig) {
        final List<RegisterDataBinder> registers = new ArrayList<>();
        
        /* Get the base location of the QuadSPI registers and its settings */
        final RegistersTableSetting qspiRegistersSetting = quadSPIConfig.getQuadSPIComponents().getRegistersTable();
        
        /* Get the base location of the QuadSPI registers */
        String quadSPIPeripheralName = qspiRegistersSetting.getPeripheralName();
        
        /* Get the registers database object */
        final IRegistersDatabaseAPI registersDatabase = RegistersFactory.loadRegistersDB(supportedDerivatives,
                mcuIdentification);
        
        if (registersDatabase != null) {
            final IRegParentPeripheralAPI qspiPeripheral = registersDatabase.getPeripheral(quadSPIPeripheralName);
            
            if (qspiPeripheral != null) {
                for (RegisterSetting registerSetting : qspiRegistersSetting.getRegistersList()) {
                    final IRegisterAPI registerApi = qspiPeripheral.getRegisterByName(registerSetting.getName());
                    
                    if (registerApi != null) {
                        final RegisterInfo registerInfo = new RegisterInfo();
                        // The width is stored as a decimal string, for example a width of 32
                        // becomes "32".
                        registerInfo.setSize(new Integer(registerApi.getWidth()).toString());
                        registerInfo.setName(registerApi.getName());
                        registerInfo.setDescription(registerApi.getDescription());
                        
                        final Map<String, BitFieldInfo> bitFields = new HashMap<>();
                        
                        // A register counts as read-only unless at least one of its bit fields is
                        // writable; a register with no bit fields stays read-only.
                        boolean registerReadOnly = true;
                        
                        for (IRegBitFieldAPI reg : registerApi.getBitFields()) {
                            final BitFieldInfo bitFieldInfo = new BitFieldInfo();
                            
                            // Reserved fields take their description as their name. Fields that
                            // are read-only, or whose name is "reserved" in any case, keep their
                            // own name but are also read-only.
                            if (reg.isReserved()) {
                                bitFieldInfo.setAccess(AccessMode.MODE_RO);
                                bitFieldInfo.setName(reg.getDescription());
                            }
                            else if (reg.isReadOnly() || reg.getName().equalsIgnoreCase("reserved")) { //$NON-NLS-1$
                                bitFieldInfo.setAccess(AccessMode.MODE_RO);
                                bitFieldInfo.setName(reg.getName());
                            }
                            else {
                                bitFieldInfo.setAccess(AccessMode.MODE_RW);
                                bitFieldInfo.setName(reg.getName());
                                registerReadOnly = false;
                            }
                            
                            bitFieldInfo.setDescription(reg.getDescription());
                            bitFieldInfo.setOffset(new Short(reg.getOffset()).toString());
                            bitFieldInfo.setWidth(new Short(reg.getWidth()).toString());
                            bitFieldInfo.setResetValue(reg.getResetValue().longValue());
                            
                            // The map is keyed by the chosen name, so two fields with the same
                            // name (or reserved fields with the same description) leave only the
                            // last one.
                            bitFields.put(bitFieldInfo.getName(), bitFieldInfo);
                        }
                        
                        registerInfo.setBitFields(bitFields);
                        registerInfo.setAccess(registerReadOnly ? AccessMode.MODE_RO : AccessMode.MODE_RW);
                        
                        final RegisterDataModel dataModel = QuadSPIUtils.<RegisterDataModel> createRegisterDataModel(
                                registerSetting, registerInfo);
                        final RegisterDataBinder dataBinder = new RegisterDataBinder(dataModel);
                        // Storage updates are off while calculateRegisterValue builds the value
                        // from the bit fields' reset values, and are switched back on right after.
                        QuadSPIController.getInstance().setUpdateRegistersStorage(false);
                        dataBinder.calculateRegisterValue();
                        QuadSPIController.getInstance().setUpdateRegistersStorage(true);
                        // The computed value is turned into 32 binary digits, then into an 8-digit
                        // hexadecimal string with a prefix, a form Long.decode accepts.
                        String value = NumberFormatter.formatHexadecimalWithHexaPrefix(
                                UtilsText.safeString(NumberFormatValidator.toBinary(dataBinder.getValue(), 32)), 8, true);
                        
                        // On this path the reset value comes from the computed value; for example
                        // "0x00000005" decodes to 5. It is written to both the binder and the
                        // configuration's register setting.
                        if (NumberFormatValidator.isValidHexadecimal(value)) {
                            dataBinder.setResetValue(Long.decode(value));
                            registerSetting.setResetValue(dataBinder.getResetValue().get());
                        }
                        
                        registers.add(dataBinder);
                    }
                }
                
            }
        }
        
        return registers;
    }
    
    /**
     * Builds register binders from the peripheral map parsed out of the SVD file, in the order of
     * the configuration's register table. A missing peripheral gives an empty list, and registers
     * absent from the peripheral are skipped.
     */
    private static List<RegisterDataBinder> loadQuadSPIRegistersFromSvd(
            final Map<String, PeripheralInfo> peripherals,
            final QuadSPIConfiguration quadSPIConfig) {
        final List<RegisterDataBinder> registers = new ArrayList<>();
        
        /* Get the base location of the QuadSPI registers and its settings */
        final RegistersTableSetting qspiRegistersSetting = quadSPIConfig.getQuadSPIComponents().getRegistersTable();
        
        /* Get the base location of the QuadSPI registers */
        String quadSPIPeripheralName = qspiRegistersSetting.getPeripheralName();
        
        /* Get the QuadSPI peripheral object */
        final PeripheralInfo qspiPeripheralInfo = peripherals.get(quadSPIPeripheralName);
        
        if (qspiPeripheralInfo != null) {
            for (RegisterSetting registerSetting : qspiRegistersSetting.getRegistersList()) {
                final RegisterInfo registerInfo = qspiPeripheralInfo.getRegisters().get(registerSetting.getName());
                
                if (registerInfo != null) {
                    final RegisterDataModel dataModel = QuadSPIUtils.<RegisterDataModel> createRegisterDataModel(
                            registerSetting, registerInfo);
                    
                    final RegisterDataBinder dataBinder = new RegisterDataBinder(dataModel);
                    
                    /*
                     * Do not update the registers storage while the initial register value is set
                     */
                    QuadSPIController.getInstance().setUpdateRegistersStorage(false);
                    // Reads the binder's current value as 32 binary digits so it can be written
                    // back below in hexadecimal form.
                    final String value = UtilsText.safeString(NumberFormatValidator.toBinary(dataBinder.getValue(), 32));
                    final String initialRegValue = NumberFormatter.formatHexadecimalWithHexaPrefix(value, 8, true);
                    // The model's current value is passed as the old value and the formatted
                    // string as the new one. This happens while storage updates are off.
                    dataBinder.setValue(dataModel.getValue(), initialRegValue);
                    QuadSPIController.getInstance().setUpdateRegistersStorage(true);
                    
                    // The check is on the formatted current value, but the reset value stored
                    // comes from the SVD register's own reset string.
                    if (NumberFormatValidator.isValidHexadecimal(initialRegValue)) {
                        try {
                            dataBinder.setResetValue(Long.decode(registerInfo.getResetValue()));
                            registerSetting.setResetValue(dataBinder.getResetValue().get());
                        }
                        catch (NumberFormatException e) {
                            // A reset string that Long.decode cannot parse is logged; the register
                            // is still added, but with no reset value set from the file.
                            LOGGER.log(Level.WARNING, "Invalid reset value for register: " //$NON-NLS-1$
                                    + registerSetting.getName(), e);
                        }
                    }
                    
                    registers.add(dataBinder);
                }
            }
            
        }
        
        // Returns the binders built so far; callers pass the list to QuadSPIMcu even when it is
        // empty.
        return registers;
    }
}
