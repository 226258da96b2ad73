/*
 * Masters tab for the RDC configuration, built on the generic RDC masters GUI. It titles the tab
 * from the localized masters message and supplies an RdcMastersConfigTree as its tree, tagged with
 * a fixed test ID.
 */
package com.ralvelor.swtools.tee.gui.security_config.rdc;

import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcMastersConfigTree;
import com.ralvelor.swtools.tee.gui.security_config.generic_rdc.GenericRdcMastersGui;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

public class RdcMastersTab extends GenericRdcMastersGui {

  public RdcMastersTab(CTabFolder tabFolder, int tabIndex) {
    super(tabFolder, tabIndex);
    setText(Messages.get().SecurityAccessConfigurationView_TabItemTitle_MastersConfig);
  }

  @Override
  protected AGenericRdcMastersConfigTree createMastersConfigTree(Composite parent) {
    return new RdcMastersConfigTree(parent);
  }

  @Override
  protected String getTreeTestId() {
    return "com.ralvelor.swtools.tee.rdcMastersConfigurationTable";
  }
}
