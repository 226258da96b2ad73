/*
 * Supplies the toolbar with the IVT function manager, which is built once with this provider and
 * returned on every call.
 */
package com.ralvelor.swtools.ivt.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

/**
 * Provider for IVT function manager
 */
public class IVTToolbarContentProvider implements IToolbarContentProvider{
	
	/**
	 * Constructing the manager registers a controller listener, so it is created once here and
	 * reused.
	 */
	private @NonNull IVTFunctionManager ivtToolbarManager = new IVTFunctionManager();
	
	@Override
	public @NonNull IFunctionManager getFunctionManager() {
		return ivtToolbarManager;
	}

}
