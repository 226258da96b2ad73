package com.ralvelor.swtools.tee.controller;

/**
 * Contains list of event type constants.
 */
public final class EventTypes
{
    /**
     * Negative, so it cannot collide with the positive event type constants below.
     */
    public static final int TYPE_ALL = -1;
    
    public static final int CHANGE = 1;
    
    public static final int SETTING_CHANGE = 2;
    
    
    private EventTypes()
    {
        // no public constructor
    }
}
