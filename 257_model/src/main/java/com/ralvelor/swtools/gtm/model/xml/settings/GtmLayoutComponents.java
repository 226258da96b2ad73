package com.ralvelor.swtools.gtm.model.xml.settings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class representing the layout_components element from the Config_Module
 * xml structure.
 */
@Root(name = "layout_components", strict = false)
public class GtmLayoutComponents {  
    
    /**
     * When these elements are absent, the getters return an empty root struct and empty types
     * rather than null.
     */
    @Element(name = "struct", required = false)
    private GtmStructSetting parentLayoutContent = new GtmStructSetting();
    @Element(name = "types", required = false)
    private GtmComponentTypes types = new GtmComponentTypes();
    
    /**
     * Signature for parsing the content of layout_components element and the content of parent gtm 
     * struct element.
     * 
     * @return the content of gtm layout components element
     */
    public GtmStructSetting getParentLayoutContent() {
        return this.parentLayoutContent;
    }

    /**
     * Returns the types from where the respective layout components are defined.
     * 
     * @return the component types.
     */
    public GtmComponentTypes getComponentTypes() {
        return this.types;
    }
}
