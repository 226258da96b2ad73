package com.ralvelor.swtools.kex.dataserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.MfactConstants;
import com.ralvelor.swtools.kex.analytics.DesktopAnalytics;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
import com.ralvelor.swtools.kex.selector.McuSelector;
import com.ralvelor.swtools.kex.sessions.ISessionStorage;
import com.ralvelor.swtools.kex.sessions.SessionStorageFactory;
import com.ralvelor.swtools.kex.sql.IDataSourceProvider;
import com.ralvelor.swtools.provider.processors.DownloadStatus;
import com.ralvelor.swtools.provider.processors.ISWToolsBoardInfo;
import com.ralvelor.swtools.provider.processors.ISWToolsProcessorInfo;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tools' client (009, 269's KExProcessorsProvider) against the stand-in on a local port, serving
 * a copy of DEMO1's data; and 009's server-side storage on PostgreSQL (the kpet.db.* settings, as
 * .ci/run gives them).
 */
public class DataServerTest {

	static final Path DEMO1 = Paths.get("../../sample_data/offline_data");
	static final Path STAND_IN = Paths.get("data");
	static final String SDK = "ksdk2_0";

	@ClassRule
	public static TemporaryFolder served = new TemporaryFolder();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static DataServer server;

	@BeforeClass
	public static void start() throws Exception {
		Path data = served.getRoot().toPath();
		try (Stream<Path> files = Files.walk(DEMO1)) {
			for (Path file : files.filter(Files::isRegularFile).toList()) {
				Files.createDirectories(data.resolve(DEMO1.relativize(file)).getParent());
				Files.copy(file, data.resolve(DEMO1.relativize(file)));
			}
		}
		server = new DataServer(List.of(data, STAND_IN.toAbsolutePath()), 0);
		System.setProperty(MfactApiFactory.PROPERTY_COM_NXP_MFACT_SERVER, server.getUrl());
		// Given on the command line, the settings are read before the (absent) Eclipse preferences.
		System.setProperty(MfactApiFactory.PROPERTY_COM_NXP_MFACT_SERVER_ALT, server.getUrl());
		System.setProperty("com.ralvelor.restapi.familyfilter", "");
		System.setProperty("com.ralvelor.restapi.productfilter", "mcux");
		System.setProperty("com.ralvelor.restapi.productfilter.enable", "true");
		System.setProperty(SWToolsProperties.DEVELOPMENT_NO_UPDATE, "false");
		System.setProperty(SWToolsProperties.HEADLESS_PROPERTY, "false");
		System.setProperty(SWToolsProperties.REST_API_DATA_VERSION_PROPERTY, SWToolsProperties.REST_API_DATA_VERSION);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/** The new configuration wizard's online list, and its download of the chosen processor and board. */
	@Test
	public void onlineProcessorAndBoardDownloadIntoAnEmptyDataDirectory() throws Exception {
		ISWToolsProcessorInfo processor = KExProcessorsProvider.getProcessorMasterToolInfo("DEMO1", SDK,
				KExProcessorsProvider.listProcessors());
		assertNotNull(processor);
		assertTrue(processor.getTargetProducts().contains("mcux"));
		ISWToolsBoardInfo board = KExProcessorsProvider.listSWTBoards(KExProcessorsProvider.listBoards()).stream()
				.filter(b -> "DEMO1".equals(b.getMasterToolName())).findFirst().orElseThrow();

		Path empty = tmp.newFolder().toPath();
		assertEquals(DownloadStatus.UPDATED, KExProcessorsProvider.downloadOrUpdateProcessor(processor, null, empty, null));
		assertEquals(DownloadStatus.UPDATED, KExProcessorsProvider.downloadOrUpdateBoard(board, null, empty, null));
		for (String file : List.of("processors/DEMO1/ksdk2_0/DEMO1.xml", SDK + "_info.xml", board.getRelFileName())) {
			Path served = Files.exists(DEMO1.resolve(file)) ? DEMO1.resolve(file) : STAND_IN.resolve(file);
			assertArrayEquals(file, Files.readAllBytes(served), Files.readAllBytes(empty.resolve(file)));
		}
		assertNull(KExProcessorsProvider.listProcessor("DEMO9"));
	}

	/** An update of installed processor data: a newer version on the server replaces the changed files. */
	@Test
	public void newerProcessorDataUpdatesTheInstalledCopy() throws Exception {
		Path local = tmp.newFolder().toPath();
		ISWToolsProcessorInfo installed = KExProcessorsProvider.getProcessorMasterToolInfo("DEMO1", SDK, null);
		assertEquals(DownloadStatus.UPDATED, KExProcessorsProvider.downloadOrUpdateProcessor(installed, null, local, null));
		assertEquals(DownloadStatus.CURRENT, KExProcessorsProvider.downloadOrUpdateProcessor(installed, installed, local, null));

		Path servedDir = served.getRoot().toPath().resolve("processors/DEMO1/ksdk2_0");
		Path localDir = local.resolve("processors/DEMO1/ksdk2_0");
		Files.writeString(servedDir.resolve("processor.properties"), "version=" + installed.getVersion() + ".1\n");
		Files.writeString(localDir.resolve("cores_info.xml"), "changed here");
		ISWToolsProcessorInfo newer = KExProcessorsProvider.getProcessorMasterToolInfo("DEMO1", SDK, null);
		assertTrue(KExProcessorsProvider.isProcessorUpdateAvailable(newer, installed));
		assertEquals(DownloadStatus.UPDATED, KExProcessorsProvider.downloadOrUpdateProcessor(newer, installed, local, null));
		for (String file : List.of("processor.properties", "cores_info.xml")) {
			assertArrayEquals(file, Files.readAllBytes(servedDir.resolve(file)), Files.readAllBytes(localDir.resolve(file)));
		}
	}

	/**
	 * 009's server-side classes on PostgreSQL, through the stand-in's servlet context: a tool session's
	 * preferences and blobs, the analytics the tools upload, and the SDK version mapping of a user's
	 * selected hardware (selectedhw/demo.json).
	 */
	@Test
	public void sessionsAnalyticsAndSdkMappingAreStoredInPostgres() throws Exception {
		Assume.assumeNotNull(System.getProperty(IDataSourceProvider.DB_SERVERNAME));
		ServletContext context = server.getServletContext();
		String session = UUID.randomUUID().toString();
		ISessionStorage storage = SessionStorageFactory.createRemoteStorage(MfactConstants.TOOL_PINS_ID, 1, session, "user", context);
		storage.writePreference("mcu", "DEMO1");
		storage.writeBlobData("config.mex", new ByteArrayInputStream("first".getBytes(StandardCharsets.UTF_8)));
		storage.writeBlobData("config.mex", new ByteArrayInputStream("second".getBytes(StandardCharsets.UTF_8)));
		assertEquals("DEMO1", storage.readPreference("mcu", null));
		assertEquals("second", new String(storage.readBlobData("config.mex").readAllBytes(), StandardCharsets.UTF_8));
		assertEquals(List.of("config.mex"), List.copyOf(storage.listBlobKeys()));
		ISessionStorage other = SessionStorageFactory.createRemoteStorage(MfactConstants.TOOL_PINS_ID, 1, session, "other", context);
		assertNull(other.readBlobData("config.mex"));
		assertEquals("none", other.readPreference("mcu", "none"));

		DesktopAnalytics analytics = new DesktopAnalytics(tmp.newFolder(), MfactConstants.TOOL_PINS_ID, SWToolsProperties.REST_API_DATA_VERSION);
		analytics.logSessionData("os", "linux");
		analytics.logUserAction(session, "open", "DEMO1,DEMO1-EVB", "board");
		assertTrue(analytics.uploadAnalytics(ProxyConfigureFactory.getDirectProxyConfiguration()));
		DataSource dataSource = (DataSource) context.getAttribute(MfactConstants.SQL_DATA_SOURCE_ATTR);
		try (Connection connection = dataSource.getConnection();
				PreparedStatement actions = connection.prepareStatement("SELECT a.action, a.action_data, s.user_id FROM user_actions a"
						+ " JOIN sessions s ON s.id = a.session_id WHERE a.project_uuid = ?");
				PreparedStatement mapping = connection.prepareStatement(
						"INSERT INTO sdk_mapping (mongo, tools) VALUES (?, ?) ON CONFLICT (mongo) DO UPDATE SET tools = EXCLUDED.tools")) {
			actions.setString(1, session);
			try (ResultSet rs = actions.executeQuery()) {
				assertTrue(rs.next());
				assertEquals("open", rs.getString(1));
				assertEquals("DEMO1,DEMO1-EVB", rs.getString(2));
				assertFalse(rs.getString(3).isEmpty());
				assertFalse(rs.next());
			}
			mapping.setString(1, "DEMO1_SDK_1.0");
			mapping.setString(2, SDK);
			mapping.executeUpdate();
		}
		IMcuSelection selection = McuSelector.getMcuSelection("demo", context);
		assertEquals("DEMO1-EVB", selection.getBoard());
		assertEquals(SDK, selection.getSdkVersion());
		assertEquals("none", McuSelector.getKexSDKVersion("unknown-" + session, dataSource, "none"));
	}
}
