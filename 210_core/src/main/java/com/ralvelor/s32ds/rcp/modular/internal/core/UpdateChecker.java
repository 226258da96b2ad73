package com.ralvelor.s32ds.rcp.modular.internal.core;

import com.ralvelor.s32ds.rcp.modular.ModularPack;

import java.net.URI;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.planner.IPlanner;
import org.eclipse.equinox.p2.query.IQuery;

/**
 * Finds updates for units installed in the running profile (SELF), using only the services given
 * to the constructor.
 */
public class UpdateChecker {

	private final IProvisioningAgent provisioningAgent;
	private final IProfileRegistry profileRegistry;
	private final IPlanner planner;

	/**
	 * Create an UpdateChecker with specific services
	 * 
	 * @param provisioningAgent
	 *            the provisioning agent
	 * @param profileRegistry
	 *            the profile registry
	 * @param planner
	 *            the planner
	 */

	public UpdateChecker(IProvisioningAgent provisioningAgent, IProfileRegistry profileRegistry, IPlanner planner) {
		this.provisioningAgent = provisioningAgent;
		this.profileRegistry = profileRegistry;
		this.planner = planner;
	}

	/**
	 * Check for update and return a collection of ModularPack with info inside
	 * with highest version available
	 * 
	 * @param repository
	 *            the p2 repositories to check for update
	 * @param progressMonitor
	 *            the progress monitor
	 * @return the modular packs that have updates
	 */
	public Collection<ModularPack> checkForUpdate(Collection<URI> repository, IProgressMonitor progressMonitor)
			throws OperationCanceledException {
		// The 15 ticks are split evenly, 5 each, over the installed-unit query, the update
		// planning and building the packs. split() throws OperationCanceledException once the
		// monitor is cancelled.
		SubMonitor subMonitor = SubMonitor.convert(progressMonitor, 15);
		SubMonitor ddMonitor = subMonitor.split(5);

		IQuery<IInstallableUnit> installedQuery = ModularUtils.getInstalledUnitQuery(ddMonitor, profileRegistry,
				IProfileRegistry.SELF);
		// The planner takes an array, while pack building takes the same repositories as the
		// original collection.
		URI[] repos = repository.toArray(new URI[repository.size()]);
		Collection<IInstallableUnit> installableUnits = ModularUtils.checkForUpdates(IProfileRegistry.SELF, installedQuery,
				profileRegistry, provisioningAgent, repos, planner, subMonitor.split(5));

		Collection<ModularPack> modularPacks = ModularUtils.getUpdateModularPack(installableUnits, repository,
				profileRegistry, provisioningAgent, subMonitor.split(5));
		
		return modularPacks;
	}
}
