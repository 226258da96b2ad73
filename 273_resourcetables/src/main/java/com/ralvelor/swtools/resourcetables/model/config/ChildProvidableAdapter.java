/*
 * Supplies a default child provider with no children, empty id, name and UI name, always available
 * and enabled, and returning itself as its value, so a subclass overrides only what it needs.
 * Lookups by id go through ChildProviderHelper, which calls getChild on this object; overriding
 * getChild is therefore enough to make dotted ids resolve.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.setting.IBaseModel;

import java.util.List;

/**
 * Implements an adapters for child providables to ease implementing child providers.
 */
public class ChildProvidableAdapter implements IChildProvidable {

    @Override
    public String getId() {
        return "";
    }

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getUiName() {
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
    public ChildContext getChildContext() {
        // Throws, so any subclass reached through context-based lookups or expression evaluation
        // must override this and getExpressionContext, as ComponentsProvider does.
        throw new UnsupportedOperationException();
    }

    @Override
    public IContext getExpressionContext() {
        throw new UnsupportedOperationException();
    }

    /**
     * Intentionally empty: there are no children whose storage could change.
     */
    @Override
    public void updateStorageAvailability() {
    }

    @Override
    public @Nullable IChild getChildById(String id) {
        // Splits the id at its first dot, for example "a.b", calls getChild("a") and recurses with
        // "b" if that child is itself a provider; since getChild returns null here, every id
        // yields null unless a subclass overrides getChild.
        return ChildProviderHelper.getChildRelative(this, id);
    }

    @Override
    public @Nullable IChild getChild(String name) {
        return null;
    }

    @Override
    public List<? extends IChild> getChildren() {
        return CollectionsUtils.emptyList();
    }

    @Override
    public @Nullable IBaseModel getModelData() {
        return null;
    }

    @Override
    public boolean isOptionSet(String option) {
        return false;
    }

    @Override
    public @Nullable Object getOptionValue(String option) {
        return null;
    }

    @Override
    public void dispose() {
    }
}
