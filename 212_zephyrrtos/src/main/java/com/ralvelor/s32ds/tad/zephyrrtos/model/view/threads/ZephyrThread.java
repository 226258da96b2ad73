/*
 * Holds one Zephyr thread for the views: its number, names, address, state, priority, user options
 * and stack. All values are fixed by the constructor except metadataType, which has a setter.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads;

import com.ralvelor.s32ds.tad.common.model.view.generic.TadObject;

/**
 * Zephyr thread model view object.
 */
public class ZephyrThread extends TadObject {
	/**
	 * Sequence number supplied by the caller. getId returns it widened to long.
	 */
	private int num;
	private String name;
	private String metadataType;
	private long address;
	private ThreadState state;
	private long priority;
	private long userOptions;
	private ZephyrStack stack;
	/**
	 * Kept separately from name and returned as given. No lookup is done here.
	 */
	private String symbolicName;

	public ZephyrThread(int num, String name, long address, long priority, ThreadState state, long userOptions,
			ZephyrStack stack, String symbolicName, String metadataType) {
		this.num = num;
		this.name = name;
		this.address = address;
		this.state = state;
		this.priority = priority;
		this.userOptions = userOptions;
		this.stack = stack;
		this.symbolicName = symbolicName;
		this.metadataType = metadataType;
	}

	public long getId() {
		return num;
	}

	public String getName() {
		return name;
	}

	public long getAddress() {
		return address;
	}

	public long getPriority() {
		return priority;
	}

	public long getUserOptions() {
		return userOptions;
	}

	public ZephyrStack getStack() {
		return stack;
	}

	public ThreadState getState() {
		return state;
	}

	/**
	 * @return the metadataType
	 */
	public String getMetadataType() {
		return this.metadataType;
	}

	/**
	 * @param metadataType
	 *            the metadataType to set
	 */
	public void setMetadataType(String metadataType) {
		// This is the only field that can change after construction, so a shared instance can show
		// a new metadata type.
		this.metadataType = metadataType;
	}

	public String getSymbolicName() {
		return symbolicName;
	}
}
