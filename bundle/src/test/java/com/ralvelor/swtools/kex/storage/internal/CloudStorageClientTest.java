/*
 * Runs the storage client against a loopback HTTP server under "/storage/". A POST has its body
 * recorded in forms and gets an empty answer, and any other request gets a one-entry XML listing.
 * The multiget test reads the answer to its end, then decodes the first recorded form. The listing
 * test checks that the parsed entry keeps a size and a time that need a long. start makes a new
 * server and client before each test, and stop ends the server after it.
 */
package com.ralvelor.swtools.kex.storage.internal;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.testing.LoopbackServer;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.ralvelor.swtools.kex.storage.ICloudEntry;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The storage client (CloudStorageClient) against a server on a local port: the form it posts for
 * a multiget, and a directory listing it reads.
 */
public class CloudStorageClientTest {

	private HttpServer server;
	/**
	 * The handler adds to this list on the server's threads while the test reads it on its own, so
	 * a thread-safe list is used.
	 */
	private final List<String> forms = new CopyOnWriteArrayList<>();
	private CloudStorageClient client;

	@Before
	public void start() throws Exception {
		server = LoopbackServer.start("/storage/", exchange -> {
			byte[] body;
			if ("POST".equals(exchange.getRequestMethod())) {
				// The body is recorded before the answer is sent, so once the client has the
				// answer, forms.get(0) is there.
				forms.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				body = new byte[0];
			} else {
				// 3000000000 is above Integer.MAX_VALUE (2147483647), so an int parse of the size
				// would overflow. The time in milliseconds also needs a long.
				body = ("<entries><entry><full_path>/sdk/image.bin</full_path><directory>false</directory>"
						+ "<size>3000000000</size><time>1700000000000</time></entry></entries>").getBytes(StandardCharsets.UTF_8);
			}
			LoopbackServer.ok(exchange, body);
		});
		// The base URL uses the port the server reports, so no fixed port has to be free.
		client = new CloudStorageClient(2, "25.03", "http://localhost:" + server.getAddress().getPort() + "/storage", null,
				ProxyConfigureFactory.getDirectProxyConfiguration());
	}

	@After
	public void stop() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	/** The form's fields decoded as a server decodes a form body. */
	private static List<String> fields(String form) {
		List<String> fields = new ArrayList<>();
		for (String field : form.split("&")) {
			// The form is split on raw '&' before decoding, so a '&' inside a value stays in its
			// field only if the client escaped it. Likewise a literal '+' survives only if it was
			// sent as %2B, since a bare '+' decodes to a space.
			fields.add(URLDecoder.decode(field, StandardCharsets.UTF_8));
		}
		return fields;
	}

	@Test
	public void multigetSendsNamesWithFormCharacters() throws Exception {
		try (InputStream answer = client.getDirsAndFilesAsZippedStream(new String[] { "/docs/a+b & c=100%.txt" },
				new String[] { "/sdk/x&y" }, true, Map.of("/docs/a+b & c=100%.txt", "ab12"))) {
			// Reading the answer to its end makes sure the request has completed, so its form has
			// been recorded.
			answer.readAllBytes();
		}
		// The fields come in the order file, dir, sha256, and the sha256 field joins the hash and
		// the file's path with '*'.
		assertEquals(List.of("file=/docs/a+b & c=100%.txt", "dir=/sdk/x&y", "sha256=ab12*/docs/a+b & c=100%.txt"), fields(forms.get(0)));
	}

	@Test
	public void listingKeepsLargeSizesAndTimes() {
		// The result is copied into a list so it can be read by index.
		List<ICloudEntry> entries = new ArrayList<>(client.listEntries("/sdk"));
		assertEquals(1, entries.size());
		assertEquals("/sdk/image.bin", entries.get(0).getPath());
		assertEquals(3000000000L, entries.get(0).size());
		assertEquals(1700000000000L, entries.get(0).lastModified());
	}
}
