/*
 * Gathers and writes out what the pins tool produces for the project and component selected in the
 * foldable MUX view: an HTML report, CSV exports of the pins table and external user signals,
 * register files and generated source code. Several methods read the current selection from the
 * FoldableMUXViewCreator singleton, so their results depend on that shared view state at the
 * moment of the call. Source generation goes through getGeneratedSources once per core; on i.MX
 * products it adds headers from the processor's data include folder via exportAllFiles, and
 * generateSourcesToFolder writes each core's files to disk. Register export runs
 * generateRegisters, which turns the component's generated register files into source-file objects
 * before they are written with the shared output path overrides.
 */
package com.ralvelor.swtools.mux.export;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPinsCodeProvider;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.report.ReportGenerator;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.mux.view.pins.PinsTableExporter;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.OverriddenDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ICustomCopyrightHeaderRead;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Helper class for the Export Pins dialog. Handles operations with pins.
 */
public class ExportHelper {

    @NonNull
    private final static Logger LOGGER = LogManager.getLogger(ExportHelper.class);

    @NonNull
    public static final String IMX_CPU_FAMILY_STRING = "i.MX";

    /**
     * Builds the report for the project selected in the view, cast to ProjectPEclient, passing an
     * empty comments array rather than null.
     */
    public static @NonNull String generateHtmlReport() {
        ProjectPEclient projectPEclient = (ProjectPEclient) FoldableMUXViewCreator.getInstance().getSelectedProject();
        @NonNull
        String @Nullable [] comments = new String[0];
        return ReportGenerator.generateReport(projectPEclient, false, comments);
    }

    @NonNull
    private static final String HTML_REPORT_FILE_NAME = "html_report_";

    /**
     * Always yields "html_report_Pins.html", the prefix constant joined with "Pins" and the
     * extension.
     */
    public static @NonNull String getHtmlFileName() {
        return HTML_REPORT_FILE_NAME + "Pins" + ".html";
    }

    /**
     * Adds a single in-memory CSV source file to generatedFiles and returns true, or leaves the
     * collection untouched and returns false when the exporter yields no content.
     */
    public static boolean generateTableToSourceFile(@Nullable String name,
            @NonNull Collection<@NonNull ISourceFile> generatedFiles) {
        String content = PinsTableExporter.exportToCSV();
        if (content != null) {
            // When UtilsText.isEmpty treats the given name as empty, the default "csv_output.csv"
            // is used; otherwise the caller's name is kept as it is, without any extension added.
            String fileName = UtilsText.isEmpty(name) ? "csv_output.csv" : name; //$NON-NLS-1$
            assert fileName != null;
            generatedFiles.add(SourceFileProviderFactory.createSourceFileFromString(fileName, content, null));
            return true;
        }
        return false;
    }

    /**
     * Follows the same pattern as generateTableToSourceFile, but for the external user signals
     * export, with "external_user_signals.csv" as the default name.
     */
    public static boolean generateExternalUserSignalsToSourceFile(@Nullable String name,
            @NonNull Collection<@NonNull ISourceFile> generatedFiles) {
        String content = PinsTableExporter.exportExternalUserSignalsToCSV();
        if (content != null) {
            String fileName = UtilsText.isEmpty(name) ? "external_user_signals.csv" : name; //$NON-NLS-1$
            assert fileName != null;
            generatedFiles.add(SourceFileProviderFactory.createSourceFileFromString(fileName, content, null));
            return true;
        }
        return false;
    }

