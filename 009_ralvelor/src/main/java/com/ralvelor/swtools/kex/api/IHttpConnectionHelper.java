/*
 * Declares one call that fetches a URL as a binary input stream through the given proxy
 * configuration. An optional callback writes the request body and another adjusts the
 * URLConnection. It can fail with I/O, URI syntax or server errors.
 */
package com.ralvelor.swtools.kex.api;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.function.Consumer;

public interface IHttpConnectionHelper {

    InputStream getHttpBinaryResponse(String url, @Nullable Consumer<OutputStream> bodyWriter, @Nullable Consumer<URLConnection> connectionConfigurer, IProxyConfiguration proxyConfiguration) throws IOException, URISyntaxException, MfactServerError;
}
