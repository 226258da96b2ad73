/*
 * Runs an embedded Jetty server on a caller-chosen port with a single handler; the constructor
 * wires it and start must be called to begin serving. For each request the handler builds an
 * HttpRequest from the path and HTTP method. It then scans the registered extensions, instantiates
 * the handler class of each one whose prefix matches, and lets the first one that accepts the
 * query handle it. The request thread then waits on the query's semaphore until a response is
 * available. Only then is the response written as UTF-8 HTML.
 */
package com.ralvelor.swtools.utils.swt.httpserver;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.httpserver.HttpRequest;
import com.ralvelor.swtools.utils.httpserver.IHandler;
import com.ralvelor.swtools.utils.httpserver.Response;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;

/**
 * Embedded Jetty server that forwards every request to handlers contributed through the
 * "com.ralvelor.swtools.httphandler" extension point.
 */
public class HttpServer {

    protected static final Logger LOGGER = LogManager.getLogger(HttpServer.class);

    private Server instance;

    public static class DefaultHandler extends AbstractHandler
    {
        private static final String CONTENT_TYPE = "text/html; charset=utf-8";

        @Override
        public void handle(@Nullable String target, @Nullable Request baseRequest, @Nullable HttpServletRequest request, @Nullable HttpServletResponse httpServletResponse)
                        throws IOException, ServletException {

            // With any argument missing, the request is left unmarked so Jetty finishes it on its
            // own.
            if (target == null || baseRequest == null || request == null || httpServletResponse == null) {
                return;
            }
            // null check already performed at the function beginning
            final String nonNullFinalTarget = UtilsText.safeString(target);
            final String method = UtilsText.safeString(request.getMethod());
            HttpRequest query = new HttpRequest(nonNullFinalTarget, method);

            Response response = null;

            for (final IConfigurationElement extension : Platform.getExtensionRegistry().getConfigurationElementsFor(
                "com.ralvelor.swtools.httphandler")
            ) {
                final String prefix = extension.getAttribute("prefix");
                // Plain string prefix match on the raw target: prefix "/doc" matches both
                // "/doc/index.html" and "/docs".
                if (!nonNullFinalTarget.startsWith(prefix)) {
                    continue;
                }
                try {
                    // A fresh handler object is created from the extension's class attribute for
                    // each matching extension on every request.
                    final IHandler handler = (IHandler) extension.createExecutableExtension("class");
                    if (handler.canHandle(query)) {
                        handler.handle(query);
                        // Handling may finish on another thread, so this thread waits here,
                        // ignoring interrupts, until a permit is released.
                        query.getSemaphore().acquireUninterruptibly();
                        response = query.getResponse();
                        break;
                    }
                }
                catch (CoreException e) {
                    // An extension that fails to instantiate is logged and skipped, and the loop
                    // tries the next one.
                    LOGGER.log(Level.SEVERE, () -> MessageFormat.format("Problem with instantiating handler for location {0} : {1}", nonNullFinalTarget, e.getLocalizedMessage()));
                }
            }

            // With no accepting handler, baseRequest is not marked handled and Jetty produces its
            // default response.
            if (response != null) {
                httpServletResponse.setContentType(CONTENT_TYPE);
                httpServletResponse.setStatus(response.getStatusCode());
                // Try-with-resources closes the writer, which flushes the body to the client.
                try (PrintWriter out = httpServletResponse.getWriter()) {
                    out.print(response.getBody());
                }
                baseRequest.setHandled(true);
            }

        }
    }

    /**
     * The port goes straight to Jetty, and the handler is set before any start.
     */
    public HttpServer(int port) {
        instance = new Server(port);
        instance.setHandler(new DefaultHandler());
    }

    public void start() throws Exception {
        // Jetty startup failures, such as a port already in use, propagate to the caller.
        instance.start();
    }
}
