package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;

import java.util.UUID;

/**
 * Adds a source, an optional UI container, an id and a type to GenericProblem. The problem is also
 * its own open handler, so selecting it opens the tool and the container.
 */
public abstract class AUctProblem extends GenericProblem implements IProblemOpenHandler {
	
	/**
	 * The problem type. Every problem will have one. Please add here any custom problem that you need.
	 */
	public static enum Type {
		// Generic problem Types start
		@NonNull
		INVALID_VALUE,
		@NonNull
		EMPTY_VALUE,
		@NonNull
		INCOMPATIBLE_VALUE,
		@NonNull
		INCOMPATIBLE_TARGET_WIDTH,
		@NonNull
		TARGET_WIDTH_TOO_LARGE,
		@NonNull
		UNALIGNED_VALUE,
		@NonNull
		OUT_OF_RANGE_VALUE,
		@NonNull
		POINTER_VALUE_OUT_OF_RANGE,
		@NonNull
		INVALID_HEADER_VALUE,
		@NonNull
		NOT_FOUND_VALUE,
		@NonNull
		ADDRESS_MEMORY_OVERLAPPING,
		@NonNull
		ADDRESS_OUT_OF_RANGE,
		@NonNull
		IMAGE_SIZE,
		@NonNull
		INVALID_END_ADDRESS,
		@NonNull
		INVALID_ALIGNMENT,
		@NonNull
		WARNING_POINTER_SIZE,
		@NonNull
		WARNING_IMAGE_ADDRESS,
		@NonNull
		WARNING_LIFE_CYCLE,
		@NonNull
		WRONG_VALUE_POINTER_SIZE,
		@NonNull
		RESERVED_ADDRESS_VALUE,
		@NonNull
		EMPTY_POINTER,
		@NonNull
		ERROR_COMPLETE_IMG_NOT_EXPORTED,
		@NonNull
		FILE_DOES_NOT_EXIST,
		@NonNull
		INVALID_CONFIGURATION,
		@NonNull
		CONFIGURATION_REQUIRED,
		@NonNull
		MULTIPLE_CHIPS_SELECTED,
		@NonNull
		NEW_COMMAND_AFTER_STOP_BIT_SET,
		// Generic problem Types end
		
		// UCT Tool problem Types start
		@NonNull
		WARNING_CUSTOM_SETTING,
		/**
		 * The managers compare types by name() or equals(). Renaming a constant changes which
		 * problems the clear methods match.
		 */
		@NonNull
		ERROR_CUSTOM_SETTING,
		@NonNull
		INVALID_STOP_BIT,
		@NonNull
		WRONG_PARITY_VALUE,
		@NonNull
		WARNING_SYNCHRONIZATION_LOST,
		@NonNull
		WARNING_UNMODIFIABLE,
		// UCT Tool problem Types end
	}
	
	/**
	 * The problem Identifier. You can store any value you like. Will be generally the id of the problem source.
	 */
	protected UUID id;

	/**
	 * The problem source. Usually will be the {@code IBaseKeyGenerator} or {@code IValidable} that created the problem.
	 */
	protected IProblemSource source;
	
	/**
	 * The problem source graphical Container. Optional. Can be {@code null} but it's used to handle the problem open.
	 */
	@Nullable
	protected IProblemUIContainer container;
	
	/**
	 * The problem Type.
	 */
	protected Type type;

	/**
	 * Validation problem constructor
	 * @param toolId				The first string when the problem is shown
	 * @param problemLevel          Level of the problem.
	 * 			<ul>
	 * 				<li>{@link ValidationEngineProblemLevel#OK}</li>
	 * 				<li>{@link ValidationEngineProblemLevel#INFO}</li>
	 * 				<li>{@link ValidationEngineProblemLevel#WARNING}</li>
	 * 				<li>{@link ValidationEngineProblemLevel#ERROR}</li>
	 * 				<li>{@link ValidationEngineProblemLevel#FAILED_EVALUATION}</li>
	 * 			</ul>
	 * @param message               The main informative message.
	 * @param elementUri            Any custom string that matches the linked Element.
	 * @param resourceUri           The resource that triggered the problem being violated
	 * @param strictDiffErrorReason Initial reason of strictDiff error.
	 * @param problemSource         Problem Source where this Problem come from.
	 * @param id                    The problem identifier. Useful to handle correctly.
	 * @param type                  The problem type. This should be an enun value specific of the context.
	 */
	public AUctProblem(String toolId, int problemLevel, String message, String elementUri, String resourceUri, String strictDiffErrorReason,
			IProblemSource problemSource, UUID id, Type type) {
		super(toolId, problemLevel, message, elementUri, resourceUri, strictDiffErrorReason);
		this.source = problemSource;
		this.id = id;
		// The container is not set here. It stays null until setSourceContainer is called, so
		// getInvalidFieldValue and openProblem do nothing container-related before then.
		this.type = type;
	}
	
	/**
	 * @return invalid field value. Can be {@code null} when there is no source container.
	 */
	@Nullable
	public String getInvalidFieldValue() {
		// The value comes from the container at call time, for example the current text field
		// text, not from when the problem was created.
		return container!=null ? container.getInvalidFieldValue() : null;
	}
	
	/**
	 * @return the problem type. Should be an enun value specific of the context. Cannot be null.
	 */
	public Type getType() {
		return type;
	}

	/**
	 * @return the problem identifier. Anything you want. Cannot be null.
	 */
	public UUID getId() {
		return this.id;
	}

	/**
	 * @return Problem Source where this Problem come from. Cannot be null.
	 */
	public IProblemSource getProblemSource() {
		return this.source;
	}

	/**
	 * @return @Nullable graphical object. Source of the problem. This can be {@code null}.
	 */
	@Nullable
	public IProblemUIContainer getSourceContainer() {
		return this.container;
	}

	/**
	 * Set Problem Source Container.
	 * @param sourceContainer of the problem.
	 */
	public void setSourceContainer(IProblemUIContainer sourceContainer) {
		this.container = sourceContainer;
	}

	/**
	 * Opens the target tool and lets the source container show this problem.
	 */
	public void openProblem(@SuppressWarnings("unused") IBaseProblem problem) {
		// The tool is opened before the container is asked to show the problem. The problem
		// parameter is ignored; the problem shown is always this one. getTargetToolId may return
		// null, hence safeString.
		this.openTool(UtilsText.safeString(this.getTargetToolId()));

		IProblemUIContainer c = this.getSourceContainer();
		if (c != null)
			c.handleShowProblem(this);
	}

	/**
	 * Returns the toolId to open. Default one is the tool that reported the problem.
	 * @return id of the tool to open
	 */
	public @Nullable String getTargetToolId() {
		// Subclasses override this to open a tool other than the one that reported the problem.
		return this.getToolId();
	}

	/**
	 * @return true if problem level is equal to ProblemLevel.ERROR
	 */
	public boolean isError() {
		// The literal 2 is the error level. AUctProblemsManager.getProblemsListOfLevelError
		// filters on the same literal, so the two must change together.
		if (getProblemLevel() == 2) {
			return true;
		}
		return false;
	}
}
