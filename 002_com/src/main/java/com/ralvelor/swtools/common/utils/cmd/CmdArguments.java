/*
 * Defines the command-line flags of the tools as groups of constants, each holding the flag text,
 * how many parameters it takes and its help text, and turns a chosen subset of them into CmdOption
 * objects. createCmdOptions builds the option list in a fixed order, appends the options returned
 * by IVTCmdArguments.createCmdOptions, stores the result in the shared static cmdOptions field and
 * returns it. getCmdOptions hands out whatever list that field holds, and createHelp walks it to
 * build one "key: description" line per option. createCmdOptions must run before getCmdOptions or
 * createHelp; until then both see the starting value of cmdOptions instead of the registered
 * options. A constant declared here reaches the list and the help text only when createCmdOptions
 * wraps it in a CmdOption.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

/**
 * Command line arguments, can be utilized generally for CMD utilities.
 */
public class CmdArguments {
	/**
	 * Shared state of the class: createCmdOptions overwrites it with each newly built list, and
	 * getCmdOptions and createHelp read it. Its starting value comes from
	 * CollectionsUtils.emptyUnmodifiableList, so any read before the first createCmdOptions call
	 * gets that list and not the registered options. The field is not final, so every
	 * createCmdOptions call swaps in a new list object, and references handed out earlier keep
	 * pointing at the list they were given.
	 */
	private static @NonNull List<@NonNull CmdOption> cmdOptions = CollectionsUtils.emptyUnmodifiableList();

	/**********************************************************************************
	 * Settings for SDK path
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String SDK_PATH_ARG = "-SDKpath";
	/** argument description */
	public static final @NonNull String SDK_PATH_DESC = "Absolute path to the root of SDK package.";
	/** number of parameters required by argument */
	public final static int SDK_PATH_NUMBER_OF_ARGS = 1;

	/**********************************************************************************
	 * Settings for clone project
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String CLONE_PRJ_ARG = "-PG_clone";
	/** argument description */
	public static final @NonNull String CLONE_PRJ_DESC = "Clone selected SDK example project";
	/** number of parameters required by argument */
	public final static int CLONE_PRJ_NUMBER_OF_ARGS = 5;

	/**********************************************************************************
	 * Settings for SDK version
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String SDK_VERSION_ARG = "-SDKversion";
	/** number of parameters required by argument */
	public final static int SDK_VERSION_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String SDK_VERSION_DESC = "Version of SDK to be used with mcu.";

	/**********************************************************************************
	 * Settings for MCU name
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String MCU_ARG = "-MCU";
	/** number of parameters required by argument */
	public final static int MCU_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String MCU_DESC = "Processor name for the new configuration.";

	/**********************************************************************************
	 * Settings for core ID
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String CORE_ARG = "-Core";
	/** number of parameters required by argument */
	public final static int CORE_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String CORE_DESC = "Core ID for the new configuration.";

	/**********************************************************************************
	 * Settings for Board name
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String BOARD_ARG = "-Board";
	/** number of parameters required by argument */
	public final static int BOARD_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String BOARD_DESC = "Board name for the new configuration.";

	/**********************************************************************************
	 * Settings for Kit name
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String KIT_ARG = "-Kit";
	/** number of parameters required by argument */
	public final static int KIT_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String KIT_DESC = "Kit name for new configuration.";

	/**********************************************************************************
	 * Run tool in headless mode
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String TOOL_ARG = "-HeadlessTool";
	/** number of parameters required by argument */
	public final static int TOOL_NUMBER_OF_ARGS = -1;
	/** argument description */
	public static final @NonNull String TOOL_DESC = "Tools to run.";

	/**********************************************************************************
	 * Enable tool if it is disabled
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String ENABLE_ARG = "-Enable";
	/** number of parameters required by argument */
	public final static int ENABLE_NUMBER_OF_ARGS = 0;
	/** argument description */
	public static final @NonNull String ENABLE_DESC = "Enable current tool if it is disabled";

	/**********************************************************************************
	 * Settings for package name
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String PART_NUM_ARG = "-PartNum";
	/** number of parameters required by argument */
	public final static int PART_NUM_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String PART_NUM_DESC = "Mcu package version.";

	/**********************************************************************************
	 * Name of config
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String CONFIG_NAME_ARG = "-ConfigName";
	/** number of parameters required by argument */
	public final static int CONFIG_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String CONFIG_DESC = "Name of newly created configuration - used in exporting.";

	/**********************************************************************************
	 * Creates empty config without content
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String CREATE_EMPTY_CONFIG_ARG = "-EmptyConfig";
	/** number of parameters required by argument */
	public final static int CREATE_EMPTY_NUMBER_OF_ARGS = 0;
	/** argument description */
	public static final @NonNull String CREATE_EMPTY_CONFIG_DESC = "Create new empty configuration without content";

	/**********************************************************************************
	 * Path to MEX file
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String LOAD_MEX_ARG = "-Load";
	/** number of parameters required by argument */
	public final static int LOAD_MEX_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String LOAD_MEX_DESC = "Path to a .mex file that should be loaded at startup.";

	/**********************************************************************************
	 * Path to MEX folder to export
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_MEX_ARG = "-ExportMEX";
	/** number of parameters required by argument */
	public final static int EXPORT_MEX_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_MEX_DESC = "Path to a folder where .MEX configuration file should be saved.";

	/**********************************************************************************
	 * Path to file containing the paths and commands to do
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String BATCH_FILE_ARG = "-BatchFile";
	/** number of parameters required by argument */
	public final static int BATCH_FILE_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String BATCH_FILE_DESC = "Path to a yaml file, which contains defined paths and commands to do.";

	/**********************************************************************************
	 * Update data from server
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String DATA_UPDATE_ARG = "-updateData";
	/** argument description */
	public static final @NonNull String DATA_UPDATE_DESC = "Updates from server all data that are newer on the server.";

	/**********************************************************************************
	 * Show version of tool
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String TOOL_VERSION_ARG = "-version";
	/** argument description */
	public static final @NonNull String TOOL_VERSION_DESC = "Shows version of the tool.";

	/**********************************************************************************
	 * Path to a folder where source files should be exported.
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_SRC_ARG = "-ExportSrc";
	/**
	 * Declared inside the -ExportSrc group and has no count constant of its own. createCmdOptions
	 * registers it with EXPORT_SRC_NUMBER_OF_ARGS, so changing that constant changes the parameter
	 * count of both -ExportSrc and -ExportMcuTemplate at once.
	 */
	public static final @NonNull String EXPORT_MCU_TEMPLATE_ARG = "-ExportMcuTemplate";
	/** number of parameters required by argument */
	public final static int EXPORT_SRC_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_SRC_DESC = "Path to a folder where source files should be exported.";
	/** argument description */
	public static final @NonNull String EXPORT_MCU_TEMPLATE_DESC = "Path to a folder where processor template files should be exported.";

	/**********************************************************************************
	 * -ExportCSV
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_CSV_ARG = "-ExportCSV";
	/** number of parameters required by argument */
	public final static int EXPORT_CSV_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_CSV_DESC = "Path to a folder where .CSV configuration file should be saved.";

	/**********************************************************************************
	 * -ExportHTML
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_HTML_ARG = "-ExportHTML";
	/** number of parameters required by argument */
	public final static int EXPORT_HTML_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_HTML_DESC = "Path to a folder where .HTML report file should be saved.";
	
	/**********************************************************************************
	 * -ExportAll
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_ALL_ARG = "-ExportAll";
	/** number of parameters required by argument */
	public final static int EXPORT_ALL_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_ALL_DESC = "Path to a folder where all outputs should be saved.";

