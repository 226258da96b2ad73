/*
 * Holds the configuration of one memory region that can be switched on or off, and adds an
 * optional code-region flag and an optional exclusive access lock on top of MemRegionConfig.
 * Instances are built from another config, from explicit parameters or as deep copies, and
 * updateFromStorage later overwrites them from a stored record, resolving security level and
 * templates by id through the given providers. The bounded setters keep start, size and end inside
 * the span of the attached Area slaves, which getAllowedRegion computes, and change nothing when
 * no span can be found.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeDisableableMemoryRegionConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.IXtrdcExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelsProvider;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class DisableableMemRegionConfig
	extends MemRegionConfig implements IDisableableConfig, ICodeRegionConfig, IXtrdcExclusiveAccessLockableConfig {

	/**
	 * Areas whose combined span limits the bounded setters; every constructor starts it empty.
	 */
	private List<ISlave> slaves = new ArrayList<>();
	
	private boolean enabled;
	private boolean codeRegionAvailable;
	private boolean codeRegion;
	@Nullable
	private XtrdcExclusiveAccessLocks eal;
	
	
	static final BigIntRegion fixedSecureRegion = new BigIntRegion(BigInteger.valueOf(0xF0000000L), BigInteger.valueOf(0xFFFFFFFFL));

	/**
	 * Each extra flag is copied only when the source implements the matching interface; otherwise
	 * enabled and the code-region flags stay false and the lock stays null.
	 */
	public DisableableMemRegionConfig(IMemRegionConfig config, int index) {
		super(config, index);
		if (config instanceof IDisableableConfig) {
			enabled = ((IDisableableConfig) config).isEnabled();
		}
		if (config instanceof ICodeRegionConfig) {
			codeRegion = ((ICodeRegionConfig) config).isCodeRegion();
			codeRegionAvailable = ((ICodeRegionConfig) config).isCodeRegionAvailable();
		}
		if (config instanceof IXtrdcExclusiveAccessLockableConfig) {
			eal = ((IXtrdcExclusiveAccessLockableConfig) config).getExclusiveAccessLock();
		}
	}

	/**
	 * Creates a new memory region based on given parameters.
	 * @param attUnitType
	 * @param region
	 * @param securityLevel
	 * @param slave
	 * @param enabled
	 * @param index
	 */
	public DisableableMemRegionConfig(AttributionUnitType attUnitType, BigIntRegion region,
									  ISecurityLevel securityLevel, @Nullable ISlave slave,
									  @Nullable TemplateConfig templateConfig, boolean enabled, int index) {
		super(attUnitType, region, securityLevel, slave, templateConfig);
		this.enabled = enabled;
		this.index = index;
	}
	
	/**
	 * Creates a new memory region copy upon given config.
	 * @param config
	 */
	public DisableableMemRegionConfig(DisableableMemRegionConfig config) {
		super(config);
		this.eal = config.getExclusiveAccessLock();
		this.codeRegion = config.isCodeRegion();
		this.codeRegionAvailable = config.isCodeRegionAvailable();
		this.enabled = config.isEnabled();
		this.index = config.getIndex();
	}

	/**
	 * Creates new disableable region based on given start addr and
	 * size with given attribution unit type and security.
	 * @param attUnitType
	 * @param startAddr
	 * @param size
	 * @param securityLevel
	 * @param enabled
	 * @param index 
	 */
	public DisableableMemRegionConfig(AttributionUnitType attUnitType, BigInteger startAddr, BigInteger size, 
									  ISecurityLevel securityLevel, @Nullable TemplateConfig templateConfig, boolean enabled, int index) {
		super(attUnitType, startAddr, size, securityLevel, templateConfig);
		this.enabled = enabled;
		this.index = index;
	}

	/**
	 * Updates this Disableable Memory Region based on given config
	 * obtained from params storage, with provider to Security levels.
	 * @param securityLevelProvider
	 * @param memoryRegionConfig
	 */
	public void updateFromStorage(
			StorageTeeDisableableMemoryRegionConfig memoryRegionConfig,
			ISecurityLevelsProvider<ISecurityLevel> securityLevelProvider) {
		updateFromStorage(memoryRegionConfig, securityLevelProvider, null);
	}
	
	/**
	 * Updates this Disableable Memory Region based on given config
	 * obtained from params storage, with provider to Security
	 * levels and templates.
	 * @param memoryRegionConfig
	 * @param securityLevelProvider
	 * @param templatesProvider
	 */
	public void updateFromStorage(
			StorageTeeDisableableMemoryRegionConfig memoryRegionConfig,
			ISecurityLevelsProvider<ISecurityLevel> securityLevelProvider,
			@Nullable ITemplateProvidable templatesProvider
	) {
		setStartAddr(memoryRegionConfig.getStart());
		setSize(memoryRegionConfig.getSize());
		setEnabled(memoryRegionConfig.isEnabled());
		Boolean codeRegionEnabled = memoryRegionConfig.getCodeRegionEnabled();
		// A missing stored value marks the code-region flag as unavailable but leaves the previous
		// codeRegion value in place.
		setCodeRegionAvailable(codeRegionEnabled != null);
		if (codeRegionEnabled != null) {
			setCodeRegion(codeRegionEnabled.booleanValue());
		}
		String ealId = memoryRegionConfig.getEal();
		// A missing lock id keeps the current lock instead of clearing it.
		if (ealId != null) {
			setExclusiveAccessLock(XtrdcExclusiveAccessLocks.findById(ealId));
		}
		
		String domainTemplates = memoryRegionConfig.getDomainTemplates();
		if (domainTemplates != null && templatesProvider != null) {
			// Strips the brackets and splits on commas, so "[a,b]" becomes "a" at slot 0 and "b"
			// at slot 1; spaces are not trimmed, so "[a, b]" looks up " b".
			domainTemplates = domainTemplates.replace("]", "").replace("[", "");
			String[] templatesArray = domainTemplates.split(","); 
			for (int i = 0; i < templatesArray.length; i++) {
				putDomainTemplate(i, templatesProvider.findTemplateById(templatesArray[i]));
			}
		}
		
		String storageSecurity = memoryRegionConfig.getSecurity();
		
		ISecurityLevel securityLevel = securityLevelProvider.findLevelById(storageSecurity);
		// An unknown id falls back to the provider's default level and logs it, so a security
		// level is always set.
		if (securityLevel == null) {
			securityLevel = securityLevelProvider.getDefaultLevel();
			LOGGER.severe(() -> "Trying to update from storage with invalid security level: " 
					+ storageSecurity + ". Using: " + securityLevelProvider.getDefaultLevel() + " instead.");
		}
		setSecurityLevel(securityLevel);
		
		
		// The template changes only when a provider is given, the id is stored and it resolves;
		// otherwise the current template is kept.
		if (templatesProvider != null) {
			String templateId = memoryRegionConfig.getTemplate();
			if(templateId != null) {
				TemplateConfig template = templatesProvider.findTemplateById(templateId);
				if (template != null) {
					setTemplateConfig(template);
				} else {
					LOGGER.severe(() -> "Trying to update from storage with invalid access template: " + templateId);	
				}
			}
		}
	}

	public String getRegionType() {
		return "";
	}

	/**
	 * Returns the list itself, so what callers add here changes the bounds used by the bounded
	 * setters.
	 */
	public List<ISlave> getSlaves() {
		return slaves;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isCodeRegionAvailable() {
		return codeRegionAvailable;
	}

	@Override
	public void setCodeRegionAvailable(boolean codeRegionAvailable) {
		this.codeRegionAvailable = codeRegionAvailable;
	}

	@Override
	public boolean isCodeRegion() {
		return codeRegion;
	}

	@Override
	public void setCodeRegion(boolean codeRegion) {
		this.codeRegion = codeRegion;
	}

	@Override
	public boolean isEalAvailable() {
		if (eal != null) {
			return true;
		}
		return false;
	}
	
	@Override
	public @Nullable XtrdcExclusiveAccessLocks getExclusiveAccessLock() {
		return eal;
	}

	@Override
	public void setExclusiveAccessLock(@Nullable XtrdcExclusiveAccessLocks eal) {
		this.eal = eal;
	}

	@Override	
	public ISlaveConfig createDeepCopy() {
		return new DisableableMemRegionConfig(this);
	}
	
	@Override
	public void setBoundedStartAddr(BigInteger startAddr) {
		// A start in [allowed start, allowed end) is kept, anything else snaps to the allowed
		// start; with allowed [0x1000, 0x1FFF], start 0x1800 and size 0x1000, the end 0x2800
		// overshoots, so the size becomes 0x1FFF + 1 - 0x1800 = 0x800 before the start is set.
		BigIntRegion allowedRegion = getAllowedRegion();
		if(allowedRegion != null) {
			BigInteger newAddr = startAddr.compareTo(allowedRegion.getStart()) >= 0 &&
					startAddr.compareTo(allowedRegion.getEnd()) < 0 ? startAddr : allowedRegion.getStart();
			if(newAddr.add(getSize()).compareTo(allowedRegion.getEnd()) > 0) {
				setSize(allowedRegion.getEnd().add(BigInteger.ONE).subtract(newAddr));
			}
			setStartAddr(newAddr);
		}
	}
	

	@Override
	public void setBoundedSize(BigInteger size) {
		// A request larger than the allowed size is cut to it, and then cut again to the room left
		// after the current start; start 0x1800 with allowed end 0x1FFF gives 0x1FFF - 0x1800 + 1
		// = 0x800 for a request of 0x1000.
		BigIntRegion allowedRegion = getAllowedRegion();
		if(allowedRegion != null) {
			BigInteger newSize = size.compareTo(allowedRegion.getSize()) <= 0? size : allowedRegion.getSize();
			if(getStartAddr().add(newSize).compareTo(allowedRegion.getEnd()) > 0) {
				setSize(allowedRegion.getEnd().subtract(getStartAddr()).add(BigInteger.ONE));
			} else {
				setSize(newSize);
			}
		}
	}
	
	@Override
	public void setBoundedEndAddr(BigInteger endAddr) {
		// An end in (allowed start, allowed end] is kept, anything else snaps to the allowed end;
		// with allowed start 0x1000, end 0x1400 and size 0x800, 0x1400 - 0x800 falls below the
		// start, so the size becomes 0x1400 - 0x1000 + 1 = 0x401 before the end is set.
		BigIntRegion allowedRegion = getAllowedRegion();
		if(allowedRegion != null) {
			BigInteger newAddr = endAddr.compareTo(allowedRegion.getEnd()) <= 0 &&
					endAddr.compareTo(allowedRegion.getStart()) > 0 ? endAddr : allowedRegion.getEnd();
			if(newAddr.subtract(getSize()).compareTo(allowedRegion.getStart()) < 0) {
				setSize(newAddr.subtract(allowedRegion.getStart()).add(BigInteger.ONE));
			}
			setEndAddr(newAddr);
		}
	}
	
	/**
	 * Spans from the lowest start to the highest end among the Area slaves, gaps included; with no
	 * Area slave it uses the single slave held by the superclass, and returns null when that is
	 * absent too.
	 */
	private @Nullable BigIntRegion getAllowedRegion() {
		List<? extends ISlave> areas = getSlaves();
		Optional<BigInteger> start = 
				CollectionsUtils.getInstancesOf(areas, Area.class)
				.map(a -> a.getMemoryArea().getAddress())
				.min(BigInteger::compareTo);
		Optional<BigInteger> end =  
				CollectionsUtils.getInstancesOf(areas, Area.class)
				.map(a -> a.getMemoryArea().getEndAddress())
				.max(BigInteger::compareTo);
		
		if(start.isPresent() && end.isPresent()) {
			return new BigIntRegion(start.get(), end.get());
		}
		
		// The slave from the superclass is cast to Area without an instanceof check.
		Area area = (Area)getSlave();
		if(area != null) {
			IMemoryArea memoryArea = area.getMemoryArea();
			return new BigIntRegion(memoryArea.getAddress(), memoryArea.getEndAddress());
		}
		return null;
	}

	@Override
	public int hashCode() {
		// Adds only the enabled flag; equals also requires equal enabled values, so equal objects
		// still share a hash code.
		return super.hashCode()
				+ Boolean.valueOf(enabled).hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The superclass comparison runs before the class check, so the fields checked there
		// decide first.
		if (!super.equals(obj)) 
			return false;
		if (getClass() != obj.getClass())
			return false;
		DisableableMemRegionConfig other = (DisableableMemRegionConfig) obj;
		if (enabled != other.enabled) 
			return false;
		// Locks are compared by reference, and codeRegionAvailable is not compared at all.
		if (eal != other.eal ||
			codeRegion != other.codeRegion)
			return false;
		return true;
	}

	
	@Override
	public String toString() {
		TemplateConfig templateConfig = getTemplateConfig();
		String templateString = "";
		if (templateConfig != null) {
			// When the code-region flag is available, the template that matches codeRegion is
			// shown; otherwise the single default template is shown.
			templateString = codeRegionAvailable ? templateConfig.getTemplate(codeRegion).toRwxString()
				: templateConfig.getTemplate().toRwxString();	
		}
		return String.format("%s [region=%s, index=%s, securityLevel=%s, template=%s, enabled=%s, codeRegion=%s, eal=%s]",
				getClass().getSimpleName(), RegionConfigUtils.regionToHex(region), index,
				getSecurityLevel().getAttributesMap().isEmpty() ? "" : getSecurityLevel().getId(), templateString, enabled,
				codeRegionAvailable ? codeRegion : NOT_AVAILABLE,
				eal != null ? eal.toString() : NOT_AVAILABLE);
	}

	private static final String NOT_AVAILABLE = "Not available";
}
