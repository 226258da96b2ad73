/*
 * Defines the command-line switches, each as a key string, a parameter count and a help
 * description, and turns them into CmdOption entries and a usage text. createCmdOptions builds a
 * fresh list of CmdOption objects from the constants below, stores it in the shared static field
 * cmdOptions and returns that same list. createHelp reads cmdOptions at call time, so it lists the
 * switches only after createCmdOptions has run; before that it prints whatever the field was
 * initialized with. The order of the add calls in createCmdOptions is the order of the lines in
 * the help text.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

/**
 * Has only static members and no instance state, so it serves as a holder for the switch table and
 * the two methods that work on it.
 */
public class CmdArguments {
	
	/**
	 * Shared registry that createHelp reads and createCmdOptions replaces wholesale. It starts as
	 * whatever CollectionsUtils.emptyUnmodifiableList() returns. It is public and non-final, so
	 * any caller can reassign it, and createHelp uses whichever list is stored when it runs.
	 */
	@NonNull 
	public static List<@NonNull CmdOption> cmdOptions = CollectionsUtils.emptyUnmodifiableList();
	
	/**
	 * Builds one CmdOption per switch in a new LinkedList, publishes it through cmdOptions and
	 * returns the same list object, so changes made through the returned reference also show up in
	 * createHelp. Each call discards the stored list and builds an equal new one; calling it twice
	 * gives two distinct list objects, and only the latest is kept in the field.
	 */
	public static @NonNull List<@NonNull CmdOption> createCmdOptions(){
		// A mutable local list lets the options be appended one by one; it is stored without being
		// wrapped, so the published list stays mutable as well.
		List<@NonNull CmdOption> cmdOptionsLoc = new LinkedList<>();
		// Each entry pairs a key, its parameter count and its description, and CmdOption, which is
		// defined elsewhere, interprets the count. The counts passed in this table are 0, 1, 5, -1
		// and -2. -1 goes to switches such as -HeadlessTool, -ImportC and -ImportDTSI, and -2 goes
		// to -ShowProblems, -GenerateAllPins and -AutoAlign.
		cmdOptionsLoc.add(new CmdOption(TOOL_ARG, TOOL_NUMBER_OF_ARGS , TOOL_DESC));
		cmdOptionsLoc.add(new CmdOption(ENABLE_ARG, ENABLE_NUMBER_OF_ARGS , ENABLE_DESC));
		cmdOptionsLoc.add(new CmdOption(SDK_VERSION_ARG, SDK_VERSION_NUMBER_OF_ARGS , SDK_VERSION_DESC));
		cmdOptionsLoc.add(new CmdOption(MCU_ARG, MCU_NUMBER_OF_ARGS , MCU_DESC));
		cmdOptionsLoc.add(new CmdOption(BOARD_ARG, BOARD_NUMBER_OF_ARGS , BOARD_DESC));
		cmdOptionsLoc.add(new CmdOption(KIT_ARG, KIT_NUMBER_OF_ARGS , KIT_DESC));
		cmdOptionsLoc.add(new CmdOption(PART_NUM_ARG, PART_NUM_NUMBER_OF_ARGS , PART_NUM_DESC));
		cmdOptionsLoc.add(new CmdOption(CONFIG_NAME_ARG, CONFIG_NUMBER_OF_ARGS , CONFIG_DESC));
		cmdOptionsLoc.add(new CmdOption(CREATE_EMPTY_CONFIG_ARG, CREATE_EMPTY_NUMBER_OF_ARGS , CREATE_EMPTY_CONFIG_DESC));
		cmdOptionsLoc.add(new CmdOption(LOAD_MEX_ARG, LOAD_MEX_NUMBER_OF_ARGS , LOAD_MEX_DESC));
		cmdOptionsLoc.add(new CmdOption(BATCH_FILE_ARG, BATCH_FILE_NUMBER_OF_ARGS , BATCH_FILE_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_SRC_ARG, EXPORT_SRC_NUMBER_OF_ARGS , EXPORT_SRC_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_MEX_ARG, EXPORT_MEX_NUMBER_OF_ARGS , EXPORT_MEX_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_CSV_ARG, EXPORT_CSV_NUMBER_OF_ARGS , EXPORT_CSV_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_HTML_ARG, EXPORT_HTML_NUMBER_OF_ARGS , EXPORT_HTML_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_ALL_ARG, EXPORT_ALL_NUMBER_OF_ARGS , EXPORT_ALL_DESC));
		// Reuses EXPORT_SRC_NUMBER_OF_ARGS instead of a count of its own, so changing the
		// -ExportSrc count also changes the count registered for -ExportMcuTemplate.
		cmdOptionsLoc.add(new CmdOption(EXPORT_MCU_TEMPLATE_ARG, EXPORT_SRC_NUMBER_OF_ARGS , EXPORT_MCU_TEMPLATE_DESC));
		cmdOptionsLoc.add(new CmdOption(SRC_NAME_ARG, SRC_NAME_NUMBER_OF_ARGS , SRC_NAME_DESC));
		cmdOptionsLoc.add(new CmdOption(CREATE_FROM_PROJECT_ARG, CREATE_FROM_PROJECT_NUMBER_OF_ARGS , CREATE_FROM_PROJECT_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_PRJ_ARG, IMPORT_PRJ_NUMBER_OF_ARGS , IMPORT_PRJ_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_C_ARG, IMPORT_C_NUMBER_OF_ARGS , IMPORT_C_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_DTSI_ARG, IMPORT_DTSI_NUMBER_OF_ARGS , IMPORT_DTSI_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_LEGACY_C_ARG, IMPORT_LEGACY_C_NUMBER_OF_ARGS , IMPORT_LEGACY_C_DESC));
		cmdOptionsLoc.add(new CmdOption(KEEP_SRC_NAME_ARG, KEEP_SRC_NAME_NUMBER_OF_ARGS , KEEP_SRC_NAME_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_PE_ARG, IMPORT_PE_NUMBER_OF_ARGS , IMPORT_PE_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_REGS_ARG, EXPORT_REGS_NUMBER_OF_ARGS , EXPORT_REGS_DESC));
		cmdOptionsLoc.add(new CmdOption(VALIDATE_NPI_ARG, VALIDATE_NPI_NUMBER_OF_ARGS , VALIDATE_NPI_DESC));
		cmdOptionsLoc.add(new CmdOption(GENERATE_ALL_PINS_ARG, GENERATE_ALL_PINS_NUMBER_OF_ARGS , GENERATE_ALL_PINS_DESC));
		cmdOptionsLoc.add(new CmdOption(SDK_PATH_ARG, SDK_PATH_NUMBER_OF_ARGS , SDK_PATH_DESC));
		cmdOptionsLoc.add(new CmdOption(CLONE_PRJ_ARG, CLONE_PRJ_NUMBER_OF_ARGS , CLONE_PRJ_DESC));
		cmdOptionsLoc.add(new CmdOption(GENERATE_TEST_CONFIGS, GENERATE_TEST_CONFIGS_NUMBER_OF_ARGS , GENERATE_TEST_CONFIGS_DESC));
		cmdOptionsLoc.add(new CmdOption(LATEST_COMPONENTS, LATEST_COMPONENTS_NUMBER_OF_ARGS , LATEST_COMPONENTS_DESC));
		cmdOptionsLoc.add(new CmdOption(FILTER_COMPONENTS, FILTER_COMPONENTS_NUMBER_OF_ARGS , FILTER_COMPONENTS_DESC));
		cmdOptionsLoc.add(new CmdOption(FILTER_COMPONENTS_FROM_FILE, FILTER_COMPONENTS_FROM_FILE_NUMBER_OF_ARGS , FILTER_COMPONENTS_FROM_FILE_DESC));
		cmdOptionsLoc.add(new CmdOption(CUSTOM_ITEM_VALUES, CUSTOM_ITEM_VALUES_NUMBER_OF_ARGS , CUSTOM_ITEM_VALUES_DESC));
		cmdOptionsLoc.add(new CmdOption(SETTING_VALUES_FILE, SETTING_VALUES_FILE_NUMBER_OF_ARGS , SETTING_VALUES_FILE_DESC));
		cmdOptionsLoc.add(new CmdOption(MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION, MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_NUMBER_OF_ARGS , MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_DESC));
		cmdOptionsLoc.add(new CmdOption(MIGRATE_COMPONENTS_TO_LATEST_VERSION, MIGRATE_COMPONENTS_TO_LATEST_VERSION_NUMBER_OF_ARGS , MIGRATE_COMPONENTS_TO_LATEST_VERSION_DESC));
		cmdOptionsLoc.add(new CmdOption(PLU_REGENERATE_CONFIGURATIONS, PLU_REGENERATE_CONFIGURATIONS_NUMBER_OF_ARGS , PLU_REGENERATE_CONFIGURATIONS_DESC));
		// The description constants end in _DESC, _DESCRIPTION or _ARG_DESC depending on the
		// switch. The third constructor argument in every add call is one of them, so search all
		// three suffixes when looking for a help text.
		cmdOptionsLoc.add(new CmdOption(GENERATE_ACCESSES_ARG, GENERATE_ACCESSES_NUMBER_OF_ARGS , GENERATE_ACCESSES_DESCRIPTION));
		cmdOptionsLoc.add(new CmdOption(PROJECT_LINK_ARG, PROJECT_LINK_NUMBER_OF_ARGS , PROJECT_LINK_DESCRIPTION));
		cmdOptionsLoc.add(new CmdOption(CUSTOM_COPYRIGHT_ARG, CUSTOM_COPYRIGHT_NUMBER_OF_ARGS, CUSTOM_COPYRIGHT_DESCRIPTION));
		cmdOptionsLoc.add(new CmdOption(OUTPUT_PATH_OVERRIDES_ARG, OUTPUT_PATH_OVERRIDES_NUMBER_OF_ARGS, OUTPUT_PATH_OVERRIDES_DESCRIPTION));
		cmdOptionsLoc.add(new CmdOption(SHOW_PROBLEMS_ARG, SHOW_PROBLEMS_NUMBER_OF_ARGS, SHOW_PROBLEMS_DESCRIPTION));
		// The zero counts for -updateData and -version are written inline. No constant holds them,
		// so this list is the only place to change them.
		cmdOptionsLoc.add(new CmdOption(DATA_UPDATE_ARG, 0 , DATA_UPDATE_DESC));
		cmdOptionsLoc.add(new CmdOption(TOOL_VERSION_ARG, 0 , TOOL_VERSION_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_BIN_ARG , EXPORT_BIN_NUMBER_OF_ARGS, EXPORT_BIN_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_C_ARG , EXPORT_C_NUMBER_OF_ARGS, EXPORT_C_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_BIN_ARG , IMPORT_BIN_NUMBER_OF_ARGS, IMPORT_BIN_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_BLOB_ARG , EXPORT_BLOB_NUMBER_OF_ARGS, EXPORT_BLOB_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_AB_ARG , EXPORT_AB_NUMBER_OF_ARGS, EXPORT_AB_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_DDRC_ARG , EXPORT_DDRC_NUMBER_OF_ARGS, EXPORT_DDRC_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_AB_ARG , IMPORT_AB_NUMBER_OF_ARGS, IMPORT_AB_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_DDRC_ARG , IMPORT_DDRC_NUMBER_OF_ARGS, IMPORT_DDRC_DESC));
    	cmdOptionsLoc.add(new CmdOption(RAW_BINARY_ARG , RAW_BINARY_NUMBER_OF_ARGS, RAW_BINARY_DESC));
    	cmdOptionsLoc.add(new CmdOption(START_POINTER_ADDR_ARG , START_POINTER_ADDR_NUMBER_OF_ARGS, START_POINTER_ADDR_DESC));
		cmdOptionsLoc.add(new CmdOption(ENTRY_POINTER_ADDR_ARG , ENTRY_POINTER_ADDR_NUMBER_OF_ARGS, ENTRY_POINTER_ADDR_DESC));
    	cmdOptionsLoc.add(new CmdOption(BOOTROM_TIMEOUT_ARG , BOOTROM_TIMEOUT_NUMBER_OF_ARGS, BOOTROM_TIMEOUT_DESC));
    	cmdOptionsLoc.add(new CmdOption(PRE_DEFINED_DATA_ARG , PRE_DEFINED_DATA_NUMBER_OF_ARGS, PRE_DEFINED_DATA_DESC));
		cmdOptionsLoc.add(new CmdOption(ROLLBACK_COUNTER_ARG , ROLLBACK_COUNTER_NUMBER_OF_ARGS, ROLLBACK_COUNTER_DESC));
		cmdOptionsLoc.add(new CmdOption(FRB_THRESHOLD_REG0_ARG , FRB_THRESHOLD_REG0_NUMBER_OF_ARGS, FRB_THRESHOLD_REG0_DESC));
		cmdOptionsLoc.add(new CmdOption(FRB_THRESHOLD_REG1_ARG , FRB_THRESHOLD_REG1_NUMBER_OF_ARGS, FRB_THRESHOLD_REG1_DESC));
		cmdOptionsLoc.add(new CmdOption(FRB_THRESHOLD_REG2_ARG , FRB_THRESHOLD_REG2_NUMBER_OF_ARGS, FRB_THRESHOLD_REG2_DESC));
		cmdOptionsLoc.add(new CmdOption(SERIAL_BOOT , SERIAL_BOOT_NUMBER_OF_ARGS, SERIAL_BOOT_DESCRIPTION));
		cmdOptionsLoc.add(new CmdOption(INCLUDE_TRANS_MARKER , INCLUDE_TRANS_MARKER_NUMBER_OF_ARGS, INCLUDE_TRANS_MARKER_DESCRIPTION));
		cmdOptionsLoc.add(new CmdOption(VALIDATE_CONFIGURATION_ARG , VALIDATE_CONFIGURATION_NUMBER_OF_ARGS , VALIDATE_CONFIGURATION_DESC));
		cmdOptionsLoc.add(new CmdOption(AUTOMATIC_ALIGN_ARG , AUTOMATIC_ALIGN_NUMBER_OF_ARGS , AUTOMATIC_ALIGN_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_BLOB_ARG , IMPORT_BLOB_NUMBER_OF_ARGS, IMPORT_BLOB_ARG_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_POINTERS_ARG , EXPORT_POINTERS_NUMBER_OF_ARGS, EXPORT_POINTERS_ARG_DESC));
		cmdOptionsLoc.add(new CmdOption(CUSTOM_POINTERS_ADDRS_ARG , CUSTOM_POINTERS_ADDRS_NUMBER_OF_ARGS, CUSTOM_POINTERS_ADDRS_ARG_DESC));
		// From here to -ExportComponentIds the counts are literals rather than named constants:
		// -1, 1, 0, -1 and -1 in order. -ImportEcuConf, -ExportArgs and -ExportComponentIds
		// thereby share the -1 used by -HeadlessTool.
		cmdOptionsLoc.add(new CmdOption(IMPORT_ECU_CONFIGURATION_ARG, -1, IMPORT_ECU_CONFIGURATION_ARG_DESC));
		cmdOptionsLoc.add(new CmdOption(FUNCTIONAL_GROUP_ARG, 1, FUNCTIONAL_GROUP_DESC));
		cmdOptionsLoc.add(new CmdOption(DISABLE_ECU_VERSION_CHECK_ARG, 0, DISABLE_ECU_VERSION_CHECK_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_ARGS_ARG, -1, EXPORT_ARGS_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_COMPONENT_IDS_ARG, -1, EXPORT_COMPONENT_IDS_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_CONFIG_ARG, EXPORT_CONFIG_NUMBER_OF_ARGS, EXPORT_CONFIG_ARG_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_ELF_ARG, EXPORT_ELF_NUMBER_OF_ARGS, EXPORT_ELF_ARG_DESC));
		// The field is assigned before returning so that createHelp, which reads only the field,
		// sees the full table. The returned value is that same reference.
		cmdOptions = cmdOptionsLoc;
		return cmdOptions;
	}
	
