package com.ralvelor.s32ds.ext.rcp.jface;

import org.eclipse.core.runtime.IStatus;

/**
 * Validates the key and value a dialog is about to accept.
 */
public interface KeyValueValidator<K, V> {

	/**
	 * @return an OK status to accept the pair, otherwise the reason to refuse or warn about it
	 */
	IStatus validate(K key, V value);
}
