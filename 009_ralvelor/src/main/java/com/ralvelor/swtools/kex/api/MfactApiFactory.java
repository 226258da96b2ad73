/*
 * Builds clients and HTTP helpers for a REST service whose base server is chosen from a system
 * property each time a URL is resolved. The client factories pass the resolved npidb URL, with
 * credentials and a proxy configuration, to MfactApiClient. The timeout and redirect setters write
 * static HttpHelper fields, so they are shared settings rather than per-client ones.
 */
package com.ralvelor.swtools.kex.api;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.internal.HttpConnectionHelper;
import com.ralvelor.swtools.kex.api.internal.HttpHelper;
import com.ralvelor.swtools.kex.api.internal.MfactApiClient;
import com.ralvelor.swtools.kex.auth.ICredentials;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;

public class MfactApiFactory {
    
    public static final String MFACT_API_BASE_PATH = "/SWTools/";
    public static final String MFACT_API_RELATIVE_URL = MFACT_API_BASE_PATH + "npidb";
    public static final String MFACT_ANALYTICS_RELATIVE_URL = MFACT_API_BASE_PATH + "analytics";

    public static final String SERVER_AZURE = "azure";
    public static final String SERVER_BRNO = "brno";

    public static final String PROPERTY_COM_NXP_MFACT_SERVER = "com.ralvelor.restapi.server";
    public static final String PROPERTY_COM_NXP_MFACT_SERVER_ALT = "com.ralvelor.restapi.server.alt";

    public static final String MFACT_SERVER_BRNO = "http://internal-server.example:8080";
    public static final String MFACT_SERVER_AZURE = "http://localhost:8080";
    public static final String MFACT_SERVER_PUBLIC = "http://mcuxpresso.ralvelor.com";

    /**
     * Uses no credentials and the platform's native proxy configuration.
     */
    public static IMfactApiClient createCloudStorageClient(int toolId, String apiVersion) {
        return new MfactApiClient(toolId, apiVersion, getUrl(), null, ProxyConfigureFactory.getNativeProxyConfiguration());
    }

    public static IMfactApiClient createCloudStorageClient(int toolId, String apiVersion, @Nullable ICredentials credentials, IProxyConfiguration proxyConfiguration) {
        return new MfactApiClient(toolId, apiVersion, getUrl(), credentials, proxyConfiguration);
    }

    /**
     * Re-reads the system property on every call. For example, the property value "brno" yields
     * the brno server constant followed by "/SWTools/npidb".
     */
    static String getUrl() {
        String baseServer = getBaseServerUrl();
        return baseServer + MFACT_API_RELATIVE_URL;
    }

    /**
     * The values "azure" and "brno" map to their constants. Any other non-empty value is used
     * verbatim as the base URL. A null or empty value falls back to the public server.
     */
    public static String getBaseServerUrl() {
        // server deployment settings
        String baseServer, server = System.getProperty(PROPERTY_COM_NXP_MFACT_SERVER);

        if (SERVER_AZURE.equals(server)) {
            baseServer = MFACT_SERVER_AZURE;
        } else if (SERVER_BRNO.equals(server)) {
            baseServer = MFACT_SERVER_BRNO;
        } else if (server != null && !server.isEmpty()) {
            baseServer = server;
        } else {
            baseServer = MFACT_SERVER_PUBLIC;
        }
        return baseServer;
    }

    public static IHttpConnectionHelper getHttpConnectionHelper() {
        return new HttpConnectionHelper();
    }
    
    /**
     * A value of zero or below resets that timeout to its default. For example, setHttpTimeouts(0,
     * 5000) gives the default connection timeout and a 5000 read timeout.
     */
    public static void setHttpTimeouts(int connectionTimeout, int readTimeOut) {
        HttpHelper.CONNECTION_TIMEOUT = connectionTimeout>0 ? connectionTimeout : IHttpHelper.DEFAULT_CONNECTION_TIMEOUT; 
        HttpHelper.READ_TIMEOUT = readTimeOut>0 ? readTimeOut : IHttpHelper.DEFAULT_READ_TIMEOUT; 
    }
    
    /**
     * This is stored in a static flag read by HttpHelper, not per client.
     */
    public static void setAllowHttpRedirect(boolean allow) {
        HttpHelper.ALLOW_EXTRA_REDIRECT = allow; 
    }
}
