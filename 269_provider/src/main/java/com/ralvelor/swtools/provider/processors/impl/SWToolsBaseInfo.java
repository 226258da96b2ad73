/*
 * Holds one catalog record together with the SDK ID, SDK name and version it belongs to.
 * Subclasses reuse these fields and read per-SDK attributes of the record.
 */
package com.ralvelor.swtools.provider.processors.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.kex.api.IProcessorInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class SWToolsBaseInfo<T extends IProcessorInfo> {
	@NonNull
	T processorInfo;
	String sdkId;
	String sdkName;
	String version;

	public SWToolsBaseInfo(@NonNull T processorInfo, String sdkId, String sdkName, String version) {
		super();
		this.processorInfo = processorInfo;
		this.sdkId = sdkId;
		this.sdkName = sdkName;
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
	/**
	 * Returns the SDK ID, not the version field.
	 */
	public String getSdkVersion() {
		return sdkId;
	}
	public String getSdkName() {
		return sdkName;
	}	
	
	/**
	 * Collects the values of every attribute whose key starts with "sdk.<sdkId>.mexvariant."; with
	 * sdkId "S", the key "sdk.S.mexvariant.a" matches. A matching key whose value is null makes
	 * requireNonNull throw.
	 */
	Collection<String> getMexVariants() {
		Collection<String> mexVariants = new ArrayList<>();
		processorInfo.getAttributeKeys().stream().filter(k -> k.startsWith("sdk." + sdkId + ".mexvariant."))
		.map(k -> Objects.requireNonNull(processorInfo.getAttribute(k)))
		.forEach(mexVariant -> mexVariants.add(Objects.requireNonNull(mexVariant)));	
		return mexVariants;
	}	

}
