/*
 * Gives an XRDC2 checker slave config an index, which it keeps in the relative memory region
 * config rather than in a field of its own. The index is copied out to storage and back in after
 * the superclass has handled its own fields. Equality, hashing and text output add nothing but a
 * class-name prefix.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2.mrc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2IndexedCheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.IIndexable;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2CheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;

/**
 * XRDC2 checker slave configuration with an index.
 */
public class Xrdc2IndexedCheckerSlaveConfig extends Xrdc2CheckerSlaveConfig implements IIndexable {
	
	public Xrdc2IndexedCheckerSlaveConfig(List<CheckerSlaveDomainConfig> slaveDomains, ISlave slave,
			RelativeMemRegionConfig regionConfig) {
		super(slaveDomains, slave, regionConfig);
	}
	
	@Override
	public int getIndex() {
		// Reads through to the region config, so whatever changes that config's index changes this
		// value too.
		return getRelativeMemRegionConfig().getIndex();
	}
	
	@Override
	public void setIndex(int index) {
		getRelativeMemRegionConfig().setIndex(index);
	}
	
	@Override
	public void applyToStorage(StorageTeeCheckerSlaveConfig storage) {
		// The superclass writes the shared fields first, and only then is the index written.
		super.applyToStorage(storage);
		// The assert runs only with assertions enabled; without them a storage of the wrong type
		// fails at the cast with ClassCastException.
		assert storage instanceof StorageTeeXrdc2IndexedCheckerSlaveConfig : "XRDC2 MRC storage is expected";
		StorageTeeXrdc2IndexedCheckerSlaveConfig storageXrdc2 = (StorageTeeXrdc2IndexedCheckerSlaveConfig) storage;
		storageXrdc2.setIndex(getIndex());
	}
	
	@Override
	public void updateFromStorage(StorageTeeCheckerSlaveConfig storage, ITemplateProvidable templateProvidable) {
		// Shared fields are restored before the index, and setIndex writes the index into the
		// region config.
		super.updateFromStorage(storage, templateProvidable);
		assert storage instanceof StorageTeeXrdc2IndexedCheckerSlaveConfig : "XRDC2 MRC storage is expected";
		StorageTeeXrdc2IndexedCheckerSlaveConfig storageXrdc2 = (StorageTeeXrdc2IndexedCheckerSlaveConfig) storage;
		setIndex(storageXrdc2.getIndex());
	}
	
	@Override
	public int hashCode() {
		// Adds no state, so hashing matches the superclass.
		return super.hashCode();
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		// Equality is left entirely to the superclass, since this class has no fields of its own.
		return super.equals(obj);
	}
	
	@SuppressWarnings("nls")
	@Override
	public String toString() {
		return String.format("Xrdc2IndexedCheckerSlaveConfig [%s]", super.toString());
	}
}
