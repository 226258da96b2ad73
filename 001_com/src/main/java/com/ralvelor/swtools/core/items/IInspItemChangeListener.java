package com.ralvelor.swtools.core.items;

import java.util.EventListener;

/**
 * InspItemChangeListener is a listener interface for receiving notification about
 * inspector item change event like new item or item deletion
 */
public interface IInspItemChangeListener extends EventListener {
    /**
     * Change type - new item
     */
    public static final int EVENT_NEW_ITEM = 1;
    /**
     * Change type - some item was removed
     */
    public static final int EVENT_DELETE_ITEM = 2;
	/**
	 * Change type - item updated
	 */
    public static final int EVENT_UPDATE_ITEM = 8;
    
	/**
	 * Method called by event dispatcher when any change occurs in inspector
	 * @param eventType event type
	 * @param item changed item
	 * @param param event parameter for additional information
	 */
    void itemChanged(int eventType, InspItem item, Object param);
}
