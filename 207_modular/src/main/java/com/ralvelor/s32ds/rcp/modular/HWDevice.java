package com.ralvelor.s32ds.rcp.modular;

import java.util.Objects;

/**
 * A device of a hardware family named by a modular pack.
 */
public class HWDevice {

    private final String name;
    private final HWFamily family;

    public HWDevice(String name, HWFamily family) {
        this.name = name;
        this.family = family;
    }

    public String getName() {
        return name;
    }

    public HWFamily getFamily() {
        return family;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, family == null ? null : family.getName());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HWDevice other = (HWDevice) obj;
        // Devices are the same when their names and their families' names are.
        return Objects.equals(name, other.name) && Objects.equals(family == null ? null : family.getName(),
                other.family == null ? null : other.family.getName());
    }

    @Override
    public String toString() {
        return name;
    }
}
