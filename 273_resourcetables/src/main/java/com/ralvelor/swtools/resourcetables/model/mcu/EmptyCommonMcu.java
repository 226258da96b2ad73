/*
 * Provides a placeholder MCU for contexts that need one when none is selected. It answers queries
 * with neutral values: empty strings for identification and version data, null for optional
 * lookups, empty lists for peripherals, and false for multicore and feature checks. Its only state
 * is an identification built from empty strings, so all instances behave alike. getEmptyMcu hands
 * out one shared instance.
 */
package com.ralvelor.swtools.resourcetables.model.mcu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * This class represents an MCU which has nothing to do with MCUX MCUs it is used in contexts 
 * which expects existing MCU, but don't have selected any specific one.
 */
public class EmptyCommonMcu implements ICommonMcu
{

    /**
     * The identification of the MCU.
     */
    private final IMcuIdentification mcuIdentification;
    
    {
        // This instance initializer runs for every instance, including the shared static one, so
        // the field is never null.
        this.mcuIdentification = new McuIdentification("", "", "", "", "");
    }

    /**
     * Shared empty instance.
     */
    private static final EmptyCommonMcu EMPTY_MCU = new EmptyCommonMcu();

    /**
     * Provides empty MCU.
     * @return {@link EmptyCommonMcu} instance
     */
    public static final EmptyCommonMcu getEmptyMcu() {
      // Returns the same instance on each call. The implicit public constructor still allows other
      // instances, which behave identically.
      return EMPTY_MCU;
    }

    /** {@inheritDoc} */
    @Override
    public String getPartNumber()
    {
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public String getSeries()
    {
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public String getFamily()
    {
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public String getDataVersion()
    {
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public String getPackage()
    {
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public String getSdkVersion()
    {
        return "";
    }

    public @Nullable String getBoard()
    {
        return null;
    }

    public @Nullable String getKit()
    {
        return null;
    }

    public JSONObject getCoresList()
    {
        return new JSONObject();
    }

    /** {@inheritDoc} */
    @Override
    public @Nullable McuResourceTables getMcuResourceTables() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public IMcuIdentification getMcuIdentification()
    {
        return mcuIdentification;
    }

    @Override
    public Collection<ProcessorCore> getCores()
    {
        // Builds a new one-element list with a default ProcessorCore on each call. Code that
        // iterates cores therefore sees one entry, even though getCore returns null for any ID.
        // addCoreNameIfMulticore sees size 1 and adds no suffix.
        final ArrayList<ProcessorCore> cores = new ArrayList<>();
        cores.add(new ProcessorCore());
        return cores;
    }

    @Override
    public @Nullable ProcessorCore getCore(final String coreId)
    {
        return null;
    }

    @Override
    public @Nullable String getPeripheralType(final String peripheralInstance)
    {
        return null;
    }

    @Override
    public List<String> getPeripherals()
    {
        // The three peripheral overloads return an immutable empty list, so callers cannot add to
        // the result.
        return Collections.emptyList();
    }

    @Override
    public List<String> getPeripherals(final String type)
    {
        return Collections.emptyList();
    }

    @Override
    public List<String> getPeripherals(final String type, @Nullable final String coreId)
    {
        return Collections.emptyList();
    }

    @Override
    public @Nullable IRegistersDatabaseAPI getRegistersDb()
    {
        return null;
    }

    @Override
    public boolean isMulticore()
    {
        // Matches the single core that getCores reports.
        return false;
    }

    @Override
    public String getMasterCore()
    {
        // Returns the same empty ID that ACommonMcu returns for a core-less MCU, but without
        // logging.
        return "";
    }

    @Override
    public @Nullable String getCoreUiName(final String coreId)
    {
        return null;
    }

    @Override
    public PeripheralComponentFile getClockConsumers()
    {
        // Returns a new, empty consumer file on each call, so changes made by one caller are not
        // seen by another.
        return new PeripheralComponentFile();
    }

    @Override
    public boolean hasFeature(final String feature, @Nullable final String core, @Nullable final String peripheral)
    {
        return false;
    }

    @Override
    public @Nullable String getFeature(final String feature, @Nullable final String core, @Nullable final String peripheral)
    {
        return null;
    }

    public @Nullable String getMexVariant()
    {
        return null;
    }

}
