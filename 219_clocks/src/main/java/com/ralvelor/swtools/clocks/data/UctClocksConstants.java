/*
 * Holds the identifiers of the peripheral clocks view and of its optional columns, plus the key
 * under which a column id is stored. defaultPeripheralClockViewMap gives the starting on/off state
 * for each column.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of UCT Clocks constants used across the plugin.
 */
public class UctClocksConstants {

	public static final String PERIPHERAL_CLOCKS_VIEW_ID = "com.ralvelor.swtools.clocks.uct.PeripheralClocksView"; //$NON-NLS-1$

	@NonNull
	public static final String CONTROL_COL_ID = "controlCol";
	@NonNull
	public static final String DIV_TYPE_COL_ID = "divTypeCol";
	@NonNull
	public static final String MONITOR_COL_ID = "monitorCol";
	@NonNull
	public static final String LOW_FREQ_COL_ID = "lowFreqCol";
	@NonNull
	public static final String HIGH_FREQ_COL_ID = "highFreqCol";
	@NonNull
	public static final String VARIATION_COL_ID = "variationCol";
	@NonNull
	public static final String LATENCY_COL_ID = "latencyCol";
	@NonNull
	public static final String COLUMN_KEY_ID = "columnId";

	/**
	 * Builds a new HashMap on each call, so a caller can change its copy without touching any
	 * other. It holds seven entries, all FALSE. COLUMN_KEY_ID names a key, not a column, and is
	 * not among them.
	 */
	public static final @NonNull Map<String, Boolean> defaultPeripheralClockViewMap() {
		Map<String, Boolean> peripheralClockViewColumnsMap = new HashMap<>();
		peripheralClockViewColumnsMap.put(CONTROL_COL_ID, Boolean.FALSE);
		peripheralClockViewColumnsMap.put(DIV_TYPE_COL_ID, Boolean.FALSE);
		peripheralClockViewColumnsMap.put(MONITOR_COL_ID, Boolean.FALSE);
		peripheralClockViewColumnsMap.put(LOW_FREQ_COL_ID, Boolean.FALSE);
		peripheralClockViewColumnsMap.put(HIGH_FREQ_COL_ID, Boolean.FALSE);
		peripheralClockViewColumnsMap.put(VARIATION_COL_ID, Boolean.FALSE);
		peripheralClockViewColumnsMap.put(LATENCY_COL_ID, Boolean.FALSE);
		return peripheralClockViewColumnsMap;
	}
}
