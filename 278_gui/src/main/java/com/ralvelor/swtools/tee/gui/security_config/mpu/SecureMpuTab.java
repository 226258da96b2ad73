package com.ralvelor.swtools.tee.gui.security_config.mpu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.mpu.MpuBankConfig;

import org.eclipse.swt.custom.CTabFolder;

/**
 * Content for the secure MPU tab.
 */
public class SecureMpuTab extends MpuTab {

	/**
	 * Create and show this tab.
	 */
	public SecureMpuTab( MpuBankConfig mpuConfig, CTabFolder tabFolder, int tabIndex, @Nullable String tabNamePrefix  ) {
		// This label appears in the tab title and in both grid titles.
		super( mpuConfig, tabFolder, tabIndex, "Secure", tabNamePrefix);

	}

}
