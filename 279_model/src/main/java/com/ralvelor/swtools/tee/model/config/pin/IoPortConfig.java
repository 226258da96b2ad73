/*
 * Holds the editable per-pin settings of one I/O port and converts them to and from storage
 * objects. The constructor builds three lists from the port model: masking, security and interrupt
 * security. Each list has one entry per pin element the port reports, seeded with the defaults
 * NON_MASKED and S_P. applyToStorage writes those lists, sorted by ABitFieldConfig.COMPARATOR,
 * into a StorageTeeIoPort. updateFromStorage matches stored entries back to the existing configs
 * by element id and overwrites only their values, logging any id it cannot resolve. The four
 * public security levels are the only levels that restoring can resolve.
 */
package com.ralvelor.swtools.tee.model.config.pin;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeIoPort;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeePinInterruptSecurity;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeePinMask;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeePinSecurity;
import com.ralvelor.swtools.tee.model.config.ABitFieldConfig;
import com.ralvelor.swtools.tee.model.config.AModelConfigBase;
import com.ralvelor.swtools.tee.model.config.SecurityLevelConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.pin.IoPort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class IoPortConfig extends AModelConfigBase<IoPort> {

    private final static Logger LOGGER = LogManager.getLogger(IoPortConfig.class);

    /**
     * The two attributes that the four security levels are defined over; each level's attribute
     * map is built from this same list.
     */
    private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE, Attribute.PRIVILEGED));

    /**
     * The four combinations of the two attributes: NS_NP names none of them, NS_P only PRIVILEGED,
     * S_NP only SECURE, and S_P both.
     */
    public static final ISecurityLevel NS_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
    public static final ISecurityLevel NS_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.PRIVILEGED));
    public static final ISecurityLevel S_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));
    public static final ISecurityLevel S_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE, Attribute.PRIVILEGED));

    /**
     * Returned by getModel; storage ids for the port come from this object.
     */
    private IoPort ioPort;
    /**
     * The three lists are filled once in the constructor and replaced wholesale by the setters;
     * updateFromStorage never adds or removes entries.
     */
    private List<PinMaskConfig> pinMaskConfigs = new ArrayList<>();
    private List<PinSecurityConfig> pinSecurityConfigs = new ArrayList<>();
    private List<PinInterruptSecurityConfig> pinInterruptSecurityConfigs = new ArrayList<>();

    /**
     * Starting values given to every pin entry the constructor creates, before any stored
     * configuration is restored.
     */
    private static final MaskedFlag IS_PIN_MASKED_BY_DEFAULT = MaskedFlag.NON_MASKED;
    private static final ISecurityLevel DEFAULT_PIN_SECURITY = S_P;
    private static final ISecurityLevel DEFAULT_PIN_INTERRUPT_SECURITY = S_P;

    /**
     * Each pin element gets its own SecurityLevelConfig instance wrapping that element and the
     * default level, so changing one pin's level does not affect another pin.
     */
    public IoPortConfig(IoPort ioPort) {
        super(ioPort);
        this.ioPort = ioPort;
        for (ElementWithIdAndBitField pinModel : ioPort.getPinMasking()) {
            pinMaskConfigs.add(new PinMaskConfig(pinModel, IS_PIN_MASKED_BY_DEFAULT));
        }

        for (ElementWithIdAndBitField pinModel : ioPort.getPinSecurity()) {
            pinSecurityConfigs.add(new PinSecurityConfig(pinModel, new SecurityLevelConfig(pinModel, DEFAULT_PIN_SECURITY)));
        }

        for (ElementWithIdAndBitField pinModel : ioPort.getPinInterruptSecurity()) {
            pinInterruptSecurityConfigs
                    .add(new PinInterruptSecurityConfig(pinModel, new SecurityLevelConfig(pinModel, DEFAULT_PIN_INTERRUPT_SECURITY)));
        }
    }

    @Override
    public IoPort getModel() {
        return ioPort;
    }

    /**
     * Replaces only the model reference; the pin lists built in the constructor from the earlier
     * port stay as they are.
     */
    public void setIoPort(IoPort ioPort) {
        this.ioPort = ioPort;
    }

    public List<PinMaskConfig> getPinMaskConfigs() {
        return pinMaskConfigs;
    }

    public void setPinMaskConfigs(List<PinMaskConfig> pinMaskConfigs) {
        this.pinMaskConfigs = pinMaskConfigs;
    }

    public List<PinSecurityConfig> getPinSecurityConfigs() {
        return pinSecurityConfigs;
    }

    public void setPinSecurityConfigs(List<PinSecurityConfig> pinSecurityConfigs) {
        this.pinSecurityConfigs = pinSecurityConfigs;
    }

    public List<PinInterruptSecurityConfig> getPinInterruptSecurityConfigs() {
        return pinInterruptSecurityConfigs;
    }

    public void setPinInterruptSecurityConfigs(List<PinInterruptSecurityConfig> pinInterruptSecurityConfigs) {
        this.pinInterruptSecurityConfigs = pinInterruptSecurityConfigs;
    }

    /**
     * The id is set first, and the mask list is always written, even when empty. The two security
     * lists are written only when they have entries, so for a port with no such pins those storage
     * fields are left as they were.
     */
    public void applyToStorage(StorageTeeIoPort storageTeePort) {
        storageTeePort.setId(ioPort.getId());

        List<StorageTeePinMask> storageTeePinMasks = new ArrayList<>();
        // Sorting a stream leaves the config list itself untouched, and it gives the stored order
        // by comparator regardless of insertion order.
        pinMaskConfigs.stream().sorted(ABitFieldConfig.COMPARATOR).forEach(pinMaskConfig -> {
            StorageTeePinMask storageTeePinMask = new StorageTeePinMask();
            storageTeePinMask.setId(pinMaskConfig.getModel().getId());
            storageTeePinMask.setMasked(pinMaskConfig.getMask());
            storageTeePinMasks.add(storageTeePinMask);
        });
        storageTeePort.setPinMasks(storageTeePinMasks);

        if (!pinSecurityConfigs.isEmpty()) {
            List<StorageTeePinSecurity> storageTeePinSecurity = new ArrayList<>();
            pinSecurityConfigs.stream().sorted(ABitFieldConfig.COMPARATOR).forEach(pinSecurityConfig -> {
                StorageTeePinSecurity storageTeePinSec = new StorageTeePinSecurity();
                storageTeePinSec.setId(pinSecurityConfig.getModel().getId());
                // The level's id is what gets stored, and findSecurityLevel resolves exactly this
                // id when reading it back.
                storageTeePinSec.setSecurity(pinSecurityConfig.getSecurityLevel().getId());
                storageTeePinSecurity.add(storageTeePinSec);
            });
            storageTeePort.setPinSecurity(storageTeePinSecurity);
        }

        if (!pinInterruptSecurityConfigs.isEmpty()) {
            List<StorageTeePinInterruptSecurity> storageTeePinInterruptSecurity = new ArrayList<>();
            pinInterruptSecurityConfigs.stream().sorted(ABitFieldConfig.COMPARATOR).forEach(pinInterruptSecurityConfig -> {
                StorageTeePinInterruptSecurity storageTeePinIntSec = new StorageTeePinInterruptSecurity();
                storageTeePinIntSec.setId(pinInterruptSecurityConfig.getModel().getId());
                storageTeePinIntSec.setSecurity(pinInterruptSecurityConfig.getSecurityLevel().getId());
                storageTeePinInterruptSecurity.add(storageTeePinIntSec);
            });
            storageTeePort.setPinInterruptSecurity(storageTeePinInterruptSecurity);
        }
    }

    /**
     * The masks list is iterated directly, while either security list may be null and is then
     * skipped, leaving those pins at their current levels. A stored entry whose id matches no pin
     * is logged and skipped, and the remaining entries are still applied.
     */
    public void updateFromStorage(StorageTeeIoPort ioPortStorage) {
        List<StorageTeePinMask> pinMasksStorages = ioPortStorage.getPinMasks();
        for (StorageTeePinMask pinMaskStorage : pinMasksStorages) {
            // The match is by element id; findAny yields null when no pin of this port carries the
            // stored id, which the branch below handles.
            PinMaskConfig configToUpdate = CollectionsUtils.findAny(pinMaskConfigs,
                    config -> config.getModel().getId().equals(pinMaskStorage.getId()));
            if (configToUpdate != null) {
                configToUpdate.setMask(pinMaskStorage.getMasked());
            } else {
                LOGGER.warning(() -> "Pin masking configuration could not be restored from MEX due to unknown pin id: " + pinMaskStorage.getId());
            }
        }

        List<StorageTeePinSecurity> pinSecurityStorages = ioPortStorage.getPinSecurity();
        if (pinSecurityStorages != null) {
            for (StorageTeePinSecurity pinSecurityStorage : pinSecurityStorages) {
                PinSecurityConfig configToUpdate = CollectionsUtils.findAny(pinSecurityConfigs,
                        config -> config.getModel().getId().equals(pinSecurityStorage.getId()));
                if (configToUpdate != null) {
                    // A level id that findSecurityLevel does not know leaves the pin at its
                    // current level, which is S_P right after construction.
                    ISecurityLevel securityLevel = findSecurityLevel(pinSecurityStorage.getSecurity());
                    if (securityLevel != null) {
                        configToUpdate.setSecurityLevel(securityLevel);
                    } else {
                        LOGGER.warning(
                                () -> "Pin security configuration could not be restored from MEX due to the unfamiliar security level id: "
                                        + pinSecurityStorage.getSecurity());
                    }
                } else {
                    LOGGER.warning(() -> "Pin security configuration could not be restored from MEX due to the unfamiliar pin id: " + pinSecurityStorage.getId());
                }
            }
        }

        List<StorageTeePinInterruptSecurity> pinInterruptSecurityStorages = ioPortStorage.getPinInterruptSecurity();
        if (pinInterruptSecurityStorages != null) {
            // Same matching and level lookup as the pin security loop above, applied to the
            // interrupt security list.
            for (StorageTeePinInterruptSecurity pinIntSecurityStorage : pinInterruptSecurityStorages) {
                PinInterruptSecurityConfig configToUpdate = CollectionsUtils.findAny(pinInterruptSecurityConfigs,
                        config -> config.getModel().getId().equals(pinIntSecurityStorage.getId()));
                if (configToUpdate != null) {
                    ISecurityLevel securityLevel = findSecurityLevel(pinIntSecurityStorage.getSecurity());
                    if (securityLevel != null) {
                        configToUpdate.setSecurityLevel(securityLevel);
                    } else {
                        LOGGER.warning(
                                () -> "Pin interrupt security configuration could not be restored from MEX due to the unfamiliar security level id: "
                                        + pinIntSecurityStorage.getSecurity());
                    }
                } else {
                    LOGGER.warning(() -> "Pin interrupt security configuration could not be restored from MEX due to the unfamiliar pin id: "
                            + pinIntSecurityStorage.getId());
                }
            }
        }
    }

    /**
     * Compares the stored id against each of the four constants' ids in order and returns the
     * first match, or null for any other string; both callers log the null case instead of
     * applying it.
     */
    private static @Nullable ISecurityLevel findSecurityLevel(String id) {
        if (id.equals(NS_NP.getId())) {
            return NS_NP;
        }
        if (id.equals(NS_P.getId())) {
            return NS_P;
        }
        if (id.equals(S_NP.getId())) {
            return S_NP;
        }
        if (id.equals(S_P.getId())) {
            return S_P;
        }
        return null;
    }

    @Override
    public String toString() {
        // firstN caps each list at three entries, so a port with dozens of pins still prints one
        // short line.
        return String.format("%s [ioPort=%s, pinMaskConfigs=%s, pinSecurityConfigs=%s, pinInterruptSecurityConfigs=%s]", getClass().getSimpleName(),
                ioPort.getId(), CollectionsUtils.firstN(pinMaskConfigs, 3), CollectionsUtils.firstN(pinSecurityConfigs, 3),
                CollectionsUtils.firstN(pinInterruptSecurityConfigs, 3));
    }
}
