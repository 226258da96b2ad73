package com.ralvelor.swtools.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContext;

/**
 * Holds the arguments of a dirty change so that it can be applied either immediately or at the end
 * of the outermost transaction.
 */
public class DirtyRequest {

    /**
     * Configuration used by the tool to be set as dirty.
     */
    @NonNull
    private ISharedConfiguration configuration;

    /**
     * Tool, which will be marked as a cause of the dirty change.
     */
    @NonNull
    private String toolId;

    /**
     * Object that changed (bringing the configuration to a dirty state).
     */
    @NonNull
    private Object source;

    /**
     * {@link String} which will be presented in Save/Revert dialog.
     */
    @Nullable
    private String actionLabel;

    /**
     * Type of the configuration change of
     * {@link com.ralvelor.swtools.provider.configuration.IConfigChangeContext.ConfigChangeType}
     */
    @NonNull
    private IConfigChangeContext.ConfigChangeType reason;

    /**
     * Constructor for {@link DirtyRequest}.
     *
     * @param configuration
     *            {@link ISharedConfiguration Shared configuration}, which contains configuration changes.
     * @param toolId
     *            Tool which changed the configuration.
     * @param source
     *            Object that changed the configuration. Usually the object with configuration REFERENCE.
     * @param actionLabel
     *            Action label used in Save/Revert dialog.
     * @param reason
     *            Type of the configuration change of
     *            {@link com.ralvelor.swtools.provider.configuration.IConfigChangeContext.ConfigChangeType}
     */
    public DirtyRequest(@NonNull final ISharedConfiguration configuration, @NonNull final String toolId,
            @NonNull final Object source, @Nullable final String actionLabel,
            final IConfigChangeContext.@NonNull ConfigChangeType reason) {
        // References are stored as given. Nothing touches the configuration until setDirty is
        // called.
        super();
        this.configuration = configuration;
        this.toolId = toolId;
        this.source = source;
        this.actionLabel = actionLabel;
        this.reason = reason;
    }

    /**
     * Sets configuration as dirty.
     */
    public void setDirty() {
        // Each call builds a new context and marks the configuration again, so calling it twice
        // reports the change twice. The context takes reason first, which differs from the
        // constructor's argument order.
        this.configuration.setDirty(new DefaultConfigChangeContext(this.reason, this.toolId, this.source,
                this.actionLabel));
    }

    /**
     * Get configuration which will be set as dirty.
     *
     * @return the configuration
     */
    public @NonNull ISharedConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Get ID of the tool which changed the configuration.
     *
     * @return the tool ID
     */
    public @NonNull String getToolId() {
        return toolId;
    }

    /**
     * Get type of the configuration change of
     * {@link com.ralvelor.swtools.provider.configuration.IConfigChangeContext.ConfigChangeType}
     *
     * @return the reason of the change
     */
    public IConfigChangeContext.@NonNull ConfigChangeType getReason() {
        return reason;
    }

    /**
     * Get the object that changed (brought the configuration to a dirty state).
     *
     * @return the source object
     */
    public @NonNull Object getSource() {
        return source;
    }

    /**
     * Get action name, which is going to be presented in the Save/Revert dialog.
     *
     * @return the action label
     */
    public @Nullable String getActionLabel() {
        return actionLabel;
    }

}
