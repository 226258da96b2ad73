package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the steps the S32 Debugger launch sequences reach to the registered listeners, e.g. the
 * thread-aware views that wait for the symbols to be loaded.
 */
public class LaunchSequenceObserver {

	private static final List<ILaunchSequenceListener> LISTENERS = new CopyOnWriteArrayList<ILaunchSequenceListener>();

	private LaunchSequenceObserver() {
	}

	/**
	 * Adding a listener that is already registered has no effect.
	 */
	public static void addListener(ILaunchSequenceListener listener) {
		if (!LISTENERS.contains(listener)) {
			LISTENERS.add(listener);
		}
	}

	public static void removeListener(ILaunchSequenceListener listener) {
		LISTENERS.remove(listener);
	}

	/**
	 * Tells every listener, in the order they were added, that a launch reached the step.
	 */
	public static void notifyListeners(ILaunchSequenceListener.LaunchSequenceStep step) {
		for (ILaunchSequenceListener listener : LISTENERS) {
			listener.accept(step);
		}
	}
}
