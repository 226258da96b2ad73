package com.ralvelor.swtools.kex.selector;

import com.ralvelor.annotation.Nullable;

/**
 * Read-only hardware identification. MCU, package and SDK version are non-null, while board, kit
 * and variant are optional.
 */
public interface IMcuIdentification {

	/**
	 * Get mcu identification
	 */
	String getMcu();

	/**
	 * Get mcu package, e.g. LQFP144
	 */
	String getPackage();

	/**
	 * Get SDK version identification
	 */
	String getSdkVersion();

	/**
	 * Get board identification, for example "FRDM-K64F"
	 */
	@Nullable
	String getBoard();

	/**
	 * Get kit identification, for example "TWR-KE18F"
	 */
	@Nullable
	String getKit();

	/** variant used during detection */
	@Nullable
	String getMexVariant();
	
	/**
	 * Both implementations here always return null.
	 */
	@Nullable
	@Deprecated
	String getExample();
}
