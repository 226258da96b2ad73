package com.ralvelor.swtools.gtm.model.constraints.check;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ItemSetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmConstraintsTable;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmEnumSetting;

/**
 * Checks an enum setting and each of its items, then replaces a current selection that can no
 * longer be chosen.
 */
public class EnumCheckConstraintsStrategy implements ICheckConstraintsStrategy{
	GtmEnumSetting enumSetting;
	
	public EnumCheckConstraintsStrategy(GtmEnumSetting enumSetting) {
		this.enumSetting = enumSetting;
	}
  
	@Override
	public void checkConstraints(@NonNull  IGtmMcu selectedMcu,@NonNull GtmConstraintsTable constraints) {
        synchronized (enumSetting){
            // check enum constraints
        	GtmUtils.checkComponentConstraints(selectedMcu, constraints,enumSetting);
            // check enum items constraints
            for (ItemSetting itemSetting : enumSetting.getItems()) {
                // Item locks are taken while the enum lock is held, so the lock order here is
                // always enum first, then item.
                synchronized (itemSetting) {
                	GtmUtils.checkComponentConstraints(selectedMcu, constraints,itemSetting);
                }
            }

            // special case when the current selection from enum could not be 
            // selected because of the disable or visible property and current 
            // selection doesn't change anymore 
            // we set up other value as default
            // this must be done at the end after all the other constraints 
            // on the items are checked and evaluated
            if ((enumSetting.getCurrentSelection().isDisabled() || !enumSetting.getCurrentSelection().isVisible()) || enumSetting.getCurrentSelection().getId().isEmpty()){
                // This blank item stays the selection when no item is both enabled and visible.
                ItemSetting newSelection = new ItemSetting();
                // The first enabled and visible item in list order becomes the new selection.
                for (ItemSetting itemSetting: enumSetting.getItems()) {
                	if(!itemSetting.isDisabled() && itemSetting.isVisible()) {
                		newSelection = itemSetting;
                		break;
                	}
                }
                // Selection and value are set together so both refer to the same item.
                enumSetting.setCurrentSelection(newSelection);
                enumSetting.setCurrentValue(newSelection.getId());
            }
        }
	}
}
