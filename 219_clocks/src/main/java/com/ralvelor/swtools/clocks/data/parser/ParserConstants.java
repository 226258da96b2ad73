/*
 * Gathers in one place the XML element and attribute names, a few attribute values, error-message
 * texts and schema-language settings used by the clock-data parser, plus one precompiled
 * whitespace pattern. Every member is a static constant and the private constructor blocks
 * instances, so code refers to them as ParserConstants.NAME. XML names are case-sensitive, so each
 * value must match the data files character for character, and changing one stops it matching
 * existing files.
 */
package com.ralvelor.swtools.clocks.data.parser;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.regex.Pattern;

public class ParserConstants {

	// xml attributes
	@NonNull public static final String ATTRIBUTE_ACCURACY = "accuracy";
	@NonNull public static final String ATTRIBUTE_AVAILABLE = "available";
	@NonNull public static final String ATTRIBUTE_HIDDEN = "hidden";
	@NonNull public static final String ATTRIBUTE_FILE = "file";
	/**
	 * Besides naming an attribute, this value is the fallback group that ClockSignalInterface
	 * assigns when a signal has no group, so changing it also changes that default.
	 */
	@NonNull public static final String ATTRIBUTE_PERIPHERAL = "peripheral";
	@NonNull public static final String ATTRIBUTE_FREQ = "freq";
	/**
	 * The XML spelling differs from the constant's name, so searching data files for the name
	 * finds nothing. The same holds for several others below, such as ATTRIBUTE_EXPRESSION (expr),
	 * ATTRIBUTE_MAPPING (value_mapping), ATTRIBUTE_INTEGER_DIVISION (integer_divide_freq) and
	 * ATTRIBUTE_SIGN (signed).
	 */
	@NonNull public static final String ATTRIBUTE_FREQS = "freq_range";
	@NonNull public static final String ATTRIBUTE_MIN = "min";
	@NonNull public static final String ATTRIBUTE_MAX = "max";
	@NonNull public static final String ATTRIBUTE_MIN_FREQ = "min_freq";
	@NonNull public static final String ATTRIBUTE_MAX_FREQ = "max_freq";
	@NonNull public static final String ATTRIBUTE_MIN_FREQ_ID = "min_freq_id";
	@NonNull public static final String ATTRIBUTE_MAX_FREQ_ID = "max_freq_id";
	@NonNull public static final String ATTRIBUTE_VARIATION_ID = "variation_id";
	@NonNull public static final String ATTRIBUTE_LATENCY_ID = "latency_id";
	@NonNull public static final String ATTRIBUTE_MIN_EQ = "min_eq";
	@NonNull public static final String ATTRIBUTE_MAX_EQ = "max_eq";
	@NonNull public static final String ATTRIBUTE_ELEMENT_ID = "element_id";
	@NonNull public static final String ATTRIBUTE_CONTROL_ID = "control_id";
	@NonNull public static final String ATTRIBUTE_DIV_TYPE_ID = "div_type_id";
	@NonNull public static final String ATTRIBUTE_ENABLE_ID = "enable_id";
	@NonNull public static final String ATTRIBUTE_POWER_MODES = "power_modes";
	@NonNull public static final String ATTRIBUTE_COND_EXPR = "cond_expr";
	@NonNull public static final String ATTRIBUTE_WHEN = "when";
	@NonNull public static final String ATTRIBUTE_DEFAULT_FREQ = "default_freq";
	@NonNull public static final String ATTRIBUTE_CTRL_VALUE = "ctrl_value";
	@NonNull public static final String ATTRIBUTE_SIGNAL = "signal";
	@NonNull public static final String ATTRIBUTE_EXPRESSION = "expr";
	@NonNull public static final String ATTRIBUTE_ID = "id";
	@NonNull public static final String ATTRIBUTE_GROUP = "group";
	/**
	 * Shares its text "default" with TAG_DEFAULT, so both constants compare equal. COMPONENT,
	 * POWER_MODES and MASTER pair up the same way between attribute and element constants.
	 */
	@NonNull public static final String ATTRIBUTE_DEFAULT = "default";
	@NonNull public static final String ATTRIBUTE_DESCRIPTION = "description";
	@NonNull public static final String ATTRIBUTE_DIRECTION = "direction";
	@NonNull public static final String ATTRIBUTE_COMPONENT_SIGNAL = "component_signal";
	@NonNull public static final String ATTRIBUTE_COMPONENT_ID = "component_id";
	@NonNull public static final String ATTRIBUTE_COMPONENT = "component";
	@NonNull public static final String ATTRIBUTE_DEFAULT_CONNECTED = "default_connected";
	@NonNull public static final String ATTRIBUTE_NAME = "name";
	@NonNull public static final String ATTRIBUTE_VALUE = "value";
	@NonNull public static final String ATTRIBUTE_REGISTER = "register";
	@NonNull public static final String ATTRIBUTE_BIT_FIELD = "bit_field";
	@NonNull public static final String ATTRIBUTE_RELATES_TO = "relates_to";
	@NonNull public static final String ATTRIBUTE_TYPE = "type";
	@NonNull public static final String ATTRIBUTE_FRAC_BITS = "frac_bits";
	@NonNull public static final String ATTRIBUTE_MAPPING = "value_mapping";
	@NonNull public static final String ATTRIBUTE_MAX_RATIO = "max_ratio";
	@NonNull public static final String ATTRIBUTE_INTEGER_DIVISION = "integer_divide_freq";
	@NonNull public static final String ATTRIBUTE_CONTROLLED_BY_MANAGE_COUNTER = "controlled_by_manage_counter";
	@NonNull public static final String ATTRIBUTE_MASTER = "master";
	@NonNull public static final String ATTRIBUTE_TOP_OUTPUT = "top_output";
	@NonNull public static final String ATTRIBUTE_RATIOS = "ratios";
	@NonNull public static final String ATTRIBUTE_LEVEL = "level";
	@NonNull public static final String ATTRIBUTE_SIGN = "signed";
	@NonNull public static final String ATTRIBUTE_POWER_MODE_SPECIFIC = "power_mode_specific";
	@NonNull public static final String ATTRIBUTE_RESOURCE_ID_EXPR = "resource_id_expr";
	@NonNull public static final String ATTRIBUTE_RESOURCE_TYPE = "resource_type";
	@NonNull public static final String ATTRIBUTE_DIAGRAM_FILE = "diagram_file";
	@NonNull public static final String ATTRIBUTE_STEP = "step";
	@NonNull public static final String ATTRIBUTE_MASK = "mask";
	@NonNull public static final String ATTRIBUTE_PARENT_ID = "parent_id";
	@NonNull public static final String ATTRIBUTE_COMPONENT_ONLY = "component_only";
	@NonNull public static final String ATTRIBUTE_OPTIONS = "options";
	@NonNull public static final String ATTRIBUTE_MODULE_REF = "module_ref";
	@NonNull public static final String ATTRIBUTE_IGNORE_BIT_FIELD_VALUES="ignore_bit_field_values";
	@NonNull public static final String ATTRIBUTE_READ_ONLY="read_only";
	
