package com.ralvelor.swtools.kex.api.internal;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The data client's requests (HttpHelper) to a server on a local port.
 */
public class HttpHelperTest {

	@Test
	public void stringResponseKeepsCharactersAcrossBufferBoundaries() throws Exception {
		String text = "{\"name\":\"" + "\u00e9\u20ac".repeat(2000) + "\"}";
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = text.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			assertEquals(text, HttpHelper.getHttpGetStringResponse("http://localhost:" + server.getAddress().getPort() + "/sdktag",
					ProxyConfigureFactory.getDirectProxyConfiguration()));
		} finally {
			server.stop(0);
		}
	}
}
