/*
 * Holds one signal's routing description: the owning peripheral, an optional collection of unified
 * IDs, its ID, a display label and an optional tooltip. The constructor and setters store each
 * value as given, and the getters return those same references, so a caller that keeps the
 * unifiedIds collection shares it with this object.
 */
package com.ralvelor.swtools.provider.configuration.dependencies.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

public class RoutableSignal {

    @NonNull
    private String peripheral;
    @Nullable
    private Collection<@NonNull String> unifiedIds;
    @NonNull
    private String id;
    @NonNull
    private String label;
    @Nullable
    private String tooltip;

    /**
     * Arguments are stored directly without copying; no field is derived from another, so the
     * order of assignment does not matter.
     */
    public RoutableSignal(@NonNull String peripheral, @Nullable Collection<@NonNull String> unifiedIds,
            @NonNull String id, @NonNull String label, @Nullable String tooltip) {
        this.unifiedIds = unifiedIds;
        this.id = id;
        this.label = label;
        this.tooltip = tooltip;
        this.peripheral = peripheral;
    }

    @Nullable
    public Collection<@NonNull String> getUnifiedIds() {
        return unifiedIds;
    }

    @Nullable
    public String getTooltip() {
        return tooltip;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

    @NonNull
    public String getPeripheral() {
        return peripheral;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setPeripheral(@NonNull String peripheral) {
        this.peripheral = peripheral;
    }

    /**
     * Replaces the whole collection reference that getUnifiedIds returns; passing null leaves the
     * signal with no unified IDs.
     */
    public void setUnifiedId(@Nullable Collection<@NonNull String> unifiedIds) {
        this.unifiedIds = unifiedIds;
    }

    public void setTooltip(@NonNull String tooltip) {
        this.tooltip = tooltip;
    }

    public void setLabel(@NonNull String label) {
        this.label = label;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }
}
