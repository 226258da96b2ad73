/*
 * Publishes data-collection records as OSGi events. Each collect or configure method packs its
 * arguments into a string map under fixed dotted keys and passes it, with a topic under
 * s32ds/data/collection/, to sendEvent. sendEvent gets the EventAdmin held by the bundle activator
 * on each call. The static test-mode flag, read at each send, picks synchronous or asynchronous
 * delivery.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.core;

import com.ralvelor.s32ds.ext.rcp.datacollection.core.internal.DataCollectionCoreActivator;

import java.util.HashMap;
import java.util.Map;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

public class DataCollections {
	private static final String EMPTY_STRING = "";
	/**
	 * Shared by all callers in the JVM and false until setTestMode changes it, so events are
	 * queued for asynchronous delivery by default.
	 */
	private static boolean isTestMode = false;

    /**
     * Values go into the map as given, so a null argument becomes a null map value rather than a
     * missing key.
     */
    public static void sendEventCollectProduct(String activationId, String product, String version) {
    	Map<String, String> data = new HashMap<>();
    	data.put("product", product);
    	data.put("activationId", activationId);
    	data.put("version", version);
    	sendEvent("s32ds/data/collection/head", data);
    }

    public static void sendEventCollectHardware(String family, String device, String deviceCore) {
    	Map<String, String> data = new HashMap<>();
    	data.put("hardware.family", family);
    	data.put("hardware.device", device);
    	data.put("hardware.deviceCore", deviceCore);

    	sendEvent("s32ds/data/collection/hardware", data);
    }

    /**
     * This form adds the core under hardware.deviceCore; the three-argument overload below sends
     * the same topic with that key absent.
     */
    public static void sendEventCollectDebugger(String id, String name, String device, String deviceCore) {
    	Map<String, String> data = new HashMap<>();
    	data.put("debugger.id", id);
    	data.put("debugger.name", name);
    	data.put("hardware.device", device);
    	data.put("hardware.deviceCore", deviceCore);

    	sendEvent("s32ds/data/collection/debugger", data);
    }

    public static void sendEventCollectDebugger(String id, String name, String device) {
    	Map<String, String> data = new HashMap<>();
    	data.put("debugger.id", id);
    	data.put("debugger.name", name);
    	data.put("hardware.device", device);

    	sendEvent("s32ds/data/collection/debugger", data);
    }
    
    /**
     * SDK, toolchain and tool-option events store the core under hardware.core, not the
     * hardware.deviceCore key that the hardware and debugger events use.
     */
    public static void sendEventCollectSdk(String id, String name, String version, String device, String core) {
    	Map<String, String> data = new HashMap<>();
    	data.put("sdk.id", id);
    	data.put("sdk.name", name);
    	data.put("sdk.version", version);
    	data.put("hardware.device", device);
    	data.put("hardware.core", core);
    	
    	sendEvent("s32ds/data/collection/sdk", data);
    }

    public static void sendEventCollectToolChain(String id, String name, String device, String core) {
    	Map<String, String> data = new HashMap<>();
    	data.put("toolchain.id", id);
    	data.put("toolchain.name", name);
    	data.put("hardware.device", device);
    	data.put("hardware.core", core);

    	sendEvent("s32ds/data/collection/toolchain", data);
    }

    public static void sendEventCollectToolOption(String id, String value, String device, String core) {
    	Map<String, String> data = new HashMap<>();
    	data.put("tool.option.id", id);
    	data.put("tool.option.value", value);
    	data.put("hardware.device", device);
    	data.put("hardware.core", core);

    	sendEvent("s32ds/data/collection/tooloption", data);
    }

    /**
     * Publishes settings for the collection service itself rather than a collected record; enabled
     * travels as a string, not a boolean.
     */
    public static void sendEventConfigureService(String enabled, String logLocation, String host) {
    	Map<String, String> data = new HashMap<>();
    	data.put("s32ds.datacollection.enable", enabled);
    	data.put("s32ds.datacollection.log.location", logLocation);
    	data.put("s32ds.datacollection.host", host);
    	
    	sendEvent("s32ds/data/collection/configuration", data);
    }

    public static void sendEventCollectMIAction(String action, String id, String name, String version) {
    	Map<String, String> data = new HashMap<>();
    	data.put("mi.action", action);
    	data.put("mi.unit.id", id);
    	data.put("mi.unit.name", name);
    	data.put("mi.unit.version", version);
       	
    	sendEvent("s32ds/data/collection/mi", data);
    }

    public static void sendEventCollectExamples(String id, String name, String family, String device, String core, String sdkId, String sdkName, String sdkVersion) {
    	Map<String, String> data = new HashMap<>();
    	data.put("example.id", id);
    	data.put("example.name", name);
    	data.put("hardware.family", family);
    	data.put("hardware.device", device);
    	data.put("hardware.core", core);
    	// Only sdkId is checked, so with a non-empty sdkId a null sdkName or sdkVersion still goes
    	// in as a null value; with sdkId "" the event carries just the five example and hardware
    	// keys.
    	if (sdkId != null && !sdkId.isEmpty()) {
	    	data.put("example.sdk.id", sdkId);
	    	data.put("example.sdk.name", sdkName);
	    	data.put("example.sdk.version", sdkVersion);
    	}
    	
    	sendEvent("s32ds/data/collection/example", data);
    }
    
    /**
     * Passes EMPTY_STRING for all three SDK fields, which the isEmpty check rejects, so no
     * example.sdk keys are sent.
     */
    public static void sendEventCollectExamples(String id, String name, String family, String device, String core) {
    	sendEventCollectExamples(id, name, family, device, core, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING);
    }

    /**
     * Public, so callers can send any topic and map directly. When the activator holds no
     * EventAdmin, the event is dropped and an error logged; nothing is thrown to the caller.
     */
    public static void sendEvent(String topic, Map<String, String> data) {
    	EventAdmin adminService = getService();
    	if (adminService == null) {
    		DataCollectionCoreActivator.getInstance().logError("Data Collection Service can not be reached");
    		return;
    	}
    	Event event = new Event(topic, data);
    	// synchronous delivery in test mode, asynchronous otherwise
    	if (isTestMode) 
    		adminService.sendEvent(event);
    	else 
    		adminService.postEvent(event);
    }

    /**
     * Reads the activator's reference on every call instead of caching it, so sends follow the
     * bundle's start and stop.
     */
    private static EventAdmin getService() {
    	return DataCollectionCoreActivator.getInstance().getService();    	
    }
    
    /**
     * With true, sendEvent waits for handlers before returning. The flag is static and stays set
     * until reset.
     */
    public static void setTestMode(boolean mode) {
    	isTestMode = mode;
    }
}
