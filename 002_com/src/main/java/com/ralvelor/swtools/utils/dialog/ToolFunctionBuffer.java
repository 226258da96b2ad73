/*
 * Keeps an editable, ordered list of tool functions for a dialog, each one a
 * ToolFunctionModification wrapping an IToolFunction, so entries can be added, removed, reordered
 * and copied before the list is read back through getFunctions. The constructor wraps the
 * originals in their given order and only then looks up the working function by name, so that
 * lookup sees only the original entries. The reorder methods find an entry with indexOf, which
 * compares with equals, and swap it with its neighbour.
 */
package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

public class ToolFunctionBuffer {
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(ToolFunctionBuffer.class);
	@NonNull
	List<@NonNull ToolFunctionModification> changedFunctions = new ArrayList<>();
	@Nullable
	ToolFunctionModification workingFunction;
	@NonNull
	private static final String FUNCTION_COPY_SUFFIX = "_copy_";

	public ToolFunctionBuffer(@NonNull List<? extends @NonNull IToolFunction> functionsOriginal, @NonNull String workingFunctionName) {

		functionsOriginal.forEach((m) -> changedFunctions.add(new ToolFunctionModification(m)));
		// Takes the first entry with exactly this name, or null if there is none.
		workingFunction = getSpecificFunction(workingFunctionName);
	}

	void addNewFunctionToBuffer(@NonNull IToolFunction function) {
		changedFunctions.add(new ToolFunctionModification(function));
	}

	void removeFunction(@NonNull ToolFunctionModification function) {
		// Removes the first entry equal to the argument and does nothing if there is none.
		changedFunctions.remove(function);
	}

	void moveFunctionUp(@NonNull ToolFunctionModification function) {
		int index = getFunctionIndex(function);

		if (index < 0) {
			LOGGER.severe("Function is not in function list.");
			return;
		}

		// Index 0 is already at the top. For [A,B,C], moving C (index 2) removes it and inserts it
		// at 1, giving [A,C,B].
		if (index > 0) {
			changedFunctions.remove(index);
			changedFunctions.add(index - 1, function);
		}
	}

	boolean isSameFunctionName(@NonNull String copyFunctionName) {
		boolean sameFunctionName = false;
		// The loop checks every entry even after a match, using case-sensitive String.equals.
		for (ToolFunctionModification function : changedFunctions) {
			if (function.getName().equals(copyFunctionName)) {
				sameFunctionName = true;
			}
		}

		return sameFunctionName;
	}

	void moveFunctionDown(@NonNull ToolFunctionModification function) {
		int index = getFunctionIndex(function);

		if (index < 0) {
			LOGGER.severe("Function is not in function list.");
			return;
		}

		// The last entry cannot move further down, so it stays in place.
		if (index < changedFunctions.size() - 1) {
			changedFunctions.remove(index);
			changedFunctions.add(index + 1, function);
		}
	}

	@Nullable
	ToolFunctionModification getWorkingFunction() {
		return workingFunction;
	}

	public @NonNull List<@NonNull ToolFunctionModification> getFunctions() {
		// Returns the internal list itself, so any change a caller makes also changes the buffer.
		return changedFunctions;
	}

	@Nullable
	ToolFunctionModification getSpecificFunction(@NonNull String functionName) {
		Optional<ToolFunctionModification> function = changedFunctions.stream().filter((s) -> s.getName().equals(functionName)).findFirst();

		return CollectionsUtils.nullableOptionalGet(function);
	}

	int getFunctionIndex(@NonNull ToolFunctionModification function) {
		return changedFunctions.indexOf(function);
	}

	/**
	 * Appends to the current list a copy of newFunction and returns it.
	 *
	 * @param newFunction
	 *            the function to be copied
	 * @return the function that was added
	 */
	public @NonNull ToolFunctionModification addCopiedFunctionToBuffer(@NonNull IToolFunction newFunction) {
		// Wraps the function just as addNewFunctionToBuffer does, but returns the wrapper so the
		// caller can fill it through copyFunctionProperties.
		ToolFunctionModification copiedFunction = new ToolFunctionModification(newFunction);
		changedFunctions.add(copiedFunction);

		return copiedFunction;
	}

	/**
	 * Copies properties from copyFrom to applyTo. A unique function name is created from the name of copyFrom and the copy suffix.
	 *
	 * @param applyTo
	 *            the function receiving the properties
	 * @param copyFrom
	 *            the function whose properties are copied
	 * @param allowMultipleInitfunctions
	 *            whether the copy may keep the "called from default init" flag of copyFrom
	 * @return applyTo
	 */
	public @NonNull ToolFunctionModification copyFunctionProperties(@NonNull ToolFunctionModification applyTo, @NonNull ToolFunctionModification copyFrom,
			boolean allowMultipleInitfunctions) {
		// The base name is copyFrom's name plus "_copy_". The names to avoid include applyTo's own
		// name when applyTo is already in the buffer.
		String copyFunctionName = UtilsText.createUniqueName(copyFrom.getName() + FUNCTION_COPY_SUFFIX, getFunctions().stream().map((fn) -> fn.getName()),
				false);

		applyTo.setName(copyFunctionName);
		applyTo.setDescription(copyFrom.getDescription());

		ISpecificContent toolSpecific = copyFrom.getToolSpecific();
		// When copyFrom has no tool-specific content, applyTo keeps whatever it had before.
		if (toolSpecific != null) {
			applyTo.setToolSpecific(toolSpecific.createCopy());
		}
		// The flag is copied only when the caller allows several init functions and copyFrom can
		// be called from default init; otherwise it is cleared.
		if (allowMultipleInitfunctions && copyFrom.canBeCalledFromDefaultInit()) {
			applyTo.setCalledFromDefaultInit(copyFrom.isCalledFromDefaultInit());
		} else {
			applyTo.setCalledFromDefaultInit(false);
		}
		applyTo.setError(copyFrom.getError());
		applyTo.setWarning(copyFrom.getWarning());
		return applyTo;
	}
}
