/*
 * Contract for settings that check themselves against a selected MCU and a constraints table.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;

public interface IGtmSetting {

  void checkConstraints(IGtmMcu selectedMcu, GtmConstraintsTable contstraints);

}
