package com.ralvelor.swtools.clocks.ui.events;

/**
 * Static declarations of event types. At the moment these are just integer constants.
 */
public class EventTypes {
    /** All events / No specific event */
    public static final int TYPES_ALL = -1;

    /** Selection of an element within a domain, e.g. selecting an IP module within a power/frequency domain */
    public static final int TYPE_SELECTION = 1;
    /** A value/element changed */
    public static final int TYPE_CHANGE = 2;
    /** The view on a different power/frequency domain combination was selected */
    public static final int TYPE_ACTIVE_PATH_CHANGE = 4;
    /**
     * An element within a power/frequency domain was selected, e.g. a source or a module. This is a more specific
     * event than a SELECTION event is.
     */
    public static final int TYPE_ELEMENT_SELECTED = 8;
    /**
     * An element was added to the set of locked settings, or removed from it
     */
    public static final int TYPE_SETTING_LOCK_CHANGED = 16;
    /**
     * The main config window was selected.
     */
    public static final int TYPE_ACTIVE_CONFIG_SELECT = 32;
    /**
     * A profile was selected
     */
    public static final int TYPE_PROFILE_SELECT = 64;
    /**
     * The number of configurations has changed.
     */
    public static final int TYPE_CONFIG_NUM_CHANGED = 128;
    /** A static global config was changed, showing its value also on the FG */
    public static final int TYPE_FG_GLOBAL_CONFIG_ELEMENT_CHANGED = 256;
    /** The Clocks UI was closed */
    public static final int TYPE_CLOCKS_CLOSED = 512;
    /** A module was highlighted/selected */
    public static final int TYPE_MODULE_SELECTED = 1024;
    /** The Clocks UI was opened */
    public static final int TYPE_CLOCKS_OPENED = 2048;

}
