package com.ralvelor.s32ds.ext.rcp.jface;

/**
 * Validates the text a dialog is about to accept.
 */
public interface StringValidator extends ValueValidator<String> {
}
