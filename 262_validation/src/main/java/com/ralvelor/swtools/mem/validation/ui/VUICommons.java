/*
 * Holds shared string keys for widget data slots and identifiers in the validation UI, plus
 * identifiers for time units.
 */
package com.ralvelor.swtools.mem.validation.ui;

/**
 * Utility class.
 * 
 */
public class VUICommons {

	/**
	 * These are keys for widget data slots; VScenarioOptionsView uses VIEWER_KEY to attach its
	 * table viewer.
	 */
	public final static String DECORATOR_KEY = "qcs.validation.ddr.widget.decorator"; //$NON-NLS-1$
	public final static String MODEL_KEY = "qcs.validation.ddr.model"; //$NON-NLS-1$
	public final static String VIEWER_KEY = "qcs.validation.ddr.viewer"; //$NON-NLS-1$
	public final static String VSCENARIO_RESULTS_CANVAS_ID = "qcs.ddrv.vscenario.results.canvas"; //$NON-NLS-1$

	public static final String TIME_TYPE = "ddrv.model.time"; //$NON-NLS-1$
	public static final String TIME_MINUTES = "ddrv.model.time.minutes"; //$NON-NLS-1$
	public static final String TIME_HOURS = "ddrv.model.time.hours"; //$NON-NLS-1$

	/**
	 * The private constructor prevents instances, since the class only holds constants.
	 */
	private VUICommons() {
	}

}
