package com.ralvelor.swtools.mem.validation.connections.tasystem;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.connections.actions.RunAction;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/** ProcessWaitHandler is meant to monitor the I/O (reading) handler thread for completion,
 * to detect whether the process execution duration has reached a given timeout.<br/> 
 * It's a stateful class which does not implement any kind of synchronization<br/> 
 * (determine the execution WAIT state, that is application upward oriented)
 */
public class ProcessWaitHandler implements Runnable {
	
	/** The Constant LOGGER. */
	private static final Logger LOGGER = LogManager.getLogger(ProcessWaitHandler.class);
	
	/** The Constant PROCESS_JOIN_WAIT. */
	public static final long PROCESS_JOIN_WAIT = 500l;
	
	/** The outHandlerThread. */
	private Thread outHandlerThread;
	
	/** The timeout. */
	private long timeout;
	
	/** The result state. */
	private RunAction.ExecStatus state;
	
	/** The cancelled. */
	private AtomicBoolean cancelled = new AtomicBoolean(false);
	
	/** Instantiates a new process wait handler.
	 *
	 * @param _outHandlerThread the out handler thread
	 * @param _timeout the timeout
	 */
	public ProcessWaitHandler(Thread _outHandlerThread, long _timeout){
		outHandlerThread = _outHandlerThread;
		timeout = _timeout;
		
		// Stays RUNNING until run() stores one of the final states.
		state = RunAction.ExecStatus.RUNNING;
	}
	
	/** Cancel. */
	public void cancel() {
		/* Cancel reader */
		cancelled.set(true);
	}
	
	/** Returns the state.
	 *
	 * @return the state */
	public RunAction.ExecStatus getState() {
		return state;
	}
	
	/** {@inheritDoc} */
	@Override
	public void run() {
		/* Get out of the loop when the process terminate. Blocking call or cancellation */
		final long startTime = System.currentTimeMillis();
		
		// The check order decides ties: a finished thread reports TERMINATED even past the
		// timeout, and a timeout wins over cancel.
		while (true) {
			if (!outHandlerThread.isAlive()) {
				state = RunAction.ExecStatus.TERMINATED;
				break;
			} else if (System.currentTimeMillis() - startTime > timeout) {
				state = RunAction.ExecStatus.TIMED_OUT;
				break;
			} else if (cancelled.get()) {
				state = RunAction.ExecStatus.CANCELLED;
				break;
			} else {
			
				// join returns as soon as the thread ends, otherwise after 500 ms, so cancel and
				// timeout are noticed within about that long.
				try {
					/* Keep the process-wait handler thread in wait until next 
					 * process state change notification or time-limit
					 */
					outHandlerThread.join(PROCESS_JOIN_WAIT);	
				} catch (InterruptedException ie) {
					LOGGER.info(ie.getMessage());
					// An interrupt ends monitoring with INTERNAL_ERROR; the watched thread is left
					// running.
					state = RunAction.ExecStatus.INTERNAL_ERROR;
					break;
				}		
			}
		}
	
	}
}
