/*
 * Runs the clocks tool's command-line commands. run walks the keys of a command section in order
 * and hands each recognised key to a static helper. The helpers cover source export (per core when
 * the last generated code targets multiple cores), HTML report export, register CSV export, and
 * reflective invocation of a test-configuration generator from an internal development bundle.
 * Each helper returns a boolean and run ANDs them into one result, so a single failure makes run
 * return false while later commands still execute. The helpers read the profile from the
 * UiController singleton and output-path overrides from the shared configuration singleton.
 */
package com.ralvelor.swtools.clocks.application;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.utils.ClocksSourcesHelper;
import com.ralvelor.swtools.clocks.wizards.exportWizard.ExportClocksHtmlReport;
import com.ralvelor.swtools.clocks.wizards.exportWizard.ExportClocksSourcesWizard;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.files.IAbstractFileAccess;
import com.ralvelor.swtools.common.utils.lang.MethodAndInstance;
import com.ralvelor.swtools.common.utils.lang.ReflectionUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.OverriddenDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.RegisterCsvStorage;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Class implementing commands for command line application of Clocks Tool.
 * <p>
 * Implementation is treating with command line parameters, which were passed when application was
 * run.
 * </p>
 */
@SuppressWarnings({"restriction"})
public class CmdApplication implements ICmdApplication {

    /** logger for this class */
    @NonNull
    protected final static Logger LOGGER = LogManager.getLogger(CmdApplication.class);

    /**
     * Properties for internal development, containing for example instance, that allows to generate
     * list of test configurations.
     */
    @NonNull
    private static final String INTERNAL_BUNDLE_NAME = "com.ralvelor.swtools.clocks.internal_development"; //$NON-NLS-1$

	/** Generator class of test configurations */
    @NonNull
    private static final String TEST_DATA_GENERATOR_CLASS = "TestConfigGenerator"; //$NON-NLS-1$

	/** name of internal handlers package */
    @NonNull
    private static final String HANDLER_PACKAGE_NAME = "handlers"; //$NON-NLS-1$

    /** name of instance method for generating of test configs */
    @NonNull
    private static final String TEST_DATA_GENERATOR_METHOD = "generateTestConfigurations"; //$NON-NLS-1$

