package com.ralvelor.s32ds.cle.runtime.environment.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.environment.sdk.EnvironmentSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.environment.sdk.core.EnvironmentSdkCore;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Environment SDK descriptor implementation
 */
public class EnvironmentSdkDescriptorImplementation extends ConfigurationElementDescriptor implements EnvironmentSdkDescriptor {
		
	/**
	 * Constructor
	 * 
	 * @param configurationElement a configuration element
	 */
	public EnvironmentSdkDescriptorImplementation(IConfigurationElement configurationElement) {
		super(configurationElement);
		// The generic source and target ids read this element's "id" and "sdkId" attributes, which
		// getEnvironmentId and getSdkId return.
		addSubstitution("sourceId", "id");
		addSubstitution("targetId", "sdkId");
	}

	/**
	 * @see com.ralvelor.s32ds.cle.runtime.environment.sdk.EnvironmentSdkDescriptor#getEnvironmentId()
	 */
	@Override
	public String getEnvironmentId() {
		return getSourceId();
	}

	/**
	 * @see com.ralvelor.s32ds.cle.runtime.environment.sdk.EnvironmentSdkDescriptor#getSdkId()
	 */
	@Override
	public String getSdkId() {
		return getTargetId();
	}
	
	/**
	 * Get the SDK path
	 * 
	 * @return the path attribute
	 */
	public String getPath() {
		return getAttribute(EnvironmentSdkCore.ENVIRONMENT_SDK_PATH_ATTRIBUTE);
	}

	/**
	 * Check whether the SDK is a system one
	 * 
	 * @return the parsed isSystem attribute
	 */
	public boolean isSystem() {
		// A missing attribute gives false; only "true", in any letter case, gives true.
		return Boolean.parseBoolean(getAttribute(EnvironmentSdkCore.ENVIRONMENT_SDK_IS_SYSTEM_ATTRIBUTE));
	}
	
}
