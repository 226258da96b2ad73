/*
 * Holds one editable configuration for a processor and turns it into register values, generated
 * code and a storage object. The constructor builds a default Config and a Registers store from
 * the processor's register database. restoreFromStorageProfile can later replace the config and
 * output format with saved data. Group and row edits are forwarded to the current config.
 * updateRegisters replays the enabled write rows onto the register store and flags the bitfields
 * that changed since the previous pass. Code generation caches its result for getGeneratedCode,
 * and toStorageProfile merges the config with tool data already held in the shared configuration.
 */
package com.ralvelor.swtools.dcdx.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dcd.model.settings.Action;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcdx.DCDxProfileInfo;
import com.ralvelor.swtools.dcdx.model.IProcessor;
import com.ralvelor.swtools.dcdx.model.IRegisters;
import com.ralvelor.swtools.dcdx.model.Registers;
import com.ralvelor.swtools.dcdx.utils.BitfieldsRow;
import com.ralvelor.swtools.dcdx.utils.CodeGenerator;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.utils.Utils;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxProfile;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxTool;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.RegisterData;
import com.ralvelor.swtools.utils.registers.RegisterInfo;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.math.BigInteger;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class Profile implements IProfile {

    private static final Logger LOGGER = LogManager.getLogger(Profile.class);

    /**
     * Name of the config made by the constructor; a restore that finds a stored configuration
     * replaces it with that configuration's own name.
     */
    public static final String DEFAULT_CONFIG_NAME = "Device_configuration";

    private IConfig config;
    private IProcessor processor;
    private IRegisters registers;
    private boolean yamlEnabled;
    /**
     * Supplies preferences, the selected core, previously stored tool data and the toolchain
     * project, and is read again on each call that needs them.
     */
    ISharedConfiguration sharedConfig;
    /**
     * Until a generation runs, getGeneratedCode returns this failure rather than null.
     */
    private AExportWizard.GenerationResult lastGenerationResult = AExportWizard.GenerationResult.fail("Code not generated yet");

    /** The output format type, default is 'C Array'. */
    private OutputFormatType outputFormat = OutputFormatType.C_ARRAY;
    /** File name of the DCD source code file (usually {project_name}_dcd.c). */
    public static final Pattern PROJECT_DCD_FILE_REGEX = Pattern.compile(".*_dcd\\.c");
    /**
     * Project-relative path of the detected DCD source, cached between calls to
     * getDcdSourceFileName and resolved against the project again on each call; null until a match
     * is found.
     */
    @Nullable
    private Path projectDcdFileName = null;
    /**
     * Returned by getDcdSourceFileName when no toolchain project was detected or the project has
     * no matching file.
     */
    private String userDcdFileName = "";

    public Profile(IProcessor processor, ISharedConfiguration sharedConfig) {
        this.processor = processor;
        this.sharedConfig = sharedConfig;
        // Only the starting value comes from preferences; later preference changes reach this
        // profile only through setYamlEnabled.
        this.yamlEnabled = sharedConfig.getPreferences().isYamlOutputEnabled();
        this.config = new Config(DEFAULT_CONFIG_NAME, this);
        // This must run after sharedConfig is assigned, because getSelectedCore reads it; the
        // register store receives the selected core's ID together with the processor's allowed DCD
        // address ranges.
        this.registers = new Registers(processor.getRegistersDb(), processor.getProcessorModel().getAllowedDcdAddressRanges(), getSelectedCore().getID());
    }

    /**
     * Replaces the output format and the configuration with saved values; only the first stored
     * configuration is used, and an empty list clears the current config instead of replacing it.
     */
    public void restoreFromStorageProfile(StorageDCDxTool storageDCDxTool, OutputFormatType defaultOutputFormat) {
        OutputFormatType outputFormatLoc = storageDCDxTool.getDCDxProfile().getOutputFormatType();

        // A missing or UNSUPPORTED format falls back to the caller's default, and that default is
        // written back into the storage profile so the stored data matches what is used.
        if (outputFormatLoc == null || outputFormatLoc == OutputFormatType.UNSUPPORTED) {
            outputFormatLoc = defaultOutputFormat;
            storageDCDxTool.getDCDxProfile().setOutputFormat(outputFormatLoc.getId());
            LOGGER.info(MessageFormat.format("Unspecified or invalid source output format, used default ''{0}'' format instead.",
                    outputFormatLoc.getId()));
        }

        this.outputFormat = outputFormatLoc;

        ArrayList<StorageDCDxConfiguration> storageConfigs = storageDCDxTool.getConfigurations();
        if (!storageConfigs.isEmpty()) {
            StorageDCDxConfiguration storageConfig = storageConfigs.get(0);
            // The new Config is fully restored before it is assigned, so if restoreConfiguration
            // throws, the previous config stays in place.
            Config configLoc = new Config(storageConfig.getConfigurationName(), this);
            configLoc.restoreConfiguration(storageConfig);
            this.config = configLoc;
        } else {
            config.clear();
        }
    }

    @Override
    public OutputFormatType getOutputFormat() {
        return this.outputFormat;
    }

    @Override
    public void setOutputFormat(OutputFormatType outputFormat) {
        this.outputFormat = outputFormat;
    }

    @Override
    public void forceCodeRegeneration() {
        // Generates regardless of preferences and stores the result, success or failure, for
        // getGeneratedCode.
        CodeGenerator codeGenerator = new CodeGenerator(this, sharedConfig.getPreferences());
        this.lastGenerationResult = codeGenerator.generate();
    }

    @Override
    public void regenerateCode() {
        // Reads the singleton shared configuration instead of the sharedConfig field; when preview
        // is off and not headless, the previous result is kept unchanged.
        ISharedConfiguration sharedCfg = SharedConfigurationFactory.getSharedConfigurationSingleton();
        if (sharedCfg.getPreferences().isCodePreviewEnabled() || SWToolsProperties.isHeadlessOn()) {
            forceCodeRegeneration();
        }
    }

    @Override
    public AExportWizard.GenerationResult getGeneratedCode() {
        return this.lastGenerationResult;
    }

    @Override
    public void updateRegisters(boolean setChangedEnabled) {

        // The previous modified values must be read before clearRegisterValues wipes them, because
        // setChangedState compares the new pass against them.
        Collection<RegisterInfo> prevModRegValues = registers.getModifiedRegisterValues();
        registers.clearRegisterValues();
        Map<RegisterData, RegisterInfo> modRegisters = updateRegisters();
        if (setChangedEnabled) {
            setChangedState(modRegisters, prevModRegValues);
        }
    }

    /**
     * Rebuilds register values from a cleared store. For each enabled group in order, each WRITE
     * row whose register is resolved and present in the store applies its action to that
     * register's current value. Later rows and groups therefore see earlier writes to the same
     * register. The map returned holds the last value written to each register.
     */
    private Map<RegisterData, RegisterInfo> updateRegisters() {
        Map<RegisterData, RegisterInfo> modifiedRegisters = new HashMap<>();

        for (Group group : config.getGroups()) {
            if (!group.isEnabled()) {
                continue;
            }

            for (Row row : group.getRows()) {

                if (!CommandType.WRITE.equals(row.getValue().getCommand().getCommandType())) {
                    continue;
                }

                RegisterData register = Utils.getRegisterFromRow(row.getValue(), this);
                if (register != null) {
                    RegisterInfo regValue = registers.getRegisterValue(register);
                    if (regValue != null) {

                        List<Row> subRows = row instanceof BitfieldsRow ?
                                ((BitfieldsRow) row).getSubRows() :
                                CollectionsUtils.asList(row);

                        for (Row subRow : subRows) {
                            RegisterInfo newRegValue = getUpdatedRegisterInfo(regValue, subRow.getValue());
                            if (newRegValue != null) {
                                registers.changeRegisterValue(register, newRegValue);
                                modifiedRegisters.put(register, newRegValue);
                                // Carrying the new value forward makes each sub-row of a
                                // BitfieldsRow, and each later row, start from the previous write;
                                // without this each write would start from the value read before
                                // the row.
                                regValue = newRegValue;
                            }
                        }
                    }
                }
            }
        }
        return modifiedRegisters;
    }

    /**
     * Returns null, leaving the register unchanged, when the command has no action or the row's
     * model value is not a BigInteger; otherwise the new value is action.apply(current value, row
     * value) for the same register.
     */
    private static @Nullable RegisterInfo getUpdatedRegisterInfo(RegisterInfo regValue, RowValue rowValue) {
        RegisterInfo newRegValue = null;
        Object value = rowValue.getValue().getModelValue();
        Action action = rowValue.getCommand().getAction();
        if (action != null && value instanceof BigInteger) {
            BigInteger newValue = action.apply(regValue.getValue(), (BigInteger) value);
            newRegValue = new RegisterInfo(regValue.getRegisterData(), newValue, false);
        }
        return newRegValue;
    }

    /**
     * Compares this pass with the previous one, register by register. A register written in both
     * passes has its bitfields compared only when its value differs. A register written only
     * before is compared with whatever the store now holds for it. A register written only now is
     * compared with a RegisterInfo built from the register data alone.
     */
    private void setChangedState(Map<RegisterData, RegisterInfo> modRegisters, Collection<RegisterInfo> prevModRegValues) {

        for (RegisterInfo prevModRegValue : prevModRegValues) {

            RegisterInfo modRegValue = modRegisters.get(prevModRegValue.getRegisterData());

            if (modRegValue != null) {

                if (!modRegValue.getValue().equals(prevModRegValue.getValue())) {
                    setChangedState(modRegValue, prevModRegValue);
                }
                // Removing the matched registers leaves only the ones newly written in this pass
                // for the final loop.
                modRegisters.remove(prevModRegValue.getRegisterData());

            } else {

                // If the store returns null for such a register, none of its bitfields are marked.
                RegisterInfo value = registers.getRegisterValue(prevModRegValue.getRegisterData());
                if (value != null) {
                    setChangedState(value, prevModRegValue);
                }
            }
        }

        for (RegisterInfo modRegister : modRegisters.values()) {
            setChangedState(modRegister, new RegisterInfo(modRegister.getRegisterData()));
        }

    }

    /**
     * Sets the changed flag on each bitfield of the new value by matching it to the same bitfield
     * of the previous value. A bitfield is changed when the previous value is non-null and
     * differs, or when the previous value is null and the new one is not.
     */
    private static void setChangedState(RegisterInfo modRegValue, RegisterInfo prevModRegValue) {

        Collection<BitFieldInfo> prevModBfValues = prevModRegValue.getBitFieldValues();
        Collection<BitFieldInfo> modBfValues = modRegValue.getBitFieldValues();

        assert prevModRegValue.getRegisterData().equals(modRegValue.getRegisterData()) : "Updating changed state of different registers.";

        for (BitFieldInfo modBfValue : modBfValues) {

            BitFieldInfo prevModBfValue = CollectionsUtils.findAny(prevModBfValues, f -> f.getBitField().equals(modBfValue.getBitField()));
            if (prevModBfValue != null) {

                BigInteger modValue = modBfValue.getValue();
                BigInteger prevModValue = prevModBfValue.getValue();

                if (prevModValue != null) {
                    modBfValue.setChanged(!prevModValue.equals(modValue));
                } else {
                    modBfValue.setChanged(modValue != null);
                }

            } else {
                // With assertions disabled, a bitfield missing from the previous value is skipped
                // and keeps its current flag.
                assert false : MessageFormat.format("BitFieldInfo {0} not found in the RegisterInfo {1}",
                        modBfValue.getBitField(), prevModRegValue);
            }
        }
    }

    @Override
    public ProcessorCore getSelectedCore() {
        // An explicit selection wins; otherwise the first listed core is used, and with no cores
        // CORE_NOT_SELECTED is returned after a severe log entry.
        ProcessorCore selCore = sharedConfig.getCommonConfig().getSelectedCore();
        if (selCore == null) {
            Collection<ProcessorCore> cores = sharedConfig.getCommonConfig().getCores();
            if (cores.isEmpty()) {
                LOGGER.severe("Core is not selected and processor does not have any core specified.");
                return ProcessorCore.CORE_NOT_SELECTED;
            }

            selCore = CollectionsUtils.first(cores);
        }
        return selCore;
    }

    @Override
    public IRegisters getRegisters() {
        return this.registers;
    }

    @Override
    public IConfig getConfig() {
        return this.config;
    }

    @Override
    public IProcessor getProcessor() {
        return this.processor;
    }

    @Override
    public StorageDCDxTool toStorageProfile() {

        // When tool data is already stored, its profile object is reused so that its other fields
        // are kept; only the output format and the processor data version are set before validate.
        StorageDCDxTool prevStorage = sharedConfig.getTools().getDCDxTool();
        StorageDCDxTool storage = new StorageDCDxTool();
        StorageDCDxProfile storageProfile = (prevStorage != null) ? prevStorage.getDCDxProfile() : storage.getDCDxProfile();
        storageProfile.setOutputFormat(outputFormat.getId());
        storageProfile.setProcessorVersion(this.processor.getDataVersion());
        storageProfile.validate();
        storage.setDCDxProfile(storageProfile);

        if (prevStorage != null) {
            // When nothing is stored, the update-code setting and the generated file list stay as
            // the new StorageDCDxTool has them.
            storage.setUpdateCode(prevStorage.getUpdateCode());
            storage.setGeneratedProjectFiles(prevStorage.getGeneratedProjectFiles());
        }

        // The result always holds exactly one configuration, which matches
        // restoreFromStorageProfile reading only the first one.
        ArrayList<StorageDCDxConfiguration> configurations = new ArrayList<>();
        StorageDCDxConfiguration storageConfig = this.config.toStorageConfig();
        configurations.add(storageConfig);
        storage.setConfigurations(configurations);
        return storage;
    }

    /**
     * This and the following row and group edits act on whichever config is current, which may be
     * one installed by restoreFromStorageProfile.
     */
    @Override
    public Row addRow(Group group) {
        return config.addRow(group);
    }

    @Override
    public Row addRow(Group group, int rowIndex) {
        return config.addRow(group, rowIndex);
    }

    @Override
    public boolean removeRow(Row row) {
        return config.removeRow(row);
    }

    @Override
    public @Nullable Row setRowValue(Row row, RowValue value) {
        return config.setRowValue(row, value);
    }

    @Override
    public Group addGroup(Group group) {
        return config.addGroup(group);
    }

    @Override
    public Group addGroup(Group group, int position) {
        return config.addGroup(group, position);
    }

    @Override
    public boolean removeGroup(Group group) {
        return config.removeGroup(group);
    }

    @Override
    public boolean renameGroup(Group group, String newName) {
        return config.renameGroup(group, newName);
    }

    @Override
    public boolean isYamlEnabled() {
        return yamlEnabled;
    }

    @Override
    public void setYamlEnabled(boolean generateYaml) {
        this.yamlEnabled = generateYaml;

    }

    @Override
    public String createUniqueGroupName() {
        return config.createUniqueGroupName();
    }

    @Override
    public DCDxProfileInfo getProfileInfo() {
        // A new info object is filled on each call from processor metadata and the current output
        // format.
        DCDxProfileInfo info = new DCDxProfileInfo();
        info.setBoard(processor.getBoard());
        info.setKit(processor.getKit());
        info.setMex_variant(processor.getMexVariant());
        info.setMcu_data(processor.getSdkVersion());
        info.setPackage_id(processor.getPackage());
        info.setProcessor(processor.getPartNumber());
        info.setProcessor_version(processor.getDataVersion());
        info.setOutput_format(outputFormat.getId());

        SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("DCDx");
        // Uses the registered product's ID with version when a product is registered under DCDx;
        // otherwise it uses the plain string.
        info.setProduct((product != null) ? product.getProductIDWithVersion() : "DCDx");
        return info;
    }

    @Override
    public String getDcdSourceFileName() {
        // A file found in a detected toolchain project takes precedence over userDcdFileName.
        IToolchainProjectWithSdk toolchainProject = sharedConfig.getToolchainProject();
        if (toolchainProject != null && toolchainProject.wasProjectDetected()) {
            if (projectDcdFileName != null) {
                // The cached path is resolved again on each call; if that gives null, the search
                // below runs again.
                projectDcdFileName = toolchainProject.findSourceFileRelPath(projectDcdFileName);
            }

            if (projectDcdFileName == null) {
                // Takes the first project source matching the pattern, such as board_dcd.c; more
                // than one match is logged as severe, but the first is still used.
                Collection<Path> dcdFiles = toolchainProject.listProjectSourcesByRegEx(PROJECT_DCD_FILE_REGEX);
                if (!dcdFiles.isEmpty()) {
                    projectDcdFileName = CollectionsUtils.first(dcdFiles);
                    if (dcdFiles.size() > 1) {
                        LOGGER.severe(MessageFormat.format("Toolchain project contains more DCD source files {0}.", dcdFiles));
                    }
                }
            }

            if (projectDcdFileName != null) {
                return UtilsFile.getFileNameWithoutExtension(projectDcdFileName.toString());
            }
        }
        return userDcdFileName;
    }

    /**
     * The value is used only when getDcdSourceFileName finds no project DCD file.
     */
    public void setDcdFileName(String userDcdFileName) {
        this.userDcdFileName = userDcdFileName;
    }

    @Override
    public void setGroupComment(Group group, String comment) {
        config.setGroupComment(group, comment);
    }

    @Override
    public void setGroupEnabled(Group group, boolean enabled) {
        config.setGroupEnabled(group, enabled);
    }

    @Override
    public void moveGroupAfter(Group sourceGroup, @Nullable Group targetGroup) {
        config.moveGroupAfter(sourceGroup, targetGroup);
    }

    @Override
    public void insertGroupBefore(Group sourceGroup, @Nullable Group targetGroup) {
        config.insertGroupBefore(sourceGroup, targetGroup);
    }

    @Override
    public boolean updateGroup(String name, Collection<RowValue> commands) {
        return config.updateGroup(name, commands);
    }

}
