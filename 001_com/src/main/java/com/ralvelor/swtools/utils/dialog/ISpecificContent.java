package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Tool specific content of a function that can be copied
 */
public interface ISpecificContent {
    /**
     * Must return a new object; copied functions get this copy, not the source content.
     */
    public @NonNull ISpecificContent createCopy();
}
