/*
 * Holds, as string constants grouped by topic, the element and attribute names used when reading
 * the model's XML, so every reader refers to one shared spelling instead of repeating literals.
 * The class is final and has no instance state; it serves only as a namespace for these values.
 * Several constants share one literal (for example "name", "regions" and "attributes"), so code
 * must not assume that a value identifies a single constant. Each field is a compile-time
 * constant, so its literal is copied into every class that reads it, and a changed value only
 * takes effect where those classes are rebuilt.
 */
package com.ralvelor.swtools.tee.model.data;

/**
 * Constants for XML parsing.
 */
public final class XmlConstants {
    
    /**
     * The private no-argument constructor is the only constructor, so no instance can be created
     * outside this class; all members are static and are read through the class name.
     */
    private XmlConstants() {
    }
    
    /**
     * Plural literals here pair with a singular one elsewhere in the class, e.g. "memory_areas"
     * with "area", "address_spaces" with "address_space" and "memory_types" with "memory_type";
     * each is a separate literal, so code matching one never matches the other.
     */
    public static final String MEMORY_AREAS = "memory_areas";
    public static final String AREA = "area";
    public static final String ALIAS = "alias";
    public static final String BLOCKED_AREA = "blocked_area";
    /**
     * ID, REF_ID, UNIFIED_ID and RESOURCE_ID are four distinct literals, so a lookup keyed by one
     * never finds an entry written under another.
     */
    public static final String ID = "id";
    public static final String REF_ID = "ref_id";
    public static final String UNIFIED_ID = "unified_id";
    public static final String RESOURCE_ID = "resource_id";
    public static final String ADDRESS = "address";
    public static final String ADDRESS_SPACE = "address_space";
    public static final String ADDRESS_SPACES = "address_spaces";
    public static final String SIZE = "size";
    public static final String TYPE = "type";
    public static final String MEMORY_TYPE = "memory_type";
    public static final String MEMORY_TYPES = "memory_types";
    public static final String SHAREABILITY = "shareability";
    public static final String SHAREABILITY_TYPE = "shareability_type";
    public static final String CACHEABLE = "cacheable";
    public static final String WRITE_BACK = "write_back";
    public static final String READ_ALLOCATE = "read_allocate";
    public static final String WRITE_ALLOCATE = "write_allocate";
    public static final String TRANSIENT = "transient";
    public static final String DEVICE_ATTRIBUTES = "device_attributes";
    /**
     * Lookups use the literal, not the field name, so the two need not match; any edit to the
     * literal must be mirrored in the XML it is meant to read, or the item will no longer be
     * found.
     */
    public static final String ALLOCATION_HINTS_ENABLED_FOR_WRITE_THROUGH = "allocation_hints_enabled_for_write_trough";
    public static final String READ_ONLY = "read_only";
    public static final String EXECUTABLE = "executable";
    public static final String ATTRIBUTION_UNIT = "attribution_unit";
    public static final String ABBREVIATION = "abbreviation";
    public static final String NAME = "name";
    /**
     * ALIAS_NAME holds the same literal "name" as NAME, so both select the same XML item. Both
     * cannot appear as case labels in one switch over strings, because Java rejects duplicate case
     * labels.
     */
    public static final String ALIAS_NAME = "name";
    public static final String REGION = "region";
    public static final String NUMBER = "number";
    public static final String VISIBLE = "visible";
    
    /*
     * Trust zone related XML constants
     */
    
