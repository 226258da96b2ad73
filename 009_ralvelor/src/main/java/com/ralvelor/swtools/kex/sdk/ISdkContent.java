package com.ralvelor.swtools.kex.sdk;

import com.ralvelor.annotation.Nullable;

/**
 * The list of files and directories of one SDK build.
 */
public interface ISdkContent {

	/**
	 * Returns the resource at the given SDK path, e.g. "/boards/frdmk64f", or null when the SDK
	 * has none. The path "/" is the SDK root.
	 */
	@Nullable ISdkResource findResource(String path);
}
