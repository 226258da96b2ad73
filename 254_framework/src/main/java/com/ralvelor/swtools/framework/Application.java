/*
 * Entry point of the Equinox application. It strips verification flags from the launch arguments,
 * sets up logging, extracts bundled offline data and parses the command line into sections. It
 * then runs the SWT workbench or, when -HeadlessTool is present, runs each section headlessly
 * through runCommands. A headless section selects an MCU or loads a configuration, imports
 * toolchain projects, applies preferences, updates code, runs contributed extensions and the
 * requested tools, all against the shared configuration singleton. Static fields carry the exit
 * code, the selected tool, the first GUI section and the import-all flag between methods.
 */
package com.ralvelor.swtools.framework;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.cmd.CmdArguments;
import com.ralvelor.swtools.common.utils.cmd.CmdProgressMonitor;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.cmd.bulk.CmdBulkFile;
import com.ralvelor.swtools.common.utils.cmd.bulk.CmdBulkFileEvaluator;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.CompactFormatter;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.net.NetUtils;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.zip.ZipUtils;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.framework.commands.CheckForUpdates;
import com.ralvelor.swtools.framework.handlers.McuNotSelectedProblemHelper;
import com.ralvelor.swtools.framework.handlers.UpdateCodeHandler;
import com.ralvelor.swtools.framework.ui.newconfig.NewConfigWizard;
import com.ralvelor.swtools.kex.analytics.DesktopAnalytics;
import com.ralvelor.swtools.kex.analytics.DesktopAnalyticsHelper;
import com.ralvelor.swtools.kex.api.IBoardInfo;
import com.ralvelor.swtools.kex.api.IKitInfo;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.analytics.GeneralAnalytics;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ErrorLevels;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.provider.configuration.storage.CustomCopyright;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.ProjectLink;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.processors.CheckStatus;
import com.ralvelor.swtools.provider.processors.DataUpdater;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.rcp.analytics.RcpAnalyticsFactory;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoaderUtils;
import com.ralvelor.swtools.sdkproject.ImportProjectResultStatus;
import com.ralvelor.swtools.sdkproject.ImportProjectResultStatusWithDescription;
import com.ralvelor.swtools.sdkproject.ImportToolchainProjectFactory;
import com.ralvelor.swtools.sdkproject.ToolchainProjectFactory;
import com.ralvelor.swtools.sdkproject.ToolchainProjectOutputDestinationPathProvider;
import com.ralvelor.swtools.sdkproject.ToolchainProjectUtils;
import com.ralvelor.swtools.sdkproject.cmsis.bsp.PdscExample;
import com.ralvelor.swtools.sdkproject.cmsis.bsp.PdscParser;
import com.ralvelor.swtools.sdkproject.opencmsis.cgen.OpenCMSISCgenFactory;
import com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.GeneratorPackDescriptionFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.command.handlers.UpdateCodeBlocker;
import com.ralvelor.swtools.utils.configuration.SharedConfigurationStatusSingleton;
import com.ralvelor.swtools.utils.logging.SevereLogsDetector;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.scripting.api.ScriptUtils;
import com.ralvelor.swtools.utils.swt.httpserver.HttpServer;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;
import com.ralvelor.swtools.utils.yaml.CmdBulkFileYamlConverter;
import com.ralvelor.swtools.utils.yaml.OutputPathOverridesStorageYamlConverter;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.osgi.framework.Bundle;

/**
 * This class controls all aspects of the application's execution
 */
@NonNullByDefault
public class Application implements IApplication {
    private static final Logger LOGGER = LogManager.getLogger(Application.class);
    /**
     * Product name of the tool whose perspective was last switched to by setSelectedTool; it stays
     * empty until the first switch.
     */
    private static String selectedTool = ""; // NON-NLS-1$
    private static final String POWER_DOWN_MODES_FLAG = "-EnablePowerDownModes";
    /**
     * Launch arguments as handed to the static start method. processArgs removes its own flags
     * from this list before KExCmdLine parses it, so the list must be mutable, and each start call
     * replaces it wholesale.
     */
    public static List<String> argsList = new ArrayList<>();
    /**
     * Value returned from start(IApplicationContext). It starts as EXIT_OK (0) and changes only
     * through setExitCode or a workbench restart request.
     */
    private static Integer mExitCode = IApplication.EXIT_OK;

    /**
     * Exit code for missing or invalid input, such as an empty path, an unreadable batch file or
     * an update blocker. EXIT_TOOL_ERROR instead marks a failure while an import, a code update or
     * a tool ran.
     */
    static final Integer EXIT_MISSING_PARAM = 1;
    static final Integer EXIT_TOOL_ERROR = 2;
    /**
     * First command line section in GUI mode, stored just before the workbench starts; it is
     * replaced only when the command line yields at least one section.
     */
    static CmdSection cmdSection = new CmdSection();
    /**
     * Base file name that exportMEX uses when the target is a folder and the configuration has no
     * name of its own.
     */
    protected static final String MEX_FILE_NAME = "mex_output";

    /**
     * True only while importAllProjects(String) runs. importProject reads it to let a failed
     * import log a warning and go on processing the partial result instead of returning FAILED.
     */
    private static boolean importingAllProjects = false;
    /**
     * File received through the macOS Open Document event; loadConfigFromCMD falls back to it when
     * the -Load option is empty.
     */
    @SuppressWarnings("null")
    @Nullable
    private static File macMexFileToOpen = null;
    /**
     * Counts SEVERE log records while attached as a log handler. Import code compares its count
     * before and after an import to decide whether that import logged new severe messages.
     */
    private static final SevereLogsDetector SEVERE_LOGS_DETECTOR = new SevereLogsDetector();

    /**
     * Extension point identifier, element name and class attribute from which contributed
     * ICmdApplication instances are created; runCommands runs every one of them for every section.
     */
    private static final String EXTENSION_POINT_PLUGIN_ID = "com.ralvelor.swtools.cli.args";
    private static final String EXTENSION_POINT_ELEMENT = "cli_extension";
    private static final String EXTENSION_POINT_CLASS_ATTRIBUTE = "class";
    /**
     * Collects the -ExportArgs and -ExportComponentIds values of all processed sections in one
     * shared instance.
     */
    private static ScriptUtils utils = new ScriptUtils();

    /**
     * Performs import of one toolchain project according to given settings and returns its status
     */
    private static boolean importOneProject(String prjPath, boolean updateCode) {
        // The detector is attached only for the length of this import and removed in finally, so
        // it stops counting on every exit path.
        LogManager.addHandler(SEVERE_LOGS_DETECTOR);
        try {
            // IGNORED also yields false here, since only SUCCEED counts as a successful import.
            return ImportProjectResultStatus.SUCCEED.equals(importProjectSetTestCase(prjPath, updateCode));
        } finally {
            LogManager.removeHandler(SEVERE_LOGS_DETECTOR);
        }
    }

    /**
     * Wraps importProject so that every log record written during the import carries a test case
     * id built from the project path; the id is reset to empty in finally.
     */
    private static ImportProjectResultStatus importProjectSetTestCase(String prjPath, boolean updateCode) {
        // The matching exiting call is made only at the very end of a successful importProject
        // run.
        ImportToolchainProjectFactory.PERFORMANCE_LOGGER.entering(Application.class.getName(), "importProject"); //$NON-NLS-1$

        // Use the part of the path behind the "boards" folder as the test case id
        String prjPath4TestCase = prjPath;
        int pos = prjPath4TestCase.indexOf("boards"); // NON-NLS-1$
        if (pos > 0) {
            // Skips the six letters of "boards" plus the following separator. For
            // "/sdk/boards/x/demo", indexOf gives 5 and substring(12) yields "x/demo". A path
            // starting with "boards" at index 0 is kept whole.
            prjPath4TestCase = prjPath4TestCase.substring(pos + 7);
        }
        CompactFormatter.setTestCaseId(new StringBuilder("importProject:").append(prjPath4TestCase).toString()); // NON-NLS-1$
        try {
            return importProject(prjPath, updateCode);
        } finally {
            CompactFormatter.setTestCaseId("");
        }
    }

