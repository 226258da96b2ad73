/*
 * Supplies the family, device, device core, core, revision, language and platform ids, the
 * toolchains and a library flag against which SDKs are filtered.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.filtering;

import java.util.Collection;

import org.eclipse.cdt.managedbuilder.core.IToolChain;

public interface SdkFilteringParameters {

    String getFamilyId();

    String getDeviceId();

    String getDeviceCoreId();

    String getCoreId();

    String getDeviceRevisionId();

    String getLangId();

    String getTargetPlatform();

    Collection<IToolChain> getToolChains();

    boolean isLibrary();
}
