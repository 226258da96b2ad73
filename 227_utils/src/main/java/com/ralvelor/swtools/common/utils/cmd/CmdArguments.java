/*
 * Declares the command-line flags as sets of constants, each pairing the flag text with a value
 * count and a help sentence, and turns them into CmdOption objects. createCmdOptions builds an
 * ordered list of every option it registers, stores that list in the shared static cmdOptions
 * field and returns the same object. createHelp then walks that field and prints one "flag:
 * description" line per option. createHelp reads the field rather than building its own list, so
 * createCmdOptions must run first; otherwise the help reflects whatever list the field held when
 * the class was loaded.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

/**
 * Class contains all possible arguments for commandline.
 */
public class CmdArguments {

    /**
     * Shared registry that createHelp reads. It starts as the list returned by
     * CollectionsUtils.emptyUnmodifiableList(), and each call to createCmdOptions replaces it with
     * a newly built list. Its contents therefore depend on whether and when createCmdOptions has
     * run. The field is public, static and not final, so any code can also reassign it, and the
     * next createHelp call prints whatever list it then holds.
     */
    @NonNull public static List<@NonNull CmdOption> cmdOptions = CollectionsUtils.emptyUnmodifiableList();

    // SDK change
    public static final @NonNull String SDK_PATH_ARG = "-SDKpath";
    /**
     * Most options are described by three constants that one add call in createCmdOptions joins
     * into a CmdOption: the flag text, a count of values, and this help text. createHelp prints
     * the help text after the flag and a colon, for example "-SDKpath: Absolute path to the root
     * of SDK package."
     */
    public static final @NonNull String SDK_PATH_DESC = "Absolute path to the root of SDK package.";
    /**
     * A count of 1 is given to flags whose help text names a single value, such as one path, one
     * name or one number. The same pattern repeats through most of the class, so a new
     * single-value flag should follow it.
     */
    public static final int SDK_PATH_NUMBER_OF_ARGS = 1;

    // clone project from SDK
    public static final @NonNull String CLONE_PRJ_ARG = "-PG_clone";
    public static final @NonNull String CLONE_PRJ_DESC = "Clone selected SDK example project";
    /**
     * 5 is the only count above 1 declared in this class. The help text printed for this flag does
     * not list the five values or their order, so a change to this count has no matching wording
     * to update.
     */
    public static final int CLONE_PRJ_NUMBER_OF_ARGS = 5;

    // SDK commands
    public static final @NonNull String SDK_VERSION_ARG = "-SDKversion";
    /**
     * The order in which these constants are declared has no effect on behaviour. The order of
     * options in cmdOptions, and so in the help output, is set only by the sequence of add calls
     * in createCmdOptions. For example, -SDKpath is declared first but is registered well down the
     * list.
     */
    public static final int SDK_VERSION_NUMBER_OF_ARGS = 1;
    public static final @NonNull String SDK_VERSION_DESC = "Version of SDK to be used with mcu.";

    // Tools commands
    public static final @NonNull String MCU_ARG = "-MCU";
    public static final int MCU_NUMBER_OF_ARGS = 1;
    public static final @NonNull String MCU_DESC = "Processor name for the new configuration.";
    public static final @NonNull String CORE_ARG = "-Core";
    public static final int CORE_NUMBER_OF_ARGS = 1;
    public static final @NonNull String CORE_DESC = "Core ID for the new configuration.";
    public static final @NonNull String BOARD_ARG = "-Board";
    public static final int BOARD_NUMBER_OF_ARGS = 1;
    public static final @NonNull String BOARD_DESC = "Board name for the new configuration.";
    public static final @NonNull String KIT_ARG = "-Kit";
    public static final int KIT_NUMBER_OF_ARGS = 1;
    public static final @NonNull String KIT_DESC = "Kit name for new configuration.";
    public static final @NonNull String TOOL_ARG = "-HeadlessTool";
    /**
     * -1 is a different value from the -2 explained at SHOW_PROBLEMS_NUMBER_OF_ARGS. In this class
     * -1 goes to flags whose help text speaks of several items: tools, .c and .dtsi files, ECU
     * configuration files, lists of export arguments or component ids, and specified pointers. A
     * new flag that takes a list of values would match that existing pattern.
     */
    public static final int TOOL_NUMBER_OF_ARGS = -1;
    public static final @NonNull String TOOL_DESC = "Tools to run.";
    public static final @NonNull String ENABLE_ARG = "-Enable";
    /**
     * 0 is given to switch-like flags whose help text names no value to supply, such as -Enable,
     * -EmptyConfig, -LatestComponents and the validation and migration flags further down.
     */
    public static final int ENABLE_NUMBER_OF_ARGS = 0;
    public static final @NonNull String ENABLE_DESC = "Enable current tool if it is disabled";
    public static final @NonNull String PART_NUM_ARG = "-PartNum";
    public static final int PART_NUM_NUMBER_OF_ARGS = 1;
    public static final @NonNull String PART_NUM_DESC = "Mcu package version.";
    public static final @NonNull String CONFIG_NAME_ARG = "-ConfigName";
    /**
     * CONFIG_NAME_ARG is paired with this constant in createCmdOptions even though the names do
     * not line up. Renaming one side will not update the other, and the pairing exists only at
     * that add call.
     */
    public static final int CONFIG_NUMBER_OF_ARGS = 1;
    public static final @NonNull String CONFIG_DESC = "Name of newly created configuration - used in exporting.";
    public static final @NonNull String CREATE_EMPTY_CONFIG_ARG = "-EmptyConfig";
    /**
     * Paired with CREATE_EMPTY_CONFIG_ARG and CREATE_EMPTY_CONFIG_DESC at their add call. As with
     * CONFIG_NUMBER_OF_ARGS, the names differ, so search by usage rather than by prefix when
     * changing it.
     */
    public static final int CREATE_EMPTY_NUMBER_OF_ARGS = 0;
    public static final @NonNull String CREATE_EMPTY_CONFIG_DESC = "Create new empty configuration without content";

    // export/import commands
    public static final @NonNull String LOAD_MEX_ARG = "-Load";
    public static final int LOAD_MEX_NUMBER_OF_ARGS = 1;
    public static final @NonNull String LOAD_MEX_DESC = "Path to a .mex file that should be loaded at startup.";
    public static final @NonNull String EXPORT_MEX_ARG = "-ExportMEX";
    public static final int EXPORT_MEX_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_MEX_DESC = "Path to a folder where .MEX configuration file should be saved.";
    public static final @NonNull String BATCH_FILE_ARG = "-BatchFile";
    public static final int BATCH_FILE_NUMBER_OF_ARGS = 1;
    public static final @NonNull String BATCH_FILE_DESC = "Path to a yaml file, which contains defined paths and commands to do.";

