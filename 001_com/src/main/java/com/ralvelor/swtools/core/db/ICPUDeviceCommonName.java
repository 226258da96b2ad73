package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Display names and hints of a CPU device. The name is never null, but either hint may be null.
 */
public interface ICPUDeviceCommonName {
	/**
	 * This method provide name that is used to identify and should be written
	 * on package.
	 * 
	 * @return name can't be <code>null</code>
	 */
	public @NonNull String getName();

	/**
	 * This method provide hint for device usage.
	 * 
	 * @return hint or <code>null</code>
	 */
	public @Nullable String getHint();

	/**
	 * this method should be able to provide more detailed hint about device
	 * usage.
	 * 
	 * @return extended hint or null
	 */
	public @Nullable String getExtendedHint();
	
}
