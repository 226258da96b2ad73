/*
 * Collects the element and attribute names of the IVT XML configuration, the schema location
 * strings written into it, and regular expressions for the suffix-marked hex, binary and
 * unit-bearing size values found in its text. The class has no methods or state of its own. Each
 * string is an XML name, so changing one changes which elements and attributes are produced or
 * matched.
 */
package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.util.regex.Pattern;

@NonNullByDefault
public class IVTXmlConstants {
	// Xml schema location constants
	public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance"; //$NON-NLS-1$
	public static final String IVT_SCHEMA_NS = "file:///C:/work_common_repo/swtools/ivt_tool/schemas"; //$NON-NLS-1$
	public static final String IVT_SCHEMA_FILENAME = "ivt_config.xsd"; //$NON-NLS-1$
	/**
	 * Joined with "/" to form a single URI that points at the schema file.
	 */
	public static final String IVT_SCHEMA_URI = IVT_SCHEMA_NS + "/" + IVT_SCHEMA_FILENAME; //$NON-NLS-1$
	/**
	 * Joined with a space, giving the namespace-then-location pair format that xsi:schemaLocation
	 * expects.
	 */
	public static final String IVT_SCHEMA_LOCATION = IVT_SCHEMA_NS + " " + IVT_SCHEMA_FILENAME; //$NON-NLS-1$
	// IVT Xml structure constants
	// Generic
	public static final String CONFIG_IVT = "config_ivt"; //$NON-NLS-1$
	public static final String DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String HEADER = "header"; //$NON-NLS-1$
	public static final String TAG = "tag"; //$NON-NLS-1$
	public static final String IMG_LENGTH = "img_length"; //$NON-NLS-1$
	public static final String VERSION = "version"; //$NON-NLS-1$
	public static final String ID = "id"; //$NON-NLS-1$
	public static final String LABEL = "label"; //$NON-NLS-1$
	public static final String OFFSET = "offset"; //$NON-NLS-1$
	public static final String SIZE = "size"; //$NON-NLS-1$
	public static final String VALUE = "value"; //$NON-NLS-1$
	public static final String START_POSITION = "start_position"; //$NON-NLS-1$
	public static final String RESERVED_SPACE = "reserved_space"; //$NON-NLS-1$
	public static final String RESERVED = "reserved"; //$NON-NLS-1$
	public static final String RESERVED_VALUES = "reserved_values"; //$NON-NLS-1$
	public static final String RESERVED_VALUES_REF = "reserved_values_ref"; //$NON-NLS-1$
	public static final String INTERNAL_USES = "internal_uses"; //$NON-NLS-1$
	public static final String DEBUG_CONFIG = "debug_config"; //$NON-NLS-1$
	public static final String DEBUG_EN = "debug_en"; //$NON-NLS-1$
	public static final String COMPONENTS = "components"; //$NON-NLS-1$
	public static final String BOOT_CONFIG_PANE = "boot_config_pane"; //$NON-NLS-1$
	public static final String STRUCT = "struct"; //$NON-NLS-1$
	public static final String BOOL = "bool"; //$NON-NLS-1$
	public static final String ENUM = "enum"; //$NON-NLS-1$
	public static final String ITEM = "item"; //$NON-NLS-1$
	public static final String DISABLED_WHEN = "disabled_when"; //$NON-NLS-1$
	public static final String FIELD_ID = "field_id"; //$NON-NLS-1$
	public static final String FIELD_VALUE = "field_value"; //$NON-NLS-1$
	// Ivt image specific
	public static final String IVT_IMAGE = "ivt_image"; //$NON-NLS-1$
	public static final String READ_ONLY = "read_only"; //$NON-NLS-1$
	public static final String IMAGE_ADDR = "image_addr"; //$NON-NLS-1$
	public static final String LOCKED = "locked"; //$NON-NLS-1$
	// Automatic align specific
	public static final String AUTO_ALIGN = "auto_align"; //$NON-NLS-1$
	public static final String ALIGN_ADDR = "align_addr"; //$NON-NLS-1$
	// pointer specific
	public static final String IVT_POINTERS = "ivt_pointers"; //$NON-NLS-1$
	public static final String IVT_POINTER = "ivt_pointer"; //$NON-NLS-1$
	public static final String START_ADDR = "start_addr"; //$NON-NLS-1$
	/**
	 * NAME and VALUE spell the same strings as IVTConstants.XML_NAME_ATTRIBUTE and
	 * XML_VALUE_ATTRIBUTE.
	 */
	public static final String NAME = "name"; //$NON-NLS-1$
	public static final String POINTER_SIZE = "pointer_size"; //$NON-NLS-1$
	public static final String FILE_PATH = "file_path"; //$NON-NLS-1$
	public static final String IMAGE_BYTES = "image_bytes"; //$NON-NLS-1$
	public static final String IMAGE_OFFSET = "image_offset"; //$NON-NLS-1$
	public static final String BYTE_ORDER = "byte_order"; //$NON-NLS-1$
	// Input specific
	public static final String STRUCT_IMAGE = "struct_image"; //$NON-NLS-1$
	public static final String STRUCT_IMAGE_REF = "struct_image_ref"; //$NON-NLS-1$
	public static final String START_VALUE = "start_value"; //$NON-NLS-1$
	public static final String END_VALUE = "end_value"; //$NON-NLS-1$
	public static final String INTEGER = "integer"; //$NON-NLS-1$
	public static final String SUB_IMAGE = "sub_image"; //$NON-NLS-1$
	public static final String INPUT = "input"; //$NON-NLS-1$
	public static final String INPUT_FILE = "input_file"; //$NON-NLS-1$
	// Constraints
	public static final String CONSTRAINTS = "constraints"; //$NON-NLS-1$
	public static final String CONSTRAINTS_REFS = "constraints_refs"; //$NON-NLS-1$
	public static final String ALIGN_TO_VALUE = "align_to_value"; //$NON-NLS-1$
	public static final String ALIGN_TO_VALUE_REF = "align_to_value_ref"; //$NON-NLS-1$
	public static final String LIMIT_VALUES = "limit_values"; //$NON-NLS-1$
	public static final String LIMIT_VALUES_REF = "limit_values_ref"; //$NON-NLS-1$
	public static final String MIN_VALUE = "min_value"; //$NON-NLS-1$
	public static final String MAX_VALUE = "max_value"; //$NON-NLS-1$
	public static final String DEFAULT_MEMORY_VALUE = "default_memory_value"; //$NON-NLS-1$
	public static final String EDITABLE = "editable"; //$NON-NLS-1$
	// Export image specific
	public static final String BOOT_TARGET_ID = "boot_target"; //$NON-NLS-1$
	public static final String CODE_LENGTH_ID = "code_length"; //$NON-NLS-1$
	public static final String CODE_ID = "binary_code"; //$NON-NLS-1$
	// Configuration specific
	public static final String DEVICE_TYPE = "device_type"; //$NON-NLS-1$
	
