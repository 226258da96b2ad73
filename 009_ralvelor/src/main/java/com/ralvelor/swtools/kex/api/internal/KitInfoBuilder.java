/*
 * Extends the board builder with a kit name. Its build repeats the null checks for every inherited
 * field and the kit name instead of calling the parent build, and returns a KitInfo.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;

class KitInfoBuilder extends BoardInfoBuilder {

    @Nullable String kitName;

    public KitInfoBuilder() {

    }

    /**
     * Narrows the return type to KitInfo. All six strings must be set, or IllegalStateException is
     * thrown; attributes is passed unchecked.
     */
    @Override
    public @NonNull KitInfo build() {
        String nameL = this.name;
        String versionL = this.version;
        String familyL = this.family;
        String subFamilyL = this.subFamily;
        String boardNameL = this.boardName;
        String kitNameL = this.kitName;

        if (kitNameL == null || nameL == null || subFamilyL == null || familyL == null || versionL == null
                || boardNameL == null)
            throw new IllegalStateException();

        return new KitInfo(kitNameL, boardNameL, nameL, subFamilyL, familyL, versionL, this.attributes);
    }

    public void setKitName(String kitName) {
        this.kitName = kitName;
    }
}
