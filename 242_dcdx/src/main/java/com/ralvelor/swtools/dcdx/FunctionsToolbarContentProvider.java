/*
 * Exposes one DCDxFunctionManager, created with the provider and returned on every call, as the
 * toolbar's function manager.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

public class FunctionsToolbarContentProvider implements IToolbarContentProvider {
  private final DCDxFunctionManager functionManager = new DCDxFunctionManager();

  @Override
  public IFunctionManager getFunctionManager() {
    return this.functionManager;
  }
}
