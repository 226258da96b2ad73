/*
 * A placeholder IProfile built from a single message, standing in wherever a profile object is
 * required. Code generation always reports a failure carrying that message. The config, processor
 * and storage object are fixed instances created with the profile. addRow and addGroup are passed
 * to the EmptyConfig, which receives this profile as its owner and the same message. Every
 * removal, rename, value change and setter returns false, null, an empty string or a fixed
 * default, or does nothing, so the profile's state never changes after construction.
 */
package com.ralvelor.swtools.dcdx.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcdx.DCDxProfileInfo;
import com.ralvelor.swtools.dcdx.model.EmptyProcessor;
import com.ralvelor.swtools.dcdx.model.EmptyRegisters;
import com.ralvelor.swtools.dcdx.model.IProcessor;
import com.ralvelor.swtools.dcdx.model.IRegisters;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxTool;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;

public class EmptyProfile implements IProfile {

    private IConfig config;
    private IProcessor processor = new EmptyProcessor();
    /**
     * Created once per instance, so toStorageProfile returns the same object on every call instead
     * of one built from the config.
     */
    private StorageDCDxTool storageTool = new StorageDCDxTool();
    /**
     * Set once in the constructor and never replaced, because regenerateCode and
     * forceCodeRegeneration do nothing here.
     */
    private AExportWizard.GenerationResult generationResult;

    public EmptyProfile(String string) {
        generationResult = AExportWizard.GenerationResult.fail(string);
        // The config gets a back reference to this profile, so the results of addRow and addGroup
        // depend entirely on EmptyConfig.
        config = new EmptyConfig(this, string);
    }

    @Override
    public IConfig getConfig() {
        return config;
    }

    @Override
    public IProcessor getProcessor() {
        return processor;
    }

    @Override
    public StorageDCDxTool toStorageProfile() {
        return this.storageTool;
    }

    @Override
    public void regenerateCode() {
        // Do Nothing
    }

    @Override
    public AExportWizard.@NonNull GenerationResult getGeneratedCode() {
        return this.generationResult;
    }

    @Override
    public void updateRegisters(boolean setChangedEnabled) {
        // Do Nothing.
    }

    @Override
    public IRegisters getRegisters() {
        // A new EmptyRegisters is returned on each call, so two calls never give the same
        // instance.
        return new EmptyRegisters();
    }

    @Override
    public Row addRow(Group group) {
        return config.addRow(group);
    }

    @Override
    public Row addRow(Group group, int position) {
        return config.addRow(group, position);
    }

    @Override
    public boolean removeRow(Row row) {
        return false; // Do nothing. Empty profile.
    }

    @Override
    public @Nullable Row setRowValue(Row row, RowValue value) {
        return null; // Do nothing. Empty profile.
    }

    @Override
    public Group addGroup(Group group) {
        return config.addGroup(group);
    }

    @Override
    public Group addGroup(@NonNull Group group, int position) {
        return config.addGroup(group, position);
    }

    @Override
    public boolean removeGroup(Group group) {
        return false; // Do nothing. Empty profile.
    }

    @Override
    public boolean renameGroup(Group group, String newName) {
        return false; // Do nothing. Empty profile.
    }

    @Override
    public boolean isYamlEnabled() {
        return false;
    }

    @Override
    public void setYamlEnabled(boolean generateYaml) {
        // Do nothing. Empty profile.
    }

    @Override
    public ProcessorCore getSelectedCore() {
        // This is the same value that Profile.getSelectedCore falls back to when the shared
        // configuration lists no cores.
        return ProcessorCore.CORE_NOT_SELECTED;
    }

    @Override
    public String createUniqueGroupName() {
        return ""; // Do nothing. Empty profile.
    }

    @Override
    public DCDxProfileInfo getProfileInfo() {
        return new DCDxProfileInfo();
    }

    @Override
    public OutputFormatType getOutputFormat() {
        // Profile starts with the same C_ARRAY default, but here setOutputFormat cannot change it.
        return OutputFormatType.C_ARRAY;
    }

    @Override
    public void setOutputFormat(OutputFormatType outputFormat) {
        // Do nothing. Empty profile.
    }

    @Override
    public String getDcdSourceFileName() {
        return ""; // Do nothing. Empty profile.
    }

    @Override
    public void setGroupEnabled(Group group, boolean enabled) {
        // Do nothing. Empty profile.
    }

    @Override
    public void setGroupComment(Group group, String comment) {
        // Do nothing. Empty profile.
    }

    @Override
    public void moveGroupAfter(Group sourceGroup, @Nullable Group targetGroup) {
        // Do nothing. Empty profile.
    }

    @Override
    public void insertGroupBefore(Group sourceGroup, @Nullable Group targetGroup) {
        // Do nothing. Empty profile.
    }

    @Override
    public boolean updateGroup(String name, Collection<RowValue> commands) {
        return false; // Do nothing. Empty profile.
    }

    @Override
    public void forceCodeRegeneration() {
        // Do nothing. Empty profile.
    }

}
