package com.ralvelor.s32ds.rcp.modular.installer.core.internal;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.Repository;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackState;
import com.ralvelor.s32ds.rcp.modular.installer.core.Messages;
import com.ralvelor.s32ds.rcp.modular.internal.RepositoryImplementation;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularInstallerActivator;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

/**
 * Registry is providing the API to construct a structure for
 * {@link MIPackAgregator}.
 * 
 *
 */
public class MIPackAgregatorRegistry {

    /**
     * Static and shared through the singleton. Entries live until clearRegister is called.
     */
    private static List<MIPackAgregatorImpl> miPackAgrList = new ArrayList<>();
    /**
     * Aggregators are added with Object identity, so every call adds a new entry even for the same
     * pack.
     */
    private static Set<MIPackAgregator> availableFromRepositoryrList = new HashSet<>();
    private static MIPackAgregatorRegistry INSTACE;

    /**
     * Returns the shared registry instance, creating it on first access.
     * 
     * @return the registry
     */
    public static synchronized MIPackAgregatorRegistry getINSTANCE() {
        if (INSTACE == null) {
            INSTACE = new MIPackAgregatorRegistry();
        }
        return INSTACE;
    }

    /**
     * Register the new installed Pack.
     * 
     * @param obj
     */
    public void addInstalledModularPack(ModularPack obj) {
        // Rejected when any registered aggregator already holds a pack with this id in any state.
        // A warning is logged and the pack is dropped.
        if (validateAsNewPackage(obj)) {
            MIPackAgregatorImpl pack = new MIPackAgregatorImpl(MIPackState.INSTALLED, obj);
            miPackAgrList.add(pack);
        }
    }

    /**
     * Create repository with modular installer classes using deafault
     * configuration.
     * 
     * @param name
     * @param location
     * @return
     */
    public Repository createRepository(String name, URI location) {
        return new RepositoryImplementation(location, name);
    }

    /**
     * Register the possible update Pack.
     * 
     * @param obj
     */
    public void addAvailableModularPack(ModularPack obj) {
        if (validateAsNewPackage(obj)) {
            MIPackAgregatorImpl pack = new MIPackAgregatorImpl(MIPackState.AVAILABLE, obj);
            miPackAgrList.add(pack);
        }
    }

    /**
     * Register pack available from one of the subscription
     * 
     * @param obj
     */
    public void addAvailableFromRepositoryModularPack(ModularPack obj) {
        // No id check here, unlike installed and available packs.
        MIPackAgregatorImpl pack = new MIPackAgregatorImpl(MIPackState.AVAILABLE_FROM_REPOSITORY, obj);
        availableFromRepositoryrList.add(pack);
    }

    /**
     * Return list of all packs that can be added into agregator.
     */
    public Set<MIPackAgregator> getAvailableFromRepositoryModularPacks() {
        // Returns a copy, so callers cannot change the registry's set.
        Set<MIPackAgregator> lst = new HashSet<>();
        for (MIPackAgregator iter : availableFromRepositoryrList) {
            lst.add(iter);
        }
        return lst;
    }

    /**
     * Register the pack that can be updated. The agregator for the update pack is
     * looked up by {@link #getAgregatorByPackId(String)}.
     * 
     * @param obj
     */
    public void addUpdateModularPack(ModularPack obj) {
        // The update pack must share its id with a pack that is already registered. Otherwise it
        // is only logged and discarded.
        MIPackAgregatorImpl pack = getAgregatorByPackId(obj.getId());
        if (pack != null) {
            pack.addUpdatePack(obj);
        } else {
            ModularInstallerActivator.getInstance().logError(
                    Messages.bind(Messages.MIPackAgregatorRegistry_UpdatePackNotFound, obj.getId()));
        }

    }

    /**
     * @return the registered pack agregators sorted alphabetically
     */
    public TreeSet<MIPackAgregator> getPackAgregatorList() {
        // provide here without error
        return getPackAgregatorListWithError().get(0);
    }

