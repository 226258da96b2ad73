package com.ralvelor.swtools.core.PEinterface;

/**
 * Marks a listener that is notified synchronously, i.e. from the thread that fires the event.
 * Listeners without this mark may be notified later from a notifier thread.
 */
public interface IPESynchronousListener {
}
