/*
 * Keeps one MCU, a list of functional groups with one active group, profile-wide tool options and
 * a problems container, all mirrored in a StorageTeeTool. The storage constructor builds groups
 * from the stored ones, or one default group if none are stored, then picks the active group and
 * loads stored option values. applyToStorage writes options and every group back;
 * updateFromStorage rebuilds them from storage. Most IFunctionalGroup methods forward to the
 * active group, so setActiveFnGroup changes what they return. Validation gathers toolchain, option
 * and per-group problems from every group, not just the active one.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.apu.ApuConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.data.EmptyMcu;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.linker.LinkerMemMap;
import com.ralvelor.swtools.tee.model.memoryaccess.IResultingMemoryAccess;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * TEE Profile class with direct access to list of available functional groups configurations
 */
public class TeeProfile implements IProblematicConfig, IFunctionalGroup {
    /**
     * Final; the MCU's data version is stamped into storage, and the MCU also supplies the tool
     * options and the MPU count.
     */
    private final IMcu mcu;

    //FUNCTIONAL GROUPS START
    private List<IFunctionalGroup> functionalGroups = new ArrayList<>();
    /**
     * Target of every forwarding IFunctionalGroup method below; setActiveFnGroup only accepts a
     * group already in functionalGroups.
     */
    private IFunctionalGroup activeFnGroup;
    //FUNCTIONAL GROUPS END
    
    // stored version of the above information
    private StorageTeeTool storageTeeTool;
    private boolean yamlEnabled;
    private boolean generateCodeModifiedRegistersOnly;
    /**
     * Final and shared; getErrorStatus and getWarningStatus read only its highest problem level.
     */
    private final TeeProblemsContainer problems = new TeeProblemsContainer();
    /**
     * Profile-wide options, separate from the active group's options returned by
     * getGlobalOptionsConfig.
     */
    private GlobalOptionsConfig toolOptions = new GlobalOptionsConfig();
    private TeeToolchainValidator toolchainValidator;

    /**
     * Order matters: the version is stamped and groups are built before the active group is
     * chosen, and options are created for the MCU before stored values overwrite them. The
     * validator is given this profile only after its groups exist.
     */
    public TeeProfile(IMcu mcu, StorageTeeTool storageTeeTool) {
        this.mcu = mcu;
        this.storageTeeTool = storageTeeTool;
        // Writes the MCU data version into the stored profile so a later applyToStorage carries
        // it.
        this.storageTeeTool.getTeeProfile().setProcessorVersion(mcu.getDataVersion());
        functionalGroups = createFunctionalGroups();
        activeFnGroup = determineActiveFnGroup();
        toolOptions.createToolOptions(mcu);
        toolchainValidator = new TeeToolchainValidator(this);
        // Needs createToolOptions to have run, since stored values are applied to options that
        // already exist.
        updateOptionsFromStorage();
    }
    
    /**
     * Placeholder profile with new disabled storage and a single group, so no stored options are
     * loaded.
     */
    public TeeProfile(EmptyMcu mcu) {
        this.mcu = mcu;
        this.storageTeeTool = new StorageTeeTool();
        this.storageTeeTool.getTeeProfile().setProcessorVersion(mcu.getDataVersion());
        storageTeeTool.setEnabled(false);
        FunctionalGroup functionalGroup = createEmptyFunctionalGroup(mcu);
        // Arrays.asList gives a fixed-size list, so this profile's group list cannot be added to
        // or cleared.
        this.functionalGroups = Arrays.asList(functionalGroup);
        this.activeFnGroup = functionalGroup;
        toolOptions.createToolOptions(mcu);
        toolchainValidator = new TeeToolchainValidator(this);
    }
    
    /**
     * With one group it returns that group. With several it returns the first flagged as called
     * from default init, else the first one; for example [A, B flagged] gives B, and [A, B] with
     * no flag gives A.
     */
    private IFunctionalGroup determineActiveFnGroup() {
        // try to find the fn group called from default init - we're interested in this one
        if (functionalGroups.size() > 1) {
            for (IFunctionalGroup group : functionalGroups) {
                if (group.isCalledFromDefaultInit()) {
                    return group;
                }
            }
        }
        // we must have at least one fn group here because we're creating a new one if needed
        assert !functionalGroups.isEmpty();
        return functionalGroups.get(0);
    }
    
    /**
     * Annotated nullable, so callers must handle the case where no group matches the predicate.
     */
    public @Nullable IFunctionalGroup findFirstFnGroup(Predicate<IFunctionalGroup> test) {
        return CollectionsUtils.findFirst(functionalGroups, test);
    }

