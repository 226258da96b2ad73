/*
 * Gives SDK viewers read access to a page's shared property map.
 */
package com.ralvelor.s32ds.cle.uct.ui.viewers;

import java.util.Map;

public interface ISDKPropertiesPage {
	public Map<String, Object> getProps();
}
