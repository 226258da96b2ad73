package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal;

import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.HardwareLaunchConfigurationActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.HardwareLaunchConfigurationService;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.osgi.util.NLS;
import org.osgi.service.component.annotations.Component;

/**
 * This class implements functionality of the {@link HardwareLaunchConfigurationService} service interface.
 * It serves as mediator that converts parameters of configuration to specific objects from the
 * {@link DeviceCoreDescriptor} registry. This is done by transparent mapping mechanism that is used for
 * instantiating parameter for specific Launch Configuration Type. So it is used to convert user configuration
 * parameters to the {@link DeviceCoreDescriptor} and vice versa. The mapping is provided by external
 * extension points.   
 *  
 */
@Component
public class HardwareLaunchConfigurationServiceImpl implements HardwareLaunchConfigurationService {

	// Container of the data for mapping the launch configuration attribute names for specific LC types. 
	private Set<LaunchConfigurationAttributesMapper> lcAttributeNamesHolder = new HashSet<>();
	
	// Container of the data for finding hardware material for specific LC types and selected target info.
	private Set<LaunchConfigurationHardwareDataMapper> hwDataHolder = new HashSet<>();

	/**
	 * Returns null when no attribute mapper exists for the type, when reading the configuration
	 * throws CoreException, or when no descriptor matches. Each case is logged.
	 */
	@Override
	public DeviceCoreDescriptor getDeviceCoreDescriptor(ILaunchConfiguration launchConfiguration) {
		try {
			String lcTypeId = launchConfiguration.getType().getIdentifier();
			LaunchConfigurationAttributesMapper attrMapper = findAttributeMapper(lcTypeId);
			if (attrMapper != null) {
				Map<String, Object> attributes = launchConfiguration.getAttributes();
				String targetDeviceCoreIdAttribute = attrMapper.getLaunchConfigurationDeviceCoreIdAttribute();
				if (targetDeviceCoreIdAttribute != null) {
					// The attribute value is cast to String. It is null when the configuration
					// lacks it, and that null goes on to the registry lookup.
					String deviceCoreId = (String) attributes.get(targetDeviceCoreIdAttribute);
					return findDescriptorByDeviceCoreId(deviceCoreId);
				} else {
					String deviceAttrubute = attrMapper.getLaunchConfigurationDeviceAttribute();
					String coreAttrubute = attrMapper.getLaunchConfigurationCoreAttribute();
					String itemDevice = "";
					String itemCore = "";
	
					if (deviceAttrubute != null) {
						// String.valueOf turns a non-String attribute such as Integer 3 into "3",
						// so it can be compared with the string device id. A missing attribute
						// gives "".
						itemDevice = String.valueOf(attributes.getOrDefault(deviceAttrubute, ""));
					}
					if (coreAttrubute != null) {
						itemCore = String.valueOf(attributes.getOrDefault(coreAttrubute, ""));
					}
					return findDeviceCoreDescriptor(itemDevice, itemCore, lcTypeId);
				}
			}
			else {
				HardwareLaunchConfigurationActivator.getInstance().logError(ServiceErrorMessages.ServiceError_no_attribute_mapper_found);
			}
		} catch (CoreException ex) {
			HardwareLaunchConfigurationActivator.getInstance().log(ex.getStatus());
		}
		return null;
	}

	@Override
	public Map<String, Object> getDefaultParameters(String deviceCoreId, String launchConfigurationType) {
		return getParameters(deviceCoreId, launchConfigurationType, true);
	}
	
	@Override
	public Map<String, Object> getParameters(String deviceCoreId, String launchConfigurationType) {
		return getParameters(deviceCoreId, launchConfigurationType, false);
	}
	
	private Map<String, Object> getParameters(String deviceCoreId, String launchConfigurationType, boolean useDefault) {
		// Null or empty ids give an empty, immutable map, not null.
		if (deviceCoreId == null || deviceCoreId.isEmpty()) {
			HardwareLaunchConfigurationActivator.getInstance().logError(ServiceErrorMessages.ServiceError_no_deviceCoreId_found);
			return Collections.emptyMap();
		}
		LaunchConfigurationAttributesMapper attrMapper = findAttributeMapper(launchConfigurationType);
		if (attrMapper == null) {
			HardwareLaunchConfigurationActivator.getInstance().logError(ServiceErrorMessages.ServiceError_no_attribute_mapper_found);
			return Collections.emptyMap();
		}

		Map<String, Object> returnValue = new HashMap<>();

		String targetDeviceCoreIdAttribute = attrMapper.getLaunchConfigurationDeviceCoreIdAttribute();
		// In device-core-id mode the result has exactly one entry, the attribute name mapped to
		// the id. Hardware model data is not consulted.
		if (targetDeviceCoreIdAttribute != null) {
			returnValue.put(targetDeviceCoreIdAttribute, deviceCoreId);
			return returnValue;
		}
		// find correct mapping if we have more of them
		List<LaunchConfigurationHardwareDataMapper> mapperHolderList = hwDataHolder.stream().filter(holder -> holder.getDeviceCoreId().equals(deviceCoreId) && holder.getLcTypeId().equals(launchConfigurationType)).collect(Collectors.toList());

		// No hardware model registered for this id and type gives an empty, immutable map.
		if (mapperHolderList.isEmpty()) {
			HardwareLaunchConfigurationActivator.getInstance().logError(ServiceErrorMessages.ServiceError_no_device_core_values_found);
			return Collections.emptyMap();
		}

		// hwDataHolder is a HashSet, so with several matches "first" has no fixed order. A default
		// is looked for only when defaults are requested and there is more than one match. If none
		// is flagged, the first match is kept.
		LaunchConfigurationHardwareDataMapper usedMapperHolder = mapperHolderList.get(0);
		if (useDefault && mapperHolderList.size() > 1) {
			Optional<LaunchConfigurationHardwareDataMapper> defaultHolder = mapperHolderList.stream().filter(holder -> holder.isDefault()).findFirst();
			if (defaultHolder.isPresent()) {
				// if default was found we set it
				usedMapperHolder = defaultHolder.get();
			}
		}

		String deviceAttribute = attrMapper.getLaunchConfigurationDeviceAttribute();
		String deviceAttributeType = attrMapper.getLaunchConfigurationDeviceAttributeType();
		String deviceAttrValue = usedMapperHolder.getDeviceId();
		// A missing attribute name or value leaves the key out of the result instead of storing
		// null.
		if (deviceAttribute != null && deviceAttrValue != null) {
			putLCAttribute(returnValue, deviceAttribute, deviceAttributeType, deviceAttrValue);
		}

		String coreAttribute = attrMapper.getLaunchConfigurationCoreAttribute();
		String coreAttributeType = attrMapper.getLaunchConfigurationCoreAttributeType();
		String coreAttrValue = usedMapperHolder.getCoreId();
		if (coreAttribute != null && coreAttrValue != null) {
			putLCAttribute(returnValue, coreAttribute, coreAttributeType, coreAttrValue);
		}

		return returnValue;
	}


