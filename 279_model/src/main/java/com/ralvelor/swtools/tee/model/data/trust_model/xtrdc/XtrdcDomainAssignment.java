/*
 * Extends the generic master domain assignment with three optional bit-field parts for the process
 * ID, its mask and its enable, read and written by Simple XML. Each part stays null when its
 * element is missing from the XML. Equality compares the superclass state and then all three
 * parts, and the text form appends them under their XML names.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.xtrdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterDomainAssignment;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * XTRDC Domain Assignment part
 */
@Root(name = "domain_assignment", strict = false)
@Order(elements = { "lock", "enable", "id_input", "id_select", "id_bypass", "secure_attribute",
        "privileged_attribute", })
public class XtrdcDomainAssignment extends MasterDomainAssignment {

    @Element(name = "pid", required = false)
    @Nullable
    private Pid pid;

    @Element(name = "pid_mask", required = false)
    @Nullable
    private PidMask pidMask;

    @Element(name = "pid_enable", required = false)
    @Nullable
    private PidEnable pidEnable;

    public @Nullable Pid getPid() {
        return pid;
    }

    public @Nullable PidMask getPidMask() {
        return pidMask;
    }

    public @Nullable PidEnable getPidEnable() {
        return pidEnable;
    }

    @Override
    public int hashCode() {
        // Only pid is mixed into the superclass hash; pidMask and pidEnable are left out, and
        // since equals still requires them to match, equal objects keep equal hashes.
        return Objects.hash(pid) + super.hashCode();
    }

    @Override
    public boolean equals(final @Nullable Object other) {
        if (other == null)
            return false;
        // The class must match exactly, so an instance of any subclass never equals this one.
        if (!this.getClass().equals(other.getClass()))
            return false;
        if (!super.equals(other))
            return false;

        final XtrdcDomainAssignment castOther = (XtrdcDomainAssignment) other;
        if (!Objects.equals(this.pid, castOther.pid))
            return false;
        if (!Objects.equals(this.pidMask, castOther.pidMask))
            return false;
        if (!Objects.equals(this.pidEnable, castOther.pidEnable))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s]", XtrdcDomainAssignment.class.getSimpleName(),
                super.toString(), "pid", pid, "pid_mask", pidMask, "pid_enable", pidEnable);
    }
}
