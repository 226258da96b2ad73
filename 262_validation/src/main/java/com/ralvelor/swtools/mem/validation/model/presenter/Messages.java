/*
 * Binds localized strings for this package through Eclipse NLS. The static block loads the
 * messages bundle and assigns each public static field from the key that matches its name. The
 * placeholder initializers are overwritten for each key the bundle supplies. The private
 * constructor keeps the class usable only through its static fields.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved by NLS with this class's loader.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.mem.validation.model.presenter.messages"; //$NON-NLS-1$
	public static String VDiagsFigure_DQInitialLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String VDiagsFigure_GoldenCoordInitialLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String VDiagsFigure_DQLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String VDiagsFigure_StepLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String VDiagsFigure_VrefLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String VDiagsFigure_GoldenCoordLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ExecutionPresentationModel_InvalidScenarioSelected_TooltipText = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InvalidScriptConfig_ProblemTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String InvalidParameterOfScriptConfig_ProblemMessage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ValidationProblemResource = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ERR_NO_CONNECTION_MSG = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
