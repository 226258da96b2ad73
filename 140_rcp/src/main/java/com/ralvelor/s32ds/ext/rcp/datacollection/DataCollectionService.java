/*
 * Receives every event under the data collection topic prefix and turns it into log records. A
 * head event reloads preferences, reconfigures the arbitrage, storage and transfer services, then
 * builds a head map from the event plus locale, OS and machine id. A configuration event pushes
 * new settings into the same services, and any other event becomes a record of its String
 * properties. Records are stored only while isEnabled is true; it starts false, so nothing is
 * stored until a head or configuration event enables it.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection;

import com.ralvelor.s32ds.ext.rcp.datacollection.preferences.DataCollectionPreferenceConstants;
import com.ralvelor.s32ds.ext.rcp.datacollection.storage.StorageService;
import com.ralvelor.s32ds.ext.rcp.datacollection.transfer.TransferService;
import com.ralvelor.s32ds.ext.rcp.datacollection.utils.MachineIdUtil;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.ArbitrageService;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.DataCollectionActivator;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.StorageServiceImpl;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.TransferServiceImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.stream.Stream;

import org.eclipse.core.runtime.Platform;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The trailing wildcard subscribes this handler to every subtopic, so head, configuration and
 * record topics all arrive here.
 */
@Component(property = "event.topics=s32ds/data/collection/*")
public class DataCollectionService implements EventHandler {

	/**
	 * The LinkedHashMap keeps insertion order: event properties first, then nl, the OS entries and
	 * the machine id.
	 */
	private HashMap<String, String> head = new LinkedHashMap<String, String>();
	private StorageService storage = new StorageServiceImpl();
	private TransferService transfer = new TransferServiceImpl();
	private ArbitrageService arbitrage = ArbitrageService.getDataCollectionArbitr();
	private String machineId = "";
	private String logLocation = DataCollectionPreferenceConstants.getDefaultLogLocation();
	private String host = "localhost";
	private boolean isEnabled;

	@Override
	public void handleEvent(Event event) {
		if (Objects.equals(DataCollectionServiceConfig.TOPIC_HEAD, event.getTopic())) {
			init();
			collectHead(event);
			// if data collection is enabled then save to log head of related message
			if (isEnabled) {
				store(head);
			}
		} else if (Objects.equals(DataCollectionServiceConfig.TOPIC_CONFIGURATION, event.getTopic())) {
			// apply configuration carried by the event
			setConfiguration(event);
		} else {
			//collect the rest of messages
			if (isEnabled) {
				store(collectContext(event));
			}
		}
	}

	/**
	 * Reloads location, enable flag and host on every head event. The default enable value "none"
	 * makes Boolean.valueOf return false, so collection stays off until the preference holds
	 * "true" in any letter case.
	 */
	private void init() {
		// read parameters from preference store
		logLocation = Platform.getPreferencesService().getString(DataCollectionPreferenceConstants.NODE,
						DataCollectionPreferenceConstants.KEY_LOG_LOCATION,
						DataCollectionPreferenceConstants.getDefaultLogLocation(), null);
		String enabled = Platform.getPreferencesService().getString(DataCollectionPreferenceConstants.NODE,
						DataCollectionPreferenceConstants.KEY_ENABLE, DataCollectionPreferenceConstants.DEFAULT_ENABLE,
						null);
		isEnabled = Boolean.valueOf(enabled);
		host = Platform.getPreferencesService().getString(DataCollectionPreferenceConstants.NODE,
						DataCollectionPreferenceConstants.KEY_HOST, DataCollectionPreferenceConstants.DEFAULT_HOST,
						null);
		// inject configuration to the services
		arbitrage.reInit(logLocation);
		storage.setLocation(logLocation);
		// The machine id is derived from the log location, so it is recomputed on each head event.
		machineId = MachineIdUtil.getMachineId(logLocation);
		transfer.setLocation(logLocation);
		transfer.setHost(host);
		transfer.setTimer(getDelayTransferTime());
		transfer.setMachineId(machineId);
		// transfer.init runs after location, host, timer and machine id are set, and enabling
		// follows it.
		transfer.init();
		transfer.setEnable(isEnabled);
	}

