package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.toolchain;

/**
 * Keeps all constants related to tool chain SDK.
 */
public class ToolChainSdkCore {
	/**
	 * The tool chain bundle identifier.
     */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.toolchain.sdk.core"; //$NON-NLS-1$
	
    /**
     * The toolchain SDK element.
     */
	public static final String TOOLCHAIN_SDK_ELEMENT = "toolchain";
    /**
     * The toolchain SDK Id attribute.
     */
	public static final String TOOLCHAIN_SDK_ID_ATTRIBUTE = "id";	
    /**
     * The description attribute.
     */
	public static final String TOOLCHAIN_SDK_DESCRIPTION_ATTRIBUTE = "description";
    /**
     * The alias attribute.
     */
	public static final String TOOLCHAIN_SDK_ALIAS_ATTRIBUTE = "alias";

	
    /**
     * Tool chain SDK Core constructor. 
     */
    private ToolChainSdkCore() {
        // Block creation of instances of class
    }
}
