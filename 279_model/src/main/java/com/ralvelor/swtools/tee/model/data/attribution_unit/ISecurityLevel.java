package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A security level described by the values of its attributes.
 */
public interface ISecurityLevel {
	/**
	 * Returns the ID of this level.
	 */
	public String getId();

	/**
	 * Returns the abbreviation.
	 */
	public String getAbbreviation();

	/**
	 * Returns the normalized abbreviation.
	 */
	public String getNormalizedAbbreviation(boolean badge);

	/**
	 * Returns the name of the level
	 */
	public String getName();

	/**
	 * Returns the normalized name of the level.
	 */
	public String getNormalizedName(boolean badge);

	/**
	 * Returns the description of the level.
	 */
	public String getDescription();

	/**
	 * Returns true if the security level overrides this attribute value.
	 */
	public boolean handlesAttribute(Attribute attr);

	/**
	 * Returns the attribute value for the given attribute.
	 */
	public boolean hasAttribute(Attribute attr);

	/**
	 * Return the attributes that are specifically handled by this level.
	 */
	public Collection<Attribute> getHandledAttributes();

	/**
	 * Get a map with all possible attributes and their values.
	 */
	public Map<Attribute, Boolean> getAttributesMap();

	/**
	 * Returns true if this state has the same handled attributes and their values
	 * as the other state.
	 *
	 * @param isState
	 *                             the other state
	 * @param attributesToSkip
	 *                             attributes that are not compared
	 */
	public default boolean areHandledAttributesEqual(ISecurityLevel isState, Set<Attribute> attributesToSkip) {
		// Only attributes handled by this level are compared, so a.areHandledAttributesEqual(b)
		// can differ from b.areHandledAttributesEqual(a).
		for (Attribute a : getHandledAttributes()) {
			if (attributesToSkip.contains(a)) {
				continue;
			}

			// An attribute the other level does not handle never makes the two levels unequal.
			if (!isState.handlesAttribute(a)) {
				continue;
			}

			if (isState.hasAttribute(a) != hasAttribute(a)) {
				return false;
			}
		}
		return true;
	}

	public default boolean areHandledAttributesEqual(ISecurityLevel isState) {
		return areHandledAttributesEqual(isState, CollectionsUtils.emptySet());
	}

	/**
	 * Among the levels having the given attribute, returns the one with the most
	 * handled attribute values matching this level.
	 */
	public default <T extends ISecurityLevel> @Nullable T findClosestContaining(Attribute attr,
			List<T> isSecurityLevels) {
		// Starting below zero lets the first level having attr win even when no handled attribute
		// matches. The result is null only for an empty list or when no level has attr.
		int highestScore = -1;
		@Nullable
		T foundState = null;
		for (T isState : isSecurityLevels) {
			int score = 0;
			if (!isState.hasAttribute(attr)) {
				continue;
			}

			// This set holds the union of both handled sets. The check below keeps only attributes
			// handled by both levels.
			Set<Attribute> intersection = new HashSet<>();
			intersection.addAll(isState.getHandledAttributes());
			intersection.addAll(getHandledAttributes());

			for (Attribute a : intersection) {
				if (!isState.handlesAttribute(a) || !handlesAttribute(a)) {
					continue;
				}

				if (isState.hasAttribute(a) != hasAttribute(a)) {
					continue;
				}
				score++;
			}
			// The strict comparison keeps the earliest of equally scored levels, so list order
			// decides ties.
			if (highestScore < score) {
				highestScore = score;
				foundState = isState;
			}
		}
		return foundState;
	}

}
