package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;

import java.util.Collection;
import java.util.Optional;

/**
 * Script java utilities.
 */
public class SharedScriptUtils {

    /**
     * Utility method to retrieve version of the given driver
     *
     * @param driver the driver name
     * @return String representation of version or null if driver isn't used
     */
    public static @Nullable String getDriverVersion(@NonNull String driver) {
        // Queries always run against the shared configuration singleton.
        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(sharedConfig);
        // Only the first query result is used
        Collection<@NonNull IDependencyQueryResult> query = queryEngine.query(sharedConfig, "SWComponent", driver, "version");
        // With several results, which one counts as first depends on the iteration order of the
        // returned collection. An empty result leads to a null version.
        Optional<@NonNull IDependencyQueryResult> first = query.stream().findFirst();
        Object value = CollectionsUtils.nullableOptionalGet(first);
        // The query result object itself is turned into text, so the version string comes from its
        // string form.
        return value != null ? UtilsText.safeToString(value) : null;
    }
}
