/*
 * Binds the XML "integer" element to a validated integer setting. Constraint checks go through a
 * BasicCheckConstraintsStrategy built around this instance, to which checkConstraints forwards the
 * MCU and constraints table.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ValidatedIntegerSetting;
import com.ralvelor.swtools.gtm.model.constraints.check.BasicCheckConstraintsStrategy;
import com.ralvelor.swtools.gtm.model.constraints.check.ICheckConstraintsStrategy;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;

import org.simpleframework.xml.Root;

/**
 * Class representing the integer setting element from the Config_Module
 * xml structure.
 */
@Root(name = "integer", strict = false)
public class GtmIntegerSetting extends ValidatedIntegerSetting implements IGtmSetting {
    
    ICheckConstraintsStrategy constraintsStrategy = new BasicCheckConstraintsStrategy(this);
    
    public GtmIntegerSetting() {
        super();
    }

    /**
     * Unlike the bool and enum copy constructors, this one takes no parent argument.
     */
    public GtmIntegerSetting(GtmIntegerSetting integerSetting) {
        super(integerSetting);
    }

    @Override
    public void checkConstraints(IGtmMcu selectedMcu, GtmConstraintsTable constraints) {
        constraintsStrategy.checkConstraints(selectedMcu, constraints);
    }
}
