/*
 * Defines the key names used in an element's cache map, together with the accessors for that map
 * and for the dependency map. The dependency map links each key to pairs of a key and another
 * cacheable element. Every key except PIN_SIGNAL_PROVIDER starts with the '*' separator. The keys
 * that also end with it are prefixes meant to be followed by a further name.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Map;

public interface ICacheable
{

  // describes the separation between elements in cache key id
  public static final String KEY_SEPARATOR = "*";

  /* ---------------- CACHE KEYS START ---------------- */
  public static final String VALUE_KEY = KEY_SEPARATOR + "value";

  public static final String C_VALUE_KEY = KEY_SEPARATOR + "C_value";

  public static final String USER_VALUE_KEY = KEY_SEPARATOR + "user_value";

  public static final String ERROR_KEY = KEY_SEPARATOR + "error";

  public static final String WARNING_KEY = KEY_SEPARATOR + "warning";

  public static final String INFO_KEY = KEY_SEPARATOR + "info";

  public static final String AVAILABLE_KEY = KEY_SEPARATOR + "available";

  public static final String SYNC_KEY = KEY_SEPARATOR + "sync";

  public static final String CONTROL_HIDDEN_KEY = KEY_SEPARATOR + "control_hidden";

  public static final String ENABLED_KEY = KEY_SEPARATOR + "enabled";

  public static final String UINAME_KEY = KEY_SEPARATOR + "ui_name";

  /**
   * Gives '*value*error', whose text begins with VALUE_KEY's '*value', so a plain prefix match on
   * VALUE_KEY also finds this key.
   */
  public static final String VALUE_ERROR_KEY = KEY_SEPARATOR + "value" + KEY_SEPARATOR + "error";

  // possible configurations of setting
  public static final String ENUM_ITEMS_KEY = KEY_SEPARATOR + "items";

  public static final String KEY_SELECTOR_EXPR_KEY = KEY_SEPARATOR + "key_selector_expr";

  /**
   * The trailing separator lets a name be appended; for example, an option NAME gives
   * '*option_value*NAME'. The problem keys below follow the same pattern.
   */
  public static final String OPTION_VALUE_KEY = KEY_SEPARATOR + "option_value" + KEY_SEPARATOR;

  public static final String OWN_PROBLEMS_KEY = KEY_SEPARATOR + "own_problems" + KEY_SEPARATOR;

  public static final String PROBLEMS_KEY = KEY_SEPARATOR + "problems" + KEY_SEPARATOR;

  public static final String NESTED_PROBLEMS_KEY = KEY_SEPARATOR + "nested_problems" + KEY_SEPARATOR;

  public static final String PROBLEMS_PATHS_KEY = KEY_SEPARATOR + "problems_paths" + KEY_SEPARATOR;

  public static final String NESTED_PERIPHERALS_KEY = KEY_SEPARATOR + "nested_peripherals";

  public static final String PERIPHERALS_USED_MULTIPLE_TIMES_KEY = KEY_SEPARATOR + "multiusage_peripherals";

  public static final String DEPENDENCY_RESPONSES_KEY = KEY_SEPARATOR + "dependency_responses";

  public static final String CHILDREN_KEY = KEY_SEPARATOR + "children";

  public static final String ALL_CHILDREN_KEY = KEY_SEPARATOR + "all_children";

  public static final String LABEL_KEY = KEY_SEPARATOR + "label";

  /**
   * Unlike the other keys, it has no leading separator.
   */
  public static final String PIN_SIGNAL_PROVIDER = "pinSignalProvider";
  /* ---------------- CACHE KEYS END ---------------- */

  /**
   * @return the cache of this element
   */
  Map<String, Object> getCache();

  /**
   * @return the dependecy mapping for each key of the cache
   */
  CollectionMap<String, CollectionsUtils.Pair<String, ICacheable>> getDependencyMap();

}
