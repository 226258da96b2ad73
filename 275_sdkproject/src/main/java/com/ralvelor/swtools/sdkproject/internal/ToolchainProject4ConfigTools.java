/*
 * Tracks a toolchain project on disk for the configuration tools: it looks for the one project
 * file a parser accepts, parses its sources, include paths, components, core, part number and
 * processor, and serves them through IToolchainProjectWithSdk. Getters read prjInfo while
 * detectProjectAfterChange fills newPrjInfo, and applyNewProjectInfo swaps the two so readers see
 * a finished result. IMPORT mode detects synchronously inside setProjectParameters. INFO_PROVIDER
 * mode turns configuration events and file watcher callbacks into requests on a DelayedExecution,
 * whose callbacks detect, swap and notify change listeners. close() removes the configuration
 * listener and file watches and locks that executor.
 */
package com.ralvelor.swtools.sdkproject.internal;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectChangeListener;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.provider.toolchainproject.files.ProjectFilesUtils;
import com.ralvelor.swtools.sdkproject.ImportToolchainProjectFactory;
import com.ralvelor.swtools.sdkproject.Messages;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;
import com.ralvelor.swtools.sdkproject.SdkComponentInProjectDetector;
import com.ralvelor.swtools.sdkproject.parsers.CwMcuPrjAdapter;
import com.ralvelor.swtools.sdkproject.parsers.GenericPrjAdapterWithParser;
import com.ralvelor.swtools.sdkproject.parsers.PrjFileParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Class implementing {@link IToolchainProjectWithSdk} to be used in Tools for configuration management, e.g. SDK
 * Configurator or import tool.
 */
public class ToolchainProject4ConfigTools implements IToolchainProjectWithSdk, FileChangesWatcher.IFileChangeListener {

    /**
     * Informations about project and it's detection/parameters.
     * <p>
     * Some fields are modified during project detection, hence Parameters can be applied during detection using method
     * {@link #detectProjectAfterChange(IProgressMonitor)} on instance with operation mode {@link OperationMode#IMPORT}.
     * For that reason we have still two instances of {@link ProjectInfo}: actual one and next one, which is used to
     * detect new project.
     */
    static class ProjectInfo {

        /** Detected toolchain ID */
        @Nullable String toolchainId;

        /** Detected toolchain name */
        @Nullable String toolchainName;

        /**
         * Used for prjInfo and newPrjInfo at construction, so each starts with its own detector
         * bound to the owning project.
         */
        ProjectInfo(@NonNull IToolchainProjectWithSdk sdkProject) {
            sdkCompDetector = new SdkComponentInProjectDetector(sdkProject);
        }

        /**
         * Used only by clone, so the copy shares the detector of its source until
         * detectProjectAfterChange gives the next info a fresh one.
         */
        ProjectInfo(@NonNull SdkComponentInProjectDetector sdkCompDetector) {
            this.sdkCompDetector = sdkCompDetector;
        }

        /**
         * Shallow copy of {@link ProjectInfo} sharing the SdkComponentInProjectDetector; only project parameters are
         * copied, detection results are not.
         */
        @Override
        protected @NonNull ProjectInfo clone() {
            // The copy keeps the four values that setProjectParameters compares against, so after
            // a swap a repeated call with the same path, processor and part number still counts as
            // unchanged. Toolchain ID and name, mexFile, sources, include paths, components, core,
            // output path and processed files start at their defaults.
            ProjectInfo result = new ProjectInfo(sdkCompDetector);

            // toolchainFilePath is carried over because a failed detection does not overwrite it,
            // so after the swap prjInfo still points at the last found project file and
            // findProjectFileParsers can try that file first.
            result.toolchainPrjPath = this.toolchainPrjPath;
            result.toolchainFilePath = this.toolchainFilePath;
            result.processor = this.processor;
            result.partNumber = this.partNumber;

            return result;
        }

        /** Toolchain project root */
        @NonNull Path toolchainPrjPath = Paths.get("");

        /**
         * Absolute path of project file used by toolchain
         * <p>
         * E.g. EWIAR, MCUXpresso (non-cloud), etc
         * </p>
         */
        @NonNull Path toolchainFilePath = Paths.get("");

        /** List of components in RTE System */
        @NonNull Collection<@NonNull SdkComponentInProject> componentsInRTE = new ArrayList<>();

        /**
         * Answers getSdkComponent when the RTE list has no match; detectProjectAfterChange
         * replaces it before every detection, while clone only shares it.
         */
        @NonNull SdkComponentInProjectDetector sdkCompDetector;

        /** Map with path of all source files in Project - fileName : project relative path. */
        @NonNull Map<@NonNull String, Path> prjSourceFiles = Collections.emptyMap(); // unmodifiable

        /** List of include paths configured in project settings. */
        @NonNull List<@NonNull Path> includePaths = CollectionsUtils.emptyUnmodifiableList();

        /** Detected Processor */
        @Nullable IProcessorMasterToolInfo processor;

        /** Detected PartNumber */
        @NonNull String partNumber = "";

        /** Detected Core */
        @Nullable ProcessorCore core;

        /** Detected Toolchain project name. */
        @NonNull String projectName = "";

        /** Project MEX-File used by toolchain; could be null if there is no such file inside the project */
        @Nullable File mexFile;

        /**
         * Output directory reported by the parser. findProjectFileParsers uses it to recognize a
         * root that points at the output folder, and detectProject uses it to look for a MEX file
         * when scanning found none.
         */
        @Nullable Path prjOutputPath;

        /**
         * Set from the parser's getPrjOpenCmsisFilePath on a successful parse and returned
         * unchanged by getProjectOpenCmsisFilePath; it stays null otherwise.
         */
        @Nullable Path prjOpenCmsisFilePath;

        /**
         * Filled only by a successful parse, from the parser's getProcessedProjectFiles; a failed
         * detection leaves it unset.
         */
        @Nullable public Set<@NonNull File> prjProcessedProjectFiles;
    }

    /** Import OR tool */
    private enum OperationMode {
        /** Import in progress. */
        IMPORT,

        /** Toolchain project is used e.g. by Pex, # of ToolchainProject instances is unknown, but changeable. */
        INFO_PROVIDER, ;
    }

