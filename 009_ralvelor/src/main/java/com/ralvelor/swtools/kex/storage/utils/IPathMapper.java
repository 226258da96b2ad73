/*
 * Rewrites a relative path before it is resolved against a copy target.
 */
package com.ralvelor.swtools.kex.storage.utils;

import com.ralvelor.annotation.NonNull;

public interface IPathMapper {
	@NonNull
	public String mapPath(@NonNull String path);
}
