package com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry.core;

import com.elnerix.s32ds.ext.cdt.utils.epl.help.OSFamilyEpl;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry.HardwareReservationCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry.HardwareReservationDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.reservation.registry.HardwareReservationRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Access to the hardware reservations, read once from the "hardwareReservations" extension point
 * of the hardware registry bundle: "reservedCore" elements reserve a device core (their id is the
 * device core id), "reservation" elements reserve a build object under a reservation type,
 * optionally for one operating system only.
 */
public class HardwareReservationDescriptors {

	public static final String RESERVATIONS_EXTENSION_POINT = "hardwareReservations"; //$NON-NLS-1$
	public static final String RESERVED_CORE_ELEMENT = "reservedCore"; //$NON-NLS-1$
	public static final String RESERVATION_ELEMENT = "reservation"; //$NON-NLS-1$
	public static final String ID_ATTRIBUTE = "id"; //$NON-NLS-1$
	public static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
	public static final String DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$
	public static final String TYPE_ATTRIBUTE = "type"; //$NON-NLS-1$
	public static final String BUILD_OBJECT_ATTRIBUTE = "buildObject"; //$NON-NLS-1$
	/**
	 * One of the OSFamilyEpl family names: "windows", "linux", "osx".
	 */
	public static final String OPERATING_SYSTEM_ATTRIBUTE = "operatingSystem"; //$NON-NLS-1$

	private static HardwareReservationRegistry registry;

	private HardwareReservationDescriptors() {
	}

	public static synchronized HardwareReservationRegistry getHardwareReservationRegistry() {
		if (registry == null) {
			String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
			registry = new ExtensionRegistry(
					Extensions.getConfigrationElements(ns, RESERVATIONS_EXTENSION_POINT, RESERVED_CORE_ELEMENT,
							ID_ATTRIBUTE),
					Extensions.getConfigrationElements(ns, RESERVATIONS_EXTENSION_POINT, RESERVATION_ELEMENT,
							TYPE_ATTRIBUTE, BUILD_OBJECT_ATTRIBUTE));
		}
		return registry;
	}

	/**
	 * The reservations of the given type, in contribution order.
	 */
	public static List<HardwareReservationDescriptor> getHardwareReservationDescriptorByType(String type) {
		return getHardwareReservationRegistry().getHardwareReservationDescriptors().stream()
				.filter(d -> d.getType().equals(type))
				.collect(Collectors.toList());
	}

	/**
	 * The contributed reservations, in contribution order.
	 */
	private static class ExtensionRegistry implements HardwareReservationRegistry {

		private final List<HardwareReservationCoreDescriptor> coreDescriptors = new ArrayList<>();
		private final List<HardwareReservationDescriptor> descriptors = new ArrayList<>();

		ExtensionRegistry(List<IConfigurationElement> coreElements, List<IConfigurationElement> elements) {
			for (IConfigurationElement element : coreElements) {
				coreDescriptors.add(new CoreDescriptor(element));
			}
			for (IConfigurationElement element : elements) {
				descriptors.add(new ReservationDescriptor(element));
			}
		}

		@Override
		public List<HardwareReservationCoreDescriptor> getHardwareReservationCoreDescriptors() {
			return Collections.unmodifiableList(coreDescriptors);
		}

		@Override
		public List<HardwareReservationDescriptor> getHardwareReservationDescriptors() {
			return Collections.unmodifiableList(descriptors);
		}
	}

	/**
	 * A device core reservation read from one reservedCore element.
	 */
	private static class CoreDescriptor implements HardwareReservationCoreDescriptor {

		private final IConfigurationElement element;

		CoreDescriptor(IConfigurationElement element) {
			this.element = element;
		}

		@Override
		public String getId() {
			return element.getAttribute(ID_ATTRIBUTE);
		}

		@Override
		public String getName() {
			return element.getAttribute(NAME_ATTRIBUTE);
		}

		@Override
		public String getDescription() {
			return element.getAttribute(DESCRIPTION_ATTRIBUTE);
		}
	}

	/**
	 * A build object reservation read from one reservation element.
	 */
	private static class ReservationDescriptor implements HardwareReservationDescriptor {

		private final IConfigurationElement element;

		ReservationDescriptor(IConfigurationElement element) {
			this.element = element;
		}

		@Override
		public String getType() {
			return element.getAttribute(TYPE_ATTRIBUTE);
		}

		@Override
		public String getBuildObject() {
			return element.getAttribute(BUILD_OBJECT_ATTRIBUTE);
		}

		/**
		 * The family whose name matches the attribute, ignoring case; null when the attribute is
		 * missing or names no family.
		 */
		@Override
		public OSFamilyEpl getOperatingSystem() {
			String operatingSystem = element.getAttribute(OPERATING_SYSTEM_ATTRIBUTE);
			if (operatingSystem == null) {
				return null;
			}
			return Stream.of(OSFamilyEpl.values())
					.filter(f -> f.family.equalsIgnoreCase(operatingSystem.trim()))
					.findFirst()
					.orElse(null);
		}
	}
}