    /**
     * -updateData has no count constant. createCmdOptions registers it with a literal 0, so any
     * change to how many values it takes must be made at that add call, not here.
     */
    public static final @NonNull String DATA_UPDATE_ARG = "-updateData";
    public static final @NonNull String DATA_UPDATE_DESC = "Updates from server all data that are newer on the server.";

    /**
     * Like -updateData, -version has no count constant. Its literal 0 sits in createCmdOptions
     * next to the literal used for -updateData.
     */
    public static final @NonNull String TOOL_VERSION_ARG = "-version";
    public static final @NonNull String TOOL_VERSION_DESC = "Shows version of the tool.";

    public static final @NonNull String EXPORT_SRC_ARG = "-ExportSrc";
    public static final @NonNull String EXPORT_MCU_TEMPLATE_ARG = "-ExportMcuTemplate";
    /**
     * -ExportMcuTemplate has no count constant of its own: createCmdOptions registers it with this
     * one. Changing this value therefore changes both -ExportSrc and -ExportMcuTemplate at once.
     */
    public static final int EXPORT_SRC_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_SRC_DESC = "Path to a folder where source files should be exported.";
    public static final @NonNull String EXPORT_MCU_TEMPLATE_DESC = "Path to a folder where processor template files should be exported.";

    public static final @NonNull String EXPORT_CSV_ARG = "-ExportCSV";
    public static final int EXPORT_CSV_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_CSV_DESC = "Path to a folder where .CSV configuration file should be saved.";
    public static final @NonNull String EXPORT_HTML_ARG = "-ExportHTML";
    public static final int EXPORT_HTML_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_HTML_DESC = "Path to a folder where .HTML report file should be saved.";
    public static final @NonNull String EXPORT_ALL_ARG = "-ExportAll";
    public static final int EXPORT_ALL_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_ALL_DESC = "Path to a folder where all outputs should be saved.";

    public static final @NonNull String CREATE_FROM_PROJECT_ARG = "-CreateFromProject";
    public static final int CREATE_FROM_PROJECT_NUMBER_OF_ARGS = 1;
    public static final @NonNull String CREATE_FROM_PROJECT_DESC = "Creates new configration by importing IAR EW/Keil uVision/ARM-GCC project WITHOUT ANY CHANGE ON THE DISK. Parameter is absolute path to root of the toolchain project.";
    public static final @NonNull String IMPORT_PRJ_ARG = "-ImportProject";
    public static final int IMPORT_PRJ_NUMBER_OF_ARGS = 1;
    public static final @NonNull String IMPORT_PRJ_DESC = "Creates new configration by importing IAR EW/Keil uVision/ARM-GCC project. Parameter is absolute path to root of the toolchain project.";
    public static final @NonNull String IMPORT_C_ARG = "-ImportC";
    /**
     * The -1 here and on -ImportDTSI matches help text that speaks of .c or .dtsi files in the
     * plural. -ImportLegacyC and -ImportPE, whose help texts name a single file, use 1 instead.
     */
    public static final int IMPORT_C_NUMBER_OF_ARGS = -1;
    public static final @NonNull String IMPORT_C_DESC = "Path to .c files that should be imported into configuration.";
    public static final @NonNull String IMPORT_DTSI_ARG = "-ImportDTSI";
    public static final int IMPORT_DTSI_NUMBER_OF_ARGS = -1;
    public static final @NonNull String IMPORT_DTSI_DESC = "Path to .dtsi files that should be imported into configuration.";

    /**
     * This flag constant and the setting, component, migration and regeneration flags that follow
     * it have no _ARG suffix. createCmdOptions refers to them by exactly these names, so adding a
     * suffix means updating the add calls too.
     */
    public static final @NonNull String CUSTOM_ITEM_VALUES = "-CustomItemValues";
    public static final @NonNull String CUSTOM_ITEM_VALUES_DESC = "Values to be additionaly used in custom item value";
    public static final int CUSTOM_ITEM_VALUES_NUMBER_OF_ARGS = 1;

    public static final @NonNull String SETTING_VALUES_FILE = "-SettingValuesFile";
    public static final @NonNull String SETTING_VALUES_FILE_DESC = "File that contains JSON with values for settings";
    public static final int SETTING_VALUES_FILE_NUMBER_OF_ARGS = 1;

    public static final @NonNull String LATEST_COMPONENTS = "-LatestComponents";
    public static final @NonNull String LATEST_COMPONENTS_DESC = "Generate only with components with highest version";
    public static final int LATEST_COMPONENTS_NUMBER_OF_ARGS = 0;

    public static final @NonNull String FILTER_COMPONENTS = "-Components";
    public static final @NonNull String FILTER_COMPONENTS_DESC = "Generate only with specified components";
    public static final int FILTER_COMPONENTS_NUMBER_OF_ARGS = 1;

    public static final @NonNull String FILTER_COMPONENTS_FROM_FILE = "-ComponentsFromFile";
    public static final @NonNull String FILTER_COMPONENTS_FROM_FILE_DESC = "Generate only with specified components from file";
    public static final int FILTER_COMPONENTS_FROM_FILE_NUMBER_OF_ARGS = 1;

    public static final @NonNull String GENERATE_TEST_CONFIGS = "-GenerateTestConfigs";
    public static final @NonNull String GENERATE_TEST_CONFIGS_DESC = "Generate set of test configurations for selected processor and export them to given absolute path.";
    public static final int GENERATE_TEST_CONFIGS_NUMBER_OF_ARGS = 1;

    public static final @NonNull String MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION = "-MigrateComponentsToToolchainVersion";
    public static final @NonNull String MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_DESC = "Will migrate all Peripherals tool components to the version which is provided by the toolchain project. When configuration is not used with a toolchain project, then nothing will happen.";
    /**
     * Both migration flags take 0 values. Their help texts describe the target version as coming
     * from the toolchain project or the active MCU, not from a value on the command line.
     */
    public static final int MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_NUMBER_OF_ARGS = 0;

    public static final @NonNull String MIGRATE_COMPONENTS_TO_LATEST_VERSION = "-MigrateComponentsToLatestVersion";
    public static final @NonNull String MIGRATE_COMPONENTS_TO_LATEST_VERSION_DESC = "Will migrate all Peripherals tool components to the latest version which is supporrted on the active MCU.";
    public static final int MIGRATE_COMPONENTS_TO_LATEST_VERSION_NUMBER_OF_ARGS = 0;

