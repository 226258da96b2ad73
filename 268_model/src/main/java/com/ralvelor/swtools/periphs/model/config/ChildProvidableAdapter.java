/*
 * Do-nothing IChildProvidable base: it is always available and enabled, has no children, model
 * data or options, and throws UnsupportedOperationException when asked for either context.
 * Subclasses override only the parts they need.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.periphs.model.data.setting.IBaseModel;

import java.util.List;

public class ChildProvidableAdapter implements IChildProvidable {

    @Override
    public @NonNull String getId() {
        return "";
    }

    @Override
    public @NonNull Object getValue() {
        // The adapter itself serves as its value.
        return this;
    }

    @Override
    public @NonNull String getName() {
        return "";
    }

    @Override
    public @NonNull String getUiName() {
        return "";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public @NonNull ChildContext getChildContext() {
        // Callers must not ask this adapter for a context unless a subclass supplies one.
        throw new UnsupportedOperationException();
    }

    @Override
    public @NonNull IContext getExpressionContext() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateStorageAvailability() {
        // does nothing
    }

    @Override
    public @Nullable IChild getChildById(@NonNull String id) {
        // Goes through getChildRelative, so with the default getChild it returns null. A subclass
        // that overrides getChild gets dotted-id lookup without further code.
        return ChildProviderHelper.getChildRelative(this, id);
    }

    @Override
    public @Nullable IChild getChild(@NonNull String name) {
        return null;
    }

    @Override
    public @NonNull List<? extends @NonNull IChild> getChildren() {
        return CollectionsUtils.emptyList();
    }

    @Override
    public @Nullable IBaseModel getModelData() {
        return null;
    }

    @Override
    public boolean isOptionSet(@NonNull String option) {
        return false;
    }

    @Override
    public @Nullable Object getOptionValue(@NonNull String option) {
        return null;
    }

}
