/*
 * Holds the settings that describe one peripheral clock. The gate enable setting and an optional
 * main gate setting are fixed at construction. Output, select, divider, divider type, control,
 * monitor enable and low and high frequency settings are filled in later through setters. Callers
 * read each setting either by its own getter or generically through getSetting with a
 * PeripheralSettingType, which is the only way to read the divider type and control settings.
 */
package com.ralvelor.swtools.clocks.uct.ui;

import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

public class PeripheralClockElement {

    private @Nullable ISetting clockOutput;
    private @NonNull ISetting clockGateEnableSetting;
    private @Nullable ISetting clockGateMainSetting;
    private @Nullable ISetting clockSelect;
    private @Nullable ISetting prescaler;
    private @Nullable ISetting divType;
    private ISetting control;
    private ISetting enableCMU;
    private @Nullable ISetting lowFreq;
    private @Nullable ISetting highFreq;

    /**
     * Each constant selects one field in getSetting, so adding a constant needs a matching case
     * there; otherwise getSetting falls to its default branch and returns null for it.
     */
    public enum PeripheralSettingType {
        OUTPUT, GATE_ENABLE_SETTING, GATE, CONTROL, SELECT, DIVIDE, DIV_TYPE, CMU_ENABLE, LOW_FREQ, HIGH_FREQ,
    }

    /**
     * Returns null for any optional setting not yet stored. For example, DIVIDE before
     * setPrescaler is called gives null, while GATE_ENABLE_SETTING gives the setting passed to the
     * constructor.
     */
    public @Nullable ISetting getSetting(@NonNull PeripheralSettingType type) {
        switch (type) {
        case OUTPUT:
            return clockOutput;
        case GATE_ENABLE_SETTING:
            return clockGateEnableSetting;
        case GATE:
            return clockGateMainSetting;
        case CONTROL:
            return control;
        case SELECT:
            return clockSelect;
        case DIVIDE:
            return prescaler;
        case DIV_TYPE:
            return divType;
        case CMU_ENABLE:
            return enableCMU;
        case LOW_FREQ:
            return lowFreq;
        case HIGH_FREQ:
            return highFreq;
        default:
            return null;
        }
    }

    /**
     * Default constructor
     * @param clockGateMainSetting main clock gate setting
     * @param clockGateEnableSetting clock gate enable setting
     */
    public PeripheralClockElement(@Nullable ISetting clockGateMainSetting, @NonNull ISetting clockGateEnableSetting) {
        // Only the two gate settings are set here; every other field stays null until its setter
        // runs.
        this.clockGateMainSetting = clockGateMainSetting;
        this.clockGateEnableSetting = clockGateEnableSetting;
    }

    public @NonNull ISetting getClockGateEnableSetting() {
        return clockGateEnableSetting;
    }

    public @Nullable ISetting getClockGateMainSetting() {
        return clockGateMainSetting;
    }

    public @Nullable ISetting getClockOutput() {
        return clockOutput;
    }

    public void setClockOutput(@Nullable ISetting clockOutput) {
        this.clockOutput = clockOutput;
    }

    public @Nullable ISetting getClockSelect() {
        return clockSelect;
    }

    public void setClockSelect(@Nullable ISetting clockSelect) {
        this.clockSelect = clockSelect;
    }

    public @Nullable ISetting getPrescaler() {
        return prescaler;
    }

    public void setPrescaler(@Nullable ISetting prescaler) {
        this.prescaler = prescaler;
    }

    public void setDivType(@Nullable ISetting divType) {
        this.divType = divType;
    }

    public @Nullable ISetting getEnableCMU() {
        return enableCMU;
    }

    public void setEnableCMU(@Nullable ISetting enableCMU) {
        this.enableCMU = enableCMU;
    }

    /**
     * Control has no dedicated getter and is read back only through getSetting with CONTROL.
     */
    public void setControl(@Nullable ISetting control) {
        this.control = control;
    }

    public @Nullable ISetting getLowFreq() {
        return lowFreq;
    }

    public void setLowFreq(@Nullable ISetting lowFreq) {
        this.lowFreq = lowFreq;
    }

    public @Nullable ISetting getHighFreq() {
        return highFreq;
    }

    public void setHighFreq(@Nullable ISetting highFreq) {
        this.highFreq = highFreq;
    }
}
