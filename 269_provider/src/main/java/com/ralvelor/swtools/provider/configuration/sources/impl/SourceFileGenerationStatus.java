package com.ralvelor.swtools.provider.configuration.sources.impl;

import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;

/**
 * Simple class implementing the ISourceFileGenerationStatus interface
 * 
 */
public class SourceFileGenerationStatus implements ISourceFileGenerationStatus {
	
	/**
     * Shared instance of status for all sources generated or updated by a
     * fragment (if nothing failed, was not required,...)
     */
    public static final ISourceFileGenerationStatus OK_STATUS = new SourceFileGenerationStatus(
            GenerationStatus.OK, "");

	/**
	 * the status of the generation
	 */
	private final GenerationStatus status;
	
	/**
	 * the status message
	 */
	private final String message;

	/**
	 * The SourceFileGenerationStatus class constructor.
	 * 
	 * @param status : the status
	 * @param message : message associated with provided status
	 */
	public SourceFileGenerationStatus(GenerationStatus status, String message) {
		// Neither argument is checked for null; OK_STATUS relies on an empty message meaning there
		// is nothing to report.
		this.status = status;
		this.message = message;
	}

	@Override
	public GenerationStatus getStatus() {
		return status;
	}

	@Override
	public String getMessage() {
		return message;
	}

}
