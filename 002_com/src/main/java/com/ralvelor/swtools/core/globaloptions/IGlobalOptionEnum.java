package com.ralvelor.swtools.core.globaloptions;

import java.util.List;

/**
 * Enumeration global option, the user can select only one of its items at a time. Value of the option is ID of the
 * selected item.
 */
public interface IGlobalOptionEnum extends IGlobalOption<String> {

	/**
	 * @return items of the enumeration
	 */
	List<IGlobalOptionEnumItem> getItems();

	/**
	 * Set value by its display label
	 *
	 * @param itemLabel Label of the value to set
	 */
	void setValueWithLabel(String itemLabel);
}
