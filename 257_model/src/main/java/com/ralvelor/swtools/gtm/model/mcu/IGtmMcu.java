/*
 * GTM view of an MCU: adds access to the GTM XML configuration, the layout's root struct setting
 * and a register map keyed by string.
 */
package com.ralvelor.swtools.gtm.model.mcu;

import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.gtm.model.utils.GtmRegister;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmXmlConfiguration;

import java.util.Map;

public interface IGtmMcu extends IMcu {
	GtmXmlConfiguration getGtmXmlConfig();
	GtmStructSetting getGtmLayoutContent();
	Map<String, GtmRegister> getGtmRegisters();
}
