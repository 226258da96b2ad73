/*
 * Holds a checker type, inherited from MemoryRegionsBase, and a list of MultipleRegions entries
 * read straight from multiple_regions elements under the parent element. The list starts empty,
 * and getMultipleRegions returns it itself, so callers can add to it; setMultipleRegions replaces
 * it.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.regions;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;

public class MemoryRegions extends MemoryRegionsBase {

    @ElementList(type = MultipleRegions.class, entry = "multiple_regions", required = false, inline = true)
    List<MultipleRegions> multipleRegions = new ArrayList<>();

    public List<MultipleRegions> getMultipleRegions() {
        return multipleRegions;
    }

    public void setMultipleRegions(List<MultipleRegions> multipleRegions) {
        this.multipleRegions = multipleRegions;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + multipleRegions.size();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // The parent check already rejects null, other classes and a different checker type before
        // the lists are compared.
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MemoryRegions other = (MemoryRegions)obj;
        return Objects.equals(multipleRegions, other.multipleRegions);
    }

    @Override
    public String toString() {
        // Prints at most the first three regions, so a list of ten shows only three.
        return String.format("MemoryRegions [%s, multipleRegions=%s]", super.toString(), multipleRegions.subList(0, Math.min(multipleRegions.size(), 3)));
    }
}
