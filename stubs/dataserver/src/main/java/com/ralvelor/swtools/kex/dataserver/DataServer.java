/*
 * Stand-in for the maker's data server, which the tools reach through 009's client
 * (MfactApiFactory, CloudStorageFactory, SdkApiFactory, DesktopAnalytics) at the address of the
 * system property com.ralvelor.restapi.server. It answers those calls from data folders laid out
 * as the tools' own data directory, and hosts 009's server-side classes: MfactServletContextListener
 * gives the PostgreSQL data source (DSProvider, from the kpet.db.* settings), through which uploaded
 * analytics are recorded.
 */
package com.ralvelor.swtools.kex.dataserver;

import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.sdk.SdkApiFactory;
import com.ralvelor.swtools.kex.servlet.MfactServletContextListener;
import com.ralvelor.swtools.kex.sql.DSProvider;
import com.ralvelor.swtools.kex.sql.IDataSourceProvider;
import com.ralvelor.swtools.kex.storage.CloudStorageFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletContext;

import org.eclipse.jetty.server.CustomRequestLog;
import org.eclipse.jetty.server.NetworkConnector;
import org.eclipse.jetty.server.RequestLogWriter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The server: {@code java -jar dataserver.jar DATA_DIR...}, on the port of the system property
 * dataserver.port (8080 by default, 0 for any free one). The data folders, one over the other, serve
 * the data API version the tools ask for by default
 * ({@link SWToolsProperties#REST_API_DATA_VERSION}, or the system property
 * com.ralvelor.restapi.version); the database settings are the system properties kpet.db.servername,
 * kpet.db.database, kpet.db.user and kpet.db.password; uploads to the vault are kept in the
 * directory of the system property dataserver.uploads (a temporary one by default).
 */
public class DataServer {

	private final Server server;
	private final ServletContextHandler context;

	public DataServer(List<Path> dataDirs, int port) throws Exception {
		DataFolder data = new DataFolder(dataDirs,
				System.getProperty(SWToolsProperties.REST_API_DATA_VERSION_PROPERTY, SWToolsProperties.REST_API_DATA_VERSION));
		server = new Server(port);
		context = new ServletContextHandler();
		context.setContextPath("/");
		if (System.getProperty(IDataSourceProvider.DB_SERVERNAME) != null) {
			context.setInitParameter("sql.datasource.provider", DSProvider.class.getName());
			for (String key : new String[] { IDataSourceProvider.DB_SERVERNAME, IDataSourceProvider.DB_DATABASE,
					IDataSourceProvider.KPET_DB_USER, IDataSourceProvider.KPET_DB_PASSWORD }) {
				context.setInitParameter(key, System.getProperty(key));
			}
		}
		context.addEventListener(new MfactServletContextListener());
		context.addServlet(new ServletHolder(new NpidbServlet(data)), MfactApiFactory.MFACT_API_RELATIVE_URL + "/*");
		context.addServlet(new ServletHolder(new StorageServlet(data)), CloudStorageFactory.MFACT_STORAGE_RELATIVE_URL + "/*");
		context.addServlet(new ServletHolder(new AnalyticsServlet()), MfactApiFactory.MFACT_ANALYTICS_RELATIVE_URL + "/*");
		String uploads = System.getProperty("dataserver.uploads");
		Path uploadsDir = uploads != null ? Paths.get(uploads) : Files.createTempDirectory("vault");
		ServletHolder sdk = new ServletHolder(new SdkServlet(data, uploadsDir));
		sdk.getRegistration().setMultipartConfig(new MultipartConfigElement(uploadsDir.toString()));
		context.addServlet(sdk, SdkApiFactory.SDK_API_RELATIVE_URL + "/*");
		// A multiget names every file the client has, with its checksum.
		context.setMaxFormContentSize(-1);
		context.setMaxFormKeys(Integer.MAX_VALUE);
		server.setHandler(context);
		// Each call on the standard error, as a web server's access log.
		server.setRequestLog(new CustomRequestLog(new RequestLogWriter(), CustomRequestLog.NCSA_FORMAT));
		server.start();
	}

	/** The address to give the tools as com.ralvelor.restapi.server. */
	public String getUrl() {
		return "http://localhost:" + ((NetworkConnector) server.getConnectors()[0]).getLocalPort();
	}

	/** The servlet context that 009's server-side classes read their data source from. */
	public ServletContext getServletContext() {
		return context.getServletContext();
	}

	public void stop() throws Exception {
		server.stop();
	}

	public static void main(String[] args) throws Exception {
		List<Path> dirs = Arrays.stream(args).map(dir -> Paths.get(dir).toAbsolutePath().normalize()).toList();
		if (dirs.isEmpty() || !dirs.stream().allMatch(Files::isDirectory)) {
			System.err.println("usage: java [-Ddataserver.port=8080] [-Ddataserver.uploads=DIR] -jar dataserver.jar DATA_DIR...");
			System.exit(2);
		}
		DataServer dataServer = new DataServer(dirs, Integer.getInteger("dataserver.port", 8080));
		System.out.println("Data server for " + String.join(", ", args) + " at " + dataServer.getUrl() + " (start the tools with -D"
				+ MfactApiFactory.PROPERTY_COM_NXP_MFACT_SERVER + "=" + dataServer.getUrl() + ")");
		dataServer.server.join();
	}
}
