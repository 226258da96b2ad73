/*
 * ChildContext tracks where a walk over a tree of IChild nodes, rooted at a PeriphsProfile,
 * currently stands: the profile, the enclosing functional group, component, instance and config
 * set, and the parent and current nodes. A new context starts with the profile as current and no
 * parent. createForChild returns a copy moved one level down, so the context it was called on
 * stays unchanged. Callers fill in the group, component, instance and config set as they reach
 * them.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

public class ChildContext implements Cloneable {
    /**
     * The constructor also uses the profile as the starting current node.
     */
    private @NonNull PeriphsProfile profile;

    private @Nullable FunctionalGroup functionalGroup;
    private @Nullable ComponentConfig componentConfig;
    private @Nullable ComponentInstanceConfig componentInstanceConfig;
    private @Nullable ConfigSetConfig configSetConfig;

    /**
     * Null at the root, and whenever the node above the current one is not an IChildProvidable.
     */
    private @Nullable IChildProvidable parent;
    private @NonNull IChild current;

    public ChildContext(@NonNull PeriphsProfile profile) {
        this.profile = profile;
        this.current = profile;
    }

    public @Nullable FunctionalGroup getFunctionalGroup() {
        return functionalGroup;
    }

    public void setFunctionalGroup(@NonNull FunctionalGroup functionalGroup) {
        this.functionalGroup = functionalGroup;
    }

    public @Nullable ComponentConfig getComponentConfig() {
        return componentConfig;
    }

    public void setComponentConfig(@Nullable ComponentConfig componentConfig) {
        this.componentConfig = componentConfig;
    }

    public @Nullable ComponentInstanceConfig getComponentInstanceConfig() {
        return componentInstanceConfig;
    }

    public void setComponentInstanceConfig(@Nullable ComponentInstanceConfig componentInstanceConfig) {
        this.componentInstanceConfig = componentInstanceConfig;
    }

    public @Nullable ConfigSetConfig getConfigSetConfig() {
        return configSetConfig;
    }

    public void setConfigSetConfig(@Nullable ConfigSetConfig configSetConfig) {
        this.configSetConfig = configSetConfig;
    }

    public @Nullable IChildProvidable getParent() {
        return parent;
    }

    public void setParent(@Nullable IChildProvidable parent) {
        this.parent = parent;
    }

    public @NonNull IChild getCurrent() {
        return current;
    }

    public void setCurrent(@NonNull IChild current) {
        this.current = current;
    }

    public @NonNull PeriphsProfile getProfile() {
        return profile;
    }

    /**
     * Only the profile is replaced; current is left alone, so at the root it still points at the
     * old profile.
     */
    public void setProfile(@NonNull PeriphsProfile profile) {
        this.profile = profile;
    }

    public @NonNull ChildContext createForChild(@NonNull IChild child) {
        // A child inherits group, component, instance and config set unchanged; only parent and
        // current shift down one level. A current node that is not an IChildProvidable gives no
        // parent.
        ChildContext childContext = clone();
        // The copy's current is the same object as this.current, so this check covers the cast on
        // the next line. Example: from current G (an IChildProvidable) with child C, the result
        // has parent G and current C; from C, if it is not providable, parent becomes null.
        boolean isProvidableParent = childContext.current instanceof IChildProvidable;
        childContext.parent = isProvidableParent ? (IChildProvidable) this.current : null;
        childContext.current = child;
        return childContext;
    }

    @Override
    protected @NonNull ChildContext clone() {
        // A new instance is built through the constructor instead of super.clone(), and the
        // constructor's current is then overwritten. The fields hold the same object references as
        // the source, so changes made through them are seen by both contexts.
        ChildContext clone = new ChildContext(this.profile);
        clone.functionalGroup = this.functionalGroup;
        clone.componentConfig = this.componentConfig;
        clone.componentInstanceConfig = this.componentInstanceConfig;
        clone.configSetConfig = this.configSetConfig;
        clone.parent = this.parent;
        clone.current = this.current;
        return clone;
    }
}
