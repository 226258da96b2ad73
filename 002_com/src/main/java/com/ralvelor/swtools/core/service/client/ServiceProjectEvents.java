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

/**
 * Place holder of project events notifications. Events are queued and
 * delivered to the pins configuration with a delay.
 */

public class ServiceProjectEvents extends IPEProjectEvents {
	/** Project events delay */
	private static final int EXECUTION_DELAY_MS = 100;

	/** Reference to pins configuration */
	private ProjectPEclient pinsConfiguration;

	/** Fired events queue */
	protected LinkedBlockingQueue<Object> eventsQueue = new LinkedBlockingQueue<Object>();
	
	/**
	 * Auxiliary class for event queuing 
	 */
	static class EventDesc
	{
		/** Event type */
		public int eventType;
		/** Optional parameter (for object added or deleted events it is the object type) */
		@Nullable
		public Object parameter1;
		/** Optional parameter (for object added or deleted events it is the id) */ 
		@Nullable
		public Object parameter2;
		/** Waiting for listeners finish their work or not. */
		public boolean waitForListeners;
		
		public EventDesc( int eventType, @Nullable Object parameter1, @Nullable Object parameter2, boolean waitForListeners )
		{
			this.eventType = eventType;
			this.parameter1 = parameter1;
			this.parameter2 = parameter2;
			this.waitForListeners = waitForListeners;
		}
	}
	
	/**
	 * Constructor
	 * @param pinsConfiguration Reference to pins configuration
	 */
	public ServiceProjectEvents(ProjectPEclient pinsConfiguration) 
	{
		setPinsConfig(pinsConfiguration);		
	}
	
	/**  
	 * Delayed execution for reporting project events
	 */
	private final DelayedExecution delayedEvent = new DelayedExecution(
					"Pins: Project events",
					new DelayedActionExecutorAdapter() {

						@NonNull
						IProgressMonitor monitor = new NullProgressMonitor();
						
						public void runAction() 
						{
							try {
								// A fresh monitor per run, so a cancel from an earlier run does
								// not carry over.
								monitor = new NullProgressMonitor();

								EventDesc event;
								// process queued events in the order of arrival, until all are processed
								while (( event = (EventDesc) eventsQueue.poll()) != null) {
									// Events polled while the project is loading are consumed and
									// discarded, not requeued.
									if (getPinsConfig().isProjectLoading())
										continue; // don't notify if not allowed
									//fire the event
									getPinsConfig().fireProjectEvent(event.eventType, event.parameter1, event.parameter2, event.waitForListeners);
								}
							}
							catch (Exception e) {
								// An exception stops draining. Events still queued wait for the
								// next requestExecution. The assert only fails when assertions are
								// enabled.
								LOGGER.log(Level.SEVERE, "Pins configuration event execution error", e);
								assert false;
							}
						}

						public void cancelAction() {
							monitor.setCanceled(true);
						}

						public void executionDone_ApplyChanges() {
							monitor.done();
						}
					}, EXECUTION_DELAY_MS);

	/**  
	 * Add an object in the queue to report project events. Object will have object type and id
	 * @param eventType Type of event
	 * @param param1 Parameter to the event
	 * @param param2 Second parameter to the event
	 */
	private void fireEvent(int eventType, Object param1, Object param2)
	{
		//create new event and queue it
		EventDesc event = new EventDesc(eventType, param1, param2, false);
		// Events queued here never wait for listeners.
		try 
		{
			// The queue has no capacity bound, so put does not wait for space. Execution is
			// requested even when put was interrupted.
			eventsQueue.put(event); // Note: this may block if capacity would be limited
		} catch (InterruptedException e) {
			LOGGER.log(Level.WARNING, "Fire event did not finish properly", e);
		}
		//request execution for eventual event send
		delayedEvent.requestExecution();
	}

	//Methods from IPEProjectEvents
	//Some of them are not needed and defined as pass-through
	public void activated(IPEProject project) 
	{
		// Only fails with assertions enabled; otherwise this is a no-op.
		assert(false); // not needed
	}

	public void closing(IPEProject project) 
	{
		assert(false); // not needed
	}

	public void generated(IPEProject project, int success) 
	{
		assert(false); // not needed
	}

	@Override
	public void changed(IPEProject project) 
	{
		// For now we make the assumption that any change in any component may
		// impact any other component and we need to re-resolve.
		pinsConfiguration.invalidatePeripheralAllocation();
		// Not queued: invalidation happens at once, on the caller's thread.
		pinsConfiguration.invalidate();
	}

	public void objectAdded(IPEProject project, int objectType, StringBuffer id) 
	{
		// The id is converted to a String when queued, so later changes to the StringBuffer do not
		// reach the event.
		fireEvent(7, objectType, id.toString()); // object added event
	}

	public void objectDeleted(IPEProject project, int objectType, StringBuffer id) 
	{
		fireEvent(8, objectType, id.toString()); // object deleted event
	}

	public int queryClosing(IPEProject project) 
	{
		assert(false);
		// NOT USED
		return 0;
	}

	public int queryGenerate(IPEProject project) 
	{
		// NOT USED
		assert(false);
		return 0;
	}

	public int queryReload(IPEProject project) 
	{
		assert(false);
		// NOT USED
		return 0;
	}
	
	/**
	 * Project reloaded notification.
	 * <br/>
	 */
	@Override
	public void reloaded(IPEProject project) {
		assert(false); // not needed
	}

	public void saved(IPEProject project) 
	{
		assert(false); // not needed
	}

	/**
	 * Show message operation
	 * @param project
	 * @param contentStr the message that should be shown to the user
	 * @return The answer from Messages dialog - response code 
	 */
	public String showMessage(IPEProject project, String contentStr) 
	{
		// The project must be a TProject, or the cast throws ClassCastException.
		ProjectPEclient clientProject = ((TProject) project).getClientProject();
		
		// contentStr is inserted as is, so it must be valid XML element content.
		String message = "<Message>" + contentStr + "</Message>";
		Element content = UtilsXML.stringToElement(message);				
						
		Element dlgRes = clientProject.showMessage(content);
		if (null != dlgRes)
			return UtilsXML.elementToString(dlgRes);
									
		// Empty string when the dialog returns no element.
		return "";
	}
	
	/**
	 * @return the pinsConfiguration
	 */
	public ProjectPEclient getPinsConfig() {
		return pinsConfiguration;
	}

	/**
	 * @param projectPEclient the pinsConfiguration to set
	 */
	public void setPinsConfig(ProjectPEclient projectPEclient) {
		this.pinsConfiguration = projectPEclient;
	}
	
}
