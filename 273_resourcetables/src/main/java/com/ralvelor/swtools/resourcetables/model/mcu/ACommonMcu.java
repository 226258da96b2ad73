/*
 * Implements the shared part of an MCU view over an identification record, master-tool info, a
 * core collection and an optional registers database, all fixed at construction. Identification
 * getters forward to mcuIdentification, and version, family and series forward to masterToolInfo.
 * Core lookups scan the cores collection by ID. Peripheral queries walk the registers database,
 * filter by the "type" alias and can also filter by the cores listed for each peripheral. With no
 * registers database attached, peripheral queries return an empty list or null instead of failing.
 */
package com.ralvelor.swtools.resourcetables.model.mcu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.utils.processors.McuUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common base of MCU implementations.
 */
public abstract class ACommonMcu implements ICommonMcu
{
    /**
     * Used only by getMasterCore, to report an MCU that has no cores.
     */
    private static final Logger LOGGER = LogManager.getLogger(ACommonMcu.class);

    /**
     * List of processor cores.
     */
    private final Collection<ProcessorCore> cores;

    /**
     * Information describing MCU.
     */
    private final IProcessorMasterToolInfo masterToolInfo;

    /**
     * The identification of the MCU.
     */
    private final IMcuIdentification mcuIdentification;

    /**
     * Data composed from platform's resource tables.
     */
    private final @Nullable McuResourceTables mcuResourceTables;

    /**
     * Access to peripheral registers and other peripheral-specific informations.
     */
    private final @Nullable IRegistersDatabaseAPI registersDb;

    /**
     * A value used by {@link #getPeripherals(String)} to indicate that all peripheral instances are matched regardless of their types.
     */
    public static final String PERIPHERAL_TYPE_MATCH_ALL = "*";

    /**
     * Initializes the object.
     * 
     * @param registersDb
     *            provides access to peripheral-specific informations
     * @param mcuResourceTables
     *            the resource tables data
     * @param mcuIdentification
     *            the identification of MCU
     * @param masterToolInfo
     *            the master tool info
     * @param cores
     *            the list of the cores
     */
    protected ACommonMcu(@Nullable final IRegistersDatabaseAPI registersDb,
                         @Nullable final McuResourceTables mcuResourceTables, final IMcuIdentification mcuIdentification,
                         final IProcessorMasterToolInfo masterToolInfo, final Collection<ProcessorCore> cores)
    {
        // The collection is stored by reference and getCores returns it unchanged, so callers and
        // this object share one instance.
        this.cores = cores;
        this.masterToolInfo = masterToolInfo;
        this.mcuIdentification = mcuIdentification;
        this.mcuResourceTables = mcuResourceTables;
        this.registersDb = registersDb;
    }

    public @Nullable String getBoard()
    {
        return mcuIdentification.getBoard();
    }

    public @Nullable String getMexVariant()
    {
        return mcuIdentification.getMexVariant();
    }

