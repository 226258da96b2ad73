/*
 * Binds a disable element to the shared state-rule attributes, adding nothing.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import org.simpleframework.xml.Root;

@Root(name = "disable", strict = false)
public class DisableState extends AComponentStateSetting {
	
	public DisableState() {
		super();
	}
}
