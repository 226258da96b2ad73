/*
 * An expression exception raised at WARNING severity, because every constructor passes its
 * arguments to the base class and then sets that level. When it is logged, the message is built
 * from the base description, stack and footer parts. The first "$this" token in that message is
 * then replaced with the current value from the first recorded context.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeripheralExpressionException extends ExpressionException {

	private static final long serialVersionUID = 1L;
	private static final String DOLLAR_THIS = "$this";

	public PeripheralExpressionException(final Class<?> originatorClass) {
		super(originatorClass);
		setSeverity(Level.WARNING);
	}

    public PeripheralExpressionException(final String description, Class<?> originatorClass) {
        super(description, originatorClass);
        setSeverity(Level.WARNING);
    }

	public PeripheralExpressionException(final Throwable innerException, Class<?> originatorClass) {
		super(innerException, originatorClass);
		setSeverity(Level.WARNING);
	}

	public PeripheralExpressionException(final String description, final @Nullable Throwable innerException, Class<?> originatorClass) {
		super(description, innerException, originatorClass);
        setSeverity(Level.WARNING);
	}

    /**
     * Only the first occurrence is replaced, and only the first context is read; with no contexts
     * the message comes back unchanged.
     */
    public String replaceDollarThisWithCurrentValue(String messageBefore) {
	    if (!getContexts().isEmpty()) {
            // For example, "invalid $this" with a current value of 5 becomes "invalid $this: 5".
            IContext context = getContexts().get(0);
            // "$this" is matched literally, not as a regular expression
            return messageBefore.replaceFirst(Pattern.quote(DOLLAR_THIS), Matcher.quoteReplacement(DOLLAR_THIS + ": "
                                                                    + context.getSettingValue(DOLLAR_THIS)));
        }
	    return messageBefore;
    }

	public @NonNull String getLoggableMessage() {
		final StringBuilder buffer = new StringBuilder();
		addCommonDescriptionPart(buffer);
		addCommonStackPart(buffer);
		addCommonFooter(buffer);

		final String message = UtilsText.safeString(buffer.toString());

		// Substitution runs after the text passes through UtilsText.safeString.
		return replaceDollarThisWithCurrentValue(message);
	}
}
