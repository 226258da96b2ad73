package com.ralvelor.swtools.mem.validation.integration.ddr.importer;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.controller.DDRControllerWrapper;
import com.ralvelor.swtools.ddr.model.DDRDataModel;
import com.ralvelor.swtools.mem.validation.integration.ddr.MemValDDRServiceProvider;
import com.ralvelor.swtools.mem.validation.utils.StringUtils;
import com.ralvelor.swtools.mem.validation.views.ValidationView;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * The {@code RPAImportedData} is entity for holding and applying data from the ddr RPA like file descriptors.
 */
public class RPAImportedData {
    
    /** The logger for this class */
    private static final Logger LOGGER = LogManager.getLogger(RPAImportedData.class);
    
    /* ----------------- DDR RPA data file cmd line strings ---------------*/
    /** The data file cmd line string for ddr paramaters */
    public static final String DS_DDR_DRAM_CMD_PARAMETER = "ddrparam";
    
    /** The data file cmd line string for sys paramaters */
    public static final String DS_DDR_SYS_CMD_PARAMETER = "sysparam";
    
    /** The data file cmd line string for DRAM type paramaters */
    public static final String DS_DDR_DRAM_TYPE_PARAMETER = "dram_type";
    
    /** The data file cmd line string for LPDDR4 mode paramaters */
    public static final String DS_DDR_LPDDR4_TYPE_PARAMETER = "lp4x_mode";
    
    /** The data file cmd line string for FW version paramaters */
    public static final String DS_DDR_FW_VERSION_PARAMETER = "fw_version";
    
    /** The data file cmd line string for DDR frequency paramaters */
    public static final String DS_DDR_FREQ = "frequency0";
    
    /* ----------------- DDR settings item paths ---------------*/
    /** The item path for Mem version */
    public static final String MEM_TYPE_PARAMETER = "deviceInformation.memoryType";
    
    /** The item path for DRAM type */
    public static final String DDR_DRAM_TYPE_PARAMETER = "DDRC.DDRC.phyParams.userInputBasic.DramType";
    
    /** The item path for FW version */
    public static final String PHY_FW_VERSION_PARAMETER = "DDRC.DDRC.phyOptions.firmware_versions";
    
    /** The item path for DDR data rate version */
    public static final String DATA_RATE_PARAMETER = "DDRC.DDRC.deviceInformation.controllerConfiguration";
    
    /** The item path ending for DDR data rate version */
    public static final String DATA_RATE_PARAMETER_SUFIX = ".ddrDataRateMbps";
    
    /** The item path for DDR data rate version on 8m-like families */
    public static final String DATA_RATE_PARAMETER_8M_FAMILY = "DDRC.DDRC.deviceInformation.clockFreqMHz";
    
    /**
     * Suffix after the lower-cased memory type, so LPDDR4x gives the file name lpddr4x_config.ds.
     */
    private static final String DS_FILE_NAME = "_config.ds";
    
    /**
     * Scalar settings of the DDR component, keyed by dotted path. The constructor fills it once,
     * and every setting lookup in this class goes through it.
     */
    private Map<String, ScalarConfig> ddrParameters = new HashMap<>();
    
    /**
     * Raw file content. It keeps growing across loads until clean() is called, and saveDsFile
     * writes it out.
     */
    private StringBuilder text = new StringBuilder();
    
    /**
     * Starts equal to dramType and becomes LPDDR4x when lp4x_mode is 1. It selects the quick
     * selection, the data-rate key and the saved file name.
     */
    private String memType = "";
    
    private String dramType = "";
    
    private String fwVersion = "";
    
    private String datarate = "";
    
    /**
     * Set only by getDataRateItem and never cleared. While true, the frequency is taken as the
     * data rate with no multiplier.
     */
    private boolean is_8m_family = false;
    
    /**
     * Clean the text buffer
     */
    public void clean() {
        // Only the text buffer is cleared. Parsed type, version and rate values stay until a later
        // load overwrites them.
        this.text.setLength(0);
    }
    
