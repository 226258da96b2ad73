/*
 * Holds a set of declared attributes, the security levels defined over them and the id of the
 * default level, as mapped to XML by the Simple framework. Once the fields are set, either by the
 * constructor or by the framework after parsing, commit checks each level against the declared
 * attributes and then adds every declared attribute to every level. The default level is looked up
 * by id on demand rather than stored.
 */
package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;

public class SecurityAttribute {

	private static final Logger LOGGER = LogManager.getLogger(SecurityAttribute.class);

	private List<SecurityLevel> securityLevels = new ArrayList<>(0);

	@org.simpleframework.xml.Attribute(name = "default", required = false)
	private String defaultLevelString;

	/**
	 * Stored as given, unlike the level list, which is copied; setAttributes and
	 * setAttributesString replace it.
	 */
	private List<Attribute> attributes;

	@Deprecated
	public SecurityAttribute() {
		this(Collections.emptyList(), Collections.emptyList(), "");
	}

	public SecurityAttribute(List<Attribute> attributes, List<SecurityLevel> states, String defaultAttributeState) {
		this.attributes = attributes;
		// Copied so the caller's list and this one can change independently; the level objects
		// themselves are shared.
		this.securityLevels = new ArrayList<>(states);
		this.defaultLevelString = defaultAttributeState;
		// Run here as well as by the framework, so directly built instances get the same checks
		// and attribute propagation.
		commit();
	}

	@ElementList(entry = "state", type = SecurityLevel.class, required = false, inline = true)
	public List<SecurityLevel> getStates() {
		return this.securityLevels;
	}

	@org.simpleframework.xml.Attribute(name = "attributes", required = false)
	public String getAttributesString() {
		return CollectionsUtils.formatList(attributes.stream(), " ", Attribute::getId);
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	@org.simpleframework.xml.Attribute(name = "attributes", required = false)
	public void setAttributesString(String attributes) {
		// Splits the space-separated id list; with verification on, ids that Attribute.fromId
		// cannot resolve are logged as a warning, and parsing continues either way.
		var attributesLoc = Arrays.asList(UtilsText.splitBySpace(attributes));
		if (SWToolsProperties.isVerificationOn()) {
			String invalidAttributesText = getInvalidAttributes(attributesLoc);
			if (!invalidAttributesText.isEmpty()) {
				LOGGER.warning(() -> String.format("Invalid attributes of security attribute: %s", invalidAttributesText));
			}
		}
		// Unresolvable ids map to null and are dropped, so the stored list holds only resolved
		// attributes.
		this.attributes = StreamsUtils.filterNull(attributesLoc.stream().map(Attribute::fromId)).collect(Collectors.toList());
	}

	@ElementList(entry = "state", type = SecurityLevel.class, required = false, inline = true)
	public void setStates(List<SecurityLevel> securityLevels) {
		this.securityLevels = new ArrayList<>(securityLevels);
	}

	public SecurityLevel getDefaultState() {
		// Linear search by id; when no level matches, an IllegalStateException is thrown instead
		// of returning null.
		var defaultState = CollectionsUtils.findFirst(securityLevels, s -> s.getId().equals(defaultLevelString));
		if (defaultState == null) {
			throw new IllegalStateException(String.format("The default attribute state %s was not found inside of the attribute states", defaultLevelString));
		}
		return defaultState;
	}

	public void setDefaultStateString(String defaultState) {
		this.defaultLevelString = defaultState;
	}

	@Override
	public int hashCode() {
		// Adds the level count to the hash rather than hashing the levels; equal objects have
		// equal lists and hence equal counts, so the contract holds.
		return Objects.hash(defaultLevelString, attributes) + securityLevels.size();
	}

	@Override
	public boolean equals(@Nullable Object obj) { // NOSONAR
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!getClass().equals(obj.getClass()))
			return false;
		SecurityAttribute other = (SecurityAttribute) obj;
		if (!securityLevels.equals(other.securityLevels))
			return false;
		if (!attributes.equals(other.attributes))
			return false;
		return Objects.equals(defaultLevelString, other.defaultLevelString);
	}

	@Override
	public String toString() {
		// Shows at most the first three levels; Math.min keeps subList in range for shorter lists.
		return String.format("SecurityAttribute [states=%s, defaultState=%s]", securityLevels.subList(0, Math.min(securityLevels.size(), 3)),
				defaultLevelString);
	}

	@Commit
	public final void commit() {
		// The check runs before any declared attribute is added below, so it sees only the
		// attributes each level brought itself.
		if (SWToolsProperties.isVerificationOn()) {
			for (SecurityLevel securityLevel : securityLevels) {
				String invalidAttributesText = getInvalidStateAttributes(securityLevel);
				if (!invalidAttributesText.isEmpty()) {
					String unformattedText = "Security attribute contains invalid attributes in state %s: %s.";
					LOGGER.severe(() -> String.format(unformattedText, securityLevel.getId(), invalidAttributesText));
				}
			}
		}

		this.attributes.forEach(a -> this.securityLevels.forEach(s -> s.addAttribute(a)));
	}

	protected String getInvalidStateAttributes(SecurityLevel securityLevel) {
		// Returns the attributes a level uses that are not declared here, joined with ", "; an
		// empty string means none were found.
		List<Attribute> invalidAttributes = securityLevel.getAttributes().stream()
				.filter(a -> !attributes.contains(a)).collect(Collectors.toList());
		return UtilsText.join(invalidAttributes, ", ");
	}

	protected static String getInvalidAttributes(List<String> attributes) {
		List<String> nonExistentAttributes = attributes.stream().filter(a -> Attribute.fromId(a) == null)
				.collect(Collectors.toList());
		return UtilsText.join(nonExistentAttributes, ", ");
	}
}
