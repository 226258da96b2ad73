/*
 * Layers two maps of overriding settings over an underlying IContext. Setting and bitfield lookups
 * check the persistent map first, then the ordinary map, and fall back to the source. Widths, ids
 * and function calls always go straight to the source. Each define method refuses a name that the
 * other map already holds. Each map can be exported as a copy, restored from such a copy or
 * cleared on its own, and setSource swaps the underlying context while the overrides stay in
 * place.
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

public class WrappedContext implements IContext
{
	@NonNull
	protected final static Logger LOGGER = LogManager.getLogger(WrappedContext.class);
	
	/**
	 * Context consulted for anything not overridden here; it can be replaced through setSource.
	 */
	@NonNull
	private IContext source;

	/**
	 * Kept apart from the ordinary settings, so resetSettings and importSettings leave these
	 * untouched; lookups prefer them over ordinary settings.
	 */
	@NonNull
	private Map<@NonNull String, Object> persistentSettings = new HashMap<>();

	@NonNull
	private Map<@NonNull String, Object> settings = new HashMap<>();

	public WrappedContext(@NonNull IContext source)
	{
		this.source = source;
	}

	/**
	 * Returns the value the name had before this call. That is the earlier persistent override if
	 * there is one, otherwise the source's value, or null when the source throws
	 * IllegalArgumentException for an unknown name.
	 */
	public @Nullable Object definePersistentSetting(@NonNull String name, @NonNull Object value)
	{
		if(settings.containsKey(name))
		{
			throw new IllegalStateException(String.format("Persistent setting name already in use elsewhere: %1s", name));
		}

		@Nullable Object prevVal = persistentSettings.put(name, value);

		if(prevVal != null)
		{
			//Setting was modified
			return prevVal;
		}
		else
		{
			//Setting was not modified -> get original value
			try
			{
				return source.getSettingValue(name);
			}
			catch(IllegalArgumentException e)
			{
				//No such setting exists!
				return null;
			}
		}

	}

	/**
	 * Mirrors definePersistentSetting: it fails if the name is already a persistent setting, and
	 * reports the previous ordinary override or the source's value.
	 */
	public @Nullable Object defineSetting(@NonNull String name, @NonNull Object value)
	{
		if(persistentSettings.containsKey(name))
		{
			throw new IllegalStateException(String.format("Setting name already in use elsewhere: %1s", name));
		}

		@Nullable Object prevVal = settings.put(name, value);

		if(prevVal != null)
		{
			//Setting was modified
			return prevVal;
		}
		else
		{
			//Setting was not modified -> get original value
			try
			{
				return source.getSettingValue(name);
			}
			catch(IllegalArgumentException e)
			{
				//No such setting exists!
				return null;
			}
		}
	}
	
	/**
	 * Returns a new map, so later changes here do not alter the export; the value objects
	 * themselves are shared.
	 */
	public @NonNull Map<@NonNull String, Object> exportPersistentSettings()
	{
		Map<@NonNull String, Object> backup = new HashMap<>();
		backup.putAll(persistentSettings);
		
		return backup;
	}
	
	public @NonNull Map<@NonNull String, Object> exportSettings()
	{
		Map<@NonNull String, Object> backup = new HashMap<>();
		backup.putAll(settings);
		
		return backup;
	}
	
	/**
	 * Replaces rather than merges: the map is cleared before the backup is copied in.
	 */
	public void importPersistentSettings(@NonNull Map<@NonNull String, Object> backup)
	{
		resetPersistentSettings();
		persistentSettings.putAll(backup);
	}
	
	public void importSettings(@NonNull Map<@NonNull String, Object> backup)
	{
		resetSettings();
		settings.putAll(backup);
	}
	
	@Override
	public long getBitFieldValue(@NonNull String registerName, @NonNull String bitFieldName)
	{
		// Bitfield overrides are stored as settings keyed register[bitField]; for example,
		// register R with field F looks up R[F].
		String bitFieldSetting = new StringBuilder(registerName).append("[").append(bitFieldName).append("]").toString();

		if(persistentSettings.containsKey(bitFieldSetting))
		{
			@NonNull Object value = Objects.requireNonNull(persistentSettings.get(bitFieldSetting));
			long longValue = 0;
			try
			{
				// Stored values are parsed from their toString as decimal longs; text such as 1A
				// is logged as a warning and yields 0.
				longValue = Long.parseLong(value.toString());
			}
			catch(NumberFormatException e)
			{
				LOGGER.log(Level.WARNING, new StringBuilder(value.toString()).append(" not parsed properly").toString(), e);
			}
			return longValue;
		}
		else if(settings.containsKey(bitFieldSetting))
		{
			@NonNull Object value = Objects.requireNonNull(settings.get(bitFieldSetting));
			long longValue = 0;
			try
			{
				longValue = Long.parseLong(value.toString());
			}
			catch(NumberFormatException e)
			{
				LOGGER.log(Level.WARNING, new StringBuilder(value.toString()).append(" not parsed properly").toString(), e);
			}
			return longValue;
		}
		else
		{
			// With no override, the source's own bitfield value is used.
			return source.getBitFieldValue(registerName, bitFieldName);
		}
	}

	@Override
	public @NonNull Object getSettingValue(@NonNull String settingName)
	{
		if(persistentSettings.containsKey(settingName))
		{
			@NonNull Object value = Objects.requireNonNull(persistentSettings.get(settingName));
			return value;
		}
		else if(settings.containsKey(settingName))
		{
			@NonNull Object value = Objects.requireNonNull(settings.get(settingName));
			return value;
		}
		else
		{
			return source.getSettingValue(settingName);
		}
	}

	/**
	 * Overrides change values only; bitfield widths always come from the source.
	 */
	@Override
	public int getBitFiledWidth(@NonNull String registerName, @NonNull String bitFieldName)
	{
		return source.getBitFiledWidth(registerName, bitFieldName);
	}

	@Override
	public @NonNull String getBitFieldId(@NonNull String registerName, @NonNull String bitFieldName)
	{
		return source.getBitFieldId(registerName, bitFieldName);
	}

	@Override
	public @NonNull String getSettingId(@NonNull String settingName)
	{
		return source.getSettingId(settingName);
	}

	public @NonNull IContext getSource()
	{
		return source;
	}

	public void resetSettings()
	{
		settings.clear();
	}

	public void resetAllSettings()
	{
		resetSettings();
		resetPersistentSettings();
	}

	public void resetPersistentSettings()
	{
		persistentSettings.clear();
	}
	
	/**
	 * Swaps the underlying context; both override maps are kept.
	 */
	public void setSource(@NonNull IContext newSource)
	{
		source = newSource;
	}

	/**
	 * Passes argContext through unchanged, so arguments resolve in whatever context the caller
	 * gave, which need not be this wrapper.
	 */
	@Override
	public @NonNull IValue resolveFunction(@NonNull FunctionInvocation function, @NonNull IContext argContext) {
		return source.resolveFunction(function, argContext);
	}
}
