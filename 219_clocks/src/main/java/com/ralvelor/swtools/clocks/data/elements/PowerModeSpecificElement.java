/*
 * Tracks whether an element's setting differs per power mode and, when it does, builds one setting
 * per power mode. createPowerModeSpecificSettings asks the creator supplier for a fresh setting
 * per mode and tags it with that mode's ID. It then walks the nested elements, passing the flag
 * down, and merges everything into this element's own store. getPowerModeSpecificSettings returns
 * a copy of that store.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

@NonNullByDefault
public class PowerModeSpecificElement implements IPowerModeSpecificElement {


	private boolean isPowerModeSpecific;
	/**
	 * Keyed by setting ID in insertion order, so calling creation again replaces entries with the
	 * same ID instead of adding duplicates.
	 */
	private final Map<String, ISetting> powerModeSpecificSettings = new LinkedHashMap<>();

	private final Supplier<Collection<? extends IPowerModeSpecificElement>> nestedElementsSupplier;
	final Supplier<@Nullable ISetting> settingCreator;

	public PowerModeSpecificElement(Supplier<@Nullable ISetting> settingCreator,
			Supplier<Collection<? extends IPowerModeSpecificElement>> configElementsSupplier) {
		this.settingCreator = settingCreator;
		this.nestedElementsSupplier = configElementsSupplier;
	}

	@Override
	public List<ISetting> getPowerModeSpecificSettings() {
		return new ArrayList<>(powerModeSpecificSettings.values());
	}

	@Override
	public boolean isPowerModeSpecific() {
		return isPowerModeSpecific;
	}

	@Override
	public void setPowerModeSpecific(boolean isPowerModeSpecific) {
		this.isPowerModeSpecific = isPowerModeSpecific;
	}

	@Override
	public Map<String, ISetting> createPowerModeSpecificSettings(List<PowerMode> powerModes) {
		Map<String, ISetting> result = new HashMap<>();

		if (isPowerModeSpecific()) {
			powerModes.forEach(powerMode -> {
				ISetting powerModeSpecificSetting = settingCreator.get();
				// A null from the creator skips that power mode and adds nothing for it.
				if (powerModeSpecificSetting != null) {
					powerModeSpecificSetting.setPowerMode(powerMode.getID());
					result.put(powerModeSpecificSetting.getId(), powerModeSpecificSetting);
				}
			});
		}
		CollectionsUtils.safeCollection(nestedElementsSupplier.get()).forEach(nestedElement -> {
			// When this element is specific, every nested element is made specific too, so the
			// flag spreads down the tree. A nested element that is already specific is expanded
			// even when this one is not.
			if (isPowerModeSpecific() || nestedElement.isPowerModeSpecific()) {
				nestedElement.setPowerModeSpecific(true);
				result.putAll(nestedElement.createPowerModeSpecificSettings(powerModes));
			}
		});

		powerModeSpecificSettings.putAll(result);
		return result;

	}
	
}
