/*
 * Describes one configurable functional group of an MCU security setup: its peripheral, memory,
 * master, APU, MPU and SAU configurations, global options, bit fields, validation problems and
 * backing storage. Many queries take varargs domain indexes that select which domains the result
 * covers. State is written out with applyToStorage and read back with updateFromStorage. The
 * default methods only forward to the global options config, to getMasterConfigs or to
 * getBitFields, so implementations supply everything else.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.tee.model.config.apu.ApuConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.linker.LinkerMemMap;
import com.ralvelor.swtools.tee.model.memoryaccess.IResultingMemoryAccess;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public interface IFunctionalGroup extends IToolFunction {

    IMcu getMcu();

    List<PeripheralConfig> getPeripheralConfigs(int... domainIdxs);

    List<PeripheralConfig> getEnabledPeripheralConfigs(int... domainIdxs);

    SecurityPeripheralMemConfig getMemConfig(int... domainIdxs);

    IResultingMemoryAccess getResultingMemoryAccess(int... domainIdxs);

    void updateResultingConfigs();

    GlobalOptionsConfig getGlobalOptionsConfig();

    ISecurityPeripheralConfig getSecurityPeripheralConfig();

    List<ApuConfig> getApuConfigs();

    @Nullable ApuConfig getApuConfig(String id);

    List<MpuConfig> getMpuConfigs();

    List<SauConfig> getSauConfigs();

    @Nullable SauConfig getSauConfig(@Nullable String id);

    @Nullable BigIntRegion getFlwRegion();

    UserMemConfig getUserMemConfig();

    void setUserMemConfig(UserMemConfig userMemConfig);

    void updateDomainsCount(ISecurityPeripheralConfig securityPeripheralConfig);

    void applyToStorage();

    void updateFromStorage();

    /**
     * Takes two linker memory maps, each paired with the project type that follows it. Either map
     * may be null.
     */
    Collection<TeeProblemWithResource> collectValidationProblems(@Nullable LinkerMemMap awsLinkerMemMap, IToolchainProjectWithSdk.SecureProjectType awsProjectType,
                                                                 @Nullable LinkerMemMap otherTeeLinkerMemMap, IToolchainProjectWithSdk.SecureProjectType otherTeeProjectType);

    default Map<String, IOptionConfig> getGlobalOptionConfigMap() {
        // Forwards to the global options config, so getGlobalOptionsConfig must not return null.
        return getGlobalOptionsConfig().getGlobalOptionConfigMap();
    }

    default Map<String, GlobalOptionsGroupConfig> getGlobalOptionsGroupConfigs() {
        // Forwards to the global options config in the same way, returning its group map keyed by
        // string.
        return getGlobalOptionsConfig().getGroupConfigMap();
    }

    TeeProblemsContainer getProblems();

    IMasterConfigAbstractFactory getMasterConfigFactory(int... domainIdxs);

    Collection<IMasterConfig> getMasterConfigs(int... domainIdxs);

    List<IMasterConfig> getConfigurableMasterConfigs(int... domainIdxs);

    default List<MasterBase> getMasters(int... domainIdxs) {
        // Several master configs can share one master, and distinct drops the repeats by equals
        // while keeping first-seen order. For example, configs for masters A, A and B yield [A,
        // B].
        return getMasterConfigs(domainIdxs).stream().map(IMasterConfig::getMaster).distinct().collect(Collectors.toList());
    }

    List<MasterBase> getValidMasters(boolean includeSplitMasters, int... domainIdxs);

    List<IMasterConfig> getValidSplitMasterConfigs(boolean includeSingleSlaveRestricted, int... domainIdxs);

    void updateBitFields();

    default Collection<BitFieldInfo> getBitFieldsConfig() {
        // Returns the values of the map from getBitFields. Under the Map contract these values
        // reflect that map rather than a snapshot.
        return getBitFields().values();
    }

    Map<String, BitFieldInfo> getBitFields();

    IFunctionalGroupProperties getProperties();

    void setPrefix(String prefix);

    StorageTeeFunctionalGroup getStorage();

    boolean isPrefixUserDefined();

    void setPrefixUserDefined(boolean prefixUserDefined);
}
