package com.ralvelor.swtools.ui.inspector.ui;

import java.util.EventListener;

/**
 * Listener responsible to modify items / buttons enabled when property changes
 * 
 */
public interface IInspectorPropertyDirtyListener extends EventListener {

    /**
     * @param dirty - whether the current editing session is considered dirty
     */
    void markDirty(boolean dirty);
}
