/*
 * Gives IFunctionManager implementations defaults for the optional parts of the contract, so
 * subclasses supply only the function list and the working-function logic. It keeps the
 * IFunctionBarManager passed to setUpdateManager and forwards updateFunctionBar to it. It answers
 * the default-init question by looking up a function by name in getFunctions.
 */
package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.dialog.IChangeListener;
import com.ralvelor.swtools.utils.dialog.IFunctionalGroupUpdateListener;
import com.ralvelor.swtools.utils.dialog.ISelectedFunctionProvider;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.eclipse.swt.widgets.Composite;

/**
 * 
 * Helper implementation for {@link IFunctionManager}. 
 * It implements some dummy methods, that are not needed in most cases
 * 
 */
public abstract class AFunctionManager implements IFunctionManager {

    /**
     * Object to trigger update of top toolbar (and inner combos)
     */
    protected @Nullable IFunctionBarManager updateManager;

    @Override
    public void setUpdateManager(@NonNull IFunctionBarManager updateManager) {
        this.updateManager = updateManager;
    }

    /**
     * Call update manager to update function bar functions combos (if provided).
     */
    public void updateFunctionBar() {
        // Null until setUpdateManager runs, so calls made before that do nothing.
        if (updateManager != null) {
            updateManager.updateFunctionBar();
        }
    }

    @Override
    public void setWorkingFunction(@NonNull IToolFunction function, boolean isUndoAction) {
        // The undo flag is ignored, and both overloads end in the one-argument setter the subclass
        // implements.
        setWorkingFunction(function);
    }

    @Override
    public @NonNull Collection<@NonNull String> getAlternativeNames(@NonNull ToolFunctionModification function) {
        // An empty collection turns off the name-similarity check for new functions.
        return Collections.emptyList();
    }

    @Override
    public @Nullable IFunctionalGroupUpdateListener createSpecificProperties(Composite parent,
        ISelectedFunctionProvider function, @NonNull List<@NonNull ToolFunctionModification> functions,
        IChangeListener changeListener) {
        // Null means the properties dialog gets no tool-specific part.
        return null;
    }

    @Override
    public boolean canCallFromDefaultInitFunction(@NonNull String functionalGroupName) {
        // If several functions share the name, findAny may pick any of them. For example, group
        // "X" gives true only if a function named "X" exists and its canBeCalledFromDefaultInit
        // returns true; no match gives false.
        Optional<? extends @NonNull IToolFunction> optional =
            getFunctions().stream().filter(fuction -> functionalGroupName.equals(fuction.getName())).findAny();

        if (optional.isPresent() && optional.get().canBeCalledFromDefaultInit()) {
            return true;
        }

        return false;
    }

}
