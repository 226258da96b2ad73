package com.ralvelor.s32ds.ext.emf.clt;

/** Class of exceptions that the {@link CltEmfControlFlowListener} can throw.
 * 
 *
 */
public class CltEmfControlFlowException
        extends Exception
{
    /**
     * CltEmfRunner.run catches this from any listener hook, logs only getMessage() and returns
     * exit code 1. Give a message, because the cause is not logged there.
     */
    public CltEmfControlFlowException()
    {
        super();
    }

    /**
     * @param message
     * @param cause
     * @param enableSuppression
     * @param writableStackTrace
     */
    public CltEmfControlFlowException(
            String message,
            Throwable cause,
            boolean enableSuppression,
            boolean writableStackTrace)
    {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * @param message
     * @param cause
     */
    public CltEmfControlFlowException(
            String message,
            Throwable cause)
    {
        super(message, cause);
    }

    /**
     * @param message
     */
    public CltEmfControlFlowException(
            String message)
    {
        super(message);
    }

    /**
     * @param cause
     */
    public CltEmfControlFlowException(
            Throwable cause)
    {
        super(cause);
    }

}
