/*
 * Declares the minimum SW DB data format versions the Pins tool accepts. A single shared instance
 * reports these requirements and the tool id through the processor-filter interface.
 */
package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;

import java.util.ArrayList;
import java.util.List;

public class FilterProcessorForPinsTool implements IProcessorFilterForSwTools {

	
	/**
	 * Minimum major and minor format versions for each data kind, combined in pairs in the
	 * constructor. For example, package data needs at least 1.0.
	 */
	public static final int PACKAGE_MIN_FORMAT_VERSION_MAJOR = 1;
	public static final int PACKAGE_MIN_FORMAT_VERSION_MINOR = 0;

	public static final int REGISTERS_MIN_FORMAT_VERSION_MAJOR = 1;
	public static final int REGISTERS_MIN_FORMAT_VERSION_MINOR = 0;

	public static final int PRPHMODEL_MIN_FORMAT_VERSION_MAJOR = 1;
	public static final int PRPHMODEL_MIN_FORMAT_VERSION_MINOR = 0;

	public static final int PINSMODEL_MIN_FORMAT_VERSION_MAJOR = 1;
	public static final int PINSMODEL_MIN_FORMAT_VERSION_MINOR = 0;	

	/**
	 * Minimal version numbers of different data being passed from SW DB
	 */
	@NonNull
	private List<@NonNull Triplet<@NonNull String,@NonNull Integer,@NonNull Integer>> requirements;
	/**
	 * The constructor is private, so the static instance is the only object. Each requirement
	 * triplet holds a data kind name with its minimum major and minor version, all 1.0 here.
	 */
	private FilterProcessorForPinsTool() {
		requirements = new ArrayList<>();
		requirements.add(IProcessorFilterForSwTools.createRequirement("package",PACKAGE_MIN_FORMAT_VERSION_MAJOR,PACKAGE_MIN_FORMAT_VERSION_MINOR));
		requirements.add(IProcessorFilterForSwTools.createRequirement("registers",REGISTERS_MIN_FORMAT_VERSION_MAJOR,REGISTERS_MIN_FORMAT_VERSION_MINOR));
		requirements.add(IProcessorFilterForSwTools.createRequirement("pins_model",PINSMODEL_MIN_FORMAT_VERSION_MAJOR,PINSMODEL_MIN_FORMAT_VERSION_MINOR));
		requirements.add(IProcessorFilterForSwTools.createRequirement("peripherals_model",PRPHMODEL_MIN_FORMAT_VERSION_MAJOR,PRPHMODEL_MIN_FORMAT_VERSION_MINOR));
		
	}
	
	/** 
	 * Instance specifying requirements of the Pins tool on data from SW DB
	 */
	@NonNull
	public static final FilterProcessorForPinsTool instance = new FilterProcessorForPinsTool();
	
	@Override
	public List<@NonNull Triplet<@NonNull String, @NonNull Integer, @NonNull Integer>> getRequirements() {
		// Returns the list built in the constructor, in the order package, registers, pins_model,
		// peripherals_model.
		return requirements;
	}

	@Override
	public @NonNull String getToolId() {
		return "Pins";
	}

}
