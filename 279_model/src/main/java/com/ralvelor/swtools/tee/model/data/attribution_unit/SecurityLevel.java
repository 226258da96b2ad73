package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.tee.model.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * An object aggregating all TEE defined software permission attributes available for tagging objects like subjects
 * (masters) and objects (slaves, peripheral instances, memory data objects).
 *
 */
public class SecurityLevel implements ISecurityLevel {
	/* Identification string constants definition. */

	public static final String SECURE_LEVEL_ABBREVIATION = "S";
	public static final String SECURE_LEVEL_LONGNAME = "Secure";
	public static final String SECURE_LEVEL_ID = "s";
	public static final String NONSECURE_LEVEL_ABBREVIATION = "NS";
	public static final String NONSECURE_LEVEL_LONGNAME = "Non-secure";
	public static final String NONSECURE_LEVEL_ID = "ns";
	public static final String USER_LEVEL_ABBREVIATION = "User";
	public static final String USER_LEVEL_LONGNAME = "User";
	public static final String USER_LEVEL_ID = "user";
	public static final String PRIV_LEVEL_ABBREVIATION = "Priv";
	public static final String PRIV_LEVEL_LONGNAME = "Privileged";
	public static final String PRIV_LEVEL_ID = "priv";

	/** Modes for entries. */
	public static final String SECURE_USER_LEVEL_ABBREVIATION = "S-User";
	public static final String SECURE_USER_LEVEL_LONGNAME = "Secure, User";
	public static final String SECURE_USER_LEVEL_ID = "s_user";
	public static final String SECURE_PRIV_LEVEL_ABBREVIATION = "S-Priv";
	public static final String SECURE_PRIV_LEVEL_LONGNAME = "Secure, Privileged";
	public static final String SECURE_PRIV_LEVEL_ID = "s_priv";
	public static final String NONSECURE_USER_LEVEL_ABBREVIATION = "NS-User";
	public static final String NONSECURE_USER_LEVEL_LONGNAME = "Non-secure, User";
	public static final String NONSECURE_USER_LEVEL_ID = "ns_user";
	public static final String NONSECURE_PRIV_LEVEL_ABBREVIATION = "NS-Priv";
	public static final String NONSECURE_PRIV_LEVEL_LONGNAME = "Non-secure, Privileged";
	public static final String NONSECURE_PRIV_LEVEL_ID = "ns_priv";

	/** Modes for entries which can be switched to non-secure callable state. */
	public static final String NS_CALLABLE_LEVEL_LONGNAME_SUFFIX = ", non-secure callable";
	public static final String NS_CALLABLE_LEVEL_ABBREVIATION = "NSC";
	/**
	 * NS-callable long names join the parts with "-" and append this suffix (see getName), unlike
	 * the ", " used for other levels; keep these constants in step with getName.
	 */
	public static final String NS_CALLABLE_LEVEL_LONGNAME = SECURE_LEVEL_LONGNAME + NS_CALLABLE_LEVEL_LONGNAME_SUFFIX;
	public static final String NS_CALLABLE_LEVEL_ID = "nsc";
	public static final String NS_CALLABLE_USER_LEVEL_ABBREVIATION = "NSC-User";
	public static final String NS_CALLABLE_USER_LEVEL_LONGNAME = "Secure-User, non-secure callable";
	public static final String NS_CALLABLE_USER_LEVEL_ID = "nsc_user";
	public static final String NS_CALLABLE_PRIV_LEVEL_ABBREVIATION = "NSC-Priv";
	public static final String NS_CALLABLE_PRIV_LEVEL_LONGNAME = "Secure-Privileged, non-secure callable";
	public static final String NS_CALLABLE_PRIV_LEVEL_ID = "nsc_priv";

	/** It appears that a level is missing for the case where no security requirements exist. This level is here
	 * denoted by calling it once "any", and once "empty". It is to be used when no level is selected, or when no
	 * other levels are available anyway. */
	public static final String ANY_LEVEL_ABBREVIATION = "Any";
	public static final String ANY_LEVEL_LONGNAME = "No requirements for security state";
	public static final String ANY_LEVEL_ID = "any";
	public static final String EMPTY_LEVEL_ID = "empty";
	public static final String EMPTY_LEVEL_ABBREVIATION = "";
	public static final String EMPTY_LEVEL_LONGNAME = Messages.get().MemMapCell_SecLevel_Empty_Tooltip;

