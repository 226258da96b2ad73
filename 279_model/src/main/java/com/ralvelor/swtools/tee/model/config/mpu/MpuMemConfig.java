package com.ralvelor.swtools.tee.model.config.mpu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMpuBank;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMpuRegion;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MpuMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.checker.MpuChecker;
import com.ralvelor.swtools.tee.model.data.generic_pu_model.GenericPuSizeRestriction;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuModel;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuNormalMemoryAttr;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.region.validation.ALimitAddressValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressLimitValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressMemoryMapValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressRegionFixedSecurityValidator;
import com.ralvelor.swtools.tee.model.region.validation.EndAddressLimitValidator;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.SecureMpuSauIdauValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeMinValidator;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMpuMemoryConfig;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Represents the configuration of an MPU as a fixed list of
 * {@link MpuMemRegionConfig MPU memory region configs}. Regions cannot be
 * added or removed.
 *
 */
public class MpuMemConfig extends MemConfig<MpuMemRegionConfig> implements IScriptMpuMemoryConfig {

	private static final Logger LOGGER = LogManager.getLogger(MpuMemConfig.class);
	private final MemRegionConfig defaultRegion;
	private final MpuModel mpuModel;

	/**
	 * Creates an instance with {@link #getValidators(MpuModel, MemoryMap)
	 * several standard validators}.
	 *
	 * @param mpuModel
	 * @param memoryMap
	 */
	public MpuMemConfig(MpuModel mpuModel, MemoryMap memoryMap) {
		// The region list starts empty; regions exist only after setDefaultConfig.
		super(Collections.emptyList(), getValidators(mpuModel, memoryMap));

		BigInteger minRegionSize = BigInteger.valueOf(mpuModel.getRegions().getMinSize());
		// This is the template for every region: it starts at address zero with the model's
		// minimum region size.
		defaultRegion = new MemRegionConfig(AttributionUnitType.MPU, BigInteger.ZERO, minRegionSize, MpuChecker.DEFAULT_LEVEL, null);
		
		this.mpuModel = mpuModel;
	}

	/**
	 * Returns a list of a standard set of region validators, including the
	 * alignment and size restriction validators of the MPU model.
	 *
	 * @param mpuModel
	 * @param memoryMap
	 * @return
	 */
	private static List<IRegionValidator> getValidators(MpuModel mpuModel, MemoryMap memoryMap) {
		List<IRegionValidator> validators = new ArrayList<>();

		// The validator starts without SAU/IDAU regions; updateSecureMpuSauIdauValidator finds
		// this instance in the list later and supplies them.
		validators.add(new SecureMpuSauIdauValidator(null));

		validators.add(new AddressLimitValidator(ALimitAddressValidator.BIT_32));
		validators.add(new AddressMemoryMapValidator(memoryMap));

		// Secure SAU region validator only when there is more than one MPU
		if (mpuModel.getMpuCount() > 1) {
			// Added only when the model has secure and non-secure MPUs.
			validators.add(AddressRegionFixedSecurityValidator.createSecureSauRegionValidator());
		}

		validators.add(new EndAddressLimitValidator(ALimitAddressValidator.BIT_32));
		//only non-zero sizes
		validators.add(SizeMinValidator.createZeroSizeValidator());

		validators.addAll(mpuModel.getRegions().getAlign().getValidators());

		//mpu has specific size restrictions regardless of align selection. Need to set them as well
		Set<GenericPuSizeRestriction> sizeRestrictions = new HashSet<>(mpuModel.getRegions().getSizeRestrictions());
		sizeRestrictions.forEach(restriction -> validators.addAll(restriction.getValidators()));

		return validators;
	}

	/**
	 * Creates the memory region configurations for the maximum number of
	 * regions of the model.
	 *
	 * @param memAttrConfigsSelection list of selected memory attribute configs that attributes can be used
	 * @param mpuModel {@link #mpuModel}
	 * @param defaultRgn default region containing the size and offset for address
	 * @param mpuName name of the MPU
	 * @return list of {@link MpuMemRegionConfig}
	 */
	private static List<MpuMemRegionConfig> createDefaultMemoryRegionConfigs(List<MemAttrConfig> memAttrConfigsSelection,
			MpuModel mpuModel,
			MemRegionConfig defaultRgn,
			String mpuName) {
		List<MpuMemRegionConfig> mpuMemRegionConfigs = new ArrayList<>();

		int attrCfgIdx = 0;
		// Attribute configs are assigned in turn. For example, 8 regions and 3 configs give
		// indices 0,1,2,0,1,2,0,1. An empty selection fails at get(0).
		for (int i = 0; i < mpuModel.getRegions().getRegionsMax(); i++) {
			mpuMemRegionConfigs.add(new MpuMemRegionConfig(defaultRgn, i, memAttrConfigsSelection.get(attrCfgIdx), mpuName, mpuModel));
			attrCfgIdx++;
			if (attrCfgIdx >= memAttrConfigsSelection.size()) {
				attrCfgIdx = 0;
			}
		}

		// The list is unmodifiable, which keeps the region count fixed at the model maximum.
		return CollectionsUtils.unmodifiableList(mpuMemRegionConfigs);
	}

