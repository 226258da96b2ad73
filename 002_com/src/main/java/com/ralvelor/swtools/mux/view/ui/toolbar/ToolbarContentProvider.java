/*
 * Gives the toolbar a PinsFunctionManager: each provider creates one manager when constructed and
 * returns that same instance on every call.
 */
package com.ralvelor.swtools.mux.view.ui.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

public class ToolbarContentProvider implements IToolbarContentProvider {

	@NonNull
	private final PinsFunctionManager functionManager = new PinsFunctionManager();

	public @NonNull IFunctionManager getFunctionManager() {
		return functionManager;
	}

}
