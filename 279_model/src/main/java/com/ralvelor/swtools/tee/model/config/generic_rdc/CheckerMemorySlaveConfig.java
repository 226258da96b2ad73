/*
 * A checker slave config that also carries one memory region, relative to the slave and shared by
 * all of its domains. Storage writes and reads first run the base class logic for the domain list,
 * then handle the region only when the storage object is a memory slave config.
 * getRelativeMemRegionConfig(domainIdx) builds a per-domain region from the shared one, taking the
 * security level and template of that domain's slave config. The region also joins the stream of
 * configs that are checked for problems.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeBaseMemoryRegionConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerMemorySlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.IConfigWithRelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

public class CheckerMemorySlaveConfig<T extends CheckerSlaveDomainConfig> extends ACheckerSlaveConfig<T>
    implements IConfigWithRelativeMemRegionConfig {

    private RelativeMemRegionConfig relativeMemoryRegionConfig;

    public CheckerMemorySlaveConfig(List<T> slaveDomains, ISlave slave, RelativeMemRegionConfig memConfig) {
        super(slaveDomains, slave);
        this.relativeMemoryRegionConfig = memConfig;
    }

    @Override
    public void applyToStorage(StorageTeeCheckerSlaveConfig storage) {
        super.applyToStorage(storage);

        // Other storage types receive only the data written by the base class.
        if (storage instanceof StorageTeeCheckerMemorySlaveConfig) {
            StorageTeeBaseMemoryRegionConfig regionConfig = null;

            // A region is written only for an Area slave; for any other slave the storage region
            // is set to null, which clears any value stored before.
            if (getSlave() instanceof Area) {
                regionConfig = new StorageTeeBaseMemoryRegionConfig();
                getRelativeMemRegionConfig().applyToStorage(regionConfig);
            }

            ((StorageTeeCheckerMemorySlaveConfig) storage).setMemRegion(regionConfig);
        }
    }

    @Override
    public void updateFromStorage(StorageTeeCheckerSlaveConfig storage, ITemplateProvidable templateProvidable) {
        super.updateFromStorage(storage, templateProvidable);

        // isRegionRangeConfigurable is true in this class, so the check only has an effect in a
        // subclass that overrides it to keep the stored range from being read.
        if (storage instanceof StorageTeeCheckerMemorySlaveConfig && isRegionRangeConfigurable()) {
            StorageTeeBaseMemoryRegionConfig storageRegion = ((StorageTeeCheckerMemorySlaveConfig) storage).getMemRegion();

            // A stored memory slave with no region leaves the current start address and size as
            // they are.
            if (storageRegion != null) {
                relativeMemoryRegionConfig.setStartAddr(storageRegion.getStart());
                relativeMemoryRegionConfig.setSize(storageRegion.getSize());
            }
        }
    }

    /**
     * @return Stream of all {@link ISlaveConfig configs} which may have a problem (and
     * can be requested to updateProblems()).
     */
    @Override
    protected Stream<ISlaveConfig> getAllProblemableConfigs() {
        // The shared region comes first in the stream, ahead of the configs supplied by the base
        // class.
        return Stream.concat(Stream.of(relativeMemoryRegionConfig), super.getAllProblemableConfigs());
    }

    @Override
    protected boolean isRegionRangeConfigurable() {
        return true;
    }

    @Override
    public RelativeMemRegionConfig getRelativeMemRegionConfig() {
        return relativeMemoryRegionConfig;
    }

    @Override
    public @Nullable RelativeMemRegionConfig getRelativeMemRegionConfig(int domainIdx) {
        // A new object is built from the shared region on every call, so setting the security
        // level and template on it does not set those fields on the shared region.
        final RelativeMemRegionConfig relativeDomainMemConfig = new RelativeMemRegionConfig(getRelativeMemRegionConfig());

        @Nullable
        T slaveDomain = getItemDomain(domainIdx);
        // A domain index past the end of the list gives null, so callers must handle a missing
        // domain.
        if (slaveDomain != null) {
            ISlaveConfig slaveConfig = slaveDomain.getSlaveConfig();

            // the memory region takes over the security level and template config of the
            // slave for this domain
            relativeDomainMemConfig.setSecurityLevel(slaveConfig.getSecurityLevel());
            relativeDomainMemConfig.setTemplateConfig(slaveConfig.getTemplateConfig());

            return relativeDomainMemConfig;
        }
        return null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Combines the base hash of the domain list with the region hash using the usual
        // multiplier of 31.
        result = prime * result + Objects.hash(relativeMemoryRegionConfig);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The base equals already compares class and domain list; the class is checked again here
        // before the cast.
        if (super.equals(obj)) {
            if (getClass() != obj.getClass()) {
                return false;
            }
            CheckerMemorySlaveConfig<?> other = (CheckerMemorySlaveConfig<?>) obj;
            return relativeMemoryRegionConfig.equals(other.getRelativeMemRegionConfig());
        }
        else {
            return false;
        }
    }

    @Override
    public String toString() {
        return String.format("CheckerMemorySlaveConfig [%s, relativeMemoryRegionConfig=%s]", super.toString(),
            relativeMemoryRegionConfig.toString());
    }

}
