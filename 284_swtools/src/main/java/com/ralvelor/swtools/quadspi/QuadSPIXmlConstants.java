/*
 * Names used in the QuadSPI XML configuration (schema file, namespace and element names), plus
 * identifiers for tab buttons.
 */
package com.ralvelor.swtools.quadspi;

/**
 * 
 * XMl Constants
 *
 */
public class QuadSPIXmlConstants
{
	/** Schema location **/
	public static final String QUADSPI_SCHEMA_FILENAME = "quadspi_config.xsd";
	public static final String QUADSPI_SCHEMA_NS = "file:///C:/work_common_repo/swtools/quadspi_tool/schemas";
	/**
	 * An xsi:schemaLocation value is a namespace URI and a location separated by whitespace, so
	 * this yields the namespace followed by quadspi_config.xsd.
	 */
	public static final String QUADSPI_SCHEMA_LOCATION = QUADSPI_SCHEMA_NS + " " + QUADSPI_SCHEMA_FILENAME;
	/**
	 * The standard XML Schema instance namespace, to which the xsi prefix is bound.
	 */
	public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	/** Xml root attributs **/
	public static final String CONFIG_QUADSPI = "config_quadspi";
	public static final String GENERAL_PARAMS = "general_params";
	public static final String REGISTERS = "registers";
	public static final String SEQUENCES = "sequences";
	
	/** Xml general params attributs **/
	public static final String PERIPHERAL_NAME = "peripheral_name";
	
	/** Tabs buttons **/
	public static final String SHOW_CONTENT_BTN = "showContentBtn";
	public static final String EDIT_BTN = "editBtn";
	public static final String BROWSE_BTN = "browseBtn";
}
