/*
 * Event kinds are distinct single-bit flags, so they can be OR-ed into a mask; ANY_EVENT sets all
 * 31 low bits and so covers each.
 */
package com.ralvelor.swtools.periphs.controller.events;

public class EventTypes {

	private EventTypes() {}

	public static final int CHANGE = 1;

	public static final int SETTING_CHANGE = 2;

	public static final int INITIALIZATION = 4;

	public static final int COMPONENT_ADDED = 8;

	public static final int COMPONENT_REMOVED = 16;

	public static final int ANY_EVENT = Integer.MAX_VALUE;
}
