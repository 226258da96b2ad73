/*
 * Sets the PAC checker type and the PacConfig model on the generic sectors checker configuration
 * GUI. The constructor passes folder and index to the superclass, and two hooks select the checker
 * type and template options.
 */
package com.ralvelor.swtools.tee.gui.security_config.xrdc2;

import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcSectorsCheckerConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.trdc.TemplatesConfigGui;
import com.ralvelor.swtools.tee.model.config.xrdc2.pac.PacConfig;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import java.util.Set;

import org.eclipse.swt.custom.CTabFolder;

public class PacConfigGui extends AGenericRdcSectorsCheckerConfigGui<PacConfig> {
	public PacConfigGui(CTabFolder tabFolder, int tabsIndex) {
		super(tabFolder, tabsIndex);
	}

	@Override
	protected CheckerType checkerType() {
		return CheckerType.PAC;
	}

	@Override
	protected Set<TemplatesConfigGui.Option> getTemplateOptions() {
		// Offers the RW template option set, the same set the MSC and MRC GUIs return.
		return TemplatesConfigGui.RW;
	}
}
