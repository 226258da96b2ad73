package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.util.List;
import java.util.Map;

/**
 * Models elements that are power mode specific. They can have individualized settings for except power modes.
 *
 */
@NonNullByDefault
public interface IPowerModeSpecificElement {
    
    /**
     * Gets a list of all power mode specific settings of this power mode
     * @return
     */
    List<ISetting> getPowerModeSpecificSettings();
    
    boolean isPowerModeSpecific();
    
    void setPowerModeSpecific(boolean isPowerModeSpecific);
    
    /**
     * Power modes in the list are skipped. The result is keyed by string.
     */
    Map<String, ISetting> createPowerModeSpecificSettings(List<PowerMode> excludePowerModes);
    
}
