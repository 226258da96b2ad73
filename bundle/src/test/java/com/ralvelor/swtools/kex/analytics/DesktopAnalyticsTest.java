/*
 * Before each test, a loopback HTTP server is started on the analytics path. It appends each
 * request body to uploads and answers with whatever the answer field holds at that moment. The
 * MFACT server property is pointed at that server's port, and the previous value is put back after
 * the test. Each test sets answer, writes two collected files, uploads them, and then checks what
 * the server received and what is left in the folder.
 */
package com.ralvelor.swtools.kex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.testing.LoopbackServer;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The upload of the collected analytics (DesktopAnalytics.uploadAnalytics) to a server on a local
 * port: the zip it posts, and the collected files after the server's answer.
 */
public class DesktopAnalyticsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	/**
	 * Each received request body is appended in arrival order; one upload is expected per test.
	 */
	private final List<byte[]> uploads = new CopyOnWriteArrayList<>();
	/**
	 * Read by the handler only when a request arrives, so each test sets it before uploading.
	 */
	private String answer;
	private String serverProperty;

	@Before
	public void start() throws Exception {
		server = LoopbackServer.start("/SWTools/analytics/", exchange -> {
			uploads.add(exchange.getRequestBody().readAllBytes());
			LoopbackServer.ok(exchange, answer.getBytes(StandardCharsets.UTF_8));
		});
		// Saved so stop() can restore or clear it, and no server address leaks into other tests.
		serverProperty = System.getProperty(MfactApiFactory.PROPERTY_COM_NXP_MFACT_SERVER);
		// The port comes from the started server, so the client posts to this process.
		System.setProperty(MfactApiFactory.PROPERTY_COM_NXP_MFACT_SERVER, "http://localhost:" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		server.stop(0);
		if (serverProperty == null) {
			System.clearProperty(MfactApiFactory.PROPERTY_COM_NXP_MFACT_SERVER);
		} else {
			System.setProperty(MfactApiFactory.PROPERTY_COM_NXP_MFACT_SERVER, serverProperty);
		}
	}

	/**
	 * Two files, the analytics log and one project file; a complete zip must have both as entries.
	 */
	private File collected() throws Exception {
		File dir = tmp.newFolder("analytics");
		Files.writeString(dir.toPath().resolve(DesktopAnalytics.ANALYTICS_LOG), "Action: id=1,action=open\n");
		Files.writeString(dir.toPath().resolve("project-1"), "<project/>");
		return dir;
	}

	@Test
	public void uploadPostsACompleteZipAndDeletesTheFiles() throws Exception {
		answer = "OK:1";
		File dir = collected();
		assertTrue(new DesktopAnalytics(dir, 2, "25.03").uploadAnalytics(ProxyConfigureFactory.getDirectProxyConfiguration()));
		assertEquals(1, uploads.size());
		Path zip = tmp.getRoot().toPath().resolve("upload.zip");
		Files.write(zip, uploads.get(0));
		try (ZipFile file = new ZipFile(zip.toFile())) {
			// Both collected files are zip entries, and the project file's content is unchanged.
			assertEquals(2, file.size());
			assertEquals("<project/>", new String(file.getInputStream(file.getEntry("project-1")).readAllBytes(), StandardCharsets.UTF_8));
		}
		// After an OK answer the collected folder is left empty.
		assertEquals(0, dir.list().length);
	}

	@Test
	public void refusedUploadKeepsTheFiles() throws Exception {
		answer = "ERROR: no database";
		File dir = collected();
		assertFalse(new DesktopAnalytics(dir, 2, "25.03").uploadAnalytics(ProxyConfigureFactory.getDirectProxyConfiguration()));
		assertEquals(1, uploads.size());
		// The upload was sent, but after the error answer both files are still there.
		assertEquals(2, dir.list().length);
	}
}
