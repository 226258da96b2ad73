/*
 * Runs a local HTTP server, bound to the loopback address only, that serves collateral pages for
 * the installed packs. start records the bundle context and the shared instance, and stop shuts
 * the server down. startServer binds a Jetty server to a port read from the preferences.
 * setupCollateralRegistry copies the registry from the OSGi CollateralService into a volatile
 * field, which the request handler reads. Until that call has run, page requests get a 503. Every
 * other request path is served as a file from the bundle's content folder.
 */
package com.ralvelor.s32ds.rcp.collateral.server.core;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralService;
import com.ralvelor.s32ds.rcp.collateral.generator.ContentGeneratorFacade;
import com.ralvelor.s32ds.rcp.collateral.generator.IContentGenerator;
import com.ralvelor.s32ds.rcp.collateral.generator.html.HtmlContentGenerator;
import com.ralvelor.s32ds.rcp.collateral.generator.html.HtmlTemplateUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.prefs.Preferences;

/**
 * Activator of the collateral server: a local HTTP server showing the collateral of the installed
 * packs as html pages made by the content generator, on the port set in the preferences.
 */
public class CollateralServerActivator extends RcpBundle {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.rcp.collateral.server"; //$NON-NLS-1$

	/**
	 * Id under which the html generator is registered with the {@link ContentGeneratorFacade}.
	 */
	public static final String HTML_GENERATOR_ID = "html"; //$NON-NLS-1$

	/**
	 * Folder of the bundle holding the page templates and the files the pages refer to.
	 */
	private static final String CONTENT_FOLDER = "content"; //$NON-NLS-1$

	/**
	 * Keys of this bundle's instance-scope preferences; each constant below is used when its key
	 * is absent. With no preferences set, startServer tries 8087 first, then 1027 through 49157,
	 * skipping 8087.
	 */
	private static final String PREF_PORT_DEFAULT = "port-def"; //$NON-NLS-1$
	private static final String PREF_PORT_MIN = "port-min"; //$NON-NLS-1$
	private static final String PREF_PORT_MAX = "port-max"; //$NON-NLS-1$
	private static final int DEFAULT_PORT = 8087;
	private static final int DEFAULT_PORT_MIN = 1027;
	private static final int DEFAULT_PORT_MAX = 49157;

	/**
	 * Set in start and cleared in stop, so getInstance returns null while the bundle is not
	 * started.
	 */
	private static CollateralServerActivator instance;

