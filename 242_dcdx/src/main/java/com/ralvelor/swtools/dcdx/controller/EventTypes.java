package com.ralvelor.swtools.dcdx.controller;

/**
 * Defines the types of events in {@link Controller} class.
 */
public class EventTypes {
    /**Describes all the event types. Can be used to fire event of all kinds.*/
    public static final int TYPES_ALL = -1;
    /**Describes that selection has been changed.*/
    public static final int TYPE_SELECTION = 1;
    /**Describes that setting has been changed.*/
    public static final int TYPE_CHANGE = 2;
    /**Describes that the profile has been changed.*/
    public static final int TYPE_PROFILE_SELECT = 4;
    /**Describes that an object has been modified.*/
    public static final int TYPE_MODIFY = 8;
}
