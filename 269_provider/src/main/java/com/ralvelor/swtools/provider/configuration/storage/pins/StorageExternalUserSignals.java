/*
 * Holds the external user signals part of a pins profile, read from and written to XML by Simple
 * XML: a list of routing-details column names, a list of property names and a list of signal
 * entries. A list that is absent or emptied is kept as null rather than as an empty list, so
 * isEmpty only has to test for null. The remove methods set a field back to null when its last
 * entry goes. Property and signal access is synchronized on the instance. After reading, validate
 * normalises the column list.
 */
package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@NonNullByDefault
@Root(strict = false, name = "external_user_signals")
public class StorageExternalUserSignals {

	/**
	 * Stored as given, but the getter always hands out a copy; null stands for no columns.
	 */
	@ElementList(name = "routingDetailsColumns", entry = "column", required = false)
	@Nullable
	protected ArrayList<@NonNull String> routingDetailsColumns = null;

	@ElementList(name = "properties", entry = "property", required = false)
	@Nullable
	protected ArrayList<String> properties = null;

	@ElementList(name = "signals", entry = "external_user_signal", required = false)
	@Nullable
	protected ArrayList<StorageExternalUserSignal> signals = null;

	@Override
	public String toString() {
		return "StorageExternalUserSignals [properties=" + properties + ", signals=" + signals + "]";
	}

	/**
	 * Returns a new list on each call, so callers may change it without touching this object; the
	 * list is empty when no columns are stored.
	 */
	public List<@NonNull String> getRoutingDetailsColumns() {
		if (routingDetailsColumns != null) {
			return new ArrayList<@NonNull String>(routingDetailsColumns);
		} else {
			return new ArrayList<@NonNull String>();
		}
	}

	/**
	 * An empty list is stored as null, matching what validate does after reading. A non-empty list
	 * is kept itself, not copied, so later changes by the caller show up here.
	 */
	public void setRoutingDetailsColumns(ArrayList<String> routingDetailsColumns) {
		if (routingDetailsColumns.isEmpty()) {
			this.routingDetailsColumns = null;
		} else {
			this.routingDetailsColumns = routingDetailsColumns;
		}
	}

	/**
	 * Returns the stored list itself, not a copy. When none is stored it returns
	 * Collections.emptyList, which is immutable, so adding to that result throws
	 * UnsupportedOperationException.
	 */
	public synchronized List<String> getProperties() {
		if (properties != null) {
			return properties;
		} else {
			return Collections.emptyList();
		}
	}

	public synchronized void setProperties(ArrayList<String> properties) {
		this.properties = properties;
	}

	public synchronized List<StorageExternalUserSignal> getSignals() {
		if (signals != null) {
			return signals;
		} else {
			return Collections.emptyList();
		}
	}

	public synchronized void setSignals(ArrayList<StorageExternalUserSignal> signals) {
		this.signals = signals;
	}

	/**
	 * Creates the list on the first signal. Duplicates are not checked, so adding the same signal
	 * twice keeps two entries.
	 */
	public synchronized void addSignal(final StorageExternalUserSignal signal) {
		if (this.signals != null) {
			this.signals.add(signal);
		} else {
			this.signals = new ArrayList<StorageExternalUserSignal>();
			this.signals.add(signal);
		}
	}

	/**
	 * Removes the first entry equal to the signal. Once the list is empty the field goes back to
	 * null, so isEmpty reports true again if no properties are stored either.
	 */
	public synchronized void removeSignal(final StorageExternalUserSignal signal) {
		final ArrayList<StorageExternalUserSignal> signalsLoc = this.signals;
		if (this.signals != null) {
			signalsLoc.remove(signal);
			if (signalsLoc.isEmpty()) {
				this.signals = null;
			}
		}
	}

	/**
	 * Only signals and properties count here; routing-details columns are not checked.
	 */
	public synchronized boolean isEmpty() {
		if (signals == null && properties == null) {
			return true;
		}
		return false;
	}

	public synchronized void addProperty(final String property) {
		if (this.properties != null) {
			this.properties.add(property);
		} else {
			this.properties = new ArrayList<String>();
			this.properties.add(property);
		}
	}

	public synchronized void removeProperty(final String column) {
		final ArrayList<String> propertiesLoc = this.properties;
		if (this.properties != null) {
			propertiesLoc.remove(column);
			if (propertiesLoc.isEmpty()) {
				this.properties = null;
			}
		}
	}

	/**
	 * Replaces the first occurrence in place so the order is kept: with properties [a, b, c],
	 * renaming b to x gives [a, x, c]. Nothing happens when the old name is absent or no list
	 * exists.
	 */
	public synchronized void renameProperty(final String oldName, final String newName) {
		final ArrayList<String> propertiesLoc = this.properties;
		if (propertiesLoc != null) {
			final int index = propertiesLoc.indexOf(oldName);
			if (index >= 0) {
				propertiesLoc.remove(index);
				propertiesLoc.add(index, newName);
			}
		}
	}

	/**
	 * Equality, like hashCode below, uses only properties and signals, compared with
	 * Objects.equals; a null field and an empty list therefore differ.
	 */
	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final StorageExternalUserSignals other = (StorageExternalUserSignals)obj;
		if (!Objects.equals(this.properties, other.properties)) {
			return false;
		}
		if (!Objects.equals(this.signals, other.signals)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(this.properties);
		result = prime * result + Objects.hashCode(this.signals);
		return result;
	}

	/**
	 * Simple XML runs this after filling the fields from a document. An empty column list becomes
	 * null, and any null entry in a non-empty list is replaced by an empty string, so callers of
	 * getRoutingDetailsColumns get the non-null strings its element type promises.
	 */
	@Commit
	public void validate() {
		final ArrayList<@NonNull String> routingDetailsColumnsLoc = this.routingDetailsColumns;
		if (routingDetailsColumnsLoc != null) {
			if (routingDetailsColumnsLoc.isEmpty()) {
				this.routingDetailsColumns = null;
			} else {
				for (int i = 0; i < routingDetailsColumnsLoc.size(); i++) {
					if (routingDetailsColumnsLoc.get(i) == null) {
						routingDetailsColumnsLoc.set(i, "");
					}
				}
			}
		}
	}

}
