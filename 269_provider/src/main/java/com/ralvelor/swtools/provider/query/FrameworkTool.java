package com.ralvelor.swtools.provider.query;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

/**
 * This singleton is used as owner of global dependencies. In that cases, when the resource doesn't come from a
 * particular resource (tool or plugin...).
 */
public final class FrameworkTool implements INamedTool
{

    /**
     * Created once at class load, so getInstance never returns null.
     */
    private static FrameworkTool INSTANCE = new FrameworkTool();

    private FrameworkTool()
    {
    }

    @Override
    public String getName()
    {
        return "Framework";
    }

    /**
     * @return the single instance of this class.
     */
    public static FrameworkTool getInstance()
    {
        return INSTANCE;
    }

    /**
     * Named Global and always reports being called from init; every result the framework owns
     * points at this one configuration.
     */
    StorageToolBaseConfiguration globalConfiguration = new StorageToolBaseConfiguration()
    {

        @Override
        public @NonNull String getName()
        {
            return "Global";
        }

        @Override
        public boolean isCalledFromInit()
        {
            return true;
        }

    };

    /**
     * @return the base configuration that owns the resources of this tool.
     */
    public IDependenciesConfiguration getGlobalConfiguration()
    {
        return globalConfiguration;
    }
}
