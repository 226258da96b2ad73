/*
 * A runtime exception for expression handling that carries, besides its message and cause, the
 * class that raised it, a log severity, an ordered list of contexts, the failing function
 * invocation and the argument positions marked invalid. getLoggableMessage builds a report from
 * three parts in a fixed order: the description part opens with the class's simple name and "[",
 * the context part lists every context, and the footer closes the "]" and appends the cause's
 * message. log writes this report to the originating class's logger at the stored severity, and
 * getLocalizedMessage returns the same report.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExpressionException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	//Additional information
	private @NonNull List<@NonNull IContext> contexts = new LinkedList<>();
	/**
	 * Starts at INFO, so log uses INFO unless setSeverity is called first.
	 */
	private @NonNull Level severity = Level.INFO;
	
	//Main data
	private Class<?> originatorClass = null;
	private @Nullable FunctionInvocation function = null;
	/**
	 * Zero-based argument positions; being a set, adding one position twice has no effect, and
	 * only positions below the function's argument count show up in the report.
	 */
	private Set<Integer> invalidArguments = new HashSet<>();

	
	public boolean addContext(@NonNull IContext context) {
		// Contexts keep insertion order, which is the order formatContexts prints them in.
		return contexts.add(context);
	}
	public @NonNull List<@NonNull IContext> getContexts() {
		return contexts;
	}
	
	public @NonNull Level getSeverity() {
		return severity;
	}
	
	public void setSeverity(@NonNull Level severity) {
		this.severity = severity;
	}

	public Class<?> getOriginatorClass() {
		return originatorClass;
	}
	public void setFunction(FunctionInvocation function) {
		this.function = function;
	}
	public @Nullable FunctionInvocation getFunction() {
		return function;
	}
	public void addInvalidArgument(int position) {
		invalidArguments.add(position);
	}
	
	public ExpressionException(Class<?> originatorClass) {
	    super();
	    this.originatorClass = originatorClass;
	}

	public ExpressionException(@NonNull String             description,
							   Class<?>            originatorClass) {
	    super(description);
	    this.originatorClass = originatorClass;
	}

	public ExpressionException(@NonNull Throwable          innerException,
							   Class<?>            originatorClass) {
	    super(innerException);
	    this.originatorClass = originatorClass;
	}

	public ExpressionException(@NonNull String             description,
							   @Nullable Throwable            innerException,
							   Class<?>            originatorClass) {
	    super(description, innerException);
	    this.originatorClass = originatorClass;
	}

	public @NonNull String getLoggableMessage() {
		StringBuilder buffer = new StringBuilder();
		addCommonDescriptionPart(buffer);
		addCommonStackPart(buffer);
		addCommonFooter(buffer);
		return UtilsText.safeString(buffer.toString());
	}
	
	/**
	 * Closes the bracket opened by addCommonDescriptionPart, so the parts only pair up when called
	 * in the order getLoggableMessage uses.
	 */
	public void addCommonFooter(@NonNull StringBuilder buffer) {
		buffer.append("]");
		
		Throwable innerException = getCause();
		if (innerException != null) {
			buffer.append("\r\n").append("\r\n");
			buffer.append("Inner exception which caused the previous exception:").append("\r\n");
			// If the cause is itself an ExpressionException, its getLocalizedMessage returns its
			// whole loggable report, so reports nest.
			buffer.append(innerException.getLocalizedMessage());
		}
	}
	
	public void addCommonStackPart(@NonNull StringBuilder buffer) {
		buffer.append("Contexts");
		buffer.append(": ");
		buffer.append("\r\n");
		buffer.append(formatContexts());
		buffer.append("\r\n");
	}
		
	public @NonNull String formatContexts() {		
		// Contexts are separated by a blank line; with no contexts the joiner yields an empty
		// string, leaving only the "Contexts:" header and its line breaks.
		StringJoiner joiner = new StringJoiner("\r\n\r\n");
		for (IContext context: getContexts()) {
			joiner.add(context.getFormattedContext());
		}		

		return joiner.toString();
	}
	
	public void addCommonDescriptionPart(@NonNull StringBuilder buffer) {
		buffer.append(getClass().getSimpleName());
		buffer.append("[");
		buffer.append("\n");		
		buffer.append("Description");
		buffer.append(": ");
		// For the cause-only constructor Throwable sets the message from cause.toString(); for the
		// constructor without description it is null and prints as "null".
		buffer.append(getMessage());
		buffer.append("\n");
		buffer.append("Function");
		buffer.append(": ");
		FunctionInvocation functionLoc = getFunction();
		if (functionLoc != null) {
			// For example, a function named f with three arguments and position 1 marked invalid
			// renders as "f(valid, invalid, valid)"; a function with no arguments renders as
			// "f()".
			StringJoiner joiner = new StringJoiner(", ", functionLoc.getName() + "(" , ")");
			for (int argNum = 0; argNum < functionLoc.getArgNum(); ++argNum) {
				if (invalidArguments.contains(argNum)) {
					joiner.add("invalid");
				} else {
					joiner.add("valid");
				}
			}
			buffer.append(joiner.toString());
		} else {
			buffer.append("Unknown");
		}
		buffer.append("\n");
	}

	
	
    public void log() {
        Logger logger = LogManager.getLogger(getOriginatorClass());
        logger.log(getSeverity(), getLoggableMessage());
    }

    /**
     * Returns the result of calling the {@link #getLoggableMessage()} method.
     *
     * @return
     *     the loggable message of this exception.
     */
    @Override
    public @Nullable String getLocalizedMessage() {
        return getLoggableMessage();
    }
}
