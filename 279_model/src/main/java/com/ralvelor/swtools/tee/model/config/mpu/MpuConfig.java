package com.ralvelor.swtools.tee.model.config.mpu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMpuBank;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MpuMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.MpuModelExtender;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuModel;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMpuConfig;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Helper object holding the MPU bank configuration instances of the Tee
 * configuration.
 *
 */
public class MpuConfig implements IScriptMpuConfig {

	private static final Logger LOGGER = LogManager.getLogger(MpuConfig.class);

	/**
	 * Memory map to be used by all MPU bank configurations.
	 */
	private final MemoryMap memoryMap;

	/**
	 * The MPU model extender. Also contains the MPU model itself that will be
	 * common for all the MPU bank configs owned by this instance.
	 */
	private MpuModelExtender mpuModelExtender;

	/**
	 * The "singular" MPU configuration instance for MCUs that have one common
	 * MPU configuration for secure and non-secure core level.
	 */
	@Nullable
	private MpuBankConfig singularMpuConfig;

	/**
	 * The secure MPU configuration. Available only when there are 2 MPU
	 * modules. The {@link #nonSecureMpuConfig other} is the non-secure MPU
	 * bank.
	 */
	@Nullable
	private MpuBankConfig secureMpuConfig;

	/**
	 * The non-secure MPU configuration. Available only when there are 2 MPU
	 * modules. The {@link #secureMpuConfig other} is the secure MPU bank.
	 */
	@Nullable
	private MpuBankConfig nonSecureMpuConfig;

	/**
	 * Creates an instance representing an MPU configuration. The provided MPU
	 * model may define either 1 or 2 MPU modules.
	 * <ul>
	 * <li>If the provided MPU model defines <b>1 MPU module</b>, it is
	 * <b>singular</b></li>
	 * <li>If the provided MPU model defines <b>2 MPU modules</b>, one of them
	 * is a <b>secure</b> MPU module, the other is a <b>non-secure</b> MPU
	 * module</li>
	 * </ul>
	 *
	 * @param memoryMap
	 * @param mpuModelExtender
	 */
	public MpuConfig(MemoryMap memoryMap, MpuModelExtender mpuModelExtender) {
		this.memoryMap = memoryMap;
		this.mpuModelExtender = mpuModelExtender;

		MpuModel mpuModel = mpuModelExtender.getMpuModel();

		// An MPU count other than 1 or 2 creates no bank at all, so every bank getter returns null
		// and areAllMpusExecutableAt always returns false.
		switch (mpuModel.getMpuCount()) {
			case 1 -> {
				singularMpuConfig = new MpuBankConfig(new MpuMemConfig(mpuModel, memoryMap), memoryMap, mpuModelExtender, Messages.get().TeeProfile_Title_Singular_Mpu);
				singularMpuConfig.createDefaultConfig();
			}
			case 2 -> {
				// Each bank gets its own MpuMemConfig but shares the memory map and the model
				// extender with the other bank.
				nonSecureMpuConfig = new MpuBankConfig(new MpuMemConfig(mpuModel, memoryMap), memoryMap, mpuModelExtender, MessageFormat.format(Messages.get().TeeProfile_Title_Mpu, "Non-secure"));
				nonSecureMpuConfig.createDefaultConfig();
				secureMpuConfig = new MpuBankConfig(new MpuMemConfig(mpuModel, memoryMap), memoryMap, mpuModelExtender, MessageFormat.format(Messages.get().TeeProfile_Title_Mpu, "Secure"));
				secureMpuConfig.createDefaultConfig();
			}
			default -> {
			}
		}
	}

	@Override
	public @Nullable MpuBankConfig getSingularMpuConfig() {
		return singularMpuConfig;
	}

	@Override
	public @Nullable MpuBankConfig getSecureMpuConfig() {
		return secureMpuConfig;
	}

	@Override
	public @Nullable MpuBankConfig getNonSecureMpuConfig() {
		return nonSecureMpuConfig;
	}

	public @Nullable MemConfig<MpuMemRegionConfig> getResultingSingularMpuConfig() {
		return singularMpuConfig != null ? singularMpuConfig.getResultingMemConfig() : null;
	}

	public @Nullable MemConfig<MpuMemRegionConfig> getResultingNonSecureMpuConfig() {
		return nonSecureMpuConfig != null ? nonSecureMpuConfig.getResultingMemConfig() : null;
	}

	public @Nullable MemConfig<MpuMemRegionConfig> getResultingSecureMpuConfig() {
		return secureMpuConfig != null ? secureMpuConfig.getResultingMemConfig() : null;
	}

	public BigInteger getHighestAddr() {
		return memoryMap.getHighestAddr();
	}

	/**
	 * Updates the resulting memory configurations of all existing MPU banks.
	 */
	public void updateResultingConfigs() {
		if (singularMpuConfig != null) {
			singularMpuConfig.updateResultingMemConfig();
		}

		if (nonSecureMpuConfig != null) {
			nonSecureMpuConfig.updateResultingMemConfig();
		}

		if (secureMpuConfig != null) {
			secureMpuConfig.updateResultingMemConfig();
		}
	}

	public MemoryMap getMemoryMap() {
		return memoryMap;
	}

	public MpuModel getMpuModel() {
		return mpuModelExtender.getMpuModel();
	}

