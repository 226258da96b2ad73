package com.ralvelor.swtools.efuse.model;

/**
 * Class holding constants specifics to XML files acting as definitions used by the controller
 *
 */
public class EfuseXmlConstants {

	// XPath constants
	public static final String ALIGNMENT = "alignment"; //$NON-NLS-1$
	/**
	 * These names must match the element and attribute names in efuse.xsd exactly, because XPath
	 * lookups are case sensitive.
	 */
	public static final String COLUMNS = "columns"; //$NON-NLS-1$
	public static final String CONFIG_EFUSE = "config_efuse"; //$NON-NLS-1$
	public static final String ECC_FIELD = "ecc_field"; //$NON-NLS-1$
	public static final String EFUSE_SCHEMA_NS = "http://swtools.elnerix.net/XSD/efuse/1.0"; //$NON-NLS-1$
	public static final String EFUSE_SCHEMA_FILENAME = "efuse.xsd"; //$NON-NLS-1$
	public static final String EFUSE_SCHEMA_URI = EFUSE_SCHEMA_NS + "/" + EFUSE_SCHEMA_FILENAME; //$NON-NLS-1$
	/**
	 * This is the namespace, a space, then the schema URI, which is the pair format
	 * xsi:schemaLocation expects. For example: "<ns> <ns>/efuse.xsd".
	 */
	public static final String EFUSE_SCHEMA_LOC = EFUSE_SCHEMA_NS + " " + EFUSE_SCHEMA_URI; //$NON-NLS-1$
	public static final String FIELD_ID = "field_id"; //$NON-NLS-1$
	public static final String FUSE = "fuse"; //$NON-NLS-1$
	public static final String FUSES = "fuses"; //$NON-NLS-1$
	public static final String FUSE_BANK = "fuse_bank"; //$NON-NLS-1$
	public static final String FUSE_FIELD = "fuse_field"; //$NON-NLS-1$
	public static final String FUSE_FIELDS = "fuse_fields"; //$NON-NLS-1$
	public static final String FUSE_STRUCT = "fuse_struct"; //$NON-NLS-1$
	public static final String FUSE_WORD = "fuse_word"; //$NON-NLS-1$
	public static final String HEADER = "header"; //$NON-NLS-1$
	public static final String MEMBER = "member"; //$NON-NLS-1$
	public static final String NO_PANES = "no_panes"; //$NON-NLS-1$
}
