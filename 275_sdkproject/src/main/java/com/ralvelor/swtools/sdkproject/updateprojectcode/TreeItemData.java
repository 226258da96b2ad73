package com.ralvelor.swtools.sdkproject.updateprojectcode;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.GeneratedProjectFile;
import com.ralvelor.swtools.sdkproject.ToolSourceFileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.graphics.Image;

/**
 *  Data for each content line of the tree viewers.
 */
public final class TreeItemData {
    /**
     * Pairs an item with a column index of the viewer.
     */
    static class TreeItemDataWithColumn {
        @NonNull
        final TreeItemData data;
        final int column;

        protected TreeItemDataWithColumn(@NonNull TreeItemData data, int column) {
            this.data = data;
            this.column = column;
        }
    }

    /**
     *  See {@link #getItemType()}.
     */
    enum ItemType {
        /** The tool/generator "header" item. */
        TOOL,
        /** A tree folder. */
        FOLDER,
        /** A file. */
        FILE
    }

    /**
     * See {@link #getSelection()}.
     */
    enum Selection {
        /** The item is selected. */
        SELECTED,
        /** The item is not selected. */
        UNSELECTED,
        /** Some child state differs... should only be used inside folder. */
        NOT_UNIQUE,
        /** The item is always selected. */
        ALWAYS_SELECTED,
        /** The item is never selected. */
        NEVER_SELECTED,
        /** The item cannot be selected alone. */
        CANNOT_SELECT;

        /** @return true if the checkbox checked (fully or not) */
        public boolean isChecked() {
            // NOT_UNIQUE counts as both checked and grayed, so a partly selected folder shows a
            // grayed check mark.
            return equals(Selection.SELECTED) || equals(Selection.ALWAYS_SELECTED) || equals(Selection.NOT_UNIQUE);
        }

        /** @return true if the checkbox is grayed. */
        public boolean isGrayed() {
            return equals(Selection.NEVER_SELECTED) || equals(Selection.CANNOT_SELECT)
                || equals(Selection.ALWAYS_SELECTED) || equals(Selection.NOT_UNIQUE);
        }

        /** @return true if the checkbox readonly. */
        public boolean isReadOnly() {
            // NOT_UNIQUE is left out, so a partly selected folder can still be toggled.
            return equals(Selection.NEVER_SELECTED) || equals(Selection.CANNOT_SELECT)
                   || equals(Selection.ALWAYS_SELECTED);
        }
    }

    /**
     * The parent item.
     */
    @Nullable
    private final TreeItemData parent;
    /**
     * See {@link #getItemType()}.
     */
    @NonNull
    private final ItemType itemType;
    /**
     * See {@link #getText()}.
     */
    @NonNull
    private final String text;
    /**
     * See {@link #getToolSourceFileProvider()}
     */
    @Nullable
    private ToolSourceFileProvider toolSourceProvider;
    /**
     * See {@link #getTooltip()}. Prefer {@link #setTooltip(String)} to change it.
     */
    @NonNull
    private String tooltip;
    /**
     * See {@link #getIcon()}. Prefer {@link #setIcon(Image)} to change it.
     */
    @Nullable
    private Image icon;
    /**
     * See {@link #getChildren()}.
     */
    @NonNull
    private final List<@NonNull TreeItemData> children;
    /**
     * See {@link #getSelection()}.
     * Never null after creation.
     */
    @NonNull
    private Selection selection;

    /**
     * See {@link #getFileStatusIcon()}.
     */
    @Nullable
    private Image fileStatusIcon;
    /**
     * See {@link #getFileStatusLabel()}.
     */
    @Nullable
    private String fileStatusLabel;
    /**
     * See {@link #getFileStatusAction()}.
     */
    @Nullable
    private Runnable actionRunnable;
    /**
     * See {@link #isForRemoval}.
     */
    private boolean isForRemoval;

    /**
     * See {@link #isDerived}.
     */
    private boolean isDerived;

    /** Internal constructor. See {@link #newItem(TreeItemData, ItemType, String, String)}. */
    private TreeItemData(@Nullable TreeItemData parent, @NonNull ItemType type, @NonNull String text,
        @Nullable ToolSourceFileProvider toolSrcProvider, @Nullable String tooltip) {
        // The tooltip must be non-empty when assertions are enabled; it is stored through
        // safeString because the field is declared non-null.
        assert (!UtilsText.isEmpty(tooltip));
        this.parent = parent;
        this.itemType = type;
        this.text = text;
        this.toolSourceProvider = toolSrcProvider;
        this.tooltip = UtilsText.safeString(tooltip);
        // Selection and children must be set before registering with the parent, because addChild
        // makes the parent read this item's selection at once.
        this.selection = Selection.SELECTED;
        this.children = new ArrayList<>();
        if (parent != null) {
            // Adding to the parent recomputes the parent's selection and, through it, that of
            // every ancestor.
            parent.addChild(this);
        }
    }

