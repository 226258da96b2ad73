/*
 * Maps the process_identifier XML element onto a lock, inherited from ElementWithLock, plus three
 * bit-field parts tsm, sp4sm and pid, all read and written through Simple XML annotations. The
 * root is non-strict, so unknown children are skipped when reading, and @Order fixes the order in
 * which elements are written. Equality, hash code and text form each extend the superclass result
 * with the same three parts.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.xtrdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithLock;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * XTRDC Process Identifier part
 */
@Root(name = "process_identifier", strict = false)
@Order(elements = { "lock", "tsm", "sp4sm", "pid", })
public class ProcessIdentifier extends ElementWithLock {

    // Each of the three parts is marked required, so Simple XML rejects a process_identifier
    // element that lacks it, though the field is still typed nullable.
    @Element(name = "tsm", required = true)
    @Nullable
    private Tsm tsm;
    @Element(name = "sp4sm", required = true)
    @Nullable
    private Sp4sm sp4sm;
    @Element(name = "pid", required = true)
    @Nullable
    private Pid pid;

    public @Nullable Tsm getTsm() {
        return tsm;
    }

    public @Nullable Sp4sm getSp4sm() {
        return sp4sm;
    }

    public @Nullable Pid getPid() {
        return pid;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hash(pid, sp4sm, tsm);
        return result;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // The class is checked only after super.equals, and it must match exactly, so an instance
        // of any subclass never equals this one.
        if (obj != null && getClass() != obj.getClass())
            return false;
        final ProcessIdentifier other = (ProcessIdentifier) obj;
        assert other != null;
        return Objects.equals(pid, other.pid) && Objects.equals(sp4sm, other.sp4sm)
                && Objects.equals(tsm, other.tsm);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s]", ProcessIdentifier.class.getSimpleName(), super.toString(),
                "tsm", tsm, "sp4sm", sp4sm, "pid", pid);
    }
}
