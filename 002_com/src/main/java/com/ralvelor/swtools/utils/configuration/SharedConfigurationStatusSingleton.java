package com.ralvelor.swtools.utils.configuration;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;

/**
 * Singleton helper class for the shared configuration change state
 */
public class SharedConfigurationStatusSingleton {
	// this class is a singleton
	private SharedConfigurationStatusSingleton() {
		super();
	}

	/**
	 * @return instance of the singleton
	 */
	public static SharedConfigurationStatusSingleton getInstance() {
		try {
			return SWTFactoryProxy.INSTANCE.getSingletonInstance(SharedConfigurationStatusSingleton.class);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException("Cannot create instance of status singleton", e);
		}
	}

	private boolean changing = false;

	/**
	 * Remembers that changing of configuration has started
	 */
	public synchronized void changingStart() {
		changing = true;
	}

	/**
	 * Remembers that changing of configuration has finished
	 */
	public synchronized void changingEnd() {
		// Notify only when a change was really in progress, so a redundant end call wakes no
		// waiters.
		boolean wasChanging = changing;
		changing = false;
		if (wasChanging) {
			notifyAll();
		}
	}

	/**
	 * @return true if a remembered configuration change is in progress
	 */
	public synchronized boolean isChanging() {
		return changing;
	}

	/**
	 * Does wait until any remembered configuration change is finished
	 */
	public void waitForChangeEnd() {
		synchronized(this) {
			// The loop re-checks the flag after every wake-up, so a spurious wake-up never
			// ends the wait while a change is still in progress. An interrupt ends the wait
			// and leaves the thread's interrupt status set.
			while (changing) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
}
