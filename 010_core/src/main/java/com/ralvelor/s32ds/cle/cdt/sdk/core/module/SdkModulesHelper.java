package com.ralvelor.s32ds.cle.cdt.sdk.core.module;

import com.ralvelor.s32ds.cle.cdt.sdk.filtering.SdkFilter;
import com.ralvelor.s32ds.cle.cdt.sdk.filtering.SdkSmartFilter;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.module.ModuleSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.module.ModuleSdkDescriptor;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The modules an SDK declares and the SDKs they stand for.
 */
public final class SdkModulesHelper {

	private SdkModulesHelper() {
	}

	/** The registered SDKs the modules of the SDK stand for, in declaration order. */
	public static List<SdkDescriptor> getRefModulesSdksDescriptors(String sdkId) {
		return ModuleSdkDescriptors.getModuleSdkDescriptorsBySdkId(sdkId).stream()
				.map(module -> SdkDescriptors.getSdkDescriptor(module.getModuleSdkId())).filter(Objects::nonNull)
				.collect(Collectors.toList());
	}

	/**
	 * The modules of the SDK whose SDK is registered and accepted by the filter (a smart filter also
	 * by its options).
	 */
	public static List<ModuleSdkDescriptor> getRefModulesDescriptors(String sdkId, SdkFilter filter) {
		return ModuleSdkDescriptors.getModuleSdkDescriptorsBySdkId(sdkId).stream().filter(module -> {
			SdkDescriptor sdk = SdkDescriptors.getSdkDescriptor(module.getModuleSdkId());
			return sdk != null && filter.accept(sdk)
					&& (!(filter instanceof SdkSmartFilter) || ((SdkSmartFilter) filter).acceptOptions(sdk));
		}).collect(Collectors.toList());
	}
}
