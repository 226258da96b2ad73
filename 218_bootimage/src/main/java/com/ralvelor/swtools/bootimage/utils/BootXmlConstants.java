/*
 * Collects, in one place, the exact lower-case names of tags and attributes in the boot image XML
 * description, plus two compiled patterns for size strings written in bits or bytes. The class
 * holds only static values and no methods. Other code can refer to one shared spelling instead of
 * repeating literals, and changing a value changes what every user of that constant looks for.
 */
package com.ralvelor.swtools.bootimage.utils;

import java.util.regex.Pattern;

/**
 * This class gathers all XML constants.
 */
public class BootXmlConstants 
{
	// XML format tags
	public static final String HEADER = "header"; //$NON-NLS-1$
	
	/**
	 * Only the string values matter to XML content and XML names are case-sensitive; a Java name
	 * can be renamed freely, but editing a value changes the spelling other code will look for.
	 */
	public static final String COMPONENTS = "components"; //$NON-NLS-1$
	public static final String EXTENSION = "extension"; //$NON-NLS-1$
	public static final String ELEMENT = "element"; //$NON-NLS-1$
	public static final String COMPONENT_ATTRIBUTE = "component_attribute"; //$NON-NLS-1$
	public static final String ATTRIBUTE = "attribute"; //$NON-NLS-1$
	public static final String ATTRIBUTES_VALUES = "attributes_values"; //$NON-NLS-1$
	public static final String ATTRIBUTE_VALUE = "attribute_value"; //$NON-NLS-1$
	public static final String BIT = "bit"; //$NON-NLS-1$
	public static final String MANDATORY = "mandatory"; //$NON-NLS-1$
	public static final String DEFAULT_VALUE = "default_value"; //$NON-NLS-1$
	/**
	 * Several names have a _ref twin, such as default_value and default_value_ref; each is a
	 * separate string and neither is derived from the other.
	 */
	public static final String DEFAULT_VALUE_REF = "default_value_ref"; //$NON-NLS-1$
	public static final String VERSION = "version"; //$NON-NLS-1$
	public static final String VALUE_TYPE = "value_type"; //$NON-NLS-1$
	public static final String DEFAULT_MEMORY_VALUE = "default_memory_value"; //$NON-NLS-1$
	public static final String UNMODIFIABLE = "unmodifiable"; //$NON-NLS-1$
	public static final String LOCKED = "locked"; //$NON-NLS-1$
	public static final String RESET = "reset"; //$NON-NLS-1$
	public static final String RANDOM_GENERATION = "random_generation"; //$NON-NLS-1$
	public static final String OPTIONS = "options"; //$NON-NLS-1$
	public static final String POSSIBLE_VALUES = "possible_values"; //$NON-NLS-1$
	public static final String ZERO_VALUE_ALLOWED = "zero_value_allowed"; //$NON-NLS-1$
	public static final String REFERENCES_DEF = "references_def"; //$NON-NLS-1$
	public static final String ITEM_REF = "item_ref"; //$NON-NLS-1$
	public static final String MAX_LENGTH = "max_length"; //$NON-NLS-1$
	public static final String CONDITIONAL_VALUE = "conditional_value"; //$NON-NLS-1$
	public static final String VALUE_CONDITION = "value_condition"; //$NON-NLS-1$
	public static final String ALIGN_TO_VALUE = "align_to_value"; //$NON-NLS-1$
	public static final String IMAGE_ADDR = "image_addr"; //$NON-NLS-1$
	public static final String LAST_ITEM = "last_item"; //$NON-NLS-1$
	public static final String EXPRESSION_COMPONENT = "expression_component"; //$NON-NLS-1$
	public static final String EXPRESSION_COMPONENTS = "expression_components"; //$NON-NLS-1$
	/**
	 * The Java names end in EXPRESSION, but the min, max, start and end values are shortened to
	 * _expr, while VALUE_EXPRESSION and OFFSET_EXPRESSION keep the full word; go by the string,
	 * not the name, when writing XML.
	 */
	public static final String MIN_VALUE_EXPRESSION = "min_value_expr"; //$NON-NLS-1$
	public static final String MAX_VALUE_EXPRESSION = "max_value_expr"; //$NON-NLS-1$
	public static final String VALUE_EXPRESSION = "value_expression"; //$NON-NLS-1$
	public static final String OFFSET_EXPRESSION = "offset_expression"; //$NON-NLS-1$
	public static final String START_VALUE_EXPRESSION = "start_value_expr"; //$NON-NLS-1$
	public static final String END_VALUE_EXPRESSION = "end_value_expr"; //$NON-NLS-1$
	public static final String CONDITION_VALUES = "condition_values"; //$NON-NLS-1$
	public static final String CONDITION_FIELD = "condition_field"; //$NON-NLS-1$
	public static final String CONDITIONAL_VALUES = "conditional_values"; //$NON-NLS-1$
	public static final String ALIGN_TO_VALUE_REF = "align_to_value_ref"; //$NON-NLS-1$
	public static final String ERROR = "error"; //$NON-NLS-1$
	/**
	 * error and warning are plain tag names like the rest; nothing in this class ties them to any
	 * severity handling.
	 */
	public static final String WARNING = "warning"; //$NON-NLS-1$
	
	// Update-When-Disabled tag name
	public static final String UPDATE_WHEN_DISABLED = "update_when_disabled"; //$NON-NLS-1$
	
