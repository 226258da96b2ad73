/*
 * Supplies a placeholder clock element that has no registers, reports no output frequency and
 * keeps its computation node disabled. Its model side is a fixed-clock node whose frequencies are
 * zero. The overrides of loading, saving and device assignment each force the disabled,
 * not-applicable state, whatever the configuration holds.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

import java.util.Collections;

/**
 * Special clock element representing the absence of a clock; it is never enabled and its model node is always disabled.
 */
public class NoClock extends AClockElement {
    
    @NonNull
    public static final String NAME = "No clock";
    @NonNull
    public static final String ID = "NO_CLOCK";

    public NoClock() {
        // Uses an empty register database, so the element has no bit fields. The nested enable
        // setting and the NoClockModel device are attached after super returns.
        super(new BitFieldsCache(EmptyRegistersDB.INSTANCE), ID, NAME, "", Collections.emptyList(), Collections.emptyList(), false, "", true);
        this.addNestedSetting(new EnableSetting(ID, this, new EnableDisableCondition(Expression.EXPRESSION_TRUE, ID, false)));
        modelDevice = new NoClockModel(ID);
    }
    
    // overwritten methods 
    // from IClockElement
    
    @Override
    public boolean isValid(@NonNull IClocksConfig clocksConfig) {
        // Reported valid even though isEnabled is always false, so validity checks pass regardless
        // of the configuration.
        return true;
    }
    
    /**
     * Returns always <code>false</code>.
     * @return
     */
    @Override
    public boolean isEnabled(@NonNull IClocksConfig clocksConfig) {
        return false;
    }

    @Override
    public @Nullable Frequency getOutputFrequency(@NonNull IClocksConfig clocksConfig) {
        return null;
    }

    @Override
    public boolean isEnabledForModel(@NonNull IClocksConfig clocksConfig) {
        // always disabled
        return false;
    }
    
    // overwritten methods
    // from AClockElement
    
    @Override
    protected void loadFromModel(@NonNull IClocksConfig clocksConfig) {
        // always set N/A for NO_CLOCK
        ISetting outFreqSetting = getOutputFrequencySetting();
        // Writes FREQ_N_A unconditionally, so the output frequency shows not-applicable whatever
        // the model computed.
        clocksConfig.setSettingValue(outFreqSetting, SettingValue.FREQ_N_A, false, false);
    }

    @Override
    protected void saveToModel(@NonNull IClocksConfig clocksConfig, boolean isHwConfig) {
        // disable the actual node for this node
        Node myNode = getComputationNode(clocksConfig);
        // getComputationNode may return null when this element does not exist in the given
        // context.
        if (myNode != null) {
            myNode.disable();
        }
    }

    @Override
    public void setDevice(@NonNull Node newDevice) {
        // Disabling after the superclass stores the node keeps any newly assigned device disabled,
        // not only the one found at save time.
        super.setDevice(newDevice);
        // make sure it is disabled
        newDevice.disable();
    }

    /**
     * Model-side creator for the placeholder: a ClockFixed node with zero current and default
     * frequency, attached under the literal predecessor name #root#.
     */
    private static class NoClockModel extends AClockModelCreationElement {

        public NoClockModel(@NonNull String ip) {
            super(ip, ENodeType.ClockFixed);
        }

        @Override
        public BigRational getClockFrequency() {
            return BigRational.ZERO;
        }

        @Override
        public BigRational getDefaultClockFreq() {
            return BigRational.ZERO;
        }

        @Override
        public String getPredecessor() {
            return "#root#";
        }

        @Override
        public @Nullable String getSuccessor() {
            return super.getSuccessor();
        }
        
    }
    
}
