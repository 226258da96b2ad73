package com.ralvelor.swtools.core;

import org.jdom.Element;

/**
 * One component ID entry of a configuration bool list.
 */
class ComponentConfiguration {
	public int			compID;

	/**
	 * Loads the component ID from the child element {@code ItemId<index>} of the given bool list element.
	 * 
	 * @param elementState - parent JDOM element ( elementState.getName() = BoolList_[NAME] ).
     * @param index  - index of the item to be loaded.
	 */
	public ComponentConfiguration(Element elementState, int index) {
		if(elementState != null) {
			// The child name is ItemId plus the index, e.g. index 3 reads "ItemId3".
			final String s = elementState.getChildTextTrim(CommonStrings.KWD_ITEM_ID + String.valueOf(index));
		
			// A missing child leaves compID at 0. Non-numeric text throws NumberFormatException.
			if(s != null) {
				this.compID = Integer.parseInt(s);
			}
		}
	}

	public ComponentConfiguration(int compID) {
		this.compID = compID;
	}
}
