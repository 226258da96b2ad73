/*
 * Signal reference bound to one fixed id: both signal getters return that id whatever peripheral
 * is passed, and the dependency type is PeripheralUnifiedSignal.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

@NonNullByDefault
public class UnifiedSignalRef implements ISignalReference {

	private String id;

	public UnifiedSignalRef(String id) {
		this.id = id;
	}

	@Override
	public String getSignalId(String peripheral) {
		return id;
	}

	@Override
	public String getSignal() {
		return id;
	}

	@Override
	public String getDependencyType() {
		return "PeripheralUnifiedSignal";
	}

}