    public static final String FIELD = "field";
    public static final String TRANSACTION_FIELD = "transaction_field";
    public static final String TRANSACTION_FIELDS = "transaction_fields";
    public static final String TRANSACTION_FIELD_REF = "transaction_field_ref";
    /**
     * TRANSACTION_FIELD_ID and TRANSACTION_FIELD_REF share the "transaction_field" prefix but end
     * differently ("_id" versus "_ref"), so they select different items.
     */
    public static final String TRANSACTION_FIELD_ID = "transaction_field_id";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String DESCRIPTION = "description";
    public static final String SCOPE = "scope";
    public static final String MAP_TO = "map_to";
    public static final String ATTRIBUTE = "attribute";
    public static final String STATE = "state";
    public static final String TRUST_MODEL = "trust_model";
    public static final String APU_MODEL = "apu_model";
    /**
     * APU_REGIONS and MPU_REGIONS both hold "regions", so the literal alone cannot tell them
     * apart.
     */
    public static final String APU_REGIONS = "regions";
    public static final String ENCRYPT_ENABLE = "encrypt_enable";
    public static final String MPU_MODEL = "mpu_model";
    public static final String MPU_COUNT = "mpu_count";
    public static final String MPU_REGIONS = "regions";
    /**
     * MPU_ATTRIBUTES and ATTRIBUTES both hold "attributes", the same overlap as the two regions
     * constants; ATTRIBUTES_NUM ("attributes_num") is a different literal.
     */
    public static final String MPU_ATTRIBUTES = "attributes";
    public static final String ALIGN = "align";
    public static final String SIZE_RESTRICTIONS = "size_restrictions";
    public static final String REGIONS_MAX = "regions_max";
    /**
     * The field name has no underscore between "SUB" and "REGIONS", but the literal does:
     * "sub_regions_max".
     */
    public static final String SUBREGIONS_MAX = "sub_regions_max";
    public static final String OVERLAPS_ALLOWED = "overlaps_allowed";
    public static final String OVERLAP_RESOLUTION = "overlap_resolution";
    public static final String EXTENDED_PERMISSIONS = "extended_permissions";
    /**
     * The field name is abbreviated, but the literal is the full "configuration_type".
     */
    public static final String CONFIG_TYPE = "configuration_type";
    public static final String NORMAL_MEMORY = "normal_memory";
    public static final String DEVICE_MEMORY = "device_memory";
    public static final String SECURITY_ATTRIBUTION_TYPE = "security_attribution_type";
    public static final String STRICT_ONLY = "strict_only";
    public static final String DERIVED_SECURITY = "derived_security";
    public static final String INSTRUCTION_FETCH = "instruction_fetch";
    public static final String MDAC_INSTANCE = "mdac_instance";
    /**
     * DEFAULT_DID ("default_did"), DEFAULT ("default") and DEFAULT_VALUE ("default_value") are
     * three different literals; only an exact match selects each one.
     */
    public static final String DEFAULT_DID = "default_did";
    public static final String INPUTS_MAX = "inputs_max";
    public static final String BUS_ID = "bus_id";
    public static final String LINK = "link";
    public static final String APU_REF = "apu_ref";
    public static final String ATTRIBUTION_UNIT_REF = "attribution_unit_ref";
    public static final String DOMAINS = "domains";
    public static final String SECURITY_ATTRIBUTE = "security_attribute";
    public static final String ATTRIBUTES = "attributes";
    public static final String DEFAULT = "default";
    /**
     * MASTER_ID and MASTER_IDS differ by one trailing letter, so using one in place of the other
     * still compiles but matches a different item.
     */
    public static final String MASTER_ID = "master_id";
    public static final String MASTER_IDS = "master_ids";
    public static final String ACCESS_ALL = "access_all";
    public static final String PORT_ID = "port_id";
    /**
     * BIT_FIELD and BIT_FIELD_REF write "bitfield" as one word in their literals, even though
     * their field names split it with an underscore.
     */
    public static final String BIT_FIELD = "bitfield";
    public static final String REGISTER = "register";
    public static final String TIER_MODE = "tier_mode";
    public static final String PIN = "pin";
    public static final String PERIPHERAL = "peripheral";
    public static final String SECURITY_LEVEL = "security_level";
    /**
     * ACCESS_TEMPLATE_REF keeps the full "access_template" prefix in its literal, unlike
     * ACCESS_TEMPLATE further down.
     */
    public static final String ACCESS_TEMPLATE_REF = "access_template_ref";
    public static final String BIT_FIELD_REF = "bitfield_ref";
    public static final String REDUNDANCY = "redundancy";
    public static final String MDA_DESCRIPTORS_MAX = "mda_descriptors_max";
    public static final String MASK_INPUT = "mask_input";
    public static final String MATCH_INPUT = "match_input";
    public static final String LOCK = "lock";
    public static final String ENABLE = "enable";
    public static final String SEMAPHORE = "semaphore";
    public static final String CODE_REGION = "code_region";
    /**
     * ID_INPUT, ID_SELECT and ID_BYPASS start with "id_", while DOMAIN_ID_BYPASS
     * ("domain_id_bypass") is a separate literal that only shares the "id_bypass" ending.
     */
    public static final String ID_INPUT = "id_input";
    public static final String ID_SELECT = "id_select";
    public static final String ID_BYPASS = "id_bypass";
    public static final String SECURE_ATTRIBUTE = "secure_attribute";
    public static final String PRIVILEGED_ATTRIBUTE = "privileged_attribute";
    public static final String DOMAIN_ID = "domain_id";
    public static final String DOMAIN_ID_BYPASS = "domain_id_bypass";
    public static final String STREAM_ID = "stream_id";
    /**
     * TRDC_MASTER, XRDC2_MASTER, XTRDC_MASTER and RDC_MASTER are four separate literals that
     * differ only in their prefix; none of them equals the plain "master" held by MASTER.
     */
    public static final String TRDC_MASTER = "trdc_master";
    public static final String XRDC2_MASTER = "xrdc2_master";
    public static final String XTRDC_MASTER = "xtrdc_master";
    public static final String RDC_MASTER = "rdc_master";
    public static final String DOMAIN_ASSIGNMENT = "domain_assignment";
    public static final String DOMAIN_ASSIGNMENTS = "domain_assignments";
    public static final String ACCESS_TEMPLATES = "access_templates";
    /**
     * ACCESS_TEMPLATE holds just "template", not "access_template", so it matches any item named
     * "template"; ACCESS_TEMPLATES keeps the full "access_templates".
     */
    public static final String ACCESS_TEMPLATE = "template";
    public static final String TEMPLATES_NUM = "templates_num";
    public static final String REGIONS_NUM = "regions_num";
    public static final String ATTRIBUTES_NUM = "attributes_num";
    /**
     * RESOLUTION ("resolution") and OVERLAP_RESOLUTION ("overlap_resolution") are distinct
     * literals, so a reader must pick the exact one it expects.
     */
    public static final String RESOLUTION = "resolution";
    public static final String DOMAIN = "domain";
    public static final String CHECKER_ID = "checker_id";
    public static final String CHECKER_TYPE = "checker_type";
    public static final String INPUT_DOMAIN = "input_domain";
    public static final String RELATED_SLAVES = "related_slaves";
    public static final String PERIPHERAL_REF = "peripheral_ref";
    /**
     * START and END are different literals from FROM and TO, so a range written with one pair is
     * not found by code that looks for the other.
     */
    public static final String START = "start";
    public static final String END = "end";
    public static final String SECTOR_SIZE = "sector_size";
    public static final String GROUP = "group";
    
