package com.ralvelor.s32ds.cle.runtime.toolchain.registry.core;

/**
 * Names used to look up this bundle's extension points and the element and attribute names inside
 * them.
 */
@SuppressWarnings("javadoc")
public class ToolChainRegistryConstants {

	// Symbolic name of this bundle.
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.toolchain.registry.core"; //$NON-NLS-1$

	// The 'toolChains' extension point
	public static final String TOOLCHAINS_EXTENSION_POINT = "toolChains"; //$NON-NLS-1$
	// The 'compilers' extension point
	public static final String COMPILERS_EXTENSION_POINT = "compilers"; //$NON-NLS-1$
	// The 'toolchain conditions' extension point
	public static final String TOOLCHAINS_CONDITION_EXTENSION_POINT = "toolchain.condition.rules"; //$NON-NLS-1$
	
	// The 'toolChain' element
	public static final String TOOLCHAIN_ELEMENT = "toolChain"; //$NON-NLS-1$
	/**
	 * "id" is also read from the compilers children of a toolChain to get compiler ids.
	 * COMPILERS_EXTENSION_POINT also names those child elements, so renaming either changes both
	 * lookups.
	 */
	public static final String TOOLCHAIN_ID_ATTRIBUTE = "id"; //$NON-NLS-1$
	public static final String TOOLCHAIN_NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
	public static final String TOOLCHAIN_DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$

	// The 'contributor' element
	public static final String CONTRIBUTOR_ELEMENT = "contributor"; //$NON-NLS-1$
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	// The 'compiler' element
	public static final String COMPILER_ELEMENT = "compiler"; //$NON-NLS-1$
	/**
	 * Equal to TOOLCHAIN_ID_ATTRIBUTE. Both constants must keep naming the same attribute for tool
	 * chain compiler ids to match compiler descriptors.
	 */
	public static final String COMPILER_ATTRIBUTE_ID = "id"; //$NON-NLS-1$
	public static final String COMPILER_ATTRIBUTE_NAME = "name"; //$NON-NLS-1$
	public static final String COMPILER_ATTRIBUTE_PATH = "path"; //$NON-NLS-1$

	//  The 'toolChain condition rules' elements
	public static final String TOOLCHAINS_CONDITION_ELEMENT = "conditionRule"; //$NON-NLS-1$
	/**
	 * Each condition below is a child element of a conditionRule carrying one attribute, and only
	 * the first child of each name is read.
	 */
	public static final String TOOLCHAIN_CONDITION_ELEMENT = "toolchainCondition"; //$NON-NLS-1$
	public static final String TOOLCHAIN_CONDITION_ATTRIBUTE = "toolchain"; //$NON-NLS-1$
	/**
	 * When a non-empty deviceId is present, the family and coreId conditions of the same rule are
	 * not read.
	 */
	public static final String DEVICE_CONDITION_ELEMENT = "deviceCondition"; //$NON-NLS-1$
	public static final String DEVICE_CONDITION_ATTRIBUTE = "deviceId"; //$NON-NLS-1$
	public static final String FAMILY_CONDITION_ELEMENT = "familyCondition"; //$NON-NLS-1$
	public static final String FAMILY_CONDITION_ATTRIBUTE = "family"; //$NON-NLS-1$
	public static final String CORE_ID_CONDITION_ELEMENT = "coreIdCondition"; //$NON-NLS-1$
	public static final String CORE_ID_CONDITION_ATTRIBUTE = "coreId"; //$NON-NLS-1$
	

}
