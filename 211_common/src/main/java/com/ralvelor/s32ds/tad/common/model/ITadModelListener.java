/*
 * Callbacks fired as the debug session is created, suspended, resumed or terminated.
 */
package com.ralvelor.s32ds.tad.common.model;

public interface ITadModelListener {

    public void debuggerSuspended();

    public void debuggerTerminated();

    public void debuggerResumed();

    public void debuggerSessionCreated();

}