    /**
     * Generates registers for currently selected component.
     * 
     * @return registers generated for the currently selected component. If no component is selected or an error occurs,
     *         returns empty collection.
     */
    public static @NonNull Collection<@NonNull ISourceFile> generateRegisters() {
        IComponent comp = FoldableMUXViewCreator.getInstance().getSelectedComponent();
        if (comp != null) {
            // Keys of the map are file names and values are paths to files already generated on
            // disk, so each file has to be read back before it can be wrapped.
            Map<@NonNull String, @NonNull String> map = exportRegisters(comp);
            if (map != null) {
                ICustomCopyrightHeaderRead customCR = SharedConfigurationFactory.getSharedConfigurationSingleton()
                        .getPreferences().getCustomCopyright();
                Stream<@Nullable ISourceFile> fileStream = map.entrySet().stream()
                        .map(ent -> {
                            // A file that cannot be read yields null, and the whole entry is then
                            // dropped by filterNull below instead of failing the export.
                            String content = UtilsFile.readFileToString(ent.getValue(), null);
                            return content != null
                                    ? (SourceFileProviderFactory.createSourceFileFromString(ent.getKey(),
                                            content, customCR))
                                    : null;
                        });
                // The result is collected into a set, so it ends up empty when the component
                // produced no readable register files, and callers check for that.
                return StreamsUtils.filterNull(fileStream).collect(Collectors.toSet());
            }
        }
        return CollectionsUtils.emptySet();
    }

    /**
     * Adds processor headers to sources and returns that same map instance; the argument is always
     * modified in place and never copied.
     */
    public static @NonNull Map<@NonNull String, @NonNull String> exportAllFiles(
            @NonNull Map<@NonNull String, @NonNull String> sources) {
        // An empty map is returned unchanged without looking at the project, so headers are never
        // added to an otherwise empty generation result.
        if (!sources.isEmpty()) {
            ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
            ProcessorForPinsTool cpu = (ProcessorForPinsTool) pinsProject.getActiveCpu();
            if (cpu != null) {

                String masterToolId = cpu.getMasterToolsIdentification();
                String swToolsDataID = cpu.getSwToolsDataID();
                // Both identifiers are needed to look up the processor's master tool info; if
                // either is missing, the sources are returned without headers.
                if (UtilsText.isEmpty(masterToolId) || UtilsText.isEmpty(swToolsDataID)) {
                    return sources;
                }
                ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                        .getSupportedDerivativesForSwTools();
                IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(masterToolId, swToolsDataID);
                if (procLocal != null) {

                    // Builds <dataDir><sep><subDir><sep>include; for example, a data dir "/d" and
                    // a sub dir "k" give "/d/k/include" on a system that uses "/".
                    String folderPath = new StringBuilder(String.valueOf(derivatives.getDataDir()))
                            .append(File.separator).append(procLocal.getSubDir()).append(File.separator)
                            .append("include").toString();
                    Map<@NonNull String, @NonNull String> files = getAllHeadersFromFolder(folderPath);
                    //add all headers from folder to sources
                    for (Map.Entry<@NonNull String, @NonNull String> file : files.entrySet()) {
                        // A header whose file name equals an existing key replaces that generated
                        // source in the map.
                        sources.put(file.getKey(), file.getValue());
                    }
                    return sources;
                }
            }
        }
        return sources;
    }

    /**
     * Maps each header file's bare name to its UTF-8 content; a later file that produces the same
     * key replaces an earlier one in the HashMap.
     */
    public static Map<@NonNull String, @NonNull String> getAllHeadersFromFolder(String folderPath) {
        File folder = new File(folderPath);
        Collection<File> headerFiles = UtilsFile.getAllFilesInDir(folder, false, "h"); //$NON-NLS-1$

        Map<@NonNull String, @NonNull String> allHeaders = new HashMap<>();

        for (File f : headerFiles) {
            if (f != null) {
                String fileName = f.getName();
                String fileAbsPath = f.getAbsolutePath();
                // Only the name with its extension is kept as the key, so directory parts play no
                // role in the output file name.
                String justFileName = UtilsFile.getFileNameWithExtension(UtilsFile.convertToOSPathFormat(fileName));
                String fileContent = UtilsFile.readFileToString(fileAbsPath, StandardCharsets.UTF_8);
                // The content is assumed readable; this assertion is the only check, and it fires
                // only when assertions are enabled.
                assert fileContent != null;
                allHeaders.put(justFileName, fileContent);
            }
        }
        return allHeaders;
    }

