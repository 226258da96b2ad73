package com.ralvelor.swtools.utils.documentation;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The contract for registering documentation per product id, querying whether it or an anchor is
 * available, and opening it in an external browser.
 */
public interface IDocFactory {
	@NonNull
	String DOCUMENTATION_RESOURCES_DEFAULT_PATH = "resources/support/help/";
	@NonNull
	String DOCUMENTATION_RESOURCES_TOPICS_PATH = "topics/";
	@NonNull
	String DOC_INDEX_FILE = "index.html";
	@NonNull
	String DEFAULT_LANGUAGE_CODE = "en";
	/**
	 * Only "en" is listed. The set is a plain HashSet, so anything added through it is seen by
	 * every user.
	 */
	@NonNull
	Set<@NonNull String> SUPPORTED_LANGUAGES = new HashSet<>(Arrays.asList(DEFAULT_LANGUAGE_CODE));

	/**
	 * Default documentation html pages
	 */
	String USER_MEMORY_REGIONS_HTML_PATH = "user_memory_regions_view_001.html";

	/**
	 * DocFactoryProxy builds registerPath as productId + "/documentation/" + version + "/".
	 */
	void setResources(@NonNull String productId, @NonNull String resourcePath, @NonNull String registerPath);

	boolean isDocumentationAvailable(@NonNull String productId);

	boolean isDocumentationAnchorAvailable(@NonNull String productId, @NonNull String anchor);

	void openInExternalBrowser(@NonNull String productId);

	/**
	 * Opens the anchor section in registered documentation for product productId in an external browser.
	 *
	 * @param productId
	 *            documentation id
	 * @param anchor
	 *            anchor of the section to open
	 */
	void openAnchorInExternalBrowser(@NonNull String productId, @NonNull String anchor);

}
