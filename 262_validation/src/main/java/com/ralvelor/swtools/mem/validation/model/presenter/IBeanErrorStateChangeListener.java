/*
 * Callback notified with the new error state when it changes.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

public interface IBeanErrorStateChangeListener
{
    public void onErrorStateChange(boolean errorState);
}
