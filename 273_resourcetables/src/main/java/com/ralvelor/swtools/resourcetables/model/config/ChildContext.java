package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.text.MessageFormat;
import java.util.logging.Logger;

/**
 * The context where an {@link IChild} is running. All children except the global setting, who has a different
 * implementation, will have this context.
 */
public class ChildContext implements Cloneable {
    /**
     * Holds the component, config set, instance, group, parent and root of one child; copies made
     * for children share these references.
     */
    private static final Logger LOGGER = LogManager.getLogger(ChildContext.class);

    @Nullable
    private IComponentConfig componentConfig;
    @Nullable
    private IConfigSetConfig configSetConfig;
    private IChild current;
    @Nullable
    private IChildProvidable parent;
    private IRoot root;
    @Nullable
    private IComponentInstanceConfig componentInstanceConfig;
    @Nullable
    private IFunctionalGroup group;

    /**
     * Creates a new {@link ChildContext} instance.
     */
    public ChildContext(IRoot root) {
        // A fresh context has the root as its current node and no parent.
        this.current = root;
        this.root = root;
    }

    /**
     * @return the componentConfig
     */
    public @Nullable IComponentConfig getComponentConfig() {
        return this.componentConfig;
    }

    /**
     * @param componentConfig the componentConfig to set
     */
    public void setComponentConfig(@Nullable IComponentConfig componentConfig) {
        this.componentConfig = componentConfig;
    }

    /**
     * @return the {@link IComponentInstanceConfig} of the current context
     */
    public @Nullable IComponentInstanceConfig getComponentInstanceConfig() {
        return this.componentInstanceConfig;
    }

    /**
     * @param componentInstanceConfig the componentInstanceConfig to set
     */
    public void setComponentInstanceConfig(@Nullable IComponentInstanceConfig componentInstanceConfig) {
        this.componentInstanceConfig = componentInstanceConfig;
    }

    /**
     * @return the configSetConfig
     */
    public @Nullable IConfigSetConfig getConfigSetConfig() {
        return this.configSetConfig;
    }

    /**
     * @param configSetConfig the configSetConfig to set
     */
    public void setConfigSetConfig(@Nullable IConfigSetConfig configSetConfig) {
        this.configSetConfig = configSetConfig;
    }

    /**
     * @return the setting where the context is used.
     */
    public IChild getCurrent() {
        return this.current;
    }

    /**
     * Sets the current setting to which the context belongs.
     *
     * @param current the current setting
     */
    public void setCurrent(IChild current) {
        this.current = current;
    }

    /**
     * @return the functionalGroup
     */
    public @Nullable IFunctionalGroup getFunctionalGroup() {
        return this.group;
    }

    /**
     * @param group the functionalGroup to set
     */
    public void setGroup(@Nullable IFunctionalGroup group) {
        this.group = group;
    }

    /**
     * @return the parent
     */
    public @Nullable IChildProvidable getParent() {
        return this.parent;
    }

    /**
     * @param parent the parent to set
     */
    public void setParent(@Nullable IChildProvidable parent) {
        this.parent = parent;
    }

    /**
     * @return the root configuration, i.e. the profile
     */
    public IRoot getRoot() {
        return this.root;
    }

    /**
     * Kept only as an alias of getRoot.
     */
    @Deprecated
    public IRoot getProfile() {
        return getRoot();
    }

    /**
     * @param root the root of all configurations
     */
    public void setRoot(IRoot root) {
        this.root = root;
    }

    /**
     * Create a new child context from the current one. The new context has the current setting as its parent and the
     * given child as its {@link #getCurrent() current} value.
     *
     * @param child a child inside a current-context
     * @return a new instance containing the current context values
     */
    public ChildContext createForChild(IChild child) {
        // A copy is made so that this context keeps its own current node; in the new context the
        // old current becomes the parent.
        ChildContext childContext = clone();
        if (!(childContext.getCurrent() instanceof IChildProvidable)) {
            LOGGER.severe(() -> MessageFormat.format(
                "[DATA] Setting with id \"{0}\" is trying to create a context for it''s child with id \"{1}\", but it is not supposed to have children.",
                getCurrent().getId(), child.getId()));
        }
        childContext.setParent(getCurrent() instanceof IChildProvidable ? (IChildProvidable) getCurrent() : null);
        childContext.setCurrent(child);
        return childContext;
    }

    /**
     * Get the context of the current parent
     *
     * @return the parent context
     */
    public ChildContext getParentContext() {
        // Only a context without a parent reaches this check; it returns itself, so callers
        // walking upward never receive null.
        IChildProvidable parentLoc = getParent();
        if (parentLoc == null) {
            LOGGER.severe(
                "[TOOL] The current ChildContext instance have a null parent"); //$NON-NLS-1$
            return this;
        }
        return parentLoc.getChildContext();
    }

    /**
     * Performs a shallow copy of current instance. The {@link #root} is assigned with the reference to the current root
     * of the current instance.
     *
     * @return a copied instance of the current {@link ChildContext} instance.
     */
    @Override
    protected ChildContext clone() {
        // A shallow copy: the referenced configs are shared, but setters called on the copy do not
        // affect this instance.
        ChildContext clone = new ChildContext(root);
        clone.componentConfig = componentConfig;
        clone.componentInstanceConfig = componentInstanceConfig;
        clone.configSetConfig = configSetConfig;
        clone.current = current;
        clone.group = group;
        clone.parent = parent;
        return clone;
    }

    @Override
    public String toString() {
        return getFormattedContext();
    }

    /**
     * Formats {@link ChildContext} instance as a String using key-value pairs separated by endline "\r\n".
     *
     * @return a formatted string containing each context field as key-value pairs
     */
    public String getFormattedContext() {
        IComponentConfig componentConfigLoc = getComponentConfig();
        IComponentInstanceConfig componentInstanceConfigLoc = getComponentInstanceConfig();
        IFunctionalGroup groupLoc = getFunctionalGroup();
        // Output is one field per "\r\n" line, with absent component, instance or group printed as
        // empty text; the config set and parent are not included.
        return new StringBuilder().append(getClass().getSimpleName()).append("[").append("\r\n") //$NON-NLS-1$ //$NON-NLS-2$
                .append(" $this = ").append(getCurrent().getId()).append("\r\n") //$NON-NLS-1$ //$NON-NLS-2$
                .append(" component = ") //$NON-NLS-1$
                .append(componentConfigLoc != null ? componentConfigLoc.getConfigCompTypeId().getTypeId() //
                        : "") //$NON-NLS-1$
                .append("\r\n") //$NON-NLS-1$
                .append(" $instance = ") //$NON-NLS-1$
                .append(componentInstanceConfigLoc != null ? componentInstanceConfigLoc.getId() : "") //$NON-NLS-1$
                .append("\r\n") //$NON-NLS-1$
                .append(" $group = ").append(groupLoc != null ? groupLoc.getId() : "") //$NON-NLS-1$ //$NON-NLS-2$
                .append("]").toString(); //$NON-NLS-1$
    }

    /**
     * Releases references held by this context. The root is replaced by the empty root because the
     * field is non-null, and current is left unchanged.
     */
    public void dispose() {
        componentConfig = null;
        componentInstanceConfig = null;
        configSetConfig = null;
        group = null;
        parent = null;
        root = EmptyRoot.getEmptyRoot();
    }
}