    /**
     * The 'generate_toggle' item.
     */
    public static final String GENERATE_TOGGLE = "generate_toggle";
    /**
     * The 'generate_default' item.
     */
    public static final String GENERATE_DEFAULT = "generate_default";
    /**
     * The 'sub_module' item.
     */
    public static final String SUB_MODULE = "sub_module";
    /**
     * The 'continue_memory_indexing' item.
     */
    public static final String CONTINUE_MEMORY_INDEXING = "continue_memory_indexing";
    /**
     * The 'value_expr' item.
     */
    public static final String VALUE_EXPR = "value_expr";
    /**
     * The 'value' item.
     */
    public static final String VALUE = "value";
    /**
     * The 'exclusive_access_lock' item.
     */
    public static final String EXCLUSIVE_ACCESS_LOCK = "exclusive_access_lock";
    
    /**
     * The 'inferior' item.
     */
    public static final String INFERIOR = "inferior";
    /**
     * The 'constraint' item.
     */
    public static final String CONSTRAINT = "constraint";
    /**
     * The 'process_identifier' structure for "PID" configuration.
     */
    public final static String PROCESS_IDENTIFIER = "process_identifier";
    /**
     * The 'pid' item extracted from configuration model.
     */
    public final static String PID = "pid";
    /**
     * The 'tsm' item extracted from configuration model.
     */
    public final static String TSM = "tsm";
    /**
     * The 'sp4sm' item extracted from configuration model.
     */
    public final static String SP4SM = "sp4sm";
    /**
     * The 'pid_mask' item extracted from configuration model.
     */
    public final static String PID_MASK = "pid_mask";
    /**
     * The 'pid_enable' item extracted from configuration model.
     */
    public final static String PID_ENABLE = "pid_enable";
    /**
     * The 'controller_index' item extracted from configuration model.
     */
    public final static String CONTROLLER_INDEX = "controller_index";
    /**
     * The 'ambivalent' item extracted from configuration model.
     */
    public final static String AMBIVALENT = "ambivalent";
    /**
     * The 'boolean' item.
     */
    public final static String BOOLEAN = "boolean";
    /**
     * The 'enum_member' item.
     */
    public final static String ENUM_MEMBER = "enum_member";
    
