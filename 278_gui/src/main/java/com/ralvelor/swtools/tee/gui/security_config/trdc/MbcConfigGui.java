/*
 * Binds the generic RDC sectors checker GUI to the `TRDC_MBC` checker type, keeping all the tab
 * handling of the base class.
 */
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcSectorsCheckerConfigGui;
import com.ralvelor.swtools.tee.model.config.trdc.mbc.MbcConfig;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import org.eclipse.swt.custom.CTabFolder;

public class MbcConfigGui extends AGenericRdcSectorsCheckerConfigGui<MbcConfig> {

	public MbcConfigGui(final CTabFolder parent, final int tabsIndex) {
		super(parent, tabsIndex);
	}

	@Override
	protected CheckerType checkerType() {
		return CheckerType.TRDC_MBC;
	}

}
