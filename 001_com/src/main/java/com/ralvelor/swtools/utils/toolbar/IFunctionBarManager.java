package com.ralvelor.swtools.utils.toolbar;

/**
 * Implemented by FunctionsToolBarManager and handed to each function manager through
 * setUpdateManager.
 */
public interface
  IFunctionBarManager
{
 /**
  * Updates the whole toolbar, can be used for updating the toolbar from the outside.
  */
   void updateFunctionBar();
}
