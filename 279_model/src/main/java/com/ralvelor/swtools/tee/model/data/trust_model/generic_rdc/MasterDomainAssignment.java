/*
 * Adds id_input, id_select and id_bypass child elements to the security assignment, with only
 * id_select required in XML. The Order annotation fixes the element sequence for the whole class
 * chain, so it also lists names declared in the base classes, such as enable, secure_attribute and
 * privileged_attribute. Equality adds all three id fields to the base checks; the hash adds only
 * id_select.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.IdBypass;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.IdInput;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.IdSelect;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

/**
 * Master domain assignment
 *
 */

// Fixes the order in which the elements are written to XML.
@Order(elements = { "lock", "enable", "id_input", "id_select", "id_bypass", "secure_attribute",
        "privileged_attribute" })
public class MasterDomainAssignment extends MasterSecurityAssignment {

    @Element(name = "id_input", required = false)
    @Nullable
    private IdInput idInput;

    // required=true makes reading fail without id_select, yet the field is Nullable because an
    // instance built in code starts with null.
    @Element(name = "id_select", required = true)
    @Nullable
    private IdSelect idSelect;

    @Element(name = "id_bypass", required = false)
    @Nullable
    private IdBypass idBypass;

    /**
     * @return the idInput
     */
    @SuppressWarnings("javadoc")
    public @Nullable IdInput getIdInput() {
        return this.idInput;
    }

    /**
     * @return the idSelect
     */
    @SuppressWarnings("javadoc")
    public @Nullable IdSelect getIdSelect() {
        return this.idSelect;
    }

    /**
     * @return the idBypass
     */
    @SuppressWarnings("javadoc")
    public @Nullable IdBypass getIdBypass() {
        return this.idBypass;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Only id_select joins the hash, which still matches equals since equal objects share
        // id_select; two assignments differing only in id_bypass hash alike but compare unequal.
        return super.hashCode() + Objects.hash(this.idSelect);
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
        // The exact class check keeps a MasterDomainAssignment from equalling a plain
        // MasterSecurityAssignment with the same base fields.
        if (!this.getClass().equals(other.getClass())) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }
        MasterDomainAssignment castOther = (MasterDomainAssignment) other;
        if (!Objects.equals(this.idInput, castOther.idInput)) {
            return false;
        }
        if (!Objects.equals(this.idSelect, castOther.idSelect)) {
            return false;
        }
        if (!Objects.equals(this.idBypass, castOther.idBypass)) {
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
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s]", MasterDomainAssignment.class.getSimpleName(), super.toString(),
                "id_input", this.idInput, "id_select", this.idSelect, "id_bypass", this.idBypass);
    }

}
