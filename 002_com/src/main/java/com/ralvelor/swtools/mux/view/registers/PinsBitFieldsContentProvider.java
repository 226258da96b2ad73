/*
 * Supplies the register bit fields for the component selected in the MUX view. create() registers
 * a listener on the selected project and a selection listener on the configuration helper, and
 * each event requests a DelayedExecution (100 is passed as its delay argument). That execution
 * runs in three steps: it computes newContent from the project's hardware proxy, swaps it into
 * content, then asks the refresh manager to refresh. Until the swap, getContent keeps returning
 * the previous list. dispose() removes both listeners, and calling create() again first removes
 * the ones it added before.
 */
package com.ralvelor.swtools.mux.view.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.IRegistersContentProvider;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

import java.util.ArrayList;
import java.util.Collection;

public class PinsBitFieldsContentProvider implements IRegistersContentProvider, IViewRefreshManagerHandler {
	protected @Nullable IViewRefreshManager refreshManager;

	@Nullable
	PEProjectSynchronousEventsAdapter projectListener;
	@Nullable
	private ProjectPE listenedProject;
	@Nullable
	private IListener compSelectedListener;

	@NonNull
	private Collection<@NonNull BitFieldInfo> content = new ArrayList<>();
	@NonNull
	private Collection<@NonNull BitFieldInfo> newContent = new ArrayList<>();
	/**
	 * runAction only fills newContent, so a view reading getContent during the computation still
	 * sees a complete older list. The apply step publishes the result, and the notify step
	 * refreshes only if setRefreshManager was called.
	 */
	@NonNull
	DelayedExecution delayedRegsUpdate = new DelayedExecution("Pins: updating registers", new DelayedActionExecutorAdapter() {

		@Override
		public void runAction() {
			IComponent component = FoldableMUXViewCreator.getInstance().getSelectedComponent();
			calculateNewRegsContent(component);
		}

		@Override
		public void executionDone_ApplyChanges() {
			acceptNewRegContent();
		}

		@Override
		public void executionDone_NotifyListeners() {
			if (refreshManager != null) {
				refreshManager.refresh();
			}
		}

	}, 100);

	/**
	 * Starts from a fresh empty list, so a null component or one without a project shows no bit
	 * fields rather than stale ones.
	 */
	void calculateNewRegsContent(@Nullable IComponent component) {
		newContent = new ArrayList<>();
		if (component != null) {
			ProjectPE selProject = (ProjectPE) component.getProject();
			if (selProject != null) {
				newContent = selProject.getHWProxy().getRegistersBitFields(selProject, component);
			}
		}
	}

	void acceptNewRegContent() {
		// Replaces the reference instead of copying, so a collection already handed out by
		// getContent is not altered by the swap.
		content = newContent;
	}

	@Override
	public @NonNull Collection<@NonNull BitFieldInfo> getContent() {
		return content;
	}

	public void setRefreshManager(@NonNull IViewRefreshManager refreshManager) {
		this.refreshManager = refreshManager;
	}

	/**
	 * Moves both listeners to the current selection by removing those from an earlier call, then
	 * requests one update so content is loaded without waiting for an event.
	 */
	public void create() {
		final ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		PEProjectSynchronousEventsAdapter projectListenerLoc = projectListener;
		ProjectPE listenedProjectLoc = listenedProject;
		if (projectListenerLoc != null && listenedProjectLoc != null) {
			listenedProjectLoc.removeListener(projectListenerLoc);
		}

		projectListenerLoc = new PEProjectSynchronousEventsAdapter() {
			boolean isCpuPackageChanging; // Variable state is required because
											// the project reloading is between
											// cpuPackageChangeStart and
											// cpuPackageChangeEnd

			@Override
			public void cpuPackageChangeStart(IPEProject project) {
				isCpuPackageChanging = true;
			}

			@Override
			public void projectReloaded(IPEProject project) {
				delayedRegsUpdate.requestExecution();
			}

			@Override
			public void cpuPackageChangeEnd(IPEProject project) {
				// A reload during a package change arrives between start and end, so the end event
				// requests an update of its own before validation events are let through again.
				delayedRegsUpdate.requestExecution();
				isCpuPackageChanging = false;
			}

			@Override
			public void projectValidated(IPEProject project) {
				// The check uses selProject as captured when create ran. Validations during
				// package changes, creation or loading are ignored, and the reload and change-end
				// callbacks request updates for those cases.
				if (!isCpuPackageChanging) {
					if (!selProject.isProjectCreating() && !selProject.isProjectLoading()) {
						delayedRegsUpdate.requestExecution();
					}
				}
			}
		};
		selProject.addListener(projectListenerLoc);
		projectListener = projectListenerLoc;
		listenedProject = selProject;

		IListener compSelectedListenerLoc = compSelectedListener;
		if (compSelectedListenerLoc != null) {
			FoldableMUXViewCreator.getInstance().getConfigurationHelper().removeListener(compSelectedListenerLoc);
		}

		compSelectedListenerLoc = new IListener() {
			@Override
			public void handle(@NonNull UiEvent event) {
				// clear cache
				final ICpuHWProxy proxy = FoldableMUXViewCreator.getInstance().getSelectedProject().getHWProxy();
				// The cache is cleared before the request, so the next runAction reads bit fields
				// for the new selection instead of cached ones.
				proxy.clearRegistersBitFieldsCache();
				delayedRegsUpdate.requestExecution();
			}
		};
		FoldableMUXViewCreator.getInstance().getConfigurationHelper().addListener(1, compSelectedListenerLoc);
		compSelectedListener = compSelectedListenerLoc;

		delayedRegsUpdate.requestExecution();
	}

	/**
	 * Removes the same listeners create registered; the fields keep their references, so a later
	 * create tries removing them again.
	 */
	public void dispose() {
		PEProjectSynchronousEventsAdapter projectListenerLoc = projectListener;
		final ProjectPE listenedProjectLoc = listenedProject;
		if (projectListenerLoc != null && listenedProjectLoc != null) {
			listenedProjectLoc.removeListener(projectListenerLoc);
		}

		IListener compSelectedListenerLoc = compSelectedListener;
		if (compSelectedListenerLoc != null) {
			FoldableMUXViewCreator.getInstance().getConfigurationHelper().removeListener(compSelectedListenerLoc);
		}
	}
}
