/*
 * Collects the XML element and attribute names used in the model's Simple XML annotations, along
 * with schema namespaces, URIs and file names built from one designated schema version. Each
 * schema has four related constants: a namespace, a versioned file name, a URI that appends the
 * file name to the namespace path, and a location that joins namespace and URI with one space.
 * InitializationPriorities.getSchemaLocation splits that location form apart. Changing any name
 * here changes what the annotated classes read and write.
 */
package com.ralvelor.swtools.periphs.model.data;

public class XMLConstants {
    /**
     * Inserted into every schema file name, so changing it renames all four schema files at once.
     */
    public static final String DESIGNATED_VERSION = "16.0";

    /**
     * A match captures the text after the last hyphen and before the extension, because the
     * leading greedy .* takes as much as it can; "categories-16.0.xsd" gives "16.0".
     */
    public static final String SCHEMA_FILENAME_PATTERN = ".*-(.*).xsd";

    /**
     * XML Schema instance namespace, bound to the xsi prefix for the schemaLocation attribute.
     */
    public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    public static final String CATEGORIES_SCHEMA_NS = "http://swtools.elnerix.net/XSD/categories/1.0";
    /**
     * "%1s" sets a minimum width of one, which leaves a non-empty version unchanged, so this
     * yields "categories-16.0.xsd".
     */
    public static final String CATEGORIES_SCHEMA_FILENAME = String.format("categories-%1s.xsd", DESIGNATED_VERSION);
    public static final String CATEGORIES_SCHEMA_URI = "http://swtools.elnerix.net/XSD/categories/1.0/" + CATEGORIES_SCHEMA_FILENAME;
    /**
     * Namespace and URI joined by exactly one space; InitializationPriorities.getSchemaLocation
     * rejects any value that does not split into two parts.
     */
    public static final String CATEGORIES_SCHEMA_LOC = CATEGORIES_SCHEMA_NS + " " + CATEGORIES_SCHEMA_URI;

    public static final String COMPONENT_SCHEMA_NS = "http://swtools.elnerix.net/XSD/component/1.0";
    public static final String COMPONENT_SCHEMA_FILENAME = String.format("component-%1s.xsd", DESIGNATED_VERSION);
    public static final String COMPONENT_SCHEMA_URI = "http://swtools.elnerix.net/XSD/component/1.0/" + COMPONENT_SCHEMA_FILENAME;
    public static final String COMPONENT_SCHEMA_LOC = COMPONENT_SCHEMA_NS + " " + COMPONENT_SCHEMA_URI;

    public static final String COMPONENT_TEMPLATE_SCHEMA_NS = "http://swtools.elnerix.net/XSD/component_template/1.0";
    public static final String COMPONENT_TEMPLATE_SCHEMA_FILENAME = String.format("component_template-%1s.xsd", DESIGNATED_VERSION);
    public static final String COMPONENT_TEMPLATE_SCHEMA_URI = "http://swtools.elnerix.net/XSD/component_template/1.0/" + COMPONENT_TEMPLATE_SCHEMA_FILENAME;
    public static final String COMPONENT_TEMPLATE_SCHEMA_LOC = COMPONENT_TEMPLATE_SCHEMA_NS + " " + COMPONENT_TEMPLATE_SCHEMA_URI;

    /**
     * InitializationPriorities uses this schema's location constant as its default schemaLocation
     * and this schema's file name for its local fallback path.
     */
    public static final String INITIALIZATION_PRIORITIES_SCHEMA_NS = "http://swtools.elnerix.net/XSD/initialization_priorities/1.0";
    public static final String INITIALIZATION_PRIORITIES_SCHEMA_FILENAME = String.format("initialization_priorities-%1s.xsd", DESIGNATED_VERSION);
    public static final String INITIALIZATION_PRIORITIES_SCHEMA_URI = "http://swtools.elnerix.net/XSD/initialization_priorities/1.0/" + INITIALIZATION_PRIORITIES_SCHEMA_FILENAME;
    public static final String INITIALIZATION_PRIORITIES_SCHEMA_LOC = INITIALIZATION_PRIORITIES_SCHEMA_NS + " " + INITIALIZATION_PRIORITIES_SCHEMA_URI;

    public static final int INDENT_SIZE = 4;

