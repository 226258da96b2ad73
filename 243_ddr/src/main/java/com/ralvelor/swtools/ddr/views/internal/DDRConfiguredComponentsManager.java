package com.ralvelor.swtools.ddr.views.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Class used to keep the configured components for the selected device.
 */
public class DDRConfiguredComponentsManager
{

    /**
     * The components: instanceName, configInstance
     */
    private final Map<String, ComponentInstanceConfig> components = Objects
            .requireNonNull(Collections.synchronizedMap(new HashMap<>()));

    /**
     * Add the component instance name and the configured instance
     *
     * If there is a pair with the given instanceName, the method doesn't
     * overwrite the current config instance
     *
     * @param instanceName
     *            the component instance name
     * @param configInstance
     *            the database configured for the instanceName
     */
    public void add(String instanceName, ComponentInstanceConfig configInstance)
    {
        // putIfAbsent keeps the first config registered for a name; later adds with that name are
        // ignored, so remove it first to replace it.
        this.components.putIfAbsent(instanceName, configInstance);
    }

    /**
     * @return all the components information
     */
    public Map<String, ComponentInstanceConfig> getComponents()
    {
        // Returns the live synchronized map, not a copy; callers iterating it must synchronize on
        // the returned map.
        return this.components;
    }

    /**
     * Remove the component from the tracked components list
     *
     * @param instanceName
     *            the component name to remove
     */
    public void remove(@Nullable String instanceName)
    {
        // Removing a name that is not tracked leaves the map unchanged.
        this.components.remove(instanceName);
    }

    /**
     * Clears the configured components list
     */
    public void clear()
    {
        this.components.clear();
    }

}
