/*
 * Produces an empty point, so that prepareSave serializes the main document and every tool.
 */
package com.ralvelor.swtools.utils.undo;

import com.ralvelor.swtools.common.utils.NonNull;

public class FullConfigPointStrategy implements IConfigPointCreationStrategy {

    @Override
    public @NonNull ConfigPoint createUndoConfigPoint() {
        return new ConfigPoint();
    }
}
