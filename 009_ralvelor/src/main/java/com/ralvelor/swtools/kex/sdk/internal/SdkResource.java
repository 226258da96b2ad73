package com.ralvelor.swtools.kex.sdk.internal;

import com.ralvelor.annotation.NonNullByDefault;
import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.sdk.ISdkResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A file or directory of the SDK content. Directories keep their children in the order they were
 * added.
 */
@NonNullByDefault
public class SdkResource implements ISdkResource {

	private final String path;
	private final boolean directory;
	private final Map<String, SdkResource> children = new LinkedHashMap<>();

	/**
	 * @param path full path starting with "/"; "/" is the root
	 * @param directory true for a directory
	 */
	public SdkResource(String path, boolean directory) {
		this.path = path;
		this.directory = directory;
	}

	@Override
	public String getName() {
		// The text after the last slash, e.g. "b.c" for "/a/b.c" and "" for the root.
		return path.substring(path.lastIndexOf(SLASH) + 1);
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public boolean isFile() {
		return !directory;
	}

	@Override
	public boolean isDirectory() {
		return directory;
	}

	@Override
	public List<ISdkResource> listFiles() {
		return Collections.unmodifiableList(new ArrayList<ISdkResource>(children.values()));
	}

	@Override
	public @Nullable ISdkResource find(String name) {
		return children.get(name);
	}

	/**
	 * Returns the direct child with the name, adding it when missing. A child added as a file is
	 * turned into a directory when later used as one.
	 */
	SdkResource getOrAddChild(String name, boolean childDirectory) {
		SdkResource child = children.get(name);
		if (child == null || (childDirectory && !child.directory)) {
			SdkResource newChild = new SdkResource(SLASH.equals(path) ? SLASH + name : path + SLASH + name, childDirectory);
			if (child != null) {
				newChild.children.putAll(child.children);
			}
			children.put(name, newChild);
			child = newChild;
		}
		return child;
	}

	@Override
	public String toString() {
		return "SdkResource [path=" + path + ", directory=" + directory + "]";
	}
}