	/** Empty level for attributes that have not been assigned yet */
	public static final String NOT_DEFINED_LEVEL_ID = "not_defined";
	public static final String NOT_DEFINED_LEVEL_ABBREVIATION = "not_defined";
	public static final String NOT_DEFINED_LEVEL_LONGNAME = "Not defined";

	/* List of identifier strings - mostly useful for validating */
	protected static final List<String> ABBREVIATIONS = Arrays.asList(new String[] { SECURE_LEVEL_ABBREVIATION,
			NONSECURE_LEVEL_ABBREVIATION, SECURE_USER_LEVEL_ABBREVIATION, SECURE_PRIV_LEVEL_ABBREVIATION,
			NONSECURE_USER_LEVEL_ABBREVIATION, NONSECURE_PRIV_LEVEL_ABBREVIATION, NS_CALLABLE_LEVEL_ABBREVIATION,
			NS_CALLABLE_USER_LEVEL_ABBREVIATION, NS_CALLABLE_PRIV_LEVEL_ABBREVIATION, ANY_LEVEL_ABBREVIATION,
			EMPTY_LEVEL_ABBREVIATION, USER_LEVEL_ABBREVIATION, PRIV_LEVEL_ABBREVIATION,
			NOT_DEFINED_LEVEL_ABBREVIATION });
	protected static final List<String> LONGNAMES = Arrays.asList(new String[] { SECURE_LEVEL_LONGNAME,
			NONSECURE_LEVEL_LONGNAME, SECURE_USER_LEVEL_LONGNAME, SECURE_PRIV_LEVEL_LONGNAME,
			NONSECURE_USER_LEVEL_LONGNAME, NONSECURE_PRIV_LEVEL_LONGNAME, NS_CALLABLE_LEVEL_LONGNAME,
			NS_CALLABLE_USER_LEVEL_LONGNAME, NS_CALLABLE_PRIV_LEVEL_LONGNAME, ANY_LEVEL_LONGNAME, EMPTY_LEVEL_LONGNAME,
			USER_LEVEL_LONGNAME, PRIV_LEVEL_LONGNAME, NOT_DEFINED_LEVEL_LONGNAME });
	/**
	 * createId, getAbbreviation and getName assert that their result is in these lists, so a new
	 * attribute combination needs its strings added here or runs with assertions enabled fail.
	 */
	protected static final List<String> IDS = Arrays.asList(new String[] { SECURE_LEVEL_ID, NONSECURE_LEVEL_ID,
			SECURE_USER_LEVEL_ID, SECURE_PRIV_LEVEL_ID, NONSECURE_USER_LEVEL_ID, NONSECURE_PRIV_LEVEL_ID,
			NS_CALLABLE_LEVEL_ID, NS_CALLABLE_USER_LEVEL_ID, NS_CALLABLE_PRIV_LEVEL_ID, ANY_LEVEL_ID, EMPTY_LEVEL_ID,
			USER_LEVEL_ID, PRIV_LEVEL_ID, NOT_DEFINED_LEVEL_ID });

	private static final Logger LOGGER = LogManager.getLogger(SecurityLevel.class);

	private SyncIdAndMap attributesMap;

	/**
	 * Constructor.
	 * <p>
	 * Creates a level without any handled attributes.
	 */
	public SecurityLevel() {
		// No attributes are handled, so the id, abbreviation and name come from an empty attribute
		// list.
		this(new EnumMap<>(Attribute.class));
	}

	/**
	 * Constructor.
	 * <p>
	 * Allows to initialize all attributes at once.
	 * <p>
	 * <strong>Attention!</strong> the map object is directly attached to this object, so changes to it will be reflected
	 * by the object's state. Therefore it is advisable to use a map copy instead.
	 *
	 * @param attributes map of all security attributes
	 */
	public SecurityLevel(Map<Attribute, Boolean> attributes) {
		// The map is stored as is, not copied. Changing it through the caller's reference skips
		// invalidateId, so the cached id is not recomputed.
		this.attributesMap = new SyncIdAndMap(attributes);
	}

	/**
	 * Constructor used to deep clone a SAS
	 *
	 * @param securityLevel object to copy
	 */
	public SecurityLevel(ISecurityLevel securityLevel) {
		// Builds a fresh EnumMap, so the copy shares nothing with the source; handled attributes
		// that are unset stay handled with FALSE.
		this(copyAttributesMap(securityLevel));
	}

