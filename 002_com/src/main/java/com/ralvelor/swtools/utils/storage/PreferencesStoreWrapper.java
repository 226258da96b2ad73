/*
 * Adapts an IPreferenceStorage to the JFace IPersistentPreferenceStore interface, so code written
 * for an Eclipse preference store reads and writes through it. Current values always go to and
 * from the wrapped storage as strings. Defaults live only in a local Properties table, which the
 * setDefault overloads fill. The string and boolean setValue overloads write only when the text
 * changes, and then notify the listeners kept by the inherited EventManager. Numeric setValue
 * overloads and setToDefault throw UnsupportedOperationException, and save does nothing.
 */
package com.ralvelor.swtools.utils.storage;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.preferences.IPreferenceStorage;

import java.io.IOException;
import java.util.Objects;
import java.util.Properties;

import org.eclipse.core.commands.common.EventManager;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Bridges the IPreferenceStorage API to the Eclipse IPreferenceStore API
 *
 */
public class PreferencesStoreWrapper extends EventManager implements IPersistentPreferenceStore {

    /**
     * Set once in the constructor; every getter and setter goes through it.
     */
    private IPreferenceStorage storage;
    /**
     * Defaults are kept in memory as strings and are never written to the wrapped storage, so each
     * wrapper instance needs its own setDefault calls.
     */
    private Properties defaults = new Properties();

    public PreferencesStoreWrapper(IPreferenceStorage storage) {
        this.storage = storage;
    }

    @Override
    public void addPropertyChangeListener(IPropertyChangeListener listener) {
        addListenerObject(listener);
    }

    @Override
    public boolean contains(String name) {
        assert name != null;
        // With null as the fallback, a name counts as contained only when the storage yields a
        // non-null value for it.
        return storage.readPreference(name, null) != null;
    }

    public void firePropertyChangeEvent(String name, @Nullable Object oldValue, @Nullable Object newValue) {
        // The unchecked cast holds because addPropertyChangeListener is the only place here that
        // adds listeners.
        Object[] listeners = getListeners();
        for (int i = 0; i < listeners.length; ++i) {
            IPropertyChangeListener listener = (IPropertyChangeListener) listeners[i];
            listener.propertyChange(new PropertyChangeEvent(this, name, oldValue, newValue));
        }
    }

    @Override
    public boolean getBoolean(String name) {
        // The registered default, as "true" or "false", is the fallback, so an unstored name whose
        // default is true reads true. Any stored text other than a case-insensitive "true" reads
        // false.
        final String val = storage.readPreference(name, Boolean.valueOf(getDefaultBoolean(name)).toString());
        assert val != null;
        return Boolean.valueOf(val).booleanValue();
    }

    @Override
    public boolean getDefaultBoolean(String name) {
        String defaultVal = defaults.getProperty(name);
        if (defaultVal == null) {
            return false;
        } else {
            return Boolean.parseBoolean(defaultVal);
        }
    }

    @Override
    public double getDefaultDouble(String name) {
        // A missing default gives 0. Registered text that is not a number makes the parse throw
        // NumberFormatException; the float, int and long variants behave the same way.
        String defaultVal = defaults.getProperty(name);
        if (defaultVal == null) {
            return 0;
        } else {
            return Double.parseDouble(defaultVal);
        }
    }

    @Override
    public float getDefaultFloat(String name) {
        String defaultVal = defaults.getProperty(name);
        if (defaultVal == null) {
            return 0;
        } else {
            return Float.parseFloat(defaultVal);
        }
    }

    @Override
    public int getDefaultInt(String name) {
        String defaultVal = defaults.getProperty(name);
        if (defaultVal == null) {
            return 0;
        } else {
            return Integer.parseInt(defaultVal);
        }
    }

    @Override
    public long getDefaultLong(String name) {
        String defaultVal = defaults.getProperty(name);
        if (defaultVal == null) {
            return 0;
        } else {
            return Long.parseLong(defaultVal);
        }
    }

