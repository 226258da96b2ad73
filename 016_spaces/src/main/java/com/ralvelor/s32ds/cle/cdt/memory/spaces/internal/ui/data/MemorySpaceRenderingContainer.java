package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.MemorySpacesViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchesListener2;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.debug.ui.memory.IMemoryRenderingSynchronizationService;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Holds the renderings of the memory spaces view's tabs, gives the view's selection from the
 * rendering of the active tab, and tells the view of GDB launches whose data model is ready and of
 * those that terminate.
 */
public class MemorySpaceRenderingContainer
		implements IMemoryRenderingContainer, IMemoryRenderingSite, IDebugEventSetListener, ILaunchesListener2 {

	private static final String CONTAINER_ID = "com.ralvelor.s32ds.cle.cdt.memory.spaces.ui.container"; //$NON-NLS-1$
	/** The key of a tab's data holding its rendering. */
	private static final String RENDERING_TAB_DATA_ID = "memory.spaces.rendering.tab"; //$NON-NLS-1$

	private final MemorySpacesViewer viewer;
	private final List<IMemoryRendering> renderings = new ArrayList<>();
	private final List<ILaunch> initializedLaunches = new ArrayList<>();

	private final ISelectionProvider renderingSelectionProvider = new ISelectionProvider() {
		@Override
		public void addSelectionChangedListener(ISelectionChangedListener listener) {
			// the selection is read when asked for
		}

		@Override
		public ISelection getSelection() {
			IMemoryRendering rendering = getActiveRendering();
			return rendering != null ? new StructuredSelection(rendering) : StructuredSelection.EMPTY;
		}

		@Override
		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			// the selection is read when asked for
		}

		@Override
		public void setSelection(ISelection selection) {
			// the selection follows the active tab
		}
	};

	public MemorySpaceRenderingContainer(MemorySpacesViewer viewer) {
		this.viewer = viewer;
		DebugPlugin.getDefault().addDebugEventListener(this);
		DebugPlugin.getDefault().getLaunchManager().addLaunchListener(this);
	}

	/** Stops telling the view of launches. */
	public void dispose() {
		DebugPlugin.getDefault().removeDebugEventListener(this);
		DebugPlugin.getDefault().getLaunchManager().removeLaunchListener(this);
	}

	public ISelectionProvider getRenderingSelectionProvider() {
		return renderingSelectionProvider;
	}

	public String getRenderingTabDataId() {
		return RENDERING_TAB_DATA_ID;
	}

	@Override
	public IMemoryRenderingSite getMemoryRenderingSite() {
		return this;
	}

	@Override
	public String getId() {
		return CONTAINER_ID;
	}

	@Override
	public synchronized void addMemoryRendering(IMemoryRendering rendering) {
		renderings.add(rendering);
	}

	@Override
	public synchronized void removeMemoryRendering(IMemoryRendering rendering) {
		renderings.remove(rendering);
	}

	@Override
	public synchronized IMemoryRendering[] getRenderings() {
		return renderings.toArray(new IMemoryRendering[0]);
	}

	/** The rendering of the view's selected tab, or null. */
	@Override
	public IMemoryRendering getActiveRendering() {
		CTabItem tab = viewer.getActiveCTab();
		return tab != null ? (IMemoryRendering) tab.getData(RENDERING_TAB_DATA_ID) : null;
	}

	@Override
	public String getLabel() {
		return viewer.getTitle();
	}

	@Override
	public IWorkbenchPartSite getSite() {
		return viewer.getSite();
	}

	@Override
	public IMemoryRenderingContainer[] getMemoryRenderingContainers() {
		return new IMemoryRenderingContainer[] { this };
	}

	@Override
	public IMemoryRenderingContainer getContainer(String id) {
		return CONTAINER_ID.equals(id) ? this : null;
	}

	@Override
	public IMemoryRenderingSynchronizationService getSynchronizationService() {
		return null;
	}

	/** A GDB launch telling that it changed has its data model: the view is told once. */
	@Override
	public void handleDebugEvents(DebugEvent[] events) {
		for (DebugEvent event : events) {
			if (event.getKind() == DebugEvent.CHANGE && event.getSource() instanceof GdbLaunch) {
				GdbLaunch launch = (GdbLaunch) event.getSource();
				synchronized (initializedLaunches) {
					if (initializedLaunches.contains(launch)) {
						continue;
					}
					initializedLaunches.add(launch);
				}
				viewer.launchInitialized(launch);
			}
		}
	}

	@Override
	public void launchesTerminated(ILaunch[] launches) {
		for (ILaunch launch : launches) {
			synchronized (initializedLaunches) {
				initializedLaunches.remove(launch);
			}
			if (launch instanceof GdbLaunch) {
				viewer.launchTerminated((GdbLaunch) launch);
			}
		}
	}

	@Override
	public void launchesRemoved(ILaunch[] launches) {
		// a removed launch was terminated before
	}

	@Override
	public void launchesAdded(ILaunch[] launches) {
		// a launch is told once its data model is ready
	}

	@Override
	public void launchesChanged(ILaunch[] launches) {
		// a launch is told once its data model is ready
	}
}
