package com.ralvelor.swtools.common.utils.errors;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Common Processor Expert marker constants.
 */
public interface IProcessorExpertMarker {

	/**
	 * Default marker type used by the shorter reportCommonProblem overload.
	 */
	@NonNull
	String MARKER_ID = "com.processorexpert.errors.audit"; //$NON-NLS-1$

	@NonNull
	String MARKER_ID_BUILD = MARKER_ID+".build";
	
	// UI problem violation type constant
	/** Marker key for violation */
	@NonNull
	String VIOLATION = "violation"; //$NON-NLS-1$
	
	/** Marker key for key (defining a concrete problem) */
	@NonNull
	String KEY = "key"; //$NON-NLS-1$

	/** Marker key for external location */
	@NonNull
	String MARKER_EXTERNAL_LOCATION = "problem.externalLocation"; //$NON-NLS-1$
	
	/** Marker key for component id */
	@NonNull
	String MARKER_COMPONENT_ID = "problem.componentID"; //$NON-NLS-1$
	
	/** Marker key for property id */
	@NonNull
	String MARKER_PROPERTY_ID = "problem.propertyID"; //$NON-NLS-1$
	
}
