/*
 * Exposes the static HttpHelper request path through the IHttpConnectionHelper interface, so an
 * instance can be passed where that interface is expected. The single method forwards its four
 * arguments unchanged.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.IHttpConnectionHelper;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.function.Consumer;

public class HttpConnectionHelper implements IHttpConnectionHelper {
    @Override
    public @NonNull InputStream getHttpBinaryResponse(String getUrl,
            @Nullable Consumer<OutputStream> dataProvider,
            @Nullable Consumer<URLConnection> headerProvider,
            IProxyConfiguration proxyConf) throws IOException, URISyntaxException, MfactServerError {
        // Because the call goes through HttpHelper.getHttpBinaryResponse, the current
        // ALLOW_EXTRA_REDIRECT and timeout values of HttpHelper apply to it.
        return HttpHelper.getHttpBinaryResponse(getUrl, dataProvider, headerProvider, proxyConf);
    }
}
