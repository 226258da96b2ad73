package com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads;

import com.google.gson.annotations.SerializedName;

/**
 * Zephyr JSON thread metadata object used for JSON parser.
 */
public class ZephyrJsonThreadMetadata {

	/**
	 * The kind of the thread; null when the reply carries no type.
	 */
	@SerializedName("type")
	private String type;

	/**
	 * @return the type
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
}
