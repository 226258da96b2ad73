package com.ralvelor.swtools.core;

import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.PEinterface.IPESynchronousListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Implements listener notification thread.
 *
 */
public class ComponentEventNotifier implements Runnable {
	
	/** Number of idle seconds after that listener notification thread was destroyed. */
	private static final int THREAD_IDLE_SEC = 10;
	/** Component to which this instance is connected. */
	private IComponent 		comp;
	/** Events queue. */
	private BlockingQueue<Integer>	queue = new LinkedBlockingQueue<Integer>();
	/** Number of running threads. */
	private int				threads = 0;
	
	/**
	 * Constructor.
	 * @param comp Component to which this instance is connected.
	 */
	public ComponentEventNotifier(IComponent comp) {
		super();
		this.comp = comp;
	}
	
	/**
	 * Keeps at most one notifier thread. The check and increment run under the queue lock, the
	 * same lock the idle thread takes before it decrements.
	 */
	private void startJobs() {
		synchronized (queue) {
			if (threads <= 0) {
				Thread thread = new Thread(this, "NXP Configuration tools component change notifier " + comp.getName());
				thread.start();
				threads++;
			}
		}
	}
	
	/**
	 * Sends the event specified by ID.
	 */
	public void sendEvent(int event) {
		// The event is queued before a thread is ensured. An idle thread that checks afterwards
		// sees a non-empty queue; one that checked earlier has already decremented, so startJobs
		// starts a new thread.
		queue.add(new Integer(event));
		
		notifySynchronousListeners(event); 
				
		startJobs();
	}
	
	/**
	 * Calls synchronous listeners from event firing thread.
	 */
	private void notifySynchronousListeners(int event) {
		IPEProjectObject compPrj = null;
		if (comp instanceof IPEProjectObject) {
			compPrj = (IPEProjectObject) comp;
		}
		// Only project objects have listeners. Any other component is skipped here and in run().
		assert(compPrj != null);
		if (compPrj == null) {
			return;
		}
		
		// Iterates a snapshot array, so listeners may be added or removed during notification.
		for (Object o : compPrj.getListeners().toArray()) {
			IPEBeanEventsListener l = (IPEBeanEventsListener) o;
			if (l != null && l instanceof IPESynchronousListener) {
				// A failing listener is logged and the remaining listeners are still called.
				try {
			  		l.beanChanged(comp, event);
			  	}
				catch (Exception ex) {
					ex.printStackTrace();
					PECoreActivator.logError(ex);
				}
				catch (AssertionError e) {
					PECoreActivator.logError(e);
				}
			}
		}
	}

	/**
	 * Thread job - sends events from event queue to listeners.
	 */
	@Override
	public void run() {
		IPEProjectObject compPrj = null;
		if (comp instanceof IPEProjectObject) {
			compPrj = (IPEProjectObject) comp;
		}
		assert(compPrj != null);
		if (compPrj == null) {
			return;
		}
		
		Thread myThrd = Thread.currentThread();		
		try {
			while (myThrd == Thread.currentThread()) {
				try {
					// Get number of the event to be distributed			
					Integer event;
					try {
						// Waits up to THREAD_IDLE_SEC (10 s). A timeout or an interruption gives
						// null and is handled as idle.
						event = queue.poll(THREAD_IDLE_SEC, TimeUnit.SECONDS);
					}
					catch (InterruptedException e) {
						event = null;
					}
					// Runs of equal events at the head collapse to one delivery. Queued 5,5,7
					// gives 5 then 7, but 5,7,5 gives all three.
					if(event != null) {				
						// Skip all same events - process only the last one		
						while (event.equals(queue.peek())) {
							try {
								queue.take();
							}
							catch (InterruptedException e) {
							}
						}
						
					   	// Notify all asynchronous listeners to distribute given event
		       			for (Object o : compPrj.getListeners().toArray()) {
		       				IPEBeanEventsListener l = (IPEBeanEventsListener) o;
		       	    		if (l != null) {
		       	    			// Synchronous listeners were already called from sendEvent, so
		       	    			// they are skipped here.
		       	    			if(false == l instanceof IPESynchronousListener) {
				       	    		int eventNumber = event.intValue();
				   			    	l.beanChanged(comp, eventNumber);
		       	    			}
		       	    		}
		       	    	}
					}
					else {
						// Self kill according to THREAD_IDLE_SEC delay
						synchronized (queue) {
							// Exits only if nothing arrived meanwhile. Checking under the lock
							// means a new event either keeps this thread or finds threads at 0 and
							// starts another.
							if (queue.size()==0) {
								myThrd = null; // So this calling thread does end
								threads--;
							}
						}
					}
				}
				catch (Exception e) {
					PECoreActivator.logError(e);
				}
				catch (AssertionError e) {
					PECoreActivator.logError(e);
				}
			}
		} finally{
			// Non-null means the loop did not leave through the idle path, which already
			// decremented. Decrementing here lets startJobs start a new thread later.
			if(myThrd != null) {
				// We must clear number of running threads even before any exception thrown
				// to prevent notification system leak in next attempts to fire event
				synchronized (queue) {
					if (threads > 0) {
						threads--;
					}
				}
			}
		}
	}
}