	/**********************************************************************************
	 * Create configuration from toolchain project without changes on the disk
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String CREATE_FROM_PROJECT_ARG = "-CreateFromProject";
	/** number of parameters required by argument */
	public final static int CREATE_FROM_PROJECT_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String CREATE_FROM_PROJECT_DESC = "Creates new configration by importing IAR EW/Keil uVision/ARM-GCC project "
			+ "WITHOUT ANY CHANGE ON THE DISK. Parameter is absolute path to root of the toolchain project.";
	
	/**********************************************************************************
	 * Import toolchain project
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_PRJ_ARG = "-ImportProject";
	/** number of parameters required by argument */
	public final static int IMPORT_PRJ_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String IMPORT_PRJ_DESC = "Creates new configration by importing IAR EW/Keil uVision/ARM-GCC project. "
			+ "Parameter is absolute path to root of the toolchain project.";

	/**********************************************************************************
	 * Import C source files
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_C_ARG = "-ImportC";
	/** number of parameters required by argument */
	public final static int IMPORT_C_NUMBER_OF_ARGS = -1;
	/** argument description */
	public static final @NonNull String IMPORT_C_DESC = "Path to .c files that should be imported into configuration.";

	/**********************************************************************************
	 * Update code
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String UPDATE_CODE_ARG = "-UpdateCode";
	/** number of parameters required by argument */
	public final static int UPDATE_CODE_NUMBER_OF_ARGS = 0;
	/** argument description */
	public static final @NonNull String UPDATE_CODE_DESC = "Performs the same action as 'Update Code' in UI. Use with -Load to select configuration. Works with -ProjectLink to specify path where project files should be located.";

	/**********************************************************************************
	 * Import DTSI files
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_DTSI_ARG = "-ImportDTSI";
	/** number of parameters required by argument */
	public final static int IMPORT_DTSI_NUMBER_OF_ARGS = -1;
	/** argument description */
	public static final @NonNull String IMPORT_DTSI_DESC = "Path to .dtsi files that should be imported into configuration.";

	/**********************************************************************************
	 * Values for custom item
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String CUSTOM_ITEM_VALUES = "-CustomItemValues";
	/** argument description */
	public static final @NonNull String CUSTOM_ITEM_VALUES_DESC = "Values to be additionaly used in custom item value";
	/** number of parameters required by argument */
	public final static int CUSTOM_ITEM_VALUES_NUMBER_OF_ARGS = 1;
	
	/**********************************************************************************
	 * Setting file with all settings information
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String SETTING_VALUES_FILE = "-SettingValuesFile";
	/** argument description */
	public static final @NonNull String SETTING_VALUES_FILE_DESC = "File that contains JSON with values for settings";
	/** number of parameters required by argument */
	public final static int SETTING_VALUES_FILE_NUMBER_OF_ARGS = 1;

	
	/**********************************************************************************
	 * Generate only with latest components
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String LATEST_COMPONENTS = "-LatestComponents";
	/** argument description */
	public static final @NonNull String LATEST_COMPONENTS_DESC = "Generate only with components with highest version";
	/** number of parameters required by argument */
	public final static int LATEST_COMPONENTS_NUMBER_OF_ARGS = 0;
	
	/**********************************************************************************
	 * Components to be generate
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String FILTER_COMPONENTS = "-Components";
	/** argument description */
	public static final @NonNull String FILTER_COMPONENTS_DESC = "Generate only with specified components";
	/** number of parameters required by argument */
	public final static int FILTER_COMPONENTS_NUMBER_OF_ARGS = 1;
	
	/**********************************************************************************
	 * Components to be generate from file
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String FILTER_COMPONENTS_FROM_FILE = "-ComponentsFromFile";
	/** argument description */
	public static final @NonNull String FILTER_COMPONENTS_FROM_FILE_DESC = "Generate only with specified components from file";
	/** number of parameters required by argument */
	public final static int FILTER_COMPONENTS_FROM_FILE_NUMBER_OF_ARGS = 1;
	
	/**********************************************************************************
	 * Generate set of configurations -> test environment
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String GENERATE_TEST_CONFIGS = "-GenerateTestConfigs";
	/** argument description */
	public static final @NonNull String GENERATE_TEST_CONFIGS_DESC = "Generate set of test configurations for selected processor and export them to given absolute path.";
	/** number of parameters required by argument */
	public final static int GENERATE_TEST_CONFIGS_NUMBER_OF_ARGS = 1;
	
	/**********************************************************************************
	 * Migrate all components to toolchain version
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION = "-MigrateComponentsToToolchainVersion";
	/** argument description */
	public static final @NonNull String MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_DESC = "Will migrate all Peripherals tool components to the version which is provided by the toolchain project. "
			+ "When configuration is not used with a toolchain project, then nothing will happen.";
	/** number of parameters required by argument */
	public final static int MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_NUMBER_OF_ARGS = 0;
	
	/**********************************************************************************
	 * Migrate all components to latest version
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String MIGRATE_COMPONENTS_TO_LATEST_VERSION = "-MigrateComponentsToLatestVersion";
	/** argument description */
	public static final @NonNull String MIGRATE_COMPONENTS_TO_LATEST_VERSION_DESC = "Will migrate all Peripherals tool components to the latest version which is supporrted on the active MCU.";
	/** number of parameters required by argument */
	public final static int MIGRATE_COMPONENTS_TO_LATEST_VERSION_NUMBER_OF_ARGS = 0;
	
	/**********************************************************************************
	 * Regenerate all PLU's configurations
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String PLU_REGENERATE_CONFIGURATIONS = "-PLURegenerateConfigurations";
	/** argument description */
	public static final @NonNull String PLU_REGENERATE_CONFIGURATIONS_DESC = "Will regenerate all PLU configurations. Use before exporting source code.";
	/** number of parameters required by argument */
	public final static int PLU_REGENERATE_CONFIGURATIONS_NUMBER_OF_ARGS = 0;
	
	/**********************************************************************************
	 * Project link
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String PROJECT_LINK_ARG = "-ProjectLink";
	/** number of parameters required by argument */
	public final static int PROJECT_LINK_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String PROJECT_LINK_DESCRIPTION = "Custom path to the toolchain project. Can be used the absolute path or relative against the saved configuration.";
	
	/**********************************************************************************
	 * Open CMSIS
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String OPENCMSIS_GENERATOR_GPDSC_FILE_PATH_ARG = "-OpencmsisGeneratorGpdsc";
	/** number of parameters required by argument */
	public final static int OPENCMSIS_GENERATOR_GPDSC_FILE_PATH_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String OPENCMSIS_GENERATOR_GPDSC_FILE_PATH_DESCRIPTION = "Path to Open-CMSIS generator .gpdsc file.";
	
	/** argument name */
	public static final @NonNull String OPENCMSIS_GENERATOR_CGEN_FILE_PATH_ARG = "-OpencmsisGeneratorCgen";
	/** number of parameters required by argument */
	public final static int OPENCMSIS_GENERATOR_CGEN_FILE_PATH_NUMBER_OF_ARGS = 0;
	/** argument description */
	public static final @NonNull String OPENCMSIS_GENERATOR_CGEN_FILE_PATH_DESCRIPTION = "Generate Open-CMSIS generator .cgen.yml file.";
	
	/**********************************************************************************
	 * Custom copyrigth
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String CUSTOM_COPYRIGHT_ARG = "-CustomCopyright";
	/** number of parameters required by argument */
	public final static int CUSTOM_COPYRIGHT_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String CUSTOM_COPYRIGHT_DESCRIPTION = "Path to the custom copyrigth, that will be inserted into generated source files(*.c, *.h, *.dts, *.dtsi) without different copyrigth.";
	
