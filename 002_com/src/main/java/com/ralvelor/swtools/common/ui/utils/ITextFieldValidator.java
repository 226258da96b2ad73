/*
 * Checks a field's text and reports the outcome as an Eclipse Status.
 */
package com.ralvelor.swtools.common.ui.utils;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.core.runtime.Status;

public interface ITextFieldValidator {

    @NonNull Status validate(final @NonNull String text);
}
