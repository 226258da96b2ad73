/*
 * Declares a lookup of an inspector item by its symbol name.
 */
package com.ralvelor.swtools.core.service.api;

import com.ralvelor.swtools.core.service.inspector.TInspItem;

public interface IfindItemBySymbol {

	public TInspItem findItemBySymbol(final String name);

}
