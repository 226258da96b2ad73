/*
 * Lists the three memory types an area can have, each with an id, display name and description,
 * and looks them up by id or by name.
 */
package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

import java.util.List;

public enum MemoryType implements EnumUtils.IEnumWithIdNameAndDescription {
    NORMAL("normal", "Normal", "Normal memory"),
    DEVICE("device", "Device", "Device memory"),
    STRONGLY_ORDERED("strongly_ordered", "Strongly ordered", "Strongly ordered memory");

    private final String id;
    private final String name;
    private final String description;

    MemoryType(final String id, final String name, final String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * May return null, as its annotation allows, when no constant matches.
     */
    public static @Nullable MemoryType findById(final String id) {
        return EnumUtils.findById(values(), id);
    }

    public static @Nullable MemoryType findByName(final String name) {
        return EnumUtils.findByName(values(), name);
    }

    /**
     * Joins the constants' ids into one string; split turns such a string back into a list of
     * constants through EnumUtils.
     */
    public static String join(final MemoryType... values) {
        return EnumUtils.joinIds(values);
    }

    public static List<MemoryType> split(final String values) {
        return EnumUtils.split(values, values());
    }

}
