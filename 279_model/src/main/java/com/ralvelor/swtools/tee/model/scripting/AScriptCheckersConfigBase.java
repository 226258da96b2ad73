/*
 * Builds one combined configuration view over every access checker a subclass supplies.
 * getMergedCheckerConfigs walks getAccessCheckers and fetches each checker's container through
 * getCheckerConfig by id. It concatenates the slave and non-slave bit fields and config objects
 * into one ScriptSlavesContainer. getBitFieldsInfo then flattens that merge into a single list.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptCheckerConfigContainer;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptCheckersConfig;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AScriptCheckersConfigBase implements IScriptCheckersConfig {

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        // The merge is rebuilt on every call, so the result reflects the current checker configs.
        // Non-slave fields come first, as ordered by ScriptSlavesContainer.
        return getMergedCheckerConfigs().getBitFieldsInfo();
    }

    @Override
    public IScriptCheckerConfigContainer getMergedCheckerConfigs() {
        List<BitFieldInfo> slaveBitFields = new ArrayList<>();
        List<BitFieldInfo> nonSlaveBitFields = new ArrayList<>();
        // Element types differ between subclasses, so configs are collected as possibly-null plain
        // objects.
        List<@Nullable Object> slaves = new ArrayList<>();
        List<@Nullable Object> otherConfigs = new ArrayList<>();
        // Entries follow the order of getAccessCheckers. A checker listed twice contributes its
        // entries twice.
        for (IScriptChecker scriptChecker : getAccessCheckers()) {
            IScriptCheckerConfigContainer checkerSlaveConfigs = getCheckerConfig(scriptChecker.getId());
            slaveBitFields.addAll(checkerSlaveConfigs.getSlaveConfigs().getBitFieldsInfo());
            nonSlaveBitFields.addAll(checkerSlaveConfigs.getNonSlaveConfigs().getBitFieldsInfo());
            slaves.addAll(checkerSlaveConfigs.getSlaveConfigs().getConfigs());
            otherConfigs.addAll(checkerSlaveConfigs.getNonSlaveConfigs().getConfigs());
        }

        ScriptConfigsContainer slavesContainer = new ScriptConfigsContainer(slaveBitFields, slaves);
        ScriptConfigsContainer nonSlavesContainer = new ScriptConfigsContainer(nonSlaveBitFields, otherConfigs);
        return new ScriptSlavesContainer(slavesContainer, nonSlavesContainer);
    }

    /**
     * Subclasses supply the checkers whose ids are passed back into getCheckerConfig.
     */
    protected abstract List<? extends IScriptChecker> getAccessCheckers();
}
