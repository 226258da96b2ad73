/*
 * Gathers the IoPortConfig of every I/O port in a TrustModel and exposes their pins both as flat
 * collections and as register bit fields for scripting. createDefaultConfig rebuilds the port list
 * from the trust model; updateFromStorage then restores values into those ports by id, and
 * applyToStorage writes them out in model order. The bit field lists are a snapshot that only
 * updateBitFieldsInfo refreshes, so it has to run after the ports change for getBitFieldsInfo to
 * reflect them.
 */
package com.ralvelor.swtools.tee.model.config.pin;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeIoPort;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.pin.IoPort;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

public class IoPortsConfig implements IScriptBitFieldsProvidable {

    private static final Logger LOGGER = LogManager.getLogger(IoPortsConfig.class);

    /**
     * Delegates to IModelBase.COMPARATOR on the port models, so the stored port order follows
     * model order rather than list order.
     */
    private final static Comparator<IoPortConfig> COMPARATOR_BY_MODEL_ID = (o1, o2) -> IModelBase.COMPARATOR.compare(o1.getModel(), o2.getModel());

    private List<IoPortConfig> portConfigs = new ArrayList<>();

    /**
     * Empty until updateBitFieldsInfo fills them, and unchanged by later edits to the ports.
     */
    private List<BitFieldInfo> pinMaskingBitFieldConfigs = new ArrayList<>();
    private List<BitFieldInfo> pinSecurityBitFieldConfigs = new ArrayList<>();
    private List<BitFieldInfo> pinInterruptSecurityBitFieldConfigs = new ArrayList<>();

    /**
     * Stays null with the no-argument constructor; createDefaultConfig then leaves the port list
     * empty.
     */
    private @Nullable TrustModel trustModel;

    @SuppressWarnings("null")
    public IoPortsConfig() {

    }

    public IoPortsConfig(TrustModel trustModel) {
        this.trustModel = trustModel;
    }

    public boolean isEmpty() {
        return portConfigs.isEmpty();
    }

    /**
     * Concatenates in a fixed order (masking, then security, then interrupt security) into a new
     * list, so callers adding to the result do not alter the cached lists.
     */
    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        List<BitFieldInfo> infos = new ArrayList<>();
        infos.addAll(pinMaskingBitFieldConfigs);
        infos.addAll(pinSecurityBitFieldConfigs);
        infos.addAll(pinInterruptSecurityBitFieldConfigs);
        return infos;
    }

    /**
     * Computed from the flattened pin configs of all ports; security and interrupt security use
     * the same helper on their own lists.
     */
    public void updateBitFieldsInfo(IMcu mcu) {
        pinMaskingBitFieldConfigs = RegistersUtils.getMaskBitFields(getPinMaskConfigs(), mcu);

        pinSecurityBitFieldConfigs = RegistersUtils.getSecurityBitFields(getPinSecurityConfigs(), mcu);

        pinInterruptSecurityBitFieldConfigs = RegistersUtils.getSecurityBitFields(getPinInterruptSecurityConfigs(), mcu);
    }

    public List<BitFieldInfo> getPinMaskingBitFieldConfigs() {
        return pinMaskingBitFieldConfigs;
    }

    public List<BitFieldInfo> getPinSecurityBitFieldConfigs() {
        return pinSecurityBitFieldConfigs;
    }

    public List<BitFieldInfo> getPinInterruptSecurityBitFieldConfigs() {
        return pinInterruptSecurityBitFieldConfigs;
    }

    /**
     * Clearing first means repeated calls do not duplicate ports, and it discards every edit made
     * to the previous configs.
     */
    public void createDefaultConfig() {
        portConfigs.clear();
        if (trustModel != null) {
            for (IoPort ioPort : trustModel.getIoPorts()) {
                portConfigs.add(new IoPortConfig(ioPort));
            }
        }
    }

    public void applyToStorage(StorageTeeSecurityPeripheralBase storage) {
        List<StorageTeeIoPort> storageTeePorts = new ArrayList<>();
        portConfigs.stream().sorted(COMPARATOR_BY_MODEL_ID).forEach(portConfig -> {
            StorageTeeIoPort storageTeePort = new StorageTeeIoPort();
            portConfig.applyToStorage(storageTeePort);
            storageTeePorts.add(storageTeePort);
        });
        storage.setIoPorts(storageTeePorts);
    }

    /**
     * Ports with no stored entry keep their current values; a stored port whose id matches no
     * config is logged and skipped.
     */
    public void updateFromStorage(Iterable<StorageTeeIoPort> ioPortsStorages) {
        for (StorageTeeIoPort ioPortStorage : ioPortsStorages) {
            String ioPortStorageId = ioPortStorage.getId();
            IoPortConfig ioPortConfigWithId = CollectionsUtils.findAny(portConfigs, ioPortConfig -> ioPortConfig.getModel().getId().equals(ioPortStorageId));
            if (ioPortConfigWithId != null) {
                ioPortConfigWithId.updateFromStorage(ioPortStorage);
            } else {
                LOGGER.warning(() -> "I/O port configuration could not be restored from storage due to the unfamiliar port id: " + ioPortStorageId);
            }
        }
    }

    public List<IoPortConfig> getPortConfigs() {
        return portConfigs;
    }

    /**
     * Builds a new list on each call, but its elements are the ports' own pin configs, so changes
     * made through them change the ports.
     */
    public Collection<PinMaskConfig> getPinMaskConfigs() {
        return getPortConfigs().stream().flatMap(portConfig -> portConfig.getPinMaskConfigs().stream()).collect(CollectorsUtils.toList());
    }

    public Collection<PinSecurityConfig> getPinSecurityConfigs() {
        return getPortConfigs().stream().flatMap(portConfig -> portConfig.getPinSecurityConfigs().stream()).collect(CollectorsUtils.toList());
    }

    public Collection<PinInterruptSecurityConfig> getPinInterruptSecurityConfigs() {
        return getPortConfigs().stream().flatMap(portConfig -> portConfig.getPinInterruptSecurityConfigs().stream()).collect(CollectorsUtils.toList());
    }

}
