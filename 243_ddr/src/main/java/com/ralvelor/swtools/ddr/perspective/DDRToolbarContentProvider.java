package com.ralvelor.swtools.ddr.perspective;

import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

/**
 * Button bar content provider class for the DDR tool.
 * 
 */
public class DDRToolbarContentProvider implements IToolbarContentProvider {

	/** The DDR Function Manager. */
	private DDRFunctionManager ddrFunctionManager = new DDRFunctionManager();

	@Override
	public IFunctionManager getFunctionManager() {
		// Returns the same manager each time, so its controller listener is registered only once
		// per provider.
		return ddrFunctionManager;
	}
}
