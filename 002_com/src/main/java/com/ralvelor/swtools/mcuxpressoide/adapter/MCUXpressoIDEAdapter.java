/*
 * Adapts an Eclipse project that carries the SDK nature to the toolchain-project interface. It
 * does this by passing queries about toolchain, processor, part number, core, components and
 * secure type to an ISDKProjectHandler that the constructor looks up once through the Eclipse
 * adapter manager. When no handler is found, the getters return null, false or empty results, and
 * getProjectDetectionProblem explains why. A change listener registered on the handler runs
 * notifyListenersAfterProjectChanged, which also copies a new IDE part number into the shared
 * configuration; close removes that listener again.
 */
package com.ralvelor.swtools.mcuxpressoide.adapter;

import com.ralvelor.mcuxpresso.core.datamodels.interfaces.ISDKProjectHandler;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.EclipseProjectAdapterParams;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.EclipseProjectAdapter;
import com.ralvelor.swtools.sdkproject.Messages;

import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Version;

@NonNullByDefault
public class MCUXpressoIDEAdapter extends EclipseProjectAdapter {

	/**
	 * Null when the project lacks the SDK nature, when the nature check throws, or when the
	 * adapter manager has no handler for it; it never changes after construction.
	 */
	@Nullable
	private final ISDKProjectHandler mcuXpressoIdeProject;

	/**
	 * Part number last seen from the IDE, used to spot changes. While it is empty,
	 * notifyListenersAfterProjectChanged skips the part-number sync entirely, so a project whose
	 * part number starts empty never syncs.
	 */
	private String lastIdePartNum;

	/**
	 * Kept in a field so that close removes the very same listener object that was added;
	 * evaluating the method reference again may yield a different instance.
	 */
	private final ISDKProjectHandler.ISDKListener sdkListener = this::notifyListenersAfterProjectChanged;

	public MCUXpressoIDEAdapter(EclipseProjectAdapterParams params) {
		super(params);
		// eclipsePrj is already set by the superclass constructor, so the lookup can run here; the
		// handler is also registered as a change listener further down.
		ISDKProjectHandler mcuXpressoIdeProjectLoc = getSdkProjectHandlerFor(eclipsePrj);
		mcuXpressoIdeProject = mcuXpressoIdeProjectLoc;
		if (mcuXpressoIdeProjectLoc != null) {
			lastIdePartNum = UtilsText.safeString(getPartNumber());
			// These assertions record the state expected of a detected project: the handler wraps
			// this same Eclipse project, the toolchain id is "mcuxpresso", and an empty component
			// id matches no component.
			assert mcuXpressoIdeProjectLoc.getProject() == eclipsePrj;
			if (wasProjectDetected()) {
				assert isProjectAccessible();
				assert "mcuxpresso".equals(getToolchainId());
				assert !UtilsText.isEmpty(getProcessor());
				assert !UtilsText.isEmpty(getToolchain());

				assert canAddAdditionalComponents();
				assert getSdkComponent("") == null;
			}

			// add listener to MCUXpresso project
			mcuXpressoIdeProjectLoc.addChangeListener(sdkListener);
		} else {
			// Without a handler, detection can only have failed, and the empty part number turns
			// off part-number sync.
			assert !wasProjectDetected();
			lastIdePartNum = "";
		}
	}

