/*
 * Binds a visible element to the shared state-rule attributes, adding nothing.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import org.simpleframework.xml.Root;

@Root(name = "visible", strict = false)
public class VisibleState extends AComponentStateSetting {
	
	public VisibleState() {
		super();
	}
}
