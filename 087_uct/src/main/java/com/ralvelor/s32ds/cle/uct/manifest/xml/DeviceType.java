package com.ralvelor.s32ds.cle.uct.manifest.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A device the SDK supports, with its cores.
 */
public class DeviceType extends IdentifiableType {

	protected List<CoreType> core;

	/**
	 * @return the live list of the device's cores, created empty on first use
	 */
	public List<CoreType> getCore() {
		if (core == null) {
			core = new ArrayList<CoreType>();
		}
		return core;
	}
}
