package com.ralvelor.s32ds.ext.rcp.datacollection.storage.json;

/**
 * One name and value of an event record; Jackson writes it through its getters.
 */
public class EventProperty {

	private final String name;
	private final String value;

	public EventProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
