package com.ralvelor.swtools.provider.features;

import org.simpleframework.xml.Root;

/**
 * ModuleSpecific content holder element.
 */
@Root(name = "module_specific", strict = false)
public class ModuleSpecific extends FeatureSuperset {
    
    /**
     * Default constructor required by Simple XML
     */
    @Deprecated
    protected ModuleSpecific() {
        // Nothing to be initialized: done in the parent class
    }
    
}
