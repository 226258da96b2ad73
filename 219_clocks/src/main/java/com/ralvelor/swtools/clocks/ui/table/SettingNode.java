package com.ralvelor.swtools.clocks.ui.table;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Internal data representation of a setting node within the settings editor. A setting node might contain a list of
 * further setting nodes and therefore be just a group, or it might represent an actual setting, in which case its
 * children are either an empty array or null. Instances are typically created by the {@link Builder}, which holds:
 * <ul>
 * <li>ID
 * <li>{@link ISetting} - the actual setting (optional)
 * <li>{@link List} of sub {@link ISettingNode}s
 * </ul>
 * This class belongs to the settings editor component.
 */
public class SettingNode implements ISettingNode {
    /**
     * The id which refers to a setting
     */
    @NonNull
    private String id;

    /**
     * An array of sub {@link ISettingNode}'s within this {@link ISettingNode}.<br>
     * <br>
     * Must not be editable outside.
     */
    @NonNull
    private ISettingNode @Nullable [] settings;

    /**
     * This node's parent or {@code null} if this is a top-level {@link SettingNode}
     */
    @Nullable
    private ISettingNode parent;

    /**
     * {@link ISetting} or <code>null</code> if this {@link ISettingNode} represents a group node, being not associated
     * to a setting.
     */
    @Nullable
    private ISetting setting;

    /**
     * Constructor.
     *
     * @param setting the setting this settings node can relate to, mustn't be null
     * @param settings all sub settings for this setting, might be null
     */
    public SettingNode(@NonNull final ISetting setting, @NonNull final ISettingNode @Nullable [] settings) {
        // The node id is taken from the setting itself.
        this(setting.getId(), settings);
        this.setting = setting;
    }

    /**
     * Constructor.
     *
     * @param id A unique id.
     * @param settings all sub settings for this setting, might be null
     */
    public SettingNode(@NonNull final String id, @NonNull final ISettingNode @Nullable [] settings) {
        this.id = id;
        this.settings = settings;
        // The array is stored as given, not copied. Each child is re-parented to this node,
        // replacing any parent it had before.
        if (settings != null) {
            for (final ISettingNode setting : settings) {
                setting.setParent(this);
            }
        }
    }

    /**
     * Constructor.
     *
     * @param id associated ID for this settings node
     * @param setting associated setting of this settings node
     * @param settings all sub settings for this setting, might be null
     */
    public SettingNode(@NonNull final String id, @NonNull final ISetting setting,
                       @NonNull final ISettingNode @Nullable [] settings) {
        this(id, settings);
        this.setting = setting;
    }

    @Override
    public @NonNull ISettingNode @Nullable [] getChildren() {
        return settings;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ISettingNode getParent() {
        return parent;
    }

    @Override
    public @Nullable ISetting getSetting() {
        return setting;
    }

    @Override
    public @Nullable IClockElement getClockElement() {
        // A group node without a setting returns null, even if an ancestor has a clock element.
        if (setting == null) {
            return null;
        }
        final IElement settingElement = setting.getElement();
        if (settingElement instanceof IClockElement) {
            return (IClockElement) settingElement;
        } else if (parent != null) {
            return parent.getClockElement();
        }
        return null;
    }

    /**
     * Set the parent for this setting node. Maybe null in the case of a root setting node.
     *
     * @param settingNode The new parent of this {@link SettingNode}. Maybe null!
     */
    @Override
    public void setParent(@Nullable final ISettingNode settingNode) {
        parent = settingNode;
    }

    @Override
    public int hashCode() {
        // Hash and equality use only the id and the parent, never the children or the setting. The
        // parent's hash recurses up to the root, so calling setParent changes the hash. A node
        // must not be re-parented while it sits in a hashed collection.
        return Objects.hash(id, parent);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SettingNode other = (SettingNode) obj;
        if (!Objects.equals(id, other.id) || !Objects.equals(parent, other.parent)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isIdentical(@NonNull final ISettingNode other) {
        if (getClass() != other.getClass()) {
            return false;
        }
        if (!Objects.equals(id, other.getId())) {
            return false;
        }
        // Settings are compared by reference, not with equals.
        if (!(setting == other.getSetting())) {
            return false;
        }
        final @NonNull ISettingNode[] oSettings = other.getChildren();
        final @NonNull ISettingNode[] tSettings = settings;
        // A null children array matches only null. An empty array and null both mean leaf
        // elsewhere, but here they differ.
        if (tSettings == null) {
            return oSettings == null;
        }
        if (oSettings == null) {
            return false;
        }
        if (tSettings.length != oSettings.length) {
            return false;
        }

        // Children are compared pairwise in order, recursively. The same children in a different
        // order are not identical.
        for (int i = 0; i < tSettings.length; i++) {
            if (!tSettings[i].isIdentical(oSettings[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * This is the main builder class to create instances of the {@link SettingNode} class. The fields with the
     * annotations {@code @Nullable} may be optional.
     */
    public static class Builder {
        /** Optional reference on the setting this group setting refers to */
        @Nullable
        private ISetting setting;
        /** The id which refers to a setting */
        @Nullable
        private String id;
        /**
         * Sub setting nodes within current setting
         */
        @NonNull
        private List<@NonNull ISettingNode> children;

        /**
         * Constructor.
         *
         * @param id The id that this setting should have
         * @param setting the setting this setting relates to, not null
         */
        public Builder(@NonNull final String id, @NonNull final ISetting setting) {
            children = new ArrayList<>();

            this.id = id;
            this.setting = setting;
        }

        /**
         * Constructor.
         *
         * @param setting related to this builder
         */
        public Builder(@NonNull final ISetting setting) {
            children = new ArrayList<>();

            this.setting = setting;
        }

        /**
         * Constructor.
         *
         * @param id The id refers to this entry
         */
        public Builder(@NonNull final String id) {
            children = new ArrayList<>();

            this.id = id;
        }

        /**
         * Adds a collection of sub setting nodes to the settings node.
         *
         * @param childs sub setting nodes to be added
         * @return the builder instance
         */
        public Builder addChildren(@NonNull final Collection<@NonNull ISettingNode> childs) {
            // Children keep the order in which they were added, and duplicates are kept.
            children.addAll(childs);
            return this;
        }

        /**
         * Adds one sub setting node to the setting node.
         *
         * @param child the {@link ISettingNode} to be added to the children list
         * @return the builder instance
         */
        public Builder addChild(@NonNull final ISettingNode child) {
            this.children.add(child);
            return this;
        }

        /**
         * Returns a new {@link SettingNode} instance built from this builder.
         *
         * @return a newly created setting node instance
         */
        public @NonNull SettingNode build() {
            final String sId = id;
            final ISetting sSetting = setting;
            final SettingNode sSettingNode;
            // An explicit id takes precedence. Without one, the node uses the setting's own id.
            if (sId != null) {
                if (sSetting != null) {
                    sSettingNode = new SettingNode(sId, sSetting, SettingsInput.toArray(children));
                } else {
                    sSettingNode = new SettingNode(sId, SettingsInput.toArray(children));
                }
            } else {
                // Every builder constructor sets either an id or a setting, so this branch always
                // has a setting.
                assert sSetting != null;
                sSettingNode = new SettingNode(sSetting, SettingsInput.toArray(children));
            }
            return sSettingNode;
        }
    }

}