    /**
     * Create a new tool root item.
     *
     * @param text the item text. Cannot be null.
     * @param toolSourceProvider the source provider. Can be null.
     * @param tooltip the tooltip. Cannot be null.
     * @return a new item instance. Cannot be null.
     */
    static @NonNull TreeItemData newRootItem(@NonNull String text,
        @Nullable ToolSourceFileProvider toolSourceProvider, @Nullable String tooltip ) {
        return new TreeItemData(null, ItemType.TOOL, text, toolSourceProvider, tooltip);
    }

    /**
     * Create a new item with parent. The item is added to its parent.
     * @param parent the parent item. Cannot be null.
     * @param type the item type. Cannot be null.
     * @param text the item text. Cannot be null.
     * @param tooltip the tooltip. Cannot be null.
     * @return a new item instance. Cannot be null.
     */
    static @NonNull TreeItemData newItem( @NonNull TreeItemData parent, @NonNull ItemType type,
        @NonNull String text, @Nullable String tooltip) {
        return new TreeItemData( parent, type, text, null, tooltip);
    }

    /** @return the parent or null for top level. */
    public @Nullable TreeItemData getParent() {
        return parent;
    }

    /** @return the type of the item. Cannot be null. */
    public @NonNull ItemType getItemType() {
        return itemType;
    }

    /**
     * @return the associated text. Cannot be null.
     */
    public @NonNull String getText() {
        return text;
    }
    
    /**
     * @return the source provider for this item. For instance, it would be a {@link ToolSourceFileProvider} always
     * null for files and folder.
     */
    public @Nullable ToolSourceFileProvider getToolSourceFileProvider() {
        return toolSourceProvider;
    }

    /**
     * @return the tooltip. Cannot be null.
     */
    public @NonNull String getTooltip() {
        return tooltip;
    }

    /**
     * Set the tooltip to a new value. Prefer this call than creating a new item.
     *
     * @param newTooltip the new tooltip value. Cannot be null.
     */
    public void setTooltip(@NonNull String newTooltip) {
        this.tooltip = newTooltip;
    }

    /**
     * Accept folder or tool, but not accept files.
     *
     * @param child the child to add. Cannot be null.
     */
    public void addChild(@NonNull TreeItemData child) {
        // Files are leaves. Children must be added here, since getChildren returns an unmodifiable
        // view and only this path updates the selection.
        assert (!itemType.equals(ItemType.FILE));
        children.add(child);
        // On child addition, the selection must change.
        updateSelection();
    }

    /**
     * @return the selection state. Not null.
     */
    public @NonNull Selection getSelection() {
        return selection;
    }

    /**
     * Setting the state of the object will change sub-objects state too.
     *
     * <pre>
     * When an item is selected, NOT_UNIQUE becomes SELECTED.
     * When an item is unselected, NOT_UNIQUE becomes UNSELECTED.
     * When an item is NOT_UNIQUE, and one child node is changed, then all selection state must change.
     * When a folder change its state, all other children changed too.
     * </pre>
     *
     * @param selectionState the new selection state. Cannot be null.
     */
    public void setSelection(@NonNull Selection selectionState) {
        // Returning on an unchanged state ends the recursion between a child, its parent's
        // updateSelection and the parent pushing the state back down.
        if (this.selection == selectionState) {
            return;
        }
        this.selection = selectionState;

        // Recursively update children nodes.
        if (!selectionState.equals(Selection.NOT_UNIQUE) && !selectionState.equals(Selection.CANNOT_SELECT)) {
            for (TreeItemData item : getChildren()) {
                if (!Selection.CANNOT_SELECT.equals(item.getSelection())) {
                    item.setSelection(selectionState);
                }
            }
        }

        // Update parent state
        if (parent != null) {
            // The parent recomputes from all its children, which may turn it NOT_UNIQUE and carry
            // the change further up.
            parent.updateSelection();
        }
    }

    /**
     * Change the selection state for this item. If the current state is
     * "readonly", do nothing.
     *
     * @return true if the state changed. False otherwise.
     */
    public boolean toggleSelection() {
        // Read-only states fail the assertion when assertions are enabled and otherwise return
        // false without change; NOT_UNIQUE toggles to UNSELECTED.
        switch (getSelection()) {
        case ALWAYS_SELECTED:
        case NEVER_SELECTED:
        case CANNOT_SELECT:
            assert (false);
            break;
        case SELECTED:
        case NOT_UNIQUE:
            setSelection(Selection.UNSELECTED);
            return true;
        case UNSELECTED:
            setSelection(Selection.SELECTED);
            return true;
        }
        return false;
    }

