/*
 * Checks a text setting's constraints and, when the setting ends up visible, evaluates its value
 * expressions for the selected MCU. All of this runs under the setting's lock.
 */
package com.ralvelor.swtools.gtm.model.constraints.check;

import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.utils.GtmExpressions;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmConstraintsTable;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmTextSetting;

public class TextCheckConstraintsStrategy implements ICheckConstraintsStrategy{
	GtmTextSetting textSetting;
	
	public TextCheckConstraintsStrategy(GtmTextSetting textSetting) {
		this.textSetting = textSetting;
	}
	
	@Override
	public void checkConstraints(IGtmMcu selectedMcu, GtmConstraintsTable constraints) {
        synchronized (textSetting){
        	GtmUtils.checkComponentConstraints(selectedMcu, constraints,textSetting);
            // Visibility is read after the constraint check because that check may change it, and
            // hidden text skips expression evaluation.
            if (textSetting.isVisible()){
            	GtmExpressions.evaluateValueExpr(selectedMcu, textSetting);
            	GtmExpressions.evaluateValueExprOut(selectedMcu, textSetting);
            }
        }
	}
}
