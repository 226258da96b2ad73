/*
 * Shared constants and helpers for building help pages: HTML wrapper and footer strings, escaping
 * of characters that cannot appear in a URL, and factories for name-based comparators.
 * encodeURLNonValidCharacters and decodeURLNonValidCharacters both read the same static character
 * map, so decoding an encoded string restores the escaped characters.
 */
package com.ralvelor.swtools.docannotations;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

public class Helper {

	@NonNull
	public static final String DOT_HTML = ".html";

	@NonNull
	private static final Map<String, String> characterMap;
	static {
		// Keys are single characters and values are markers made of letters and underscores, so no
		// replacement can create or break another match and the HashMap's unordered iteration does
		// not change the result.
		characterMap = new HashMap<String, String>();
		characterMap.put("+", "__plus__");
		characterMap.put("#", "__hash__");
		characterMap.put(";", "__semicolon__");
	}

	@NonNull
	public static final String UTF_8 = "UTF-8";

	@NonNull
	public static final String HTML_INIT_TAGS = "<html><head></head><body>";

	@NonNull
	public static final String HTML_END_TAGS = "</body></html>";

	@NonNull
	public static final String HTML_FOOTER = "<footer>&copy Acme Devices Ltd. All rights reserved.</footer>";

	/**
	 * Encode the NonValid charaters in the URL
	 * 
	 * @param url
	 *            {@link String}
	 * @return {@link String}
	 */
	@NonNull
	public static String encodeURLNonValidCharacters(@NonNull String url) {
		String newUrl = url;

		final Iterator<Entry<String, String>> ite = characterMap.entrySet().iterator();
		while (ite.hasNext()) {
			final Entry<String, String> entry = ite.next();
			// Example: "a+b;c" becomes "a__plus__b__semicolon__c".
			newUrl = newUrl.replace(entry.getKey(), entry.getValue());
		}

		return newUrl;
	}

	/**
	 * Decode the NonValid charaters in the URL
	 * 
	 * @param url
	 *            {@link String}
	 * @return {@link String}
	 */
	@NonNull
	public static String decodeURLNonValidCharacters(@NonNull String url) {
		String newUrl = url;

		final Iterator<String> value = characterMap.values().iterator();
		while (value.hasNext()) {
			final String string = value.next();
			final Iterator<Entry<String, String>> ite = characterMap.entrySet().iterator();

			while (ite.hasNext()) {
				final Entry<String, String> entry = ite.next();

				// Matches the entry whose value is this marker and puts its character back, so
				// "x__hash__y" becomes "x#y".
				if (Objects.equals(entry.getValue(), string)) {
					newUrl = newUrl.replace(string, entry.getKey());
				}
			}
		}

		return newUrl;

	}

	/**
	 * Get a comparator for methods
	 */
	@NonNull
	public static SimpleMethodComparator getSimpleNameMethodComparator() {
		// A new comparator is built on every call.
		return new SimpleMethodComparator();
	}

	/**
	 * Get a comparator for fields
	 */
	@NonNull
	public static SimpleFieldComparator getSimpleNameFieldComparator() {
		return new SimpleFieldComparator();
	}

	/**
	 * Get a comparator for class names
	 */
	@NonNull
	public static SimpleClassComparator getSimpleNameClassComparator() {
		return new SimpleClassComparator();
	}

}