    @Override
    public String getDefaultString(String name) {
        // A missing name and a non-String entry both yield the empty string.
        Object defaultVal = defaults.get(name);
        if (defaultVal instanceof String) {
            return (String) defaultVal;
        } else {
            return "";
        }
    }

    @Override
    public double getDouble(String name) {
        // Numeric getters fall back to 0, not to the registered default, so setDefault(name, 5.0)
        // does not change getDouble for an unstored name. Stored text that does not parse throws
        // NumberFormatException.
        return Double.parseDouble(UtilsText.safeString(storage.readPreference(name, Double.toString(0))));
    }

    @Override
    public float getFloat(String name) {
        return Float.parseFloat(UtilsText.safeString(storage.readPreference(name, Float.toString(0))));
    }

    @Override
    public int getInt(String name) {
        return Integer.parseInt(UtilsText.safeString(storage.readPreference(name, Integer.toString(0))));
    }

    @Override
    public long getLong(String name) {
        return Long.parseLong(UtilsText.safeString(storage.readPreference(name, Long.toString(0))));
    }

    @Override
    public String getString(String name) {
        // Unlike the numeric getters, this one uses the registered default as its fallback.
        return UtilsText.safeString(storage.readPreference(name, getDefaultString(name)));
    }

    @Override
    public boolean isDefault(String name) {
        // Always false, since stored values are never compared with the defaults.
        return false;
    }

    @Override
    public boolean needsSaving() {
        return false;
    }

    @Override
    public void putValue(String name, String value) {
        // Writes without the change check and fires no property change event, unlike setValue.
        storage.writePreference(name, value);
    }

    @Override
    public void removePropertyChangeListener(IPropertyChangeListener listener) {
        removeListenerObject(listener);
    }

    @Override
    public void save() throws IOException {
        // NOP
    }

    @Override
    public void setDefault(String name, double value) {
        defaults.setProperty(name, Double.toString(value));
    }

    @Override
    public void setDefault(String name, float value) {
        defaults.setProperty(name, Float.toString(value));
    }

    @Override
    public void setDefault(String name, int value) {
        defaults.setProperty(name, Integer.toString(value));
    }

    @Override
    public void setDefault(String name, long value) {
        defaults.setProperty(name, Long.toString(value));
    }

    @Override
    public void setDefault(String name, String defaultObject) {
        // Properties.setProperty throws NullPointerException for a null value, so a null default
        // is rejected.
        defaults.setProperty(name, defaultObject);
    }

    @Override
    public void setDefault(String name, boolean value) {
        defaults.setProperty(name, Boolean.toString(value));
    }

    @Override
    public void setToDefault(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setValue(String name, double value) {
        // not implemented: use set value with string type instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setValue(String name, float value) {
        // not implemented: use set value with string type instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setValue(String name, int value) {
        // not implemented: use set value with string type instead.
        throw new UnsupportedOperationException();

    }

    @Override
    public void setValue(String name, long value) {
        // not implemented: use set value with string type instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setValue(String name, String value) {

        // The old value is the stored text or null. Writing "x" over an absent name therefore
        // counts as a change, and writing the same text again fires nothing. The stored value
        // passes through safeString, while the event carries the raw value.
        String oldValue = storage.readPreference(name, null);
        if (!Objects.equals(oldValue, value)) {
            storage.writePreference(name, UtilsText.safeString(value));
            firePropertyChangeEvent(name, oldValue, value);
        }
    }

    @Override
    public void setValue(String name, boolean value) {
        // The event carries the strings "true" or "false" rather than Boolean objects, with a null
        // old value when nothing was stored.
        String oldValue = storage.readPreference(name, null);
        String newValue = Boolean.toString(value);
        if (!Objects.equals(oldValue, newValue)) {
            storage.writePreference(name, newValue);
            firePropertyChangeEvent(name, oldValue, newValue);
        }
    }

}