    /**
     * Element and attribute names shared across the model classes; some also serve as namespace
     * prefixes, as PRIORITIES does on the priorities root.
     */
    public static final String CATEGORIES = "categories";
    public static final String CATEGORY = "category";
    public static final String COMPONENT_ID = "component_id";
    public static final String CONFIG_COMPONENT = "config_component";
    public static final String CONFIG_SET = "config_set";
    public static final String CONFIG_SET_ID = "config_set_id";
    public static final String CONFIG_SET_REFERENCE = "config_set_reference";
    public static final String DESCRIPTION = "description";
    public static final String FROM_SOURCE = "from_source";
    public static final String USER_FUNCTIONS = "user_functions";
    public static final String GENERATED_TYPES = "generated_types";
    public static final String GLOBAL_CONFIG_SET_REF = "global_config_set_ref";
    public static final String GLOBAL_ONLY = "global_only";
    public static final String HIDDEN = "hidden";
    /**
     * Names the id attribute on groups and params, and it is also the attribute Param lists in its
     * order annotation.
     */
    public static final String ID = "id";
    public static final String UNIQUE_ID = "unique_id";
    public static final String IDENTIFICATION_ALIAS = "identification_alias";
    public static final String MAX_INSTANCES = "max_instances";
    public static final String MAX_FUNCTIONAL_GROUPS = "max_functional_groups";
    public static final String LABEL = "label";
    public static final String LABEL_EXPR = "label_expr";
    public static final String MESSAGE = "message";
    public static final String MESSAGE_EXPR = "message_expr";
    public static final String MODE = "mode";
    public static final String PUBLIC = "public";
    public static final String QUICK_SELECTIONS = "quick_selections";
    public static final String SCRIPT = "script";
    public static final String SETTINGS = "settings";
    public static final String TYPE = "type";
    public static final String TYPE_ID = "type_id";
    public static final String USER_TYPES = "user_types";

    // fragment schema element names
    public static final String CODE = "code";
    public static final String SECTION = "section";
    public static final String FRAGMENT = "fragment";
    public static final String TEXT = "text";
    public static final String PARAM = "param";
    public static final String TARGET = "target";
    public static final String IF = "if";
    /**
     * Names the expr attribute that Param maps through its getter and setter pair.
     */
    public static final String EXPR = "expr";
    public static final String APPLY_TO = "apply_to";
    public static final String IF_EXPR = "if_expr";
    public static final String FRAGMENT_DEFS = "fragment_defs";
    public static final String IMPORT = "import";
    /**
     * The value is "from", so the XML name is not derived from the constant name.
     */
    public static final String IMPORT_FROM = "from";
    public static final String DEF = "def";
    public static final String FOR_ELEMENTS_OF = "for_elements_of";
    public static final String ASSERT = "assert";
    public static final String BR = "br";

    public static final String VALIDATION = "validation";
    public static final String OPTIONS = "options";
    /**
     * These two are delimiter characters rather than XML names.
     */
    public static final String OPTIONS_SEPARATOR = ";";
    public static final String OPTIONS_EQUALS = "=";
    public static final String OPTIONS_EXPR = "options_expr";

    /**
     * Root element name of a processor restrictions file.
     */
    public static final String PROCESSOR_RESTRICTIONS = "processor_restrictions";
    /**
     * Entry name for each string in the inline processor list of ProcessorRestrictions.
     */
    public static final String PROCESSOR = "processor";

    public static final String AUTO_ADD = "auto_add";
    public static final String AUTO_ADD_INSTANCES = "auto_add_instances";
    public static final String AUTO_ADD_INSTANCES_PER_CONFIGURATION = "auto_add_instances_per_configuration";

    /**
     * Root element name of the priorities file, also used as the namespace prefix on that root.
     */
    public static final String PRIORITIES = "priorities";
    public static final String DEFAULT_GROUP = "default_group";

    /**
     * Element name of one priority group; its priority attribute text is read as a long.
     */
    public static final String GROUP = "group";
    public static final String PRIORITY = "priority";

    public static final String COMPONENT = "component";

    public static final String MIGRATIONS = "migrations";
    public static final String AUTOMATIC_MIGRATION_FROM = "automatic_migration_from";
    public static final String DEFAULT_VIEW = "default_view";

    public static final String COMPONENT_TEMPLATE = "component_template";
    public static final String NAME = "name";
    public static final String INSTANCE = "instance";

    /**
     * Local name of the schemaLocation attribute, which InitializationPriorities qualifies with
     * the xsi prefix.
     */
    public static final String XSI_SCHEMA_LOCATION = "schemaLocation";
    public static final String XSI = "xsi";

    public static final String ORIGINAL_PACKAGE = "original_package";
    public static final String ORIGINAL_CORE = "original_core";
    public static final String AUTO_ADD_GLOBAL_COMPONENTS = "auto_add_global_components";
    public static final String AUTO_ADD_COMPONENTS = "auto_add_components";
    public static final String AUTO_ADD_OPTIONAL_COMPONENTS = "auto_add_optional_components";
    public static final String AUTO_ADD_COMPONENTS_LIMIT = "auto_add_components_limit";
    public static final String NO_INIT = "no_init";
}
