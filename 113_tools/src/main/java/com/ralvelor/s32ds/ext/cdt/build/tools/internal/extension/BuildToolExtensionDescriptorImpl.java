/*
 * Adapts one buildToolExtension configuration element to the BuildToolDescriptor interface by
 * reading its attributes through the inherited getAttribute. The constructor pairs the generic
 * keys id, name and description with attribute names, while the tool, toolOption and enable
 * attributes are read directly by the getters.
 */
package com.ralvelor.s32ds.ext.cdt.build.tools.internal.extension;

import com.ralvelor.s32ds.ext.cdt.build.tools.extension.registry.BuildToolDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class BuildToolExtensionDescriptorImpl  extends ConfigurationElementDescriptor implements BuildToolDescriptor {

	private static final String ATTRIBUTE_TOOL_OPTION = "toolOption";
	private static final String ATTRIBUTE_ENABLE = "enable";
	private static final String ATTRIBUTE_TOOL = "tool";
	private static final String ATTRIBUTE_DESCRIPTOR = "descriptor";
	private static final String ATTRIBUTE_NAME = "name";
	private static final String ATTRIBUTE_ID = "id";

	public BuildToolExtensionDescriptorImpl(IConfigurationElement configurationElement) {
		super(configurationElement);

		// The description key is paired with the attribute named descriptor, not description.
		addSubstitution("id", ATTRIBUTE_ID);
		addSubstitution("name", ATTRIBUTE_NAME);
		addSubstitution("description", ATTRIBUTE_DESCRIPTOR);
	}

	@Override
	public String getToolId() {
		return getAttribute(ATTRIBUTE_TOOL);
	}

	public boolean isEnabled() {
		// Boolean.valueOf gives true only for the text true in any letter case, so a missing, null
		// or other value reads as disabled.
		return Boolean.valueOf(getAttribute(ATTRIBUTE_ENABLE));
	}

	@Override
	public String getToolOptionId() {
		return getAttribute(ATTRIBUTE_TOOL_OPTION);
	}

}
