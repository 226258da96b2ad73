package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.files.IAbstractFileAccess;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.resources.ResourceDeleteJob;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.toolchainproject.EclipseProjectAdapterParams;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectChangeListener;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.provider.toolchainproject.files.ProjectFilesUtils;
import com.ralvelor.swtools.utils.services.tee.IMemoryInfoService;

import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;

/**
 * Toolchain project adapter for stock Eclipse projects.
 */
public class EclipseProjectAdapter implements IToolchainProjectWithSdk {

	/**
	 * Internal file name matching interface.
	 */
	protected interface IFileNameMatcher {

		/**
		 * Matches the input file name.
		 *
		 * @param fileName
		 *            file name, without the path
		 * @return true if the input file name matches
		 */
		boolean matchesFileName(@NonNull String fileName);
	}

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(EclipseProjectAdapter.class);

	/**
	 * The {@link #getToolchainId()} value
	 * if no specific toolchain project detected only stock eclipse project selected.
	 */
	@SuppressWarnings("null")
	@NonNull
	public static final String TOOLCHAIN_ID_STOCK_ECLIPSE = "stock_eclipse";

	/** Detector of SDK components in the project. */
	private @Nullable SdkComponentInProjectDetector sdkCompDetector;

	/** Eclipse project instance to use. */
	@NonNull
	protected final IProject eclipsePrj;

	/** Management of the configuration. */
	protected @Nullable ISharedConfiguration sharedConfig;

	/** List of listeners for the project changes. */
	Collection<IToolchainProjectChangeListener> listeners = new ArrayList<>();

	/** State of the project, notified via resource change listener. */
	boolean eclipseProjectAccessible;

	/**
	 * Maps component id to the detector result. Null results are stored too, so containsKey tells
	 * "looked up, not found" apart from "not looked up yet". The map is cleared on every detected
	 * file change.
	 */
	private Map<@NonNull String, @Nullable ISdkComponentInProject> cacheOfSdkCompsInProject = new HashMap<>();

	/** Resource change listener, notifies the project changes. */
	@NonNull
	private final IResourceChangeListener resrcListener;

	/**
	 * Creates new adapter for the input Eclipse projects.
	 *
	 * @param params
	 *            application parameters to access shared configurations and Eclipse projects
	 */
	public EclipseProjectAdapter(@NonNull EclipseProjectAdapterParams params) {
		sharedConfig = params.getSharedConfiguration();
		eclipsePrj = params.getEclipseProject();
		// Captured once here. Afterwards only a PRE_DELETE or PRE_CLOSE of this project changes
		// it, and only to false; it is never set back to true.
		eclipseProjectAccessible = eclipsePrj.isAccessible();

		// Kept in a field so that close() removes this exact instance; a new method reference
		// would be a different object and would not be removed.
		resrcListener = this::resourceChanged;
		// register for resource delta
		eclipsePrj.getWorkspace().addResourceChangeListener(resrcListener,
				IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_CLOSE);
	}

