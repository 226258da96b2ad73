package com.ralvelor.swtools.gtm.model.xml.settings;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class representing the configuration element from the xml. 
 */
@Root(name = "configuration_element", strict = false)
public class ConfigurationElement {
    
    /**
     * id is required, so a configuration element without it fails the whole read. The defaults
     * keep name non-null when it is absent.
     */
    @Attribute(name = "id", required = true)
    private String id = "";
    @Attribute(name = "name", required = false)
    private String name = "";
    /**
     * When the assigns element is missing, this stays an empty table, so getAssignsTable never
     * returns null.
     */
    @Element(name = "assigns", required = false)
    private AssignsTable assignsTable = new AssignsTable();

    /**
     * Get method for identifier of the configuration element.
     * 
     * @return unique identifier of the configuration element.
     */
    public String getId() {
        return this.id;
    }
    
    /**
     * Get method for name of configuration element.
     * 
     * @return detailed label of the configuration element.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Represents the assigns array with the specific field values 
     *      for the respective configuration.
     * 
     * @return the assign table.
     */
    public AssignsTable getAssignsTable() {
        return this.assignsTable;
    }
}
