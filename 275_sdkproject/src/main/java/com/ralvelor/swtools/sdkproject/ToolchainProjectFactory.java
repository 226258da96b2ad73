/*
 * Creates toolchain project objects and keeps no mutable state. Outside the Eclipse IDE it builds
 * a ToolchainProject4ConfigTools from a file-system path. Inside the IDE it asks the Eclipse
 * adapter framework to adapt an Eclipse project. It can also return the Eclipse project behind the
 * shared configuration's current toolchain project.
 */
package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.EclipseProjectAdapterParams;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.internal.ToolchainProject4ConfigTools;

import java.nio.file.Path;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Class servicing to create/load generic toolchain project
 */
public class ToolchainProjectFactory {

	/**
	 *  Logger instance
	 */
	@NonNull
	protected final static Logger LOGGER = LogManager.getLogger(ToolchainProjectFactory.class);

	@SuppressWarnings("boxing")
	public static @NonNull IToolchainProjectWithSdk createToolchainProjectForImport(
			@NonNull Path toolchainPrjPath, @Nullable IProgressMonitor monitor) {
		// The assertion is checked only when assertions are enabled, so a wrong-platform call
		// otherwise goes ahead silently.
		assert SWToolsPlatform.isRunningInEclipseIde() == false;
		return new ToolchainProject4ConfigTools(toolchainPrjPath, monitor);
	}

	public static @Nullable IToolchainProjectWithSdk createToolchainProjectForImport(@NonNull IProject eclipsePrj) {
		assert SWToolsPlatform.isRunningInEclipseIde();

		// The params carry a null shared configuration; only the Eclipse project is given to the
		// adapter factories.
		@Nullable
		IToolchainProjectWithSdk prj = Platform.getAdapterManager()
				.getAdapter(new EclipseProjectAdapterParams(null, eclipsePrj), IToolchainProjectWithSdk.class);
		if (Objects.isNull(prj)) {
			// The fallback passes true so Eclipse may activate the plug-in that contributes the
			// adapter factory. If no factory matches, null is still returned to the caller.
			prj = Adapters.adapt(
					new EclipseProjectAdapterParams(null, eclipsePrj), IToolchainProjectWithSdk.class, true);
		}
		return prj;

	}

	/**
	 * The processor and part number are passed explicitly instead of being read from the project.
	 */
	public static @NonNull IToolchainProjectWithSdk getToolchainProjectForJUnitTests(@NonNull Path toolchainPrjPath,
			@NonNull IProcessorMasterToolInfo processor, @NonNull String partNumber) {
		return new ToolchainProject4ConfigTools(toolchainPrjPath, processor, partNumber);
	}
	
	
	/**
	 * @return currently available eclipse project based on the created toolchainProject
	 */
	public static @Nullable IProject getEclipseProjectFromToolchainProject() {
		assert SWToolsPlatform.isRunningInEclipseIde();
		
		@Nullable
		IToolchainProjectWithSdk prj = SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();
		// Null is returned when the shared configuration currently holds no toolchain project.
		if (prj != null) {
			return prj.getEclipseProject();
		} else {
			return null;
		}
	}
	

}
