/*
 * Presents a processor record as a processor master-tool entry for one SDK. It takes its ID,
 * family and series from the record. It reads the frozen API version and the enabled tools from
 * attributes keyed by this SDK's ID. It parses the target products once, in the constructor.
 */
package com.ralvelor.swtools.provider.processors.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.api.IProcessorInfo;
import com.ralvelor.swtools.provider.processors.ISWToolsProcessorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class SWToolsProcessorInfo extends SWToolsBaseInfo<IProcessorInfo> implements ISWToolsProcessorInfo {
	Collection<@NonNull String> targetProducts;
	
	public SWToolsProcessorInfo(IProcessorInfo processorInfo, String sdkId, String sdkName, String version, String products) {
		super(processorInfo, sdkId, sdkName, version);
		// products must be non-null. An empty string gives an empty list, and "a,b" gives [a, b].
		// Entries are not trimmed, so "a, b" keeps " b". Trailing empty parts are dropped by
		// split, so "a," gives [a].
		targetProducts = products.isEmpty() ? CollectionsUtils.emptyList() : CollectionsUtils.unmodifiableList(Arrays.asList(products.split(",")));
	}

	@Override
	public @NonNull String getId() {
		return UtilsText.safeString(processorInfo.getName());
	}

	@Override
	public @NonNull String getSubDir() {
		assert false;
		return "";
	}

	@Override
	public @NonNull String getDefaultPartNumber() {
		assert false;
		return "";
	}

	@Override
	public @NonNull Collection<@NonNull String> getPartNumbers() {		
		return CollectionsUtils.emptyList();
	}

	/**
	 * The series comes from the record's subfamily.
	 */
	@Override
	public @NonNull String getSeries() {
		return UtilsText.safeString(processorInfo.getSubFamily());
	}

	@Override
	public @NonNull IProcessorInfo getProcessorInfo() {
		return processorInfo;
	}

	@Override
	public String toString() {
		// Name "P", SDK "S" and series "X" print as "P S/X: ".
		return processorInfo.getName() + " " + getSdkVersion() + '/' + getSeries() + ": ";
	}

	@Override
	public String getFamily() {
		return UtilsText.safeString(processorInfo.getFamily());
	}

	public @NonNull String getProducer() {
		assert false: "Should not be called";
		return "NXP";
	}

	@Override
	public @Nullable String getFrozenApiVersion() {
		// API version from attribute sdk.<sdkId>.redirect, null if not defined
		return processorInfo.getAttribute("sdk." + sdkId + ".redirect");		
	}

	@Override
	public @NonNull Collection<@NonNull String> getTargetProducts() { 
		return targetProducts; 
	}	
	
	/**
	 * Keeps keys of the form sdk.<sdkId>.tools.<tool> whose value parses as true, ignoring case,
	 * and returns the <tool> suffix. "sdk.S.tools.pins" = "TRUE" adds "pins", while a value of
	 * "yes" or null adds nothing.
	 */
	public @NonNull Collection<@NonNull String> getEnabledTools() {
		Collection<String> enabledTools = new ArrayList<>();
		String tool_key_prefix = "sdk." + sdkId + ".tools.";
		for (String key : processorInfo.getAttributeKeys()) {
			if (key.startsWith(tool_key_prefix)) {
				if (Boolean.parseBoolean(processorInfo.getAttribute(key))) {
					enabledTools.add(key.substring(tool_key_prefix.length()));
				}
			}
		}	
		return enabledTools;
	}
	
}
