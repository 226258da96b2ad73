/*
 * Checks the constraints of one UI component setting against the selected MCU by passing it to
 * GtmUtils.checkComponentConstraints. The setting's own monitor is held for the call.
 */
package com.ralvelor.swtools.gtm.model.constraints.check;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmConstraintsTable;

public class BasicCheckConstraintsStrategy implements ICheckConstraintsStrategy {
	ABaseUIComponentSetting componentSetting;
	
	public BasicCheckConstraintsStrategy(ABaseUIComponentSetting componentSetting) {
		this.componentSetting = componentSetting;
	}
	
	@Override
	public void checkConstraints(@NonNull IGtmMcu selectedMcu,@NonNull GtmConstraintsTable constraints) {
        // Locking the setting lets checks from other threads on the same setting run one after
        // another.
        synchronized (componentSetting){
        	GtmUtils.checkComponentConstraints(selectedMcu, constraints, componentSetting);
        }
	}
}
