/*
 * Represents a domain assignment of a trdc master. Its constructors pass every value straight to
 * the common base class. For YAML output it wraps the base class fields in a "domain_assignment"
 * list node and attaches that node to the caller's node.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageTeeTrdcMasterDomainAssignment extends StorageTeeCommonTrdcMasterDomainAssignment {
    
    public StorageTeeTrdcMasterDomainAssignment() {
        super();
    }

    public StorageTeeTrdcMasterDomainAssignment(
            boolean enabled,
            boolean locked,
            int domainId,
            @Nullable Boolean domainIdBypassed,
            @Nullable String domainIdInput,
            @Nullable String secureSelect,
            @Nullable String privilegedSelect) {
        super(enabled, locked, domainId, domainIdBypassed, domainIdInput, secureSelect, privilegedSelect);
    }
    
    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        // empty list required for creating "domain_assignment"
    	List<IYamlStorable> storable = new ArrayList<IYamlStorable>();
        // The base class fields become children of this node, and the node is attached to the
        // caller's node only after it has been filled.
        YamlStorableList<IYamlStorable> yamlStorableList = new YamlStorableList<IYamlStorable>("domain_assignment", storable, Boolean.TRUE);
        super.fillYamlStorable(yamlStorableList);
        yaml.addYamlChild(yamlStorableList);
    }
    
}
