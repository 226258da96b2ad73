/*
 * Presents a StorageConfigurationPreferences object through the same type while replacing one
 * setting: every overridden getter forwards to the wrapped storage object, except
 * isGenerateExtendedInformation, which asks the supplier at each call, so its answer can change
 * between calls without touching the wrapped preferences.
 */
package com.ralvelor.swtools.core.service.application;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.ICustomCopyrightHeaderRead;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;

import java.util.List;
import java.util.function.Supplier;

@NonNullByDefault
public class StorageConfigurationPreferencesWrapper extends StorageConfigurationPreferences {

	/**
	 * Target of every forwarded getter; the inherited state from super() is not consulted by these
	 * overrides.
	 */
	StorageConfigurationPreferences storage;
	/**
	 * Evaluated anew on every call, never cached; a null result would fail when unboxed to
	 * boolean.
	 */
	Supplier<Boolean> generateExtendedInformationSupplier;

	public StorageConfigurationPreferencesWrapper(StorageConfigurationPreferences storage, Supplier<Boolean> generateExtendedInformationSupplier) {
		super();
		this.storage = storage;
		this.generateExtendedInformationSupplier = generateExtendedInformationSupplier;
	}

	@Override
	public boolean isValidateBootInitOnly() {
		return storage.isValidateBootInitOnly();
	}

	@Override
	public boolean isYamlOutputEnabled() {
		return storage.isYamlOutputEnabled();
	}

	/**
	 * The value is taken from the supplier instead of the wrapped preferences object.
	 */
	public boolean isGenerateExtendedInformation() {
		return generateExtendedInformationSupplier.get();
	}

	@Override
	public boolean isGenerateCodeModifiedRegistersOnly() {
		return storage.isGenerateCodeModifiedRegistersOnly();
	}

	@Override
	public boolean isGenerateRegistersDefines() {
		return storage.isGenerateRegistersDefines();
	}

	@Override
	@Nullable
	public ICustomCopyrightHeaderRead getCustomCopyright() {
		return storage.getCustomCopyright();
	}

	@Override
	@Nullable
	public List<OutputPathOverrideRule> getOutputPathOverrides() {
		return storage.getOutputPathOverrides();
	}

}
