/*
 * Supplies default behaviour for configuration tree nodes that own child nodes: child lookup by id
 * or dotted path, validation problem aggregation, option queries and a flat value dump. Problem
 * text is built from the node's own problems merged with those its direct children report, and a
 * disabled node reports none. Validation problem lists are gathered without checking the enabled
 * state. Option and model-data queries default to "none" so that pure container nodes need not
 * implement them.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.resourcetables.model.data.setting.IBaseModel;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IChildProvidable extends IChild {

    /**
     * Gets if required, then caches result
     * @param id may not use dots
     */
    @Nullable
    IChild getChildById(String id);

    /**
     * Gets if required, then caches result
     * @param fullUiPath e.g. mcuspecificgroup.allpins.north
     */
    @Nullable
    IChild getChild(String fullUiPath);

    /**
     * Lowest level of children
     */
    List<? extends IChild> getChildren();

    /**
     * Collect problems from direct children
     */
    @Nullable
    default String getNestedProblems(Level level) {
        if (!isEnabled()) {
            return null;
        }
        return ChildValidationHelper.getChildrenProblemsWithPrefix(this, level);
    }

    /**
     * Only each direct child's own problems are collected, so deeper descendants contribute only
     * through their own parent's call, not through this one.
     */
    default List<IValidationProblem> getNestedValidationProblems(int level) {
        ArrayList<IValidationProblem> result = new ArrayList<>();
        for (IChild child : getChildren()) {
            result.addAll(child.getOwnValidationProblems(level));
        }

        return result;
    }

    default List<IValidationProblem> getValidationProblems(int level) {
        final List<IValidationProblem> ownValidationProblems = getOwnValidationProblems(level);
        final List<IValidationProblem> nestedValidationProblems = getNestedValidationProblems(level);
        // Own problems come before nested ones, and the list is sized up front to hold both.
        final ArrayList<IValidationProblem> result = new ArrayList<>(ownValidationProblems.size() + nestedValidationProblems.size());
        result.addAll(ownValidationProblems);
        result.addAll(nestedValidationProblems);
        return result;
    }

    @Override
    default @Nullable String getProblems(Level level){
        // Own problems are first merged among themselves, then merged with the nested text, so
        // either side may be null.
        return !isEnabled()
                ? null
                : ChildValidationHelper.mergeProblems(
                    ChildValidationHelper.mergeProblems(
                            CollectionsUtils.toNullableTypeArrayUnchecked(getOwnProblems(level))),
                    getNestedProblems(level)
        );
    }

    @Override
    default boolean isOptionSet(String optionName) {return false; }

    @Override
    default boolean isOptionAvailable(String optionName) {return false; }

    @Override
    default @Nullable Object getOptionValue(String id) {
        return null;
    }

    @Override
    default @Nullable IBaseModel getModelData() {
        return null;
    }

    @Override
    default List<String> getProblemsPaths(Level level) {
        return ChildValidationHelper.getProblemsPaths(this, level);
    }

    /**
     * Keys are the node id, a dot and the leaf id; a leaf "speed" with value 5 under "grp" becomes
     * "grp.speed" → "5". Nodes that themselves provide children are skipped, a null value is
     * stored as "null", and a later leaf with the same id replaces an earlier one.
     */
    default Map<String, String> getAllValues() {
        final Map<String, String> result = new HashMap<>();
        final String prefix = getId() + ".";

        final List<IChild> allChildren = ChildProviderHelper.getAllChildren(this);

        for (IChild child : allChildren) {
            if (!(child instanceof IChildProvidable)) {
                result.put(prefix + child.getId(), String.valueOf(child.getValue()));
            }
        }

        return result;
    }
}
