/*
 * Wraps another expression context and forwards every lookup to it, while recording the IDs of
 * settings and bit fields whose values are read. An expression is resolved against the wrapper,
 * and afterwards getUsedSettings, getUsedBitFields or getAllUsedSettings report what that
 * resolution depended on. The recorded sets grow across calls and are never cleared, so one
 * wrapper gathers the union of every resolution done through it.
 */
package com.ralvelor.swtools.clocks.expression;

import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.expert.processor.properties.PackageProperties;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DependencyContextWrapper implements IContext {

@NonNull
private IContext parentContext;

/**
 * Setting IDs as produced by the parent's getSettingId; being a set, repeated reads of one setting
 * are stored once.
 */
@NonNull
private Collection<@NonNull String> usedSettings;

@NonNull
private Collection<@NonNull String> usedBitFields;

public DependencyContextWrapper(@NonNull final IContext parentContext) {
    super();
    this.usedSettings = new HashSet<>();
    this.usedBitFields = new HashSet<>();
    this.parentContext = parentContext;
}

@Override
public long getBitFieldValue(@NonNull final String register, @NonNull final String bitField) {
    // The ID is recorded before delegating, so the dependency is kept even if the parent lookup
    // then throws.
    usedBitFields.add(getBitFieldId(register, bitField));
    return parentContext.getBitFieldValue(register, bitField);
}

@Override
public @NonNull Object getSettingValue(@NonNull final String settingName) {
    // Package properties are answered from the shared configuration for the current MCU
    // identification, and such a value is returned without being recorded as a used setting. A
    // property with no value falls through to the normal, recorded lookup.
    if (PackageProperties.isProperty(settingName)) {
	ICommonConfig config = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
	final Object propertyValue = PackageProperties.getProperty(settingName, config.getMcuIdentification());
	if (propertyValue != null) {
	    return propertyValue;
	}
    }
    usedSettings.add(getSettingId(settingName));
    return parentContext.getSettingValue(settingName);
}

@Override
public int getBitFiledWidth(@NonNull final String registerName, @NonNull final String bitFieldName) {
    // Width and ID lookups are forwarded without recording, because they do not read a value.
    return parentContext.getBitFiledWidth(registerName, bitFieldName);
}

@Override
public @NonNull String getBitFieldId(@NonNull final String registerName, @NonNull final String bitFieldName) {
    return parentContext.getBitFieldId(registerName, bitFieldName);
}

@Override
public @NonNull String getSettingId(@NonNull final String settingName) {
    return parentContext.getSettingId(settingName);
}

/**
 * Returns the field itself rather than a copy, so later reads through the wrapper keep adding to
 * what the caller holds.
 */
public @NonNull Collection<@NonNull String> getUsedSettings() {
    return usedSettings;
}

public @NonNull Collection<@NonNull String> getUsedBitFields() {
    return usedBitFields;
}

@Override
public @NonNull IValue resolveFunction(@NonNull final FunctionInvocation formula,
	@NonNull final IContext argumentsContext) {
    return parentContext.resolveFunction(formula, argumentsContext);
}

/**
 * Merges the directly read settings with the setting ID of each recorded bit field, looked up for
 * the config's MCU. Bit fields without a matching setting are left out. The result is a new set,
 * so changing it does not affect the wrapper.
 */
public @NonNull Set<@NonNull String> getAllUsedSettings(@NonNull IClocksConfig config) {
    final Set<@NonNull String> settings = new HashSet<>(getUsedSettings());
    for (String bitField : getUsedBitFields()) {
	ISetting bitFieldSetting = SettingProvider.getBitFieldSetting(bitField, config.getMcu());
	if (bitFieldSetting != null) {
	    settings.add(bitFieldSetting.getId());
	}
    }
    return settings;
}
}
