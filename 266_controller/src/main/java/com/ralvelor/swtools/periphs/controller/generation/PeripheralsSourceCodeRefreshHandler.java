/*
 * Passes code-provider update notifications on to a view refresh manager. create registers this
 * handler with the Controller singleton and dispose unregisters it, while the manager itself is
 * supplied separately through setRefreshManager.
 */
package com.ralvelor.swtools.periphs.controller.generation;

import com.ralvelor.swtools.codemanager.ICodeProviderListener;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

public class PeripheralsSourceCodeRefreshHandler implements IViewRefreshManagerHandler, ICodeProviderListener {

	private @Nullable IViewRefreshManager refreshManager = null;

	@Override
	public void setRefreshManager(IViewRefreshManager refreshManager) {
		this.refreshManager = refreshManager;
	}

	public void create() {
		Controller.getInstance().setSourceCodeRefreshManager(this);
	}

	public void dispose() {
		Controller.getInstance().removeSourceCodeRefreshManager();
	}

	public @Nullable IViewRefreshManager getRefreshManager() {
		return refreshManager;
	}

	@Override
	public void codeUpdated() {
		// Updates that arrive before a manager is set are dropped, not queued.
		if (this.refreshManager != null) {
			this.refreshManager.refresh();
		}
	}
}
