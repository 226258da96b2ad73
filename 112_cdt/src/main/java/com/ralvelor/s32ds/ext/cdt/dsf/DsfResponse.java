package com.ralvelor.s32ds.ext.cdt.dsf;

/**
 * Representation of DSF asynchronous response. Response object encapsulates a reference to initial request and its
 * DSF-specific response. Response instances are created via {@link DsfRequestor} class.
 *
 * @param <B>
 *            Type of base parameter from request class
 * @param <R>
 *            Type of response data
 *
 */
public class DsfResponse<B, R>
{
    public final DsfRequest<B, ?> request;
    public final R result;
    /**
     * Through the public constructors at most one of result and throwable is set; both stay null
     * for a request that finished with no data.
     */
    public final Throwable throwable;

    public DsfResponse(final DsfRequest<B, ?> request)
    {
        this(request, null, null);
    }

    public DsfResponse(final DsfRequest<B, ?> request, final R result)
    {
        this(request, result, null);
    }

    public DsfResponse(final DsfRequest<B, ?> request, final Throwable throwable)
    {
        this(request, null, throwable);
    }

    private DsfResponse(final DsfRequest<B, ?> request, final R result, final Throwable throwable)
    {
        this.request = request;
        this.result = result;
        this.throwable = throwable;
    }
}
