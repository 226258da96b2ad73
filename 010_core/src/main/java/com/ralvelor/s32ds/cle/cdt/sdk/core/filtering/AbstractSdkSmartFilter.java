package com.ralvelor.s32ds.cle.cdt.sdk.core.filtering;

import com.ralvelor.s32ds.cle.cdt.sdk.filtering.FilterOptions;
import com.ralvelor.s32ds.cle.cdt.sdk.filtering.SdkSmartFilter;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.environment.EnvironmentSdkCore;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.hardware.HardwareSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.lang.LangSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.platform.PlatformSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.platform.PlatformSdkCore;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.toolchain.ToolChainSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.lang.LangSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.toolchain.ToolChainSdkDescriptor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.runtime.IPath;

/**
 * A smart SDK filter whose {@link #acceptOptions} matches an SDK against the {@link #options()}
 * of the subclass: what the SDK declares (language, toolchains, hardware, device revision,
 * platforms) must fit the options; what it does not declare does not restrict it.
 */
public abstract class AbstractSdkSmartFilter implements SdkSmartFilter {

	/**
	 * @return the options SDKs are matched against
	 */
	public abstract FilterOptions options();

	@Override
	public boolean acceptOptions(SdkDescriptor sdk) {
		FilterOptions options = options();
		String sdkId = sdk.getId();
		return isAvailable(sdkId, options) && fitsLang(sdkId, options) && fitsToolChains(sdkId, options)
				&& fitsHardware(sdkId, options) && fitsPlatform(sdkId, options);
	}

	private static boolean isAvailable(String sdkId, FilterOptions options) {
		if (!options.isCheckAvailability()) {
			return true;
		}
		IPath path = EnvironmentSdkCore.getResolvedSdkPath(sdkId);
		return path != null && path.toFile().exists();
	}

	private static boolean fitsLang(String sdkId, FilterOptions options) {
		List<LangSdkDescriptor> langs = LangSdkDescriptors.getLangSdkDescriptorsBySdkId(sdkId);
		if (options.getLang() == null || langs.isEmpty()) {
			return true;
		}
		for (LangSdkDescriptor lang : langs) {
			if (options.getLang().getLang().equals(lang.getLangId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when one of the SDK's toolchains is one of the options' toolchains or a toolchain
	 * they derive from.
	 */
	private static boolean fitsToolChains(String sdkId, FilterOptions options) {
		List<ToolChainSdkDescriptor> sdkToolChains = ToolChainSdkDescriptors.getToolChainSdkDescriptorsBySdkId(sdkId);
		if (options.getToolChains().isEmpty() || sdkToolChains.isEmpty()) {
			return true;
		}
		Set<String> ids = new HashSet<String>();
		for (IToolChain toolChain : options.getToolChains()) {
			for (IToolChain tc = toolChain; tc != null; tc = tc.getSuperClass()) {
				ids.add(tc.getId());
			}
		}
		for (ToolChainSdkDescriptor sdkToolChain : sdkToolChains) {
			if (ids.contains(sdkToolChain.getToolChainId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the SDK declares no hardware, or one of its devices, device cores or cores is the
	 * options' one; a device revision the SDK declares must then be the options' one.
	 */
	private static boolean fitsHardware(String sdkId, FilterOptions options) {
		Map<String, Set<String>> sdkHardware = HardwareSdkDescriptors.getHardwareSdkDescriptorsIds(sdkId);
		Map<String, Set<String>> wanted = options.getHardwareParams();
		boolean declared = false;
		boolean matched = false;
		for (String key : Arrays.asList(FilterOptionsImplementation.DEVICE_ID,
				FilterOptionsImplementation.DEVICE_CORE_ID, FilterOptionsImplementation.CORE_ID)) {
			Set<String> sdkIds = sdkHardware.get(key);
			if (sdkIds == null || sdkIds.isEmpty()) {
				continue;
			}
			declared = true;
			Set<String> wantedIds = wanted.get(key);
			if (wantedIds != null && wantedIds.stream().anyMatch(sdkIds::contains)) {
				matched = true;
			}
		}
		if (declared && !matched) {
			return false;
		}
		Set<String> revisions = new HashSet<String>(sdkHardware.get(FilterOptionsImplementation.DEVICE_REVISION_ID));
		revisions.remove(null);
		revisions.remove(""); //$NON-NLS-1$
		String revision = options.getDeviceRevisionId();
		return revisions.isEmpty() || revision == null || revision.isEmpty() || revisions.contains(revision);
	}

	private static boolean fitsPlatform(String sdkId, FilterOptions options) {
		Map<String, String> platforms = PlatformSdkDescriptors.getPlatformSdkDescriptorsIds(sdkId);
		return fits(platforms.get(PlatformSdkCore.PLATFORM_SDK_TARGET_ID), options.getPlatform())
				&& fits(platforms.get(PlatformSdkCore.PLATFORM_SDK_HOST_ID), options.getHost());
	}

	private static boolean fits(String declared, String wanted) {
		return declared == null || declared.isEmpty() || wanted == null || wanted.isEmpty() || declared.equals(wanted);
	}
}
