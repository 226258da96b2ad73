package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;

import java.util.Collection;

/** Interface to access state relevant functional model items which are related to domain of pins features. 
 */
public interface IPEPinFunctionalPropertyItem extends IPEInspectorPropertyModelBasedPropertyItem
{
    // - Public functions
    
    /**
     * Get reference to background data considering the given state of the pin functional property.
     *
     * @return Collection of routing vectors or null.
     */
    @Nullable Collection<IRoutingVector> getRoutingSpecificVectorsCollection();
}
