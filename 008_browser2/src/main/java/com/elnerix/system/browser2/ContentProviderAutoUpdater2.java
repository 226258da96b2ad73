package com.elnerix.system.browser2;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.progress.UIJob;

/**
 * Keeps a viewer up to date with a DSF session: the viewer is
 * refreshed when the session's containers are suspended, or later
 * when the viewer is shown again if it was hidden at that time.
 */
public abstract class ContentProviderAutoUpdater2 {
	
	//==== Members
	private volatile boolean fRefreshPending =  true;
	private volatile boolean fAcceptingCommands = false;
	protected final Viewer fViewer;
	/**
	 * Starts false, so invalidate() refreshes right away until the first viewerAboutToBeHidden()
	 * call.
	 */
	private boolean fViewerIsHidden;
	private final Object fDsfEventListener; ///< Stores the active listener to a DSF session.
	private DSFSessionTrail2 m_sessionTrail;
	
	//==== Functions
    /**
     * Constructs an updater linked to a given viewer.
     */
    public ContentProviderAutoUpdater2(final Viewer viewer) {
        fViewer = viewer;
        // The listener keeps a reference back to this updater, and this same instance is what gets
        // added to and removed from each session trail.
        fDsfEventListener = new DSFEventListener2(this);
    }
    
    /**
     * Code may look at the command state to see whether 
     * it should grey its commands out or not.
     */
    public final boolean getCommandState() {
        return fAcceptingCommands;
    }
    
    /**
     * Refreshes the viewer in the UI thread, or marks a refresh as pending
     * if the viewer is currently hidden.
     */
    public synchronized void invalidate() {
    	SystemBrowserActivator2.log(IStatus.INFO,"invalidate");
    	if (fViewerIsHidden) {
    		fRefreshPending = true;
        } else {
        	// The refresh is posted as a UI job because invalidate() is called from DSF event
        	// handling, which need not run on the UI thread.
        	UIJob job = new UIJob("update tasks table") {
                @Override
                public IStatus runInUIThread(IProgressMonitor monitor) {
                    fViewer.refresh();
                    return Status.OK_STATUS;
                }
            };
            job.schedule();
    	}
    }
    
    /**
     * Indicates that the receiver's elements were requested by the
     * viewer it has been installed onto.
     */
    protected void elementsRequested() {
    	fRefreshPending = false;
    }
    
    /**
     * Clean up the object
     */
    public void dispose() {
    	// Passing null removes the listener and disposes the trail. A second call finds no trail
    	// and does nothing.
    	setDebugSession(null);
    }
    
    
    /**
     * Called when the viewer's table is about to be shown.
     */
    public synchronized void viewerAboutToBeShown() {
    	fViewerIsHidden = false;
    	// The flag is cleared only by elementsRequested(), so it stays set until the viewer asks
    	// for its elements again.
    	if (fRefreshPending) {
	    	fViewer.refresh();
    	}
    }
    
    /**
     * Called when the viewer's table is about to be hidden.
     */
    public synchronized void viewerAboutToBeHidden() {
    	fViewerIsHidden = true;
    }
    
    /**
	 * If the DSF session ID has changed, the old trail is removed
	 * and a new one is created on it.
	 * @param sessionID The new session ID.
	 * Can be null to indicate end of session.
	 * @return true if the session ID has changed and the corresponding items 
	 * of the registry have changed
	 */
	protected boolean setDebugSession(final String sessionID) 
	{
		boolean changed = false;
		// A null sessionID never equals the trail's ID, so passing null always drops the current
		// trail. Passing the same ID keeps the trail and returns false.
		if ((m_sessionTrail != null)
		 && (!m_sessionTrail.getSessionID().equals(sessionID))) 
		{
			// The listener is removed before the trail is disposed, so no further events reach
			// this updater.
			m_sessionTrail.removeServiceEventListener(fDsfEventListener);
			m_sessionTrail.dispose();
			m_sessionTrail = null;
			changed = true;
		}

		if ((m_sessionTrail == null) 
		 && (sessionID != null)) 
		{
			m_sessionTrail = new DSFSessionTrail2(sessionID);
			m_sessionTrail.addServiceEventListener(fDsfEventListener);
			changed = true;
		}
		return changed;
	}
}
