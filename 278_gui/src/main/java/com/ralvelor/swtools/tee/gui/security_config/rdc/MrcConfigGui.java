/*
 * Sets up the generic RDC sector-checker GUI for the MRC checker. It supplies the MRC checker type
 * and the RW template option set, and turns off creation of the template GUI. The tab folder and
 * starting tab index go straight to the base class.
 */
package com.ralvelor.swtools.tee.gui.security_config.rdc;

import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcSectorsCheckerConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.trdc.TemplatesConfigGui;
import com.ralvelor.swtools.tee.model.config.rdc.mrc.RdcMrcConfig;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import java.util.Set;

import org.eclipse.swt.custom.CTabFolder;

public class MrcConfigGui extends AGenericRdcSectorsCheckerConfigGui<RdcMrcConfig> {
  public MrcConfigGui(CTabFolder tabFolder, int tabsIndex) {
    super(tabFolder, tabsIndex);
  }

  @Override
  protected CheckerType checkerType() {
    return CheckerType.MRC;
  }

  @Override
  protected Set<TemplatesConfigGui.Option> getTemplateOptions() {
    return TemplatesConfigGui.RW;
  }

  @Override
  protected boolean shouldCreateTemplateGui() {
    return false;
  }
}
