package com.ralvelor.swtools.utils.swt.jetty;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;

/**
 * A handler for an embedded jetty server to which an implementation can be
 * realized for the {@link #handleRequest(String, String)}.
 *
 */
@NonNullByDefault
public abstract class JettyServletHandler extends AbstractHandler {

	private static final String CONTENT_TYPE_HTML_UTF8 = "text/html; charset=utf-8";

	/**
	 * Implements the {@link #handle(String, Request, HttpServletRequest, HttpServletResponse)} of Jetty.
	 *
	 * A subclass should implement
	 * {@link #handleRequest(String, String)}.
	 */
    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
    		throws IOException, ServletException {
		com.ralvelor.swtools.utils.httpserver.Response resp = handleRequest(request.getMethod(), baseRequest.getHttpURI().getPathQuery());
		if (resp!= null) {
			// Set the header and status before writing, because the write commits the response.
			response.setContentType(CONTENT_TYPE_HTML_UTF8);
			response.setStatus(resp.getStatusCode());
			response.getOutputStream().write(resp.getBody().getBytes(StandardCharsets.UTF_8));
			// Marking the request handled stops Jetty from offering it to another handler.
			baseRequest.setHandled(true);
		}
    	// Leave the request unhandled when there is no response, so Jetty can offer it to another
    	// handler.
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