    /**
     * provide different categories of packAgregator in test purposes handle here
     * problem case first - pack agregator paris which are equal second - other pack
     * agregator
     * 
     * @return
     */
    public Map<Integer, TreeSet<MIPackAgregator>> getPackAgregatorListWithError() {
        Map<Integer, TreeSet<MIPackAgregator>> map = new HashMap<>();
        // Key 0 holds one aggregator per name and version. Key 4 collects the aggregators that
        // collided there. Callers of getPackAgregatorList see only key 0.
        map.put(4, new TreeSet<>(this::neverEqualComparator));
        map.put(0, new TreeSet<>(MIPackAlphabetComparator.ALPHABET_COMPARATOR_DIRECT));
        for (MIPackAgregatorImpl iter : miPackAgrList) {
            // move pack into corresponding treeset
            if (!map.get(0).add(iter)) {
                // search
                Optional<MIPackAgregator> dublicate = map.get(0).stream().filter(agregator -> {
                    return MIPackAlphabetComparator.ALPHABET_COMPARATOR_DIRECT.compare(agregator, iter) == 0;
                }).findFirst();

                // add to different group
                if (dublicate.isPresent()) {
                    // Both go into the key 4 set, whose comparator keeps distinct objects with the
                    // same name apart.
                    map.get(4).add(dublicate.get());
                    map.get(4).add(iter);
                } else {
                    ModularInstallerActivator.getInstance()
                            .logError(Messages.MIPackAgregatorRegistry_Package_comparator_is_not_consistent);
                }
                ModularInstallerActivator.getInstance()
                        .logError(Messages.MIPackAgregatorRegistry_duplicate_packs_found_while_sorting);
            }

        }
        return map;
    }

    private int neverEqualComparator(MIPackAgregator pack1, MIPackAgregator pack2) {
        int res = pack1.getPack().getName().compareTo(pack2.getPack().getName());
        // never equel packs with different hashcode
        if (res == 0) {
            // Breaks name ties by hash code, so two different aggregators with the same name both
            // stay in the set.
            res = pack1.hashCode() - pack2.hashCode();
        }
        return res;
    }

    /**
     * Clear internal register local.
     */
    public void clearRegister() {
        miPackAgrList.clear();
        availableFromRepositoryrList.clear();
    }

    private MIPackAgregatorRegistry() {

    }

    /**
     * Within each aggregator the available pack is checked first, then update, then installed. The
     * first matching aggregator in list order wins.
     */
    private MIPackAgregatorImpl getAgregatorByPackId(String packId) {
        for (MIPackAgregatorImpl iter : miPackAgrList) {
            ModularPack availablePack = iter.getAvailablePack();
            if (checkPackById(packId, availablePack)) {
                return iter;
            }
            ModularPack updatePack = iter.getUpdatePack();
            if (checkPackById(packId, updatePack)) {
                return iter;
            }

            ModularPack installedPack = iter.getInstalledPack();
            if (checkPackById(packId, installedPack)) {
                return iter;
            }
        }
        return null;
    }

    private Boolean validateAsNewPackage(ModularPack obj) {
        ModularPack pack = getPackById(obj.getId());
        if (pack != null) {
            ModularInstallerActivator.getInstance()
                    .logWarning(Messages.bind(Messages.MIPackAgregatorRegistry_DuplicatePack, obj.getId()));
            return false;
        }
        return true;
    }

    /**
     * Same search order as getAgregatorByPackId, but returns the matching pack instead of its
     * aggregator.
     */
    private ModularPack getPackById(String packId) {
        for (MIPackAgregator iter : miPackAgrList) {
            ModularPack availablePack = iter.getAvailablePack();
            if (checkPackById(packId, availablePack)) {
                return availablePack;
            }
            ModularPack updatePack = iter.getUpdatePack();
            if (checkPackById(packId, updatePack)) {
                return updatePack;
            }

            ModularPack installedPack = iter.getInstalledPack();
            if (checkPackById(packId, installedPack)) {
                return installedPack;
            }
        }
        return null;
    }

    private boolean checkPackById(String packId, ModularPack pack) {
        if (pack != null) {
            return pack.getId().equals(packId);
        }
        return false;
    }

}
