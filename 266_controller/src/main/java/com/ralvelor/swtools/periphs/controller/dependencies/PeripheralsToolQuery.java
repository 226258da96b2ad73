package com.ralvelor.swtools.periphs.controller.dependencies;

import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryAnnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyResourceAnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.resourcetables.model.config.DependencyResponseConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This class contains methods for querying the Periphs tool regarding the used
 * peripherals and the values of peripheral settings.
 * 
 * 
 */
@DependencyQueryAnnotation(resources = {
		@DependencyResourceAnotation(resourceType = "Peripheral", features = { "initialized" }),
		@DependencyResourceAnotation(resourceType = "PeripheralSetting", features = { "value" }), })
@SuppressWarnings("nls")
public class PeripheralsToolQuery implements IDependencyQuery {

	/** {@inheritDoc} */
	@Override
	public boolean isToolEnabled(ISharedConfiguration configuration) {
		// Needs a configured Peripherals tool that is enabled, with no tool error in the
		// controller.
		final StoragePeriphsTool periphsTool = configuration.getTools().getPeripherals();
		if (periphsTool != null && Controller.getInstance().getToolError() == null && periphsTool.isEnabled()) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public Collection<IDependencyQueryResult> query(ISharedConfiguration configuration, String resourceType, String resourceId, String featureName) {
		Collection<IDependencyQueryResult> result = new ArrayList<>();
		final StoragePeriphsTool periphsTool = configuration.getTools().getPeripherals();
		// A missing, failing or disabled tool gives an empty result, not an error.
		if (periphsTool == null || Controller.getInstance().getToolError() != null) {
			return result;
		}

		if (!periphsTool.isEnabled()) {
			return result;
		}
		
		// Matching ignores case; an unknown type or feature pair gives an empty result.
		if ("Peripheral".equalsIgnoreCase(resourceType)
				&& "initialized".equalsIgnoreCase(featureName)) {
			result.addAll(getPeripheralQueryResult(periphsTool, resourceId));
		}
		if ("PeripheralSetting".equalsIgnoreCase(resourceType)
				&& "value".equalsIgnoreCase(featureName)) {
			result.addAll(getPeripheralSettingValueQueryResult(periphsTool, resourceId));
		}
		return result;
	}

	/**
	 * Get the result of a <code>isInitialized</code> query for a certain
	 * peripheral
	 * 
	 * @param periphsTool
	 *            the input tool
	 * @param resourceId
	 *            the peripherals id
	 * @return a collection with one result per functional group.
	 */
	private static Collection<IDependencyQueryResult> getPeripheralQueryResult(StoragePeriphsTool periphsTool, String resourceId) {
		// Gives one result per functional group: TRUE if an enabled instance uses the peripheral,
		// FALSE if none does, and null if none does and no component supports that peripheral.
		return queryAllConfigs((config, storageConfig) -> {
			Boolean val = Boolean.FALSE;
			for (IComponentInstanceConfig inst : config.getInstances().values()) {
				if(inst.isEnabled() && inst.isPeripheralUsed(resourceId)) {
					val = Boolean.TRUE;
					break;
				}
			}
			
			if (!val && Controller.getInstance().getComponentsOfPeripheral(resourceId).isEmpty()) {
				val = null;
			}

			return Stream.of(new DependencyQueryResult(val, periphsTool, storageConfig));
		});
	}

	/**
	 * Get the result of a <code>value</code> query for a certain peripheral
	 * 
	 * @param periphsTool
	 *            the input tool
	 * @param resourceId
	 *            the peripherals setting id
	 * @return a collection with one setting value result per functional group.
	 */
	private static Collection<IDependencyQueryResult> getPeripheralSettingValueQueryResult(StoragePeriphsTool periphsTool, String resourceId) {
		
		ArrayList<IDependencyQueryResult> result = new ArrayList<>();
		for(IFunctionalGroup group : Controller.getInstance().getProfile().getFunctionalGroups()) {
			List<DependencyResponseConfig> responses = Controller.getInstance().getDependencyResponses(group.getName());
			Collection<IDependencyQueryResult> groupResult = null;
			StoragePeriphsFuncGroup storageConfig = group.getStorageFuncGroup();
			
			// If several active responses match, the last one wins because each overwrites the
			// previous one.
			for(DependencyResponseConfig response : responses) {
				String responseId = response.getResourceId();
				if(resourceId.equals(responseId) && response.getWhen()) {
					Object value = response.getValue();
					Object newValue = value;
					
					// Lists become ordered sets, so duplicates go and the first order stays. Longs
					// are narrowed to int, so values outside the int range wrap: 4294967297
					// becomes 1.
					if(value instanceof List<?>) {
						newValue = new LinkedHashSet<>((List<?>)value);
					} else if(value instanceof Long) {
						newValue = ((Long)value).intValue();
					}
					groupResult = Arrays.asList(new DependencyQueryResult(newValue, periphsTool, storageConfig));
				}
			}
			
			// Gives a null value so every group still yields exactly one result.
			if (groupResult == null) {
				groupResult = Arrays.asList(new DependencyQueryResult(null, periphsTool, storageConfig));
			}
						
			result.addAll(groupResult);
		}
		
		return result;
	}

	/**
	 * Make a query on all the configs, adding them back into a list.
	 * 
	 * @param usingQuery
	 *            defines the method to be used in order to query all the
	 *            configs.
	 * @return the collection resulted from applying <code>usingQuery</code> method to all configs.
	 */
	private static List<IDependencyQueryResult> queryAllConfigs(
			BiFunction<IFunctionalGroup, StoragePeriphsFuncGroup, Stream<IDependencyQueryResult>> usingQuery) {
		
		List<IDependencyQueryResult> result = new ArrayList<>();
		
		Controller controller = Controller.getInstance();
		
		List<IFunctionalGroup> configs = controller.getProfile().getFunctionalGroups();
		// Results follow the order of the functional groups in the profile.
		configs.forEach(config -> {
			StoragePeriphsFuncGroup storageConfig = config.getStorageFuncGroup();
			result.addAll(usingQuery.apply(config, storageConfig).collect(Collectors.toList()));
		});
		return result;
	}
}
