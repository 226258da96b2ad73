/*
 * Loads the localized texts of the SDK registry into public static string fields. The first time
 * the class is initialized, the static block passes the bundle base name and this class to NLS.
 * NLS then fills each field from the properties entry whose key equals the field name. Callers
 * read the fields directly, often as masks handed to NLS.bind with arguments.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core;

import org.eclipse.osgi.util.NLS;

public class Messages {
	
	/**
	 * Dotted base name of the properties bundle. Its keys must match the field names below
	 * exactly, because NLS binds entries to fields by name.
	 */
	private static final String BASE_NAME = "com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.messages"; //$NON-NLS-1$

	static {
		// Runs once, during class initialization, so every field is filled before any caller can
		// read it.
		NLS.initializeMessages(BASE_NAME, Messages.class);
	}
	
	/**
	 * Private because the class is used only through its static fields.
	 */
	private Messages() {
	}
	
	/**
	 * Mask for SDK ids: SdkDescriptorUtils binds it with the SDK name and version, so two
	 * descriptors share an id exactly when both values match.
	 */
	public static String SdkDescriptor_make_id_mask;
	
	/**
	 * Texts for registering and unregistering one SDK descriptor.
	 */
	public static String SdkDescriptors_register_descriptor_message;
	public static String SdkDescriptors_unregister_descriptor_message;

	/**
	 * Each descriptor kind from here on has three texts: registering one descriptor, unregistering
	 * one, and unregistering several at once.
	 */
	public static String DeviceCoreSdkDescriptors_register_descriptor_message;
	public static String DeviceCoreSdkDescriptors_unregister_descriptor_message;
	public static String DeviceCoreSdkDescriptors_unregister_descriptors_message;

	public static String DeviceRevisionSdkDescriptors_register_descriptor_message;
	public static String DeviceRevisionSdkDescriptors_unregister_descriptor_message;
	public static String DeviceRevisionSdkDescriptors_unregister_descriptors_message;

	public static String CoreSdkDescriptors_register_descriptor_message;
	public static String CoreSdkDescriptors_unregister_descriptor_message;
	public static String CoreSdkDescriptors_unregister_descriptors_message;

	public static String DeviceSdkDescriptors_register_descriptor_message;
	public static String DeviceSdkDescriptors_unregister_descriptor_message;
	public static String DeviceSdkDescriptors_unregister_descriptors_message;

	public static String LangSdkDescriptors_register_descriptor_message;
	public static String LangSdkDescriptors_unregister_descriptor_message;
	public static String LangSdkDescriptors_unregister_descriptors_message;

	public static String EnvironmentSdkDescriptors_register_descriptor_message;
	public static String EnvironmentSdkDescriptors_unregister_descriptor_message;
	public static String EnvironmentSdkDescriptors_unregister_descriptors_message;

	public static String ToolChainSdkDescriptors_register_descriptor_message;
	public static String ToolChainSdkDescriptors_unregister_descriptor_message;
	public static String ToolChainSdkDescriptors_unregister_descriptors_message;

	public static String SymbolSdkDescriptors_register_descriptor_message;
	public static String SymbolSdkDescriptors_unregister_descriptor_message;
	public static String SymbolSdkDescriptors_unregister_descriptors_message;

	public static String PlatformTargetSdkDescriptors_register_descriptor_message;
	public static String PlatformTargetSdkDescriptors_unregister_descriptor_message;
	public static String PlatformTargetSdkDescriptors_unregister_descriptors_message;

	public static String PlatformHostSdkDescriptors_register_descriptor_message;
	public static String PlatformHostSdkDescriptors_unregister_descriptor_message;
	public static String PlatformHostSdkDescriptors_unregister_descriptors_message;

	public static String ResourceSdkDescriptors_register_descriptor_message;
	public static String ResourceSdkDescriptors_unregister_descriptor_message;
	public static String ResourceSdkDescriptors_unregister_descriptors_message;

	public static String ModuleSdkDescriptors_register_descriptor_message;
	public static String ModuleSdkDescriptors_unregister_descriptor_message;
	public static String ModuleSdkDescriptors_unregister_descriptors_message;

	/**
	 * The bundle key must carry this exact spelling, or NLS will not fill the field.
	 */
	public static String BuidStepSdkDescriptors_register_descriptor_message;
	public static String BuidStepSdkDescriptors_unregister_descriptor_message;
	public static String BuidStepSdkDescriptors_unregister_descriptors_message;
	
	/**
	 * Texts for failures when converting several SDKs, or a single SDK, to XML.
	 */
	public static String SdkXmlUtils_error_convert_sdks_to_xml;
	public static String SdkXmlUtils_error_convert_sdk_to_xml;
}
