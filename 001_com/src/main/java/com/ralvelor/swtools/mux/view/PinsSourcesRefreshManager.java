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

	/**
	 * Null until setRefreshManager() is called. Code updates that arrive before then cause no
	 * refresh.
	 */
	@Nullable
	IViewRefreshManager refreshMngr;

	/**
	 * Project whose code provider this listener was registered with in create().
	 */
	@Nullable
	private ProjectPE registeredProject;

	@Override
	public void setRefreshManager(@NonNull IViewRefreshManager refreshManager) {
		this.refreshMngr = refreshManager;
	}

	@Override
	public void create() {
		// Registers with the selected project's code provider, so every code update refreshes the
		// view.
		ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		registeredProject = selProject;
		selProject.getCodeProvider().addListener(this);		
	}

	@Override
	public void dispose() {		
		// Removes the listener from the code provider of the project it was registered with in
		// create().
		ProjectPE selProject = registeredProject;
		if (selProject != null) {
			selProject.getCodeProvider().removeListener(this);
			registeredProject = null;
		}
	}

	@Override
	public void codeUpdated() {

		if (refreshMngr != null)
			refreshMngr.refresh();
	}

}