	/**
	 * Group 1 holds the digits and group 2 the trailing h, so "1Fh" gives "1F"; because the digit
	 * class uses *, a lone "h" also matches, with an empty group 1.
	 */
	public static Pattern XML_HEXADECIMAL_REGEXP = Pattern.compile("([A-Fa-f0-9]*)(h{1}$)"); //$NON-NLS-1$
	/**
	 * Same shape for binary: "101b" gives group 1 "101", and the $ ties the b to the end of the
	 * input.
	 */
	public static Pattern XML_BINARY_REGEXP = Pattern.compile("([0-1]*)(b{1}$)"); //$NON-NLS-1$
	/**
	 * Group 1 is the number and group 2 the unit, with optional whitespace between them: "4 bytes"
	 * and "4byte" both give "4", and the alternation tries "bytes" first so the plural is taken
	 * whole.
	 */
	public static Pattern SIZE_BYTE_UNIT_VALUE_REGEXP = Pattern.compile("([0-9]*)\\s*(bytes|byte)"); //$NON-NLS-1$
	/**
	 * Bit counterpart of the byte pattern: "16 bits" gives group 1 "16", and group 1 can be empty
	 * because of *.
	 */
	public static Pattern SIZE_BIT_UNIT_VALUE_REGEXP = Pattern.compile("([0-9]*)\\s*(bits|bit)"); //$NON-NLS-1$

}
