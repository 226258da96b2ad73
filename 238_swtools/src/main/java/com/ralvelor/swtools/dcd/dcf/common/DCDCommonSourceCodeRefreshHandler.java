/*
 * Connects one source-code view refresh manager to both the DCD and DCF controller singletons.
 * create registers this handler with each of them, and dispose clears their handler references.
 * The controllers, and codeUpdated here, refresh the view only after setRefreshManager has
 * supplied a manager.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.codemanager.ICodeProviderListener;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

public class DCDCommonSourceCodeRefreshHandler implements IViewRefreshManagerHandler, ICodeProviderListener{

	@Nullable
	private IViewRefreshManager refreshManager = null;
	
	public void create() {
			DCDController.getInstance().setSourceCodeRefreshManager(this);
			DCFController.getInstance().setSourceCodeRefreshManager(this);
	}

	/**
	 * Both controllers drop their handler reference without checking whether it still points to
	 * this instance.
	 */
	public void dispose() {
			DCDController.getInstance().removeSourceCodeRefreshManager();
			DCFController.getInstance().removeSourceCodeRefreshManager();
	}

	public void setRefreshManager(IViewRefreshManager refreshManager) {
		this.refreshManager = refreshManager;
	}
	
	public @Nullable IViewRefreshManager getRefreshManager() {
		return refreshManager;
	}

	/**
	 * Does nothing while no manager has been set.
	 */
	public void codeUpdated() {
		if (refreshManager != null) {
			refreshManager.refresh();
		}
	}

}
