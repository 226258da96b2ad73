/*
 * Gives IConflict implementations shared defaults: a stored property owner that subclasses read
 * through a protected getter, no automatic resolution, a conflict that always stays valid, and one
 * fixed error code.
 */
package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;

import java.util.List;

/**
 * Base abstract class for implementation of {@link IConflict}
 */
public abstract class AbstractConflict implements IConflict {

    private @Nullable IReqOwner propertyOwner;

    protected @Nullable IReqOwner getPropertyOwner() {
        return propertyOwner;
    }

    /**
     * Default implementation assigns property owner
     */
    public void setPropertyOwner(@Nullable IReqOwner note) {
        propertyOwner = note;
    }

    /**
     * Returning null means, per IConflict, that the conflict cannot be resolved automatically.
     */
    public List<ISetClearMask> resolveAutomatic() throws ModelException {
        return null;
    }

    public boolean isStillValid() {
        return true;
    }

    /**
     * Ignores the given owner and always reports CONFLICT_ERROR (1 << 7 = 128).
     */
    public int getErrorCode(IReqOwner note) {
        return IPeripheralsModel.CONFLICT_ERROR;
    }

}
