/*
 * Groups a slave configs container with a non-slave one, either for one checker or for a merge of
 * checkers. getBitFieldsInfo builds a new list on each call, with non-slave bit fields first and
 * slave bit fields after, and leaves both source lists unchanged.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.tee.model.scripting.api.IScriptCheckerConfigContainer;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptConfigsContainer;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.List;

public class ScriptSlavesContainer implements IScriptCheckerConfigContainer {
    IScriptConfigsContainer slavesContainer;
    IScriptConfigsContainer nonSlavesContainer;

    /**
     * Returned when a checker id matches nothing, so callers get empty lists rather than null.
     */
    public static ScriptSlavesContainer createEmpty() {
        return new ScriptSlavesContainer(ScriptConfigsContainer.createEmpty(), ScriptConfigsContainer.createEmpty());
    }

    public ScriptSlavesContainer(IScriptConfigsContainer slavesContainer, IScriptConfigsContainer nonSlavesContainer) {
        this.slavesContainer = slavesContainer;
        this.nonSlavesContainer = nonSlavesContainer;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        // Copying into a fresh ArrayList is needed because the source lists may be immutable. For
        // example, the Collections.emptyList lists from createEmpty would throw
        // UnsupportedOperationException on addAll.
        List<BitFieldInfo> result = new ArrayList<>(getNonSlaveConfigs().getBitFieldsInfo());
        result.addAll(getSlaveConfigs().getBitFieldsInfo());
        return result;
    }

    @Override
    public IScriptConfigsContainer getSlaveConfigs() {
        return slavesContainer;
    }

    @Override
    public IScriptConfigsContainer getNonSlaveConfigs() {
        return nonSlavesContainer;
    }
}
