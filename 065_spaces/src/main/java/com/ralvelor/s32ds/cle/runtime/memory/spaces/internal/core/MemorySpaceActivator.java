/*
 * Bundle activator that fills the shared memory space registry from extension contributions when
 * the bundle starts. It first registers every contributed recognition descriptor. It then builds
 * one memory space descriptor per contributed element and resolves each element's recognition id
 * against the registry. That order lets a space name any contributed recognition entry. The static
 * instance is set on start and cleared on stop.
 */
package com.ralvelor.s32ds.cle.runtime.memory.spaces.internal.core;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;

public class MemorySpaceActivator extends RcpBundle {

	private static MemorySpaceActivator instance;

	/**
	 * Namespace passed to every extension lookup below.
	 */
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.runtime.memory.spaces.core";

	private static final String MEMORY_SPACES_EXTENSION_POINT = "memorySpaces";
	private static final String MEMORY_SPACES_RECOGNITION_EXTENSION_POINT = "memorySpaceRecognition";

	private static final String MEMORY_SPACES_ELEMENT = "memorySpace";

	private static final String MEMORY_SPACES_ID_ATTRIBUTE = "id";
	
	private static final String MEMORY_SPACES_NAME_ATTRIBUTE = "name";
	private static final String MEMORY_SPACES_DEVICE_ATTRIBUTE = "deviceId";
	private static final String MEMORY_SPACES_CORE_ATTRIBUTE = "coreId";
	private static final String MEMORY_SPACES_ADDRESSABLE_SIZE_ATTRIBUTE = "addressableSize";
	private static final String MEMORY_SPACES_BYTES_PER_ROW_ATTRIBUTE = "bytesPerRow";
	private static final String MEMORY_SPACES_MAX_ADDRESS_ATTRIBUTE = "maxAddress";
	private static final String MEMORY_SPACES_PREFIX_ATTRIBUTE = "prefix";
	private static final String MEMORY_SPACES_RECOGNITION_ATTRIBUTE = "memorySpaceRecognitionId";
	private static final String MEMORY_SPACES_RECOGNITION_NEED_CHECK = "check";
	private static final String MEMORY_SPACES_RECOGNITION_MASK = "mask";
	private static final String MEMORY_SPACES_RECOGNITION_SHIFT = "shift";
	
	private static final String MEMORY_SPACES_EXPRESSION_ADDRESS = "expressionAddress";
	
	/**
	 * Key under which the registry stores its built-in recognition descriptor; it is also the id
	 * used for spaces that name none.
	 */
	public static final String DEFAULT_MEMORY_SPACE_RECOGNITION_DESCRIPTOR_ID = "DEFAULT_MEMORY_SPACE_RECOGNITION_DESCRIPTOR_ID";

	public static MemorySpaceActivator getInstance() {
		return instance;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		// Set right after super.start, so getInstance already works for the rest of start.
		instance = this;
		
		// read the recognition descriptors
		List<IConfigurationElement> memSpaceRecognition = Extensions.getConfigrationElements(
				BUNDLE_ID, MEMORY_SPACES_RECOGNITION_EXTENSION_POINT,
				MEMORY_SPACES_RECOGNITION_EXTENSION_POINT);
		
		// Each element becomes a descriptor keyed by its id. A later element with the same id
		// replaces an earlier one in the registry map.
		memSpaceRecognition.forEach(
				el -> MemorySpacesRegistry.getInstance()
						.addDeviceCoreMemorySpaceRecognitionDescriptor(
								new DeviceCoreMemorySpaceRecognitionDescriptorImpl(
										el.getAttribute(MEMORY_SPACES_ID_ATTRIBUTE),

										el.getAttribute(MEMORY_SPACES_RECOGNITION_NEED_CHECK),
										el.getAttribute(MEMORY_SPACES_RECOGNITION_MASK),
										el.getAttribute(MEMORY_SPACES_RECOGNITION_SHIFT)
										)
								));
		
		// read the memory data
		List<IConfigurationElement> memSpaceElements = Extensions.getConfigrationElements(BUNDLE_ID,
																					MEMORY_SPACES_EXTENSION_POINT,
																					MEMORY_SPACES_ELEMENT);
		memSpaceElements.forEach(
				el -> {
					// A space without memorySpaceRecognitionId uses the default id. An unknown id
					// also falls back to the built-in descriptor, through the registry's
					// getOrDefault.
					String descriptorId = el.getAttribute(MEMORY_SPACES_RECOGNITION_ATTRIBUTE) != null ? el.getAttribute(MEMORY_SPACES_RECOGNITION_ATTRIBUTE) : DEFAULT_MEMORY_SPACE_RECOGNITION_DESCRIPTOR_ID;
					
					// Attribute strings are passed unparsed. A malformed number in any element
					// throws out of forEach and ends start, and the elements added before it stay
					// registered.
					MemorySpacesRegistry.getInstance()
					.addDeviceMemorySpaceDescriptor(
							new DeviceCoreMemorySpaceDescriptorImpl(
									el.getAttribute(MEMORY_SPACES_ID_ATTRIBUTE),

									el.getAttribute(MEMORY_SPACES_NAME_ATTRIBUTE),
									el.getAttribute(MEMORY_SPACES_DEVICE_ATTRIBUTE),
									el.getAttribute(MEMORY_SPACES_CORE_ATTRIBUTE),
									el.getAttribute(MEMORY_SPACES_ADDRESSABLE_SIZE_ATTRIBUTE),
									el.getAttribute(MEMORY_SPACES_BYTES_PER_ROW_ATTRIBUTE),
									el.getAttribute(MEMORY_SPACES_MAX_ADDRESS_ATTRIBUTE),
									el.getAttribute(MEMORY_SPACES_PREFIX_ATTRIBUTE),
									el.getAttribute(MEMORY_SPACES_EXPRESSION_ADDRESS),
									MemorySpacesRegistry.getInstance().getMemorySpaceRecognitionDescriptor(descriptorId)
									)
							);
				}
				);
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		// Cleared before super.stop, so getInstance returns null while the shutdown runs.
		instance = null;
		super.stop(bundleContext);
	}

	public String getBundleId() {
		return BUNDLE_ID;
	}

}
