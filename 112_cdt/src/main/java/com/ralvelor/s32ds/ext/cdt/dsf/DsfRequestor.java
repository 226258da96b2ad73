package com.ralvelor.s32ds.ext.cdt.dsf;

import com.ralvelor.s32ds.ext.cdt.internal.dsf.CdtDsfActivator;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Abstract DSF requestor. This is an interface used to request data asynchronous from a host DSF session.
 * 
 * @param <B>
 *            Type of <code>DsfRequest</code> base parameter
 * @param <V>
 *            Type of <code>DsfRequest</code> base value to be sent in case of write request
 * @param <R>
 *            Type of <code>DsfRequestor</code> result data
 */
public abstract class DsfRequestor<B, V, R>
{
    /**
     * Requests reading of <code>DsfRequest</code> data from target. Method assume that given request is of type
     * <code>READ</code>.
     * 
     * @param request
     *            Read request object
     * @return Own handle of future response. It's created upon this method invocation and must be hardly in order to
     *         retrieve read data from the target.
     */
    public CompletableFuture<DsfResponse<B, R>> requestRead(final DsfRequest<B, ?> request)
    {
        // Checked before performRead so a wrong request type fails the caller directly instead of
        // through the future.
        if (request.type != DsfRequestType.READ)
        {
            throw new IllegalArgumentException("requestRead requires READ requst type");
        }

        CompletableFuture<DsfResponse<B, R>> result;
        try
        {
            result = performRead(request);
        }
        catch (@SuppressWarnings("unused") final DsfSessionInactiveException e)
        {
            // An inactive session is reported as a cancelled future rather than an exception, and
            // decorateLogError does not log cancellations.
            result = canceledFuture();
        }

        return decorateLogError(request, result);
    }

    /**
     * Requests write of <code>DsfRequest</code> value to target. Method assume that given request is of type
     * <code>WRITE</code>.
     * 
     * @param request
     *            Write request object
     * @return Own handle of future response. It's created upon this method invocation and must be hardly in order to
     *         retrieve read data from the target.
     */
    public CompletableFuture<DsfResponse<B, R>> requestWrite(final DsfRequest<B, V> request)
    {
        if (request.type != DsfRequestType.WRITE)
        {
            throw new IllegalArgumentException("requestWrite requires WRITE requst type.");
        }

        // Matches the rule on writeRequest, so performWrite implementations can rely on a non-null
        // value.
        if (request.value == null)
        {
            throw new IllegalArgumentException("requestWrite requires non null value.");
        }

        CompletableFuture<DsfResponse<B, R>> result;
        try
        {
            result = performWrite(request);
        }
        catch (@SuppressWarnings("unused") final DsfSessionInactiveException e)
        {
            result = canceledFuture();
        }

        return decorateLogError(request, result);
    }

    /**
     * Starts read asynchronous request from DSF session.
     * 
     * @param request
     *            Read request object
     * 
     * @return Own handle of future response. It's created upon this method invocation and must be hardly in order to
     *         retrieve read data from the target.
     * @throws DsfSessionInactiveException
     */
    protected abstract CompletableFuture<DsfResponse<B, R>> performRead(final DsfRequest<B, ?> request)
            throws DsfSessionInactiveException;

    /**
     * Starts write asynchronous request from DSF session.
     * 
     * @param request
     *            Write request object
     * 
     * @return Own handle of future response. It's created upon this method invocation and must be hardly in order to
     *         retrieve read data from the target.
     * @throws DsfSessionInactiveException
     */
    protected abstract CompletableFuture<DsfResponse<B, R>> performWrite(final DsfRequest<B, V> request)
            throws DsfSessionInactiveException;

    private CompletableFuture<DsfResponse<B, R>> canceledFuture()
    {
        final CompletableFuture<DsfResponse<B, R>> res = new CompletableFuture<>();
        // The argument has no effect for CompletableFuture; the future is complete and cancelled
        // once this returns.
        res.cancel(false);
        return res;
    }

    private CompletableFuture<DsfResponse<B, R>> decorateLogError(final DsfRequest<B, ?> request,
            final CompletableFuture<DsfResponse<B, R>> future)
    {
        // Every failure becomes a normally completed DsfResponse carrying the throwable, so
        // callers must check throwable rather than rely on exceptional completion. This is a new
        // stage: cancelling it does not cancel the future from performRead. An exception thrown in
        // this function, for example from handleError, still completes the returned future
        // exceptionally.
        return future.exceptionally(e -> new DsfResponse<>(request, e)).thenApply(t -> {
            Throwable throwable = t.throwable;
            if (throwable == null)
            {
                return t;
            }

            // Only one level of wrapping is removed.
            if (throwable instanceof CompletionException)
            {
                throwable = throwable.getCause();
            }

            if (!(throwable instanceof CancellationException))
            {
                // CoreException statuses are logged as they are and passed to the handleError
                // hook; other throwables are logged with the request base and type.
                if (throwable instanceof CoreException)
                {
                    final IStatus status = ((CoreException) throwable).getStatus();
                    CdtDsfActivator.getInstance().log(status);
                    handleError(request, status);
                }
                else
                {
                    CdtDsfActivator.getInstance().logError(
                            NLS.bind("DSF request error: {0} {1}", t.request.base, t.request.type.typeName), throwable);
                }
            }
            return t;
        });
    }

    /**
     * Hook called only for CoreException failures, after the status has been logged.
     */
    protected void handleError(final DsfRequest<B, ?> request, final IStatus status)
    {
        // Default implementation does nothing
    }

}
