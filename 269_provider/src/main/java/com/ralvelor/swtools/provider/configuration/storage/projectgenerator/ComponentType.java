/*
 * Enumerates the component categories a project configuration can hold, each carrying the id
 * written to XML, the name the SDK uses for that category, and the selection a new component set
 * of that type starts with. fromString and fromSdkCompType map the two string forms back to a
 * constant; UNSUPPORTED is the fallback for unknown ids and is left out of supportedValues.
 */
package com.ralvelor.swtools.provider.configuration.storage.projectgenerator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.Arrays;
import java.util.Collection;

public enum ComponentType {
    MIDDLEWARE("middleware", "middleware", StorageProjectGeneratorComponentSet.ComponentSelection.NONE),
    DRIVER("driver", "driver", StorageProjectGeneratorComponentSet.ComponentSelection.ALL),
    /**
     * The XML id and SDK name differ here: fromString("utility") and fromSdkCompType("utilities")
     * both give UTILITY, while fromString("utilities") gives UNSUPPORTED.
     */
    UTILITY("utility", "utilities", StorageProjectGeneratorComponentSet.ComponentSelection.ALL),
    CMSIS_DRIVER("CMSIS_driver", "CMSIS_driver", StorageProjectGeneratorComponentSet.ComponentSelection.NONE),
    BOARD_COMPONENT("board_component", "board_component", StorageProjectGeneratorComponentSet.ComponentSelection.NONE),
    ABSTRACTION_LAYER("abstraction_layer", "abstraction_layer", StorageProjectGeneratorComponentSet.ComponentSelection.NONE),
    SOFTWARE_COMPONENT("software_component", "software_component", StorageProjectGeneratorComponentSet.ComponentSelection.NONE),
    UNSUPPORTED("unsupported", "", StorageProjectGeneratorComponentSet.ComponentSelection.NONE);

    @NonNull
    private final String typeId;
    @NonNull
    private final String sdkCompType;
    @NonNull
    private final StorageProjectGeneratorComponentSet.ComponentSelection defaultSelection;

    /**
     * Creates new ComponentType.
     * 
     * @param typeId
     * @param sdkCompType 
     * @param defaultSelection
     */
    ComponentType(@NonNull String typeId, @NonNull String sdkCompType, StorageProjectGeneratorComponentSet.@NonNull ComponentSelection defaultSelection) {
        this.typeId = typeId;
        this.sdkCompType = sdkCompType;
        this.defaultSelection = defaultSelection;
    }

    @NonNull
    public String getId() {
        return typeId;
    }

    @NonNull
    public String getSdkCompType() {
        return sdkCompType;
    }

    public StorageProjectGeneratorComponentSet.@NonNull ComponentSelection getDefaultSelection() {
        return defaultSelection;
    }

    /**
     * Matches the XML id exactly and case-sensitively; an unmatched string gives UNSUPPORTED
     * rather than null, so a set read from XML always gets a type.
     */
    @NonNull
    public static ComponentType fromString(@NonNull String typeId) {
        for (ComponentType t : ComponentType.values()) {
            if (t.getId().equals(typeId)) {
                return t;
            }
        }
        return UNSUPPORTED;
    }

    /**
     * Searches only supported values, so it never returns UNSUPPORTED; an unmatched name gives
     * null, which StorageProjectConfig.enableComponent treats as the OS case or an unexpected
     * type.
     */
    @Nullable
    public static ComponentType fromSdkCompType(@NonNull String sdkCompType) {
        for (ComponentType t : supportedValues()) {
            if (t.getSdkCompType().equals(sdkCompType)) {
                return t;
            }
        }
        return null;
    }

    @NonNull
    public static Collection<@NonNull ComponentType> supportedValues() {
        // Builds a new list on each call holding, in declaration order, the seven constants other
        // than UNSUPPORTED.
        return Arrays.asList(values()).stream().filter(v -> !UNSUPPORTED.equals(v)).collect(CollectorsUtils.toList());
    }
}
