/*
 * Looks up localized strings by key in the messages resource bundle, and formats them with
 * MessageFormat when arguments are given.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.rcp.license.ui.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * @param key
	 *            String
	 * @param args
	 *            Object[] or null
	 * @return String
	 */
	public static String getString(String key, Object[] args) {
		// With null args the raw pattern is returned unformatted. A missing key gives the key
		// wrapped in '!', for example "!LicenseWindow_open!", instead of throwing.
		try {
			String str = RESOURCE_BUNDLE.getString(key);
			MessageFormat formatter = new MessageFormat(str);
			if (args == null) {
				return str;
			} else {
				return formatter.format(args);
			}
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	private Messages() {
	}
}
