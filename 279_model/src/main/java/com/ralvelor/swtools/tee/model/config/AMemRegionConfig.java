/*
 * Abstract base for a memory region config that holds an address range, the config it originates
 * from and a list of attached ghost configs. The plain setters replace the region with a new
 * BigIntRegion built from the changed value and one kept value. The bounded setters clamp their
 * input to the memory area of the Area returned by getSlave(), then call the plain setters, and do
 * nothing when that slave is null. Equality and hashing depend only on the region and the exact
 * runtime class.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public abstract class AMemRegionConfig implements IMemRegionConfig {
	protected static final Logger LOGGER = LogManager.getLogger(AMemRegionConfig.class);
	/** The configured address range */
	protected BigIntRegion region;
	/** The config this region originates from, itself by default */
	private ISlaveConfig origin = this;
	/** Additional configs attached to this region */
	private List<IMemRegionConfig> ghostConfigs = new ArrayList<>();
	
	protected AMemRegionConfig(BigIntRegion region) {
		this.region = region;
	}
	
	protected AMemRegionConfig(IMemRegionConfig config) {
		region = config.getRegion();
		// The ghost list is assigned, not copied, so an AMemRegionConfig source and this config
		// share one list; origin is not copied and stays this.
		ghostConfigs = config.getGhostConfigs();
	}
	
	@Override
	public ISlaveConfig getOrigin() {
		return this.origin;
	}
	
	public void setOrigin(ISlaveConfig slave) {
		this.origin = slave;
	}
	
	@Override
	public BigInteger getStartAddr() {
		return region.getStart();
	}
	
	@Override
	public void setBoundedStartAddr(BigInteger startAddr) {
		Area area = (Area)getSlave();
		if(area != null) {
			IMemoryArea memory = area.getMemoryArea();
			BigInteger newAddr;
			
			// A start is kept only if it lies in [area start, area end); otherwise the region
			// snaps to the area start.
			if(	(startAddr.compareTo(memory.getAddress()) >= 0) &&
				(startAddr.compareTo(memory.getEndAddress()) < 0)) {
				newAddr = startAddr;
			} else {
				newAddr = memory.getAddress();
			}
			// Shrinks the size so the region ends at the area end, e.g. area 0x1000–0x1FFF, start
			// 0x1F00, size 0x200 gives size 0x2000 − 0x1F00 = 0x100.
			if(newAddr.add(getSize()).compareTo(memory.getEndAddress()) > 0) {
				setSize(memory.getEndAddress().add(BigInteger.ONE).subtract(newAddr));
			}
			// Runs after the size is trimmed because setStartAddr keeps the current size.
			setStartAddr(newAddr);
		}
	}
	
	@Override
	public BigInteger getSize() {
		return region.getSize();
	}
	
	@Override
	public void setBoundedSize(BigInteger size) {
		Area area = (Area)getSlave();
		if(area != null) {
			IMemoryArea memory = area.getMemoryArea();
			BigInteger newSize;
			
			if(size.compareTo(memory.getSize()) <= 0) {
				newSize = size;
			} else {
				newSize = memory.getSize();
			}
			// Example: start 0x1F00, area end 0x1FFF, size 0x300 becomes 0x1FFF − 0x1F00 + 1 =
			// 0x100.
			if(getStartAddr().add(newSize).compareTo(memory.getEndAddress()) > 0) {
				setSize(memory.getEndAddress().subtract(getStartAddr()).add(BigInteger.ONE));
			} else {
				setSize(newSize);
			}
		}
	}
	
	@Override
	public BigInteger getEndAddr() {
		return region.getEnd();
	}

	@Override
	public void setBoundedEndAddr(BigInteger endAddr) {
		Area area = (Area)getSlave();
		if(area != null) {
			IMemoryArea memory = area.getMemoryArea();
			BigInteger newAddr;
			
			// An end is kept only if it lies in (area start, area end]; otherwise the area end is
			// used.
			if(	(endAddr.compareTo(memory.getEndAddress()) <= 0) &&
				(endAddr.compareTo(memory.getAddress()) > 0)) {
				newAddr = endAddr;
			} else {
				newAddr = memory.getEndAddress();
			}
			if(newAddr.subtract(getSize()).compareTo(memory.getAddress()) < 0) {
				setSize(newAddr.subtract(memory.getAddress()).add(BigInteger.ONE));
			}
			setEndAddr(newAddr);
		}
	}
	
	@Override
	public BigIntRegion getRegion() {
		return region;
	}
	
	@Override
	public void setRegion(BigIntRegion region) {
		this.region = region;
	}
	
	@Override
	public void setStartAddr(BigInteger startAddr) {
		// Keeps the size, so the end moves with the start.
		region = BigIntRegion.create(startAddr, getSize());
	}
	
	@Override
	public void setEndAddr(BigInteger endAddr) {
		// Keeps the start, so the size follows the new end.
		region = new BigIntRegion(getStartAddr(), endAddr);
	}
	
	@Override
	public void setSize(BigInteger size) {
		region = BigIntRegion.create(getStartAddr(), size);
	}
	
	@Override
	public int compareStartAddresses(IMemRegionConfig o) {
		return this.getStartAddr().compareTo(o.getStartAddr());
	}
	
	@Override
	public boolean isValid() {
		return region.isValid();
	}
	
	@Override
	public boolean isEnabled() {
		// Subclasses may override; here every region counts as enabled.
		return true;
	}
	
	@Override
	public boolean contains(BigInteger address) {
		return getRegion().contains(address);
	}
	
	@Override
	public String getLabel() {
		return getAttrUnitType().getName() + " " + Messages.get().MemoryRegion + " " + RegionConfigUtils.regionToHex(getRegion());
	}
	
	@Override
	public void addGhostConfig(IMemRegionConfig ghostConfig) {
		ghostConfigs.add(ghostConfig);
	}
	
	@Override
	public List<IMemRegionConfig> getGhostConfigs() {
		return ghostConfigs;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(region);
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match, so configs of different subclasses with the same region are unequal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		AMemRegionConfig other = (AMemRegionConfig) obj;
		if(!Objects.equals(region, other.region)) {
			return false;
		}
		return true;
	}
}
