/*
 * Processor record with no fields of its own beyond ProcessorBasedInfo; its toString reports name,
 * sub-family, family and version but leaves the attributes out.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.IProcessorInfo;

import java.util.Map;

/**
 * Implementation of {@link IProcessorInfo} interface.
 */
public class ProcessorInfo extends ProcessorBasedInfo implements IProcessorInfo {

	/**
	 * Initialization constructor.
	 */
	public ProcessorInfo(String name, String subFamily, String family, String version,
			@Nullable Map<String, String> attributes) {
		super(name, subFamily, family, version, attributes);
	}
	
	/**
	 * Package-level and replaces the stored map reference with the one passed in.
	 */
	void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	@Override
	public String toString() {
		return "ProcessorInfo [name=" + name + ", subFamily=" + subFamily + ", family=" + family + ", version="
				+ version + "]";
	}
}