    /**
     * Gets processed MCU
     */
    @Override
    public IMcu getMcu() {
        return mcu;
    }

    public StorageTeeTool getStorageTeeTool() {
        return storageTeeTool;
    }
    
    /**
     * Groups and options keep reflecting the old storage until updateFromStorage is called.
     */
    public void setStorageTeeTool(StorageTeeTool storageTeeTool) {
        this.storageTeeTool = storageTeeTool;
    }

    /**
     * Gets tool options
     */
    public GlobalOptionsConfig getToolOptionsConfig() {
        return toolOptions;
    }

    public boolean isYamlEnabled() {
        return yamlEnabled;
    }

    public void setYamlEnabled(boolean enabled) {
        this.yamlEnabled = enabled;
    }

    public boolean isGenerateCodeModifiedRegistersOnly() {
        return generateCodeModifiedRegistersOnly;
    }

    public void setGenerateCodeModifiedRegistersOnly(boolean generateOnlyModified) {
        this.generateCodeModifiedRegistersOnly = generateOnlyModified;
    }

    @Override
    public TeeProblemsContainer getProblems() {
        return problems;
    }
    
    // END OF SETTER/GETTER

    /**
     * Sync persistent data from this model
     */
    @Override
    public void applyToStorage() {
        // Options are copied into a new list before being stored.
        storageTeeTool.getTeeProfile().setToolOptions(new ArrayList<>(toolOptions.getGlobalOptionsToStorage()));
        // Each group must write its own storage first, so the storages collected next hold current
        // values.
        getFnGroups().forEach(IFunctionalGroup::applyToStorage);
        // remove all existing functional groups and replace with actual ones
        storageTeeTool.setFuncGroups(getFnGroups().stream().map(IFunctionalGroup::getStorage).collect(Collectors.toList()));
    }

    private void updateOptionsFromStorage() {
        toolOptions.updateOptionsFromStorage(storageTeeTool.getTeeProfile().getToolOptionsMap());
    }
    
    /**
     * Rebuilds every group from storage. Unlike the constructor, an empty stored list leaves no
     * groups; otherwise the active group is reselected from the rebuilt ones.
     */
    @Override
    public final void updateFromStorage() {
        // Options are reloaded before the group list is cleared and refilled with a new
        // FunctionalGroup per stored group.
        updateOptionsFromStorage();
        getFnGroups().clear();
        storageTeeTool.getFuncGroups().forEach(group -> {
            FunctionalGroup fg = new FunctionalGroup(this, group);
            fg.updateFromStorage();
            getFnGroups().add(fg);
        });
        if (!getFnGroups().isEmpty()) {
            activeFnGroup = determineActiveFnGroup();
        }
    }

    /**
     * Level 2 or higher means errors. With a highest level of 2, this returns the error message
     * and getWarningStatus returns null, even if warnings also exist.
     */
    public @Nullable String getErrorStatus() {
        int highestProblemLevel = getProblems().getHighestProblemLevel();
        if (highestProblemLevel >= 2) {
            return Messages.get().TeeProfile_TeeContainsErrorsMessage;
        }
        else {
            return null;
        }
    }

    /**
     * Only an exact highest level of 1 yields the warning message; level 0 yields null here and in
     * getErrorStatus.
     */
    public @Nullable String getWarningStatus() {
        int highestProblemLevel = getProblems().getHighestProblemLevel();
        if (highestProblemLevel == 1) {
            return Messages.get().TeeProfile_TeeContainsWarningsMessage;
        }
        else {
            return null;
        }
    }

    /**
     * Counted from the MCU's MPU extenders, not from the active group's MPU configs.
     */
    public int getMpuCount() {
        return mcu.getMpuModelExtenders().size();
    }

    /**
     * Checks only the active group's security peripheral config.
     */
    public boolean isGenericRdcInUse() {
        return getFnGroup().getSecurityPeripheralConfig() instanceof AGenericRdcSecurityPeripheralConfig;
    }
    
