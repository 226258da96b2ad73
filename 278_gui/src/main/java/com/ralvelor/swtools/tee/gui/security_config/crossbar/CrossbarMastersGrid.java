/*
 * Shows crossbar master configurations as rows, named by their name and described by their model
 * description, with one arbitration option column edited through the base class's option editor.
 */
package com.ralvelor.swtools.tee.gui.security_config.crossbar;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarMasterConfig;

import org.eclipse.swt.widgets.Composite;

public class CrossbarMastersGrid extends ACrossbarMastersSlavesGrid
{
   /**
    * Used only for the column header tooltip; the rows come from the input given to setInput.
    */
   private CrossbarMasterConfig config;

   public CrossbarMastersGrid(Composite parent, CrossbarMasterConfig config)
   {
      super(parent, Messages.get().CrossbarSwitchMasterGrid_HeaderName, Messages.get().CrossbarSwitchMasterGrid_NameColumn_Name, "com.ralvelor.swtools.tee.crossbarMasterGrid");
      this.config = config;
   }

   @Override
   protected @Nullable String getNameColumnText(Object element)
   {
      if (element instanceof CrossbarMasterConfig)
      {
         return ((CrossbarMasterConfig) element).getName();
      }
      return null;
   }
   
   @Override
   protected @Nullable String getNameColumnDescription(Object element)
   {
      if (element instanceof CrossbarMasterConfig)
      {
         return ((CrossbarMasterConfig) element).getModel().getDescription();
      }
      return null;
   }
   

   @Override
   public void createControlColumns()
   {
      // The header tooltip comes from the stored config's arbitration options. Each cell casts its
      // row to CrossbarMasterConfig and reads that row's own arbitration options.
      createControlColumn(Messages.get().CrossbarSwitchMasterGrid_ArbitratesColumn_Name, getColumnHeaderToolTip(config.getArbitratesLength()),
            o -> ((CrossbarMasterConfig) o).getArbitratesLength());

   }

}
