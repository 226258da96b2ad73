/*
 * Simple XML reads an attribution_unit document from a decrypting stream into a type, a name,
 * pre-configured regions and security attributes. The id attribute is bound through the
 * setId/getId pair, so the stored value is an AttributionUnitType rather than a raw string.
 * getAttributes and getSecurityLevels flatten the security attributes. getDefaultLevel picks a
 * level through a chain of fallbacks so that it never returns null. equals compares type, name and
 * both lists, while hashCode uses the type alone.
 */
package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * Generic attribution unit model data. It is a generic class with concrete specified type of attribution unit, which
 * may be derived from raw data of system-specific checker.
 */
@Root(name = "attribution_unit", strict = false)
public class AttributionUnit implements IAttributionUnit {
    private static final Logger LOGGER = LogManager.getLogger(AttributionUnit.class);

    /**
     * The default is ALL, and it remains ALL when the document's id is unknown, because setId then
     * only logs.
     */
    private AttributionUnitType type = AttributionUnitType.ALL;

    @org.simpleframework.xml.Attribute(name = "name", required = true)
    private String name = "";

    /**
     * inline=true places region entries directly under the root element, with no wrapping list
     * element.
     */
    @ElementList(entry = "region", type = Region.class, inline = true, required = false)
    private List<Region> preConfiguredRegions = new ArrayList<>(0);

    @ElementList(entry = "security_attribute", type = SecurityAttribute.class, inline = true, required = false)
    private List<SecurityAttribute> securityAttributes = new ArrayList<>(0);

    /**
     * Attempts to load AttributionUnit from the specified file.
     *
     * @param file
     *            the file containing Attribution unit configuration
     * @return loaded AttributionUnit, or {@code null} on error
     */
    public static @Nullable AttributionUnit loadAttributionUnit(final File file) {
        AttributionUnit au;
        try (InputStream is = UtilsDecryption.getFileInputStream(file)) {
            final Persister p = new Persister();
            // false selects non-strict reading, so undeclared XML content is ignored.
            au = p.read(AttributionUnit.class, is, false);
        } catch (final Exception e) {
            // The message supplier is evaluated only if SEVERE logging is enabled. The exception
            // is attached to the log record.
            LOGGER.log(Level.SEVERE, e, () -> "Error loading attribution unit file: " + file.getAbsolutePath());
            au = null;
        }
        return au;
    }

    /**
     * This method and getId are both annotated with the same attribute name, so Simple XML uses
     * them as the property for "id". For example, "mpu" stores a fresh copy of MPU with core
     * "all". An unknown id such as "foo" is logged and leaves the current type unchanged.
     */
    @org.simpleframework.xml.Attribute(name = "id", required = true)
    public void setId(final String id) {
        final AttributionUnitType authType = AttributionUnitType.fromId(id);
        if (authType == null) {
            LOGGER.severe(() -> "Unknown attribution unit ID: " + id);
        } else {
            this.type = authType;
        }
    }

    @org.simpleframework.xml.Attribute(name = "id", required = true)
    public String getId() {
        // On writing, the id comes from the stored type. If an unrecognised id was read while the
        // type was still at its default, "_all_" is written.
        return this.type.getId();
    }

    @Override
    public AttributionUnitType getType() {
        return this.type;
    }

    @Override
    public void setType(final AttributionUnitType type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public List<Region> getPreConfiguredRegions() {
        return this.preConfiguredRegions;
    }

    public void setPreConfiguredRegions(final List<Region> regions) {
        this.preConfiguredRegions = regions;
    }

    public List<SecurityAttribute> getSecurityAttributes() {
        return this.securityAttributes;
    }

    public void setSecurityAttributes(final List<SecurityAttribute> securityAttributes) {
        this.securityAttributes = securityAttributes;
    }

    @Override
    public int hashCode() {
        // Only the type feeds the hash. equals also checks the type, so equal units always hash
        // alike.
        return this.type.hashCode();
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!getClass().equals(obj.getClass())) {
            return false;
        }
        final AttributionUnit other = (AttributionUnit) obj;
        if (!this.type.equals(other.type)) {
            return false;
        }
        if (!this.name.equals(other.name)) {
            return false;
        }
        if (!this.preConfiguredRegions.equals(other.preConfiguredRegions)) {
            return false;
        }
        if (!this.securityAttributes.equals(other.securityAttributes)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the first three entries of each list are printed, which keeps the text short.
        // Math.min keeps subList in range, so a list of size 2 gives subList(0, 2) and an empty
        // list gives subList(0, 0).
        return String.format("AttributionUnit [id=%s, name=%s, preConfiguredRegions=%s, securityAttributes=%s]",
                this.type.getId(), this.name, this.preConfiguredRegions.subList(0,
                        Math.min(this.preConfiguredRegions.size(), 3)),
                this.securityAttributes.subList(0, Math.min(this.securityAttributes.size(), 3)));
    }

    @Override
    public List<Attribute> getAttributes() {
        // Each SecurityAttribute contributes its own attributes, and the result joins them across
        // all security attributes in list order.
        return this.securityAttributes.stream()
                .flatMap(sa -> sa.getAttributes().stream())
                .collect(CollectorsUtils.toList());
    }

    @Override
    public List<ISecurityLevel> getSecurityLevels() {
        return this.securityAttributes.stream()
                .flatMap(sa -> sa.getStates().stream())
                .collect(CollectorsUtils.toList());
    }

    @Override
    public ISecurityLevel getDefaultLevel() {
        // This takes the default state of the first security attribute, in list order, that has a
        // non-null default.
        SecurityLevel dsl = CollectionsUtils.nullableOptionalGet(
                this.securityAttributes.stream()
                    .map(SecurityAttribute::getDefaultState)
                    .filter(Objects::nonNull)
                    .findFirst());

        // When no attribute declares a default, a SEVERE message is logged and the first state of
        // any attribute is used. If there are no states at all, a new SecurityLevel is returned,
        // so callers always receive an object. For example, with two attributes and no defaults,
        // where the first has states [A, B], the result is A.
        if (dsl == null) {
            LOGGER.severe("Unknown default state for the attribution unit: " + this.getType());
            dsl = CollectionsUtils.nullableOptionalGet(
                    this.securityAttributes.stream()
                        .flatMap(sa -> sa.getStates().stream())
                        .findFirst());

            if (dsl == null) {
                dsl = new SecurityLevel();
            }
        }

        return dsl;
    }

}
