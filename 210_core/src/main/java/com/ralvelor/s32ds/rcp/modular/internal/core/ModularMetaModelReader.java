package com.ralvelor.s32ds.rcp.modular.internal.core;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.Repository;
import com.ralvelor.s32ds.rcp.modular.internal.core.exception.ModularException;

import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobGroup;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.query.IQueryResult;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepository;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.eclipse.osgi.util.NLS;
import org.osgi.service.prefs.Preferences;

/**
 * Utility class to read pack information from metadata repositories and convert
 * it to Java objects.
 */
public class ModularMetaModelReader {

	private final ProvisioningSession session;

	/**
	 * Base constructor
	 *
	 * @param provisioningSession
	 *            current provision session.
	 */
	public ModularMetaModelReader(ProvisioningSession provisioningSession) {
		this.session = provisioningSession;
	}

	/**
	 * Return a collection contains all the repositories saved by user in device.
	 *
	 * @return all repositories present in user device.
	 */
	public Collection<URI> getEnabledRepositories() {
		// Configuration scope is shared by every workspace of the installation.
		Preferences pref = ConfigurationScope.INSTANCE.getNode(ModularInstallerActivator.BUNDLE_ID);
		// load the stored repositories preference
		String string = pref.get("storedRepositories", null);
		HashSet<Repository> repositories = new HashSet<Repository>();
		RepositoryUtils.readRepo(string, repositories);
		// Locations that localRepoURIFixer maps to null are dropped, and the Set removes duplicate
		// URIs.
		return repositories.stream().map(r -> RepositoryUtils.localRepoURIFixer(r.getLocation()))
				.filter(Objects::nonNull).collect(Collectors.toSet());
	}

	/**
	 * Get all available pack, this list will only contain the most recent versions
	 * found in the different repositories
	 *
	 * @param uris
	 * @param agent
	 * @param progressMonitor
	 *            progress monitor for current thread
	 * @return list of pack available on repositories
	 */
	public Set<ModularPack> getLastedPackfromUri(Collection<URI> uris, final IProvisioningAgent agent,
			final IProgressMonitor progressMonitor) throws OperationCanceledException {
		// A concurrent set, because the load jobs below add packs from several threads.
		final Set<ModularPack> modularObjects = ConcurrentHashMap.newKeySet();
		// A null agent or URI collection returns an empty set before the monitor is touched.
		if (agent == null || uris == null) {
			return Collections.emptySet();
		}
		final IMetadataRepositoryManager metaRepositorymanager = (IMetadataRepositoryManager) agent
				.getService(IMetadataRepositoryManager.SERVICE_NAME);
		// Three ticks per URI, so 4 URIs give 12. checkCanceled throws at once if the monitor is
		// already cancelled.
		final SubMonitor subMonitor = SubMonitor.convert(progressMonitor, uris.size() * 3).checkCanceled();
		subMonitor.setTaskName(ModularMessages.ModularMetaModelReader_step_load_metadata_repos);
		// Max threads 0 means no limit. The seed count of uris.size() makes join wait until every
		// job below has been scheduled and finished.
		JobGroup loadGroup = new JobGroup(ModularMessages.ModularMetaModelReader_LoadMetadataRepositoryJobGroupName, 0,
				uris.size());
		for (URI uri : uris) {
			Job loadJob = new Job(
					NLS.bind(ModularMessages.ModularMetaModelReader_LoadMetadataRepositoryJobName, uri.toASCIIString())) {

				@Override
				protected IStatus run(IProgressMonitor progressMonitor) {
					SubMonitor jobMonitor = SubMonitor.convert(progressMonitor, 3);
					IMetadataRepository repository = ModularUtils.loadMetadataRepository(uri, metaRepositorymanager,
							jobMonitor);
					// A repository that failed to load ends only this job; the other URIs go on.
					if (repository == null) {
						return Status.CANCEL_STATUS;
					}
					IQueryResult<IInstallableUnit> query = repository.query(QueryUtil.ALL_UNITS, jobMonitor);
					if (query != null) {
						for (IInstallableUnit unit : query) {
							// Only units that carry the pack id property are turned into packs.
							if (unit.getProperties().containsKey("com.ralvelor.s32ds.pack.id")) {
								try {
									ModularUtils.createModularPackByIInstableUnit(unit, query, jobMonitor.split(1),
											uri).ifPresent((pack) -> addPackToCollection(modularObjects, pack));
								} catch (ModularException e) {
									IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
									ModularInstallerMarker.createMarker(root, e.getMessage());
									ModularInstallerActivator.getInstance().logError(e.getMessage());
								}
							}
						}
					}
					jobMonitor.worked(1);
					return Status.OK_STATUS;
				}
			};
			loadJob.setPriority(Job.SHORT);
			// System jobs are not shown in the progress UI.
			loadJob.setSystem(true);
			loadJob.setJobGroup(loadGroup);
			loadJob.schedule();
		}
		try {
			// A timeout of 0 waits with no limit. Cancellation or interruption is logged, and
			// whatever packs were collected so far are returned.
			loadGroup.join(0, subMonitor);
		} catch (OperationCanceledException | InterruptedException e) {
			// Each job has its own monitor, so the caller's cancel is passed on to them here.
			loadGroup.cancel();
			ModularInstallerActivator.getInstance().logError(e.getMessage());
		}
		// Copies into a plain HashSet that does not depend on the concurrent set.
		return new HashSet<>(modularObjects);
	}

	/**
	 * Adds the pack to the collection; on a duplicate, a warning is logged and
	 * only the latest pack is kept.
	 *
	 * @param modularObjects
	 * @param pack
	 */
	private static synchronized void addPackToCollection(Set<ModularPack> modularObjects, ModularPack pack) {
		// Duplicates are decided by ModularPack.equals; a duplicate goes to addLastPack.
		if (!modularObjects.contains(pack)) {
			modularObjects.add(pack);
		} else {
			ModularInstallerActivator.getInstance().logWarning(ModularMessages.bind(
					ModularMessages.ModularUtils_DuplicatePack, pack.getName() + "," + pack.getVersion())); //$NON-NLS-1$
			ModularUtils.addLastPack(modularObjects, pack);
		}
	}

	/**
	 * Return all installed unit
	 *
	 * @param progressMonitor
	 *            progress monitor for current thread
	 * @return a list containing all installed units.
	 */
	public Collection<ModularPack> getInstalledUnit(IProgressMonitor progressMonitor) {
		// The registry is looked up from the session's agent on every call.
		IProfileRegistry profileRegistry = (IProfileRegistry) session.getProvisioningAgent()
				.getService(IProfileRegistry.SERVICE_NAME);
		return ModularUtils.getInstalledUnit(profileRegistry, progressMonitor);
	}
}
