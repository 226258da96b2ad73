package com.ralvelor.swtools.kex.sdk;

import com.ralvelor.annotation.Nullable;

import java.util.List;

/**
 * A file or directory of an SDK on the SDK web service.
 */
public interface ISdkResource {

	/** Separator used in resource paths */
	String SLASH = "/";

	/** Returns the leaf name of the resource */
	String getName();

	/** Returns the full path of the resource inside the SDK, starting with "/" */
	String getPath();

	/** Returns true if the resource is a file */
	boolean isFile();

	/** Returns true if the resource is a directory */
	boolean isDirectory();

	/** Returns the direct children of a directory; empty for a file */
	List<ISdkResource> listFiles();

	/** Returns the direct child with the given name, or null when there is none */
	@Nullable ISdkResource find(String name);
}
