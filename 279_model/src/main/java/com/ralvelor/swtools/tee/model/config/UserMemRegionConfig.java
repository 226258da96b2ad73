/*
 * Represents one user memory region: an address range, an id with an optional name, a description,
 * a security level and per-domain access settings keyed by domain path. The security level comes
 * from a fixed set of seven levels, and an unknown id falls back to "any". getAccess turns a full
 * domain index path into an access-map key plus a final item index. The region has no slave and no
 * template, so those accessors return null and the setters ignore their arguments.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevelExplicit;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;
import com.ralvelor.swtools.tee.model.utils.TeeValidators;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UserMemRegionConfig extends AMemRegionConfig implements IIdWithOptionalName {

	/**
	 * Every security level map covers these three attributes; the extra arguments choose which
	 * ones a level carries.
	 */
	private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE, Attribute.PRIVILEGED, Attribute.NS_CALLABLE));
	public static final ISecurityLevel NS_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
	public static final ISecurityLevel NS_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.PRIVILEGED));
	public static final ISecurityLevel S_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));
	public static final ISecurityLevel S_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE, Attribute.PRIVILEGED));
	public static final ISecurityLevel NSC_USER = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE, Attribute.NS_CALLABLE));
	public static final ISecurityLevel NSC_PRIV = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE, Attribute.PRIVILEGED, Attribute.NS_CALLABLE));
	/**
	 * Unlike the other levels, ANY carries an explicit id, name and descriptions.
	 */
	public static final ISecurityLevel ANY = new SecurityLevelExplicit("any", "Any", "No requirements for security state", "No requirements for security state",
																	 IAttributionUnit.createAttributesMap(ATTRS));
	/**
	 * The order here is both the search order for toSecurityLevel and the order
	 * getAvailableSecurityLevels reports.
	 */
	private static final List<ISecurityLevel> STATES = CollectionsUtils.unmodifiableList(Arrays.asList(
		ANY, NS_NP, NS_P, S_NP, S_P, NSC_USER, NSC_PRIV
	));
	public static final ISecurityLevel DEFAULT_STATE = ANY;
	private IIdWithOptionalName idName;
	private @Nullable String description;
	private ISecurityLevel securityLevel;
	private Map<String, UserDomainAccessConfig> accesses;

	public UserMemRegionConfig(BigIntRegion region, String id, @Nullable String name, @Nullable String description,
							   @Nullable String securityLevel, Map<String, UserDomainAccessConfig> accesses) {
		super(region);
		this.idName = new IdWithOptionalName(id, name);
		this.description = description;
		this.securityLevel = toSecurityLevel(securityLevel);
		// The map is kept as given, not copied, so callers such as UserMemConfig add entries
		// straight into it; its keys are domain paths like "0/2".
		this.accesses = accesses;
	}

	@Override
	public String getId() {
		return idName.getId();
	}

	@Override
	public void setId(String value) {
		idName.setId(value);
	}

	@Override
	public String getName() {
		return idName.getName();
	}

	@Override
	public void setName(@Nullable String value) {
		idName.setName(value);
	}

	@Override
	public @Nullable String getRawName() {
		return idName.getRawName();
	}

	public String getDescription() {
		// A null description reads back as a safe string, and UserMemConfig stores an empty
		// description as null.
		return UtilsText.safeString(description);
	}

	public void setDescription(String value) {
		this.description = value;
	}

	@Override
	public @Nullable ISlave getSlave() {
		return null;
	}

	@Override
	public ISecurityLevel getSecurityLevel() {
		return securityLevel;
	}

	@Override
	public void setSecurityLevel(ISecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}

	public @Nullable TeeProblemWithResource validateId() {
		// Checks that the id is a valid C identifier and reports problems under the user memory
		// region resource.
		return TeeValidators.validateCIdentifier(getId(), this,
			Messages.get().UserMemoryRegion_ProblemResource, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION
		);
	}


	public static List<ISecurityLevel> getAvailableSecurityLevels() {
		return STATES;
	}

	public static ISecurityLevel toSecurityLevel(@Nullable String id) {
		if(id != null) {
			for(final ISecurityLevel state : STATES) {
				// Ids are matched exactly, so "any" resolves to ANY.
				if(state.getId().contentEquals(id)) {
					return state;
				}
			}
			// A non-null id that matches no level is logged as severe and then falls back to the
			// default. A null id falls back without logging.
			LOGGER.severe(() -> "ID does not match to any user security level: " + id);
		}
		return DEFAULT_STATE;
	}

	@Override
	public AttributionUnitType getAttrUnitType() {
		return AttributionUnitType.NONE;
	}

	@Override
	public final TeeGenericProblem.ViewKind getProblemViewKind() {
		return TeeGenericProblem.ViewKind.USER_MEMORY_REGIONS;
	}

	@Override
	public String getLabel() {
		// Built from two localized messages and the region's hex range.
		return Messages.get().UserTextForUserMemoryRegion + " " + Messages.get().MemoryRegion
			   + " " + RegionConfigUtils.regionToHex(getRegion());
	}

	@Override
	public @Nullable TemplateConfig getTemplateConfig() {
		return null;
	}

	@Override
	public @Nullable TemplateConfig getTemplateConfig(Integer domain) {
		return null;
	}

	@Override
	public void setTemplateConfig(@Nullable TemplateConfig templateConfig) {
	}

	@Override
	public void setTemplateConfig(@Nullable TemplateConfig templateConfig, Integer domainIdx) {
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		// Equality is identity, so two distinct regions with identical fields are not equal.
		if (this == obj) return true;
		return false;
	}

	public Map<String, UserDomainAccessConfig> getAccesses() {
		return accesses;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public void setIdName(String id, @Nullable String name) {
		this.idName.setIdName(id, name);
	}

	@Override
	public ISlaveConfig createDeepCopy() {
		assert false;
		return new UserMemRegionConfig(region, getId(), idName.getName(), description,
				securityLevel.getNormalizedAbbreviation(isEnabled()), accesses);
	}

	/**
	 * Get user access configuration for given domain path.
	 *
	 * @param domainIndexes is a path of domain indexes, where last index is selected domain.
	 * @return access configuration, null if the configuration for selected domain is not present.
	 */
	public @Nullable UserCheckerSlaveDomainConfig getAccess(int... domainIndexes) {
		// For {0, 2, 5} the key is "0/2" and item 5 of that access is returned. A single index
		// such as {3} uses the root key "" and returns item 3.
		int[] securityPeripheralConfigIndexes = ArraysUtils.removeLast(domainIndexes);
		String key = Arrays.stream(securityPeripheralConfigIndexes).mapToObj(Integer::toString).collect(CollectorsUtils.joining(UserMemConfig.PATH_KEY_DELIMITER));
		UserDomainAccessConfig userDomainAccessConfig = accesses.get(key);
		// An empty index array, or a path with no access entry, yields null.
		if (domainIndexes.length == 0 || userDomainAccessConfig == null) {
			return null;
		}
		return userDomainAccessConfig.getItemDomain(domainIndexes[domainIndexes.length - 1]);
	}

	@Override
	public String toString() {
		return String.format("%s [idName=%s, region=%s, securityLevel=%s]",
			getClass().getSimpleName(), idName.getId(), RegionConfigUtils.regionToHex(region), securityLevel.getAttributesMap().isEmpty() ? "" : securityLevel.getId());
	}
}
