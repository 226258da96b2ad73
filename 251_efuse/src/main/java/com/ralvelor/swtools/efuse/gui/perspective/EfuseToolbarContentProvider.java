/*
 * Provides the toolbar with its eFuse function manager.
 */
package com.ralvelor.swtools.efuse.gui.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

public class EfuseToolbarContentProvider implements IToolbarContentProvider {

	/**
	 * Each provider creates one manager and returns that same instance on every call.
	 */
	private EfuseFunctionManager eFuseFunctionManager = new EfuseFunctionManager();

	@Override
	public @NonNull IFunctionManager getFunctionManager() {
		return eFuseFunctionManager;
	}
}
