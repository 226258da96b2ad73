/*
 * HTTP client helpers in which each request method ends in getHttpBinaryResponseWithRedirect. That
 * method encodes the URL, opens a connection through the proxy chosen by the IProxyConfiguration,
 * and sends a GET or a POST with gzip accepted. It follows at most one 301 or 302 and returns the
 * body stream, unwrapped from gzip when needed. The XML and string variants read that stream to
 * the end and close it. The public static timeouts and redirect flag are read on each call, so
 * changing them affects every later request. sendMultipartFile writes a single multipart/form-data
 * file part into a stream, for example from inside a dataProvider.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.IHttpHelper;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class HttpHelper implements IHttpHelper {

    /**
     * Prefix of the MfactServerError message; the response code and the requested URL are appended
     * to it.
     */
    static final String SERVER_ERROR_MESSAGE = "Server error. Code=";
    private static final int HTTP_OK = 200;

    /**
     * Milliseconds, applied with setConnectTimeout to each new connection. The field is public and
     * mutable, so a change applies to all later requests.
     */
    public static int CONNECTION_TIMEOUT = 7000;
    /**
     * Milliseconds a single read may block, applied to each connection in the same way as
     * CONNECTION_TIMEOUT.
     */
    public static int READ_TIMEOUT = 30000;

    /**
     * Enables manual handling of the first http redirect.
     */
    public static boolean ALLOW_EXTRA_REDIRECT = true;

    static Logger LOGGER = Logger.getLogger(HttpHelper.class.getName());

    /**
     * Downloads the body with GET and parses it into a DOM. The factory features are set before
     * newDocumentBuilder because factory settings only affect builders created afterwards.
     */
    public static Document getHttpGetXmlResponse(String getUrl,
            IProxyConfiguration proxyConf)
            throws IOException, ParserConfigurationException, SAXException, URISyntaxException, MfactServerError {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities from the downloaded document
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setXIncludeAware(false);
        dbFactory.setExpandEntityReferences(false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        // try-with-resources closes the response stream, including any gzip wrapper, whether
        // parsing succeeds or throws.
        try (InputStream inputStream = HttpHelper.getHttpGetBinaryResponse(getUrl, proxyConf)) {
            Document doc = dBuilder.parse(inputStream);
            assert (doc != null);
            return doc;
        }

    }

    /**
     * ALLOW_EXTRA_REDIRECT is read here on each call and decides whether one 301 or 302 is followed.
     */
    public static InputStream getHttpBinaryResponse(String getUrl,
            @com.ralvelor.annotation.Nullable Consumer<OutputStream> dataProvider,
            @com.ralvelor.annotation.Nullable Consumer<URLConnection> headerProvider,
            IProxyConfiguration proxyConf) throws IOException, URISyntaxException, MfactServerError {
        return getHttpBinaryResponseWithRedirect(getUrl, dataProvider, headerProvider, proxyConf, ALLOW_EXTRA_REDIRECT);

    }

    /**
     * Performs one request. The public entry passes ALLOW_EXTRA_REDIRECT, and the recursive call
     * for a redirect passes false. A second 301 or 302 is therefore not followed and ends in
     * MfactServerError as a non-200 code.
     */
    static InputStream getHttpBinaryResponseWithRedirect(String getUrl,
            @com.ralvelor.annotation.Nullable Consumer<OutputStream> dataProvider,
            @com.ralvelor.annotation.Nullable Consumer<URLConnection> headerProvider,
            IProxyConfiguration proxyConf, boolean allowRedirect) throws IOException, URISyntaxException, MfactServerError {
        // new URL rejects malformed text with MalformedURLException. Rebuilding through the
        // multi-argument URI constructor quotes illegal characters, so a space in the path becomes
        // %20.
        URL url = new URL(getUrl);

        // Use the URI constructor to encode url components if necessary
        URI uri = new URI(url.getProtocol(), url.getUserInfo(),
                url.getHost(), url.getPort(),
                url.getPath(), url.getQuery(),
                url.getRef());
        // Get a correctly encoded URL
        url = uri.toURL();

        // -----------------
        // Configure URL Connection
        HttpURLConnection connection;
        // NATIVE asks ProxyConfigureFactory for a proxy for this URI, and CUSTOM uses the
        // configured proxy. Any other type calls openConnection with no explicit proxy, which
        // leaves the choice to the JVM's default proxy selection.
        switch (proxyConf.getProxyType()) {
        case NO_PROXY:
            // do not take system proxy into account
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            break;
        case NATIVE:
            connection = (HttpURLConnection) url.openConnection(ProxyConfigureFactory.getDefault(uri));
            break;
        case CUSTOM:
            connection = (HttpURLConnection) url.openConnection(proxyConf.getCustomProxy());
            break;
        default:
            connection = (HttpURLConnection) url.openConnection();
            break;
        }

        // Select request method
        if (dataProvider != null) {
            connection.setRequestMethod("POST");
            connection.setInstanceFollowRedirects(false);
        }
        else {
            connection.setRequestMethod("GET");
        }
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setRequestProperty("Accept-Encoding", "gzip");
        // Runs after the defaults above, so a header it sets with setRequestProperty replaces the
        // default value.
        if (headerProvider != null) {
            // if required, setup header properties
            headerProvider.accept(connection);
        }
        if (dataProvider != null) {
            // if a data provider is set, write the request body
            connection.setDoOutput(true);

            try (OutputStream ous = connection.getOutputStream()) {
                dataProvider.accept(ous);
                ous.flush();
            }
        }
        // Sends the request if it has not been sent yet, and returns the status code.
        int responseCode = connection.getResponseCode();
        // Manually handle redirect
        if (allowRedirect && (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP)) {
            // A redirect without a Location header falls through to the non-200 error below. On
            // the retry the same dataProvider and headerProvider run again, so the body is written
            // a second time.
            String newUrl = connection.getHeaderField("Location");
            if (newUrl != null) {
                LOGGER.log(Level.INFO, "Http redirect from {0} to {1}", new Object[] { getUrl, newUrl });
                return getHttpBinaryResponseWithRedirect(newUrl, dataProvider, headerProvider, proxyConf, false);
            }
        }
        if (responseCode != HTTP_OK) {
            LOGGER.log(Level.SEVERE, "Error connecting to {0} with error code {1}", new Object[] { getUrl, responseCode });

            throw new MfactServerError(SERVER_ERROR_MESSAGE + String.valueOf(responseCode) + " for " + getUrl, responseCode,
                    connection.getResponseMessage());
        }
        // The stream is returned open; the caller must close it.
        InputStream inputStream = connection.getInputStream();
        assert (inputStream != null);

        // If the InputStream is gzipped, then return a GZIPInputStream
        if ("gzip".equals(connection.getContentEncoding())) {
            return new GZIPInputStream(inputStream);
        }
        else {
            return inputStream;
        }

    }

    /**
     * Convenience overload with no header provider. It sends a GET when dataProvider is null and a
     * POST otherwise.
     */
    public static InputStream getHttpBinaryResponse(String getUrl,
            @com.ralvelor.annotation.Nullable Consumer<OutputStream> dataProvider, IProxyConfiguration proxyConf)
            throws IOException, URISyntaxException, MfactServerError {
        return getHttpBinaryResponse(getUrl, dataProvider, null, proxyConf);
    }

    public static InputStream getHttpGetBinaryResponse(String getUrl, IProxyConfiguration proxyConf)
            throws IOException, URISyntaxException, MfactServerError {
        return getHttpBinaryResponse(getUrl, null, proxyConf);
    }

    /**
     * Reads the whole body. The complete body is decoded with the platform default charset.
     */
    public static String getHttpGetStringResponse(String getUrl, IProxyConfiguration proxyConf)
            throws IOException, URISyntaxException, MfactServerError {
        try (InputStream inputStream = HttpHelper.getHttpGetBinaryResponse(getUrl, proxyConf)) {
            byte[] buff = new byte[4096];
            // available() only sizes the byte buffer's initial capacity. When it reports 0, 4096 is
            // used.
            int available = inputStream.available();
            ByteArrayOutputStream bos = new ByteArrayOutputStream((available > 0) ? available : buff.length);
            int read;
            // read blocks until at least one byte arrives or the stream ends, so the loop stops
            // only at end of stream.
            while ((read = inputStream.read(buff)) > 0) {
                bos.write(buff, 0, read);
            }
            String string = bos.toString();
            assert (string != null);

            return string;
        }

    }

    /**
     * Writes one part in order: the boundary line, the part headers, a blank line, the raw bytes
     * from dataProvider, a CRLF and the closing boundary. Both the writer and dataProvider write
     * to ous, so the writer is flushed before the raw bytes to keep the order intact.
     */
    public static void sendMultipartFile(OutputStream ous, Consumer<OutputStream> dataProvider,
            String boundary, String name, String fileName) throws IOException {
        String CRLF = "\r\n"; // Line separator required by multipart/form-data.
        // Autoflush acts only on println, printf and format, not on append, which is why each step
        // flushes explicitly. The writer is never closed, so ous stays open for the caller.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(ous, StandardCharsets.UTF_8), true);

        writer.append("--" + boundary).append(CRLF);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"").append(CRLF);
        // Guesses the type from the file name; a name it cannot map gives null, which falls back
        // to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        writer.append("Content-Type: " + (contentType != null ? contentType : "application/octet-stream")).append(CRLF);
        writer.append("Content-Transfer-Encoding: binary").append(CRLF);
        writer.append(CRLF).flush();
        // dataProvider writes straight to ous, bypassing the writer, so the file bytes are not
        // re-encoded as UTF-8.
        dataProvider.accept(ous);
        ous.flush();
        writer.append(CRLF).flush(); // CRLF is important! It indicates end of boundary.

        // End of multipart/form-data.
        writer.append("--" + boundary + "--").append(CRLF).flush();
    }
}
