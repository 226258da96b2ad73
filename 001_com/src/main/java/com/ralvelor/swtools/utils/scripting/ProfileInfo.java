/*
 * Mutable holder for the product, processor, package, MCU data, processor version, board and kit
 * of a profile. The five string fields start empty and are expected never to be null, while board
 * and kit start null. getMcuIdentification combines five of these values into an identification
 * object.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;

public class ProfileInfo {
	@NonNull private String product = "";
	@NonNull private String processor = "";
	@NonNull private String package_id = "";
	@NonNull private String mcu_data = "";
	@NonNull private String processor_version = "";

	/**
	 * Null unless set, and passed through as null to the identification.
	 */
	@Nullable private String board;
	@Nullable private String kit;

	public @NonNull String getProduct() {
		return product;
	}

	public void setProduct(@NonNull String product) {
		this.product = product;
	}

	public @NonNull String getProcessor() {
		return processor;
	}

	public void setProcessor(@NonNull String processor) {
		this.processor = processor;
	}

	public @NonNull String getPackage_id() {
		return package_id;
	}

	/**
	 * FileYamlContent.toConfiguration also calls this to fill an empty value from a matching
	 * target.
	 */
	public void setPackage_id(@NonNull String package_id) {
		this.package_id = package_id;
	}

	public @NonNull String getMcu_data() {
		return mcu_data;
	}

	public void setMcu_data(@NonNull String mcu_data) {
		this.mcu_data = mcu_data;
	}

	public @NonNull String getProcessor_version() {
		return processor_version;
	}

	public void setProcessor_version(@NonNull String processor_version) {
		this.processor_version = processor_version;
	}

	public @Nullable String getKit() {
		return kit;
	}

	public void setKit(@Nullable String kit) {
		this.kit = kit;
	}

	public @Nullable String getBoard() {
		return board;
	}

	public void setBoard(@Nullable String board) {
		this.board = board;
	}

	/**
	 * A new object is built at each call, so later setter calls do not change identifications
	 * already returned. Product and processor_version are not part of it.
	 */
	public @NonNull IMcuIdentification getMcuIdentification() {
		return new McuIdentification(processor, package_id, mcu_data, board, kit);
	}
}