    /**
     * Instantiates a new RPA imported data holder.
     * 
     */
    private RPAImportedData() {
        
        // The map is built once here, so it reflects the component that was current when the
        // singleton was first created.
        IComponentInstanceConfig currentComponent = RPAImportedData.getCurrentDDRConfiguration();
        if (currentComponent != null) {
            getChildParameters(currentComponent, "", ddrParameters);
        }
        
        ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // Any change or reload of the shared configuration refreshes the lock-state source
        // provider.
        sharedConfiguration.addListener(new SharedConfigurationAdapter() {

            @Override
            public void configurationChanged(ISharedConfiguration sharedConfiguration,
                                             IConfigChangeContext changeContext) {
                RPAImportedData.updateServiceProvider();
            }

            @Override
            public void configurationReloaded(ISharedConfiguration sharedConfiguration,
                                              ConfigChangeReason reason) {
                RPAImportedData.updateServiceProvider();
            }
            
        });
    }
    
    /**
     * Gets the RPAImportedData instance.
     * 
     * @return the instance
     */
    public static RPAImportedData getInstance() {
        try {
            // The proxy's singleton registry calls the private constructor. Reflective failures
            // are rethrown as IllegalStateException.
            return SWTFactoryProxy.INSTANCE.getSingletonInstance(RPAImportedData.class);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot obtain user-singleton instance of: " + RPAImportedData.class.getSimpleName(), e);
        }
    }
    
