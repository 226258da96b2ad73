package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.base.MemorySpace;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.base.MemorySpaceImpl;
import com.ralvelor.s32ds.cle.runtime.memory.spaces.core.MemorySpaces;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.swt.custom.CTabItem;

/**
 * The model of the memory spaces view: the memory spaces added, each with its tabs and the debug
 * session it was added for, and the debug context they are shown in.
 */
public final class MemoryBase {

	private static final MemoryBase INSTANCE = new MemoryBase();

	private final MemoryAccessor memoryAccessor = new MemoryAccessor();
	private final Map<MemorySpace, List<CTabItem>> tabs = new LinkedHashMap<>();
	private final Map<MemorySpace, DsfSession> sessions = new LinkedHashMap<>();

	private MemoryBase() {
	}

	public static MemoryBase getInstance() {
		return INSTANCE;
	}

	public MemoryAccessor getMemoryAccessor() {
		return memoryAccessor;
	}

	/** The memory spaces added, in the order they were added. */
	public synchronized Collection<MemorySpace> getMemorySpaces() {
		return new ArrayList<>(tabs.keySet());
	}

	/** The memory spaces added for the session of the current launch. */
	public synchronized Collection<MemorySpace> getMemorySpacesBySession() {
		GdbLaunch launch = memoryAccessor.getLaunch();
		return launch == null ? new ArrayList<>()
				: sessions.entrySet().stream().filter(e -> e.getValue() == launch.getSession()).map(Map.Entry::getKey)
						.collect(Collectors.toList());
	}

	/**
	 * The memory spaces the device core of the current launch has, new ones each time; empty
	 * without a launch.
	 */
	public List<MemorySpace> getMemorySpacesByContext() {
		GdbLaunch launch = memoryAccessor.getLaunch();
		if (launch == null) {
			return new ArrayList<>();
		}
		return MemorySpaces.getDeviceCoreMemorySpaceDescriptors(launch.getLaunchConfiguration()).stream()
				.map(MemorySpaceImpl::new).collect(Collectors.toList());
	}

	/** Enables or disables the memory spaces added for the session of the current launch. */
	public synchronized void setEnabledMemorySpacesBySession(boolean enabled) {
		getMemorySpacesBySession().forEach(space -> space.setEnabled(enabled));
	}

	public synchronized void addMemorySpace(MemorySpace memorySpace, CTabItem tab, DsfSession session) {
		tabs.computeIfAbsent(memorySpace, space -> new ArrayList<>()).add(tab);
		sessions.put(memorySpace, session);
	}

	/** The tabs of the memory space, first added first; empty when it has none. */
	public synchronized List<CTabItem> getTabByMemorySpace(MemorySpace memorySpace) {
		return new ArrayList<>(tabs.getOrDefault(memorySpace, new ArrayList<>()));
	}

	/** The tabs of the memory spaces added for the session. */
	public synchronized Collection<CTabItem> getCTabBySession(DsfSession session) {
		List<CTabItem> result = new ArrayList<>();
		sessions.forEach((space, spaceSession) -> {
			if (spaceSession == session) {
				result.addAll(tabs.getOrDefault(space, new ArrayList<>()));
			}
		});
		return result;
	}

	/**
	 * Takes the tab off the memory space.
	 *
	 * @return true when the memory space has no tab left
	 */
	public synchronized boolean removeTabForMemorySpace(MemorySpace memorySpace, CTabItem tab) {
		List<CTabItem> spaceTabs = tabs.get(memorySpace);
		if (spaceTabs != null) {
			spaceTabs.remove(tab);
		}
		return spaceTabs == null || spaceTabs.isEmpty();
	}

	/** Takes the tab off the memory space, and the memory space out when it has no tab left. */
	public synchronized void removeMemorySpace(MemorySpace memorySpace, CTabItem tab) {
		if (removeTabForMemorySpace(memorySpace, tab)) {
			removeMemorySpaceForSession(memorySpace);
		}
	}

	/** Takes the memory space, with its tabs, out of the model. */
	public synchronized void removeMemorySpaceForSession(MemorySpace memorySpace) {
		tabs.remove(memorySpace);
		sessions.remove(memorySpace);
	}

	public synchronized void clearAll() {
		tabs.clear();
		sessions.clear();
	}
}
