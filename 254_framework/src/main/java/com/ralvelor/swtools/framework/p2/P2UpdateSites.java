package com.ralvelor.swtools.framework.p2;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.net.NetUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.operations.ProvisioningJob;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.Update;
import org.eclipse.equinox.p2.operations.UpdateOperation;
import org.eclipse.equinox.p2.repository.IRepositoryManager;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Class gives methods that manage update sites.
 * 
 */
@NonNullByDefault
public class P2UpdateSites {

	/**
	 * Must match this plug-in's bundle id. createAgent looks up the bundle context by it and
	 * asserts that the bundle exists.
	 */
	static final String BUNDLE_ID = "com.ralvelor.swtools.framework";
	static final Logger LOGGER = LogManager.getLogger(P2UpdateSites.class);
	
	/**
	 * File protocol identifier
	 */
	public static final String FILE_PROTOCOL = "file:";

	/**
	 * Fetches the provisioning agent through an OSGi service tracker. Returns null when no agent
	 * service is registered. The tracker is closed before returning, so the returned agent is no
	 * longer tracked.
	 */
	private static @Nullable IProvisioningAgent createAgent() {
		Bundle b = Platform.getBundle(BUNDLE_ID);
		assert b != null;
		BundleContext ctx = b.getBundleContext();
		assert ctx != null; 
		ServiceTracker<IProvisioningAgent, IProvisioningAgent> provisioningAgentServiceTracker = new ServiceTracker<>(ctx, IProvisioningAgent.class, null);
		provisioningAgentServiceTracker.open();
		@Nullable
		IProvisioningAgent provisioningAgent = provisioningAgentServiceTracker.getService();
		provisioningAgentServiceTracker.close();
		
		return provisioningAgent;
	}

