/*
 * Models one xtrdc_master XML element for Simple XML: required integer attributes for the default
 * domain ID, MDAC instance and input limit, an optional bus ID, a list of XtrdcDomainAssignment
 * entries and an optional process identifier. The generic base TrdcMasterBase is typed by the
 * assignment class and reaches the list through the overridden getDomainAssignments. Equality
 * compares the superclass state, then the three integers, then the list, the bus ID and the
 * process identifier.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.xtrdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcMasterBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * XTRDC Master
 */
@Root(name = "xtrdc_master", strict = false)
public class XtrdcMaster extends TrdcMasterBase<XtrdcDomainAssignment> {

    /**
     * Default XRDC domain id
     */
    @Attribute(name = "default_did", required = true)
    protected int defaultDid = 0;
    /**
     * MDAC instance
     */
    @Attribute(name = "mdac_instance", required = true)
    protected int mdacInstance = 0;

    /**
     * Maximum number of *_input values.
     */
    @Attribute(name = "inputs_max", required = true)
    protected int inputsMax = 0;

    /**
     * Left null when the attribute is absent; getBusId passes it through UtilsText.safeString
     * rather than returning the nullable field under its non-null return type.
     */
    @Attribute(name = "bus_id", required = false)
    @Nullable
    private String busId;

    @Path("domain_assignments")
    @ElementList(type = XtrdcDomainAssignment.class, required = false, inline = true)
    private List<XtrdcDomainAssignment> domainAssignments = new ArrayList<>();

    @Element(name = "process_identifier", required = false)
    @Nullable
    private ProcessIdentifier processIdentifier = new ProcessIdentifier();

    public int getDefaultDid() {
        return defaultDid;
    }

    public int getMdacInstance() {
        return mdacInstance;
    }

    public int getInputsMax() {
        return inputsMax;
    }

    public String getBusId() {
        return UtilsText.safeString(busId);
    }

    @Override
    public List<XtrdcDomainAssignment> getDomainAssignments() {
        // Returns the live list, so changes made by a caller change this master and its equality
        // and hash.
        return domainAssignments;
    }

    public @Nullable ProcessIdentifier getProcessIdentifier() {
        return processIdentifier;
    }

    @Override
    public int hashCode() {
        // defaultDid is left out of the hash though equals compares it, so equal objects still
        // hash the same.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hash(busId, domainAssignments, inputsMax, mdacInstance, processIdentifier);
        return result;
    }

    @Override
    public boolean equals(final @Nullable Object other) {
        if (other == null) {
            return false;
        }
        if (!this.getClass().equals(other.getClass())) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }

        final XtrdcMaster castOther = (XtrdcMaster) other;
        if (this.defaultDid != castOther.defaultDid) {
            return false;
        }
        if (this.mdacInstance != castOther.mdacInstance) {
            return false;
        }
        if (this.inputsMax != castOther.inputsMax) {
            return false;
        }

        return Objects.equals(this.domainAssignments, castOther.domainAssignments)
                && Objects.equals(this.busId, castOther.busId)
                && Objects.equals(this.processIdentifier, castOther.processIdentifier);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s, %s=%s, domain_assignments=%s, %s=%s]",
                XtrdcMaster.class.getSimpleName(),
                super.toString(),
                "default_did", defaultDid,
                "mdac_instance", mdacInstance,
                "inputs_max", inputsMax,
                "bus_id", busId,
                domainAssignments,
                "process_identifier", processIdentifier);
    }
}
