package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Exception thrown when loading of the processor database failed.
 */
public class DatabaseLoadingException extends Exception {

	private static final long serialVersionUID = 644646880249542412L;

	/**
	 * Basic constructor with message.
	 *
	 * @param errMsg	Error message.
	 */
	protected DatabaseLoadingException(@NonNull String errMsg) {
		// Only classes of this package, such as DatabaseXmlLoader, or subclasses can construct
		// this.
		super(errMsg);
	}
}
