/*
 * Turns a project's SdkFilteringParameters into the options that AbstractSdkSmartFilter matches
 * SDKs against. createFilter is the only way to build one, because the constructor is private. It
 * copies the toolchains into a list of its own, wraps each single hardware id in a set under the
 * four registry keys, always turns availability checking on and takes the host from the running
 * OS. The getters hand out unmodifiable views, and the two string getters join ids with a comma.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.core.filtering;

import com.ralvelor.s32ds.cle.cdt.sdk.filtering.FilterOptions;
import com.ralvelor.s32ds.cle.cdt.sdk.filtering.SdkFilteringParameters;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.lang.LangSdkKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.runtime.Platform;

/**
 * Filter options taken from a project's SDK filtering parameters. The hardware parameters are
 * keyed like the hardware SDK registry: device, device core, core and device revision ids.
 */
public class FilterOptionsImplementation implements FilterOptions {

	/**
	 * These keys index getHardwareParams, and AbstractSdkSmartFilter.fitsHardware uses the same
	 * constants to read the SDK's declared hardware map, so one key names the same kind of id on
	 * both sides.
	 */
	public static final String DEVICE_ID = "com.ralvelor.s32ds.cle.runtime.hardware.registry.device.id"; //$NON-NLS-1$
	public static final String DEVICE_CORE_ID = "com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id"; //$NON-NLS-1$
	public static final String CORE_ID = "com.ralvelor.s32ds.cle.runtime.hardware.registry.core.id"; //$NON-NLS-1$
	public static final String DEVICE_REVISION_ID = "com.ralvelor.s32ds.cle.runtime.hardware.registry.device.revision.id"; //$NON-NLS-1$

	/**
	 * Shared by getToolChainsIdsString and getHardwareIdsString.
	 */
	private static final String SEPARATOR = ","; //$NON-NLS-1$

	private final LangSdkKind lang;
	private final List<IToolChain> toolChains;
	private final Map<String, Set<String>> hardwareParams;
	/**
	 * createFilter always passes true, so every instance makes acceptOptions require the SDK's
	 * resolved path to exist on disk.
	 */
	private final boolean checkAvailability;
	private final String platform;
	private final String host;
	/**
	 * The revision is kept both here and as a set in hardwareParams; fitsHardware compares only
	 * this plain string with the SDK's declared revisions.
	 */
	private final String deviceRevisionId;

	private FilterOptionsImplementation(LangSdkKind lang, List<IToolChain> toolChains,
			Map<String, Set<String>> hardwareParams, boolean checkAvailability, String platform, String host,
			String deviceRevisionId) {
		this.lang = lang;
		this.toolChains = toolChains;
		this.hardwareParams = hardwareParams;
		this.checkAvailability = checkAvailability;
		this.platform = platform;
		this.host = host;
		this.deviceRevisionId = deviceRevisionId;
	}

	/**
	 * Options for the SDKs a project with the parameters can use: its language, toolchains,
	 * hardware and target platform, on the host the IDE runs on, and only SDKs that are
	 * available there.
	 */
	public static FilterOptions createFilter(SdkFilteringParameters parameters) {
		// Each of the four keys always gets a set, possibly empty, so getHardwareIdsString can add
		// them without null checks; the LinkedHashMap keeps the device, device core, core,
		// revision order.
		Map<String, Set<String>> hardwareParams = new LinkedHashMap<String, Set<String>>();
		hardwareParams.put(DEVICE_ID, idSet(parameters.getDeviceId()));
		hardwareParams.put(DEVICE_CORE_ID, idSet(parameters.getDeviceCoreId()));
		hardwareParams.put(CORE_ID, idSet(parameters.getCoreId()));
		hardwareParams.put(DEVICE_REVISION_ID, idSet(parameters.getDeviceRevisionId()));
		// Copying keeps later changes to the parameters' collection out of the options. A null
		// collection becomes an empty list, which fitsToolChains treats as no restriction.
		List<IToolChain> toolChains = new ArrayList<IToolChain>();
		if (parameters.getToolChains() != null) {
			toolChains.addAll(parameters.getToolChains());
		}
		// The host is the OS the IDE runs on, so fitsPlatform compares the SDK's declared host
		// with it.
		return new FilterOptionsImplementation(LangSdkKind.getByValue(parameters.getLangId()), toolChains,
				hardwareParams, true, parameters.getTargetPlatform(), Platform.getOS(),
				parameters.getDeviceRevisionId());
	}

	/**
	 * Null and "" both give an empty set and "abc" gives {"abc"}. For an SDK that declares
	 * hardware, an empty set matches nothing under that key.
	 */
	private static Set<String> idSet(String id) {
		Set<String> ids = new LinkedHashSet<String>();
		if (id != null && !id.isEmpty()) {
			ids.add(id);
		}
		return ids;
	}

	@Override
	public LangSdkKind getLang() {
		return lang;
	}

	@Override
	public List<IToolChain> getToolChains() {
		// Only a read-only view leaves the object, so callers cannot change the options after
		// creation.
		return Collections.unmodifiableList(toolChains);
	}

	@Override
	public Map<String, Set<String>> getHardwareParams() {
		return Collections.unmodifiableMap(hardwareParams);
	}

	/**
	 * The toolchain ids joined with ",".
	 */
	@Override
	public String getToolChainsIdsString() {
		// For example, toolchains with ids "a" and "b" give "a,b", and no toolchains give "".
		return toolChains.stream().map(IToolChain::getId).collect(Collectors.joining(SEPARATOR));
	}

	@Override
	public boolean isCheckAvailability() {
		return checkAvailability;
	}

	@Override
	public String getPlatform() {
		return platform;
	}

	@Override
	public String getHost() {
		return host;
	}

	/**
	 * The device, device core and core ids joined with ",".
	 */
	@Override
	public String getHardwareIdsString() {
		// The LinkedHashSet drops repeated ids and keeps their order, so device "d1", device core
		// "d1" and core "c2" give "d1,c2"; the revision is left out.
		Set<String> ids = new LinkedHashSet<String>();
		ids.addAll(hardwareParams.get(DEVICE_ID));
		ids.addAll(hardwareParams.get(DEVICE_CORE_ID));
		ids.addAll(hardwareParams.get(CORE_ID));
		return String.join(SEPARATOR, ids);
	}

	@Override
	public String getDeviceRevisionId() {
		return deviceRevisionId;
	}
}
