/*
 * Maps the soc_specific XML element onto FeatureSuperset with nothing added.
 */
package com.ralvelor.swtools.provider.features;

import org.simpleframework.xml.Root;

@Root(name = "soc_specific", strict = false)
public class SocSpecific extends FeatureSuperset {
    
    @Deprecated
    protected SocSpecific() {
    }
}
