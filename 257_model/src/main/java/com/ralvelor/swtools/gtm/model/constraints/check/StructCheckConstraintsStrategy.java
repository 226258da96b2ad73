/*
 * Checks a struct setting's constraints and then pushes the struct's disabled state down to its
 * direct child components. The struct lock is released before the children are visited, and each
 * child is locked on its own, so no two locks are held at once. This order means children see the
 * disabled state that the check just produced.
 */
package com.ralvelor.swtools.gtm.model.constraints.check;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmConstraintsTable;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;

public class StructCheckConstraintsStrategy implements ICheckConstraintsStrategy{
	GtmStructSetting structSetting;
	
	public StructCheckConstraintsStrategy(GtmStructSetting structSetting) {
		this.structSetting = structSetting;
	}
	
	@Override
	public void checkConstraints(@NonNull IGtmMcu selectedMcu,@NonNull GtmConstraintsTable constraints) {
		// check struct constraints
        synchronized (structSetting){
        	GtmUtils.checkComponentConstraints(selectedMcu, constraints, structSetting);
        }
        	
        // propagate struct's disable state to components without own disable condition
        for (ABaseUIComponentSetting childSetting : structSetting.getChildrenComponents()) {
            synchronized (childSetting){
                // Only children with no disable condition of their own inherit the state; for
                // example, a disabled struct sets such children disabled, while a child with a
                // condition keeps its own result.
                if (childSetting.getDisableStateCondition() == null){
                    childSetting.setDisableState(structSetting.isDisabled());
                }
            }
        }
	}
}
