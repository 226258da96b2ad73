/*
 * Holds the XML-mapped configuration of a crossbar switch: lists of masters and slaves plus seven
 * option groups, each read and written through the Simple XML annotations on its field. Every
 * field starts with an empty list or a fresh CrossbarOptions, so a newly built instance has no
 * nulls before any setter runs. Equality and hashing cover all nine fields, while the text form
 * shows only masters and slaves. strict=false makes reading skip unknown elements inside
 * crossbar_switch instead of failing.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Generic crossbar switch
 *
 */
@Root(name = "crossbar_switch", strict = false)
public class CrossbarSwitch {

    /**
     * Written as a masters wrapper holding one master entry per item; required=true makes reading
     * fail when the wrapper is missing.
     */
    @ElementList(name = "masters", entry = "master", required = true)
    private List<ElementWithIdAndDescription> masters = new ArrayList<>();

    /**
     * Same mapping as masters, with a slaves wrapper and slave entries.
     */
    @ElementList(name = "slaves", entry = "slave", required = true)
    private List<ElementWithIdAndDescription> slaves = new ArrayList<>();

    /**
     * Each of the seven option fields from here on is a required child element, so a missing one
     * makes reading fail; the initializer only serves instances built in code.
     */
    @Element(name = "arbitrates_length", required = true)
    private CrossbarOptions arbitratesLength = new CrossbarOptions();

    @Element(name = "priority", required = true)
    private CrossbarOptions priority = new CrossbarOptions();

    @Element(name = "park", required = true)
    private CrossbarOptions park = new CrossbarOptions();

    @Element(name = "parking_control", required = true)
    private CrossbarOptions parkingControl = new CrossbarOptions();

    @Element(name = "arbitration_mode", required = true)
    private CrossbarOptions arbitrationMode = new CrossbarOptions();

    @Element(name = "halt_low_priority", required = true)
    private CrossbarOptions haltLowPriority = new CrossbarOptions();

    @Element(name = "read_only", required = true)
    private CrossbarOptions readOnly = new CrossbarOptions();

    /**
     * @return the masters
     */
    public List<ElementWithIdAndDescription> getMasters() {
        // Returns the stored list itself, so adding or removing entries through it changes this
        // switch and its equals and hashCode results.
        return this.masters;
    }

    /**
     * @param masters
     *            the masters to set
     */
    public void setMasters(List<ElementWithIdAndDescription> masters) {
        // Stores the given reference without copying, so later changes to the caller's list show
        // up here.
        this.masters = masters;
    }

    /**
     * @return the slaves
     */
    public List<ElementWithIdAndDescription> getSlaves() {
        return this.slaves;
    }

    /**
     * @param slaves
     *            the slaves to set
     */
    public void setSlaves(List<ElementWithIdAndDescription> slaves) {
        this.slaves = slaves;
    }

    /**
     * @return the priority
     */
    public CrossbarOptions getPriority() {
        return this.priority;
    }

    /**
     * @param priority
     *            the priority to set
     */
    public void setPriority(CrossbarOptions priority) {
        this.priority = priority;
    }

    /**
     * @return the arbitratesLength
     */
    public CrossbarOptions getArbitratesLength() {
        return this.arbitratesLength;
    }

    /**
     * @param arbitratesLength
     *            the arbitratesLength to set
     */
    public void setArbitratesLength(CrossbarOptions arbitratesLength) {
        this.arbitratesLength = arbitratesLength;
    }

    /**
     * @return the park
     */
    public CrossbarOptions getPark() {
        return this.park;
    }

    /**
     * @param park
     *            the park to set
     */
    public void setPark(CrossbarOptions park) {
        this.park = park;
    }

    /**
     * @return the parkingControl
     */
    public CrossbarOptions getParkingControl() {
        return this.parkingControl;
    }

    /**
     * @param parkingControl
     *            the parkingControl to set
     */
    public void setParkingControl(CrossbarOptions parkingControl) {
        this.parkingControl = parkingControl;
    }

    /**
     * @return the arbitrationMode
     */
    public CrossbarOptions getArbitrationMode() {
        return this.arbitrationMode;
    }

    /**
     * @param arbitrationMode
     *            the arbitrationMode to set
     */
    public void setArbitrationMode(CrossbarOptions arbitrationMode) {
        this.arbitrationMode = arbitrationMode;
    }

    /**
     * @return the haltLowPriority
     */
    public CrossbarOptions getHaltLowPriority() {
        return this.haltLowPriority;
    }

    /**
     * @param haltLowPriority
     *            the haltLowPriority to set
     */
    public void setHaltLowPriority(CrossbarOptions haltLowPriority) {
        this.haltLowPriority = haltLowPriority;
    }

    /**
     * @return the readOnly
     */
    public CrossbarOptions getReadOnly() {
        return this.readOnly;
    }

    /**
     * @param readOnly
     *            the readOnly to set
     */
    public void setReadOnly(CrossbarOptions readOnly) {
        this.readOnly = readOnly;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal switches get equal hash
        // codes; lists hash by content, so mutating one after the switch is put in a hash set
        // changes its hash.
        return Objects.hash(this.arbitratesLength, this.arbitrationMode, this.haltLowPriority, this.masters, this.park,
                this.parkingControl, this.priority, this.readOnly, this.slaves);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so no separate null check is needed, and it also accepts
        // subclass instances.
        if (!(obj instanceof CrossbarSwitch)) {
            return false;
        }
        CrossbarSwitch other = (CrossbarSwitch) obj;
        // Objects.equals treats two nulls as equal; lists compare element by element in order, so
        // the same masters in a different order make two switches unequal.
        if (Objects.equals(this.arbitratesLength, other.arbitratesLength)
                && Objects.equals(this.arbitrationMode, other.arbitrationMode)
                && Objects.equals(this.haltLowPriority, other.haltLowPriority)
                && Objects.equals(this.masters, other.masters) && Objects.equals(this.park, other.park)
                && Objects.equals(this.parkingControl, other.parkingControl)
                && Objects.equals(this.priority, other.priority) && Objects.equals(this.readOnly, other.readOnly)
                && Objects.equals(this.slaves, other.slaves)) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Gives e.g. "CrossbarSwitch [masters=[...], slaves=[...]]"; the option fields are left
        // out, so two switches can print alike yet be unequal.
        return String.format("%s [%s=%s, %s=%s]", CrossbarSwitch.class.getSimpleName(), "masters", this.masters,
                "slaves", this.slaves);
    }

}
