/*
 * Computes p2 profile changes for sets of modular packs and runs them. Subclasses supply the
 * ProfileChangeOperation for a collection of installable units and implement computeOperation.
 * computeModularOperation points the shared ProvisioningContext at the packs' own repository URIs,
 * which a configuration preference can rewrite to https. It then resolves the operation, builds a
 * remediation operation when the resolution status calls for one, and wraps everything in a
 * ModularOperationStatusImpl. executeOperation later runs a resolved operation's job. The context
 * is created once per instance and reused, so each computation overwrites the repositories that
 * the previous one set.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core.operations;

import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularInstallerActivator;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularMessages;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularMetaModelReader;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularOperationStatusImpl;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.engine.ProvisioningContext;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.RemediationOperation;
import org.eclipse.equinox.p2.operations.RemedyConfig;
import org.osgi.service.prefs.Preferences;

public abstract class ModularOperation {
	private final ProvisioningSession provisioningSession;
	/**
	 * This class never reassigns it, so every operation targets the profile of the running
	 * installation.
	 */
	private String profileId = IProfileRegistry.SELF;
	private final ModularMetaModelReader metaModelReader;
	/**
	 * This is built from the session's agent in the constructor and shared by every
	 * computeModularOperation call on this instance.
	 */
	private ProvisioningContext context;

	public ModularOperation(ProvisioningSession provisioningSession, ModularMetaModelReader metaModelReader) {
		super();
		this.provisioningSession = provisioningSession;
		this.metaModelReader = metaModelReader;
		context = new ProvisioningContext(provisioningSession.getProvisioningAgent());
		
	}

	/**
	 * Runs the job directly on the calling thread instead of scheduling it, and returns the job's
	 * own status.
	 */
	public IStatus executeOperation(ProfileChangeOperation operation, IProgressMonitor progressMonitor) {
		return operation.getProvisioningJob(progressMonitor).run(progressMonitor);
	}

	/**
	 * Called only with a non-empty unit collection.
	 */
	abstract ProfileChangeOperation getProfileChangeOperation(Collection<IInstallableUnit> units, String profileId,
			ProvisioningSession provisioningSession);

	protected ProvisioningContext getProvisioningContext() {
		return this.context;
	}
	
	/**
	 * Compute the remediation operation to attempt a remedy for the
	 * problems detected by the planner resolution operation.
	 * 
	 * @param remediateOperation  the remediation operation to compute
	 * @param monitor the monitor on the call, cannot be null
	 */
	private static void computeRemediationOperation(RemediationOperation remediateOperation, IProgressMonitor monitor) {
		// The work is sized by the number of remedy configurations p2 defines.
		SubMonitor subMonitor = SubMonitor.convert(monitor,
				ModularMessages.InstallJobCreater_ComputeRemediationOperation,
				RemedyConfig.getAllRemedyConfigs().length);
		monitor.setTaskName(ModularMessages.InstallJobCreater_ComputeRemediationOperation);
		remediateOperation.resolveModal(subMonitor);
	}
	
	
	/**
	 * Implementations return a status whose getExecutableOperation is read by ReinstallOperation.
	 */
	abstract ModularOperationStatus computeOperation(Set<ModularPack> modularObjects, IProgressMonitor progressMonitor);

	protected ModularOperationStatus computeModularOperation(Collection<IInstallableUnit> units,
			Set<ModularPack> modularObjects, IProgressMonitor progressMonitor) throws ProvisionException {
		// There are 100 ticks: 50 for resolution and 50 for remediation. If no remediation runs,
		// done() fills the remaining half.
		SubMonitor convert = SubMonitor.convert(progressMonitor, 100);
		ProvisioningContext provisioningContext = getProvisioningContext();
		// Uses the distinct pack URIs as repositories. A pack with a null URI leaves a null entry,
		// which the https loop skips; toHttps leaves every URI that is not http as it is.
		URI[] uris = modularObjects.stream().map(ModularObject::getUri).distinct().collect(Collectors.toList())
				.toArray(new URI[0]);

		Preferences node = ConfigurationScope.INSTANCE.getNode("com.ralvelor.s32ds.rcp.modular.core");
		// The value defaults to false, so the URIs are used unchanged unless the preference is
		// set.
		boolean overlapHttp = node.getBoolean("overlapHttp", false);
		if (overlapHttp) {
			for (int i = 0; i < uris.length; i++) {
				if (uris[i] != null) {
					try {
						// If the conversion fails, the message is logged and the original URI
						// stays in the array.
						uris[i] = ModularUtils.toHttps(uris[i]);
					} catch (URISyntaxException e) {
						ModularInstallerActivator.getInstance().logError(e.getMessage());
					}
				}
			}
		}

		// The same array serves as both artifact and metadata repositories, so resolution consults
		// only the packs' sites.
		provisioningContext.setArtifactRepositories(uris);
		provisioningContext.setMetadataRepositories(uris);

		ProfileChangeOperation profileChangeOperation=null;
		RemediationOperation remediationOperation = null;
		if (!units.isEmpty()) {
			// The operation is created before the scheduled-operation check so that the error
			// status can still carry it.
			profileChangeOperation = getProfileChangeOperation(units, getProfileId(), getProvisioningSession());
			// Refuse to proceed while another operation is scheduled for the profile
			if (getProvisioningSession().hasScheduledOperationsFor(getProfileId())) {
				return new ModularOperationStatusImpl(
						new Status(IStatus.ERROR,
								ModularInstallerActivator.getContext().getBundle().getSymbolicName(),
								ModularMessages.InstallJobCreater_Operation_Already_In_Progress),
						profileChangeOperation, null, modularObjects, getProvisioningSession());
			}
			profileChangeOperation.setProvisioningContext(provisioningContext);
			try {
				IStatus resolutionStatus = profileChangeOperation.resolveModal(convert.split(50));
				// The remediation reuses the original request and the same context. It travels in
				// the returned status next to the original operation.
				if (ModularUtils.shouldRemediate(resolutionStatus)) {
					remediationOperation = new RemediationOperation(provisioningSession,
							profileChangeOperation.getProfileChangeRequest());
					remediationOperation.setProvisioningContext(provisioningContext);
					computeRemediationOperation(remediationOperation,convert.split(50));
				}
			} catch (NullPointerException e) {
				// The NPE is logged, not rethrown. Execution continues to read the resolution
				// result below.
				ModularInstallerActivator.getInstance().logError(
						"Unexpected NPE from p2 ProfileChangeOperation.resolveModal()", //$NON-NLS-1$
						e);
			} finally {
				// Ensure the monitor is complete even if resolution failed
				convert.done();
			}
			// This is always the original operation's result, even when a remediation was
			// computed.
			IStatus resolutionResult = profileChangeOperation.getResolutionResult();
			return new ModularOperationStatusImpl(resolutionResult, profileChangeOperation, remediationOperation,
					modularObjects, getProvisioningSession());
		} else {
			// An empty unit collection is reported by throwing an exception instead of returning a
			// status.
			throw new ProvisionException(new Status(IStatus.ERROR,
					ModularInstallerActivator.getContext().getBundle().getSymbolicName(),
					ModularMessages.InstallJobCreater_NoUnitsToInstall));
		}
	}

	protected ProvisioningSession getProvisioningSession() {
		return provisioningSession;
	}

	protected String getProfileId() {
		return profileId;
	}

	protected ModularMetaModelReader getModularMetaModelReader() {
		return metaModelReader;
	}
}
