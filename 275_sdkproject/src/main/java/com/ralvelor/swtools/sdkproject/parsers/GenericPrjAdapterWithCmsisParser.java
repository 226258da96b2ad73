/*
 * Maps a CMSIS component reference from a toolchain project to an SDK component supported for the
 * project's processor. The lookup needs the processor info from the base adapter and the SDK
 * components table for that processor; without either it gives null. Among table entries with the
 * same CMSIS id, version matching picks the result, which carries the supported component's id
 * together with the version string written in the project.
 */
package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.CmsisComponentId;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.SdkComponentInProject;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.osgi.framework.Version;

/**
 * This class extends {@link GenericPrjAdapterWithParser} to ease parsing of CMSIS components.
 */
abstract class GenericPrjAdapterWithCmsisParser extends GenericPrjAdapterWithParser {

	GenericPrjAdapterWithCmsisParser(final @NonNull File prjFile, final @NonNull File prjDir, final @NonNull IToolchainProjectWithSdk existingProcessorDetector) {
		super(prjFile, prjDir, existingProcessorDetector);
	}

	/**
	 * Finds the supported SDK component matching the given CMSIS component and its version.
	 * @param cmsisCompId Identifier of CMSIS component.
	 * @return SDK component {@link SdkComponentInProject} or <code>null</code> if it was not possible to find SDK component for given CMSIS's one.
	 */
	protected @Nullable SdkComponentInProject createSdkComponentInPrj(final @NonNull CmsisComponentId cmsisCompId) {
		IProcessorMasterToolInfo processorInfo = getProcessorInfo();
		if (processorInfo == null) {
			return null;
		}
		SdkComponentsTable supportedComps = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getSdkComponentsTable(processorInfo);
		if (supportedComps == null) {
			return null;
		}
		List<SupportedSdkComponent> suComps = supportedComps.findByCmsisId(cmsisCompId).collect(Collectors.toList());
		SupportedSdkComponent suppComp = null;
		Version cmsCompVersion = cmsisCompId.getVersion();
		// A perfect version match ends the search at once. Otherwise each compatible candidate
		// replaces the one chosen before it, so the last compatible entry in table order wins.
		for (SupportedSdkComponent sCom : suComps) {
			Version sVersion = sCom.getVersion();
			if (VersionUtils.perfect(sVersion, cmsCompVersion)) {
				suppComp = sCom;
				break;
			}
			if (VersionUtils.compatible(cmsCompVersion, sVersion)) {
				suppComp = sCom;
			}
		}
		// When candidates exist but none has an acceptable version, they are logged with their
		// versions, which tells a version mismatch apart from an unknown component.
		if ((suComps.size() > 0) && (suppComp == null)) {
			LOGGER.severe(String.format(
				"[SDK/DATA] CMSIS component '%s' from the project not found in given version in SDK component xml: %s",
				cmsisCompId.toString(),
				CollectionsUtils.formatList(suComps, "; ", c -> c.toString() + ":" + c.getVersionStr())));
		}
		if (suppComp != null) {
			return new SdkComponentInProject(suppComp.getId(), cmsisCompId.getVersionStr());
		}
		// An unknown component draws a warning only for this vendor and group; other unmatched
		// components return null without a message.
		if ("NXP".equals(cmsisCompId.getCVendor()) && "SDK Drivers".equals(cmsisCompId.getCGroup())) {
			LOGGER.warning("[SDK] CMSIS component from project not found: " + cmsisCompId.toString());
		}
		return null;
	}
}
