/*
 * Master entry read from XML. It holds a raw type string that is mapped to MasterType on demand, a
 * required strict_only flag, an optional security level element and a derived_security flag. The
 * full constructor builds one in code and also fills the inherited secAttrUnitType and
 * instructionFetch fields directly. Equality adds the type, the security level and both flags to
 * the base comparison, while the hash adds only the type.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class AhbscMaster extends MasterBase {

    /**
     * Each constant pairs the id used in XML with a display name. fromId matches on the id through
     * EnumUtils.findById.
     */
    public enum MasterType implements EnumUtils.IEnumWithIdAndName {
        SAU_IDAU("sau_idau", "SAU IDAU"),
        MSW_ATTR_UNIT("msw_attr_unit", "MSW Attribution Unit"),
        SIMPLE("simple_master", "Simple master"),
        SMART("smart_master", "Smart master");
        private final String id;
        private final String name;

        MasterType(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getId() {
            return id;
        }
        
        @Nullable
        public static MasterType fromId(@Nullable String id) {
            return EnumUtils.findById(values(), id);
        }

        @Override
        public String getName() {
            return name;
        }
    }

    public static final String BUS_TYPE_DATA = "data";
    public static final String BUS_TYPE_CODE = "code";

    /**
     * Kept as the raw XML string, so an unrecognized id is stored as written and only getType
     * fails to map it.
     */
    @Attribute(name = "type", required = false)
    @Nullable
    private String type = null;
    /**
     * required = true means Simple rejects an XML master that lacks this attribute. The
     * initializer only matters for objects built in code.
     */
    @Attribute(name = "strict_only", required = true)
    private boolean strictOnly = false;
    @Element(name="security_level", required = false)
    @Nullable
    private SecurityLevel securityLevel;
    @Attribute(name="derived_security", required = false)
    private boolean derivedSecurity;
    
    public AhbscMaster() {
        //serialiser constructor
        super();
    }
    
    /**
     * type must be non-null, because its id is read immediately. securityLevel may be null.
     */
    public AhbscMaster(String id, String name, MasterType type, AttributionUnitType secAtrrUnitType, boolean strictOnly, boolean instrFetch, @Nullable SecurityLevel securityLevel) {
        super();
        setId(id);
        setName(name);
        this.type = type.getId();
        this.secAttrUnitType = secAtrrUnitType;
        this.strictOnly = strictOnly;
        this.instructionFetch = instrFetch;
        this.securityLevel = securityLevel;
    }

    public boolean hasStrictOnly() {
        return strictOnly;
    }

    public void setStrictOnly(boolean value) {
        this.strictOnly = value;
    }

    @Nullable
    public String getTypeStr() {
        return type;
    }

    public void setTypeStr(@Nullable String type) {
        this.type = type;
    }

    @Nullable
    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(@Nullable SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * The stored string is parsed on every call, so a change made by setTypeStr shows at once. The
     * result is nullable when the string has no matching constant.
     */
    @Nullable
    public MasterType getType() {
        return MasterType.fromId(getTypeStr());
    }

    public boolean hasDerivedSecurity() {
        return derivedSecurity;
    }

    public void setDerivedSecurity(boolean derived) {
        this.derivedSecurity = derived;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + Objects.hash(type);
    }

    /**
     * Checks null first and then defers to the base comparison before comparing the fields added
     * here.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (other == null) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }
        var castOther = (AhbscMaster) other;
        return Objects.equals(this.type, castOther.type) &&
                Objects.equals(this.securityLevel, castOther.securityLevel) &&
                this.strictOnly == castOther.strictOnly &&
                this.derivedSecurity == castOther.derivedSecurity;
    }

    @Override
    public String toString() {
        // Objects.toString makes a missing security level print as "null" instead of failing.
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s, %s=%s]",
                AhbscMaster.class.getSimpleName(),
                super.toString(),
                "type", type,
                "strict_only", Boolean.toString(strictOnly),
                "derived_security", Boolean.toString(derivedSecurity),
                "security_level", Objects.toString(securityLevel));
    }
    
}
