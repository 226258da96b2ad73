package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.osgi.service.component.annotations.Component;

/**
 * OSGi component holding the hardware compatibilities in the order they were added; a component's
 * compatibility for a source hardware is the first one added for that pair.
 */
@Component
public class HardwareCompatibilityRegistryImplementation implements HardwareCompatibilityRegistry {

	private final List<HardwareCompatibilityDescriptor> compatibilities = new ArrayList<>();

	@Override
	public List<HardwareCompatibilityDescriptor> getHardwareCompatibilityDescriptors() {
		return new ArrayList<>(compatibilities);
	}

	@Override
	public List<HardwareCompatibilityDescriptor> getHardwareCompatibilityDescriptors(String component) {
		return compatibilities.stream().filter(d -> Objects.equals(d.getComponent(), component)).collect(Collectors.toList());
	}

	@Override
	public HardwareCompatibilityDescriptor getCompatibleHardwareByComponent(String component, String source) {
		return getHardwareCompatibilityDescriptors(component).stream().filter(d -> Objects.equals(d.getHardwareSource(), source))
				.findFirst().orElse(null);
	}

	@Override
	public void addHardwareCompatiblityDescriptor(HardwareCompatibilityDescriptor hardwareCompatibilityDescriptor) {
		compatibilities.add(hardwareCompatibilityDescriptor);
	}
}
