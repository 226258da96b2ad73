/*
 * Adds a kit name on top of BoardInfo. The board name and the remaining fields go to the BoardInfo
 * constructor unchanged.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.IKitInfo;

import java.util.Map;

public class KitInfo extends BoardInfo implements IKitInfo {

    String kitName;

    public KitInfo(String kitName, String boardName, String name, String subFamily, String family,
            String version, @com.ralvelor.annotation.Nullable Map<String, String> attributes) {
        super(boardName, name, subFamily, family, version, attributes);
        this.kitName = kitName;
    }

    @Override
    public String toString() {
        // Shows the kit name and the inherited name, sub-family, family and version, but not the
        // board name or attributes.
        return "KitInfo [kitName=" + kitName + ", name=" + name + ", subFamily=" + subFamily
                + ", family=" + family + ", version=" + version + "]";
    }

    @Override
    public String getKitName() {
        return kitName;
    }
}
