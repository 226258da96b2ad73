package com.ralvelor.s32ds.rcp.license.core;

/**
 * The license service, registered as an OSGi service by the licensing bundle. It reads the
 * license state of features and activates or returns licenses.
 */
public interface LicenseService {

    /**
     * @return the feature with its current license status
     * @throws LicenseException when the license state cannot be read
     */
    LicenseFeature fetchLicenseFeature(FNOId id) throws LicenseException;

    /**
     * Activates a license as the request says.
     *
     * @throws LicenseException when the activation fails
     */
    void activate(LicenseChangeRequest request) throws LicenseException;

    /**
     * Returns a license as the request says.
     *
     * @throws LicenseException when the return fails
     */
    void returnLicense(LicenseChangeRequest request) throws LicenseException;

    /**
     * Reads again the license state of the given activation code.
     *
     * @throws LicenseException when the state cannot be read
     */
    void refresh(String activationId) throws LicenseException;
}
