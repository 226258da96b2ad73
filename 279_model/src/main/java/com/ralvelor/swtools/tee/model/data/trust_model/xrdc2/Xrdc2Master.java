/*
 * Models an XRDC2 master read by the Simple XML framework, with two required integer attributes,
 * an optional bus identifier, and domain assignments. The assignments are read as inline entries
 * under a domain_assignments wrapper element. Equality checks the exact class, the base fields,
 * both integers, the assignment list and the bus identifier. The hash uses only the base hash,
 * mdacInstance and the list size, which stays consistent with equals because equal masters share
 * all three.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.xrdc2;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.AGenericRdcMaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * A master with a list of domain assignments.
 *
 */
@Root(name = "xrdc2_master", strict = false)
public class Xrdc2Master extends AGenericRdcMaster<Xrdc2DomainAssignment> {

    /**
     * Number of configuration instances supported by this MDAC.
     */
    @Attribute(name = "mdac_instance", required = true)
    protected int mdacInstance = 0;

    /**
     * Maximum value of master_input field when Input View mode is selected.
     */
    @Attribute(name = "inputs_max", required = true)
    protected int inputsMax = 0;

    /**
     * AXICFG bus used to access the master. Available only for MDAC master.
     */
    @Attribute(name = "bus_id", required = false)
    private @Nullable String busId;

    /** The list of domain assignments. */
    @Path("domain_assignments")
    @ElementList(type = Xrdc2DomainAssignment.class, required = false, inline = true)
    private List<Xrdc2DomainAssignment> domainAssignments = new ArrayList<>();

    public Xrdc2Master() {
    }

    public int getMdacInstance() {
        return mdacInstance;
    }

    public int getInputsMax() {
        return inputsMax;
    }

    /**
     * Passes the nullable busId through UtilsText.safeString to meet the non-null String return
     * type.
     */
    public String getBusId() {
        return UtilsText.safeString(busId);
    }

    @Override
    public List<Xrdc2DomainAssignment> getDomainAssignments() {
        // Returns the live list, so changes made by callers change this master.
        return domainAssignments;
    }

    @Override
    public int hashCode() {
        // Example: base hash 100, mdacInstance 2 and three assignments give 105; the int sum wraps
        // on overflow.
        return super.hashCode() + mdacInstance + domainAssignments.size();
    }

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
        final Xrdc2Master castOther = (Xrdc2Master) other;
        if (mdacInstance != castOther.mdacInstance) {
            return false;
        }
        if (inputsMax != castOther.inputsMax) {
            return false;
        }
        if (!Objects.equals(domainAssignments, castOther.domainAssignments)) {
            return false;
        }
        if (!Objects.equals(busId, castOther.busId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Integers are boxed for the format arguments; an absent busId prints as null.
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s, domain_assignments=%s]", Xrdc2Master.class.getSimpleName(), super.toString(), "mdac_instance",
                Integer.valueOf(mdacInstance), "inputs_max", Integer.valueOf(inputsMax), "bus_id", busId,
                domainAssignments);
    }
}
