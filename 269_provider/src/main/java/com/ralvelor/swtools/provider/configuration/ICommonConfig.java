package com.ralvelor.swtools.provider.configuration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.Shield;

import java.util.Collection;

/**
 * Common part of the configuration: MCU selection, cores, shields and related data.
 */
public interface ICommonConfig extends IMcuSelection {

    /**
     * @return all cores in config
     */
    @NonNull
    Collection<@NonNull ProcessorCore> getCores();

    /**
     * Null when no core is selected, so callers must handle the no-selection case.
     */
    @Nullable
    ProcessorCore getSelectedCore();

    /**
     * Sets selected processor core.
     * 
     * @param selectedCore the <code>selectedCore</code> to set
     */
    void setSelectedCore(@Nullable ProcessorCore selectedCore);

    /**
     * Sets cores.
     * 
     * @param cores cores
     */
    void setCores(@NonNull Collection<@NonNull ProcessorCore> cores);

    /**
     * Unlike getCores, this may return null rather than an empty collection. Callers must check
     * for both null and empty.
     */
    @Nullable
    Collection<Shield> getShields();

    /**
     * Null is accepted, so a later getShields may return null.
     */
    void setShields(@Nullable Collection<Shield> shields);

    void setDescription(@Nullable String description);

    @NonNull
    String getPackage();

    @NonNull
    IMcuIdentification getMcuIdentification();

    /**
     * Null is accepted. ISharedConfiguration.setConfigurationName also writes the name here,
     * keeping both in step.
     */
    void setName(@Nullable String name);

    /**
     * @return the kit or board used by this mcu if any.
     */
    @Nullable
    String getKitOrBoard();

    /**
     * @return the core having the name argument or null if not found.
     * @param name - the name of the core to be found.
     */
    @Nullable
    ProcessorCore findCore(@NonNull String name);

    /**
     * @return the core having the name parameter (case insensitive comparing), or <code>null</code>
     * if not found.
     * 
     * @param name the name of the core to be found.
     * 
     * @see #findCore(String)
     */
    @Nullable
    ProcessorCore findCore_CaseInsensitive(@NonNull String name);

    /**
     * Finds the differences between two {@link ICommonConfig} objects.
     * 
     * @param commonConfigOther the other configuration.
     * @param ignoreCase indicates whether to ignore case.
     * @param key1 the first configuration key
     * @param key2 the second configuration key
     * 
     * @return a string containing all the differences.
     */
    @Nullable
    String compareWith(@NonNull ICommonConfig commonConfigOther, boolean ignoreCase, @NonNull String key1, @NonNull String key2);

    /**
     * Sets the MEX dependent variable.
     * @param packageVersion the variant to set
     */
    void setMexVariant(@Nullable String packageVersion);

}
