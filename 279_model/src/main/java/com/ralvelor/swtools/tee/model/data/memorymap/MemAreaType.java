package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

/**
 * Kind of a memory area of the memory map. Ids are the serialized form of the type attribute.
 */
public enum MemAreaType implements EnumUtils.IEnumWithIdAndName {
    MEMORY("memory", "Memory"),
    PERIPHERAL("peripheral", "Peripheral"),
    EXTERNAL("external", "External");

    private final String id;
    private final String name;

    MemAreaType(final String id, final String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Gives null when no constant has this id.
     */
    public static @Nullable MemAreaType fromString(final String id) {
        return EnumUtils.findById(values(), id);
    }
}