    /**
     * Problems are added in a fixed order: toolchain first, then tool options, then each group in
     * list order, with the same memory maps and security types passed to every group.
     */
    @Override
    public Collection<TeeProblemWithResource> collectValidationProblems(@Nullable LinkerMemMap toolchainMemMap, IToolchainProjectWithSdk.SecureProjectType toolchainProjectSecurity,
            @Nullable LinkerMemMap associatedMemMap, IToolchainProjectWithSdk.SecureProjectType associatedProjectSecurity) {
        Collection<TeeProblemWithResource> validationProblems = new ArrayList<>();
        validationProblems.addAll(toolchainValidator.collectProblems());
        validationProblems.addAll(toolOptions.validateOptionsConfig());
        List<IFunctionalGroup> fnGroups = getFnGroups();
        for (IFunctionalGroup fnGroup : fnGroups) {
            validationProblems.addAll(fnGroup.collectValidationProblems(toolchainMemMap, toolchainProjectSecurity, associatedMemMap, associatedProjectSecurity));
        }
        return validationProblems;
    }
    
    //FUNCTIONAL GROUPS START
    private List<IFunctionalGroup> createFunctionalGroups() {
        List<IFunctionalGroup> result = new ArrayList<>();
        storageTeeTool.getFuncGroups().forEach(storage -> {
            FunctionalGroup group = new FunctionalGroup(this, storage);
            group.updateFromStorage();
            result.add(group);
        });
        if (result.isEmpty()) {
            FunctionalGroup group = new FunctionalGroup(this, new StorageTeeFunctionalGroup());
            group.setCalledFromDefaultInit(true);
            result.add(group);
        }
        return result;
    }
    
    /**
     * The anonymous subclass reports the empty MCU's reason as both the error and the name, so
     * anything showing either one explains why the MCU is empty.
     */
    private FunctionalGroup createEmptyFunctionalGroup(EmptyMcu emptyMcu) {
        return new FunctionalGroup(this, emptyMcu) {
            @NonNull
            @Override
            public String getError() {
                return emptyMcu.getReason();
            }
            @Override
            public String getName() {
                return emptyMcu.getReason();
            }
        };
    }
    
    /**
     * Returns the live list; changes made through it change the profile directly.
     */
    public List<IFunctionalGroup> getFnGroups() {
        return functionalGroups;
    }
    
    public IFunctionalGroup getFnGroup() {
        return activeFnGroup;
    }
    
    /**
     * The stored list, which can differ from getFnGroups until applyToStorage replaces it.
     */
    public List<StorageTeeFunctionalGroup> getFnGroupStorages() {
        return storageTeeTool.getFuncGroups();
    }
    
    /**
     * From here on, IFunctionalGroup methods forward to the active group unless noted.
     */
    @Override
    public List<IMasterConfig> getValidSplitMasterConfigs(boolean filterDma, int... domainIdxs) {
        return getFnGroup().getValidSplitMasterConfigs(filterDma, domainIdxs);
    }
    
    @Override
    public List<PeripheralConfig> getPeripheralConfigs(int... domainIdxs) {
        return getFnGroup().getPeripheralConfigs(domainIdxs);
    }



    @Override
    public List<PeripheralConfig> getEnabledPeripheralConfigs(int... domainIdxs) {
        return getFnGroup().getEnabledPeripheralConfigs(domainIdxs);
    }



    @Override
    public SecurityPeripheralMemConfig getMemConfig(int... domainIdxs) {
        return getFnGroup().getMemConfig(domainIdxs);
    }



    @Override
    public IResultingMemoryAccess getResultingMemoryAccess(int... domainIdxs) {
        return getFnGroup().getResultingMemoryAccess(domainIdxs);
    }



    @Override
    public IMasterConfigAbstractFactory getMasterConfigFactory(int... domainIdxs) {
        return getFnGroup().getMasterConfigFactory(domainIdxs);
    }

    @Override
    public void updateResultingConfigs() {
        getFnGroup().updateResultingConfigs();
    }



    /**
     * The active group's options, not the profile-wide ones from getToolOptionsConfig.
     */
    @Override
    public GlobalOptionsConfig getGlobalOptionsConfig() {
        return getFnGroup().getGlobalOptionsConfig();
    }



    @Override
    public List<ApuConfig> getApuConfigs() {
        return getFnGroup().getApuConfigs();
    }



    @Override
    public @Nullable ApuConfig getApuConfig(String suffix) {
        return getFnGroup().getApuConfig(suffix);
    }



    @Override
    public ISecurityPeripheralConfig getSecurityPeripheralConfig() {
        return getFnGroup().getSecurityPeripheralConfig();
    }



    @Override
    public List<MpuConfig> getMpuConfigs() {
        return getFnGroup().getMpuConfigs();
    }



    @Override
    public List<SauConfig> getSauConfigs() {
        return getFnGroup().getSauConfigs();
    }

    @Override
    public @Nullable SauConfig getSauConfig(@Nullable String id) {
        return getFnGroup().getSauConfig(id);
    }