    // Returns true only if every executed command succeeded. Keys with an empty option value are
    // skipped without changing the result, and unrecognised keys are ignored. The order of keys
    // decides the order of exports.
    @Override
    public boolean run(@NonNull CmdSection cmdSection) {
        boolean success = true;
        // Enables command-list mode before iterating; when the list should be used, it is advanced
        // once per key before that key is handled.
        cmdSection.getCmdList().setCmdListSupported(true);
        List<@NonNull String> keys = cmdSection.getKeysFromMapOrList();
        for (String key : keys) {
            if (cmdSection.getCmdList().shouldBeUsed()) {
                cmdSection.getCmdList().prepareNextItem();
            }

            if (key.equals("-ExportAll")) { //$NON-NLS-1$
                String mcuProjectPath = cmdSection.getOptionValue("-ExportAll"); //$NON-NLS-1$
                if (!mcuProjectPath.isEmpty()) {
                    // Sources are exported as regular sources, not a template, and then the HTML
                    // report; the report still runs if sources fail because &= does not
                    // short-circuit.
                    success &= exportSources(mcuProjectPath, false);
                    success &= exportHTML(mcuProjectPath);
                }
            }

            if (key.equals("-ExportSrc")) { //$NON-NLS-1$
                String mcuProjectPath = cmdSection.getOptionValue("-ExportSrc"); //$NON-NLS-1$
                if (!mcuProjectPath.isEmpty()) {
                    success &= exportSources(mcuProjectPath, false);
                }
            }

            if (key.equals("-ExportMcuTemplate")) { //$NON-NLS-1$
                String mcuProjectPath = cmdSection.getOptionValue("-ExportMcuTemplate"); //$NON-NLS-1$
                if (!mcuProjectPath.isEmpty()) {
                    
                    // Passing true asks for a source template instead of regular sources, with the
                    // same per-core folder layout as -ExportSrc.
                    success &= exportSources(mcuProjectPath, true);
                }
            }

            if (key.equals("-ExportHTML")) { //$NON-NLS-1$
                String mcuProjectPath = cmdSection.getOptionValue("-ExportHTML"); //$NON-NLS-1$
                if (!mcuProjectPath.isEmpty()) {
                    success &= exportHTML(mcuProjectPath);
                }
            }

            if (key.equals("-ExportRegisters")) { //$NON-NLS-1$
                List<@NonNull String> optionValues = cmdSection.getOptionValues("-ExportRegisters"); //$NON-NLS-1$
                // Exactly one value is required; a null list or any other count only logs an error
                // and leaves success unchanged.
                if (optionValues != null && optionValues.size() == 1) {
                    // Same effect as success &= exportRegisters(...): the export still runs when
                    // an earlier command has already failed.
                    boolean allWithPath = success;
                    allWithPath &= exportRegisters(optionValues.get(0));
                    success = allWithPath;
                } else {
                    LOGGER.log(Level.SEVERE, "Clocks tool support exactly one argument for command: -ExportRegisters"); //$NON-NLS-1$
                }
            }
            
            if (key.equals("-GenerateTestConfigs")) { //$NON-NLS-1$
                String folder = cmdSection.getOptionValue("-GenerateTestConfigs"); //$NON-NLS-1$
                if (!folder.isEmpty()) {

                	// The generator lives in an optional internal bundle; when it is not
                	// installed, the command fails and continue moves on to the next key.
                	Bundle bundle = Platform.getBundle(INTERNAL_BUNDLE_NAME);
                	if (bundle == null) {
						LOGGER.log(Level.SEVERE, "Unable to get bundle: " + INTERNAL_BUNDLE_NAME); //$NON-NLS-1$
                		success = false;
                		continue;
                	}
                	// Builds the fully qualified name
                	// com.ralvelor.swtools.clocks.internal_development.handlers.TestConfigGenerator.
                	StringBuilder s = new StringBuilder();
                	s.append(INTERNAL_BUNDLE_NAME);
                	s.append(".");
                	s.append(HANDLER_PACKAGE_NAME);
                	s.append(".");
                	s.append(TEST_DATA_GENERATOR_CLASS);
                	
                	// Looks up generateTestConfigurations(String) on the class name built above; a
                	// null result marks failure without logging anything here.
                	MethodAndInstance nameAndInstance = ReflectionUtils.getMethodAndInstance(bundle, s.toString(), TEST_DATA_GENERATOR_METHOD, new Class<?>[] {String.class});
					if (nameAndInstance == null) {
						success = false;
						continue;
					}
                	
                	try {
						// The folder is the single String argument; reflection failures are logged
						// and mark the run failed instead of propagating out of run.
						nameAndInstance.getMethod().invoke(nameAndInstance.getInstance(), folder);
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
						LOGGER.log(Level.SEVERE, e, () ->  "Unable to invoke instance of " + nameAndInstance.getMethod().getName()); //$NON-NLS-1$
                		success = false;
					}

                }
            }
        }
        return success;
    }

