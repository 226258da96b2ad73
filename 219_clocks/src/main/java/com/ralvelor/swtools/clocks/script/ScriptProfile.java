/*
 * Adapts a clocks profile to the scripting IScriptProfile interface. The constructor snapshots the
 * profile's configurations, the MCU register database and MCU info, and the YAML flag, and the
 * getters hand these same objects out. getYaml builds a profile-info header only when YAML is
 * enabled. close applies the collected script dependencies only after a successful generation, so
 * it must be called once generation has finished.
 */
package com.ralvelor.swtools.clocks.script;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.resourcetables.model.data.RegisterModelAPI;
import com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.scripting.api.IRegisterModelAPI;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import java.util.Collection;
import java.util.List;

public class ScriptProfile implements IScriptProfile {

    @NonNull
    private final IRegistersDatabaseAPI registersDB;
    @NonNull
    private final Configuration @NonNull [] configurations;
    @NonNull
    private final IMcuInfo mcuInfo;
    @NonNull
    private final ScriptDependencyHelper dependencyHelper;
    /**
     * The flag is read once in the constructor, so later changes to the profile do not affect
     * getYaml.
     */
    private boolean yamlEnabled;

    private IRegisterModelAPI clocksRegisterModel;

    public ScriptProfile(@NonNull IClocksProfile profile) {
        Collection<@NonNull IClocksConfig> clockConfigs = profile.getConfigs();

        IMcu mcu = profile.getMcu();

        yamlEnabled = profile.isYamlEnabled();
        registersDB = mcu.getRegisters();
        mcuInfo = new McuInfo(mcu.getMcuDescriptor(), profile.getBoard(), profile.getKit());
        // The array is sized from the configuration collection and filled in that collection's
        // iteration order.
        configurations = new Configuration[clockConfigs.size()];
        // The dependency helper receives the storage configurations in the same order as the
        // configurations array.
        List<@NonNull StorageClocksConfiguration> storageConfigs = clockConfigs.stream().map(IClocksConfig::getStorageConfig).collect(CollectorsUtils.toList());
        dependencyHelper = new ScriptDependencyHelper(storageConfigs, false);

        int i = 0;
        for (IClocksConfig clockConfig : clockConfigs) {
            configurations[i++] = new ConfigurationImpl(clockConfig, mcu);
        }

        // The register model wraps the same register database that getRegistersDB returns.
        clocksRegisterModel = new RegisterModelAPI(mcu.getRegisters());
    }

    public @NonNull Configuration @NonNull [] getConfigurations() {
        return configurations;
    }

    @Override
    public @NonNull IRegistersDatabaseAPI getRegistersDB() {
        return registersDB;
    }

    @Override
    public @NonNull String getToolName() {
        return "Clocks";
    }

    @Override
    public @NonNull String getToolVersion() {
        return StorageClocksTool.CLOCKS_TOOL_VERSION;
    }

    @Override
    public @NonNull IMcuInfo getMcuInfo() {
        return mcuInfo;
    }

    @Override
    public String getYaml() {
        // When YAML is disabled the method returns null, and it is not marked non-null, so callers
        // must check the result.
        if (yamlEnabled) {
            ClocksProfileInfo profileInfo = new ClocksProfileInfo();
            // The product string is the tool name plus a "v"-prefixed version, for example "Clocks
            // v" followed by CLOCKS_TOOL_VERSION.
            profileInfo.setProduct(getToolName() + " " + "v" + getToolVersion());
            profileInfo.setProcessor(mcuInfo.getPartNumber());
            profileInfo.setPackage_id(mcuInfo.getPackage());
            profileInfo.setProcessor_version(mcuInfo.getDataVersion());
            profileInfo.setMcu_data(mcuInfo.getSdkVersion());
            profileInfo.setBoard(mcuInfo.getBoard());
            profileInfo.setKit(mcuInfo.getKit());
            profileInfo.setMex_variant(mcuInfo.getMexVariant());
            return new ClocksYamlConverter().createYamlProfile(profileInfo);

        } else {
            return null;
        }
    }

    @Override
    public @NonNull IScriptDependencyHelper getDependencyHelper() {
        return dependencyHelper;
    }

    /**
     * This is package-private and driven by ScriptProfileProvider.close; after a failed
     * generation, dependencies gathered in the helper are discarded rather than applied.
     */
    void close(boolean generatedSuccessfuly) {
        if (generatedSuccessfuly) {
            dependencyHelper.applyScriptDependencies();
        }
    }

    @Override
    public @Nullable IRegisterModelAPI getRegisterModelAPI() {
        return clocksRegisterModel;
    }

}
