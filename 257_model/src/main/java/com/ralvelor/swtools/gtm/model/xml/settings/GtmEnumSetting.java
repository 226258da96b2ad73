/*
 * Binds the XML "enum" element to a validated enum setting that is also a problem source.
 * Constraint checks go through an EnumCheckConstraintsStrategy built around this instance;
 * checkConstraints only forwards the MCU and constraints table to it.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.gtm.model.constraints.check.EnumCheckConstraintsStrategy;
import com.ralvelor.swtools.gtm.model.constraints.check.ICheckConstraintsStrategy;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;

import org.simpleframework.xml.Root;

/**
 * Class representing the enum setting element from the Config_Module
 * xml structure.
 */
@Root(name = "enum", strict = false)
public class GtmEnumSetting extends GtmValidatedEnumSetting implements IGtmSetting, IProblemSource {
    
    /**
     * Uses the enum-specific strategy rather than the basic one that the bool and integer settings
     * use.
     */
    ICheckConstraintsStrategy constraintsStrategy = new EnumCheckConstraintsStrategy(this);
    
    public GtmEnumSetting() {
        super();
    }
    
    /**
     * A new strategy is created for the copy, so checks act on the copy, not on enumSetting.
     */
    public GtmEnumSetting(GtmEnumSetting enumSetting, ABaseUIComponentSetting parent) {
        super(enumSetting, parent); 
    }
    
    @Override
    public void checkConstraints(IGtmMcu selectedMcu, GtmConstraintsTable constraints) {
        constraintsStrategy.checkConstraints(selectedMcu, constraints);
    }

}