	/**
	 * Get local directory update sites..
	 * @return Array of file paths.
	 */
	public File[] getLocalUpdateSites() {
		
		IProvisioningAgent provisioningAgent = createAgent();
		if (provisioningAgent == null) {
			return new File[0];
		}
		
		IMetadataRepositoryManager metaRepositoryManager = (IMetadataRepositoryManager) provisioningAgent
				.getService(IMetadataRepositoryManager.SERVICE_NAME);
		if (metaRepositoryManager == null) {
			return new File[0];
		}
		
		// Only repositories flagged as local are requested, so remote sites never appear in the
		// result.
		URI[] repositoryLocations = metaRepositoryManager.getKnownRepositories(IRepositoryManager.REPOSITORIES_LOCAL);

		// only show local directories and zip file
		ArrayList<File> locations = new ArrayList<>(repositoryLocations.length);
		
		for (URI uri : repositoryLocations) {
			if ("file".equals(uri.getScheme())) {
				locations.add(URIUtil.toFile(uri));
			}
			if ("jar".equals(uri.getScheme())) {
				try {
					// A zipped repository arrives as a jar URI. Dropping "jar:" and turning "!/"
					// into "/" gives a file URI, e.g. "jar:file:/sdk/repo.zip!/" becomes
					// "file:/sdk/repo.zip/". A malformed result is logged and skipped.
					uri = new URI(uri.toString().substring("jar:".length()).replace("!/", "/"));
					locations.add(URIUtil.toFile(uri));

				} catch(URISyntaxException e){

					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}


		File[] sites = locations.toArray(new File[0]);
		assert sites != null;
		return sites;
	}
	
	/**
	 * Possible update status
	 */
	public static enum UpdateStatus {
		/**
		 * Update is running
		 */
		UPDATE_RUNNING,
		/**
		 * No update available
		 */
		NOTHING_TO_UPDATE,
		/**
		 * IDE issue so updates are not supported from inside Eclipse
		 */
		ERROR_RUNNING_IN_IDE,
		/**
		 * Other error not covered by other enums
		 */
		ERROR_OTHER,
		/**
		 * Update available but not executed
		 */
		UPDATE_AVAILABLE_NOT_EXECUTED,
		/**
		 * Update is available and waiting to get executed
		 */
		UPDATE_AVAILABLE_EXECUTED
	}

	/**
	 * This method can be called from non-GUI context. In case no update is found a dialog alert is shown (if display is set - in case it is used from GUI context)
	 *
	 * @param monitor
	 * @param display to check for update
	 *  		{@code null} display does not synchronously execute synchronous UI communication
	 * @param repositoryLoc
	 * @param confirmUpdate 
	 * @return Status of the update.
	 */
	public UpdateStatus checkForUpdates(IProgressMonitor monitor, @Nullable Display display, String[] repositoryLoc, Predicate<String> confirmUpdate) {
		Shell shell;
		if (display != null) {
			shell = display.getActiveShell();
		} else {
			// A display with no active shell also ends up here. Resolving then runs without a
			// progress dialog, while later messages still go through the display.
			shell = null;
		}

		// Checked before a new operation is built, so no second update is started while one is
		// running. In the GUI the user is shown the running job's progress instead.
		Job alreadyRunningJob = findUpdateJob();
		if (alreadyRunningJob != null) {
			// an update job is already running - if in GUI then wait...
			if (shell != null) {
				PlatformUI.getWorkbench().getProgressService().showInDialog(shell, alreadyRunningJob);
			}
			return UpdateStatus.UPDATE_RUNNING;
		}
		IProvisioningAgent provisioningAgent = createAgent();
		
		if (provisioningAgent == null) {
			return UpdateStatus.ERROR_OTHER;
		}
		ProvisioningSession session = new ProvisioningSession(provisioningAgent);
		UpdateOperation operation = new UpdateOperation(session);
		configureUpdate(operation, repositoryLoc); // repositories after configure

		// A one-element array carries the resolve result out of the lambda, which cannot assign a
		// local variable.
		@Nullable IStatus status[] = new IStatus[1];
		if (shell != null) { // GUI
			
			final String monitorTaskName = UtilsText.safeString(Messages.get().P2UpdateSites_JobTaskCheckUpdates);
			ProgressMonitorDialog pmd = new ToolsProgressMonitorDialog(shell);
			try {
				pmd.run(true, true, // canBeCanceled, monitor
						m -> {
							m.beginTask(monitorTaskName, 1);
							status[0] = operation.resolveModal(m);
						});
			} catch (InvocationTargetException | InterruptedException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				return UpdateStatus.ERROR_OTHER;
			}
			UserLogger.getInstance().info(Messages.get().P2UpdateSites_JobTaskCheckUpdates,null);

		} else { // NO GUI
			// Without a shell the resolve runs on the caller's thread with the caller's monitor
			// and blocks until it finishes.
			status[0] = operation.resolveModal(monitor);
		}
		@Nullable IStatus s = status[0];
		// IMPORTANT: this will also update the installed features/bundles/plugins/etc
		// if there is one ?
		if (s != null && s.getCode() != UpdateOperation.STATUS_NOTHING_TO_UPDATE) {

			ProvisioningJob provisioningJob = operation.getProvisioningJob(null);
			// updates cannot run from within Eclipse IDE??
			if (provisioningJob == null) {

				if ((display != null) && (operation.hasResolved())) {
					display.syncExec(() -> {
						UserLogger.getInstance().error(operation.getResolutionDetails(),null);
						MessageDialog.openError(display.getActiveShell(), Messages.get().P2UpdateSites_ErrorTitle,
								operation.getResolutionDetails());
					});
				}
				LOGGER.log(Level.WARNING, "Updates do not work in Eclipse IDE");
				LOGGER.warning("Operation resolve status: " + operation.hasResolved()); // NOi18N
				LOGGER.warning("Reason: " + operation.getResolutionDetails()); // NOi18N
				return UpdateStatus.ERROR_RUNNING_IN_IDE;
			}

			StringBuilder updMessage = new StringBuilder(Messages.get().P2UpdateSites_AvailableUpdates);
			for (Update update : operation.getPossibleUpdates()) {
				// Writes one line per update from the unit's display name, e.g. "Tools 1.0.0 ==>
				// 1.1.0". Units without a name fall back to toString, with no newline added.
				String iuName = update.replacement.getProperty("org.eclipse.equinox.p2.name");
				if (iuName != null) {
					updMessage.append(iuName).append(
							MessageFormat.format(" {0} ==> {1}\n", update.toUpdate.getVersion(), update.replacement.getVersion()));
				} else {
					updMessage.append(update.toString());
				}
			}
			// Logged before the question is appended, so the log holds only the list of updates.
			UserLogger.info(updMessage.toString(), null, display);
			updMessage.append(Messages.get().P2UpdateSites_ProceedWithUpdateQuestion);

			// The predicate receives the list plus the proceed question. Returning false leaves
			// the job unscheduled.
			if (!confirmUpdate.test(updMessage.toString())) {
				return UpdateStatus.UPDATE_AVAILABLE_NOT_EXECUTED;
			}

			// Attached before schedule, so even a job that finishes quickly still triggers the
			// restart prompt.
			addProvisioningListener(display, provisioningJob);
			//set preference "Run in background" to false to show progress dialog
			WorkbenchPlugin.getDefault().getPreferenceStore().setValue("RUN_IN_BACKGROUND", false); //NOi18N

			// execute job (prompt for verification of updates, license, etc
			provisioningJob.setUser(true);

			provisioningJob.schedule();

			return UpdateStatus.UPDATE_AVAILABLE_EXECUTED;

			}
		// Reached when the resolve status is null or reports nothing to update.
		if (display != null) {
			final String msg;
			if (!NetUtils.isNetworkAvailable()) {
				msg = Messages.get().P2UpdateSites_NoNetwork;
			} else {
				// Only the first repository is probed, and only when it is not a file: location.
				// An empty array or a local site always yields the "no updates" message.
				if ((repositoryLoc.length > 0) && (!repositoryLoc[0].startsWith(FILE_PROTOCOL))
						&& (!KExProcessorsProvider.checkConnectionIsAvailable(repositoryLoc[0]))) {
					msg = Messages.get().P2UpdateSites_ConnectionError;
				} else {
					msg = Messages.get().P2UpdateSites_NoUpdatesAvailable;
				}
			}
			display.syncExec(() -> {
				UserLogger.getInstance().warning(msg,null);
				MessageDialog.openWarning(display.getActiveShell(), Messages.get().P2UpdateSites_WarningTitle, msg);
			});
		} else {
			LOGGER.info(Messages.get().P2UpdateSites_NoUpdatesAvailable);
		}
		return UpdateStatus.NOTHING_TO_UPDATE;
	}

	/**
	 * Add the GUI listener that asks for restart of Eclipse
	 * @param display
	 * @param provisioningJob
	 */
	private static void addProvisioningListener(@Nullable final Display display, ProvisioningJob provisioningJob) {
		if (null != display) {
			provisioningJob.addJobChangeListener(new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					// A restart is offered only after a successful job. Failed or cancelled runs
					// end without a dialog from this listener.
					if (event.getResult().isOK()) {
						display.syncExec(() -> {
							UserLogger.info(Messages.get().P2UpdateSites_FinishUpdate, null, display);
							boolean restart = MessageDialog.openQuestion(display.getActiveShell(),
									Messages.get().P2UpdateSites_ConfirmationTitle,
									Messages.get().P2UpdateSites_UpdateInstalledRestartQuestion);
							if (restart) {
								PlatformUI.getWorkbench().restart();
							}
						});
					}
					super.done(event);
				}
			});
		}
	}
	
