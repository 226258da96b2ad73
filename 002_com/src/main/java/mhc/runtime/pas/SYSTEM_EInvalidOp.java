package mhc.runtime.pas;

/**
 * Exception class reported if invalid operations are executed by the SYSTEM
 * routines like Round and Trunc.
 */
public class SYSTEM_EInvalidOp extends RuntimeException {

    /**
     * A fixed serial version keeps serialized instances readable between compilations.
     */
    private static final long   serialVersionUID = 1022970250970263508L;

}
