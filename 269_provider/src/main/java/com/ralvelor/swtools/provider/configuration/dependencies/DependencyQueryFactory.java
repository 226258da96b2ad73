/*
 * Resolves a dependency query by fanning it out to the IDependencyQuery classes registered under
 * an extension point. It calls only those whose annotation matches the query and whose tool is
 * enabled, and it concatenates their results. When verification is on, it also logs null results,
 * queries no class supports, and queries that enabled tools left unanswered.
 */
package com.ralvelor.swtools.provider.configuration.dependencies;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DependencyQueryFactory {

	private static final Logger LOGGER = LogManager.getLogger(DependencyQueryFactory.class);

	private DependencyQueryFactory() {
	}

	static class QueryInstanceImpl implements IDependencyQuery {
		/**
		 * Read from the extension registry when each instance is constructed; getQueryInstance
		 * builds a new instance on every call.
		 */
		private Collection<@NonNull IDependencyQuery> resolveInstances = getQueryResolveInstances();

		public QueryInstanceImpl() {
		}

		@Override
		public @NonNull Collection<@NonNull IDependencyQueryResult> query(ISharedConfiguration configuration,
				@NonNull String resourceType, @NonNull String resourceId, @NonNull String featureName) {
			ArrayList<@NonNull IDependencyQueryResult> result = new ArrayList<>();
			AtomicBoolean unknownQuery = new AtomicBoolean(true);
			// Becomes true only when a supporting query's tool was enabled and the query was
			// actually asked. This separates "nobody answered" from "every supporting tool was
			// disabled".
			AtomicBoolean toolEnabled = new AtomicBoolean(false);
			resolveInstances.stream().forEach(q -> {
				DependencyQueryAnnotation ann = q.getClass().getAnnotation(DependencyQueryAnnotation.class);
				if (ann != null) {
					try {
						// Selection uses only the resource type and the feature name. The
						// resourceId is passed through to the query but never decides which query
						// runs.
						if (Arrays.stream(ann.resources()).anyMatch(r -> supportedQuery(resourceType, featureName, r))) {
							unknownQuery.set(false);
							var qi = q;
							if (qi.isToolEnabled(configuration)) {
								result.addAll(qi.query(configuration, resourceType, resourceId, featureName));
								toolEnabled.set(true);
							}
						}
					} catch (Exception e) {
						// A query that throws adds nothing, since addAll runs only after it
						// returns. The loop still goes on to the remaining queries.
						getLogger().log(Level.SEVERE, e.getMessage(), e);
					}
				} else {
					getLogger().log(Level.WARNING,
							"class {0} does not have @DependencyQueryAnnotation annotation", q);
				}
			});
			if (SWToolsProperties.isVerificationOn()) {
				// check result for error messages
				for (IDependencyQueryResult res : result) {
					Object resValue = res.getValue();
					String nullError = res.getNullError();
					// Logs only when the value is null and a message is present. A null nullError
					// silences both this warning and the FINE note below, while the empty default
					// from the short DependencyQueryResult constructors triggers both.
					if (resValue == null && nullError != null) {	
						getLogger().log(Level.WARNING,
								() -> MessageFormat.format(
										"Null result for query type=''{0}'', resourceid=''{1}'', feature=''{2}'' from tool ''{3}'': {4}",
										resourceType, resourceId, featureName, res.getSourceTool().getName(),
										nullError));
						if (UtilsText.isEmpty(nullError)) {
							getLogger().log(Level.FINE,
									() -> MessageFormat.format(
											"[TOOL] Null result for query type=''{0}'', resourceid=''{1}'', feature=''{2}'' from tool ''{3}'': Error message not specified - need to be added",
											resourceType, resourceId, featureName, res.getSourceTool().getName()));
						}
					}
				}
				// unknownQuery stays true unless some annotation matched, even one whose tool was
				// disabled. So a type no class lists logs SEVERE here, while a supported query
				// whose tools were all disabled logs nothing.
				if (unknownQuery.get()) {
					getLogger().log(Level.SEVERE,
							() -> MessageFormat.format(
									"No tool supports query type=''{0}'', resourceid=''{1}'', feature=''{2}''.",
									resourceType, resourceId, featureName));
				} else if (result.isEmpty() && toolEnabled.get()) {
					getLogger().log(Level.SEVERE, () -> MessageFormat.format(
							"There was no result for query type=''{0}'', resourceid=''{1}'', feature=''{2}''. No tool was able to answer the query.",
							resourceType, resourceId, featureName));
				}

			}
			return result;
		}
	}

	static Collection<@NonNull IDependencyQuery> getQueryResolveInstances() {
		ExecutableExtensionProvider<@NonNull IDependencyQuery> provider = new ExecutableExtensionProvider<>(
				"com.ralvelor.swtools.sharedconfiguration.validation", "validationQuery", "class");
		return provider.getExtensions();
	}

	/**
	 * Both comparisons ignore case. For example, resourceType "Peripheral" with features {"clock"}
	 * matches the query ("peripheral", "CLOCK").
	 */
	static boolean supportedQuery(String resourceType, String featureName, DependencyResourceAnotation annotation) {
		if (annotation.resourceType().equalsIgnoreCase(resourceType)
				&& Arrays.stream(annotation.features()).anyMatch(featureName::equalsIgnoreCase))
			return true;
		return false;
	}

	static Logger getLogger() {
		return LOGGER;
	}

	public static IDependencyQuery getQueryInstance(ISharedConfiguration configuration) {
		return new QueryInstanceImpl();
	}
}
