/*
 * Adds two mutable slots to the empty executor: an SWT ModifyEvent and an event-type string,
 * written and read through plain accessors. Both start null, nothing here synchronizes them, and
 * all four callbacks stay no-ops.
 */
package com.ralvelor.swtools.common.utils.runtime;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.events.ModifyEvent;

public class DelayedActionExecutorAdapterExtended extends DelayedActionExecutorAdapter {
        
    /**
     * Package-private, so code in the same package can also read or write it without the
     * accessors.
     */
    @Nullable
    ModifyEvent modifyEvent;
    
    @Nullable
    String eventType;
    
    /**
     * The only event-type constant defined here. Nothing in this class compares eventType against
     * it.
     */
    public static final String MODIFY_EVENT = "Modify";
    
    public void setModifyEvent(ModifyEvent modifyEvent) {
        this.modifyEvent = modifyEvent;
    }
    
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
    
    public @Nullable ModifyEvent getModifyEvent() {
        return modifyEvent;
    }
    
    public @Nullable String getEventType() {
        return eventType;
    }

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
