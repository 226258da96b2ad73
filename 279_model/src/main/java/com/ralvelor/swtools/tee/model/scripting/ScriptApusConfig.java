/*
 * Exposes each APU configuration of a functional group as a script checker. getAccessCheckers
 * creates one checker per APU config from the APU model's id and type id. getCheckerConfig looks
 * the APU up by that id. It then splits the APU into a slave part, made of the slave bit fields
 * and memory region configs, and a non-slave part, made of the non-slave bit fields and the APU
 * config itself.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.apu.ApuConfig;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptCheckerConfigContainer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ScriptApusConfig extends AScriptCheckersConfigBase {
    private final IFunctionalGroup functionalGroup;

    public ScriptApusConfig(IFunctionalGroup functionalGroup) {
        this.functionalGroup = functionalGroup;
    }

    @Override
    protected List<? extends IScriptChecker> getAccessCheckers() {
        // New checker objects are created on each call. Their ids are what the base class passes
        // back to getCheckerConfig.
        return functionalGroup.getApuConfigs()
                .stream()
                .map(apuConfig -> new ScriptChecker(apuConfig.getApuModel().getId(), apuConfig.getApuModel()
                        .getType()
                        .getId()))
                .collect(Collectors.toList());
    }

    @Override
    public IScriptCheckerConfigContainer getCheckerConfig(String checkerId) {
        ApuConfig apuConfig = functionalGroup.getApuConfig(checkerId);
        // An unknown id yields empty containers, so merging simply adds nothing for it.
        if (apuConfig == null) {
            return ScriptSlavesContainer.createEmpty();
        }
        ScriptConfigsContainer slavesContainer = new ScriptConfigsContainer(apuConfig.getSlaveBitFieldsInfo(),
                apuConfig.getApuMemConfig()
                        .getRegionConfigs());
        // The APU config itself is the only non-slave config, wrapped as a fixed-size one-element
        // list.
        ScriptConfigsContainer nonSlavesContainer = new ScriptConfigsContainer(apuConfig.getNonSlaveBitFieldsInfo(),
                Arrays.asList(apuConfig));
        return new ScriptSlavesContainer(slavesContainer, nonSlavesContainer);
    }
}
