package com.ralvelor.s32ds.cle.cdt.sdk.core.utils;

import com.elnerix.s32ds.cross.core.model.IModelSDK;
import com.elnerix.s32ds.cross.sdk.ISDK;
import com.ralvelor.s32ds.cle.cdt.sdk.filtering.SdkFilter;
import com.ralvelor.s32ds.cle.cdt.sdk.filtering.SdkSmartFilter;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers over the SDKs attached to a project in the wizard.
 */
public final class SdkManagementUtils {

	private SdkManagementUtils() {
		// Access through static methods only
	}

	/**
	 * The registered SDKs of the list grouped by each of their tags; an SDK with several tags is
	 * in several groups, and SDKs the registry does not know are left out.
	 */
	public static Map<String, List<SdkDescriptor>> getSdksGroupByTags(List<? extends IModelSDK> sdkList) {
		Map<String, List<SdkDescriptor>> sdksByTag = new LinkedHashMap<String, List<SdkDescriptor>>();
		for (IModelSDK modelSdk : sdkList) {
			SdkDescriptor sdk = SdkDescriptors.getSdkDescriptor(modelSdk.getId());
			if (sdk == null) {
				continue;
			}
			for (String tag : sdk.getTags()) {
				List<SdkDescriptor> sdks = sdksByTag.get(tag);
				if (sdks == null) {
					sdks = new ArrayList<SdkDescriptor>();
					sdksByTag.put(tag, sdks);
				}
				sdks.add(sdk);
			}
		}
		return sdksByTag;
	}

	/**
	 * True when one of the SDKs is a Processor Expert one.
	 */
	public static boolean isPex(List<? extends IModelSDK> sdkList) {
		for (IModelSDK modelSdk : sdkList) {
			if (modelSdk instanceof ISDK && ((ISDK) modelSdk).isPex()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The registered SDKs of the list that the filter accepts (a smart filter also by its
	 * options), grouped by the target project template they name; SDKs naming none are left out.
	 */
	public static Map<String, List<SdkDescriptor>> getSdksTargetProjectTemplateIds(List<? extends IModelSDK> sdkList,
			SdkFilter filter) {
		Map<String, List<SdkDescriptor>> sdksByTemplate = new LinkedHashMap<String, List<SdkDescriptor>>();
		for (IModelSDK modelSdk : sdkList) {
			SdkDescriptor sdk = SdkDescriptors.getSdkDescriptor(modelSdk.getId());
			if (sdk == null || !filter.accept(sdk)
					|| (filter instanceof SdkSmartFilter && !((SdkSmartFilter) filter).acceptOptions(sdk))) {
				continue;
			}
			String template = sdk.getTargetProjectTemplate();
			if (template == null || template.isEmpty()) {
				continue;
			}
			List<SdkDescriptor> sdks = sdksByTemplate.get(template);
			if (sdks == null) {
				sdks = new ArrayList<SdkDescriptor>();
				sdksByTemplate.put(template, sdks);
			}
			sdks.add(sdk);
		}
		return sdksByTemplate;
	}
}
