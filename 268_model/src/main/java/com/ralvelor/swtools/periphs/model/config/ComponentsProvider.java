/*
 * Presents a profile's configured components as one child container under the fixed "$components"
 * id, name and UI name, so lookup and validation can walk them like any other children. Each call
 * builds its contexts anew from the profile, and the children come from the profile's
 * configured-component map.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.List;
import java.util.Objects;

public class ComponentsProvider extends ChildProvidableAdapter {
    public static final @NonNull String DOLLAR_COMPONENTS = "$components";

    public final @NonNull PeriphsProfile profile;

    public ComponentsProvider(@NonNull PeriphsProfile profile) {
        this.profile = profile;
    }

    @Override
    public @NonNull String getId() {
        return DOLLAR_COMPONENTS;
    }

    @Override
    public @NonNull String getName() {
        return DOLLAR_COMPONENTS;
    }

    @Override
    public @NonNull String getUiName() {
        return DOLLAR_COMPONENTS;
    }

    @Override
    public @NonNull ChildContext getChildContext() {
        // A new child context scoped to the profile is derived from the profile's own context on
        // every call.
        return profile.getChildContext().createForChild(profile);
    }

    @Override
    public @NonNull IContext getExpressionContext() {
        return new ExpressionContext(getChildContext(), profile.getMcu());
    }

    @Override
    public @Nullable IChild getChild(@NonNull String name) {
        return profile.getComponent(name);
    }

    @Override
    public @NonNull List<? extends @NonNull IChild> getChildren() {
        // Null map values are skipped, so this list can be shorter than the map.
        return profile.getConfiguredComponents().values().stream().filter(Objects::nonNull).collect(CollectorsUtils.toList());
    }
}
