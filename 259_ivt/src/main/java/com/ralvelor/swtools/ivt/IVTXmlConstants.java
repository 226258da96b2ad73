/*
 * Holds the names used to read and write the tool's XML configuration: the schema file name, its
 * namespace and location values, and the element and attribute names, grouped by the part of the
 * configuration they belong to. Every member is a public static final field set from a literal, so
 * Java treats it as a constant and copies its value into each class that refers to it. Changing a
 * value therefore means rebuilding those classes as well. Only one member,
 * QUAD_SPI_IMAGE_HEADER_VALUE, holds a number rather than a name.
 */
package com.ralvelor.swtools.ivt;

/**
 * This class provides constants for the structure of the xml configuration file.
 */
public class IVTXmlConstants {

	/**
	 * A bare file name with no directory. IVT_SCHEMA_LOCATION and IVT_SCHEMA_URI both end with
	 * this text, so a rename has to be made in all three constants.
	 */
	public static final String IVT_SCHEMA_FILENAME = "ivt_config.xsd";
	/**
	 * The namespace URI for the configuration's own elements. The same text begins both
	 * IVT_SCHEMA_LOCATION and IVT_SCHEMA_URI, so the three must be kept in step.
	 */
	public static final String IVT_SCHEMA_NS = "file:///C:/work_common_repo/swtools/ivt_tool/schemas";
	/**
	 * Laid out as an xsi:schemaLocation value: the namespace, one space, then the schema file. The
	 * XML Schema standard reads this as a namespace and location pair, so the single space is
	 * required.
	 */
	public static final String IVT_SCHEMA_LOCATION = "file:///C:/work_common_repo/swtools/ivt_tool/schemas ivt_config.xsd";
	/**
	 * The schema file's absolute location, built from the same namespace text followed by a slash
	 * and IVT_SCHEMA_FILENAME, in place of the space used in IVT_SCHEMA_LOCATION.
	 */
	public static final String IVT_SCHEMA_URI =  "file:///C:/work_common_repo/swtools/ivt_tool/schemas/ivt_config.xsd";
	/**
	 * The standard XML Schema instance namespace, which the schemaLocation attribute must be bound
	 * to.
	 */
	public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
	
	// Xml Tags
	public final static String IMAGE_BYTES = "image_bytes";
	/**
	 * Each value in this block is the literal tag text, so it has to match the schema exactly,
	 * including case.
	 */
	public final static String IVT = "ivt";
	public final static String IVT_IMAGE = "ivt_image";
	public final static String CODE_ID = "binary_code";
	
	public final static String CODE_STRUCT_LENGTH = "code_struct_length";
	
	public final static String NAME = "name";  // attribute
	
	public final static String MODULE_TYPE = "module_type";
	public final static String KEY_TYPE = "key_type";
	public final static String DEVICE_TYPE = "device_type";
	public final static String BOOT_CONFIG = "boot_config";
	public final static String EXTERNAL_FLASH_TYPE = "external_flash_type";
	public final static String AUTH_STRUCT_LENGTH = "auth_struct_length";
	public final static String STRUCT_CONFIG = "struct_config";
	/**
	 * Singular and plural forms come in pairs here and again at CUSTOM_POINTER and
	 * CUSTOM_POINTERS; each pair differs only by a trailing s, in both the constant name and its
	 * value.
	 */
	public final static String IVT_POINTERS = "ivt_pointers";
	public final static String IVT_POINTER = "ivt_pointer";
	public final static String STRUCT_IMAGE = "struct_image";
	public final static String START_POSITION = "start_position";
	public final static String START_ADDR = "start_addr";
	public final static String ALIGN_ADDR = "align_addr";
	public final static String IMAGE_OFFSET = "image_offset";
	public final static String POINTER_IMAGE = "pointer_image";
	public final static String STRUCT_IMAGE_REF = "struct_image_ref";
	public final static String SUB_IMAGE = "sub_image";
	public final static String BLOB = "blob";
	public final static String MULTIPLE = "multiple";
	public final static String BASE_ADDR = "base_addr";
	public final static String AUTO_ALIGN = "auto_align";
	public final static String REFERENCE_POINTER = "reference_pointer";
	
	
	public final static String CUSTOM_POINTER = "custom_pointer";
	public final static String CUSTOM_POINTERS = "custom_pointers";
	public final static String POINTERS_STRUCT = "pointers_struct";
	public final static String POINTER_SIZE = "pointer_size";
	
	public final static String FRB_STRUCT_REG0 = "frb_struct_reg0";
	
	/**
	 * DDRC XML constants
	 */
	public final static String ROLLBACK_STRUCT_COUNTER = "rollback_struct_counter";
	
	/**
	 * These three values carry a ddrc_ prefix. The AB block further down has unprefixed
	 * counterparts, start_pointer_addr and entry_pointer_addr, under START_ADDRESS_ID and
	 * ENTRY_ADDRESS_ID.
	 */
	public final static String DDRC_ROLLBACK_COUNTER_ID = "ddrc_rollback_counter"; 
	public final static String DDRC_START_ADDRESS_ID = "ddrc_start_pointer_addr"; 
	public final static String DDRC_ENTRY_ADDRESS_ID = "ddrc_entry_pointer_addr"; 

	public final static String ENTRY_POINTER = "entry_pointer";
	public final static String START_POINTER = "start_pointer";
	
