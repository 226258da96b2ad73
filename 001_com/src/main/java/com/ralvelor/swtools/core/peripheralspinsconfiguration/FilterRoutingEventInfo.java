package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.ICPUDeviceCommonName;

/**
 * Will contain informations about a filter that should be applied to the routing table.
 */
public class FilterRoutingEventInfo {

	/** Filter expression pattern */
	private @NonNull String			expression;
	/** Column symbol */
	private @Nullable String		columnSymbol;
	/** The device that needs to be selected when the filter is applied */
	@Nullable ICPUDeviceCommonName	filterInitializer;

	/**
	 * Constructor
	 *
	 * @param expression the filtering pattern
	 * @param columnName the target column symbol for the filtering
	 */
	public FilterRoutingEventInfo(@NonNull String expression, @Nullable String columnName) {
		this.expression = expression;
		// The column symbol may be null. Both values are stored as given, without validation.
		this.columnSymbol = columnName;
	}

	/**
	 * @return the filter pattern
	 */
	public @NonNull String getExpression() {
		return this.expression;
	}

	/**
	 * @return the column symbol
	 */
	public @Nullable String getColumnSymbol() {
		return this.columnSymbol;
	}

	/**
	 * Define the device to create in order to be able to initialize the filter
	 * @param device
	 */
	public void setFilterInitializer(@NonNull ICPUDeviceCommonName device) {
		// Until this is called, getFilterInitializer() returns null. The field is package-visible,
		// so it can also be set directly inside the package.
		this.filterInitializer = device;
	}

	/**
	 * @return the device to create in order to be able to initialize the filter
	 */
	public @Nullable ICPUDeviceCommonName getFilterInitializer() {
		return this.filterInitializer;
	}
}
