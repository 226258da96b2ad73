package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;

/**
 * Profile which can be used with Data Additions (DA) and to load data from a configuration file.
 *
 */
public class PeriphsProfile extends APeriphsProfile {

	/**
	 * Constructor which will create the profile internal data structures but
	 * won't fill them with anything.
	 *
	 * @param internalMcu
	 *            The MCU to set to the profile.
	 * @param sharedConfiguration
	 *            Shared configuration values
	 */
	public PeriphsProfile(final IMcu internalMcu, final ISharedConfiguration sharedConfiguration) {
		super(internalMcu, sharedConfiguration);
	}

	/**
	 * Used to perform a copy of the given profile.
	 *
	 * @param profileToCopy
	 * @param duplicateGroups
	 */
	public PeriphsProfile(final PeriphsProfile profileToCopy, final boolean duplicateGroups) {
		super(profileToCopy, duplicateGroups);
	}

	/**
	 * @param internalMcu
	 *            The MCU to set to the profile.
	 * @param storagePeriphsProfile
	 *            The storage to restore the profile from
	 * @param sharedConfiguration
	 *            Shared configuration values
	 */
	public PeriphsProfile(final IMcu internalMcu, final StoragePeriphsTool storagePeriphsProfile,
			final ISharedConfiguration sharedConfiguration) {
		super(internalMcu, storagePeriphsProfile, sharedConfiguration);
		// Runs only in the storage-restoring constructor, after the base constructor has finished.
		// The empty and copy constructors never call it.
		initializeAfterLoadingFromStorage();
	}

	@Override
	protected AStoragePeriphsTool createNewStorage() {
		return new StoragePeriphsTool();
	}

	@Override
	public StoragePeriphsTool getStoragePeripheralsTool() {
		// The cast needs storageProfile to be a StoragePeriphsTool, as both createNewStorage
		// overrides here produce. Any other AStoragePeriphsTool subtype fails with
		// ClassCastException.
		return (StoragePeriphsTool) this.storageProfile;
	}

	@Override
	protected AStoragePeriphsTool createNewStorage(final AStoragePeriphsTool storage) {
		return new StoragePeriphsTool(storage);
	}

	public String getProductId() {
		// Fixed identifier: every instance returns the same string.
		return "Peripherals";
	}
}
