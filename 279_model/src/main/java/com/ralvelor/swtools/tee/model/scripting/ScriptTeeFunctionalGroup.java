/*
 * Adapts one functional group to the script API that generators read. Most getters delegate
 * straight to the wrapped group or to its security peripheral config. Interrupt, pin, trigger,
 * crossbar switch and APU views are wrapped in a new Script* object on every call, so scripts
 * never share a wrapper instance. Registers info is built on first use and cached. YAML text is
 * produced only when enabled at construction.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptCheckersConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptCrossbarSwitchConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptGlobalOptionsConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptInterruptsConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMemoryConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMpuConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptPinsConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptSauConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptTeeFunctionalGroup;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptTriggersConfig;
import com.ralvelor.swtools.tee.model.yaml.TeeYamlConverter;
import com.ralvelor.swtools.utils.registers.IRegistersInfo;
import com.ralvelor.swtools.utils.registers.RegistersInfo;

import java.util.ArrayList;
import java.util.List;

public class ScriptTeeFunctionalGroup extends ScriptSubModule implements IScriptTeeFunctionalGroup
{

    private final IFunctionalGroup functionalGroup;
    /**
     * Fixed at construction; when false, getYaml returns null without creating a converter.
     */
    private final boolean yamlEnabled;

    /**
     * Cache for getRegistersInfo: null until the first call, then the instance built from the
     * group's bit fields config.
     */
    @Nullable
    private RegistersInfo registersInfo = null;

    public ScriptTeeFunctionalGroup(final IFunctionalGroup functionalGroup, final boolean yamlEnabled)
    {
        // The superclass gets the group's security peripheral config, the same object the
        // interrupt, pin, trigger and crossbar getters read.
        super(functionalGroup.getSecurityPeripheralConfig());
        this.functionalGroup = functionalGroup;
        this.yamlEnabled = yamlEnabled;
    }

    @Override
    public @Nullable IScriptSauConfig getSauConfig()
    {
        // Queries the group with a null argument; which SAU config null selects is decided by the
        // group.
        return this.functionalGroup.getSauConfig(null);
    }

    @Override
    public List<SauConfig> getSauConfigs()
    {
        return this.functionalGroup.getSauConfigs();
    }

    @Override
    public List<? extends IScriptMpuConfig> getMpuConfigs()
    {
        return this.functionalGroup.getMpuConfigs();
    }

    @Override
    public @Nullable IScriptMpuConfig getMpuConfig(final String masterId)
    {
        // Scans in list order and returns the first MPU config whose isApplicableFor accepts
        // masterId, so a later config matching the same master is never returned; null when the
        // list is empty or nothing matches.
        for (final MpuConfig mpusConfig : this.functionalGroup.getMpuConfigs())
        {
            if (mpusConfig.isApplicableFor(masterId))
            {
                return mpusConfig;
            }
        }
        return null;
    }

    @Override
    public IScriptMemoryConfig getUserMemConfig()
    {
        return this.functionalGroup.getUserMemConfig();
    }

    @Override
    public IScriptGlobalOptionsConfig getGlobalOptionsConfig()
    {
        return this.functionalGroup.getGlobalOptionsConfig();
    }

    @Override
    public IScriptInterruptsConfig getInterruptsConfig()
    {
        // Wraps only the root config's interrupts and passes no core id; per-domain interrupts are
        // reached through getInterruptsConfigs.
        return new ScriptInterruptsConfig(this.functionalGroup.getSecurityPeripheralConfig().getInterruptsConfig());
    }

    @Override
    public List<IScriptInterruptsConfig> getInterruptsConfigs()
    {
        // The root entry always comes first, then one entry per domain sub config in iteration
        // order, each tagged with its trust model's core id; a root with two sub configs yields
        // three entries.
        final List<IScriptInterruptsConfig> result = new ArrayList<>();
        final ISecurityPeripheralConfig root = this.functionalGroup.getSecurityPeripheralConfig();  
        result.add(new ScriptInterruptsConfig(root.getInterruptsConfig(),root.getTrustModel().getCoreId()));
        root.getDomainSubConfigs().forEach(sub -> {
            result.add(new ScriptInterruptsConfig(sub.getInterruptsConfig(), sub.getTrustModel().getCoreId()));            
        });
        return result;
    }

    @Override
    public IScriptPinsConfig getPinsConfig()
    {
        return new ScriptPinsConfig(this.functionalGroup.getSecurityPeripheralConfig().getPinsConfig());
    }
    
    @Override
    public IScriptTriggersConfig getTriggersConfig()
    {
        return new ScriptTriggersConfig(this.functionalGroup.getSecurityPeripheralConfig().getTriggerSourcesConfig());
    }

    @Override
    public boolean hasError(final Object config)
    {
        // Only the single problem recorded for this element is checked; no problem means false,
        // and a problem of level 1 also gives false while level 2 or 3 gives true.
        final ITeeGenericProblem problem = this.functionalGroup.getProblems().getProblemFor(config);
        if (problem != null)
        {
            // true if the problem has at least error level
            if (problem.getProblemLevel() >= 2)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public IRegistersInfo getRegistersInfo()
    {
        // Reads the cache into a local once; on the first call it builds RegistersInfo and stores
        // it, so later calls return the same object.
        RegistersInfo result = this.registersInfo;
        if (result == null)
        {
            result = this.registersInfo = new RegistersInfo(this.functionalGroup.getBitFieldsConfig());
        }
        return result;
    }

    public boolean isCalledFromDefaultInit()
    {
        return this.functionalGroup.isCalledFromDefaultInit();
    }

    public String getDescription()
    {
        return this.functionalGroup.getProperties().getDescription();
    }

    public String getName()
    {
        return this.functionalGroup.getProperties().getName();
    }

    @Override
    public String getIdPrefix()
    {
        return this.functionalGroup.getProperties().getPrefix();
    }

    @Override
    public @Nullable String getYaml()
    {
        if (this.yamlEnabled)
        {
            // Creates a new converter each call and feeds it the group's storable, so the text
            // follows the storage state at the time of the call.
            return new TeeYamlConverter().createYamlFunction(this.functionalGroup.getStorage().getYamlStorable());
        }
        return null;
    }

    @Override
    public List<? extends IScriptChecker> getApus()
    {
        // Builds a temporary APU config only to pull its access checkers; getApusConfig returns a
        // separate instance over the same group.
        return new ScriptApusConfig(this.functionalGroup).getAccessCheckers();
    }

    @Override
    public IScriptCheckersConfig getApusConfig()
    {
        return new ScriptApusConfig(this.functionalGroup);
    }

    @Override
    public IScriptCrossbarSwitchConfig getCrossbarSwitchConfig()
    {
        return new ScriptCrossbarSwitchConfig(this.functionalGroup.getSecurityPeripheralConfig().getCrossbarSwitchConfig());
    }
}