	/**
	 * Location strings that do not parse as URIs are logged and dropped, so the context may
	 * receive fewer repositories than given, or none. The same list serves as both artifact and
	 * metadata repositories.
	 */
	private static UpdateOperation configureUpdate(UpdateOperation operation, String[] repositoriesLoc) {
		URI[] uris = null;
		ArrayList<URI> tmpList = new ArrayList<>(repositoriesLoc.length);

		for (String loc: repositoriesLoc) {
			try{
				tmpList.add(new URI(loc));
			} catch(Exception e){
				LOGGER.log(Level.WARNING, "Configure update", e);
			}
		}
		uris = tmpList.toArray(new URI[0]);


		operation.getProvisioningContext().setArtifactRepositories(uris);
		operation.getProvisioningContext().setMetadataRepositories(uris);
		return operation;
	}
	
	/**
	 * Find update job
	 * @return job if already running else null
	 */
	public @Nullable Job findUpdateJob() {
		 IJobManager jobManager = Job.getJobManager();
		if (jobManager == null) {
			return null;
		}
		 Job[] allRunningJobs = jobManager.find(null);
		 // Returns the first ProvisioningJob whose state is not NONE, whoever scheduled it, or
		 // null when there is none.
		 return CollectionsUtils.nullableOptionalGet(Arrays.stream(allRunningJobs).filter(j -> j.getState()!=Job.NONE).filter(ProvisioningJob.class::isInstance).findFirst());
	}

	/**
	 * Check if update is in progress
	 *
	 * @return {@code true} update is in progress
	 */
	public boolean isUpdateInProgress() {
		if (findUpdateJob() != null) {
			return true;
		}
		else
		{
			return false;
		}
	}
}
