/*
 * Collects the values for a BoardInfo: the name, version, family, subFamily and attributes fields
 * it inherits, plus a board name set through setBoardName.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;

class BoardInfoBuilder extends InfoBuilder {

    @Nullable String boardName;

    public BoardInfoBuilder() {

    }

    /**
     * Reads each field into a local before the null check. It throws IllegalStateException if any
     * of the five strings is unset; attributes is passed unchecked.
     */
    public BoardInfo build() {
        String nameL = this.name;
        String versionL = this.version;
        String familyL = this.family;
        String subFamilyL = this.subFamily;
        String boardNameL = this.boardName;

        if (nameL == null || subFamilyL == null || familyL == null || versionL == null
                || boardNameL == null)
            throw new IllegalStateException();

        return new BoardInfo(boardNameL, nameL, subFamilyL, familyL, versionL, this.attributes);
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }
}
