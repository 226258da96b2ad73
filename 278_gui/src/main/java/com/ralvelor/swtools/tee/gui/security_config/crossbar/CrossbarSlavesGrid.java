/*
 * Slave-side grid built on ACrossbarMastersSlavesGrid. It gives the base class its header, name
 * column title and test id, adds five control columns, and supplies each slave row's name and
 * description.
 */
package com.ralvelor.swtools.tee.gui.security_config.crossbar;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarSlaveConfig;

import org.eclipse.swt.widgets.Composite;

public class CrossbarSlavesGrid extends ACrossbarMastersSlavesGrid {

  /**
   * Used only to build the header tooltips of the control columns; cell values come from each row
   * element.
   */
  private CrossbarSlaveConfig config;

  CrossbarSlavesGrid(Composite parent, CrossbarSlaveConfig config) {
    super(parent, Messages.get().CrossbarSwitchSlaveGrid_HeaderName,
        Messages.get().CrossbarSwitchSlaveGrid_NameColumn_Name, "com.ralvelor.swtools.tee.crossbarSlaveGrid");
    this.config = config;
  }

  /**
   * Adds the park, parking control, arbitration mode, halt low priority and read only columns in
   * that order; each extractor casts the row to CrossbarSlaveConfig and returns the matching
   * sub-config.
   */
  @Override
  public void createControlColumns() {
    createControlColumn(Messages.get().CrossbarSwitchSlaveGrid_ParkColumn_Name,
        getColumnHeaderToolTip(this.config.getParkConfig()), o -> ((CrossbarSlaveConfig) o).getParkConfig());
    createControlColumn(Messages.get().CrossbarSwitchSlaveGrid_ParkingControlColumn_Name,
        getColumnHeaderToolTip(this.config.getParkingControlConfig()),
        o -> ((CrossbarSlaveConfig) o).getParkingControlConfig());
    createControlColumn(Messages.get().CrossbarSwitchSlaveGrid_ArbitrationModeColumn_Name,
        getColumnHeaderToolTip(this.config.getArbitrationModeConfig()),
        o -> ((CrossbarSlaveConfig) o).getArbitrationModeConfig());
    createControlColumn(Messages.get().CrossbarSwitchSlaveGrid_HaltLowPriority_Name,
        getColumnHeaderToolTip(this.config.getHaltLowPriorityConfig()),
        o -> ((CrossbarSlaveConfig) o).getHaltLowPriorityConfig());
    createControlColumn(Messages.get().CrossbarSwitchSlaveGrid_ReadOnlyColumn_Name,
        getColumnHeaderToolTip(this.config.getReadOnlyConfig()), o -> ((CrossbarSlaveConfig) o).getReadOnlyConfig());
  }

  /**
   * The name column shows the slave name, or null for any other element type.
   */
  @Override
  protected @Nullable String getNameColumnText(Object element) {
    if (element instanceof CrossbarSlaveConfig) {
      return ((CrossbarSlaveConfig) element).getName();
    }
    return null;
  }

  /**
   * The description comes from the slave's model, not from the config itself.
   */
  @Override
  protected @Nullable String getNameColumnDescription(Object element) {
    if (element instanceof CrossbarSlaveConfig) {
      return ((CrossbarSlaveConfig) element).getModel().getDescription();
    }
    return null;
  }

}
