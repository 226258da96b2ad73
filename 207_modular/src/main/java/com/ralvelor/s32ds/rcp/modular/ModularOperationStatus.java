package com.ralvelor.s32ds.rcp.modular;

import java.util.Map;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.RemediationOperation;

/**
 * Result of computing an install, update or uninstall, holding the p2 operations and session to
 * run it with. getDetailStatus pairs a single pack with a message.
 */
public interface ModularOperationStatus {

    /**
     * Returns detailed status.
     *
     * @return a {@link Map.Entry} object
     */

    Map.Entry<ModularPack, String> getDetailStatus();

    /**
     * Returns operation status
     *
     * @return a {@link MultiStatus} object
     */
    MultiStatus getStatus();

    /**
     * Executable profile change operation
     *
     * @return a {@link ProfileChangeOperation} object
     */
    ProfileChangeOperation getExecutableOperation();

    /**
     * Remediation operation
     *
     * @return a {@link RemediationOperation} object
     */
    RemediationOperation getRemediationOperation();

    /**
     * ProvisioningSession
     *
     * @return a {@link ProvisioningSession} object
     */
    ProvisioningSession getProvisioningSession();

}
