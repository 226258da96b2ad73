/*
 * Sets up the generic RDC sector-checker GUI for the RDC_PDAP checker. It supplies that checker
 * type and the RW template option set, and turns off creation of the template GUI. The tab folder
 * and starting tab index go straight to the base class.
 */
package com.ralvelor.swtools.tee.gui.security_config.rdc;

import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcSectorsCheckerConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.trdc.TemplatesConfigGui;
import com.ralvelor.swtools.tee.model.config.rdc.pdap.PdapConfig;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import java.util.Set;

import org.eclipse.swt.custom.CTabFolder;

public class PdapConfigGui extends AGenericRdcSectorsCheckerConfigGui<PdapConfig> {
  public PdapConfigGui(CTabFolder tabFolder, int tabsIndex) {
    super(tabFolder, tabsIndex);
  }

  @Override
  protected CheckerType checkerType() {
    return CheckerType.RDC_PDAP;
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