    public static final @NonNull String PLU_REGENERATE_CONFIGURATIONS = "-PLURegenerateConfigurations";
    public static final @NonNull String PLU_REGENERATE_CONFIGURATIONS_DESC = "Will regenerate all PLU configurations. Use before exporting source code.";
    public static final int PLU_REGENERATE_CONFIGURATIONS_NUMBER_OF_ARGS = 0;

    public static final @NonNull String PROJECT_LINK_ARG = "-ProjectLink";
    public static final int PROJECT_LINK_NUMBER_OF_ARGS = 1;
    public static final @NonNull String PROJECT_LINK_DESCRIPTION = "Custom path to the toolchain project. Can be used the absolute path or relative against the saved configuration.";

    public static final @NonNull String CUSTOM_COPYRIGHT_ARG = "-CustomCopyright";
    public static final int CUSTOM_COPYRIGHT_NUMBER_OF_ARGS = 1;
    /**
     * The two string pieces are joined at compile time, so this constant stays a compile-time
     * constant, like the other plain string literals in the class. The join happens exactly where
     * the two quoted pieces meet, so it needs a space at one end of the pieces.
     */
    public static final @NonNull String CUSTOM_COPYRIGHT_DESCRIPTION = "Path to the custom copyrigth, that will be inserted into generated "
            + "source files(*.c, *.h, *.dts, *.dtsi) without different copyrigth.";

    public static final @NonNull String OUTPUT_PATH_OVERRIDES_ARG = "-OutputPathOverrides";
    public static final int OUTPUT_PATH_OVERRIDES_NUMBER_OF_ARGS = 1;
    public static final @NonNull String OUTPUT_PATH_OVERRIDES_DESCRIPTION = "Path to the file with rules, that will be used to override output"
            + " paths of the generated file.";

    public static final @NonNull String SHOW_PROBLEMS_ARG = "-ShowProblems";
    public static final int SHOW_PROBLEMS_NUMBER_OF_ARGS = -2; // -2 means all will be added into options and last one can be optional, if param is missing, then default value will be used
    /**
     * Built once, during class initialisation, with MessageFormat. {0} is filled twice with
     * Level.SEVERE's name, and {1} and {2} with the WARNING and INFO names. The result reads "...
     * When a parameter is not specified, Error(SEVERE) is used. Allowed levels: SEVERE, WARNING,
     * INFO". Because a method call produces this value, it is not a compile-time constant.
     * MessageFormat also treats a single apostrophe as a quote, so any literal apostrophe added to
     * this pattern must be doubled.
     */
    public static final @NonNull String SHOW_PROBLEMS_DESCRIPTION = MessageFormat.format("Log problems from the Problems view. The parameter sets the minimal level shown. "
            + "When a parameter is not specified, Error({0}) is used. Allowed levels: {0}, {1}, {2}", Level.SEVERE.getName(),
            Level.WARNING.getName(), Level.INFO.getName());

    // DCD commands
    public static final @NonNull String IMPORT_PE_ARG = "-ImportPE";
    public static final int IMPORT_PE_NUMBER_OF_ARGS = 1;
    public static final @NonNull String IMPORT_PE_DESC = "Path to a .pe file that should be imported into configuration.";
    public static final @NonNull String EXPORT_REGS_ARG = "-ExportRegisters";
    /**
     * This flag shares the -2 value explained at SHOW_PROBLEMS_NUMBER_OF_ARGS, as do
     * -GenerateAllPins and -AutoAlign. Under the rule stated there, the folder path given here may
     * be left off. If that behaviour is not wanted for one of these flags, it needs its own value
     * rather than an edit to the shared meaning.
     */
    public static final int EXPORT_REGS_NUMBER_OF_ARGS = -2;
    public static final @NonNull String EXPORT_REGS_DESC = "Path to a folder where registers file should be saved.";
    public static final @NonNull String VALIDATE_NPI_ARG = "-ValidateNPI";
    public static final int VALIDATE_NPI_NUMBER_OF_ARGS = 0;
    public static final @NonNull String VALIDATE_NPI_DESC = "Validate NPI data.";
    public static final @NonNull String GENERATE_ALL_PINS_ARG = "-GenerateAllPins";
    public static final int GENERATE_ALL_PINS_NUMBER_OF_ARGS = -2;
    public static final @NonNull String GENERATE_ALL_PINS_DESC = "Generate all pins configurations and save it to a given folder.";
    public static final @NonNull String IMPORT_LEGACY_C_ARG = "-ImportLegacyC";
    public static final int IMPORT_LEGACY_C_NUMBER_OF_ARGS = 1;
    public static final @NonNull String IMPORT_LEGACY_C_DESC = "Path to DCD legacy .c file that should be imported into configuration.";
    public static final @NonNull String SRC_NAME_ARG = "-SrcName";
    public static final int SRC_NAME_NUMBER_OF_ARGS = 1;
    public static final @NonNull String SRC_NAME_DESC = "Source file name without extension - used for naming of DCD generated source files in export.";
    public static final @NonNull String KEEP_SRC_NAME_ARG = "-KeepSrcName";
    public static final int KEEP_SRC_NAME_NUMBER_OF_ARGS = 0;
    /**
     * A switch with 0 values, tied by its help text to DCD source import and export, as is
     * -SrcName above. Both flags are registered in createCmdOptions, one after the other in the
     * source-import group.
     */
    public static final @NonNull String KEEP_SRC_NAME_DESC = "Name of imported source file should be used for generated source files names - used in DCD source files import/export.";
    public static final @NonNull String GENERATE_ACCESSES_ARG = "-GenerateAccesses";
    public static final int GENERATE_ACCESSES_NUMBER_OF_ARGS = 1;
    public static final @NonNull String GENERATE_ACCESSES_DESCRIPTION = "Path containing file name - used for storing the acces information.";
    /**
     * The constant name and the flag text differ. Users type -GenerateConfigs, and the help text
     * lives in GENERATE_CONFIGS_DESCRIPTION. The three are tied together only at the matching add
     * call in createCmdOptions.
     */
    public static final @NonNull String GENERATE_TEE_CONFIGS_ARG = "-GenerateConfigs";
    public static final int GENERATE_TEE_CONFIGS_NUMBER_OF_ARGS = 1;
    public static final @NonNull String GENERATE_CONFIGS_DESCRIPTION = "Path containing file name - used for storing the generated configurations.";
    /**
     * The flag text is all lower case, unlike most flags here, which use capitalised words.
     * Matching typed arguments against it happens outside this class, so whether case matters is
     * not decided here.
     */
    public static final @NonNull String SEED = "-seed";
    public static final int SEED_NUMBER_OF_ARGS = 1;
    public static final @NonNull String SEED_DESCRIPTION = "Seed - used for random generator";