	// xml elements
	@NonNull public static final String TAG_SETTING = "setting";
	/**
	 * An element and an attribute with the same name never clash in XML, so element names here may
	 * repeat attribute names without ambiguity.
	 */
	@NonNull public static final String TAG_NO_CLOCK = "no_clock";
	@NonNull public static final String TAG_ASSIGNS = "assigns";
	@NonNull public static final String TAG_COMPONENT = "component";
	@NonNull public static final String TAG_ASSIGN = "assign";
	@NonNull public static final String TAG_OTHERWISE = "otherwise";
	@NonNull public static final String TAG_CASE = "case";
	@NonNull public static final String TAG_BIT_FIELD_ASSIGN = "bit_field_assign";
	@NonNull public static final String TAG_CONDITIONAL_BLOCK = "conditional_block";
	@NonNull public static final String TAG_CONDITIONAL_RANGE = "conditional_range";
	@NonNull public static final String TAG_CONDITIONAL_SCALE = "conditional_scale";
	@NonNull public static final String TAG_CONDITIONAL_SELECT = "conditional_select";
	@NonNull public static final String TAG_CONSTRAINT = "constraint";
	@NonNull public static final String TAG_ENABLE = "enable";
	@NonNull public static final String TAG_DIAGRAM = "diagram";
	@NonNull public static final String TAG_DISABLE = "disable";
	@NonNull public static final String TAG_DEFAULT = "default";
	@NonNull public static final String TAG_CLOCK_SOURCE = "clock_source";
	@NonNull public static final String TAG_CONFIG_ELEMENT = "configuration_element";
	@NonNull public static final String TAG_CONFIG_ELEMENT_CATEGORY = "configuration_element_category";
	@NonNull public static final String TAG_CONFIGURE_INIT = "configure_init";
	@NonNull public static final String TAG_CONFIGURE_CORE = "configure_core";
	@NonNull public static final String TAG_CLOCK_INIT_MODULE = "clock_init_module";
	/**
	 * In the XML these elements are spelled external_source and internal_source, not with the word
	 * input that the constant names use.
	 */
	@NonNull public static final String TAG_EXTERNAL_INPUT = "external_source";
	@NonNull public static final String TAG_INTERNAL_INPUT = "internal_source";
	@NonNull public static final String TAG_CLOCK_SELECT = "clock_select";
	@NonNull public static final String TAG_PERIPH_SIG_REF = "peripheral_signal_ref";
	@NonNull public static final String TAG_DEPENDENCY = "dependency";
	@NonNull public static final String TAG_PRESCALER = "prescaler";
	@NonNull public static final String TAG_POST_DIVIDER = "post_divider";
	@NonNull public static final String TAG_PLL = "pll";
	@NonNull public static final String TAG_DIVIDE = "divide";
	@NonNull public static final String TAG_DFS_DIVIDE = "dfs_divider";
	@NonNull public static final String TAG_MULTIPLY = "multiply";
	@NonNull public static final String TAG_VALUE_MAP = "value_map";
	@NonNull public static final String TAG_INPUT = "input";
	@NonNull public static final String TAG_CMU = "cmu";
	@NonNull public static final String TAG_FLL = "fll";
	@NonNull public static final String TAG_MAP_OUTPUT = "map_output";
	/**
	 * The tags trimmed, fixed_frequency and range carry no input prefix in the XML.
	 * TAG_INPUT_RANGE holds the same text as TAG_RANGE, so both match the same elements.
	 */
	@NonNull public static final String TAG_INPUT_TRIMMED = "trimmed";
	@NonNull public static final String TAG_INPUT_FIXED = "fixed_frequency";
	@NonNull public static final String TAG_INPUT_RANGE = "range";
	@NonNull public static final String TAG_IMPLEMENTATION = "implementation";
	@NonNull public static final String TAG_INTERFACE = "interface";
	@NonNull public static final String TAG_INSTANCE = "component_instance";
	/**
	 * Same text as TAG_OUTPUT_CLOCK_SIGNAL, so the two are interchangeable in comparisons. Editing
	 * one without the other would make them match different elements.
	 */
	@NonNull public static final String TAG_CLOCK_OUTPUT = "output_clock_signal";
	@NonNull public static final String TAG_SIGNAL_MAP = "signal_map";
	@NonNull public static final String TAG_ITEM = "item";
	@NonNull public static final String TAG_LONG_DESC = "long_description";
	@NonNull public static final String TAG_CONTROL_AND_CONSTRAINTS = "control_and_constraints";
	@NonNull public static final String TAG_INTERLOCK_MASTER = "interlock_master";
	@NonNull public static final String TAG_INTERLOCK_SLAVE = "interlock_slave";
	@NonNull public static final String TAG_PIN = "pin";
	@NonNull public static final String TAG_POWER_MODES = "power_modes";
	@NonNull public static final String TAG_MASTER = "master";
	/**
	 * The XML element is clock_enable, distinct from the enable element named by TAG_ENABLE.
	 */
	@NonNull public static final String TAG_GATE = "clock_enable";
	@NonNull public static final String TAG_OUTPUT_CLOCK_SIGNAL = "output_clock_signal";
	@NonNull public static final String TAG_INPUT_CLOCK_SIGNAL = "input_clock_signal";
	@NonNull public static final String TAG_FNPLL = "fnpll";
	@NonNull public static final String TAG_RANGE = "range";
	@NonNull public static final String TAG_FNPLL_ELEMENT = "fnpll_element";
	@NonNull public static final String TAG_FNPLL_RANGE = "fnpll_fractional_range";
	@NonNull public static final String TAG_LIST = "list";
	@NonNull public static final String TAG_FNPLL_SELECT_LIST = "fnpll_select_list";
	@NonNull public static final String TAG_RANGE_ITEM = "range_item";
	@NonNull public static final String TAG_VALUE_FIELD = "value_field";
	@NonNull public static final String TAG_CLOCK_SLICE = "clock_slice";
	
