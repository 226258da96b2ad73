/*
 * Checked exception signalling that a resource was not found, with or without a message.
 */
package com.ralvelor.swtools.mem.validation.jobs;

public class ResourceNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResourceNotFoundException(String errorMessage) {
		super(errorMessage);
	}

	public ResourceNotFoundException() {
		super();
	}
}