	@Nullable
	public static ISDKProjectHandler getSdkProjectHandlerFor(IProject eclipseProject) {
		ISDKProjectHandler sdkProjectHandler = null;
		try {
			if (eclipseProject.hasNature("com.ralvelor.mcuxpresso.core.datamodels.sdkNature")) {
				// The adapter manager may itself return null when no adapter factory serves this
				// project.
				sdkProjectHandler = Platform.getAdapterManager().getAdapter(eclipseProject, ISDKProjectHandler.class);
			} else {
				LOGGER.info(MessageFormat.format("Project {0} does not have nature {1}", eclipseProject.getName(), "com.ralvelor.mcuxpresso.core.datamodels.sdkNature"));
			}
		} catch (CoreException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return sdkProjectHandler;
	}

	@Override
	protected synchronized void notifyListenersAfterProjectChanged() {
		super.notifyListenersAfterProjectChanged();

		// check part number changed
		// - update part number in "Config Tools"
		if (!UtilsText.isEmpty(lastIdePartNum)) {
			if (!lastIdePartNum.equals(getPartNumber())) {
				String newPartNumber = getPartNumber();
				// A null or empty new part number leaves lastIdePartNum as it was, so the same
				// comparison runs again on the next event.
				if (newPartNumber != null && !UtilsText.isEmpty(newPartNumber)) {
					ISharedConfiguration shrdConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
					IMcuIdentification old = shrdConfig.getCommonConfig().getMcuIdentification();
					String newProcessor = getProcessor();
					// A null processor also counts as a change. In that case the user is only
					// warned and the shared configuration is left untouched.
					if (!Objects.equals(newProcessor, old.getMcu()) || newProcessor == null) {
						UserLogger.warning(
								MessageFormat.format("Processor changed in IDE from {0} to {1}. Use Problems view to switch in Config Tools.", old.getMcu(), newProcessor), "",
								Display.getDefault());
					} else {
						// check part number in our database
						IProcessorMasterToolInfo procInfo = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getProcessorInfoForPartNumber(newPartNumber);
						// The part number must be known and must belong to the same processor;
						// otherwise nothing is changed and only a log entry is written.
						if (procInfo == null || !Objects.equals(newProcessor, procInfo.getId())) {
							LOGGER.log(Level.SEVERE, "Unknown part number {0} for processor {1}", new String[] { newPartNumber, newProcessor });
						} else {
							// use only part number from IDE. It can be different than default part number for the processor
							IMcuIdentification newIdentification = McuSelectionFactory.createMcuSelectionIdentification(old.getMcu(), newPartNumber, old.getSdkVersion(), null, null, null);
							shrdConfig.setMcuIdentification(newIdentification);
							UserLogger.info("Part number changed to: " + newPartNumber, "", Display.getDefault());
						}
					}
					// Updated even when the part number was rejected or the processor differed, so
					// the same change is reported only once.
					lastIdePartNum = newPartNumber;
				}
			}
		}
	}

	@Nullable
	@Override
	public String getToolchainId() {
		// The accessibility check comes first, so a closed project reports null even when a
		// handler exists; the other getters below follow the same pattern.
		if (!isProjectAccessible()) {
			return null;
		}
		return mcuXpressoIdeProject != null ? mcuXpressoIdeProject.getToolchainId() : null;
	}

	@Nullable
	@Override
	public String getToolchain() {
		if (!isProjectAccessible()) {
			return null;
		}
		return mcuXpressoIdeProject != null ? mcuXpressoIdeProject.getToolchain() : null;
	}

	@Override
	public @Nullable String getProjectDetectionProblem() {
		// The message is chosen in order: project not accessible, project has the nature but no
		// handler was obtained, project lacks the nature. A CoreException from the nature check is
		// treated as not accessible.
		if (mcuXpressoIdeProject == null) {
			@Nullable String errMsg;
			try {
				if (!isProjectAccessible()) {
					errMsg = Messages.get().ImportToolchainProject_ErrEclipsePrjNotAccessible;
				} else if (eclipsePrj.hasNature("com.ralvelor.mcuxpresso.core.datamodels.sdkNature")) {
					errMsg = "Eclipse Project not accessible or the appropriate SDK is not installed. See Project Explorer, Problems View or Error Log for details.";
				} else {
					errMsg = Messages.get().ImportToolchainProject_NonMcuxSdkProject;
				}
			} catch (CoreException e) {
				LOGGER.log(Level.SEVERE, "ProjectDetectionProblem", e);
				errMsg = Messages.get().ImportToolchainProject_ErrEclipsePrjNotAccessible;
			}
			return errMsg;
		} else {
			return super.getProjectDetectionProblem();
		}
	}

	@Nullable
	@Override
	public ISdkComponentInProject getSdkComponent(String id) {
		if (!isProjectAccessible()) {
			return null;
		}

		final List<ISDKProjectHandler.ISDKComponent> comps = mcuXpressoIdeProject != null
				? mcuXpressoIdeProject.getComponents()
				: CollectionsUtils.<ISDKProjectHandler.ISDKComponent> emptyUnmodifiableList();
		// A null list is unexpected; with assertions off it is treated as if the component were
		// absent.
		if (comps == null) {
			assert false;
			return null;
		}
		final @Nullable ISDKProjectHandler.ISDKComponent comp = CollectionsUtils.findAny(comps, c -> id.equals(c.getIndependentId()));
		if (comp == null) {
			return null;
		}
		return new ISdkComponentInProject() {
			@Override
			public @Nullable String getVersionStr() {
				// The qualifier is dropped, so version 2.1.3.q gives "2.1.3"; a missing version
				// gives "0.0.0".
				Version v = comp.getVersion();
				if (v == null) {
					assert false;
					return "0.0.0";
				}
				return v.getMajor() + "." + v.getMinor() + "." + v.getMicro();
			}

			@Override
			public @Nullable Version getVersion() {
				Version v = comp.getVersion();
				if (v == null) {
					assert false;
					// With no version, getVersionStr returns "0.0.0", so this builds Version 0.0.0
					// rather than returning null.
					return new Version(UtilsText.safeString(getVersionStr()));
				}
				return v;
			}

			@Override
			public @Nullable String getRevision() {
				return comp.getRevision();
			}

			@Override
			public String getID() {
				return UtilsText.safeString(comp.getIndependentId());
			}
		};
	}

	@Override
	public @NonNull List<@NonNull ISdkComponentInProject> getAllSdkComponents() {
		final ISDKProjectHandler mcuXpressoIdeProjectLoc = mcuXpressoIdeProject;
		if (mcuXpressoIdeProjectLoc == null) {
			return CollectionsUtils.emptyUnmodifiableList();
		}

		final List<ISDKProjectHandler.ISDKComponent> allComponents = mcuXpressoIdeProjectLoc.getAllComponents();
		final ArrayList<ISdkComponentInProject> result = new ArrayList<>();
		for (final ISDKProjectHandler.ISDKComponent comp : allComponents) {
			if (comp == null) {
				continue;
			}
			final ISdkComponentInProject b = new ISdkComponentInProject() {
				@Override
				public @Nullable String getVersionStr() {
					Version v = comp.getVersion();
					if (v == null) {
						assert false;
						return "0.0.0";
					}
					return v.getMajor() + "." + v.getMinor() + "." + v.getMicro();
				}

				@Override
				public @Nullable Version getVersion() {
					Version v = comp.getVersion();
					if (v == null) {
						assert false;
						return new Version(UtilsText.safeString(getVersionStr()));
					}
					return v;
				}

				@Override
				public @Nullable String getRevision() {
					return comp.getRevision();
				}

				@Override
				public String getID() {
					return UtilsText.safeString(comp.getIndependentId());
				}

				@Override
				public String toString() {
					return ISdkComponentInProject.class.getSimpleName()
							+ "[id=" + getID() + ", version=" + getVersionStr() + "]";
				}
			};
			result.add(b);
		}
		return result;
	}

	@Override
	public boolean isGetAllSdkComponentsSupported() {
		return true;
	}

	@Nullable
	@Override
	public String getProcessor() {
		if (!isProjectAccessible()) {
			return null;
		}
		return mcuXpressoIdeProject != null ? mcuXpressoIdeProject.getProcessor() : null;
	}

	@Nullable
	@Override
	public String getPartNumber() {
		if (!isProjectAccessible()) {
			return null;
		}
		return mcuXpressoIdeProject != null ? mcuXpressoIdeProject.getPartNumber() : null;
	}

	@Nullable
	@Override
	public String getCoreId() {
		if (!isProjectAccessible()) {
			return null;
		}
		// The core id is taken from the handler's core name.
		return mcuXpressoIdeProject != null ? mcuXpressoIdeProject.getCoreName() : null;
	}

	@Override
	public List<Path> getIncludePaths() {
		assert false;
		return super.getIncludePaths();
	}

	@Override
	public boolean canAddAdditionalComponents() {
		if (wasProjectDetected() && isProjectAccessible()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean addComponent(String compId) {
		if (!isProjectAccessible()) {
			return false;
		}
		final ISDKProjectHandler curMcuXpressoIdeProject = mcuXpressoIdeProject;
		if (curMcuXpressoIdeProject == null) {
			return false;
		}
		if (!curMcuXpressoIdeProject.isComponentInSdk(compId)) {
			final Shell shell = ShellProvider.getAnyShellParent();
			MessageDialog.openError(shell, Messages.get().MCUIDE_CompNotAvailableTitle + compId, Messages.get().MCUIDE_CompNotFoundInSdk);
			return false;
		}
		final List<String> ids = new ArrayList<>();
		ids.add(compId);
		try {
			return curMcuXpressoIdeProject.addComponent(ids, true, true, true);
		} catch (NullPointerException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			assert false;
			return false;
		}
	}

	@Override
	public void close() {
		if (mcuXpressoIdeProject != null) {
			mcuXpressoIdeProject.removeChangeListener(sdkListener);
		}
		super.close();
	}

	@Override
	public IToolchainProjectWithSdk.SecureProjectType getSecureProjectType() {
		return getSecureProjectType(mcuXpressoIdeProject);
	}

	/**
	 * Maps the handler's secure type one to one; a null handler, a null type or any unmatched
	 * value gives NOT_DETECTED.
	 */
	public static IToolchainProjectWithSdk.SecureProjectType getSecureProjectType(@Nullable ISDKProjectHandler sdkProjectHandler) {
		if (sdkProjectHandler != null) {
			final ISDKProjectHandler.SecureProjectType mcuIdeSecPrjType = sdkProjectHandler.getSecureType();
			if (mcuIdeSecPrjType != null) {
				switch (mcuIdeSecPrjType) {
				case SECURE:
					return IToolchainProjectWithSdk.SecureProjectType.SECURE;
				case NON_SECURE:
					return IToolchainProjectWithSdk.SecureProjectType.NON_SECURE;
				case NONE:
					return IToolchainProjectWithSdk.SecureProjectType.NONE;
				}
			}
		}
		return IToolchainProjectWithSdk.SecureProjectType.NOT_DETECTED;
	}

	@Override
	public boolean openSdkComponentsManager() {
		final ISDKProjectHandler mcuXpressoIdeProjectLoc = mcuXpressoIdeProject;
		if (mcuXpressoIdeProjectLoc == null) {
			return false;
		}
		return mcuXpressoIdeProjectLoc.openManagedComponentsWindow();
	}

	@Override
	public boolean canOpenSdkComponentManager() {
		final ISDKProjectHandler mcuXpressoIdeProjectLoc = mcuXpressoIdeProject;
		if (mcuXpressoIdeProjectLoc == null) {
			return false;
		}
		return true;
	}

	@Override
	public void updateProjectSettings(ISharedConfiguration shrdConfig, @Nullable Collection<String> updatedFiles) {
		if (!shrdConfig.getPreferences().isUpdateCDTIncludePaths()) {
			return;
		}
		final ISDKProjectHandler mcuXpressoIdeProjectLoc = mcuXpressoIdeProject;
		if (mcuXpressoIdeProjectLoc == null) {
			return;
		}
		if (!isProjectAccessible()) {
			return;
		}
		if (updatedFiles == null || updatedFiles.isEmpty()) {
			return;
		}
		final WorkspaceJob job = new WorkspaceJob(Messages.get().MCUXpressoIDEAdapter_UpdateIncludePathJobTitle) {
			@Override
			public IStatus runInWorkspace(@Nullable IProgressMonitor monitor) throws CoreException {
				// A null monitor is replaced, so the update routine always receives a non-null
				// monitor.
				if (monitor == null) {
					monitor = new NullProgressMonitor();
				}
				return UpdateIncludePaths.updateIncludePaths(mcuXpressoIdeProjectLoc, updatedFiles, monitor);
			}
		};

		// For a project the parent is the workspace root, so the job waits for, and then excludes,
		// other jobs holding rules on workspace resources.
		job.setRule(eclipsePrj.getParent());
		job.schedule();

	}
}
