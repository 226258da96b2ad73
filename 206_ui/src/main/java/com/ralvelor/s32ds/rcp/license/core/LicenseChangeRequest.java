package com.ralvelor.s32ds.rcp.license.core;

/**
 * A request to the license service to activate or return a license, either online or through
 * request and response files exchanged offline.
 */
public final class LicenseChangeRequest {

    public enum Kind {
        ONLINE_ACTIVATION, ONLINE_RETURN, OFFLINE_ACTIVATION_REQUEST, OFFLINE_RETURN, OFFLINE_ACTIVATION_RESPONSE
    }

    private final Kind kind;
    private final String activationId;
    private final String path;

    private LicenseChangeRequest(Kind kind, String activationId, String path) {
        this.kind = kind;
        this.activationId = activationId;
        this.path = path;
    }

    public static LicenseChangeRequest onlineActivation(String activationId) {
        return new LicenseChangeRequest(Kind.ONLINE_ACTIVATION, activationId, null);
    }

    public static LicenseChangeRequest onlineReturn(String activationId) {
        return new LicenseChangeRequest(Kind.ONLINE_RETURN, activationId, null);
    }

    /**
     * @param path the file the offline activation request is written to
     */
    public static LicenseChangeRequest offlineActivationRequest(String activationId, String path) {
        return new LicenseChangeRequest(Kind.OFFLINE_ACTIVATION_REQUEST, activationId, path);
    }

    /**
     * @param path the file the offline return request is written to
     */
    public static LicenseChangeRequest offlineReturn(String activationId, String path) {
        return new LicenseChangeRequest(Kind.OFFLINE_RETURN, activationId, path);
    }

    /**
     * @param path the response file received for an offline activation request
     */
    public static LicenseChangeRequest offlineActivationResponse(String path) {
        return new LicenseChangeRequest(Kind.OFFLINE_ACTIVATION_RESPONSE, null, path);
    }

    public Kind getKind() {
        return kind;
    }

    public String getActivationId() {
        return activationId;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return whether this request loads an offline activation response
     */
    public boolean isOfflineResponse() {
        return kind == Kind.OFFLINE_ACTIVATION_RESPONSE;
    }
}
