/*
 * Constants for the bundle name and for the attribute and element names used by toolchain SDK
 * contributions.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.sdk.core;

public class ToolChainSdkCore {
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.toolchain.sdk.core";

	/**
	 * These are the same names, id and sdkId, that the descriptor implementation maps sourceId and
	 * targetId onto.
	 */
	public static final String TOOLCHAIN_SDK_ID_ATTRIBUTE = "id";
	public static final String TOOLCHAIN_SDK_DESCRIPTION_ATTRIBUTE = "description";
	public static final String TOOLCHAIN_SDK_SDK_ID_ATTRIBUTE = "sdkId";
	public static final String TOOLCHAIN_SDK_ALIAS_ATTRIBUTE = "alias";
	public static final String CONTRIBUTOR_ELEMENT = "contributor";
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class";
}
