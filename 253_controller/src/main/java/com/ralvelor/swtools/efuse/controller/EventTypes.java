package com.ralvelor.swtools.efuse.controller;

/**
 *
 * This class defines all event types.
 */
public final class EventTypes {

    /** Manipulation of all event types can be handled by the listener. */
    public static final int TYPE_ALL = 0x1;

    /** Any event that will trigger the update of current page. */
    public static final int UPDATE_SCENE_STATE = 0x2;

    /** A listener will be notified when someone has changed a value and wants
     * to notify other listeners listening on this event. */
    public static final int CHANGE = 0x4;

    /** Creating of a layout. */
    public static final int CREATE_LAYOUT = 0x8;

    /** Refresh the layout. */
    public static final int REFRESH_UI = 0x10;

}
