package com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads;

import com.google.gson.annotations.SerializedName;

/**
 * Zephyr JSON thread object used for JSON parser.
 */
public class ZephyrJsonThreadObject {

	/**
	 * Field names follow the JSON keys. A missing key leaves a primitive field at 0 and an object
	 * field null.
	 */
	@SerializedName("address")
	private long address;
	/**
	 * Stays null when the reply carries no metadata object.
	 */
	@SerializedName("metadata")
	private ZephyrJsonThreadMetadata metadata;
	@SerializedName("name")
	private String name;
	@SerializedName("prio")
	private long prio;
	@SerializedName("stack_addr")
	private long stackAddr;
	@SerializedName("stack_delta")
	private long stackDelta;
	@SerializedName("stack_size")
	private long stackSize;
	/**
	 * Boxed, so an absent usage stays null instead of reading as 0.
	 */
	@SerializedName("stack_usage")
	private Double stackUsage;
	/**
	 * The JSON key is stack_usage_max while the field is peakStackUsage. The field may be renamed
	 * freely, but the annotation must keep the key.
	 */
	@SerializedName("stack_usage_max")
	private Double peakStackUsage;
	@SerializedName("state")
	private String state;
	/**
	 * tname and name are separate keys and are kept separately.
	 */
	@SerializedName("tname")
	private String tname;
	@SerializedName("user_options")
	private long userOptions;

	/**
	 * @return the address
	 */
	public long getAddress() {
		return this.address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(long address) {
		this.address = address;
	}

	/**
	 * @return the metadata
	 */
	public ZephyrJsonThreadMetadata getMetadata() {
		return this.metadata;
	}

	/**
	 * @param metadata
	 *            the metadata to set
	 */
	public void setMetadata(ZephyrJsonThreadMetadata metadata) {
		this.metadata = metadata;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the prio
	 */
	public long getPrio() {
		return this.prio;
	}

	/**
	 * @param prio
	 *            the prio to set
	 */
	public void setPrio(long prio) {
		this.prio = prio;
	}

	/**
	 * @return the stackAddr
	 */
	public long getStackAddr() {
		return this.stackAddr;
	}

	/**
	 * @param stackAddr
	 *            the stackAddr to set
	 */
	public void setStackAddr(long stackAddr) {
		this.stackAddr = stackAddr;
	}

	/**
	 * @return the stackDelta
	 */
	public long getStackDelta() {
		return this.stackDelta;
	}

	/**
	 * @param stackDelta
	 *            the stackDelta to set
	 */
	public void setStackDelta(long stackDelta) {
		this.stackDelta = stackDelta;
	}

	/**
	 * @return the stackSize
	 */
	public long getStackSize() {
		return this.stackSize;
	}

	/**
	 * @param stackSize
	 *            the stackSize to set
	 */
	public void setStackSize(long stackSize) {
		this.stackSize = stackSize;
	}

	/**
	 * @return the stackUsage
	 */
	public Double getStackUsage() {
		return this.stackUsage;
	}

	/**
	 * @param stackUsage
	 *            the stackUsage to set
	 */
	public void setStackUsage(Double stackUsage) {
		this.stackUsage = stackUsage;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the tname
	 */
	public String getTname() {
		return this.tname;
	}

	/**
	 * @param tname
	 *            the tname to set
	 */
	public void setTname(String tname) {
		this.tname = tname;
	}

	/**
	 * @return the userOptions
	 */
	public long getUserOptions() {
		return this.userOptions;
	}

	/**
	 * @param userOptions
	 *            the userOptions to set
	 */
	public void setUserOptions(long userOptions) {
		this.userOptions = userOptions;
	}

	/**
	 * @return the peakStackUsage
	 */
	public Double getPeakStackUsage() {
		return this.peakStackUsage;
	}

	/**
	 * @param peakStackUsage
	 *            the peakStackUsage to set
	 */
	public void setPeakStackUsage(Double peakStackUsage) {
		this.peakStackUsage = peakStackUsage;
	}
}