	// values of some xml attributes
	@NonNull public static final String VALUE_IN = "in";
	@NonNull public static final String VALUE_OUT = "out";
	/**
	 * Begins with the dot, so appending it to a name such as core gives core.clk without an added
	 * separator.
	 */
	@NonNull public static final String EXT_CLK = ".clk";

	/**
	 * Has no placeholder, so it can be used as a message as it stands, without formatting.
	 */
	@NonNull public static final String ID_MISSING_ERROR_MESSAGE = "Element ID must by specified.";
	/**
	 * Holds one %s for the element id, filled via String.format. For example, "pll0" yields: PLL
	 * 'pll0' must have exactly one divider and one multiplier element.
	 */
	@NonNull public static final String PLL_ERROR_MESSAGE = "PLL '%s' must have exactly one divider and one multiplier element.";
	@NonNull public static final String FLL_ERROR_MESSAGE = "FLL '%s' must have exactly one divider and one multiplier element.";
	@NonNull public static final String ERROR_COMPONENT_ID_NOT_SPECIFIED = "Component ID must by specified.";
	/**
	 * Takes two %s arguments in order, tag name then count. For example, "pll" and 2 give: Exactly
	 * one 'pll' tag expected, but 2 parsed. With fewer arguments, String.format throws
	 * MissingFormatArgumentException.
	 */
	@NonNull public static final String ERROR_NOT_ONE_TAG = "Exactly one '%s' tag expected, but %s parsed.";
	@NonNull public static final String SYSTEM_CLOCK = "system";
	/**
	 * This is the JAXP property name for choosing a schema language, and XML_SCHEMA is the value
	 * that selects W3C XML Schema. Parser factories and parsers take the pair through setAttribute
	 * or setProperty before validating against an XSD.
	 */
	@NonNull public static final String SCHEMA_PROPERTY = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	@NonNull public static final String XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

