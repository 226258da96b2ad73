package com.ralvelor.swtools.kex.sdk.internal;

import com.ralvelor.annotation.NonNullByDefault;
import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.sdk.ISdkContent;
import com.ralvelor.swtools.kex.sdk.ISdkResource;

/**
 * Tree of the files and directories of one SDK build, built from their paths.
 */
@NonNullByDefault
public class SdkContent implements ISdkContent {

	private final SdkResource root = new SdkResource(ISdkResource.SLASH, true);

	/**
	 * Adds a resource with its parent directories, e.g. "/a/b.c" adds directory "/a" and file
	 * "/a/b.c".
	 */
	void addResource(String path, boolean directory) {
		SdkResource dir = root;
		String[] segments = path.split(ISdkResource.SLASH);
		int last = segments.length - 1;
		// Empty segments from leading, trailing or doubled slashes are skipped.
		while (last >= 0 && segments[last].isEmpty()) {
			last--;
		}
		for (int i = 0; i <= last; i++) {
			String segment = segments[i];
			if (segment.isEmpty()) {
				continue;
			}
			dir = dir.getOrAddChild(segment, i < last || directory);
		}
	}

	@Override
	public @Nullable ISdkResource findResource(String path) {
		ISdkResource resource = root;
		for (String segment : path.split(ISdkResource.SLASH)) {
			if (segment.isEmpty()) {
				continue;
			}
			resource = resource.find(segment);
			if (resource == null) {
				return null;
			}
		}
		return resource;
	}
}
