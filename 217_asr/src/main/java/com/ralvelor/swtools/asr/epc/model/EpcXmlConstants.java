/*
 * Collects the string constants used as names in the EPC XML bindings: the namespaces and default
 * schema location on the root, and the element names placed in the Simple XML Root, Element and
 * ElementList annotations of the model classes. Model classes refer to these constants instead of
 * repeating literal names, so renaming one changes what the parser expects in every class that
 * uses it. Each value must match the element name in the files read exactly, since EpcConfig is
 * read with strict binding and matching is case sensitive.
 */
package com.ralvelor.swtools.asr.epc.model;

public class EpcXmlConstants {

	/**
	 * Bound to the xsi prefix on the root and on the schemaLocation attribute in EpcConfig.
	 */
	public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * Default value of the schemaLocation attribute for a constructed EpcConfig; its two
	 * space-separated parts are what getSchemaLocation expects.
	 */
	public static final String SCHEMA_LOCATION = "http://autosar.org/schema/r4.0 AUTOSAR_00046.xsd";
	/**
	 * Namespace declared on the AUTOSAR root element without a prefix.
	 */
	public static final String AUTOSAR_SCHEMA_NS = "http://autosar.org/schema/r4.0";

	/**
	 * Element names of the package tree, from the AUTOSAR root down to module configurations and
	 * their containers.
	 */
	public static final String AUTOSAR = "AUTOSAR";
	public static final String AR_PACKAGE = "AR-PACKAGE";
	public static final String AR_PACKAGES = "AR-PACKAGES";
	public static final String SHORT_NAME = "SHORT-NAME";
	public static final String ELEMENTS = "ELEMENTS";
	public static final String ECUC_MODULE_CONFIGURATION_VALUES = "ECUC-MODULE-CONFIGURATION-VALUES";
	public static final String DEFINITION_REF = "DEFINITION-REF";
	public static final String IMPLEMENTATION_CONFIG_VARIANT = "IMPLEMENTATION-CONFIG-VARIANT";
	public static final String POST_BUILD_VARIANT_USED = "POST-BUILD-VARIANT-USED";
	public static final String CONTAINERS = "CONTAINERS";
	public static final String ECUC_CONTAINER_VALUE = "ECUC-CONTAINER-VALUE";
	public static final String PARAMETER_VALUES = "PARAMETER-VALUES";
	/**
	 * Element names inside containers: parameter and reference values, their indexes and targets,
	 * sub-containers and variation point conditions.
	 */
	public static final String ECUC_NUMERICAL_PARAM_VALUE = "ECUC-NUMERICAL-PARAM-VALUE";
	public static final String VALUE = "VALUE";
	public static final String INDEX = "INDEX";
	public static final String REFERENCE_VALUES = "REFERENCE-VALUES";
	public static final String ECUC_REFERENCE_VALUE = "ECUC-REFERENCE-VALUE";
	public static final String VALUE_REF = "VALUE-REF";
	public static final String SUB_CONTAINERS = "SUB-CONTAINERS";
	public static final String VARIATION_POINT = "VARIATION-POINT";
	public static final String POST_BUILD_VARIANT_CONDITIONS = "POST-BUILD-VARIANT-CONDITIONS";
	public static final String POST_BUILD_VARIANT_CONDITION = "POST-BUILD-VARIANT-CONDITION";
	public static final String MATCHING_CRITERION_REF = "MATCHING-CRITERION-REF";
	public static final String ECUC_TEXTUAL_PARAM_VALUE = "ECUC-TEXTUAL-PARAM-VALUE";
	public static final String DEST = "DEST";
	public static final String ECUC_REFERENCE_DEF = "ECUC-REFERENCE-DEF";
	/**
	 * Names of parameter, reference, container and module definition elements, followed by those
	 * used for predefined variants and post-build criterion value sets.
	 */
	public static final String ECUC_ENUMERATION_PARAM_DEF = "ECUC-ENUMERATION-PARAM-DEF";
	public static final String ECUC_BOOLEAN_PARAM_DEF = "ECUC-BOOLEAN-PARAM-DEF";
	public static final String ECUC_INTEGER_PARAM_DEF = "ECUC-INTEGER-PARAM-DEF";
	public static final String POST_BUILD_VARIANT_CRITERION = "POST-BUILD-VARIANT-CRITERION";
	public static final String ECUC_PARAM_CONF_CONTAINER_DEF = "ECUC-PARAM-CONF-CONTAINER-DEF";
	public static final String ECUC_MODULE_DEF = "ECUC-MODULE-DEF";
	public static final String ECUC_FLOAT_PARAM_DEF = "ECUC-FLOAT-PARAM-DEF";
	public static final String ECUC_STRING_PARAM_DEF = "ECUC-STRING-PARAM-DEF";
	public static final String PREDEFINED_VARIANT = "PREDEFINED-VARIANT";
	public static final String POST_BUILD_VARIANT_CRITERION_VALUE_SET_REFS = "POST-BUILD-VARIANT-CRITERION-VALUE-SET-REFS";
	public static final String POST_BUILD_VARIANT_CRITERION_VALUE_SET_REF = "POST-BUILD-VARIANT-CRITERION-VALUE-SET-REF";
	public static final String POST_BUILD_VARIANT_CRITERION_VALUE_SET = "POST-BUILD-VARIANT-CRITERION-VALUE-SET";
	public static final String POST_BUILD_VARIANT_CRITERION_VALUE = "POST-BUILD-VARIANT-CRITERION-VALUE";
	public static final String POST_BUILD_VARIANT_CRITERION_VALUES = "POST-BUILD-VARIANT-CRITERION-VALUES";
	public static final String VARIANT_CRITERION_REF = "VARIANT-CRITERION-REF";
	/**
	 * Element names of computation methods and their scales, limits and constants.
	 */
	public static final String COMPU_METHOD = "COMPU-METHOD";
	public static final String CATEGORY = "CATEGORY";
	public static final String COMPU_INTERNAL_TO_PHYS = "COMPU-INTERNAL-TO-PHYS";
	public static final String COMPU_SCALES = "COMPU-SCALES";
	public static final String COMPU_SCALE = "COMPU-SCALE";
	public static final String LOWER_LIMIT = "LOWER-LIMIT";
	public static final String UPPER_LIMIT = "UPPER-LIMIT";
	public static final String INTERVAL_TYPE = "INTERVAL-TYPE";
	public static final String COMPU_CONST = "COMPU-CONST";
	public static final String VT = "VT";
	
	/**
	 * Names of the computation method reference and of the module description and implementation
	 * elements.
	 */
	public static final String COMPU_METHOD_REF = "COMPU-METHOD-REF";
	public static final String BSW_MODULE_DESCRIPTION = "BSW-MODULE-DESCRIPTION";
	public static final String BSW_IMPLEMENTATION = "BSW-IMPLEMENTATION";

}
