/*
 * Marks the point where a clock signal leaves the diagram, so it reports a frequency but does not
 * change one. It is built from the shared element data plus an input signal, group, pins and
 * optional CMU that the caller passes in. Its output frequency is read from the input clock of its
 * computation node in the model, in hertz. On save it disables that node when its output frequency
 * setting is disabled, then writes the output frequency. Loading from the model does nothing. The
 * nested CMU class only holds a set of settings for one output.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ClockOutputSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyUnit;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.List;

/** Implementation of the <code>clock_output</code> element type.<br>
 * This element is a marker for the output frequency of the connected input signal. */
public class ClockOutput extends AClockElement {
    /** Group, CMU and pins of the clock output. */
    private @NonNull String group;
    /**
     * Null when the output has no CMU; getCmuFreq hands this back unchanged.
     */
    private @Nullable CMU cmu;
    private @NonNull List<@NonNull Pin> pins;

    /** Creates a new clock output element from the provided data object and
     * the provided preprocessed group and pins data structures. */
    public ClockOutput(@NonNull ClockElementData elementData, @NonNull String inputSignal, @Nullable CMU cmu, @NonNull String group, @NonNull List<@NonNull Pin> pins) {
        // The inputSignal argument is used instead of elementData.getInputSignal(), so the caller
        // decides which signal feeds this output.
        super(elementData.getRegisters(), elementData.getId(), elementData.getName(), elementData.getDescription(), inputSignal, elementData.getConstraints(), elementData.getConfigElements(),
                elementData.isPrioritized(), elementData.getModuleRef(), elementData.isReadOnly());
        // Registers the element in the model as a Consumer node, which is the node that
        // getComputationNode later returns.
        modelDevice = new ConsumerModel(this.id, ENodeType.Consumer);

        this.group = group;
        this.cmu = cmu;
        this.pins = pins;
    }

    @Override
    protected @NonNull ISetting createOutputFrequencySetting() {
        // Replaces the default output frequency setting with a ClockOutputSetting bound to this
        // element.
        return new ClockOutputSetting(this);
    }

    @Override
    public String getType() {
        return ElementType.CLOCK_OUTPUT.toString();
    }

    public @NonNull String getGroup() {
        return this.group;
    }

    @Override
    public @Nullable Frequency getOutputFrequency(@NonNull IClocksConfig config) {
        // The frequency is the input clock of the computation node for this config, because the
        // output does not modify it. For example, an input clock of 48000000 gives a Frequency of
        // 48000000 Hz.
        Node compNode = getComputationNode(config);
        if (compNode != null) {
            BigRational freq = compNode.getInputClock();
            if (freq != null) {
                return new Frequency(freq, FrequencyUnit.HERTZ);
            }
        }
        // Reached when no computation node exists for this config or the node has no input clock.
        return null;
    }

    @Override
    public @Nullable ISetting getMainSetting() {
        // The output frequency setting serves as the main setting, so callers using getMainSetting
        // reach the frequency shown for this output.
        return getOutputFrequencySetting();
    }

    public @Nullable CMU getCmuFreq() {
        return this.cmu;
    }

    public @NonNull List<@NonNull Pin> getPins() {
        return this.pins;
    }

    /**
     * Adds nothing to AClockModelCreationElement; it exists only so the element can be created
     * with the Consumer node type.
     */
    private static class ConsumerModel extends AClockModelCreationElement {
        public ConsumerModel(@NonNull String id, @NonNull ENodeType type) {
            super(id, type);
        }
    }

    /**
     * Nothing is read back, because the output frequency is taken live from the computation node
     * in getOutputFrequency.
     */
    @Override
    protected void loadFromModel(@NonNull IClocksConfig config) {
    }

    @Override
    protected void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly) {
        // Without a computation node for this config there is nothing to save, so both the disable
        // step and the frequency write are skipped.
        Node compNode = getComputationNode(config);
        if (compNode != null) {
            ISetting outputSetting = getOutputFrequencySetting(); // disable the computation node when this element is disabled
            // The node is disabled before saveOutputFrequency runs, so the frequency is written to
            // a node whose enabled state already matches the setting.
            if (outputSetting != null && !outputSetting.isEnabled(config)) {
                compNode.disable();
            }

            // lockedOnly is passed through unchanged. It restricts saving to locked settings when
            // the caller asks for that.
            saveOutputFrequency(config, compNode, lockedOnly, true);
        }
    }

    /**
     * Container for the CMU settings of a clock output.
     */
    public static class CMU {
        private @NonNull String ID;
        private @NonNull String name;
        private @Nullable String description;
        private @NonNull ISetting controlSetting;
        private @Nullable String divTypeID;
        private @NonNull ISetting enableCMUSetting;
        private @Nullable ISetting lowFreqSetting;
        private @Nullable ISetting highFreqSetting;
        private @Nullable ISetting variationSetting;
        private @Nullable ISetting latencySetting;

        /**
         * Stores the references as given. enableCMUSetting and controlSetting are required, while
         * the frequency, variation, latency and div type entries may be null.
         */
        public CMU(@NonNull String ID, @NonNull String name, @Nullable String description, @NonNull ISetting controlSetting, @Nullable String divTypeID, @NonNull ISetting enableCMUSetting,
                   @Nullable ISetting lowFreqSetting, @Nullable ISetting highFreqSetting, @Nullable ISetting variationSetting, @Nullable ISetting latencySetting) {
            this.ID = ID;
            this.name = name;
            this.description = description;
            this.controlSetting = controlSetting;
            this.divTypeID = divTypeID;
            this.enableCMUSetting = enableCMUSetting;
            this.lowFreqSetting = lowFreqSetting;
            this.highFreqSetting = highFreqSetting;
            this.variationSetting = variationSetting;
            this.latencySetting = latencySetting;
        }

        public @NonNull String getID() {
            return this.ID;
        }

        public @NonNull String getName() {
            return this.name;
        }

        public @Nullable String getDescription() {
            return this.description;
        }

        public @Nullable ISetting getControlSetting() {
            return this.controlSetting;
        }

        public @Nullable String getDivTypeID() {
            return this.divTypeID;
        }

        public @NonNull ISetting getEnableCMUSetting() {
            return this.enableCMUSetting;
        }

        /**
         * The setters below let the enable, frequency, variation and latency settings be replaced
         * after construction. The ID, name, description, control setting and div type cannot be
         * changed.
         */
        public void setEnableCMUSetting(@NonNull ISetting enableCMUSetting) {
            this.enableCMUSetting = enableCMUSetting;
        }

        public @Nullable ISetting getLowFreqSetting() {
            return this.lowFreqSetting;
        }

        public void setLowFreqSetting(@Nullable ISetting lowFreqSetting) {
            this.lowFreqSetting = lowFreqSetting;
        }

        public @Nullable ISetting getHighFreqSetting() {
            return this.highFreqSetting;
        }

        public void setHighFreqSetting(@Nullable ISetting highFreqSetting) {
            this.highFreqSetting = highFreqSetting;
        }

        public @Nullable ISetting getVariationSetting() {
            return this.variationSetting;
        }

        public void setVariationSetting(@Nullable ISetting variationSetting) {
            this.variationSetting = variationSetting;
        }

        public @Nullable ISetting getLatencySetting() {
            return this.latencySetting;
        }

        public void setLatencySetting(@Nullable ISetting latencySetting) {
            this.latencySetting = latencySetting;
        }

    }

}
