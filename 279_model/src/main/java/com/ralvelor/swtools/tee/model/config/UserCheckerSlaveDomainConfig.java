/*
 * Extends the checker slave domain configuration with a domain name and an optional attribute
 * checker. When a checker is present, saving writes the slave's security level id to storage, and
 * loading resolves the stored id back to a level. Loading falls back to UserMemRegionConfig.ANY or
 * to the checker's default level. Without a checker, both directions do only the base-class work.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;

import java.util.Objects;
import java.util.logging.Logger;

public class UserCheckerSlaveDomainConfig extends CheckerSlaveDomainConfig {
    private static final Logger LOGGER = LogManager.getLogger(UserCheckerSlaveDomainConfig.class);

    private final String domainName;

    /**
     * Null turns off the security-level handling in applyToStorage and updateFromStorage.
     */
    @Nullable
    private final IAttributeChecker checker;

    public UserCheckerSlaveDomainConfig(final ISlaveConfig slaveConfig, final int domainIdx, final String domainName, @Nullable final IAttributeChecker checker) {
        super(slaveConfig, domainIdx);
        this.domainName = domainName;
        this.checker = checker;
    }

    public String getDomainName() {
        return domainName;
    }

    @Override
    public void applyToStorage(final StorageTeeCheckerSlaveDomainConfig storage) {
        super.applyToStorage(storage);
        if (checker != null) {
            // The id comes from the level held on the slave config, not from anything stored per
            // domain.
            storage.setSecurity(getSlaveConfig().getSecurityLevel().getId());
        }
    }

    @Override
    public void updateFromStorage(final StorageTeeCheckerSlaveDomainConfig storage, final ITemplateProvidable templateProvidable) {
        super.updateFromStorage(storage, templateProvidable);

        final IAttributeChecker checkerLoc = checker;
        if (checkerLoc != null) {
            final String securityId = storage.getSecurity();
            ISecurityLevel state = null;
            // Resolution order: look up the stored id, keep ANY if the slave's current level
            // already matches ANY's handled attributes, otherwise use the checker default and log.
            // A missing id with the slave at ANY therefore keeps ANY without a log entry.
            if (securityId != null) {
                state = checkerLoc.findLevelById(securityId);
            }
            if (state == null && getSlaveConfig().getSecurityLevel().areHandledAttributesEqual(UserMemRegionConfig.ANY)) {
                state = UserMemRegionConfig.ANY;
            }
            if (state == null) {
                state = checkerLoc.getDefaultLevel();
                LOGGER.severe(() -> "Invalid security level given: " + securityId + ". Using: " + checkerLoc.getDefaultLevel() + " instead.");
            }
            // The resolved level is set on the slave config, replacing whatever level it held
            // before loading.
            getSlaveConfig().setSecurityLevel(state);
        }
    }

    @Override
    public int hashCode() {
        final int result = super.hashCode();
        // Only domainName is added to the hash, while equals also compares the checker; equal
        // objects still hash alike because they share the domain name.
        return 31 * result + Objects.hash(domainName);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        // The base comparison runs first, and the null and class checks follow it.
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final UserCheckerSlaveDomainConfig other = (UserCheckerSlaveDomainConfig) obj;
        if (Objects.equals(domainName, other.domainName)) {
            if (Objects.equals(checker, other.checker)) {
                return true;
            }
        }

        return false;
    }

}
