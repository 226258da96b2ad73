/*
 * Holds one trigger grid row: a name plus the input config for each trigger output. TriggersGrid
 * builds its column groups from the outputs of the first row and looks up each cell's config here.
 */
package com.ralvelor.swtools.tee.gui.security_config.triggers;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.trigger.TriggerInputConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.trigger.TriggerOutput;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class TriggersGridRow {

    private String name;

    /**
     * Insertion order is kept, so getOutputs returns outputs in the order addConfig was called,
     * which is also the order of the grid's column groups.
     */
    private Map<TriggerOutput, TriggerInputConfig> configs = new LinkedHashMap<>();

    public TriggersGridRow(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public TriggerInputConfig getTriggerInputConfig(TriggerOutput output) {
        return configs.get(output);
    }

    public void addConfig(TriggerOutput out, TriggerInputConfig in) {
        // Adding an output again replaces its config and keeps its original position.
        configs.put(out, in);
    }

    public Collection<TriggerOutput> getOutputs() {
        return configs.keySet();
    }

}
