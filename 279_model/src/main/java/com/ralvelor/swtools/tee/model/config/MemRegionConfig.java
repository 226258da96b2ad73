/*
 * Holds one memory region's configuration: its address range (kept by the parent class),
 * attribution unit type, security level, an optional slave, a default template, per-domain
 * templates, a problem view kind and an index. Instances are built from start and size, from a
 * ready region, or by copying another IMemRegionConfig. The copy keeps the slave and template
 * references of the source rather than cloning them. The per-domain template map and the default
 * template interact: setting a domain template also replaces the default one.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptIndexable;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MemRegionConfig extends AMemRegionConfig implements IScriptIndexable, IIndexable {

	private ISecurityLevel securityLevel;

	private @Nullable TemplateConfig templateConfig;

	/**
	 * Keyed by domain index; only non-null templates are ever put into it by this class's own
	 * methods.
	 */
	private Map<Integer, TemplateConfig> domainTemplates = new HashMap<>();

	private @Nullable ISlave slave;

	private final AttributionUnitType attrUnitType;

	/**
	 * Compared in equals but not copied by the copy constructors, so copies always start with
	 * NO_VIEW.
	 */
	private TeeGenericProblem.ViewKind viewKind = TeeGenericProblem.ViewKind.NO_VIEW;

	/**
	 * Part of both equals and hashCode, so changing it after the config is put in a hash-based
	 * collection breaks lookups there.
	 */
	protected int index;

	/**
	 * Constructs region config
	 * @param attrUnitType attribution unit type
	 * @param secLevel security level attribute map
	 * @param startAddr config range start address
	 * @param size config range size
	 * @param assignedModule slave which is protected by this config
	 * @param templateConfig template config used in region or {@code null} if absent
	 */
	public MemRegionConfig(
	        AttributionUnitType attrUnitType, BigInteger startAddr, BigInteger size,
	        ISecurityLevel secLevel,
	        @Nullable ISlave assignedModule, @Nullable TemplateConfig templateConfig
	) {
		// Here the second number is a size passed to BigIntRegion.create, unlike the static create
		// method, which treats it as an end address.
		super(BigIntRegion.create(startAddr, size));
		this.attrUnitType = attrUnitType;
		this.securityLevel = secLevel;
		this.slave = assignedModule;
		this.templateConfig = templateConfig;
		this.index = 0;
	}

	/**
	 * Leaves index at its field default of 0, the same value the other constructors set
	 * explicitly.
	 */
	public MemRegionConfig(
	        AttributionUnitType attrUnitType, BigIntRegion region,
	        ISecurityLevel secLevel,
	        @Nullable ISlave assignedModule, @Nullable TemplateConfig templateConfig
	) {
		super(region);
		this.attrUnitType = attrUnitType;
		this.securityLevel = secLevel;
		this.slave = assignedModule;
		this.templateConfig = templateConfig;
	}

	public MemRegionConfig(
			AttributionUnitType attrUnitType, BigIntRegion region,
			ISecurityLevel secLevel,
			@Nullable ISlave assignedModule, @Nullable TemplateConfig templateConfig, int index
	) {
		super(region);
		this.attrUnitType = attrUnitType;
		this.securityLevel = secLevel;
		this.slave = assignedModule;
		this.templateConfig = templateConfig;
		this.index = index;
	}

	public MemRegionConfig(IMemRegionConfig config) {
		this(config, 0);
	}

	public MemRegionConfig(IMemRegionConfig config, int index) {
		// The parent copies the region from the source config; the fields below are taken through
		// the interface getters.
		super(config);
		this.attrUnitType = config.getAttrUnitType();
		this.securityLevel = config.getSecurityLevel();
		this.slave = config.getSlave();
		this.templateConfig = config.getTemplateConfig();
		this.index = index;
		// Only a MemRegionConfig source carries domain templates; for other implementations the
		// map stays empty, so setTemplateConfig(template, domainIdx) will then ignore every call
		// until putDomainTemplate adds an entry.
		if (config instanceof MemRegionConfig) {
			this.domainTemplates = new HashMap<>(((MemRegionConfig)config).getDomainTemplates());
		}
	}

	public MemRegionConfig(
	        AttributionUnitType attrUnitType, BigInteger startAddr, BigInteger size,
	        ISecurityLevel secLevel, @Nullable TemplateConfig templateConfig
	) {
		this(attrUnitType, startAddr, size, secLevel, null, templateConfig);
	}

	public static MemRegionConfig create(
	        AttributionUnitType attrUnitType, BigInteger startAddr, BigInteger endAddr,
	        ISecurityLevel secLevel, @Nullable ISlave assignedModule, @Nullable TemplateConfig templateConfig
	) {
		// The region is built from start and end addresses here, not from a size.
		return new MemRegionConfig(attrUnitType, new BigIntRegion(startAddr, endAddr), secLevel, assignedModule, templateConfig, 0);
	}

	public List<String> getAddressSpaces() {
		// Returns an empty list when no slave is assigned, so callers need no null check.
		return slave != null ? slave.getAddressSpaces() : Collections.emptyList();
	}

	public void setViewKind(TeeGenericProblem.ViewKind viewKind) {
		this.viewKind = viewKind;
	}

	@Override
	public AttributionUnitType getAttrUnitType() {
		return attrUnitType;
	}

	@Override
	public ISecurityLevel getSecurityLevel() {
		return securityLevel;
	}

	@Override
	public void setSecurityLevel(ISecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}

	@Override
	public String toString() {
		// The security level id is shown only when its attribute map is non-empty, otherwise an
		// empty string is printed.
		return String.format("%s [region=%s, index=%s, securityLevel=%s, template=%s]", getClass().getSimpleName(),
				RegionConfigUtils.regionToHex(region),
				index,
		        securityLevel.getAttributesMap().isEmpty() ? "" : securityLevel.getId(),
		        templateConfig != null ? templateConfig.toString() : null
		);
	}

	@Override
	public int hashCode() {
		// Uses a subset of the fields compared in equals, so equal configs still get equal hashes;
		// domainTemplates take part in neither.
		return super.hashCode() + Objects.hash(attrUnitType, securityLevel) + index;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		final MemRegionConfig other = (MemRegionConfig) obj;
		if (Objects.equals(attrUnitType, other.attrUnitType)
				&& Objects.equals(securityLevel, other.securityLevel)
		        && Objects.equals(slave, other.slave)
		        && Objects.equals(templateConfig, other.templateConfig)
		        && viewKind == other.viewKind
		        && index == other.index
		) {
			return true;
		} else
			return false;
	}

	@Override
	public @Nullable ISlave getSlave() {
		return slave;
	}

	public void setSlave(@Nullable ISlave slave) {
		this.slave = slave;
	}

	@Override
	public @Nullable TemplateConfig getTemplateConfig() {
		return templateConfig;
	}

	@Override
	public void setTemplateConfig(@Nullable TemplateConfig templateConfig) {
		this.templateConfig = templateConfig;
	}

	@Override
	public @Nullable TemplateConfig getTemplateConfig(Integer domainIdx) {
		return domainTemplates.get(domainIdx);
	}

	@Override
	public void setTemplateConfig(@Nullable TemplateConfig template, Integer domainIdx) {
		// Does nothing when the map is empty or the template is null; otherwise the template is
		// stored for that domain and also becomes the default template returned by
		// getTemplateConfig().
		if (!domainTemplates.isEmpty() && template != null) {
			domainTemplates.put(domainIdx, template);
			this.templateConfig = template;
		}
	}

	@Override
	public ISlaveConfig createDeepCopy() {
		// Goes through the copy constructor, so the copy gets index 0 and view kind NO_VIEW, and
		// shares the slave and template objects with this config.
		return new MemRegionConfig(this);
	}

	/**
	 * Returns the live map, so changes made by the caller alter this config.
	 */
	public Map<Integer, TemplateConfig> getDomainTemplates() {
		return domainTemplates;
	}

	public void putDomainTemplate(Integer domainIdx, @Nullable TemplateConfig template) {
		if (template != null) {
			this.domainTemplates.put(domainIdx, template);
		}
	}

	/**
	 * Stores the given map itself, so later changes made through either reference are seen by
	 * both.
	 */
	public void setDomainTemplates(Map<Integer, TemplateConfig> domainTemplates) {
		this.domainTemplates = domainTemplates;
	}

	@Override
	public TeeGenericProblem.ViewKind getProblemViewKind() {
		return viewKind;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

}
