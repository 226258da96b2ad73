/*
 * Deprecated stubs: both lookups return null for every user and context, so callers have to handle
 * the null result.
 */
package com.ralvelor.swtools.kex.selector;

import com.ralvelor.annotation.Nullable;

import java.util.Map;

import javax.servlet.ServletContext;

/**
 * MFACT session-specific properties
 */
@Deprecated
public class MfactSessionPreferences {

	@Nullable
	@Deprecated
	public static Map<String, String> getPreferences(String userId, @Nullable ServletContext context) {
		return null;
	}

	@Nullable
	@Deprecated
	public static String getLanguagePreference(String userId, @Nullable ServletContext context) {
		return null;
	}
}
