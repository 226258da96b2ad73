/*
 * Reads preferences outside a running platform by loading the qualifier's properties file from a
 * workspace's metadata settings folder on each call. A missing file yields the default, and read
 * errors surface as unchecked exceptions.
 */
package com.ralvelor.s32ds.ext.rcp.preferences.standalone;

import com.ralvelor.s32ds.ext.rcp.preferences.RcpPreferencesProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class RcpStandalonePreferencesProvider implements RcpPreferencesProvider {

	private static final String PREF_LOCATION = "/.metadata/.plugins/org.eclipse.core.runtime/.settings/";
	private static final String PREF_EXT = ".prefs";

	private final String workspacePath;

	public RcpStandalonePreferencesProvider(String workspacePath) {
		if (workspacePath == null) {
			throw new IllegalArgumentException("Argument workspacePath is null.");
		}
		
		this.workspacePath = workspacePath;
	}

	@Override
	public String getString(String qualifier, String key, String defaultValue) {
		// For workspace /ws and qualifier a.b, the path is
		// /ws/.metadata/.plugins/org.eclipse.core.runtime/.settings/a.b.prefs.
		var path = new StringBuilder(workspacePath)
				.append(PREF_LOCATION)
				.append(qualifier)
				.append(PREF_EXT)
				.toString();
		
		Properties prop = new Properties();

		if (!Files.exists(Paths.get(path))) {
			return defaultValue;
		}
		
		try (InputStream input = new FileInputStream(path)) {
			prop.load(input);
			// A key absent from the file also falls back to the default.
			return prop.getProperty(key, defaultValue);

		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

}
