package com.ralvelor.s32ds.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test helper: an HTTP or HTTPS server on a free port of the loopback address, for a client under
 * test.
 */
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

	/**
	 * A started HTTPS server whose handler answers the requests under the path, with a key of its
	 * own for "localhost" that the JDK's keytool makes; the SSL context of its configurator trusts
	 * that key, for the client under test.
	 */
	public static HttpsServer startHttps(String path, HttpHandler handler) throws Exception {
		File keyStore = File.createTempFile("loopback", ".p12");
		keyStore.delete();
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "loopback", "-alias", "localhost",
				"-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "1").redirectErrorStream(true).start();
		String output = new String(keytool.getInputStream().readAllBytes());
		if (keytool.waitFor() != 0) {
			throw new IOException(output);
		}
		KeyStore keys = KeyStore.getInstance(keyStore, "loopback".toCharArray());
		keyStore.delete();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "loopback".toCharArray());
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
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
