package com.ralvelor.swtools.kex.sdk.internal;

import com.ralvelor.annotation.NonNullByDefault;
import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.internal.HttpHelper;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.sdk.ISdkApiClient;
import com.ralvelor.swtools.kex.sdk.ISdkContent;
import com.ralvelor.swtools.kex.sdk.ISdkTag;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bson.Document;

/**
 * Client of the SDK web service at baseUrl. The tag is asked at baseUrl + "/sdktag" and the SDK is
 * read from baseUrl + "/manifest", "/content" and "/file", each with the tag as a query parameter;
 * the values go in as they are, HttpHelper encodes the URL.
 * Answers of "/sdktag" and "/content" are JSON documents. Errors of the reading calls are logged
 * and give null.
 */
@NonNullByDefault
public class SdkApiClient implements ISdkApiClient {
	static Logger LOGGER = Logger.getLogger(SdkApiClient.class.getName());

	private String baseUrl;
	private IProxyConfiguration proxy;

	/**
	 * Use {@link com.ralvelor.swtools.kex.sdk.SdkApiFactory} to create new client
	 *
	 * @param baseUrl base URL of the SDK web service
	 * @param proxy proxy configuration used for every request of this client
	 */
	public SdkApiClient(String baseUrl, IProxyConfiguration proxy) {
		this.baseUrl = baseUrl;
		this.proxy = proxy;
	}

	/**
	 * The answer is a JSON document with the field "tag"; an empty answer or a missing or empty
	 * field gives null.
	 */
	@Override
	public @Nullable ISdkTag getSdkTag(String config) throws IOException, URISyntaxException, MfactServerError {
		String jsonAnswer = HttpHelper.getHttpGetStringResponse(baseUrl + "/sdktag?config=" + config, proxy);
		if (jsonAnswer.isEmpty()) {
			return null;
		}
		String tag = Document.parse(jsonAnswer).getString("tag");
		if (tag == null || tag.isEmpty()) {
			LOGGER.log(Level.WARNING, "No SDK tag for {0}", config);
			return null;
		}
		return new SdkTag(tag);
	}

	@Override
	public @Nullable InputStream getManifest(ISdkTag tag) {
		try {
			return HttpHelper.getHttpGetBinaryResponse(baseUrl + "/manifest?tag=" + tag.getTag(), proxy);
		} catch (IOException | URISyntaxException | MfactServerError e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * The answer is a JSON document whose array "files" holds one document for each file and
	 * directory, with its SDK path in "path" and "directory" set to true for a directory.
	 */
	@Override
	public @Nullable ISdkContent getSdkContent(String tag) {
		try {
			String jsonAnswer = HttpHelper.getHttpGetStringResponse(baseUrl + "/content?tag=" + tag, proxy);
			if (jsonAnswer.isEmpty()) {
				return null;
			}
			SdkContent content = new SdkContent();
			List<Document> files = Document.parse(jsonAnswer).getList("files", Document.class);
			if (files != null) {
				for (Document file : files) {
					String path = file.getString("path");
					if (path == null) {
						LOGGER.warning("SDK content entry without path");
						continue;
					}
					content.addResource(path, Boolean.TRUE.equals(file.getBoolean("directory")));
				}
			}
			return content;
		} catch (IOException | URISyntaxException | MfactServerError | RuntimeException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	@Override
	public @Nullable InputStream getFile(String tag, String path) {
		try {
			return HttpHelper.getHttpGetBinaryResponse(baseUrl + "/file?tag=" + tag + "&path=" + path, proxy);
		} catch (IOException | URISyntaxException | MfactServerError e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}
}
