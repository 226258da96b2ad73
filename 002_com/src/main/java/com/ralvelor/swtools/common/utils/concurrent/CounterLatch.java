package com.ralvelor.swtools.common.utils.concurrent;

import java.util.concurrent.Semaphore;

/**
 * Semaphore usable as latch
 * 
 *
 */
public class CounterLatch {

	//Semaphore has released threads with no permits
	private Semaphore semaphore;
	/**
	 * Only the exact value zero releases waiters; the counter may go negative or pass zero without
	 * waking anyone.
	 */
	private int counter = 0;
	private int threadsInSemaphore = 0;
	
	/**
	 * Constructor
	 * @param init initial value of the counter
	 */
	public CounterLatch(int init) {
		semaphore = new Semaphore(0);
		setCounter(init);
	}
	
	/**
	 * thread safe setting of the counter
	 * @param number initial value of the counter
	 */
	private synchronized void setCounter(int number) {
		counter = number;
	}
	
	/**
	 * if condition is true then wake up all threads in the semaphore
	 */
	private synchronized void check() {
		if (checkCondition()) {
			int threadsInSemaphoreLoc=0;
			synchronized(this)
			{
				threadsInSemaphoreLoc=threadsInSemaphore;
				threadsInSemaphore=0;
			}
			// Snapshot and reset under the lock so each registered waiter gets exactly one permit;
			// threads registering later wait for the next time the counter reaches zero.
			if (threadsInSemaphoreLoc>0){
				semaphore.release(threadsInSemaphoreLoc);	
			}
		}
	}
	
	/**
	 * thread safe condition checking
	 * @return true if the counter reached 0
	 */
	private synchronized boolean checkCondition() {
		if (counter == 0)
			return true;
		return false;
	}

	
	/**
	 * thread safe blocking call
	 */
	public void waitOnSemaphore() {
		synchronized(this)
		{
			//check if the counter is already reached
			if (checkCondition()) {
				return;
			}
			// Registering inside the same lock as the check means a counter change to zero
			// releases a permit for this thread even before it reaches acquire; the permit stays
			// until acquired.
			threadsInSemaphore++;
		}
		semaphore.acquireUninterruptibly();
	}

	/**
	 * thread safe increasing of the counter
	 */
	public synchronized void increase() {
		counter++;
		check();
	}
	
	/**
	 * thread safe decrementing of the counter
	 */
	public synchronized void decrease() {
		counter--;
		check();
	}
	
}
