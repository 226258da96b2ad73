package com.ralvelor.swtools.resourcetables.model.mcu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Defines access to configuration data about MCU.
 */
public interface ICommonMcu extends IMcuInfo
{
    /**
     * Imported peripheral attribute specifying if the peripheral supports SDK.
     */
    String ALIAS_ID_SDK_BASE_POINTER = "sdk_base_pointer";

    /**
     * Alias identifying the type of a peripheral instance.
     */
    String ALIAS_ID_PERIPHERAL_TYPE = "type";

    /**
     * ASettingsCollection consisting from resource tables presented by the MCU
     * 
     * @return settings declared in this resource table
     */
    @Nullable McuResourceTables getMcuResourceTables();

    /**
     * The identification of the MCU.
     * 
     * @see IMcuIdentification
     * @return information identifying this MCU
     */
    IMcuIdentification getMcuIdentification();

    /**
     * Provides a list of MCU cores.
     * 
     * @return cores list
     */
    Collection<ProcessorCore> getCores();

    /**
     * Lookup for a specific core.
     * 
     * @param coreId
     *            the core identifier
     * @return the core or <code>null</code> if the specified core is not found
     */
    @Nullable ProcessorCore getCore(String coreId);

    /**
     * Looks up the type of a peripheral based on the peripheral instance. The peripheral instance is specified by its name.
     * 
     * @param peripheralInstance
     *            name of the peripheral instance
     * @return peripheral type or null if the peripheral with specified name is not found
     */
    @Nullable
    String getPeripheralType(String peripheralInstance);

    /**
     * Get peripherals of the MCU
     * 
     * @return list of peripherals
     */
    List<String> getPeripherals();

    /**
     * Gets all peripherals of the given type available for this MCU.
     * 
     * @param type
     *            a peripheral type
     * @return peripheral names (aka instances) list filtered by type
     */
    List<String> getPeripherals(String type);

    /**
     * Extended version of {@link #getPeripherals(String)} also filtering by core.
     * 
     * @param type
     *            a peripheral type
     * @param coreId
     *            a core identifier (<code>null</code> => no filtering by core)
     * @return filtered peripherals instances
     * @see #getPeripherals(String)
     */
    List<String> getPeripherals(String type, @Nullable String coreId);

    /**
     * Get peripherals of the MCU
     * 
     * @param core
     *            The id of the core to filter the peripherals instances that aren't connected to such core.
     * 
     * @return the list of peripherals instances for the specified core
     */
    default List<IRegParentPeripheralAPI> getPeripheralsForCore(final String core)
    {
        // The result is empty when there is no registers database. Names from getPeripherals that
        // the database cannot resolve are skipped.
        final List<IRegParentPeripheralAPI> result = new ArrayList<>();

        final IRegistersDatabaseAPI registersDB = getRegistersDb();
        if (registersDB != null)
        {
            for (final String peripheralInstance : getPeripherals())
            {
                final IRegParentPeripheralAPI api = registersDB.getPeripheral(peripheralInstance);
                if (api != null)
                {
                    // A null array means the peripheral is on all cores. An empty array matches no
                    // core, unlike getPeripherals(type, coreId), where an empty list matches any
                    // core.
                    final @NonNull String[] cores = api.getCores();
                    if (Objects.isNull(cores) || ArraysUtils.contains(cores, core))
                    {
                        result.add(api);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Provides database object.
     * @return object of a database
     */
    @Nullable
    IRegistersDatabaseAPI getRegistersDb();

    /**
     * Provides database object.
     * @return object of a database
     * @throws NullPointerException MCU does not have attached registers db
     */
    default IRegistersDatabaseAPI requireRegistersDb()
    {
        // Throws NullPointerException with no message when no registers database is attached.
        return Objects.requireNonNull(getRegistersDb());
    }

    /**
     * @return true, if device is multicore
     */
    boolean isMulticore();

    /**
     * Get ID of the master CPU on which the code is executed.
     * 
     * @return master CPU ID (developer name, not UI name)
     */
    String getMasterCore();

    /**
     * Get UI Name of the core based on its ID
     * 
     * @return core UI name (@see {@link getMasterCore()})
     */
    @Nullable String getCoreUiName(final String coreId);

    /**
     * Return object with clock consumers (peripherals with clocks defined as clock gates).
     */
    PeripheralComponentFile getClockConsumers();

    /**
     * Checks if the MCU has the given feature.
     * 
     * @param feature
     *            the name of the feature
     * @param core
     *            if not <code>null</code>, then the core on which the feature exists
     * @param peripheral
     *            if not <code>null</code>, then the peripheral for which the feature is available (it also specifies the "context" when
     *            evaluating the feature expression)
     * @return <code>true</code> if the feature exists for this MCU
     */
    boolean hasFeature(String feature, @Nullable String core, @Nullable String peripheral);

    /**
     * Provides the text defining the feature for this MCU.
     * @param feature
     *            the name of the feature
     * @param core
     *            if not <code>null</code>, then the core on which the feature exists
     * @param peripheral
     *            if not <code>null</code>, then the peripheral for which the feature is available (it also specifies the "context" when
     *            evaluating the feature expression)
     * @return feature expression or <code>null</code> if the feature does not exist
     */
    @Nullable String getFeature(String feature, @Nullable String core, @Nullable String peripheral);

    /**
     * Checks if the specified core has access to the specified peripheral (whose instance was given).
     * 
     * @param core
     *            the core
     * @param peripheralInstance
     *            the peripheral instance (valid name of a peripheral instance on the MCU)
     * @return <code>true</code> if the core can access the peripheral
     */
    default boolean isPeripheralAvailableForCore(final String core, final String peripheralInstance)
    {
        // False when there is no database or the instance name is unknown.
        final IRegistersDatabaseAPI registersDB = getRegistersDb();
        if (registersDB == null)
        {
            return false;
        }

        final IRegParentPeripheralAPI api = registersDB.getPeripheral(peripheralInstance);
        if (api == null)
        {
            return false;
        }
        final String[] cores = api.getCores();
        if (cores == null) // null means all cores
        {
            return true;
        }
        // An empty array grants no core. Core IDs must match exactly.
        return Arrays.asList(cores).contains(core);
    }
}
