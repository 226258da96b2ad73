/*
 * Presents the configured components of an IRoot profile as the children of a synthetic node,
 * which ChildProviderHelper builds for the "$components" variable from the context root. Id, name
 * and UI name are all that variable's string, so it appears under the same label it is addressed
 * by. Child lookup by name goes to the profile, so "$components.x.y" resolves component x, then y
 * inside it.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.List;
import java.util.Objects;

/**
 * {@link IChildProvidable} adapter that provides all instantiated components of the given profile.
 */
public class ComponentsProvider extends ChildProvidableAdapter {

    public static final String DOLLAR_COMPONENTS = "$components";
    public final IRoot profile;

    public ComponentsProvider(IRoot profile) {
        this.profile = profile;
    }

    @Override
    public String getId() {
        return DOLLAR_COMPONENTS;
    }

    @Override
    public String getName() {
        return DOLLAR_COMPONENTS;
    }

    @Override
    public String getUiName() {
        return DOLLAR_COMPONENTS;
    }

    @Override
    public ChildContext getChildContext() {
        // Derives the context from the profile's own context with the profile as argument,
        // building a new one on each call.
        return profile.getChildContext().createForChild(profile);
    }

    @Override
    public IContext getExpressionContext() {
        // Pairs a freshly built child context with the profile's MCU, so expressions evaluated
        // here see the profile as their scope.
        return new ExpressionContext(getChildContext(), profile.getMcu());
    }

    @Override
    public @Nullable IChild getChild(String name) {
        return profile.getComponent(name);
    }

    @Override
    public List<? extends IChild> getChildren() {
        // Drops null entries of the configured-components map, whereas getChild asks the profile
        // directly by name.
        return profile.getConfiguredComponents() //
            .values() //
            .stream() //
            .filter(Objects::nonNull) //
            .collect(CollectorsUtils.toList());
    }
}
