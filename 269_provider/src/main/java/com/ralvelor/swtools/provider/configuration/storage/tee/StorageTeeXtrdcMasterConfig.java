/*
 * Configuration of one XTRDC bus master, holding its list of domain assignments. The getter and
 * setter override the generic master base class, and getInstanceOfT hands that base a fresh
 * assignment object, since a generic class cannot construct its type parameter itself.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * Class representing XTRDC bus master.
 */
public class StorageTeeXtrdcMasterConfig extends AStorageTeeGenericRdcMasterConfig<StorageTeeXtrdcMasterDomainAssignment> {
    /**
     * Master's domain assignments.
     */
    @ElementList(entry = "domain_assignment", type = StorageTeeXtrdcMasterDomainAssignment.class, inline = true, required = false)
    private List<StorageTeeXtrdcMasterDomainAssignment> assignments = new ArrayList<>();

    /**
     * Default constructor.
     */
    public StorageTeeXtrdcMasterConfig() {

    }

    /**
     * Constructor.
     *
     * @param id Id.
     * @param assignments Domain assignments.
     */
    public StorageTeeXtrdcMasterConfig(String id, List<StorageTeeXtrdcMasterDomainAssignment> assignments) {
        super(id);
        // The caller's list is kept by reference, not copied, so later changes to it show up here.
        this.assignments = assignments;
    }

    @Override
    public List<StorageTeeXtrdcMasterDomainAssignment> getDomainAssignments() {
        return this.assignments;
    }

    @Override
    public void setDomainAssignments(List<StorageTeeXtrdcMasterDomainAssignment> assignments) {
        this.assignments = assignments;
    }

    @Override
    protected StorageTeeXtrdcMasterDomainAssignment getInstanceOfT() {
        // Each call returns a new, empty assignment.
        return new StorageTeeXtrdcMasterDomainAssignment();
    }
}
