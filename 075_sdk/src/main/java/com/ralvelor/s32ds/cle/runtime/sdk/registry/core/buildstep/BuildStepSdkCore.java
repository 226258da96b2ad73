/*
 * Holds the XML element and attribute names for build-step SDK data; the constructor is private,
 * so the class cannot be instantiated from outside and only exposes its constants.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.buildstep;

public class BuildStepSdkCore {

	public static final String BUILD_STEPS_ELEMENT = "buildSteps"; //$NON-NLS-1$

	public static final String PRE_BUILD_STEP_ELEMENT = "preBuildStep"; //$NON-NLS-1$

	public static final String POST_BUILD_STEP_ELEMENT = "postBuildStep"; //$NON-NLS-1$

	public static final String COMMAND_ATTRIBUTE = "command"; //$NON-NLS-1$

	public static final String DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$

	private BuildStepSdkCore() {
	}
	
}
