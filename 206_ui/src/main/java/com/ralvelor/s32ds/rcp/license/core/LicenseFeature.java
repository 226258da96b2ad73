package com.ralvelor.s32ds.rcp.license.core;

/**
 * A licensed feature as the license service knows it: its id, its license status and the
 * activation code it was activated with.
 */
public class LicenseFeature {

    private final FNOId id;
    private final LicenseStatus status;
    private final String activationId;

    public LicenseFeature(FNOId id, LicenseStatus status, String activationId) {
        this.id = id;
        this.status = status;
        this.activationId = activationId;
    }

    public FNOId getId() {
        return id;
    }

    public LicenseStatus getStatus() {
        return status;
    }

    /**
     * @return the activation code of the license, or null when the feature has none
     */
    public String getActivationId() {
        return activationId;
    }
}
