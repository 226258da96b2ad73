/*
 * Turns storage paths into REST URLs of the form baseUrl/toolId/apiVersion plus the path and a cmd
 * query, and fetches them through HttpHelper using the stored proxy configuration. Single files
 * and directories come back as binary streams, and several files and directories as one zipped
 * stream requested by a form-encoded POST. Directory listings come back as XML and are parsed into
 * ICloudEntry objects. CloudEntryBuilder and CloudDirectory instances receive this client, and
 * findEntry walks the tree through those directory objects.
 */
package com.ralvelor.swtools.kex.storage.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.internal.HttpHelper;
import com.ralvelor.swtools.kex.auth.ICredentials;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.storage.ICloudDirectory;
import com.ralvelor.swtools.kex.storage.ICloudEntry;
import com.ralvelor.swtools.kex.storage.ICloudStorageClient;
import com.ralvelor.swtools.kex.utils.MiscUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cloud storage client.
 * To get an instance use the {@link CloudStorageFactory} class.
 */
public class CloudStorageClient implements ICloudStorageClient {
	
	private int toolId;
	private String apiVersion;
	private String baseUrl;
	@Nullable ICredentials credentials;
	private IProxyConfiguration proxyConfiguration;

	final static Logger LOGGER = Logger.getLogger(CloudStorageClient.class.getName());
	private static final String AMPERSAND = "&";

	public CloudStorageClient(int toolId, String apiVersion, String baseUrl, @Nullable ICredentials credentials,
			IProxyConfiguration proxyConfiguration) {
		this.toolId = toolId;
		this.apiVersion = apiVersion;
		this.baseUrl = baseUrl;
		this.credentials = credentials;
		this.proxyConfiguration = proxyConfiguration;
	}

	/**
	 * Returns API REST based storage root directory.
	 */
	@Override
	public ICloudDirectory getRootDirectory() {
		return new CloudDirectory(this, "/");
	}

	@Override
	public @Nullable InputStream getFileAsStream(String path) throws IOException, URISyntaxException, MfactServerError {
		// The path is appended right after apiVersion with no separator, so it should start with
		// "/". For example, toolId 3, version v1 and path /a.txt give baseUrl/3/v1/a.txt?cmd=get.
		return HttpHelper.getHttpGetBinaryResponse(
				baseUrl + "/" + toolId + "/" + apiVersion + path + "?cmd=get", proxyConfiguration);
	}
	
	@Override
	public @Nullable InputStream getDirAsZippedStream(String path, boolean recursive) throws IOException, URISyntaxException, MfactServerError {
		return HttpHelper.getHttpGetBinaryResponse(baseUrl + "/" + toolId + "/" + apiVersion + path
				+ "?cmd=getdir&recursive=" + Boolean.toString(recursive), proxyConfiguration);
	}
	
	@Override
	public @Nullable InputStream getDirsAndFilesAsZippedStream(String[] files, String[] dirs, boolean recursive,
			@Nullable Map<String, String> checksums) throws IOException, URISyntaxException, MfactServerError {
		// Builds the POST body as file=, dir= and sha256= pairs joined by "&". The length check
		// keeps a leading "&" off the first pair. Each checksum is sent as its URL-encoded value,
		// then "*", then its URL-encoded key.
		StringBuilder sb = new StringBuilder();
		
		for (String f : files) {
			if (sb.length() > 0) {
				sb.append(AMPERSAND);
			}
			sb.append("file=");
			sb.append(URLEncoder.encode(f, "UTF-8"));
		}
		for (String d : dirs) {
			if (sb.length() > 0) {
				sb.append(AMPERSAND);
			}
			sb.append("dir=");
			sb.append(URLEncoder.encode(d, "UTF-8"));
		}
		if (checksums != null) {
			for (Map.Entry<String, String> checksum : checksums.entrySet()) {
				if (sb.length() > 0) {
					sb.append(AMPERSAND);
				}
				sb.append("sha256=");
				sb.append(URLEncoder.encode(checksum.getValue(), "UTF-8"));
				sb.append('*');
				sb.append(URLEncoder.encode(checksum.getKey(), "UTF-8"));
			}
		}
		// Only the recursive flag goes in the URL, which always targets the root path. The
		// selection itself travels in the body, which is written by the first lambda and labelled
		// form-encoded by the second.
		return HttpHelper.getHttpBinaryResponse(baseUrl + "/" + toolId + "/" + apiVersion
				+ "/?cmd=multiget&recursive=" + Boolean.toString(recursive), (stream) -> {
					try {
						stream.write(sb.toString().getBytes(StandardCharsets.UTF_8));
					} catch (IOException e) {
						// An IOException while writing the body is logged and not rethrown.
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					}
				}, (connection) -> {
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				} , proxyConfiguration);
	}

