package com.ralvelor.swtools.mux.application;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.lang.MethodAndInstance;
import com.ralvelor.swtools.common.utils.lang.ReflectionUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mux.export.ExportHelper;
import com.ralvelor.swtools.mux.wizards.importWizard.PinsSourcesImporter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.OverriddenDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Headless application
 *
 */
public class CmdApplication implements ICmdApplication {

    /** General logger */
    @NonNull
    public static final Logger LOGGER = LogManager.getLogger(CmdApplication.class);

    /** Base name of the CSV file to export */
    @NonNull
    public static final String CSV_FILE_NAME = "csv_output";

    /** File name: External user signal to be exported */
    @NonNull
    public static final String PINS_EXTERNAL_USER_SIGNALS = "external_user_signals";

    /** Name of the bundle to load dynamically */
    @NonNull
    private static final String INTERNAL_BUNDLE_NAME = "com.ralvelor.swtools.mux.internal_development";
    /** Package name of the handler */
    @NonNull
    private static final String HANDLER_PACKAGE_NAME = "handlers";
    /** Name of the validation class to load dynamically */
    @NonNull
    private static final String VALIDATE_DATA_HANDLER_CLASS = "ValidateDataHandler";
    /** Name of the method to validate the NPI data */
    @NonNull
    private static final String VALIDATE_DATA_METHOD = "validateData";

    /** Name of the import pe bundle to load dynamically */
    @NonNull
    private static final String IMX_BUNDLE_NAME = "com.ralvelor.swtools.extras.imx";
    /** Package name of the imx import handler */
    @NonNull
    private static final String IMX_PACKAGE_NAME = "importHelper";
    /** Name of the import pe class to load dynamically */
    @NonNull
    private static final String IMX_IMPORT_PE_CLASS = "ImportHelper";
    /** Name of the method to import pe */
    @NonNull
    private static final String IMX_IMPORT_PE_METHOD = "loadFile";

    /** Name of the generate pins config */
    @NonNull
    private static final String SAVE_PINS_CONFIG_HANDLER_CLASS = "SaveDownloadAllPinsConfiguration";
    /** Name of the method to the get all files for SaveDownloadAllPinsConfiguration class */
    @NonNull
    private static final String SAVE_PINS_CONFIG_METHOD = "getFiles";

