/*
 * Supplies the DCD toolbar with one DCDFunctionManager, created together with the provider and
 * returned on every call, so its controller listener is registered once per provider.
 */
package com.ralvelor.swtools.dcd.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

public class DCDToolbarContentProvider implements IToolbarContentProvider
{
  @NonNull
  private DCDFunctionManager dcdFunctionManager = new DCDFunctionManager();
  
  @Override
  public @NonNull IFunctionManager getFunctionManager()
  {
    return dcdFunctionManager;
  }
}