	/**********************************************************************************
	 * Output path overrides
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String OUTPUT_PATH_OVERRIDES_ARG = "-OutputPathOverrides";
	/** number of parameters required by argument */
	public final static int OUTPUT_PATH_OVERRIDES_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String OUTPUT_PATH_OVERRIDES_DESCRIPTION = "Path to the file with rules, that will be used to override output paths of the generated file.";
	
	/**********************************************************************************
	 * Problems default level
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String SHOW_PROBLEMS_ARG = "-ShowProblems";
	/** number of parameters required by argument */
	public final static int SHOW_PROBLEMS_NUMBER_OF_ARGS = -2;
	/** argument description */
	public static final @NonNull String SHOW_PROBLEMS_DESCRIPTION = MessageFormat.format(
			"Log problems from the Problems view. The parameter sets the minimal level shown. When a parameter is not specified, Error({0}) is used. Allowed levels: {0}, {1}, {2}",
			Level.SEVERE.getName(), Level.WARNING.getName(), Level.INFO.getName());
	
	/**********************************************************************************
	 * PE Import
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_PE_ARG = "-ImportPE";
	/** number of parameters required by argument */
	public final static int IMPORT_PE_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String IMPORT_PE_DESC = "Path to a .pe file that should be imported into configuration.";
	
	/**********************************************************************************
	 * Export Registers
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_REGS_ARG = "-ExportRegisters";
	/** number of parameters required by argument */
	public final static int EXPORT_REGS_NUMBER_OF_ARGS = -2;
	/** argument description */
	public static final @NonNull String EXPORT_REGS_DESC = "Path to a folder where registers file should be saved.";
	
	/**********************************************************************************
	 * Validate NPI
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String VALIDATE_NPI_ARG = "-ValidateNPI";
	/** number of parameters required by argument */
	public final static int VALIDATE_NPI_NUMBER_OF_ARGS = 0;
	/** argument description */
	public static final @NonNull String VALIDATE_NPI_DESC = "Validate NPI data.";
	
	/**********************************************************************************
	 * Generate all pins
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String GENERATE_ALL_PINS_ARG = "-GenerateAllPins";
	/** number of parameters required by argument */
	public final static int GENERATE_ALL_PINS_NUMBER_OF_ARGS = -2;
	/** argument description */
	public static final @NonNull String GENERATE_ALL_PINS_DESC = "Generate all pins configurations and save it to a given folder.";
	
	/**********************************************************************************
	 * Import legacy C
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_LEGACY_C_ARG = "-ImportLegacyC";
	/** number of parameters required by argument */
	public final static int IMPORT_LEGACY_C_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String IMPORT_LEGACY_C_DESC = "Path to DCD legacy .c file that should be imported into configuration.";
	
	/**********************************************************************************
	 * Source file name used for naming of exported source files - used by DCD export
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String SRC_NAME_ARG = "-SrcName";
	/** number of parameters required by argument */
	public final static int SRC_NAME_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String SRC_NAME_DESC = "Source file name without extension - used for naming of DCD generated source files in export.";
	
	/**********************************************************************************
	 * Name of imported source file should be used for naming of exported source files - used by DCD import/export
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String KEEP_SRC_NAME_ARG = "-KeepSrcName";
	/** number of parameters required by argument */
	public final static int KEEP_SRC_NAME_NUMBER_OF_ARGS = 0;
	/** argument description */
	public static final @NonNull String KEEP_SRC_NAME_DESC = "Name of imported source file should be used for generated source files names - used in DCD source files import/export.";
	
	/**********************************************************************************
	 * Generate accesses
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String GENERATE_ACCESSES_ARG = "-GenerateAccesses";
	/** number of parameters required by argument */
	public final static int GENERATE_ACCESSES_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String GENERATE_ACCESSES_DESCRIPTION = "Path containing file name - used for storing the acces information.";
	
	/**********************************************************************************
	 * Generate configs
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String GENERATE_TEE_CONFIGS_ARG = "-GenerateConfigs";
	/** number of parameters required by argument */
	public final static int GENERATE_TEE_CONFIGS_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String GENERATE_CONFIGS_DESCRIPTION = "Path containing file name - used for storing the generated configurations.";
	
	/**********************************************************************************
	 * Seed for random
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String SEED = "-seed";
	/** number of parameters required by argument */
	public final static int SEED_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String SEED_DESCRIPTION = "Seed - used for random generator";
	
	/**********************************************************************************
	 * EXPORT BINARY IMAGE TO A FOLDER
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_BIN_ARG = "-ExportBin";
	/** number of parameters required by argument */
	public final static int EXPORT_BIN_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_BIN_DESC = "Path to a folder where the associated image in binary format should be exported.";
	
	/**********************************************************************************
	 * EXPORT C IMAGE TO A FOLDER
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_C_ARG = "-ExportC";
	/** number of parameters required by argument */
	public final static int EXPORT_C_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_C_DESC = "Path to a folder where the associated image in C format should be exported.";
	
	/**********************************************************************************
	 * IMPORT BINARY IMAGE
	 *********************************************************************************/
	public static final @NonNull String IMPORT_BIN_ARG = "-ImportBin";
	
	/**********************************************************************************
	 * IMPORT BLOB IMAGE
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_BLOB_ARG = "-ImportBlob";
	/** number of parameters required by argument */
	public final static int IMPORT_BLOB_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String IMPORT_BLOB_ARG_DESC = "Path to a .bin file representing a binary blob image that should be imported in the IVT Tool";
	
	/**********************************************************************************
	 * BLOB OFFSET
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String BLOB_OFFSET = "-BlobOffset";
	/** number of parameters required by argument */
	public final static int BLOB_OFFSET_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String BLOB_OFFSET_DESC = "Argument used to specify the start address of the IVT Image when importing a blob image";
	
	/**********************************************************************************
	 * CUSTOM POINTERS ADDRESSES ARGUMENT
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String CUSTOM_POINTERS_ADDRS_ARG = "-CustomPointersAddrs";
	/** number of parameters required by argument */
	public final static int CUSTOM_POINTERS_ADDRS_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String CUSTOM_POINTERS_ADDRS_ARG_DESC = 
			"The addresses for custom pointers must be specified in HEX format, separated by comma without any whitespace between them. Example: 0x100,0x200.";
	
	/**********************************************************************************
	 * EXPORT POINTERS
	 *********************************************************************************/
	public static final @NonNull String EXPORT_POINTERS_ARG = "-ExportPointers";
	/**
	 * Unlike the flag keys in this class it has no leading dash, so it reads as a parameter value
	 * that goes with -ExportPointers rather than as a flag of its own. Neither this value nor
	 * -ExportPointers is passed to a CmdOption by createCmdOptions.
	 */
	public static final @NonNull String EXPORT_POINTERS_ARG_FSS = "FSS";
	/** number of parameters required by argument */
	public final static int EXPORT_POINTERS_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_POINTERS_ARG_DESC = "Path to a folder where to export the pointers from the imported blob image.";
	/**
	 * Parameter count for IMPORT_BIN_ARG, which is declared further up under its own banner.
	 * createCmdOptions pairs the key, this count and IMPORT_BIN_DESC when it registers -ImportBin,
	 * so all three must be kept in step when any of them is renamed or changed.
	 */
	public final static int IMPORT_BIN_NUMBER_OF_ARGS = 1;
	/**
	 * Help text shown for -ImportBin by createHelp. The two literals are joined into one sentence,
	 * and the trailing space in the first one is what keeps "be" and "imported" apart; dropping it
	 * would print "beimported".
	 */
	public static final @NonNull String IMPORT_BIN_DESC = "Path to a .bin file representing a binary image that should be "
			+ "imported in the current configuration";
	
