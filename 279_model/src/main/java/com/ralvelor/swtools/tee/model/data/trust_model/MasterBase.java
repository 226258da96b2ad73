/*
 * Maps a master XML element on top of the id handled by ElementWithId: its security attribution
 * type, instruction fetch flag, optional unified id and list of related slaves. The attribution
 * type is read and written as a string id but kept as an AttributionUnitType. Equality and hashing
 * start from the superclass result and add these fields.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "master", strict = false)
public class MasterBase extends ElementWithId {

	private static final Logger LOGGER = LogManager.getLogger(MasterBase.class);

	/**
	 * Starts as NONE. An unknown id given to setSecAttrUnitTypeId leaves whatever value was
	 * already here.
	 */
	protected AttributionUnitType secAttrUnitType = AttributionUnitType.NONE;

	@Attribute(name = "instruction_fetch", required = true)
	protected boolean instructionFetch = false;

	@ElementList(entry = "related_slaves", inline = true, required = false)
	private List<RelatedSlaves> relatedSlaves = new ArrayList<>();

	@Attribute(name = "unified_id", required = false)
	private @Nullable String unifiedId;

	@Attribute(name = "security_attribution_type", required = true)
	public String getSecAttrUnitTypeId() {
		return secAttrUnitType.getId();
	}

	@Attribute(name = "security_attribution_type", required = true)
	public void setSecAttrUnitTypeId(final String secAttrUnitType) {
		final var newType = AttributionUnitType.fromId(secAttrUnitType);
		// An unknown id is logged and ignored rather than stored. On a fresh master this keeps
		// NONE.
		if (newType == null) {
			LOGGER.severe(() -> "Unknown security attribute type: " + secAttrUnitType);
		} else {
			this.secAttrUnitType = newType;
		}
	}

	public AttributionUnitType getSecAttrUnitType() {
		return secAttrUnitType;
	}

	public void setSecAttrUnitType(AttributionUnitType secAttrUnitType) {
		this.secAttrUnitType = secAttrUnitType;
	}

	public String getUnifiedId() {
		// Falls back to the element id when no unified id is set: a master with id "m1" and no
		// unified_id reports "m1".
		return unifiedId != null ? unifiedId : getId();
	}

	public void setUnifiedId(final @Nullable String unifiedId) {
		this.unifiedId = unifiedId;
	}

	public boolean isInstructionFetch() {
		return instructionFetch;
	}

	public void setInstructionFetch(boolean instructionFetch) {
		this.instructionFetch = instructionFetch;
	}

	public List<RelatedSlaves> getRelatedSlaves() {
		return relatedSlaves;
	}

	public void setRelatedSlaves(final List<RelatedSlaves> relatedSlaves) {
		this.relatedSlaves = relatedSlaves;
	}

	@Override
	public int hashCode() {
		// Uses the raw unifiedId field, not the getUnifiedId fallback, and adds nothing for it
		// when it is null.
		return super.hashCode() + secAttrUnitType.hashCode() + ((unifiedId != null) ? unifiedId.hashCode() : 0);
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		final MasterBase other = (MasterBase) obj;
		// Compares the raw unifiedId. A master whose unified id equals its own id therefore
		// differs from an otherwise identical master with no unified id, even though both report
		// the same getUnifiedId.
		return (instructionFetch == other.instructionFetch)
				&& Objects.equals(secAttrUnitType, other.secAttrUnitType)
				&& Objects.equals(relatedSlaves, other.relatedSlaves)
				&& Objects.equals(unifiedId, other.unifiedId);
	}

	@Override
	public String toString() {
		// Shows getUnifiedId, so the id fallback appears in the text even though equals compares
		// the raw field. The related slaves pass through CollectionsUtils.firstN with 3.
		return String.format("%s [%s, %s=%s, %s=%s, %s=%s, %s=%s]", MasterBase.class.getSimpleName(), super.toString(),
				"unified_id", getUnifiedId(),
				"security_attribution_type", secAttrUnitType,
				"instruction_fetch", Boolean.toString(instructionFetch),
				"related_slaves", CollectionsUtils.firstN(relatedSlaves, 3));
	}
}
