package com.ralvelor.swtools.periphs.model.config;

import java.util.Map;

/**
 * Cacheable object. Aim of interface to highlight used cache keys
 *
 */
public interface ICacheable {

	/**
	 * Every key starts with this separator, which keeps it apart from plain names. For example,
	 * VALUE_ERROR_KEY is "*value*error".
	 */
	public static final String KEY_SEPARATOR = "*";
    public static final String ERROR_KEY = KEY_SEPARATOR + "error";
    public static final String WARNING_KEY = KEY_SEPARATOR + "warning";
    public static final String INFO_KEY = KEY_SEPARATOR + "info";
    public static final String AVAILABLE_KEY = KEY_SEPARATOR + "available";
    public static final String ENABLED_KEY = KEY_SEPARATOR + "enabled";
    public static final String UINAME_KEY = KEY_SEPARATOR + "ui_name";
    public static final String VALUE_ERROR_KEY = KEY_SEPARATOR + "value" + KEY_SEPARATOR + "error";
    public static final String ENUM_ITEMS_KEY = KEY_SEPARATOR + "items";
    public static final String KEY_SELECTOR_EXPR_KEY = KEY_SEPARATOR + "key_selector_expr";

    /**
     * This key and the problem keys below end with the separator, as in "*own_problems*"; the
     * single keys above do not.
     */
    public static final String OPTION_VALUE_KEY = KEY_SEPARATOR + "option_value" + KEY_SEPARATOR;

    public static final String OWN_PROBLEMS_KEY = KEY_SEPARATOR + "own_problems" + KEY_SEPARATOR;

	/**
	 * Returns key to access problems
	 */
	public static final String PROBLEMS_KEY = KEY_SEPARATOR + "problems" + KEY_SEPARATOR;

	/**
	 * Returns key to access nested problems
	 */
	public static final String NESTED_PROBLEMS_KEY = KEY_SEPARATOR + "nested_problems" + KEY_SEPARATOR;

	/**
	 * Returns key to access problems paths
	 */
	public static final String PROBLEMS_PATHS_KEY = KEY_SEPARATOR + "problems_paths" + KEY_SEPARATOR;

    /**
     * Nested peripherals used by component
     */
    public static final String NESTED_PERIPHERALS_KEY = ICacheable.KEY_SEPARATOR + "nested_peripherals";

    public static final String PERIPHERALS_USED_MULTIPLE_TIMES_KEY = ICacheable.KEY_SEPARATOR + "multiusage_peripherals";

	/**
	 * Returns cache related to object
	 */
	Map<String, Object> getCache();

}
