/*
 * Sets up the tools once the workbench UI is ready, then keeps the shared configuration in step
 * with workspace changes. earlyStartup queues initInUI on the display thread. Outside headless
 * mode it also hooks workbench shutdown and registers this object for project pre-delete,
 * pre-close and post-change resource events. initInUI initializes offline, proxy, analytics and
 * product state, then starts following the Project Explorer selection. It loads the last
 * configuration when none is loaded and adds perspective listeners. resourceChanged clears the
 * shared configuration singleton when its MEX file or owning project goes away, and a static
 * selected-project field with a copy-on-write listener collection publishes the explorer selection
 * to other code.
 */
package com.ralvelor.swtools.eclipse;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.eclipse.handlers.OpenMexForProject;
import com.ralvelor.swtools.framework.Application;
import com.ralvelor.swtools.framework.ApplicationWorkbenchAdvisor;
import com.ralvelor.swtools.framework.ApplicationWorkbenchWindowAdvisor;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

@NonNullByDefault
public class McuxEclipseEarlyStartup implements IStartup, IResourceChangeListener {
	Logger LOGGER = LogManager.getLogger(McuxEclipseEarlyStartup.class);

	/**
	 * Last project derived from a Project Explorer selection, or null; it is written only through
	 * setSelProjectInExplorer so that listeners are told of each change.
	 */
	private static @Nullable IProject selProjectInExplorer;
	/**
	 * Never mutated in place: add and remove build a new unmodifiable copy and swap the reference,
	 * so a forEach already running in setSelProjectInExplorer keeps iterating its snapshot even if
	 * a listener registers or unregisters during notification.
	 */
	static Collection<PrjSelectionListener> selProjectChangedListeners = CollectionsUtils.emptyUnmodifiableList();

