/*
 * Holds one named memory region from a linker map: an address range as a BigIntRegion and
 * attributes parsed once from their text form into LinkerMemAttrs.
 */
package com.ralvelor.swtools.tee.model.linker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;

/**
 * Memory region created via linker
 */
public class LinkerMemRegion {

    private String name;
    private BigIntRegion region;
    private LinkerMemAttrs attrs;

    public LinkerMemRegion(String name, BigIntRegion region, String attrs) {
        this.name = name;
        this.region = region;
        this.attrs = new LinkerMemAttrs(attrs);
    }

    /**
     * Takes the origin and length as longs, which BigIntRegion.create turns into the range before
     * this delegates to the main constructor.
     */
    public LinkerMemRegion(String name, long origin, long length, String attrs) {
        this(name, BigIntRegion.create(origin, length), attrs);
    }

    public String getName() {
        return name;
    }

    public BigIntRegion getRegion() {
        return region;
    }

    public LinkerMemAttrs getAttrs() {
        return attrs;
    }

    /**
     * Hash code is derived from the region name only.
     */
    @Override
    public int hashCode() {
        // Regions sharing a name get the same hash even if their ranges or attributes differ;
        // equals then tells them apart.
        return name.hashCode();
    }

    /**
     * Two {@link LinkerMemRegion}s are equal iff their names, ranges and {@link LinkerMemAttrs attributes} are equal.
     */
    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final LinkerMemRegion other = (LinkerMemRegion) obj;
        if (!name.equals(other.name) || !region.equals(other.region) || !attrs.equals(other.attrs)) {
            return false;
        }
        return true;
    }

}
