package com.ralvelor.swtools.tee.model.data.trust_model.xrdc2;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.DomainId;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.IDomainId;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterSecurityAssignment;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The domain assignment is the information on how a master is assigned to a domain.
 *
 */
@Root(name = "domain_assignment", strict = false)
@Order(elements = { "match_input", "mask_input", "lock", "enable", "secure_attribute", "privileged_attribute", "domain_id",
        "stream_id" })
public class Xrdc2DomainAssignment extends MasterSecurityAssignment implements IDomainId {

    /**
     * Specifies the bit that represents each MRC_INPUT. (Bit positions without an MRC_INPUT are street and ignored by
     * software.)
     */
    @Element(name = "match_input", required = false)
    private @Nullable MatchInput matchInput;

    /**
     * Specifies the mask of MATCH_INPUT. De-activated bits are represented by '1' in this register.
     */
    @Element(name = "mask_input", required = false)
    private @Nullable MaskInput maskInput;

    /**
     * Identifies the domain to which the master is assigned.
     */
    @Element(name = "domain_id", required = true)
    private @Nullable DomainId domainId;

    /**
     * If set, the domain ID differs with different transactions used by the same master.
     */
    @Element(name = "stream_id", required = false)
    private @Nullable StreamId streamId;

    // A newly built instance has every field null, including domainId, until values are read from
    // XML.
    public Xrdc2DomainAssignment() {
    }

    public @Nullable MatchInput getMatchInput() {
        return matchInput;
    }

    public @Nullable MaskInput getMaskInput() {
        return maskInput;
    }

    // Can return null even though domain_id is a required element, for example on a newly built
    // instance.
    @Override
    public @Nullable DomainId getDomainId() {
        return domainId;
    }

    public @Nullable StreamId getStreamId() {
        return streamId;
    }

    @Override
    public int hashCode() {
        // Hashes only domainId and streamId. Equal objects still hash alike, because equals
        // compares these too; assignments that differ only in match or mask input hash alike.
        return super.hashCode() + Objects.hash(domainId, streamId);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (other == null) {
            return false;
        }
        // Classes must match exactly, so a subclass never equals this class.
        if (!this.getClass().equals(other.getClass())) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }
        final Xrdc2DomainAssignment castOther = (Xrdc2DomainAssignment) other;
        // Compares matchInput and maskInput, which hashCode leaves out. Both may be null, and two
        // nulls compare equal.
        if (!Objects.equals(matchInput, castOther.matchInput)) {
            return false;
        }
        if (!Objects.equals(maskInput, castOther.maskInput)) {
            return false;
        }
        if (!Objects.equals(domainId, castOther.domainId)) {
            return false;
        }
        if (!Objects.equals(streamId, castOther.streamId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Labels use the XML element names.
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s, %s=%s]", Xrdc2DomainAssignment.class.getSimpleName(), super.toString(), "match_input", matchInput, "mask_input", maskInput,
                "domain_id", domainId, "stream_id", streamId);
    }
}