    /*
     * Validator rules related XML constants
     */
    /**
     * The 'validator' item.
     */
    public static final String VALIDATOR = "validator";
    /**
     * The 'regex' item.
     */
    public static final String REGEX = "regex";
    /**
     * The 'problem_level' item.
     */
    public static final String PROBLEM_LEVEL = "problem_level";
    /**
     * The 'problem_msg' item.
     */
    public static final String PROBLEM_MSG = "problem_msg";
    
    /*
     * Trigger Modelling related XML constants
     */
    /**
     * The 'trigger_sources' item.
     */
    public static final String TRIGGER_SOURCES = "trigger_sources";
    /**
     * The 'trigger_outputs' item.
     */
    public static final String TRIGGER_OUTPUTS = "trigger_outputs";
    /**
     * The 'trigger_output' item.
     */
    public static final String TRIGGER_OUTPUT = "trigger_output";
    /**
     * The 'trigger_inputs' item.
     */
    public static final String TRIGGER_INPUTS = "trigger_inputs";
    /**
     * The 'trigger_input' item.
     */
    public static final String TRIGGER_INPUT = "trigger_input";
    /**
     * The 'trigger_selected' item.
     */
    public static final String TRIGGER_SELECTED = "trigger_selected";
    /**
     * The 'trigger_writable' item.
     */
    public static final String TRIGGER_WRITABLE = "trigger_writable";
    
    /*
     * XBAR Switch related XML constants
     */
    /**
     * The 'crossbar_switch' item.
     */
    public static final String CROSSBAR_SWITCH = "crossbar_switch";
    /**
     * The 'masters' item.
     */
    public static final String MASTERS = "masters";
    /**
     * The 'master' item.
     */
    public static final String MASTER = "master";
    /**
     * The 'slaves' item.
     */
    public static final String SLAVES = "slaves";
    /**
     * The 'slave' item.
     */
    public static final String SLAVE = "slave";
    /**
     * The 'priority' item.
     */
    public static final String PRIORITY = "priority";
    /**
     * The 'arbitrates_length' item.
     */
    public static final String ARBITRATES_LENGTH = "arbitrates_length";
    /**
     * The 'park' item.
     */
    public static final String PARK = "park";
    /**
     * The 'parking_control' item.
     */
    public static final String PARKING_CONTROL = "parking_control";
    /**
     * The 'arbitration_mode' item.
     */
    public static final String ARBITRARION_MODE = "arbitration_mode";
    /**
     * The 'halt_low_priority' item.
     */
    public static final String HALT_LOW_PRIORITY = "halt_low_priority";
    /**
     * The 'option' item.
     */
    public static final String OPTION = "option";
    
    /**
     * The 'default_value' item.
     */
    public static final String DEFAULT_VALUE = "default_value";
}
