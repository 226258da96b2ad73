package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.Level;
import com.ralvelor.swtools.periphs.model.data.setting.IBaseModel;

import java.util.List;

/**
 * Can be described as a child that also carries references to its children.
 */
public interface IChildProvidable extends IChild {
    /**
     * Gets child feature by its id.
     *
     * @param id the id of child feature to be returned
     * @return the child with ID {@code id} or {@code null} if such child is not present in this container
     */
    @Nullable IChild getChildById(@NonNull String id);

    /**
     * Gets child feature by its id or name.
     *
     * @param id in the scope of this element, either an ID or a name
     * @return the child with name/id {@code id}, or {@code null} if such child is not present
     */
    @Nullable IChild getChild(@NonNull String id);

    /**
     * @return list of this element children
     */
    @NonNull List<? extends @NonNull IChild> getChildren();

    /**
     * Problems of all children, each with the path of the problematic child.
     */
    default @Nullable String getNestedProblems(final @NonNull Level level) {
        // Each line has the form "– See setting: (path)". The result is null when the element is
        // unavailable, disabled, or has no child problems.
        return ChildValidationHelper.getChildrenProblemsWithPrefix(this, level);
    }

    /**
     * Merges own (if any) and nested problems of children (if any).
     */
    @Override
    default @Nullable String getProblems(final @NonNull Level level) {
        // Own problems come first and nested problems after, joined by newlines. Either part may
        // be absent.
        return ChildValidationHelper.mergeProblems(ChildValidationHelper.mergeProblems(getOwnProblems(level)), getNestedProblems(level));
    }

    @Override
    default boolean isOptionSet(final @NonNull String optionName) {
        // Containers have no options by default, so their label is never hidden and their ui name
        // always prefixes child paths.
        return false;
    }

    @Override
    default @Nullable Object getOptionValue(final @NonNull String optionName) {
        return null;
    }

    @Override
    default @Nullable IBaseModel getModelData() {
        return null;
    }

    @Override
    default @NonNull List<@NonNull String> getProblemsPaths(final @NonNull Level level) {
        // Paths come from the children, and this element's ui name becomes their prefix rather
        // than a path of its own.
        return ChildValidationHelper.getProblemsPaths(this, level);
    }
}
