/*
 * Checked exception that carries only a message and no cause.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core.exception;

public class ModularException extends Exception {

	public ModularException(String message) {
		super(message);
	}
}