    /**
     * Every option present is handled. Results are combined with &=, so one failure makes the
     * whole run return false while the remaining options still execute.
     */
    @Override
    public boolean run(@NonNull CmdSection cmdSection) {
        boolean result = true;
        Bundle bundle = null;

        // ensure that bundle development is available if required
        boolean internalCmd = cmdSection.hasOption("-ValidateNPI") || cmdSection.hasOption("-GenerateAllPins") //$NON-NLS-N$
                || cmdSection.hasOption("-GenerateTestConfigs"); //$NON-NLS-N$
        // Only the internal options need INTERNAL_BUNDLE_NAME. If it is missing, the run reports
        // failure and the public options still run. The internal branches below are skipped
        // because bundle stays null.
        if (internalCmd) {
            bundle = Platform.getBundle(INTERNAL_BUNDLE_NAME);
            if (null == bundle) {
                LOGGER.log(Level.SEVERE, "Unable to get bundle: " + INTERNAL_BUNDLE_NAME); //$NON-NLS-N$
                // stop any execution
                result = false;
            }
        }

        // Options are processed in the order of the key set of cmdSection.getCmdMap(), and each key is
        // handled by every matching branch below.
        Set<String> keys = cmdSection.getCmdMap().keySet();
        // Dispatch according to the options
        for (String key : keys) {

            // Import PE
            if (key.equals("-ImportPE")) { //$NON-NLS-N$
                String filePath = cmdSection.getOptionValue("-ImportPE");
                // An empty value skips the option and leaves the result unchanged.
                if (!filePath.isEmpty()) {
                    result &= importPE(filePath);
                }
            }

            // Import source files
            if (key.equals("-ImportDTSI")) { //$NON-NLS-N$

                List<@NonNull String> filesPathsList = cmdSection.getOptionValues("-ImportDTSI");
                // A null or empty list of paths is skipped and leaves the result unchanged.
                if (filesPathsList != null && filesPathsList.size() != 0) {
                    @NonNull
                    String[] filesPaths = filesPathsList.toArray(new String[0]);
                    // Both .dtsi and .dts files are accepted.
                    result &= importSrcFiles(filesPaths, new String[] { ".dtsi", ".dts" });

                }
            }

            // Export all
            if (key.equals("-ExportAll")) { //$NON-NLS-N$
                String path = cmdSection.getOptionValue("-ExportAll");
                if (!path.isEmpty()) {
                    result &= exportAll(path);
                }
            }

            // Export sources
            if (key.equals("-ExportSrc")) { //$NON-NLS-N$
                String path = cmdSection.getOptionValue("-ExportSrc");
                if (!path.isEmpty()) {
                    result &= exportSources(path, false);
                }
            }

            // Export mcu template srcs
            if (key.equals("-ExportMcuTemplate")) { //$NON-NLS-N$
                String path = cmdSection.getOptionValue("-ExportMcuTemplate");
                if (!path.isEmpty()) {
                    result &= exportSources(path, true);
                }
            }

            // Export CSV
            if (key.equals("-ExportCSV")) { //$NON-NLS-N$
                String path = cmdSection.getOptionValue("-ExportCSV");
                if (!path.isEmpty()) {
                    result &= exportCSV(path);
                }
            }

            // Export HTML
            if (key.equals("-ExportHTML")) { //$NON-NLS-N$
                String path = cmdSection.getOptionValue("-ExportHTML");
                if (!path.isEmpty()) {
                    result &= exportHTML(path);
                }
            }

            // Export registers
            if (key.equals("-ExportRegisters")) {
                String path = cmdSection.getOptionValue("-ExportRegisters");
                if (!path.isEmpty()) {
                    result &= exportRegisters(path);
                }
            }

            // Internal commands
            if (null != bundle) {

                if (key.equals("-ValidateNPI") && cmdSection.hasOption("-ValidateNPI")) { //$NON-NLS-N$

                    String validateResult = null;

                    // added handlers package name to bundle name
                    StringBuilder stringBuilder = new StringBuilder();
                    // The class is looked up by its fully qualified name, with the bundle name,
                    // handler package and class joined by dots, giving INTERNAL_BUNDLE_NAME +
                    // ".handlers.ValidateDataHandler".
                    stringBuilder.append(INTERNAL_BUNDLE_NAME).append(".").append(HANDLER_PACKAGE_NAME) //$NON-NLS-N$
                            .append(".").append(VALIDATE_DATA_HANDLER_CLASS); //$NON-NLS-N$

                    MethodAndInstance methodAndInstance = ReflectionUtils.getMethodAndInstance(bundle,
                            stringBuilder.toString(), VALIDATE_DATA_METHOD, null);
                    // A class or method that cannot be resolved fails the run.
                    if (null == methodAndInstance) {
                        result = false;
                    } else {
                        try {
                            validateResult = (String) methodAndInstance.getMethod()
                                    .invoke(methodAndInstance.getInstance());
                        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                            LOGGER.log(Level.SEVERE, //
                                    "Unable to invoke instance of " + methodAndInstance.getMethod().getName(), //$NON-NLS-N$
                                    e.getMessage());
                            result = false;
                        }

                        // validateResult stays null when the invocation threw, so that path also
                        // logs this second error.
                        if (null != validateResult) {
                            LOGGER.info("Validate NPI data result: " + validateResult); //$NON-NLS-N$
                        } else {
                            LOGGER.severe("Unable to validate data"); //$NON-NLS-N$
                            result = false;
                        }
                    }
                }

                // Both options share one handler, and the output folder is read from whichever key
                // is being processed. An empty folder path skips the command without marking
                // failure.
                if (key.equals("-GenerateAllPins") || key.equals("-GenerateTestConfigs")) { //$NON-NLS-N$

                    // get output folder path
                    String folderPath = cmdSection.getOptionValue(key);
                    if (!UtilsText.isEmpty(folderPath)) {

                        // get sources to export
                        Map<String, String> generatedSources = null;

                        // added handlers package name to bundle name
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(INTERNAL_BUNDLE_NAME).append(".").append(HANDLER_PACKAGE_NAME) //$NON-NLS-N$
                                .append(".").append(SAVE_PINS_CONFIG_HANDLER_CLASS); //$NON-NLS-N$

                        MethodAndInstance methodAndInstance = ReflectionUtils.getMethodAndInstance(bundle,
                                stringBuilder.toString(), SAVE_PINS_CONFIG_METHOD, null);
                        if (null == methodAndInstance) {
                            result = false;
                        } else {
                            try {
                                // The cast to Map throws ClassCastException if the method returns
                                // another type, and that is caught together with the reflection
                                // errors.
                                generatedSources = //
                                        (Map<String, String>) methodAndInstance.getMethod()
                                                .invoke(methodAndInstance.getInstance());

                                // save sources to folder
                                ExportHelper.saveSourcesToFolder(folderPath, generatedSources);

                            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException //
                                    | ClassCastException e) {
                                // Exceptions of the caught types thrown by saveSourcesToFolder
                                // also end here and are reported under the method name.
                                LOGGER.log(Level.SEVERE, //
                                        "Unable to invoke instance of " + methodAndInstance.getMethod().getName(), //$NON-NLS-N$
                                        e.getMessage());
                                result = false;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Export sources, registers, Html and CSV
     *
     * @param path the path to the folder where to export
     * @return export success or not
     */
    private static boolean exportAll(@NonNull String path) {
        // The &= operator always evaluates its right side, so all four exports run even after an
        // earlier one fails.
        boolean result = true;

        // sources
        result &= exportSources(path, false);

        // CSV
        result &= exportCSV(path);

        // HTML
        result &= exportHTML(path);

        // registers
        result &= exportRegisters(path);

        // Finished export
        LOGGER.fine(String.format("run export%n")); //$NON-NLS-N$
        return result;
    }

    /**
     * Export CSV
     *
     * @param path the path to the folder where to export
     * @return export success or not
     */
    public static boolean exportCSV(@NonNull String path) {
        // generate CSV table
        Collection<@NonNull ISourceFile> files = new HashSet<>();
        // The generated CSV file is collected into files. If generation fails, nothing is written
        // and false is returned.
        if (ExportHelper.generateTableToSourceFile(null, files)) {
            // Output path overrides from the shared preferences can redirect files away from path.
            return ExportUtils.exportToFolder(new OverriddenDestinationPathProvider(Paths.get(path),
                    SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences()
                            .getOutputPathOverrides()),
                    files, false);
        }
        return false;
    }

    /**
     * Export Html
     *
     * @param path the path to the folder where to export
     * @return export success or not
     */
    private static boolean exportHTML(@NonNull String path) {
        // The report is built in memory and written as a single file named by getHtmlFileName.
        List<ISourceFile> sources = Arrays.asList(SourceFileProviderFactory.createSourceFileFromString(//
                ExportHelper.getHtmlFileName(), ExportHelper.generateHtmlReport(), null));
        return ExportUtils.exportToFolder(new OverriddenDestinationPathProvider(Paths.get(path),
                SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences()
                        .getOutputPathOverrides()),
                sources, false);
    }

    /**
     * Export sources
     *
     * @param path the path to the folder where to export
     * @param template whether to export the MCU template sources
     * @return export success or not
     */
    private static boolean exportSources(@NonNull String path, boolean template) {
        // Success means only that generateSourcesToFolder returned a non-null value.
        if (null != ExportHelper.generateSourcesToFolder(path, template)) {
            return true;
        }
        return false;
    }

    /**
     * Export registers
     *
     * @param path the path to the folder where to export
     * @return export success or not
     */
    private static boolean exportRegisters(@NonNull String path) {
        return ExportHelper.generateAndExportRegisters(path);
    }

    /**
     * Import PE
     *
     * @param filePath path of the file to import
     * @return import success or not
     */
    private static boolean importPE(@NonNull String filePath) {
        boolean result = false;

        // The i.MX extras bundle is optional. Without it the import fails and logs an error.
        Bundle bundle = Platform.getBundle(IMX_BUNDLE_NAME);
        if (null == bundle) {
            LOGGER.log(Level.SEVERE, "Import .PE file is not available in this version"); //$NON-NLS-N$
            result = false;
        } else {
            Boolean invokeResult = null;

            // added handlers package name to bundle name
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(IMX_BUNDLE_NAME).append(".").append(IMX_PACKAGE_NAME) //$NON-NLS-N$
                    .append(".").append(IMX_IMPORT_PE_CLASS); //$NON-NLS-N$

            // These parameter types must match loadFile(String, boolean). Boolean.FALSE is unboxed
            // by reflection for the boolean parameter.
            Class<?>[] args = { String.class, boolean.class };
            MethodAndInstance methodAndInstance = ReflectionUtils.getMethodAndInstance(bundle,
                    stringBuilder.toString(), IMX_IMPORT_PE_METHOD, args);
            if (null == methodAndInstance) {
                result = false;
            } else {
                try {
                    invokeResult = (Boolean) methodAndInstance.getMethod()
                            .invoke(methodAndInstance.getInstance(), //
                                    filePath, Boolean.FALSE);
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    LOGGER.log(Level.SEVERE, "Unable to invoke instance of " + methodAndInstance.getMethod().getName(), //$NON-NLS-N$
                            e.getMessage());
                    result = false;
                }

                // invokeResult stays null after an invocation exception, so that failure is logged
                // twice. A returned false is passed through as failure.
                if (null != invokeResult) {
                    LOGGER.info("Import .PE file: " + invokeResult); //$NON-NLS-N$
                    result = invokeResult;
                } else {
                    LOGGER.severe("Unable to import .PE file"); //$NON-NLS-N$
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Import DTSI files into the project sources
     *
     * @param filesPaths paths of the files to import
     * @param extensions accepted file extensions
     * @return import success or not
     */
    private static boolean importSrcFiles(@NonNull String @Nullable [] filesPaths,
            @NonNull String @NonNull [] extensions) {
        boolean result = true;
        // A null array counts as success.
        if (filesPaths != null) {
            // If the check fails for the given files, none of them is loaded.
            if (ImportHelper.checkFiles(filesPaths, extensions)) {

                PinsSourcesImporter pinsImport = new PinsSourcesImporter();
                for (String fileName : filesPaths) {
                    // A file that fails to load marks failure, but the remaining files are still
                    // loaded.
                    if (!pinsImport.loadFile(fileName)) {
                        LOGGER.warning("Unable to load file " + fileName); //$NON-NLS-N$
                        result = false;
                    }
                }
            } else {
                LOGGER.warning("Cannot import DTS file. It is not a DTS file or it does not exist"); //$NON-NLS-N$
                result = false;
            }
        }
        return result;
    }
}
