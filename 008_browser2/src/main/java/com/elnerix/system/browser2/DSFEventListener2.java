package com.elnerix.system.browser2;

import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;

/**
 * Listener to DSF events. 
 * Registered to the running session and invalidates the linked updater.
 */
public class DSFEventListener2 {

	final ContentProviderAutoUpdater2 provider;
	
	public DSFEventListener2(ContentProviderAutoUpdater2 contentProviderAutoUpdater) {
		provider = contentProviderAutoUpdater;
	}

	/**
	 * Forces the refresh of the TasksView when a container is suspended.
	 * Deferred if the view is not displayed.
	 * @param event the event notified by the DSF machinery.
	 */
    @DsfServiceEventHandler
    public void handleEvent(IRunControl.ISuspendedDMEvent event) {
    	// Only container-wide suspensions cause a refresh. Other suspended events, such as a
    	// single thread stopping, are ignored.
    	if (event instanceof IRunControl.IContainerSuspendedDMEvent) {
    		provider.invalidate();
    	}
    	
    }

}
