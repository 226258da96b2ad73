/*
 * Describes one RDC master read from an rdc_master element, holding its list of
 * RdcDomainAssignment entries and two optional attributes, input_domain and ambivalent. The
 * assignments sit inside a domain_assignments wrapper element. The list starts empty, so it stays
 * non-null when that element is absent. getDomainAssignments meets the generic master contract by
 * returning the stored list itself, so changes to the result change the master.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.AGenericRdcMaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "rdc_master", strict = false)
public class RdcMaster extends AGenericRdcMaster<RdcDomainAssignment> {

    @Path("domain_assignments")
    @ElementList(type = RdcDomainAssignment.class, required = false, inline = true)
    private List<RdcDomainAssignment> domainAssignments = new ArrayList<>();

    /**
     * Null when the attribute is absent; no default of 0 is applied, unlike the int field in
     * RdcDomainAssignment.
     */
    @Attribute(name = "input_domain", required = false)
    @Nullable
    private Integer inputDomain;

    @Attribute(name = "ambivalent", required = false)
    @Nullable
    private Boolean ambivalent;

    @Override
    public List<RdcDomainAssignment> getDomainAssignments() {
        return domainAssignments;
    }

    @Nullable
    public Integer getInputDomain() {
        return inputDomain;
    }

    /**
     * An absent attribute counts as false.
     */
    public boolean isAmbivalent() {
        if (ambivalent == null)
            return false;
        if (ambivalent)
            return true;
        return false;
    }

    /**
     * Adds only the assignment count to the parent hash; equal masters have equal lists and so
     * equal counts.
     */
    @Override
    public int hashCode() {
        return super.hashCode() + domainAssignments.size();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (other == null)
            return false;
        if (!getClass().equals(other.getClass()))
            return false;
        if (!super.equals(other))
            return false;
        RdcMaster castOther = (RdcMaster)other;
        if (Objects.equals(domainAssignments, castOther.domainAssignments)
                && Objects.equals(inputDomain, castOther.inputDomain)
                && Objects.equals(ambivalent, castOther.ambivalent))
            return true;
        return false;
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s]", RdcMaster.class.getSimpleName(), super.toString(),
                "input_domain", inputDomain, "domain_assignments", domainAssignments, "ambivalent", ambivalent);
    }
}
