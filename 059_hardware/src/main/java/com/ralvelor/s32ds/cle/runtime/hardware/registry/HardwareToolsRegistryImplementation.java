package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * OSGi component holding the hardware tools by id: a hardware tools element's id is the id of the
 * core, device or device core whose tools it names.
 */
@Component
public class HardwareToolsRegistryImplementation extends BaseRegistry implements HardwareToolsRegistry {

	private final Map<String, HardwareToolsDescriptor> hardwareTools = new LinkedHashMap<>();

	@Override
	public List<HardwareToolsDescriptor> getHardwareToolsDescriptors() {
		return new ArrayList<>(hardwareTools.values());
	}

	@Override
	public HardwareToolsDescriptor getHardwareToolsDescriptorsByCoreId(String coreId) {
		return hardwareTools.get(coreId);
	}

	@Override
	public HardwareToolsDescriptor getHardwareToolsDescriptorsByDeviceId(String deviceId) {
		return hardwareTools.get(deviceId);
	}

	@Override
	public HardwareToolsDescriptor getHardwareToolsDescriptorsByDeviceCoreId(String deviceCoreId) {
		return hardwareTools.get(deviceCoreId);
	}

	@Override
	public void addHardwareToolsDescriptor(HardwareToolsDescriptor hardwareToolsDescriptor) {
		addEntityDescriptor(hardwareToolsDescriptor, hardwareTools, HardwareToolsDescriptor.class);
	}
}