    /**
     * This method exports registers for given component
     * <p>
     * Notice: Custom export path is not applied, this function does not check project and existence of generated code
     * for given component. Use with caution.
     * </p>
     * 
     * @param comp
     *        component to export
     * 
     * @return map with registers (file name is key, value is generated file path), or null if the component is not a
     *         {@link Comp}.
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public static @Nullable Map<String, String> exportRegisters(@NonNull IComponent comp) {
        // Only Comp instances can generate registers; any other IComponent implementation yields
        // null, which generateRegisters turns into an empty set.
        if (comp instanceof Comp) {
            return ((Comp) comp).generateRegs(null);
        }
        return null;
    }

    /**
     * Saves the sources to the folder.<br>
     * Additionally, generally only name of the file is used in path
     * 
     * @param folder
     *        Folder to save the sources in. Not <code>null</code>.
     * @param sources
     *        Sources to save to the folder.
     * @return <code>true</code> if the sources were successfully saved. <code>false</code> in case of an
     *         error.
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public static boolean saveSourcesToFolder(@NonNull File folder, Map<String, String> sources) {
        // A null map counts as success and nothing is copied.
        if (sources != null) {
            for (Map.Entry<String, String> filesElement : sources.entrySet()) {
                String fileName = filesElement.getKey();
                String generateFilePath = filesElement.getValue();

                assert generateFilePath != null;
                assert fileName != null;
                // The key is reduced to its bare file name, so two keys with the same name but
                // different directories copy onto the same destination file.
                String justFileName = UtilsFile.getFileNameWithExtension(UtilsFile.convertToOSPathFormat(fileName));
                File src = new File(UtilsFile.convertToOSPathFormat(generateFilePath));
                File dest = new File(folder, justFileName);
                // The third argument to UtilsFile.copy is passed as true for every file.
                try {
                    UtilsFile.copy(src, dest, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The first failing copy stops the loop; files copied before it stay in the
                    // folder even though false is returned.
                    return false;
                }
            }
            return true;
        }
        return true;

    }

    @SuppressWarnings("javadoc")
    @Deprecated
    public static boolean saveSourcesToFolder(String folderPath, Map<String, String> sources) {
        File folder = new File(folderPath);
        // The folder is created or checked before anything else, so it may exist afterwards even
        // when there is nothing to save.
        if (UtilsFile.checkAndCreateFolder(folder, ExportHelper.LOGGER)) {
            if (sources != null) {
                return saveSourcesToFolder(folder, sources);
            } else {
                // Unlike the File overload, a null sources map is reported here as a failure.
                LOGGER.warning("No data to save into folder");
            }
        } else {
            LOGGER.warning("Can not create folder: " + folder.getName());
        }
        return false;
    }

    /**
     * Converts registers from currently selected component to source files and saves them to given folder.
     * 
     * @param folderPath
     *        path to folder to save registers into
     * @return false if there are no registers to export or the export fails, true otherwise
     */
    public static boolean generateAndExportRegisters(@NonNull String folderPath) {
        Collection<ISourceFile> files = generateRegisters();
        // An empty collection covers three cases: no selected component, a component that is not a
        // Comp, and register files that could not be read.
        if (files.isEmpty()) {
            LOGGER.warning("Registers could not be exported.");
            return false;
        }
        // The output path override rules from the shared preferences apply here.
        return ExportUtils.exportToFolder(
                new OverriddenDestinationPathProvider(Paths.get(folderPath), SharedConfigurationFactory
                        .getSharedConfigurationSingleton().getPreferences().getOutputPathOverrides()),
                files, false);
    }

    public final static AExportWizard.GenerationResult getGeneratedSources(@Nullable String coreID) {
        @NonNull
        ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
        IPinsCodeProvider codeProvider = pinsProject.getCodeProvider();
        // Waits for the view to finish updating before waiting on the code provider, so generation
        // sees the latest view state; the status check requires both a completed update and a
        // successful generation.
        FoldableMUXViewCreator.getInstance().waitUntilUpdated();
        if (codeProvider.waitUntilUpdated() && codeProvider.wasGeneratedSuccessfuly()) {
            Map<@NonNull String, @NonNull String> outGenSrcFiles = codeProvider.getGenCode(coreID);
            if (SwToolsProduct.isImxProduct()) {
                // Only i.MX products get the processor headers merged into the generated code map.
                outGenSrcFiles = ExportHelper.exportAllFiles(outGenSrcFiles);
            }
            return AExportWizard.GenerationResult.success(outGenSrcFiles);
        } else {
            // The failure message is formatted with the core id and the provider's last status
            // message; coreID may be null here.
            return AExportWizard.GenerationResult.fail(MessageFormat.format(Messages.get().ExportPinsSourcesWizard_Error_CantGenerate,
                    coreID, codeProvider.getLastStatus().getMessage()));
        }

    }

