/*
 * Holds one logged event (its id, timestamp text, topic and properties), set once by the
 * constructor and read back through the getters.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.storage.json;

import java.util.List;

/**
 * One event record of the data collection log; Jackson writes it through its getters.
 */
public class EventSchema {

	private final String uuid;
	private final String timestamp;
	private final String topic;
	private final List<EventProperty> properties;

	public EventSchema(String uuid, String timestamp, String topic, List<EventProperty> properties) {
		this.uuid = uuid;
		this.timestamp = timestamp;
		this.topic = topic;
		this.properties = properties;
	}

	public String getUuid() {
		return uuid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTopic() {
		return topic;
	}

	/**
	 * Returns the very list given to the constructor, not a copy, so later changes to that list
	 * show in the record.
	 */
	public List<EventProperty> getProperties() {
		return properties;
	}
}