	@Override
	public void earlyStartup() {
		// The rest of initialization touches workbench UI, so it is deferred with asyncExec to the
		// UI thread; without a display nothing gets initialized, and with assertions enabled
		// startup fails here.
		Display Mydisplay = Display.getDefault();
		if (Mydisplay != null) {
			Mydisplay.asyncExec(() -> initInUI());
		} else {
			LOGGER.warning("display is not available"); //$NON-NLS-1$
			assert false : "display is not available";
		}
		// In headless mode neither the shutdown hooks nor the resource listener are registered, so
		// resourceChanged never runs.
		if (!SWToolsProperties.isHeadlessOn()) {
			if (PlatformUI.isWorkbenchRunning()) {
				PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {

					@Override
					public boolean preShutdown(IWorkbench workbench, boolean forced) {
						return ApplicationWorkbenchAdvisor.saveWorkOnExit();
					}

					@Override
					public void postShutdown(IWorkbench workbench) {
						Application.stopAnalytics();
						Application.uploadAnalytics();
					}
				});
			}

			// The mask restricts delivery to the three event types that resourceChanged handles.
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
					IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.POST_CHANGE);
		}
	}

	/**
	 * Listens only to the Project Explorer view; each structured selection is mapped to a project
	 * and handed to setSelProjectInExplorer, while other selection kinds leave the stored project
	 * as it was. Needs an active workbench window, which is why it runs from initInUI on the UI
	 * thread.
	 */
	private static void installSelProjectListener() {
		if (PlatformUI.isWorkbenchRunning() && !SWToolsProperties.isHeadlessOn()) {
			IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			assert workbenchWindow != null;
			ISelectionService selService = workbenchWindow.getSelectionService();
			assert selService != null;
			/* If a selection is changed in Project Explorer */
			selService.addPostSelectionListener("org.eclipse.ui.navigator.ProjectExplorer", //$NON-NLS-1$
					new ISelectionListener() {
						@Override
						public void selectionChanged(IWorkbenchPart workbenchPart, @Nullable ISelection newSelection) {
							if (newSelection instanceof IStructuredSelection) {
								setSelProjectInExplorer(ConfigurationUtils.getIProjectFromStructuredSelection((IStructuredSelection) newSelection));
							}
						}
					});
		}
	}

	@SuppressWarnings({ "restriction" })
	protected void initInUI() {
		/* Register selection proxy for non-Eclipse code */
		SWToolsPlatform.setSelectedToolProxy(Application::setSelectedTool);
		// Offline mode and proxy settings are applied before offline data, analytics and products
		// are initialized below.
		KExProcessorsProvider.setOffline(KEPreferences.isOffline());
		KEPreferences.applyProxySettings(KEPreferences.getProxyConf());

		// Log offline mode
		UserLogger.getInstance().info(MessageFormat.format(com.ralvelor.swtools.framework.Messages.get().ApplicationWorkbenchWindowAdvisor_WorkingOfflineLog,
						KEPreferences.isOffline() ? com.ralvelor.swtools.framework.Messages.get().ApplicationWorkbenchWindowAdvisor_true
								: com.ralvelor.swtools.framework.Messages.get().ApplicationWorkbenchWindowAdvisor_false), null);
		Application.unzipOfflineDataIfNeeded();
		Application.initializeAnalytics();

		/* Initialize products */
		SWToolsPlatform.initializeAllTools();

		Application.registerConfigurationListener();

		// Selection tracking and the configuration autoload come after initializeAllTools, so
		// products already exist when a project or configuration becomes current.
		installSelProjectListener();

		loadLastConfiguration();

		// Fetched once and captured by both perspective listeners below.
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The analytics dialog is offered at most once per session, and only when the preference
		// asks for it and isRunningInMCUXpressoIde is false.
		if (!SWToolsProperties.isHeadlessOn()
				&& KEPreferences.getShowAnalyticsInformationDialog() && !SWToolsPlatform.isRunningInMCUXpressoIde()
				&& PlatformUI.isWorkbenchRunning()) {
			assert workbenchWindow != null;
			workbenchWindow.addPerspectiveListener(new PerspectiveAdapter() {
				@Override
				public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
					if (SwToolsProductConfiguration.getRegisteredProducts().stream()
						.anyMatch(tool -> Objects.equals(tool.getPerspectiveID(), perspective.getId()))) {
						// When a tool's perspective is activated for the first time, ask the user
						workbenchWindow.removePerspectiveListener(this);
						Application.showAnalyticsInfoDialog();
					}
				}
			});
		}

		// This listener stays for the whole session and reacts to every activation of a registered
		// tool's perspective.
		if (!SWToolsProperties.isHeadlessOn() && PlatformUI.isWorkbenchRunning()) {
			assert workbenchWindow != null;
			workbenchWindow.addPerspectiveListener(new PerspectiveAdapter() {
				// Remembers the project whose automatic open last returned FAILED, so returning to
				// a tool perspective does not retry it. Example: sole project A fails, and later
				// activations skip A; if A becomes inaccessible and B is the only accessible
				// project, B is tried.
				private @Nullable IProject lastFailedProject = null;

				@Override
				public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
					if (SwToolsProductConfiguration.getRegisteredProducts().stream()
						.anyMatch(tool -> Objects.equals(tool.getPerspectiveID(), perspective.getId()))) {
						ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
						if (shared.isEmpty()) {
							// if no config, check for single accessible opened project, autoload if any and import
							Object[] accessibleProjects = Arrays.stream(ResourcesPlugin.getWorkspace().getRoot().getProjects())
									.filter(IResource::isAccessible).toArray(); //only those accessible
							// With zero or with two or more accessible projects, nothing is opened
							// automatically.
							if (accessibleProjects.length == 1) {
								Shell shell = ShellProvider.getAnyShellParent();
								IProject prj = (IProject) accessibleProjects[0];
								if (!Objects.equals(prj, lastFailedProject)
									&& OpenMexForProject.openConfigurationForProject(shell, prj, null, true, true) == OpenMexForProject.OpenMexResult.FAILED) {
									lastFailedProject = prj;
								}
							}
						} else {
							// When the loaded configuration maps to no Eclipse project, no package
							// check is done.
							IProject project = ConfigurationUtils.getEclipseProject(shared);
							if (project != null) {
								OpenMexForProject.checkForDifferentPackage(project, ShellProvider.getAnyShellParent());
							}
						}
					}
				}

			});
		}
	}

	/**
	 * Only starts the autoload when the shared singleton is empty, so a configuration loaded
	 * earlier by a launcher is kept.
	 */
	private static void loadLastConfiguration() {
		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// configuration may have been already loaded by a launcher or other
		if (config.isEmpty()) {
			ApplicationWorkbenchWindowAdvisor.autoloadLastConfigInJob();
		}
	}

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		switch (event.getType()) {
		case IResourceChangeEvent.POST_CHANGE: {
			IResourceDelta delta = event.getDelta();
			// A POST_CHANGE event may carry no delta; then nothing is checked.
			if (delta != null) {
				ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
				if (!config.isEmpty()) {
					// Besides detecting deletion, the walk rewrites the configuration path when
					// its MEX file was moved, so a rename keeps the configuration loaded.
					if (detectDeletedMexFile(config, delta)) {
						LOGGER.info("mex file deleted, clearing configuration"); //$NON-NLS-1$
						SharedConfigurationFactory
						.clearSharedConfig(SharedConfigurationFactory.getSharedConfigurationSingleton());
					}
				}
			}
			break;
		}
		// Deleting a project first cleans up its data and then falls into the same save-and-clear
		// handling as closing it.
		case IResourceChangeEvent.PRE_DELETE: {
			IResource rsrcDel = event.getResource();
			if (rsrcDel instanceof IProject) {
				OpenMexForProject.cleanupDeletedProject((IProject) rsrcDel);
			}
		}
			/* Fall through */
		case IResourceChangeEvent.PRE_CLOSE: {
			IResource rsrc = event.getResource();
			if (rsrc instanceof IProject) {
				IProject prj = (IProject) rsrc;
				// check if project is one containing opened config
				IFile config = ConfigurationUtils.findConfigurationInEclipseProject(prj);
				ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
				// Only a project that contains a configuration file and is the project of the
				// loaded configuration triggers clearing; closing other projects leaves it intact.
				if (config != null && prj.equals(ConfigurationUtils.getEclipseProject(shared))) {
					// ask for saving unsaved configuration
					Display.getDefault().syncExec(() -> {
						String message = MessageFormat
								.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DoYouWantToSaveConfigFileName,
										config.getFullPath());
						Display display = Display.getCurrent();
						assert display != null;
						int coverity = ConfigurationUtils.saveDirtyConfiguration(ShellProvider.getAnyShellParent(display), null, message, false);
						assert (coverity > 0 || coverity < 0);
					});
					LOGGER.info("project closed/deleted, clearing configuration"); //$NON-NLS-1$
					SharedConfigurationFactory
					.clearSharedConfig(SharedConfigurationFactory.getSharedConfigurationSingleton());
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Depth-first walk of the delta tree that returns true at the first REMOVED file whose
	 * location equals the configuration's. The MOVED_TO flag is tested first, so a moved
	 * configuration file is never reported as deleted; its new location is stored instead.
	 * Example: p/a.mex renamed to p/b.mex yields a removal delta with MOVED_TO, so the path
	 * becomes that of b.mex and the walk goes on.
	 */
	protected boolean detectDeletedMexFile(ISharedConfiguration config, IResourceDelta delta) {
		for (IResourceDelta d : delta.getAffectedChildren()) {
			IResource resource = d.getResource();
			if (resource instanceof IFile) {
				IFile file = (IFile) resource;
				if ((d.getFlags() & IResourceDelta.MOVED_TO) != 0) {
					// file renamed/moved
					IPath oldLocation = file.getLocation();
					if (oldLocation != null && oldLocation.equals(config.getLocationPath())) {
						// getMovedToPath is workspace-relative; resolving it through a root file
						// handle gives a filesystem location comparable with getLocationPath.
						IPath newLocation = file.getWorkspace().getRoot().getFile(d.getMovedToPath()).getLocation();
						LOGGER.fine(new StringBuilder().append("MEX renamed from ").append(file.getLocation())
								.append("->").append(newLocation).toString());
						config.setLocationPath(newLocation);
					}
				} else if (d.getKind() == IResourceDelta.REMOVED) {
					IProject prj = file.getProject();
					if (prj != null) {
						IPath fileLocation = file.getLocation();
						if (fileLocation != null && fileLocation.equals(config.getLocationPath())) {
							return true;
						}
					}
				}
			}
			boolean res = detectDeletedMexFile(config, d);
			if (res) {
				return res;
			}
		}
		return false;
	}

	public static @Nullable IProject getSelProjectInExplorer() {
		return selProjectInExplorer;
	}

	/**
	 * Objects.equals makes repeated selections of the same project, or of null twice, notify
	 * nobody; listeners run synchronously on the caller's thread.
	 */
	static void setSelProjectInExplorer(@Nullable IProject newSelectedProject) {
		if (!Objects.equals(selProjectInExplorer, newSelectedProject)) {
			selProjectInExplorer = newSelectedProject;
			selProjectChangedListeners.forEach(l -> l.projectSelected(newSelectedProject));
		}
	}

	/**
	 * A listener already present is not added twice; each add copies the whole collection.
	 */
	public static void addSelProjectChangeListener(PrjSelectionListener selListener) {
		if (!selProjectChangedListeners.contains(selListener)) {
			@NonNull
			Collection<@NonNull PrjSelectionListener> newSelProjectChangedListeners = new ArrayList<>(selProjectChangedListeners);
			newSelProjectChangedListeners.add(selListener);
			selProjectChangedListeners = CollectionsUtils.unmodifiableCollection(newSelProjectChangedListeners);
		}
	}

	/**
	 * Removing a listener that was never registered leaves the current collection untouched.
	 */
	public static void removeSelProjectChangeListener(PrjSelectionListener selListener) {
		@NonNull
		Collection<@NonNull PrjSelectionListener> newSelProjectChangedListeners = new ArrayList<>(selProjectChangedListeners);
		if (newSelProjectChangedListeners.remove(selListener)) {
			selProjectChangedListeners = CollectionsUtils.unmodifiableCollection(newSelProjectChangedListeners);
		}
	}

	/**
	 * Receives the newly selected project, or null when the selection maps to no project.
	 */
	public interface PrjSelectionListener {
		void projectSelected(@Nullable IProject project);
	}
}