	/**
	 * Resource delta change listener, recognizes project changes and calls project changed method.
	 *
	 * @param event
	 *            resource change event to process
	 */
	private void resourceChanged(IResourceChangeEvent event) {

		try {
			// A mutable holder the visitor lambda can set. Once it is true, every later visit
			// returns false and the traversal stops descending.
			final AtomicBoolean prjChanged = new AtomicBoolean(false);
			final IResourceDelta delta = event.getDelta();
			// PRE_DELETE and PRE_CLOSE events carry no delta, only the affected resource, which is
			// why the else branch reads getResource().
			if (null != delta) {
				// analyze the delta for the project content changes
				delta.accept(d -> this.resourceDeltaChanged(d, prjChanged));
				if (prjChanged.get()) {
					// notify events listeners for specific changes
					notifyListenersAfterProjectChanged();
				}
			} else if (event.getType() == IResourceChangeEvent.PRE_DELETE
					|| event.getType() == IResourceChangeEvent.PRE_CLOSE) {
				// deletion or closing of a resource => mark accessibility
				// of the Eclipse project
				final IResource resrc = event.getResource();
				if (resrc instanceof IProject) {
					// Only this adapter's own project matters; closing or deleting other projects
					// is ignored.
					if (resrc == eclipsePrj) {
						eclipseProjectAccessible = false;
					}
				}
			}
		} catch (CoreException ex) {
			// A failed traversal is only logged; listeners are not notified and the cache is kept.
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	@SuppressWarnings("null")
	@NonNull
	SdkComponentInProjectDetector getSdkCompDetector() {
		if (null != this.sdkCompDetector) {
			return this.sdkCompDetector;
		}

		final SdkComponentInProjectDetector result = new SdkComponentInProjectDetector(this);

		setSdkComponentDetector(result);
		return result;
	}

	protected void setSdkComponentDetector(@Nullable SdkComponentInProjectDetector sdkCompDetector) {
		this.sdkCompDetector = sdkCompDetector;
	}

	/**
	 * Resources change delta processing. Looks for added, removed or changed files of the project
	 * or of its associated projects.
	 *
	 * @param delta
	 *            visited resource delta
	 * @param prjChanged
	 *            the project changed flag
	 * @return true if the visitor should continue visiting child deltas, false if children can be skipped
	 */
	@SuppressWarnings("null")
	boolean resourceDeltaChanged(@Nullable IResourceDelta delta, @NonNull AtomicBoolean prjChanged) {

		// Once a change has been found, the remaining deltas are not examined.
		if (null == delta || prjChanged.get()) {
			return false;
		}

		final IResource resource = delta.getResource();
		// The root belongs to no project and must be passed through to reach the project deltas.
		if (resource instanceof IWorkspaceRoot) {
			// continue to the child resource
			return true;
		}

		// Deliver the event also for changes in the projects associated by the memory service.
		if (!SWToolsProperties.isHeadlessOn()) {
			final IMemoryInfoService memoryService = PlatformUI.getWorkbench().getService(IMemoryInfoService.class);
			List<IProject> associatedProjects = new ArrayList<>();
			if (null != memoryService) {
				associatedProjects = memoryService.getAssociatedProjects(eclipsePrj);
			}
			// A change counts if it lies in this project or in any project associated with it by
			// the memory service.
			boolean projectChanged = compareResourceProject(resource, eclipsePrj);
			Iterator<IProject> iterator = associatedProjects.iterator();

			while (!projectChanged && iterator.hasNext()) {
				IProject memoryProject = iterator.next();
				projectChanged = compareResourceProject(resource, memoryProject);
			}

			if (!projectChanged) {
				return false;
			}
		}

		// Only file deltas set the flag. Folder and project deltas return true so their children
		// are visited.
		if (resource.getType() == IResource.FILE
				&& (delta.getKind() == IResourceDelta.ADDED || delta.getKind() == IResourceDelta.REMOVED
						|| delta.getKind() == IResourceDelta.CHANGED)) {
			prjChanged.set(true);
			return false;
		}

		return true;
	}

	private static boolean compareResourceProject(IResource resource, IProject project) {
		// Projects are compared by identity, not by name.
		if (resource.getProject() != null && project != null && resource.getProject() == project) {
			return true;
		}
		return false;
	}

	/**
	 * Finds the input container file paths (recursively), using the file name matcher.
	 *
	 * @param container
	 *            container to search
	 * @param curPath
	 *            current path, starting from the Eclipse project root
	 * @param fileNameMatcher
	 *            file name matcher
	 * @param results
	 *            list to add the results to
	 */
	@SuppressWarnings("null")
	protected static void findSourceFileRelPath(@NonNull IContainer container, @NonNull Path curPath,
			@NonNull IFileNameMatcher fileNameMatcher, @NonNull List<@NonNull Path> results) {

		try {
			// The search is depth-first in member order. A CoreException is logged and ends only
			// this container's loop; results already added stay in the list.
			for (final IResource resrc : container.members()) {

				final String rescrName = UtilsText.safeString(resrc.getName());

				switch (resrc.getType()) {
					// The relative path grows by one segment per level, e.g. "" -> "src" ->
					// "src/main.c".
					case IResource.FOLDER: {

						final Path thePath = curPath.resolve(rescrName);
						assert null != thePath;
						findSourceFileRelPath((IContainer)resrc, thePath, fileNameMatcher, results);
						break;
					}

					case IResource.FILE:

						if (fileNameMatcher.matchesFileName(rescrName)) {
							final Path thePath = curPath.resolve(rescrName);
							assert null != thePath;

							// add the result
							results.add(thePath);
						}
						break;

					// Any other resource type is skipped.
					default:
				}
			}
		} catch (CoreException ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	public @NonNull Stream<@NonNull String> listFiles(@NonNull Path relDir) {

		if (!isProjectAccessible()) {
			return CollectionsUtils.emptyStream();
		}

		try {
			// relDir is relative to the project root. A missing path, a file, an inaccessible
			// project or an error all give an empty stream.
			final IResource relDirRescr = eclipsePrj.findMember(relDir.toString());
			if (!(relDirRescr instanceof IContainer)) {
				return CollectionsUtils.emptyStream();
			}

			// Phantom members are included. Only bare names are returned, not paths.
			final IResource[] resrcs = ((IContainer)relDirRescr).members(true);
			@SuppressWarnings("null")
			final Stream<@NonNull String> result = Arrays.stream(resrcs) //
					.filter(r -> r.getType() == IResource.FILE) //
					.map(r -> UtilsText.safeString(r.getName()));
			assert result != null;

			return result;
		} catch (CoreException ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			return CollectionsUtils.emptyStream();
		}
	}

	@SuppressWarnings({ "null", "unused" })
	public @NonNull Stream<@NonNull String> listSubDirectories(@NonNull Path relDir) {

		if (!isProjectAccessible()) {
			return CollectionsUtils.emptyStream();
		}

		try {
			final IResource relDirRescr = eclipsePrj.findMember(relDir.toString());
			if (!(relDirRescr instanceof IContainer)) {
				return CollectionsUtils.emptyStream();
			}

			final IResource[] resrcs = ((IContainer)relDirRescr).members(true);
			final Stream<@NonNull String> result = Arrays.stream(resrcs) //
					.filter(r -> r.getType() == IResource.FOLDER) //
					.map(r -> UtilsText.safeString(r.getName()));
			assert result != null;

			return result;

		} catch (CoreException ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			return CollectionsUtils.emptyStream();
		}
	}

	@SuppressWarnings("null")
	@Override
	public String getProjectName() {
		return UtilsText.safeString(eclipsePrj.getName());
	}

	@Override
	public Path findSourceFileRelPath(@NonNull Path relFilePath) {

		if (!isProjectAccessible()) {
			return null;
		}

		final String fileName = UtilsFile.getFileNameWithExtension(relFilePath);

		final List<@NonNull Path> results = new ArrayList<>();
		// Only the file name is used, and its directories are ignored, so "a/b/main.c" can resolve
		// to "src/main.c". The first match in traversal order wins.
		findSourceFileRelPath(eclipsePrj, Paths.get(""), fn -> fn.equals(fileName), results);
		if (results.isEmpty()) {
			return null;
		}

		return results.get(0);
	}

	@Override
	public Collection<@NonNull Path> listProjectSources(@NonNull String fileNameMask) {

		final List<@NonNull Path> results = new ArrayList<>();
		if (!isProjectAccessible()) {
			return results;
		}

		// The mask is converted to a regex and matched against bare file names only.
		final Pattern pattern = ProjectFilesUtils.createPatternForManifestFileMask(fileNameMask);

		findSourceFileRelPath(eclipsePrj, Paths.get(""), fn -> pattern.matcher(fn).matches(), results);

		return results;
	}

	@Override
	public Collection<@NonNull Path> listProjectSourcesByRegEx(@NonNull Pattern fileNamePattern) {

		final List<@NonNull Path> results = new ArrayList<>();
		if (!isProjectAccessible()) {
			return results;
		}

		findSourceFileRelPath(eclipsePrj, Paths.get(""), fn -> fileNamePattern.matcher(fn).matches(), results);

		return results;
	}

	@Override
	public InputStream openSourceFile(@NonNull Path relPath) {

		if (!isProjectAccessible()) {
			return null;
		}

		final IResource resrc = eclipsePrj.findMember(relPath.toString());
		if (resrc instanceof IFile) {
			try {
				// The caller owns the returned stream and must close it.
				return ((IFile)resrc).getContents();
			} catch (CoreException ex) {
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public long getSourceModificationStamp(Path relPath) {

		if (!isProjectAccessible()) {
			// NULL_STAMP is also returned for a missing path or a folder, so the caller cannot
			// tell these cases apart.
			return IResource.NULL_STAMP;
		}

		final IResource resrc = eclipsePrj.findMember(relPath.toString());
		if (resrc instanceof IFile) {
			return ((IFile)resrc).getModificationStamp();
		} else {
			return IResource.NULL_STAMP;
		}
	}

	@SuppressWarnings("null")
	@Override
	public Path getProjectRoot() {
		// All relative paths handled by this adapter are resolved against the project itself, so
		// the root is the empty path.
		return Paths.get("");
	}

	@Override
	public boolean isProjectAccessible() {
		// Both the flag set by the listener and the live project state must agree that the project
		// is accessible.
		if (!eclipseProjectAccessible || !eclipsePrj.isAccessible()) {
			return false;
		}

		return true;
	}

	@Override
	public IProject getEclipseProject() {
		return eclipsePrj;
	}

	@SuppressWarnings("null")
	@Override
	public @Nullable String getToolchainId() {
		if (!isProjectAccessible()) {
			return null;
		}
		return TOOLCHAIN_ID_STOCK_ECLIPSE;
	}

	@SuppressWarnings("null")
	@Override
	public @Nullable String getToolchain() {
		if (!isProjectAccessible()) {
			return null;
		}
		return "Stock Eclipse";
	}

	@Override
	public @Nullable String getSdkVersion() {
		// The Eclipse projects has no UI support for SDKs
		return null;
	}

	@Override
	public @Nullable ISdkComponentInProject getSdkComponent(@NonNull String id) {

		if (!isProjectAccessible()) {
			return null;
		}

		// The detector runs while the map lock is held, so concurrent lookups of any ids are
		// serialized.
		synchronized (cacheOfSdkCompsInProject) {

			if (cacheOfSdkCompsInProject.containsKey(id)) {
				return cacheOfSdkCompsInProject.get(id);
			}

			ISdkComponentInProject result = getSdkCompDetector().getSdkComponent(id);
			cacheOfSdkCompsInProject.put(id, result);
			return result;
		}
	}

	public void forceRefresh() {
		// nothing to do
	}

	@SuppressWarnings("null")
	@Override
	public @NonNull Collection<@NonNull ISdkComponentInProject> getRteComponents() {
		// no mPack components
		return CollectionsUtils.emptyList();
	}

	@Override
	public @Nullable String getProcessor() {
		if (!isProjectAccessible()) {
			return null;
		}
		return sharedConfig != null ? sharedConfig.getCommonConfig().getMcuIdentification().getMcu() : null;
	}

	@Override
	public @Nullable String getPartNumber() {
		if (!isProjectAccessible()) {
			return null;
		}
		return sharedConfig != null ? sharedConfig.getCommonConfig().getMcuIdentification().getPackage() : null;
	}

	@Override
	public @Nullable String getCoreId() {
		if (!isProjectAccessible()) {
			return null;
		}

		final ProcessorCore core = sharedConfig != null ? sharedConfig.getCommonConfig().getSelectedCore() : null;
		return core != null ? core.getID() : null;
	}

	@SuppressWarnings("null")
	@Override
	public @NonNull List<@NonNull Path> getIncludePaths() {
		// no project include paths
		return CollectionsUtils.emptyUnmodifiableList();
	}

	@Override
	public boolean canAddAdditionalComponents() {
		// No support for the component adding
		return false;
	}

	@Override
	public boolean addComponent(@NonNull String compId) {
		// No support for the component adding
		return false;
	}

	public boolean addComponents(@NonNull List<@NonNull String> compIds) {
		// No support for the component adding
		return false;
	}

	/**
	 * Clears the cache of SDK components and notifies the listeners about the change.
	 */
	protected synchronized void notifyListenersAfterProjectChanged() {

		// The cache is cleared before listeners run, so a listener that queries components gets
		// fresh results. This method is synchronized on this object, as are add and remove, so the
		// listener list cannot change during iteration.
		synchronized (cacheOfSdkCompsInProject) {
			// clear the cache
			cacheOfSdkCompsInProject.clear();
		}

		listeners.forEach(IToolchainProjectChangeListener::projectChanged);
	}

	@Override
	public synchronized void addChangeListener(@NonNull IToolchainProjectChangeListener listener) {
		// thread-safe
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public synchronized void removeChangeListener(@NonNull IToolchainProjectChangeListener listener) {
		// thread-safe
		listeners.remove(listener);
	}

	/**
	 * Only the resource listener is removed. Registered listeners and the cache are left as they
	 * are.
	 */
	@Override
	public void close() {
		// unregister the resources change listener
		eclipsePrj.getWorkspace().removeResourceChangeListener(resrcListener);
	}

	public boolean deleteFile(@NonNull Path relPath) {

		if (!isProjectAccessible()) {
			return false;
		}

		// Unlike deleteFileSafe, this deletes right away through the file access layer.
		final IAbstractFileAccess prjAccess = FileAccessFactory.getEclipseProjectFileAccess(eclipsePrj);
		return prjAccess.delete(relPath);
	}

	@SuppressWarnings("null")
	public boolean deleteFileSafe(@NonNull Path relPath) {
		// No accessibility check is made here. A true result means the delete job was scheduled,
		// not that the file is gone.
		final IResource sourceRsrc = eclipsePrj.findMember(relPath.toString());
		if (sourceRsrc == null) {
			return false;
		}

		final ResourceDeleteJob jobFactory = new ResourceDeleteJob("Delete project file",
				CollectionsUtils.asList(sourceRsrc));
		final Job job = jobFactory.prepareJob();
		if (job == null) {
			return false;
		}
		job.schedule();
		return true;
	}

	public @Nullable String getProjectDetectionProblem() {
		if (!isProjectAccessible()) {
			return Messages.get().ImportToolchainProject_ErrEclipsePrjNotAccessible;
		}

		return null;
	}

	public @NonNull SecureProjectType getSecureProjectType() {
		return SecureProjectType.NOT_DETECTED;
	}
}
