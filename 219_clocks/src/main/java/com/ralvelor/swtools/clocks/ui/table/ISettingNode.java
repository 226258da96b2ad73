package com.ralvelor.swtools.clocks.ui.table;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Describes a setting node, which can have children but might also be empty. It contains the information which is
 * used to represent the settings in the settings editor (see {@link SettingsEditor}). A setting node without children
 * is called a leaf node. A setting node might be just a group, which can include sub-settings (and also other sub
 * groups) or it represents an actual setting. See {@link SettingNode} for an implementation of this interface.
 */
public interface ISettingNode {

    /**
     * Set the parent for this {@link ISettingNode}.
     *
     * @param parent the parent for this {@link ISettingNode}
     */
    void setParent(@Nullable ISettingNode parent);

    /**
     * Gets the parent of this {@link ISettingNode}, maybe null if this {@link ISettingNode} represents a root setting
     * node.
     *
     * @return the parent or null if it's a root setting node
     */
    @Nullable
    ISettingNode getParent();

    /**
     * Gets the children of this {@link ISettingNode}. It might be null or an empty array, which means it is a leaf
     * {@link ISettingNode}.
     *
     * @return the child setting nodes of this setting node.
     */
    @NonNull
    ISettingNode @Nullable [] getChildren();

    /**
     * Return the ID of this setting node.
     *
     * @return Id of the {@link ISettingNode}
     */
    @NonNull
    String getId();

    /**
     * Return the underlying {@link ISetting} this {@link ISettingNode} represents. Can return null, if it is a group
     * setting node without an actual setting.
     *
     * @return an {@link ISetting} or <code>null</code>, if this {@link ISettingNode} represents a group node, being not
     *         associated to a setting.
     */
    @Nullable
    ISetting getSetting();

    /**
     * Returns the {@link IClockElement} this setting node relates to.
     *
     * @return the IClockElement of this setting node. If it is not found null is returned.
     */
    @Nullable
    IClockElement getClockElement();

    /**
     * Checks if two {@link ISettingNode}s are identical by comparing hierarchy and data elements.
     *
     * @param settingNode to be compared
     * @return true if hierarchy and data is the same for those two settings nodes.
     */
    boolean isIdentical(@NonNull ISettingNode settingNode);
}
