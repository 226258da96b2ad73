package com.ralvelor.swtools.quadspi;

import com.ralvelor.swtools.quadspi.controller.QuadSPIController;

import org.eclipse.ui.IStartup;

/**
 * 
 * Class used to initialize the qspi family tool at startup
 *
 */
public class QuadSPIStartup implements IStartup
{
   @Override
   public void earlyStartup()
   {
      // Called only to create the controller singleton at workbench startup. The returned instance
      // is discarded.
      QuadSPIController.getInstance();
   }
}
