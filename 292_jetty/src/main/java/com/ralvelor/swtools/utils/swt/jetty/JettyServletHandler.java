package com.ralvelor.swtools.utils.swt.jetty;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.util.Callback;

/**
 * A handler for an embedded jetty server to which an implementation can be
 * realized for the {@link #handleRequest(String, String)}.
 *
 */
@NonNullByDefault
public abstract class JettyServletHandler extends AbstractHandler {

	private static final String CONTENT_TYPE_HTML_UTF8 = "text/html; charset=utf-8";

	/**
	 * Implements the {@link #handle(Request, Response, Callback)} of Jetty.
	 *
	 * A subclass should implement
	 * {@link #handleRequest(String, String)}.
	 */
    @Override
    public boolean handle(Request request, Response response, Callback callback) throws Exception {
		com.ralvelor.swtools.utils.httpserver.Response resp = handleRequest(request.getMethod(), request.getHttpURI().getPathQuery());
		if (resp!= null) {
			// Set the header and status before writing, because the write commits the response.
			response.getHeaders().put(HttpHeader.CONTENT_TYPE, CONTENT_TYPE_HTML_UTF8);
			response.setStatus(resp.getStatusCode());
			// Passing true marks this as the last write, which completes the response. Jetty then
			// completes the callback when writing finishes; nothing else here completes it.
			response.write(true, StandardCharsets.UTF_8.encode(resp.getBody()), callback);
			return true;
		}
    	// Leave the callback untouched when returning false, so Jetty can offer the request to
    	// another handler.
    	return false;
    }

	/**
	 * Handle the response to a request with given method and path.
	 *
	 * @param method  to be handled
	 * @param pathAndQuery to be handled
	 * @return an {@link com.ralvelor.swtools.utils.httpserver.Response}, or null if the class should not handle the request.
	 */
	public abstract com.ralvelor.swtools.utils.httpserver.@Nullable Response handleRequest(String method, String pathAndQuery);
}
