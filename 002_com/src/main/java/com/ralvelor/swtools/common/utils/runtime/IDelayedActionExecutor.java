package com.ralvelor.swtools.common.utils.runtime;

/**
 * Callbacks from DelayedExecution's job: runAction and executionDone_NotifyListeners run outside
 * its status lock, while executionDone_ApplyChanges runs inside it. cancelAction comes from
 * another thread under that lock.
 */
public interface IDelayedActionExecutor {
	/**
	 * Do the actual delayed action
	 */
	void runAction();

	/**
	 * Cancel long-running {@link #runAction()}; implementation depends on a concrete job to be done
	 */
	void cancelAction();

	/**
	 * Apply changes after job is actually successfully done, the instance of this class is set to UPDATED via synch
	 * procedure after this method returns (if not thrown exception)
	 */
	void executionDone_ApplyChanges();

	/**
	 * Once the whole delayed thing done, this method is invoked, but it is called out of the logic (synchronized statements),
	 * so it is the moment of waking up the threads that are {@link DelayedExecution#waitUntilExecuted(int)}
	 */
	void executionDone_NotifyListeners();
}