    /**
     * Static logger for detection problems, watcher failures and file errors.
     */
    @NonNull
    protected final static Logger LOGGER = LogManager.getLogger(ToolchainProject4ConfigTools.class);

    /** Import OR tool */
    @NonNull
    private final OperationMode operationMode;

    /**
     * Returned by getProjectDetectionProblem while no project is detected. detectProject sets it
     * when the path is empty, when the single parser fails, and when IMPORT mode finds zero or
     * several parsers, and clears it after a successful parse. In INFO_PROVIDER mode with zero or
     * several parsers it keeps its previous value.
     */
    @Nullable
    private String lastProjectDetectionProblem;

    /** Reference to shared configuration, where project path is changed; common config used instead */
    @NonNull
    final ISharedConfiguration sharedCfg;

    /** Detected project. */
    @NonNull
    private ProjectInfo prjInfo;

    /** New detected project. Modify only by one thread. */
    @NonNull
    ProjectInfo newPrjInfo;

    /** The watched project filePath - set only if listener was added, addListener wasn't called if watchedPrjFilePath == null */
    @Nullable
    Path watchedPrjFilePath = null;

    /**
     * The watched additional project filePaths to watch for changes, any addition/removal will trigger re-detection fo
     * toolchain project.
     * <p>
     * Note: only files are watched
     * </p>
     */
    @NonNull
    HashSet<@NonNull Path> watchedAdditionalPrjFilePaths = new HashSet<>();

    /** List of listeners. */
    final Collection<@NonNull IToolchainProjectChangeListener> changeListeners = new ArrayList<>();

    /** Listener added to {@link #sharedCfg} by the info provider, removed by {@link #close()}. */
    @Nullable
    private SharedConfigurationAdapter sharedCfgListener;

    /** For caching - KEx call */
    Map<@NonNull String, @Nullable Boolean> knownProcessorsCache = new HashMap<>();

    /**
     * Returns {@link WatchService} with the default file system instance of this machine.
     *
     * @return {@link WatchService} instance for this machine. In case of RAP headless instance, it returns null.
     */
    static @Nullable WatchService createWatchService() {
        // Under RAP no watch service is created, so callers get null and file changes go
        // unobserved.
        if (Rap.isActive()) {
            return null;
        }
        // An IOException is logged, not thrown, and null is returned as in the RAP case.
        try {
            return FileSystems.getDefault().newWatchService();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE,
                "[TOOL] WatchService cannot be used, changes in toolchain project file will not be detected", e);
        }

