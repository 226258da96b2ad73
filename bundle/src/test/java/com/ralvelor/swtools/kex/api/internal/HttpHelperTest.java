/*
 * Serves a fixed UTF-8 body from a loopback server and checks that HttpHelper returns the same
 * string.
 */
package com.ralvelor.swtools.kex.api.internal;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.testing.LoopbackServer;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The data client's requests (HttpHelper) to a server on a local port.
 */
public class HttpHelperTest {

	@Test
	public void stringResponseKeepsCharactersAcrossBufferBoundaries() throws Exception {
		// In UTF-8 each é takes 2 bytes and each € takes 3, so the body holds 10000 bytes of
		// multibyte characters; a buffer boundary inside one of them would break the characters if
		// chunks were decoded separately.
		String text = "{\"name\":\"" + "\u00e9\u20ac".repeat(2000) + "\"}";
		HttpServer server = LoopbackServer.start("/", exchange -> LoopbackServer.ok(exchange, text.getBytes(StandardCharsets.UTF_8)));
		try {
			assertEquals(text, HttpHelper.getHttpGetStringResponse("http://localhost:" + server.getAddress().getPort() + "/sdktag",
					ProxyConfigureFactory.getDirectProxyConfiguration()));
		} finally {
			server.stop(0);
		}
	}
}
