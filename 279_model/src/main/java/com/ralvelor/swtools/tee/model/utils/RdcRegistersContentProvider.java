package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.ISemaphoreConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.ACheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.config.rdc.RdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.rdc.pdap.PdapSlaveConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.data.trust_model.IBitFieldResolver;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.Lock;
import com.ralvelor.swtools.tee.model.data.trust_model.PeripheralModel;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.DomainId;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegionsBase;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides bit fields values for RDC specific registers.
 */
public class RdcRegistersContentProvider
        extends AGenericRdcRegistersContentProvider<RdcMaster, RdcDomainAssignment, RdcMasterDomainAssignmentConfig> {

    /**
     * Constructor instantiating this class.
     *
     * @param trustModel  The devices trust model
     * @param registersDB The registers database used to create registers IDs.
     */
    public RdcRegistersContentProvider(TrustModel trustModel, IRegistersDatabaseAPI registersDB) {
        super(trustModel, registersDB);
    }

    /**
     * Returns the list of bit field values for the master domain assignment config, including the domain ID if defined.<br>
     *
     * @param domainAssignmentConfig the RDC master domain assignment configuration.
     * @param resolver               the bit field resolver to add the bit field values to.
     * @return the list of bit field values which are determined by the specified configuration.
     */
    @Override
    public List<BitFieldInfo> getBitFieldsMastersConfig(RdcMasterDomainAssignmentConfig domainAssignmentConfig,
                                                        IBitFieldResolver resolver) {
        // The base class fields come first, and the domain ID is appended after them.
        List<BitFieldInfo> bitFieldInfos = super.getBitFieldsMastersConfig(domainAssignmentConfig, resolver);

        RdcDomainAssignment domainAssignment = domainAssignmentConfig.getDomainAssignment();
        DomainId domainId = domainAssignment.getDomainId();
        // The domain ID field is written only when the model defines one. Its value is taken from
        // the config, not from the model.
        if (domainId != null) {
            BigInteger domainIdValue = BigInteger.valueOf(domainAssignmentConfig.getDomainId());
            bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(domainId, domainIdValue, resolver));
        }

        return bitFieldInfos;
    }

    /**
     * Returns the slave bit fields for all slave configurations that implement {@link ILockableConfig}<br>.
     *
     * @param slaveConfig the slave configuration.
     * @param lock        the lock for the corresponding slave or null if there is no lock.
     * @param resolver    the bit field resolver to add the bit field values to.
     * @return the bit fields for the specified slave.
     */
    protected static List<BitFieldInfo> getSlaveBitfields(ILockableConfig slaveConfig, @Nullable Lock lock, IBitFieldResolver resolver) {
        if (lock != null) {
            // The lock bit is 1 when the slave is locked and 0 when it is not.
            BigInteger value = slaveConfig.isLocked() ? BigInteger.ONE : BigInteger.ZERO;
            return RegistersUtils.getBitFieldInfos(lock, value, resolver);
        } else {
            // The empty list returned here cannot be added to. Callers wrap it in a new ArrayList
            // before appending.
            return Collections.emptyList();
        }
    }

    /**
     * Returns the peripheral bit fields for the specified slave.<br>
     *
     * @param peripheral  the peripheral.
     * @param slaveConfig the slave configuration.
     * @param resolver    the bit field resolver to add the bit field values to.
     * @return the peripheral bit fields for the specified slave.
     */
    @Override
    protected List<BitFieldInfo> getPeripheralSlaveBitfields(PeripheralModel peripheral, ACheckerSlaveConfig<?> slaveConfig, IBitFieldResolver resolver) {
        // Any slave config other than PdapSlaveConfig makes this cast throw ClassCastException.
        PdapSlaveConfig pdapSlaveConfig = (PdapSlaveConfig) slaveConfig;

        // add lock if exists
        List<BitFieldInfo> result = new ArrayList<>(getSlaveBitfields(pdapSlaveConfig, peripheral.getLock(), resolver));

        // add semaphore if exists
        IElementWithBitField semaphore = peripheral.getSemaphore();
        if (semaphore != null) {
            // The semaphore bit is 1 when a semaphore is required and 0 otherwise. It is written
            // only if the peripheral defines a semaphore field.
            BigInteger value = pdapSlaveConfig.isSemaphoreRequired() ? BigInteger.ONE : BigInteger.ZERO;
            result.addAll(RegistersUtils.getBitFieldInfos(semaphore, value, resolver));
        }

        return result;
    }

    /**
     * Returns the MemorySlave bit fields for the specified MemorySlave model and its configuration.
     *
     * @param regionBase        the MemorySlave model.
     * @param memorySlaveConfig the configuration.
     * @param resolver          the bit field resolver to add the bit field values to.
     * @return the MemorySlave bit fields for the specified MemorySlave model and its configuration.
     */
    @Override
    protected List<BitFieldInfo> getMemorySlaveBitfields(MultipleRegionsBase regionBase, CheckerMemorySlaveConfig<?> memorySlaveConfig,
                                                         BitFieldResolverWritable resolver) {
        // The result order is start address, end address, lock, semaphore, enable. Each entry is
        // added only when it applies.
        List<BitFieldInfo> result = new ArrayList<>();

        // add start and end address for multiple regions
        if (regionBase instanceof MultipleRegions) {
            MultipleRegions regions = (MultipleRegions) regionBase;

            RelativeMemRegionConfig relativeMemRegionConfig = memorySlaveConfig.getRelativeMemRegionConfig();
            // Only the first absolute region is used, because the model has a single start element
            // and a single end element. An empty result list throws here.
            BigIntRegion bigIntRegion = RegionConfigUtils.convertToAbsoluteRegions(
                            relativeMemRegionConfig.getRegion(),
                            relativeMemRegionConfig.getMemory(),
                            false)
                    .get(0);

            // add start address
            result.addAll(RegistersUtils.getBitFieldInfos(regions.getStartElement(),
                    bigIntRegion.getStart(), resolver));

            // add end address
            result.addAll(RegistersUtils.getBitFieldInfos(regions.getEndElement(),
                    bigIntRegion.getEnd(), resolver));
        }

        // add lock if exists
        if (memorySlaveConfig instanceof ILockableConfig) {
            // A config that is not lockable, or a model without a lock, contributes no lock field.
            result.addAll(getSlaveBitfields((ILockableConfig) memorySlaveConfig, regionBase.getLock(), resolver));
        }

        // add semaphore if exists
        IElementWithBitField semaphore = regionBase.getSemaphore();
        // Both parts are required: the model must define a semaphore field and the config must
        // support semaphores. Otherwise no field is written.
        if (semaphore != null && memorySlaveConfig instanceof ISemaphoreConfig) {
            BigInteger value = ((ISemaphoreConfig) memorySlaveConfig).isSemaphoreRequired() ? BigInteger.ONE : BigInteger.ZERO;
            result.addAll(RegistersUtils.getBitFieldInfos(semaphore, value, resolver));
        }

        // add enable if exists
        IElementWithBitField enable = regionBase.getEnable();
        // The enable bit is written only when the model has an enable field and the config can be
        // disabled. The value is 1 when enabled and 0 otherwise.
        if (enable != null && memorySlaveConfig instanceof IDisableableConfig) {
            BigInteger value = ((IDisableableConfig) memorySlaveConfig).isEnabled() ? BigInteger.ONE : BigInteger.ZERO;
            result.addAll(RegistersUtils.getBitFieldInfos(enable, value, resolver));
        }

        return result;
    }
}
