/*
 * Holds one slave's configuration across all of its domain configurations, which the base class
 * stores as a list. The slave itself is kept in its own field. When the verification property is
 * on, the constructor only logs a warning for each domain config that names a different slave. It
 * never rejects the config. Storage gets the slave id from the first domain's slave config, not
 * from that field. Problem lookup joins the problems filed against this config with those filed
 * against each domain's slave config.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * Base class of slave config. Slave config describes the configuration for the slave, for all domains.
 */
public abstract class ACheckerSlaveConfig<T extends CheckerSlaveDomainConfig> extends CheckerItemConfigBase<T>
{
    static final Logger LOGGER = LogManager.getLogger(ACheckerSlaveConfig.class);

    /**
     * Assigned only in the constructor. It is read by getSlaveId, getSlave, equals, hashCode,
     * toString and the validation check.
     */
    private ISlave slave;

    protected ACheckerSlaveConfig(List<T> slaveDomains, ISlave slave)
    {
        super(slaveDomains);
        this.slave = slave;
        // Validation can run here because super(...) has already stored the domains that
        // validateSlaves reads through getItemDomains.
        if(SWToolsProperties.isVerificationOn())
        {
            validateSlaves();
        }

    }

    @Override
    public void applyToStorage(StorageTeeCheckerSlaveConfig storage)
    {
        super.applyToStorage(storage);

        List<T> slaveDomainsLoc = getItemDomains();
        // The stored slave id is taken from the first domain's slave config. An empty domain list,
        // a null slave config or a null slave each leave the stored id null.
        CheckerSlaveDomainConfig slaveDomain = CollectionsUtils.firstOrNull(slaveDomainsLoc);
        ISlaveConfig slaveConfig =  slaveDomain == null ? null : slaveDomain.getSlaveConfig();
        ISlave slaveLoc = slaveConfig != null ? slaveConfig.getSlave() : null;
        storage.setSlaveId(slaveLoc != null ? slaveLoc.getId() : null);
    }

    /**
     * Warns about domain configurations that belong to a different slave.
     */
    private void validateSlaves()
    {
        // Domains whose slave config reports no slave are skipped. A mismatch produces only a
        // lazily built warning that names the domain index and both slave ids.
        for(T t : getItemDomains())
        {
            ISlave domainSlave = t.getSlaveConfig().getSlave();
            if(domainSlave != null && !slave.equals(domainSlave))
                    LOGGER.warning(() -> //
                        "Checker slave config for slave with id: " + getSlaveId() +
                            " contains slave domain configuration" +  //
                            " for a different slave. All domains configurations should have the same slave. Domain id: " +
                                t.getDomainIdx()
                                + ", slave id: " + domainSlave.getId());
        }
    }

    public abstract @Nullable RelativeMemRegionConfig getRelativeMemRegionConfig(int index);

    public String getSlaveId()
    {
        return slave.getId();
    }

    public ISlave getSlave()
    {
        return slave;
    }

    protected abstract boolean isRegionRangeConfigurable();

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Mixing the slave's hash into the base hash keeps hashCode consistent with equals, which
        // also compares slaves.
        result = prime * result + Objects.hash(slave);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if(this == obj)
            return true;
        // The base comparison runs first. The exact-class check then means instances of two
        // different subclasses are never equal, even when their domains and slave match.
        if(!super.equals(obj))
            return false;
        if(obj == null || getClass() != obj.getClass())
            return false;
        ACheckerSlaveConfig<?> other = (ACheckerSlaveConfig<?>) obj;
        return Objects.equals(slave, other.slave);
    }

    @Override
    public String toString()
    {
        return String.format("%s [slaveDomains=%s, slave=%s]", getClass().getSimpleName(), //
                getItemDomains(), //
                slave);
    }

    public Stream<ITeeGenericProblem> getProblemsFrom(TeeProblemsContainer problems)
    {
        // This config's own problems come first in the result, followed by those of each domain's
        // slave config in domain order.
        Stream<ITeeGenericProblem> itemProblems = getAllProblemableConfigs().flatMap(problems::getProblemsForConfig);
        return Stream.concat(problems.getProblemsForConfig(this), itemProblems);
    }

    /**
     * These are the configs whose problems getProblemsFrom collects: by default, one slave config
     * per domain, in domain order.
     */
    protected Stream<ISlaveConfig> getAllProblemableConfigs()
    {
        return getItemDomains()
                .stream()
                .map(CheckerSlaveDomainConfig::getSlaveConfig);
    }
}