	/**
	 * Uses the system property when it parses as a long, e.g. "60" gives 60; "abc" logs the parse
	 * error and keeps the default 3600.
	 */
	private static long getDelayTransferTime() {
		long delay = DataCollectionPreferenceConstants.DEFAULT_DELAY_TRANSFER_TIME;
		String delayStr = System
			.getProperty(DataCollectionPreferenceConstants.KEY_SYSTEM_PROPERTY_DELAY_TRANSFER_TIME);
		if (delayStr != null) {
			try {
				delay = Long.parseLong(delayStr);
			} catch (NumberFormatException ex) {
				DataCollectionActivator.getInstance().logError(ex.getMessage(), ex);
			}
		}
		return delay;
	}

	/**
	 * Updates only location, host and enable flag; machine id, timer and transfer.init stay as the
	 * last head event left them. A missing enable property gives Boolean.valueOf(null), which is
	 * false.
	 */
	private void setConfiguration(Event event) {
		logLocation = (String) event.getProperty(DataCollectionPreferenceConstants.KEY_LOG_LOCATION);
		host = (String) event.getProperty(DataCollectionPreferenceConstants.KEY_HOST);
		// inject configuration to the services
		arbitrage.reInit(logLocation);
		storage.setLocation(logLocation);
		transfer.setLocation(logLocation);
		transfer.setHost(host);
		isEnabled = Boolean.valueOf((String) event.getProperty(DataCollectionPreferenceConstants.KEY_ENABLE));
		transfer.setEnable(isEnabled);
	}

	private void collectHead(Event event) {
		// clear last head
		head.clear();
		// add content of head message
		head = collectContext(event);
		// add nl
		collectNl();
		// add os
		collectOs();
		// add machine id
		collectMachineId();
	}

	private void collectMachineId() {
		if (!machineId.isEmpty()) {
			head.put(DataCollectionServiceConfig.TOPIC_HEAD_EVENT_MACHINE_ID, machineId);
		}
	}

	/**
	 * Each system property falls back to the Platform value, and a missing OS version becomes an
	 * empty string.
	 */
	private void collectOs() {
		String name = System.getProperty("os.name");
		if (name == null) {
			name = Platform.getOS();
		}
		String arch = System.getProperty("os.arch");
		if (arch == null) {
			arch = Platform.getOSArch();
		}
		String version = System.getProperty("os.version");
		if (version == null) {
			version = "";
		}
		head.put(DataCollectionServiceConfig.TOPIC_HEAD_EVENT_OS, name);
		head.put(DataCollectionServiceConfig.TOPIC_HEAD_EVENT_OS_ARCH, arch);
		head.put(DataCollectionServiceConfig.TOPIC_HEAD_EVENT_OS_VERSION, version);
	}

	private void collectNl() {
		head.put(DataCollectionServiceConfig.TOPIC_HEAD_EVENT_NL, Platform.getNL());
	}

	/**
	 * Copies only String-valued properties, in the event's property-name order, and drops values
	 * of other types. The OSGi topic property is a String, so it is kept under event.topics.
	 */
	private static HashMap<String, String> collectContext(Event event) {
		HashMap<String, String> parameters = new LinkedHashMap<String, String>();
		Stream.of(event.getPropertyNames()).forEach(p -> {
			if (event.getProperty(p) instanceof String) {
				parameters.put(p, (String) event.getProperty(p));
			}
		});
		return parameters;
	}

	/**
	 * Any exception from storage is logged and swallowed, so a failed write does not escape
	 * handleEvent.
	 */
	private void store(HashMap<String, String> params) {
		try {
			storage.storeRecords(params);
		} catch (Exception ex) {
			DataCollectionActivator.getInstance().logError(ex.getMessage(), ex);
		}
	}

}
