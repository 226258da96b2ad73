/*
 * Gathers the XML tag and attribute names used for resource table data, along with option
 * separators and schema identifiers. Most are compile-time constants, which Java copies into every
 * class that reads them, so a change needs those classes recompiled. The schema file name, URI and
 * location are the exception: they are built at class initialization from the designated version
 * and the namespace.
 */
package com.ralvelor.swtools.resourcetables.model.data;

/**
 * XML tag and attribute names constants.
 *
 */
public class XMLConstants {

    /**
     * Feeds RESOURCE_SCHEMA_FILENAME, so changing it changes the schema file name, URI and
     * location together.
     */
    public static final String DESIGNATED_VERSION = "16.0";

    /**
     * The standard XML Schema instance namespace, which declares xsi attributes such as
     * schemaLocation; RESOURCE_SCHEMA_LOC is built in that attribute's value layout.
     */
    public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * The greedy leading .* puts the capture after the last hyphen that still allows a match, so
     * "resource-16.0.xsd" captures "16.0".
     */
    public static final String SCHEMA_FILENAME_PATTERN = ".*-(.*).xsd";

    // tag/attribute names
    public static final String ARRAY = "array";
    /**
     * XML names are case-sensitive, so each value must match the document text exactly, down to
     * the underscores.
     */
    public static final String ASSIGN = "assign";
    public static final String AVAILABLE = "available";
    public static final String BOOL = "bool";
    public static final String BUTTON = "button";
    public static final String COMPONENT_ID = "component_id";
    public static final String CONFIG_COMPONENT = "config_component";
    public static final String CONFIG_SET_ID = "config_set_id";
    public static final String DEFAULT = "default";
    public static final String DYNAMIC_ENUM = "dynamic_enum";
    public static final String CUSTOM_VALUE_SUPPORT = "custom_value_support";
    public static final String DEFAULT_EXPR = "default_expr";
    public static final String REGISTER = "register";
    public static final String DESCRIPTION = "description";
    public static final String DESCRIPTION_EXPR = "description_expr";
    public static final String DESCRIPTION_WHEN_EXPR = "description_when_expr";
    public static final String ENABLE = "enable";
    public static final String ENUM = "enum";
    public static final String FILE = "file";
    public static final String FIXME_SETTING = "fixme";
    public static final String FLOAT = "float";
    public static final String FROM = "from";
    public static final String FROM_SOURCE = "from_source";
    public static final String FROM_RESOURCE = "from_resource";

    /**
     * Nested setting ids are joined from segments with SettingUtils.SEPARATOR, and SettingUtils
     * splits them again on the same separator for lookup.
     */
    public static final String ID = "id";

    public static final String INFO = "info";
    public static final String INTEGER = "integer";
    public static final String ITEM = "item";
    public static final String ITEMS = "items";
    public static final String UNAVAILABLE_ITEMS = "unavailable_items";
    public static final String ITEM_DEFAULTS = "item_defaults";
    public static final String KEY_SELECTOR_EXPR = "key_selector_expr";
    public static final String LABEL = "label";
    public static final String LABEL_EXPR = "label_expr";
    public static final String MODE = "mode";
    public static final String NAME = "name";
    public static final String ON_CLICK = "on_click";
    public static final String PUBLIC = "public";
    public static final String QUICK_SELECTION = "quick_selection";
    /**
     * Yields "quick_selections"; concatenating two constants is still a compile-time constant and
     * is inlined like the others.
     */
    public static final String QUICK_SELECTIONS = QUICK_SELECTION + "s";
    public static final String REFERENCE = "reference";
    public static final String RESOURCE_TABLE = "resource_table";
    public static final String SET = "set";
    public static final String SETTING = "setting";
    public static final String STRING = "string";
    public static final String STRUCT = "struct";
    public static final String SW_COMPONENT_REF = "sw_comp_ref";
    public static final String TYPE = "type";
    public static final String BASE_TYPE = "base_type";
    public static final String VALUE = "value";
    public static final String UNAVAILABLE_VALUE = "unavailable_value";
    public static final String UNKNOWN_BITS_EXPR = "unknown_bits_expr";
    public static final String UNIT = "unit";
    public static final String MIN_VALUE = "min_value";
    public static final String MAX_VALUE = "max_value";
    public static final String MIN_EXPR = "min_expr";
    public static final String MAX_EXPR = "max_expr";
    public static final String VALUE_EXPR = "value_expr";
    public static final String VERSION = "version";
    public static final String UNTIL_VERSION = "until_version";
    public static final String SET_DEFAULT = "set_default";
    public static final String EXPR = "expr";
    public static final String COND_EXPR = "cond_expr";
    public static final String VALIDATION = "validation";
    public static final String VALIDATION_EXPR = "validation_expr";
    public static final String VARIABLE = "variable";
    public static final String CONSTRAINT = "constraint";
    public static final String DEPENDENCY = "dependency";
    public static final String DEPENDENCY_RESPONSE = "dependency_response";
    public static final String FEATURE = "feature";
    public static final String EVALUATION = "evaluation";
    public static final String DATA = "data";
    public static final String LEVEL = "level";
    public static final String WHEN_EXPR = "when_expr";
    public static final String RESOURCE_TYPE = "resource_type";
    public static final String RESOURCE_ID = "resource_id";
    public static final String RESOURCE_ID_EXPR = "resource_id_expr";