	private BundleContext context;
	private Server server;
	private int port = -1;
	/**
	 * Volatile because it is written by setupCollateralRegistry and read by the Jetty request
	 * threads; the handler copies it into a local once per request.
	 */
	private volatile CollateralRegistry collateralRegistry;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		this.context = context;
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The server is stopped before context is cleared, because the handler's getContentPath
		// reads context on every request.
		stopServer();
		instance = null;
		this.context = null;
		super.stop(context);
	}

	public static CollateralServerActivator getInstance() {
		return instance;
	}

	@Override
	public String getBundleId() {
		return PLUGIN_ID;
	}

	/**
	 * @return the port the server listens on, or -1 while it is not running
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Starts the server on the default port of the preferences or, when that one is taken, on the
	 * first free port of the alternative range.
	 */
	synchronized IStatus startServer() {
		// A second call keeps the running server and binds nothing new; synchronized stops two
		// callers from each binding a server.
		if (server != null) {
			return Status.OK_STATUS;
		}
		Preferences preferences = InstanceScope.INSTANCE.getNode(PLUGIN_ID);
		int defaultPort = preferences.getInt(PREF_PORT_DEFAULT, DEFAULT_PORT);
		int minPort = preferences.getInt(PREF_PORT_MIN, DEFAULT_PORT_MIN);
		int maxPort = preferences.getInt(PREF_PORT_MAX, DEFAULT_PORT_MAX);

		// The default port is tried first, and the loop skips it so it is not tried twice. If
		// minPort is greater than maxPort, the loop runs zero times and only the default port has
		// been tried.
		if (tryStart(defaultPort)) {
			return Status.OK_STATUS;
		}
		for (int candidate = minPort; candidate <= maxPort; candidate++) {
			if (candidate != defaultPort && tryStart(candidate)) {
				return Status.OK_STATUS;
			}
		}
		return createError("No free port for the collateral server in " + minPort + '-' + maxPort); //$NON-NLS-1$
	}

	private boolean tryStart(int candidate) {
		// Binding to the loopback address limits clients to the local machine.
		Server candidateServer = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), candidate));
		candidateServer.setHandler(new CollateralHandler());
		try {
			candidateServer.start();
		} catch (Exception e) {
			// The failed candidate is stopped to release what its start may have acquired. A
			// failure of that stop is only logged, and the port still counts as taken.
			try {
				candidateServer.stop();
			} catch (Exception stopException) {
				logError(stopException.getMessage(), stopException);
			}
			return false;
		}
		// server and port change only on success. tryStart is only called from the synchronized
		// startServer.
		server = candidateServer;
		port = candidate;
		return true;
	}

	private synchronized void stopServer() throws Exception {
		if (server != null) {
			server.stop();
			server = null;
			port = -1;
		}
	}

	/**
	 * Takes the collateral registry from the collateral service, so the server pages show it.
	 */
	public static void setupCollateralRegistry() {
		CollateralServerActivator activator = getInstance();
		// Returns quietly when the bundle has not started or has stopped, leaving the registry
		// unset.
		if (activator == null || activator.context == null) {
			return;
		}
		ServiceReference<CollateralService> reference = activator.context.getServiceReference(CollateralService.class);
		if (reference == null) {
			activator.logError("The collateral service is not available"); //$NON-NLS-1$
			return;
		}
		CollateralService service = activator.context.getService(reference);
		try {
			// The service is released right after the registry is read; only the registry
			// reference is kept.
			activator.collateralRegistry = service.getCollateralRegistry();
		} finally {
			activator.context.ungetService(reference);
		}
		// Registers the html generator under the same id that the handler passes to getGenerator.
		ContentGeneratorFacade.registerGenerator(HTML_GENERATOR_ID, new HtmlContentGenerator());
	}

	private String getContentPath() throws IOException {
		// Resolved from the bundle's file location on each request. This needs context to be
		// non-null, that is, the bundle must be started.
		File bundleFolder = FileLocator.getBundleFile(context.getBundle());
		return new File(bundleFolder, CONTENT_FOLDER).getAbsolutePath();
	}

	/**
	 * Answers "/?page=..." with the generated page, and any other path with the file of the
	 * content folder at that path.
	 */
	private class CollateralHandler extends AbstractHandler {

		@Override
		public void handle(String target, Request baseRequest, HttpServletRequest request,
				HttpServletResponse response) throws IOException {
			// Marked handled first, so error responses also end handling here.
			baseRequest.setHandled(true);
			String contentPath = getContentPath();
			String page = request.getParameter("page"); //$NON-NLS-1$
			// Only the root path with a page parameter is generated; for example, "/?page=support"
			// calls generateSupport, while "/x?page=support" falls through to file serving.
			if ("/".equals(target) && page != null) { //$NON-NLS-1$
				CollateralRegistry registry = collateralRegistry;
				if (registry == null) {
					response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
					return;
				}
				IContentGenerator generator = ContentGeneratorFacade.getGenerator(HTML_GENERATOR_ID, registry, contentPath);
				String html = generatePage(generator, page, request);
				// Both an unknown page name and a generator that returns null give a 404.
				if (html == null) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				// Encoded as UTF-8 to match the declared charset. The content length is set from
				// the byte count, not the character count.
				byte[] bytes = HtmlTemplateUtil.removeUnusedAttributes(html).getBytes(StandardCharsets.UTF_8);
				response.setContentType("text/html;charset=utf-8"); //$NON-NLS-1$
				response.setContentLength(bytes.length);
				try (OutputStream out = response.getOutputStream()) {
					out.write(bytes);
				}
				return;
			}

			Path root = Paths.get(contentPath).normalize();
			// The target is resolved under the content root; for example, "/css/a.css" maps to
			// root/css/a.css.
			Path file = root.resolve(target.startsWith("/") ? target.substring(1) : target).normalize(); //$NON-NLS-1$
			// After normalization, a target whose ".." segments leave the root fails startsWith
			// and gets a 404, as do folders and missing files.
			if (!file.startsWith(root) || !Files.isRegularFile(file)) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			// probeContentType can return null, and then no content type header is set.
			String contentType = Files.probeContentType(file);
			if (contentType != null) {
				response.setContentType(contentType);
			}
			response.setContentLengthLong(Files.size(file));
			try (OutputStream out = response.getOutputStream()) {
				Files.copy(file, out);
			}
		}

		/**
		 * Missing parameters arrive as null and are passed to the generator unchanged. Only
		 * "resources" reads the extra "resource" parameter.
		 */
		private String generatePage(IContentGenerator generator, String page, HttpServletRequest request) {
			String packageId = request.getParameter("package"); //$NON-NLS-1$
			String featureId = request.getParameter("feature"); //$NON-NLS-1$
			String categoryId = request.getParameter("category"); //$NON-NLS-1$
			switch (page) {
			case "getting-started": //$NON-NLS-1$
				return generator.generateGettingStarted();
			case "support": //$NON-NLS-1$
				return generator.generateSupport();
			case "collateral": //$NON-NLS-1$
				return generator.generateCollateral();
			case "packages": //$NON-NLS-1$
				return generator.generatePackages();
			case "package-overview": //$NON-NLS-1$
				return generator.generatePackageOverview(packageId);
			case "package-features": //$NON-NLS-1$
				return generator.generatePackageFeatures(packageId);
			case "package-feature-overview": //$NON-NLS-1$
				return generator.generatePackageFeatureOverview(featureId);
			case "package-category-overview": //$NON-NLS-1$
				return generator.generatePackageCategoryOverview(packageId, categoryId);
			case "feature-category-overview": //$NON-NLS-1$
				return generator.generateFeatureCategoryOverview(featureId, categoryId);
			case "resources": //$NON-NLS-1$
				return generator.generateResources(request.getParameter("resource"), packageId); //$NON-NLS-1$
			default:
				return null;
			}
		}
	}
}
