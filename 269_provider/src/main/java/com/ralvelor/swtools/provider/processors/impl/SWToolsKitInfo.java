/*
 * Presents a kit record as a kit template. The kit name serves as the ID and builds the default
 * .mex path under kits for this SDK. The variants come from per-SDK mexvariant attributes, with
 * that path as the fallback.
 */
package com.ralvelor.swtools.provider.processors.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.api.IKitInfo;
import com.ralvelor.swtools.provider.processors.ISWToolsKitInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

public class SWToolsKitInfo extends SWToolsBaseInfo<IKitInfo> implements ISWToolsKitInfo {

	public SWToolsKitInfo(IKitInfo kitInfo, String sdkId, String sdkName, String version) {
		super(kitInfo, sdkId, sdkName, version);
	}	

	@Override
	public @NonNull String getId() {
		return UtilsText.safeString(processorInfo.getKitName());
	}

	@Override
	public @NonNull String getRelFileName() {
		// Kit "K1" and SDK "S" give kits/K1/S/K1.mex with a slash separator.
		return "kits" + File.separator + processorInfo.getKitName() + File.separator + sdkId + 
				File.separator + processorInfo.getKitName() + ".mex";
	}		
	
	/**
	 * When no variant attributes match, the result is a fixed-size list whose only entry is
	 * getRelFileName.
	 */
	public Collection<String> getTemplateVariants() {
		Collection<String> mexVariants = getMexVariants();
		if (mexVariants.isEmpty()) {
			mexVariants = Arrays.asList(getRelFileName());
		}
		return mexVariants;
	}	
	
	@Override
	public @NonNull IKitInfo getKitInfo() {
		return processorInfo;
	}

	/**
	 * Uses the record's general name rather than the kit name returned by getId.
	 */
	public @NonNull String getMasterToolName() {
		return UtilsText.safeString(processorInfo.getName());
	}

	@Override
	public String toString() {
		return "SWToolsKitInfo [processorInfo=" + processorInfo + ", sdkId=" + sdkId + ", sdkName=" + sdkName
				+ ", version=" + version + "]";
	}
	
	@Override
	public @NonNull TemplateType getTemplateType() {
		return TemplateType.ttKit;
	}	
}
