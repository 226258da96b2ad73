/*
 * Contract for checking a setting's constraints against a selected MCU and constraints table; each
 * shown implementation locks the setting it checks.
 */
package com.ralvelor.swtools.gtm.model.constraints.check;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmConstraintsTable;

public interface ICheckConstraintsStrategy {
	public void checkConstraints(@NonNull IGtmMcu selectedMcu,@NonNull GtmConstraintsTable constraints);
}
