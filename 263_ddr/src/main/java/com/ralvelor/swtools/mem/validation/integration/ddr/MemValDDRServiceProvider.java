/*
 * Publishes two boolean UI source variables for the DDR tool: whether the current component is
 * locked for editing, and whether import from target is enabled by a custom option in the
 * validation model. The constructor creates its own config provider to reach that model, which
 * also registers that provider's constructor listeners on the DDRController singleton. Events in
 * mask 129 re-publish the current state to source listeners, and event 8 clears the cached model
 * so the next state query reloads it.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.model.DDRDataModel;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;

/**
 * Extends {@link AbstractSourceProvider}. Provides the 'locked' state of the
 * current DDR component and the availability of 'Import from Target'.
 */
public class MemValDDRServiceProvider extends AbstractSourceProvider
{

	/**
	 * Cached validation model.
	 */
	@Nullable
	private static VModel		vModel;
	/**
	 * Variable names used both as map keys in getCurrentState and in getProvidedSourceNames; the
	 * two must match.
	 */
	public final static String	DDR_COMPONENT_LOCKED			= "com.ralvelor.swtools.mem.validation.integration.ddr.isComponentLocked";
	public final static String	IMPORT_FROM_TARGET_AVAILABLE	= "com.ralvelor.swtools.mem.validation.integration.ddr.isImportFromTargetAvailable";
	private final static String	IMPORT_FROM_TARGET_CUSTOM_OPTION	= "importFromTargetAvailable";
	MemValDDRConfigProvider		configProvider;

	public MemValDDRServiceProvider()
	{
		configProvider = new MemValDDRConfigProvider();
		// Refresh the provided state
		DDRController.getInstance()
			.addListener(129, event -> {
							updateState();
						});

		DDRController.getInstance().addListener(8, event -> {
			resetModel();
        });
	}

	@Override
	public Map<String, Object> getCurrentState()
	{
		Map<String, Object> map = new HashMap<>(2);

		map.put(DDR_COMPONENT_LOCKED, isDDRComponentLocked());
		map.put(IMPORT_FROM_TARGET_AVAILABLE, isImportFromTargetAvailable());
		return map;
	}

	@Override
	public String[] getProvidedSourceNames()
	{
		return new String[]
		{ DDR_COMPONENT_LOCKED, IMPORT_FROM_TARGET_AVAILABLE};
	}

	public void updateState()
	{
		// Fires with priority 0 and a freshly computed state map holding both variables.
		fireSourceChanged(0, getCurrentState());
	}

	public void resetModel()
	{
		// The cache is static, so clearing it affects every instance of this provider.
		vModel = null;
	}

	@Override
	public void dispose()
	{
	}

	private static boolean isDDRComponentLocked()
	{
		DDRController ddrController = DDRController.getInstance();
		DDRDataModel ddrDataModel = ddrController.getDataModel();
		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComponent = ddrDataModel.getCurrentComponent();
		if (currentComponent != null)
		{
			// Locked state comes from the current component; without a current component the
			// result is false.
			return currentComponent.getSecond().isEditingLocked();
		}

		return false;
	}
	
	/**
	 * Verifies if the 'Import from Target' is available or not.
	 * 
	 * @return <code>true</code> if feature is available, <code>false</code> otherwise.
	 */
	private boolean isImportFromTargetAvailable() {
		// Filled lazily; if getVModel returns null the lookup is retried on the next query.
		if (vModel == null) {
			vModel = configProvider.getVModel();
		}
		
		if (vModel != null) {
			String option = vModel.getCustomOption(IMPORT_FROM_TARGET_CUSTOM_OPTION);
			if (option != null) {
				// Only the exact lowercase text "true" enables the feature; "TRUE" or "yes" yield
				// false.
				return option.equals("true");
			}
			// Option not present in the validation configuration
			return false;
		}
		
		// Validation model not available
		return false;
	}
}
