/*
 * Runs DCDx from the command line. Each recognised option in the command section either imports a
 * legacy C file into the shared profile or exports generated sources from it to a folder. Import
 * and export both work on the profile held by the Controller singleton, so an import handled
 * before an export in the loop changes what that export writes. The overall result is the AND of
 * every handled option's result, so one failed step makes the run fail while later options still
 * run.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.model.config.IConfig;
import com.ralvelor.swtools.dcdx.model.config.IProfile;
import com.ralvelor.swtools.dcdx.model.config.Profile;
import com.ralvelor.swtools.dcdx.utils.LegacyCodeParser;
import com.ralvelor.swtools.dcdx.utils.ResultGroup;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class DCDxCmdApplication implements ICmdApplication {

    private static final Logger LOGGER = LogManager.getLogger(DCDxCmdApplication.class);

    @Override
    public boolean run(CmdSection cmdSection) {
        boolean result = true;
        // srcFileName is read once and passed to every export; the -KeepSrcName case below can
        // replace it, and the new name only reaches export options that the loop visits after the
        // import.
        String srcFileName = cmdSection.getOptionValue("-SrcName"); //$NON-NLS-1$

        Set<String> keys = cmdSection.getCmdMap().keySet();

        // Options are handled in the key-set iteration order of the command map, and keys not
        // named in the switch are ignored.
        for (String option : keys) {
            switch (option) {
                case "-ImportLegacyC": //$NON-NLS-1$
                    String path = cmdSection.getOptionValue("-ImportLegacyC");
                    if (!path.isEmpty()) {
                        if (cmdSection.hasOption("-KeepSrcName")) {
                            srcFileName = UtilsFile.getFileNameWithoutExtension(path);
                        }
                        // The &= keeps a false once set, so later options still run but the run
                        // reports failure.
                        result &= importLegacyCFile(path);
                    }
                    break;

                case "-ExportSrc": //$NON-NLS-1$
                    path = cmdSection.getOptionValue("-ExportSrc");
                    if (!path.isEmpty()) {
                        result &= exportSources(path, srcFileName, false);
                    }
                    break;

                case "-ExportMcuTemplate": //$NON-NLS-1$
                    path = cmdSection.getOptionValue("-ExportMcuTemplate");
                    if (!path.isEmpty()) {
                        result &= exportSources(path, srcFileName, true);
                    }
                    break;

                // -ExportAll passes template=false, so it writes the same way as -ExportSrc.
                case "-ExportAll": //$NON-NLS-1$
                    path = cmdSection.getOptionValue("-ExportAll");
                    if (!path.isEmpty()) {
                        result &= exportSources(path, srcFileName, false);
                    }
                    break;

            }
        }

        return result;
    }

    /**
     * Parses the file as C array output against the current profile and logs every problem found.
     * When a group was parsed, it replaces all of the config's groups and the Controller is told
     * of the setting change. Returns false when nothing was parsed or the group reports an error;
     * the config is still replaced in the error case.
     */
    private static boolean importLegacyCFile(String path) {
        IProfile profile = Controller.getInstance().getProfile();

        IConfig config = profile.getConfig();

        ResultGroup resultGroup = LegacyCodeParser.parse(path, OutputFormatType.C_ARRAY, profile);
        // Logging comes before the null check because logProblems accepts null and then logs
        // nothing.
        logProblems(resultGroup);
        if (resultGroup != null) {
            // clear() before addGroup makes the imported group the only one instead of adding it
            // to groups already in the profile.
            config.clear();
            config.addGroup(resultGroup);
            Controller.getInstance().handleSettingChange(Messages.get().ImportLegacySourcesPage_SelectLegacyDCDFile);
        }

        if (resultGroup == null || resultGroup.hasError()) {
            return false;
        }
        return true;
    }

    /**
     * Exports sources from command line.
     * @param path - destination
     * @param srcFileName - source file name
     * @param template - true if sources are exported as MCU template.
     */
    public static boolean exportSources(String path, String srcFileName, boolean template) {
        boolean result = false;
        IProfile profile = Controller.getInstance().getProfile();
        // Only a concrete Profile can take the DCD file name; any other profile type logs a
        // warning and the method returns false.
        if ((profile instanceof Profile)) {
            ((Profile) profile).setDcdFileName(srcFileName);
            // Code is regenerated after the file name is set, so generation runs with the name
            // just set before the result is read on the next line.
            profile.regenerateCode();
            AExportWizard.GenerationResult genResult = profile.getGeneratedCode();
            if (genResult.wasSuccessful) {
                Collection<@NonNull ISourceFile> sourceFiles = genResult.getGeneratedSourceFiles();
                if (sourceFiles != null) {
                    if (template) {
                        // For an MCU template the package id is removed from the generated code
                        // before filtering and writing.
                        sourceFiles = ExportUtils.removePackageIdFromGenCode(sourceFiles);
                    }
                    // Only files enabled for the "DCDx" provider are kept. The result then comes
                    // from the export itself, and it stays false when generation failed or gave no
                    // file collection.
                    sourceFiles = SourceFileProviderFactory.selectEnabledFiles(sourceFiles,
                            "DCDx"); //$NON-NLS-1$
                    result = ExportUtils.exportSources(sourceFiles, path);
                }
            } else {
                LOGGER.severe("Sources generation finished with error(s): " + genResult.failReason); //$NON-NLS-1$
            }
        } else {
            LOGGER.warning("Source generation not possible for empty profile: " + profile.getGeneratedCode().failReason); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * Maps problem levels to log levels: 0 is info, 1 is warning and 2 is severe. Any other level
     * trips the assertion when assertions are on and is otherwise skipped.
     */
    private static void logProblems(@Nullable ResultGroup group) {
        List<CollectionsUtils.Pair<Integer, String>> problems = group != null ? group.getProblems() : CollectionsUtils.emptyList();
        for (CollectionsUtils.Pair<Integer, String> problem : problems) {
            int errorLevel = problem.getFirst().intValue();
            switch (errorLevel) {
            case 0:
                LOGGER.info(problem.getSecond());
                break;
            case 1:
                LOGGER.warning(problem.getSecond());
                break;
            case 2:
                LOGGER.severe(problem.getSecond());
                break;
            default:
                assert false : "Invalid problem level " + errorLevel;
                break;
            }
        }
    }
}
