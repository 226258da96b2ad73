/*
 * Holds the name, type and enabled, editable and visible flags of a setting and combines them with
 * its element and the settings config to answer state queries. Enabled and validity questions
 * defer to the element when it is a clock or config element and fall back to the stored flag
 * otherwise. A set power mode prefixes the ID and is appended to the name. Bit-field values are
 * decoded through the element's active value map.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.utils.ParenthesesType;
import com.ralvelor.swtools.clocks.utils.Text;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Holds the general properties of a SettingElement.
 */
public abstract class AGeneralSetting extends ASetting {

    protected boolean enabled = false;
    protected boolean editable = false;
    protected boolean visible = true;
    /**
     * Copied from the constructor's editable flag and never changed in this class, so it keeps the
     * starting value even if editable is later altered.
     */
    protected boolean editableByDefault = false;
    @NonNull
    protected final String name;
    @NonNull
    protected SettingType type;

    public AGeneralSetting(@NonNull String name, @NonNull SettingType type, @NonNull IElement element,
            boolean enabled, boolean editable, boolean visible) {
        super(element);
        this.name = name;
        this.enabled = enabled;
        this.editable = editable;
        this.editableByDefault = editable;
        this.visible = visible;
        this.type = type;
    }

    public AGeneralSetting(@NonNull String name, @NonNull SettingType type, @NonNull IElement element) {
        // The short form starts the setting disabled, not editable and hidden.
        this(name, type, element, false, false, false);
    }

    @Override
    public boolean isValid(@NonNull SettingValue settingValue, @NonNull IClocksConfig clocksConfig) {
        // Every value counts as invalid unless a subclass overrides this.
        return false;
    }

    protected boolean isElementValid(@NonNull IClocksConfig clocksConfig) {
        if (element instanceof IClockElement) {
            IClockElement elementLoc = (IClockElement)element;
            
            // An element not enabled for the model is not checked and counts as valid.
            if(!elementLoc.isEnabledForModel(clocksConfig))
                return true;
            
            return elementLoc.isValid(clocksConfig);
        }
        return true;
    }

    @Override
    public boolean isEnabled(IClocksConfig clocksConfig) {
        if (element instanceof IClockElement) {
            return ((IClockElement) element).isEnabled(clocksConfig);
        } else if (element instanceof IConfigElement) {
            return ((IConfigElement)element).isEnabled(clocksConfig);
        }
        // The stored flag is used only for elements that are neither clock nor config elements.
        return enabled;
    }

    @Override
    public boolean isEditable(IClocksConfig clocksConfig) {
        // All three must hold: the setting's own flag, the settings config's editability for it,
        // and the element not being read-only.
        if (!editable || !clocksConfig.getSettingsConfig().isEditable(this) || isReadOnly()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isEditableByDefault() {
        return this.editableByDefault;
    }

    @Override
    public String getName() {
        return powerMode != null ? name + " " + Text.wrapWithParentheses(powerMode, ParenthesesType.ROUND) : name;
    }

    @Override
    public boolean isVisible(@Nullable IClocksConfig config) {
        // A null config checks only the stored flag.
        if (visible && (config == null || config.getSettingsConfig().isVisible(this))) {
            return true;
        }
        return false;
    }

    @Override
    public @NonNull String getId() {
        String elementID = element.getID();
        // The suffix is empty here, so an element ID "core" gives "core."; with power mode "RUN"
        // the ID becomes "RUN:core.".
        String id = elementID + "." + getIdSuffix();
        if (powerMode != null) {
            id = powerMode + ":" + id;
        }
        return id;
    }

    protected @NonNull String getIdSuffix() {
        return "";
    }

    @Override
    public @NonNull SettingType getType() {
        return type;
    }
    
    @Override
    public @Nullable SettingValue parseBfValue(@NonNull Object value, @NonNull IClocksConfig clocksConfig) {
        if (element instanceof IClockElement) {
            IClockElement elementLoc = (IClockElement)element;
            ValueMap valueMap = elementLoc.getActiveValueMap(clocksConfig);
            if (valueMap != null) {
                // The value must be a Long or the cast throws ClassCastException; it is wrapped as
                // a single bit-field value for the map lookup.
                String uiValue = valueMap.getUiValueByBfValue(new LongValues((Long)value));
                if (uiValue != null) {
                    SettingValue parsedUiValue = parseUiValue(uiValue, clocksConfig);
                    if (parsedUiValue != null) {
                        return parsedUiValue;
                    }
                    // Used when the UI string does not parse as a setting value: it is read as a
                    // number, and Long.valueOf throws NumberFormatException if it is not one.
                    Long longValue = Long.valueOf(uiValue);
                    return parseValue(longValue, clocksConfig);
                }
            }
        }
        // Also returned when the element is not a clock element, has no active map, or the map
        // knows no UI string for the value.
        return null;
    }
}