	/**
	 * Every exception is caught and logged, and an empty list is returned. A failed request
	 * therefore looks the same as an empty directory.
	 */
	public Collection<ICloudEntry> listEntries(String path) {
		ArrayList<ICloudEntry> entries = new ArrayList<>();
		try {
			final Document doc = HttpHelper.getHttpGetXmlResponse(
					baseUrl + "/" + toolId + "/" + apiVersion + path + "?cmd=dir", proxyConfiguration);
			entries = parseEntriesDoc(doc);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return entries;
	}

	/**
	 * Collects every "entry" element at any depth under the root and reads its full_path,
	 * directory, size and time children. Other child elements are skipped. A non-numeric time
	 * falls back to the current time. A non-numeric size throws NumberFormatException, which
	 * listEntries catches, so the whole listing comes back empty.
	 */
	private ArrayList<ICloudEntry> parseEntriesDoc(Document doc) {
		final ArrayList<ICloudEntry> result = new ArrayList<>();
		Element root = doc.getDocumentElement();
		NodeList children = root.getElementsByTagName("entry");
		for (int i = 0; i < children.getLength(); ++i) {
			Node entryNode = Objects.requireNonNull(children.item(i));
			if (entryNode.getNodeType() == Node.ELEMENT_NODE) {
				Element entryElement = (Element) entryNode;
				NodeList entryNodeList = entryElement.getChildNodes();
				CloudEntryBuilder builder = new CloudEntryBuilder(this);
				for (int j = 0; j < entryNodeList.getLength(); ++j) {
					if (Objects.requireNonNull(entryNodeList.item(j)).getNodeType() == Node.ELEMENT_NODE) {
						Element n = (Element) Objects.requireNonNull(entryNodeList.item(j));
						if ("file_id".equals(n.getNodeName())) {
							// file_id is ignored
						} else if ("full_path".equals(n.getNodeName())) {
							builder.setPath(MiscUtils.safeString(n.getTextContent()));
						} else if ("directory".equals(n.getNodeName())) {
							builder.setDirectory(Boolean.parseBoolean(n.getTextContent()));
						} else if ("size".equals(n.getNodeName())) {
							builder.setSize(Long.parseLong(n.getTextContent()));
						} else if ("time".equals(n.getNodeName())) {
							try {
								builder.setTime(Long.parseLong(n.getTextContent()));
							} catch (NumberFormatException ex) {
								builder.setTime(new Date().getTime());
							}
						}
					}
				}
				try {
					// When build throws IllegalStateException, that entry is left out. The assert
					// only fires when assertions are enabled.
					result.add(builder.build());
				} catch (IllegalStateException e) {
					assert false;
				}
			}
		}
		return result;
	}

	@Override
	public @Nullable ICloudEntry findEntry(String path) {
		ICloudDirectory dir = getRootDirectory();
		if (dir.getPath().equals(path)) {
			return dir;
		}

		// With the leading slash removed, "/docs/a.txt" becomes "docs/a.txt". The last slash is
		// then at index 4, so dir becomes "/docs" and path becomes "a.txt".
		if (path.startsWith("/"))
			path = path.substring(1);
		if (path.contains("/")) {
			int p = path.lastIndexOf("/");
			// When the last slash sits at index 1 or lower, as in "a/b", the shortcut is skipped.
			// The loop then descends one directory per segment from the root.
			if (p > 1) {
				dir = new CloudDirectory(this, "/" + path.substring(0, p));
				path = path.substring(p + 1);
			}
		}

		// Each pass takes one segment off the front. When no slash remains, or one remains at
		// index 0, the rest is looked up as an entry. If getDirectory returns null, the loop ends
		// and null is returned.
		while (dir != null) {
			int p = path.indexOf("/");
			if (p <= 0) {
				return dir.getEntry(path);
			} else {
				dir = dir.getDirectory(path.substring(0, p));
				path = path.substring(p + 1);
			}
		}
		return null;
	}


}
