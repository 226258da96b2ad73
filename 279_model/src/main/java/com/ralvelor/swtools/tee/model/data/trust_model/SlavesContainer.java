/*
 * Extends the area container with a list of peripheral models read from optional inline peripheral
 * XML elements. Its streams merge these peripherals with what the parent holds: getSlaves yields
 * areas and then peripherals, and getAllPeripherals puts its own peripherals ahead of the
 * parent's.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.simpleframework.xml.ElementList;

/** Represents the interface of an element that can contain different types of slaves ({@link ISlave} ..). */
public class SlavesContainer extends AreasContainer {

    @ElementList(entry = "peripheral", inline = true, required = false)
    protected List<PeripheralModel> peripherals = new ArrayList<PeripheralModel>();

    @Override
    public Stream<PeripheralModel> getAllPeripherals() {
        // Own peripherals come first and those reported by the parent follow, so callers see local
        // entries before inherited ones.
        return Stream.concat(peripherals.stream(), super.getAllPeripherals());
    }

    public Stream<ISlave> getSlaves() {
        return Stream.concat(areas.stream(), peripherals.stream());
    }

    public SlavesContainer() {}

    public List<PeripheralModel> getPeripherals() {
        return peripherals;
    }

    public void setPeripherals(List<PeripheralModel> peripherals) {
        this.peripherals = peripherals;
    }

    @Override
    public int hashCode() {
        // Adds only the peripheral count to the parent hash, so containers whose lists differ in
        // content but not in size hash alike; equals still compares the lists in full.
        return super.hashCode() + peripherals.size();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        SlavesContainer other = Objects.requireNonNull((SlavesContainer) obj);
        return Objects.equals(peripherals, other.peripherals);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, peripherals=%s]", SlavesContainer.class.getSimpleName(), super.toString(),
            CollectionsUtils.firstN(peripherals, 3));
    }

}