	/**********************************************************************************
	 * EXPORT BLOB IMAGE TO A FOLDER
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_BLOB_ARG = "-ExportBlob";
	/** number of parameters required by argument */
	public final static int EXPORT_BLOB_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_BLOB_DESC = "Path to a folder where the blob image should be exported.";
	
	/**********************************************************************************
	 * EXPORT COMPLETE APPLICATION BOOTLOADER IMAGE TO A FOLDER
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_AB_ARG = "-ExportAB";
	/** number of parameters required by argument */
	public final static int EXPORT_AB_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_AB_DESC = "Path to a folder where complete application bootloader image should be exported.";
	
	/**********************************************************************************
	 * IMPORT POINTER
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_POINTER_ARG = "-ImportPointer";
	/** argument description */
	public static final @NonNull String IMPORT_POINTER_DESC = "Name of the pointer whose image should be imported in the current configuration. Allowed values: AppBL, ApplicationBootloader, DDRC, FSS";
	
	/**********************************************************************************
	 * POINTER PATH
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String POINTER_PATH = "-PointerPath";
	/** argument description */
	public static final @NonNull String POINTER_PATH_DESC = "Path to the pointer's image that is going to be imported / exported";
	
	/**********************************************************************************
	 * EXPORT POINTER
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_POINTER_ARG = "-ExportPointer";
	/** argument description */
	public static final @NonNull String EXPORT_POINTER_DESC = "Name of the pointer whose image should be exported. Allowed values: AppBL, ApplicationBootloader, DDRC, FSS";
	/** number of parameters required by argument */
	public final static int IMPORT_POINTER_NUMBER_OF_ARGS = 1;
	
	/**********************************************************************************
	 * IMPORT APPLICATION BOOTLOADER IMAGE
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_AB_ARG = "-ImportAB";
	/** number of parameters required by argument */
	public final static int IMPORT_AB_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String IMPORT_AB_DESC = "Path to the application bootloader image that should be imported in the current configuration";
	
	/**********************************************************************************
	 * APPBL VALUE
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String APPBL_VALUE_ARG = "-appBL_value";
	/** argument description */
	public static final @NonNull String APPBL_VALUE_DESC = "core identifier value of size 1 byte";
	/** number of parameters required by argument */
	public final static int APPBL_VALUE_NUMBER_OF_ARGS = 1;
	
	/** number of parameters required by argument */
	public final static int EXPORT_APPBL_NUMBER_OF_ARGS = 1;
	
	/**********************************************************************************
	 * EXPORT COMPLETE DDRC IMAGE TO A FOLDER
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_DDRC_ARG = "-ExportDDRC";
	/** number of parameters required by argument */
	public final static int EXPORT_DDRC_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_DDRC_DESC = "Path to a folder where complete DDRC image should be exported.";
	
	/**********************************************************************************
	 * EXPORT COMPLETE FSS IMAGE TO A FOLDER
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String EXPORT_FSS_ARG = "-ExportFSS";
	/** number of parameters required by argument */
	public final static int EXPORT_FSS_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String EXPORT_FSS_ARG_DESC = "Path to a folder where complete FSS Firmware image should be exported.";
	
	/**********************************************************************************
	 * IMPORT DDRC IMAGE
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_DDRC_ARG = "-ImportDDRC";
	/** number of parameters required by argument */
	public final static int IMPORT_DDRC_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String IMPORT_DDRC_DESC = "Path to the DDRC image that should be imported in the current configuration";
	
	/**********************************************************************************
	 * IMPORT FSS FIRMWARE IMAGE
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_FSS_ARG = "-ImportFSS";
	/** number of parameters required by argument */
	public final static int IMPORT_FSS_NUMBER_OF_ARGS = 1;
	/** argument description */
	public static final @NonNull String IMPORT_FSS_DESC = "Path to the FSS Firmware image that should be imported in the current configuration";
	
	/**********************************************************************************
	 * DATA MODEL CONIFGURATION ARGUMENTS
	 *********************************************************************************/
	public static final @NonNull String BAUDRATE_MULTIPLIER_CONTROL_ARG = "-baud_multiplier_ct";
	/**
	 * createCmdOptions does not add -baud_multiplier_ct or the other data model flags below it
	 * directly. Declaring a constant here does not by itself put the flag into the option list or
	 * the help text; only a CmdOption built from the constants does that.
	 */
	public static final int BAUDRATE_MULTIPLIER_CONTROL_NUMBER_OF_ARGS = 1;
	/**
	 * The data model flags follow the same triple as the bannered groups above: key, parameter
	 * count, description. That is also the order in which createCmdOptions passes such constants
	 * to the CmdOption constructor.
	 */
	public static final @NonNull String BAUDRATE_MULTIPLIER_CONTROL_ARG_DESC = "Specify the Baud Rate multiplier control, used for changing UART baud rate.";
	
	public static final @NonNull String XOSC_ARG = "-xosc";
	/**
	 * One parameter, which the description calls a 32-bit integer. That range is stated only in
	 * the help text; nothing in this class parses or checks the value.
	 */
	public static final int XOSC_NUMBER_OF_ARGS = 1;
	public static final @NonNull String XOSC_ARG_DESC = "32-bit integer value which represents XOSC value.";
	
	/**
	 * -swt is a switch with zero parameters, so its presence alone carries the setting. The
	 * counter value it mentions is supplied separately through -swt_timeout_val, which takes one
	 * parameter.
	 */
	public static final @NonNull String SWT_ARG = "-swt";
	public static final int SWT_NUMBER_OF_ARGS = 0;
	public static final @NonNull String SWT_ARG_DESC = "Specify if SWT is enabled and allows the configuration of SWT Counter value.";

	/**
	 * Goes with -swt above. The two are independent keys with their own counts, and no addSubArg
	 * call in this class links them.
	 */
	public static final @NonNull String SWT_TIMEOUT_VAL_ARG = "-swt_timeout_val";
	public static final int SWT_TIMEOUT_VAL_NUMBER_OF_ARGS = 1;
	public static final @NonNull String SWT_TIMEOUT_VAL_ARG_DESC = "32-bit integer value which represents Watch Dog (SWT0) Counter Value.";
	
	/**
	 * -raw_binary takes a single path parameter. Its description names a .bin file used as the
	 * application's raw code, the same file kind that -ImportBin and -ImportBlob describe.
	 */
	public static final @NonNull String RAW_BINARY_ARG = "-raw_binary";
	public static final int RAW_BINARY_NUMBER_OF_ARGS = 1;
	public static final @NonNull String RAW_BINARY_DESC = "Path to a .bin file that should be used as raw binary code of the application.";
	
	/**
	 * -start_pointer_addr and -entry_pointer_addr further down both take one parameter described
	 * as a 32-bit integer. They are separate keys, so each needs its own triple when options are
	 * added or renamed.
	 */
	public static final @NonNull String START_POINTER_ADDR_ARG = "-start_pointer_addr";
	public static final int START_POINTER_ADDR_NUMBER_OF_ARGS = 1;
	public static final @NonNull String START_POINTER_ADDR_DESC = "32-bit integer value which represents start pointer address value";
	
	/**
	 * -bootrom_timeout takes one parameter, a 32-bit integer by its description, used for status
	 * polling.
	 */
	public static final @NonNull String BOOTROM_TIMEOUT_ARG = "-bootrom_timeout";
	public static final int BOOTROM_TIMEOUT_NUMBER_OF_ARGS = 1;
	public static final @NonNull String BOOTROM_TIMEOUT_DESC = "32-bit integer value which represents bootROM timeout value for status polling";
	
