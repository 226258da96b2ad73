/*
 * Exports data from the project or component selected in the MUX view: an HTML report, a CSV pins
 * table, register files and generated source code. Most entry points read the selected project or
 * component from the FoldableMUXViewCreator singleton and cast it to a project type, so a suitable
 * selection must exist first. Generated code flows from the project's code provider through
 * getGeneratedSources. For i.MX products it is merged with processor header files by
 * exportAllFiles, and generateSourcesToFolder then writes it once per core. Maps are keyed by file
 * name and hold file contents, except in saveSourcesToFolder, which reads each value as a source
 * file path.
 */
package com.ralvelor.swtools.mux.export;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPinsCodeProvider;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent.ProcessorCoreDescr;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.report.ReportGenerator;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.mux.view.pins.PinsView;
import com.ralvelor.swtools.provider.configuration.sources.SimpleDestinationPathProvider;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard.GenerationResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.ExportUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Logger;

public class ExportHelper
{

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ExportHelper.class);

    @NonNull
    public static final String IMX_CPU_FAMILY_STRING = "i.MX";
    
    /**
     * Prefix that getHtmlFileName joins with "Pins" and ".html".
     */
    @NonNull
    private static final String HTML_REPORT_FILE_NAME = "html_report_";

    /**
     * Generate html report of the selected project.
     * 
     * @return the html report
     */
    public static @NonNull String generateHtmlReport()
    {
        // The cast throws ClassCastException if the selected project is not a ProjectPEclient.
        final @NonNull ProjectPEclient selProject = (ProjectPEclient) FoldableMUXViewCreator.getInstance().getSelectedProject();
        final @NonNull String report = ReportGenerator.generateReport(selProject, false, new String[0]);
        return report;
    }

    public static @NonNull String getHtmlFileName()
    {
        // Always yields "html_report_Pins.html".
        return HTML_REPORT_FILE_NAME + "Pins" + ".html";
    }

    /**
     * Generate pins table in csv format and put it into the given map
     * 
     * @return true if the table was generated
     */
    public static boolean generateTableToMap(final @Nullable String outputFileName, @NonNull final Map<@NonNull String, @NonNull String> sources)
    {
        // A null table means nothing was generated, so the map is left untouched and false is
        // returned.
        final String cvsReport = PinsView.generatePinsTable();
        if (null != cvsReport) {
            // A null or empty name falls back to "csv_output.csv". Because put replaces any entry
            // with the same key, an earlier entry under that name is overwritten.
            final String fileName = UtilsText.isEmpty(outputFileName) ? "csv_output.csv" : outputFileName;
            assert fileName != null;
            sources.put(fileName, cvsReport);
            return true;

        }
        return false;
    }

    @Deprecated
    public static @Nullable Map<String, String> generateRegisters()
    {
        // Returns null both when no component is selected and when exportRegisters rejects the
        // component.
        final @Nullable IComponent selectedComp = FoldableMUXViewCreator.getInstance().getSelectedComponent();
        if (selectedComp != null) {
            return exportRegisters(selectedComp);
        }
        return null;
    }

    /**
     * Add all processor header files to the given sources
     * 
     * @param sources
     * @return
     */
    public static @NonNull Map<@NonNull String, @NonNull String> exportAllFiles(final @NonNull Map<@NonNull String, @NonNull String> sources)
    {
        // An empty map is returned as it is, so headers are only added next to code that already
        // exists. In getGeneratedSources an empty map therefore still ends as a failure.
        if (!sources.isEmpty()) {
            final @NonNull ProjectPE pinsProject = (ProjectPE) FoldableMUXViewCreator.getInstance().getSelectedProject();

            @NonNull
            final ProcessorForPinsTool cpu = (ProcessorForPinsTool) pinsProject.getActiveCpu();
            if (cpu != null) {
                final String masterToolId = cpu.getMasterToolsIdentification();
                final String swToolsDataID = cpu.getSwToolsDataID();
                // Both identifiers are needed to find the processor database entry; if either is
                // missing, the map is returned without headers.
                if (UtilsText.isEmpty(masterToolId) || UtilsText.isEmpty(swToolsDataID)) {
                    return sources;
                }
                final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
                IProcessorMasterToolInfo procLocal = derivatives.getProcessorMasterToolInfo(masterToolId, swToolsDataID);
                if (procLocal != null) {

                    // Builds dataDir/subDir/include with the platform separator; for example, data
                    // dir "D" and sub dir "S" give "D/S/include" on Unix-like systems.
                    final String path = new StringBuilder().append(derivatives.getDataDir()).append(File.separator).append(procLocal.getSubDir()).append(File.separator).append("include")
                            .toString();
                    final Map<@NonNull String, @NonNull String> files = getAllHeadersFromFolder(path);
                    // A header whose name matches a generated file replaces that file's content in
                    // the map.
                    for (Entry<@NonNull String, @NonNull String> file : files.entrySet()) {
                        sources.put(file.getKey(), file.getValue());
                    }
                    return sources;
                }
            }
        }
        return sources;
    }

    public static Map<@NonNull String, @NonNull String> getAllHeadersFromFolder(String path)
    {
        final File folder = new File(path);
        // Collects the files that UtilsFile returns for the extension "h" in this folder; the
        // false argument is passed through as is.
        final Collection<File> headerFiles = UtilsFile.getAllFilesInDir(folder, false, "h");
        final Map<@NonNull String, @NonNull String> allHeaders = new HashMap<>();
        for (File f : headerFiles) {
            if (f != null) {
                final String fileName = f.getName();
                final String fileAbsPath = f.getAbsolutePath();
                // The key is the bare file name, so two headers with the same name share one key
                // and the one read later wins.
                final String justFileName = UtilsFile.getFileNameWithExtension(UtilsFile.convertToOSPathFormat(fileName));
                final String fileContent = UtilsFile.readFileToString(fileAbsPath, StandardCharsets.UTF_8);
                // This assertion is only checked when assertions are enabled.
                assert fileContent != null;
                allHeaders.put(justFileName, fileContent);
            }
        }
        return allHeaders;
    }

    /**
     * Generate regs
     * 
     * @param selectedComp
     * @return the generated register files or null if the component is not supported
     */
    public static @Nullable Map<String, String> exportRegisters(final @NonNull IComponent selectedComp)
    {
        // Only Comp instances can generate registers; any other IComponent yields null, the "not
        // supported" result.
        if (selectedComp instanceof Comp) {
            final Comp comp = (Comp) selectedComp;
            return comp.generateRegs(null);
        }
        return null;
    }

    @Deprecated
    public static boolean saveSourcesToFolder(final @NonNull File dest, final Map<String, String> sources)
    {
        if (sources != null) {
            // Stops at the first copy that fails and returns false; files copied before it stay in
            // the destination.
            Iterator<Entry<String, String>> filesElement = sources.entrySet().iterator();
            while (filesElement.hasNext()) {
                final Entry<String, String> entry = filesElement.next();
                final String fileName = entry.getKey();
                final String generateFilePath = entry.getValue();
                assert generateFilePath != null;
                assert fileName != null;
                // The key is reduced to its file name, so every file lands directly in dest
                // without subfolders.
                final String justFileName = UtilsFile.getFileNameWithExtension(UtilsFile.convertToOSPathFormat(fileName));
                // The map value is read as the path of an existing file to copy, not as file
                // content.
                final File src = new File(UtilsFile.convertToOSPathFormat(generateFilePath));
                final File destFile = new File(dest, justFileName);
                try {
                    UtilsFile.copy(src, destFile, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }
        // A null map counts as success here, unlike the String overload, which logs a warning and
        // returns false.
        return true;

    }

    @Deprecated
    public static boolean saveSourcesToFolder(final String path, final Map<String, String> sources)
    {
        final File dest = new File(path);
        // The folder must already exist or be creatable before anything is copied.
        if (UtilsFile.checkAndCreateFolder(dest, LOGGER)) {
            if (sources != null) {
                return saveSourcesToFolder(dest, sources);
            } else {
                LOGGER.warning("No data to save into folder");
            }
        } else {
            LOGGER.warning("Can not create folder: " + dest.getName());
        }
        return false;
    }

    public static boolean generateAndExportRegisters(final @NonNull String path)
    {
        final File dest = new File(path);
        // The folder is created before the registers are generated, so a failed generation can
        // leave an empty folder behind.
        if (UtilsFile.checkAndCreateFolder(dest, LOGGER)) {
            final @Nullable Map<String, String> files = generateRegisters();
            if (files != null) {
                return saveSourcesToFolder(dest, files);
            }
            LOGGER.warning("Registers could not be exported.");
        } else {
            LOGGER.warning("Can not create folder: " + dest.getName());
        }
        return false;
    }

    /**
     * Generates the sources.
     * 
     * @param coreID the core ID
     * @return the generated sources
     */
    public static final GenerationResult getGeneratedSources(final @Nullable String coreID)
    {
        final @NonNull ProjectPE pinsProject = (ProjectPE) FoldableMUXViewCreator.getInstance().getSelectedProject();

        final IPinsCodeProvider codeProvider = pinsProject.getCodeProvider();

        // The view must finish updating before the code provider is queried. If the provider's own
        // wait returns false, the result is a failure with a null reason.
        FoldableMUXViewCreator.getInstance().waitUntilUpdated();

        if (codeProvider.waitUntilUpdated()) {

            // The core ID is passed on unchanged and may be null.
            Map<@NonNull String, @NonNull String> outGenSrcFiles = codeProvider.getGenCode(coreID);

            // Processor headers are appended only in i.MX products.
            if (SwToolsProduct.isImxProduct()) {
                outGenSrcFiles = exportAllFiles(outGenSrcFiles);
            }

            // An empty map counts as a failure; the fail reason is null in this case.
            return !outGenSrcFiles.isEmpty() ? GenerationResult.success(outGenSrcFiles) : GenerationResult.fail(null);
        } else {
            return GenerationResult.fail(null);
        }
    }

    /**
     * Generates the sources of all cores into the destination folder.
     * 
     * @param destination the destination folder
     * @param template true for template generation
     * @return the written file names or null if nothing was written
     */
    public static @Nullable Collection<@NonNull String> generateSourcesToFolder(final @NonNull String destination, boolean template)
    {
        final @NonNull ProjectPE pinsProject = (ProjectPE) FoldableMUXViewCreator.getInstance().getSelectedProject();
        FoldableMUXViewCreator.getInstance().waitUntilUpdated();

        @NonNull
        final ProcessorForPinsTool cpu = (ProcessorForPinsTool) pinsProject.getActiveCpu();

        if (cpu == null) {
            LOGGER.severe("Pins: cannot generate code if processor is not selected");
            return null;
        }
        final ProcessorCoreDescr cores[] = cpu.getCoresList();
        ArrayList<@NonNull String> res = new ArrayList<>();

        // With zero cores this only logs a warning; the loop then does nothing and the method
        // returns null.
        if (cores.length == 0) {
            LOGGER.warning("Pins: cannot generate if no core is defined in the configuration");
        }

        for (ProcessorCoreDescr core : cores) {
            // With more than one core, each core gets its own subfolder. For example, destination
            // "out" with cores "c0" and "c1" writes to "out/c0" and "out/c1", while a single core
            // writes straight into "out".
            String destCore = File.separator + core.id;
            if (cores.length <= 1) {
                destCore = "";
            }
            // Each core runs its own generation, which waits for the view and the provider again.
            final GenerationResult result = getGeneratedSources(core.id);
            if (result.wasSuccessful) {
                Map<@NonNull String, @NonNull String> files = result.generatedFiles;
                assert files != null;
                if (template) {
                    // In template mode the package and core identifiers are stripped from the
                    // generated code before it is written.
                    files = ExportUtils.removePackageIdFromGenCode(files);
                    files = ExportUtils.removeCoreIdFromGenCode(files);
                }
                // Writes the files using the line ending from the preferences. Only when the
                // export succeeds are the names added to the result.
                if (ExportUtils.exportToFolder(new SimpleDestinationPathProvider(Paths.get(destination + destCore).toAbsolutePath()), files, FileAccessFactory.getFileSystemAccess(),
                        KEPreferences.getLineEnding(), null, true)) {
                    // Reported names are relative to the destination; for example, core "c0" and
                    // file "a.c" give "c0" + separator + "a.c", or just "a.c" when there is a
                    // single core.
                    destCore = core.id + File.separator;
                    if (cores.length <= 1) {
                        destCore = "";
                    }
                    for (@NonNull
                    String fileName : files.keySet()) {
                        res.add(destCore + fileName);
                    }
                }
            } else {
                // A failed core is logged, and the remaining cores are still processed.
                LOGGER.severe("Pins: code generation was not successful: " + result.failReason);
            }
        }

        // Returns null rather than an empty list when no file was written for any core.
        return !res.isEmpty() ? res : null;

    }

}
