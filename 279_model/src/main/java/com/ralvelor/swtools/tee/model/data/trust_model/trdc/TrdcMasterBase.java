/*
 * Models a TRDC master as a generic RDC master plus an optional input domain index, read from the
 * input_domain XML attribute. That index takes part in equality and hashing alongside the base
 * class fields.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.trdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.AGenericRdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterSecurityAssignment;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

public abstract class TrdcMasterBase<T extends MasterSecurityAssignment> extends AGenericRdcMaster<T> {

    /**
     * The input index inside a TRDC. If it is not present, it means this is a global index.
     */
    @Attribute(name = "input_domain", required = false)
    protected @Nullable Integer inputDomain;

    public TrdcMasterBase() {
        // do nothing
    }

    public @Nullable Integer getInputDomain() {
        return inputDomain;
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the index, so two masters differing only in inputDomain
        // usually hash differently; a null index hashes to a fixed value.
        return 31 * super.hashCode() + Objects.hash(inputDomain);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        // Base fields are compared first, so any difference there rejects the object before the
        // class check.
        if (!super.equals(obj))
            return false;
        // The exact class match makes two different subclasses unequal even when their fields
        // match.
        if ((obj == null) || (getClass() != obj.getClass()))
            return false;
        TrdcMasterBase<?> other = (TrdcMasterBase<?>) obj;
        return Objects.equals(inputDomain, other.inputDomain);
    }

}