	/**
	 * Returns the first mapper whose type equals lcTypeId. If several share a type, which one wins
	 * follows HashSet order.
	 */
	private LaunchConfigurationAttributesMapper findAttributeMapper(String lcTypeId) {
		for (LaunchConfigurationAttributesMapper launchConfigurationAttributesMapper : lcAttributeNamesHolder) {
			if (launchConfigurationAttributesMapper.getLaunchConfigurationType().equals(lcTypeId)) {
				return launchConfigurationAttributesMapper;
			}
		}
		return null;
	}
	
	/**
	 * Via available data from hardware mappers this functionality should be able to provide correct Descriptor
	 * from registry based on the configuration of selected LC type and also on data that were get from user interface.
	 * 
	 * @param itemDevice device value read from the launch configuration
	 * @param itemCore core value read from the launch configuration
	 * @param lcTypeId launch configuration type identifier
	 * @return matching descriptor, or null if none was found
	 */
	private DeviceCoreDescriptor findDeviceCoreDescriptor(String itemDevice, String itemCore, String lcTypeId) {
		String deviceCoreIdValue = null;
		
		// The first holder that matches wins. A holder whose core id is null matches any core:
		// device "A" with core null matches itemDevice "A" whatever itemCore is.
		for (LaunchConfigurationHardwareDataMapper holder : hwDataHolder) {
			// LC type must be the same
			if (!holder.getLcTypeId().equals(lcTypeId)) {
				continue;
			}
			String deviceIdValue = holder.getDeviceId();
			if (!deviceIdValue.equals(itemDevice)) {
				continue;
			}
			String coreIdValue = holder.getCoreId();
			if (coreIdValue != null && !coreIdValue.equals(itemCore)) {
				continue;
			}
			deviceCoreIdValue = holder.getDeviceCoreId();
			break;
		}
		if (deviceCoreIdValue == null) {
			HardwareLaunchConfigurationActivator.getInstance().logError(ServiceErrorMessages.ServiceError_no_deviceCoreId_found);
			return null;
		}
		return findDescriptorByDeviceCoreId(deviceCoreIdValue);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void putLCAttribute(Map<String, Object> parameters, String coreAttribute, String attrType, String coreAttrValue) {
		// Without a type the value stays a String. With one, the named class is loaded and its
		// single-String constructor is called, so "java.lang.Integer" with "5" yields Integer 5.
		// Any failure is logged and the entry is skipped, leaving the key absent.
		Object value = coreAttrValue;
		if (attrType != null) {
			try {
				Class cls = Class.forName(attrType);
				Constructor ctor = cls.getConstructor(String.class);
				value = ctor.newInstance(new Object[] { coreAttrValue });
			} catch (Exception ex) {
				HardwareLaunchConfigurationActivator.getInstance().logError(NLS.bind(ServiceErrorMessages.ServiceError_cannot_parse_lc_parameter_type, ex.getMessage()));
				return;
			}
		}
		parameters.put(coreAttribute, value);
	}

	private DeviceCoreDescriptor findDescriptorByDeviceCoreId(String deviceCoreIdValue) {
		DeviceCoreDescriptor deviceCoreDescriptor = DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreIdValue);
		if (deviceCoreDescriptor == null) {
			HardwareLaunchConfigurationActivator.getInstance().logError(ServiceErrorMessages.ServiceError_no_DeviceCoreDescriptor_found);
			return null;
		}
		return deviceCoreDescriptor;
	}

	@Override
	public void addLaunchConfigurationMapper(LaunchConfigurationAttributesMapper launchConfigurationAttributesMapper) {
		// The mapper classes do not override equals, so each added instance is kept even when its
		// data repeats another.
		lcAttributeNamesHolder.add(launchConfigurationAttributesMapper);
	}

	@Override
	public void addLaunchConfigurationHardwareDataMapper(LaunchConfigurationHardwareDataMapper launchConfigurationHardwareDataMapper) {
		hwDataHolder.add(launchConfigurationHardwareDataMapper);
	}
}
