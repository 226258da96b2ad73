package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Enumeration of supported attributes. Where attribute is an indivisible security property, like Secure/Non-Secure or
 * Privileged/Non-Privileged. Attributes are then combined to create SecurityLevel.
 */
public enum Attribute {
    /** TrustZone secure/non-secure attribute. */
    SECURE("secure", "s", "ns", "S", "NS", "Secure", "Non-secure"),

    /** Privileged/non-privileged attribute. */
    PRIVILEGED("privileged", "priv", "user", "Priv", "User", "Privileged", "User"),

    /** Non-secure callable attribute. */
    NS_CALLABLE("ns_callable", "nsc", "", "NSC", "", "Secure", "");

    /**
     * Each constant holds its own id plus an id, an abbreviation and a display name for both the
     * on and the off state.
     */
    private String id;

    private String attrOnId;

    private String attrOffId;

    private String attrOnAbrev;

    private String attrOffAbrev;

    private String attrOnName;

    private String attrOffName;

    Attribute(final String id, final String attrOnId, final String attrOffId, final String attrOnAbrev,
              final String attrOffAbrev, final String attrOnName, final String attrOffName) {
        this.id = id;
        this.attrOnId = attrOnId;
        this.attrOffId = attrOffId;
        this.attrOnAbrev = attrOnAbrev;
        this.attrOffAbrev = attrOffAbrev;
        this.attrOnName = attrOnName;
        this.attrOffName = attrOffName;
    }

    public String getId() {
        return this.id;
    }

    /**
     * true selects the on-state value and false the off-state value. For NS_CALLABLE the off-state
     * values are empty strings.
     */
    public String getStateId(final boolean hasAttribute) {
        return hasAttribute ? this.attrOnId : this.attrOffId;
    }

    public String getStateAbbreviation(final boolean hasAttribute) {
        return hasAttribute ? this.attrOnAbrev : this.attrOffAbrev;
    }

    public String getStateName(final boolean hasAttribute) {
        return hasAttribute ? this.attrOnName : this.attrOffName;
    }

    /**
     * Finds Attribute with the specified id.
     *
     * @param id
     *            the id to find
     * @return the Attribute, or {@code null} if not found
     */
    public static @Nullable Attribute fromId(final String id) {
        // Linear search by id that returns null rather than throwing on an unknown id.
        for (final Attribute attr : values()) {
            if (attr.id.equals(id)) {
                return attr;
            }
        }
        return null;
    }
}