	/**
	 * -pre_defined_data takes one parameter, a file path.
	 */
	public static final @NonNull String PRE_DEFINED_DATA_ARG = "-pre_defined_data";
	public static final int PRE_DEFINED_DATA_NUMBER_OF_ARGS = 1;
	public static final @NonNull String PRE_DEFINED_DATA_DESC = "Path to a file with pre-defined data";
	
	/**
	 * -rollbackCounter takes one parameter described as a 32-bit integer.
	 */
	public static final @NonNull String ROLLBACK_COUNTER_ARG = "-rollbackCounter";
	public static final int ROLLBACK_COUNTER_NUMBER_OF_ARGS = 1;
	public static final @NonNull String ROLLBACK_COUNTER_DESC = "32-bit integer value which represents rollback counter value";
	
	/**
	 * The three FRB threshold keys differ only in the trailing region index 0, 1 or 2. Each takes
	 * one parameter and has its own description, so another region needs a full new triple; it
	 * cannot reuse these constants.
	 */
	public static final @NonNull String FRB_THRESHOLD_REG0_ARG = "-frbThresholdReg0";
	public static final int FRB_THRESHOLD_REG0_NUMBER_OF_ARGS = 1;
	public static final @NonNull String FRB_THRESHOLD_REG0_DESC = "32-bit integer value which represents FRB Threshold Region 0 Reconfiguration value";
	
	public static final @NonNull String FRB_THRESHOLD_REG1_ARG = "-frbThresholdReg1";
	public static final int FRB_THRESHOLD_REG1_NUMBER_OF_ARGS = 1;
	public static final @NonNull String FRB_THRESHOLD_REG1_DESC = "32-bit integer value which represents FRB Threshold Region 1 Reconfiguration value";
	
	public static final @NonNull String FRB_THRESHOLD_REG2_ARG = "-frbThresholdReg2";
	public static final int FRB_THRESHOLD_REG2_NUMBER_OF_ARGS = 1;
	public static final @NonNull String FRB_THRESHOLD_REG2_DESC = "32-bit integer value which represents FRB Threshold Region 2 Reconfiguration value";
	
	/**
	 * One parameter, described like -start_pointer_addr as a 32-bit integer address value.
	 */
	public static final @NonNull String ENTRY_POINTER_ADDR_ARG = "-entry_pointer_addr";
	public static final int ENTRY_POINTER_ADDR_NUMBER_OF_ARGS = 1;
	public static final @NonNull String ENTRY_POINTER_ADDR_DESC = "32-bit integer value which represents entry pointer address value";
	
	/**
	 * -serial_boot takes zero parameters. createCmdOptions attaches it as a sub-argument of
	 * -ExportConfig instead of adding it to the top-level list, so it is reachable only through
	 * the -ExportConfig entry.
	 */
	public static final @NonNull String SERIAL_BOOT = "-serial_boot";
	public static final int SERIAL_BOOT_NUMBER_OF_ARGS = 0;
	public static final @NonNull String SERIAL_BOOT_DESCRIPTION = "Specify if the exported application bootloader image should be in serial boot format.";
	
	/**
	 * -include_marker takes zero parameters. By its description it applies only to the serial boot
	 * format selected with -serial_boot, but no sub-argument link between the two is made in this
	 * class.
	 */
	public static final @NonNull String INCLUDE_TRANS_MARKER = "-include_marker";
	public static final int INCLUDE_TRANS_MARKER_NUMBER_OF_ARGS = 0;
	public static final @NonNull String INCLUDE_TRANS_MARKER_DESCRIPTION = "Specify if the exported application bootloader image should contain the "
			+ "transmission marker. This is applicable only for serial boot format.";
	
	/**
	 * -ValidateConfiguration takes zero parameters, so it works as a bare switch.
	 */
	public static final @NonNull String VALIDATE_CONFIGURATION_ARG = "-ValidateConfiguration";
	public static final int VALIDATE_CONFIGURATION_NUMBER_OF_ARGS = 0;
	public static final @NonNull String VALIDATE_CONFIGURATION_DESC = "Validate current IVT configuration and display the problems found";
	
	public static final @NonNull String AUTOMATIC_ALIGN_ARG = "-AutoAlign";
	/**
	 * -2 is one of the two negative counts used in this class, the other being -1. What they mean
	 * is decided by CmdOption when it reads the count, not here. -ShowProblems, -ExportRegisters
	 * and -GenerateAllPins use -2 as well.
	 */
	public static final int AUTOMATIC_ALIGN_NUMBER_OF_ARGS = -2;
	public static final @NonNull String AUTOMATIC_ALIGN_DESC = "Automatically align the pointers starting from the specified address in order to fix "
			+ "the overlapping and address alignment problems";
	
	public static final @NonNull String USE_UNMODIFIED_BINARY_ARG = "-use_unmodified_binary";
	/**
	 * -1, the same count as -HeadlessTool, -ImportC, -ImportDTSI, -SetValue and -GetValue, and as
	 * the literal -1 that createCmdOptions gives the ECU import, -ExportArgs and
	 * -ExportComponentIds.
	 */
	public static final int USE_UNMODIFIED_BINARY_NUMBER_OF_ARGS = -1;
	public static final @NonNull String USE_UNMODIFIED_BINARY_ARG_DESC = "The imported binary will remain unmodified and no validation will be performed for the specified pointers";
	
	/**********************************************************************************
	 * Import ECU configuration
	 *********************************************************************************/
	/** argument name */
	public static final @NonNull String IMPORT_ECU_CONFIGURATION_ARG = "-ImportEcuConf";
	/** argument description */
	public static final @NonNull String IMPORT_ECU_CONFIGURATION_ARG_DESC = "Path to the ECU Configuration files that should be imported into configuration.";
	
	/**********************************************************************************
	 * Import specific functional object
	 **********************************************************************************/
	public static final @NonNull String FUNCTIONAL_GROUP_ARG = "-FunctionalGroup";
	/**
	 * -FunctionalGroup has no count constant. createCmdOptions passes the literal 1 when it
	 * registers this option, so the parameter count can only be changed there.
	 */
	public static final @NonNull String FUNCTIONAL_GROUP_DESC = "Name of the functional group where the ECU Configuration should be imported";
	
	/**********************************************************************************
	 * Disable ECU version checking
	 **********************************************************************************/
	public static final @NonNull String DISABLE_ECU_VERSION_CHECK_ARG = "-DisableEcuVersionCheck";
	/**
	 * Also has no count constant. It is registered with the literal 0, which makes
	 * -DisableEcuVersionCheck a switch without parameters.
	 */
	public static final @NonNull String DISABLE_ECU_VERSION_CHECK_DESC = "When the ECU Configuration file(s) are parsed, the version will not be checked.";
	
	/**********************************************************************************
	 * ExportArgs
	 **********************************************************************************/
	public static final @NonNull String EXPORT_ARGS_ARG = "-ExportArgs";
	/**
	 * -ExportArgs is registered with the literal -1 rather than a named constant.
	 */
	public static final @NonNull String EXPORT_ARGS_DESC = "Exports the arguments of -ExportArgs flag as a list via scriptApi";
	/**********************************************************************************
	 * ExportComponentIds
	 **********************************************************************************/
	public static final @NonNull String EXPORT_COMPONENT_IDS_ARG = "-ExportComponentIds";
	/**
	 * -ExportComponentIds is also registered with the literal -1. Its description ties it to
	 * -ExportArgs, yet the two are separate top-level entries with no addSubArg link between them.
	 */
	public static final @NonNull String EXPORT_COMPONENT_IDS_DESC = "Exports the arguments of -ExportComponentIds flag as a list via scriptApi. This should "
			+ "be used in combination with -ExportArgs argument to export certain files for the given component ids.";

