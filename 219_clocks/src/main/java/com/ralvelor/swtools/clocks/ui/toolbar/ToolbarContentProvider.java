/*
 * Supplies the toolbar's function manager: one ClocksFunctionManager is created per provider and
 * returned by every getFunctionManager call.
 */
package com.ralvelor.swtools.clocks.ui.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

public class ToolbarContentProvider implements IToolbarContentProvider {

	@NonNull
	IFunctionManager functionManager = new ClocksFunctionManager();

	@Override
	public @NonNull IFunctionManager getFunctionManager() {
		return functionManager;
	}

}
