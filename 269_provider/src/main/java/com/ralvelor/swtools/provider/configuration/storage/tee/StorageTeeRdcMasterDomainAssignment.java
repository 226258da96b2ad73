package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Domain assignment storage for RDC master.
 * </p>
 */
public class StorageTeeRdcMasterDomainAssignment extends StorageTeeGenericRdcMasterDomainAssignmentBase {

    /**
     * <p>
     * Empty constructor.
     * </p>
     */
    public StorageTeeRdcMasterDomainAssignment() {
    }

    /**
     * <p>
     * Constructor if domain is locked and the domain id.
     * </p>
     * 
     * @param locked {@code true} if locked, {@code false} otherwise.
     * @param domainId The domain id.
     */
    public StorageTeeRdcMasterDomainAssignment(boolean locked, int domainId) {
        // Base fields are nested one level deeper, inside a "domain_assignment" list, instead of
        // being added directly to the parent node.
        super(locked, domainId);
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        List<IYamlStorable> storable = new ArrayList<>();
        YamlStorableList<IYamlStorable> yamlStorableList = new YamlStorableList<>("domain_assignment", storable, //$NON-NLS-1$
                Boolean.TRUE);
        super.fillYamlStorable(yamlStorableList);
        yaml.addYamlChild(yamlStorableList);
    }

}
