package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class representing the entities element from the Config_Module
 * xml structure.
 */
@Root(name = "gtm_entities", strict = false)
public class GtmEntities {
    
    @ElementList(inline = true, required = false)
    private List<GtmXmlInstance> xmlInstances = new ArrayList<GtmXmlInstance>();
    
    /**
     * This is the class constructor. Mandatory by Simple XML framework.
     */
    public GtmEntities() {
        // Reassigned so the list is never null when no instances are declared.
        this.xmlInstances = new ArrayList<GtmXmlInstance>();
    }
    
    /**
     * Returns all the gtm xml instances in the GTM XML configuration module.
     * @return list of GtmXmlInstance. 
     */
    public List<GtmXmlInstance> getXmlInstances() {
        return this.xmlInstances;
    }
    
    /**
     * Returns the gtm xml instance in the GTM XML configuration module having the
     * specified "id".
     * @param id the ID attribute of the searched GTM XML configuration instance.
     * @return the GTM XML configuration instance if it exists in the module, null otherwise.
     */
    public @Nullable GtmXmlInstance getGtmXmlInstanceById(String id) {
        
        // Matching is case-insensitive, unlike the setting lookups in GtmXmlSettingsUtils. Ids
        // differing only in case resolve to whichever comes first.
        for (GtmXmlInstance gtmInstance : xmlInstances) {
            if (id.equalsIgnoreCase(gtmInstance.getId())) {
                return gtmInstance;
            }
        }
        
        return null;
    }
}