	/**
	 * Creates a copy of a SecurityLevel object, but removing an attribute.
	 *
	 * @param securityLevel - source object
	 * @param attrToRemove - attribute to remove
	 * @return a duplicated SecurityLevel object, except for the removed attribute
	 */
	public static SecurityLevel duplicateRemovingAttribute(ISecurityLevel securityLevel, Attribute attrToRemove) {
		SecurityLevel result = new SecurityLevel(securityLevel);
		// Drops the key entirely, whereas duplicateUnsettingAttribute keeps it handled with FALSE.
		result.removeHandledAttribute(attrToRemove);
		return result;
	}

	/**
	 * Creates a copy of a SecurityLevel object, but including the given secondary attribute in unset state.
	 *
	 * @param securityLevel - source object
	 * @param attrToRemove - other attribute to unset
	 * @return a duplicated SecurityLevel object, except for the secondary attribute
	 */
	public static SecurityLevel duplicateUnsettingAttribute(ISecurityLevel securityLevel, Attribute attrToRemove) {
		SecurityLevel result = new SecurityLevel(securityLevel);
		// Needed because setAttribute asserts that the key exists; an unhandled attribute stays
		// unhandled and is not added.
		if (result.handlesAttribute(attrToRemove)) {
			result.setAttribute(attrToRemove, false);
		}
		return result;
	}

	private static Map<Attribute, Boolean> copyAttributesMap(ISecurityLevel securityLevel) {
		EnumMap<Attribute, Boolean> result = new EnumMap<>(Attribute.class);
		for (Attribute attr : securityLevel.getHandledAttributes()) {
			result.put(attr, securityLevel.hasAttribute(attr));
		}
		return result;
	}

	@Override
	public String getId() {
		return attributesMap.getId();
	}

	@Override
	public String getAbbreviation() {
		// Parts come in getIdAttributes order (security part, then privilege) and are joined with
		// "-".
		Stream<String> abbrevs = attributesMap.getIdAttributes().stream()
				.map(a -> a.getStateAbbreviation(this.hasAttribute(a)));
		String result = CollectionsUtils.formatList(abbrevs, "-", null);
		assert ABBREVIATIONS.contains(result);
		return result;
	}

	@Override
	public String getNormalizedAbbreviation(boolean instrFetchMaster) {
		Stream<String> abbrevs = attributesMap.getIdAttributes().stream()
				.map(a -> a.getStateAbbreviation(this.hasAttribute(a)));

		// An NS-callable level is reported as its plain secure form; for an instruction-fetch
		// master the privilege part is dropped as well.
		if (hasAttribute(Attribute.NS_CALLABLE)) { // normalizing a callable level
			// Works on a copy because getAttributes is read-only and this level must stay
			// unchanged. The map holds NS_CALLABLE here, so it is never empty when passed to the
			// EnumMap copy constructor.
			SyncIdAndMap normAttrMap = new SyncIdAndMap(new EnumMap<>(attributesMap.getAttributes()));
			normAttrMap.remove(Attribute.NS_CALLABLE);
			if (instrFetchMaster && hasAttribute(Attribute.SECURE)) {
				normAttrMap.remove(Attribute.PRIVILEGED);
			}
			abbrevs = normAttrMap.getIdAttributes().stream()
					.map(a -> a.getStateAbbreviation(this.hasAttribute(a)));
		}

		String result = CollectionsUtils.formatList(abbrevs, "-", null);
		assert ABBREVIATIONS.contains(result);
		return result;
	}

	@Override
	public String getName() {
		Stream<String> names = attributesMap.getIdAttributes().stream()
				.map(a -> a.getStateName(this.hasAttribute(a)));
		// The "-" join plus suffix matches e.g. NS_CALLABLE_USER_LEVEL_LONGNAME; other levels use
		// ", " as in SECURE_PRIV_LEVEL_LONGNAME.
		String result = hasAttribute(Attribute.NS_CALLABLE) ?
				CollectionsUtils.formatList(names, "-", null) + NS_CALLABLE_LEVEL_LONGNAME_SUFFIX :
					CollectionsUtils.formatList(names, ", ", null);
		assert LONGNAMES.contains(result);
		return result;
	}

