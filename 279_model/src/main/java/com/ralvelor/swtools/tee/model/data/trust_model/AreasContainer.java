/*
 * Holds the top-level areas of a security domain model and provides streams over all nested areas
 * and their peripherals. Lookups by id are built on those streams and return null when nothing
 * matches.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.simpleframework.xml.ElementList;

/**
 * Class holding areas for security domain model
 */
public class AreasContainer extends ElementWithId {

    @ElementList(entry = "area", inline = true, required = false)
    protected List<AreaModel> areas = new ArrayList<>();

    /**
     * AreaModel elements are passed to this same method, so it recurses into nested areas. All
     * direct areas come first, then each one's descendants in turn. For example, roots [A, B]
     * where A contains A1 give A, B, A1.
     */
    public Stream<AreaModel> getAllAreas() {
        return Stream.concat(areas.stream(), areas.stream().flatMap(AreasContainer::getAllAreas));
    }

    /**
     * Collects peripherals only through each direct area's own getAllPeripherals.
     */
    public Stream<PeripheralModel> getAllPeripherals() {
        return areas.stream().flatMap(SlavesContainer::getAllPeripherals);
    }

    /**
     * Returns the first area with the id, in the order produced by getAllAreas, or null. Every
     * area must have a non-null id, because equals is called on it.
     */
    @Nullable
    public AreaModel findArea(String id) {
        return CollectionsUtils.nullableOptionalGet(getAllAreas().filter((area) -> area.getId().equals(id)).findFirst());
    }

    @Nullable
    public PeripheralModel findPeripheral(String id) {
        return CollectionsUtils.nullableOptionalGet(getAllPeripherals().filter((peripheral) -> peripheral.getId().equals(id)).findFirst());
    }

    public List<AreaModel> getAreas() {
        return areas;
    }

    public void setAreas(List<AreaModel> areas) {
        this.areas = areas;
    }

    @Override
    public int hashCode() {
        // Only the list size is hashed. Equal lists have equal sizes, so the hash agrees with
        // equals.
        return super.hashCode() + areas.size();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        var other = (AreasContainer) obj;
        return Objects.equals(areas, other.areas);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, areas=%s]",
                AreasContainer.class.getSimpleName(), super.toString(), CollectionsUtils.firstN(areas, 3));
    }

}