    public static final @NonNull String EXPORT_BIN_ARG = "-ExportBin";
    public static final int EXPORT_BIN_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_BIN_DESC = "Path to a folder where the associated image in binary format should be exported.";
    public static final @NonNull String EXPORT_C_ARG = "-ExportC";
    public static final int EXPORT_C_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_C_DESC = "Path to a folder where the associated image in C format should be exported.";
    /**
     * The flag is declared here, but its count and help text, IMPORT_BIN_NUMBER_OF_ARGS and
     * IMPORT_BIN_DESC, are declared further down after the blob constants. Edit those when
     * changing how -ImportBin is registered.
     */
    public static final @NonNull String IMPORT_BIN_ARG = "-ImportBin";

    // BLOB Commands
    public static final @NonNull String IMPORT_BLOB_ARG = "-ImportBlob";
    public static final int IMPORT_BLOB_NUMBER_OF_ARGS = 1;
    public static final @NonNull String IMPORT_BLOB_ARG_DESC = "Path to a .bin file representing a binary blob image that should be imported in the IVT Tool";

    public static final @NonNull String BLOB_OFFSET = "-BlobOffset";
    public static final int BLOB_OFFSET_NUMBER_OF_ARGS = 1;
    public static final @NonNull String BLOB_OFFSET_DESC = "Argument used to specify the start address of the IVT Image when importing a blob image";

    public static final @NonNull String CUSTOM_POINTERS_ADDRS_ARG = "-CustomPointersAddrs";
    public static final int CUSTOM_POINTERS_ADDRS_NUMBER_OF_ARGS = 1;
    /**
     * The count stays 1 because the help text asks for every address in one comma-joined argument,
     * such as "0x100,0x200". A space after a comma would make a shell split the list into two
     * arguments, more than this count covers.
     */
    public static final @NonNull String CUSTOM_POINTERS_ADDRS_ARG_DESC =
        "The addresses for custom pointers must be specified in HEX format, separated by comma without any whitespace between them. Example: 0x100,0x200.";

    public static final @NonNull String EXPORT_POINTERS_ARG = "-ExportPointers";
    public static final int EXPORT_POINTERS_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_POINTERS_ARG_DESC = "Path to a folder where to export the pointers from the imported blob image.";

    /**
     * Belongs to IMPORT_BIN_ARG, declared near -ExportC. It is registered together with
     * IMPORT_BIN_DESC on the next line.
     */
    public static final int IMPORT_BIN_NUMBER_OF_ARGS = 1;
    public static final @NonNull String IMPORT_BIN_DESC = "Path to a .bin file representing a binary image that should be imported in the current configuration";
    public static final @NonNull String EXPORT_BLOB_ARG = "-ExportBlob";
    public static final int EXPORT_BLOB_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_BLOB_DESC = "Path to a folder where the blob image should be exported.";
    public static final @NonNull String EXPORT_AB_ARG = "-ExportAB";
    public static final int EXPORT_AB_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_AB_DESC = "Path to a folder where complete application bootloader image should be exported.";
    public static final @NonNull String IMPORT_AB_ARG = "-ImportAB";
    public static final int IMPORT_AB_NUMBER_OF_ARGS = 1;
    public static final @NonNull String IMPORT_AB_DESC = "Path to the application bootloader image that should be imported in the current configuration";
    public static final @NonNull String EXPORT_DDRC_ARG = "-ExportDDRC";
    public static final int EXPORT_DDRC_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_DDRC_DESC = "Path to a folder where complete DDRC image should be exported.";

    public static final @NonNull String EXPORT_FSS_ARG = "-ExportFSS";
    public static final int EXPORT_FSS_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_FSS_ARG_DESC = "Path to a folder where complete FSS Firmware image should be exported.";

    public static final @NonNull String IMPORT_DDRC_ARG = "-ImportDDRC";
    public static final int IMPORT_DDRC_NUMBER_OF_ARGS = 1;
    public static final @NonNull String IMPORT_DDRC_DESC = "Path to the DDRC image that should be imported in the current configuration";

    public static final @NonNull String IMPORT_FSS_ARG = "-ImportFSS";
    public static final int IMPORT_FSS_NUMBER_OF_ARGS = 1;
    public static final @NonNull String IMPORT_FSS_DESC = "Path to the FSS Firmware image that should be imported in the current configuration";

    public static final @NonNull String BAUDRATE_MULTIPLIER_CONTROL_ARG = "-baud_multiplier_ct";
    public static final int BAUDRATE_MULTIPLIER_CONTROL_NUMBER_OF_ARGS = 1;
    public static final @NonNull String BAUDRATE_MULTIPLIER_CONTROL_ARG_DESC = "Specify the Baud Rate multiplier control, used for changing UART baud rate.";

    public static final @NonNull String XOSC_ARG = "-xosc";
    public static final int XOSC_NUMBER_OF_ARGS = 1;
    public static final @NonNull String XOSC_ARG_DESC = "32-bit integer value which represents XOSC value.";

    public static final @NonNull String SWT_ARG = "-swt";
    /**
     * -swt takes no value of its own. The counter value its help text mentions lines up with
     * -swt_timeout_val below, which takes one 32-bit value.
     */
    public static final int SWT_NUMBER_OF_ARGS = 0;
    public static final @NonNull String SWT_ARG_DESC = "Specify if SWT is enabled and allows the configuration of SWT Counter value.";

    public static final @NonNull String SWT_TIMEOUT_VAL_ARG = "-swt_timeout_val";
    public static final int SWT_TIMEOUT_VAL_NUMBER_OF_ARGS = 1;
    public static final @NonNull String SWT_TIMEOUT_VAL_ARG_DESC = "32-bit integer value which represents Watch Dog (SWT0) Counter Value.";

    public static final @NonNull String RAW_BINARY_ARG = "-raw_binary";
    public static final int RAW_BINARY_NUMBER_OF_ARGS = 1;
    public static final @NonNull String RAW_BINARY_DESC = "Path to a .bin file that should be used as raw binary code of the application.";