	@Override
	public String getNormalizedName(boolean instrFetchMaster) {
		Stream<String> names = attributesMap.getIdAttributes().stream()
				.map(a -> a.getStateName(this.hasAttribute(a)));

		if (hasAttribute(Attribute.NS_CALLABLE)) { // normalizing a callable level
			SyncIdAndMap normAttrMap = new SyncIdAndMap(new EnumMap<>(attributesMap.getAttributes()));
			normAttrMap.remove(Attribute.NS_CALLABLE);
			if (instrFetchMaster && hasAttribute(Attribute.SECURE)) {
				normAttrMap.remove(Attribute.PRIVILEGED);
			}
			names = normAttrMap.getIdAttributes().stream()
					.map(a -> a.getStateName(this.hasAttribute(a)));
		}

		// NS_CALLABLE has been removed by this point, so ", " always applies.
		String result = CollectionsUtils.formatList(names, ", ", null);
		assert LONGNAMES.contains(result);
		return result;
	}

	@Override
	public String getDescription() {
		if (hasAttribute(Attribute.NS_CALLABLE)) { // in this particular case, description corresponds to long-name
			return getName();
		} else {
			return getName() + " state";
		}
	}

	/**
	 * XML form for both reading and writing. Only attributes set to TRUE are written, so handled
	 * attributes that are FALSE are no longer handled after a round trip.
	 */
	@org.simpleframework.xml.Attribute(name = "attributes", required = false)
	public String getAttributesString() {
		return CollectionsUtils.formatList(getAttributes(), " ", Attribute::getId);
	}

	public List<Attribute> getAttributes() {
		return attributesMap.getAttributes().entrySet().stream()
				.filter(e -> e.getValue())
				.map(Map.Entry::getKey)
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Sets all given attributes to be TRUE. Other attributes are no longer handled.
	 * <p>
	 *
	 * @param attributes list of attributes
	 */
	public void setAttributes(Collection<Attribute> attributes) {
		attributesMap.setAttributes(attributes);
	}

	/**
	 * Sets all attributes to be TRUE given an attribute List string. Other attributes are no longer handled.
	 *
	 * @param attributes list of attributes, separated by space
	 */
	@org.simpleframework.xml.Attribute(name = "attributes", required = false)
	public void setAttributesString(String attributes) {
		// Unknown ids only produce a warning, and only when verification is on; null results from
		// Attribute.fromId are then filtered out.
		List<String> attributesList = Arrays.asList(UtilsText.splitBySpace(attributes));
		if (SWToolsProperties.isVerificationOn()) {
			String invalidAttributesText = SecurityAttribute.getInvalidAttributes(attributesList);
			if (!invalidAttributesText.isEmpty())
				LOGGER.warning(() -> String.format("Invalid attributes of level %s: %s", getId(), invalidAttributesText));
		}

		setAttributes(StreamsUtils.filterNull(
				attributesList.stream().map(Attribute::fromId)).collect(CollectorsUtils.toList()));
	}

	@Override
	public int hashCode() {
		// Only the attribute map takes part; the cached id is derived from it.
		return attributesMap.hashCode();
	}

	/**
	 * @param obj A SecurityLevel object which can be compared or nothing else. But if comparable the security
	 *         attributes are compared only.
	 */
	@Override
	@SuppressWarnings("squid:S1126") // warning that return of booleans can be simplified
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact class, so a subclass instance is never equal to a SecurityLevel.
		if (!getClass().equals(obj.getClass()))
			return false;

		SecurityLevel otherSas = (SecurityLevel) obj;

		// A FALSE entry and an absent key differ here: Secure with PRIVILEGED=false is not equal
		// to Secure without PRIVILEGED.
		return Objects.equals(this.attributesMap, otherSas.attributesMap);
	}

	@Override
	public String toString() {
		// An empty level prints only the class name, without id or names.
		return attributesMap.getAttributes().isEmpty() ?
				String.format("%s []", SecurityLevel.class.getSimpleName()) :
					String.format("%s [id=%s, shortName=%s, name=%s, description=%s]",
							SecurityLevel.class.getSimpleName(), getId(), getAbbreviation(), getName(), getDescription());
	}

	@Override
	public boolean hasAttribute(Attribute attribute) {
		// An unhandled attribute and one set to FALSE both give false; use handlesAttribute to
		// tell them apart.
		return attributesMap.hasAttribute(attribute);
	}

	/**
	 * Unlike other methods in this class and classes implementing this interface, this one can be used to remove
	 * irrelevant attributes without compromising a level.
	 *
	 * @param attribute - attribute to remove
	 */
	public void removeHandledAttribute(Attribute attribute) {
		attributesMap.remove(attribute);
	}

	/**
	 * Set attribute state without altering the rest of the state.
	 *
	 * @param attribute - attribute to set
	 * @param value - new state of the attribute
	 */
	public void setAttribute(Attribute attribute, boolean value) {
		// ensure that the SAS contains the corresponding attribute
		assert attributesMap.getAttributes().containsKey(attribute);

		attributesMap.put(attribute, value);
	}

