package com.ralvelor.swtools.tee.gui.security_config.mpu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.mpu.MpuBankConfig;

import org.eclipse.swt.custom.CTabFolder;

/**
 * Content for a singular MPU tab.
 */
public class SingularMpuTab extends MpuTab {

	/**
	 * Create and show this tab.
	 */
	public SingularMpuTab( MpuBankConfig mpuConfig, CTabFolder tabFolder, int tabIndex, @Nullable String tabNamePrefix ) {
		// A null security gives singular grid titles; the tab title still uses a given prefix.
		super( mpuConfig, tabFolder, tabIndex, null, tabNamePrefix );
	}

}
