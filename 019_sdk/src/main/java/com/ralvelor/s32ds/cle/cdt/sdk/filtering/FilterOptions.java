/*
 * Bundles SDK filtering criteria: language kind, toolchains, hardware parameters mapped to sets of
 * values, platform, host, device revision and an availability-check flag, plus string forms of the
 * toolchain and hardware ids.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.filtering;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.lang.LangSdkKind;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IToolChain;

public interface FilterOptions {

    LangSdkKind getLang();

    List<IToolChain> getToolChains();

    Map<String, Set<String>> getHardwareParams();

    String getToolChainsIdsString();

    boolean isCheckAvailability();

    String getPlatform();

    String getHost();
    
    String getHardwareIdsString();
    
    String getDeviceRevisionId();
}