	/**********************************************************************************
	 * EXPORT CONFIG FILE arguments 
	 **********************************************************************************/
	public static final @NonNull String EXPORT_CONFIG_ARG = "-ExportConfig";
	/**
	 * -ExportConfig takes one parameter, the output path. It is the only option in this class that
	 * createCmdOptions gives a sub-argument, -serial_boot.
	 */
	public static final int EXPORT_CONFIG_NUMBER_OF_ARGS = 1;
	/**
	 * Help text for -ExportConfig. createHelp prints only the key and the description of each
	 * top-level entry, so this line is what shows up for the option.
	 */
	public static final @NonNull String EXPORT_CONFIG_ARG_DESC = "Path to where the eFUSE binary configuration will be exported.";
	
	/**
	 * -ExportELF takes one path parameter and is registered without sub-arguments, so -serial_boot
	 * is attached only to -ExportConfig.
	 */
	public static final @NonNull String EXPORT_ELF_ARG = "-ExportELF";
	public static final int EXPORT_ELF_NUMBER_OF_ARGS = 1;
	public static final @NonNull String EXPORT_ELF_ARG_DESC = "Path to where the eFUSE ELF configuration will be exported.";
	
	/**********************************************************************************
	 * data model configuration
	 **********************************************************************************/
	public static final @NonNull String SET_MODEL_DATA_VALUE_ARG = "-SetValue";
	/**
	 * The description fixes the parameter format as id=value, for example "-SetValue id=value".
	 * Nothing in this class splits or checks that format.
	 */
	public static final @NonNull String SET_MODEL_DATA_VALUE_ARG_DESC = "Setter command for the value of the given data model ID. Format: id=value.";
	/**
	 * -1, the same count as -GetValue below.
	 */
	public static final int SET_MODEL_DATA_VALUE_NUMBER_OF_ARGS = -1;
	
	public static final @NonNull String GET_MODEL_DATA_VALUE_ARG = "-GetValue";
	/**
	 * Unlike -SetValue, the format for -GetValue is a bare id with no "=value" part.
	 */
	public static final @NonNull String GET_MODEL_DATA_VALUE_ARG_DESC = "Getter command for the value of the given data model ID. Format: id.";
	public static final int GET_MODEL_DATA_VALUE_NUMBER_OF_ARGS = -1;
	
	/**********************************************************************************
	 * Apply use case
	 **********************************************************************************/
	public static final @NonNull String APPLY_USE_CASE_ARG = "-ApplyUseCase";
	/**
	 * -ApplyUseCase takes one parameter, a path to a .mex file, the same file kind that -Load
	 * describes.
	 */
	public static final @NonNull String APPLY_USE_CASE_ARG_DESC = "Path to a .mex file that should be used to apply use case.";
	public static final int APPLY_USE_CASE_ARG_NUMBER_OF_ARGS = 1;

