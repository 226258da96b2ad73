/*
 * Placeholder processor carrying a reason text, which answers IVT configuration queries with a new
 * default configuration.
 */
package com.ralvelor.swtools.ivt.mcu;

import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;

/**
 * 
 * Empty IVT mcu, required by the ConfigurationManager
 *
 */
public class IVTEmptyMcu extends EmptyMcu implements IIVTMcu {

	public IVTEmptyMcu(String reason) {
		super(reason);
	}

	@Override
	public IVTConfiguration getIvtConfiguration() {
		// A new instance is built on each call, so changes made to a returned configuration are
		// not kept.
		return new IVTConfiguration();
	}

}
