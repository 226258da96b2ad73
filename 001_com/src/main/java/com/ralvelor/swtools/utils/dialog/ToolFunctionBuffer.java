/*
 * Holds an editable working list of tool functions, each wrapped in a ToolFunctionModification, so
 * a dialog can add, remove, reorder and copy them without touching the originals. The constructor
 * wraps every original in list order and picks the working function by name. Reordering finds the
 * entry with indexOf and swaps it with its neighbour. Copying is done in two steps:
 * addCopiedFunctionToBuffer appends a wrapper, then copyFunctionProperties gives it a unique name
 * and the source's content.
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

    /**
     * List order is the order shown to the user; getFunctions returns this list itself, so callers
     * that change it change the buffer.
     */
    @NonNull
    List<@NonNull ToolFunctionModification> changedFunctions = new ArrayList<>();

    @Nullable
    ToolFunctionModification workingFunction;

    @NonNull
    private static final String FUNCTION_COPY_SUFFIX = "_copy_";

    public ToolFunctionBuffer(@NonNull List<? extends @NonNull IToolFunction> functionsOriginal, @NonNull String workingFunctionName) {
        functionsOriginal.forEach(original -> changedFunctions.add(new ToolFunctionModification(original)));
        // Null when no wrapped function has this exact name.
        workingFunction = getSpecificFunction(workingFunctionName);
    }

    void addNewFunctionToBuffer(@NonNull IToolFunction function) {
        changedFunctions.add(new ToolFunctionModification(function));
    }

    void removeFunction(@NonNull ToolFunctionModification function) {
        // Removal goes by equals on ToolFunctionModification; an entry that is not present leaves
        // the list as it is.
        changedFunctions.remove(function);
    }

    void moveFunctionUp(@NonNull ToolFunctionModification function) {

        int index = getFunctionIndex(function);

        // indexOf returns -1 for an entry not in the list, which is logged and ignored.
        if (index < 0) {
            LOGGER.severe("Function is not in function list.");
            return;
        }
        // Index 0 is already first, so nothing moves. Example: [A, B, C] with C at index 2 becomes
        // [A, C, B].
        if (index > 0) {
            changedFunctions.remove(index);
            changedFunctions.add(index - 1, function);
        }
    }

    boolean isSameFunctionName(@NonNull String copyFunctionName) {
        boolean sameFunctionName = false;
        // The loop does not stop at the first match; the result is true if any entry has exactly
        // this name.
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
        // The last entry cannot move further down; otherwise removing it and inserting it at index
        // + 1 swaps it with its next neighbour.
        if (index < changedFunctions.size() - 1) {
            changedFunctions.remove(index);
            changedFunctions.add(index + 1, function);
        }

    }

    @Nullable
    ToolFunctionModification getWorkingFunction() {
        return workingFunction;
    }

    @NonNull
    List<@NonNull ToolFunctionModification> getFunctions() {
        return changedFunctions;
    }

    @Nullable
    ToolFunctionModification getSpecificFunction(@NonNull String functionName) {
        // Names are compared exactly; with duplicate names, the earliest entry in the list wins.
        Optional<ToolFunctionModification> function = changedFunctions.stream().filter(item -> item.getName().equals(functionName)).findFirst();
        return CollectionsUtils.nullableOptionalGet(function);
    }

    int getFunctionIndex(@NonNull ToolFunctionModification function) {
        return changedFunctions.indexOf(function);
    }

    public @NonNull ToolFunctionModification addCopiedFunctionToBuffer(@NonNull IToolFunction newFunction) {
        ToolFunctionModification copiedFunction = new ToolFunctionModification(newFunction);
        changedFunctions.add(copiedFunction);
        return copiedFunction;
    }

    public @NonNull ToolFunctionModification copyFunctionProperties(@NonNull ToolFunctionModification applyTo, @NonNull ToolFunctionModification copyFrom,
            boolean allowMultipleInitfunctions) {
        // The source name plus _copy_ is made unique against the names currently in the buffer,
        // including applyTo's own name if it was already added.
        String copyFunctionName = UtilsText.createUniqueName(copyFrom.getName() + FUNCTION_COPY_SUFFIX, getFunctions().stream().map(function -> function.getName()),
                false);

        applyTo.setName(copyFunctionName);
        applyTo.setDescription(copyFrom.getDescription());
        ISpecificContent toolSpecific = copyFrom.getToolSpecific();
        // A null tool-specific part leaves applyTo's current one unchanged; otherwise applyTo gets
        // the result of createCopy, not the source's object.
        if (toolSpecific != null) {
            applyTo.setToolSpecific(toolSpecific.createCopy());
        }

        // The default-init flag is copied only when several init functions are allowed and the
        // source can be called from default init; otherwise it is cleared. Example: with
        // allowMultipleInitfunctions false and the source flagged true, the copy is set to false.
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
