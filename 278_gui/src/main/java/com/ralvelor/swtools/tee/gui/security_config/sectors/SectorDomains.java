/*
 * Groups sector domains that share one memory area and carries optional per-group configs as
 * nullable fields. The region sits in a local field until a relative region config is attached;
 * from then on getRegion and setRegion go through that config. The slave is taken at construction
 * from the first domain whose slave config has one. containsConfig checks a slave config against
 * both the region config and the domains' configs.
 */
package com.ralvelor.swtools.tee.gui.security_config.sectors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.config.IConfigWithRelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.ISemaphoreConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2ExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2LockableConfig;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.ArrayList;
import java.util.List;

public class SectorDomains {
	/**
	 * Default region for groups built without one; this one instance is shared by all groups.
	 */
	private static final BigIntRegion EMPTY_REGION = new BigIntRegion(0L, 0L);

	private BigIntRegion region = EMPTY_REGION;
	private List<SectorDomain> sectorDomains = new ArrayList<>();
	private IMemoryArea memoryArea;

	// If one of these configs is used for this sector domain
	private @Nullable IDisableableConfig disableableConfig;
	private @Nullable IXrdc2ExclusiveAccessLockableConfig xrdc2ExclusiveAccessLockableConfig;
	private @Nullable IXrdc2LockableConfig xrdc2LockableConfig;
	private @Nullable ILockableConfig lockableConfig;
	private @Nullable ISemaphoreConfig semaphoreConfig;
	private @Nullable IConfigWithRelativeMemRegionConfig configWithRelativeMemRegionConfig;
	private @Nullable ISlave slave;

	public SectorDomains(IMemoryArea memoryArea, List<SectorDomain> sectorDomains) {
		this.memoryArea = memoryArea;
		// The list is kept as given, not copied, so addDomain also changes the caller's list.
		this.sectorDomains = sectorDomains;

		// Runs only here, so domains added later through addDomain never change the slave.
		updateSlave();
	}

	public SectorDomains(BigIntRegion region, IMemoryArea memoryArea, List<SectorDomain> sectorDomains) {
		this(memoryArea, sectorDomains);

		// No region config can be attached yet at this point, so the region lands in the local
		// field.
		setRegion(region);
	}

	public SectorDomain getDomain(int idx) {
		return sectorDomains.get(idx);
	}

	public void addDomain(SectorDomain domain) {
		sectorDomains.add(domain);
	}

	public List<SectorDomain> getDomains() {
		return sectorDomains;
	}

	public BigIntRegion getRegion() {
		// Once a region config is set it takes over; a region stored earlier stays in the field
		// but is hidden.
		return configWithRelativeMemRegionConfig != null
				? configWithRelativeMemRegionConfig.getRelativeMemRegionConfig().getRegion()
				: region;
	}

	public void setRegion(BigIntRegion region) {
		if (configWithRelativeMemRegionConfig != null) {
			configWithRelativeMemRegionConfig.getRelativeMemRegionConfig().setRegion(region);
		} else {
			this.region = region;
		}
	}

	public @Nullable IConfigWithRelativeMemRegionConfig getRegionConfig() {
		return configWithRelativeMemRegionConfig;
	}

	public void setRegionConfig(@Nullable IConfigWithRelativeMemRegionConfig configWithRelativeMemRegionConfig) {
		// The locally stored region is not copied into the new config, so getRegion may return a
		// different value afterwards.
		this.configWithRelativeMemRegionConfig = configWithRelativeMemRegionConfig;
	}

	public IMemoryArea getMemoryArea() {
		return this.memoryArea;
	}

	public @Nullable ISlave getSlave() {
		return this.slave;
	}

	public @Nullable IDisableableConfig getDisableableConfig() {
		return disableableConfig;
	}

	public void setDisableableConfig(IDisableableConfig disableableConfig) {
		this.disableableConfig = disableableConfig;
	}

	public @Nullable IXrdc2ExclusiveAccessLockableConfig getXrdc2ExclusiveAccessLockableConfig() {
		return xrdc2ExclusiveAccessLockableConfig;
	}

	public void setXrdc2ExclusiveAccessLockableConfig(@Nullable IXrdc2ExclusiveAccessLockableConfig xrdc2ExclusiveAccessLockableConfig) {
		this.xrdc2ExclusiveAccessLockableConfig = xrdc2ExclusiveAccessLockableConfig;
	}

	public @Nullable IXrdc2LockableConfig getXrdc2LockableConfig() {
		return xrdc2LockableConfig;
	}

	public void setXrdc2LockableConfig(@Nullable IXrdc2LockableConfig xrdc2LockableConfig) {
		this.xrdc2LockableConfig = xrdc2LockableConfig;
	}

	public @Nullable ILockableConfig getLockableConfig() {
		return lockableConfig;
	}

	public @Nullable ISemaphoreConfig getSemaphoreConfig() {
		return semaphoreConfig;
	}

	public void setLockableConfig(@Nullable ILockableConfig lockableConfig) {
		this.lockableConfig = lockableConfig;
	}

	public void setSemaphoreConfig(@Nullable ISemaphoreConfig semaphoreConfig) {
		this.semaphoreConfig = semaphoreConfig;
	}

	/**
	 * Takes the first non-null slave in list order; with an empty list or no slaves, slave stays
	 * null.
	 */
	private void updateSlave() {
		for (var sectorDomain : sectorDomains) {
			var foundSlave = sectorDomain.getSlaveConfig().getSlave();

			if (foundSlave != null) {
				this.slave = foundSlave;

				break;
			}
		}
	}

	public boolean containsConfig(ISlaveConfig slaveConfig) {
		if (configWithRelativeMemRegionConfig != null) {
			// The relative region config is compared with the given slave config through its
			// equals.
			if (configWithRelativeMemRegionConfig.getRelativeMemRegionConfig().equals(slaveConfig)) {
				return true;
			}
		}
		
		// Any domain whose slave config equals the argument counts; an empty list matches nothing.
		if (sectorDomains.stream()
				.map(SectorDomain::getSlaveConfig)
				.anyMatch(config -> config.equals(slaveConfig))) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public String toString() {
		// Shows only the slave id, e.g. "SectorDomains [slave=null]" when no slave was found.
		return String.format("%s [slave=%s]", SectorDomains.class.getSimpleName(), slave != null ? slave.getId() : null);
	}
}
