/*
 * Reads a YAML document into nested maps and lists and gives typed access to its entries. load
 * parses with SnakeYAML through SwToolsConstructor, and the get methods look up a key in a map and
 * return its value only if it is a Map, List or String, otherwise null.
 */
package com.ralvelor.swtools.common.utils.files;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.SwToolsConstructor;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.representer.Representer;

@NonNullByDefault
public class YamlMapValueHelper {

	/** Constructor (hidden) */
	private YamlMapValueHelper() {
		// hidden constructor -- all methods are static
	}

	public static @Nullable Map<String, Object> load(InputStream iStrm) {
		Yaml yaml = new Yaml(new SwToolsConstructor(Collections.emptySet(), YamlMapValueHelper.class.getClassLoader()), new Representer(), new
				DumperOptions(), new
				LoaderOptions());
		// A root that is not a map makes this cast throw ClassCastException, and an empty document
		// gives null.
		return (Map<String, Object>) yaml.load(iStrm);
	}

	@SuppressWarnings("unchecked")
	static <T> @Nullable Map<String, T> convertToMap(@Nullable Object value) {
		if (value instanceof Map) {
			// Only the container type is checked, not its keys or elements, so a wrong element
			// type surfaces later where an element is used.
			return (Map<String,T>)value;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static @Nullable Map<String, Object> getMap(String key, Map<String,Object> element) {
		// A missing key and a value of another type both give null.
		return convertToMap(element.get(key));
	}

	@SuppressWarnings("unchecked")
	static <T> @Nullable List<T> convertToList(@Nullable Object value) {
		if (value instanceof List) {
			return (List<T>)value;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> @Nullable List<T> getListValue(String key, Map<String,Object> element) {
		return convertToList(element.get(key));
	}

	@SuppressWarnings("unchecked")
	static @Nullable String convertToString(@Nullable Object value) {
		if (value instanceof String) {
			return (String)value;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static @Nullable String getStringValue(String key, Map<String,Object> element) {
		return convertToString(element.get(key));
	}
}