    public static final String OPTIONS = "options";
    /**
     * SettingUtils passes this and OPTIONS_EQUALS to String.split, which reads them as regexes.
     * ";" and "=" happen to be literal there, but a replacement containing regex metacharacters
     * would need escaping.
     */
    public static final String OPTIONS_SEPARATOR = ";";
    public static final String OPTIONS_VALUES_SEPARATOR = ",";
    /**
     * "a = 1; b" splits into "a = 1" and " b", and after trimming gives key "a" with value "1" and
     * key "b" with no value.
     */
    public static final String OPTIONS_EQUALS = "=";
    /**
     * Named in the warning SettingUtils logs when an option from this element overwrites one
     * parsed from the options string.
     */
    public static final String OPTIONS_EXPR = "options_expr";
    public static final String OPTION = "option";

    public static final String SIZE = "size";
    public static final String ADD_ON_INDEX = "add_on_index";
    public static final String REMOVE_FROM_INDEX = "remove_from_index";
    public static final String MATCH_TYPE = "match_type";
    public static final String RESTRICTION = "restriction";
    public static final String REQUIRED = "required";
    public static final String REVISIONS = "revisions";
    public static final String VARIANT = "variant";
    public static final String IF_EXPR = "if_expr";

    public static final String FUNCTION_DEF = "function_def";
    public static final String SCRIPT = "script";
    public static final String USER_FUNCTIONS = "user_functions";

    public static final String MIGRATE = "migrate";
    public static final String TO_SETTING = "to_setting";
    public static final String CONVERSION_FUNCTION = "conversion_function";
    public static final String MIGRATION_COMPONENT = "migration_component";
    public static final String COMPONENT_TYPE = "component_type";

    public static final String MIGRATION = "migration";
    public static final String FROM_SETTING = "from_setting";
    public static final String FROM_MODE = "from_mode";
    public static final String MIGRATIONS = "migrations";

    public static final String DESCRIPTION_SEVERITY = "description_severity";
    public static final String DESCRIPTION_SHOW_MODE = "description_show_mode";
    
    // Resource XSD related attributes
    
    public static final String RESOURCE_SCHEMA_NS = "http://swtools.elnerix.net/XSD/resource/1.0";
    /**
     * %1s sets a minimum width of 1, not an argument index, so it adds no padding to a longer
     * version string and the result is "resource-16.0.xsd".
     */
    public static final String RESOURCE_SCHEMA_FILENAME = String.format("resource-%1s.xsd", DESIGNATED_VERSION);
    /**
     * The namespace, then "/", then the file name.
     */
    public static final String RESOURCE_SCHEMA_URI = new StringBuilder(RESOURCE_SCHEMA_NS).append("/").append(RESOURCE_SCHEMA_FILENAME).toString();
    /**
     * The namespace and the URI joined by one space, the pair layout used in xsi:schemaLocation.
     * This and the two fields above are not constant expressions, so they are set when the class
     * initializes and read at run time rather than inlined.
     */
    public static final String RESOURCE_SCHEMA_LOC = new StringBuilder(RESOURCE_SCHEMA_NS).append(" ").append(RESOURCE_SCHEMA_URI).toString();
    
    // resource table element tags 
    
    public static final String USER_TYPES = "user_types";
    public static final String DEFINITION = "definition";
    public static final String PERIPH_TYPE = "peripheral_type";
    public static final String PERIPH_MASTER = "master_peripheral";
    public static final String EXCLUSIVE = "exclusive";
    public static final String CORES = "cores";
    public static final String CORE = "core";
    public static final String CONFIG_SETS_REFS = "config_set_refs";
    /**
     * The value of CONFIG_SETS_REFS is "config_set_refs", with no s on set, so go by the value
     * rather than the constant name.
     */
    public static final String CONFIG_SET_REF = "config_set_ref";
    
    // misc configuration
    
    public static final String CATEGORY = "category";
    
    // random bitfield elements

    public static final String BITFIELD = "bitfield";
    public static final String BITFIELD_EXPR = "bitfield_expr";
    
    // sw component related attributes and tags
    
    public static final String PERIPHERAL = "peripheral";
    public static final String PERIPHERAL_EXPR = "peripheral_expr";
    public static final String NAME_EXPR = "name_expr";
    public static final String REVERSE_VALUE = "reverse_value";
    /**
     * Yields "reverse_value_enable".
     */
    public static final String REVERSE_VALUE_ENABLE = REVERSE_VALUE + "_enable";
    
    // register elements

    public static final String MASK = "mask"; // e.g bit_name;mask=0x01
    public static final String REGISTERS_INIT = "registers_init";
    public static final String COPY_WRAPPER = "copy_wrapper";
    public static final String SETTING_ID = "setting_id";
    public static final String SETTING_TYPE = "setting_type";
    public static final String CONTENTS = "contents"; // e.g. struct content
}
