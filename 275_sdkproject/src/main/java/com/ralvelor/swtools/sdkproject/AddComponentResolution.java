package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;

/**
 * Resolution handler to add support for missing component problem.<br>
 * Add a new component to the project.
 */
class AddComponentResolution implements IProblemResolveHandler {

	/** Toolchain project to modify. */
	@SuppressWarnings("null")
	@NonNull
	private final IToolchainProjectWithSdk toolchainPrj;

	/** Id of the component to add. */
	@SuppressWarnings("null")
	@NonNull
	private final String compId;

	/** Name of the component to add. */
	@SuppressWarnings("null")
	@NonNull
	private final String compName;

	/**
	 * Constructor
	 *
	 * @param toolchainPrj
	 *            Toolchain project to modify.
	 * @param compId
	 *            Id of the component to add.
	 * @param compName
	 *            Name of the component to add.
	 */
	AddComponentResolution(@NonNull IToolchainProjectWithSdk toolchainPrj, @NonNull String compId,
			@NonNull String compName) {
		this.toolchainPrj = toolchainPrj;
		this.compId = compId;
		this.compName = compName;
	}

	@Override
	public boolean resolveProblem(@NonNull IBaseProblem problem) {
		// The problem argument is ignored. The result is whatever the project reports;
		// EclipseProjectAdapter always returns false here.
		return this.toolchainPrj.addComponent(compId);
	}

	@Override
	public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
		// The label uses the stored display name, not the component id, and the project name
		// current at the time of the call.
		return String.format(com.ralvelor.swtools.sdkproject.Messages.get().ProblemResolution_AddComponentToPrj,
				this.compName, this.toolchainPrj.getProjectName());
	}
}