        return null;
    }

    /**
     * Creates {@link IToolchainProjectWithSdk} for use inside Configuration Tools (e.g. for SDK Configurator and Import
     * Tool).
     */
    public ToolchainProject4ConfigTools(@Nullable Path importFromPath, @Nullable IProgressMonitor monitor) {
        // The shared configuration singleton supplies the project path, MCU and part number in
        // INFO_PROVIDER mode; both infos start empty.
        this.sharedCfg = SharedConfigurationFactory.getSharedConfigurationSingleton();
        this.prjInfo = new ProjectInfo(this);
        this.newPrjInfo = new ProjectInfo(this);

        if (importFromPath != null) {
            this.operationMode = OperationMode.IMPORT;
            // Locking the executor before setProjectParameters makes its condition take the
            // synchronous branch when a monitor is given. The project is then detected and swapped
            // in before the constructor returns.
            this.detectProjectDelayedExec.lock(0);
            setProjectParameters(importFromPath, null, "", monitor);

        } else {
            this.operationMode = OperationMode.INFO_PROVIDER;
            // Reads path, processor and part number from the shared configuration. In this mode a
            // changed value only requests a delayed detection.
            updateProjectParameters();
        }

        // The listener is added only outside RAP. All three callbacks recompute the parameters,
        // and setProjectParameters ignores events that leave path, processor and part number
        // unchanged.
        if (this.operationMode == OperationMode.INFO_PROVIDER && !Rap.isActive()) {
            // Update upon config changes
            this.sharedCfgListener = new SharedConfigurationAdapter() {
                @Override
                public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
                    @NonNull ConfigChangeReason reason) {
                    updateProjectParameters();
                }

                @Override
                public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfig) {
                    updateProjectParameters();
                }

                @Override
                public void dirtyChanged(@NonNull ISharedConfiguration sharedConfiguration) {
                    updateProjectParameters();
                }

                @Override
                public int getListenerOrder() {
                    return 50;
                }
            };
            // Kept in sharedCfgListener so close() can remove this exact instance.
            sharedCfg.addListener(this.sharedCfgListener);
        }
    }

    /**
     * Context of {@link #detectProjectAfterChange(IProgressMonitor)} method is executed immediately during creation,
     * no need for event loop.
     */
    public ToolchainProject4ConfigTools(@NonNull Path toolchainPrjPath, @NonNull IProcessorMasterToolInfo processor,
        @NonNull String partNumber) {
        this.sharedCfg = SharedConfigurationFactory.getSharedConfigurationSingleton();
        this.prjInfo = new ProjectInfo(this);
        this.newPrjInfo = new ProjectInfo(this);

        // This constructor relies on no delayed execution having been requested yet. With the
        // NullProgressMonitor below, setProjectParameters then detects and swaps synchronously.
        this.operationMode = OperationMode.IMPORT;
        this.prjInfo.processor = processor;
        // synchronous context, no need to lock, because event loop will not access those data structures
        setProjectParameters(toolchainPrjPath, processor, partNumber, new NullProgressMonitor());
    }

    /**
     * Return project info.
     * <p>
     * Block if detection is in progress, safely get actual prjInfo.
     * </p>
     */
    private ProjectInfo getProjectInfo() {
        // Only INFO_PROVIDER instances wait for a pending delayed detection before reading. IMPORT
        // instances have already detected synchronously and read prjInfo directly.
        if (this.operationMode != OperationMode.IMPORT) {
            this.detectProjectDelayedExec.waitUntilExecuted(8);
        }
        return this.prjInfo;
    }

    /** Swap project infos, to fast reference new project info. */
    synchronized void applyNewProjectInfo() {
        // The filled newPrjInfo becomes current, and the next detection starts from a clone that
        // keeps only its parameters. The method is synchronized like detectProjectAfterChange and
        // the lookup in getSdkComponent, so none of them runs in the middle of a swap.
        ProjectInfo set_PrjInfo = this.newPrjInfo;
        this.newPrjInfo = this.newPrjInfo.clone();
        this.prjInfo = set_PrjInfo;
    }

    @Override
    public @Nullable String getToolchainId() {
        return getProjectInfo().toolchainId;
    }

    @Override
    public @Nullable String getToolchain() {
        return getProjectInfo().toolchainName;
    }

    @Override
    public boolean wasProjectDetected() {
        // The fast path reads prjInfo without waiting. Only when no toolchain ID is set does
        // getToolchain wait for a pending detection and check the name; detectProject sets both
        // values together.
        if (this.prjInfo.toolchainId != null) {
            return true;
        }
        if (getToolchain() != null) {
            return true;
        }
        return false;
    }

    public String getProjectDetectionProblem() {
        // Null whenever a project is detected, even if lastProjectDetectionProblem still holds
        // text.
        if (wasProjectDetected()) {
            return null;
        } else {
            return this.lastProjectDetectionProblem;
        }
    }

    /**
     * Updates project parameters from {@link #sharedCfg}. This is called after any modification of shared
     * configuration.
     * <p>
     * <b>Could be called only from Event loop thread.</b>
     * </p>
     */
    void updateProjectParameters() {
        // The path is taken first from an explicit project link in the preferences, then from the
        // current root in IMPORT mode, then from the MEX file's folder. For example, a MEX file at
        // /w/b/b.mex with link ../prj gives /w/b/../prj, and with no link gives /w/b.
        final String mexLoc = this.sharedCfg.getLocationOnDisk();
        final String toolchainPath = this.sharedCfg.getPreferences().getProjectLinkPath();
        Path path;

        if (toolchainPath != null) {
            // A relative link is resolved only while the MEX file has a location; without one, the
            // assert requires an absolute link.
            if (mexLoc != null && UtilsFile.isPathRelative(toolchainPath)) {
                Path mexFolder = Paths.get(mexLoc).getParent();
                assert mexFolder != null;
                path = mexFolder.resolve(toolchainPath);
            } else {
                assert !UtilsFile.isPathRelative(toolchainPath) : "Configuration not saved, not allowed relative path: "
                    + toolchainPath;
                path = Paths.get(toolchainPath);
            }
        } else if (this.operationMode == OperationMode.IMPORT) {
            // IMPORT mode keeps the root already in prjInfo, so configuration changes do not move
            // the imported project.
            path = this.prjInfo.toolchainPrjPath;

        } else if (mexLoc == null) { // New File configuration, not already saved
            // An unsaved configuration gives an empty path, which makes detectProject stop with
            // the path-not-set problem.
            path = Paths.get("");
        } else {
            path = Paths.get(mexLoc).toAbsolutePath().getParent();
            assert path != null;
        }

        // An empty configuration clears processor and part number. Otherwise the processor is
        // looked up by MCU and SDK version from the common configuration, and the part number
        // comes from its package.
        if (this.sharedCfg.isEmpty()) {
            setProjectParameters(path, null, "", null);
        } else {
            IMcuSelection mcuSelection = this.sharedCfg.getCommonConfig();
            String masterTool = mcuSelection.getMcu();
            String sdkVersion = mcuSelection.getSdkVersion();
            String partNum = this.sharedCfg.getCommonConfig().getPackage();
            ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                .getSupportedDerivativesForSwTools();
            setProjectParameters(path, derivatives.getProcessorMasterToolInfo(masterTool, sdkVersion), partNum, null);
        }
    }

    /** Delayed detect detectProjectAfterChange to make configuration tool perform project detection only once. */
    private final DelayedExecution detectProjectDelayedExec = new DelayedExecution("Detect toolchain project",
        new DelayedActionExecutorAdapter() {
            // These callbacks let DelayedExecution detect into newPrjInfo, swap it in with
            // applyNewProjectInfo and then fire change listeners, so listeners read the new info.
            @Override
            public void runAction() {
                detectProjectAfterChange(new NullProgressMonitor());
            }

            @Override
            public void executionDone_ApplyChanges() {
                applyNewProjectInfo();
            }

            @Override
            public void executionDone_NotifyListeners() {
                fireProjectChangeEvent();
            }
        }, 40);

    /**
     * Synchronous Detection of project. <b>Must be called only in Event loop thread, or before any concurrent
     * access.</b>
     *
     * @param monitor - progress monitor used during detection
     */
    synchronized void detectProjectAfterChange(@NonNull IProgressMonitor monitor) {
        // Only results that every detection rewrites are reset, so a failed detection reports no
        // project. Parameters from setProjectParameters stay, and the fresh detector resolves
        // components against the project found now.
        this.newPrjInfo.toolchainId = null; // prjDetected = false
        this.newPrjInfo.toolchainName = null;

        this.newPrjInfo.core = null;
        this.newPrjInfo.projectName = "";

        this.newPrjInfo.sdkCompDetector = new SdkComponentInProjectDetector(this);

        // The asserts check that detectProject sets toolchain ID and name together on success and
        // leaves both null on failure.
        if (detectProject(monitor)) {
            assert this.newPrjInfo.toolchainName != null && this.newPrjInfo.toolchainId != null;
        } else {
            assert this.newPrjInfo.toolchainName == null && this.newPrjInfo.toolchainId == null;
        }
    }

    /**
     * Sets project parameters for project import. Invokes {@link #detectProjectAfterChange(IProgressMonitor)}.
     * <p>
     * <b>Must be called only in Event loop thread</b>
     * </p>
     *
     * @param prjPath - path to project
     * @param newProcessor - detected processor
     * @param newPartNumber - detected part number
     * @param monitor - The monitor to be used for reporting progress and responding to cancellation. Can be null.
     */
    public void setProjectParameters(@NonNull Path prjPath, @Nullable IProcessorMasterToolInfo newProcessor,
        @NonNull String newPartNumber, @Nullable IProgressMonitor monitor) {
        // do nothing if project parameters didn't change
        if (!prjPath.equals(this.newPrjInfo.toolchainPrjPath) || this.newPrjInfo.processor != newProcessor
            || !newPartNumber.equals(this.newPrjInfo.partNumber)) {
            // The processor is compared by reference, so an equal but distinct info object still
            // counts as a change and triggers detection.
            this.newPrjInfo.toolchainPrjPath = prjPath;
            this.newPrjInfo.processor = newProcessor;
            this.newPrjInfo.partNumber = newPartNumber;

            // Detection runs synchronously only with a monitor and when no delayed run is pending
            // or the executor is locked, as after the import constructor. This path swaps but
            // fires no change listeners. Otherwise a delayed detection is requested, so several
            // quick changes lead to one detection.
            if (monitor != null
                && (!this.detectProjectDelayedExec.isExecRequested() || this.detectProjectDelayedExec.isLocked())) {
                assert this.operationMode == OperationMode.IMPORT;
                detectProjectAfterChange(monitor);
                applyNewProjectInfo();

            } else {
                assert this.operationMode != OperationMode.IMPORT;

                this.detectProjectDelayedExec.requestExecution();
            }
        }
    }

    private @Nullable GenericPrjAdapterWithParser findProjectFileParserForFile(@NonNull File rootDir,
        @NonNull File file) {
        GenericPrjAdapterWithParser parserForFile = null;

        // Directories give null. A file that no parser accepts but whose name ends in .mex is
        // remembered as a MEX candidate.
        if (file.isFile()) {
            parserForFile = PrjFileParserFactory.getProjectFileParser(file, rootDir, this);
            if (parserForFile == null && file.getName().endsWith(".mex")) { //$NON-NLS-1$
                tryToSetMexFileToNewPrjInfo(file);
            }
        }
        return parserForFile;
    }

    /**
     * longest path is usually the config path && if there are more than one config, it is sort alphabetically. It should
     * not be a problem this solution
     */
    private void tryToSetMexFileToNewPrjInfo(File file) {
        // Keeps the candidate with the shortest absolute path. For example, /p/a.mex (8 chars)
        // replaces /p/cfg/x.mex (12 chars), while a path of equal or greater length leaves the
        // current file.
        String curMexPath = this.newPrjInfo.mexFile != null ? this.newPrjInfo.mexFile.getAbsolutePath() : ""; //$NON-NLS-1$
        if (curMexPath.isEmpty() || curMexPath.length() > file.getAbsolutePath().length()) {
            this.newPrjInfo.mexFile = file;
        }
    }

    /** Find all project file parsers in toolchain project directory. */
    private @NonNull List<@NonNull GenericPrjAdapterWithParser> findProjectFileParser(@NonNull File rootDir,
        @NonNull File dir) {
        @NonNull
        File[] files;

        // dir may also be a single file, which is then the only entry checked. Only direct
        // children are examined, because subdirectories yield no parser.
        if (dir.isDirectory()) {
            files = dir.listFiles();
            // listFiles returns null on an I/O error; this is logged only when the failing folder
            // is the project root itself.
            if (files == null) {
                if (dir.getAbsolutePath()
                    .equals(this.newPrjInfo.toolchainPrjPath.toAbsolutePath().toString())) {
                    LOGGER.severe("No files found in toolchain project: " + this.newPrjInfo.toolchainPrjPath);
                }
                return Collections.emptyList();
            }
        } else if (dir.isFile()) {
            files = new File[] { dir };
        } else {
            LOGGER.severe("Directory for import not found: " + dir);
            return Collections.emptyList();
        }

        // Every accepted file is returned. More than one is logged but left to detectProject,
        // which then reports several projects in IMPORT mode.
        List<@NonNull GenericPrjAdapterWithParser> result = Arrays.stream(files)
            .map(f -> findProjectFileParserForFile(rootDir, f)).collect(Collectors.filtering(Objects::nonNull,
                Collectors.toList()));

        if (result.size() > 1) {
            LOGGER.severe("Several toolchain project files found in project: " + this.newPrjInfo.toolchainPrjPath);
        }
        return result;
    }

    /** Setup toolchain project watcher. */
    private void setPrjFileWatcher(@NonNull Path projectFilePath) {
        // No watching in headless or IMPORT mode, and registering the same path again is skipped.
        // An empty path only removes the old listener, which is how close() stops watching.
        if (projectFilePath.equals(this.watchedPrjFilePath) || SWToolsProperties.isHeadlessOn()
            || this.operationMode == OperationMode.IMPORT) {
            return;
        }

        if (this.watchedPrjFilePath != null) {
            FileChangesWatcher.removeListener(this.watchedPrjFilePath, this);
            this.watchedPrjFilePath = null;
        }

        if (!projectFilePath.toString().isEmpty()) {
            this.watchedPrjFilePath = projectFilePath;
            // addListener reports failure with false. Nothing is then recorded as watched, so a
            // later call with the same path tries again.
            if (!FileChangesWatcher.addListener(projectFilePath, this)) {
                this.watchedPrjFilePath = null;
            }
        }
    }

    /** Setup toolchain project file watcher. */
    void setAdditionalPrjFileWatchers(Set<@NonNull Path> paths) {
        // Uses the same guards as setPrjFileWatcher, and a set equal to the current one keeps its
        // listeners. Otherwise all old listeners are removed, and each new path is kept only if
        // its listener was added; failed paths are logged.
        if (paths.equals(this.watchedAdditionalPrjFilePaths) || SWToolsProperties.isHeadlessOn()
            || this.operationMode == OperationMode.IMPORT) {
            return;
        }

        if (!this.watchedAdditionalPrjFilePaths.isEmpty()) {
            this.watchedAdditionalPrjFilePaths.forEach(p -> FileChangesWatcher.removeListener(p, this));
            this.watchedAdditionalPrjFilePaths.clear();
        }

        if (!paths.isEmpty()) {
            paths.forEach(p -> {
                if (FileChangesWatcher.addListener(p, this)) {
                    this.watchedAdditionalPrjFilePaths.add(p);
                } else {
                    LOGGER.severe(
                        "File changes watcher, start project re-detection, was not added for file: "
                            + p);
                }
            });
        }
    }

    private List<GenericPrjAdapterWithParser> findProjectFileParsers() {
        List<GenericPrjAdapterWithParser> prjFileParsers = new ArrayList<>();
        final File newPrjPath = this.newPrjInfo.toolchainPrjPath.toFile();
        final File toolchainPrjPathToFile;

        // IMPORT mode always scans the given path. In INFO_PROVIDER mode the previously found
        // project file is used directly when it lies under the new root or when the new root
        // equals the previous output directory. For example, root /w/prj with old file
        // /w/prj/app.prj parses that file without listing the folder; if it no longer exists, the
        // directory branch below logs it as not found and returns no parser.
        if (this.operationMode == OperationMode.IMPORT) {
            toolchainPrjPathToFile = newPrjPath;
        } else {
            Path toolchainFilePath = this.prjInfo.toolchainFilePath;

            if (toolchainFilePath.startsWith(this.newPrjInfo.toolchainPrjPath)
                || this.newPrjInfo.toolchainPrjPath.equals(this.prjInfo.prjOutputPath)) {
                toolchainPrjPathToFile = toolchainFilePath.toFile();
            } else {
                toolchainPrjPathToFile = newPrjPath;
            }
        }

        // A file start uses its parent as root. When that file parses, the factory's existing MEX
        // path for the folder is offered as a MEX candidate. A directory start is scanned for
        // project files instead.
        if (toolchainPrjPathToFile.isFile()) {
            File parent = toolchainPrjPathToFile.getParentFile();
            if (parent != null) {

                final GenericPrjAdapterWithParser projectFileParserForFile = findProjectFileParserForFile(parent,
                    toolchainPrjPathToFile);

                if (projectFileParserForFile != null) {
                    prjFileParsers.add(projectFileParserForFile);

                    String mexPath = ImportToolchainProjectFactory.getExistingMexPathForProject(parent.toString());
                    if (mexPath != null) {
                        tryToSetMexFileToNewPrjInfo(new File(mexPath));
                    }
                }
            }
        } else {
            prjFileParsers.addAll(findProjectFileParser(toolchainPrjPathToFile, toolchainPrjPathToFile));
        }
        return prjFileParsers;
    }

    /** <b>Must be called only in Event loop thread.</b> */
    private boolean detectProject(@NonNull IProgressMonitor monitor) {
        // With an empty project path nothing is parsed, and the method falls through to the
        // failure handling at the end.
        boolean canParse = true;

        if (this.newPrjInfo.toolchainPrjPath.toString().isEmpty()) {
            canParse = false;
        }

        if (canParse) {
            // 20 of 100 ticks go to finding parsers, and the parser receives the same SubMonitor
            // for the rest.
            SubMonitor sub = SubMonitor.convert(monitor, 100);

            // Detect project parsers
            List<GenericPrjAdapterWithParser> prjFileParsers = findProjectFileParsers();
            sub.worked(20);

            if (prjFileParsers.size() == 1) {
                GenericPrjAdapterWithParser prjFileParser = CollectionsUtils.first(prjFileParsers);

                // This preset text stays if parse returns false, so a failed parse reports an
                // unsupported processor for that toolchain.
                this.lastProjectDetectionProblem = String.format(Messages.get().ImportToolchainProject_ErrUnsupportedProcessor,
                    prjFileParser.getToolchainName());

                Set<@NonNull SdkComponentInProject> components = new HashSet<>();
                Set<@NonNull Path> prjSources = new HashSet<>();
                List<@NonNull Path> inclPaths = new ArrayList<>();

                boolean projectParsed;
                try {
                    // These runtime exceptions from malformed project content are logged and
                    // treated as a failed parse; other exceptions propagate.
                    projectParsed = prjFileParser.parse(components, prjSources, inclPaths, sub);
                } catch (InvalidPathException | NumberFormatException | IndexOutOfBoundsException e) {
                    projectParsed = false;

                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }

                if (projectParsed) {
                    this.lastProjectDetectionProblem = null;
                    // The parser's root replaces the given path, for example when a project file
                    // rather than its folder was given.
                    this.newPrjInfo.toolchainPrjPath = prjFileParser.getProjectRootPath();

                    // Sources are keyed by file name alone, so lookups ignore directories. On a
                    // clash the path that exists under the root wins: old/main.c missing and
                    // src/main.c existing keeps src/main.c in either order. If neither path exists
                    // the first one stays. If both exist a warning is logged and the first stays,
                    // where "first" follows HashSet iteration order.
                    Map<@NonNull String, @NonNull Path> prjSourcesMap = new HashMap<>();
                    for (Path path : prjSources) {
                        Path fileNamePath = path.getFileName();
                        assert fileNamePath != null;

                        String fileName = UtilsText.safeToString(fileNamePath);
                        Path previousPath = prjSourcesMap.putIfAbsent(fileName, path);

                        if (previousPath != null) {
                            // Choose existing path
                            boolean newPathExists = Files.exists(this.newPrjInfo.toolchainPrjPath.resolve(path));
                            boolean previousPathExists = Files
                                .exists(this.newPrjInfo.toolchainPrjPath.resolve(previousPath));

                            if (!previousPathExists && newPathExists) {
                                prjSourcesMap.put(fileName, path);
                            } else if (!previousPathExists || !newPathExists) {
                                // keep previous path
                            } else if (previousPathExists && newPathExists) {
                                // Should not happen. Two different files exist for the same file name
                                LOGGER.log(Level.WARNING, MessageFormat.format(
                                    "[TOOL] Two different paths exist for the same filename: \"{0}\" \n  \"{1}\" \n  \"{2}\"", //$NON-NLS-1$
                                    fileName, previousPath, path));
                            }
                        }
                    }

                    this.newPrjInfo.prjSourceFiles = CollectionsUtils.unmodifiableMap(prjSourcesMap);
                    this.newPrjInfo.includePaths = CollectionsUtils.unmodifiableList(inclPaths);

                    this.newPrjInfo.componentsInRTE = CollectionsUtils.unmodifiableCollection(components);
                    this.newPrjInfo.core = prjFileParser.getDetectedCore();

                    String prjName = prjFileParser.getDetectedPrjName();
                    // A missing name is logged and leaves projectName empty, as reset before
                    // detection.
                    if (prjName == null) {
                        LOGGER.severe("[TOOL] Failed to detect project name from :" + this.newPrjInfo.toolchainPrjPath);

                    } else {
                        this.newPrjInfo.projectName = prjName;
                    }

                    Path toolchainPrjFilePath = prjFileParser.getToolchainPrjFilePath();
                    Path toolchainPrjOutputPath = prjFileParser.getPrjOutputPath();

                    this.newPrjInfo.toolchainId = prjFileParser.getToolchainId();
                    this.newPrjInfo.toolchainName = prjFileParser.getToolchainName();
                    this.newPrjInfo.partNumber = UtilsText.safeString(prjFileParser.getDetectPartNumber());
                    this.newPrjInfo.processor = prjFileParser.getProcessorInfo();
                    this.newPrjInfo.toolchainFilePath = toolchainPrjFilePath;
                    this.newPrjInfo.prjOutputPath = toolchainPrjOutputPath;
                    this.newPrjInfo.prjOpenCmsisFilePath = prjFileParser.getPrjOpenCmsisFilePath();
                    this.newPrjInfo.prjProcessedProjectFiles = prjFileParser.getProcessedProjectFiles();

                    // A successful detection watches the project file and the parser's extra
                    // files, which replaces any watch on the configuration file.
                    setPrjFileWatcher(toolchainPrjFilePath);
                    setAdditionalPrjFileWatchers(prjFileParser.getAdditionalPrjFilePathsToWatch());

                    // update toolchain project in shared configuration to remember toolchainPrjFilePath during
                    // generation
                    if (this.operationMode == OperationMode.IMPORT) {
                        IToolchainProjectWithSdk toolchainProject = this.sharedCfg.getToolchainProject();

                        if (toolchainProject instanceof ToolchainProject4ConfigTools) {
                            ((ToolchainProject4ConfigTools) toolchainProject).prjInfo.toolchainFilePath = toolchainPrjFilePath;
                            ((ToolchainProject4ConfigTools) toolchainProject).prjInfo.prjOutputPath = toolchainPrjOutputPath;
                        }
                    }

                    // If scanning met no MEX file, the factory's existing MEX path for the output
                    // directory is tried.
                    if (newPrjInfo.mexFile == null && newPrjInfo.prjOutputPath != null) {
                        String mexPath = ImportToolchainProjectFactory
                            .getExistingMexPathForProject(newPrjInfo.prjOutputPath.toString());
                        if (mexPath != null) {
                            tryToSetMexFileToNewPrjInfo(new File(mexPath));
                        }
                    }

                    sub.done();
                    return true;
                }

                // For this parser type a note is appended to the unsupported-processor text.
                if (prjFileParser instanceof CwMcuPrjAdapter) {
                    this.lastProjectDetectionProblem = this.lastProjectDetectionProblem + "\n" //$NON-NLS-1$
                        + Messages.get().ImportToolchainProject_CwParseFailNote;
                }

            } else if (OperationMode.IMPORT.equals(this.operationMode)) {
                // one-time detection: no or several project files found
                if (prjFileParsers.size() > 1) {
                    // The file names of all found project files are sorted and joined with "; "
                    // into the several-projects message.
                    Stream<String> prjFiles = prjFileParsers.stream()
                        .map(p -> Objects.requireNonNull(p.getToolchainPrjFilePath().getFileName()).toString())
                        .sorted();
                    this.lastProjectDetectionProblem = String.format(
                            Messages.get().ImportToolchainProject_ErrSeveralsProjectsFound,
                            this.newPrjInfo.toolchainPrjPath.toString(), CollectionsUtils.formatList(prjFiles, "; ", null)); //$NON-NLS-1$
                } else {
                    // In IMPORT mode no project file was found under the root.
                    this.lastProjectDetectionProblem = String.format(Messages.get().ImportToolchainProject_ErrNoProjectFound,
                            this.newPrjInfo.toolchainPrjPath.toString());
                }

                LOGGER.severe("[TOOL] Import: " + this.lastProjectDetectionProblem); //$NON-NLS-1$
            }
        } else {
            // Reached only when the project path is empty.
            this.lastProjectDetectionProblem = Messages.get().ImportToolchainProject_ErrPrjPathNotSet;
            LOGGER.warning(this.lastProjectDetectionProblem);
        }

        // Watch the configuration file location instead
        String pathStr = this.sharedCfg.getLocationOnDisk();
        // On failure the configuration file is watched instead, made absolute when its location is
        // known. Without a location the empty path only removes the old watch.
        Path path = Paths.get(pathStr != null ? pathStr : "");
        // if path isn't empty, convert to absolute
        if (!path.toString().isEmpty()) {
            path = path.toAbsolutePath();
        }

        setPrjFileWatcher(path);

        // clean project attributes
        this.newPrjInfo.prjSourceFiles = Collections.emptyMap();
        // A failed detection leaves no sources, include paths, components or core, so listing and
        // lookup methods see an empty project after the swap.
        this.newPrjInfo.includePaths = CollectionsUtils.emptyUnmodifiableList();
        this.newPrjInfo.componentsInRTE = CollectionsUtils.emptyUnmodifiableList();
        this.newPrjInfo.core = null;

        return false;
    }

    private @NonNull Collection<@NonNull Path> listProjectFilesByRegEx(@NonNull Pattern fileName) {
        Collection<@NonNull Path> result = new ArrayList<>();

        // The whole file name must match, since matcher().matches() is used. The returned paths
        // are as the parser stored them.
        for (Map.Entry<@NonNull String, Path> entry : getProjectInfo().prjSourceFiles.entrySet()) {

            if (fileName.matcher(UtilsFile.getFileNameWithExtension(entry.getKey())).matches()) {
                Path path = entry.getValue();
                assert path != null;
                result.add(path);
            }
        }
        return result;
    }

    @Override
    public @NonNull Collection<@NonNull Path> listProjectSources(@NonNull String fileNameMask) {
        // A mask without '*' is an exact file-name lookup that gives zero or one path. A mask with
        // '*' is turned into a regex by ProjectFilesUtils.
        if (fileNameMask.indexOf('*') < 0) {
            Path result = findSourceFileRelPath(Paths.get(fileNameMask));

            if (result == null) {
                return CollectionsUtils.emptyList();
            }

            Collection<@NonNull Path> results = new ArrayList<>();
            results.add(result);
            return results;
        }

        Pattern pattern = ProjectFilesUtils.createPatternForManifestFileMask(fileNameMask);
        return listProjectFilesByRegEx(pattern);
    }

    @Override
    public @NonNull Collection<@NonNull Path> listProjectSourcesByRegEx(@NonNull Pattern fileNamePattern) {
        return listProjectFilesByRegEx(fileNamePattern);
    }

    @Override
    public Path findSourceFileRelPath(@NonNull Path relFilePath) {
        String fileNameWithExtension = UtilsFile.getFileNameWithExtension(relFilePath);
        // Only the file name of relFilePath is used, so drivers/gpio.c and gpio.c find the same
        // stored path.
        Path result = getProjectInfo().prjSourceFiles.get(fileNameWithExtension);

        // The given path is returned unchanged when the project was not detected, or the path
        // equals a known MEX file, and getSourceFileAsCachedString returns content for it.
        if (result == null && (!wasProjectDetected() || isFileProjectMex(relFilePath))
            && getSourceFileAsCachedString(relFilePath) != null) {
            // fix for Project manifest files, e.g. .project, .mcuxpressoproject
            // if file exists, just return path back

            return relFilePath;
        }
        return result;
    }

    private boolean isFileProjectMex(@NonNull Path relFilePath) {
        // File.equals compares paths as given, so a relative path does not match an absolute
        // mexFile. Both the current info and the one being detected are checked.
        if (relFilePath.toFile().equals(this.getProjectInfo().mexFile)
            || relFilePath.toFile().equals(this.newPrjInfo.mexFile)) {
            return true;
        }
        return false;
    }

    @Override
    public @Nullable InputStream openSourceFile(@NonNull Path fileRelPath) {
        try {
            // The path is resolved against the current root and normalized, and the caller must
            // close the returned stream. A missing file gives null without a log; an invalid path
            // gives null with a log.
            Path filePath = getProjectInfo().toolchainPrjPath.resolve(fileRelPath).normalize();
            return new FileInputStream(filePath.toFile());
        } catch (InvalidPathException e) {
            LOGGER.log(Level.SEVERE, "Invalid path: " + fileRelPath, e); //$NON-NLS-1$
        } catch (FileNotFoundException e) {
            // ignore not found
        }

        return null;
    }

    @Override
    public long getSourceModificationStamp(Path relPath) {
        // File.lastModified gives 0 when the file does not exist.
        Path filePath = getProjectInfo().toolchainPrjPath.resolve(relPath).normalize();
        return filePath.toFile().lastModified();
    }

    @Override
    public @Nullable ISdkComponentInProject getSdkComponent(@NonNull String id) {
        // The info is read before taking the lock. Holding this lock keeps the lookup from running
        // during detectProjectAfterChange or a swap, and RTE components are preferred over the
        // detector's.
        ProjectInfo curPrjInfo = getProjectInfo();

        // prefer the component from project's RTE
        synchronized (this) {
            ISdkComponentInProject result = CollectionsUtils.findAny(curPrjInfo.componentsInRTE,
                c -> c.getID().equals(id));

            if (result != null) {
                return result;
            }

            return curPrjInfo.sdkCompDetector.getSdkComponent(id);
        }
    }

    /** Force refresh of project - wait for complete refresh. */
    public void forceRefresh() {
        // Requests a detection and blocks until DelayedExecution reports it executed.
        this.detectProjectDelayedExec.requestExecution();
        this.detectProjectDelayedExec.waitUntilExecuted(0);
    }

    @Override
    public @Nullable String getSdkVersion() {
        // The SDK version is derived from the current processor ID.
        return SWToolsPlatform.getSdkVersionForProcessor(UtilsText.safeString(getProcessor()));
    }

    @Override
    public @NonNull Collection<@NonNull ISdkComponentInProject> getRteComponents() {
        ProjectInfo curPrjInfo = getProjectInfo();
        // Returns a copy, so callers can change the result without touching the info.
        return new ArrayList<>(curPrjInfo.componentsInRTE);
    }

    @Override
    public @NonNull String getProjectName() {
        return getProjectInfo().projectName;
    }

    @Override
    public String getCoreId() {
        // Reads prjInfo without waiting, and waits for a pending detection only when no core is
        // known yet.
        ProjectInfo curPrjInfo = this.prjInfo;
        if (curPrjInfo.core == null) {
            curPrjInfo = getProjectInfo();
        }

        return curPrjInfo.core != null ? curPrjInfo.core.getID() : null;
    }

    @Override
    public String getPartNumber() {
        ProjectInfo curPrjInfo = getProjectInfo();
        // An empty part number is reported as null.
        return curPrjInfo.partNumber.isEmpty() ? null : curPrjInfo.partNumber;
    }

    @Override
    public @Nullable String getProcessor() {
        ProjectInfo curPrjInfo = getProjectInfo();
        return curPrjInfo.processor != null ? curPrjInfo.processor.getId() : null;
    }

    @Override
    public boolean canAddAdditionalComponents() {
        // Adding components is not supported: these three methods return false, and the asserts
        // limit calls to INFO_PROVIDER mode.
        assert this.operationMode == OperationMode.INFO_PROVIDER;
        return false; // not available for Import
    }

    @Override
    public boolean addComponent(@NonNull String compId) {
        assert this.operationMode == OperationMode.INFO_PROVIDER;
        return false; // not available for Import
    }

    public boolean addComponents(@NonNull List<@NonNull String> compIds) {
        assert this.operationMode == OperationMode.INFO_PROVIDER;
        return false; // not available for Import
    }

    @Override
    public void addChangeListener(@NonNull IToolchainProjectChangeListener listener) {
        assert this.operationMode == OperationMode.INFO_PROVIDER;
        // Guarded by the list itself, the same lock that fireProjectChangeEvent and close use.
        synchronized (this.changeListeners) {
            this.changeListeners.add(listener);
        }
    }

    @Override
    public void removeChangeListener(@NonNull IToolchainProjectChangeListener listener) {
        assert this.operationMode == OperationMode.INFO_PROVIDER;
        synchronized (this.changeListeners) {
            this.changeListeners.remove(listener);
        }
    }

    void fireProjectChangeEvent() {
        // Listeners are called while the list lock is held, so adding or removing a listener from
        // another thread waits until every listener has been notified.
        synchronized (this.changeListeners) {
            this.changeListeners.forEach(l -> l.projectChanged());
        }
    }

    @Override
    public Path getProjectRoot() {
        return getProjectInfo().toolchainPrjPath;
    }

    @Override
    public @Nullable Path getProjectOutputDir() {
        return getProjectInfo().prjOutputPath;
    }

    @Override
    public @Nullable Path getProjectOpenCmsisFilePath() {
        return getProjectInfo().prjOpenCmsisFilePath;
    }

    @Override
    public @Nullable Set<@NonNull File> getProcessedProjectFiles() {
        return getProjectInfo().prjProcessedProjectFiles;
    }

    public @NonNull Stream<@NonNull String> listFiles(@NonNull Path relDir) {
        // Returns the names of stored files whose parent folder equals relDir, both compared in
        // Eclipse path form. Files in deeper folders are left out.
        String relDirStr = UtilsFile.toEclipsePath(relDir.toString());
        Stream<@NonNull String> result = getProjectInfo().prjSourceFiles.entrySet().stream()
            .filter(e -> relDirStr.equals(UtilsFile.toEclipsePath(UtilsFile.getFilePath(Objects.requireNonNull(e.getValue())
                .toString()))))
            .map(e -> e.getKey());
        assert result != null;
        return result;
    }

    public @NonNull Stream<@NonNull String> listSubDirectories(@NonNull Path relDir) {
        // For relDir src, src/drivers/gpio.c gives drivers and src/main.c gives nothing. A folder
        // name appears once per file under it, so names can repeat.
        Stream<@NonNull String> result = getProjectInfo().prjSourceFiles.values().stream()
            .filter(p -> p.startsWith(relDir) && relDir.relativize(p).getNameCount() > 1)
            .map(p -> relDir.relativize(p).getName(0).toString());
        assert result != null;
        return result;
    }

    @Override
    public List<@NonNull Path> getIncludePaths() {
        return getProjectInfo().includePaths;
    }

    @Override
    public void close() {
        // Teardown removes the configuration listener, drops the file watches through an empty
        // path and an empty set, clears the listeners, and locks the executor so no further
        // delayed detection runs.
        SharedConfigurationAdapter sharedCfgListenerLoc = this.sharedCfgListener;
        if (sharedCfgListenerLoc != null) {
            this.sharedCfg.removeListener(sharedCfgListenerLoc);
        }
        setPrjFileWatcher(Paths.get(""));
        setAdditionalPrjFileWatchers(Collections.emptySet());
        synchronized (this.changeListeners) {
            this.changeListeners.clear();
        }

        this.detectProjectDelayedExec.lock(0);
    }

    @Override
    public boolean isProjectAccessible() {
        return true;
    }

    @Override
    public @Nullable IProject getEclipseProject() {
        return null; // Eclipse project isn't supported here
    }

    @Override
    public void fileChanged(boolean changedFileContent) {
        // A content change always requests re-detection. Otherwise the root is rescanned, and
        // re-detection is requested only if no parser is found or none of them points at the
        // watched project file.
        if (changedFileContent) {
            this.detectProjectDelayedExec.requestExecution();
        } else {
            File toolchainPrjPathToFile = getProjectInfo().toolchainPrjPath.toFile();
            assert toolchainPrjPathToFile != null;

            List<GenericPrjAdapterWithParser> prjFileParsers = findProjectFileParser(toolchainPrjPathToFile,
                toolchainPrjPathToFile);

            if (prjFileParsers.isEmpty()
                || prjFileParsers.stream().noneMatch(p -> p.getToolchainPrjFilePath().equals(watchedPrjFilePath))) {
                this.detectProjectDelayedExec.requestExecution();
            }
        }
    }

    /**
     * We don't have other choice here, than to call KEX from tooling config. Do not reajust.
     *
     * @see IToolchainProjectWithSdk#existsProcessor(String)
     */
    @Override
    public boolean existsProcessor(@NonNull String processor) {
        Boolean result;

        // containsKey lets a cached null answer be reused as well, and only TRUE counts as
        // present. The first query for each processor calls KExProcessorsProvider with that
        // processor's SDK version.
        if (this.knownProcessorsCache.containsKey(processor)) {
            result = this.knownProcessorsCache.get(processor);
        } else {
            result = KExProcessorsProvider.checkOrDownloadProcessor(processor,
                SWToolsPlatform.getSdkVersionForProcessor(processor), false).isProcessorPresent();
            this.knownProcessorsCache.put(processor, result);
        }
        return Boolean.TRUE.equals(result);
    }

    public void logProblemsInSdkComponentDetection() {
        // Delegates to the detector of the current info.
        getProjectInfo().sdkCompDetector.logProblemsInSdkComponentDetection();
    }

    public boolean deleteFile(@NonNull Path relPath) {
        // The path is taken relative to the current root. deleteIfExists returns false when
        // nothing was there, and I/O or security errors are logged and also give false.
        Path absPath = getProjectRoot().resolve(relPath);

        try {
            return Files.deleteIfExists(absPath);
        } catch (IOException | SecurityException e) {
            LOGGER.log(Level.SEVERE, "Failed to delete: " + absPath.toString(), e);
            return false;
        }
    }

    public boolean deleteFileSafe(@NonNull Path relPath) {
        // Delegates to deleteFile with no further checks.
        return deleteFile(relPath);
    }

    public IToolchainProjectWithSdk.@NonNull SecureProjectType getSecureProjectType() {
        // Returns NOT_DETECTED regardless of the project.
        return SecureProjectType.NOT_DETECTED;
    }
}
