/*
 * Adds an index to the RDC checker slave configuration without a field of its own: the index is
 * read from and written to the relative memory region config the slave already holds. Storage
 * round trips extend the parent's, handling the inherited fields first and the index after.
 * Equality, hashing and text output come from the parent, so the index counts only as far as the
 * parent's comparison covers the region config.
 */
package com.ralvelor.swtools.tee.model.config.rdc.mrc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcIndexedCheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.IIndexable;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.rdc.pdap.RdcCheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;

/**
 * Configuration of an indexed memory slave of the MRC.<br/>
 * 
 */
public class RdcIndexedCheckerSlaveConfig extends RdcCheckerSlaveConfig implements IIndexable {

    public RdcIndexedCheckerSlaveConfig(final List<CheckerSlaveDomainConfig> slaveDomains,
            final ISlave slave,
            final RelativeMemRegionConfig memConfig) {
        super(slaveDomains, slave, memConfig);
    }

    @Override
    public int getIndex() {
        // The value comes from the region config at call time, so two slave configs holding the
        // same region config object see the same index.
        return this.getRelativeMemRegionConfig().getIndex();
    }

    @Override
    public void setIndex(final int index) {
        this.getRelativeMemRegionConfig().setIndex(index);

    }

    @Override
    public void applyToStorage(final StorageTeeCheckerSlaveConfig storage) {
        super.applyToStorage(storage);
        // The assert only checks when assertions are enabled; otherwise a storage of another type
        // fails at the cast below with a ClassCastException.
        assert storage instanceof StorageTeeRdcIndexedCheckerSlaveConfig : "RDC MRC storage is expected";
        final StorageTeeRdcIndexedCheckerSlaveConfig storageRdc = (StorageTeeRdcIndexedCheckerSlaveConfig) storage;
        storageRdc.setIndex(this.getIndex());
    }

    @Override
    public void updateFromStorage(final StorageTeeCheckerSlaveConfig storage,
            final ITemplateProvidable templateProvidable) {
        super.updateFromStorage(storage, templateProvidable);
        assert storage instanceof StorageTeeRdcIndexedCheckerSlaveConfig : "RDC MRC storage is expected";
        final StorageTeeRdcIndexedCheckerSlaveConfig storageRdc = (StorageTeeRdcIndexedCheckerSlaveConfig) storage;
        // Runs after the parent update, so the index is written into whatever region config
        // getRelativeMemRegionConfig returns once the inherited fields are restored.
        this.setIndex(storageRdc.getIndex());
    }

    @Override
    public int hashCode() {
        // No field is added here, so the inherited hash and equality are reused unchanged.
        return super.hashCode();
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return String.format("RdcIndexedCheckerSlaveConfig [%s]", super.toString());
    }
}
