/*
 * Accepts the SDKs a project can use by building its filter options once, in the constructor, from
 * the project's stored context attributes and the toolchain of its default build configuration.
 * options() returns them, so the inherited acceptOptions does the matching, while accept only
 * rejects null. createFilter calls the anonymous parameters' getters during construction, so the
 * options reflect the context as it stood then; later changes need a new filter.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.core.filtering;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.cdt.project.configuration.core.ProjectConfigurationUtils;
import com.ralvelor.s32ds.cle.cdt.sdk.filtering.FilterOptions;
import com.ralvelor.s32ds.cle.cdt.sdk.filtering.SdkFilteringParameters;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IProject;

/**
 * Accepts the SDKs a project can use: those whose language, tool chains and hardware fit the
 * project's stored context and the tool chain of its default build configuration.
 */
public class ProjectCompatibleSdksFilter extends AbstractSdkSmartFilter {

	private final FilterOptions options;

	public ProjectCompatibleSdksFilter(IProject project) {
		ProjectContextSettings context = new ProjectContextSettings(project);
		IConfiguration configuration = ProjectConfigurationUtils.getDefaultConfiguration(project);
		// When there is no default configuration, the list stays empty, which fitsToolChains
		// treats as no toolchain restriction.
		List<IToolChain> toolChains = new ArrayList<>();
		if (configuration != null) {
			toolChains.add(configuration.getToolChain());
		}
		// Each getter reads the context attribute at call time, but createFilter reads them all
		// right here and keeps only the results.
		options = FilterOptionsImplementation.createFilter(new SdkFilteringParameters() {
			@Override
			public String getFamilyId() {
				return context.getAttributeByKey(ProjectContextSettings.FAMILY_ID);
			}

			@Override
			public String getDeviceId() {
				return context.getAttributeByKey(ProjectContextSettings.DEVICE_ID);
			}

			@Override
			public String getDeviceCoreId() {
				return context.getAttributeByKey(ProjectContextSettings.DEVICE_CORE_ID);
			}

			@Override
			public String getCoreId() {
				return context.getAttributeByKey(ProjectContextSettings.CORE_ID);
			}

			@Override
			public String getDeviceRevisionId() {
				return context.getAttributeByKey(ProjectContextSettings.DEVICE_REVISION_ID);
			}

			@Override
			public String getLangId() {
				return context.getAttributeByKey(ProjectContextSettings.LANG_ID);
			}

			@Override
			public String getTargetPlatform() {
				return context.getAttributeByKey(ProjectContextSettings.PLATFORM_ID);
			}

			@Override
			public Collection<IToolChain> getToolChains() {
				return toolChains;
			}

			@Override
			public boolean isLibrary() {
				// createFilter does not read this value.
				return false;
			}
		});
	}

	@Override
	public FilterOptions options() {
		return options;
	}

	@Override
	public boolean accept(SdkDescriptor sdk) {
		// Only null is rejected here; the real compatibility test is acceptOptions, which
		// SdkModulesHelper also calls for smart filters.
		return sdk != null;
	}
}
