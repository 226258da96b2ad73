package com.ralvelor.swtools.utils.undo;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

/**
 * Allows to create different types of undo/redo points. For example full VS partial
 */

@NonNullByDefault
public interface IConfigPointCreationStrategy {
    /**
     * Returns the point that prepareSave then fills with the undo state.
     */
    ConfigPoint createUndoConfigPoint();
}