	/**
	 * Sets the default configuration - regions equally as is in the model.
	 *
	 * @param memAttrConfigsSelection memory attribute configs assigned to the regions in turn
	 * @param mpuName name of the MPU
	 */
	public void setDefaultConfig(List<MemAttrConfig> memAttrConfigsSelection, String mpuName) {
		// This is checked only when assertions are enabled; without it, an empty list fails with
		// an index exception.
		assert !memAttrConfigsSelection.isEmpty();
		setMemRegionConfigs(createDefaultMemoryRegionConfigs(memAttrConfigsSelection, mpuModel, defaultRegion, mpuName));
	}

	public List<MpuMemRegionConfig> getEnabledMemRegionConfigs() {
		return memRegionConfigs.stream()
				.filter(DisableableMemRegionConfig::isEnabled)
				.collect(CollectorsUtils.toList());
	}

	@Override
	public Collection<TeeProblemWithResource> collectProblems() {
		Collection<TeeProblemWithResource> problems = super.collectProblems();
		
		// Overlaps are checked only between enabled regions, so disabled regions may overlap
		// freely.
		if(!mpuModel.getRegions().areOverlapsAllowed()) {
			problems.addAll(collectRegionOverlapProblems(getEnabledMemRegionConfigs()));
		}
		
		return problems;
	}
	
	public void updateSecureMpuSauIdauValidator(@Nullable MemConfig<? extends MemRegionConfig> sauIdauMemRegions) {
		IRegionValidator validator = CollectionsUtils.findFirst(getRegionValidators(),
				SecureMpuSauIdauValidator.class::isInstance);

		// A null argument keeps whatever regions the validator already holds.
		if (validator instanceof SecureMpuSauIdauValidator && sauIdauMemRegions != null) {
			((SecureMpuSauIdauValidator) validator).updateSauIdauRegions(sauIdauMemRegions);
		}
	}
	
	/**
	 * The region set is fixed by the model, so adding or removing regions is rejected.
	 */
	@Override
	public MpuMemRegionConfig addNewEmptyMemRegionConfig() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void addMemRegionConfig(MpuMemRegionConfig memRegionConfig) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean removeMemRegionConfig(MpuMemRegionConfig memRegionConfig) {
		throw new UnsupportedOperationException();
	}
	
	private static List<StorageTeeMpuRegion> createMemRegionStorages(List<MpuMemRegionConfig> memRegionConfigs, MpuModel mpuModel) {
		// Shareability and sub-region disable are stored as null when the model does not support
		// them.
		boolean hasSharebility = mpuModel.getAttributes().getNormalMemory().contains(MpuNormalMemoryAttr.SHAREABILITY);
		boolean hasSubRegionsDisable = mpuModel.getRegions().hasSubRegions();
		
		return memRegionConfigs.stream()
			.map(mrc -> new StorageTeeMpuRegion(
					mrc.getStartAddr(),
					mrc.getSize(),
					mrc.getSecurityLevel().getId(),
					mrc.getIndex(),
					mrc.isEnabled(),
					mrc.isExecutable(),
					mrc.getAccessPermissions().getReadOnlyStorageId(),
					hasSharebility? mrc.getShareability().getId() : null,
					hasSubRegionsDisable? mrc.getSubRegionDisable() : null,
					Optional.ofNullable(mrc.getSelectedAttrConfig()).map(attr -> attr.getIndex()).orElse(0)))
		.collect(CollectorsUtils.toList());
	}

	public void applyToStorage(StorageTeeMpuBank mpuStorage) {
		mpuStorage.setStorageRegionConfigs(createMemRegionStorages(getRegionConfigs(), mpuModel));
	}

	public void updateFromStorage(List<StorageTeeMpuRegion> storageRegionConfigs, List<MemAttrConfig> memoryAttributeConfigs) {
		// An empty storage list leaves every region unchanged and logs nothing.
		if(storageRegionConfigs.isEmpty()) {
			return;
		}

		for(int listIndex = 0; listIndex < memRegionConfigs.size(); listIndex++) {
			MpuMemRegionConfig regionCfg = memRegionConfigs.get(listIndex);
			
			// Regions are matched by their model index, not by list position. If the storage holds
			// duplicate indices, any one of them may be used.
			StorageTeeMpuRegion mpuMrc = CollectionsUtils.findAny(storageRegionConfigs, storageMemRegionConfig -> storageMemRegionConfig.getIndex() == regionCfg.getIndex());
			
			// regions are matched by index
			if(mpuMrc != null) {
				regionCfg.updateFromStorage(mpuMrc, new MpuChecker(), memoryAttributeConfigs);
			} else {
				//Not found
				LOGGER.warning("Updating MpuMemRegionConfig from storage could not find region with index " + regionCfg.getIndex() + " in the storage configuration");
			}
		}
	}
}
