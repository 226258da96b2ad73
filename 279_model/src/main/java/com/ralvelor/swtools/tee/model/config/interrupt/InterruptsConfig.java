/*
 * Keeps, per interrupt id, a masking setting and a security setting for a trust model, and carries
 * them to and from storage. createDefaultConfig fills both maps from the trust model's two
 * interrupt lists, keeping only interrupts tied to peripherals of the chosen core, and records the
 * resource-id-to-interrupt-id lookup. updateFromStorage then overwrites masks only for ids already
 * in the maps, so it must run after createDefaultConfig. applyToStorage writes them back sorted,
 * and updateBitFieldsInfo rebuilds the cached bit field lists that getBitFieldsInfo joins.
 */
package com.ralvelor.swtools.tee.model.config.interrupt;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.provider.configuration.storage.tee.SecureFlag;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeInterruptMasking;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeInterruptSecurity;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeInterrupts;
import com.ralvelor.swtools.resourcetables.table.InterruptResourceTable;
import com.ralvelor.swtools.tee.model.config.ABitFieldConfig;
import com.ralvelor.swtools.tee.model.config.IBitFieldWithMaskConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithResourceIdAndBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class InterruptsConfig implements IScriptBitFieldsProvidable
{
    private static final Logger LOGGER = LogManager.getLogger(InterruptsConfig.class);

    private TrustModel trustModel;

    /**
     * Insertion order follows the trust model's list; storage output is sorted separately, so this
     * order only affects iteration through the getters.
     */
    private Map<String, InterruptConfig> interruptMaskingConfigs = new LinkedHashMap<>();

    private Map<String, InterruptConfig> interruptSecurityConfigs = new LinkedHashMap<>();

    /**
     * Empty until updateBitFieldsInfo runs, and replaced only by it, so edits to the config maps
     * are not reflected here until it is called again.
     */
    private List<BitFieldInfo> interruptsBitFieldsConfig = new ArrayList<>();

    private List<BitFieldInfo> interruptsSecurityBitFieldsConfig = new ArrayList<>();

    /**
     * Filled for every interrupt of both trust model lists, including those the peripheral filter
     * skips, and never cleared, so entries from earlier createDefaultConfig calls remain.
     */
    private Map<String, String> interruptIdByResourceId = new HashMap<>();

    private static final MaskedFlag DEFAULT_MASKED_STATE = MaskedFlag.NON_MASKED;

    /**
     * Security settings are held as masks, so this default is converted with toMaskedFlag before
     * use.
     */
    private static final SecureFlag DEFAULT_SECURE_STATE = SecureFlag.SECURE;

    public InterruptsConfig(TrustModel trustModel)
    {
        super();
        this.trustModel = trustModel;
    }

    /**
     * Returns null both for unknown ids and for interrupts dropped by the peripheral filter in
     * createDefaultConfig.
     */
    public @Nullable IBitFieldWithMaskConfig getInterruptConfig(String interruptId)
    {
        return interruptMaskingConfigs.get(interruptId);
    }

    public @Nullable IBitFieldWithMaskConfig getInterruptSecurityConfig(String interruptId)
    {
        return interruptSecurityConfigs.get(interruptId);
    }

    public String getInterruptIdByResourceId(String resourceId)
    {
        // An id with no entry passes null to UtilsText.safeString.
        return UtilsText.safeString(interruptIdByResourceId.get(resourceId));
    }


    @Override
    public List<BitFieldInfo> getBitFieldsInfo()
    {
        // A fresh list each call, with masking fields first and security fields after.
        List<BitFieldInfo> infos = new ArrayList<>();
        infos.addAll(interruptsBitFieldsConfig);
        infos.addAll(interruptsSecurityBitFieldsConfig);
        return infos;
    }

    public void updateBitFieldsInfo(IMcu mcu)
    {
        // Recomputes both lists from the current configs, replacing the previous lists rather than
        // editing them.
        interruptsBitFieldsConfig = RegistersUtils.getMaskBitFields(getInterruptMaskingConfigs(), mcu);
        interruptsSecurityBitFieldsConfig = RegistersUtils.getMaskBitFields(getInterruptSecurityConfigs(), mcu);
    }

    public List<BitFieldInfo> getInterruptsBitFieldsConfig()
    {
        return interruptsBitFieldsConfig;
    }

    public List<BitFieldInfo> getInterruptsSecurityBitFieldsConfig()
    {
        return interruptsSecurityBitFieldsConfig;
    }

    public void updateFromStorage(StorageTeeInterrupts interrupts)
    {
        // A null list means nothing stored for that kind, and current masks stay as they are.
        ArrayList<StorageTeeInterruptMasking> interruptsMasking = interrupts.getInterruptsMasking();
        if (interruptsMasking != null)
        {
            for (StorageTeeInterruptMasking storageIntMasking : interruptsMasking)
            {
                IBitFieldWithMaskConfig config = interruptMaskingConfigs.get(storageIntMasking.getId());
                if (config != null)
                {
                    config.setMask(storageIntMasking.getMasked());
                }
                else
                {
                    // Stored ids with no current config, such as an interrupt the peripheral
                    // filter dropped, are logged and ignored rather than added.
                    LOGGER.warning(() -> "[TEE Data] Interrupt masking configuration could not be restored from storage due to unknown interrupt id: " + storageIntMasking.getId());
                }
            }
        }
        ArrayList<StorageTeeInterruptSecurity> interruptsSecurity = interrupts.getInterruptsSecurity();
        if (interruptsSecurity != null)
        {
            for (StorageTeeInterruptSecurity storageIntSecurity : interruptsSecurity)
            {
                IBitFieldWithMaskConfig config = interruptSecurityConfigs.get(storageIntSecurity.getId());
                if (config != null)
                {
                    // The stored SecureFlag is turned into a mask so both maps hold the same
                    // config type; applyToStorage reverses this with SecureFlag.byMasked.
                    config.setMask(storageIntSecurity.getSecureFlag().toMaskedFlag());
                }
                else
                {
                    LOGGER.warning(() -> "[TEE Data] Interrupt security configuration could not be restored from storage due to unknown interrupt id: " + storageIntSecurity.getId());
                }
            }
        }
    }

    public boolean isEmpty(){
        // True only when neither map has any entry.
        if(interruptMaskingConfigs.isEmpty() && interruptSecurityConfigs.isEmpty()) return true;
        return false;
    }

    public void applyToStorage(StorageTeeInterrupts interrupts)
    {
        // With an empty map the storage object's existing masking list is left unchanged, not
        // cleared.
        if (!interruptMaskingConfigs.isEmpty())
        {
            ArrayList<StorageTeeInterruptMasking> storagesInterrupts = new ArrayList<>();
            // Sorting by ABitFieldConfig.COMPARATOR keeps the written order independent of map
            // insertion order.
            interruptMaskingConfigs.values().stream().sorted(ABitFieldConfig.COMPARATOR)
                    .forEach(intConfig -> {
                        StorageTeeInterruptMasking storage = new StorageTeeInterruptMasking();
                        storage.setId(intConfig.getId());
                        storage.setMasked(intConfig.getMask());
                        storagesInterrupts.add(storage);
                    });
            interrupts.setInterruptsMasking(storagesInterrupts.isEmpty() ? null : storagesInterrupts);
        }

        if (!interruptSecurityConfigs.isEmpty())
        {
            ArrayList<StorageTeeInterruptSecurity> storagesSecurity = new ArrayList<>();
            interruptSecurityConfigs.values().stream().sorted(ABitFieldConfig.COMPARATOR)
                    .forEach(intConfig -> {
                        StorageTeeInterruptSecurity storage = new StorageTeeInterruptSecurity();
                        storage.setId(intConfig.getId());
                        storage.setSecureFlag(SecureFlag.byMasked(intConfig.getMask()));
                        storagesSecurity.add(storage);
                    });
            interrupts.setInterruptsSecurity(storagesSecurity.isEmpty() ? null : storagesSecurity);
        }
    }

    public void createDefaultConfig(IMcu mcu)
    {
        InterruptResourceTable interruptResourceTable = mcu.getInterruptResourceTable();

        // Starts as the MCU's slave core; a single-core MCU with a resource table may replace it
        // below.
        String secondaryCoreId = mcu.getSlaveCoreId();
        List<IRegParentPeripheralAPI> periphs = Collections.emptyList();
        List<ElementWithResourceIdAndBitField> interruptsMasking = trustModel.getInterrupts();
        // Searches the table's cores other than the master for one with peripherals; the last such
        // core in table order wins.
        if (!interruptsMasking.isEmpty() && !mcu.isMulticore() && interruptResourceTable != null)
        {
            List<String> resourceCoresExceptMasterCore = new ArrayList<>(interruptResourceTable.getCores());
            resourceCoresExceptMasterCore.remove(mcu.getMasterCoreId());
            for (String resourceCore : resourceCoresExceptMasterCore)
            {
                // periphs is overwritten on each pass, so after the loop it holds the last core's
                // list, not necessarily the chosen core's. With cores [M, A, B] and master M, if
                // only A has peripherals, secondaryCoreId becomes A but periphs ends empty from B.
                periphs = mcu.getPeripheralsForCore(resourceCore);
                if (!periphs.isEmpty())
                {
                    secondaryCoreId = resourceCore;
                }
            }
            if (periphs.isEmpty())
            {
                // Reloads the list for the chosen core, which covers the case above; if no core
                // had peripherals it loads the slave core's list.
                periphs = mcu.getPeripheralsForCore(secondaryCoreId);
            }
        }
        else
        {
            periphs = mcu.getPeripheralsForCore(secondaryCoreId);
        }
        // Only the masking map is cleared; the resource id lookup keeps old entries.
        interruptMaskingConfigs.clear();
        for (ElementWithResourceIdAndBitField interrupt : interruptsMasking)
        {
            interruptIdByResourceId.put(interrupt.getResourceId(), interrupt.getId());
            if (interruptResourceTable != null)
            {
                List<String> periphNames =
                        interruptResourceTable.findPeripheralNames(interrupt.getResourceId(), secondaryCoreId);
                // Skips the interrupt only when the core has peripherals and none with a non-empty
                // name appears in the table's peripheral names for this resource. Example: periphs
                // [UART0, ""] with periphNames [SPI1] skips; periphNames [UART0] keeps. An empty
                // periphs list or a null table keeps every interrupt.
                if (!periphs.isEmpty() &&
                        periphs.stream()
                                .noneMatch(periph -> !periph.getName().isEmpty()
                                        && periphNames.contains(periph.getName())))
                {
                    continue;
                }
            }

            // New masking configs start non-masked.
            InterruptConfig config = new InterruptConfig(interrupt, DEFAULT_MASKED_STATE);
            interruptMaskingConfigs.put(interrupt.getId(), config);
        }

        String coreId = trustModel.getCoreId();
        // The security filter uses the trust model's own core, falling back to the master core
        // when it has none.
        coreId = coreId != null ? coreId : mcu.getMasterCoreId();
        periphs = mcu.getPeripheralsForCore(coreId);
        // The security map is rebuilt by the same filtering rule as the masking map, using coreId
        // instead.
        interruptSecurityConfigs.clear();
        for (ElementWithResourceIdAndBitField interrupt : trustModel.getInterruptsSecurity())
        {
            interruptIdByResourceId.put(interrupt.getResourceId(), interrupt.getId());
            if (interruptResourceTable != null)
            {
                List<String> periphNames =
                        interruptResourceTable.findPeripheralNames(interrupt.getResourceId(), coreId);
                if (!periphs.isEmpty() &&
                        periphs.stream()
                                .noneMatch(periph -> !periph.getName().isEmpty()
                                        && periphNames.contains(periph.getName())))
                {
                    continue;
                }
            }

            // New security configs start secure, stored as the equivalent mask.
            InterruptConfig config = new InterruptConfig(interrupt, DEFAULT_SECURE_STATE.toMaskedFlag());
            interruptSecurityConfigs.put(interrupt.getId(), config);
        }
    }

    public Collection<InterruptConfig> getInterruptMaskingConfigs()
    {
        // A view of the map's values, so later changes to the map show through it.
        return interruptMaskingConfigs.values();
    }

    public Collection<InterruptConfig> getInterruptSecurityConfigs()
    {
        return interruptSecurityConfigs.values();
    }
}
