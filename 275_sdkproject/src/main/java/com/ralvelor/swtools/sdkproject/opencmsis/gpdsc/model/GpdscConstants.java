/*
 * Holds the XML element and attribute names used by the gpdsc model's Simple XML annotations,
 * followed by the default values those classes start with. The name constants keep tag spelling in
 * one place, so Package, Release, Generator and File agree on it. The class only holds constants
 * and can't be instantiated.
 */
package com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model;

public class GpdscConstants {

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String VENDOR = "vendor";
	public static final String DESCRIPTION = "description";
	public static final String URL = "url";
	public static final String PACKAGE = "package";
	/**
	 * XML Schema instance namespace, bound to the xs prefix for the schema location attribute in
	 * Package.
	 */
	public static final String XMLNS = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String NAMESPACE_PREFIX = "xs";
	public static final String SCHEMA_VERSION = "schemaVersion";
	public static final String SCHEMA_LOCATION = "noNamespaceSchemaLocation";
	public static final String RELEASES = "releases";
	public static final String RELEASE = "release";
	public static final String VERSION = "version";
	public static final String DATE = "date";
	public static final String GENERATORS = "generators";
	public static final String GENERATOR = "generator";
	/**
	 * The generator attributes use these G-prefixed names, distinct from the plain vendor and
	 * version used by Package and Release.
	 */
	public static final String GVENDOR = "Gvendor";
	public static final String GTOOL = "Gtool";
	public static final String GVERSION = "Gversion";
	public static final String PROJECT_FILES = "project_files";
	public static final String FILES = "files";
	/**
	 * Serves both as the root name of File and as the entry name of the project file list.
	 */
	public static final String FILE = "file";
	public static final String CATEGORY = "category";
	/**
	 * Spelled in lowercase, unlike the G-prefixed generator attributes.
	 */
	public static final String PROJECT_PATH = "projectpath";
	public static final String COMPONENTS = "components";
	public static final String COMPONENT = "component";

	/* CFG specific constants */
	public static final String SCHEMA = "PACK.xsd";
	/**
	 * Default vendor for both the package element and the generator attribute.
	 */
	public static final String VENDOR_NXP = "NXP";
	public static final String NAME_CFG = "FrameworkMcuxCFG";
	public static final String ID_CFG = "MCUXCFG";
	public static final String TOOL_CFG = "MCUXpresso Config Tools";
	public static final String DESCRIPTION_CFG = "MCUXpresso CFG generated pack description";
	/**
	 * Default Gversion attribute of a Generator.
	 */
	public static final String VERSION_CFG = "25.06";
	/**
	 * Default projectpath attribute of a File built without an explicit path.
	 */
	public static final String PROJECT_PATH_CFG = "board";
	public static final String URL_CFG = "https://mcuxpresso.ralvelor.com/cmsis_pack/repo/";
	/**
	 * Default version of a Release built from a timestamp alone.
	 */
	public static final String DEFAULT_VERSION = "1.0.0";

	/**
	 * Private so the class serves only as a holder of constants.
	 */
	private GpdscConstants() {
		/* Hide constructor */
	}
}
