package com.ralvelor.swtools.utils.swt.httpserver;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.httpserver.HttpRequest;
import com.ralvelor.swtools.utils.httpserver.IHandler;
import com.ralvelor.swtools.utils.httpserver.Response;
import com.ralvelor.swtools.utils.swt.jetty.JettyServletHandler;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jetty.server.Server;

/**
 * Wrapper for a simple HTTP server (as embedded jetty)
 *
 */
@NonNullByDefault
public class HttpServer {

	/**
	 * Logger for this class
	 */
	protected static final Logger LOGGER = LogManager.getLogger(HttpServer.class);

	/**
	 * Jetty server instance (wrapped)
	 */
	private Server instance;

	/**
	 * Passes the request to the first registered handler whose prefix matches the path and which accepts it
	 */
	@Nullable
	public Response handleRequest(String method, String path) {

		// construct a request
		HttpRequest request = new HttpRequest(path, method);

		// Stays null when no extension matches the path or accepts the request, and callers then
		// receive null.
		Response response = null;

		for (IConfigurationElement ce : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ralvelor.swtools.httphandler")) {

			String prefix = ce.getAttribute("prefix");

			// Extensions are tried in registry order; an empty prefix matches every path.
			if (path.startsWith(prefix)) {
				try {
					// A new handler instance is created for each matching extension on every
					// request; a creation failure is logged and the next extension is tried.
					IHandler handler = (IHandler) ce.createExecutableExtension("class");

					if (handler.canHandle(request)) {
						handler.handle(request);
						// wait until the handler provides the response
						request.getSemaphore().acquireUninterruptibly();
						response = request.getResponse();
						// Only the first accepting handler runs.
						break;
					}

				} catch (CoreException e) {
					LOGGER.log(Level.SEVERE, () -> MessageFormat.format("Problem with instantiating handler for location {0} : {1}", path, e.getLocalizedMessage()));
				}

			}
		}

		return response;
	}

	/**
	 * Constructor
	 *
	 * @param port - port to use for the HTTP server
	 */
	public HttpServer(int port) {
		instance = new Server(port);
		instance.setHandler(new JettyServletHandler() {
			@Override
			@Nullable
			public Response handleRequest(String method, String path) {
				// Delegates to the outer server so every Jetty request goes through the registered
				// extensions.
				return HttpServer.this.handleRequest(method, path);
			}
		});
	}

	/**
	 * Start the server
	 *
	 * @throws Exception - if not possible to start
	 */
	public void start() throws Exception {
		instance.start();
	}

}
