package com.ralvelor.s32ds.rcp.license.core;

/**
 * A license could not be read, activated or returned.
 */
public class LicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