    /**
     * Loads data from file
     * 
     * @param fileLocation the file location
     * 
     * @return true, if successful
     */
    public boolean loadDataFromFile(String fileLocation) {
        File file = new File(fileLocation);
        
        // Returns false for a missing path or a directory. A false return from a later step can
        // leave fields already set from earlier lines.
        if (!file.exists() || !file.isFile()) {
            LOGGER.log(Level.SEVERE, "[RPADescriptor] Unable to locate RPA file {0}!", fileLocation);
            return false;
        }
        
        try (
                Stream<String> stream = Files.lines(file.toPath())
        ) {
            // Every line is stored in text and then matched. The value of a matched line is always
            // its fourth whitespace-separated token.
            for (Object obj : stream.toArray()) {
                if (obj instanceof String) {
                    
                    String singleL = (String) obj;
                    
                    singleL = singleL.replace("\t", " ");
                    
                    // Stored lines always end with CRLF, whatever endings the input used.
                    text.append(singleL + "\r\n");
                    
                    // The dram_type line has to come before the lp4x_mode and frequency0 lines,
                    // because those checks read dramType and memType as they stand at that point.
                    if (singleL.startsWith(DS_DDR_DRAM_CMD_PARAMETER) &&
                        singleL.contains(DS_DDR_DRAM_TYPE_PARAMETER)) {
                        dramType = getImportedDRAMType(singleL.split("\\s+")[3]);
                        memType = dramType;
                    }
                    
                    // dramType holds the matched enum id here, so the comparison is against that
                    // id string.
                    if (dramType.equals("LPDDR4") &&
                        singleL.startsWith(DS_DDR_DRAM_CMD_PARAMETER) &&
                        singleL.contains(DS_DDR_LPDDR4_TYPE_PARAMETER)) {
                        // A non-numeric mode throws NumberFormatException, which is reported below
                        // as a format error.
                        int lpddr4Mode = Integer.parseInt(StringUtils.parseAsNumber(singleL.split("\\s+")[3]));
                        if(lpddr4Mode == 1) {
                            memType = "LPDDR4x";
                        }
                    }
                    
                    if (singleL.startsWith(DS_DDR_SYS_CMD_PARAMETER) &&
                        singleL.contains(DS_DDR_FW_VERSION_PARAMETER)) {
                        fwVersion = getImportedFWVersion(singleL.split("\\s+")[3]);
                    }
                    
                    if (singleL.startsWith(DS_DDR_DRAM_CMD_PARAMETER) &&
                        singleL.contains(DS_DDR_FREQ)) {
                        String frequency = singleL.split("\\s+")[3];
                        
                        // The data rate is the frequency times 8 for LPDDR5/LPDDR5x and times 2
                        // otherwise. For example, 1600 gives 3200 for LPDDR4 and 800 gives 6400
                        // for LPDDR5.
                        boolean isDDR5 = memType.equals("LPDDR5") || memType.equalsIgnoreCase("LPDDR5x");
                        
                        int freqMultiplier = isDDR5 ? 8 : 2;
                        
                        // The data-rate item lookup sets is_8m_family, so it runs before the multiplier is used.
                        getDataRateItem();
                        
                        // The int cast truncates, so 1600.6 * 2 = 3201.2 becomes 3201.
                        int freq = (int) (Double.parseDouble(frequency) * (is_8m_family ? 1 : freqMultiplier));
                        
                        datarate = getImportedDataRate(String.valueOf(freq));
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.severe(String.format("[RPADescriptor] Unable to get RPA data from file (%s)!", e.getMessage()));
            return false;
        } catch (NumberFormatException e) {
            // A malformed number aborts the load with false.
            LOGGER.severe(String.format("[RPADescriptor] RPA file not in expected format (%s)!", e.getMessage()));
            return false;
        }
        return true;
    }
    
    /**
     * Gets the current ddr configuration from DDR component settings view.
     * 
     * @return the current ddr configuration
     */
    public static @Nullable IComponentInstanceConfig getCurrentDDRConfiguration() {
        
        DDRController ddrController = DDRController.getInstance();
        DDRDataModel ddrDataModel = ddrController.getDataModel();
        CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComponent = ddrDataModel.getCurrentComponent();
        
        // Null when no DDR component is current.
        if (currentComponent != null) {
            return currentComponent.getSecond();
        }
        
        return null;
    }
    
    /**
     * Gets the Setting group and items.
     * 
     * @param config the config
     * @param name the name
     * @param parameters the parameters
     */
    private static void getChildParameters(IChild config, String name, Map<String, ScalarConfig> parameters) {
        // Keys join the names of all containers from the root with dots, then the scalar name. For
        // example, DDRC, DDRC, phyParams, userInputBasic and DramType give
        // DDRC.DDRC.phyParams.userInputBasic.DramType. Children that are neither scalars nor
        // providers are skipped.
        if (config instanceof ScalarConfig) {
            parameters.put(name + config.getName(), (ScalarConfig) config);
        } else if (config instanceof IChildProvidable) {
            for (IChild child : ((IChildProvidable) config).getChildren()) {
                getChildParameters(child, name + ((IChildProvidable) config).getName() + ".", parameters);
            }
        }
    }
    
    /**
     * Gets the ddr parameters map.
     *
     * @return the ddr parameters map
     */
    public Map<String, ScalarConfig> getDDRParameters() {
        return ddrParameters;
    }
    
    /**
     * Gets the imported mem type.
     * 
     * @param dramType the dram id number
     * 
     * @return the imported dram type
     */
    protected String getImportedDRAMType(String dramType) {
        // Get the DDR type setting value from settings view
        ScalarConfig structTypeItem = ddrParameters.get("DDRC.DDRC.phyParams.userInputBasic.DramType");
        
        String dramTypeItem = null;
        
        if (structTypeItem != null) {
            List<SetSetting.Item> setting = structTypeItem.getEnumItems();
            
            // The file holds the item's value, and the matching item's id is returned. UNKNOWN is
            // returned when the setting or a matching item is absent.
            Optional<SetSetting.Item> item = setting.stream().filter(x -> x.getValue().equals(dramType)).findAny();
            
            if (item.isPresent()) {
                // Save the id, because at import, the items are according to the number not the string (readable name)
                dramTypeItem = item.get().getId();
            }
        }
        
        if (dramTypeItem != null) {
            return dramTypeItem;
        }
        return "UNKNOWN";
    }
    
    /**
     * Gets the imported fw version.
     * 
     * @param fwVersion the fw version id number
     * 
     * @return the imported fw version
     */
    protected String getImportedFWVersion(String fwVersion) {
        // Get the FW type setting value from settings view
        ScalarConfig structTypeItem = ddrParameters.get("DDRC.DDRC.phyOptions.firmware_versions");
        
        String fwVersionItem = null;
        
        if (structTypeItem != null) {
            List<SetSetting.Item> setting = structTypeItem.getEnumItems();
            
            // An empty result means no match, and apply then leaves the firmware setting
            // unchanged.
            Optional<SetSetting.Item> item = setting.stream().filter(x -> x.getValue().equals(fwVersion)).findAny();
            
            if (item.isPresent()) {
                // Save the id, because at import, the items are according to the number not the string (readable name)
                fwVersionItem = item.get().getId();
            }
        }
        
        if (fwVersionItem != null) {
            return fwVersionItem;
        }
        return "";
    }
    
    /**
     * Gets the data rate item.
     * 
     * @return the data rate item
     */
    private @Nullable ScalarConfig getDataRateItem() {
        // Tried in order: the key for this memory type, e.g.
        // ...controllerConfigurationLPDDR4.ddrDataRateMbps, then
        // ...controllerConfiguration.ddrDataRateMbps, then clockFreqMHz.
        ScalarConfig structTypeItem = ddrParameters
                .get(RPAImportedData.DATA_RATE_PARAMETER + memType.toUpperCase() + DATA_RATE_PARAMETER_SUFIX);
        
        if (structTypeItem == null) {
            structTypeItem = ddrParameters.get(RPAImportedData.DATA_RATE_PARAMETER + DATA_RATE_PARAMETER_SUFIX);
        }
        
        // Reaching this fallback sets the flag even if clockFreqMHz is also absent.
        if (structTypeItem == null) {
            structTypeItem = ddrParameters.get(DATA_RATE_PARAMETER_8M_FAMILY);
            is_8m_family = true;
        }
        
        return structTypeItem;
    }
    
    /**
     * Gets the imported data rate.
     * 
     * @param dataRate the data rate
     * 
     * @return the imported data rate
     */
    protected String getImportedDataRate(String dataRate) {
        // Get the data rate setting value from settings view
        ScalarConfig structTypeItem = getDataRateItem();
        
        String dataRateItem = null;
        
        if (structTypeItem != null) {
            List<SetSetting.Item> setting = structTypeItem.getEnumItems();
            
            // Matched against the computed rate as a decimal string, e.g. "3200".
            Optional<SetSetting.Item> item = setting.stream().filter(x -> x.getValue().equals(dataRate)).findAny();
            
            if (item.isPresent()) {
                // Save the id, because at import, the items are according to the number not the string (readable name)
                dataRateItem = item.get().getId();
            }
        }
        
        if (dataRateItem != null) {
            return dataRateItem;
        }
        // An empty result means no match, and apply skips the data-rate setting.
        return "";
    }
    
    /**
     * Find quick selection.
     * 
     * @param configSet the DDR config set
     * @param id the setting id
     * @param value the setting value searched for in the quick selections
     * 
     * @return the quick selection
     */
    protected @Nullable IQuickSelection findQuickSelection(IConfigSetConfig configSet, String id, String value) {
        IQuickSelection quickSelection = null;
        String settingId;
        String settingValue = null;
        IQuickSetting settingId2;
        
        List<IQuickSelection> quickSelections = configSet.getQuickSelectionGroup().getQuickSelections();
        
        // Try to find the selection needed
        for (IQuickSelection qSelection : quickSelections) {
            settingId = id;
            settingId2 = qSelection.getSetting(settingId);
            
            if (settingId2 == null) {
                continue;
            }
            settingValue = settingId2.getValue();
            
            // A quick setting that is present is expected to carry a value.
            assert settingValue != null;
            if (settingValue.equals(value)) {
                quickSelection = qSelection;
                break;
            }
        }
        
        return quickSelection;
    }
    
    /**
     * Stores the imported ds data into the temporary validation folder, named after the memory type.
     */
    void saveDsFile() {
        // This is the same temp subdirectory whose .log files removeOldTestResults deletes.
        File tmpDir = UtilsFile.createTempSubDirectory("mem_validation");
        String logsFolder = tmpDir.getAbsolutePath();
        
        // An existing file with the same name is overwritten, and write errors are only logged.
        try (
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(
                                logsFolder + File.separator + memType.toLowerCase() + DS_FILE_NAME),
                                StandardCharsets.UTF_8))) {
            writer.write(text.toString());
        } catch (IOException e) {
            LOGGER.warning(e.getMessage());
        }
    }
    
    /**
     * Apply imported data to the settings and the UI view.
     */
    public void apply() {
        DDRController controller = DDRController.getInstance();
        DDRDataModel dataModel = controller.getDataModel();
        
        IConfigSetConfig configSet = dataModel.getCurrentConfigSet();
        if (configSet != null) {
            // The memory type is matched upper-cased, so LPDDR4x matches a quick-selection value
            // of LPDDR4X.
            IQuickSelection quickSelection = findQuickSelection(configSet, MEM_TYPE_PARAMETER, getMemType().toUpperCase());
            
            if (quickSelection != null) {
                configSet.setQuickSelection(quickSelection);
                
                // Apply the changes, also for UI update
                configSet.applySelectedQuickSelection();
            }
        }
        
        // Firmware and data rate are set after the quick selection is applied, so these values
        // remain if the selection also sets them.
        if (!fwVersion.isEmpty()) {
            ScalarConfig structTypeItem = ddrParameters.get(PHY_FW_VERSION_PARAMETER);
            if (structTypeItem != null) {
                structTypeItem.setValue(fwVersion);
            }
        }
        
        if (!datarate.isEmpty()) {
            // Looked up again rather than cached, and the lookup can also set is_8m_family.
            ScalarConfig structTypeItem = getDataRateItem();
            if (structTypeItem != null) {
                structTypeItem.setValue(datarate);
            }
        }
        
        IComponentInstanceConfig compInstance = getCurrentDDRConfiguration();
        if (compInstance != null) {
            // Locks the component, then tells listeners to force-disable controls. unlockUI
            // reverses both steps.
            compInstance.setEditingLockState(true);
        }
        
        APeriphController controller2 = DDRControllerWrapper.getInstance().getController();
        ((DDRController) controller2).fireListeners(
                new ToolEvent.Builder(32)
                        .setOriginator(controller2)
                        .setObject(IChildControl.UpdateType.FORCE_DISABLE)
                        .build());
        
        // Update service provider
        updateServiceProvider();
        
        // Results produced before the import are deleted and the validation view is reset.
        RPAImportedData.removeOldTestResults();
    }

    /**
     * Returns the type of DDR memory
     *
     * @return the type of DDR memory
     */
    public String getMemType() {
        return memType;
    }
    
    /**
     * Returns the firmware version
     *
     * @return the fimware version
     */
    public String getFwVersion() {
        return fwVersion;
    }

    /**
     * Remove lock from UI
     */
    public void unlockUI() {

        IComponentInstanceConfig compInstance = getCurrentDDRConfiguration();
        // Acts only while the component is locked, so repeated calls fire no events and delete no
        // logs.
        if (compInstance != null && compInstance.isEditingLocked()) {
            compInstance.setEditingLockState(false);
            APeriphController controller2 = DDRControllerWrapper.getInstance().getController();
            ((DDRController) controller2).fireListeners(
                    new ToolEvent.Builder(32)
                            .setOriginator(controller2)
                            .setObject(IChildControl.UpdateType.NORMAL)
                            .build());

            // Update service provider
            RPAImportedData.updateServiceProvider();

            removeOldTestResults();
        }
    }
    
    /**
     * Used for refreshing the service provider
     */
    public static void updateServiceProvider() {
        MemValDDRServiceProvider serviceProvider = null;
        
        // Does nothing when the workbench service is missing or the provider under this id has
        // another type.
        @Nullable
        ISourceProviderService service = PlatformUI.getWorkbench()
                .getService(ISourceProviderService.class);
        if (!Objects.isNull(service)) {
            @SuppressWarnings("null")
            ISourceProvider provider = service.getSourceProvider("com.ralvelor.swtools.mem.validation.integration.ddr.isComponentLocked");
            if (provider instanceof MemValDDRServiceProvider) {
                serviceProvider = (MemValDDRServiceProvider) provider;
            }
        }
        if (serviceProvider != null) {
            serviceProvider.updateState();
        }
    }
    
    /**
     * Removes old test results
     */
    private static void removeOldTestResults() {
        File tmpDir = UtilsFile.createTempSubDirectory("mem_validation");
        String logsFolder = tmpDir.getAbsolutePath();
        
        // Only .log files are deleted, so the .ds file written by saveDsFile remains.
        List<String> fileNames = UtilsFile.findFilesByExtension(logsFolder, ".log");
        for (String fileName : fileNames) {
            File file = UtilsFile.newFile(File.separator, fileName);
            UtilsFile.deleteDirectory(file);
        }
        
        // Reset the validation view
        @Nullable IViewPart validationView = PerspectivesHelper.getViewById("com.ralvelor.swtools.mem.validation.views.ValidationView", null);
        // The reset happens only when the lookup returns a ValidationView.
        if (validationView instanceof ValidationView) {
            ((ValidationView) validationView).resetPresentationModel();
        }
    }
}