	/**
	 * Builds a fresh list of every registered option, stores it in cmdOptions and returns that
	 * same list object, not a copy. Each call creates new CmdOption objects and a new list, so
	 * calling it twice replaces the earlier list instead of appending to it. Entries keep their
	 * insertion order, which is the order createHelp prints them in. A caller that changes the
	 * returned list also changes what getCmdOptions returns and what createHelp prints, until the
	 * next call.
	 */
	public static @NonNull List<@NonNull CmdOption> createCmdOptions() {
		// Built in a local variable and stored in the shared field only at the end, so
		// getCmdOptions never sees a half-filled list from this method. LinkedList keeps insertion
		// order, which the help output depends on.
		List<@NonNull CmdOption> cmdOptionsLoc = new LinkedList<>();

		// inInternalOrder - add new options at the end
		cmdOptionsLoc.add(new CmdOption(TOOL_ARG, TOOL_NUMBER_OF_ARGS, TOOL_DESC));
		// -Enable is registered with ENABLE_NUMBER_OF_ARGS, which is 0, so it takes no parameters.
		cmdOptionsLoc.add(new CmdOption(ENABLE_ARG, ENABLE_NUMBER_OF_ARGS, ENABLE_DESC));
		// -SDKversion, -MCU, -Core, -Board and -Kit on the following lines each use a count
		// constant of 1 together with their own description constant.
		cmdOptionsLoc.add(new CmdOption(SDK_VERSION_ARG, SDK_VERSION_NUMBER_OF_ARGS, SDK_VERSION_DESC));
		cmdOptionsLoc.add(new CmdOption(MCU_ARG, MCU_NUMBER_OF_ARGS, MCU_DESC));
		cmdOptionsLoc.add(new CmdOption(CORE_ARG, CORE_NUMBER_OF_ARGS, CORE_DESC));
		cmdOptionsLoc.add(new CmdOption(BOARD_ARG, BOARD_NUMBER_OF_ARGS, BOARD_DESC));
		cmdOptionsLoc.add(new CmdOption(KIT_ARG, KIT_NUMBER_OF_ARGS, KIT_DESC));
		// -PartNum takes one parameter; its constants keep the PART_NUM prefix even though the
		// banner above them speaks of the package name.
		cmdOptionsLoc.add(new CmdOption(PART_NUM_ARG, PART_NUM_NUMBER_OF_ARGS, PART_NUM_DESC));
		// The count and description constants here are named CONFIG_NUMBER_OF_ARGS and
		// CONFIG_DESC, without the _NAME part of CONFIG_NAME_ARG. They still describe the same
		// -ConfigName option.
		cmdOptionsLoc.add(new CmdOption(CONFIG_NAME_ARG, CONFIG_NUMBER_OF_ARGS, CONFIG_DESC));
		// -EmptyConfig takes zero parameters; its count constant is named
		// CREATE_EMPTY_NUMBER_OF_ARGS, without the _CONFIG part.
		cmdOptionsLoc.add(new CmdOption(CREATE_EMPTY_CONFIG_ARG, CREATE_EMPTY_NUMBER_OF_ARGS, CREATE_EMPTY_CONFIG_DESC));
		// -Load takes one path parameter. The -UpdateCode description refers to -Load for picking
		// the configuration.
		cmdOptionsLoc.add(new CmdOption(LOAD_MEX_ARG, LOAD_MEX_NUMBER_OF_ARGS, LOAD_MEX_DESC));
		// -BatchFile takes one parameter, the path of the yaml file with commands.
		cmdOptionsLoc.add(new CmdOption(BATCH_FILE_ARG, BATCH_FILE_NUMBER_OF_ARGS, BATCH_FILE_DESC));
		// -ExportSrc and -ExportMcuTemplate further down are registered with the same count
		// constant.
		cmdOptionsLoc.add(new CmdOption(EXPORT_SRC_ARG, EXPORT_SRC_NUMBER_OF_ARGS, EXPORT_SRC_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_MEX_ARG, EXPORT_MEX_NUMBER_OF_ARGS, EXPORT_MEX_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_CSV_ARG, EXPORT_CSV_NUMBER_OF_ARGS, EXPORT_CSV_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_HTML_ARG, EXPORT_HTML_NUMBER_OF_ARGS, EXPORT_HTML_DESC));
		// Reuses EXPORT_SRC_NUMBER_OF_ARGS, since -ExportMcuTemplate has no count constant of its
		// own. With the current value of 1 it takes one folder path, exactly like -ExportSrc.
		cmdOptionsLoc.add(new CmdOption(EXPORT_MCU_TEMPLATE_ARG, EXPORT_SRC_NUMBER_OF_ARGS, EXPORT_MCU_TEMPLATE_DESC));
		// -SrcName takes one parameter, a file name without extension.
		cmdOptionsLoc.add(new CmdOption(SRC_NAME_ARG, SRC_NAME_NUMBER_OF_ARGS, SRC_NAME_DESC));
		// -CreateFromProject and -ImportProject on the next line each take one parameter, the root
		// path of the toolchain project, and differ only in their descriptions.
		cmdOptionsLoc.add(new CmdOption(CREATE_FROM_PROJECT_ARG, CREATE_FROM_PROJECT_NUMBER_OF_ARGS, CREATE_FROM_PROJECT_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_PRJ_ARG, IMPORT_PRJ_NUMBER_OF_ARGS, IMPORT_PRJ_DESC));
		// -ImportC and -ImportDTSI on the next line share the count -1, which CmdOption
		// interprets.
		cmdOptionsLoc.add(new CmdOption(IMPORT_C_ARG, IMPORT_C_NUMBER_OF_ARGS, IMPORT_C_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_DTSI_ARG, IMPORT_DTSI_NUMBER_OF_ARGS, IMPORT_DTSI_DESC));
		// -ImportLegacyC takes one parameter, unlike -ImportC just above, which uses -1.
		cmdOptionsLoc.add(new CmdOption(IMPORT_LEGACY_C_ARG, IMPORT_LEGACY_C_NUMBER_OF_ARGS, IMPORT_LEGACY_C_DESC));
		// -KeepSrcName takes zero parameters. Its description sets it against -SrcName, but both
		// are registered as independent top-level options.
		cmdOptionsLoc.add(new CmdOption(KEEP_SRC_NAME_ARG, KEEP_SRC_NAME_NUMBER_OF_ARGS, KEEP_SRC_NAME_DESC));
		// -UpdateCode takes zero parameters. Its description names -Load and -ProjectLink, and
		// both are in this list, -ProjectLink further down.
		cmdOptionsLoc.add(new CmdOption(UPDATE_CODE_ARG, UPDATE_CODE_NUMBER_OF_ARGS, UPDATE_CODE_DESC));
		cmdOptionsLoc.add(new CmdOption(IMPORT_PE_ARG, IMPORT_PE_NUMBER_OF_ARGS, IMPORT_PE_DESC));
		// -ExportRegisters uses -2 as its count, the same as -ShowProblems and -GenerateAllPins in
		// this list.
		cmdOptionsLoc.add(new CmdOption(EXPORT_REGS_ARG, EXPORT_REGS_NUMBER_OF_ARGS, EXPORT_REGS_DESC));
		// -ValidateNPI takes zero parameters.
		cmdOptionsLoc.add(new CmdOption(VALIDATE_NPI_ARG, VALIDATE_NPI_NUMBER_OF_ARGS, VALIDATE_NPI_DESC));
		cmdOptionsLoc.add(new CmdOption(GENERATE_ALL_PINS_ARG, GENERATE_ALL_PINS_NUMBER_OF_ARGS, GENERATE_ALL_PINS_DESC));
		// -SDKpath is added after the tool, import and export options, even though its constants
		// are declared first in the class. Help output follows this list order, not declaration
		// order.
		cmdOptionsLoc.add(new CmdOption(SDK_PATH_ARG, SDK_PATH_NUMBER_OF_ARGS, SDK_PATH_DESC));
		// -PG_clone is the only option in this class registered with a count of 5.
		cmdOptionsLoc.add(new CmdOption(CLONE_PRJ_ARG, CLONE_PRJ_NUMBER_OF_ARGS, CLONE_PRJ_DESC));
		// -GenerateTestConfigs takes one parameter, the output path.
		cmdOptionsLoc.add(new CmdOption(GENERATE_TEST_CONFIGS, GENERATE_TEST_CONFIGS_NUMBER_OF_ARGS, GENERATE_TEST_CONFIGS_DESC));
		// -LatestComponents takes zero parameters, while -Components and -ComponentsFromFile on
		// the next lines take one each.
		cmdOptionsLoc.add(new CmdOption(LATEST_COMPONENTS, LATEST_COMPONENTS_NUMBER_OF_ARGS, LATEST_COMPONENTS_DESC));
		cmdOptionsLoc.add(new CmdOption(FILTER_COMPONENTS, FILTER_COMPONENTS_NUMBER_OF_ARGS, FILTER_COMPONENTS_DESC));
		cmdOptionsLoc.add(new CmdOption(FILTER_COMPONENTS_FROM_FILE, FILTER_COMPONENTS_FROM_FILE_NUMBER_OF_ARGS, FILTER_COMPONENTS_FROM_FILE_DESC));
		// -CustomItemValues and -SettingValuesFile on the next line each take one parameter.
		cmdOptionsLoc.add(new CmdOption(CUSTOM_ITEM_VALUES, CUSTOM_ITEM_VALUES_NUMBER_OF_ARGS, CUSTOM_ITEM_VALUES_DESC));
		cmdOptionsLoc.add(new CmdOption(SETTING_VALUES_FILE, SETTING_VALUES_FILE_NUMBER_OF_ARGS, SETTING_VALUES_FILE_DESC));
		// The two migration options and the PLU regeneration option all take zero parameters. They
		// are split over several lines only because of their long constant names.
		cmdOptionsLoc.add(new CmdOption(MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION,
				MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_NUMBER_OF_ARGS, MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_DESC));
		cmdOptionsLoc
				.add(new CmdOption(MIGRATE_COMPONENTS_TO_LATEST_VERSION, MIGRATE_COMPONENTS_TO_LATEST_VERSION_NUMBER_OF_ARGS,
						MIGRATE_COMPONENTS_TO_LATEST_VERSION_DESC));
		cmdOptionsLoc
				.add(new CmdOption(PLU_REGENERATE_CONFIGURATIONS, PLU_REGENERATE_CONFIGURATIONS_NUMBER_OF_ARGS, PLU_REGENERATE_CONFIGURATIONS_DESC));
		// -GenerateAccesses and -GenerateConfigs on the next line each take one parameter, a path
		// with file name. The count constant of the latter is named
		// GENERATE_TEE_CONFIGS_NUMBER_OF_ARGS.
		cmdOptionsLoc.add(new CmdOption(GENERATE_ACCESSES_ARG, GENERATE_ACCESSES_NUMBER_OF_ARGS, GENERATE_ACCESSES_DESCRIPTION));
		cmdOptionsLoc.add(new CmdOption(GENERATE_TEE_CONFIGS_ARG, GENERATE_TEE_CONFIGS_NUMBER_OF_ARGS, GENERATE_CONFIGS_DESCRIPTION));
		// -seed takes one parameter.
		cmdOptionsLoc.add(new CmdOption(SEED, SEED_NUMBER_OF_ARGS, SEED_DESCRIPTION));
		// -ProjectLink takes one parameter, a path that by its description can be absolute or
		// relative.
		cmdOptionsLoc.add(new CmdOption(PROJECT_LINK_ARG, PROJECT_LINK_NUMBER_OF_ARGS, PROJECT_LINK_DESCRIPTION));
		// Only the .cgen.yml option of the Open-CMSIS pair is registered here; the
		// -OpencmsisGeneratorGpdsc constants declared beside it are not passed to a CmdOption in
		// this method. The cgen option takes zero parameters.
		cmdOptionsLoc.add(new CmdOption(OPENCMSIS_GENERATOR_CGEN_FILE_PATH_ARG, OPENCMSIS_GENERATOR_CGEN_FILE_PATH_NUMBER_OF_ARGS,
				OPENCMSIS_GENERATOR_CGEN_FILE_PATH_DESCRIPTION));
		// -CustomCopyright and -OutputPathOverrides on the next line each take one path parameter.
		cmdOptionsLoc.add(new CmdOption(CUSTOM_COPYRIGHT_ARG, CUSTOM_COPYRIGHT_NUMBER_OF_ARGS, CUSTOM_COPYRIGHT_DESCRIPTION));
		cmdOptionsLoc.add(new CmdOption(OUTPUT_PATH_OVERRIDES_ARG, OUTPUT_PATH_OVERRIDES_NUMBER_OF_ARGS, OUTPUT_PATH_OVERRIDES_DESCRIPTION));
		// Its description is built once, when the class is initialised, with MessageFormat and the
		// java.util.logging level names. For example {0}, {1} and {2} become SEVERE, WARNING and
		// INFO, so the help reads "...Error(SEVERE) is used. Allowed levels: SEVERE, WARNING,
		// INFO". A single quote added to that pattern would be taken by MessageFormat as quoting
		// and would disappear from the output.
		cmdOptionsLoc.add(new CmdOption(SHOW_PROBLEMS_ARG, SHOW_PROBLEMS_NUMBER_OF_ARGS, SHOW_PROBLEMS_DESCRIPTION));
		// -updateData and -version on the next line have no count constants and are registered
		// with the literal 0.
		cmdOptionsLoc.add(new CmdOption(DATA_UPDATE_ARG, 0, DATA_UPDATE_DESC));
		cmdOptionsLoc.add(new CmdOption(TOOL_VERSION_ARG, 0, TOOL_VERSION_DESC));
		/************************************************************************************************************************
		 * 				ADD ANY NEW DATA BELOW
		 ************************************************************************************************************************/
		
		cmdOptionsLoc.add(new CmdOption(EXPORT_BIN_ARG, EXPORT_BIN_NUMBER_OF_ARGS, EXPORT_BIN_DESC));
		// -ExportBin and -ExportC each take one folder path.
		cmdOptionsLoc.add(new CmdOption(EXPORT_C_ARG, EXPORT_C_NUMBER_OF_ARGS, EXPORT_C_DESC));
		// -ImportBin is registered from constants declared in two places in the class: the key
		// near its banner and the count and description further down.
		cmdOptionsLoc.add(new CmdOption(IMPORT_BIN_ARG, IMPORT_BIN_NUMBER_OF_ARGS, IMPORT_BIN_DESC));
		// The count for -ImportEcuConf is the literal -1 here, since no count constant is declared
		// for it.
		cmdOptionsLoc.add(new CmdOption(IMPORT_ECU_CONFIGURATION_ARG, -1, IMPORT_ECU_CONFIGURATION_ARG_DESC));
		// Literal 1: -FunctionalGroup takes one parameter, the group name.
		cmdOptionsLoc.add(new CmdOption(FUNCTIONAL_GROUP_ARG, 1, FUNCTIONAL_GROUP_DESC));
		// Literal 0: -DisableEcuVersionCheck is a switch.
		cmdOptionsLoc.add(new CmdOption(DISABLE_ECU_VERSION_CHECK_ARG, 0, DISABLE_ECU_VERSION_CHECK_DESC));
		// -ExportArgs and -ExportComponentIds on the next line both use the literal -1.
		cmdOptionsLoc.add(new CmdOption(EXPORT_ARGS_ARG, -1, EXPORT_ARGS_DESC));
		cmdOptionsLoc.add(new CmdOption(EXPORT_COMPONENT_IDS_ARG, -1, EXPORT_COMPONENT_IDS_DESC));
		
		// -ExportConfig is created first and not added to the list yet, so that the sub-argument
		// can be attached before the option goes into the list.
		CmdOption exportConfig = new CmdOption(EXPORT_CONFIG_ARG, EXPORT_CONFIG_NUMBER_OF_ARGS, EXPORT_CONFIG_ARG_DESC);
		// The four-argument constructor is used here, with true as the last value; that value is
		// handled by CmdOption.
		final CmdOption serialBoot = new CmdOption(SERIAL_BOOT, SERIAL_BOOT_NUMBER_OF_ARGS, SERIAL_BOOT_DESCRIPTION, true);
		// Attaches -serial_boot under -ExportConfig. serialBoot is never added to cmdOptionsLoc
		// itself, so createHelp, which walks only top-level entries, has no separate line for it.
		exportConfig.addSubArg(serialBoot);
		// Added after the sub-argument is attached, so -ExportConfig is listed in help order right
		// after -ExportComponentIds.
		cmdOptionsLoc.add(exportConfig);
		
		// -ExportELF gets no sub-argument.
		cmdOptionsLoc.add(new CmdOption(EXPORT_ELF_ARG, EXPORT_ELF_NUMBER_OF_ARGS, EXPORT_ELF_ARG_DESC));
		
		// -SetValue and -GetValue on the next line both use -1 as their count.
		cmdOptionsLoc.add(new CmdOption(SET_MODEL_DATA_VALUE_ARG, SET_MODEL_DATA_VALUE_NUMBER_OF_ARGS, SET_MODEL_DATA_VALUE_ARG_DESC));
		cmdOptionsLoc.add(new CmdOption(GET_MODEL_DATA_VALUE_ARG, GET_MODEL_DATA_VALUE_NUMBER_OF_ARGS, GET_MODEL_DATA_VALUE_ARG_DESC));
		
		// -ApplyUseCase takes one parameter and is the last option defined in this class.
		cmdOptionsLoc.add(new CmdOption(APPLY_USE_CASE_ARG, APPLY_USE_CASE_ARG_NUMBER_OF_ARGS, APPLY_USE_CASE_ARG_DESC));
		// The options from IVTCmdArguments.createCmdOptions are appended after all of the above,
		// in the order that method returns them, so they come last in the help text.
		cmdOptionsLoc.addAll(IVTCmdArguments.createCmdOptions());
		
		// Publishes the finished list in one assignment; from here on getCmdOptions and createHelp
		// use it in place of the earlier value.
		cmdOptions = cmdOptionsLoc;
		// Returns the stored list itself, so the caller and getCmdOptions share the same mutable
		// LinkedList.
		return cmdOptions;
	}

