/*
 * Pairs a list of bit fields with a list of configuration objects and returns both exactly as
 * passed in. The lists are held by reference, so later changes the caller makes to them show
 * through the getters.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.tee.model.scripting.api.IScriptConfigsContainer;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.Collections;
import java.util.List;

public class ScriptConfigsContainer implements IScriptConfigsContainer {
    private List<BitFieldInfo> bitFields;
    private List<?> configs;

    /**
     * Both lists are immutable empty lists.
     */
    public static ScriptConfigsContainer createEmpty() {
        return new ScriptConfigsContainer(Collections.emptyList(), Collections.emptyList());
    }

    public ScriptConfigsContainer(List<BitFieldInfo> bitFields, List<?> configs) {
        this.bitFields = bitFields;
        this.configs = configs;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return bitFields;
    }

    @Override
    public List<?> getConfigs() {
        return configs;
    }
}
