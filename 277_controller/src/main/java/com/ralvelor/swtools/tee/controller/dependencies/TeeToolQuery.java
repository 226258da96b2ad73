package com.ralvelor.swtools.tee.controller.dependencies;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryAnnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyResourceAnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Provides dependencies for TEE Tool.
 */
@DependencyQueryAnnotation(resources = {
		@DependencyResourceAnotation(
				resourceType = "TeeMaster",
				features = { "enabled", "secure", "securityLevel", "privilege", "privilegeLevel",
					"domainId", "domainAssigned" }
				),
		@DependencyResourceAnotation(
				resourceType = "TeePeripheral",
				features = { "secure", "securityLevel" }
				),
		@DependencyResourceAnotation(
				resourceType = "TeeOption",
				features = { "value" }
				)
})
public class TeeToolQuery implements IDependencyQuery {

	/** Logger. */
	private static final Logger LOGGER = LogManager.getLogger(TeeToolQuery.class);

	/** Prefix of the resource log messages. */
	private static final String RESOURCE_LOG_MSG = "{0} resource with id ''{1}'' of the feature {2} ";

	/** Default message to throw when parameter number does not match with the expected. */
	private static final String PARAMS_NUMBER_MISSMATCH_MSG =
			RESOURCE_LOG_MSG
			+ "expecting {3} parameters instead of {4}";

	/** Expected number of parameters. */
	private static final Integer EXPECTED_PARAM_TWO = Integer.valueOf(2);

	@Override
	public boolean isToolEnabled(final ISharedConfiguration configuration) {
		// Both the TEE tool storage and the controller switch must be on. A configuration without
		// a TEE tool always reports the tool as disabled.
		final StorageTeeTool teeTool = configuration.getTools().getTeeTool();
		/* Verify that tool is enabled. */
		if ((teeTool != null) && TeeController.getInstance().isOn()) {
			return true;
		}
		return false;
	}

	@Override
	public Collection<IDependencyQueryResult> query(final ISharedConfiguration configuration, final String resourceType, final String resourceId,
			final String featureName) {
		final StorageTeeTool teeTool = configuration.getTools().getTeeTool();
		// This list stays empty when the tool is off, or when the resource type is none of
		// TeeMaster, TeePeripheral or TeeOption (compared case-insensitively).
		final List<IDependencyQueryResult> result = new ArrayList<>();
		/* Verify that tool is enabled. */
		if ((teeTool != null) && TeeController.getInstance().isOn()) {
			if ("TeeMaster".equalsIgnoreCase(resourceType)) {
				result.addAll(getMasterQueryResult(teeTool, resourceId, featureName));
			} else if ("TeePeripheral".equalsIgnoreCase(resourceType)) {
				result.addAll(getPeripheralQueryResult(teeTool, resourceId, featureName));
			} else if ("TeeOption".equalsIgnoreCase(resourceType)) {
				result.addAll(getOptionQueryResult(teeTool, resourceId, featureName));
			}
		}
		return result;
	}

	/**
	 * Query master (TeeMaster resource type).
	 *
	 * @param teeTool Tool storage instance.
	 * @param resourceId Resource ID. The resource ID has special format based on the feature name.
	 * @param featureName Feature name of the query.
	 * @return Collection of dependency results.
	 */
	private static Collection<IDependencyQueryResult> getMasterQueryResult(final StorageTeeTool teeTool, final String resourceId, final String featureName) {
		// An unknown feature name leaves this list empty. Every handled feature yields exactly one
		// result per functional group, even when the helper returns null for that group.
		final List<IDependencyQueryResult> result = new ArrayList<>();

		if ("enabled".equalsIgnoreCase(featureName)) {
			// fg supplies the security peripheral config to evaluate. fgs is the matching storage
			// group, passed into the result together with the tool storage.
			result.addAll(queryAllFunctionalGroups((fg, fgs) -> Stream.of(new DependencyQueryResult(
					TeeToolQueryHelper.isMasterEnabled(fg.getSecurityPeripheralConfig(), resourceId), teeTool, fgs))));
		}

		else if ("secure".equalsIgnoreCase(featureName)) {
			result.addAll(queryAllFunctionalGroups((fg, fgs) -> Stream.of(new DependencyQueryResult(
					TeeToolQueryHelper.isMasterSecure(fg.getSecurityPeripheralConfig(), resourceId), teeTool, fgs))));
		}

		else if ("securityLevel".equalsIgnoreCase(featureName)) {
			result.addAll(queryAllFunctionalGroups((fg, fgs) -> Stream.of(new DependencyQueryResult(
					TeeToolQueryHelper.getMasterSecurity(fg.getSecurityPeripheralConfig(), resourceId), teeTool, fgs))));
		}

		else if ("privilege".equalsIgnoreCase(featureName)) {
			result.addAll(queryAllFunctionalGroups((fg, fgs) -> Stream.of(new DependencyQueryResult(
					TeeToolQueryHelper.isMasterPrivilege(fg.getSecurityPeripheralConfig(), resourceId), teeTool, fgs))));
		}

		else if ("privilegeLevel".equalsIgnoreCase(featureName)) {
			result.addAll(queryAllFunctionalGroups((fg, fgs) -> Stream.of(new DependencyQueryResult(
					TeeToolQueryHelper.getMasterPrivilege(fg.getSecurityPeripheralConfig(), resourceId), teeTool, fgs))));
		}

		else if ("domainId".equalsIgnoreCase(featureName)) {
			result.addAll(queryAllFunctionalGroups((fg, fgs) -> Stream.of(new DependencyQueryResult(
					TeeToolQueryHelper.getMasterAssignedDomain(fg.getSecurityPeripheralConfig(), resourceId), teeTool, fgs))));
		}

		else if ("domainAssigned".equalsIgnoreCase(featureName)) {
			// domainAssigned takes a two-part resource ID. The other master features take the bare
			// master unique ID.
			result.addAll(queryMasterDomainAssignment(teeTool, resourceId));
		}

		return result;
	}