    /**
     * Update the selection state. Should be called when a child node selection state changed. If there are not all
     * the same, then folder switch to {@link Selection#NOT_UNIQUE}.
     */
    void updateSelection() {
        // CANNOT_SELECT children are ignored. Example: SELECTED, CANNOT_SELECT, SELECTED gives
        // SELECTED; SELECTED, UNSELECTED gives NOT_UNIQUE.
        Selection childrenState = null;
        for (TreeItemData item : children) {
            Selection itemSel = item.getSelection();
            if (!Selection.CANNOT_SELECT.equals(itemSel)) {
                if (childrenState == null) {
                    childrenState = itemSel;
                } else if (childrenState != itemSel) {
                    // End if we found a child with different status.
                    setSelection(Selection.NOT_UNIQUE);
                    return;
                }
            }
        }

        // No children, or only CANNOT_SELECT ones, makes this item CANNOT_SELECT.
        if (childrenState == null) {
            childrenState = Selection.CANNOT_SELECT;
        }
        setSelection(childrenState);
    }

    /**
     * @return the icon associated to the element. Can be null (but rarely).
     */
    public @Nullable Image getIcon() {
        return icon;
    }

    /**
     * Change the object icon.
     *
     * @param newIcon the new icon. Cannot be null.
     */
    public void setIcon(@NonNull Image newIcon) {
        this.icon = newIcon;
    }

    /**
     * Define a file status for the item. This applies only for files.
     *
     * @param icon the image to show.
     * @param label the text to put near the icon.
     * @param action the associated action. Can be null.
     */
    public void setFileStatus(@NonNull Image icon, @NonNull String label, @Nullable Runnable action) {
        // Only for files.
        this.fileStatusIcon = icon;
        this.fileStatusLabel = label;
        this.actionRunnable = action;
    }

    /**
     * @return the file status icon. Null if none.
     */
    public @Nullable Image getFileStatusIcon() {
        return fileStatusIcon;
    }

    /**
     * @return the file status label. Null if none.
     */
    public @Nullable String getFileStatusLabel() {
        return fileStatusLabel;
    }

    /**
     * Get the action to do when file status is activated.
     *
     * @return the action. Null if not available.
     */
    public @Nullable Runnable getFileStatusAction() {
        return actionRunnable;
    }

    /**
     * @return the children. Not null, can be empty for empty folder.
     */
    public @NonNull List<@NonNull TreeItemData> getChildren() {
        // Read-only view of the children; additions go through addChild.
        return CollectionsUtils.unmodifiableList(children);
    }

    /**
     * Return the full path associated to the item. Tool items give an empty path.
     *
     * @param pathSeparator the separator to use. Can be the platform one or any other value.
     * @return the path associated this item.
     */
    public @NonNull String getPath(char pathSeparator) {
        // The path is built by recursion up to the root; a tool item contributes an empty string,
        // so first-level items start with their own text.
        StringBuilder result = new StringBuilder();
        if (parent != null) {
            result.append(parent.getPath(pathSeparator));
        }
        switch (getItemType()) {
        case TOOL:
            // A tool item returns an empty path even when it has a parent.
            return "";
        case FILE:
        case FOLDER:
            result.append(getText().replace(File.separatorChar, pathSeparator));
            break;
        }
        return result.toString();
    }

    /**
     * Generate a project file record from this object if it is a File.
     *
     * @return the physical file path in the project.
     */
    public @NonNull GeneratedProjectFile toGeneratedProjectFile() {
        // Valid for FILE items only; the path always uses '/' whatever the platform.
        assert (ItemType.FILE.equals(getItemType()));
        GeneratedProjectFile result = new GeneratedProjectFile(getPath('/'), true, isDerived);
        if (!getSelection().isChecked()) {
            // An unchecked file inside a checked tool must not be updated.
            TreeItemData toolItem = this;
            // Walks up to the root tool item, the one with no parent.
            while (toolItem.getParent() != null) {
                toolItem = Objects.requireNonNull(toolItem.getParent());
            }
            // Update is disabled only for an unchecked file under a checked tool; with the tool
            // unchecked the record keeps its constructor values.
            if (toolItem.getSelection().isChecked()) {
                    result.setUpdateEnabled(false);
            }
        }
        return result;
    }

    /**
     * @return true if the item is marked for removal.
     */
    public boolean isForRemoval() {
        return isForRemoval;
    }

    /**
     * @param removeEnabled the new value for removal state.
     */
    public void setForRemoval(boolean removeEnabled) {
        this.isForRemoval = removeEnabled;
    }

    /**
     * @return true if the object is associated to a derived source file.
     */
    public boolean isDerived() {
        return isDerived;
    }

    /**
     * Set or reset the derived state value. Applicable to source file only.
     * @param derivedFile true for derived file.
     */
    public void setDerived(boolean derivedFile) {
        isDerived = derivedFile;
    }

    @Override
    public @NonNull String toString() {
        return itemType + ": " + getText();
    }
}
