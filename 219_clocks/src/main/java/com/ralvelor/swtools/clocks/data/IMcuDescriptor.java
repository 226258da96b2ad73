package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Descriptor identifying MCU
 *
 */
public interface IMcuDescriptor{
	
	/**
	 * The MCU <code>ID</code> is its full part resource number without package information
	 * @return <code>ID</code> like FRDM-K64F
	 */
	public @NonNull String getID();
	
	/**
	 * To get IMcuDescriptor.getID() style string
	 * @return <code>Name</code> like FRDM-K64F
	 */
	public @NonNull String getFamily();

	/**
	 * @return <code>Series</code> like KXXZ328xxx4
	 */
	public @NonNull String getSeries();

	/**
	 * @return version like <code>99</code> or "" if version info not available
	 */
	public @NonNull String getVersion();

	/**
	 * @return version like <code>1.2.3</code>
	 */
	public @NonNull String getSDKVersion();

	/**
	 * Gets the part number of the MCU.
	 */
	public @NonNull String getPartNumber();

	/**
	 * Gets the MEX variant of the MCU; may be null.
	 */
	public @Nullable String getMexVariant();
}
