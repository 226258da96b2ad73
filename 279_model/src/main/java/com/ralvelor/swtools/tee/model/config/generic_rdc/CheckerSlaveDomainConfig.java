/*
 * Pairs a slave config with the index of one domain, so a checker can keep one such entry per
 * domain. The storage methods move only the template: applyToStorage writes the ID of the slave
 * config's template, and updateFromStorage looks that ID up in the given template provider and
 * sets the result on the slave config. Equality uses both the slave config and the index.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;

import java.util.Objects;

public class CheckerSlaveDomainConfig {
    private ISlaveConfig slaveConfig;
    /**
     * The index is fixed at construction, while the slave config can be replaced with
     * setSlaveConfig.
     */
    private final int domainIdx;

    /**
     * @param slaveConfig the slave config being wrapped for this domain
     * @param domainIdx value of the domain.
     */
    public CheckerSlaveDomainConfig(ISlaveConfig slaveConfig, int domainIdx) {
        this.slaveConfig = slaveConfig;
        this.domainIdx = domainIdx;
    }

    public int getDomainIdx() {
        return this.domainIdx;
    }

    /**
     * @return the slaveConfig
     */
    public ISlaveConfig getSlaveConfig() {
        return slaveConfig;
    }

    /**
     * @param slaveConfig the slaveConfig to set associated with the domain
     */
    public void setSlaveConfig(ISlaveConfig slaveConfig) {
        this.slaveConfig = slaveConfig;
    }



    @Override
    public int hashCode() {
        // Sum of the slave config hash and the index; unlike equals, which goes through
        // Objects.equals, this needs a non-null slave config.
        return slaveConfig.hashCode() + domainIdx;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        @Nullable
        CheckerSlaveDomainConfig other = (CheckerSlaveDomainConfig) obj;
        assert other != null;
        if (Objects.equals(slaveConfig, other.slaveConfig) && domainIdx == other.domainIdx) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format("%s [slaveConfig=%s, domainIdx=%s]",
            getClass().getSimpleName(), slaveConfig, Integer.valueOf(domainIdx));
    }

    public void applyToStorage(final StorageTeeCheckerSlaveDomainConfig storage) {
        final TemplateConfig templateConfig = getSlaveConfig().getTemplateConfig();
        // Without a template the storage template ID is left as it was, not cleared.
        if (templateConfig != null) {
            storage.setTemplateId(templateConfig.getId());
        }
    }

    public void updateFromStorage(final StorageTeeCheckerSlaveDomainConfig storage,
        ITemplateProvidable templateProvidable) {

        final ISlaveConfig slaveConfigLoc = getSlaveConfig();
        TemplateConfig template = templateProvidable.findTemplateById(storage.getTemplateId());

        // An ID the provider does not know is not dropped: a default template created for that
        // same ID is set in its place.
        if (template == null) {
            template = TemplateConfig.createDefaultTemplate(storage.getTemplateId());
        }

        slaveConfigLoc.setTemplateConfig(template);
    }

}
