package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.ClockSelectSetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.OutputFrequencySetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.Node;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Implementation of the <code>clock_select</code> element type.<br>
 * The select element is the model representation of a multiplexer between different input sources in the clock diagram.<br>
 * The select has multiple (<code>n</code>) inputs that are connected with one output. */
public class ClockSelect extends AClockElement {
    /** The IDs of the branches connected to the multiplexer. */
    @NonNull
    ArrayList<@NonNull String> branches = new ArrayList<>();

    /**	Creates a new select element from the provided data object and
     * the value maps of the select. */
    public ClockSelect(@NonNull ClockElementData elementData, @NonNull Map<@NonNull Expression, @NonNull ValueMap> values) {
        // No input signal is passed to the super constructor; it is resolved by the getInputSignal
        // override from the default value.
        super(elementData.getRegisters(), elementData.getId(), elementData.getName(), elementData.getDescription(), elementData.getConstraints(), elementData.getConfigElements(),
                elementData.isPrioritized(), elementData.getModuleRef(), elementData.isReadOnly());
        super.setPowerModeSpecific(elementData.isPowerModeSpecific);

        addNestedSetting(new EnableSetting(id, this, elementData.getEnableDisableConditions()));

        modelDevice = new ClockSelectModel(this.id, ENodeType.Multiplexer);

        ClockSelectSetting clockSelectSetting = new ClockSelectSetting(this);
        // The select setting goes straight into the settings map instead of through
        // addNestedSetting.
        settings.put(clockSelectSetting.getId(), clockSelectSetting); // Add the clock select setting to the main settings map
        // The value maps are assigned last, so any code that runs earlier in this constructor does
        // not see them.
        this.values = values;
    }

    @Override
    protected @NonNull ISetting createOutputFrequencySetting() {
        return new OutputFrequencySetting(this, false, false);
    }

    @Override
    public String getType() {
        return ElementType.CLOCK_SELECT.toString();
    }

    /** Returns the IDs of all branches to which the multiplexer is connected. */
    public @NonNull ArrayList<@NonNull String> getBranches() {
        return this.branches;
    }

    /** Replaces in the list of branches an old branch with a new one. Returns <code>true</code> when the replacement was successful. */
    public boolean replaceBranch(@NonNull String old, @NonNull String replacement) {
        // Every occurrence of the old ID is replaced. The result is false when the old ID is not
        // in the list.
        return Collections.replaceAll(this.branches, old, replacement);
    }

    /** Sets the branch IDs for the multiplexer. */
    public void setBranches(@NonNull ArrayList<@NonNull String> branches) {
        // The list is kept by reference, and getBranches and getPredList return this same list.
        this.branches = branches;
    }

    /** Returns a collection of all inputs (control values) of the select element. */
    public @NonNull Collection<@NonNull Object> getInputs() {
        // The set merges control values that occur in several value maps. Its iteration order is
        // not defined.
        Collection<@NonNull Object> inputs = new HashSet<>();
        this.values.values().forEach(x -> inputs.addAll(x.getControlValues()));
        return inputs;
    }

    /** Returns all options of the clock select element in the user interface format. */
    public @NonNull Collection<@NonNull String> getOptions(@NonNull IClocksConfig clocksConfig) {
        ValueMap activeValueMap = getActiveValueMap(clocksConfig);
        // Precondition: an active value map must exist for the given configuration.
        assert activeValueMap != null;

        return activeValueMap.getSortedUiValues();
    }

    /** Returns the default input option in the format used on the user interface. */
    public @Nullable String getDefaultUiInputSignal(@Nullable IClocksConfig clocksConfig) {
        // This is also called with a null configuration, from getInputSignal and from the model's
        // default branch.
        ValueMap activeValueMap = getActiveValueMap(clocksConfig);

        assert activeValueMap != null;
        return activeValueMap.getDefaultUiValue();
    }

    /** Returns the activated clock element for the given clock selection based on the active value map. */
    public @Nullable String getActivatedSignal(@NonNull String value, @Nullable IClocksConfig clocksConfig) {
        ValueMap activeValueMap = getActiveValueMap(clocksConfig);
        assert activeValueMap != null;

        Object activatedSignal = activeValueMap.getControlValueByUiValue(value);
        if (activatedSignal != null) {
            return activatedSignal.toString();
        }

        return null;
    }

    @Override
    public String getInputSignal() {
        // An explicit input signal wins. Otherwise the default UI value is mapped to its control
        // value, and the result is null if either step finds nothing.
        if (inputSignal != null) {
            return inputSignal;
        }

        String defaultInputSignal = getDefaultUiInputSignal(null);
        if (defaultInputSignal != null) {
            return getActivatedSignal(defaultInputSignal, null);
        }

        return null;
    }

