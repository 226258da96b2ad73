package com.ralvelor.s32ds.rcp.license.core;

/**
 * The state of the license of a feature. Only an activated license, or an evaluation license
 * with days left, enables the feature.
 */
public class LicenseStatus {

    public enum LicenseStatusType {
        /** A full license is active. */
        ACTIVATED,
        /** An evaluation license is active until its days run out. */
        EVALUATION,
        /** The license has run out. */
        EXPIRED,
        /** No license was found for the feature. */
        MISSED,
        /** The license state could not be read. */
        INITIALIZATION_ERROR
    }

    private final LicenseStatusType type;
    private final int daysLeft;
    private final String statusText;

    public LicenseStatus(LicenseStatusType type, int daysLeft, String statusText) {
        this.type = type;
        this.daysLeft = daysLeft;
        this.statusText = statusText;
    }

    /**
     * @return the status of a license whose state could not be read; it enables nothing
     */
    public static LicenseStatus error(LicenseException e) {
        return new LicenseStatus(LicenseStatusType.INITIALIZATION_ERROR, 0, e.getMessage());
    }

    public LicenseStatusType getType() {
        return type;
    }

    /**
     * @return the days an evaluation or time-limited license has left
     */
    public int getDaysLeft() {
        return daysLeft;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * @return whether the license lets the feature run
     */
    public boolean isEnabled() {
        switch (type) {
            case ACTIVATED:
                return true;
            case EVALUATION:
                return daysLeft > 0;
            default:
                return false;
        }
    }
}
