/*
 * Adds a required enable element and optional secure_attribute and privileged_attribute elements
 * to the MasterAssignment fields. enable is read and set through IElementWithEnable, while the two
 * attribute fields have no setter in this class and come from XML reading. Equality compares all
 * three after the MasterAssignment checks, whereas the hash adds only the two attribute fields.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.Enable;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEnable;

import java.util.Objects;

import org.simpleframework.xml.Element;

/**
 * Master assignment with enable, secure_attribute and privileged_attribute
 *
 */
public class MasterSecurityAssignment extends MasterAssignment implements IElementWithEnable {

    /**
     * required=true makes reading fail without an enable element; Nullable covers instances built
     * in code and setEnable(null).
     */
    @Element(name = "enable", required = true)
    @Nullable
    private Enable enable;

    @Element(name = "secure_attribute", required = false)
    @Nullable
    private SecureAttribute secureAttribute;

    @Element(name = "privileged_attribute", required = false)
    @Nullable
    private PrivilegedAttribute privilegedAttribute;

    /*
     * (non-Javadoc)
     *
     * @see com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEnable#getEnable()
     */
    @Override
    public @Nullable Enable getEnable() {
        return this.enable;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEnable#setEnable(com.ralvelor.swtools.tee.model.data.trust_model. Enable)
     */
    @Override
    public void setEnable(@Nullable Enable enable) {
        this.enable = enable;
    }

    /**
     * @return the secureAttribute
     */
    @SuppressWarnings("javadoc")
    public @Nullable SecureAttribute getSecureAttribute() {
        return this.secureAttribute;
    }

    /**
     * @return the privilegedAttribute
     */
    @SuppressWarnings("javadoc")
    public @Nullable PrivilegedAttribute getPrivilegedAttribute() {
        return this.privilegedAttribute;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // enable stays out of the hash while equals compares it, which remains consistent because
        // equal objects share enable; toggling enable through setEnable therefore leaves the hash
        // of a stored instance unchanged.
        return super.hashCode() + Objects.hash(this.secureAttribute, this.privilegedAttribute);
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
        MasterSecurityAssignment castOther = (MasterSecurityAssignment) other;
        // Reached only after the exact class and MasterAssignment checks pass; Objects.equals
        // treats two nulls as equal, so two assignments both lacking secure_attribute still match
        // on it.
        if (!Objects.equals(this.enable, castOther.enable)) {
            return false;
        }
        if (!Objects.equals(this.secureAttribute, castOther.secureAttribute)) {
            return false;
        }
        if (!Objects.equals(this.privilegedAttribute, castOther.privilegedAttribute)) {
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
        // Nests super.toString(), so the MasterAssignment text with mda_descriptors_max comes
        // before enable and the two attributes.
        return String.format("MasterAssignment [%s, %s=%s, %s=%s, %s=%s]", super.toString(), "enable", this.enable,
                "secure_attribute", this.secureAttribute, "privileged_attribute", this.privilegedAttribute);
    }

}
