/*
 * Adds a board name on top of the inherited name, sub-family, family and version fields. These,
 * together with the attributes, go to the ProcessorInfo constructor unchanged.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.IBoardInfo;

import java.util.Map;

public class BoardInfo extends ProcessorInfo implements IBoardInfo {

    String boardName;

    public BoardInfo(String boardName, String name, String subFamily, String family,
            String version, @com.ralvelor.annotation.Nullable Map<String, String> attributes) {
        super(name, subFamily, family, version, attributes);
        this.boardName = boardName;
    }

    @Override
    public String getBoardName() {
        return boardName;
    }

    @Override
    public String toString() {
        // Lists the board name and the inherited processor fields, but not the attribute map.
        return "BoardInfo [boardName=" + boardName + ", name=" + name + ", subFamily=" + subFamily
                + ", family=" + family + ", version=" + version + "]";
    }
}
