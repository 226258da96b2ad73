/*
 * Holds string constants shared by the data collection code: event topics under the
 * s32ds/data/collection/ prefix, each followed by the property names its events carry.
 * DataCollectionService matches the head and configuration topics and fills the head's OS, locale
 * and machine id keys. The JSON builder uses the uuid and topic keys.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection;

/**
 * The class declares constants which are used inside of data collection package.
 */
public class DataCollectionServiceConfig {

	/**
	 * Every topic shares the prefix matched by the service's wildcard subscription, and a topic
	 * outside it would not reach the service.
	 */
	public static final String TOPIC_HARDWARE = "s32ds/data/collection/hardware";
	public static final String TOPIC_HARDWARE_EVENT_HW_FAMILY = "hardware.family";
	public static final String TOPIC_HARDWARE_EVENT_HW_DEVICE = "hardware.device";
	public static final String TOPIC_HARDWARE_EVENT_HW_CORE = "hardware.core";
	public static final String TOPIC_HARDWARE_EVENT_HW_DEVICE_CORE = "hardware.deviceCore";

	public static final String TOPIC_SDK = "s32ds/data/collection/sdk";
	public static final String TOPIC_SDK_EVENT_SDK_ID = "sdk.id";
	public static final String TOPIC_SDK_EVENT_SDK_NAME = "sdk.name";
	public static final String TOPIC_SDK_EVENT_SDK_VERSION = "sdk.version";

	public static final String TOPIC_DEBUGGER = "s32ds/data/collection/debugger";
	public static final String TOPIC_DEBUGGER_EVENT_DEBUGGER_ID = "debugger.id";
	public static final String TOPIC_DEBUGGER_EVENT_DEBUGGER_NAME = "debugger.name";

	public static final String TOPIC_TOOLCHAIN = "s32ds/data/collection/toolchain";
	public static final String TOPIC_TOOLCHAIN_EVENT_TOOLCHAIN_ID = "toolchain.id";
	public static final String TOPIC_TOOLCHAIN_EVENT_TOOLCHAIN_NAME = "toolchain.name";

	public static final String TOPIC_TOOLOPTION = "s32ds/data/collection/tooloption";
	public static final String TOPIC_TOOLOPTION_EVENT_TOOL_OPTION_ID = "tool.option.id";
	public static final String TOPIC_TOOLOPTION_EVENT_TOOL_OPTION_VALUE = "tool.option.value";

	/**
	 * A head event reloads preferences before its record is stored, and the service adds the os,
	 * osArch, osVersion, nl and machineId entries itself.
	 */
	public static final String TOPIC_HEAD = "s32ds/data/collection/head";
	public static final String TOPIC_HEAD_EVENT_PRODUCT_ID = "product";
	public static final String TOPIC_HEAD_EVENT_ACTIVATION_ID = "activationId";
	public static final String TOPIC_HEAD_EVENT_VERSION = "version";
	public static final String TOPIC_HEAD_EVENT_MACHINE_ID = "machineId";
	public static final String TOPIC_HEAD_EVENT_OS = "os";
	public static final String TOPIC_HEAD_EVENT_OS_ARCH = "osArch";
	public static final String TOPIC_HEAD_EVENT_OS_VERSION = "osVersion";
	public static final String TOPIC_HEAD_EVENT_NL = "nl";
	public static final String TOPIC_HEAD_EVENT_TIMESTAMP = "timestamp";

	/**
	 * Configuration events are never stored; their location, host and enable values are read under
	 * the preference keys, not under names declared here.
	 */
	public static final String TOPIC_CONFIGURATION = "s32ds/data/collection/configuration";

	public static final String TOPIC_MI = "s32ds/data/collection/mi";
	public static final String TOPIC_MI_EVENT_ACTION = "mi.action";
	public static final String TOPIC_MI_EVENT_UNIT_ID = "mi.unit.id";
	public static final String TOPIC_MI_EVENT_UNIT_NAME = "mi.unit.name";
	public static final String TOPIC_MI_EVENT_UNIT_VERSION = "mi.unit.version";

	public static final String TOPIC_EXAMPLE = "s32ds/data/collection/example";
	public static final String TOPIC_EXAMPLE_EVENT_EXAMPLE_ID = "example.id";
	public static final String TOPIC_EXAMPLE_EVENT_EXAMPLE_NAME = "example.name";
	public static final String TOPIC_EXAMPLE_EVENT_EXAMPLE_SDK_ID = "example.sdk.id";
	public static final String TOPIC_EXAMPLE_EVENT_EXAMPLE_SDK_NAME = "example.sdk.name";
	public static final String TOPIC_EXAMPLE_EVENT_EXAMPLE_SDK_VERSION = "example.sdk.version";

	/**
	 * Written as the first property of head records only, holding the uuid passed to the builder.
	 */
	public static final String KEY_UUID = "uuid";
	
	/**
	 * This name matches the topic property the OSGi Event adds to its properties, so records keep
	 * their topic under it; the builder reads it back and leaves it out of the property list.
	 */
	public static final String EVENT_TOPICS = "event.topics"; //$NON-NLS-1$

}
