/*
 * Gathers the string keys that the IVT tool's XML configuration and its schema share: the schema
 * namespace, the file name, and the URI and location built from them. It also holds the element
 * and attribute names, grouped by area under the existing section comments, and the XML Schema
 * instance namespace. Code that reads or writes the configuration refers to these constants, so
 * changing a value renames that key everywhere the constant is used.
 */
package com.ralvelor.swtools.ivt;

public class IVTXmlConstants {

	/**
	 * Namespace identifier of the IVT configuration schema. IVT_SCHEMA_URI and IVT_SCHEMA_LOCATION
	 * below are both built from it, so editing it changes both.
	 */
	public static final String IVT_SCHEMA_NS =				"file:///C:/work_common_repo/swtools/ivt_tool/schemas";
	public static final String IVT_SCHEMA_FILENAME = 		"ivt_config.xsd";
	/**
	 * Joins namespace and file name with a slash, giving the namespace followed by
	 * /ivt_config.xsd.
	 */
	public static final String IVT_SCHEMA_URI =				IVT_SCHEMA_NS + "/" + IVT_SCHEMA_FILENAME;
	/**
	 * A space-separated pair in the form xsi:schemaLocation expects: the namespace first, then a
	 * schema location. Here the location is the bare file name ivt_config.xsd, which is a relative
	 * reference.
	 */
	public static final String IVT_SCHEMA_LOCATION = 		IVT_SCHEMA_NS + " " + IVT_SCHEMA_FILENAME;
	
	// General part
	public static final String MODULE_TYPE = "module_type";
	public static final String DEVICE_TYPE = "device_type";
	public static final String VISIBLE = "visible";
	public static final String BASE_ADDR =	"base_addr";
	public static final String ALIGN_ADDR =	"align_addr";
	public static final String START_ADDR = "start_addr";
	public static final String NAME = "name";
	public static final String ENABLE_EXPORT = "enable_export";
	public static final String ENABLE_IMPORT = "enable_import";
	/**
	 * The constant name and its key differ: CODE_ID holds binary_code, so a search for the key
	 * text will not find the constant name.
	 */
	public static final String CODE_ID = "binary_code";
	public static final String CODE_STRUCT_LENGTH = "code_struct_length";
	public static final String AUTO_ALIGN = "auto_align";
	public static final String IMAGE_OFFSET = "image_offset";

	// Flash elements
	public static final String FLASH = "flash";
	public static final String FLASH_PAGE_SIZE = "flash_page_size";
	public static final String EXTERNAL_FLASH_TYPE = "external_flash_type";
	public static final String KEY_TYPE = "key_type";
	public static final String QUAD_SPI_PARAMS = "quad_spi_params";
	
	// Boot Config elements
	public static final String BOOT_CONFIG = "boot_config";
	public static final String ENABLE = "enable";
	public static final String MEMORY_BASE_ADDRESS = "memory_base_addr";
	public static final String BOOT_CONFIG_PANE = "boot_config_pane";

	// Pointer image elements 
	public static final String ENTRY_ADDRESS_ID = "entry_pointer_addr";
	public static final String START_ADDRESS_ID = "start_pointer_addr";
	public static final String SYS_IMAGE_POINTER_ADDRESS =	"sys_img_pointer_addr";
	public static final String SYS_IMAGE_POINTER_SIZE =		"sys_img_pointer_size";
	public static final String SYS_IMAGE_POINTER = 			"sys_img_pointer";
	public static final String SYS_IMAGE_BACKUP_POINTER =		"sys_img_pointer_backup";
	/**
	 * The primary and backup locked keys are worded differently (sys_img_pointer_address_locked
	 * versus sys_img_backup_pointer_address_locked). Match each one exactly rather than deriving
	 * one from the other.
	 */
	public static final String SYS_IMAGE_POINTER_LOCKED =		"sys_img_pointer_address_locked";
	public static final String SYS_IMAGE_BACKUP_POINTER_LOCKED =		"sys_img_backup_pointer_address_locked";
	public static final String SYS_IMAGE_BACKUP_POINTER_SIZE = "sys_img_pointer_backup_size";
	public static final String SYS_IMAGE_BACKUP_POINTER_ADDRESS = "sys_img_pointer_backup_addr";
	
	public static final String IVT_POINTER = "ivt_pointer";
	public static final String IVT_POINTERS = "ivt_pointers";
	
	public static final String IVT_IMAGE = "ivt_image";
	public static final String FILE = "file";
	public static final String FILE_PATH = "file_path";
	public static final String SIGN_IMAGE = "sign_image";
	public static final String SUB_IMAGE = "sub_image";
	public static final String BLOB = "blob";
	public static final String IS_BLOB_START_ADDRESS =	"is_blob_start_address";
	
	// Signed image
	public static final String SERIAL_BOOT_IMAGE = "serial_boot_image";
	public static final String IVT = "ivt";
	public static final String HSE_FW_CONFIG_STRUCT = "hse_fw_config_parameters_struct";
	public static final String IMAGE_BYTES = "image_bytes";
	public static final String STRUCT_CONFIG = "struct_config";
	public static final String STRUCT_IMAGE = "struct_image";
	public static final String POINTERS_STRUCT = "pointers_struct";
	public static final String REFERENCE_POINTER = "reference_pointer";
	public static final String POINTER_SIZE = "pointer_size";
	public static final String STRUCT_IMAGE_REF = "struct_image_ref";
	public static final String SERIAL_BOOT = "serial_boot";
	public static final String APP_EXTERNAL_FLASH_TYPE = "app_external_flash_type";
	public static final String DDRC_START_ADDRESS_ID = "ddrc_start_pointer_addr";
	public static final String DDRC_ENTRY_ADDRESS_ID = "ddrc_entry_pointer_addr";
	public static final String START_POSITION = "start_position";
	public static final String LIFE_CYCLE_CONFIG = "life_cycle_config";
	public static final String LIFE_CYCLE_ADDRESS = "life_cycle_address";
	public static final String LIFE_CYCLE = "life_cycle";
	public static final String PASSWORD = "password";
	/**
	 * This key contains a slash, which the XML name rules do not allow. It can therefore appear
	 * only as text or an attribute value, not as an element or attribute name.
	 */
	public static final String CMAC_GMAC_ID = "cmac/gmac";
	public static final String GMAC = "gmac";
	
	public static final String ADKP_FILE = "adkp_file";

	public static final String DDRC_BOOTROM_TIMEOUT_ID = "ddrc_timeout_value";
	public static final String DDRC_PREDEFINED_DATA_ID = "ddrc_predefined_data_file";
	
	public static final String CONFIG_IVT = "config_ivt";
	public static final String CODE_LENGTH_ID = "code_length";
	public static final String POINTER_CONFIGURATION = "pointer_configuration";
	public static final String POINTER_IMAGE = "pointer_image";

	public static final String SECURED_BOOT = "secured_boot"; // Flag for secured boot
	

	/**
	 * The standard XML Schema instance namespace URI, bound to the xsi prefix that carries the
	 * schemaLocation pair built above.
	 */
	public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";


	
}
