/*
 * Adapts an IPreferenceStorage to the JFace IPersistentPreferenceStore interface, so string and
 * boolean preferences in that storage can be read and written through JFace. Reads and writes go
 * straight to the wrapped storage. Only defaults are kept locally, in a Properties table that the
 * String and boolean setDefault overloads fill and getDefaultBoolean reads. The string and boolean
 * setValue overloads compare the stored text with the new text. When they differ, they write it
 * and notify the listeners kept by the inherited EventManager. Numeric getters, numeric setters
 * and setToDefault throw UnsupportedOperationException.
 */
package com.ralvelor.swtools.utils.storage;

import com.ralvelor.swtools.common.utils.NonNull;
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
 * Wrapper class for {@link IPreferenceStorage} to IPersistentPreferenceStore.
 *
 */
public class PreferencesStoreWrapper extends EventManager implements IPersistentPreferenceStore
{
	/** preference storage used. */
	@NonNull
	private IPreferenceStorage storage;
	/**
	 * Defaults live only in this in-memory table and are never written to the storage, so a
	 * registered default never makes contains return true.
	 */
	@NonNull
    private Properties defaults = new Properties();

	/**
	 * Constructor
	 *
	 * @param storage
	 *        the storage to wrap, it cannot be {@code null}
	 */
	public PreferencesStoreWrapper(@NonNull IPreferenceStorage storage) {
		this.storage = storage;
	}

	@Override
	public void addPropertyChangeListener(IPropertyChangeListener listener)
	{
		addListenerObject(listener);
	}

	@Override
	public boolean contains(String name)
	{
		assert name != null;

		// A key counts as present only when reading it with a null fallback gives a non-null
		// string, so a key holding an empty string still counts as present.
		if (storage.readPreference(name, null) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Fires a property-changed event to all registered listeners. Only listeners registered at the time the event is
	 * generated will be notified.
	 *
	 * @param property the name of the property that changed
	 * @param oldValue the old property value, or <code>null</code> if none
	 * @param newValue the new property value, or <code>null</code> if none
	 */
	public void firePropertyChangeEvent(String property, Object oldValue, Object newValue)
	{
	    // Each listener gets its own PropertyChangeEvent with this store as source; an exception
	    // thrown by one listener stops delivery to the listeners after it.
	    Object[] listeners = getListeners();

		for (int i = 0; i < listeners.length; i++) {
		    IPropertyChangeListener l = (IPropertyChangeListener) listeners[i];
			l.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
		}
	}

	@Override
	public boolean getBoolean(String name) {
		assert name != null;
		// The fallback comes from the defaults table: after setDefault("x", true), an absent "x"
		// reads as "true" and returns true, and with no default it falls back to false. Any stored
		// text other than a case-insensitive "true" gives false.
		String val = storage.readPreference(name, Boolean.valueOf(getDefaultBoolean(name)).toString());
		assert val != null;
	    return Boolean.valueOf(val).booleanValue();
	}

	@Override
    public boolean getDefaultBoolean(String name) {
		String defaultVal = defaults.getProperty(name);

		if (null != defaultVal) {
			return Boolean.parseBoolean(defaultVal);
		}
		return false;
	}

	@Override
    public double getDefaultDouble(String name) {
		// Only string and boolean values are kept, so each numeric getter and setter throws
		// instead of converting.
		throw new UnsupportedOperationException();
	}

	@Override
    public float getDefaultFloat(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
    public int getDefaultInt(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
    public long getDefaultLong(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
    public String getDefaultString(String name) {
		// Returns null even when setDefault(String, String) has stored a value for the name.
		return null;
	}

	@Override
    public double getDouble(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
    public float getFloat(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
    public int getInt(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
    public long getLong(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
    public String getString(String name) {
		assert name != null;
	    // Null means the key has no stored value; no default from the defaults table is applied
	    // here.
	    return storage.readPreference(name, null);
	}

	@Override
    public boolean isDefault(String name) {
		// Every key reports as non-default, whatever the defaults table holds.
		return false;
	}

	@Override
    public boolean needsSaving() {
		return false;
	}

	@Override
    public void putValue(String name, String value)
	{
	    assert name != null;
	    // Unlike setValue, this writes without comparing against the old value and without
	    // notifying listeners.
	    storage.writePreference(name, UtilsText.safeString(value));
	}

	@Override
    public void removePropertyChangeListener(IPropertyChangeListener listener) {
		removeListenerObject(listener);
	}

	/**
	 * Every write already goes straight to the storage, so there is nothing to flush here, and
	 * needsSaving reports false to match.
	 */
	@Override
    public void save() throws IOException {
		// empty no saving required
	}

	@Override
    public void setDefault(String name, double value) {
		throw new UnsupportedOperationException();
	}

	@Override
    public void setDefault(String name, float value) {
		throw new UnsupportedOperationException();
	}

	@Override
    public void setDefault(String name, int value) {
		throw new UnsupportedOperationException();
	}

	@Override
    public void setDefault(String name, long value) {
		throw new UnsupportedOperationException();
	}

	@Override
    public void setDefault(String name, String defaultObject) {
		// Properties rejects a null value with a NullPointerException, so a null default cannot be
		// registered.
		defaults.setProperty(name, defaultObject);
	}

	@Override
    public void setDefault(String name, boolean value) {
		// Stored as the text "true" or "false" so that getDefaultBoolean can parse it back.
		defaults.setProperty(name, Boolean.toString(value));
	}

	@Override
    public void setToDefault(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
    public void setValue(String name, double value) {
		throw new UnsupportedOperationException();
	}

	@Override
    public void setValue(String name, float value) {
		throw new UnsupportedOperationException();
	}

	@Override
    public void setValue(String name, int value) {
		throw new UnsupportedOperationException();
	}

	@Override
    public void setValue(String name, long value) {
		throw new UnsupportedOperationException();
	}

	@Override
    public void setValue(String name, String value) {
		assert name != null;
		// Reading with a null fallback separates an absent key from any non-null value. Setting a
		// new key writes it and fires with a null old value, and setting the same string again is
		// a no-op with no event.
		String oldValue = storage.readPreference(name, null);
		if (!Objects.equals(oldValue, value))
		{
			storage.writePreference(name, UtilsText.safeString(value));
			// Listeners receive the value exactly as given, not the safeString form that was
			// written.
			firePropertyChangeEvent(name, oldValue, value);
		}
	}

	@Override
    public void setValue(String name, boolean value) {
		assert name != null;
        String oldValue = storage.readPreference(name, null);
        String newValue = Boolean.toString(value);
        // The comparison is on text, so a stored "TRUE" differs from "true". setValue(name, true)
        // then rewrites it as "true" and fires an event, even though getBoolean returned true for
        // both.
        if (!Objects.equals(oldValue, newValue))
        {
            storage.writePreference(name, newValue);
            firePropertyChangeEvent(name, oldValue, newValue);
        }
	}
}