    public static final @NonNull String START_POINTER_ADDR_ARG = "-start_pointer_addr";
    public static final int START_POINTER_ADDR_NUMBER_OF_ARGS = 1;
    public static final @NonNull String START_POINTER_ADDR_DESC = "32-bit integer value which represents start pointer address value";

    public static final @NonNull String BOOTROM_TIMEOUT_ARG = "-bootrom_timeout";
    public static final int BOOTROM_TIMEOUT_NUMBER_OF_ARGS = 1;
    public static final @NonNull String BOOTROM_TIMEOUT_DESC = "32-bit integer value which represents bootROM timeout value for status polling";

    public static final @NonNull String PRE_DEFINED_DATA_ARG = "-pre_defined_data";
    public static final int PRE_DEFINED_DATA_NUMBER_OF_ARGS = 1;
    public static final @NonNull String PRE_DEFINED_DATA_DESC = "Path to a file with pre-defined data";

    public static final @NonNull String ROLLBACK_COUNTER_ARG = "-rollbackCounter";
    public static final int ROLLBACK_COUNTER_NUMBER_OF_ARGS = 1;
    public static final @NonNull String ROLLBACK_COUNTER_DESC = "32-bit integer value which represents rollback counter value";

    public static final @NonNull String FRB_THRESHOLD_REG0_ARG = "-frbThresholdReg0";
    public static final int FRB_THRESHOLD_REG0_NUMBER_OF_ARGS = 1;
    public static final @NonNull String FRB_THRESHOLD_REG0_DESC = "32-bit integer value which represents FRB Threshold Region 0 Reconfiguration value";

    public static final @NonNull String FRB_THRESHOLD_REG1_ARG = "-frbThresholdReg1";
    public static final int FRB_THRESHOLD_REG1_NUMBER_OF_ARGS = 1;
    public static final @NonNull String FRB_THRESHOLD_REG1_DESC = "32-bit integer value which represents FRB Threshold Region 1 Reconfiguration value";

    public static final @NonNull String FRB_THRESHOLD_REG2_ARG = "-frbThresholdReg2";
    public static final int FRB_THRESHOLD_REG2_NUMBER_OF_ARGS = 1;
    public static final @NonNull String FRB_THRESHOLD_REG2_DESC = "32-bit integer value which represents FRB Threshold Region 2 Reconfiguration value";

    public static final @NonNull String ENTRY_POINTER_ADDR_ARG = "-entry_pointer_addr";
    public static final int ENTRY_POINTER_ADDR_NUMBER_OF_ARGS = 1;
    public static final @NonNull String ENTRY_POINTER_ADDR_DESC = "32-bit integer value which represents entry pointer address value";

    public static final @NonNull String SERIAL_BOOT = "-serial_boot";
    /**
     * A switch with 0 values. Per the -include_marker help text, the transmission marker applies
     * only when this serial boot format is chosen, so the two flags are meant to be given
     * together.
     */
    public static final int SERIAL_BOOT_NUMBER_OF_ARGS = 0;
    public static final @NonNull String SERIAL_BOOT_DESCRIPTION = "Specify if the exported application bootloader image should be in serial boot format.";

    public static final @NonNull String INCLUDE_TRANS_MARKER = "-include_marker";
    public static final int INCLUDE_TRANS_MARKER_NUMBER_OF_ARGS = 0;
    public static final @NonNull String INCLUDE_TRANS_MARKER_DESCRIPTION = "Specify if the exported application bootloader image should contain the "
            + "transmission marker. This is applicable only for serial boot format.";

    public static final @NonNull String VALIDATE_CONFIGURATION_ARG = "-ValidateConfiguration";
    public static final int VALIDATE_CONFIGURATION_NUMBER_OF_ARGS = 0;
    public static final @NonNull String VALIDATE_CONFIGURATION_DESC = "Validate current IVT configuration and display the problems found";

    public static final @NonNull String AUTOMATIC_ALIGN_ARG = "-AutoAlign";
    public static final int AUTOMATIC_ALIGN_NUMBER_OF_ARGS = -2; // -2 means all will be added into options and last one can be optional, if param is missing, then default value will be used
    public static final @NonNull String AUTOMATIC_ALIGN_DESC = "Automatically align the pointers starting from the specified address " +
                                                                "in order to fix the overlapping and address alignment problems";

    public static final @NonNull String USE_UNMODIFIED_BINARY_ARG = "-use_unmodified_binary";
    /**
     * -1 here, like the list-taking flags above, matches help text that speaks of the specified
     * pointers in the plural.
     */
    public static final int USE_UNMODIFIED_BINARY_NUMBER_OF_ARGS = -1;
    public static final @NonNull String USE_UNMODIFIED_BINARY_ARG_DESC = "The imported binary will remain unmodified and no validation will be performed"
        + " for the specified pointers";

    public static final @NonNull String IMPORT_ECU_CONFIGURATION_ARG = "-ImportEcuConf";
    /**
     * The ECU import, functional group and version-check flags have no count constants.
     * createCmdOptions registers them with the literals -1, 1 and 0 respectively, so their counts
     * can be changed only at those add calls.
     */
    public static final @NonNull String IMPORT_ECU_CONFIGURATION_ARG_DESC = "Path to the ECU Configuration files that should be imported into configuration.";

    public static final @NonNull String FUNCTIONAL_GROUP_ARG = "-FunctionalGroup";
    public static final @NonNull String FUNCTIONAL_GROUP_DESC = "Name of the functional group where the ECU Configuration should be imported";

    public static final @NonNull String DISABLE_ECU_VERSION_CHECK_ARG = "-DisableEcuVersionCheck";
    public static final @NonNull String DISABLE_ECU_VERSION_CHECK_DESC = "When the ECU Configuration file(s) are parsed, the version will not be checked.";

    // internal api commands
    public static final @NonNull String EXPORT_ARGS_ARG = "-ExportArgs";
    /**
     * Registered in createCmdOptions with a literal -1, like -ExportComponentIds below. Both help
     * texts say the values are exported as a list via scriptApi.
     */
    public static final @NonNull String EXPORT_ARGS_DESC = "Exports the arguments of -ExportArgs flag as a list via scriptApi";

    public static final @NonNull String EXPORT_COMPONENT_IDS_ARG = "-ExportComponentIds";
    /**
     * The help text ties this flag to -ExportArgs. Nothing in this class enforces that pairing:
     * both flags are simply registered as independent options.
     */
    public static final @NonNull String EXPORT_COMPONENT_IDS_DESC =
        "Exports the arguments of -ExportComponentIds flag as a list via scriptApi. This should be used in combination with -ExportArgs argument to"
            + " export certain files for the given component ids.";

