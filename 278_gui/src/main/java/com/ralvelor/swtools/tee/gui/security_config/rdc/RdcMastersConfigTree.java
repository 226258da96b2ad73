/*
 * Specialises the generic RDC masters tree with name, domain and lock columns. It also returns a
 * fixed expand-ID prefix from getExpandIdPrefix and exposes a package-visible logger.
 */
package com.ralvelor.swtools.tee.gui.security_config.rdc;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcMastersConfigTree;

import java.util.logging.Logger;

import org.eclipse.swt.widgets.Composite;

public class RdcMastersConfigTree extends AGenericRdcMastersConfigTree {

  static final Logger LOGGER = LogManager.getLogger(RdcMastersConfigTree.class);

  private static final String EXPAND_ID_PREFIX = "rdc_masters_table_";

  public RdcMastersConfigTree(Composite parentComposite) {
    super(parentComposite);
  }

  @Override
  protected void createColumns() {
    createNameColumn();
    createDomainColumn();
    createLockColumn();
  }

  @Override
  protected String getExpandIdPrefix() {
    return EXPAND_ID_PREFIX;
  }
}
