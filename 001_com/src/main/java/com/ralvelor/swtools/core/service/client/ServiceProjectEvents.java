/*
 * Receives project events for a pins configuration client. Object add and delete notifications are
 * queued and fired later in a batch by a delayed executor. A change notification invalidates the
 * configuration at once, and showMessage forwards a message dialog. fireEvent puts an EventDesc on
 * the queue and requests execution; after the 100 ms delay, runAction drains the queue, drops
 * events while the project is loading and fires the rest without waiting for listeners. The other
 * callbacks only assert false, returning 0 where a value is needed.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.application.IPEProjectEvents;
import com.ralvelor.swtools.core.service.project.TProject;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.jdom.Element;

public class ServiceProjectEvents extends IPEProjectEvents {

    /** Delay in milliseconds before the queued events are fired. */
    private static final int EXECUTION_DELAY_MS = 100;

    /** This class contains details necessary for postponed pins configuration event */
    static class EventDesc {
        // event type
        public int eventType;
        // event parameters
        @Nullable
        public Object parameter1, parameter2;

        /**
         * Stores all four values as given; fireEvent always passes false for waitForListeners.
         */
        public EventDesc( int eventType, @Nullable Object parameter1, @Nullable Object parameter2, boolean waitForListeners ) {
            this.eventType = eventType;
            this.parameter1 = parameter1;
            this.parameter2 = parameter2;
            this.waitForListeners = waitForListeners;
        }

        // configuration: wait for listeners being actually done before continuing
        public boolean waitForListeners;
    }

    /**
     * Read through getPinsConfig when events fire, so replacing it with setPinsConfig redirects
     * events still in the queue.
     */
    private ProjectPEclient pinsConfiguration;

    /** Queue containing event descriptions waiting for pins configuration event execution. */
    protected LinkedBlockingQueue<Object> eventsQueue = new LinkedBlockingQueue<>();

    public ServiceProjectEvents( ProjectPEclient pinsConfiguration ) {
        setPinsConfig( pinsConfiguration );
    }

    /**
     * The adapter's runAction drains the shared queue on the executor's schedule, with the delay
     * taken from EXECUTION_DELAY_MS.
     */
    private final DelayedExecution delayedEvent = new DelayedExecution( "Pins: Project events", new DelayedActionExecutorAdapter() {
        @NonNull
        IProgressMonitor monitor = new NullProgressMonitor();

        public void runAction() {
            try {
                // A fresh monitor replaces any monitor canceled by an earlier cancelAction.
                monitor = new NullProgressMonitor();

                EventDesc event;
                // process all collected events, until the queue is empty
                while ( (event = (EventDesc) eventsQueue.poll()) != null ) {
                    // skip events while the project is loading
                    if ( getPinsConfig().isProjectLoading() ) {
                        // The event was already polled, so it is discarded rather than kept for
                        // later.
                        continue;
                    }
                    // Events are fired in the order they were queued.
                    getPinsConfig().fireProjectEvent( event.eventType, event.parameter1, event.parameter2, event.waitForListeners );
                }
            }
            catch ( Exception e ) {
                // An exception stops the draining; events still queued wait for the next requested
                // execution.
                LOGGER.log( Level.SEVERE, "Pins configuration event execution error", e );
                assert false;
            }
        }

        public void cancelAction() {
            monitor.setCanceled( true );
        }

        public void executionDone_ApplyChanges() {
            monitor.done();
        }
    }, EXECUTION_DELAY_MS );

    /**
     * The queue is unbounded, so put does not block on capacity. Execution is requested even if
     * the put was interrupted.
     */
    private void fireEvent( int eventType, Object param1, Object param2 ) {
        EventDesc event = new EventDesc( eventType, param1, param2, false );
        try {
            eventsQueue.put( event );
        }
        catch ( InterruptedException e ) {
            LOGGER.log( Level.WARNING, "Fire event did not finish properly", e );
        }
        delayedEvent.requestExecution();
    }

    @Override
    public void activated( IPEProject Project ) {
        assert false; //<---- should not be used?
    }

    @Override
    public void closing( IPEProject Project ) {
        assert false; //<---- should not be used?
    }

    @Override
    public void generated( IPEProject Project, int Success ) {
        assert false; //<---- should not be used?
    }

    @Override
    public void changed( IPEProject Project ) {
        // Runs synchronously rather than through the queue, invalidating the peripheral allocation
        // before the whole configuration.
        this.pinsConfiguration.invalidatePeripheralAllocation();
        this.pinsConfiguration.invalidate();
    }

    /**
     * Queues event type 7 with the object type and the ID as a String; ID must not be null.
     */
    @Override
    public void objectAdded( IPEProject project, int objectType, StringBuffer ID ) {
        // 7: object added event
        fireEvent( 7, objectType, ID.toString() );
    }

    /**
     * Queues event type 8 with the same parameters as objectAdded.
     */
    @Override
    public void objectDeleted( IPEProject project, int objectType, StringBuffer ID ) {
        // 8: object deleted event
        fireEvent( 8, objectType, ID.toString() );
    }

    @Override
    public int queryClosing( IPEProject Project ) {
        assert false; //<---- should not be used?
        return 0;
    }

    @Override
    public int queryGenerate( IPEProject Project ) {
        assert false; //<---- should not be used?
        return 0;
    }

    @Override
    public int queryReload( IPEProject Project ) {
        assert false; //<---- should not be used?
        return 0;
    }

    @Override
    public void reloaded( IPEProject Project ) {
        assert false; //<---- should not be used?
    }

    @Override
    public void saved( IPEProject Project ) {
        assert false; //<---- should not be used?
    }

    @Override
    public String showMessage( IPEProject project, String contentStr ) {
        // The cast requires a TProject; any other IPEProject implementation throws
        // ClassCastException.
        TProject tProject = (TProject) project;
        ProjectPEclient clientProject = tProject.getClientProject();

        contentStr = "<Message>" + contentStr + "</Message>"; // content need to be wrapped up with "Message" tag.
        // Wrapping gives the text a single root element so it can be parsed as one Element.
        Element content = UtilsXML.stringToElement( contentStr );

        Element dlgRes = clientProject.showMessage( content );
        if ( dlgRes != null ) {
            return UtilsXML.elementToString( dlgRes );
        }
        // An empty string signals that the dialog returned no result.
        return "";
    }

    public ProjectPEclient getPinsConfig() {
        return pinsConfiguration;
    }

    public void setPinsConfig( ProjectPEclient projectPEclient ) {
        this.pinsConfiguration = projectPEclient;

    }

}
