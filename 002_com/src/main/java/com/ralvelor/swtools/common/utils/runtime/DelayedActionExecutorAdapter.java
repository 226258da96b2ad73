/*
 * Implements the IDelayedActionExecutor callbacks for run, cancel, apply-changes and
 * notify-listeners as empty methods, so a subclass can override only the ones it needs.
 */
package com.ralvelor.swtools.common.utils.runtime;

public class DelayedActionExecutorAdapter implements IDelayedActionExecutor {

    @Override
    public void runAction() {
        // empty implementation
    }

    @Override
    public void cancelAction() {
        // empty implementation
    }

    @Override
    public void executionDone_ApplyChanges() {
        // empty implementation
    }

    @Override
    public void executionDone_NotifyListeners() {
        // empty implementation
    }
    
}
