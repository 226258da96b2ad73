package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;
import java.util.Iterator;

/**
 * a value validation issue has a message {@link #message} and a
 * {@link #severity}
 *
 */
public class ValueValidationIssue {

	private ValueValidationSeverity severity;
	private @NonNull String message;


	public enum ValueValidationSeverity {
		ERROR,
		WARNING_HINT,
		OK_DETAIL,
		;
	}

	public ValueValidationIssue(ValueValidationSeverity severity, @NonNull String message) {
		this.severity = severity;
		this.message = message;
	}

	/**
	 * this is a convenience constructor to construct a validation issue with an
	 * ERROR {@link #severity}
	 *
	 * @param errorMessage
	 */
	public ValueValidationIssue(@NonNull String errorMessage) {
		// This is a shortcut for the common case, and the severity is always ERROR.
		this.severity = ValueValidationSeverity.ERROR;
		this.message = errorMessage;
	}

	/**
	 * @return {@link #severity}
	 */
	public ValueValidationSeverity getSeverity() {
		return severity;
	}

	/**
	 * @return {@link #message}
	 */
	public @NonNull String getMessage() {
		return message;
	}

	/**
	 * @return true if any of the given issues has an error severity level
	 */
	public static boolean containsError(Collection<ValueValidationIssue> validationIssues) {
		// Only ERROR counts here; warnings and details do not. An empty collection gives false.
		for (ValueValidationIssue issue : validationIssues)
			if (issue.severity == ValueValidationSeverity.ERROR)
				return true;
		return false;
	}

	/**
	 * Option flag marking the given value as already OK.
	 */
	public static final int OPTION_IS_VALUE_OK_MASK = 1;
}
