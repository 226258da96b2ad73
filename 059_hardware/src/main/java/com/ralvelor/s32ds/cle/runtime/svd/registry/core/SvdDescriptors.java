package com.ralvelor.s32ds.cle.runtime.svd.registry.core;

import com.ralvelor.s32ds.cle.runtime.svd.registry.SvdDescriptor;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Access to the SVD files of the device cores, read once from the "svdFiles" extension point of
 * this bundle. Each "svdFile" element gives the SVD file (a path or a URL) of one core of one
 * device.
 */
public class SvdDescriptors {

	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.svd.registry.core"; //$NON-NLS-1$
	public static final String SVD_FILES_EXTENSION_POINT = "svdFiles"; //$NON-NLS-1$
	public static final String SVD_FILE_ELEMENT = "svdFile"; //$NON-NLS-1$
	public static final String DEVICE_ID_ATTRIBUTE = "deviceId"; //$NON-NLS-1$
	public static final String CORE_ID_ATTRIBUTE = "coreId"; //$NON-NLS-1$
	public static final String SVD_PATH_ATTRIBUTE = "svdPath"; //$NON-NLS-1$
	public static final String HAS_PERIPHERAL_REGISTERS_SVD_SUPPORT_ATTRIBUTE = "hasPeripheralRegistersSvdSupport"; //$NON-NLS-1$

	private static List<SvdDescriptor> descriptors;

	private SvdDescriptors() {
	}

	/**
	 * The contributed descriptors, in contribution order.
	 */
	public static synchronized List<SvdDescriptor> getSvdDescriptors() {
		if (descriptors == null) {
			List<SvdDescriptor> list = new ArrayList<>();
			for (IConfigurationElement element : Extensions.getConfigrationElements(BUNDLE_SYMBOLIC_NAME,
					SVD_FILES_EXTENSION_POINT, SVD_FILE_ELEMENT, DEVICE_ID_ATTRIBUTE, CORE_ID_ATTRIBUTE,
					SVD_PATH_ATTRIBUTE)) {
				list.add(new ExtensionDescriptor(element));
			}
			descriptors = Collections.unmodifiableList(list);
		}
		return descriptors;
	}

	/**
	 * The descriptors of the cores of the device, in contribution order.
	 */
	public static List<SvdDescriptor> getSvdDescriptorsByDeviceId(String deviceId) {
		return getSvdDescriptors().stream()
				.filter(d -> d.getDeviceId().equals(deviceId))
				.collect(Collectors.toList());
	}

	/**
	 * The first descriptor of the core of the device, or empty if none is contributed.
	 */
	public static Optional<SvdDescriptor> getSvdDescriptorsByDeviceIdCoreIds(String deviceId, String coreId) {
		return getSvdDescriptors().stream()
				.filter(d -> d.getDeviceId().equals(deviceId) && d.getCoreId().equals(coreId))
				.findFirst();
	}

	/**
	 * A descriptor read from one svdFile element.
	 */
	private static class ExtensionDescriptor implements SvdDescriptor {

		private final IConfigurationElement element;

		ExtensionDescriptor(IConfigurationElement element) {
			this.element = element;
		}

		@Override
		public String getDeviceId() {
			return element.getAttribute(DEVICE_ID_ATTRIBUTE);
		}

		@Override
		public String getCoreId() {
			return element.getAttribute(CORE_ID_ATTRIBUTE);
		}

		@Override
		public String getSvdPath() {
			return element.getAttribute(SVD_PATH_ATTRIBUTE);
		}

		@Override
		public String getHasPeripheralRegistersSvdSupport() {
			String value = element.getAttribute(HAS_PERIPHERAL_REGISTERS_SVD_SUPPORT_ATTRIBUTE);
			return value == null ? "" : value; //$NON-NLS-1$
		}
	}
}
