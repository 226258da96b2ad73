/*
 * Tracks, for one core of an SDK toolchain project, which generated source files exist in the
 * project and whether their content still matches what each tool generates now. Change
 * notifications (Eclipse resource deltas inside the IDE, FileChangesWatcher callbacks outside it)
 * and explicit requestUpdate calls schedule a debounced DelayedExecution. Its
 * GeneratedFileStatusDelayedRefresh runs every tool's generator, compares the output with the
 * project copies and marks previously generated files that are no longer produced as DELETE. The
 * new status map replaces the old one only when it differs; that also refreshes the watched paths
 * and then notifies listeners. Queries can wait for a pending refresh, and close stops the
 * executor and detaches all watchers.
 */
package com.ralvelor.swtools.sdkproject.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.HardReferenceNonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper;
import com.ralvelor.swtools.provider.configuration.storage.GeneratedProjectFile;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.ToolSourceFileProvider;
import com.ralvelor.swtools.sdkproject.ToolchainProjectDestinationPathProvider;
import com.ralvelor.swtools.sdkproject.ToolchainProjectOutputDestinationPathProvider;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;

/**
 * IGeneratedFilesStatusProvider implementation for MCUX SDK
 *
 */
public class GeneratedFilesStatusProvider implements IGeneratedFilesStatusProvider,
        FileChangesWatcher.IFileChangeListener {

    @NonNull
    protected static final Logger LOGGER = LogManager.getLogger(GeneratedFilesStatusProvider.class);
    
    /**
     * Time after Project is opened when first time update should be forced
     */
    private final static int FIRST_TIME_UPDATE_DELAY_3S = 3000;

    /**
     * Update delay used when the shared configuration is dirty
     */
    private final static int UPDATE_DELAY_IF_DIRTY = 1500;

    /**
     * Default time used to update regenerate delay
     */
    private final static int DEFAULT_UPDATE_DELAY = 300;
    
    @NonNull IToolchainProjectWithSdk project;
    @NonNull String coreId;

    /**
     * Map of all generated files with their status of file generated to project, key is project relative file path, value is status
     */
    @NonNull Map<@NonNull String, @NonNull GeneratedFileStatus> genFilePrjStatuses = new HashMap<>();
    
    /**
     * Holds normalized absolute paths currently registered with FileChangesWatcher, and doubles as
     * the lock that serializes watcher registration in applyGenFileChangeWatchers against the
     * cleanup in close.
     */
    @NonNull final Set<@NonNull Path> watchedPaths = new HashSet<>();

    /**
     * Captured once at construction, so the tools refreshed on each run are fixed for the lifetime
     * of this provider.
     */
    final Collection<@NonNull ToolSourceFileProvider> toolSrcFileProviders;
    
    
    /**
     * Copy-on-write: addListener and removeListener replace the collection instead of mutating it,
     * so notifyListeners iterates a stable snapshot.
     */
    private Collection<@NonNull IGeneratedFilesStatusListener> listeners = new ArrayList<>();

    @Nullable
    private final IResourceChangeListener eclipseResrcListener;

    @Nullable
    private final IProject eclipseProject;

    /**
     * Stays true until the first refresh is applied, so every requestUpdate before then uses the
     * 3000 ms delay.
     */
    boolean firstStatusUpdate = true;

    /**
     * The delay given here is only initial; requestUpdate overwrites it with setDelayTime before
     * each request.
     */
    @NonNull
    final DelayedExecution updateGenFileStatusesDelayedExec = new DelayedExecution(
            "Updating status of the generated files", // name
            50, // max delay
            new GeneratedFileStatusDelayedRefresh(), // updater
            DEFAULT_UPDATE_DELAY); // initial delay

    public GeneratedFilesStatusProvider(@NonNull IToolchainProjectWithSdk project, @NonNull String coreId) {
        this.project = project;
        this.coreId = coreId;
        toolSrcFileProviders = ToolSourceFileProvider.getToolSourceFileProviders();
        // firstStatusUpdate is still true here, so the first refresh is scheduled 3000 ms out.
        requestUpdate();
        if (SWToolsPlatform.isRunningInEclipseIde()) {
            final IProject eclPrj = project.getEclipseProject();
            assert eclPrj != null;
            eclipseProject = eclPrj;
            // The method reference is stored in a field so the same listener instance can be
            // removed from the workspace in close.
            eclipseResrcListener = this::resourceChanged;
            eclPrj.getWorkspace().addResourceChangeListener(eclipseResrcListener,
                    IResourceChangeEvent.POST_CHANGE);
        } else {
            eclipseProject = null;
            eclipseResrcListener = null;
        }
    }

    /**
     * delegation to resource change
     * @param event
     */
    protected void resourceChanged(IResourceChangeEvent event) {
        // Walks the whole delta tree, collects whether any generated file was touched, and
        // requests at most one update per event. An AtomicBoolean is used because the lambda
        // cannot assign a local variable.
        try {
            IResourceDelta delta = event.getDelta();
            
            if (delta != null) {
                AtomicBoolean genFileChanged = new AtomicBoolean(false);
                delta.accept(d -> eclipseResourceDeltaChanged(d, genFileChanged));
                if (genFileChanged.get()) {
                    fileChanged(true);
                }
                
            }
        } catch (CoreException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Visitor callback: returning true descends into the children, false prunes them. Once a match
     * is found every remaining node returns false, and resources of other projects are skipped; a
     * null project means the workspace root, which must be entered to reach this project.
     */
    boolean eclipseResourceDeltaChanged(@Nullable IResourceDelta delta, @NonNull AtomicBoolean genFileChanged) {
        if (delta == null || genFileChanged.get()) {
            return false;
        }
        IResource resource = delta.getResource();
        IProject resrcPrj = resource.getProject();
        if (resrcPrj == null || resrcPrj == eclipseProject) {
            if (resource.getType() == IResource.FILE &&
                    (delta.getKind() == IResourceDelta.ADDED ||
                    delta.getKind() == IResourceDelta.REMOVED ||
                    delta.getKind() == IResourceDelta.CHANGED)) {
                
                // Matching is by file name only, so a change to src/x.c counts when any generated
                // file is named x.c, for example board/x.c.
                final String changedFileName = UtilsFile.getFileNameWithExtension(
                        UtilsText.safeString(delta.getFullPath().toOSString()));
                
                // Uses the current map without waiting, because blocking inside a resource-change
                // callback would delay the workspace notification.
                Stream<@NonNull String> genFileNames = getGeneratedFiles(false).stream()
                        .map(UtilsFile::getFileNameWithExtension);
                
                if (CollectionsUtils.findAny(genFileNames, changedFileName::equals) != null) {
                    genFileChanged.set(true);
                }
            }
            // Returns true for non-matching files and folders of this project as well, so the
            // traversal keeps searching.
            return true;
        } else {
            return false;
        }
    }
    

    /**
     * Applies FileChangeWatcher to the project paths of all generated files
     */
    void applyGenFileChangeWatchers() {
        // Inside the IDE the workspace resource listener covers changes, so no file watchers are
        // registered.
        if (SWToolsPlatform.isRunningInEclipseIde()) {
            return;
        }
        synchronized (watchedPaths) {
            // After close has locked the executor, no new watchers are added.
            if (updateGenFileStatusesDelayedExec.isLocked()) {
                return;
            }

            Set<@NonNull Path> newPaths = new HashSet<>();
            Path prjRoot = project.getProjectRoot();
            
            // An empty project root yields no paths, so the removal loop below unregisters every
            // existing watcher.
            Collection<@NonNull String> fileNames = prjRoot.toString().isEmpty() ?
                    CollectionsUtils.emptyUnmodifiableList() : genFilePrjStatuses.keySet();

            for (String fileName : fileNames) {
                ToolchainProjectDestinationPathProvider pathProvider = new ToolchainProjectDestinationPathProvider(
                        project, "", null);
                // Each map key is mapped to its destination path, then resolved against the
                // project root and normalized so equal locations compare equal in the set.
                Path path = pathProvider.getDestinationPath(fileName);
                path = prjRoot.resolve(path).normalize();
                
                newPaths.add(path);
                // add returns false for an already watched path, so each path is registered once.
                // A failed registration is taken out again so a later call retries it.
                if (watchedPaths.add(path)) {
                    if (!FileChangesWatcher.addListener(path, this)) {
                        watchedPaths.remove(path);
                    }
                }
            }

            // Drops watchers for paths that are no longer among the generated files.
            Iterator<@NonNull Path> iterator = watchedPaths.iterator();
            while (iterator.hasNext()) {
                Path path = iterator.next();
                if (!newPaths.contains(path)) {
                    FileChangesWatcher.removeListener(path, this);
                    iterator.remove();
                }
            }
        }
    }
    
    @Override
    public void close() {
        // Locking the executor also makes applyGenFileChangeWatchers return early from now on.
        updateGenFileStatusesDelayedExec.lock(0);
        // Replaced with an empty list so no further notifications reach earlier listeners.
        listeners = CollectionsUtils.emptyUnmodifiableList();
        final IResourceChangeListener resrcListener = eclipseResrcListener;
        final IProject eclPrj = eclipseProject;
        if (resrcListener != null && eclPrj != null) {
            eclPrj.getWorkspace().removeResourceChangeListener(resrcListener);
        }
        synchronized (watchedPaths) {
            watchedPaths.forEach(path -> FileChangesWatcher.removeListener(path, this));
            watchedPaths.clear();
        }
    }

    public @NonNull IToolchainProjectWithSdk getProject() {
        return project;
    }

    public @NonNull String getCoreId() {
        return coreId;
    }
    
    /**
     * NOT_EXIST, MODIFIED and DELETE mean the project copy differs from what the tools produce;
     * UP_TO_DATE and USER_TEMPLATE need no action.
     */
    @Override
    public boolean isNeededUpdateProjectCode(@NonNull GeneratedFileStatus status) {
        switch (status.statusInfo) {
        case NOT_EXIST:
        case MODIFIED:
        case DELETE:
            return true;
        case UP_TO_DATE:
        case USER_TEMPLATE:
            return false;
        default:
            return false;
        }
    }

    /**
     * Returns collection of the files generated in all core generated folders
     */
    @Override
    public Collection<@NonNull String> getGeneratedFiles(boolean waitForUpdate) {
        if (waitForUpdate) {
            updateGeneratedFilesIfNeeded(true);
        }
        
        // Returns the key-set view of the current map. A refresh or clearGeneratedFiles installs a
        // new map rather than mutating this one, so the caller keeps a view of the state at call
        // time.
        Collection<@NonNull String> result = genFilePrjStatuses.keySet();
        assert result != null;
        return  result;
    }

    /**
     * Returns generated file names relative to the project for the specified toolId
     */
    @Override
    public Stream<@NonNull String> getGeneratedRelFiles(boolean waitForUpdate, @NonNull String toolId) {
        if (waitForUpdate) {
            updateGeneratedFilesIfNeeded(true);
        }
        // Keeps only entries whose status was created for the given tool id.
        Stream<@NonNull String> result = genFilePrjStatuses.entrySet().stream()
                .filter(e -> toolId.equals(e.getValue().toolId))
                .map(Map.Entry::getKey);
        assert result != null;
        return result;
    }
    
    /**
     * Returns GeneratedFileStatus with the information about file status in project folder
     * @param filePath FileName with Extension.
     *                 Note: same named files in project should be under same path, otherwise first specified path will be used
     * @param waitUntilInfoUpdated if true then wait to for update delayed action applied
     * @return status in project, null if file is not tracked
     */
    @Nullable
    public GeneratedFileStatus getGeneratedFileProjectStatus(@NonNull String filePath,
            boolean waitUntilInfoUpdated) {
        
        // Even with waitUntilInfoUpdated false this waits when the map is still empty.
        updateGeneratedFilesIfNeeded(waitUntilInfoUpdated);
        
        @Nullable GeneratedFileStatus result = genFilePrjStatuses.get(filePath);
        if (!Objects.isNull(result)) {
            return result;
        }
        
        // try to find compatible name
        String fileName = UtilsFile.getFileNameWithExtension(filePath);
        Collection<Map.Entry<@NonNull String, @NonNull GeneratedFileStatus>> genPrjFilesEntries =
                genFilePrjStatuses.entrySet();
        assert genPrjFilesEntries != null;
        // Fallback for callers passing a bare name, for example "board.h" matching "inc/board.h".
        // HashMap iteration order decides which entry wins when several paths share the name.
        Map.Entry<@NonNull String, @NonNull GeneratedFileStatus> fileEntry = CollectionsUtils.findAny(
                genPrjFilesEntries,
                e -> UtilsFile.getFileNameWithExtension(e.getKey()).equals(fileName));

        if (fileEntry != null) {
            return fileEntry.getValue();
        } else {
            // with warning - something is not expected
            LOGGER.log(Level.WARNING, () -> MessageFormat.format(
                            "Requested file \"{0}\" given in file path \"{1}\"" +
                            " could not be found in list of generated files \"{2}\"",
                            fileName, filePath, genFilePrjStatuses.keySet())
                    );
            // Returns null also when the wait in updateGeneratedFilesIfNeeded timed out and the
            // map is still incomplete.
            return null;
        }
    }
    
    /**
     * Forces the next update on the generated files
     */
    public final void requestUpdate() {
        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        int delayMS;
        // Picks the delay: 3000 ms before the first applied refresh, 1500 ms while the shared
        // configuration is dirty, otherwise 300 ms.
        if (firstStatusUpdate) {
            delayMS = FIRST_TIME_UPDATE_DELAY_3S;
        } else if (sharedConfig.isDirty()) {
            delayMS = UPDATE_DELAY_IF_DIRTY;
        } else {
            delayMS = DEFAULT_UPDATE_DELAY;
        }

        updateGenFileStatusesDelayedExec.setDelayTime(delayMS);
        // Repeated requests within the delay are coalesced by DelayedExecution into one refresh.
        updateGenFileStatusesDelayedExec.requestExecution();
    }

    /**
     * Returns true if no update of the generated files status is pending
     */
    public boolean isUpdated() {
        // Only reports whether a request is pending, not whether the map has ever been filled.
        return !updateGenFileStatusesDelayedExec.isExecRequested();
    }

    /**
     * Clears the mapping of all generated files
     */
    public void clearGeneratedFiles() {
        // A new map is installed rather than cleared, so key-set views already handed out stay
        // unchanged; the requested refresh repopulates it.
        genFilePrjStatuses = new HashMap<>();
        requestUpdate();
    }
    
    /**
     * Tries find all generated files for each configured tool in all core output folders
     * @param waitUntilInfoUpdated if true then wait to for update delayed action applied
     * @return true if information about files is updated, false if the update was not finished in time
     */
    private boolean updateGeneratedFilesIfNeeded(boolean waitUntilInfoUpdated) {
        // Returns immediately when the caller does not want to wait and data exists. Otherwise it
        // waits for the executor with a limit of 40, and a timeout is logged and reported as
        // false.
        if ((!waitUntilInfoUpdated && !genFilePrjStatuses.isEmpty()) ||
                updateGenFileStatusesDelayedExec.waitUntilExecuted(40)) {
            return true;
        } else {
            LOGGER.severe("[TOOL] Timeout: updateGenFileStatusesDelayedExec was not finished in specified time");
            return false;
        }
    }
    
    @Override
    public @NonNull GeneratedFileStatus getProjectFileStatus(
            @NonNull String toolId,
            @NonNull HardReferenceNonNull<Path> genFilePath,
            @NonNull String genFileContent) {

        String pathStr = genFilePath.get().toString();

        // Maps the generator's path to the project-relative destination, applying the output path
        // overrides from the shared preferences.
        ToolchainProjectDestinationPathProvider pathProvider = new ToolchainProjectOutputDestinationPathProvider(
                project, "board",
                SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences()
                        .getOutputPathOverrides());
        Path relFilePath = pathProvider.getDestPathProjectRelative(pathStr);
        
        // check original location and other folders
        Path relPath = project.findSourceFileRelPath(relFilePath);
        boolean isInProject;
        if (relPath == null) {
            // missing in project
            isInProject = false;
            relPath = relFilePath;
        } else {
            // found in project
            isInProject = true;
            if (!relPath.equals(relFilePath)) {
                // keep the expected location even if the file was found elsewhere
                relPath = relFilePath;
            }
        }
        // Writes the project-relative path back through the reference; refreshTool uses it as the
        // map key.
        genFilePath.set(relPath);

        // Empty generated content is treated as a user template, so no content comparison is made.
        if (genFileContent.isEmpty()) {
            return new GeneratedFileStatus(GeneratedFileInfo.USER_TEMPLATE,
                    isInProject, toolId);
        }

        // Content is read from the expected location, so a file found only elsewhere yields
        // NOT_EXIST with isInProject true.
        String prjFileContent = project.getSourceFileAsCachedString(relPath);

        if (prjFileContent == null) {
            return new GeneratedFileStatus(GeneratedFileInfo.NOT_EXIST, isInProject, toolId);
        }
        // Generated content is converted to CRLF endings and trailing CRLFs are stripped from both
        // sides. The project content is not converted, so the comparison is otherwise exact.
        String genFileContentWithLineEndings = removeLastCrLf(
                UtilsText.convertLineEndings(genFileContent, "\r\n"));
         
        if (removeLastCrLf(prjFileContent).equals(genFileContentWithLineEndings)) {
            return new GeneratedFileStatus(GeneratedFileInfo.UP_TO_DATE, isInProject, toolId);
        } else {
            return new GeneratedFileStatus(GeneratedFileInfo.MODIFIED, isInProject, toolId);
        }
    }

    /**
     * Removes all CRLF sequences at end of content
     */
    private static String removeLastCrLf(String content) {
        // Example: "a\r\n\r\n" becomes "a"; a trailing lone "\n" is left in place.
        while (content.endsWith("\r\n")) {
            // skip CRLF at end of content
            content = content.substring(0, content.length() - "\r\n".length());
        }
        return content;
    }

    /**
     * Duplicate registrations are ignored.
     */
    public void addListener(@NonNull IGeneratedFilesStatusListener listener) {
        if (!listeners.contains(listener)) {
            Collection<@NonNull IGeneratedFilesStatusListener> newListeners =
                    new ArrayList<>(listeners);
            newListeners.add(listener);
            listeners = newListeners;
        }
    }

    public void removeListener(@NonNull IGeneratedFilesStatusListener listener) {
        if (listeners.contains(listener)) {
            Collection<@NonNull IGeneratedFilesStatusListener> newListeners =
                    new ArrayList<>(listeners);
            newListeners.remove(listener);
            listeners = newListeners;
        }
    }
    
    void notifyListeners() {
        // The snapshot taken here is unaffected by listeners added or removed during notification.
        listeners.forEach(IGeneratedFilesStatusListener::generatedFilesStatusUpdated);
    }

    @Override
    public void fileChanged(boolean changedFileContent) {
        requestUpdate();
    }
    
    /**
     * Delayed refresh of the generated files state (content, removal, new)
     *
     */
    final class GeneratedFileStatusDelayedRefresh extends DelayedActionExecutorAdapter {

        /**
         * Built by runAction and only published by executionDone_ApplyChanges.
         */
        @NonNull
        Map<@NonNull String, @NonNull GeneratedFileStatus> newGenFilePrjStatuses = new HashMap<>();
        boolean updated = false;
        boolean canceled = false;

        /**
         * A fresh map each run means a map already installed as genFilePrjStatuses is never
         * mutated afterwards.
         */
        public void runAction() {
            newGenFilePrjStatuses = new HashMap<>();

            /**
             * Stores new generated files names
             */
            Set<@NonNull String> newGenFileNames = new HashSet<>();

            updated = false;
            // Cancellation is checked only between tools, so a tool already generating finishes
            // first.
            canceled = false; // clear previous cancel
            
            for (ToolSourceFileProvider provider : toolSrcFileProviders) {
                if (canceled) {
                    break;
                }
                
                refreshTool(provider, newGenFileNames);
            }
        }

        private void refreshTool(ToolSourceFileProvider provider, Set<@NonNull String> newGenFileNames) {
            // Generates for this core without writing files. A FATAL result skips the tool, so
            // none of its files appear in the new map.
            ISourceFileProviderWrapper.ISourceGenerateResult genResult = provider.getSourceFileProvider()
                    .generate(coreId, false);
            if (genResult.getStatus() == ISourceFileGenerationStatus.GenerationStatus.FATAL) {
                return;
            }

            ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

            Collection<@NonNull ISourceFile> generatedFiles = genResult.getAllGeneratedFiles();
            String toolId = provider.getToolId();

            generatedFiles.forEach(source -> {
                HardReferenceNonNull<Path> pathRef = new HardReferenceNonNull<>(source.getRelFilePath());
                GeneratedFileStatus genFileSts = getProjectFileStatus(toolId, pathRef, source.getAsString());
                // The key is the path rewritten by getProjectFileStatus, while the normalized form
                // goes into the set for comparison with stored paths.
                newGenFilePrjStatuses.put(pathRef.get().toString(), genFileSts);
                newGenFileNames.add(pathRef.get().normalize().toString());
            });

            // The shared configuration lists files the tool generated earlier; these are compared
            // with the current output to detect stale files.
            StorageTool strgTool = sharedConfig.getTools().getTool(toolId);

            Collection<@NonNull GeneratedProjectFile> genFiles = strgTool != null ?
                    strgTool.getGeneratedProjectFiles() : null;

            if (genFiles == null) {
                genFiles = CollectionsUtils.emptyUnmodifiableList();
            }
            for (GeneratedProjectFile genFile : genFiles) {
                String oldPath = Paths.get(genFile.getPath()).normalize().toString();

                // The name set is shared across tools, so a file still produced by an earlier tool
                // in this run is not marked. Derived files are never marked.
                if (!newGenFileNames.contains(oldPath) && !genFile.isDerived()) {
                    // if such file still exists in project, mark it as to be deleted
                    Path relPath = Paths.get(oldPath);
                    // Only files still present in the project, with a modification stamp above
                    // zero, are marked DELETE.
                    if (project.getSourceModificationStamp(relPath) > 0) {
                        newGenFilePrjStatuses.put(
                                relPath.toString(),
                                new GeneratedFileStatus(
                                        GeneratedFileInfo.DELETE,
                                        true, toolId));
                    }
                }
            }
        }

        public void executionDone_ApplyChanges() {
            // Cleared even when nothing changed, so later requests use the dirty or default delay.
            firstStatusUpdate = false;
            
            // Swapping in the new map only on a difference keeps listeners and watchers untouched
            // when a refresh finds nothing new.
            if (!genFilePrjStatuses.equals(newGenFilePrjStatuses)) {
                genFilePrjStatuses = newGenFilePrjStatuses;
                updated = true;
                // ensure that re-generated files are covered by the file change watchers
                applyGenFileChangeWatchers();
            }
        }

        public void executionDone_NotifyListeners() {
            // Listeners hear only about refreshes that changed the map.
            if (updated) {
                notifyListeners();
            }
        }

        public void cancelAction() {
            // Sets the flag read between tools in runAction; runAction resets it at its next
            // start.
            canceled = true;
        }
    }
}
