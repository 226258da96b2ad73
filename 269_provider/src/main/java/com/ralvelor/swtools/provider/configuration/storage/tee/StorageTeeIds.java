/*
 * Collects the string keys used as YAML keys and as XML element or attribute names across the TEE
 * storage classes, so that readers and writers agree on the same text. Some constants share a
 * literal, such as "option" and "group", so the surrounding node, not the key alone, tells which
 * one is meant. Most are public; a few are protected or package-private and can only be reached
 * from this package or, for the protected ones, from subclasses.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

/**
 * IDs and value descriptions used by the provider.
 */
public class StorageTeeIds {
    /**
     * The trailing NON-NLS markers tell Eclipse tooling that the literal is not text to translate;
     * entries without a marker are plain keys as well.
     */
    public static final String TEE_ID = "tee"; //$NON-NLS-1$

    /**
     * Shared key for an object's id, written as a scalar by the generic template and by the global
     * option classes.
     */
    public static final String ID = "id"; //$NON-NLS-1$

    public static final String START = "start"; //$NON-NLS-1$

    public static final String SIZE = "size"; //$NON-NLS-1$

    /** ID in security tag in the templates and configuration */
    public static final String SECURITY = "security"; //$NON-NLS-1$

    /**
     * Same text as the private SECURE_ID in StorageTeeInterruptSecurity; StorageTeeInterrupts uses
     * it as the short-form key of its security list.
     */
    public static final String SECURE = "secure"; //$NON-NLS-1$

    public static final String PRIVILEGED = "privileged"; //$NON-NLS-1$

    public static final String REGIONS = "regions"; //$NON-NLS-1$

    /**
     * Names the masking list of StorageTeeInterrupts; MASKED is the key used to convert that list
     * between short and long form.
     */
    public static final String MASKING = "masking"; //$NON-NLS-1$

    public static final String MASKED = "masked"; //$NON-NLS-1$

    public static final String DESCRIPTION = "description"; //$NON-NLS-1$

    public static final String NAME = "name"; //$NON-NLS-1$

    public static final String VALUE = "value"; //$NON-NLS-1$

    /**
     * Written by the generic template only when it has a lock, and read back with
     * Boolean.parseBoolean.
     */
    public static final String LOCKED = "locked"; //$NON-NLS-1$

    public static final String ENABLED = "enabled"; //$NON-NLS-1$

    public static final String EDITABLE = "editable"; //$NON-NLS-1$

    public static final String BITFIELD = "bitfield"; //$NON-NLS-1$

    public static final String CODE_REGION = "code_region"; //$NON-NLS-1$

    /**
     * DOMAIN_ID_ID is "domain_id" while DOMAIN_ID is "domain"; the names differ from the text, so
     * choose by the literal needed.
     */
    public static final String DOMAIN_ID_ID = "domain_id"; //$NON-NLS-1$

    public static final String DOMAIN_ID = "domain"; //$NON-NLS-1$

    public static final String DOMAINS_ID = "domains"; //$NON-NLS-1$

    public static final String DOMAIN_BYPASS = "domain_bypass";

    public static final String DOMAIN_INPUT = "domain_input";

    public static final String DOMAIN_TEMPLATES = "domain_templates";

    public static final String DOMAIN_PATH = "domain_path";

    public static final String USING_GLOBAL_TEMPLATES = "using_global_templates";

    public static final String CHECKER_ID = "checker_id";

    public static final String TRDC_ID = "trdc"; //$NON-NLS-1$

    public static final String ROOT_ID = "root"; //$NON-NLS-1$

    public static final String XRDC2_ID = "xrdc2"; //$NON-NLS-1$

    public static final String XTRDC_ID = "xtrdc"; //$NON-NLS-1$

    public static final String RDC_ID = "rdc"; //$NON-NLS-1$

    public static final String MASTERS_ID = "masters"; //$NON-NLS-1$

    public static final String MASTER_ID = "master"; //$NON-NLS-1$

    /**
     * The text is "access_templates", not "templates"; the singular TEMPLATE_ID matches the
     * private constant of the same name in the generic template class.
     */
    public static final String TEMPLATES_ID = "access_templates"; //$NON-NLS-1$

    public static final String TEMPLATE_ID = "template"; //$NON-NLS-1$

    public static final String MBCS_ID = "mbcs"; //$NON-NLS-1$

    public static final String MBC_ID = "mbc"; //$NON-NLS-1$

    public static final String MRCS_ID = "mrcs"; //$NON-NLS-1$

    public static final String MRC_ID = "mrc"; //$NON-NLS-1$

    public static final String MSCS_ID = "mscs"; //$NON-NLS-1$

    public static final String MSC_ID = "msc"; //$NON-NLS-1$

    public static final String PACS_ID = "pacs"; //$NON-NLS-1$

    public static final String PAC_ID = "pac"; //$NON-NLS-1$

    public static final String PDAPS_ID = "pdaps"; //$NON-NLS-1$

    public static final String PDAP_ID = "pdap"; //$NON-NLS-1$

    public static final String SLAVE_ID = "slave"; //$NON-NLS-1$

    public static final String SLAVES_ID = "slaves"; //$NON-NLS-1$

    public static final String USER_MEMORY_REGIONS_ID = "user_memory_regions"; //$NON-NLS-1$

    public static final String USER_MEMORY_REGION_ID = "user_memory_region"; //$NON-NLS-1$

    public static final String BASE_REGION_ID = "base_region";

    public static final String SAUS_ID = "saus"; //$NON-NLS-1$

