/*
 * Holds the table of supported command-line options: for each one a key, the number of values it
 * takes and a help text. createCmdOptions turns these constants into CmdOption objects and stores
 * the new list in the shared static cmdOptions, which createHelp then reads. createHelp therefore
 * lists options only after createCmdOptions has run; before that cmdOptions is an empty list and
 * the help holds just its header. CmdLine.parseCmdLine matches arguments against an option list it
 * is given and prints createHelp's text when parsing fails.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.LinkedList;
import java.util.List;

public class CmdArguments {
    /**
     * Public, static and mutable. createCmdOptions replaces it with a new list rather than adding
     * to it, and createHelp iterates whatever it holds at that moment.
     */
    public static @NonNull List<@NonNull CmdOption> cmdOptions = CollectionsUtils.emptyUnmodifiableList();

    /**
     * Path to the root of SDK package
     */

    public static final @NonNull String SDK_PATH_ARG = "-SDKpath";
    public static final @NonNull String SDK_PATH_DESC = "Absolute path to the root of SDK package.";
    /**
     * One value is required. CmdHelper.getAndRemove rejects the option when the value is missing
     * or when the next argument starts with "-".
     */
    public static final int SDK_PATH_NUMBER_OF_ARGS = 1;

    /**
     * Clone example project
     */

    public static final @NonNull String CLONE_PRJ_ARG = "-PG_clone";
    public static final @NonNull String CLONE_PRJ_DESC = "Clone selected SDK example project";
    /**
     * Five values must follow the key. With ["-PG_clone","a","b","c","d"] the size is 5 and the
     * key is at index 0, so 0 + 5 >= 5 holds and getAndRemove logs an error and returns null.
     */
    public static final int CLONE_PRJ_NUMBER_OF_ARGS = 5;

    /**
     * SDK version
     */
    public static final @NonNull String SDK_VERSION_ARG = "-SDKversion";
    public static final int SDK_VERSION_NUMBER_OF_ARGS = 1;
    public static final @NonNull String SDK_VERSION_DESC = "Version of SDK to be used with mcu.";

    /**
     * MCU and board of the new configuration
     */
    public static final @NonNull String MCU_ARG = "-MCU";
    public static final int MCU_NUMBER_OF_ARGS = 1;
    public static final @NonNull String MCU_DESC = "Processor name for the new configuration.";

    public static final @NonNull String BOARD_ARG = "-Board";
    public static final int BOARD_NUMBER_OF_ARGS = 1;
    public static final @NonNull String BOARD_DESC = "Board name for the new configuration.";

    /**
     * Kit of the new configuration
     */
    public static final @NonNull String KIT_ARG = "-Kit";
    public static final int KIT_NUMBER_OF_ARGS = 1;
    public static final @NonNull String KIT_DESC = "Kit name for new configuration.";

    /**
     * Tools to run
     */
    public static final @NonNull String TOOL_ARG = "-HeadlessTool";
    /**
     * Same value as CmdOption.UNLIMITED_ARGS, so the tool names are read until the next argument
     * starting with "-". At least one name is needed, otherwise getAllAndRemove returns null and
     * parsing of the option fails. CmdLine also uses this key to start a new section.
     */
    public static final int TOOL_NUMBER_OF_ARGS = -1;
    public static final @NonNull String TOOL_DESC = "Tools to run.";

    /**
     * Part number (MCU package)
     */
    public static final @NonNull String PART_NUM_ARG = "-PartNum";
    public static final int PART_NUM_NUMBER_OF_ARGS = 1;
    public static final @NonNull String PART_NUM_DESC = "Mcu package version.";

    /**
     * Name of the new configuration given to created .mex or exported files.
     */
    public static final @NonNull String CONFIG_NAME_ARG = "-ConfigName";
    public static final int CONFIG_NUMBER_OF_ARGS = 1;
    public static final @NonNull String CONFIG_DESC = "Name of newly created configuration - used in exporting.";


    /**
     * .mex file to load on start
     */
    public static final @NonNull String LOAD_MEX_ARG = "-Load";
    public static final int LOAD_MEX_NUMBER_OF_ARGS = 1;
    public static final @NonNull String LOAD_MEX_DESC = "Path to a .mex file that should be loaded at startup.";

    /**
     * Export MEX file output
     */
    public static final @NonNull String EXPORT_MEX_ARG = "-ExportMEX";
    public static final int EXPORT_MEX_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_MEX_DESC = "Path to a folder where .MEX configuration file should be saved.";

    /**
     * Updates data from server
     */
    public static final @NonNull String DATA_UPDATE_ARG = "-updateData";
    /**
     * There is no count constant for this option; createCmdOptions passes 0, so it is a flag with
     * no values.
     */
    public static final @NonNull String DATA_UPDATE_DESC = "Updates from server all data that are newer on the server.";

    /**
     * Shows version
     */
    public static final @NonNull String TOOL_VERSION_ARG = "-version";
    /**
     * This is also a flag; createCmdOptions registers it with a literal count of 0.
     */
    public static final @NonNull String TOOL_VERSION_DESC = "Shows version of the tool.";


    /**
     * Exports source files
     */
    public static final @NonNull String EXPORT_SRC_ARG = "-ExportSrc";

    public static final @NonNull String EXPORT_MCU_TEMPLATE_ARG = "-ExportMcuTemplate";
    /**
     * createCmdOptions also uses this count for -ExportMcuTemplate, so changing it changes both
     * options.
     */
    public static final int EXPORT_SRC_NUMBER_OF_ARGS = 1;

    public static final @NonNull String EXPORT_SRC_DESC = "Path to a folder where source files should be exported.";

    public static final @NonNull String EXPORT_MCU_TEMPLATE_DESC = "Path to a folder where processor template files should be exported.";

    /**
     * Exports .csv file
     */
    public static final @NonNull String EXPORT_CSV_ARG = "-ExportCSV";
    public static final int EXPORT_CSV_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_CSV_DESC = "Path to a folder where .CSV configuration file should be saved.";

    /**
     * Exports .html report
     */
    public static final @NonNull String EXPORT_HTML_ARG = "-ExportHTML";
    public static final int EXPORT_HTML_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_HTML_DESC = "Path to a folder where .HTML report file should be saved.";

    /**
     * Exports all possible output formats
     */
    public static final @NonNull String EXPORT_ALL_ARG = "-ExportAll";
    public static final int EXPORT_ALL_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_ALL_DESC = "Path to a folder where all outputs should be saved.";

    /**
     * Imports IAR, Keil or ARM-GCC project
     */
    public static final @NonNull String IMPORT_PRJ_ARG = "-ImportProject";
    public static final int IMPORT_PRJ_NUMBER_OF_ARGS = 1;
    public static final @NonNull String IMPORT_PRJ_DESC = "Creates new configration by importing IAR EW/Keil uVision/ARM-GCC project. Parameter is absolute path to root of the toolchain project.";

    /**
     * Imports a set of .c files
     */
    public static final @NonNull String IMPORT_C_ARG = "-ImportC";
    /**
     * Reads values up to the next "-" argument. For example, "-ImportC a.c b.c -MCU x" yields
     * [a.c, b.c] and leaves "-MCU x" in place. A path that begins with "-" would end the list
     * early.
     */
    public static final int IMPORT_C_NUMBER_OF_ARGS = CmdOption.UNLIMITED_ARGS;
    public static final @NonNull String IMPORT_C_DESC = "Path to .c files that should be imported into configuration.";

    /**
     * Imports a set of .dtsi files
     */
    public static final @NonNull String IMPORT_DTSI_ARG = "-ImportDTSI";
    public static final int IMPORT_DTSI_NUMBER_OF_ARGS = CmdOption.UNLIMITED_ARGS;
    public static final @NonNull String IMPORT_DTSI_DESC = "Path to .dtsi files that should be imported into configuration.";
    
    /**
     * Generate test configurations
     */
    public static final @NonNull String GENERATE_TEST_CONFIGS = "-GenerateTestConfigs";
	public static final @NonNull String GENERATE_TEST_CONFIGS_DESC = "Generate set of test configurations for selected processor and export them to given absolute path.";
	public static final int GENERATE_TEST_CONFIGS_NUMBER_OF_ARGS = 1;
	
    /**
     * Imports .pe file
     */
    public static final @NonNull String IMPORT_PE_ARG = "-ImportPE";
    public static final int IMPORT_PE_NUMBER_OF_ARGS = 1;
    public static final @NonNull String IMPORT_PE_DESC = "Path to a .pe file that should be imported into configuration.";

    /**
     * Exports registers file
     */
    public static final @NonNull String EXPORT_REGS_ARG = "-ExportRegisters";
    public static final int EXPORT_REGS_NUMBER_OF_ARGS = 1;
    public static final @NonNull String EXPORT_REGS_DESC = "Path to a folder where registers file should be saved.";


    /**
     * Validate NPI
     */
    public static final @NonNull String VALIDATE_NPI_ARG = "-ValidateNPI";
    /**
     * A count of 0 makes CmdSection.parseOption store the key with a null value. hasOption then
     * returns true, while getOptionValues returns null.
     */
    public static final int VALIDATE_NPI_NUMBER_OF_ARGS = 0;
    public static final @NonNull String VALIDATE_NPI_DESC = "Validate NPI data.";

    /**
     * Generate all pins
     */
    public static final @NonNull String GENERATE_ALL_PINS_ARG = "-GenerateAllPins";
    public static final int GENERATE_ALL_PINS_NUMBER_OF_ARGS = 1;
    public static final @NonNull String GENERATE_ALL_PINS_DESC = "Generate all pins configurations and save it to a given folder.";

    /**
     * Creates the list of supported command line options and stores it in {@link #cmdOptions}.
     *
     * @return created list
     */
    public static @NonNull List<@NonNull CmdOption> createCmdOptions() {
        // The order of the additions sets the order of the help lines. parseCmdLine stops at the
        // first key that matches, ignoring case, so two keys differing only in case would hide the
        // later one.
        List<@NonNull CmdOption> cmdOptionsLoc = new LinkedList<@NonNull CmdOption>();
        cmdOptionsLoc.add(new CmdOption(TOOL_ARG, TOOL_NUMBER_OF_ARGS, TOOL_DESC));
        cmdOptionsLoc.add(new CmdOption(SDK_VERSION_ARG, SDK_VERSION_NUMBER_OF_ARGS, SDK_VERSION_DESC));
        cmdOptionsLoc.add(new CmdOption(MCU_ARG, MCU_NUMBER_OF_ARGS, MCU_DESC));
        cmdOptionsLoc.add(new CmdOption(BOARD_ARG, BOARD_NUMBER_OF_ARGS, BOARD_DESC));
        cmdOptionsLoc.add(new CmdOption(KIT_ARG, KIT_NUMBER_OF_ARGS, KIT_DESC));
        cmdOptionsLoc.add(new CmdOption(PART_NUM_ARG, PART_NUM_NUMBER_OF_ARGS, PART_NUM_DESC));
        cmdOptionsLoc.add(new CmdOption(CONFIG_NAME_ARG, CONFIG_NUMBER_OF_ARGS, CONFIG_DESC));
        cmdOptionsLoc.add(new CmdOption(LOAD_MEX_ARG, LOAD_MEX_NUMBER_OF_ARGS, LOAD_MEX_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_SRC_ARG, EXPORT_SRC_NUMBER_OF_ARGS, EXPORT_SRC_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_MEX_ARG, EXPORT_MEX_NUMBER_OF_ARGS, EXPORT_MEX_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_CSV_ARG, EXPORT_CSV_NUMBER_OF_ARGS, EXPORT_CSV_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_HTML_ARG, EXPORT_HTML_NUMBER_OF_ARGS, EXPORT_HTML_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_ALL_ARG, EXPORT_ALL_NUMBER_OF_ARGS, EXPORT_ALL_DESC));
        // This deliberately pairs EXPORT_SRC_NUMBER_OF_ARGS with a different key, so both export
        // options take exactly one folder path.
        cmdOptionsLoc.add(new CmdOption(EXPORT_MCU_TEMPLATE_ARG, EXPORT_SRC_NUMBER_OF_ARGS, EXPORT_MCU_TEMPLATE_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_PRJ_ARG, IMPORT_PRJ_NUMBER_OF_ARGS, IMPORT_PRJ_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_C_ARG, IMPORT_C_NUMBER_OF_ARGS, IMPORT_C_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_DTSI_ARG, IMPORT_DTSI_NUMBER_OF_ARGS, IMPORT_DTSI_DESC));
        cmdOptionsLoc.add(new CmdOption(IMPORT_PE_ARG, IMPORT_PE_NUMBER_OF_ARGS, IMPORT_PE_DESC));
        cmdOptionsLoc.add(new CmdOption(EXPORT_REGS_ARG, EXPORT_REGS_NUMBER_OF_ARGS, EXPORT_REGS_DESC));
        cmdOptionsLoc.add(new CmdOption(VALIDATE_NPI_ARG, VALIDATE_NPI_NUMBER_OF_ARGS, VALIDATE_NPI_DESC));
        cmdOptionsLoc.add(new CmdOption(GENERATE_ALL_PINS_ARG, GENERATE_ALL_PINS_NUMBER_OF_ARGS, GENERATE_ALL_PINS_DESC));
        cmdOptionsLoc.add(new CmdOption(SDK_PATH_ARG, SDK_PATH_NUMBER_OF_ARGS, SDK_PATH_DESC));
        cmdOptionsLoc.add(new CmdOption(CLONE_PRJ_ARG, CLONE_PRJ_NUMBER_OF_ARGS, CLONE_PRJ_DESC));
        cmdOptionsLoc.add(new CmdOption(GENERATE_TEST_CONFIGS, GENERATE_TEST_CONFIGS_NUMBER_OF_ARGS, GENERATE_TEST_CONFIGS_DESC));
        // The counts for these last two flags are written inline instead of being taken from
        // constants.
        cmdOptionsLoc.add(new CmdOption(DATA_UPDATE_ARG, 0, DATA_UPDATE_DESC));
        cmdOptionsLoc.add(new CmdOption(TOOL_VERSION_ARG, 0, TOOL_VERSION_DESC));
	    // The shared field is assigned only after all 26 options have been added, so createHelp
	    // sees either the old list or the complete new one. The same reference is returned, so a
	    // caller that changes the returned list also changes cmdOptions.
	    cmdOptions = cmdOptionsLoc;
        return cmdOptions;
    }
    
    /**
     * Builds a "Usage:" header followed by one "key: description" line per option. For example,
     * the MCU entry gives "-MCU: Processor name for the new configuration.". A null description
     * would print as "null" because of how StringBuilder.append handles a null String.
     */
    public static @NonNull String createHelp() {
    	StringBuilder stringBuilder = new StringBuilder();
    	stringBuilder.append("Usage: \n");
    	// Reads the static list and not a parameter, so the result depends on whether
    	// createCmdOptions has been called earlier.
    	for (CmdOption cmdOption : cmdOptions) {
    		stringBuilder.append(cmdOption.getKey());
    		stringBuilder.append(": ");
    		stringBuilder.append(cmdOption.getDescription());
    		stringBuilder.append("\n");
    	}
    	return stringBuilder.toString();
    }

}
