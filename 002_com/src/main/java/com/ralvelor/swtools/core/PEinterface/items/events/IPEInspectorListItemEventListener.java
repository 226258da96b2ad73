package com.ralvelor.swtools.core.PEinterface.items.events;

import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;

/**
 * Listener to changes of a list item, registered by
 * {@link IPEInspectorListItem#addItemChangedListener(IPEInspectorListItemEventListener)}.
 */
public interface IPEInspectorListItemEventListener {

	/**
	 * Informs that the list item has changed.
	 *
	 * @param item the list item
	 */
	void itemChanged(IPEInspectorListItem item);

	/**
	 * Informs that a child item was added to the list.
	 *
	 * @param listItem the list item
	 * @param newChildItem the added child item
	 */
	void childAdded(IPEInspectorListItem listItem, IPEInspectorItem newChildItem);

	/**
	 * Informs that a child item was removed from the list.
	 *
	 * @param item the list item
	 */
	void childRemoved(IPEInspectorListItem item);
}