	@Override
	public boolean handlesAttribute(Attribute attributeType) {
		return attributesMap.handlesAttribute(attributeType);
	}

	/**
	 * Adds the handling of this attribute, initially unset.
	 *
	 * @param attribute attribute to handle
	 */
	public void addAttribute(Attribute attribute) {
		// An attribute that is already handled keeps its current value.
		if(!attributesMap.getAttributes().containsKey(attribute)) {
			attributesMap.put(attribute, Boolean.FALSE);
		}
	}

	@Override
	public Collection<Attribute> getHandledAttributes() {
		return attributesMap.keySet();
	}

	@Override
	public Map<Attribute, Boolean> getAttributesMap() {
		return attributesMap.getAttributes();
	}

	/**
	 * This class is here to hold both a map and an id, which has to be generated from this map
	 * Since most of the operations are done on the attribute map, synchronize id generation with
	 * map modification to prevent synchronization errors
	 *
	 *
	 */
	private static class SyncIdAndMap {
		/**
		 * May be the map passed to the SecurityLevel constructor until setAttributes replaces it.
		 */
		private Map<Attribute, Boolean> attributes;

		/**
		 * Null means not computed yet. Every mutator resets it, and getId rebuilds it on demand.
		 */
		@Nullable
		private String id = null;


		public SyncIdAndMap(Map<Attribute, Boolean> attributes) {
			this.attributes = attributes;
		}

		public boolean handlesAttribute(Attribute attributeType) {
			return this.attributes.containsKey(attributeType);
		}

		public Collection<Attribute> keySet() {
			return CollectionsUtils.unmodifiableSet(attributes.keySet());
		}

		public void put(Attribute attribute, Boolean valueOf) {
			attributes.put(attribute, valueOf);
			// All changes must go through put, remove or setAttributes so that the cached id is
			// invalidated.
			invalidateId();
		}

		public void remove(Attribute attribute) {
			attributes.remove(attribute);
			invalidateId();
		}

		public void setAttributes(Collection<Attribute> attributes) {
			// Replaces the map, which detaches any map passed in at construction; only the given
			// attributes are handled, all TRUE.
			this.attributes = attributes.stream().collect(CollectorsUtils.toMap(a -> a, key -> Boolean.TRUE));
			invalidateId();
		}

		public Map<Attribute, Boolean> getAttributes() {
			// Read-only view, so callers cannot change entries without invalidating the id.
			return CollectionsUtils.unmodifiableMap(attributes);
		}

		public String getId() {
			if (id == null) {
				createId();
			}
			return UtilsText.safeString(this.id);
		}

		public List<Attribute> getIdAttributes() {
			List<Attribute> result = new ArrayList<>();

			// NS_CALLABLE counts only when set, while SECURE counts when merely handled. Example:
			// {NS_CALLABLE=true, SECURE=true, PRIVILEGED=false} gives [NS_CALLABLE, PRIVILEGED].
			if (hasAttribute(Attribute.NS_CALLABLE)) {
				result.add(Attribute.NS_CALLABLE);
			} else if (handlesAttribute(Attribute.SECURE)) {
				result.add(Attribute.SECURE);
			}

			if (handlesAttribute(Attribute.PRIVILEGED)) {
				result.add(Attribute.PRIVILEGED);
			}
			return result;
		}

		public boolean hasAttribute(Attribute attribute) {
			return Boolean.TRUE.equals(attributes.get(attribute));
		}

		private void createId() {
			Stream<String> ids = getIdAttributes().stream()
					.map(a -> a.getStateId(this.hasAttribute(a)));
			// Joined with "_", giving the shape of SECURE_PRIV_LEVEL_ID, for example.
			String result = CollectionsUtils.formatList(ids, "_", null);
			assert(SecurityLevel.IDS.contains(result));
			id = result;
		}

		private void invalidateId() {
			this.id = null;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Hash uses only the attributes, consistent with equals.
			result = prime * result + Objects.hash(attributes);
			return result;
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SyncIdAndMap other = (SyncIdAndMap) obj;
			return Objects.equals(attributes, other.attributes);
		}

		@Override
		public String toString() {
			// Prints only the first three entries.
			return String.format("%s [attributes=%s]",
					SyncIdAndMap.class.getSimpleName(), CollectionsUtils.firstN(attributes, 3));
		}

	}
}
