/*
 * Represents a peripheral placed in an Area, wrapping its PeripheralModel and an optional
 * register-database peripheral. Addresses, size and address containment come from the register
 * peripheral when one is present. Without it they come from the parent area's base memory area
 * regions, filtered per core by the area's address spaces. Lock, enable, EAL and semaphore
 * accessors delegate to the model, so the setters change the shared model object. Id and name
 * cannot be changed.
 */
package com.ralvelor.swtools.tee.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.trust_model.Enable;
import com.ralvelor.swtools.tee.model.data.trust_model.ExclusiveAccessLock;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEal;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEnable;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithLock;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithSemaphore;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.Lock;
import com.ralvelor.swtools.tee.model.data.trust_model.PeripheralModel;
import com.ralvelor.swtools.tee.model.data.trust_model.Semaphore;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Peripheral in area.
 */
public class Peripheral implements ISlave, IElementWithEnable, IElementWithLock, IElementWithEal, IElementWithSemaphore {
    final Area parentArea;
    final PeripheralModel model;
    @Nullable
    final IRegParentPeripheralAPI regPeripheral;

    Peripheral(Area parentArea, PeripheralModel model, @Nullable IRegParentPeripheralAPI regPeripheral) {
        this.model = model;
        this.regPeripheral = regPeripheral;
        this.parentArea = parentArea;
    }

    @Override
    public String getId() {
        return model.getId();
    }

    @Override
    public String getName() {
        return model.getName();
    }

    @Override
    public void setId(String id) {
        throw new UnsupportedOperationException("Cannot change peripheral ID");
    }

    @Override
    public void setName(String uiName) {
        throw new UnsupportedOperationException("Cannot change peripheral name");
    }

    /**
     * Every checker type is accepted for a peripheral.
     */
    @Override
    public boolean isCheckerApplicable(CheckerType checkerType) {
        return true;
    }

    @Override
    @Nullable
    public String getCheckerId() {
        return parentArea.getCheckerId(); // inherit from parent
    }

    public PeripheralModel getModel() {
        return model;
    }


    /**
     * Without a register peripheral, a core outside a non-empty address space list sees no
     * addresses. An empty list makes the area visible to every core, which then gets the start of
     * each base-area region.
     */
    public List<BigInteger> getPeripheralAddrs(String coreId) {
        if (regPeripheral != null) {
            return Arrays.asList(regPeripheral.getAllBaseAddresses(coreId));
        }
        List<String> addressSpaces = parentArea.getAddressSpaces();
        if (!addressSpaces.isEmpty() && !addressSpaces.contains(coreId)) {
            return Collections.emptyList();
        }
        return parentArea.getMemoryArea().getBaseArea().getRegions().stream().map(r -> r.getStart()).collect(Collectors.toList());
    }

    /**
     * Gets list of addresses of this peripheral
     * @return list of addresses
     */
    public List<BigInteger> getPeripheralAddrs() {
        if (regPeripheral != null) {
            return Arrays.asList(regPeripheral.getAllBaseAddresses());
        }
        // Unlike the per-core overload, no address space filtering is applied in the fallback.
        return parentArea.getMemoryArea().getBaseArea().getRegions().stream().map(r -> r.getStart()).collect(Collectors.toList());
    }

    /**
     * Each base address becomes a region of the same size. For example, a size of 0x1000 with
     * addresses 0x4000 and 0x5000 gives regions starting at 0x4000 and 0x5000, each 0x1000 long.
     */
    public Stream<BigIntRegion> getPeripheralRegions(String coreId) {
        BigInteger size = BigInteger.valueOf(getSize());
        return getPeripheralAddrs(coreId).stream().map(a -> BigIntRegion.create(a, size));
    }

    public Stream<BigIntRegion> getPeripheralRegions() {
        BigInteger size = BigInteger.valueOf(getSize());
        return getPeripheralAddrs().stream().map(a -> BigIntRegion.create(a, size));
    }

    /**
     * Taken from the register peripheral's address space size when present, otherwise from the
     * parent memory area size converted with intValue().
     */
    public int getSize() {
        if (regPeripheral != null) {
            return regPeripheral.getSizeOfAddrSpace();
        }
        return parentArea.getMemoryArea().getSize().intValue();
    }

    /**
     * With a register peripheral, the address counts as contained when findBaseAddress resolves it
     * for the core. Otherwise the same address space rule as getPeripheralAddrs applies, followed
     * by a test against each base-area region.
     */
    public boolean contains(String coreId, BigInteger address) {
        if (regPeripheral != null) {
            if (regPeripheral.findBaseAddress(address, coreId, null) != null) {
                return true;
            }
            return false;
        }
        List<String> addressSpaces = parentArea.getAddressSpaces();
        if (!addressSpaces.isEmpty() && !addressSpaces.contains(coreId)) {
            return false;
        }
        return parentArea.getMemoryArea().getBaseArea().getRegions().stream().anyMatch(r -> r.contains(address));
    }

    @Override
    @Nullable
    public Lock getLock() {
        return model.getLock();
    }

    /**
     * Writes through to the model, so every object sharing this PeripheralModel sees the change.
     */
    @Override
    public void setLock(@Nullable Lock lock) {
        model.setLock(lock);
    }

    @Override
    @Nullable
    public Enable getEnable() {
        return model.getEnable();
    }

    @Override
    public void setEnable(@Nullable Enable enable) {
        model.setEnable(enable);
    }

    @Override
    @Nullable
    public ExclusiveAccessLock getEal() {
        return model.getEal();
    }

    @Override
    public void setEal(@Nullable ExclusiveAccessLock eal) {
        model.setEal(eal);
    }

    @Override
    @Nullable
    public Semaphore getSemaphore() {
        return model.getSemaphore();
    }

    @Override
    public void setSemaphore(@Nullable Semaphore semaphore) {
        model.setSemaphore(semaphore);
    }

    public Area getParentArea() {
        return parentArea;
    }

    /**
     * Gets slave for computations in {@link TrustModelExtender}
     * Empty or inferior peripherals are handled as if directly specified in the area.
     * @return this peripheral or its parent area
     */
    public ISlave getSlaveForComputation() {
        // Empty or inferior peripherals are handled as if directly specified in the area, so they
        // stand in as their parent area in computations.
        return model.isEmpty() || model.isInferior() ? parentArea : this;
    }

    @Override
    public String toString() {
        return String.format("%s [model=%s, regPeripheral=%s]", Peripheral.class.getSimpleName(), model, regPeripheral);
    }

}
