/*
 * Binds the XML "bool" element to a boolean setting that takes part in GTM constraint checking.
 * Each instance builds a BasicCheckConstraintsStrategy around itself, and checkConstraints hands
 * the selected MCU and constraints table straight to it.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.BoolSetting;
import com.ralvelor.swtools.gtm.model.constraints.check.BasicCheckConstraintsStrategy;
import com.ralvelor.swtools.gtm.model.constraints.check.ICheckConstraintsStrategy;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;

import org.simpleframework.xml.Root;

/**
 * Class representing the bool setting element from the Config_Module
 * xml structure.
 */
@Root(name = "bool", strict = false)
public class GtmBoolSetting extends BoolSetting implements IGtmSetting {

    /**
     * Field initialisers run after super() returns, so this strategy is still null while
     * BoolSetting's constructor runs.
     */
    ICheckConstraintsStrategy constraintsStrategy = new BasicCheckConstraintsStrategy(this);

    public GtmBoolSetting() {
        super();
    }

    /**
     * The copy gets its own strategy, bound to the new object rather than the source.
     */
    public GtmBoolSetting(GtmBoolSetting boolSetting, ABaseUIComponentSetting parent) {
        super(boolSetting, parent);
    }

    @Override
    public void checkConstraints(IGtmMcu selectedMcu, GtmConstraintsTable constraints) {
        constraintsStrategy.checkConstraints(selectedMcu, constraints);
    }
}
