/*
 * Sets the MRC checker type and the Xrdc2MrcConfig model on the generic sectors checker
 * configuration GUI. It passes the tab folder and starting tab index straight to the superclass,
 * and varies it only through two overridden hooks.
 */
package com.ralvelor.swtools.tee.gui.security_config.xrdc2;

import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcSectorsCheckerConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.trdc.TemplatesConfigGui;
import com.ralvelor.swtools.tee.model.config.xrdc2.mrc.Xrdc2MrcConfig;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import java.util.Set;

import org.eclipse.swt.custom.CTabFolder;

public class MrcConfigGui extends AGenericRdcSectorsCheckerConfigGui<Xrdc2MrcConfig> {
	public MrcConfigGui(CTabFolder tabFolder, int tabsIndex) {
		super(tabFolder, tabsIndex);
	}
	
	@Override
	protected CheckerType checkerType() {
		return CheckerType.MRC;
	}

	@Override
	protected Set<TemplatesConfigGui.Option> getTemplateOptions() {
		// Offers the RW template option set, the same set the MSC and PAC GUIs return.
		return TemplatesConfigGui.RW;
	}
}
