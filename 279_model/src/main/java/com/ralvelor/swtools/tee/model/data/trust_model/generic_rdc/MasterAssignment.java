/*
 * Extends the lockable element with an optional mda_descriptors_max attribute and reports itself
 * configurable. Equality demands the exact same runtime class, then the base class's equality,
 * then the same maximum. It heads the chain that MasterSecurityAssignment and
 * MasterDomainAssignment extend.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithLock;

import org.simpleframework.xml.Attribute;

/**
 * Lockable master assignment with a maximum number of MDA descriptors
 *
 */
public class MasterAssignment extends ElementWithLock {

    /**
     * When the attribute is absent from the XML, the initializer's value 1 stays.
     */
    @Attribute(name = "mda_descriptors_max", required = false)
    private int mdaDescriptorsMax = 1;

    /**
     * @return the mdaDescriptorsMax
     */
    @SuppressWarnings("javadoc")
    public int getMdaDescriptorsMax() {
        return this.mdaDescriptorsMax;
    }

    public boolean isConfigurable() {
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Adding the int keeps the hash consistent with equals, which also compares it; e.g. a
        // base hash of 40 with a maximum of 2 gives 42.
        return super.hashCode() + this.mdaDescriptorsMax;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (other == null) {
            return false;
        }
        if (!this.getClass().equals(other.getClass())) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }
        MasterAssignment castOther = (MasterAssignment) other;
        if (this.mdaDescriptorsMax != castOther.mdaDescriptorsMax) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("MasterAssignment [%s, %s=%s]", super.toString(), "mda_descriptors_max", this.mdaDescriptorsMax);
    }
}
