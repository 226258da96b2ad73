package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Storage Pins tool, containing pin configuration information
 */
@Root(name = "pins", strict = false)
public class StoragePinsTool extends StorageTool {

    /**
     * Always present; written as the required pins_profile element.
     */
    @NonNull
    @Element(name = "pins_profile")
    private StoragePinsProfile pinsProfile = new StoragePinsProfile();

    /**
     * Written under functions_list with one function entry per configuration; the order is kept
     * and counts for equality.
     */
    @NonNull
    @ElementList(name = "functions_list", entry = "function")
    private ArrayList<@NonNull StoragePinsFunction> functions = new ArrayList<>();

    /**
     * Default version of pins tool
     */
    @NonNull
    public static final String PINS_VERSION = findVersion("Pins");

    /**
     * Creates a new Storage Pins Tool object
     */
    public StoragePinsTool() {
        // This tool name is the same key that findVersion uses for PINS_VERSION.
        super("Pins", PINS_VERSION);
    }

    /**
     * Returns the pins profile of this tool.
     * A Pins profile stores the available resources in order to connect the pins to the functions.
     * 
     * @return the pins profile structure
     */
    @NonNull
    public StoragePinsProfile getPinsProfile() {
        return pinsProfile;
    }

    /**
     * Returns the list of Peripheral configurations
     * 
     * @return the list of Peripheral configurations of the Pins
     */
    @NonNull
    public List<@NonNull StoragePinsFunction> getFunctions() {
        // Read-only view; callers change the list only through setFunctions.
        return CollectionsUtils.unmodifiableList(functions);
    }

    /**
     * Gets a Peripheral configuration if it exists
     * 
     * @param funcName name of the configuration
     * @return peripheral configuration or {@code null} if no such object exists
     */
    @Nullable
    public StoragePinsFunction findFunctionByName(@NonNull String funcName) {
        // Returns the first configuration whose name matches exactly, case included; later ones
        // with the same name are never reached.
        for (StoragePinsFunction func : getFunctions()) {
            if (func.getConfigurationName().equals(funcName)) {
                return func;
            }
        }

        return null;
    }

    /**
     * Sets the list of peripheral configurations to be stored
     * 
     * @param newFunctions
     */
    public void setFunctions(@NonNull List<@NonNull StoragePinsFunction> newFunctions) {
        // Copies the argument, so later edits to the caller's list do not reach this tool.
        this.functions = new ArrayList<>(newFunctions);
    }

    /** {@inheritDoc} */
    @Override
    public List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
        // Returns the backing list itself, unlike getFunctions, so edits through it change this
        // tool.
        return functions;
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public Collection<@NonNull IDependency> getDependencies() {
        // Function dependencies come first, then global ones; duplicates are kept.
        Collection<@NonNull IDependency> result = new ArrayList<>();
        for (StorageToolBaseConfiguration config : functions) {
            result.addAll(config.getDependencies());
        }
        
        List<@NonNull IDependency> globalDependencies = getGlobalDependencies();
        // Global dependencies may be absent; then only function dependencies are returned.
        if (globalDependencies != null) {
            result.addAll(globalDependencies);
        }

        return CollectionsUtils.unmodifiableCollection(result);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return new StringBuilder("StoragePinsTool: ").append(this.name).append(":").append(this.version).toString();
    }

    /**
     * Set all labels from Pin profile as from board/kit
     * 
     * @param pinsConfig
     */
    public static void setLabelsAsFromBoard(@NonNull StoragePinsTool pinsConfig) {
        List<StoragePinLabel> tmp = pinsConfig.getPinsProfile().getPinLabels();

        // A profile without labels is left unchanged.
        if (tmp != null) {
            for (StoragePinLabel label : tmp) {
                label.definedInBoardOrKit = true;
                label.definedByUser = false;
            }
        }
    }

    /**
     * Set all expansion headers from Pin profile as defined in board/kit
     * 
     * @param pinsConfig
     */
    public static void setExpansionHeadersAsFromBoard(@NonNull StoragePinsTool pinsConfig) {
        for (StorageExpansionHeader header : pinsConfig.getPinsProfile().getExpansionHeaders()) {
            header.setDefinedInBoardOrKit(true);
            header.setDefinedByUser(false);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setDefaultVersion() {
        setVersion(PINS_VERSION);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(@Nullable StorageTool other, @NonNull CompareMode mode) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        } else if (!super.equals(other, mode)) {
            return false;
        } else if (!(other instanceof StoragePinsTool)) {
            return false;
        }
        StoragePinsTool pinsOther = (StoragePinsTool) other;
        // The compare mode reaches only the base comparison. The profile and the functions are
        // always compared in full, and function order counts.
        if (!this.pinsProfile.equals(pinsOther.pinsProfile)) {
            return false;
        }
        if (!this.functions.equals(pinsOther.functions)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Uses the same fields as equals, so equal tools hash alike.
        int result = super.hashCode();
        result = prime * result + functions.hashCode();
        result = prime * result + pinsProfile.hashCode();
        return result;
    }
}
