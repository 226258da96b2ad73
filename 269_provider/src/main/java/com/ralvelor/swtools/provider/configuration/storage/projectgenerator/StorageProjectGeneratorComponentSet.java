/*
 * Describes one group of components of a single type, with a selection of all, none or custom and,
 * for custom, the chosen component ids. In memory the type and selection are enums; for XML they
 * are mirrored in two string fields that the Simple framework callbacks keep in step: prepare
 * copies enums to strings before writing, and commit turns strings back into enums after reading.
 */
package com.ralvelor.swtools.provider.configuration.storage.projectgenerator;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persist;

public class StorageProjectGeneratorComponentSet {
    /**
     * serial version UID
     */
    static final long serialVersionUID = 1L;

    public enum ComponentSelection {
        ALL("all"), NONE("none"), CUSTOM("custom");

        @NonNull
        private final String selection;

        ComponentSelection(@NonNull String selection) {
            this.selection = selection;
        }

        @NonNull
        public String getSelection() {
            return selection;
        }

        @NonNull
        public static ComponentSelection fromString(@NonNull String selection) {
            for (ComponentSelection t : values()) {
                if (t.getSelection().equals(selection)) {
                    return t;
                }
            }
            // An unknown selection string fails with AssertionError when assertions are enabled;
            // otherwise it falls back to CUSTOM, so the set keeps whatever component list was
            // read.
            assert (false);
            return CUSTOM;
        }
    }

    /**
     * Carries the type for XML only; prepare overwrites it from type before each write and commit
     * reads it back into type after each read.
     */
    @Attribute(name = "type")
    @NonNull
    String typeSerialization = ComponentType.DRIVER.getId();
    @NonNull
    ComponentType type;
    @Attribute(name = "selection")
    @NonNull
    String selectionSerialization = ComponentSelection.ALL.getSelection();
    @NonNull
    ComponentSelection selection;
    @ElementList(entry = "component", inline = true, required = false)
    @NonNull
    private List<@NonNull String> components = new ArrayList<>();

    /**
     * Creates ComponentSet with type DRIVER and selection ALL.
     */
    public StorageProjectGeneratorComponentSet() {
        this(ComponentType.DRIVER);
    }

    /**
     * Creates new component set based on type.
     * 
     * @param type
     */
    public StorageProjectGeneratorComponentSet(@NonNull ComponentType type) {
        this.type = type;
        this.setType(type);
        // Takes the initial selection from the type, so a DRIVER or UTILITY set starts with ALL
        // and a MIDDLEWARE set with NONE; the no-argument constructor thus yields DRIVER with ALL
        // until commit replaces both.
        this.selection = type.getDefaultSelection();
    }

    @Commit
    public void commit() {
        type = ComponentType.fromString(typeSerialization);
        selection = ComponentSelection.fromString(selectionSerialization);
    }

    @Persist
    public void prepare() {
        typeSerialization = type.getId();
        selectionSerialization = selection.getSelection();
    }

    @NonNull
    public ComponentType getType() {
        return type;
    }

    public void setType(@NonNull ComponentType type) {
        this.type = type;
    }

    @NonNull
    public ComponentSelection getSelection() {
        return selection;
    }

    public void setSelection(@NonNull ComponentSelection selection) {
        this.selection = selection;
    }

    /**
     * Returns the live list; StorageProjectConfig.enableComponent and disableComponent add and
     * remove ids through it directly.
     */
    @NonNull
    public List<@NonNull String> getComponents() {
        return components;
    }

    /**
     * Stores the given list itself rather than a copy; with assertions enabled, a non-empty list
     * is accepted only when the selection is already CUSTOM, so set the selection first.
     */
    public void setComponents(@NonNull List<@NonNull String> components) {
        /* components should be empty when selection of set is {ALL, NONE} */
        assert components.isEmpty() || selection.equals(ComponentSelection.CUSTOM);
        this.components = components;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return new StringBuilder("StorageProjectGeneratorComponentSet [type=").append(type).append(", selection=") //$NON-NLS-1$ //$NON-NLS-2$
                .append(selection).append(", components=").append(components).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
