package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.codemanager.ICodeProviderListener;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

/**
 * The refresh manager listens to updates of the code provider, so when a new code is generated,
 * the view gets refreshed.
 * 
 */
public class PinsSourcesRefreshManager implements IViewRefreshManagerHandler, ICodeProviderListener {

	/**
	 * This stays null until setRefreshManager is called. Updates arriving before then cause no
	 * refresh.
	 */
	@Nullable
	IViewRefreshManager refreshMngr;

	@Override
	public void setRefreshManager(@NonNull IViewRefreshManager refreshManager) {
		this.refreshMngr = refreshManager;
	}

	/** Add a listener to code provider updates. */
	public void create() {
		final ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		selProject.getCodeProvider().addListener(this);
	}

	/** Remove a listener from code provider updates. */
	public void dispose() {
		// Removal targets the code provider of the project selected now. This must be the one that
		// create() registered with, or this listener stays registered.
		final ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		selProject.getCodeProvider().removeListener(this);
	}
	
	@Override
	public void codeUpdated() {
		if (refreshMngr != null) {
			refreshMngr.refresh();
		}
	}

}
