/*
 * Base for settings that hold no value map: they are always enabled, never decode bit-field
 * values, and are visible unless a config element marks itself hidden. Subclasses supply conflict
 * checks and tooltips for a given value.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Simple setting without Values.
 * 
 * 
 */
public abstract class AGlobalSetting extends ASetting {

	protected AGlobalSetting(@NonNull IElement element) {
        super(element);
    }

    @Override
    public boolean isEditable(@NonNull IClocksConfig clocksConfig) {
		// Editable exactly when the element is not read-only; no settings-config check applies.
		return !isReadOnly();
	}

	@Override
	public @Nullable SettingValue parseBfValue(@NonNull Object value, @NonNull IClocksConfig clocksConfig) {
		return null;
	}
	
	@Override
	public boolean isEnabled(@NonNull IClocksConfig clocksConfig) {
		return true;
	}
	
	@Override
	public boolean isVisible(@Nullable IClocksConfig config) {
	    if (element instanceof IConfigElement) {
            return !((IConfigElement)element).isHidden();            
	    }
	    return true;
	}

	public abstract boolean hasConflicts(@NonNull SettingValue settingValue, @NonNull IClocksConfig clocksConfig);
	
	public abstract @Nullable String getToolTipText(@NonNull SettingValue settingValue, @NonNull IClocksConfig clocksConfig);
	
}
