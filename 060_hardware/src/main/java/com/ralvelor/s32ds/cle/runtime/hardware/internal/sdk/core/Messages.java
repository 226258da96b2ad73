package com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core;

import org.eclipse.osgi.util.NLS;

/**
 * Class for internationalizing messages used by the hardware SDK core bundle.
 */
public class Messages {

	/**
	 * Base name of resource bundle containing messages. The resource bundle is located under the
	 * internal.sdk.core package of the bundle.
	 */
	private static final String BASE_NAME = "com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core.messages"; //$NON-NLS-1$

	/**
	 * Message of {@link DeviceCoreSdkDescriptors} class message for registering a hardware device core SDK descriptor.
	 * <ul>
	 * <li>p1 - device core id,</li>
	 * <li>p2 - SDK id</li>
	 * </ul>
	 */
	public static String DeviceCoreSdkDescriptors_register_descriptor_message;

	/**
	 * Message of {@link DeviceCoreSdkDescriptors} class message for unregistering a hardware device core SDK
	 * descriptor.
	 * <ul>
	 * <li>p1 - device core id,</li>
	 * <li>p2 - SDK id</li>
	 * </ul>
	 */
	public static String DeviceCoreSdkDescriptors_unregister_descriptor_message;

	/**
	 * Message of {@link DeviceCoreSdkDescriptors} class message for unregistering hardware device core SDK
	 * descriptors.
	 * <ul>
	 * <li>p1 - SDK id</li>
	 * </ul>
	 */
	public static String DeviceCoreSdkDescriptors_unregister_descriptors_message;

	/**
	 * Message of {@link CoreSdkDescriptors} class message for registering a hardware core SDK descriptor.
	 * <ul>
	 * <li>p1 - core id,</li>
	 * <li>p2 - SDK id</li>
	 * </ul>
	 */
	public static String CoreSdkDescriptors_register_descriptor_message;

	/**
	 * Message of {@link CoreSdkDescriptors} class message for unregistering a hardware core SDK descriptor.
	 * <ul>
	 * <li>p1 - core id,</li>
	 * <li>p2 - SDK id</li>
	 * </ul>
	 */
	public static String CoreSdkDescriptors_unregister_descriptor_message;

	/**
	 * Message of {@link CoreSdkDescriptors} class message for unregistering hardware core SDK descriptors.
	 * <ul>
	 * <li>p1 - SDK id</li>
	 * </ul>
	 */
	public static String CoreSdkDescriptors_unregister_descriptors_message;

	/**
	 * Message of {@link DeviceSdkDescriptors} class message for registering a hardware device SDK descriptor.
	 * <ul>
	 * <li>p1 - device id,</li>
	 * <li>p2 - SDK id</li>
	 * </ul>
	 */
	public static String DeviceSdkDescriptors_register_descriptor_message;

	/**
	 * Message of {@link DeviceSdkDescriptors} class message for unregistering a hardware device SDK descriptor.
	 * <ul>
	 * <li>p1 - device id,</li>
	 * <li>p2 - SDK id</li>
	 * </ul>
	 */
	public static String DeviceSdkDescriptors_unregister_descriptor_message;

	/**
	 * Message of {@link DeviceSdkDescriptors} class message for unregistering hardware device SDK descriptors.
	 * <ul>
	 * <li>p1 - SDK id</li>
	 * </ul>
	 */
	public static String DeviceSdkDescriptors_unregister_descriptors_message;

	static {
		/**
		 * Initialize static fields of this class.
		 */
		NLS.initializeMessages(BASE_NAME, Messages.class);
	}

}
