/*
 * Holds the sector groups, read from XML as inline group elements, on top of the MemoryRegionsBase
 * fields. Callers can get every group or filter the groups by address space. Equality extends the
 * base comparison with the group list.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.sectors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MemoryRegionsBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.simpleframework.xml.ElementList;

/**
 * Memory sectors model
 */
public class MemorySectors extends MemoryRegionsBase {
    /**
     * A list of memory groups associated with this sector
     */
    @ElementList(type = MemorySectorGroup.class, entry = "group", required = true, inline = true)
    protected List<MemorySectorGroup> memorySectorGroups = new ArrayList<>();

    /**
     * @return All the registered sector groups
     */
    public List<MemorySectorGroup> getMemorySectorGroups() {
        return memorySectorGroups;
    }

    /**
     * @param addressSpaces
     *        address spaces to filter by; all groups are returned when empty
     *
     * @return groups without address spaces or sharing at least one of the given ones
     */
    public List<MemorySectorGroup> getMemorySectorGroups(Collection<String> addressSpaces) {
        // With an empty filter the stored list itself is returned. With a non-empty filter a new
        // list is returned, so changes to the result reach the stored groups only in the empty
        // case.
        if (addressSpaces.isEmpty()) {
            return memorySectorGroups;
        }
        return memorySectorGroups.stream()
                .filter(m -> m.getAddressSpaces().isEmpty()
                        || !Collections.disjoint(addressSpaces, m.getAddressSpaces()))
                .collect(Collectors.toList());

    }

    public void setMemorySectorGroups(List<MemorySectorGroup> memorySectorGroups) {
        this.memorySectorGroups = memorySectorGroups;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Only the list size is mixed into the hash, which stays consistent with equals because
        // equal lists have equal sizes.
        result = 31 * result + memorySectorGroups.size();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        MemorySectors other = (MemorySectors) obj;
        return Objects.equals(this.memorySectorGroups, other.memorySectorGroups);
    }

    @Override
    public String toString() {
        // At most the first three groups are printed, to keep the output short.
        return String.format("MemorySectors [%s, memorySectorGroups=%s]", super.toString(),
                memorySectorGroups.subList(0, Math.min(memorySectorGroups.size(), 3)));
    }
}
