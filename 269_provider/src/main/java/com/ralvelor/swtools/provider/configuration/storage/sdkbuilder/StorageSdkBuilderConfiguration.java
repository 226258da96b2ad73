/*
 * Holds the package_configuration content for the SDK builder. It has an optional name attribute,
 * toolchain and hostOS elements (required by default for Simple XML elements), and a list of
 * component entries. The builder tool flattens that list into its dependencies.
 */
package com.ralvelor.swtools.provider.configuration.storage.sdkbuilder;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageSdkBuilderConfiguration {
	static final long serialVersionUID = 1L;

	/*
	 * XML attributes
	 */
	@Attribute(name = "name", required = false)
	@Nullable String name = "";
	
	/*
	 * XML elements 
	 */

	/** Toolchain */
	@Element
	@Nullable String toolchain = "";
	
	/** hostOS */
	@Element
	@Nullable String hostOS = "";

	/** Optional components list */
	@NonNull
	@ElementList(name = "optional_components", entry = "component", empty = false)
	ArrayList<StorageSdkBuilderComponent> components = new ArrayList<>();

	/**
	 * Returns the live list rather than a copy, so changes made through it alter this
	 * configuration.
	 */
	public @NonNull Collection<StorageSdkBuilderComponent> getComponents() {
		return components;
	}
	/**
	 * 
	 * @return name of configuration
	 */
	public @Nullable String getName() {
		return name;
	}
	
	public @Nullable String getToolchain() {
		return toolchain;
	}
	
	public @Nullable String getHostOS() {
		return hostOS;
	}
}