    /** {@inheritDoc} */
    @Override
    public @Nullable ProcessorCore getCore(final String coreId)
    {
        // Linear scan in iteration order: if two cores share an ID, the first one wins. Returns
        // null when none matches.
        for (final ProcessorCore core : this.cores)
        {
            if (core.getID().equals(coreId))
            {
                return core;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<ProcessorCore> getCores()
    {
        return this.cores;
    }

    public JSONObject getCoresList()
    {
        // The result is keyed by core ID, so a later core with a duplicate ID replaces the earlier
        // entry. "enabled" holds isMasterDefault, not any other enable state.
        final JSONObject res = new JSONObject();
        for (final ProcessorCore onecore : this.cores)
        {
            final JSONObject core = new JSONObject();
            try
            {
                core.put("name", onecore.getName());
                core.put("id", onecore.getID());
                core.put("description", onecore.getDescription());
                core.put("enabled", onecore.isMasterDefault());
                res.put(onecore.getID(), core);
            }
            catch (final JSONException e)
            {
                // res.put is the last step in the try block, so a core whose put fails is left out
                // of the result. With assertions off, it is skipped without any report.
                assert (false) : e.getMessage();
            }
        }
        return res;
    }

    /** {@inheritDoc} */
    @Override
    public @Nullable String getCoreUiName(final String coreId)
    {
        // Returns null both for an unknown core ID and when the core's name lookup yields null.
        final ProcessorCore core = getCore(coreId);
        if (core != null)
        {
            return core.getName();
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getDataVersion()
    {
        return this.masterToolInfo.getVersion();
    }

    /** {@inheritDoc} */
    @Override
    public String getFamily()
    {
        return this.masterToolInfo.getFamily();
    }

    public @Nullable String getKit()
    {
        return mcuIdentification.getKit();
    }

    /** {@inheritDoc} */
    @Override
    public IMcuIdentification getMcuIdentification()
    {
        return mcuIdentification;
    }

    /** {@inheritDoc} */
    @Override
    public @Nullable McuResourceTables getMcuResourceTables()
    {
        return this.mcuResourceTables;
    }

    /** {@inheritDoc} */
    @Override
    public String getPackage()
    {
        return mcuIdentification.getPackage();
    }

    /** {@inheritDoc} */
    @Override
    public String getPartNumber()
    {
        return mcuIdentification.getMcu();
    }

    /** {@inheritDoc} */
    @Override
    public @Nullable String getPeripheralType(final String peripheralInstance)
    {
        // Returns null when no database is attached or the instance name is unknown. Otherwise it
        // returns the value of the "type" alias.
        if (registersDb != null)
        {
            final IRegParentPeripheralAPI api = registersDb.getPeripheral(peripheralInstance);
            if (api == null)
            {
                return null;
            }
            return api.getAlias(ICommonMcu.ALIAS_ID_PERIPHERAL_TYPE);
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public List<String> getPeripherals()
    {
        if (registersDb != null)
        {
            // Returns the peripheral names in the order the database returns them.
            return Arrays.asList(registersDb.getPeripherals()).stream().map(x -> x.getName()).collect(CollectorsUtils.toList());
        }
        return new ArrayList<>();
    }

    /** {@inheritDoc} */
    @Override
    public List<String> getPeripherals(final String peripheral)
    {
        final List<String> periphInstances = new ArrayList<>();

        // "*" disables type matching: getPeripherals("*") returns every instance.
        // getPeripherals("UART") returns only those whose type alias equals "UART". Objects.equals
        // handles peripherals that have no alias.
        final boolean skipCheck = peripheral.equals(PERIPHERAL_TYPE_MATCH_ALL);
        if (registersDb != null)
        {
            for (final IRegParentPeripheralAPI peripheralApi : registersDb.getPeripherals())
            {
                if (skipCheck || Objects.equals(peripheralApi.getAlias(ICommonMcu.ALIAS_ID_PERIPHERAL_TYPE), peripheral))
                {
                    periphInstances.add(peripheralApi.getName());
                }
            }
            // Both paths return the same mutable list, which is empty when no database is
            // attached.
            return periphInstances;
        }
        return periphInstances;
    }

    /**
     * @see {@link ICommonMcu#getPeripherals(String)}
     */
    @Override
    public List<String> getPeripherals(final String peripheralType, final @Nullable String coreId)
    {
        final List<String> periphInstances = new ArrayList<>();

        final boolean skipCheck = peripheralType.equals(PERIPHERAL_TYPE_MATCH_ALL);

        final IRegistersDatabaseAPI registersDbLoc = registersDb;
        if (registersDbLoc == null)
        {
            // Returns an immutable empty list, whereas the one-argument overload returns a mutable
            // ArrayList. A caller that adds to the result must not rely on mutability.
            return Collections.emptyList();
        }
        for (final IRegParentPeripheralAPI peripheralApi : registersDbLoc.getPeripherals())
        {
            if (skipCheck || Objects.equals(peripheralApi.getAlias(ICommonMcu.ALIAS_ID_PERIPHERAL_TYPE), peripheralType))
            {
                // A null core list is replaced with an empty array, so the check below treats it
                // as "no core restriction".
                String[] coresOfPeripheral = peripheralApi.getCores();
                if (coresOfPeripheral == null)
                {
                    coresOfPeripheral = new String[] {};
                }
                final List<String> _coresList = Arrays.asList(coresOfPeripheral); 
                // A peripheral is kept when no core filter is given, when it lists no cores, or
                // when it lists coreId. For example, with cores ["c1"], query "c0" drops it, while
                // a null query keeps it.
                if ((coreId == null) || _coresList.isEmpty() || _coresList.contains(coreId))
                {
                    periphInstances.add(peripheralApi.getName());
                }
            }
        }
        return periphInstances;
    }

    /** {@inheritDoc} */
    @Override
    public @Nullable IRegistersDatabaseAPI getRegistersDb()
    {
        return this.registersDb;
    }

    /** {@inheritDoc} */
    @Override
    public String getSdkVersion()
    {
        return this.mcuIdentification.getSdkVersion();
    }

    /** {@inheritDoc} */
    @Override
    public String getSeries()
    {
        return this.masterToolInfo.getSeries();
    }

    @Override
    public boolean isMulticore()
    {
        // Zero or one core gives false.
        if (getCores().size() > 1)
        {
            return true;
        }

        return false;
    }

    @Override
    public String getMasterCore()
    {
        // A master core reported by McuUtils takes priority over the iteration-order fallback
        // below.
        final String masterCoreId = McuUtils.getMasterCoreId(cores);
        if (masterCoreId != null)
        {
            return masterCoreId;
        }

        // no master core is defined, the first core is taken in such cases
        if (cores.isEmpty())
        {
            LOGGER.severe(MessageFormat.format("[DATA] No core could be found on this MCU \"{0}\"", getPackage()));
            // With no cores, the method logs at severe level and returns an empty ID rather than
            // throwing.
            return ""; // placeholder value when there are no cores
        }

        // "First" follows the iteration order of the cores collection supplied to the constructor.
        return CollectionsUtils.first(cores).getID();
    }

    public static String addCoreNameIfMulticore(final ICommonMcu mcu, final String core, String name)
    {
        // Uses the core count directly, not isMulticore. With two or more cores, name "X" and a
        // core whose UI name is "Y", the result is "X@Y". With one core, the name is returned
        // unchanged.
        if (mcu.getCores().size() > 1)
        {

            name += "@" + mcu.getCoreUiName(core);
        }

        return name;
    }

}
