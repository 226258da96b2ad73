/*
 * Supplies the bit-field rows of a registers table for the component selected in the mux view, and
 * recomputes them through a delayed execution whenever project or component-selection events
 * arrive. create() attaches one listener to the currently selected project and one to the
 * configuration helper, and each of them calls requestExecution. The delayed action computes into
 * newContent, the apply step swaps that list into content, and the notify step refreshes the view.
 * create() removes any earlier listeners before adding new ones, and dispose() removes both.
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

public class PinsBitFieldsContentProvider implements IRegistersContentProvider,IViewRefreshManagerHandler {
	
	/**
	 * Refreshed after each applied update; while null, updates still change content but nothing
	 * redraws.
	 */
	@Nullable
	protected IViewRefreshManager refreshManager;
	
	/**
	 * Kept so that a later create() or dispose() can remove it from listenedProject.
	 */
	@Nullable PEProjectSynchronousEventsAdapter projectListener;
	
	/** Project that projectListener was added to */
	@Nullable private ProjectPE listenedProject;
	
	/**
	 * Listener on the configuration helper; replaced on each create().
	 */
	@Nullable private IListener compSelectedListener;
	
	/**
	 * Returned by getContent(); replaced as a whole by acceptNewRegContent(), never modified in
	 * place here.
	 */
	@NonNull private Collection<@NonNull BitFieldInfo> content = new ArrayList<>();
	
	/** New content for registers table */
	@NonNull
	private Collection<@NonNull BitFieldInfo> newContent = new ArrayList<>();
	
	/** Delayed registers update */
	@NonNull
	DelayedExecution delayedRegsUpdate = new DelayedExecution("Pins: updating registers", new DelayedActionExecutorAdapter() {//$NON-NLS-1$
		// Reads the selection when the action runs, not when the update was requested, so the
		// table follows the component selected at that time.
		public void runAction() {
			IComponent component = FoldableMUXViewCreator.getInstance().getSelectedComponent();
			calculateNewRegsContent(component);
		}
		
		
		@Override
		public void executionDone_ApplyChanges() {
			// The finished list replaces content in one assignment, so getContent() keeps
			// returning the previous list until the calculation is done.
			acceptNewRegContent();
		}
		
		public void executionDone_NotifyListeners() {
			// refresh the view if a refresh manager is set
			if (refreshManager != null) {
				refreshManager.refresh();
			}
		}
	},100);
	
	/**
	 * Starts from an empty list, so a null component or a component without a project gives an
	 * empty table; otherwise the project's HW proxy builds the list.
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
	
	void  acceptNewRegContent() {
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
	 * Detaches the previous listeners first, so calling create() again does not stack duplicate
	 * listeners, then ends with one update request to fill the table.
	 */
	public void create() {
		
		final ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		PEProjectSynchronousEventsAdapter projectListenerLoc = projectListener;
		ProjectPE listenedProjectLoc = listenedProject;
		if (projectListenerLoc != null && listenedProjectLoc != null) {
			listenedProjectLoc.removeListener(projectListenerLoc);
		}
		projectListenerLoc = new PEProjectSynchronousEventsAdapter() {
			// Set between cpuPackageChangeStart and cpuPackageChangeEnd to ignore validations in
			// that window; cpuPackageChangeEnd requests the update itself.
			boolean isCpuPackageChanging;
			
			public void cpuPackageChangeStart(IPEProject project) {
				isCpuPackageChanging = true;
			}
			
			public void projectReloaded(IPEProject project) {
				delayedRegsUpdate.requestExecution();
			}
			
			public void cpuPackageChangeEnd(IPEProject project) {
				delayedRegsUpdate.requestExecution();
				isCpuPackageChanging = false;
			}
			
			public void projectValidated(IPEProject project) {
				// Uses the project captured when create() ran, and skips updates while it is still
				// being created or loaded.
				if (!isCpuPackageChanging && !selProject.isProjectCreating() && !selProject.isProjectLoading()) {
					delayedRegsUpdate.requestExecution();
				}
			}
		
		};
		selProject.addListener(projectListenerLoc);
		projectListener = projectListenerLoc;
		// Recorded so removal targets this project even if the selection later moves to another
		// one.
		listenedProject = selProject;
		
		IListener compSelectedListenerLoc = compSelectedListener;
		if (compSelectedListenerLoc != null) {
			FoldableMUXViewCreator.getInstance().getConfigurationHelper().removeListener(compSelectedListenerLoc);
		}
		compSelectedListenerLoc = new IListener() {

			public void handle(@NonNull UiEvent event) {
				// clear the registers bit fields cache and request a registers update
				ICpuHWProxy proxy = FoldableMUXViewCreator.getInstance().getSelectedProject().getHWProxy();
				if (proxy != null) {
					proxy.clearRegistersBitFieldsCache();
				}
				delayedRegsUpdate.requestExecution();
			}
			
		};
		FoldableMUXViewCreator.getInstance().getConfigurationHelper().addListener(1, compSelectedListenerLoc);
		compSelectedListener =compSelectedListenerLoc;
		    
		delayedRegsUpdate.requestExecution();
	}
	
	/**
	 * Removes both listeners but leaves the fields set; a later create() removes them again from
	 * the same targets before adding new ones.
	 */
	public void dispose() {
		
		PEProjectSynchronousEventsAdapter projectListenerLoc = projectListener;
		ProjectPE listenedProjectLoc = listenedProject;
		if (projectListenerLoc != null && listenedProjectLoc != null) {
			listenedProjectLoc.removeListener(projectListenerLoc);
		}
		IListener compSelectedListenerLoc = compSelectedListener;
		if (compSelectedListenerLoc != null) {
			FoldableMUXViewCreator.getInstance().getConfigurationHelper().removeListener(compSelectedListenerLoc);
		}
	}
	
}