	/**
	 * Builds the usage text from the list held in cmdOptions. If createCmdOptions has not run yet,
	 * the result lists only the options in the starting value of the field.
	 */
	public static @NonNull String createHelp() {
		StringBuilder stringBuilder = new StringBuilder();
		// Header line. Every option after it takes exactly one line ending in "\n", including the
		// last one.
		stringBuilder.append("Usage: \n");
		// Goes through getCmdOptions, so the text reflects the most recent createCmdOptions call
		// and any changes a caller made to the list it returned. Sub-arguments such as
		// -serial_boot are not printed on their own line here.
		for (CmdOption cmdOption : getCmdOptions()) {
			// Each line is the key, ": " and the description, for example "-MCU: Processor name
			// for the new configuration." followed by a newline.
			stringBuilder.append(cmdOption.getKey());
			stringBuilder.append(": ");
			stringBuilder.append(cmdOption.getDescription());
			stringBuilder.append("\n");
		}
		// For a list with just -Enable the result is "Usage: \n-Enable: Enable current tool if it
		// is disabled\n".
		return stringBuilder.toString();
	}

	/**
	 * Returns all CMD line arguments.
	 * 
	 * @return all CMD line arguments
	 */
	public static @NonNull List<@NonNull CmdOption> getCmdOptions() {
		// Returns the live field, not a copy. Before createCmdOptions this is the starting list
		// from CollectionsUtils.emptyUnmodifiableList; afterwards it is the mutable LinkedList
		// that createCmdOptions built, and it stays so until the next createCmdOptions call
		// replaces it.
		return cmdOptions;
	}
}
