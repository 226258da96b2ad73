/*
 * Decides whether a tool is supported or disabled for the processor of a resource's project. For
 * an IResource receiver and one argument (the tool id), test works out the processor from the
 * shared configuration's project or a one-project cache. Failing those, it asks a toolchain
 * adapter and then reads the project's configuration file. Each processor found is turned into a
 * filter over the processor tool infos, and the stream result is compared with the expected value.
 */
package com.ralvelor.swtools.utils.propertytester;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedToolsByProcessor;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.EclipseProjectAdapterParams;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/** This class provides the property tester checking whether a tool is enabled or disabled for the processor of a resource's project */
@NonNullByDefault
public class ToolSupportTester extends PropertyTester {
	private static final String PROPERTY_ENABLED = "enabled"; //$NON-NLS-1$
	private static final String PROPERTY_DISABLED = "disabled"; //$NON-NLS-1$

	/**
	 * Caches the filter for one project only; checking a different project replaces it, and the
	 * shared-configuration project never lands here.
	 */
	private CollectionsUtils.Pair<@Nullable IProject, @Nullable Predicate<IProcessorMasterToolInfo>> lastCheckedProjectForMcu = new CollectionsUtils.Pair<>(null, null);

	@Override
	public boolean test(final Object receiver, final String property, final Object[] args, @Nullable final Object expectedValue) {
		if (receiver instanceof IResource) {
			// The single argument is the tool id; any other count fails the test.
			if (args.length != 1) {
				return false;
			}
			@Nullable
			final IProject prj = ConfigurationUtils.getIProjectForObject(receiver);
			Predicate<IProcessorMasterToolInfo> processorFilter = null;
			if (prj != null) {
				// check if this is the project of the shared configuration
				final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
				final IProject configPrj = ConfigurationUtils.getEclipseProject(sharedConfig);
				if (prj.equals(configPrj)) {
					// This filter reads the shared configuration's MCU each time it is applied, so
					// MCU changes are picked up without caching.
					processorFilter = info -> info.getId().equals(sharedConfig.getCommonConfig().getMcu());
				}
				if (processorFilter == null) {
					// Reuse is only possible when the cache holds this exact project, which skips
					// the adapter and file lookups.
					if (prj.equals(lastCheckedProjectForMcu.getFirst())) {
						processorFilter = lastCheckedProjectForMcu.getSecond();
					} else {
						final EclipseProjectAdapterParams params = new EclipseProjectAdapterParams(null, prj);
						final @Nullable IToolchainProjectWithSdk toolChainProject = Platform.getAdapterManager().//
								getAdapter(params, IToolchainProjectWithSdk.class);
						if (toolChainProject != null) {
							final String mcu = toolChainProject.getProcessor();
							// The adapter is closed as soon as the processor id has been read;
							// only that string is kept.
							toolChainProject.close();
							processorFilter = info -> info.getId().equals(mcu);
							lastCheckedProjectForMcu = new CollectionsUtils.Pair<>(prj, processorFilter);
						}
						// Falls back to loading the configuration file only when no toolchain
						// adapter is available.
						if (processorFilter == null) {
							@Nullable
							final IFile mexFile = ConfigurationUtils.findConfigurationInEclipseProject(prj);
							if (mexFile != null) {
								@Nullable
								final IPath path = mexFile.getLocation();
								if (path != null) {
									@Nullable
									final ISharedConfiguration config = ConfigurationUtils.loadConfigurationFromFile(path.toFile());
									if (config != null) {
										final String mcu = config.getCommonConfig().getMcu();
										processorFilter = info -> info.getId().equals(mcu);
										lastCheckedProjectForMcu = new CollectionsUtils.Pair<>(prj, processorFilter);
									}
								}
							}
						}
					}
				}
			}
			if (processorFilter == null) {
				// With no processor known, every processor passes, so the result is true if any
				// supported processor matches.
				processorFilter = i -> true;
				// without a known processor we just check if a certain availability is present for any of the supported
				// processors
			}
			final String toolId = UtilsText.safeString((String) args[0]);
			final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

			if (PROPERTY_ENABLED.equals(property)) {
				final boolean supported = derivatives.getAllProcessorMasterToolInfos()//
						.filter(processorFilter).//
						anyMatch(info -> SupportedToolsByProcessor.isToolSuported(info, toolId));
				// Objects.toString turns a null expected value into "null", which parses as false.
				// For example, expected "true" with supported true returns true, while a null
				// expected value with supported false also returns true.
				if (Boolean.parseBoolean(Objects.toString(expectedValue)) == supported) {
					return true;
				}
				return false;
			} else if (PROPERTY_DISABLED.equals(property)) {
				final boolean disabled = derivatives.getAllProcessorMasterToolInfos()//
						.filter(processorFilter).//
						anyMatch(info -> SupportedToolsByProcessor.isToolDisabled(info, toolId));
				if (Boolean.parseBoolean(Objects.toString(expectedValue)) == disabled) {
					return true;
				}
				return false;
			}
		}
		// Unknown properties and non-resource receivers both end here.
		return false;
	}
}
