package com.ralvelor.swtools.tee.model.data.trust_model.trigger;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The trigger sources hold all trigger outputs (inputs of TRDC) and trigger inputs (outputs of TRDC) for all TRDC of all
 * instances. It defines the connections between TRDC in different IPs.
 *
 */
@Root(name = "trigger_sources", strict = false)
public class TriggerSources extends ElementWithId {

    /** The list of the trigger outputs */
    @ElementList(name = "trigger_outputs", type = TriggerOutput.class, entry = "trigger_output", required = true)
    private List<TriggerOutput> outputs = new ArrayList<>();

    /** The list of the trigger inputs */
    @ElementList(name = "trigger_inputs", type = TriggerInput.class, entry = "trigger_input", required = true)
    private List<TriggerInput> inputs = new ArrayList<>();

    /**
     * Return the trigger output list.
     */
    public List<TriggerOutput> getOutputs() {
        // Returns the backing list itself, so changes made by callers change this object and its
        // hash.
        return outputs;
    }

    public void setOutputs(List<TriggerOutput> outputs) {
        this.outputs = outputs;
    }

    /**
     * Return the trigger input list.
     */
    public List<TriggerInput> getInputs() {
        return inputs;
    }

    /**
     * Replaces the whole list. Later getInputs calls return exactly this instance.
     */
    public void setInputs(List<TriggerInput> inputs) {
        this.inputs = inputs;
    }

    @Override
    public int hashCode() {
        // Hashes the list contents. Reordering or editing either list changes the result.
        return 31 * super.hashCode() + Objects.hash(inputs, outputs);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof TriggerSources))
            return false;
        TriggerSources other = (TriggerSources) obj;
        // List equality depends on order, so the same entries in a different order do not compare
        // equal.
        return Objects.equals(inputs, other.inputs) && Objects.equals(outputs, other.outputs);
    }

    @Override
    public String toString() {
        // Labels use the XML element names. Outputs are printed before inputs.
        return String.format("%s [%s, %s=%s, %s=%s]", TriggerSources.class.getSimpleName(), super.toString(), "trigger_outputs", outputs, "trigger_inputs", inputs);
    }
}
