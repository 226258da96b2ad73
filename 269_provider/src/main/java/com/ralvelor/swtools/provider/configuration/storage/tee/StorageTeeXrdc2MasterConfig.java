/*
 * Stores one XRDC2 master's list of domain assignments for the generic RDC master base class, with
 * the element type fixed to StorageTeeXrdc2MasterDomainAssignment.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Configuration storage describing the settings of XRDC2 (MCU-RDC)  master 
 *
 */
@Root(strict = false)
public class StorageTeeXrdc2MasterConfig extends AStorageTeeGenericRdcMasterConfig<StorageTeeXrdc2MasterDomainAssignment> {
    /**
     * inline=true places each domain_assignment element directly under the master element, with no
     * wrapper element.
     */
    @ElementList(entry = "domain_assignment", type = StorageTeeXrdc2MasterDomainAssignment.class, inline = true, required = false)
    List<StorageTeeXrdc2MasterDomainAssignment> assignments = new ArrayList<>();

    /**
     * StorageTeeXrdc2.updateFromYamlStorable creates masters with this constructor and then fills
     * them from YAML.
     */
    public StorageTeeXrdc2MasterConfig() {
    }

    public StorageTeeXrdc2MasterConfig(String id, List<StorageTeeXrdc2MasterDomainAssignment> assignments) {
        super(id);
        // Keeps the caller's list itself, not a copy, as does setDomainAssignments.
        this.assignments = assignments;
    }

    @Override
    public List<StorageTeeXrdc2MasterDomainAssignment> getDomainAssignments() {
        return assignments;
    }

    @Override
    public void setDomainAssignments(List<StorageTeeXrdc2MasterDomainAssignment> assigmnments) {
        this.assignments = assigmnments;
    }

    @Override
    protected StorageTeeXrdc2MasterDomainAssignment getInstanceOfT() {
        // Returns a new empty assignment on each call, through the type hook the generic base
        // class declares.
        return new StorageTeeXrdc2MasterDomainAssignment();
    }
}
