/*
 * Models one MPU memory region: its executable flag, shareability, access permissions and
 * privileges, selected memory attribute and subregion-disable mask, on top of the generic
 * disableable region fields. The RWX template and the security level are derived from permissions,
 * privileges and the executable flag by updateTemplateConfigAndSecurityLevel. The two non-copy
 * constructors call it, and so does updateFromStorage. The plain setters do not, so callers that
 * change these fields must call it afterwards. splitBySubRegions turns the subregion mask into
 * separate regions, one per run of enabled subregions, using the size multiple and subregion count
 * from the MPU model.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeDisableableMemoryRegionConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMpuRegion;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.mpu.MemAttrConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelsProvider;
import com.ralvelor.swtools.tee.model.data.checker.MpuChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.Shareability;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuAccessPermissionsAndPrivileges;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuModel;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMpuMemoryRegionConfig;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MpuMemRegionConfig extends DisableableMemRegionConfig implements IScriptMpuMemoryRegionConfig {
	/** Region type */
	private static final String REGION_TYPE = AttributionUnitType.MPU.getName();
	/**
	 * Name of the owning MPU, used in the label and compared in equals.
	 */
	private final String mpuName;
	private final MpuModel mpuModel;
	//Additional configuration (fields)
	private static final boolean DEFAULT_ENABLED_STATE = false;
	private boolean executable;
	private Shareability shareability;
	private AccessPermissions accessPermissions;
	private AccessPrivileges accessPrivileges;
	/** the selected memory attribute */
	private MemAttrConfig selectedConfig;
	/**
	 * Bit i set means subregion i is disabled, as read by splitBySubRegions; zero means no
	 * subregion is disabled.
	 */
	private BigInteger subRegionDisable;
	//End of additional configuration (fields)

	/**
	 * Constructor.
	 *
	 * @param startAddr start address of the defined region
	 * @param size size of the defined region
	 * @param securityLevel security level to be checked of the defined region
	 * @param index region index as seen in the resource
	 * @param selectedConfig memory attribute
	 */
	public MpuMemRegionConfig(BigInteger startAddr, BigInteger size, ISecurityLevel securityLevel, int index, boolean executable, Shareability shareability,
							  AccessPermissions accessPermissions, AccessPrivileges accessPrivileges,
							  MemAttrConfig selectedConfig, BigInteger subRegionDisable, String mpuName, MpuModel mpuModel) {
		// The template is passed as null here and is filled in at the end of this constructor by
		// updateTemplateConfigAndSecurityLevel.
		super(AttributionUnitType.MPU, startAddr, size, securityLevel, null, DEFAULT_ENABLED_STATE, index);

		//Init additional configuration
		this.executable = executable;
		this.shareability = shareability;
		this.accessPermissions = accessPermissions;
		this.accessPrivileges = accessPrivileges;
		this.selectedConfig = selectedConfig;
		this.subRegionDisable = subRegionDisable;

		this.mpuName = mpuName;
		this.mpuModel = mpuModel;

		updateTemplateConfigAndSecurityLevel();
	}

	/**
	 * Wraps a generic region with MPU defaults: not executable, non-shareable, RW, privileged-only
	 * and no disabled subregions.
	 */
	public MpuMemRegionConfig(MemRegionConfig memRegionConfig, int index, MemAttrConfig selectedConfig, String mpuName, MpuModel model) {
		super(memRegionConfig, index);

		//Init additional configuration
		executable = DEFAULT_ENABLED_STATE;
		shareability = Shareability.NON_SHAREABLE;
		accessPermissions = AccessPermissions.RW;
		accessPrivileges = AccessPrivileges.PRIVILEGED_ONLY;
		this.selectedConfig = selectedConfig;
		subRegionDisable = BigInteger.ZERO;

		this.mpuName = mpuName;
		mpuModel = model;

		updateTemplateConfigAndSecurityLevel();
	}

	/**
	 * Constructor.
	 */
	public MpuMemRegionConfig(MpuMemRegionConfig objectToCopy) {
		// Unlike the other constructors this one does not recompute the template or security
		// level; it copies every MPU field as it stands, including the index.
		super(objectToCopy, objectToCopy.getIndex());

		//Init additional configuration
		executable = objectToCopy.executable;
		shareability = objectToCopy.shareability;
		accessPermissions = objectToCopy.accessPermissions;
		accessPrivileges = objectToCopy.accessPrivileges;
		selectedConfig = objectToCopy.selectedConfig;
		subRegionDisable = objectToCopy.subRegionDisable;

		mpuName = objectToCopy.getOwningMpu();
		mpuModel = objectToCopy.getMpuModel();
	}

	
	
	/** @return  MPU model */
	public MpuModel getMpuModel() {
		return mpuModel;
	}
	
	/** @return MPU name that this region is a part of */
	protected String getOwningMpu() {
		return mpuName;
	}

	// Additional methods
	@Override
	public boolean isExecutable() {
		return executable;
	}

	public void setExecutable(boolean executable) {
		this.executable = executable;
	}

	@Override
	public Shareability getShareability() {
		return shareability;
	}

	public void setShareability(Shareability shareability) {
		this.shareability = shareability;
	}

	@Override
	public AccessPermissions getAccessPermissions() {
		return accessPermissions;
	}

	public void setAccessPermissions(AccessPermissions accessPermissions) {
		this.accessPermissions = accessPermissions;
	}

	/**
	 * The template must be built first, because the security level is read back from the
	 * template's non-secure user access.
	 */
	public void updateTemplateConfigAndSecurityLevel() {
		TemplateConfig templateConfig = MpuMemRegionConfig.createTemplateFromPrivilegesAndPermissions(accessPrivileges, accessPermissions, executable);
		setTemplateConfig(templateConfig);

		// security level has to reflect NSU access
		TemplateRwxAccess nsuAccess = templateConfig.getTemplate().getNonSecureUserAccess();
		// PRIV when the non-secure user may neither read nor write, otherwise USER. For example,
		// PRIVILEGED_ONLY blocks all user access and gives PRIV, while RO with user access leaves
		// user read allowed and gives USER.
		ISecurityLevel securityLevel = nsuAccess.getReadAccess() != AccessType.ALLOW && nsuAccess.getWriteAccess() != AccessType.ALLOW ? MpuChecker.PRIV : MpuChecker.USER;
		setSecurityLevel(securityLevel);
	}

	/**
	 * Starts with full RWX access for both the user-side and privileged sides, then blocks rights
	 * by permission, then by privilege, then by the executable flag.
	 */
	public static TemplateConfig createTemplateFromPrivilegesAndPermissions(AccessPrivileges accessPrivileges, AccessPermissions accessPermissions, boolean executable) {
		TemplateRwxAccess templateAccess = new TemplateRwxAccess(AccessType.ALLOW, AccessType.ALLOW, AccessType.ALLOW);
		TemplateRwxAccess priviligedAccess = new TemplateRwxAccess(AccessType.ALLOW, AccessType.ALLOW, AccessType.ALLOW);

		// The cases fall through on purpose. NO_ACCESS blocks read and execute on both sides and
		// then picks up the RO and RW_PRIV_RO_USER blocks. RO blocks privileged write and then
		// user write. RW_PRIV_RO_USER blocks only user write, and any other value blocks nothing.
		switch (accessPermissions) {
			case NO_ACCESS:
				templateAccess.setReadAccess(AccessType.BLOCK);
				priviligedAccess.setReadAccess(AccessType.BLOCK);
				templateAccess.setExecuteAccess(AccessType.BLOCK);
				priviligedAccess.setExecuteAccess(AccessType.BLOCK);
			case RO:
				priviligedAccess.setWriteAccess(AccessType.BLOCK);
			case RW_PRIV_RO_USER:
				templateAccess.setWriteAccess(AccessType.BLOCK);
				break;
			default:
				break;
		}

		// Privileged-only access shuts out the user side whatever the permission allowed.
		if (accessPrivileges == AccessPrivileges.PRIVILEGED_ONLY) {
			templateAccess.setReadAccess(AccessType.BLOCK);
			templateAccess.setWriteAccess(AccessType.BLOCK);
			templateAccess.setExecuteAccess(AccessType.BLOCK);
		}

		// A non-executable region loses execute rights on both sides, even where the permission
		// left them allowed.
		if(!executable) {
			templateAccess.setExecuteAccess(AccessType.BLOCK);
			priviligedAccess.setExecuteAccess(AccessType.BLOCK);
		}

		MpuAccessPermissionsAndPrivileges mpuAccessPermissionsAndPrivileges = MpuAccessPermissionsAndPrivileges.fromPrivilegesAndPermissions(accessPrivileges, accessPermissions);
		String templateName = mpuAccessPermissionsAndPrivileges.getName();
		String templateId = mpuAccessPermissionsAndPrivileges.getId();

		// Each access object is passed twice, so the four access slots share only two instances;
		// changing one slot's access changes its twin as well.
		return new TemplateConfig(templateAccess, priviligedAccess, templateAccess, priviligedAccess, templateId, templateName, false);
	}

	@Override
	public AccessPrivileges getAccessPrivileges() {
		return accessPrivileges;
	}

	public void setAccessPrivileges(AccessPrivileges accessPrivileges) {
		this.accessPrivileges = accessPrivileges;
	}

	@Override
	public MemAttrConfig getSelectedAttrConfig() {
		return selectedConfig;
	}

	public void setSelectedAttrConfig(MemAttrConfig selectedConfig) {
		this.selectedConfig = selectedConfig;
	}

	/**
	 * Returns true when no subregion is disabled. Otherwise the size must be positive with no bits
	 * set below the model's SRD size multiple, which is a divisibility test when the multiple is a
	 * power of two. With a multiple of 0x100, a size of 0x400 passes and 0x180 fails.
	 */
	public boolean areSubRegionsValid() {

		if (subRegionDisable.compareTo(BigInteger.ZERO) == 0) {
			return true;
		}
		BigInteger subRegMultiple = mpuModel.getRegions().getSrdApplicableForSizeMultiples();
		BigInteger subRegMultipleMask = subRegMultiple.subtract(BigInteger.ONE);
		if (getSize().and(subRegMultipleMask).compareTo(BigInteger.ZERO) == 0 && getSize().compareTo(BigInteger.ZERO) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns a list holding this same object when the mask is zero, the subregions are invalid or
	 * the model allows no subregions. Otherwise it returns new copies, one per run of consecutive
	 * enabled subregions. Example: size 0x800, 8 subregions, mask 0x26 (bits 1, 2 and 5 disabled).
	 * This gives regions at offset 0x0 size 0x100, offset 0x300 size 0x200, and offset 0x600 size
	 * 0x200.
	 */
	public List<MpuMemRegionConfig> splitBySubRegions() {

		ArrayList<MpuMemRegionConfig> splittedRegions = new ArrayList<>();
		final int subRegionsMax = mpuModel.getRegions().getSubregionsMax();
		
		if(!areSubRegionsValid() || getSubRegionDisable().compareTo(BigInteger.ZERO) == 0 || subRegionsMax == 0) {
			splittedRegions.add(this);
			return splittedRegions;
		} else {
			// split the region by the subregions
			BigInteger singleRegionSize = getSize().divide(BigInteger.valueOf(subRegionsMax));
			for (int i = 0; i < subRegionsMax; i++) {
				
				int iStartingEnabledRegion;
				// skip the disabled subregions
				for (; i < subRegionsMax && BigInteger.ONE.shiftLeft(i).and(getSubRegionDisable()).compareTo(BigInteger.ZERO) != 0; i++);
				
				iStartingEnabledRegion = i;
				// loop until the end or the disabled subregion
				for (; i < subRegionsMax && BigInteger.ONE.shiftLeft(i).and(getSubRegionDisable()).compareTo(BigInteger.ZERO) == 0; i++);

				// if there is a sequence of at least one enabled subregion, then create a separate region from it
				int subseqentEnabledRegionsNum = i - iStartingEnabledRegion;
				if (subseqentEnabledRegionsNum > 0) {
					// Each piece keeps the index, permissions and attribute of this region; only
					// its start address and size change.
					MpuMemRegionConfig subRegionConfig = new MpuMemRegionConfig(this);
					BigInteger startingRegionOffset = singleRegionSize.multiply(BigInteger.valueOf(iStartingEnabledRegion));
					subRegionConfig.setStartAddr(getStartAddr().add(startingRegionOffset));
					BigInteger subRegionsSequenceSize = singleRegionSize.multiply(BigInteger.valueOf(subseqentEnabledRegionsNum));
					subRegionConfig.setSize(subRegionsSequenceSize);

					splittedRegions.add(subRegionConfig);
				}
			}
		}
		return splittedRegions;
	}

	@Override
	public BigInteger getSubRegionDisable() {
		return subRegionDisable;
	}

	public void setSubRegionDisable(BigInteger disablableSubRegions) {
		this.subRegionDisable = disablableSubRegions;
	}

	/**
	 * Runs the base update first and applies MPU fields only for StorageTeeMpuRegion input. A null
	 * shareability or subregion value, or an unknown shareability or permission id, keeps the
	 * current value.
	 */
	public void updateFromStorage(StorageTeeDisableableMemoryRegionConfig resourceRegionConfig, ISecurityLevelsProvider<ISecurityLevel> provider, List<MemAttrConfig> memoryAttributes) {
		updateFromStorage(resourceRegionConfig, provider);
		if(resourceRegionConfig instanceof StorageTeeMpuRegion) {
			final StorageTeeMpuRegion storageMpuConfig = (StorageTeeMpuRegion)resourceRegionConfig;

			setExecutable(storageMpuConfig.isExecutable());

			final String shareabilityId = storageMpuConfig.getShareability();
			if(shareabilityId != null) {
				final Shareability shareability = Shareability.fromId(shareabilityId);
				if(shareability == null) {
					LOGGER.severe("Shareablity not found: " + storageMpuConfig.getShareability());
				} else {
					setShareability(shareability);
				}
			}
			final BigInteger subRegionsDisableStorage = storageMpuConfig.getSubRegionDisable();
			if(subRegionsDisableStorage != null) {
				setSubRegionDisable(subRegionsDisableStorage);
			}

			AccessPermissions accessPermissions = AccessPermissions.fromReadOnlyStorageId(storageMpuConfig.getReadOnly());
			if (accessPermissions == null) {
				LOGGER.severe("Access permissions not found: " + storageMpuConfig.getReadOnly());
			} else {
				setAccessPermissions(accessPermissions);
			}
			// Privileges are derived from the security level just loaded by the base update. The
			// template recomputation below then replaces that security level with the one derived
			// from the template.
			setAccessPrivileges(AccessPrivileges.fromSecurityLevel(getSecurityLevel()));

			int memoryAttrIdx = storageMpuConfig.getMemoryAttribute();
			// An out-of-range attribute index is logged and the current attribute is kept.
			if (memoryAttrIdx >= 0 && memoryAttrIdx < memoryAttributes.size()) {
				this.setSelectedAttrConfig(memoryAttributes.get(memoryAttrIdx));
			} else {
				LOGGER.severe(() -> "Memory attribute with the given index does not exist: " + memoryAttrIdx);
			}
			updateTemplateConfigAndSecurityLevel();
		}
	}
	//End additional methods
	
	@Override
	public String getRegionType() {
		return REGION_TYPE;
	}

	@Override
	public String getLabel() {
		// The label combines the owning MPU name with the region index.
		return MessageFormat.format(Messages.get().MemoryRegionAtIndex, mpuName, String.valueOf(getIndex()));
	}

	/**
	 * Get the type of problem view, which shall be used for investigation of problems related to this region.
	 *
	 * @return the kind of problem view.
	 */
	@Override
	public final TeeGenericProblem.ViewKind getProblemViewKind() {
		return TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION;
	}

	@Override
	public int hashCode() {
		return super.hashCode() + accessPermissions.hashCode() + accessPrivileges.hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		MpuMemRegionConfig other = (MpuMemRegionConfig) obj;
		assert other != null;
		if(executable != other.executable) return false;
		if(shareability != other.shareability) return false;
		if(accessPermissions != other.accessPermissions) return false;
		if(accessPrivileges != other.accessPrivileges) return false;
		if(!Objects.equals(selectedConfig, other.selectedConfig)) return false;
		if(!Objects.equals(mpuName, other.mpuName)) return false;
		if(!Objects.equals(mpuModel, other.mpuModel)) return false;
		return true;
	}

	/**
	 * The security level id is printed only when its attribute map is non-empty; otherwise that
	 * field is empty.
	 */
	@Override
	public String toString() {
		// CHECKSTYLE: OFF
		return String.format("%s [region=%s, index=%s, securityLevel=%s, accessPermissions=%s, selectedConfig=%s, enabled=%s, executable=%s]",
			this.getClass().getSimpleName(),
			RegionConfigUtils.regionToHex(region),
			index,
			getSecurityLevel().getAttributesMap().isEmpty() ? "" : getSecurityLevel().getId(),
			accessPermissions.getId(),
			selectedConfig.getId(),
			isEnabled(),
			executable);
		// CHECKSTYLE: ON
	}
}
