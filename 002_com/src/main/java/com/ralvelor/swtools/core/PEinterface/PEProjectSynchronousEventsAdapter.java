package com.ralvelor.swtools.core.PEinterface;

/**
 * Adapter of the project events listener that is notified synchronously, i.e. from the thread that fires the event.
 */
public class PEProjectSynchronousEventsAdapter extends PEProjectEventsAdapter implements IPESynchronousListener {
}
