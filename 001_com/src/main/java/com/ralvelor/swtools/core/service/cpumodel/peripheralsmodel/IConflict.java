package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;

import java.util.Collection;
import java.util.List;

/**
 * This interface represents conflict of requirements.
 */
public interface IConflict {

    /**
     * Pass right info about conflict. Even if the conflict is not of current model type
     * 
     * @return set of messages which describe the conflict
     */
    String[] getErrors();

    /**
     * Non-fatal counterpart of getErrors.
     */
    String[] getWarnings();

    /**
     * Pass the right conflict status for given model's note
     * 
     * @param note owner to get the conflict status for
     * @return conflict status
     */
    int getErrorCode(@NonNull IReqOwner note);

    /**
     * Get all owner(s) of the conflict items
     * 
     * @return owners of the conflict items
     */
    @NonNull Collection<IReqOwner> getOwners() throws ModelException;

    /** Set property owner of corresponding conflict in property model. */
    void setPropertyOwner(IReqOwner note);

    /**
     * Try to resolve conflict automatically by modifying the requirements involved in it, e.g. by assigning automatic values.
     * 
     * @return returns a collection of set/clear masks that were used to resolve the conflict. If conflicts are resolved by this method, the set of masks is used to override user's requests for requirement values and it is returned to construct assignment for user's request. It is up to caller to make assignment not to produce a conflict. If the conflict cannot be resolved it returns null.
     */
    List<ISetClearMask> resolveAutomatic() throws ModelException;

    /**
     * The default in AbstractConflict always answers true.
     */
    boolean isStillValid();

}