    /**
     * Imports one toolchain project into the shared configuration singleton. An existing .mex file
     * in the project root or its output folder is loaded directly. Otherwise the project is
     * imported into a fresh configuration, which is saved as <project>.mex (updateCode) or applied
     * as a loaded configuration. Problem updates stay disabled during the work, and SDK problems
     * are collected and dumped afterwards.
     */
    @SuppressWarnings("resource")
    private static ImportProjectResultStatus importProject(String prjPath, boolean updateCode) {
        ISharedConfiguration tgtConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
        IToolchainProjectProvider prjProvider = tgtConfiguration.getToolchainProjectProvider();
        assert prjProvider != null;
        IToolchainProjectWithSdk project = null;
        boolean succeeded = false;
        // Problem updates are suspended for the whole import and re-enabled in finally, so a
        // failing import cannot leave them switched off.
        prjProvider.disableProblemUpdates();
        try {
            // Create the toolchain project
            project = getToolchainProject(prjPath);
            if (project == null) {
                LOGGER.severe(new StringBuilder("Toolchain project could not be created: ").append(prjPath).toString());
                return ImportProjectResultStatus.FAILED;
            }
            // When the argument names a file rather than a folder, the project root becomes its
            // parent directory. This root is used for the mex search and as the project link path.
            String prjRoot = prjPath;
            File importFile = new File(prjRoot);
            if (importFile.isFile()) {
                String parent = importFile.getParent();
                // Note: A path with one or less name counts with no parent
                if (parent == null) {
                    LOGGER.log(Level.SEVERE, "Importing toolchain project file wihtout folder: {0}", prjRoot); // NON-NLS-1$
                    // A bare file name has no parent, so the current directory stands in as the
                    // root.
                    prjRoot = "./";
                } else {
                    prjRoot = parent;
                }
            }
            // search for existing mex file in project
            String mexPath = ImportToolchainProjectFactory.getExistingMexPathForProject(prjRoot);
            // Destination provider for the project with an empty base. Resolving "." gives the
            // project's output folder, which is searched second for an existing mex file.
            ToolchainProjectOutputDestinationPathProvider pathProvider = new ToolchainProjectOutputDestinationPathProvider(project,
                    "", null);// NON-NLS-1$
            Path prjFolder = pathProvider.getDestinationPath(".");// NON-NLS-1$
            // if not found in prjRoot, search also in the project destination folder
            if (mexPath == null && !prjRoot.equals(prjFolder.toString())) {
                // This second search runs only when the output folder differs from the root
                // already searched.
                mexPath = ImportToolchainProjectFactory.getExistingMexPathForProject(prjFolder.toString());
            }
            // use existing mex If available
            if (mexPath != null) {
                // A mex path whose file is missing or is not a regular file leads to neither load
                // nor import; the flow goes on to the core check with the target configuration
                // unchanged.
                File mexFile = new File(mexPath);
                if (mexFile.exists() && mexFile.isFile()) {
                    // The location is set before the XML is read, and the project link is set
                    // after it, so the root given on the command line replaces any link stored in
                    // the file.
                    try (InputStream is = new FileInputStream(mexFile)) {
                        // set location of the configuration
                        tgtConfiguration.setLocationPath(org.eclipse.core.runtime.Path.fromOSString(mexPath));
                        // read input stream
                        SharedConfigurationFactory.loadSharedConfigurationFromXml(tgtConfiguration, is);
                        // set linked project path to current parameter
                        tgtConfiguration.getPreferences().setProjectLinkPath(prjRoot);
                    } catch (IOException e) {
                        LOGGER.log(Level.SEVERE, "[TOOL] Project failed on import toolchain project with exception", e); // NON-NLS-1$
                        return ImportProjectResultStatus.FAILED;
                    }
                }
            } else {
                // Import toolchain project to empty config
                ISharedConfiguration importConfiguration = SharedConfigurationFactory.createSharedConfiguration();
                // Snapshot of the SEVERE count, compared after the import to tell whether the
                // importer logged severe messages of its own.
                int numSevereBeforeImport = SEVERE_LOGS_DETECTOR.getSeveresCount();
                ImportProjectResultStatusWithDescription resultStatus = ImportToolchainProjectFactory.importToolchainProject(null, importConfiguration,
                        project, KEPreferences.createEmptyCfgIfNoYaml(), new NullProgressMonitor(), importingAllProjects);
                // IGNORED is returned as is. In a single import any other failure returns FAILED,
                // and the description is logged only when the importer added no SEVERE record
                // itself. During import-all a failure only logs a warning, and the partial result
                // is still processed below.
                if (!ImportProjectResultStatus.SUCCEED.equals(resultStatus.getStatus())) {
                    if (ImportProjectResultStatus.IGNORED.equals(resultStatus.getStatus())) {
                        return ImportProjectResultStatus.IGNORED;
                    }
                    if (!importingAllProjects) {
                        if (numSevereBeforeImport >= SEVERE_LOGS_DETECTOR.getSeveresCount()) {
                            LOGGER.severe(new StringBuilder("[SDK] Import of toolchain project '").append(prjPath).append("' failed with error: ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                    .append(resultStatus.getDescription()).toString()); // NON-NLS-1$
                            return ImportProjectResultStatus.FAILED;
                        }
                        return ImportProjectResultStatus.FAILED;
                    }
                    //report failed import
                    LOGGER.warning(new StringBuilder("Import of toolchain project failed: ").append(prjPath).toString());
                }
                // disable unconfigured tools
                if (!importConfiguration.isEmpty()) {
                    // Tools without settings in the imported configuration are disabled; an empty
                    // import skips this step.
                    Tools.disableUnconfiguredTools(importConfiguration);
                }

                if (updateCode) {
                    // The mex target is <projectName>.mex in the project's output folder; for
                    // example, project "hello" gives hello.mex there.
                    mexPath = pathProvider.getDestinationPath(new StringBuilder(String.valueOf(project.getProjectName())).append(".mex").toString()).toString(); //$NON-NLS-1$
                    StringBuilder logMsg = new StringBuilder();
                    // Saves the imported configuration into tgtConfiguration and to mexPath.
                    // Details collected in logMsg take precedence over the generic success line.
                    boolean res = ImportToolchainProjectFactory.saveMexAfterProjectImport(importConfiguration, tgtConfiguration, mexPath, null, logMsg);
                    // log recorded details
                    if (logMsg.length() > 0) {
                        LOGGER.info(logMsg.toString());
                    } else {
                        if (res) {
                            LOGGER.info(new StringBuilder("Toolchain project successfuly imported: ").append(prjRoot).toString());
                        } else {
                            // Should not happen
                            assert false;
                        }
                    }
                    // Importing a project sets the linked path
                    tgtConfiguration.getPreferences().setProjectLinkPath(prjRoot);
                } else {
                    // Without updateCode nothing is written to disk; the imported configuration
                    // simply replaces the target as if it had been loaded.
                    SharedConfigurationFactory.applyNewConfig(importConfiguration, tgtConfiguration, ConfigChangeReason.LOAD_CONFIG);
                }
            }
            // Check that the core was detected
            if (tgtConfiguration.getCommonConfig().getSelectedCore() == null) {
                // A missing core is logged as SEVERE but does not fail the import. Code generation
                // runs only when a core is known and updateCode is set.
                LOGGER.severe(new StringBuilder("[SDK] Core not detected from the toolchain project: ").append(prjPath).toString());
            } else if (updateCode) {
                UpdateCodeHandler.updateCode(tgtConfiguration, null);
            }
            IToolchainProjectWithSdk sdkProject = tgtConfiguration.getToolchainProject();
            assert sdkProject != null;
            sdkProject.logProblemsInSdkComponentDetection();
            // Marks success so that the finally block leaves the project open for the problem
            // collection below.
            succeeded = true;
        } catch (Exception e) {
            // Any exception becomes FAILED with only its message logged; finally still re-enables
            // problem updates and closes the project.
            LOGGER.severe(e.getMessage());
            return ImportProjectResultStatus.FAILED;
        } finally {
            prjProvider.enableProblemUpdates();
            if (!succeeded && project != null) {
                project.close();
            }
        }
        // SDK project problems are registered under the McuConfiguration key. The code then waits
        // for the provider's problem update and the validation job, and dumps problems of level 2
        // and above tagged [SDK].
        @NonNull
        Collection<@NonNull IBaseProblem> problems = ToolchainProjectUtils.getProblemsInSdkProject(tgtConfiguration, project);
        ValidationEngineFactory.addAndRemoveProblems("McuConfiguration", null, problems); //$NON-NLS-1$
        boolean res = prjProvider.waitUntilProblemsUpdated();
        assert res;
        ValidationEngineFactory.getValidationService().waitJobFinished(true);
        // dump problems related to SDK, the method expects that the problem update job is finished
        ValidationEngineFactory.dumpProblems(LOGGER, 2, null, "[SDK]", null); // NON-NLS-1$
        ImportToolchainProjectFactory.PERFORMANCE_LOGGER.exiting(Application.class.getName(), "importProject"); // NON-NLS-1$
        // On success the project is closed here; on failure the finally block above already closed
        // it.
        project.close();
        return ImportProjectResultStatus.SUCCEED;
    }

    /**
     * Creates the toolchain project for import. Inside the Eclipse IDE the path must name a
     * project in the open workspace; standalone, the string is converted to a file system Path. It
     * returns null after a SEVERE log when the workspace project is absent or the path string is
     * invalid.
     */
    @SuppressWarnings("null")
    private static @Nullable IToolchainProjectWithSdk getToolchainProject(String prjPath) {
        if (SWToolsPlatform.isRunningInEclipseIde()) {
            IProject eclipsePrj = ConfigurationUtils.getEclipseProject(new org.eclipse.core.runtime.Path(prjPath));
            if (eclipsePrj == null) {
                LOGGER.log(Level.SEVERE, new StringBuilder("Project is not available in the current workspace: ").append(prjPath).toString()); // NON-NLS-1$ //$NON-NLS-2$
                return null;
            }
            return ToolchainProjectFactory.createToolchainProjectForImport(eclipsePrj);
        }
        Path path;
        try {
            path = Paths.get(prjPath);
        } catch (InvalidPathException e) {
            LOGGER.log(Level.SEVERE, new StringBuilder("Invalid path: ").append(prjPath).toString(), e); // NON-NLS-1$ //$NON-NLS-2$
            return null;
        }
        assert path != null;
        return ToolchainProjectFactory.createToolchainProjectForImport(path, new NullProgressMonitor());
    }

    /**
     * Imports every example project below the workspace folder and prints a summary. When a PDSC
     * file is found there, the projects listed by its examples are imported. Otherwise each
     * subfolder is a category whose subfolders are projects. It returns false when the folder
     * cannot be listed or any import failed.
     */
    private static boolean importAllProjects(String workspace) {
        // Set for the whole batch and reset in finally, so later single imports fail normally
        // again.
        importingAllProjects = true;
        try {
            File[] files = new File(workspace).listFiles();
            // listFiles returns null when the path is not a folder or cannot be read, which ends
            // the run with false and no summary.
            if (files == null) {
                return false;
            }
            CloningStatistics stats = new CloningStatistics();
            PdscParser parser = PdscParser.findPdsc(workspace);
            if (parser == null) {
                // if PDSC file isn't present, import projects from each category directory
                for (File file : files) {
                    if (file.isDirectory()) {
                        importAllSdkProjects(workspace, file.getName(), stats);
                    }
                }
            } else {
                importAllCmsisProjects(workspace, parser.getExamples(), stats);
            }
            // Ignored projects are included in numProjects. With 10 projects, 2 ignored and 3
            // failures, the summary reads "3 of 10 (2 skipped) projects FAILED"; with no failures
            // it reads "10 (2 skipped) projects SUCCESSFULY imported".
            String ignoredProjects = stats.numIgnoredProjects > 0 ? String.format(" (%s skipped)", String.valueOf(stats.numIgnoredProjects)) : "";
            String resDetail;
            if (stats.numFailures == 0) {
                resDetail = new StringBuilder(String.valueOf(stats.numProjects)).append(ignoredProjects).append(" projects SUCCESSFULY imported").toString(); // NON-NLS-1$
            } else {
                resDetail = new StringBuilder(String.valueOf(stats.numFailures)).append(" of ").append(stats.numProjects).append(ignoredProjects).append(" projects FAILED").toString(); // NON-NLS-1$ //$NON-NLS-2$
            }
            resDetail = new StringBuilder("###> Import toolchain projects statistics: ").append(resDetail).toString(); // NON-NLS-1$
            LOGGER.info(resDetail);
            // The summary is also written to standard output, so it shows in console runs as well
            // as in the log.
            System.out.println(resDetail);
            return stats.numFailures == 0;
        } finally {
            importingAllProjects = false;
        }
    }

    /**
     * Imports the projects of each example in turn, with all examples sharing one statistics
     * object.
     */
    private static void importAllCmsisProjects(String workspace, List<PdscExample> examples, CloningStatistics stats) {
        for (PdscExample example : examples) {
            importAllCmsisProjects(workspace, example, stats);
        }
    }

    /**
     * Resolves each example's project paths against the workspace folder. It uses the value
     * UtilsFile.getRootFolder returns for the example category as the log category.
     */
    private static void importAllCmsisProjects(String workspace, PdscExample examples, CloningStatistics stats) {
        // generate full filepath for each project example
        File[] projectsPahts = examples.getProjectPaths().stream().map(e -> new File(workspace, e.toString())).toArray(i -> new File[i]);
        importAllProjects(projectsPahts, stats, UtilsFile.getRootFolder(examples.getCategory()));
    }

    private static void importAllSdkProjects(String workspace, String category, CloningStatistics stats) {
        // A missing category folder makes listFiles return null, which importAllProjects(File[])
        // accepts and skips.
        importAllProjects(new File(workspace + File.separator + category).listFiles(), stats, category);
    }

    /**
     * Imports each subfolder except helper folders: names ending in "kds" or "mcuxpresso", and the
     * folders startup, linker and config_files. Plain files are skipped too. Each import sets
     * updateCode, so a mex file is written per project. A project counts as failed when import
     * returns FAILED, or when it succeeded while the SEVERE total rose.
     */
    protected static void importAllProjects(File @Nullable [] files, CloningStatistics stats, String category) {
        LogManager.addHandler(SEVERE_LOGS_DETECTOR);
        // Every log line written during these imports is tagged with the category, which is reset
        // to empty in finally.
        CompactFormatter.setExampleCategory(category);
        try {
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory() &&
                            // Don't import kds workspace helper project
                            !file.getName().endsWith("kds") && //$NON-NLS-1$
                            // Don't import helper projects
                            !file.getName().endsWith("mcuxpresso") && //$NON-NLS-1$
                            !file.getName().equals("startup") && //$NON-NLS-1$
                            !file.getName().equals("linker") && //$NON-NLS-1$
                            !file.getName().equals("config_files")) //$NON-NLS-1$
                    {
                        LOGGER.info(new StringBuilder("###> Import toolchain project from: ").append(file.getAbsolutePath()).toString()); // NON-NLS-1$
                        stats.numProjects++;
                        // All SEVERE problems logged during toolchain project import fail the test case.
                        ImportProjectResultStatus importStatus = importProjectSetTestCase(UtilsText.safeString(file.getAbsolutePath()), true);
                        if (ImportProjectResultStatus.IGNORED.equals(importStatus)) {
                            stats.numIgnoredProjects++;
                        } else if (ImportProjectResultStatus.FAILED.equals(importStatus)) {
                            stats.numFailures++;
                        } else
                            if (stats.numSevere < SEVERE_LOGS_DETECTOR.getSeveresCount()) {
                            // numSevere holds the total at the last failure counted here. For
                            // example, with a total of 0, project A succeeds while the total
                            // becomes 2, so it fails and numSevere becomes 2. Project B then
                            // succeeds with the total still 2 and passes.
                            stats.numFailures++;
                            stats.numSevere = SEVERE_LOGS_DETECTOR.getSeveresCount();
                        }
                    }
                }
            }
        } finally {
            LogManager.removeHandler(SEVERE_LOGS_DETECTOR);
            // reset the example category
            CompactFormatter.setExampleCategory(""); // NON-NLS-1$
        }
    }

    /**
     * Equinox entry: runs the static start with the launch arguments and returns the code that
     * start left in mExitCode.
     */
    @SuppressWarnings("null")
    @Override
    public Object start(final IApplicationContext context) {
        start(parseArgs(context));
        return mExitCode;
    }

    /**
     * Parses the command line and runs the application either with GUI or in headless mode.
     *
     * @see {@link com.ralvelor.swtools.framework.KExCmdLine}
     * @param arguments command line arguments to be used for the parsing
     */
    public static void start(final List<String> arguments) {
        // processArgs modifies this list, so callers pass a mutable list; parseArgs supplies an
        // ArrayList.
        argsList = arguments;
        // processArgs must run before setLogger, which reads the verification modes that
        // processArgs sets.
        processArgs();
        setLogger();
        // Runs before the command line is parsed, so every later step sees the extracted data.
        unzipOfflineDataIfNeeded();

        // create CmdArguments values from supplied strings
        CmdArguments.createCmdOptions();
        // Create command-line parser
        KExCmdLine cmdLine = new KExCmdLine(argsList);
        // Parse command line (create sections); an option without its values ends the run, after
        // the parser has printed the usage
        if (!cmdLine.parseCmdLine(CmdArguments.getCmdOptions())) {
            setExitCode(EXIT_MISSING_PARAM);
            return;
        }
        boolean isHeadless;
        // run in headless mode if HeadlessTool command line parameter is present
        isHeadless = cmdLine.getSections().stream().anyMatch(section -> section.getOptionValues("-HeadlessTool") != null); //$NON-NLS-1$
        if (isHeadless) {
            // Headless runs set the same HTTP timeouts as -updateData, mark the console and
            // silent-mode properties, discover all tools and start analytics before any section
            // runs.
            MfactApiFactory.setHttpTimeouts(14000, 120000);
            System.setProperty("com.ralvelor.swtools.core.console", Boolean.TRUE.toString()); //$NON-NLS-1$
            // Silent mode denotes a situation when a dialog is expected not to be used.
            System.setProperty("com.swtools.test.silentMode", Boolean.TRUE.toString()); //$NON-NLS-1$
            // Make sure tools have been discovered
            SWToolsPlatform.initializeAllTools(); // needed before Tools.getTools() is called
            initializeAnalytics();
        }
        Iterator<CmdSection> sectionIterator = cmdLine.getSections().iterator();
        // -updateData and -version are checked only in the first section. They work in both GUI
        // and headless mode and do not end the run.
        if (sectionIterator.hasNext()) {
            CmdSection curSection = sectionIterator.next();
            if (curSection.hasOption("-updateData")) { //$NON-NLS-1$
                SWToolsPlatform.getAnalytics().logUserAction("cli", "global", "-updateData");// NON-NLS-1$
                MfactApiFactory.setHttpTimeouts(14000, 120000);
                CmdProgressMonitor cmdProgressMonitor = new CmdProgressMonitor();
                DataUpdater.updateAllData(cmdProgressMonitor);
                cmdProgressMonitor.done();
            }
            if (curSection.hasOption("-version")) { //$NON-NLS-1$
                SWToolsPlatform.getAnalytics().logUserAction("cli", "global", "-version");// NON-NLS-1$
                IProduct product = Platform.getProduct();
                Bundle bundle = product != null ? product.getDefiningBundle() : null;
                // Falls back to "unknown" when there is no product or no defining bundle.
                String version = bundle != null ? bundle.getVersion().toString() : "unknown"; //$NON-NLS-1$
                System.out.println(MessageFormat.format("Tool version: {0}", version)); //$NON-NLS-1$
            }
        }
        // initialize SharedConfigurationStatusSingleton listeners for auto logging the dirty status
        SharedConfigurationStatusSingleton.getInstance();
        if (!isHeadless) {
            // The REST server starts only in GUI mode; a start failure is logged and the GUI still
            // runs.
            startRestApiServer();

            // run the GUI workbench
            if (!cmdLine.getSections().isEmpty()) {
                // With at least one section the workbench runs until it is closed, and then the
                // method returns. With none, control falls through to runCommands with an empty
                // list, which yields EXIT_OK.
                cmdSection = cmdLine.getSections().get(0);
                Display display = PlatformUI.createDisplay();
                assert display != null;
                // The listener is attached to the display before the workbench starts running.
                registerOpenDocumentListener(display);
                try {
                    int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
                    // A restart request becomes EXIT_RESTART; any other return code leaves
                    // mExitCode as it was.
                    if (returnCode == PlatformUI.RETURN_RESTART) {
                        mExitCode = IApplication.EXIT_RESTART;
                    }
                } finally {
                    display.dispose();
                }
                return;
            }
        }
        // Contributed command line applications are loaded from the extension point and handed to
        // runCommands.
        @NonNull
        ExecutableExtensionProvider<ICmdApplication> extensionProvider = new ExecutableExtensionProvider<>(EXTENSION_POINT_PLUGIN_ID, EXTENSION_POINT_ELEMENT,
                EXTENSION_POINT_CLASS_ATTRIBUTE);
        Collection<ICmdApplication> extensions = extensionProvider.getExtensions();
        // failOnFirstError is true for the top-level run and is passed on to the sections of batch
        // files.
        setExitCode(runCommands(cmdLine.getSections(), extensions, true));

    }

    /**
     * Runs the commands given in the command line sections
     *
     * @param sections list of sections
     * @param extensions of internal command application
     * @param failOnFirstError is error on first request
     * @return exit code of the commands
     */
    protected static Integer runCommands(List<CmdSection> sections, Collection<ICmdApplication> extensions, boolean failOnFirstError) {
        Integer exitCode = IApplication.EXIT_OK;
        for (CmdSection curSection : sections) {
            // store params values to export them at the end for reporting, independent of HeadlessTool presence
            saveArgumentsToExport(curSection);

            // remove previous configuration
            if (curSection.hasOption("-EmptyConfig")) { //$NON-NLS-1$
                // Replaces the shared configuration with a new empty one before anything else in
                // the section is applied.
                SharedConfigurationFactory.applyNewConfig(SharedConfigurationFactory.createSharedConfiguration(),
                        SWToolsPlatform.getSharedConfigurationSingleton(), ConfigChangeReason.NEW_CONFIG);
            }
            // Load batch file
            if (curSection.hasOption("-BatchFile")) { //$NON-NLS-1$
                final String bulkFilePath = curSection.getOptionValue("-BatchFile"); //$NON-NLS-1$
                // The batch file is UTF-8 YAML, converted into sections with its own path given to
                // the evaluator. Those sections run recursively with the same extensions and flag,
                // and their result becomes exitCode, though later steps of this section can
                // overwrite it.
                String bulkFileContent = UtilsFile.readFileToString(bulkFilePath, StandardCharsets.UTF_8);
                if (bulkFileContent != null) {
                    CmdBulkFile bulkFile = CmdBulkFileYamlConverter.loadModelFromYaml(bulkFileContent);
                    if (bulkFile != null) {
                        List<CmdSection> bulkSections = CmdBulkFileEvaluator.convertToCmdSection(bulkFile, bulkFilePath);
                        exitCode = runCommands(bulkSections, extensions, failOnFirstError);
                    } else {
                        LOGGER.severe(new StringBuilder("Failed load batch action file: ").append(bulkFilePath).toString()); // NON-NLS-1$
                        exitCode = EXIT_MISSING_PARAM;
                    }
                } else {
                    LOGGER.severe(new StringBuilder("Failed read file batch batch actions: ").append(bulkFilePath).toString()); // NON-NLS-1$
                    exitCode = EXIT_MISSING_PARAM;
                }
            }
            // When -MCU, -Board or -Kit together with -SDKversion selected an MCU, -Load is not
            // consulted. Otherwise the configuration is loaded from -Load or the macOS Open
            // Document file, if either is given.
            if (!getMcuFromCMD(curSection)) {
                // load Mex File
                loadConfigFromCMD(curSection);
            }
            // create configuration from project
            if (curSection.hasOption("-CreateFromProject")) { //$NON-NLS-1$
                // Imports without a code update; a non-null code means an empty path, a bad SDK
                // folder or a failed import.
                Integer res = makeConfigurationFromProject(curSection, "-CreateFromProject", prPath -> importOneProject(prPath, false)); //$NON-NLS-1$
                if (res != null) {
                    exitCode = res;
                    if (failOnFirstError) {
                        return exitCode;
                    }
                    return exitCode;
                }
            }
            // Import project
            if (curSection.hasOption("-ImportProject")) { //$NON-NLS-1$
                Integer res = makeConfigurationFromProject(curSection, "-ImportProject", prPath -> { //$NON-NLS-1$
                    // Import all projects from parameter
                    if (prPath.endsWith("*")) { //$NON-NLS-1$
                        // A trailing "*" imports all projects below the folder, so "/ws/examples*"
                        // imports from "/ws/examples"; otherwise one project is imported with a
                        // code update.
                        return importAllProjects(prPath.substring(0, prPath.length() - 1));
                    }
                    return importOneProject(prPath, true);
                });
                if (res != null) {
                    exitCode = res;
                    if (failOnFirstError) {
                        return exitCode;
                    }
                    return exitCode;
                }
            }
            // Import C files
            List<@NonNull String> filePathsToImport = curSection.getOptionValues("-ImportC"); //$NON-NLS-1$
            if (filePathsToImport != null) {
                SWToolsPlatform.getAnalytics().logUserAction("cli", "global", "-ImportC");// NON-NLS-1$
                ImportHelper.importCFiles(filePathsToImport, curSection.getOptionValue("-HeadlessTool")); //$NON-NLS-1$
                // Waits for the tools to finish updating after the C import before later steps
                // read or write the configuration.
                waitForBgJobs();
            }

            // Set project link path, it shall not change dirty status of config but just set preference path
            setLinkProjectFromCMD(curSection, false);

            // sets generator pack description and code generation files
            setGeneratedFilePath(curSection, true);

            // Set custom copyright
            String customCopyrightpath = curSection.getOptionValue("-CustomCopyright"); //$NON-NLS-1$
            // getOptionValue is used here as returning an empty string for an absent option, so
            // isEmpty tests whether the option was given.
            if (!customCopyrightpath.isEmpty()) {
                setCustomCopyright(customCopyrightpath);
            }
            // Set the output path overrides from the given file
            String outputPathOverridespath = curSection.getOptionValue("-OutputPathOverrides"); //$NON-NLS-1$
            if (!outputPathOverridespath.isEmpty()) {
                setOutputPathOverrides(outputPathOverridespath);
            }
            // Set the configuration name
            String configName = curSection.getOptionValue("-ConfigName"); //$NON-NLS-1$
            if (!configName.isEmpty()) {
                ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
                configuration.setConfigurationName(configName);
            }
            // finally call update code if needed
            if (curSection.hasOption("-UpdateCode")) { //$NON-NLS-1$
                // Runs after all preference options, so the generated code uses them; a blocker or
                // a failed update ends the run with its code.
                Integer res = updateCode();
                if (res != null) {
                    exitCode = res;
                    if (failOnFirstError) {
                        return exitCode;
                    }
                    return exitCode;
                }
            }
            // Run contributed command line extensions
            for (ICmdApplication internalCmdApplication : extensions) {
                // Every contributed extension runs for every section, whatever options it holds,
                // and its return value is not checked.
                internalCmdApplication.run(curSection);
            }
            if (curSection.getOptionValues("-HeadlessTool") != null) { //$NON-NLS-1$
                // A tool failure sets EXIT_TOOL_ERROR. With failOnFirstError the remaining
                // sections are skipped; otherwise the loop goes on and the code keeps that value
                // unless a later step changes it.
                boolean result = runCmdLineTool(curSection);
                waitForBgJobs();
                if (!result) {
                    exitCode = EXIT_TOOL_ERROR;
                }
                // Exit on failed task
                if (failOnFirstError && !result) {
                    return exitCode;
                }
            }
        }
        return exitCode;
    }

    /**
     * Generates code for the shared configuration. It returns EXIT_MISSING_PARAM when a blocker,
     * logged as SEVERE, prevents the update, and EXIT_TOOL_ERROR when the handler status does not
     * equal OK_STATUS. It returns null on success, matching the null-means-continue convention of
     * runCommands.
     */
    protected static @Nullable Integer updateCode() {
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        UpdateCodeBlocker problem = UpdateCodeBlocker.getReasonBlockingUpdateProjectCode(config);
        if (problem != null) {
            LOGGER.severe(problem.getDescription());
            return EXIT_MISSING_PARAM;
        }
        IStatus result = UpdateCodeHandler.updateCode(config, null);
        if (!Status.OK_STATUS.equals(result)) {
            LOGGER.severe("Update code operation failed. Check other severes and warnings for additional info."); //$NON-NLS-1$
            return EXIT_TOOL_ERROR;
        }
        return null;
    }

    /**
     * Sets the OpenCMSIS generator paths from the section and, with saveFile, writes the files at
     * once. The gpdsc path is applied only when non-empty, while the cgen path is applied whenever
     * the option is present, even with an empty value.
     */
    protected static void setGeneratedFilePath(CmdSection curSection, boolean saveFile) {
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        String generatorFilePath = curSection.getOptionValue("-OpencmsisGeneratorGpdsc"); //$NON-NLS-1$
        if (UtilsText.nonEmpty(generatorFilePath)) {
            config.setOpencmsisGeneratorGpdscFilePath(generatorFilePath);
            if (saveFile) {
                GeneratorPackDescriptionFactory.saveGpdscFile();
            }
        }
        if (curSection.hasOption("-OpencmsisGeneratorCgen")) { //$NON-NLS-1$
            generatorFilePath = curSection.getOptionValue("-OpencmsisGeneratorCgen"); //$NON-NLS-1$
            config.setOpencmsisGeneratorCgenFilePath(generatorFilePath);
            if (saveFile) {
                OpenCMSISCgenFactory.saveFileOnDisk();
            }
        }
    }

    /**
     * Shared by -CreateFromProject and -ImportProject. It checks the project path, registers an
     * -SDKpath folder that holds at least one manifest, then runs the given action. It returns
     * null on success, EXIT_MISSING_PARAM for an empty path or an SDK path that is not a folder,
     * and EXIT_TOOL_ERROR when the action reports false.
     */
    private static @Nullable Integer makeConfigurationFromProject(CmdSection section, String command, Predicate<String> projectToConfigurationAction) {
        String prjPath = section.getOptionValue(command);
        if (prjPath.isEmpty()) {
            LOGGER.severe(new StringBuilder("ERROR: Path parameter is empty for ").append(command).toString()); // NON-NLS-1$
            return EXIT_MISSING_PARAM;
        }
        SWToolsPlatform.getAnalytics().logUserAction("cli", "global", command); //$NON-NLS-1$ //$NON-NLS-2$
        String sdkPath = UtilsFile.convertToOSPathFormat(section.getOptionValue("-SDKpath")); //$NON-NLS-1$
        if (!sdkPath.isEmpty()) {
            if (!new File(sdkPath).isDirectory()) {
                LOGGER.severe(new StringBuilder("ERROR: SDK path is not a directory: ").append(sdkPath).toString()); // NON-NLS-1$
                return EXIT_MISSING_PARAM;
            }
            // quasi - check if SDKpath is valid: try to find some manifest
            if (!ManifestLoaderUtils.findManifestsInDir(sdkPath).isEmpty()) {
                // A folder with no manifest is not added, without any message, and the import
                // still runs.
                KEPreferences.addSdkPath(sdkPath);
            }
        }
        if (projectToConfigurationAction.negate().test(prjPath)) {
            return EXIT_TOOL_ERROR;
        }
        return null;
    }

    /**
     * Imports the toolchain project given by the -CreateFromProject command line option.
     *
     * @param section command line section
     * @return true if project was successfully opened, false otherwise
     */
    static boolean tryOpenToolchainProject(CmdSection section) {
        // Unlike the headless path, this import goes through NewConfigWizard with a shell from
        // ShellProvider and a null progress monitor. An absent option or an empty value returns
        // false without opening anything.
        boolean ret = false;
        if (section.hasOption("-CreateFromProject")) { //$NON-NLS-1$
            String toolchainPath = section.getOptionValue("-CreateFromProject"); //$NON-NLS-1$
            if (toolchainPath.isEmpty()) {
                return false;
            }

            Shell shell = ShellProvider.getAnyShellParent();
            ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
            IProgressMonitor monitor = new NullProgressMonitor();
            SubMonitor sub = SubMonitor.convert(monitor);
            ret = NewConfigWizard.importToolchainProject(toolchainPath, shell, sharedConfig, sub);
        }
        return ret;
    }

    static void showProblems(int minLevel, @Nullable Predicate<IBaseProblem> filter, @Nullable String tool) {
        // Waits for the validation job so that the dump reflects finished validation; minLevel,
        // filter and tool narrow which problems are logged.
        ValidationEngineFactory.getValidationService().waitJobFinished(true);
        ValidationEngineFactory.dumpProblems(LOGGER, minLevel, filter, null, tool);
    }

    private static void startRestApiServer() {
        // Setup HTTP server.
        HttpServer httpServer = new HttpServer(SWToolsProperties.getRestApiServerPort());
        try {
            httpServer.start();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to start the HTTP server"); // NON-NLS-1$
        }
    }

    private static void registerOpenDocumentListener(Display display) {
        // Only on macOS, the event text is taken as a path and remembered when it names an
        // existing file; loadConfigFromCMD opens it when -Load is not given.
        if (OSDetect.isMac()) {
            // On MacOS, remember the file passed by the "Open Document" event to open it as configuration
            display.addListener(SWT.OpenDocument, event -> {
                File f = new File(event.text);
                if (f.isFile()) {
                    setMexFileToOpen(f);
                }
            });
        }
    }

    private static void waitForBgJobs() {
        // wait for the clock and pins to finish updating the MEX
        // this is mostly for use in the cmd line, since clock and pins need some more time to regen the MEX file
        // this isn't absolute but it should fix the cmd line failing if it goes too fast and closes as the MEX is
        // still regening
        ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // Calls waitUntilUpdated with the shared configuration on each tool in turn, so the call
        // returns only after every tool's wait has returned.
        Tools.getTools().forEach(t -> t.waitUntilUpdated(sharedConfiguration));
    }

    /**
     * Extracts offline_data.zip from the system directory into the data directory when that
     * directory is empty or lacks the product marker, e.g. ".abc_extracted" for product id "abc".
     * After a successful extraction the derivative list is refreshed and the marker is created, so
     * later starts skip extraction. A failed extraction leaves no marker and is tried again next
     * start.
     */
    public static void unzipOfflineDataIfNeeded() {
        // If destination folder is empty or data were not yet extracted for this product, copy default offline data (if exists)
        ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        File dataDir = new File(sd.getDataDir());
        String productId = KExProcessorsProvider.getProductForProcessorFilter();
        File offlineMarkFile = new File(dataDir, new StringBuilder(".").append(productId).append("_extracted").toString()); //$NON-NLS-1$ //$NON-NLS-2$

        if ((UtilsFile.isDirEmpty(dataDir) || !offlineMarkFile.exists()) && unzipDefaultData(dataDir)) {
            sd.refreshSupportedDerivatives();
            try {
                Files.createFile(offlineMarkFile.toPath());
            } catch (IOException e) {
                LOGGER.severe(e.getMessage());
            }
        }
    }

    /**
     * Returns true only when the zip exists and extracts; the entry named npidata.mf is excluded
     * by the filter. A missing zip is logged at INFO level only.
     */
    private static boolean unzipDefaultData(File dataDir) {
        boolean result = false;
        String reason = ""; //$NON-NLS-1$

        // ZIP file with default offline data is located in the system directory
        String appPath = PEConfiguration.getSystemDirectory();
        File zipFile = new File(appPath, "offline_data.zip"); //$NON-NLS-1$
        if (zipFile.exists()) {
            result = ZipUtils.tryExtractZip(zipFile, dataDir, false, e -> !"npidata.mf".equals(e.getName())); //$NON-NLS-1$
            if (!result) {
                LOGGER.severe(
                        () -> MessageFormat.format("Could not copy default offline data to data directory. Trying to unzip:''{0}'' to: ''{1}''. Reason: {2}", //$NON-NLS-1$
                                zipFile.getAbsolutePath(), dataDir.getAbsolutePath(), reason));
            }
        } else {
            LOGGER.info(() -> MessageFormat.format("Zip file with default offline data does not exist. Trying to unzip:''{0}''", //$NON-NLS-1$
                    zipFile.getAbsolutePath()));
        }
        return result;
    }

    /**
     * Any code other than 0, including null, clears eclipse.exitdata before it is stored.
     */
    public static void setExitCode(Integer exitCode) {
        if (!Objects.equals(exitCode, 0)) {
            // clear eclipse exit data for non-zero exit code
            System.setProperty("eclipse.exitdata", ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        mExitCode = exitCode;
    }

    /**
     * Initializes analytics, ready for logging
     */
    public static void initializeAnalytics() {
        // Steps run in this order: the machine hash is read from a file under the user home, a
        // data provider is added, the session start is logged, and only then is the instance
        // published to SWToolsPlatform and its hooks installed. An error reading the machine file
        // is logged and initialization continues.
        DesktopAnalytics analytics = RcpAnalyticsFactory.getAnalyticsInstance();
        String machineIdFileName = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(File.separator).append(".nxp").append(File.separator).append(".machineid") //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
                .toString();
        File machineFile = new File(machineIdFileName);
        try {
            DesktopAnalyticsHelper.initializeMachineHashFromFile(analytics, machineFile.toPath());
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        analytics.addDataprovider(new GeneralAnalytics(analytics));
        analytics.logSessionStart("", "", ""); //$NON-NLS-1$
        SWToolsPlatform.setAnalytics(analytics);

        SWToolsPlatform.installHooksForAnalytics();
    }

    /**
     * Shows the analytics notice only with a default display, analytics enabled, the show-dialog
     * preference set and silent mode off. The toggle starts checked, and leaving it checked clears
     * the preference so the dialog is not shown again.
     */
    public static void showAnalyticsInfoDialog() {
        Display display = Display.getDefault();
        if (Objects.nonNull(display) && KEPreferences.isAnalyticsEnabled()
                && KEPreferences.getShowAnalyticsInformationDialog()
                && !SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode")) { //$NON-NLS-1$
            MessageDialogWithToggle dialog = MessageDialogWithToggle.openInformation(ShellProvider.getAnyShellParent(display),
                    Messages.get().ApplicationWorkbenchWindowAdvisor_AnalyticsInfoTitle,
                    String.format(Messages.get().ApplicationWorkbenchWindowAdvisor_AnalyticsInfoMessage, Messages.getEditPreferences()),
                    Messages.get().ApplicationWorkbenchWindowAdvisor_AnalyticsInfoToggle, true,
                    null, null);
            if (dialog.getToggleState()) {
                KEPreferences.setShowAnalyticsInformationDialog(false);
            }
        }
    }

    /**
     * Uploads only when the tool is online and analytics are enabled.
     */
    public static void uploadAnalytics() {
        if (!KEPreferences.isOffline() && KEPreferences.isAnalyticsEnabled()) {
            RcpAnalyticsFactory.uploadAnalytics();
        }
    }

    /**
     * Stops analytics only when they are enabled; unlike uploadAnalytics, the offline state does
     * not matter here.
     */
    public static void stopAnalytics() {
        if (KEPreferences.isAnalyticsEnabled()) {
            RcpAnalyticsFactory.stopAnalytics();
        }
    }

    /**
     * In verification mode the logger is set up for verification, in detail when -verify-detailed
     * was given. Otherwise the java.util.logging properties show_tool, show_test_case and
     * show_example_category decide which ids are printed. If any of them is "true", a SEVERE
     * console handler is added and parent handlers are disabled.
     */
    private static void setLogger() {
        if (SWToolsProperties.isVerificationOn()) {
            LogManager.setForVerification(SWToolsProperties.isDetailedVerificationOn());
        } else {
            java.util.logging.LogManager logMngr = java.util.logging.LogManager.getLogManager();
            String value = logMngr.getProperty("com.ralvelor.swtools.show_tool"); //$NON-NLS-1$
            final boolean logToolId = value != null && "true".equals(value); // NON-NLS-1$
            value = logMngr.getProperty("com.ralvelor.swtools.show_test_case"); //$NON-NLS-1$
            final boolean logTestCaseId = value != null && "true".equals(value); // NON-NLS-1$
            value = logMngr.getProperty("com.ralvelor.swtools.show_example_category"); //$NON-NLS-1$
            final boolean logExampleCatogory = value != null && "true".equals(value); // NON-NLS-1$
            if (logToolId || logTestCaseId || logExampleCatogory) {
                LogManager.addConsoleHandler(Level.SEVERE, logToolId, logTestCaseId, logExampleCatogory);
                LogManager.disableParentHandlers();
            }
        }
    }

    /**
     * Get the application args and parse them
     *
     * @return eclipse default application arguments
     */
    private static List<@NonNull String> parseArgs(final IApplicationContext context) {
        // Reads the "application.args" entry of the context; a missing entry yields an empty list.
        // A new ArrayList is returned because processArgs removes entries from it.
        @SuppressWarnings("unchecked")
        final Map<Object, Object> args = context.getArguments();
        @NonNull
        final String[] apparguments = (@NonNull String[]) args.get("application.args"); //$NON-NLS-1$
        if (apparguments != null) {
            return new ArrayList<>(Arrays.asList(apparguments));
        }

        return new ArrayList<>();
    }

    /**
     * Process command line arguments for enabling verification mode or Power Down Modes.
     */
    private static void processArgs() {
        // List.remove(Object) drops only the first occurrence, so a repeated flag leaves a copy in
        // argsList. -verify-detailed also turns on verification, so "-verify-detailed" alone sets
        // both modes to true.
        boolean enabled = argsList.contains("-verify"); //$NON-NLS-1$
        if (enabled) {
            argsList.remove("-verify"); //$NON-NLS-1$
        }
        boolean detailed = argsList.contains("-verify-detailed"); //$NON-NLS-1$
        if (detailed) {
            argsList.remove("-verify-detailed"); //$NON-NLS-1$
            enabled = true;
        }
        boolean pwrDownModes = argsList.contains(POWER_DOWN_MODES_FLAG);
        if (pwrDownModes) {
            argsList.remove(POWER_DOWN_MODES_FLAG);
        }
        SWToolsProperties.setVerificationMode(enabled);
        SWToolsProperties.setDetailedVerificationMode(detailed);
        SWToolsProperties.enablePowerDownModes(pwrDownModes);
    }

    /**
     * Closes the workbench on its UI thread through syncExec when it is running; the disposed
     * check inside skips the close if the display went away before the runnable ran.
     */
    @Override
    public void stop() {
        if (!PlatformUI.isWorkbenchRunning()) {
            return;
        }
        final IWorkbench workbench = PlatformUI.getWorkbench();
        final Display display = workbench.getDisplay();
        display.syncExec(() -> {
            if (!display.isDisposed()) {
                workbench.close();
            }
        });
    }

    /**
     * Gets the selected tool
     *
     * @return name of the currently selected tool
     */
    public static String getSelectedTool() {
        return selectedTool;
    }

    /**
     * find the tool that has perspective with this ID and switch to it
     *
     * @param perspective ID of the perspective
     */
    public static void setSelectedPerspective(@Nullable String perspective) {
        // Picks the first registered product whose perspective id equals the argument; a null
        // argument matches no product and only logs a warning.
        Collection<@NonNull SwToolsProduct> registeredProducts = SwToolsProductConfiguration.getRegisteredProducts();
        Optional<@NonNull SwToolsProduct> tool = registeredProducts.stream().filter(x -> x.getPerspectiveID().equals(perspective)).findFirst();
        if (tool.isPresent()) {
            setSelectedTool(tool.get());
        } else {
            LOGGER.warning(() -> new StringBuilder("There is no tool that has perspective called '").append(perspective).append("'").toString()); // NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Sets the new tool and shows perspective
     *
     * @param tool the new selected tool
     */
    public static void setSelectedTool(final SwToolsProduct tool) {
        // Records the product name before switching perspectives, so getSelectedTool already
        // returns the new tool during the switch. The title bar is refreshed only in the
        // standalone application.
        String toolName = tool.getProductName();
        LOGGER.finest(() -> new StringBuilder("Switching to the tool ").append(toolName).toString()); // NON-NLS-1$
        String toolPerspective = tool.getPerspectiveID();
        selectedTool = toolName;
        PerspectivesHelper.switchPerspective(toolPerspective);

        // title bar is updated only when not running in Eclipse IDE
        if (!SWToolsPlatform.isRunningInEclipseIde()) {
            ApplicationWorkbenchWindowAdvisor.updateAppTitleBar();
        }
    }

    /**
     * Opens the perspectives of all registered tools
     */
    public static void openAllPerspectives() {
        // Products with an empty perspective id are skipped; a perspective that fails to open is
        // logged and the remaining ones are still opened.
        for (SwToolsProduct tool : SwToolsProductConfiguration.getRegisteredProductsSorted()) {
            if (UtilsText.isEmpty(tool.getPerspectiveID())) {
                // not all products have perspectives!
                continue;
            }
            try {
                PerspectivesHelper.showPerspective(tool.getPerspectiveID());
            } catch (WorkbenchException e) {
                LOGGER.log(Level.SEVERE, new StringBuilder("open perspective ").append(tool.getPerspectiveID()).toString(), e); // NON-NLS-1$
            }
        }
    }

    /**
     * @return true, if any of the tool perspectives is open
     */
    public static boolean isAnyToolPerspectiveOpened() {
        return SwToolsProductConfiguration.getRegisteredProducts().stream()
                .anyMatch(tool -> PerspectivesHelper.isPerspectiveOpened(tool.getPerspectiveID()));
    }

    /**
     * @return true, if one tool perspective is active
     */
    public static boolean isAnyToolPerspectiveActive() {
        // True only when the active perspective id maps to a registered product; no active
        // perspective gives false.
        String activeId = PerspectivesHelper.getActivePerspectiveId();
        if (activeId == null) {
            return false;
        }
        if (SwToolsProductConfiguration.getRegisteredProductForPerspective(activeId) != null) {
            return true;
        }
        return false;
    }

    /** Execute any commands specified on the command line */
    @SuppressWarnings("null")
    protected static boolean runCmdLineTool(CmdSection section) {
        // Runs each tool named in -HeadlessTool, then processes -ShowProblems, -ExportMEX and
        // -ExportAll. Tool names match product ids without regard to case, and every matching
        // product is run. An unknown name logs the available ids and returns false at once, after
        // earlier names have already run. The result is the AND of all tool runs and exports.
        boolean toolFound = false;
        boolean result = true;

        List<@NonNull String> requestedTools = section.getOptionValues("-HeadlessTool"); //$NON-NLS-1$
        Collection<@NonNull SwToolsProduct> registeredProducts = SwToolsProductConfiguration.getRegisteredProducts();
        if (requestedTools == null) {
            return result;
        }

        for (String requestedTool : requestedTools) {
            toolFound = false;
            for (SwToolsProduct product : registeredProducts) {
                String productId = product.getProductId();
                if (productId.equalsIgnoreCase(requestedTool)) {
                    // -Enable turns the tool on in the configuration before it runs; without it, a
                    // missing or disabled tool is only warned about and still run.
                    if (section.hasOption("-Enable")) { //$NON-NLS-1$
                        enableTool(productId);
                    } else {
                        // Report missing tool which are disabled in current configuration
                        verifyToolEnabled(productId);
                    }

                    result &= runHeadless(product, section);
                    toolFound = true;
                    waitForBgJobs();
                }
            }
            if (!toolFound) {
                Object[] availableTools = registeredProducts.stream().map(SwToolsProduct::getProductId).toArray();
                LOGGER.warning(String.format("Requested tool '%s' does not exist. Available tools: %s", requestedTool, Arrays.toString(availableTools))); //$NON-NLS-1$
                return false;
            }
        }

        // Keys are visited in the map's iteration order, and processing stops at the first
        // failure. No key is handled when a tool run already failed.
        Set<String> keys = section.getCmdMap().keySet();
        for (String key : keys) {
            if (!result) {
                break;
            }
            // Show problems
            if (key.equals("-ShowProblems")) { //$NON-NLS-1$
                List<String> optionValues = section.getOptionValues("-ShowProblems"); //$NON-NLS-1$
                String tool = null;
                String argLevel = ""; //$NON-NLS-1$
                if (optionValues != null) {
                    // One value is a level name, and two are a level followed by a tool. More than
                    // two values log a warning and keep the defaults: level 2 for all tools.
                    if (optionValues.size() == 2) {
                        argLevel = optionValues.get(0);
                        tool = optionValues.get(1);
                    } else if (optionValues.size() == 1) {
                        argLevel = optionValues.get(0);
                    }
                    if (optionValues.size() > 2) {
                        LOGGER.log(Level.WARNING, () -> MessageFormat.format(
                                "The provided number of arguments ({0}) to -ShowProblem is invalid, maximum two arguments are expected. All SEVERE" //$NON-NLS-1$
                                        + " problems will be logged.", //$NON-NLS-1$
                                String.valueOf(optionValues.size())));
                    }
                }
                // Default level 2. A level string is parsed by Level.parse (e.g. "WARNING") and
                // mapped to a problem level; an unparsable string is logged and the default is
                // kept.
                int minLevel = 2; // default
                if (!argLevel.isEmpty()) {
                    try {
                        Level logL = Level.parse(argLevel);
                        minLevel = ErrorLevels.loggingLevelToProblemLevel(logL);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, e.getMessage(), e);
                    }
                }
                showProblems(minLevel, null, tool);
            }
            if (key.equals("-ExportMEX")) { //$NON-NLS-1$
                SWToolsPlatform.getAnalytics().logUserAction("cli", "global", "-ExportMEX");// NON-NLS-1$
                String path = section.getOptionValue("-ExportMEX"); //$NON-NLS-1$
                // An empty path skips the export without changing the result.
                if (!UtilsText.isEmpty(path)) {
                    result &= exportMEX(path);
                }
            }
            // -ExportAll performs the same mex export as -ExportMEX in this method.
            if (key.equals("-ExportAll")) { //$NON-NLS-1$
                SWToolsPlatform.getAnalytics().logUserAction("cli", "global", "-ExportAll");// NON-NLS-1$
                String path = section.getOptionValue("-ExportAll"); //$NON-NLS-1$
                if (!UtilsText.isEmpty(path)) {
                    result &= exportMEX(path);
                }
            }

        }
        return result;
    }

    /**
     * Only warns; the caller still runs the tool.
     */
    private static void verifyToolEnabled(String productId) {
        StorageTool toolStorage = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getTool(productId);
        if (toolStorage == null) {
            LOGGER.warning(() -> new StringBuilder("Trying to run headless ").append(productId).append(" tool that is not present in the current configuration.").toString()); // NON-NLS-1$
        } else if (!toolStorage.isEnabled()) {
            LOGGER.warning(() -> new StringBuilder("Trying to run headless ").append(productId).append(" tool that is disabled in the current configuration.").toString()); // NON-NLS-1$
        }
    }

    /**
     * A tool absent from the configuration is left alone, so -Enable has no effect for it.
     */
    private static void enableTool(String productId) {
        StorageTool toolStorage = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getTool(productId);
        if (toolStorage != null) {
            StorageTool.setToolEnabled(toolStorage, true);
        }
    }

    /**
     * Resolves the output file in one of three ways. A path ending in .mex is used as given;
     * otherwise the path is a folder and the file is named after the configuration name, or
     * mex_output when there is none. For example, "out" with the name "board1" gives a board1.mex
     * file in out. Missing parent folders are created, and save errors are logged as warnings and
     * yield false.
     */
    private static boolean exportMEX(String path) {
        boolean result = true;
        ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
        // the path argument may contain an actual file name + extension, a filename + directory, or just a directory
        String outputFile = null;
        String configName = configuration.getCommonConfig().getName();
        if (".mex".equals(UtilsFile.getFileExtensionWithDot(path))) { //$NON-NLS-1$
            // first signature, with full file path and file name
            outputFile = UtilsFile.convertToOSPathFormat(path);
        } else if (!UtilsText.isEmpty(configName)) {
            // third signature, with the configuration name in the configuration itself
            assert configName != null;
            configName = UtilsFile.changeFileExtension(configName, ".mex"); //$NON-NLS-1$
            outputFile = UtilsFile.makeFullPath(path, configName);
        } else {
            // second signature, with a directory path
            configName = UtilsFile.changeFileExtension(MEX_FILE_NAME, ".mex"); //$NON-NLS-1$
            outputFile = UtilsFile.makeFullPath(path, configName);
        }

        // Create the parent folder if it does not exist already
        File file = new File(outputFile);
        File parentFile = file.getParentFile();
        // A path with no parent component, such as a bare file name, is reported as a folder
        // failure and nothing is written.
        if (parentFile != null && UtilsFile.checkAndCreateFolder(parentFile, LOGGER)) {
            try (FileOutputStream out = new FileOutputStream(outputFile)) {
                SharedConfigurationFactory.saveSharedConfigurationToXml(configuration, out);
            } catch (Exception e) {
                LOGGER.warning(e.getMessage());
                result = false;
                // do not propagate this non critical stuff
            }
        } else {
            result = false;
            LOGGER.warning(new StringBuilder("Can not create folder: ").append(file.getParentFile()).toString()); // NON-NLS-1$
        }
        return result;
    }

    /**
     * Stored for loadConfigFromCMD; passing null clears it.
     */
    public static void setMexFileToOpen(@Nullable File mexFile) {
        macMexFileToOpen = mexFile;
    }

    /**
     * Load configuration to shared configuration solely from command line options
     *
     * @param cmdLineArgs command line arguments
     * @return true if configuration was successfully loaded
     */
    public static boolean loadConfigFromCMD(CmdSection cmdLineArgs) {
        // Load configuration from -Load option or from the file received via "Open Document" event
        String config = cmdLineArgs.getOptionValue("-Load"); //$NON-NLS-1$
        // An empty -Load falls back to the Open Document file; with neither, nothing is loaded and
        // false is returned.
        if (config.isEmpty()) {
            if (macMexFileToOpen == null) {
                return false;
            }
            config = macMexFileToOpen.getAbsolutePath();
        }

        // No parent shell is requested in headless mode, so the open runs with a null shell.
        Shell shell = null;
        if (!SWToolsProperties.isHeadlessOn()) {
            shell = ShellProvider.getAnyShellParent();
        }
        return ConfigurationUtils.openConfiguration(shell, config, ConfigurationUtils.OpenAction.OPEN_CMD);
    }

    /**
     * Runs the product's command line application with the whole section and logs the option names
     * as one comma-joined analytics action. A product without a command line application, or one
     * that throws, gives false.
     */
    protected static boolean runHeadless(SwToolsProduct tool, CmdSection section) {

        boolean result = true;

        ICmdApplication app = tool.getCmdApp();
        if (app != null) {
            try {
                SWToolsPlatform.getAnalytics().logUserAction("cli", tool.getProductId(), String.join(",", section.getCmdLine().keySet()));// NON-NLS-1$ //$NON-NLS-2$
                result = app.run(section);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Problem occured while running tool.", e); // NON-NLS-1$
                result = false;
            }
        } else {
            LOGGER.warning(new StringBuilder("No headless entry point for ").append(tool.getProductName()).append(" found, tool cannot run.").toString()); // NON-NLS-1$ //$NON-NLS-2$
            result = false;
        }

        return result;
    }

    /**
     * Selects MCU in shared configuration solely from command line options.
     * <ul>
     * <li>Options -SDKversion, -MCU</li>
     * <li>Options -SDKversion, -Kit / -Board</li>
     * <li>Optional -PartNum, -ConfigName, -Core</li>
     * </ul>
     * -Kit applies a kit template, -Board applies a board template in a new configuration.
     *
     * @param cmdLineArgs command line arguments
     * @return true if all configuration was successfully selected
     */
    public static boolean getMcuFromCMD(CmdSection cmdLineArgs) {
        // Targets are taken in the order kit, then board, then MCU: a kit overrides a board, and a
        // template's master tool name replaces any -MCU value.
        String mcu = cmdLineArgs.getOptionValue("-MCU"); //$NON-NLS-1$
        String board = cmdLineArgs.getOptionValue("-Board"); //$NON-NLS-1$
        String kit = cmdLineArgs.getOptionValue("-Kit"); //$NON-NLS-1$
        String sdkVersion = cmdLineArgs.getOptionValue("-SDKversion"); //$NON-NLS-1$
        String partNum = cmdLineArgs.getOptionValue("-PartNum"); //$NON-NLS-1$
        String configName = cmdLineArgs.getOptionValue("-ConfigName"); //$NON-NLS-1$
        // Rejects input when exactly one of "no target" and "no SDK version" holds: -MCU without
        // -SDKversion, or -SDKversion without -MCU, -Board or -Kit. With neither, the next check
        // returns false without logging, so the caller falls back to -Load.
        if ((UtilsText.isEmpty(mcu) && UtilsText.isEmpty(board) && UtilsText.isEmpty(kit)) ^ UtilsText.isEmpty(sdkVersion)) {
            LOGGER.severe("Both '-MCU' and '-SDKversion' are required."); //$NON-NLS-1$
            return false;
        }
        if (UtilsText.isEmpty(sdkVersion)) {
            return false;
        }

        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // A new configuration is built when the shared one is empty or a kit or board template is
        // requested. Otherwise the shared configuration is edited in place and later reapplied
        // with MCU_CHANGE.
        boolean newConfigCreated = sharedConfig.isEmpty() || !UtilsText.isEmpty(kit) || !UtilsText.isEmpty(board);
        ISharedConfiguration config = newConfigCreated ? SharedConfigurationFactory.createSharedConfiguration() : sharedConfig;

        // When online, the processor of the MCU, board or kit is checked or downloaded first;
        // offline, this is skipped and the later check uses local data only.
        if (!KExProcessorsProvider.isOffline()) {
            if (UtilsText.nonEmpty(mcu)) {
                KExProcessorsProvider.checkOrDownloadProcessor(mcu, sdkVersion, true);
            } else if (!UtilsText.isEmpty(board)) {
                // download the processor of the board
                IBoardInfo boardInfo = KExProcessorsProvider.listBoard(board);
                if (boardInfo != null) {
                    KExProcessorsProvider.checkOrDownloadProcessor(boardInfo.getName(), sdkVersion, true);
                }
            } else if (!UtilsText.isEmpty(kit)) {
                // download the processor of the kit
                IKitInfo kitInfo = KExProcessorsProvider.listKit(kit);
                if (kitInfo != null) {
                    KExProcessorsProvider.checkOrDownloadProcessor(kitInfo.getName(), sdkVersion, true);
                }
            }
        }

        boolean createdFromBoardOrKitTemplate = false;
        // For a kit, the kit template is applied and then the board it sets in the configuration
        // is resolved as well; a board template is applied on its own. Either way the MCU comes
        // from the template's master tool name.
        if (!UtilsText.isEmpty(kit)) {
            ITemplateInfo kitInfo = getKitOptionallyDownload(kit, sdkVersion, derivatives);
            if (kitInfo == null) {
                return false;
            }
            mcu = kitInfo.getMasterToolName();
            ConfigurationUtils.applyMexTemplate(config, kitInfo, null, configName, null, null);
            board = Objects.requireNonNull(config.getCommonConfig().getBoard());
            assert !board.isEmpty();
            // also get the board of the kit
            if (getBoardOptionallyDownload(board, sdkVersion, derivatives) == null) {
                return false;
            }
            createdFromBoardOrKitTemplate = true;
        } else if (!UtilsText.isEmpty(board)) {
            ITemplateInfo boardInfo = getBoardOptionallyDownload(board, sdkVersion, derivatives);
            if (boardInfo == null) {
                return false;
            }
            mcu = boardInfo.getMasterToolName();
            ConfigurationUtils.applyMexTemplate(config, boardInfo, null, configName, null, null);
            createdFromBoardOrKitTemplate = true;
        }

        // NO_REQUIREMENT and MISSING return false; any other status goes on to select the MCU.
        CheckStatus status = KExProcessorsProvider.checkOrDownloadProcessor(mcu, sdkVersion, true);

        switch (status.getStatus()) {
            case NO_REQUIREMENT:
                return false;
            case MISSING:
                LOGGER.severe(new StringBuilder("Selected MCU and SDK combination does not exist in your data. MCU: ").append(mcu).append(", SDK: ") //$NON-NLS-1$ //$NON-NLS-2$
                        .append(sdkVersion).toString());
                return false;
            default:
                IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
                assert info != null;
                // Success needs both the MCU and the SDK version to be non-empty here. The product
                // filter check only logs, so an unsupported MCU is still selected.
                boolean success = !UtilsText.isEmpty(mcu) && !UtilsText.isEmpty(sdkVersion);
                if (success) {
                    if (!KExProcessorsProvider.PROCESSOR_FILTER.test(info)) {
                        LOGGER.severe(new StringBuilder("Selected MCU and SDK combination is not supported by this product. MCU: ").append(mcu).append(", SDK: ") //$NON-NLS-1$ //$NON-NLS-2$
                                .append(sdkVersion).toString());
                    }
                    // MCU and SDK are OK
                    if (UtilsText.isEmpty(partNum)) {
                        // Without -PartNum, an MCU alone takes its default part number from the
                        // data, while a board or kit template supplies the package it already put
                        // in the configuration.
                        if (UtilsText.isEmpty(board) && UtilsText.isEmpty(kit)) {
                            // for MCU alone, get default part number
                            partNum = info.getDefaultPartNumber();
                        } else {
                            // when board is defined, package was already set from default part
                            partNum = config.getCommonConfig().getPackage();
                        }
                    }
                    if (!UtilsText.isEmpty(configName)) {
                        config.setConfigurationName(configName);
                    }
                    IMcuIdentification mcuIdentification = McuSelectionFactory.createMcuSelectionIdentification(mcu, partNum, sdkVersion, UtilsText.safeString(board),
                            UtilsText.safeString(kit), null);

                    config.setMcuIdentification(mcuIdentification);
                    // Use preset mex file if available, do not load if a KIT or board Template was applied
                    if (!createdFromBoardOrKitTemplate) {
                        // A preset mex is loaded only into a new configuration created without a
                        // template; load errors are logged and selection continues.
                        if (newConfigCreated) {
                            File presetMex = ConfigurationUtils.getPresetMex(mcuIdentification);
                            if (presetMex != null && presetMex.exists()) {
                                try (InputStream is = UtilsDecryption.getFileInputStream(presetMex)) {
                                    SharedConfigurationFactory.loadSharedConfigurationFromXml(config, is);
                                } catch (Exception e) {
                                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                                }
                            }
                        }
                    }
                    // Cores are applied first, so that the -Core lookup below searches the applied
                    // core list.
                    SWToolsPlatform.applyCores(config, derivatives);

                    // core specifier
                    if (cmdLineArgs.hasOption("-Core")) { //$NON-NLS-1$
                        // An unknown -Core id returns false before anything is applied to the
                        // shared configuration. Without -Core, the master default core is chosen
                        // when none is selected, and null is set when there is no such core.
                        String coreId = cmdLineArgs.getOptionValue("-Core"); //$NON-NLS-1$
                        Optional<ProcessorCore> core = config.getCommonConfig().getCores().stream().filter(c -> coreId.equals(c.getID())).findAny();
                        if (core.isEmpty()) {
                            LOGGER.severe(new StringBuilder("Unknown core ID specified: ").append(coreId).toString()); //$NON-NLS-1$
                            return false;
                        }
                        config.getCommonConfig().setSelectedCore(core.get());
                    }
                    // if no core selected, select default core (if one is available)
                    if (config.getCommonConfig().getSelectedCore() == null) {
                        ProcessorCore core = CollectionsUtils.nullableOptionalGet(config.getCommonConfig().getCores().stream().filter(c -> c.isMasterDefault()).findAny());
                        config.getCommonConfig().setSelectedCore(core);
                    }
                    Tools.disableToolsWithUnsupportedProcessor(config);
                    // A new configuration replaces the shared one as NEW_CONFIG; an in-place edit
                    // is applied as MCU_CHANGE.
                    SharedConfigurationFactory.applyNewConfig(config, sharedConfig, newConfigCreated ? ConfigChangeReason.NEW_CONFIG : ConfigChangeReason.MCU_CHANGE);
                }
                return success;
        }
    }

    /**
     * An empty Optional from the check counts as success; only an explicit false is reported as a
     * missing board and SDK pair. It also returns null when the board is then not found among the
     * derivatives.
     */
    private static @Nullable ITemplateInfo getBoardOptionallyDownload(String board, String sdkVersion, ISupportedDerivativesForSwTools derivatives) {
        Optional<Boolean> status = KExProcessorsProvider.checkOrDownloadBoard(board, sdkVersion, Level.SEVERE);
        if (!status.orElse(Boolean.TRUE)) {
            LOGGER.severe(() -> new StringBuilder("Selected BOARD and SDK combination does not exist in your data. BOARD: ") //$NON-NLS-1$
                    .append(board).append(", SDK: ").append(sdkVersion).toString());//$NON-NLS-1$
            return null;
        }
        ITemplateInfo boardInfo = derivatives.getBoardById(board, sdkVersion);
        if (boardInfo == null) {
            LOGGER.severe(() -> new StringBuilder("Internal error - did not get the board instance:").append(board).toString()); //$NON-NLS-1$
            return null;
        }
        return boardInfo;
    }

    /**
     * Same contract as getBoardOptionallyDownload, applied to kits.
     */
    private static @Nullable ITemplateInfo getKitOptionallyDownload(String kit, String sdkVersion, ISupportedDerivativesForSwTools derivatives) {
        Optional<Boolean> status = KExProcessorsProvider.checkOrDownloadKit(kit, sdkVersion, Level.SEVERE);
        if (!status.orElse(Boolean.TRUE)) {
            LOGGER.severe(() -> new StringBuilder("Selected KIT and SDK combination does not exist in your data. KIT: ") //$NON-NLS-1$
                    .append(kit).append(", SDK: ").append(sdkVersion).toString());//$NON-NLS-1$
            return null;
        }
        ITemplateInfo kitInfo = derivatives.getKitById(kit, sdkVersion);
        if (kitInfo == null) {
            LOGGER.severe(() -> new StringBuilder("Internal error - did not get the kit instance:").append(kit).toString()); //$NON-NLS-1$
            return null;
        }
        return kitInfo;
    }

    /**
     * Listener for command stack, dirty flag and hard and soft resets (all new or load mex) It shall be registered only once for
     * current configuration at application start.
     */
    public static void registerConfigurationListener() {
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // support for undo / redo operation
        UndoRedoConfig.registerConfigListener(config);
        // listen for MCU selection in the configuration
        McuNotSelectedProblemHelper.registerMcuSelectedListener(config);
    }

    /**
     * Checks the path against the configuration's location on disk; on error it logs SEVERE and
     * changes nothing. The UI is notified only when applyToUI is set and setProjectLinkPath
     * reports true. A dirty configuration then just fires a common config change, while a clean
     * one is marked dirty with a preferences-changed context.
     */
    public static void setLinkProject(String projectLink, boolean applyToUI) {
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        String errMsg = ProjectLink.validatePath(projectLink, config.getLocationOnDisk());
        if (errMsg != null) {
            LOGGER.severe(MessageFormat.format("Invalid path \"{0}\" not set as project link toolchain project path: {1}", projectLink, errMsg));// NON-NLS-1$
        } else if (config.getPreferences().setProjectLinkPath(projectLink) && applyToUI) {
            if (config.isDirty()) {
                // no change to preferences is needed (the new path was already set)
                config.fireCommonConfigChanged();
            } else {
                // Notify preferences was changed
                config.setDirty(DefaultConfigChangeContextHelper.preferencesChanged(config,

                        com.ralvelor.swtools.utils.Messages.get().MexPreferenceHelper_ProjectLinkGroup));
            }
        }
    }

    /**
     * Set project link path from CMD, applyToUI is needed for GUI mode; the dirty status is not changed when applied from CLI
     *
     * @param cmdLineArgs command line arguments
     * @param applyToUI whether to notify the UI about the change
     */
    protected static void setLinkProjectFromCMD(CmdSection cmdLineArgs, boolean applyToUI) {
        if (cmdLineArgs.hasOption("-ProjectLink")) { //$NON-NLS-1$
            setLinkProject(cmdLineArgs.getOptionValue("-ProjectLink"), applyToUI); //$NON-NLS-1$
        }
    }

    private static void setCustomCopyright(String customCopyrightPath) {
        String text = UtilsFile.readFileToString(customCopyrightPath, null);
        if (text != null) {
            SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().setCustomCopyright(new CustomCopyright(text, true));
        } else {
            LOGGER.warning(new StringBuilder("Unable to load and set custom copyright from ").append(customCopyrightPath).toString()); // NON-NLS-1$
        }
    }

    /**
     * Reads the rules as UTF-8 YAML and stores an empty rule list as null. Unreadable or
     * unparsable files only log warnings and leave the previous overrides in place.
     */
    private static void setOutputPathOverrides(String outputPathOverridespath) {
        String yamlContent = UtilsFile.readFileToString(outputPathOverridespath, StandardCharsets.UTF_8);
        if (yamlContent != null) {
            ArrayList<OutputPathOverrideRule> rules = OutputPathOverridesStorageYamlConverter.loadStorageFromYaml(yamlContent);
            if (rules != null) {
                SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().setOutputPathOverrides(rules.isEmpty() ? null : rules);
            } else {
                LOGGER.warning(new StringBuilder("Unable to load and set Output Path Overrides rules from ").append(outputPathOverridespath).toString()); // NON-NLS-1$
            }
        } else {
            LOGGER.warning(new StringBuilder("Unable to read content from ").append(outputPathOverridespath).toString()); // NON-NLS-1$
        }
    }

    /**
     * Checks for a new version of the tool. No internet connection or disabled checking for updates will result in no check.
     */
    public static void runCheckForNewVersion() {

        // Skipped under RAP, when offline, without a network, in headless mode, or when the
        // startup check preference is off.
        if (Rap.isActive() || KExProcessorsProvider.isOffline() || !NetUtils.isNetworkAvailable()
                || SWToolsProperties.isHeadlessOn()) {
            return;
        }

        if (!KEPreferences.isCheckForNewVersionOnStartup()) {
            return;
        }

        // Checks at most once every 7 days: a last check on day 10 allows a new one from day 17.
        // The timestamp is saved right after the job is scheduled, whatever the job's outcome.
        long lastChecked = KEPreferences.getLastCheckForNewVersionTimestamp();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastChecked);
        calendar.add(Calendar.DATE, 7);
        if (calendar.compareTo(Calendar.getInstance()) <= 0) {
            JobsHelper.runjob("Check for updates", () -> {
                // check if newer version exists
                CheckForUpdates.Update status = CheckForUpdates.checkForAppUpdates(false, true);
                if (status == CheckForUpdates.Update.UPDATE) {
                    UIJobHelper.runUIJobSystem(() -> CheckForUpdates.checkForAppUpdates(false, true));
                }
            });
            KEPreferences.setLastCheckForNewVersionTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Adds the values of -ExportArgs and -ExportComponentIds to the shared ScriptUtils instance.
     * runCommands calls this first for every section, headless or not, so the values gather across
     * all sections.
     */
    private static void saveArgumentsToExport(CmdSection section) {
        List<String> args = section.getCmdMap().get("-ExportArgs"); //$NON-NLS-1$
        if (args != null) {
            utils.addArgumentsToExport("-ExportArgs", args); //$NON-NLS-1$
        }
        args = section.getCmdMap().get("-ExportComponentIds"); //$NON-NLS-1$
        if (args != null) {
            utils.addArgumentsToExport("-ExportComponentIds", args); //$NON-NLS-1$
        }
    }

    // Utility class to keep statistics
    protected static class CloningStatistics {
        /**
         * Counters shared across one import-all run. numProjects includes ignored projects, and
         * numSevere is the SEVERE total at the last failure that was counted from the log.
         */
        int numProjects = 0;
        int numFailures = 0;
        int numIgnoredProjects = 0;
        int numSevere = 0;
    }

}
