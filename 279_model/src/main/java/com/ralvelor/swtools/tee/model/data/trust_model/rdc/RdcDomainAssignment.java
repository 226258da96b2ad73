/*
 * Links an RDC master to one domain id, read from a domain_assignment element whose lock and
 * domain_id children are written in that order. The domain id comes from XML. inputDomain is a
 * plain field with no XML mapping, set only through a constructor or the setter, and it defaults
 * to 0. isConfigurable reports whether a domain id is present, and equality covers both the domain
 * id and inputDomain.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.DomainId;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.IDomainId;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterAssignment;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "domain_assignment", strict = false)
@Order(elements = { "lock", "domain_id" })
public class RdcDomainAssignment extends MasterAssignment implements IDomainId {

    // Required in XML, but both constructors leave it null until reading fills it.
    @Element(name = "domain_id", required = true)
    @Nullable
    private DomainId domainId;

    private int inputDomain;

    public RdcDomainAssignment() {
        inputDomain = 0;
    }

    public RdcDomainAssignment(int inputDomain) {
        this.inputDomain = inputDomain;
    }

    @Override
    @Nullable
    public DomainId getDomainId() {
        return domainId;
    }

    /** @return true if a domain id is assigned */
    @Override
    public boolean isConfigurable() {
        if (domainId != null)
            return true;
        return false;
    }

    public void setInputDomain(int inputDomain) {
        this.inputDomain = inputDomain;
    }

    public int getInputDomain() {
        return inputDomain;
    }

    // inputDomain is left out of the hash but checked in equals; objects that are equal still hash
    // alike.
    @Override
    public int hashCode() {
        return super.hashCode() + Objects.hash(domainId);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (other == null)
            return false;
        if (!getClass().equals(other.getClass()))
            return false;
        if (!super.equals(other))
            return false;
        RdcDomainAssignment castOther = (RdcDomainAssignment)other;
        if (Objects.equals(domainId, castOther.domainId) && inputDomain == castOther.inputDomain)
            return true;
        return false;
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s]", RdcDomainAssignment.class.getSimpleName(), super.toString(), "domain_id",
                domainId);
    }
}
