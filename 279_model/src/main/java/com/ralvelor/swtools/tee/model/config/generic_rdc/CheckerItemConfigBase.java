/*
 * Holds an ordered list of per-domain checker configs and moves them to and from a storage slave
 * config. applyToStorage rebuilds the storage domain list from scratch, with one storage entry per
 * item domain. updateFromStorage instead updates the existing item domains in place, pairing them
 * with stored entries by position, and never adds or removes any. Equality and hashing depend only
 * on this list.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CheckerItemConfigBase<T extends CheckerSlaveDomainConfig> implements IProblematicConfig {

    private List<T> itemDomains = new ArrayList<>();

    /**
     * The caller's list is kept by reference, so removeLastItemDomain and updates change that same
     * list.
     */
    public CheckerItemConfigBase(final List<T> itemDomains) {
        this.itemDomains = itemDomains;
    }

    public List<T> getItemDomains() {
        return itemDomains;
    }

    public void removeLastItemDomain() {
        if (!itemDomains.isEmpty()) {
            itemDomains.remove(itemDomains.size() - 1);
        }
    }

    public @Nullable T getItemDomain(final int index) {
        // An index at or past the end gives null instead of an exception; a negative index is not
        // caught here and goes straight to List.get.
        if (itemDomains.size() <= index) {
            return null;
        }
        return itemDomains.get(index);
    }

    public void setItemDomains(final List<T> itemDomains) {
        this.itemDomains = itemDomains;
    }

    public void applyToStorage(StorageTeeCheckerSlaveConfig storage) {
        final List<StorageTeeCheckerSlaveDomainConfig> storageDomains = new ArrayList<>();
        List<T> slaveDomainsLoc = getItemDomains();

        slaveDomainsLoc.forEach(slaveDomain -> {
            StorageTeeCheckerSlaveDomainConfig storageDomain = new StorageTeeCheckerSlaveDomainConfig();
            slaveDomain.applyToStorage(storageDomain);
            storageDomains.add(storageDomain);
        });

        // Storage entries follow the order of the item domains, which updateFromStorage relies on
        // when it pairs entries by index.
        storage.setSlaveDomains(storageDomains);
    }

    public void updateFromStorage(StorageTeeCheckerSlaveConfig updateFromStorage,
        ITemplateProvidable templateProvidable) {

        final List<StorageTeeCheckerSlaveDomainConfig> storagesDomains = updateFromStorage.getSlaveDomains();
        final List<T> slaveDomainsLoc = getItemDomains();

        // Stops at the shorter list: with 4 item domains and 2 stored entries, only the first 2
        // are updated and the other 2 keep their current values.
        for (int i = 0; i < slaveDomainsLoc.size() && i < storagesDomains.size(); i++) {
            slaveDomainsLoc.get(i).updateFromStorage(storagesDomains.get(i), templateProvidable);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemDomains);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CheckerItemConfigBase<?> other = (CheckerItemConfigBase<?>) obj;
        return Objects.equals(itemDomains, other.itemDomains);
    }
}