	/**
	 * Starts with a space and carries no id of its own. Prefixed with an id such as clk1, it
	 * reads: clk1 duplicated!
	 */
	@NonNull public static final String ERROR_DUPLICATED_ID = " duplicated!";
	/**
	 * Starts with a colon and a space so it reads as a suffix after an element id, as does
	 * ERROR_EXACTLY_ONE_VALUE_MAP. ERROR_UNSUPPORTED_SYNTAX instead ends with a colon and a space,
	 * so the element goes after it.
	 */
	@NonNull public static final String ERROR_ENABLE_DISABLE_COUNT = ": only one of enable, disable or conditional_block element can be present.";
	@NonNull public static final String ZERO_FREQUENCY = "0 Hz";
	@NonNull public static final String ERROR_UNSUPPORTED_SYNTAX = "Unsupported syntax of the conditional block in element: ";

	@NonNull public final static String ERROR_EXACTLY_ONE_VALUE_MAP = ": Exactly one value_map element expected in case/otherwise element";
	
	/**
	 * These three use indexed {0} and {1} placeholders, not %s, so they need MessageFormat.format
	 * or a java.util.logging call with parameters; String.format leaves the braces untouched. For
	 * example, {0}=pll0 and {1}=m2 in ERROR_INVALID_MODULE_REF give: [DATA] Clock element pll0
	 * references non-existing module id m2. An apostrophe added to these texts would act as
	 * MessageFormat quoting and hide the placeholders.
	 */
	@NonNull public final static String ERROR_MISSING_MODULE_REF = "[DATA] Clock element {0} is missing module_ref attribute (not in its component/slice either).";
	@NonNull public final static String ERROR_INVALID_MODULE_REF = "[DATA] Clock element {0} references non-existing module id {1}.";
	@NonNull public final static String ERROR_INVALID_MODULE_REF_CFG = "[DATA] Configuration element {0} references non-existing module id {1}.";
	
	/**
	 * Private, so this constants-only class cannot be instantiated from outside.
	 */
	private ParserConstants() {}

	/**
	 * Matches one or more whitespace characters of any kind, so splitting "a  b\tc" gives a, b and
	 * c with no empty tokens between them. A leading space still yields an empty first token, so
	 * untrimmed input produces one. Pattern objects are immutable, so this single compiled
	 * instance can be shared across threads.
	 */
	public static final Pattern WHITESPACE_SEPARATOR = Pattern.compile("\\s+");
}