    public static final @NonNull String EXPORT_CONFIG_ARG = "-ExportConfig";
    public static final int EXPORT_CONFIG_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_CONFIG_ARG_DESC = "Path to where the eFUSE binary configuration will be exported.";

    public static final @NonNull String EXPORT_ELF_ARG = "-ExportELF";
    public static final int EXPORT_ELF_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_ELF_ARG_DESC = "Path to where the eFUSE ELF configuration will be exported.";

    /**
     * @return list of all options presented in CmdArguments class
     */
    public static @NonNull List<@NonNull CmdOption> createCmdOptions() {
        // A new LinkedList is built on every call, so calling this again replaces cmdOptions with
        // a fresh list instead of appending duplicates. The list keeps insertion order, so the
        // order of the add calls below is the order the options are stored in and the order
        // createHelp prints them.
        List<@NonNull CmdOption> cmdOptionsLoc = new LinkedList<>();
        // Because it is added first, -HeadlessTool heads the help listing, followed by the
        // configuration-selection flags -Enable through -BatchFile.
        cmdOptionsLoc.add(new CmdOption(TOOL_ARG, TOOL_NUMBER_OF_ARGS, TOOL_DESC));
        cmdOptionsLoc.add(new CmdOption(ENABLE_ARG, ENABLE_NUMBER_OF_ARGS, ENABLE_DESC));
        cmdOptionsLoc.add(new CmdOption(SDK_VERSION_ARG, SDK_VERSION_NUMBER_OF_ARGS, SDK_VERSION_DESC));
        cmdOptionsLoc.add(new CmdOption(MCU_ARG, MCU_NUMBER_OF_ARGS, MCU_DESC));
        cmdOptionsLoc.add(new CmdOption(CORE_ARG, CORE_NUMBER_OF_ARGS, CORE_DESC));
        cmdOptionsLoc.add(new CmdOption(BOARD_ARG, BOARD_NUMBER_OF_ARGS, BOARD_DESC));
        cmdOptionsLoc.add(new CmdOption(KIT_ARG, KIT_NUMBER_OF_ARGS, KIT_DESC));
        cmdOptionsLoc.add(new CmdOption(PART_NUM_ARG, PART_NUM_NUMBER_OF_ARGS, PART_NUM_DESC));
        cmdOptionsLoc.add(new CmdOption(CONFIG_NAME_ARG, CONFIG_NUMBER_OF_ARGS, CONFIG_DESC));
        cmdOptionsLoc.add(new CmdOption(CREATE_EMPTY_CONFIG_ARG, CREATE_EMPTY_NUMBER_OF_ARGS, CREATE_EMPTY_CONFIG_DESC));
        cmdOptionsLoc.add(new CmdOption(LOAD_MEX_ARG, LOAD_MEX_NUMBER_OF_ARGS, LOAD_MEX_DESC));
        cmdOptionsLoc.add(new CmdOption(BATCH_FILE_ARG, BATCH_FILE_NUMBER_OF_ARGS, BATCH_FILE_DESC));

        // From here the export, import and source-naming flags are registered. Their position in
        // this sequence, not their declaration order, decides where they appear in the help.
        cmdOptionsLoc.add(new CmdOption(EXPORT_SRC_ARG, EXPORT_SRC_NUMBER_OF_ARGS, EXPORT_SRC_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_MEX_ARG, EXPORT_MEX_NUMBER_OF_ARGS, EXPORT_MEX_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_CSV_ARG, EXPORT_CSV_NUMBER_OF_ARGS, EXPORT_CSV_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_HTML_ARG, EXPORT_HTML_NUMBER_OF_ARGS, EXPORT_HTML_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_ALL_ARG, EXPORT_ALL_NUMBER_OF_ARGS, EXPORT_ALL_DESC));
        // Registered with EXPORT_SRC_NUMBER_OF_ARGS, not a count of its own. Any change to the
        // -ExportSrc count also changes this option.
        cmdOptionsLoc.add(new CmdOption(EXPORT_MCU_TEMPLATE_ARG, EXPORT_SRC_NUMBER_OF_ARGS, EXPORT_MCU_TEMPLATE_DESC));
        cmdOptionsLoc.add(new CmdOption(SRC_NAME_ARG, SRC_NAME_NUMBER_OF_ARGS, SRC_NAME_DESC));
        cmdOptionsLoc.add(new CmdOption(CREATE_FROM_PROJECT_ARG, CREATE_FROM_PROJECT_NUMBER_OF_ARGS, CREATE_FROM_PROJECT_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_PRJ_ARG, IMPORT_PRJ_NUMBER_OF_ARGS, IMPORT_PRJ_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_C_ARG, IMPORT_C_NUMBER_OF_ARGS, IMPORT_C_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_DTSI_ARG, IMPORT_DTSI_NUMBER_OF_ARGS, IMPORT_DTSI_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_LEGACY_C_ARG, IMPORT_LEGACY_C_NUMBER_OF_ARGS, IMPORT_LEGACY_C_DESC));
        cmdOptionsLoc.add(new CmdOption(KEEP_SRC_NAME_ARG, KEEP_SRC_NAME_NUMBER_OF_ARGS, KEEP_SRC_NAME_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_PE_ARG, IMPORT_PE_NUMBER_OF_ARGS, IMPORT_PE_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_REGS_ARG, EXPORT_REGS_NUMBER_OF_ARGS, EXPORT_REGS_DESC));
        cmdOptionsLoc.add(new CmdOption(VALIDATE_NPI_ARG, VALIDATE_NPI_NUMBER_OF_ARGS, VALIDATE_NPI_DESC));
        cmdOptionsLoc.add(new CmdOption(GENERATE_ALL_PINS_ARG, GENERATE_ALL_PINS_NUMBER_OF_ARGS, GENERATE_ALL_PINS_DESC));
        // -SDKpath and -PG_clone are declared at the top of the class but are added here, in the
        // middle of the list. They are therefore printed after the DCD flags rather than first.
        cmdOptionsLoc.add(new CmdOption(SDK_PATH_ARG, SDK_PATH_NUMBER_OF_ARGS, SDK_PATH_DESC));
        cmdOptionsLoc.add(new CmdOption(CLONE_PRJ_ARG, CLONE_PRJ_NUMBER_OF_ARGS, CLONE_PRJ_DESC));
        cmdOptionsLoc.add(new CmdOption(GENERATE_TEST_CONFIGS, GENERATE_TEST_CONFIGS_NUMBER_OF_ARGS, GENERATE_TEST_CONFIGS_DESC));

        cmdOptionsLoc.add(new CmdOption(LATEST_COMPONENTS, LATEST_COMPONENTS_NUMBER_OF_ARGS, LATEST_COMPONENTS_DESC));
        cmdOptionsLoc.add(new CmdOption(FILTER_COMPONENTS, FILTER_COMPONENTS_NUMBER_OF_ARGS, FILTER_COMPONENTS_DESC));
        cmdOptionsLoc.add(new CmdOption(FILTER_COMPONENTS_FROM_FILE, FILTER_COMPONENTS_FROM_FILE_NUMBER_OF_ARGS, FILTER_COMPONENTS_FROM_FILE_DESC));
        cmdOptionsLoc.add(new CmdOption(CUSTOM_ITEM_VALUES, CUSTOM_ITEM_VALUES_NUMBER_OF_ARGS, CUSTOM_ITEM_VALUES_DESC));
        cmdOptionsLoc.add(new CmdOption(SETTING_VALUES_FILE, SETTING_VALUES_FILE_NUMBER_OF_ARGS, SETTING_VALUES_FILE_DESC));
        // The long arguments are wrapped over two lines, but each wrapped add call still creates
        // just one CmdOption.
        cmdOptionsLoc.add(new CmdOption(MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION, MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_NUMBER_OF_ARGS,
                MIGRATE_COMPONENTS_TO_TOOLCHAIN_VERSION_DESC));
        cmdOptionsLoc.add(
                new CmdOption(MIGRATE_COMPONENTS_TO_LATEST_VERSION, MIGRATE_COMPONENTS_TO_LATEST_VERSION_NUMBER_OF_ARGS, MIGRATE_COMPONENTS_TO_LATEST_VERSION_DESC));
        cmdOptionsLoc.add(new CmdOption(PLU_REGENERATE_CONFIGURATIONS, PLU_REGENERATE_CONFIGURATIONS_NUMBER_OF_ARGS, PLU_REGENERATE_CONFIGURATIONS_DESC));

        cmdOptionsLoc.add(new CmdOption(GENERATE_ACCESSES_ARG, GENERATE_ACCESSES_NUMBER_OF_ARGS, GENERATE_ACCESSES_DESCRIPTION));
        cmdOptionsLoc.add(new CmdOption(GENERATE_TEE_CONFIGS_ARG, GENERATE_TEE_CONFIGS_NUMBER_OF_ARGS, GENERATE_CONFIGS_DESCRIPTION));
        cmdOptionsLoc.add(new CmdOption(SEED, SEED_NUMBER_OF_ARGS, SEED_DESCRIPTION));
        cmdOptionsLoc.add(new CmdOption(PROJECT_LINK_ARG, PROJECT_LINK_NUMBER_OF_ARGS, PROJECT_LINK_DESCRIPTION));
        cmdOptionsLoc.add(new CmdOption(CUSTOM_COPYRIGHT_ARG, CUSTOM_COPYRIGHT_NUMBER_OF_ARGS, CUSTOM_COPYRIGHT_DESCRIPTION));

        cmdOptionsLoc.add(new CmdOption(OUTPUT_PATH_OVERRIDES_ARG, OUTPUT_PATH_OVERRIDES_NUMBER_OF_ARGS, OUTPUT_PATH_OVERRIDES_DESCRIPTION));
        cmdOptionsLoc.add(new CmdOption(SHOW_PROBLEMS_ARG, SHOW_PROBLEMS_NUMBER_OF_ARGS, SHOW_PROBLEMS_DESCRIPTION));
        // The literal 0 is the count for -updateData, and the next line does the same for
        // -version. Neither has a NUMBER_OF_ARGS constant to change instead.
        cmdOptionsLoc.add(new CmdOption(DATA_UPDATE_ARG, 0, DATA_UPDATE_DESC));
        cmdOptionsLoc.add(new CmdOption(TOOL_VERSION_ARG, 0, TOOL_VERSION_DESC));

        cmdOptionsLoc.add(new CmdOption(EXPORT_BIN_ARG, EXPORT_BIN_NUMBER_OF_ARGS, EXPORT_BIN_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_C_ARG, EXPORT_C_NUMBER_OF_ARGS, EXPORT_C_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_BIN_ARG, IMPORT_BIN_NUMBER_OF_ARGS, IMPORT_BIN_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_BLOB_ARG, EXPORT_BLOB_NUMBER_OF_ARGS, EXPORT_BLOB_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_AB_ARG, EXPORT_AB_NUMBER_OF_ARGS, EXPORT_AB_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_DDRC_ARG, EXPORT_DDRC_NUMBER_OF_ARGS, EXPORT_DDRC_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_FSS_ARG, EXPORT_FSS_NUMBER_OF_ARGS, EXPORT_FSS_ARG_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_AB_ARG, IMPORT_AB_NUMBER_OF_ARGS, IMPORT_AB_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_DDRC_ARG, IMPORT_DDRC_NUMBER_OF_ARGS, IMPORT_DDRC_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_FSS_ARG, IMPORT_FSS_NUMBER_OF_ARGS, IMPORT_FSS_DESC));
        cmdOptionsLoc.add(new CmdOption(RAW_BINARY_ARG, RAW_BINARY_NUMBER_OF_ARGS, RAW_BINARY_DESC));
        cmdOptionsLoc.add(new CmdOption(START_POINTER_ADDR_ARG, START_POINTER_ADDR_NUMBER_OF_ARGS, START_POINTER_ADDR_DESC));
        cmdOptionsLoc.add(new CmdOption(ENTRY_POINTER_ADDR_ARG, ENTRY_POINTER_ADDR_NUMBER_OF_ARGS, ENTRY_POINTER_ADDR_DESC));
        cmdOptionsLoc.add(new CmdOption(BOOTROM_TIMEOUT_ARG, BOOTROM_TIMEOUT_NUMBER_OF_ARGS, BOOTROM_TIMEOUT_DESC));
        cmdOptionsLoc.add(new CmdOption(PRE_DEFINED_DATA_ARG, PRE_DEFINED_DATA_NUMBER_OF_ARGS, PRE_DEFINED_DATA_DESC));
        cmdOptionsLoc.add(new CmdOption(ROLLBACK_COUNTER_ARG, ROLLBACK_COUNTER_NUMBER_OF_ARGS, ROLLBACK_COUNTER_DESC));
        cmdOptionsLoc.add(new CmdOption(FRB_THRESHOLD_REG0_ARG, FRB_THRESHOLD_REG0_NUMBER_OF_ARGS, FRB_THRESHOLD_REG0_DESC));
        cmdOptionsLoc.add(new CmdOption(FRB_THRESHOLD_REG1_ARG, FRB_THRESHOLD_REG1_NUMBER_OF_ARGS, FRB_THRESHOLD_REG1_DESC));
        cmdOptionsLoc.add(new CmdOption(FRB_THRESHOLD_REG2_ARG, FRB_THRESHOLD_REG2_NUMBER_OF_ARGS, FRB_THRESHOLD_REG2_DESC));
        cmdOptionsLoc.add(new CmdOption(BAUDRATE_MULTIPLIER_CONTROL_ARG, BAUDRATE_MULTIPLIER_CONTROL_NUMBER_OF_ARGS, BAUDRATE_MULTIPLIER_CONTROL_ARG_DESC));
        cmdOptionsLoc.add(new CmdOption(XOSC_ARG, XOSC_NUMBER_OF_ARGS, XOSC_ARG_DESC));
        cmdOptionsLoc.add(new CmdOption(SWT_ARG, SWT_NUMBER_OF_ARGS, SWT_ARG_DESC));
        cmdOptionsLoc.add(new CmdOption(SWT_TIMEOUT_VAL_ARG, SWT_TIMEOUT_VAL_NUMBER_OF_ARGS, SWT_TIMEOUT_VAL_ARG_DESC));
        cmdOptionsLoc.add(new CmdOption(SERIAL_BOOT, SERIAL_BOOT_NUMBER_OF_ARGS, SERIAL_BOOT_DESCRIPTION));
        cmdOptionsLoc.add(new CmdOption(INCLUDE_TRANS_MARKER, INCLUDE_TRANS_MARKER_NUMBER_OF_ARGS, INCLUDE_TRANS_MARKER_DESCRIPTION));
        cmdOptionsLoc.add(new CmdOption(VALIDATE_CONFIGURATION_ARG, VALIDATE_CONFIGURATION_NUMBER_OF_ARGS, VALIDATE_CONFIGURATION_DESC));
        // -AutoAlign is registered with the -2 count described by the comment on its constant,
        // like -ShowProblems, -ExportRegisters and -GenerateAllPins.
        cmdOptionsLoc.add(new CmdOption(AUTOMATIC_ALIGN_ARG, AUTOMATIC_ALIGN_NUMBER_OF_ARGS, AUTOMATIC_ALIGN_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_BLOB_ARG, IMPORT_BLOB_NUMBER_OF_ARGS, IMPORT_BLOB_ARG_DESC));
        cmdOptionsLoc.add(new CmdOption(BLOB_OFFSET, BLOB_OFFSET_NUMBER_OF_ARGS, BLOB_OFFSET_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_POINTERS_ARG, EXPORT_POINTERS_NUMBER_OF_ARGS, EXPORT_POINTERS_ARG_DESC));
        cmdOptionsLoc.add(new CmdOption(CUSTOM_POINTERS_ADDRS_ARG, CUSTOM_POINTERS_ADDRS_NUMBER_OF_ARGS, CUSTOM_POINTERS_ADDRS_ARG_DESC));
        cmdOptionsLoc.add(new CmdOption(USE_UNMODIFIED_BINARY_ARG, USE_UNMODIFIED_BINARY_NUMBER_OF_ARGS, USE_UNMODIFIED_BINARY_ARG_DESC));
        // Literal counts are used here and on the next two lines: -1 for the ECU files, 1 for the
        // functional group name and 0 for the version-check switch. Keep these in step with the
        // help texts above if the flags change.
        cmdOptionsLoc.add(new CmdOption(IMPORT_ECU_CONFIGURATION_ARG, -1, IMPORT_ECU_CONFIGURATION_ARG_DESC));
        cmdOptionsLoc.add(new CmdOption(FUNCTIONAL_GROUP_ARG, 1, FUNCTIONAL_GROUP_DESC));
        cmdOptionsLoc.add(new CmdOption(DISABLE_ECU_VERSION_CHECK_ARG, 0, DISABLE_ECU_VERSION_CHECK_DESC));
        // -ExportArgs and -ExportComponentIds are both registered with a literal -1, matching help
        // texts that export their values as a list.
        cmdOptionsLoc.add(new CmdOption(EXPORT_ARGS_ARG, -1, EXPORT_ARGS_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_COMPONENT_IDS_ARG, -1, EXPORT_COMPONENT_IDS_DESC));
        // The two eFUSE export flags are added last, so they close the help listing.
        cmdOptionsLoc.add(new CmdOption(EXPORT_CONFIG_ARG, EXPORT_CONFIG_NUMBER_OF_ARGS, EXPORT_CONFIG_ARG_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_ELF_ARG, EXPORT_ELF_NUMBER_OF_ARGS, EXPORT_ELF_ARG_DESC));

        // The registry is assigned before it is returned, so the field and the caller's result are
        // the same list object. Adding to or removing from the returned list changes what later
        // createHelp calls print.
        cmdOptions = cmdOptionsLoc;
        return cmdOptions;
    }

    /**
     * @return help for command line.
     */
    public static @NonNull String createHelp() {
        // Reads the shared cmdOptions field and never calls createCmdOptions itself, so its output
        // reflects the most recent registration. If the field holds an empty list, the result is
        // only the "Usage: " header and its newline.
        StringBuilder stringBuilder = new StringBuilder();
        // Lines end with a literal "\n" rather than the platform line separator, so the output has
        // the same line endings on every operating system.
        stringBuilder.append("Usage: \n");
        // Walks the options in list order, which for a list built by createCmdOptions is the order
        // of its add calls. An option added twice would be printed twice.
        for (CmdOption cmdOption : cmdOptions) {
            // Each entry becomes one line of flag, colon and space, then the description. For
            // example, the -MCU option prints "-MCU: Processor name for the new configuration."
            // followed by a newline. Long descriptions are not wrapped, so one option is always
            // one output line unless its description contains a newline itself.
            stringBuilder.append(cmdOption.getKey());
            stringBuilder.append(": ");
            stringBuilder.append(cmdOption.getDescription());
            stringBuilder.append("\n");
        }
        // The whole text is returned as one string. The caller decides where to print it.
        return stringBuilder.toString();
    }
}