    public static final String MPUS_ID = "mpus"; //$NON-NLS-1$

    public static final String INDEX_ID = "index";

    /**
     * Same literal "group" as GLOBAL_OPTIONS_GROUP_ID.
     */
    public static final String ATTRIBUTE_CONFIG_ID = "group";

    public static final String REGION_PROPERTIES = "region_properties";

    /**
     * Entry name of the inline access elements in the generic template's XML mapping.
     */
    public static final String ACCESS_ID = "access"; //$NON-NLS-1$

    /**
     * Same text as the private ACCESSES constant that the generic template uses for its YAML
     * access list.
     */
    public static final String ACCESSES_ID = "accesses"; //$NON-NLS-1$

    public static final String STREAM_ID = "stream_id"; //$NON-NLS-1$

    public static final String MATCH_INPUT = "match_input"; //$NON-NLS-1$

    public static final String MASK_INPUT = "mask_input"; //$NON-NLS-1$

    public static final String SEMAPHORE_REQUIRED = "semaphore_required"; //$NON-NLS-1$

    public static final String EAL = "eal"; //$NON-NLS-1$

    public static final String ENCRYPT_ENABLED = "encrypt_enabled"; //$NON-NLS-1$

    /**
     * Protected, unlike most keys, so only this package and subclasses can use it; the same holds
     * for APU_ID.
     */
    protected static final String REGION_ID = "region"; //$NON-NLS-1$

    public static final String APUS_ID = "apus"; //$NON-NLS-1$

    protected static final String APU_ID = "apu"; //$NON-NLS-1$

    /**
     * Package-private, like the keys down to OPTIONS other than FUNC_GROUP_ID, and like the pin
     * mask and pin security keys further down.
     */
    static final String TEE_PROFILE_ID = "tee_profile";

    static final String TOOL_OPTIONS_ID = "tool_options";

    /**
     * TOOL_OPTION_ID and GLOBAL_OPTION_ID are both "option": a global option is written under the
     * tool-option key and read back under the global-option key, which matches only because the
     * two texts are equal.
     */
    static final String TOOL_OPTION_ID = "option";

    static final String GLOBAL_OPTIONS_ID = "global_options";

    static final String GLOBAL_OPTION_ID = "option";

    static final String GLOBAL_OPTIONS_GROUPS_ID = "disabled_global_options_groups";

    static final String GLOBAL_OPTIONS_GROUP_ID = "group";

    static final String FUNC_GROUPS_ID = "functional_groups";

    public static final String FUNC_GROUP_ID = "functional_group";

    static final String CALLED_FROM_DEFAULT_INIT = "called_from_default_init";

    static final String PREFIX_USER_DEFINED = "prefix_user_defined";

    static final String ID_PREFIX = "id_prefix";

    static final String OPTIONS = "options";

    public static final String PINS_MASKS_ID = "pins_masks"; //$NON-NLS-1$

    public static final String PORT_ID = "port"; //$NON-NLS-1$

    static final String PIN_MASK_ID = "pin_mask"; //$NON-NLS-1$

    static final String PIN_SECURITY_ID = "pin_security"; //$NON-NLS-1$

    static final String PIN_INTERRUPT_SECURITY_ID = "pin_interrupt_security"; //$NON-NLS-1$

    /**
     * Root key of StorageTeeInterrupts; its update rejects any node with a different key.
     */
    public static final String INTERRUPTS_ID = "interrupts"; //$NON-NLS-1$

    public static final String IO_PORTS_ID = "ports"; //$NON-NLS-1$

    /**
     * Element name of each interrupt in XML, and the entry key used when the interrupt lists are
     * expanded to long form.
     */
    public static final String INTERRUPT_ID =  "interrupt"; //$NON-NLS-1$

    public static final String PIN_ID = "pin"; //$NON-NLS-1$

    public static final String PID = "pid"; //$NON-NLS-1$

    public static final String PID_ENABLE = "pid_enable"; //$NON-NLS-1$

    public static final String PID_MASK = "pid_mask"; //$NON-NLS-1$

    public static final String TRIGGERS_ID = "triggers"; //$NON-NLS-1$

    public static final String TRIGGER_OUT_ID = "triggers_output"; //$NON-NLS-1$

    public static final String TRIGGER_INPUT_ID = "triggers_input"; //$NON-NLS-1$

    /**
     * The texts are the bare "selected" and "writable", without the trigger prefix that the
     * constant names carry.
     */
    public static final String TRIGGER_SELECTED_ID = "selected"; //$NON-NLS-1$

    public static final String TRIGGER_WRITABLE_ID = "writable"; //$NON-NLS-1$

    // Crossbar Switch
    public static final String CROSSBAR_SWITCH_ID = "crossbar_switch";

    /**
     * The crossbar names carry a CROSSBAR prefix that their literals do not.
     */
    public static final String CROSSBAR_ARBITRATES_LENGTH_ID = "arbitrates_length";

    public static final String CROSSBAR_PARK_ID = "park";

    public static final String CROSSBAR_PARKING_CONTROL_ID = "parking_control";

    public static final String CROSSBAR_ARBITRATION_MODE_ID = "arbitration_mode";

    public static final String CROSSBAR_HALT_LOW_PRIORITY_ID = "halt_low_priority";

    public static final String CROSSBAR_READ_ONLY_ID = "read_only";

    public static final String CROSSBAR_PRIORITIES_ID = "priorities";

    public static final String CROSSBAR_SLAVE_PRIORITY_ID = "slave_priority";

    public static final String CROSSBAR_MASTER_PRIORITY_ID = "master_priority";
}
