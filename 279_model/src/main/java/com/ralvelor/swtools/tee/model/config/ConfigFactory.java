/*
 * Static factory for slave configs, whose private constructor throws so the class is never
 * instantiated. createSlaveConfig returns a PeripheralConfig for Peripheral slaves and a
 * SlaveConfig for any other slave.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.MpcPpcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

public final class ConfigFactory {
	
	private ConfigFactory() {
		throw new IllegalStateException("Should not be instantiated");
	}
	
	public static PeripheralConfig createPeripheralConfig(Peripheral peripheral) {
		// Uses the default level of a fresh MpcPpcChecker and passes null for the template.
		return new PeripheralConfig(peripheral, new MpcPpcChecker().getDefaultLevel(), null);
	}
	
	public static ISlaveConfig createSlaveConfig(ISlave slave, ISecurityLevel defaultSecurity, TemplateConfig defaultTemplate) {
		// The instanceof test picks the more specific config type; the given security and template
		// are passed on unchanged either way.
		if(slave instanceof Peripheral) {
			return new PeripheralConfig((Peripheral) slave, defaultSecurity, defaultTemplate);
		} else {
			return new SlaveConfig(slave, defaultSecurity, defaultTemplate);
		}
	}
}
