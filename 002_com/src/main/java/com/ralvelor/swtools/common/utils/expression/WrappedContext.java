/*
 * Layers two maps of setting overrides over another IContext and answers lookups from them before
 * asking that source. getSettingValue and getBitFieldValue check the persistent map first, then
 * the plain map, then the source, while bit field widths, ids, setting ids and function calls go
 * straight to the source. A name may sit in only one of the two maps, because each define method
 * throws if the other map already holds it. The maps can be exported as copies, imported to
 * replace their contents and cleared separately, and the source can be swapped while the overrides
 * stay.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WrappedContext implements IContext {

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(WrappedContext.class);

	@NonNull
	private IContext source;
	@NonNull
	private Map<@NonNull String, Object> persistentSettings = new HashMap<>();
	@NonNull
	private Map<@NonNull String, Object> settings = new HashMap<>();

	public WrappedContext(@NonNull IContext source) {
		this.source = source;
	}

	@Nullable
	public Object definePersistentSetting(@NonNull String name, @NonNull Object value) {

		// The clash check runs before the put, so a rejected name leaves both maps unchanged.
		if (settings.containsKey(name)) {
			throw new IllegalStateException(String.format("Persistent setting name already in use elsewhere: %1s", name));
		}

		// The method returns the value the name had before: the earlier persistent value if there
		// was one, otherwise the source's value, or null when the source throws
		// IllegalArgumentException for the name.
		@Nullable
		Object prevVal = persistentSettings.put(name, value);
		if (prevVal != null) {
			return prevVal;
		}

		try {
			return source.getSettingValue(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public void defineSetting(@NonNull String name, @NonNull Object value) {
		if (persistentSettings.containsKey(name)) {
			throw new IllegalStateException(String.format("Setting name already in use elsewhere: %1s", name));
		}

		// An existing value under the same name is overwritten and not returned.
		settings.put(name, value);
	}

	public @NonNull Map<@NonNull String, Object> exportPersistentSettings() {
		// Only the map is copied; the value objects are shared with this context.
		Map<@NonNull String, Object> backup = new HashMap<>();
		backup.putAll(persistentSettings);
		return backup;
	}

	public @NonNull Map<@NonNull String, Object> exportSettings() {
		Map<@NonNull String, Object> backup = new HashMap<>();
		backup.putAll(settings);
		return backup;
	}

	public void importPersistentSettings(@NonNull Map<@NonNull String, Object> backup) {
		// Importing replaces the whole map rather than merging, and the define methods' name-clash
		// check is not applied to the imported keys.
		resetPersistentSettings();
		persistentSettings.putAll(backup);
	}

	public void importSettings(@NonNull Map<@NonNull String, Object> backup) {
		resetSettings();
		settings.putAll(backup);
	}

	@Override
	public long getBitFieldValue(@NonNull String registerName, @NonNull String bitFieldName) {
		// Bit field overrides are stored as ordinary settings keyed "register[field]", so defining
		// "CTRL[EN]" as 1 makes getBitFieldValue("CTRL", "EN") return 1.
		String bitFieldSetting = new StringBuilder(registerName).append("[").append(bitFieldName).append("]").toString();
		if (persistentSettings.containsKey(bitFieldSetting)) {
			@NonNull
			Object value = Objects.requireNonNull(persistentSettings.get(bitFieldSetting));
			long longValue = 0;
			try {
				// The value is parsed from its toString form as decimal, so "7" gives 7, while
				// text such as "0x7" fails, is logged and yields 0.
				longValue = Long.parseLong(value.toString());
			} catch (NumberFormatException e) {
				LOGGER.log(Level.WARNING, new StringBuilder(value.toString()).append(" not parsed properly").toString(), e);
			}
			return longValue;
		} else if (settings.containsKey(bitFieldSetting)) {
			@NonNull
			Object value = Objects.requireNonNull(settings.get(bitFieldSetting));
			long longValue = 0;
			try {
				longValue = Long.parseLong(value.toString());
			} catch (NumberFormatException e) {
				LOGGER.log(Level.WARNING, new StringBuilder(value.toString()).append(" not parsed properly").toString(), e);
			}
			return longValue;
		}
		// Without an override under the combined key, the source answers for the bit field.
		return source.getBitFieldValue(registerName, bitFieldName);
	}

	@Override
	public @NonNull Object getSettingValue(@NonNull String settingName) {
		if (persistentSettings.containsKey(settingName)) {
			@NonNull
			Object value = Objects.requireNonNull(persistentSettings.get(settingName));
			return value;

		} else if (settings.containsKey(settingName)) {
			@NonNull
			Object value = Objects.requireNonNull(settings.get(settingName));
			return value;
		}
		// Names found in neither map are resolved by the source, including any exception it throws
		// for them.
		return source.getSettingValue(settingName);
	}

	@Override
	public int getBitFiledWidth(@NonNull String registerName, @NonNull String bitFieldName) {
		return source.getBitFiledWidth(registerName, bitFieldName);
	}

	@Override
	public @NonNull String getBitFieldId(@NonNull String registerName, @NonNull String bitFieldName) {
		return source.getBitFieldId(registerName, bitFieldName);
	}

	@Override
	public @NonNull String getSettingId(@NonNull String settingName) {
		return source.getSettingId(settingName);
	}

	public @NonNull IContext getSource() {
		return source;
	}

	public void resetSettings() {
		settings.clear();
	}

	public void resetAllSettings() {
		resetSettings();
		resetPersistentSettings();
	}

	public void resetPersistentSettings() {
		persistentSettings.clear();
	}

	public void setSource(@NonNull IContext newSource) {
		// Both override maps are kept, so the same overrides now shadow the new source.
		this.source = newSource;
	}

	@Override
	public @NonNull IValue resolveFunction(@NonNull FunctionInvocation function, @NonNull IContext argContext) {
		// argContext is passed through unchanged rather than replaced by this wrapper.
		return source.resolveFunction(function, argContext);
	}

	@Override
	public String toString() {
		return new StringBuilder(this.getClass().getSimpleName()).append("[").append(" source_context = ").append(source.toString())
				.append("]").toString();
	}
}
