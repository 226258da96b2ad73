package com.ralvelor.swtools.provider.configuration.storage.projectgenerator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Equality and hash use only the base configuration fields; rtos and the component sets are
 * ignored.
 */
public class StorageProjectConfig extends StorageToolBaseConfiguration {
    /**
     * serial version UID
     */
    static final long serialVersionUID = 1L;

    /**
     * Empty means RTOS is disabled.
     */
    @Attribute(name = "rtos")
    @NonNull
    private String rtos = ""; //$NON-NLS-1$
    @ElementList(entry = "component_set", inline = true)
    @NonNull
    private List<@NonNull StorageProjectGeneratorComponentSet> compSets = new ArrayList<>();

    /**
     * Empty constructor for serialization.
     */
    StorageProjectConfig() {
    }

    /**
     * Initializes basic structures.
     * 
     * @param projectName
     */
    public StorageProjectConfig(@NonNull String projectName) {
        this.name = projectName;
        // Starts with one set per supported type, each with that type's default selection.
        for (ComponentType compType : ComponentType.supportedValues()) {
            compSets.add(new StorageProjectGeneratorComponentSet(compType));
        }
    }

    @NonNull
    public String getCoreName() {
        // The core name is the configuration name.
        return getName();
    }

    @NonNull
    public String getRtosId() {
        return rtos;
    }

    /**
     * Sets the RTOS ID.
     * 
     * @param rtos non-null string, valid RTOS ID when RTOS is enabled
     *             or empty string ("") for RTOS disabled.
     */
    public void setRtosId(@NonNull String rtos) {
        this.rtos = rtos;
    }

    @NonNull
    public List<StorageProjectGeneratorComponentSet> getComponentsSets() {
        // Live list; edits through it change this configuration.
        return compSets;
    }

    public void setComponentSets(@NonNull List<@NonNull StorageProjectGeneratorComponentSet> compSet) {
        this.compSets = new ArrayList<>(compSet);
    }

    /**
     * Returns ComponentSet or creates new with selection based on {@link ComponentType}.
     * 
     * @param type
     * @return new or existing storage project generator component set, never {@code null}
     */
    @NonNull
    public StorageProjectGeneratorComponentSet getComponentSet(@NonNull ComponentType type) {
        // The first set of the type wins. If none exists, a new one with the default selection is
        // appended, so this getter can change compSets.
        for (StorageProjectGeneratorComponentSet set : compSets) {
            if (set.getType().equals(type)) {
                return set;
            }
        }
        StorageProjectGeneratorComponentSet result = new StorageProjectGeneratorComponentSet(type);
        compSets.add(result);
        return result;
    }

    /**
     * Enables component based on SDK project ID and component type specified as String.
     * 
     * @param compIndepId SDK project ID of added component.
     * @param compTypeStr Component type as String.
     */
    public void enableComponent(@NonNull String compIndepId, @NonNull String compTypeStr) {
        ComponentType compType = ComponentType.fromSdkCompType(compTypeStr);

        if (compType != null) {
            StorageProjectGeneratorComponentSet set = getComponentSet(compType);

            // ALL already covers the component. NONE becomes CUSTOM and falls through so the id is
            // added. CUSTOM adds the id directly.
            switch (set.getSelection()) {
            case ALL:
                /* component is already supposed to be enabled. */
                return;
            case NONE:
                set.setSelection(StorageProjectGeneratorComponentSet.ComponentSelection.CUSTOM);
            default:
                break;
            }
            // Repeated calls add the id again; the list keeps duplicates.
            set.getComponents().add(compIndepId);
        } else if ("OS".equals(compTypeStr)) {
            this.setRtosId(compIndepId);
        } else {
            // Any other type name fails an assertion and is otherwise ignored.
            assert (false);
        }
    }

    /**
     * Disables component based on SDK project ID and component type specified as String.
     * 
     * @param compIndepId SDK project ID of added component.
     * @param compTypeStr Component type as String.
     */
    public void disableComponent(@NonNull String compIndepId, @NonNull String compTypeStr) {
        ComponentType compType = ComponentType.fromSdkCompType(compTypeStr);

        if (compType != null) {
            StorageProjectGeneratorComponentSet set = getComponentSet(compType);

            switch (set.getSelection()) {
            case ALL:
                /* all component of this type should be enabled, this method has wrong context. */
                assert (false);
                return;
            case NONE:
                return; /* if no components are enabled, we dont need disable */
            case CUSTOM:
                // Removes every occurrence. The set stays CUSTOM even when its list
                // becomes empty.
                set.getComponents().removeIf(compIndepId::equals);
            default:
                break;
            }
        } else if ("OS".equals(compTypeStr)) {
            if (compIndepId.equals(this.getRtosId())) {
                this.setRtosId(""); //$NON-NLS-1$
            }
        } else {
            assert (false);
        }
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return new StringBuilder("StorageProjectConfig [coreName=").append(name).append(", rtos=").append(rtos) //$NON-NLS-1$ //$NON-NLS-2$
                .append(", compSets=").append(compSets).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public int hashCode() {
        // Matches equals, which adds nothing beyond the base fields.
        int result = super.hashCode();

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }

        // Relies on the base equals returning false for null.
        assert (obj != null) : "nonnull should be checked in parent class"; //$NON-NLS-1$

        if (getClass() != obj.getClass()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isCalledFromInit() {
        return true;
    }
}