    @Override
    protected @NonNull PowerModeSpecificElement createPowerModeSpecific() {
        // Each power-mode-specific copy gets a new select setting. The lambda reads the
        // configuration element list at call time, so it uses the current list, not a copy.
        return new PowerModeSpecificElement(() -> new ClockSelectSetting(this), () -> this.configElements);
    }

    private class ClockSelectModel extends AClockModelCreationElement {
        /** Creates a new clock select element for the model with the given element id. */
        public ClockSelectModel(@NonNull String id, @NonNull ENodeType type) {
            super(id, type);
        }

        @Override
        public String getDefaultBranch() {
            // The order is the branch of the default signal, then its generated splitter, then the
            // first branch. For example, a default of "OSC" tries "OSC", then "OSC_SPLIT". With no
            // branches, the result is null.
            if (!ClockSelect.this.branches.isEmpty()) {
                ArrayList<@NonNull String> branchesLoc = ClockSelect.this.branches;

                String defaultInputSignal = ClockSelect.this.getDefaultUiInputSignal(null);
                assert defaultInputSignal != null;
                String selectedElementID = ClockSelect.this.getActivatedSignal(defaultInputSignal, null);
                if (branchesLoc.contains(selectedElementID)) {
                    return selectedElementID;
                }
                // check for case of generated splitter
                String splitterID = selectedElementID + "_SPLIT";
                if (branchesLoc.contains(splitterID)) {
                    return splitterID;
                }
                return branchesLoc.get(0);
            }
            return null;
        }

        @Override
        public List<String> getPredList() {
            return ClockSelect.this.getBranches();
        }
    }

    @Override
    protected void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly) {
        Node compNode = getComputationNode(config);
        if (compNode != null) {
            SettingsConfig settingsConfig = config.getSettingsConfig();

            // The select always has a frequency modifier setting, which is used as the multiplexer
            // setting.
            ISetting muxSetting = getFrequencyModifierSetting(); // model of clock select is always fixed, i.e. will always have a setting for that model
            assert muxSetting != null;

            IMcu mcu = config.getMcu();

            // first get the active predecessor based on the current setting of the multiplexer
            String selectedElementID = getActivePredecessor(config);
            if (selectedElementID != null) {
                IClockElement activePredElement = mcu.getClockElement(selectedElementID); // assume selected ID as element ID and try to get it from mcu

                Node predNode = null;
                // An ID that is not an element but is marked as not available maps to the no-clock
                // element.
                if (activePredElement == null && mcu.isElementNotAvailable(selectedElementID)) {
                    activePredElement = mcu.getNoClockElement();
                }

                if (activePredElement != null) { // element was found -> this element is part of the clock tree -> set it as selected node
                    Splitter outSplitter = activePredElement.getSplitter();
                    // When the predecessor has an output splitter, the splitter's node is the
                    // branch that connects to this multiplexer.
                    predNode = outSplitter == null ? activePredElement.getComputationNode(config) : outSplitter.getComputationNode(); // in case there is a splitter defined on clock output
                    assert predNode != null;
                    // the activated clock element must be one of the branches of the multiplexer and, when saving locked settings only, the MUX setting must be locked
                    if (this.branches.contains(predNode.getID()) && (!lockedOnly || settingsConfig.isLocked(muxSetting))) {
                        // The node is looked up again by ID in the model, because one control
                        // value can map to several branches.
                        predNode = config.getClocksModel().getNode(predNode.getID()); // extract the node from the model in case that there was one control value mapped to multiple branches
                        compNode.setSelected(predNode);
                    } else {
                        compNode.setSelected(null);
                    }
                } else if (this.branches.isEmpty()) {
                    compNode.setSelected(null);
                } else {
                    compNode.setSelected(config.getClocksModel().getNode(this.branches.get(0)));
                }
            } else {
                compNode.setSelected(null);
            }
        }
    }

    /**
     * Returns the active predecessor based on the current value of the configuration and the selected value of the multiplexer setting. However, this is not necessarily the active predecessor
     * in the clock tree since it may not be a selected branch.
     */
    public @Nullable String getActivePredecessor(@NonNull IClocksConfig config) {
        SettingsConfig settingsConfig = config.getSettingsConfig();

        // first get the active predecessor based on the current setting of the multiplexer
        ISetting muxSetting = getFrequencyModifierSetting();
        if (muxSetting != null) {
            SettingValue muxSettingValue = settingsConfig.getSettingValue(muxSetting);
            // N_A means the setting has no value. Otherwise the string form of the value is the
            // predecessor ID, whether or not that ID is a branch.
            if (muxSettingValue != SettingValue.N_A) {
                return muxSettingValue.getValue().toString();
            }
        }
        return null;
    }

    @Override
    protected void loadFromModel(@NonNull IClocksConfig config) {
    }

}
