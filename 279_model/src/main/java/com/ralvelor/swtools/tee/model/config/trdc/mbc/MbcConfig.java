/*
 * Sectors-based access checker configuration for memory slaves guarded by a TRDC MBC or MSC
 * checker. The two createConfigFor overrides supply the slave and per-domain config objects, and
 * slave storage entries are made with StorageTeeCheckerMemorySlaveConfig::new. On saving, the base
 * writes storage first, then the slave entries are merged. findSlaveStorage locates a slave's
 * stored entry by its slave ID and region start address.
 */
package com.ralvelor.swtools.tee.model.config.trdc.mbc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcCheckerConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcSectorsConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.ISlavesStorage;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerMemorySlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMbcConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.MbcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;

public class MbcConfig extends AGenericRdcSectorsConfig<MbcSlaveConfig, MbcSlaveDomainConfig, StorageTeeCheckerMemorySlaveConfig> {


  public MbcConfig(final IMcu mcu, final AccessChecker mbcChecker, final ITemplateProvidable globalTemplatesProvider) {
    super(mcu, mbcChecker, globalTemplatesProvider, StorageTeeCheckerMemorySlaveConfig::new);
    // Only TRDC MBC and MSC checkers are accepted, and this is checked only when assertions are
    // enabled.
    assert mbcChecker.getType() == CheckerType.TRDC_MBC || mbcChecker.getType() == CheckerType.MSC;
  }

  @Override
  public void applyToStorage(final AStorageTeeGenericRdcCheckerConfig storage) {
    // The base writes its part first, so the merge below sees the full slave list. The cast
    // assumes the storage holds memory slave entries; the assertion checks this only when
    // assertions are on.
    super.applyToStorage(storage);
    assert (storage instanceof ISlavesStorage);
    @SuppressWarnings("unchecked")
    final ISlavesStorage<StorageTeeCheckerMemorySlaveConfig> slavesStorage = (ISlavesStorage<StorageTeeCheckerMemorySlaveConfig>) storage;
    final List<StorageTeeCheckerMemorySlaveConfig> slaves = slavesStorage.getSlaves();
    StorageTeeCheckerMemorySlaveConfig.mergeSlavesStorages(slaves);
  }

  @Override
  public IAttributeChecker getAttributesChecker() {
    // A new MbcChecker is created on each call.
    return new MbcChecker();
  }

  @Override
  protected MbcSlaveConfig createConfigFor(final List<MbcSlaveDomainConfig> slaveDomainConfigs,
                                           final ISlave slave,
                                           final RelativeMemRegionConfig regionConfig) {
    return new MbcSlaveConfig(slaveDomainConfigs, slave, regionConfig);
  }

  @Override
  protected MbcSlaveDomainConfig createConfigFor(final ISlaveConfig slaveConfig, final int domainIdx) {
    return new MbcSlaveDomainConfig(slaveConfig, domainIdx);
  }


  @Override
  public Class<MbcSlaveConfig> getCheckerSlaveClass() {
    return MbcSlaveConfig.class;
  }

  @Override
  protected @Nullable StorageTeeCheckerMemorySlaveConfig findSlaveStorage(final MbcSlaveConfig slave,
                                                                          final AStorageTeeGenericRdcSectorsConfig<StorageTeeCheckerMemorySlaveConfig> storage) {
    assert (Object) storage instanceof StorageTeeMbcConfig : "MbcConfig storage is expected here";
    // A storage of another type makes this cast throw ClassCastException when assertions are
    // disabled.
    final StorageTeeMbcConfig mbcStorage = (StorageTeeMbcConfig) (Object) storage;
    final RelativeMemRegionConfig regionConfig = slave.getRelativeMemRegionConfig();
    // Matching uses both slave ID and region start address, so the same slave ID at different
    // start addresses gives different entries; the result may be null as declared.
    return mbcStorage.findSlave(slave.getSlaveId(), regionConfig.getStartAddr());
  }
}