    /**
     * Builds the usage text from cmdOptions: a header line, then one line per option in list
     * order, written as the key, a colon and a space, then the description. With the list from
     * createCmdOptions, the text begins "Usage: ", a newline, "-HeadlessTool: Tools to run.", a
     * newline, "-Enable: Enable current tool if it is disabled", and continues through
     * "-ExportELF". If the list is empty, only the header line is returned. Every line ends with a
     * bare newline character regardless of platform.
     */
    public static @NonNull String createHelp() {
        final StringBuilder stringBuilder = new StringBuilder();
        // The header carries a space before its newline, and that space appears in the exact
        // output.
        stringBuilder.append("Usage: \n");
        for (final CmdOption cmdOption : cmdOptions) {
            stringBuilder.append(cmdOption.getKey());
            stringBuilder.append(": ");
            stringBuilder.append(cmdOption.getDescription());
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }
	
	/**
	 * Switch constants follow, grouped per option as the key, the parameter count and the help
	 * text. The strings with literal initializers are compile-time constants, so the Java compiler
	 * copies their values into any class that uses them. After one of them changes, the dependent
	 * classes must be recompiled to pick up the new text.
	 */
	@NonNull
	public static final String SDK_PATH_ARG = "-SDKpath";
	@NonNull
	public static final String SDK_PATH_DESC = "Absolute path to the root of SDK package.";
	public static final int SDK_PATH_NUMBER_OF_ARGS = 1;
	
	@NonNull
	public static final String CLONE_PRJ_ARG = "-PG_clone";
	@NonNull
	public static final String CLONE_PRJ_DESC = "Clone selected SDK example project";
	/**
	 * -PG_clone is the only switch in the table with a count above 1; it is registered with five
	 * parameters.
	 */
	public static final int CLONE_PRJ_NUMBER_OF_ARGS = 5;
	
	@NonNull
	public static final String SDK_VERSION_ARG = "-SDKversion";
	public static final int SDK_VERSION_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String SDK_VERSION_DESC = "Version of SDK to be used with mcu.";
	
	@NonNull
	public static final String MCU_ARG = "-MCU";
	public static final int MCU_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String MCU_DESC = "Processor name for the new configuration.";
	
	@NonNull
	public static final String BOARD_ARG = "-Board";
	public static final int BOARD_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String BOARD_DESC = "Board name for the new configuration.";
	
	@NonNull
	public static final String KIT_ARG = "-Kit";
	public static final int KIT_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String KIT_DESC = "Kit name for new configuration.";
	
	@NonNull
	public static final String TOOL_ARG = "-HeadlessTool";
	/**
	 * -HeadlessTool uses -1, the same count as -ImportC and -ImportDTSI, whose descriptions refer
	 * to files in the plural. CmdOption decides how many parameters a count of -1 consumes.
	 */
	public static final int TOOL_NUMBER_OF_ARGS = -1;
	@NonNull
	public static final String TOOL_DESC = "Tools to run.";
	
	@NonNull
	public static final String ENABLE_ARG = "-Enable";
	public static final int ENABLE_NUMBER_OF_ARGS = 0;
	@NonNull
	public static final String ENABLE_DESC = "Enable current tool if it is disabled";
	
	@NonNull
	public static final String PART_NUM_ARG = "-PartNum";
	public static final int PART_NUM_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String PART_NUM_DESC = "Mcu package version.";
	
	@NonNull
	public static final String CONFIG_NAME_ARG = "-ConfigName";
	/**
	 * Named CONFIG_NUMBER_OF_ARGS without the _NAME part of its key constant CONFIG_NAME_ARG;
	 * search for this exact name when changing the -ConfigName count.
	 */
	public static final int  CONFIG_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String CONFIG_DESC = "Name of newly created configuration - used in exporting.";
	
	@NonNull
	public static final String CREATE_EMPTY_CONFIG_ARG = "-EmptyConfig";
	public static final int CREATE_EMPTY_NUMBER_OF_ARGS = 0;
	@NonNull
	public static final String CREATE_EMPTY_CONFIG_DESC = "Create new empty configuration without content";
	
	@NonNull
	public static final String LOAD_MEX_ARG = "-Load";
	public static final int LOAD_MEX_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String LOAD_MEX_DESC = "Path to a .mex file that should be loaded at startup.";
	
	@NonNull
	public static final String EXPORT_MEX_ARG = "-ExportMEX";
	public static final int EXPORT_MEX_NUMBER_OF_ARGS = 1;
	@NonNull	
	public static final String EXPORT_MEX_DESC = "Path to a folder where .MEX configuration file should be saved.";
	
	@NonNull
	public static final String BATCH_FILE_ARG = "-BatchFile";
	public static final int BATCH_FILE_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String BATCH_FILE_DESC = "Path to a yaml file, which contains defined paths and commands to do.";
	
	/**
	 * Neither -updateData nor -version below has a count constant. Both are registered with 0
	 * written directly in createCmdOptions.
	 */
	@NonNull
	public static final String DATA_UPDATE_ARG = "-updateData";
	@NonNull
	public static final String DATA_UPDATE_DESC = "Updates from server all data that are newer on the server.";
	
	@NonNull
	public static final String TOOL_VERSION_ARG = "-version";
	@NonNull
	public static final String TOOL_VERSION_DESC = "Shows version of the tool.";
	
	@NonNull
	public static final String EXPORT_SRC_ARG = "-ExportSrc";
	/**
	 * Has no count or separate group of its own. It is declared next to -ExportSrc, and
	 * createCmdOptions registers it with EXPORT_SRC_NUMBER_OF_ARGS.
	 */
	@NonNull
	public static final String EXPORT_MCU_TEMPLATE_ARG = "-ExportMcuTemplate";
	public static final int EXPORT_SRC_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String EXPORT_SRC_DESC = "Path to a folder where source files should be exported.";
	@NonNull
	public static final String EXPORT_MCU_TEMPLATE_DESC = "Path to a folder where processor template files should be exported.";
	
	
	@NonNull
	public static final String EXPORT_CSV_ARG = "-ExportCSV";
	public static final int EXPORT_CSV_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String EXPORT_CSV_DESC = "Path to a folder where .CSV configuration file should be saved.";
	
	@NonNull
	public static final String EXPORT_HTML_ARG = "-ExportHTML";
	public static final int EXPORT_HTML_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String EXPORT_HTML_DESC = "Path to a folder where .HTML report file should be saved.";

	@NonNull
	public static final String EXPORT_ALL_ARG = "-ExportAll";
	public static final int EXPORT_ALL_NUMBER_OF_ARGS = 1;
	@NonNull	
	public static final String EXPORT_ALL_DESC = "Path to a folder where all outputs should be saved.";
	
	@NonNull
	public static final String CREATE_FROM_PROJECT_ARG = "-CreateFromProject";
	public static final int CREATE_FROM_PROJECT_NUMBER_OF_ARGS = 1;
	@NonNull	
	public static final String CREATE_FROM_PROJECT_DESC = "Creates new configration by importing IAR EW/Keil uVision/ARM-GCC project WITHOUT ANY CHANGE ON THE DISK. Parameter is absolute path to root of the toolchain project.";

	@NonNull
	public static final String IMPORT_PRJ_ARG = "-ImportProject";
	public static final int IMPORT_PRJ_NUMBER_OF_ARGS = 1;
	@NonNull	
	public static final String IMPORT_PRJ_DESC = "Creates new configration by importing IAR EW/Keil uVision/ARM-GCC project. Parameter is absolute path to root of the toolchain project.";
		
	@NonNull
	public static final String IMPORT_C_ARG = "-ImportC";
	/**
	 * -1 here, while -ImportPE and -ImportLegacyC, whose descriptions each name a single file, use
	 * 1.
	 */
	public static final int IMPORT_C_NUMBER_OF_ARGS = -1;
	@NonNull
	public static final String IMPORT_C_DESC = "Path to .c files that should be imported into configuration.";
	
	@NonNull
	public static final String IMPORT_DTSI_ARG = "-ImportDTSI";
	public static final int IMPORT_DTSI_NUMBER_OF_ARGS = -1;
	@NonNull
	public static final String IMPORT_DTSI_DESC = "Path to .dtsi files that should be imported into configuration.";
	
	/**
	 * The constants in this block, from CUSTOM_ITEM_VALUES to PLU_REGENERATE_CONFIGURATIONS, plus
	 * SERIAL_BOOT and INCLUDE_TRANS_MARKER further down, drop the _ARG suffix. They are still the
	 * keys passed as the first CmdOption argument.
	 */
	@NonNull
	public static final String CUSTOM_ITEM_VALUES = "-CustomItemValues";
	@NonNull
	public static final String CUSTOM_ITEM_VALUES_DESC = "Values to be additionaly used in custom item value";
	public static final int CUSTOM_ITEM_VALUES_NUMBER_OF_ARGS = 1;
	
	@NonNull
	public static final String SETTING_VALUES_FILE = "-SettingValuesFile";
	@NonNull
	public static final String SETTING_VALUES_FILE_DESC = "File that contains JSON with values for settings";
	public static final int SETTING_VALUES_FILE_NUMBER_OF_ARGS = 1;
	
	@NonNull
	public static final String LATEST_COMPONENTS = "-LatestComponents";
	@NonNull
	public static final String LATEST_COMPONENTS_DESC = "Generate only with components with highest version";
	public static final int LATEST_COMPONENTS_NUMBER_OF_ARGS = 0;

	@NonNull
	public static final String FILTER_COMPONENTS = "-Components";
	@NonNull
	public static final String FILTER_COMPONENTS_DESC = "Generate only with specified components";
	public static final int FILTER_COMPONENTS_NUMBER_OF_ARGS = 1;
	
	@NonNull
	public static final String FILTER_COMPONENTS_FROM_FILE = "-ComponentsFromFile";
	@NonNull
	public static final String FILTER_COMPONENTS_FROM_FILE_DESC = "Generate only with specified components from file";
	public static final int FILTER_COMPONENTS_FROM_FILE_NUMBER_OF_ARGS = 1;
	
	@NonNull
	public static final String GENERATE_TEST_CONFIGS = "-GenerateTestConfigs";
	@NonNull
	public static final String GENERATE_TEST_CONFIGS_DESC = "Generate set of test configurations for selected processor and export them to given absolute path.";
	public static final int GENERATE_TEST_CONFIGS_NUMBER_OF_ARGS = 1;
	
	@NonNull
	public static final String MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION = "-MigrateComponentsToToolchainVersion";
	@NonNull
	public static final String MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_DESC = "Will migrate all Peripherals tool components to the version which is provided by the toolchain project. When configuration is not used with a toolchain project, then nothing will happen.";
	public static final int MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_NUMBER_OF_ARGS = 0;
	
	@NonNull
	public static final String MIGRATE_COMPONENTS_TO_LATEST_VERSION = "-MigrateComponentsToLatestVersion";
	@NonNull
	public static final String MIGRATE_COMPONENTS_TO_LATEST_VERSION_DESC = "Will migrate all Peripherals tool components to the latest version which is supporrted on the active MCU.";
	public static final int MIGRATE_COMPONENTS_TO_LATEST_VERSION_NUMBER_OF_ARGS = 0;
	
	@NonNull
	public static final String PLU_REGENERATE_CONFIGURATIONS = "-PLURegenerateConfigurations";
	@NonNull
	public static final String PLU_REGENERATE_CONFIGURATIONS_DESC = "Will regenerate all PLU configurations. Use before exporting source code.";
	public static final int PLU_REGENERATE_CONFIGURATIONS_NUMBER_OF_ARGS = 0;

	@NonNull
	public static final String PROJECT_LINK_ARG = "-ProjectLink";
	public static final int PROJECT_LINK_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String PROJECT_LINK_DESCRIPTION = "Custom path to the toolchain project. Can be used the absolute path or relative against the saved configuration.";

	@NonNull
	public static final String CUSTOM_COPYRIGHT_ARG = "-CustomCopyright";
	public static final int CUSTOM_COPYRIGHT_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String CUSTOM_COPYRIGHT_DESCRIPTION = "Path to the custom copyrigth, that will be inserted into generated source files(*.c, *.h, *.dts, *.dtsi) without different copyrigth.";
	
	@NonNull
	public static final String OUTPUT_PATH_OVERRIDES_ARG = "-OutputPathOverrides";
	public static final int OUTPUT_PATH_OVERRIDES_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String OUTPUT_PATH_OVERRIDES_DESCRIPTION = "Path to the file with rules, that will be used to override output paths of the generated file.";

	@NonNull
	public static final String SHOW_PROBLEMS_ARG = "-ShowProblems";
	/**
	 * -2 is shared with -GenerateAllPins and -AutoAlign. For this switch the description below
	 * states that the Error level applies when no parameter is given.
	 */
	public static final int SHOW_PROBLEMS_NUMBER_OF_ARGS = -2;
	/**
	 * Built at class initialization with MessageFormat, so unlike the other descriptions it is not
	 * a compile-time constant and is read from this class at run time. The java.util.logging level
	 * names fill the placeholders, with {0} used twice, so the text ends "Error(SEVERE) is used.
	 * Allowed levels: SEVERE, WARNING, INFO". MessageFormat treats single quotes as quoting
	 * characters, so any apostrophe added to this pattern must be written twice.
	 */
	@NonNull
	public static final String SHOW_PROBLEMS_DESCRIPTION = MessageFormat.format("Log problems from the Problems view. The parameter sets the minimal level shown. When a parameter is not specified, Error({0}) is used. Allowed levels: {0}, {1}, {2}", Level.SEVERE.getName(), Level.WARNING.getName(), Level.INFO.getName());

	@NonNull	
	public static final String IMPORT_PE_ARG = "-ImportPE";
	public static final int IMPORT_PE_NUMBER_OF_ARGS = 1;
	@NonNull	
	public static final String IMPORT_PE_DESC = "Path to a .pe file that should be imported into configuration.";
	
	@NonNull	
	public static final String EXPORT_REGS_ARG = "-ExportRegisters";
	public static final int EXPORT_REGS_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String EXPORT_REGS_DESC = "Path to a folder where registers file should be saved.";	
	
	@NonNull
	public static final String VALIDATE_NPI_ARG = "-ValidateNPI";
	public static final int VALIDATE_NPI_NUMBER_OF_ARGS = 0;
	@NonNull
	public static final String VALIDATE_NPI_DESC = "Validate NPI data.";
	
	@NonNull
	public static final String GENERATE_ALL_PINS_ARG = "-GenerateAllPins";
	/**
	 * -2 like -ShowProblems and -AutoAlign. The description names a target folder as the
	 * parameter, and CmdOption handles the case where it is left out.
	 */
	public static final int GENERATE_ALL_PINS_NUMBER_OF_ARGS = -2;
	@NonNull
	public static final String GENERATE_ALL_PINS_DESC = "Generate all pins configurations and save it to a given folder.";
	
	@NonNull	
	public static final String IMPORT_LEGACY_C_ARG = "-ImportLegacyC";
	public static final int IMPORT_LEGACY_C_NUMBER_OF_ARGS = 1;
	@NonNull	
	public static final String IMPORT_LEGACY_C_DESC = "Path to DCD legacy .c file that should be imported into configuration.";
	
	@NonNull	
	public static final String SRC_NAME_ARG = "-SrcName";
	public static final int SRC_NAME_NUMBER_OF_ARGS = 1;
	@NonNull	
	public static final String SRC_NAME_DESC = "Source file name without extension - used for naming of DCD generated source files in export.";
	
	@NonNull	
	public static final String KEEP_SRC_NAME_ARG = "-KeepSrcName";
	public static final int KEEP_SRC_NAME_NUMBER_OF_ARGS = 0;
	@NonNull	
	public static final String KEEP_SRC_NAME_DESC = "Name of imported source file should be used for generated source files names - used in DCD source files import/export.";
	
	@NonNull
	public static final String GENERATE_ACCESSES_ARG = "-GenerateAccesses";
	public static final int GENERATE_ACCESSES_NUMBER_OF_ARGS = 1;	
	@NonNull
	public static final String GENERATE_ACCESSES_DESCRIPTION = "Path containing file name - used for storing the acces information.";

	@NonNull	
	public final static String EXPORT_BIN_ARG = "-ExportBin";	
	public final static int EXPORT_BIN_NUMBER_OF_ARGS = 1;
	@NonNull
	public final static String EXPORT_BIN_DESC = "Path to a folder where the associated image in binary format should be exported.";
	
	@NonNull	
	public final static String EXPORT_C_ARG = "-ExportC";	
	public final static int EXPORT_C_NUMBER_OF_ARGS = 1;
	@NonNull
	public final static String EXPORT_C_DESC = "Path to a folder where the associated image in C format should be exported.";
	
	/**
	 * The count and description for -ImportBin are declared further down, after the blob and
	 * pointer constants, as IMPORT_BIN_NUMBER_OF_ARGS and IMPORT_BIN_DESC.
	 */
	@NonNull	
	public final static String IMPORT_BIN_ARG = "-ImportBin";
	
	@NonNull
	public final static String IMPORT_BLOB_ARG = "-ImportBlob";
	public static final int IMPORT_BLOB_NUMBER_OF_ARGS = 1;
    @NonNull
    public final static String IMPORT_BLOB_ARG_DESC = "Path to a .bin file representing a binary blob image that should be imported in the IVT Tool";

    @NonNull
    public static final String CUSTOM_POINTERS_ADDRS_ARG = "-CustomPointersAddrs";
    public static final int  CUSTOM_POINTERS_ADDRS_NUMBER_OF_ARGS = 1;
    /**
     * The description asks for one comma-separated token with no whitespace, for example
     * 0x100,0x200. That matches the single parameter registered for this switch, since a space
     * would split the list into separate command-line arguments.
     */
    @NonNull
    public final static String CUSTOM_POINTERS_ADDRS_ARG_DESC = "The addresses for custom pointers must be specified in HEX format, separated by comma without any whitespace between them. Example: 0x100,0x200.";

    @NonNull
    public final static String EXPORT_POINTERS_ARG = "-ExportPointers";
    public static final int EXPORT_POINTERS_NUMBER_OF_ARGS = 1;
    @NonNull
    public final static String EXPORT_POINTERS_ARG_DESC = "Path to a folder where to export the pointers from the imported blob image.";

	/**
	 * Count for -ImportBin, whose key IMPORT_BIN_ARG is declared above, away from this constant.
	 */
	public static final int IMPORT_BIN_NUMBER_OF_ARGS = 1;
	@NonNull
	public final static String IMPORT_BIN_DESC = "Path to a .bin file representing a binary image that should be imported in the current configuration";
	
	@NonNull
	public final static String EXPORT_BLOB_ARG = "-ExportBlob";
	public static final int EXPORT_BLOB_NUMBER_OF_ARGS  = 1;
	@NonNull
	public final static String EXPORT_BLOB_DESC  = "Path to a folder where the blob image should be exported.";
	
	@NonNull
	public final static String EXPORT_AB_ARG = "-ExportAB";	
	public static final int EXPORT_AB_NUMBER_OF_ARGS  = 1;
	@NonNull
	public final static String EXPORT_AB_DESC  = "Path to a folder where complete application bootloader image should be exported.";
	
	@NonNull	
	public final static String IMPORT_AB_ARG = "-ImportAB";
	public static final int IMPORT_AB_NUMBER_OF_ARGS = 1;
	@NonNull
	public final static String IMPORT_AB_DESC = "Path to the application bootloader image that should be imported in the current configuration";
	
	@NonNull
	public final static String EXPORT_DDRC_ARG = "-ExportDDRC";
	public static final int EXPORT_DDRC_NUMBER_OF_ARGS  = 1;
	@NonNull
	public final static String EXPORT_DDRC_DESC  = "Path to a folder where complete DDRC image should be exported.";
	
	@NonNull
	public final static String IMPORT_DDRC_ARG = "-ImportDDRC";
	public static final int IMPORT_DDRC_NUMBER_OF_ARGS  = 1;
	@NonNull
	public final static String IMPORT_DDRC_DESC  = "Path to the DDRC image that should be imported in the current configuration";
	
	/**
	 * The image switches from here on use lower-case spellings with underscores or inner capitals,
	 * such as -raw_binary and -rollbackCounter. They appear in the help exactly as written here.
	 */
	@NonNull	
	public static final String RAW_BINARY_ARG = "-raw_binary";
	public static final int RAW_BINARY_NUMBER_OF_ARGS  = 1;
	@NonNull
	public static final String RAW_BINARY_DESC = "Path to a .bin file that should be used as raw binary code of the application.";
	
	@NonNull	
	public static final String START_POINTER_ADDR_ARG = "-start_pointer_addr";
	public static final int START_POINTER_ADDR_NUMBER_OF_ARGS  = 1;
	/**
	 * -start_pointer_addr, -entry_pointer_addr, -bootrom_timeout, -rollbackCounter and the three
	 * -frbThresholdReg switches all describe a 32-bit integer parameter, and each is registered
	 * with a count of 1.
	 */
	@NonNull
	public static final String START_POINTER_ADDR_DESC = "32-bit integer value which represents start pointer address value";

	@NonNull	
	public static final String BOOTROM_TIMEOUT_ARG = "-bootrom_timeout";
	public static final int BOOTROM_TIMEOUT_NUMBER_OF_ARGS  = 1;
	@NonNull
	public static final String BOOTROM_TIMEOUT_DESC = "32-bit integer value which represents bootROM timeout value for status polling";
	
	@NonNull
	public static final String PRE_DEFINED_DATA_ARG = "-pre_defined_data";
	public static final int PRE_DEFINED_DATA_NUMBER_OF_ARGS  = 1;
	@NonNull
	public static final String PRE_DEFINED_DATA_DESC = "Path to a file with pre-defined data";

	@NonNull
	public static final String ROLLBACK_COUNTER_ARG = "-rollbackCounter";
	public static final int ROLLBACK_COUNTER_NUMBER_OF_ARGS  = 1;
	@NonNull
	public static final String ROLLBACK_COUNTER_DESC = "32-bit integer value which represents rollback counter value";

	@NonNull
	public static final String FRB_THRESHOLD_REG0_ARG = "-frbThresholdReg0";
	public static final int FRB_THRESHOLD_REG0_NUMBER_OF_ARGS  = 1;
	@NonNull
	public static final String FRB_THRESHOLD_REG0_DESC = "32-bit integer value which represents FRB Threshold Region 0 Reconfiguration value";

	@NonNull
	public static final String FRB_THRESHOLD_REG1_ARG = "-frbThresholdReg1";
	public static final int FRB_THRESHOLD_REG1_NUMBER_OF_ARGS  = 1;
	@NonNull
	public static final String FRB_THRESHOLD_REG1_DESC = "32-bit integer value which represents FRB Threshold Region 1 Reconfiguration value";

	@NonNull
	public static final String FRB_THRESHOLD_REG2_ARG = "-frbThresholdReg2";
	public static final int FRB_THRESHOLD_REG2_NUMBER_OF_ARGS  = 1;
	@NonNull
	public static final String FRB_THRESHOLD_REG2_DESC = "32-bit integer value which represents FRB Threshold Region 2 Reconfiguration value";
	
	@NonNull	
	public static final String ENTRY_POINTER_ADDR_ARG  = "-entry_pointer_addr";
	public static final int ENTRY_POINTER_ADDR_NUMBER_OF_ARGS  = 1;
	@NonNull
	public static final String ENTRY_POINTER_ADDR_DESC  = "32-bit integer value which represents entry pointer address value";
	
	@NonNull
	public static final String SERIAL_BOOT = "-serial_boot";
	public static final int SERIAL_BOOT_NUMBER_OF_ARGS = 0;
	@NonNull
	public static final String SERIAL_BOOT_DESCRIPTION = "Specify if the exported application bootloader image should be in serial boot format.";

	@NonNull
	public static final String INCLUDE_TRANS_MARKER = "-include_marker";
	public static final int INCLUDE_TRANS_MARKER_NUMBER_OF_ARGS = 0;
	@NonNull
	public static final String INCLUDE_TRANS_MARKER_DESCRIPTION = "Specify if the exported application bootloader image should contain the transmission marker. This is applicable only for serial boot format.";

	@NonNull
	public static final String VALIDATE_CONFIGURATION_ARG = "-ValidateConfiguration";
	public static final int VALIDATE_CONFIGURATION_NUMBER_OF_ARGS = 0;
	@NonNull
	public static final String VALIDATE_CONFIGURATION_DESC = "Validate current IVT configuration and display the problems found";
	
	@NonNull
	public static final String AUTOMATIC_ALIGN_ARG = "-AutoAlign";
	/**
	 * -2 like -ShowProblems. The description refers to a start address as the parameter.
	 */
	public static final int AUTOMATIC_ALIGN_NUMBER_OF_ARGS = -2;
	@NonNull
	public static final String AUTOMATIC_ALIGN_DESC = "Automatically align the pointers starting from the specified address in order to fix the overlapping and address alignment problems";
	
	/**
	 * The three ECU switches have no count constants. createCmdOptions registers -ImportEcuConf
	 * with -1, -FunctionalGroup with 1 and -DisableEcuVersionCheck with 0.
	 */
	@NonNull
	public static final String IMPORT_ECU_CONFIGURATION_ARG = "-ImportEcuConf";
	@NonNull
	public static final String IMPORT_ECU_CONFIGURATION_ARG_DESC = "Path to the ECU Configuration files that should be imported into configuration.";
	
	@NonNull
	public static final String FUNCTIONAL_GROUP_ARG = "-FunctionalGroup";
	@NonNull
	public static final String FUNCTIONAL_GROUP_DESC = "Name of the functional group where the ECU Configuration should be imported";
	
	@NonNull
	public static final String DISABLE_ECU_VERSION_CHECK_ARG = "-DisableEcuVersionCheck";
	@NonNull
	public static final String DISABLE_ECU_VERSION_CHECK_DESC = "When the ECU Configuration file(s) are parsed, the version will not be checked.";
	
	/**
	 * The description spells out the key string itself, so changing EXPORT_ARGS_ARG also needs the
	 * matching edit in the text to keep the help accurate. It is registered with count -1.
	 */
	@NonNull
	public static final String EXPORT_ARGS_ARG = "-ExportArgs";
	@NonNull
	public static final String EXPORT_ARGS_DESC = "Exports the arguments of -ExportArgs flag as a list via scriptApi";
	
	/**
	 * Its description names both its own key and -ExportArgs, so renaming either key string means
	 * editing this text too. It is registered with count -1.
	 */
	@NonNull
	public static final String EXPORT_COMPONENT_IDS_ARG = "-ExportComponentIds";
	@NonNull
	public static final String EXPORT_COMPONENT_IDS_DESC = "Exports the arguments of -ExportComponentIds flag as a list via scriptApi. This should be used in combination with -ExportArgs argument to export certain files for the given component ids.";

	/**
	 * -ExportConfig and -ExportELF are the last entries added in createCmdOptions, so they close
	 * the help listing. Each takes one path.
	 */
	@NonNull
	public static final String EXPORT_CONFIG_ARG = "-ExportConfig";
	public static final int EXPORT_CONFIG_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String EXPORT_CONFIG_ARG_DESC = "Path to where the eFUSE binary configuration will be exported.";

	@NonNull
	public static final String EXPORT_ELF_ARG = "-ExportELF";
	public static final int EXPORT_ELF_NUMBER_OF_ARGS = 1;
	@NonNull
	public static final String EXPORT_ELF_ARG_DESC = "Path to where the eFUSE ELF configuration will be exported.";

}
