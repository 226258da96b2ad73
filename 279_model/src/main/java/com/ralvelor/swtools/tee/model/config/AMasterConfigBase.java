/*
 * Holds the configuration of one master. It wraps a MasterBase and passes id, name and attribution
 * unit type through to it. It keeps a mutable list of selected security levels and an unmodifiable
 * list of the levels that may be configured. The selected list starts with the single EMPTY_LEVEL
 * placeholder, so index 0 can be read at once. Both setters here only log a SEVERE message and
 * leave the state unchanged. Equality and hashing combine the master, the selected levels and the
 * configurable levels.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevelExplicit;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public abstract class AMasterConfigBase implements IMasterConfig {
	/**
	 * Shared placeholder level, put first in the selected list of every new config.
	 */
	public static final SecurityLevelExplicit EMPTY_LEVEL = new SecurityLevelExplicit("", "", "", "", Collections.emptyMap());
	protected static final Logger LOGGER = LogManager.getLogger(AMasterConfigBase.class);
	protected final MasterBase master;
	/**
	 * Not final and not unmodifiable, so subclasses and callers of getSecurityLevels can replace
	 * or edit its entries.
	 */
	protected List<ISecurityLevel> selectedSecurityLevels = new ArrayList<>();
	protected final List<ISecurityLevel> configurableLevels;
	protected AMasterConfigBase(MasterBase master, List<ISecurityLevel> configurableLevels) {
		this.master = master;
		// Seeding the list keeps getSecurityLevel from throwing on a fresh config, and
		// hasMultipleSecurityLevels starts out false.
		selectedSecurityLevels.add(EMPTY_LEVEL);
		this.configurableLevels = CollectionsUtils.unmodifiableList(configurableLevels);
	}
	
	@Override
	public MasterBase getMaster() {
		return master;
	}
	
	@Override
	public MasterBase getModel() {
		return this.master;
	}
	
	@Override
	public String getId() {
		return this.master.getId();
	}
	
	@Override
	public String getName() {
		return this.master.getName();
	}
	
	@Override
	public ISecurityLevel getSecurityLevel() {
		// Returns the first selected level; it throws IndexOutOfBoundsException if the list has
		// been emptied.
		return selectedSecurityLevels.get(0);
	}
	
	@Override
	public void setSecurityLevel(ISecurityLevel securityLevel) {
		// The message is built in a supplier, so the string is only assembled when SEVERE logging
		// is enabled.
		LOGGER.severe(() -> {
			StringBuilder sb = new StringBuilder();
			sb.append("Security level ").append(securityLevel).append(" cannot be applied for the master: ").append(master.toString());
			return sb.toString();
		});
	}
	
	@Override
	public void setSecurityLevels(List<ISecurityLevel> states) {
		LOGGER.severe(() -> {
			StringBuilder sb = new StringBuilder();
			sb.append("Security levels ").append(states).append(" cannot be applied for the master: ").append(master.toString());
			return sb.toString();
		});
	}
	
	@Override
	public List<ISecurityLevel> getConfigurableSecurityLevels() {
		return configurableLevels;
	}
	
	@Override
	public List<ISecurityLevel> getSecurityLevels() {
		// Returns the live list, so edits by callers change this config's equals and hashCode
		// results.
		return selectedSecurityLevels;
	}
	
	@Override
	public boolean hasMultipleSecurityLevels() {
		// True only with two or more entries; the placeholder on its own counts as one.
		if (getSecurityLevels().size() > 1) {
			return true;
		}else {
			return false;
		}
	}
	
	@Override
	public String toString() {
		return String.format("%s [master=%s, selectedSecurityLevels=%s]",
				this.getClass().getSimpleName(),
				master.getId(),
				CollectionsUtils.formatList(selectedSecurityLevels, ":", ISecurityLevel::getAbbreviation));
	}
	
	@Override
	public AttributionUnitType getSecAttrUnitType() {
		return getMaster().getSecAttrUnitType();
	}
	
	@Override
	public int hashCode() {
		// Only the size of configurableLevels enters the hash, which stays consistent with equals
		// because equal lists have equal sizes.
		return master.hashCode() + selectedSecurityLevels.hashCode() + configurableLevels.size();
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so configs of two different subclasses are never equal,
		// even with the same data.
		if (getClass() != obj.getClass()) {
			return false;
		}
		AMasterConfigBase other = (AMasterConfigBase) obj;
		if (!Objects.equals(selectedSecurityLevels, other.selectedSecurityLevels) ||
				!Objects.equals(master, other.master) ||
				!Objects.equals(configurableLevels, other.configurableLevels)) {
			return false;
		}
		return true;
	}
}
