/*
 * Holds string and int constants shared by the EPC convertor. They cover the ECUC choice container
 * type and setting ids, option ids and values for clock import, and setting ids for pin import.
 */
package com.ralvelor.swtools.asr.convertor;

/**
 * <p><b>General description</b></p>
 * 
 * Constants used by EPC convertor
 * 
 *
 */
public class EpcConvertorConstants
{
	
	/**
	 * Matches the ECUC container definition element name used in AUTOSAR XML.
	 */
	public static final String CHOICE_CONTAINER_TYPE = "ECUC-CHOICE-CONTAINER-DEF";
	public static final String CHOICE_SETTING_ID  = "Choice";
	public static final String NAME_SETTING_ID = "Name";
	public static final String CONFIG_TIME_SUPPORT_SETTING_ID = "ConfigTimeSupport";
	public static final String IMPLEMENTATION_CONFIG_VARIANT_SETTING_ID = "IMPLEMENTATION_CONFIG_VARIANT";
	public static final String POST_BUILD_VARIANT_USED_SETTING_ID = "POST_BUILD_VARIANT_USED";
	public static final String CRITERIONS_SETTING_ID = "Criterions.PostBuildVariantCriterions";
	public static final String COMPU_METHODS_SETTING_ID = "CompuMethods";
	public static final String COMPU_METODS_VALUE_SETTING_ID = "Value";
	public static final String PREDEFINED_VARIANTS_SEETING_ID = "PostBuildSelectable.PredefinedVariants";
	public static final String POST_BUILD_VARIANT_CRITERION_VALUES_SETTING_ID = "PostBuildVariantCriterionValues";
	public static final String PATH_SETTING_ID = "Path";
	public static final String NOT_REFERRED = "Not referred";

	//Constants for Clocks import
	public static final String CLOCK_ID_OPTION = "clocksToolId";
	public static final String CLOCK_SETTING_TYPE_OPTION_ID = "clocksSettingType";
	/**
	 * Matches the literal ClocksImporterHelper stores in place of a "false" setting value.
	 */
	public static final String DISABLED_STRING = "Disabled";
	/**
	 * Matches the literal ClocksImporterHelper stores in place of a "true" setting value.
	 */
	public static final String ENABLED_STRING = "Enabled";
	/**
	 * ClocksImporterHelper.getOrCreateClockConfiguration handles only this container id and
	 * returns null for any other.
	 */
	public static final String MCU_CLOCK_SETTING_CONFIG_CONTAINER_ID = "McuClockSettingConfig";
	
	//Constants for Pins Import
	public static final String PORT_CONTAINER_SETTING_ID = "PortContainer";
	public static final String PORT_PIN_PCR_SETTING_ID = "PortPinPcr";
	public static final String PORT_PIN_MODE_SETTING_ID = "PortPinMode";
    public static final int INVALID_MSCR_NUMBER = -1;
    public static final String PORT_PIN_SIUL2_INSTANCE = "PortPinSiul2Instance";
	
}
