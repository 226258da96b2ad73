package com.ralvelor.s32ds.ext.cdt.dsf;

import java.util.Objects;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * Representation of a DSF single asynchronous request.
 *
 * @param <B>
 *            Base type (initial data needed to perform the original request)
 * @param <V>
 *            Type of value send to the target (usually an integral type) in case of write request. <code>null</code> for
 *            read request.
 */
public class DsfRequest<B, V>
{
    /**
     * Creates a read request. Value property must be <code>null</code>.
     *
     * @param session
     *            DSF session to which this request refers, must not be <code>null</code>
     * @param idmContext
     *            DSF data model context to which this request refers, must not be <code>null</code>
     * @param base
     *            base information about request object, usually memory address, used to identify request, must not be
     *            <code>null</code>
     * @return read request object
     */
    public static <B> DsfRequest<B, ?> readRequest(final DsfSession session, final IDMContext idmContext, final B base)
    {
        // Reads carry no value, so V is fixed to Object and value to null; requestRead checks only
        // the READ type.
        return new DsfRequest<B, Object>(DsfRequestType.READ, session, idmContext, base, null);
    }

    /**
     * Creates a write request. Value property must not be <code>null</code>.
     *
     * @param session
     *            DSF session to which this request refers, must not be <code>null</code>
     * @param idmContext
     *            DSF data model context to which this request refers, must not be <code>null</code>
     * @param base
     *            base information about request object, usually memory address, used to identify request, must not be
     *            <code>null</code>
     * @param <B>
     *            B type of base object
     * @param <V>
     *            V type of value object
     * @return write request object
     */
    public static <B, V> DsfRequest<B, V> writeRequest(final DsfSession session, final IDMContext idmContext,
            final B base, final V value)
    {
        return new DsfRequest<>(DsfRequestType.WRITE, session, idmContext, base, value);
    }

    public final DsfRequestType type;
    public final DsfSession session;
    public final IDMContext idmContext;
    public final B base;
    public final V value;

    /**
     * No argument is checked here; the non-null rules stated on the factories are not enforced by
     * this constructor.
     */
    public DsfRequest(final DsfRequestType type, final DsfSession session, final IDMContext idmContext, final B base,
            final V value)
    {
        this.type = type;
        this.session = session;
        this.idmContext = idmContext;
        this.base = base;
        this.value = value;
    }

    @Override
    public int hashCode()
    {
        // Uses the same four fields as equals; idmContext is left out of both, so requests
        // differing only in context are equal and hash alike.
        return Objects.hash(this.base, this.session, this.type, this.value);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if (!(obj instanceof DsfRequest<?, ?>))
        {
            return false;
        }
        else
        {
            final DsfRequest<?, ?> other = (DsfRequest<?, ?>) obj;
            // type is compared by identity, which is sound for enum constants.
            return Objects.equals(this.base, other.base) && Objects.equals(this.session, other.session)
                    && this.type == other.type && Objects.equals(this.value, other.value);
        }
    }

    @Override
    public String toString()
    {
        return "DsfRequest [type=" + this.type + ", base=" + this.base + ", value=" + this.value + ", session="
                + this.session + ", idmContext=" + this.idmContext + "]";
    }
}
