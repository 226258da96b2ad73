/*
 * Abstract base for info objects that add a family and sub-family to what BaseInfo holds; the
 * constructor passes name, version and attributes up and keeps the other two for the getters.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.IProcessorBasedInfo;

import java.util.Map;

public abstract class ProcessorBasedInfo extends BaseInfo implements IProcessorBasedInfo {

	String subFamily;
	String family;

	/**
	 * Initialization constructor.
	 */
	public ProcessorBasedInfo(String name, String subFamily, String family, String version,
			@Nullable Map<String, String> attributes) {
		super(name, version, attributes);
		this.subFamily = subFamily;
		this.family = family;
	}

	@Override
	public String getSubFamily() {
		return subFamily;
	}

	@Override
	public String getFamily() {
		return family;
	}
}
