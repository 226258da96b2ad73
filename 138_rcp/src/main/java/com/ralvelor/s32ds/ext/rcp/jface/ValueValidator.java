package com.ralvelor.s32ds.ext.rcp.jface;

import org.eclipse.core.runtime.IStatus;

/**
 * Validates the value a dialog is about to accept.
 */
public interface ValueValidator<T> {

	/**
	 * @return an OK status to accept the value, otherwise the reason to refuse or warn about it
	 */
	IStatus validate(T value);
}
