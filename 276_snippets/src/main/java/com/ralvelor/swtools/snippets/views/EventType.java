package com.ralvelor.swtools.snippets.views;

/**
 * The values are distinct powers of two, so they can also be combined and tested as bit flags.
 */
public class EventType {
    /** Event type to notify for selection change. */
    public static final int TYPE_SELECTION = 1;
    /** Event type to notify for snippets change. */
    public static final int TYPE_CHANGE_CONTENT = 2;
    /** Event type to notify for configuration change. */
    public static final int TYPE_CHANGE_CONFIGURATION = 4;
    /** Event type to notify for editor change. */
    public static final int TYPE_CHANGE_EDITOR = 8;
}
