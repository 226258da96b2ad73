/*
 * Gives an MCU with no data an AvailableComponents object that finds nothing. The constructor only
 * passes the identification, registers database and filter to the superclass. Both loading hooks
 * ignore their arguments and return new empty containers, so neither the older nor the newer
 * loading path yields any component.
 */
package com.ralvelor.swtools.periphs.model.data.mcu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.ComponentKey;
import com.ralvelor.swtools.periphs.model.resources.AProcessorFilterForPeripherals;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;

import java.util.ArrayList;
import java.util.Collection;

public class EmptyAvailableComponents extends AvailableComponents {

    /**
     * Constructor of Available Components
     */
    public EmptyAvailableComponents(IMcuIdentification mcuIdentification, IRegistersDatabaseAPI registersDb,
            AProcessorFilterForPeripherals toolFilter) {
        super(mcuIdentification, registersDb, toolFilter);
    }

    @Override
    protected Collection<ConfigurationComponentTypeId> loadConfigComps(@Nullable IRegistersDatabaseAPI rdbService,
            AProcessorFilterForPeripherals toolFilter) {
        // A new mutable list on each call, so a caller that adds to one result does not change
        // what later calls return.
        return new ArrayList<>();
    }

    @Override
    protected CollectionMap<ComponentKey, ConfigurationComponentTypeId> loadConfigCompsNewMechanism(
            @Nullable IRegistersDatabaseAPI rdbService, AProcessorFilterForPeripherals toolFilter) {
        // Likewise a fresh, empty CollectionMap per call, keyed by ComponentKey, with no shared
        // state between calls.
        return new CollectionMap<>();
    }
}
