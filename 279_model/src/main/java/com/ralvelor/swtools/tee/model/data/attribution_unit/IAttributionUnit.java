package com.ralvelor.swtools.tee.model.data.attribution_unit;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Interface of the system-specific attribution unit.
 */
public interface IAttributionUnit extends ISecurityLevelsProvider<ISecurityLevel> {

    /**
     * Retrieves the type of the attribution unit.
     *
     * @return the type of the attribution unit
     */
    AttributionUnitType getType();

    /**
     * Sets the type of the attribution unit.
     *
     * @param type
     *            the type to be set
     */
    void setType(AttributionUnitType type);

    /**
     * Retrieves all possible attributes; these are atomic properties, for example TrustZone secure/non-secure,
     * privilege/non-privileged, etc.
     *
     * @return list of all possible attributes
     */
    @Override
    List<Attribute> getAttributes();

    /**
     * Retrieves all possible security levels of this attribution unit.
     * @return the list of all possible security levels
     */
    @Override
    List<ISecurityLevel> getSecurityLevels();

    /**
     * Security level this unit reports as its default.
     */
    @Override
    ISecurityLevel getDefaultLevel();

    /**
     * Retrieves pre-configured regions.
     *
     * @return list of pre-configured regions
     */
    List<Region> getPreConfiguredRegions();


    /**
     * Tests if specified attribute is handled by this attribution unit.
     *
     * @param attributeType
     *            the attribute type
     * @return whether the specified attribute is handled by this attribution unit
     */
    default boolean handlesAttribute(final Attribute attributeType) {
        // Linear contains over getAttributes. In AttributionUnit that builds a new list on every
        // call.
        return this.getAttributes().contains(attributeType);
    }

    /**
     * Helper function to create a map of attributes and their state (false = turned off / true = turned on).
     *
     * @param allAtributes
     *            list of all possible attributes
     * @param attributes
     *            attributes to be turned on
     * @return a map of attributes and their state
     */
    static Map<Attribute, Boolean> createAttributesMap(final Iterable<Attribute> allAtributes,
            final Attribute... attributes) {

        // EnumMap keeps Attribute declaration order and rejects null keys.
        final Map<Attribute, Boolean> attrMap = new EnumMap<>(Attribute.class);
        // Every attribute in allAtributes starts false, and those in attributes are then set true.
        // One that appears only in attributes is still added as true, and duplicates are harmless.
        // For example, all {SECURE, PRIVILEGED} with on {SECURE} gives SECURE=true,
        // PRIVILEGED=false.
        allAtributes.forEach(a -> attrMap.put(a, Boolean.FALSE));

        for (final Attribute a : attributes) {
            attrMap.put(a, Boolean.TRUE);
        }
        return attrMap;
    }
}
