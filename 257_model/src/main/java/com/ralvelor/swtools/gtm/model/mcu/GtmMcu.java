/*
 * MCU holding GTM data alongside the base identification, cores and master tool info. The XML
 * configuration and layout struct are fixed at construction and returned as given. The register
 * map starts empty, and its getter returns the live map, so callers fill and read it in place.
 */
package com.ralvelor.swtools.gtm.model.mcu;

import com.ralvelor.swtools.common.uct.mcu.Mcu;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.gtm.model.utils.GtmRegister;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmXmlConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GtmMcu extends Mcu implements IGtmMcu {
		
	private GtmXmlConfiguration gtmXmlConfig;
	private GtmStructSetting gtmLayoutContent;
	private Map<String, GtmRegister> gtmRegisters;
	
	public GtmMcu(IMcuIdentification mcuIdentification, Collection<ProcessorCore> cores, IProcessorMasterToolInfo masterToolInfo,
			GtmXmlConfiguration gtmXmlConfig, GtmStructSetting gtmLayoutContent) {
		// The superclass takes masterToolInfo before cores, unlike this constructor's parameter
		// order.
		super(mcuIdentification, masterToolInfo, cores);
		this.gtmXmlConfig = gtmXmlConfig;
		this.gtmLayoutContent = gtmLayoutContent;
		// Created fresh per instance, so MCUs never share registers.
		this.gtmRegisters = new HashMap<String, GtmRegister>();
	}
	
	@Override
	public GtmXmlConfiguration getGtmXmlConfig() {
		return gtmXmlConfig;
	}
	
	@Override
	public GtmStructSetting getGtmLayoutContent() {
		
		return gtmLayoutContent;
	}
	
	@Override
	public Map<String, GtmRegister> getGtmRegisters() {
		// Returns the stored map itself, not a copy; later additions by callers are visible to
		// every holder.
		return gtmRegisters;
	}
	
		
}
