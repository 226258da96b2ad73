package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

/**
 * No parameter or result in this interface may be null.
 */
@NonNullByDefault
public interface ISignalReference {
    
    /**
     * Given a signal reference name, return the corresponding signal setting id.
     * @param sref
     * @return corresponding setting id
     */
    String getSignalId(String sref);

    String getSignal();

    String getDependencyType();
}
