/*
 * Binds a trdc_master element to TrdcMasterBase with TRDC domain assignments, reads them from the
 * domain_assignments wrapper and serves them through getDomainAssignments. Equality, hashing and
 * text output add the assignment list to what the base class compares.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.trdc;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * TRDC Master
 */
@Root(name = "trdc_master", strict = false)
public class TrdcMaster extends TrdcMasterBase<TrdcDomainAssignment> {

    /**
     * Entries sit inline under a domain_assignments wrapper element; the list starts empty, not
     * null.
     */
    @Path("domain_assignments")
    @ElementList(type = TrdcDomainAssignment.class, required = false, inline = true)
    private List<TrdcDomainAssignment> domainAssignments = new ArrayList<>();

    /**
     * Simple XML builds the master through this constructor and then injects the fields.
     */
    public TrdcMaster() {
        // do nothing
    }

    /**
     * Returns the live list, so caller changes alter this master's equals and hashCode.
     */
    @Override
    public List<TrdcDomainAssignment> getDomainAssignments() {
        return domainAssignments;
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the list in a one-element array, so its part is 31 plus the list
        // hash, added to 31 times the base hash.
        return 31 * super.hashCode() + Objects.hash(domainAssignments);
    }

    @Override
    public boolean equals(final @Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!super.equals(other)) {
            return false;
        }
        assert other != null;
        final TrdcMaster castOther = (TrdcMaster) other;
        // The lists are compared element by element, in order.
        return Objects.equals(this.domainAssignments, castOther.domainAssignments);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, domain_assignments=%s]", TrdcMaster.class.getSimpleName(), super.toString(),
                domainAssignments);
    }
}
