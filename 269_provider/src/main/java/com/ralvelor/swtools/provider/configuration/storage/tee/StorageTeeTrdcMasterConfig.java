/*
 * Represents one trdc master and fixes the generic master base class to
 * StorageTeeTrdcMasterDomainAssignment. Its domain assignments are bound in XML as
 * "domain_assignment" elements that sit directly inside the master element. getInstanceOfT returns
 * a fresh, empty assignment each time it is called.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageTeeTrdcMasterConfig extends AStorageTeeGenericRdcMasterConfig<StorageTeeTrdcMasterDomainAssignment> {

    /**
     * inline set to true means there is no wrapper element around the "domain_assignment" entries.
     */
    @ElementList(
            entry = "domain_assignment",
            type = StorageTeeTrdcMasterDomainAssignment.class,
            inline = true,
            required = false)
    private List<StorageTeeTrdcMasterDomainAssignment> assignments = new ArrayList<StorageTeeTrdcMasterDomainAssignment>();
    
    public StorageTeeTrdcMasterConfig() {
    }
    
    public StorageTeeTrdcMasterConfig(String id, List<StorageTeeTrdcMasterDomainAssignment> assignments) {
        super(id);
        // Keeps the caller's list itself without copying it, unlike the StorageTeeTrdc setters;
        // setDomainAssignments below does the same.
        this.assignments = assignments;
    }

    @Override
    public List<StorageTeeTrdcMasterDomainAssignment> getDomainAssignments() {
        return this.assignments;
    }

    @Override
    public void setDomainAssignments(List<StorageTeeTrdcMasterDomainAssignment> assignments) {
        this.assignments = assignments;
    }

    @Override
    protected StorageTeeTrdcMasterDomainAssignment getInstanceOfT() {
        return new StorageTeeTrdcMasterDomainAssignment();
    }

}
