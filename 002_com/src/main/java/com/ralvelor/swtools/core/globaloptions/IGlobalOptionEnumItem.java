package com.ralvelor.swtools.core.globaloptions;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Item of the enumeration global option.
 */
public interface IGlobalOptionEnumItem {

	/**
	 * @return ID of the item
	 */
	String getId();

	/**
	 * @return label (caption) of the item
	 */
	String getLabel();

	/**
	 * @return tooltip for the item, <code>null</code> if none
	 */
	@Nullable
	String getDescription();
}
