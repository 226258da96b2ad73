package com.ralvelor.swtools.gtm.model.mcu;

import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.gtm.model.utils.GtmRegister;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmXmlConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Every getter returns a new empty object, so callers never get null and changes are not kept
 * between calls.
 */
public class GtmEmptyMcu extends EmptyMcu implements IGtmMcu {
	
	public GtmEmptyMcu(String reason) {
		super(reason);
	}
	
	@Override
	public GtmXmlConfiguration getGtmXmlConfig() {
		return new GtmXmlConfiguration();
	}
	
	@Override
	public GtmStructSetting getGtmLayoutContent() {
		return new GtmStructSetting();
	}

	@Override
	public Map<String, GtmRegister> getGtmRegisters() {
		return new HashMap<String, GtmRegister>();
	}
	
}