	/**
	 * Query peripheral (TeePeripheral resource type).
	 *
	 * @param teeTool Tool storage instance.
	 * @param resourceId Resource ID. The resource ID has special format based on the feature name.
	 * @param featureName Feature name of the query.
	 * @return Collection of dependency results.
	 */
	private static Collection<IDependencyQueryResult> getPeripheralQueryResult(final StorageTeeTool teeTool, final String resourceId,
			final String featureName) {
		final List<IDependencyQueryResult> result = new ArrayList<>();

		if ("secure".equalsIgnoreCase(featureName)) {
			result.addAll(queryAllFunctionalGroups((fg, fgs) -> Stream.of(new DependencyQueryResult(
					TeeToolQueryHelper.isPeripheralSecure(fg.getSecurityPeripheralConfig(), resourceId), teeTool, fgs))));
		}

		else if ("securityLevel".equalsIgnoreCase(featureName)) {
			result.addAll(queryAllFunctionalGroups((fg, fgs) -> Stream.of(new DependencyQueryResult(
					TeeToolQueryHelper.getPeripheralSecurity(fg.getSecurityPeripheralConfig(), resourceId), teeTool, fgs))));
		}
		return result;
	}

	/**
	 * Query option (TeeOption resource type).
	 *
	 * @param teeTool Tool storage instance.
	 * @param resourceId Resource ID. The resource ID has special format based on the feature name.
	 * @param featureName Feature name of the query.
	 * @return Collection of dependency results.
	 */
	private static Collection<IDependencyQueryResult> getOptionQueryResult(final StorageTeeTool teeTool, final String resourceId, final String featureName) {
		final List<IDependencyQueryResult> result = new ArrayList<>();

		if ("value".equalsIgnoreCase(featureName)) {
			result.addAll(queryAllFunctionalGroups((fg, fgs) -> Stream.of(new DependencyQueryResult(TeeToolQueryHelper.getGlobalOptionValue(fg.getSecurityPeripheralConfig(), resourceId), teeTool, fgs)))
					);
		}
		return result;
	}

	/**
	 * Queries master's assigned domain id.
	 *
	 * @param teeTool Tool storage instance.
	 * @param resourceId Resource ID. The resource ID has special format based on the feature name.
	 * @return Collection of dependency results.
	 */
	private static Collection<IDependencyQueryResult> queryMasterDomainAssignment(final StorageTeeTool teeTool, final String resourceId) {
		// The expected format is "masterId:domainId"; for example, "M0:2" splits to ["M0", "2"].
		// Any other count, such as "M0", "M0:" (both 1) or "M0:2:x" (3), is logged and yields no
		// results.
		final List<String> params = TeeToolQueryHelper.splitResourceParameters(resourceId);
		final int size = params.size();
		if (size != 2) {
			// The supplier formats the message only if SEVERE is logged. The doubled quotes in
			// RESOURCE_LOG_MSG print as single quotes around the ID.
			LOGGER.severe(() -> MessageFormat.format(
					PARAMS_NUMBER_MISSMATCH_MSG,
					"TeeMaster",
					resourceId,
					"domainAssigned",
					EXPECTED_PARAM_TWO,
					Integer.valueOf(size)));
			return Collections.emptyList();
		}

		// A non-numeric domain falls back to the default domain 0 rather than failing the query.
		final int parseInt = TeeToolQueryHelper.parseDomainId(params.get(1));
		return queryAllFunctionalGroups((fg, fgs) -> Stream.of(new DependencyQueryResult(
				TeeToolQueryHelper.isMasterAssignedInDomain(fg.getSecurityPeripheralConfig(), params.get(0), parseInt), teeTool, fgs))
				);
	}

	/**
	 * Query all functional groups.
	 *
	 * @param query Query on the functional group.
	 * @return Collection of dependency query results.
	 */
	private static Collection<IDependencyQueryResult> queryAllFunctionalGroups(final BiFunction<IFunctionalGroup, StorageTeeFunctionalGroup, Stream<IDependencyQueryResult>> query) {
		final List<IDependencyQueryResult> result = new ArrayList<>();
		// Groups come from the controller singleton's current profile, not from the configuration
		// passed to query. Results follow the profile's group iteration order.
		TeeController.getInstance().getProfile().getFnGroups().forEach(fg -> {
			final StorageTeeFunctionalGroup fgs = fg.getStorage();
			result.addAll(query.apply(fg, fgs).collect(Collectors.toList()));
		});
		return result;
	}
}
