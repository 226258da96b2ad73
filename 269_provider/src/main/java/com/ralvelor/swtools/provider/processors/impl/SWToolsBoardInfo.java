/*
 * Presents a board record as a board template. The record's board name serves as the ID and builds
 * the default .mex path for this SDK. The template variants come from per-SDK attributes and fall
 * back to that path when none are defined.
 */
package com.ralvelor.swtools.provider.processors.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.api.IBoardInfo;
import com.ralvelor.swtools.provider.processors.ISWToolsBoardInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

public class SWToolsBoardInfo extends SWToolsBaseInfo<IBoardInfo> implements ISWToolsBoardInfo {

	public SWToolsBoardInfo(IBoardInfo processorInfo, String sdkId, String sdkName, String version) {
		super(processorInfo, sdkId, sdkName, version);
	}	

	@Override
	public @NonNull String getId() {
		return UtilsText.safeString(processorInfo.getBoardName());
	}

	@Override
	public @NonNull String getRelFileName() {
		// Builds the path with the platform separator; board "B1" and SDK "S" give
		// boards/B1/S/B1.mex on Unix.
		return "boards" + File.separator + processorInfo.getBoardName() + File.separator + sdkId + 
			File.separator + processorInfo.getBoardName() + ".mex";
	}	
	
	/**
	 * With no mexvariant attributes for this SDK, the result is a one-element, fixed-size list
	 * holding getRelFileName, so callers cannot add to it.
	 */
	public Collection<String> getTemplateVariants() {
		Collection<String> mexVariants = getMexVariants();
		if (mexVariants.isEmpty()) {
			mexVariants = Arrays.asList(getRelFileName());
		}
		return mexVariants;
	}		

	@Override
	public @NonNull IBoardInfo getBoardInfo() {
		return processorInfo;
	}	
	
	/**
	 * Uses the record's general name, not the board name that getId uses.
	 */
	public @NonNull String getMasterToolName() {
		return UtilsText.safeString(processorInfo.getName());
	}

	@Override
	public String toString() {
		return "SWToolsBoardInfo [processorInfo=" + processorInfo + ", sdkId=" + sdkId + ", sdkName=" + sdkName
				+ ", version=" + version + "]";
	}
	
	@Override
	public @NonNull TemplateType getTemplateType() {
		return TemplateType.ttBoard;
	}	
}
