package com.ralvelor.s32ds.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Test helper: an HTTP server on a free port of the loopback address, for a client under test. */
public final class LoopbackServer {

	private LoopbackServer() {
	}

	/** A started server whose handler answers the requests under the path. */
	public static HttpServer start(String path, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(path, handler);
		server.start();
		return server;
	}

	/** Answers the exchange with status 200 and the body (none when it is empty). */
	public static void ok(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
