package com.ralvelor.s32ds.ext.orbit.cli;

/**
 * Exception that is thrown in cases errors occur during parsing of command line arguments.
 */
public class CliParseException extends Exception {

    /**
     * Message and cause both stay null.
     */
    public CliParseException() {

    }

    /**
     * Passing false for writableStackTrace skips capturing the stack trace; false for
     * enableSuppression makes addSuppressed a no-op.
     */
    public CliParseException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public CliParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public CliParseException(String message) {
        super(message);
    }

    public CliParseException(Throwable cause) {
        super(cause);
    }
}