	public static final String MESSAGES = "messages"; //$NON-NLS-1$
	public static final String COND_EXPR = "cond_expr"; //$NON-NLS-1$
	/**
	 * VBOX_TYPE carries a _TYPE suffix in its name that its value, vbox, does not.
	 */
	public static final String VBOX_TYPE = "vbox"; //$NON-NLS-1$
	public static final String TAG = "tag"; //$NON-NLS-1$
	public static final String TITLED_PANE = "titled_pane"; //$NON-NLS-1$
	public static final String ALWAYS = "always"; //$NON-NLS-1$
	public static final String DISABLED_WHEN = "disabled_when"; //$NON-NLS-1$
	public static final String MUST_CONFIGURE_WHEN = "must_configure_when"; //$NON-NLS-1$
	public static final String END_VALUE = "end_value"; //$NON-NLS-1$
	public static final String START_VALUE = "start_value"; //$NON-NLS-1$
	public static final String NO_MAX = "no_max"; //$NON-NLS-1$
	/**
	 * Unlike the tag names around it, this value is the single character h rather than a word.
	 */
	public static final String XML_HEXADECIMAL_SUFFIX = "h"; //$NON-NLS-1$
	public static final String LIMIT_VALUES_REF = "limit_values_ref"; //$NON-NLS-1$
	public static final String RESERVED_VALUES = "reserved_values"; //$NON-NLS-1$
	public static final String RESERVED_VALUES_REF = "reserved_values_ref"; //$NON-NLS-1$
	public static final String LABEL = "label"; //$NON-NLS-1$
	public static final String TITLE = "title"; //$NON-NLS-1$
	public static final String DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String FIELD_VALUE = "field_value"; //$NON-NLS-1$
	public static final String FIELD_VALUE_EXPR = "field_value_expr"; //$NON-NLS-1$
	public static final String FIELD_ID = "field_id"; //$NON-NLS-1$
	public static final String EXPAND = "expand"; //$NON-NLS-1$
	public static final String CUSTOM_HEADER = "custom_header"; //$NON-NLS-1$
	public static final String BLOB_OFFSET = "blob_offset"; //$NON-NLS-1$
	public static final String EXCLUDE_CUSTOM_FIELDS = "exclude_custom_fields"; //$NON-NLS-1$
	public static final String RESERVED = "reserved"; //$NON-NLS-1$
	public static final String RESERVED_PROPERTY = "reserved_property"; //$NON-NLS-1$
	public static final String RESERVED_SPACE = "reserved_space"; //$NON-NLS-1$
	public static final String SHOW_CONTENT = "show_content"; //$NON-NLS-1$
	public static final String INCLUDE_RESERVED_SPACE = "include_reserved_space"; //$NON-NLS-1$
	public static final String INCLUDE_CUSTOM_FIELD_SPACE = "include_custom_field_space"; //$NON-NLS-1$
	public static final String INPUT = "input"; //$NON-NLS-1$
	public static final String INPUT_FILE = "input_file"; //$NON-NLS-1$
	public static final String INPUT_FILE_REF = "input_file_ref"; //$NON-NLS-1$
	public static final String INPUT_FILE_OFFSET = "input_file_offset"; //$NON-NLS-1$
	public static final String INPUT_FILE_SIZE = "input_file_size"; //$NON-NLS-1$
	public static final String IMAGE_LENGTH = "image_length"; //$NON-NLS-1$
	public static final String SIGN_IMAGE = "sign_image"; //$NON-NLS-1$
	public static final String MAIN_STRUCT_ID = "main_struct_id"; //$NON-NLS-1$
	public static final String ARRAY_STRUCTURE = "array_structure"; //$NON-NLS-1$
	public static final String CUSTOM_FIELD = "custom_field"; //$NON-NLS-1$
	public static final String ENABLE = "enable"; //$NON-NLS-1$
	/**
	 * img_length is a different string from image_length above, so the two constants are not
	 * interchangeable.
	 */
	public static final String IMG_LENGTH = "img_length"; //$NON-NLS-1$
	public static final String CONSTRAINTS_REFS = "constraints_refs"; //$NON-NLS-1$
	/**
	 * cmac, gmac and crc32c are plain lower-case strings like the other tags; nothing in this
	 * class links them to any computation.
	 */
	public static final String CMAC = "cmac"; //$NON-NLS-1$
	public static final String GMAC = "gmac"; //$NON-NLS-1$
	public static final String CRC32C = "crc32c"; //$NON-NLS-1$
	public static final String EXTENSION_TYPES = "extension_types"; //$NON-NLS-1$
	public static final String IMAGE_COMPONENT = "image_component"; //$NON-NLS-1$
	public static final String PERIPHERAL_NAME = "peripheral_name"; //$NON-NLS-1$

	/**
	 * Matches a count followed by a bit unit, with optional whitespace between. Group 1 is the run
	 * of digits, which [0-9]* lets be empty, so plain bit matches with no number and a caller must
	 * check before parsing. Group 2 holds the unit, and bits is tried before bit, so matches() on
	 * 8 bits gives group 1 = 8 and group 2 = bits. Matching is case-sensitive, so 8 Bits fails.
	 */
	public static Pattern SIZE_BIT_UNIT_VALUE_REGEXP = Pattern.compile("([0-9]*)\\s*(bits|bit)"); //$NON-NLS-1$

	/**
	 * Same shape as the bit pattern but for byte units: on 16 bytes group 1 is 16 and group 2 is
	 * bytes. It is compiled once when the class loads, and a Pattern is immutable, so threads can
	 * share it as long as each makes its own Matcher.
	 */
	public static Pattern SIZE_BYTE_UNIT_VALUE_REGEXP = Pattern.compile("([0-9]*)\\s*(bytes|byte)"); //$NON-NLS-1$

}
