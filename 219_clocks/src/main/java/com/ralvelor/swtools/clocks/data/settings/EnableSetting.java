/*
 * Models a setting whose value is an EnableType worked out from the clock configuration rather
 * than picked from a list. findEnableType runs a fixed chain of checks: user disable,
 * disabled-by-default, the first resolvable EnableDisableCondition, then optional component-enable
 * and auto-disable expressions. Any of these gives HARD_DISABLE, and only after all pass can an
 * optional soft-enable expression give SOFT_DISABLE. createCurrentValue wraps that result, while
 * isEnabled reads back whatever value the config has stored. canRead, getDependencies and
 * getReadOnlySettings report the settings and bit fields those expressions read, so this value can
 * be computed after them.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.EnableDisableCondition;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.expression.ConfigContext;
import com.ralvelor.swtools.clocks.expression.DependencyContextWrapper;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.utils.ExpressionUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EnableSetting extends AGeneralSetting {

	/**
	 * Only ENABLE maps to true. toString prints that boolean, so HARD_DISABLE, SOFT_DISABLE and
	 * OTHER all print "false". For that reason the setting's toString(SettingValue) uses name()
	 * instead.
	 */
	public enum EnableType {
		HARD_DISABLE(false), SOFT_DISABLE(false), ENABLE(true), OTHER(false);

		private boolean boolValue;
		private EnableType(boolean boolValue) {
			this.boolValue = boolValue;
		}
		public boolean toBoolValue()
		{
			return boolValue;
		}
		@Override
		public String toString() {
			return Boolean.toString(boolValue);
		}
	}

	public static final @NonNull String ID_SUFFIX = "enable";

	/**
	 * A single shared instance, returned by getDefaultValue on every call.
	 */
	public static final @NonNull SettingValue ENABLED_SETTING = new SettingValue(EnableType.ENABLE);

	/**
	 * Order is priority: activeCase returns the first condition that resolves, so earlier entries
	 * win.
	 */
	private @NonNull List<@NonNull EnableDisableCondition> conditions;

	/**
	 * These optional expressions are set only through the setters below. While null,
	 * findEnableType, canRead and the dependency methods skip them.
	 */
	private @Nullable Expression softEnableCondition = null;
	private @Nullable Expression componentEnableCondition = null;
	private @Nullable Expression autoDisableCondition = null;

	public EnableSetting(@NonNull String name, @NonNull IElement element, @NonNull List<@NonNull EnableDisableCondition> conditions) {
		super(name, SettingType.ENABLE_DISABLE, element);
		// The list is copied, so the add in the single-condition constructor and any later change
		// never touch the caller's list.
		this.conditions = new ArrayList<>(conditions);
	}

	public EnableSetting(@NonNull String name, @NonNull IElement element, @NonNull EnableDisableCondition enableDisable) {
		this(name, element, new ArrayList<>());
		conditions.add(enableDisable);
	}

	public EnableSetting(@NonNull String name, @NonNull IElement element) {
		this(name, element, new ArrayList<>());
	}

	@Override
	public boolean isValid(@NonNull SettingValue settingValue, @NonNull IClocksConfig clocksConfig) {
		return true;
	}

	@Override
	protected @NonNull String getIdSuffix() {
		return ID_SUFFIX;
	}

	@Override
	public @Nullable SettingValue getDefaultValue(IClocksConfig clockConfig) {
		return ENABLED_SETTING;
	}

	@Override
	public @NonNull SettingValue createCurrentValue(@NonNull IClocksConfig config) {
		// Recomputed from the config on each call. Nothing is cached in this object.
		return new SettingValue(findEnableType(config));
	}

	@Override
	public @Nullable String getDescription() {
		return null;
	}

	@Override
	public @Nullable List<@NonNull SettingValue> getValues(@NonNull IClocksConfig clocksConfig) {
		return null;
	}

	@Override
	public boolean isEnabled(@NonNull IClocksConfig clocksConfig) {
		// This reads the stored setting value, not findEnableType. It relies on that value holding
		// an EnableType, because getEnableType casts it.
		return getEnableType(clocksConfig).toBoolValue();
	}

	public @NonNull EnableType findEnableType(@NonNull IClocksConfig clocksConfig)
	{
		// Each field is read once into a local, so the null check and the resolve call below use
		// the same expression.
		Expression softEnableConditionLoc = softEnableCondition;
		Expression componentEnableConditionLoc = componentEnableCondition;
		Expression autoDisableConditionLoc = autoDisableCondition;


		// The checks short-circuit left to right. If the user disabled the element, no condition
		// or expression is evaluated. If everything else passes but the auto-disable expression
		// resolves to true, the result is still HARD_DISABLE. A component expression resolving to
		// false also gives HARD_DISABLE.
		if (isUserDisabled(clocksConfig) || isDisabledByDefault(clocksConfig) ||
				!activeCase(clocksConfig, new HashSet<>()).isEnabled(clocksConfig) ||
				(componentEnableConditionLoc != null && !componentEnableConditionLoc.resolve(new ConfigContext(componentEnableConditionLoc.getContext(), clocksConfig)).getBoolean()) ||
				(autoDisableConditionLoc != null && autoDisableConditionLoc.resolve(new ConfigContext(autoDisableConditionLoc.getContext(), clocksConfig)).getBoolean()))
		{
			return EnableType.HARD_DISABLE;
		}

		// This is reached only when no hard-disable reason applied. A false soft condition gives
		// SOFT_DISABLE.
		if (softEnableConditionLoc != null && !softEnableConditionLoc.resolve(new ConfigContext(softEnableConditionLoc.getContext(), clocksConfig)).getBoolean())
			return EnableType.SOFT_DISABLE;

		return EnableType.ENABLE;
	}

	public @NonNull EnableType getEnableType(@NonNull IClocksConfig clocksConfig) {
		return (EnableType) clocksConfig.getSettingsConfig().getSettingValue(this).getValue();
	}

	/**
	 * This is true only for a clock element whose main setting exists, can be toggled by the user,
	 * and is currently off. Other element kinds are never user-disabled here.
	 */
	private boolean isUserDisabled(@NonNull IClocksConfig clocksConfig) {
		if (getElement() instanceof IClockElement) {
			IClockElement clockElement = (IClockElement) getElement();
			ISetting mainSetting = clockElement.getMainSetting();
			return mainSetting != null && mainSetting.isUserEnableable() && !mainSetting.isUserEnabled(clocksConfig);
		}
		return false;
	}

	private boolean isDisabledByDefault(@NonNull IClocksConfig clocksConfig) {
		if (getElement() instanceof IClockElement) {
			IClockElement clockElement = (IClockElement) getElement();
			return clocksConfig.isDisabledByDefault(clockElement);
		}
		return false;
	}

	/**
	 * The usedSettings set is passed to each isResolvable call. canRead reads it afterwards to see
	 * which settings the choice depended on. With no conditions, or none resolvable, the result is
	 * EnableDisableCondition.DEFAULT.
	 */
	public @NonNull EnableDisableCondition activeCase(@NonNull IClocksConfig clocksConfig, @NonNull Set<@NonNull String> usedSettings) {
		if (!conditions.isEmpty()) {
			for (EnableDisableCondition enableDisable : conditions) {
				if (enableDisable.isResolvable(clocksConfig, usedSettings)) {
					return enableDisable;
				}
			}
		}
		return EnableDisableCondition.DEFAULT;
	}

	@Override
	public @NonNull Collection<@NonNull String> getUsedBitFields() {
		// A LinkedHashSet merges duplicates across conditions and keeps first-seen order.
		Collection<@NonNull String> usedBitFields = new LinkedHashSet<>();
		for (EnableDisableCondition condition : conditions) {
			usedBitFields.addAll(condition.getUsedBitFields());
		}
		return usedBitFields;
	}

	public @NonNull Collection<@NonNull String> getUsedSettings() {
		Collection<@NonNull String> usedSettings = new LinkedHashSet<>();
		for (EnableDisableCondition condition : conditions) {
			usedSettings.addAll(condition.getUsedSettings());
		}
		return usedSettings;
	}

	@Override
	public boolean canRead(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) {
		// The value cannot be read until every setting referenced by the soft and component
		// expressions is already resolved.
		if (softEnableCondition != null && !resolvedSettingIds.containsAll(softEnableCondition.getSettings()))
			return false;
		if (componentEnableCondition != null && !resolvedSettingIds.containsAll(componentEnableCondition.getSettings()))
			return false;

		Set<@NonNull String> usedSettings = new HashSet<>();
		EnableDisableCondition activeCase = activeCase(config, usedSettings);
		if (!resolvedSettingIds.containsAll(usedSettings))
			return false;

		// The active case's expression is resolved through a dependency wrapper, which records the
		// settings actually touched during evaluation. Reading is allowed only when all of those
		// are resolved.
		Expression expression = activeCase.getExpression();
		DependencyContextWrapper contextWrapper = ExpressionUtils.getDependencyContextWrapper(expression, config);
		expression.resolve(contextWrapper);
		return resolvedSettingIds.containsAll(contextWrapper.getAllUsedSettings(config));
	}

	@Override
	public @NonNull String toString(@NonNull SettingValue settingValue) {
		Object value = settingValue.getValue();
		// name() is used so the text round-trips through fromString. For example, HARD_DISABLE is
		// written as "HARD_DISABLE", whereas EnableType.toString would give "false".
		return UtilsText.safeString(value instanceof EnableType ? ((EnableType) value).name() : value.toString());
	}

	@Override
	public @Nullable SettingValue fromString(@NonNull String string, @NonNull IClocksConfig clocksConfig) {
		// Enum.valueOf throws IllegalArgumentException for any text that is not a constant name,
		// such as "false".
		EnableType bool = EnableType.valueOf(string);
		assert bool != null;
		return parseValue(bool, clocksConfig);
	}

	@Override
	public @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu) {
		return getDependencies(mcu, true);
	}

	/**
	 * The flag lets callers leave out the auto-disable expression's settings, while the
	 * single-argument overload includes them. Bit-field names are turned into setting IDs through
	 * SettingProvider.addBitFieldSetting, and the conditions' setting IDs are added directly. The
	 * HashSet drops duplicates.
	 */
	public @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu, boolean includeAutoDisableCondition) {
		Set<@NonNull String> settings = new HashSet<>();
		if(includeAutoDisableCondition && autoDisableCondition != null)
			settings.addAll(ExpressionUtils.getRelatedSettingIDs(autoDisableCondition, mcu));
		if(softEnableCondition != null)
			settings.addAll(ExpressionUtils.getRelatedSettingIDs(softEnableCondition, mcu));
		if(componentEnableCondition != null)
			settings.addAll(ExpressionUtils.getRelatedSettingIDs(componentEnableCondition, mcu));
		getUsedBitFields().forEach(x -> SettingProvider.addBitFieldSetting(settings, x, mcu));
		getUsedSettings().forEach(settings::add);
		return settings;
	}

	@Override
	public @NonNull Collection<@NonNull ISetting> getReadOnlySettings(@NonNull IClocksConfig config) {
		// A throwaway set is passed because only the chosen case matters here. The case
		// expression, value expression and the three optional expressions all add their related
		// settings.
		EnableDisableCondition activeCase = activeCase(config, new HashSet<>());
		Collection<@NonNull ISetting> readOnly = new HashSet<>(ExpressionUtils.getRelatedSettings(activeCase.getCaseExpression(), config.getMcu()));
		readOnly.addAll(ExpressionUtils.getRelatedSettings(activeCase.getExpression(), config.getMcu()));
		Expression softEnableConditionLoc = softEnableCondition;
		if (softEnableConditionLoc != null)
			readOnly.addAll(ExpressionUtils.getRelatedSettings(softEnableConditionLoc, config.getMcu()));
		Expression componentEnableConditionLoc = componentEnableCondition;
		if (componentEnableConditionLoc != null)
			readOnly.addAll(ExpressionUtils.getRelatedSettings(componentEnableConditionLoc, config.getMcu()));
		Expression autoDisableConditionLoc = autoDisableCondition;
		if (autoDisableConditionLoc != null)
			readOnly.addAll(ExpressionUtils.getRelatedSettings(autoDisableConditionLoc, config.getMcu()));
		return readOnly;
	}

	public void setSoftEnableCondition(@NonNull Expression softEnableCondition) {
		this.softEnableCondition = softEnableCondition;
	}

	public @Nullable Expression getSoftEnableCondition() {
		return softEnableCondition;
	}

	public void setComponentEnableCondition(@NonNull Expression componentEnableCondition) {
		this.componentEnableCondition = componentEnableCondition;
	}

	public @Nullable Expression getAutoDisableCondition() {
		return autoDisableCondition;
	}

	public void setAutoDisableCondition(@NonNull Expression autoDisableCondition) {
		this.autoDisableCondition = autoDisableCondition;
	}
}