    @Override
    public UserMemConfig getUserMemConfig() {
        return getFnGroup().getUserMemConfig();
    }

    @Override
    public @Nullable BigIntRegion getFlwRegion() {
        return getFnGroup().getFlwRegion();
    }

    @Override
    public void setUserMemConfig(UserMemConfig memConfig) {
        getFnGroup().setUserMemConfig(memConfig);
    }



    @Override
    public void updateDomainsCount(ISecurityPeripheralConfig securityPeripheralConfig) {
        getFnGroup().updateDomainsCount(securityPeripheralConfig);
    }



    @Override
    public Collection<IMasterConfig> getMasterConfigs(int... domainIdxs) {
        return getFnGroup().getMasterConfigs(domainIdxs);
    }



    @Override
    public List<IMasterConfig> getConfigurableMasterConfigs(int... domainIdxs) {
        return getFnGroup().getConfigurableMasterConfigs(domainIdxs);
    }



    @Override
    public List<MasterBase> getMasters(int... domainIdxs) {
        return getFnGroup().getMasters(domainIdxs);
    }



    @Override
    public List<MasterBase> getValidMasters(boolean filterDma, int... domainIdxs) {
        return getFnGroup().getValidMasters(filterDma, domainIdxs);
    }



    @Override
    public void updateBitFields() {
        getFnGroup().updateBitFields();
    }



    @Override
    public Collection<BitFieldInfo> getBitFieldsConfig() {
        return getFnGroup().getBitFieldsConfig();
    }



    @Override
    public Map<String, BitFieldInfo> getBitFields() {
        return getFnGroup().getBitFields();
    }



    @Override
    public IFunctionalGroupProperties getProperties() {
        return getFnGroup().getProperties();
    }



    @Override
    public String getName() {
        return getFnGroup().getName();
    }



    @Override
    public String getDescription() {
        return getFnGroup().getDescription();
    }

    @Override
    public void setCalledFromDefaultInit(boolean calledFromDefault) {
        getFnGroup().setCalledFromDefaultInit(calledFromDefault);
    }
    
    @Override
    public @Nullable String getError() {
        return getFnGroup().getError();
    }
    
    @Override
    public @Nullable String getWarning() {
        return getFnGroup().getWarning();
    }
    
    /**
     * Constant true, and not an override.
     */
    public boolean isRemovable() {
        return true;
    }
    
    @Override
    public boolean isCalledFromDefaultInit() {
        return getFnGroup().isCalledFromDefaultInit();
    }
    
    @Override
    public boolean canBeCalledFromDefaultInit() {
        return getFnGroup().canBeCalledFromDefaultInit();
    }
    
    @Override
    public @Nullable String getSettingsSummary() {
        return getFnGroup().getSettingsSummary();
    }
    
    /**
     * Membership uses indexOf, so equals decides. For a group not in the list it returns false and
     * leaves the active group unchanged.
     */
    public boolean setActiveFnGroup(IFunctionalGroup fnGroup) {
        int indexOf = getFnGroups().indexOf(fnGroup);
        if (indexOf < 0) {
            return false;
        }
        activeFnGroup = fnGroup;
        return true;
    }

    @Override
    public void setName(String name) {
        getFnGroup().setName(name);
    }

    @Override
    public void setDescription(String desc) {
        getFnGroup().setDescription(desc);
    }
    
    /**
     * Clears both the model list and the stored list but leaves activeFnGroup pointing at its
     * previous group.
     */
    public void clearFunctionalGroups() {
        functionalGroups.clear();
        storageTeeTool.getFuncGroups().clear();
    }
    
    /**
     * Adds only to the model list; the stored list gets the group's storage on the next
     * applyToStorage.
     */
    public void addFunctionalGroup(IFunctionalGroup group) {
        functionalGroups.add(group);
    }
    
    @Override
    public void setPrefix(String prefix) {
        getFnGroup().setPrefix(prefix);
    }
    
    /**
     * Returns only the active group's storage, not the whole StorageTeeTool.
     */
    @Override
    public StorageTeeFunctionalGroup getStorage() {
        return getFnGroup().getStorage();
    }
    
    @Override
    public boolean isPrefixUserDefined() {
        return getFnGroup().isPrefixUserDefined();
    }
    
    @Override
    public void setPrefixUserDefined(boolean userDefined) {
        getFnGroup().setPrefixUserDefined(userDefined);
    }
    
    //FUNCTIONAL GROUPS END
}