    /**
     * Export registers to CSV file.
     * 
     * @param outputFolder path to directory where is CSV file saved
     */
    private static boolean exportRegisters(@NonNull String outputFolder) {

        // Builds a CSV of the active configuration's bit-field settings and writes it as <config
        // name>.csv; returns false without writing anything when there is no active configuration.
        List<@NonNull OutputPathOverrideRule> outputPathOverrides;
        IClocksProfile profile = UiController.getInstance().getProfile();
        IClocksConfig activeConfig = profile.getActiveConfig();

        List<@NonNull BitFieldInfo> allData = new ArrayList<>();

        if (activeConfig != null) {

            // Only entries whose key is a BitFieldSetting and whose value is a Long are exported;
            // other value types are dropped. For example, a Long value 5 becomes
            // BitFieldInfo(bitField, 5, true).
            activeConfig.getSettingsConfig().getSettingValues().entrySet().stream()
                    .filter(x -> x.getKey() instanceof BitFieldSetting)
                    .forEach(x -> {
                        BitFieldSetting bitFieldSetting = (BitFieldSetting)x.getKey();
                        BigInteger value = BigInteger.valueOf(-1);
                        if (x.getValue().getValue() instanceof Long) {
                            Long longValue = (Long)x.getValue().getValue();
                            value = BigInteger.valueOf(longValue);
                            BitFieldInfo result = new BitFieldInfo(bitFieldSetting.getBitField(), value, true);

                            allData.add(result);
                        }
                    });

            Collection<ISourceFile> files = new ArrayList<>();
            // The CSV text is produced in memory by RegisterCsvStorage.export and wrapped as a
            // single source file named after the configuration.
            files.add(SourceFileProviderFactory.createSourceFileFromString(activeConfig.getName() + ".csv", RegisterCsvStorage.export(allData), null)); //$NON-NLS-1$

            outputPathOverrides = SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getOutputPathOverrides();
            // The output-path override rules from the preferences can redirect the file away from
            // outputFolder; the result is whatever exportToFolder reports.
            return ExportUtils.exportToFolder(new OverriddenDestinationPathProvider(Paths.get(outputFolder), outputPathOverrides), files, false);
        }
        return false;
    }



	/**
     * Export all supported sources.
     * 
     */
    private static boolean exportSources(@NonNull String outputFolder, boolean generateSourceTemplate) {

        // Generates sources for the current profile. The multi-core check uses the last working
        // generated code, not the current settings.
        IClocksProfile profile = UiController.getInstance().getProfile();
        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

        List<@NonNull OutputPathOverrideRule> outputPathOverrides = sharedConfig.getPreferences().getOutputPathOverrides();
        IAbstractFileAccess fileSystem = FileAccessFactory.getFileSystemAccess();

        boolean status = true;

        // In multi-core mode each core gets a subfolder named by its core ID: outputFolder "out"
        // and core ID "cm4" give "out" + File.separator + "cm4". With no cores, status stays true.
        if (ClocksSourcesHelper.isGeneratingForMultiCore(profile.getLastWorkingGeneratedCode())) {
            for (ProcessorCore core : sharedConfig.getCommonConfig().getCores()) {
                String separator = File.separator;
                String outputFolderCore = outputFolder + separator + core.getID();
                // A null result from generateSourcesToFolder counts as failure; status is ANDed,
                // so the remaining cores are still generated after one fails.
                status &= ExportClocksSourcesWizard.generateSourcesToFolder(
                            new SourceDestinationPathProvider(Paths.get(outputFolderCore), outputPathOverrides),
                            fileSystem, core, generateSourceTemplate)
                                != null;
            }
        } else {
            // Single-core mode writes directly into outputFolder for the selected core and sets
            // status from that one result.
            ProcessorCore core = sharedConfig.getCommonConfig().getSelectedCore();
            status = ExportClocksSourcesWizard.generateSourcesToFolder(
                        new SourceDestinationPathProvider(Paths.get(outputFolder), outputPathOverrides),
                        fileSystem, core, generateSourceTemplate)
                            != null;
        }
        return status;
    }


    /**
     * Export HTML report.
     * 
     * @param outputFolder path to directory where the report is saved
     * @return true if the report was generated and exported
     */
    private static boolean exportHTML(@NonNull String outputFolder) {
        // The report is generated in memory first; only a successful generation is written,
        // otherwise false is returned and nothing is written to disk.
        AExportWizard.GenerationResult generateReport = ExportClocksHtmlReport.generateReport();
        if (generateReport.wasSuccessful) {
            Collection<ISourceFile> files = generateReport.getGeneratedSourceFiles();
            // A successful result is expected to carry its files; this is checked only when
            // assertions are enabled.
            assert files != null;

            List<@NonNull OutputPathOverrideRule> outputPathOverrides = SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences()
                    .getOutputPathOverrides();
            // The report files pass through the same output-path override rules as the register
            // CSV.
            return ExportUtils.exportToFolder(new OverriddenDestinationPathProvider(Paths.get(outputFolder), outputPathOverrides), files, false);
        } else {
            return false;
        }
    }
}
