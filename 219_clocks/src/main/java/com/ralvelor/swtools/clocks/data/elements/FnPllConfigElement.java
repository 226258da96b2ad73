/*
 * Describes one generator value of a fractional PLL: its ID, value range, default value, a local
 * setting and an enable setting, plus a map from bit field names to BitFieldAssign objects.
 * getBitFieldsToWrite resolves each assignment's active expression against a config to produce bit
 * field values. getDependencies and getAllControledSettings report which setting IDs those
 * expressions read and which bit field settings they drive. Power mode handling is delegated to a
 * PowerModeSpecificElement, which creates further FnPllConfigSetting instances with the same name.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.FnPllConfigSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class FnPllConfigElement implements IElement, IPowerModeSpecificElement {

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(FnPllConfigElement.class);
	
	@NonNull
	private String id;
	@NonNull
	private String name;

	@NonNull
	private String description;

	@NonNull
	private Range valuesRange;

	@NonNull
	private ISetting setting;

	@NonNull
	private EnableSetting enableSetting;		
	
	/**
	 * Kept as text and wrapped in a new SettingValue on each getDefaultValue call.
	 */
	@NonNull
    private String defaultValue;
	
	/**
	 * Keys are bit field names resolved through SettingProvider; each value picks an expression
	 * for a given config.
	 */
	@NonNull
	private Map<@NonNull String, BitFieldAssign> assigns;

	@NonNull
    private PowerModeSpecificElement powerModeSpecific;

	private boolean readOnly;
	
	
	public FnPllConfigElement(@NonNull String id, @NonNull String name, @NonNull String description, @NonNull Range valuesRange,
			@NonNull String defaultValue, @NonNull Map<@NonNull String, BitFieldAssign> assigns, boolean readOnly) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.defaultValue = defaultValue;
		this.valuesRange = valuesRange;
		// The enable setting and the local setting are built from the name, not the ID.
		this.enableSetting = new EnableSetting(name, this);
        this.setting = new FnPllConfigSetting(name, SettingType.LOCAL_CONFIG_ELEMENT, this);
        this.assigns = assigns;
        // Each power mode specific setting is a new FnPllConfigSetting with the same name; the
        // supplier of nested elements returns an empty list.
        this.powerModeSpecific = new PowerModeSpecificElement(() -> new FnPllConfigSetting(name,
                SettingType.LOCAL_CONFIG_ELEMENT, this), Collections::emptyList);
        this.readOnly = readOnly;
	}

	@Override
	public @NonNull String getName() {

		return name;
	}

	@Override
	public @NonNull String getID() {

		return id;
	}

	@Override
	public @Nullable String getDescription() {

		return description;
	}
    
	@Override
	public boolean isEnabled(@NonNull IClocksConfig config) {
		// Reports enabled for every config, so no enable conditions apply to this element.
		return true;
	}

	@Override
	public @NonNull EnableSetting getEnableSetting() {
		return enableSetting;
	}
	
	public @NonNull Range getRange() {
		return valuesRange;
	}
	
    public @NonNull ISetting getSetting() {
        return this.setting;
    }

    public @Nullable SettingValue getDefaultValue() {
    	return new SettingValue(defaultValue);
    }
    
	/**
	 * Builds a map from bit field setting to integer value. An assign whose bit field setting or
	 * active expression is missing is logged and skipped, so the map can have fewer entries than
	 * there are assigns.
	 */
	public @NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(
			@NonNull IClocksConfig config, @NonNull SettingValue value) {
		Map<@NonNull ISetting, @NonNull SettingValue> bitFieldSettings = new HashMap<>();
		assigns.forEach((k, v) -> {
			ISetting bitFieldSetting = SettingProvider.getBitFieldSetting(k, config.getMcu());
			if (bitFieldSetting != null) {
				
				Expression expression = v.getActiveExpression(config);
                if (expression == null) {
                    LOGGER.severe(() -> "No valid value expression (no value to assign) found for bit field: " + k);
                    // This return leaves only the current lambda call; the remaining assigns are
                    // still processed.
                    return;
                }
                
				IValue resolve = expression.resolve(config);
				try {
					// The resolved rational is converted with toBigInteger; on
					// NumberFormatException this bit field is logged and left out.
					bitFieldSettings.put(bitFieldSetting, new SettingValue(resolve.getRational().toBigInteger()));
				} catch (NumberFormatException e) {
					LOGGER.severe(() -> resolve.getRational() + " is not a valid bit field value");
				}
			} else {
				LOGGER.severe(() -> "No bit field setting found for bit field: " + k);
			}
		});
		return bitFieldSettings;
	}
	
	
	
	public @NonNull Collection<@NonNull String> getUsedBitFields() {
        // bit fields added "by" config element
        return CollectionsUtils.unmodifiableCollection(this.assigns.keySet());
    }
	
    /**
     * Collects every setting ID read by any value expression of any assign, except this element's
     * own ID, and the HashSet drops duplicates. Example: where X is this ID, expressions reading
     * {A, X} and {A, B} give {A, B}.
     */
    public @NonNull Collection<@NonNull String> getDependencies() {
        Collection<@NonNull String> dependencies = new HashSet<>();
        assigns.forEach((k, v) -> {
            Set<@NonNull String> settings = new HashSet<>();
            v.getValueExpressions().forEach(x -> settings.addAll(x.getSettings()));
            List<@NonNull String> collect = settings.stream().filter((x) -> (!x.equals(this.id)))
                    .collect(CollectorsUtils.toList());
            dependencies.addAll(collect);
        });
        
        return dependencies;
    }

    public @NonNull Collection<@NonNull String> getAllControledSettings() {
        Collection<@NonNull String> influenced = new HashSet<>();
        // Maps each assigned bit field name to its setting ID through SettingProvider.
        this.assigns.keySet().forEach(x -> influenced.add(SettingProvider.getBitFieldSettingID(x)));

        return influenced;
    }

    @Override
    public void setPowerModeSpecific(boolean isPowerModeSpecific) {
        this.powerModeSpecific.setPowerModeSpecific(isPowerModeSpecific);
    }

    @Override
    public boolean isPowerModeSpecific() {
        return this.powerModeSpecific.isPowerModeSpecific();
    }

    @Override
    public @NonNull Map<@NonNull String, @NonNull ISetting> createPowerModeSpecificSettings(
            @NonNull List<@NonNull PowerMode> powerModes) {
        return this.powerModeSpecific.createPowerModeSpecificSettings(powerModes);
    }

    @Override
    public @NonNull List<@NonNull ISetting> getPowerModeSpecificSettings() {
        return this.powerModeSpecific.getPowerModeSpecificSettings();
    }

    @Override
    public @Nullable String getModuleRef() {
        return null;
    }
    
    @Override
    public void setModuleRef(@Nullable String moduleRef) {
    	// Module references are not supported: getModuleRef always returns null and setting one
    	// throws.
    	throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean isReadOnly() {
    	return this.readOnly;
    }
}