	public MpuModelExtender getMpuModelExtender() {
		return mpuModelExtender;
	}

	@Override
	public @Nullable Collection<String> getMastersIds() {
		return mpuModelExtender.getMpuModelLink().getMastersIds();
	}

	/**
	 * With a singular MPU, the region covering the address must be executable. With two MPUs, the
	 * covering region must be executable in both banks. An address covered by no region, or an
	 * instance with no banks, gives false.
	 */
	public boolean areAllMpusExecutableAt(BigInteger address) {
		MemConfig<MpuMemRegionConfig> resultingMpuConfig = getResultingSingularMpuConfig();

		if (resultingMpuConfig != null) {
			MpuMemRegionConfig memRegionConfig = resultingMpuConfig.findMemRegionConfigAt(address);
			if (memRegionConfig != null && memRegionConfig.isExecutable()) {
				return true;
			}
			return false;
		}

		MemConfig<MpuMemRegionConfig> resultingSecureMpuConfig = getResultingSecureMpuConfig();
		MemConfig<MpuMemRegionConfig> resultingNonSecureMpuConfig = getResultingNonSecureMpuConfig();

		if (resultingSecureMpuConfig != null && resultingNonSecureMpuConfig != null) {
			MpuMemRegionConfig secureRegionConfig = resultingSecureMpuConfig.findMemRegionConfigAt(address);
			MpuMemRegionConfig nonSecureRegionConfig = resultingNonSecureMpuConfig.findMemRegionConfigAt(address);
			if (secureRegionConfig != null && secureRegionConfig.isExecutable() && nonSecureRegionConfig != null && nonSecureRegionConfig.isExecutable()) {
				return true;
			}
			return false;
		}

		return false;
	}

	public void applyToStorage(StorageTeeFunctionalGroup storage) {
		// A null list is replaced by a new one. Banks are appended to whatever the storage list
		// already holds, and the list is then set back on the storage.
		List<StorageTeeMpuBank> mpus = storage.getMpusList();
		if (mpus == null) {
			mpus = new CopyOnWriteArrayList<>();
		}
		MpuBankConfig mpuConfigLoc = getSingularMpuConfig();
		if(mpuConfigLoc != null) {
			StorageTeeMpuBank mpuStorage = new StorageTeeMpuBank();
			mpuConfigLoc.applyToStorage(mpuStorage, null);
			mpus.add(mpuStorage);
		}
		
		MpuBankConfig secureMpuConfigLoc = getSecureMpuConfig();
		if(secureMpuConfigLoc != null) {
			StorageTeeMpuBank secureMpuStorage = new StorageTeeMpuBank();
			// The IDs "s" and "ns" written here are the ones updateFromStorage matches on, so the
			// two methods must use the same strings.
			secureMpuConfigLoc.applyToStorage(secureMpuStorage, "s");
			mpus.add(secureMpuStorage);
		}
		
		MpuBankConfig nonSecureMpuConfigLoc = getNonSecureMpuConfig();
		if(nonSecureMpuConfigLoc != null) {
			StorageTeeMpuBank nonSecureMpuStorage = new StorageTeeMpuBank();
			nonSecureMpuConfigLoc.applyToStorage(nonSecureMpuStorage, "ns");
			mpus.add(nonSecureMpuStorage);
		}
		storage.setMpusList(mpus);
	}

	// single only in case when secure and non-secure are not defined
	public void updateFromStorage(StorageTeeFunctionalGroup storage) {
		
		// A null bank list is treated as empty.
		for(StorageTeeMpuBank storageMpu : CollectionsUtils.safeCollection(storage.getMpusList())) {
			String id = storageMpu.getId();
			Set<String> storageMasterIds = storageMpu.getMastersIds();
			// A null result means the master IDs are unknown, and such a bank is then processed
			// rather than skipped.
			Collection<String> configMasterIds = getMastersIds();
			// Skip banks with no common master; if master IDs are unknown on either side, still process
			if(configMasterIds == null || storageMasterIds == null || !CollectionsUtils.intersection(storageMasterIds, configMasterIds).isEmpty()) {
				// A stored bank whose kind does not exist in this instance (for example "s" on a
				// singular MPU) is skipped without a message.
				if("s".equals(id)) {
					MpuBankConfig secureMpuConfigLoc = getSecureMpuConfig();
					if(secureMpuConfigLoc != null) {
						secureMpuConfigLoc.updateFromStorage(storageMpu);
					}
				} else if("ns".equals(id)) {
					MpuBankConfig nonSecureMpuConfigLoc = getNonSecureMpuConfig();
					if(nonSecureMpuConfigLoc != null) {
						nonSecureMpuConfigLoc.updateFromStorage(storageMpu);
					}
				} else if(id.isEmpty()) {
					// Singular Mpu - no ID
					MpuBankConfig mpuConfigLoc = getSingularMpuConfig();
					if(mpuConfigLoc != null) {
						mpuConfigLoc.updateFromStorage(storageMpu);
					}
				} else {
					// Only an unrecognised ID is logged; the entry is ignored and the remaining
					// banks are still restored.
					LOGGER.severe(() -> "Cannot restore value of an MPU from storage. Unknown MPU ID: " + id);
				}
			}
		}
	}

	public boolean isApplicableFor(String masterId) {
		return mpuModelExtender.isApplicableFor(masterId);
	}
}
