package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.core.items.InspItem;

/**
 * Interface for inspector panel item
 */
interface IInspectorPanel {

    /**
     * Notifies panel that tree focus has changed
     * 
     * @param focused
     */
    void treeFocusChanged(Object focused);

    /**
     * Points to a particular property item. If item is in a folder, we need to scroll and/or select appropriate subpanel.
     * 
     * @param item
     *            part, to show
     * @return whether the item was shown
     */
    public boolean showPropertyInTree(InspItem item);

    /**
     * The interface is package-private, so only types in this package can implement it.
     */
    void layout();

    /**
     * true shows the navigation part, false hides it.
     */
    void setNavigationVisible(boolean visible);

}
