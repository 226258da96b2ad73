/*
 * Looks up a driver's version in the shared configuration by asking the dependency query engine
 * for the "version" of the SWComponent resource named by the driver. Only the first query result
 * is used, and it is turned into a string; when there is no value the method returns null.
 */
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

public class SharedScriptUtils {
	/**
	 * @param driver non null driver name
	 * @return Version of the requested driver, NULL if driver does not exist
	 */
	@Nullable
	public static String getDriverVersion(@NonNull String driver) {

		// The same singleton both selects the query engine and is passed to query, so the engine
		// and the query read one configuration.
		ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(sharedConfig);

		Collection<@NonNull IDependencyQueryResult> query = queryEngine.query(sharedConfig, "SWComponent", driver,
				"version");

		// Any results after the first are ignored, so the outcome depends on the order of the
		// returned collection.
		Optional<@NonNull IDependencyQueryResult> first = query.stream().findFirst();
		Object value = CollectionsUtils.nullableOptionalGet(first);
		// A missing value maps straight to null instead of going through safeToString, so callers
		// can tell an unknown driver from a real version string.
		return value != null ? UtilsText.safeToString(value) : null; // $JL-NLS$
	}
}