    /**
     * Generates the pins sources for every core of the active processor into the destination folder.
     * 
     * @param destination
     *        folder to generate the sources into
     * @param removeIdFromGeneratedFilenames
     *        whether package and core ids are removed from the generated code
     * @return relative names of the generated files, or null if nothing was generated
     */
    public static @Nullable Collection<@NonNull String> generateSourcesToFolder(@NonNull String destination,
            boolean removeIdFromGeneratedFilenames) {
        // Reads the selected project before waiting for the view update, then reads the active CPU
        // only after the wait has finished.
        ProjectPE pinsProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
        FoldableMUXViewCreator.getInstance().waitUntilUpdated();
        ProcessorForPinsTool cpu = (ProcessorForPinsTool) pinsProject.getActiveCpu();
        if (cpu == null) {
            LOGGER.severe("Pins: cannot generate code if processor is not selected"); //$NON-NLS-1$
            return null;
        }
        ISharedConfiguration config = pinsProject.getSharedConfiguration();
        @Nullable
        List<@NonNull OutputPathOverrideRule> overridePaths = config != null ? config.getPreferences().getOutputPathOverrides() : null;
        IProjectProcessorComponent.ProcessorCoreDescr[] cores = cpu.getCoresList();
        List<@NonNull String> res = new ArrayList<>();
        // With zero cores the warning is logged, the loop below never runs, and the method returns
        // null.
        if (cores.length == 0) {
            LOGGER.warning("Pins: cannot generate if no core is defined in the configuration"); //$NON-NLS-1$
        }
        for (IProjectProcessorComponent.ProcessorCoreDescr core : cores) {
            // Each core gets its own subfolder only when there are two or more cores; for cores
            // "c0" and "c1" with destination "/out", files go to "/out/c0" and "/out/c1", while a
            // single core writes straight into "/out".
            String destCore = File.separator + core.id;
            if (cores.length <= 1) {
                destCore = "";
            }
            AExportWizard.GenerationResult result = getGeneratedSources(core.id);
            // A failed or empty core is logged and skipped; the remaining cores are still
            // generated.
            if (result.wasSuccessful) {
                @NonNull
                Collection<@NonNull ISourceFile> files = result.getGeneratedSourceFiles();
                assert files != null;
                if (!files.isEmpty()) {
                    if (removeIdFromGeneratedFilenames) {
                        // Package ids are removed before core ids, and both steps run only when
                        // the caller asks for it.
                        files = ExportUtils.removePackageIdFromGenCode(files);
                        files = ExportUtils.removeCoreIdFromGenCode(files);
                    }
                    if (ExportUtils.exportToFolder(
                            new SourceDestinationPathProvider(
                                    Paths.get(destination + destCore).toAbsolutePath(), overridePaths),
                            files,
                            FileAccessFactory.getFileSystemAccess(), KEPreferences.getLineEnding(), null, true)) {
                        // Returned names mirror the folder layout chosen above: "c0/<relative
                        // name>" with several cores, and just the relative name with one core.
                        destCore = core.id + File.separator;
                        if (cores.length <= 1) {
                            destCore = "";
                        }
                        // Names are recorded only after exportToFolder reports success for that
                        // core, so a core whose write failed adds nothing to the result.
                        for (ISourceFile source : files) {
                            res.add(destCore + source.getRelFileName());
                        }
                    }
                } else {
                    LOGGER.info("Pins: notning to generate for core " + core.id); //$NON-NLS-1$
                }
            } else {
                LOGGER.severe("Pins: code generation was not successful: " + result.failReason); //$NON-NLS-1$
            }
        }
        // Returns null instead of an empty list when no file was written for any core.
        return !res.isEmpty() ? res : null;
    }
} // ExportHelper
