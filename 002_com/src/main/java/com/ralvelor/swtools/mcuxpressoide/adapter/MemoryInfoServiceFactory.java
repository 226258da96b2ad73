/*
 * Supplies one shared, stateless IMemoryInfoService through the Eclipse service framework; create
 * returns it only when IMemoryInfoService itself is requested and null otherwise. Each service
 * call looks up the project's SDK handler again through
 * MCUXpressoIDEAdapter.getSdkProjectHandlerFor instead of keeping an adapter, so no change
 * listener is registered. Memory regions come from the handler's memory configuration, and the
 * secure project type is resolved once per call and attached to every region. Associated projects
 * are those the project references or is referenced by.
 */
package com.ralvelor.swtools.mcuxpressoide.adapter;

import com.ralvelor.mcuxpresso.core.datamodels.interfaces.IConfigMemory;
import com.ralvelor.mcuxpresso.core.datamodels.interfaces.ISDKProjectHandler;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.LongRegion;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.utils.services.tee.IMemoryInfoService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.services.AbstractServiceFactory;
import org.eclipse.ui.services.IServiceLocator;

public class MemoryInfoServiceFactory extends AbstractServiceFactory {

	static final Logger LOGGER = LogManager.getLogger(MemoryInfoServiceFactory.class);

	private static final IMemoryInfoService MEMORY_INFO_SERVICE = new IMemoryInfoService() {

		@Override
		public Collection<MemoryRegionInfo> getRegions(IProject project) {
			// Gives an empty list when the project has no handler. Each configured memory becomes
			// one region whose start and end addresses are computed by LongRegion.create from its
			// location and size. getSecureProjectType performs its own handler lookup, so one call
			// looks the handler up twice.
			final List<MemoryRegionInfo> result = new ArrayList<>();
			final IToolchainProjectWithSdk.SecureProjectType secureProjectType = getSecureProjectType(project);
			final ISDKProjectHandler sdkProjectHandler = MCUXpressoIDEAdapter.getSdkProjectHandlerFor(project);
			if (sdkProjectHandler != null) {
				final IConfigMemory[] configMemory = sdkProjectHandler.getConfigMemoryInfo();
				for (final IConfigMemory configMemoryRegion : configMemory) {
					final LongRegion longRegion = LongRegion.create(configMemoryRegion.getLocation(), configMemoryRegion.getSize());
					final MemoryRegionInfo regionInfo = new MemoryRegionInfo(longRegion.getStartLong(), longRegion.getEndLong(), UtilsText.safeString(configMemoryRegion.getName()),
							secureProjectType, null, toMemoryType(configMemoryRegion));
					result.add(regionInfo);
				}
			}
			return result;
		}

		private MemoryRegionInfo.@NonNull MemoryType toMemoryType(@NonNull IConfigMemory configMemory) {
			// memory type codes reported by the IDE: 0 = PROM, 1 = RAM
			switch (configMemory.getType()) {
			case 0:
				return MemoryRegionInfo.MemoryType.PROM;
			case 1:
				return MemoryRegionInfo.MemoryType.RAM;
			// Any type code other than the two listed maps to UNKNOWN.
			default:
				return MemoryRegionInfo.MemoryType.UNKNOWN;
			}
		}

		@Override
		public IToolchainProjectWithSdk.@NonNull SecureProjectType getSecureProjectType(@NonNull IProject project) {
			final ISDKProjectHandler sdkProjectHandler = MCUXpressoIDEAdapter.getSdkProjectHandlerFor(project);
			return MCUXpressoIDEAdapter.getSecureProjectType(sdkProjectHandler);
		}

		@Override
		public List<IProject> getAssociatedProjects(IProject currentProject) {
			final List<IProject> associatedProjects = new ArrayList<>();
			// If either call throws, the error is logged and whatever was gathered so far is
			// returned, which may be nothing or only the referenced projects. The list is not
			// de-duplicated, so a project that both references and is referenced by the current
			// one appears twice.
			try {
				associatedProjects.addAll(Arrays.asList(currentProject.getReferencedProjects()));
				associatedProjects.addAll(Arrays.asList(currentProject.getReferencingProjects()));
			} catch (CoreException e) {
				LOGGER.severe("Error obtaining project references: " + e.getMessage());
			}
			// Drops the current project if it appears in its own reference lists.
			associatedProjects.removeIf(project -> project.equals(currentProject));
			return associatedProjects;
		}
	};

	@Override
	public @Nullable Object create(@Nullable Class serviceInterface, @Nullable IServiceLocator parentLocator, @Nullable IServiceLocator locator) {
		if (IMemoryInfoService.class.equals(serviceInterface)) {
			return MEMORY_INFO_SERVICE;
		}
		return null;
	}

}
