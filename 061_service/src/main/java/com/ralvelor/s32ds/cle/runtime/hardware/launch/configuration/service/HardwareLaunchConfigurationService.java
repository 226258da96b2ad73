package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service;

import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal.LaunchConfigurationAttributesMapper;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal.LaunchConfigurationHardwareDataMapper;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;

import java.util.Map;

import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Interface for service that reads LaunchConfiguration attributes and maps them
 * to the related hardware descriptor instance.
 *
 */
public interface HardwareLaunchConfigurationService {

	/**
	 * Reads the launch configuration for relevant attributes and returns the 
	 * DeviceCoreDescriptor from the Hardware registry that contains all 
	 * configuration data for the selected target.
	 * 
	 * @param lc configuration
	 * @return return DeviceCoreDescriptor from Hardware registry.
	 */
	DeviceCoreDescriptor getDeviceCoreDescriptor(ILaunchConfiguration lc);
	
	/**
	 * Returns a map of parameters for the given launchConfigurationType
	 * and device core id. Result map can contain one or more parameters
	 * depending on the implementation. 
	 * 
	 * @param deviceCoreId material from hardware registry to be used. This 
	 * parameter is determined by user in configuration.
	 * @param launchConfigurationType debug launch configuration type identifier.
	 * @return Map of parameters that will be used for launch of specific launch 
	 * configuration type and user selected device core id.
	 * @see com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor
	 */
	Map<String, Object> getParameters(String deviceCoreId, String launchConfigurationType);
	
	/**
	 * Returns a map of DEFAULT parameters for the given launchConfigurationType
	 * and device core id.
	 * 
	 * @param deviceCoreId material from hardware registry to be used. This 
	 * parameter is determined by user in configuration.
	 * @param launchConfigurationType debug launch configuration type identifier.
	 * @return Map of parameters that will be used for launch of specific launch 
	 * configuration type and user selected device core id.
	 * @see com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor
	 */
	Map<String, Object> getDefaultParameters(String deviceCoreId, String launchConfigurationType);

	/**
	 * Adds from extension point or external source newly discovered mappers
	 * for attributes of other Launch Configuration types.
	 * 
	 * @param launchConfigurationAttributesMapper attribute mapping data from extension point 
	 */
	void addLaunchConfigurationMapper(LaunchConfigurationAttributesMapper launchConfigurationAttributesMapper);
	
	/**
	 * Adds from extension point or external source newly discovered data for
	 * mapping hardware material from Hardware registry to parameters for
	 * specific launch configuration(debug) types.
	 * 
	 * @param launchConfigurationHardwareDataMapper data for mapping hardware material from hardware registry to Launch Parameter map 
	 */
	void addLaunchConfigurationHardwareDataMapper(LaunchConfigurationHardwareDataMapper launchConfigurationHardwareDataMapper);
}
