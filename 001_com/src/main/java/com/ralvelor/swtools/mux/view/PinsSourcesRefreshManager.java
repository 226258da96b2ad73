/*
 * Connects code provider change notifications to a view refresh manager. create registers this
 * object as a listener on the code provider of the currently selected project, dispose removes it,
 * and each codeUpdated call asks the stored refresh manager to refresh the view. setRefreshManager
 * supplies that manager; until it is set, notifications have no effect.
 */
package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.ICodeProviderListener;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

/**
 * Sources view refresh manager. Register Code provider notifications to force
 * view refresh at content update.
 */
public class PinsSourcesRefreshManager implements IViewRefreshManagerHandler,
		ICodeProviderListener {

	@Nullable
	IViewRefreshManager refreshMngr;

	@Override
	public void setRefreshManager(@NonNull IViewRefreshManager refreshManager) {
		this.refreshMngr = refreshManager;
	}

	@Override
	public void create() {
		ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		
		selProject.getCodeProvider().addListener(this);		
	}

	@Override
	public void dispose() {		
		ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		selProject.getCodeProvider().removeListener(this);
	}

	@Override
	public void codeUpdated() {

		// Notifications that arrive before setRefreshManager has been called are dropped.
		if (refreshMngr != null)
			refreshMngr.refresh();
	}

}
