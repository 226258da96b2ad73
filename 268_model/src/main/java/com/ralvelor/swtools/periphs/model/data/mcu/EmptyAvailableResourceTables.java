/*
 * Gives an MCU with no data an AvailableResourceTables object with no tables. The constructor
 * forwards its arguments unchanged, and the only override makes table loading report an empty
 * name-to-table map.
 */
package com.ralvelor.swtools.periphs.model.data.mcu;

import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.AvailableResourceTables;
import com.ralvelor.swtools.periphs.model.resources.AProcessorFilterForPeripherals;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.resourcetables.model.data.ResourceTableInfo;

import java.util.Collections;
import java.util.Map;

public class EmptyAvailableResourceTables extends AvailableResourceTables {

    public EmptyAvailableResourceTables(McuResourceTables mcuResourceTables, AvailableComponents activeComponents,
            AProcessorFilterForPeripherals toolFilter) {
        super(mcuResourceTables, activeComponents, toolFilter);
    }

    @Override
    protected Map<String, ResourceTableInfo> loadResourceTables(McuResourceTables mcuResourceTables,
            AvailableComponents activeComponents, AProcessorFilterForPeripherals toolFilter) {
        // Collections.emptyMap() is one shared, immutable map: lookups always miss, and any put on
        // it throws UnsupportedOperationException.
        return Collections.emptyMap();
    }
}
