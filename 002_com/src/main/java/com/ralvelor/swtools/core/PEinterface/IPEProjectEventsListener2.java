package com.ralvelor.swtools.core.PEinterface;

/**
 * Extension of {@link IPEProjectEventsListener} with additional project events.
 */
public interface IPEProjectEventsListener2 extends IPEProjectEventsListener {

	/**
	 * Informs that the project was partially loaded.
	 */
	void projectPartiallyLoaded(IPEProject project);

	/**
	 * Informs that the initial configuration of the project was switched.
	 */
	void initialConfigurationChanged(IPEProject project);

	/**
	 * Informs that change of the processor package starts.
	 */
	void cpuPackageChangeStart(IPEProject project);

	/**
	 * Informs that change of the processor package ended.
	 */
	void cpuPackageChangeEnd(IPEProject project);
}
