/*
 * Describes one masked register assignment: the bits to clear and the bits to set, a bit-field
 * value and mask, an assignment hash, and the configuration that owns it, plus calls that record
 * or drop conflicts with other masks on that configurable.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations.ClrSetMask;

import java.math.BigInteger;

import org.eclipse.emf.ecore.EObject;

public interface ISetClearMask extends EObject {
    public BigInteger getClearMask();

    public BigInteger getSetMask();

    public BigInteger getBitFieldValue();

    public BigInteger getBitFieldMask();

    public Long getAssignmentHash();

    public @NonNull IAssignConfiguration getParentConfiguration();

    public @NonNull ClrSetMask getClrSetMask();

    public boolean isRequired();

    public void removeAllConflictsFromConfigurable();

    public void addConflictToConfigurable(@NonNull ISetClearMask conflict);
}