	public final static String DDRC_BOOTROM_TIMEOUT_ID = "ddrc_timeout_value"; 
	public final static String POINTER_CONFIGURATION = "pointer_configuration";
	public final static String MEMORY_BASE_ADDRESS = "memory_base_addr";
	public final static String IS_BLOB_START_ADDRESS = "is_blob_start_address";
	
	public final static String FRB_STRUCT_REG1 = "frb_struct_reg1";
	public final static String FRB_STRUCT_REG2 = "frb_struct_reg2";
	
	public final static String DDRC_FRB_THRESHOLD_REG0_ID = "ddrc_frb_reg0";
	public final static String DDRC_FRB_THRESHOLD_REG1_ID = "ddrc_frb_reg1";
	public final static String DDRC_FRB_THRESHOLD_REG2_ID = "ddrc_frb_reg2";
	
	
	public final static String DDRC_PREDEFINED_DATA_ID = "ddrc_predefined_data_file";

	
	/**
	 * AB XML constants
	 */
	public final static String NO_INSTANCES = "no_instances";
	public final static String APP_EXTERNAL_FLASH_TYPE = "app_external_flash_type";
	public static final String START_ADDRESS_ID = "start_pointer_addr"; 
	public static final String CODE_LENGTH_ID = "code_length";
	public static final String ENTRY_ADDRESS_ID = "entry_pointer_addr"; 
	public final static String LIFE_CYCLE_ADDRESS = "life_cycle_address";

	public static final String LIFE_CYCLE_CONFIG = "life_cycle_config";
	public final static String SECURED_BOOT = "secured_boot";
	public final static String SERIAL_BOOT = "serial_boot";
	public final static String SERIAL_BOOT_BACKUP = "serial_boot_backup";
	public final static String SERIAL_BOOT_IMAGE = "serial_boot_image";
	public final static String ADKP_FILE = "adkp_file";	
	
	public final static String LIFE_CYCLE = "life_cycle";
	
	public final static String BOOT_CONFIG_PANE = "boot_config_pane";
	
	// QuadSPI Config params
	public final static String QUAD_SPI_CONFIG_PARAMS = "QuadSPI_config_params";
	public final static String QUAD_SPI_PARAMS = "quad_spi_params";
	public final static String XSPI_CONFIG_PARAMS = "xspi_config_params";
	/**
	 * A long set from a 32-bit hex literal whose top bit is clear, so widening it from int keeps
	 * the same positive value with no sign extension.
	 */
	public static final long QUAD_SPI_IMAGE_HEADER_VALUE = 0x5A5A5A5A;
	
	
	// FSS firmware configuration parameters
	public static final String FSS_FW_CONFIG = "fss_fw_config";
	
	// HSE firmware configuration parameters
	public static final String HSE_FW_CONFIG_STRUCT = "hse_fw_config_parameters_struct";
	public static final String HSE2_FW_CONFIG_STRUCT = "hse2_fw_config_parameters_struct";
	public static final String HSE_FIRMWARE_FEATURE_USAGE = "hse_firmware_feature_usage";
	public static final String BOOT_OPTIMIZATION_DEBUG = "boot_optimization_debug";
	public static final String ALLOW_RAW_CODE = "allow_raw_code";
	public static final String PASSWORD = "password";
	public static final String ENABLE_EXPORT = "enable_export";
	public static final String ENABLE_IMPORT = "enable_import";
	
	// Sub ivt images
	public static final String IVT_XRDC_GMAC_FLAG = "ivt_xrdc_gmac_flag";
	public static final String CONFIG_IVT = "config_ivt";
	public static final String FILE_PATH = "file_path";
	
	// Tooltips
	public static final String ENABLE = "enable";
	public static final String VISIBLE = "visible";
	
	public static final String FILE = "file"; 
	
	public static final String GMAC = "gmac"; 
	/**
	 * Unlike the other values, this one contains a slash, which is not a legal character in an XML
	 * element or attribute name. It can therefore appear only as text or as an attribute value.
	 */
	public static final String CMAC_GMAC_ID = "cmac/gmac"; 
	public static final String RANDOM_GMAC_IV = "random_gmac_iv"; 
	
	// SYS pointers
	public static final String SYS_IMAGE_POINTER = "sys_img_pointer";
	public static final String SYS_IMAGE_POINTER_ADDRESS = "sys_img_pointer_addr";
	public static final String SYS_IMAGE_POINTER_SIZE = "sys_img_pointer_size";
	public static final String SYS_IMAGE_POINTER_LOCKED = "sys_img_pointer_address_locked";

	public static final String SYS_IMAGE_BACKUP_POINTER = "sys_img_pointer_backup";
	public static final String SYS_IMAGE_BACKUP_POINTER_ADDRESS = "sys_img_pointer_backup_addr";
	public static final String SYS_IMAGE_BACKUP_POINTER_SIZE = "sys_img_pointer_backup_size";
	/**
	 * This value puts backup before pointer, while the other backup values put it after pointer.
	 * So it cannot be built by adding a suffix to SYS_IMAGE_POINTER_LOCKED.
	 */
	public static final String SYS_IMAGE_BACKUP_POINTER_LOCKED = "sys_img_backup_pointer_address_locked";
	
	public static final String FLASH = "flash";
	public static final String FLASH_PAGE_SIZE = "flash_page_size";

	
}
