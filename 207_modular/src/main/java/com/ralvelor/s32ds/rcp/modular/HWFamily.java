package com.ralvelor.s32ds.rcp.modular;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * A hardware family named by a modular pack, with the devices of it the pack supports.
 */
public class HWFamily {

    private final String name;
    private final Collection<HWDevice> hWDevices = new ArrayList<>();

    public HWFamily(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Collection<HWDevice> getHWDevices() {
        return hWDevices;
    }

    /**
     * Adds the device unless an equal one is already listed.
     */
    public void addHWdevice(HWDevice hWdevice) {
        if (!hWDevices.contains(hWdevice)) {
            hWDevices.add(hWdevice);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(name, ((HWFamily) obj).name);
    }

    @Override
    public String toString() {
        return name;
    }
}
