package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

/** Implementation of the <code>clock_gate</code> element type.<br>
 * Represents an element from the clock diagram that is connected with a clock gate.
 * The element can be enabled or disabled by its enable setting. */
public class ClockGate extends AClockElement {

    /**
     * Creates a new clock gate element from the provided data object. An enable setting is added.
     */
    public ClockGate(@NonNull ClockElementData elementData) {
        super(elementData.getRegisters(), elementData.getId(), elementData.getName(), elementData.getDescription(), elementData.getInputSignal(), elementData.getConstraints(),
                elementData.getConfigElements(), elementData.isPrioritized(), elementData.getModuleRef(), elementData.isReadOnly());

        // The enable setting is built from the element data's enable/disable conditions before the
        // model device exists.
        addNestedSetting(new EnableSetting(id, this, elementData.getEnableDisableConditions()));

        modelDevice = new ClockGateModel(getID(), ENodeType.Gate);
        super.setPowerModeSpecific(elementData.isPowerModeSpecific);
        // This is called after the super constructor so that the override below also passes the
        // module reference to the main setting's element.
        setModuleRef(elementData.getModuleRef());
    }

    @Override
    public @Nullable ISetting getMainSetting() {
        // the main setting is the local configuration element setting, if there is exactly one
        List<@NonNull ISetting> mainSettings = getSettings(SettingType.LOCAL_CONFIG_ELEMENT);
        // Null when there are no local configuration element settings, or when there is more than
        // one.
        return mainSettings.size() == 1 ? mainSettings.get(0) : null;
    }

    /** {@inheritDoc} */
    @Override
    public void setModuleRef(@Nullable String moduleId) {
        super.setModuleRef(moduleId);
        ISetting mainSetting = getMainSetting();
        if (mainSetting != null) {
            // This runs only when a main setting exists. Otherwise only this element's own
            // reference changes.
            mainSetting.getElement().setModuleRef(moduleId); // reference of the setting's element must also be updated
        }
    }

    @Override
    protected void loadFromModel(@NonNull IClocksConfig config) {
    }

    @Override
    protected void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly) {
    }

    private static class ClockGateModel extends AClockModelCreationElement {
        public ClockGateModel(@NonNull String id, @NonNull ENodeType type) {
            super(id, type);
        }
    }

}
