/*
 * Region config for an APU. It adds the APU name and model, an encryption flag and a lock flag. It
 * can be built from another region config, from a bare region with APU type and a default
 * SecurityLevel, or by copying another APU region. updateFromStorage loads the start, size and
 * flags from stored values. Equality and hashing extend the inherited ones with the two flags.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeApuRegion;
import com.ralvelor.swtools.tee.model.data.apu_model.ApuModel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.util.Objects;

public class ApuMemRegionConfig extends MemRegionConfig implements ILockableConfig, IEncryptDisableableConfig {
	private final static String REGION_TYPE = AttributionUnitType.APU.getName();
	private final String apuName;
	private final ApuModel apuModel;
	private boolean encryptEnabled;
	private boolean locked;
	
	public ApuMemRegionConfig(IMemRegionConfig config, int index, String apuName, ApuModel apuModel) {
		// The encrypt and lock flags start false here; they are not taken from config.
		super(config, index);
		this.apuName = apuName;
		this.apuModel = apuModel;
	}
	
	public ApuMemRegionConfig(BigIntRegion region, int index, String apuName, ApuModel apuModel) {
		super(AttributionUnitType.APU, region, new SecurityLevel(), null, null, index);
		this.apuName = apuName;
		this.apuModel = apuModel;
	}
	
	public ApuMemRegionConfig(ApuMemRegionConfig objectToCopy) {
		super(objectToCopy, objectToCopy.getIndex());
		// The name and model objects are shared with the source, not duplicated.
		this.apuName = objectToCopy.apuName;
		this.apuModel = objectToCopy.getApuModel();
		this.encryptEnabled = objectToCopy.encryptEnabled;
		this.locked = objectToCopy.locked;
	}
	
	public ApuModel getApuModel() {
		return apuModel;
	}
	
	public String getRegionType() {
		return REGION_TYPE;
	}
	
	@Override
	public boolean isEncryptEnabled() {
		return encryptEnabled;
	}
	
	@Override
	public void setEncryptEnabled(boolean encryptEnabled) {
		this.encryptEnabled = encryptEnabled;
	}
	
	@Override
	public boolean isLocked() {
		return locked;
	}
	
	@Override
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	/**
	 * Update the values of the APU memory region configuration from the provided storage data.
	 * 
	 * @param storageConfig Values read from the storage configuration.
	 */
	public void updateFromStorage(StorageTeeApuRegion storageConfig) {
		// The start is set first, keeping the old size, and setSize then rebuilds from the new
		// start. The result is exactly the stored start and size.
		setStartAddr(storageConfig.getStart());
		setSize(storageConfig.getSize());
		this.setEncryptEnabled(storageConfig.isEncryptEnabled());
		this.setLocked(storageConfig.isLocked());
	}
	
	@Override
	public int hashCode() {
		// apuName and apuModel take no part in hashing or equality.
		return super.hashCode() + Objects.hash(encryptEnabled, locked);
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// requireNonNull only satisfies the nullness checker; a null obj has already failed
		// super.equals.
		ApuMemRegionConfig other = Objects.requireNonNull((ApuMemRegionConfig) obj);
		if (encryptEnabled == other.encryptEnabled && locked == other.locked) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		// Shows the region in hex together with the index, the enabled state and both flags.
		return String.format("%s [region=%s, index=%s, enabled=%s, encryptEnabled=%s, locked=%s]", this.getClass().getSimpleName(), RegionConfigUtils.regionToHex(region), index, isEnabled(), encryptEnabled, locked);
	}
}
